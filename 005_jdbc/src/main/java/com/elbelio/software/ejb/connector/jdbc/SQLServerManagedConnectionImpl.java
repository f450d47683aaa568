/*
 * Validates a pooled SQL Server connection by running a lightweight query through the statement
 * pool and reading one row. An exception raised at any step marks the connection invalid. The
 * validation query is fixed at construction, either a caller-supplied statement or a default one.
 * Validation is serialized on the instance and always releases the result set, the pooled
 * statement and the connection handle afterwards. The server ID is reported as the inherited
 * value, with no query to the database.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.resource.ResourceException;
import javax.resource.spi.security.PasswordCredential;

public class SQLServerManagedConnectionImpl extends ManagedConnectionImpl
{
    /**
     * Used whenever the factory passes no validation SQL, so the field is never null after
     * construction.
     */
    private static final String DEFAULT_VALIDATOR_SQL = "SELECT COUNT(*) FROM SYSOBJECTS";
    private final String validatorSQL;

    /**
     * コンストラクタ。
     * ManagedConnectionのインスタンスを生成する。
     * @param mcf ManagedConnectionFactoryImplのインスタンス
     * @param physicalConnectionType 物理的な接続のタイプです。
     * @param physicalConnection 物理的な接続です。
     * @param sql コネクション検証用SQL（nullの場合はデフォルトのSQLを使用）
     * @throws ResourceException ManagedConnectionのインスタンス化に失敗した場合
     */
    SQLServerManagedConnectionImpl(ManagedConnectionFactoryImpl mcf, int physicalConnectionType
        , Object physicalConnection
        , PasswordCredential credential
        , String sql
        ) throws ResourceException{
        super(mcf, physicalConnectionType, physicalConnection, credential);
        // A null argument selects the default, but an empty string is kept as given; for example,
        // sql = null leads to "SELECT COUNT(*) FROM SYSOBJECTS".
        if(sql!=null){
            validatorSQL = sql;
        }else{
            validatorSQL = DEFAULT_VALIDATOR_SQL;
        }
    }


    /**
     * 検証用SQLを実行してコネクションの有効性を確認する。
     */
    protected void executeValidate() throws ResourceException{
        
        if(logger.INFORMATION_ENABLED)logger.trace(65, this, "executeValidate", 20, 100);
        if(validatorSQL!=null){
            // Locking on this makes two validations of the same connection take turns, so one
            // cannot close the handle or statement while the other is still using them.
            synchronized(this){
                StatementPool.PooledStatement pstmtFactory = null;
                ResultSet rs = null;
                try{
                    // Raised before any step that can fail and lowered as the last cleanup step,
                    // so the flag covers exactly the validation window, including the failure
                    // paths.
                    setNonCallConnectionErrorEvent(true);
                    checkIfDestroyed();
                    prepareConnectionHandle();
                    // The statement is borrowed from this connection's statement pool and handed
                    // back through pstmtFactory.close() in the finally block.
                    pstmtFactory = getStatementPool().prepareStatement(validatorSQL);
                    PreparedStatement pstmt = pstmtFactory.getStatement();
                    
                    if(logger.DEBUG_ENABLED)logger.trace(83, this, "executeValidate", 30, 102, pstmt, "executeQuery");
                    rs = pstmt.executeQuery();
                    if(logger.DEBUG_ENABLED)logger.trace(85, this, "executeValidate", 30, 103, pstmt, "executeQuery");
                    
                    if(logger.DEBUG_ENABLED)logger.trace(87, this, "executeValidate", 30, 102, rs, "next");
                    // The row's content and the boolean result are not examined: completing the
                    // query and the fetch without an exception counts as a valid connection.
                    rs.next();
                    if(logger.DEBUG_ENABLED)logger.trace(89, this, "executeValidate", 30, 103, rs, "next");
                    
                }catch(ResourceException e){
                    if(logger.ERROR_ENABLED)logger.log(94, this, "executeValidate", 0, e);
                    if(logger.ERROR_ENABLED)logger.log(95, this, "executeValidate", 0, "KDJE50055-E");
                    throw e;
                }catch(SQLException e){
                    if(logger.ERROR_ENABLED)logger.log(99, this, "executeValidate", 0, e);
                    if(logger.ERROR_ENABLED)logger.log(100, this, "executeValidate", 0, "KDJE50055-E");
                    // The SQLException text is appended to the message and the exception is
                    // attached both as the linked exception and as the cause. Callers using either
                    // getLinkedException or getCause therefore reach the driver error.
                    ResourceException re = new ResourceException(MessageUtil.getMsg("KDJE50055-E")+" cause="+String.valueOf(e));
                    re.setLinkedException(e);
                    re.initCause(e);
                    throw re;
                }finally{
                    //クリーンアップ処理は例外を出してはいけない。
                    if(rs != null){
                        // Each cleanup step has its own catch of Throwable, so a failure closing
                        // the result set cannot skip closing the statement, releasing the handle
                        // or lowering the flag.
                        try{ rs.close(); }catch(Throwable e){
                            if(logger.ERROR_ENABLED)logger.log(113, this, "executeValidate", 0, e);
                        }
                    }
                    if(pstmtFactory != null){
                        try{    pstmtFactory.close(); }catch(Throwable e){
                            if(logger.ERROR_ENABLED)logger.log(122, this, "executeValidate", 0, e);
                        } 
                    }
                    try{
                        // Releases the handle obtained by prepareConnectionHandle; it runs even
                        // when preparation itself failed.
                        closeConnectionHandle(false);
                    }catch(Throwable e){
                        if(logger.ERROR_ENABLED)logger.log(130, this, "executeValidate", 0, e);
                    }
                    setNonCallConnectionErrorEvent(false);
                }
            }
        }
    }
    
    
    /**
     * Returns the dbServerID field inherited from the superclass as it stands, without contacting
     * the database.
     */
    protected String updateDBServerID(){
        if(logger.DEBUG_ENABLED)logger.trace(146, this, "updateDBServerID", 30, 100);
        
        if(logger.DEBUG_ENABLED)logger.trace(150, this, "updateDBServerID", 30, 101, dbServerID);
        return dbServerID;
    }
}
