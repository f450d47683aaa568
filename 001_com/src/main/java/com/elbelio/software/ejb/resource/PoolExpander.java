/*
 * Runs a one-shot thread that grows a ConnectionPool by calling its expandPool with the listener
 * given at construction. Both references must be non-null; otherwise run only logs their values
 * and returns. Any throwable from the expansion is caught and reported as an error message, so it
 * never escapes the thread.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;

/**
 * プールの領域を拡げることを依頼された時,物理コネクションを生成し, プールを拡げる．
 * 
 */
public final class PoolExpander extends Thread {
    /** エラーログ */
    private static Logger logger = EJBLog.getInstance("Error");

    private ConnectionPool pool = null;

    private ConnectionEventListener cache = null;

    /**
     * コンストラクタ
     */
    public PoolExpander() {
        // With both references null, starting this thread only produces the failure log line.
        initialize(null, null);
    }

    /**
     * コンストラクタ
     * 
     * @param pool 親となる物理コネクションプール
     * @param cache プールの領域拡張で生成された物理コネクションを格納するL2キャッシュ
     */
    public PoolExpander(ConnectionPool pool, ConnectionEventListener cache) {
        initialize(pool, cache);
    }

    /**
     * 生成依存の初期化
     * 
     * @param pool 親となる物理コネクションプール
     * @param cache プールの領域拡張で生成された物理コネクションを格納するL2キャッシュ
     */
    private void initialize(ConnectionPool pool, ConnectionEventListener cache) {
        this.pool = pool;
        this.cache = cache;
    }

    /**
     * デストラクタ
     */
    @Override
    public void finalize() throws Throwable {
        this.pool = null;
        this.cache = null;

        super.finalize();
    }

    /**
     * コンストラクタで受け取ったConnectionPoolの領域を実際に拡げる．
     * 
     */
    @Override
    public void run() {
        try {
            // pool, cacheが正常に生成されていなければ終了
            if (pool == null || cache == null) {
                DBLogger.log(128L, this
                        + ".run(): failed, pool=" + pool + ",cache=" + cache
                        + ",thread=" + Thread.currentThread());
                return;
            }

            // Runs once per thread; a Java thread cannot be started twice, so each further
            // expansion needs a new PoolExpander.
            pool.expandPool(cache);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable",
                    t,
                    "com.elbelio.software.ejb.resource.PoolExpander.run",
                    "com/elbelio/software/ejb/resource/PoolExpander.java",
                    98);
            logger.log(1L,
                    "KDJE13010-E",
                    "Error occurred in the pool expander. Detail = {0}",
                    new String[] { t.toString() });
        }
    }
}
