/*
 * Runs a one-shot timeout for one EJBContextImpl on its own java.util.Timer thread. A positive
 * timeout in the constructor starts it, start does nothing while a timeout is pending, and cancel
 * stops the timer and clears the state. When the task fires it locks the context, then under the
 * BeanTimer monitor calls timeout() if the timer is still running, or unlocks if cancel came
 * first. The running flag is shared between caller threads and the timer thread and is read and
 * written under the BeanTimer monitor.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.util.TimerTask;

public class BeanTimer {

    // --------------------------------------------------------------------------
    // インスタンス変数
    // --------------------------------------------------------------------------

    /** timer */
    protected java.util.Timer timer = null;

    /** task */
    protected TimerTask task = null;

    /** Timerが動作中はtrue */
    protected boolean running = false;

    /** 時間を監視するctx */
    protected EJBContextImpl ctx;

    // --------------------------------------------------------------------------
    // コンストラクタ
    // --------------------------------------------------------------------------

    /**
     * Timer定義
     * 
     * @param timeout
     *            タイムアウト時間
     * @param ctx
     *            呼び出し側のctx
     */
    public BeanTimer(long timeout, EJBContextImpl ctx) {
        // timeoutが0以下の場合は、自動タイムアウトしない
        if (timeout <= 0)
            return;
        this.ctx = ctx;
        // A non-positive timeout leaves timer, task and ctx null, so cancel finds nothing running.
        start(timeout, ctx);
    }

    // --------------------------------------------------------------------------
    // メソッド
    // --------------------------------------------------------------------------

    public synchronized void start(long timeout, EJBContextImpl ctx) {
        synchronized (this) {
            // Ignored while a timeout is pending. A new start takes effect only after cancel or
            // after the task has run.
            if (running) {
                return;
            }
            // Must be set before the task is built, because TimeoutPerformer captures ctx when it
            // is created.
            this.ctx = ctx;
            timer = new java.util.Timer();
            task = new TimeoutPerformer();
            // Fires once after timeout milliseconds.
            timer.schedule(task, timeout);
            running = true;
        }
    }

    public synchronized void cancel() {
        synchronized (this) {
            if (running) {
                if (timer != null) {
                    timer.cancel();
                }
                // Clearing running means a task that fires concurrently unlocks the context
                // instead of calling timeout().
                running = false;
                timer = null;
                task = null;
                ctx = null;
            }
        }
    }

    private class TimeoutPerformer extends TimerTask {
        /** ctx captured when the task is created */
        private final EJBContextImpl target = ctx;

        public void run() {
            try {
                target.lock();
            } catch (Exception e) {
                ExceptionLog.putCatchTrace(
                        "Exception", //$NON-NLS-1$
                        e,
                        "com.elbelio.software.ejb.server.BeanTimer.TimeoutPerformer.run", //$NON-NLS-1$
                        "com/elbelio/software/ejb/server/BeanTimer.java", 69); //$NON-NLS-1$
                SysMsgLog.println("BeanTimer cannot lock " + ctx); //$NON-NLS-1$
                synchronized (BeanTimer.this) {
                    // If the context cannot be locked, no timeout happens, and clearing running
                    // allows a new start.
                    running = false;
                }
                return;
            }
            synchronized (BeanTimer.this) {
                if (running) {
                    target.timeout();
                    running = false;
                } else {
                    target.unlock();
                }
                // The timer is cancelled after its single run so that its thread ends.
                if( timer != null) {
                    timer.cancel(); 
                }           
            }
        }
    }
}
