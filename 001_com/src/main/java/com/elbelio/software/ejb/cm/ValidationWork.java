/*
 * Validates one Resource through the pool's factory, run on a worker thread while the requester
 * waits a bounded time. The two sides meet through flags guarded by this object's monitor. Asking
 * for the result before run has finished marks the work as timed out, and run then destroys the
 * resource when it does finish. A resource found invalid is destroyed as well.
 */
package com.elbelio.software.ejb.cm;

import com.elbelio.software.ejb.cm.util.CMLog;

/**
 * Validationの実行を行います。<br>
 * タイムアウト発生検知後にisTimeoutをtrueに設定します。
 */
public class ValidationWork implements Runnable {
    
    /**
     * ResourcePoolBase
     */
    private final ResourcePoolBase resourcePoolBase;

    /**
     * Resource
     */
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
     * 処理結果を表すフラグ
     * true:VALID
     * false:INVALID
     */
    private boolean resultValidate = false;

    /**
     * コンストラクタ。
     */
    public ValidationWork(ResourcePoolBase resourcePoolBase, Resource resource) {
        this.resourcePoolBase = resourcePoolBase;
        this.resource = resource;
    }

    /**
     * Validationの実行を行います。<br>
     * タイムアウト監視はcom.hitachi.software.ejb.cm.WorkerThreadで行っています。
     */
    public void run() {
        if (CMLog.ON_TRACE) {
            CMLog.trace(
                0, this, "run", "Resource=" + resource);
        }
        
        if (resourcePoolBase != null && resource != null) {
            // validate runs outside the lock so getResultValidate can still mark a timeout while
            // validation is slow.
            boolean result = resourcePoolBase.getResourceFactory().validate(resource);
            boolean isDestroyResource = false;
            synchronized(this) {
                resultValidate = result;
                // 処理結果がINVALIDだった場合もしくはタイムアウトだった場合
                if (! resultValidate || isTimeout) {
                    isDestroyResource = true;
                }
                isWorkCompleted = true;
            }
            if (isDestroyResource) {
                resource.destroy();
            }
        }
        
        if (CMLog.ON_TRACE) {
            CMLog.trace(
                1, this, "run", "Resource=" + resource);
        }
    }
    
    /**
     * Returns false both for INVALID and for unfinished work, so callers that need to tell them
     * apart check isTimeout.
     */
    public synchronized boolean getResultValidate() {
        if (! isWorkCompleted) {
            isTimeout = true;
            return false;
        }
        return resultValidate;
    }
    
    public synchronized boolean isTimeout() {
        return isTimeout;
    }

}
