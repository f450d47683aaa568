/*
 * Base for client-side proxies that writes performance-trace records at enter, exit and exception
 * points through CprfWrapper. Each method does nothing unless tracing is enabled and
 * CprfWrapper.isLevelC passes for EJB_LAYER. The CprfTime returned by the enter call is what the
 * exit and exception calls take as tm. It is null whenever the enter check did not pass.
 */
package com.elbelio.software.ejb.ejb.biclient;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

public class BIClientSideProxyPrfTracer {

    /**
     * Captured once when the class is initialized, so the enabled state is fixed for the life of
     * the class.
     */
    private static final boolean PRF_ENABLED = CprfWrapper.PRF_ENABLED;
    
    private static final int EJB_LAYER = 26;
    
    protected static final int CUT_FLAG_BI = 1;
    
    /**
     * The exit ID is used for both the normal exit record and the exception record.
     */
    protected static final short BI_CLIENT_SIDE_PROXY_ENTER_ID = -31624;
    protected static final short BI_CLIENT_SIDE_PROXY_EXIT_ID  = -31623;
    
    protected CprfTime __putEnterPrfTrace(String objName, String jndiName) {
        if (PRF_ENABLED) {
            if (CprfWrapper.isLevelC(EJB_LAYER)) {
                return CprfWrapper.putTraceEnter(BI_CLIENT_SIDE_PROXY_ENTER_ID, objName, jndiName, CUT_FLAG_BI);
            }
        }
        return null;
    }

    protected void __putExitPrfTrace(String objName, String jndiName, CprfTime tm) {
        if (PRF_ENABLED) {
            if (CprfWrapper.isLevelC(EJB_LAYER)) {
                CprfWrapper.putTraceExit(BI_CLIENT_SIDE_PROXY_EXIT_ID, tm, objName, jndiName, CUT_FLAG_BI);
            }
        }
    }

    protected void __putExceptionPrfTrace(String objName, String jndiName, CprfTime tm, Throwable t) {
        if (PRF_ENABLED) {
            if (CprfWrapper.isLevelC(EJB_LAYER)) {
                try {
                    // A failure while writing the exception record is logged as KDJE24910-E, with
                    // the event ID formatted as hexadecimal and both names, and then swallowed so
                    // the caller's own exception handling continues unchanged.
                    CprfWrapper.putTraceException(BI_CLIENT_SIDE_PROXY_EXIT_ID, tm, objName, jndiName, CUT_FLAG_BI, t);
                } catch (Throwable t1) {
                    LogOutput.maintenanceLogError("KDJE24910-E", new String[] { String.format("%#x", 
                        BI_CLIENT_SIDE_PROXY_EXIT_ID), objName, jndiName, t1.toString() });
                }
            }
        }
    }

}
