/*
 * Runs a background thread that repeatedly waits one cycle and then asks a ConnectionEventListener
 * to sweep its physical connections. The constructors store the listener and a cycle, and setCycle
 * never lets the cycle fall below ConnectionEventListener.getDefaultSweeperCycle(). run loops only
 * while the cycle differs from that default, so a cycle equal to or below the default makes the
 * thread log and exit at once. A failed sleep or sweep is logged and the loop goes on; any other
 * throwable ends the thread with an error message.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;

/**
 * 物理コネクションの有効性を定期的にチェックする．<BR>
 * 物理コネクションが無効の場合,物理コネクションは破棄される.
 * タイムアウトチェックも行う．
 * 
 */
public final class ConnectionSweeper extends Thread {
    /** エラーログ */
    private static Logger logger = EJBLog.getInstance("Error");

    /**
     * Starts at the default, which run treats as "no sweeping"; both constructors overwrite it
     * through setCycle.
     */
    private long cycle = ConnectionEventListener.getDefaultSweeperCycle();

    private ConnectionEventListener cache = null;

    /**
     * コンストラクタ
     */
    public ConnectionSweeper() {
        // With no listener, run only logs a failure and returns, whatever the cycle.
        initialize(null, ConnectionEventListener.getDefaultSweeperCycle());
    }

    /**
     * コンストラクタ
     * 
     * @param cache 物理コネクションキャッシュ
     * @param cycle sweeperサイクル
     */
    public ConnectionSweeper(ConnectionEventListener cache, long cycle) {
        initialize(cache, cycle);
    }

    /**
     * 生成依存の初期化
     * 
     * @param cache 物理コネクションキャッシュ
     * @param cycle sweeperサイクル
     */
    private void initialize(ConnectionEventListener cache, long cycle) {
        this.cache = cache;
        setCycle(cycle);
    }

    /**
     * デストラクタ
     */
    @Override
    public void finalize() throws Throwable {
        cache = null;
        // The default is also the value that makes the run loop stop at its next check.
        setCycle(ConnectionEventListener.getDefaultSweeperCycle());

        super.finalize();
    }

    /**
     * 処理周期ごとに物理コネクションキャッシュのsweep処理を行う．<BR>
     * 処理周期がデフォルト値の場合はループせずに終了する．
     * 
     */
    @Override
    public void run() {
        try {
            // 物理コネクションキャッシュが正常に生成されていなければループしない
            if (cache != null) {
                // Since setCycle raises any smaller value to the default, this holds only for a
                // cycle strictly above the default, and it stays true until the cycle is set back
                // to the default.
                while (getCycle() != ConnectionEventListener.getDefaultSweeperCycle()) {
                    try {
                        sleep(getCycle());
                    } catch (InterruptedException ie) {
                        // An interrupt does not end the thread: it is logged and the sweep below
                        // still runs for this pass.
                        ExceptionLog.putCatchTrace("InterruptedException",
                                ie,
                                "com.elbelio.software.ejb.resource.ConnectionSweeper.run",
                                "com/elbelio/software/ejb/resource/ConnectionSweeper.java",
                                106);
                        DBLogger.log(128L, ie);
                    }

                    try {
                        // sweep処理
                        cache.sweep();
                    } catch (Exception e) {
                        // A failing sweep is logged and tried again on the next cycle rather than
                        // stopping the thread.
                        ExceptionLog.putCatchTrace("Exception",
                                e,
                                "com.elbelio.software.ejb.resource.ConnectionSweeper.run",
                                "com/elbelio/software/ejb/resource/ConnectionSweeper.java",
                                112);
                        DBLogger.log(128L, e);
                    }
                }
            } else {
                DBLogger.log(128L, this
                        + ".run(): failed, cache=" + cache + ",thread="
                        + Thread.currentThread());
            }

            DBLogger.log(128L, this + ".run(): succeeded"
                    + ", cache=" + cache + ",thread=" + Thread.currentThread());

        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable",
                    t,
                    "com.elbelio.software.ejb.resource.ConnectionSweeper.run",
                    "com/elbelio/software/ejb/resource/ConnectionSweeper.java",
                    121);
            // Reached only for throwables outside the per-pass catches, after which the thread has
            // ended.
            String msg = "Connection sweeper died. " + t.toString();
            logger.log(1L,
                    "KDJE13007-E",
                    "Error occurred in the connection sweeper. Detail = {0}",
                    new String[] { msg });
        }
    }

    /**
     * SweeperCycleを設定する．<BR>
     * デフォルト値未満の場合はデフォルト値を設定する．
     * 
     * @param cycle 処理周期
     */
    void setCycle(long cycle) {
        // Example: with a default of D, setCycle(D - 1) stores D and leaves the thread idle, while
        // setCycle(D + 1) stores D + 1 and enables sweeping.
        if (cycle < ConnectionEventListener.getDefaultSweeperCycle()) {
            cycle = ConnectionEventListener.getDefaultSweeperCycle();
        }

        this.cycle = cycle;
    }

    /**
     * 処理周期を取得する．
     * 
     * @return 処理周期
     */
    long getCycle() {
        return this.cycle;
    }
}
