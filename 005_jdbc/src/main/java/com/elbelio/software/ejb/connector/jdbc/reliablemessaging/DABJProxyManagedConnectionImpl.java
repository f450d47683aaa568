/*
 * Validates a proxied managed connection by committing on it: executeValidate calls executeCommit,
 * which gets a connection handle, commits through the wrapped connection and closes the handle in
 * finally. As a side effect, pending uncommitted work is committed. Failures are logged with
 * message KDJE50055-E and surface as ResourceException.
 */
package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.SQLException;

import javax.resource.ResourceException;

/**
 * DABJProxyManagedConnectionの実装クラス.
 * DABを実現するためにProxyManagedConnectionImpl
 * に対して機能を拡張している。
 */
public class DABJProxyManagedConnectionImpl extends ProxyManagedConnectionImpl {
    /**
     * コンストラクタ.
     * @param proxyMCF ProxyMCF
     */
    public DABJProxyManagedConnectionImpl(ProxyMCFImpl proxyMCF) {
        super(proxyMCF);
    }
    
    /**
     * 各々のProxyMCを検証する.
     * コミットの実行により、接続を検証する。
     * @exception ResourceException によるエラー
     */
    @Override
    void executeValidate()
        throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(26, this, "executeValidate", 20, 100);
        }

        /*
         * 未コミットのデータをコミットし、接続の検証を行う。
         */
        executeCommit();

        if (logger.INFORMATION_ENABLED) {
            logger.trace(28, this, "executeValidate", 20, 101);
        }
    }

    /**
     * このメソッドでコミット処理を実行する。
     * @exception ResourceException コミットに失敗した場合。
     */
    private void executeCommit()
        throws ResourceException {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(37, this, "executeCommit", 20, 100);
        }
        // Stays null until getConnection succeeds, so the finally block closes only a handle that
        // was actually obtained.
        ProxyConnectionImpl connection = null;

        try {
            // Connectionを取得する。
            connection = (ProxyConnectionImpl)getConnection();

            // commitを実行する
            connection.commitForWrappedConnection();
        } catch (ResourceException re) {
            // ログ-レベルEXCEPTION
            if (logger.ERROR_ENABLED) {
                logger.log(46, this, "executeCommit", 0,
                        re);
            }

            if (logger.ERROR_ENABLED) {
                logger.log(47, this, "executeCommit", 0,
                        "KDJE50055-E");
            }
            // Rethrown unchanged after logging, so the caller sees the original exception.
            throw re;
        } catch (SQLException se) {
            if (logger.ERROR_ENABLED) {
                logger.log(50, this, "executeCommit", 0,
                        se);
            }

            if (logger.ERROR_ENABLED) {
                logger.log(52, this, "executeCommit",
                        0, "KDJE50055-E");
            }
            // The SQLException text goes into the message, and the exception is attached both as
            // linked exception and as cause, so callers can reach it through either chain.
            ResourceException e = new ResourceException(MessageUtil.getMsg("KDJE50055-E")
                    + " cause=" + se);
            e.setLinkedException(se);
            e.initCause(se);
            throw e;
        } finally {
            // Connectionをクローズする。
            if (connection != null) {
                // Runs whether the commit succeeded or failed; a failure while closing is only
                // logged, so it does not replace the commit result or exception.
                try {
                    connection.close();
                } catch (Throwable t) {
                    if (logger.ERROR_ENABLED) {
                        logger.log(64, this, "executeCommit",
                                0, t);
                    }
                }
            }
        }
        // Reached only after a successful commit, since both catch blocks throw.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(69, this, "executeCommit", 20, 101);
        }
    }
}
