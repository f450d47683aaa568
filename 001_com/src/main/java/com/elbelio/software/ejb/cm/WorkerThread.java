/*
 * Long-lived thread that waits for a Runnable, runs it, then puts itself at the front of a shared
 * list of idle workers. doWork hands over a task, wakes the thread and waits on the same monitor
 * up to a time limit; doWorkNoWait only wakes it. After each task the thread notifies its monitor
 * to release a doWork caller still waiting. doDisappear sets a flag that ends the loop once any
 * pending task has run. Workers built with the four-argument constructor log a message when
 * returning brings the list to its maximum.
 */
package com.elbelio.software.ejb.cm;

import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.LinkedList;

/**
 * Worker thread for use by pool classes in this package. It allows the
 * resource pool to delegate work (such as creation, destroy etc) to be done
 * asynchronously to these threads.
 */
public class WorkerThread extends Thread {

    /**
     * 処理完了後に戻すワーカースレッドのプールです。<br>
     */
    private final LinkedList<WorkerThread> workerThreads;

    /**
     * doDisappearが呼ばれた場合にtrueとなります。
     */
    private boolean isDisappear = false;
    
    /**
     * Worker threadに入れるタスクです。<br>
     */
    private Runnable work = null;

    /**
     * クラスタ/非クラスタ切り分け
     */
    private boolean usingClusterMember = false;

    /**
     * プールの最大数
     */
    private int poolMax;

    /**
     * リソースアダプタ表示名
     */
    private String resourceName;
 
    /**
     * Create a WorkerThread
     */
    public WorkerThread(
        LinkedList<WorkerThread> workerThreads, String name) {
        super(name);
        this.workerThreads = workerThreads;
    }

    /**
     * Create a WorkerThread
     */
    public WorkerThread(
        LinkedList<WorkerThread> workerThreads, String name, int poolMax
        , String resourceName) {
        super(name);
        this.workerThreads = workerThreads;
        // Only this constructor sets usingClusterMember, so only these workers report a full list.
        this.usingClusterMember = true;
        this.poolMax = poolMax;
        this.resourceName = resourceName;
    }

    /**
     * Thread code. Will sleep waiting for work. 
     */
    @Override
    public void run() {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "run", "ThreadName=" + this.getName());
        }
        while (true) {
            try {
                synchronized(this) {
                    // The loop re-checks after every wakeup, so the thread goes on only once work
                    // is set or doDisappear has been called.
                    while (work == null && (! isDisappear)) {
					    this.wait();
					}
                }
            } catch (InterruptedException ie) {
                // An interrupt only restarts the wait; it does not stop the thread.
                continue;
            }
            
            // doWorkNoWaitブロック内で例外が発生しメインスレッドが存在しない場合
            // doDisappear()が呼ばれて、且つworkがnullじゃないということがあるので
            // doDisappearのフラグのチェックの前にwork.run()の実行チェックを行う。
            if (work != null) {
                try {
                    // Any Throwable is logged and swallowed so a failing task does not end the
                    // thread.
                    work.run();
                } catch (Throwable e) {
                    ExceptionLog.putCatchTrace(
                        "Throwable", e, "com.elbelio.software.ejb.cm.WorkerThread.run", 
                        "com/elbelio/software/ejb/cm/WorkerThread.java", 87);
                    CMLog.error("KDJE80384-E", new Object[]{getName(), work});
                }
                try {
                    synchronized(this) {
                        this.notify();
                    }
                } catch (IllegalMonitorStateException e) {
                    // メインスレッドが存在しない場合に発生する
                    // 例外を無視して続行
                }
            }
            
            if (isDisappear) {
                break;
            }
            returnPool();
        }
        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "run", "ThreadName=" + this.getName());
        }
    }

    /**
     * Do the work passed in, waiting at most timeOut milliseconds.
     */
    public synchronized void doWork(Runnable work, long timeOut) {
        this.work = work;
        try {
            // notify comes before wait, yet the worker cannot leave its own wait until this wait
            // releases the monitor, so the worker's completion notify cannot come before this wait
            // begins. The caller returns alike on notify, on timeout or on a swallowed interrupt,
            // and the task's own flags tell which happened.
            this.notify();
            this.wait(timeOut);
        } catch (Exception e) {
            
        }
    }
    
    /** 
     * asynchronously do the work passed in.
     */
    public synchronized void doWorkNoWait(Runnable work) {
        this.work = work;
        try {
            this.notify();
        } catch (IllegalMonitorStateException e) {
            // メインスレッドが存在しない場合に発生する
            // 例外を無視して続行
        }
    }
    
    public synchronized void doDisappear() {
        isDisappear = true;
        try {
            this.notify();
        } catch (IllegalMonitorStateException e) {
            // メインスレッドが存在しない場合に発生する
            // 例外を無視して続行
        }
    }
    
    /**
     * 処理完了後にプールに戻します。<br>
     * クラスタメンバー使用時、プールが最大数に達した場合はメッセージを出力します。<br>
     */
    public void returnPool() {
        int size = 0; 
        cleanUp();
        if (workerThreads != null) {
            synchronized(workerThreads) {
                // The most recently finished worker goes to the head of the list.
                workerThreads.addFirst(this);
                size = workerThreads.size(); 
            }
        }
        if (usingClusterMember) {
            // The message is logged only on an exact match: with poolMax 4, it appears when a
            // return makes the size exactly 4.
            if (size == poolMax) {
                CMLog.message("KDJE49671-I", new Object[]{this.resourceName});
            }
        }
    }
    
    /**
     * 保持しているタスクをクリアします。<br>
     */
    public void cleanUp() {
        work = null;
    }
}
