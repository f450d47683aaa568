/*
 * Task that suspends a cluster member pool on a worker thread: it runs the pool's suspend cleanup
 * first and then starts its DB check task with the argument true; with a null pool it only traces.
 */
package com.elbelio.software.ejb.cm;

import com.elbelio.software.ejb.cm.clusterpool.ClusterMemberResourcePool;
import com.elbelio.software.ejb.cm.util.CMLog;

public class SuspendPoolWork implements Runnable {

    private final ClusterMemberResourcePool resourcePool;

    /**
     * コンストラクタ。
     */
    public SuspendPoolWork(ClusterMemberResourcePool resourcePool) {
        this.resourcePool = resourcePool;
    }

    
    /**
     * 閉塞時のクリーンアップを行い、DBチェックタスクを開始します。
     */
    public void run() {
        if(CMLog.ON_TRACE) CMLog.trace(0, this, "run", null);

        if(resourcePool != null) {
            resourcePool.cleanupForSuspend();
            resourcePool.startDBCheckTask(true);
        }        
        
        if(CMLog.ON_TRACE) CMLog.trace(1, this, "run", null);
    }
}
