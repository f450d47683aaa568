package com.prirelia.c4web.initterm;

import com.prirelia.c4web.trace.LogFactory;
import com.elbelio.software.ejb.application.SystemInitTermException;
import com.elbelio.software.ejb.application.SystemInitTermProcess;

/**
 * C4 Web Service Enabler
 *  システム始動・終了時処理。
 *
 */
public final class C4InitTerm implements SystemInitTermProcess {
    /**
     * システム始動時に呼び出される
     *
     * @throws SystemInitTermException 
     */
    public void serverSystemInitializing() throws SystemInitTermException {
    }

    /**
     * システム終了時に呼び出される<br>
     * C4 Web Service Enabler用ログを解放する。
     * 
     * @throws SystemInitTermException
     * 
     */
    public void serverSystemTerminating() throws SystemInitTermException {

        // Exceptions from releasing the log are dropped so that a failure here never reaches the
        // container's shutdown sequence.
        try {
            LogFactory.releaseLog();
        } catch(Exception ex) {
//ここで出るエラーは握りつぶす
        }   
    }    
}
