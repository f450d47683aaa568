package com.elbelio.software.ejb.jta.distributedtx;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResFactory;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.RecoveryIdentifier;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;
import com.sun.jms.spi.xa.JMSXASession;
import java.util.HashMap;
import javax.transaction.xa.XAResource;

import org.omg.CORBA.ORB;

public class RecoveryManagerImpl implements RecoveryManager {

    /**
     * Shared instance handed out by createRecoveryManager; it stays null until the first call.
     */
    private static RecoveryManager rm = null;
    /**
     * Maps a ResourceSpec to the RecoveryXAResFactory used when wrapping XAResources for that
     * resource. It is a plain HashMap, so reads of it here are done under the instance lock.
     */
    private HashMap factoryHash = new HashMap();
    private static ResourceSpec jmsRS = null;

    /**
     * Returns the single manager for this process, creating it on the first call. The method is
     * synchronized on the class so concurrent first calls cannot create two instances. The orb
     * argument is used only on that first call; later calls return the existing manager and ignore
     * it.
     */
    public static synchronized RecoveryManager createRecoveryManager(ORB orb) {

        final String METHOD_NAME = "RecoveryManagerImpl.createRecoveryManager()";

        if(RecoveryMTrace.ON_INFORMATION)
            RecoveryMTrace.putEntryMTrace(METHOD_NAME, 1117);

        if(rm == null) {
            /*----Event level trace---*/
            RecoveryMTrace.putEventMTrace(METHOD_NAME, 1122);
            rm = new RecoveryManagerImpl(orb);
        }

        if(RecoveryMTrace.ON_INFORMATION)
            RecoveryMTrace.putReturnMTrace(METHOD_NAME, 1127);

        return rm;
    }

