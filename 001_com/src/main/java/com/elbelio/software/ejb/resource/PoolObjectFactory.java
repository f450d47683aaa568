/*
 * Builds pool and transaction objects from JNDI references. getObjectInstance compares the
 * reference's class name case-insensitively with ConnectionPool, XAConnectionPool and
 * UserTransaction, creates a new instance of the matching type and fills it from the reference's
 * string addresses. Address types come from getters inherited from ObjectFactory, such as
 * getMinPoolSize() and getTmgrSrvcName(). An unknown class name or a null reference yields null.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;

/**
 * コネクションプールの生成を行う．<BR>
 * 
 */
public final class PoolObjectFactory extends ObjectFactory {
    /**
     * コンストラクタ
     */
    public PoolObjectFactory() {
        initialize();
    }

    /**
     * 生成依存の初期化
     */
    private void initialize() {
    }

    /**
     * デストラクタ
     */
    @Override
    public void finalize() {
        super.finalize();
    }

    /**
     * getObjectInstance
     * <P>
     * リファレンスのクラス名に応じて，コネクションプールまたはUserTransactionを新規に生成する．
     * 
     * @param ref プロパティ
     * @param name JNDIの名前
     * @param ctx 解決済名を持つコンテキスト
     * @param env 環境
     * @return 生成したオブジェクト
     */
    @Override
    public Object getObjectInstance(Object ref,
                                    Name name,
                                    Context ctx,
                                    Hashtable env) throws Exception {
        if (ref != null) {
            // An argument that is not a Reference makes this cast throw ClassCastException, which
            // leaves the method through its throws clause.
            Reference r = (Reference) ref;

            // ConnectionPool のインスタンス生成
            if (r.getClassName().equalsIgnoreCase(
                    ConnectionPool.class.getName())) {
                ConnectionPool cp = new ConnectionPool();
                setPoolProperties(cp, r);
                return cp;
            }

            // XAConnectionPool のインスタンス生成
            else if (r.getClassName().equalsIgnoreCase(
                    XAConnectionPool.class.getName())) {
                // XAConnectionPool can share setPoolProperties because it is accepted where a
                // ConnectionPool is expected.
                XAConnectionPool cp = new XAConnectionPool();
                setPoolProperties(cp, r);
                return cp;
            }

            // UserTransaction のインスタンス生成
            else if (r.getClassName().equalsIgnoreCase(
                    UserTransaction.class.getName())) {
                UserTransaction ut = new UserTransaction();
                setUserTransactionProperties(ut, r);
                return ut;
            }

        } else {
            DBLogger.log(128L, this
                    + ".getObjectInstance(): failed");
        }

        // Returned for a null reference and for any class name other than the three above.
        return null;
    }

    /**
     * ConnectionPool のプロパティセット
     * 
     * @param ds DataSource
     * @param ref リファレンス
     */
    private void setPoolProperties(ConnectionPool ds, Reference ref) {
        if (ds != null && ref != null) {
            // Each address is looked up by type with Reference.get, which returns null for a
            // missing type, so a missing address throws NullPointerException out of
            // getObjectInstance.
            ds.setDataSourceName((String) ref.get(getDataSourceName())
                    .getContent());
            ds.setDescription((String) ref.get(getDescription()).getContent());
            // Numeric settings are stored as strings and parsed with Integer.valueOf; a
            // non-numeric value throws NumberFormatException, which is not caught here. Example:
            // the content "5" gives a minimum pool size of 5.
            ds.setMinPoolSize(Integer.valueOf((String) ref.get(getMinPoolSize())
                    .getContent()));
            ds.setMaxPoolSize(Integer.valueOf((String) ref.get(getMaxPoolSize())
                    .getContent()));
            ds.setThreshold(Integer.valueOf((String) ref.get(getThreshold())
                    .getContent()));
            ds.setGrowPoolBy(Integer.valueOf((String) ref.get(getGrowPoolBy())
                    .getContent()));
            ds.setRetryTimeout(Integer.valueOf((String) ref.get(
                    getRetryTimeout()).getContent()));
            ds.setConnectionTimeout(Integer.valueOf((String) ref.get(
                    getConnectionTimeout()).getContent()));
            ds.setSweeperCycle(Integer.valueOf((String) ref.get(getSweeperCycle())
                    .getContent()));
            // Only SQLException from these two calls is caught; if setLoginTimeout throws,
            // setLogWriter(null) is skipped and the failure is only logged, and the pool is still
            // returned.
            try {
                ds.setLoginTimeout(Integer.valueOf((String) ref.get(
                        getLoginTimeout()).getContent()));
                ds.setLogWriter(null);
            } catch (SQLException e) {
                ExceptionLog.putCatchTrace("java.sql.SQLException",
                        e,
                        "com.elbelio.software.ejb.resource.PoolObjectFactory.setPoolProperties",
                        "com/elbelio/software/ejb/resource/PoolObjectFactory.java",
                        104);
                DBLogger.log(1L, e);
            }
        } else {
            DBLogger.log(128L, this
                    + ".setPoolProperties(): failed, ds=" + ds + ",ref=" + ref);
        }
    }

    /**
     * UserTransaction のプロパティセット
     * 
     * @param ut UserTransaction
     * @param ref リファレンス
     */
    private void setUserTransactionProperties(UserTransaction ut, Reference ref) {
        if (ut != null && ref != null) {
            // Only the transaction manager service name is copied; a missing address fails as in
            // setPoolProperties.
            ut.setTmgrSrvcName((String) ref.get(getTmgrSrvcName()).getContent());
        } else {
            DBLogger.log(128L,
                    this + ".setUserTransactionProperties(): failed, ut=" + ut
                            + ",ref=" + ref);
        }
    }

    /**
     * getPrintWriter
     * <P>
     * ログライタを取得する．
     * 
     * @return ログライタ
     */
    private PrintWriter getPrintWriter() {
        // Any exception from DBLogger.getPrintWriter is logged and turned into a null result, so
        // callers must allow for null.
        PrintWriter pw = null;
        try {
            pw = DBLogger.getPrintWriter();
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception",
                    e,
                    "com.elbelio.software.ejb.resource.PoolObjectFactory.getPrintWriter",
                    "com/elbelio/software/ejb/resource/PoolObjectFactory.java",
                    137);
        }

        return pw;
    }

}
