/*
 * Destroys one pooled Resource as a task for a worker thread and records whether the destroy
 * finished, so a caller that waited with a time limit can tell completion from timeout.
 */
package com.elbelio.software.ejb.cm;

import com.elbelio.software.ejb.cm.util.CMLog;

public class ResourceDestroyWork implements Runnable {

    private final Resource resource;

    /**
     * 処理が完了した場合にtrueとなります。
     */
    private boolean isWorkCompleted = false;

    /**
     * タイムアウトした場合にtrueとなります。
     */
    private boolean isTimeout = false;

    /**
     * コンストラクタ。
     */
    public ResourceDestroyWork(Resource resource) {
        this.resource = resource;
    }

    /**
     * 接続の廃棄を行います。<br>
     * タイムアウト監視はcom.hitachi.software.ejb.cm.WorkerThreadで行っています。
     */
    public void run() {
        if (CMLog.ON_TRACE) {
            CMLog.trace(0, this, "run", null);
        }

        // With a null resource the work never counts as completed, so isTimeout reports true.
        if (resource != null) {
            resource.destroy();
            if (CMLog.ON_INFORMATION) {
                CMLog.information("KDJE80391-I", new Object[]{resource});
            }
            synchronized (this) {
                isWorkCompleted = true;
            }
        }
        
        if (CMLog.ON_TRACE) {
            CMLog.trace(1, this, "run", null);
        }
    }
    
    /**
     * Called before run completes, this marks the work as timed out for good; a later completion
     * does not clear the mark.
     */
    synchronized boolean isTimeout() {
        if (! isWorkCompleted) {
            isTimeout = true;
        }
        return isTimeout;
    }

}
