/*
 * Lazily created singleton behind RequestTimeoutConfig: its constructor runs client
 * initialization, then gets a ThreadModifier for the JNDI ORB and an ObjectReferenceModifier, plus
 * a second ThreadModifier for the server ORB when ejbserver.client.clientside is "false".
 * Per-thread set and unset go to both thread modifiers in that case, while the per-object call is
 * validated and handed to the reference modifier. If construction fails, getInstance throws
 * IllegalStateException and stores nothing, so the next call tries again.
 */
package com.elbelio.software.ejb.ejbclient;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.ejb.EJBCommonLogger;
import com.elbelio.software.ejb.jndi.JNDIObjectManager;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.rmi.CORBA.OrbHandle;
import com.elbelio.software.ejb.rmi.ObjectReferenceModifier;
import com.elbelio.software.ejb.rmi.ThreadModifier;

import java.rmi.Remote;

import org.omg.CORBA.ORB;

/**
 * This class implements {@link RequestTimeoutConfig} interface.
 * <p> Note: Hereafter we call "remote object" which methods can throw
 * the exception java.rmi.RemoteException as "RMI objects".
 *
 * @see RequestTimeoutConfigFactory
 */
public class RequestTimeoutConfigImpl implements RequestTimeoutConfig {

    /** singleton instance */
    private static RequestTimeoutConfigImpl instance = null;

    /** ORB modifier for this module */
    private ThreadModifier threadModifier = null;
    /**
     * Non-null only when SERVERSIDE is true; every use is guarded by that flag.
     */
    private ThreadModifier threadModifierSv = null;

    /** True when "ejbserver.client.clientside" is set to "false". */
    private static final boolean SERVERSIDE = System.getProperty(
        "ejbserver.client.clientside", "true").equals("false");

    /** Modifier for object reference */
    private ObjectReferenceModifier objModifier = null;

    // static integer which shows possible timeout range.
    private static final int MINIMUM_RMI_TIMEOUT = 0;
    /**
     * Both limits are inclusive: 0 and 86400 pass, while -1 and 86401 are rejected.
     */
    private static final int MAXIMUM_RMI_TIMEOUT = 86400; // timeout <= 24 hours

    // Exception message
    private static final String MSG_EX_NULL_OBJECT
        = "Object must not be null.";
    private static final String MSG_EX_ILLEGAL_TIMEOUT_VALUE
        = "Illegal timeout value";
    private static final String MSG_EX_INITIALIZATION_FAILED
        = "Initialization failed.";


    /**
     * Returns the singleton instance of this class.
     */
    public static synchronized RequestTimeoutConfigImpl getInstance() {
        // Synchronizing the method ensures concurrent first callers share one instance.
        if (instance == null) {
            instance = new RequestTimeoutConfigImpl();
        }
        return instance;
    }

    /*-------- methods called from client application --------*/

    public void setRequestTimeout(int timeout) {
        // Validating first means an out-of-range value changes neither thread modifier.
        verifyTimeoutRange(timeout);
        threadModifier.setRequestTimeout(timeout);
        if (SERVERSIDE) {
            threadModifierSv.setRequestTimeout(timeout);
        }
    }

   /*-------- setRequestTimeout for RMI objects  --------*/
    public Remote setRequestTimeout(Remote obj, int timeout) {
        // The null check comes before the range check, so a null object with a bad timeout reports
        // the null-object message.
        if (obj == null) {
            throw new IllegalArgumentException(MSG_EX_NULL_OBJECT);
        }
        verifyTimeoutRange(timeout);
        return objModifier.setRequestTimeout(obj, timeout);
    }

    /**
     * Clears the timeout value set for the thread that invoked this method.
     */
    public void unsetRequestTimeout() {
        threadModifier.unsetRequestTimeout();
        if (SERVERSIDE) {
            threadModifierSv.unsetRequestTimeout();
        }
    }


    /*-------------------- private methods --------------------*/
    private RequestTimeoutConfigImpl() {
        // Exceptions from init escape the constructor, so instance is never assigned on failure.
        init();
    }


    /**
     * Initializes some instance variables.
     */
    private void init() {
        ORB corbaOrb = null;
        ORB corbaOrbSv = null;
        try {
            EJBClientInitializer clientInit =
                EJBClientInitializer.getInstance();
            // On the server side getInstance is null, so initialization is skipped and the ORBs
            // are taken as they are.
            if (clientInit != null) {
                clientInit.ejbClientInitialize();
            }

            corbaOrb = JNDIObjectManager.getORB();
            threadModifier = ThreadModifier.getInstance(corbaOrb);
            objModifier = ObjectReferenceModifier.getInstance();
            if (SERVERSIDE) {
                corbaOrbSv = OrbHandle.getHandle().getOrb();
                threadModifierSv = ThreadModifier.getInstance(corbaOrbSv);
            }

            // Logs both ORBs; corbaOrbSv is null when SERVERSIDE is false.
            if (LogOutput.onMaintenanceInformation()) {
                LogOutput.maintenanceLogInformation("KDJE91003-I",
                    new Object[] { corbaOrb, corbaOrbSv });
            }

        } catch (InitializeFailedException ifex) {
            ExceptionLog.putCatchTrace(
                "InitializeFailedException", ifex,
                "com.elbelio.software.ejb.ejbclient.RequestTimeoutConfigImpl.init",
                "com/elbelio/software/ejb/ejbclient/RequestTimeoutConfigImpl.java", 82);
            // The KDJE51011 text names the phase "getting RequestTimeoutConfig", and the original
            // exception is kept as the cause.
            String errMsg = EJBCommonLogger.KDJE51011(
                "getting RequestTimeoutConfig", ifex);
            IllegalStateException stex = new IllegalStateException(errMsg);
            stex.initCause(ifex);
            throw stex;

        } catch (Throwable t) {
            // Any other failure is logged with whichever ORBs were already obtained (null
            // otherwise) and becomes an IllegalStateException with no chained cause.
            ExceptionLog.putCatchTrace(
                "Throwable", t,
                "com.elbelio.software.ejb.ejbclient.RequestTimeoutConfigImpl.init",
                "com/elbelio/software/ejb/ejbclient/RequestTimeoutConfigImpl.java", 88);
            LogOutput.maintenanceLogError("KDJE91000-E",
                new Object[] { t.toString(), corbaOrb, corbaOrbSv });
            throw new IllegalStateException(MSG_EX_INITIALIZATION_FAILED);
        }
    }

    /**
     * Verifies whether a given value is in appropriate range.
     */
    private void verifyTimeoutRange(int timeout) {
        // Out-of-range values are written to the maintenance log as KDJE91001-E before the
        // exception is thrown.
        if (timeout < MINIMUM_RMI_TIMEOUT || timeout > MAXIMUM_RMI_TIMEOUT) {
            LogOutput.maintenanceLogError("KDJE91001-E",
                new Object[] { Integer.toString(timeout) });
            throw new IllegalArgumentException(MSG_EX_ILLEGAL_TIMEOUT_VALUE);
        }
    }
}
