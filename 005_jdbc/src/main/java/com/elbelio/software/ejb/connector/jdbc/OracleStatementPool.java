/*
 * Oracle statement pool that sets up the prepared-statement and callable-statement caches for a
 * managed connection. The constructor passes both sizes to StatementPool, and createStatementPool
 * builds each cache only when its size is positive.
 */
package com.elbelio.software.ejb.connector.jdbc;

import java.sql.SQLException;

/**
 * OracleStatementPool is the implementation class for Prepared and Callable
 * statement Objects.
 * 
 *
 */
class OracleStatementPool extends StatementPool {

    /**
     * コンストラクタ
     * @param managedConnectionImpl マネージドコネクション
     * @param preparedStatementPoolSize SQL文のプールサイズ
     * @param callableStatementPoolSize ストアドプロシージャのプールサイズ
     * @exception SQLException 不明なエラーが起こった場合。 
     */
    OracleStatementPool(ManagedConnectionImpl managedConnectionImpl,
                        int preparedStatementPoolSize,
                        int callableStatementPoolSize)
            throws SQLException {
        // The sizes are passed through unchanged; no Oracle-specific state is added.
        super(managedConnectionImpl,
              preparedStatementPoolSize,
              callableStatementPoolSize);
    }

    /**
     * SQL文のプールとストアドプロシージャのプールを作成（初期化）します。
     * @param preparedStatementPoolSize SQL文のプールサイズ
     * @param callableStatementPoolSize ストアドプロシージャのプールサイズ
     * @exception SQLException 不明なエラーが起こった場合。
     */
    @Override
    void createStatementPool(int preparedStatementPoolSize,
                             int callableStatementPoolSize)
            throws SQLException {

        if (logger.DEBUG_ENABLED) logger.trace(42,
                                               this,
                                               "createStatementPool",
                                               30,
                                               100,
                                               new Object[]{
                                                   "preparedStatementPoolSize=",
                                                   String.valueOf(preparedStatementPoolSize),
                                                   ", callableStatementPoolSize=",
                                                   String.valueOf(callableStatementPoolSize)});

        // A size of zero or below turns that pool off: with 10 and 0, only
        // pooledPreparedStatements is assigned and pooledCallableStatements is left as it was, and
        // with 0 and 0 neither field is touched.
        if (preparedStatementPoolSize > 0
            || callableStatementPoolSize > 0) {

            // SQL文のプールオブジェクトを作成
            if (preparedStatementPoolSize > 0) {
                pooledPreparedStatements
                    = new PooledPreparedStatements(preparedStatementPoolSize);
            }

            // ストアドプロシージャのプールオブジェクトを作成
            if (callableStatementPoolSize > 0) {
                // Created independently of the prepared pool, so a callable-only setting such as 0
                // and 5 builds just this one.
                pooledCallableStatements
                    = new PooledCallableStatements(callableStatementPoolSize);
            }
        }
        if (logger.DEBUG_ENABLED) logger.trace(56,
                                               this,
                                               "createStatementPool",
                                               30,
                                               101);
    }

}
