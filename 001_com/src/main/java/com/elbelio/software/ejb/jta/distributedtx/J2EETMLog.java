package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.jta2.utility.JTALog;

/**
 * J2EETMLog.
 * <p>
 * Log class of the J2EE transaction manager. The messages, logs and traces are
 * those of JTALog (the same loggers and trace IDs); the trace switches can be
 * read again from the system properties when the transaction manager starts.
 * </p>
 */
public class J2EETMLog extends JTALog
{
    /**
     * Reads the trace switches from the system properties again, so properties set
     * after this class was loaded take effect.
     */
    public static void initProperty()
    {
      enableModuleTrace = Boolean.getBoolean(PROP_NAME_OF_ENABLING_MODULE_TRACE) && errorLogger.isInformationEnabled() ;
      enableAPITrace = ! Boolean.getBoolean(PROP_NAME_OF_DISABLING_API_TRACE) && errorLogger.isInformationEnabled() ;
      enableExceptionTrace = ! Boolean.getBoolean(PROP_NAME_OF_DISABLING_EXCEPTION_TRACE) && errorLogger.isErrorEnabled() ;
    }
}
