/*
 * Shutdown-hook thread, registered by the launcher, that finalizes the audit log manager at JVM
 * exit only when its static isInitialized reports true; a library lacking isInitialized is
 * silently skipped, and any other failure is stack-traced.
 */
package com.elbelio.software.ejb.ejbclient;

import com.elbelio.software.auditlog.AuditLogManager;
import com.elbelio.software.ejb.logger.ExceptionLog;

class AuditlogManagerFinalizer extends Thread{
    public AuditlogManagerFinalizer(){
    }

    public void run() {
        try{
            Boolean isInit = (Boolean)Class.forName("com.elbelio.software.auditlog.AuditLogManager").getMethod("isInitialized",null).invoke(null,null);
            if(isInit.booleanValue()){
                com.elbelio.software.auditlog.AuditLogManager.getAuditLogManager().finalizeAuditLogManager();
            }
        }
        catch (NoSuchMethodException methodNF){
            // audit log library without isInitialized(): nothing to finalize
        }
        catch (Exception e) {
	    ExceptionLog.putStackTraceLog(e);
	}
    }
}
