/*
 * Runnable that, when run, has the pool given at construction clear itself through
 * clearPoolOfWorkerThread, which removes free resources and marks the others unreusable; with a
 * null pool it does nothing.
 */
package com.elbelio.software.ejb.cm;

import com.elbelio.software.ejb.cm.util.CMLog;

/*
 * Runnable that clears the pool of the given ResourcePoolBase.
 */
class ClearPoolWork implements Runnable{

    private final ResourcePoolBase resourcePoolBase;
    
    /*
     * Constructor
     */
    ClearPoolWork(ResourcePoolBase resourcePoolBase){
        this.resourcePoolBase = resourcePoolBase;
    }
    
    /*
     * Clear work
     */
    public void run(){
        if(CMLog.ON_TRACE) {
            CMLog.trace(0, this, "run", null);
        }
        if(resourcePoolBase != null) {
            resourcePoolBase.clearPoolOfWorkerThread();
        }
        if(CMLog.ON_TRACE) {
            CMLog.trace(1, this, "run", null);
        }
    }
}
