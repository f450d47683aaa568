/*
 * Helpers for JNDI test mode: one rewrites a name under a fixed test root, the other reads the
 * test flag of the J2EEContext of the current invocation. Debug tracing for both is switched on
 * only by the ejbserver.jndi.testmode.debug.enabled system property.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;

public final class JndiTestMode {
    private static JndiLogger mainteLog = JndiLog.maintenance();

    /**
     * Boolean.getBoolean is true only when the property exists and equals "true", ignoring case;
     * it is read once at class load.
     */
    private static final boolean DEBUG =
        Boolean.getBoolean("ejbserver.jndi.testmode.debug.enabled");


    /**
     * Prefixes the name with the test-mode root and returns it.
     * @param name the name
     * @return the new name
     */
    public static String testmodeChangeString(final String name) {
        // For example, "app/ejb" becomes the test root followed by "/app/ejb"; the name is not
        // checked, so null gives a path ending in "null".
        String nameStr = "$HITACHI_TEST/" + name;
        if (DEBUG) {
            SysMsgLog.println("[JndiTestMode] testmodeChangeString() name=> " + nameStr);
        }

        return nameStr;
    }


    /**
     * return the value as J2EEContext.isTesting(test mode ON or test mode
     * OFF).
     * otherwise, return 0.
     */
    public static int getTestmode() {

        InvocationManager armReady = null;
        J2EEContext j2eecontext = null;
        Switch switchReady = null;
        // Zero is returned whenever the flag cannot be read: no invocation manager, no current
        // context, or an exception.
        int test_mode = 0;

        try {
            switchReady = Switch.getSwitch();
            armReady = switchReady.getInvocationManager();

            if (null != armReady) {

                j2eecontext = (J2EEContext) armReady.peek();

                if (null != j2eecontext) {

                    test_mode = j2eecontext.isTesting;
                    if (DEBUG) {
                        SysMsgLog.println("[JndiTestMode] getTestmode() " +
                                          "test_mode=" + test_mode);
                    }
                } else {
                    if (DEBUG) {
                        SysMsgLog.println("[JndiTestMode] getTestmode() " +
                                          "(null==j2eeContext)->test_mode=" +
                                          test_mode);
                    }
                }

            }
            if (DEBUG) {
                SysMsgLog.println(
                    "[JndiTestMode] getTestmode() rtn test_mode--->" +
                    test_mode);
            }
            return test_mode;
        } catch (Exception e) {
            // The exception is logged and swallowed, so callers see test mode as off rather than a
            // failure.
            ExceptionLog.putCatchTrace("Exception", e, 
            		"com.elbelio.software.ejb.jndi.JndiTestMode.getTestmode",
            		"com/elbelio/software/ejb/jndi/JndiTestMode.java", 63);
            mainteLog.error("KDJE27112-E", e.toString());
        }
        return test_mode;

    }

}