    /**
     * Wraps the XAResource of a resource handle in a HiXAResourceImpl bound to the recovery
     * factory for the handle's resource. A null handle gives IllegalArgumentException. A null
     * spec, session or XAResource gives IllegalStateException. Each failure is logged as
     * KDJE11800-E before it is thrown.
     */
    public XAResource getXAResource(ResourceHandle resourceHandle) {

        final String METHOD_NAME = "RecoveryManagerImpl.getXAResource()";
        ResourceSpec spec = null;
        XAResource resource = null;

        if(RecoveryMTrace.ON_INFORMATION)
            RecoveryMTrace.putInfoMTrace(METHOD_NAME, 1151);

        // Checked before any call on the handle, so the caller gets a logged
        // IllegalArgumentException rather than a bare NullPointerException.
        if(resourceHandle == null) {

            String message = "ResourceHandle is null";

            /*----Event level trace---*/
            RecoveryMTrace.putEventMTrace(METHOD_NAME, message, 1157);

            String[] log = { message };
            RecoveryLog.putErrorLog("KDJE11800-E",
                "An internal error occurred.(error information={0})", log);
            throw new IllegalArgumentException(RecoveryLog.format("KDJE11800-E",
                "An internal error occurred.(error information={0})", log));
        }

        try {

            if(RecoveryMTrace.ON_INFORMATION)
                RecoveryMTrace.putInfoMTrace(METHOD_NAME, 1173);

            spec = resourceHandle.getResourceSpec();

            if(RecoveryMTrace.ON_INFORMATION)
                RecoveryMTrace.putInfoMTrace(METHOD_NAME, 1179);

        } catch(RuntimeException e) {

            /*----Event level trace---*/
            RecoveryMTrace.putEventMTrace(METHOD_NAME, 1183);

            /*----catch Trace----*/
            ExceptionLog.putCatchTrace(
                "RuntimeException",e,
                "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.getXAResource",
                "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                1184);
            // Runtime failures are logged as internal errors and rethrown unchanged, so the caller
            // still sees the original exception type.
            String[] log = { new String(e.toString()) };
            RecoveryLog.putErrorLog("KDJE11800-E",
                "An internal error occurred.(error information={0})", log);
            throw e;

        } catch(Error e) {
            RecoveryMTrace.putEventMTrace(METHOD_NAME, 1194);

            /*----catch Trace----*/
            ExceptionLog.putCatchTrace(
                "Error",e,
                "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.getXAResource",
                "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                1195);
            // An Error is logged as a fatal message (KDJE31804-E) rather than an error log entry,
            // and is then rethrown as is.
            String[] log = { new String(e.toString()) };
            RecoveryLog.putMessageLog("KDJE31804-E",
                "A fatal error occurred.(error information={0})", log);
            throw e;
        }

        // A null spec would make the JMS comparison and the factory lookup meaningless, so it is
        // rejected as an illegal state.
        if(spec == null) {

            String message = "ResourceSpec is null";

            /*----Event level trace---*/
            RecoveryMTrace.putEventMTrace(METHOD_NAME, message, 1208);

            String[] log = { message };
            RecoveryLog.putErrorLog("KDJE11800-E",
                "An internal error occurred.(error information={0})", log);
            throw new IllegalStateException(RecoveryLog.format("KDJE11800-E",
                "An internal error occurred.(error information={0})", log));
        }

        // jmsRS is never assigned in this class, so it stays null unless set elsewhere; equals is
        // called on it, not on spec, so a null jmsRS fails here even when spec is valid.
        if(jmsRS.equals(spec)) {

            JMSXASession session = null;

            try {

                if(RecoveryMTrace.ON_INFORMATION)
                    RecoveryMTrace.putInfoMTrace(METHOD_NAME, 1233);

                // On the JMS path the resource is expected to be a JMSXASession. Any other type
                // throws ClassCastException, which is logged and rethrown by the handler below.
                session= (JMSXASession)(resourceHandle.getResource());

                if(RecoveryMTrace.ON_INFORMATION)
                    RecoveryMTrace.putInfoMTrace(METHOD_NAME, 1240);

            } catch(RuntimeException e) {

                /*----Event level trace---*/
                RecoveryMTrace.putEventMTrace(METHOD_NAME, 1245);

                /*----catch Trace----*/
                ExceptionLog.putCatchTrace(
                    "RuntimeException",e,
                    "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.getXAResource",
                    "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                    1246);
                String[] log = { new String(e.toString()) };
                RecoveryLog.putErrorLog("KDJE11800-E",
                    "An internal error occurred.(error information={0})", log);
                throw e;

            } catch(Error e) {
                RecoveryMTrace.putEventMTrace(METHOD_NAME, 1256);

                /*----catch Trace----*/
                ExceptionLog.putCatchTrace(
                    "Error",e,
                    "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.getXAResource",
                    "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                    1257);
                String[] log = { new String(e.toString()) };
                RecoveryLog.putMessageLog("KDJE31804-E",
                    "A fatal error occurred.(error information={0})", log);
                throw e;
            }

            // A null session cannot supply a recovery spec, so the call stops here instead of
            // going on with the handle's spec.
            if(session == null) {

                String message = "JMSXASession is null";

                /*----Event level trace---*/
                RecoveryMTrace.putEventMTrace(METHOD_NAME, message, 1271);

                String[] log = { message };
                RecoveryLog.putErrorLog("KDJE11800-E",
                    "An internal error occurred.(error information={0})", log);
                throw new IllegalStateException(RecoveryLog.format("KDJE11800-E",
                    "An internal error occurred.(error information={0})", log));
            }

            // Sessions that do not implement RecoveryIdentifier keep the handle's spec as the
            // lookup key.
            if(session instanceof RecoveryIdentifier) {

                try {

                    if(RecoveryMTrace.ON_INFORMATION)
                        RecoveryMTrace.putInfoMTrace(METHOD_NAME, 1291);

                    // For a JMS session that carries its own recovery identity, the spec from the
                    // session replaces the handle's spec, and that replaced spec is the key used
                    // for the factory lookup below.
                    spec = ((RecoveryIdentifier)session).getResourceSpec();

                    if(RecoveryMTrace.ON_INFORMATION)
                        RecoveryMTrace.putInfoMTrace(METHOD_NAME, 1299);

                } catch(RuntimeException e) {

                    /*----Event level trace---*/
                    RecoveryMTrace.putEventMTrace(METHOD_NAME, 1304);

                    /*----catch Trace----*/
                    ExceptionLog.putCatchTrace(
                        "RuntimeException",e,
                        "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.getXAResource",
                        "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                        1305);
                    String[] log = { new String(e.toString()) };
                    RecoveryLog.putErrorLog("KDJE11800-E",
                        "An internal error occurred.(error information={0})", log);
                    throw e;

                } catch(Error e) {
                    RecoveryMTrace.putEventMTrace(METHOD_NAME, 1315);

                    /*----catch Trace----*/
                    ExceptionLog.putCatchTrace(
                        "Error",e,
                        "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.getXAResource",
                        "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                        1316);
                    String[] log = { new String(e.toString()) };
                    RecoveryLog.putMessageLog("KDJE31804-E",
                        "A fatal error occurred.(error information={0})", log);
                    throw e;
                }
            } // if
        } // if

        HiXAResourceImpl xares = null;

        // Reading the handle's XAResource, reading factoryHash and building the wrapper happen
        // under the manager's lock, so two threads never build wrappers from the shared map at the
        // same time.
        synchronized(this) {
            try {

                if(RecoveryMTrace.ON_INFORMATION)
                    RecoveryMTrace.putInfoMTrace(METHOD_NAME, 1338);

                resource = resourceHandle.getXAResource();

                if(RecoveryMTrace.ON_INFORMATION)
                    RecoveryMTrace.putInfoMTrace(METHOD_NAME, 1344);

            } catch(RuntimeException e) {

                /*----Event level trace---*/
                RecoveryMTrace.putEventMTrace(METHOD_NAME, 1348);

                /*----catch Trace----*/
                ExceptionLog.putCatchTrace(
                    "RuntimeException",e,
                    "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.getXAResource",
                    "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                    1349);
                String[] log = { new String(e.toString()) };
                RecoveryLog.putErrorLog("KDJE11800-E",
                    "An internal error occurred.(error information={0})", log);
                throw e;

            } catch(Error e) {
                RecoveryMTrace.putEventMTrace(METHOD_NAME, 1359);

                /*----catch Trace----*/
                ExceptionLog.putCatchTrace(
                    "Error",e,
                    "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.getXAResource",
                    "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                    1360);
                String[] log = { new String(e.toString()) };
                RecoveryLog.putMessageLog("KDJE31804-E",
                    "A fatal error occurred.(error information={0})", log);
                throw e;
            }

            // A null XAResource would only fail later inside the wrapper, so it is rejected here
            // with a logged error.
            if(resource == null) {

                String message = "XAResource is null";

                /*----Event level trace---*/
                RecoveryMTrace.putEventMTrace(METHOD_NAME, message, 1373);

                String[] log = { message };
                RecoveryLog.putErrorLog("KDJE11800-E",
                    "An internal error occurred.(error information={0})", log);
                throw new IllegalStateException(RecoveryLog.format("KDJE11800-E",
                    "An internal error occurred.(error information={0})", log));
            }

            try {

                // The lookup key is the spec chosen above. A spec with no entry yields a null
                // factory, which is passed to HiXAResourceImpl as is; nothing in this class adds
                // entries to factoryHash.
                RecoveryXAResFactory factory = (RecoveryXAResFactory)factoryHash.get(spec);
                xares = new HiXAResourceImpl(resource, factory);

            } catch(RuntimeException e) {

                /*----Event level trace---*/
                RecoveryMTrace.putEventMTrace(METHOD_NAME, 1394);

                /*----catch Trace----*/
                ExceptionLog.putCatchTrace(
                    "RuntimeException ",e,
                    "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.getXAResource",
                    "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                    1395);
                String[] log = { new String(e.toString()) };
                RecoveryLog.putErrorLog("KDJE11800-E",
                    "An internal error occurred.(error information={0})", log);
                throw e;

            } catch(Error e) {
                RecoveryMTrace.putEventMTrace(METHOD_NAME, 1405);

                /*----catch Trace----*/
                ExceptionLog.putCatchTrace(
                    "Error",e,
                    "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.getXAResource",
                    "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                    1406);
                String[] log = { new String(e.toString()) };
                RecoveryLog.putMessageLog("KDJE31804-E",
                    "A fatal error occurred.(error information={0})", log);
                throw e;
            }
        } // synchronized

        if(RecoveryMTrace.ON_INFORMATION)
            RecoveryMTrace.putInfoMTrace(METHOD_NAME, 1417);

        // The result is never null on a normal return; every path that would give null throws
        // instead.
        return xares;
    }
}
