/*
 * Builds the connection factory object returned by a JNDI lookup of a connector resource, from a
 * Reference whose addresses give the connection definition ID, JNDI name, application name and
 * optional start mode. It resolves the connector module container through the resource installer
 * and takes the default or the named managed connection factory. In compatible mode it pairs that
 * factory with a new ConnectionManagerImpl; otherwise it uses a connection manager from the pool's
 * connector resource factory. The managed factory then creates the connection factory under
 * privilege. Failures are traced, logged and surfaced as ConfigurationException or rethrown.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.cm.ResourcePoolManager;
import com.elbelio.software.ejb.cm.connector.ConnectorResourceFactory;
import com.elbelio.software.ejb.jndi.CacheableObjectFactory;
import com.elbelio.software.ejb.jndi.ObjectFactory;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ResourceSpec;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnectionFactory;

public class ConnectorObjectFactory implements ObjectFactory, CacheableObjectFactory {


    // ########## Static fields ##########

    private static final String TERM_CLASS_NAME               = "ConnectorObjectFactory";
    /**
     * Reference address keys read by getObjectInstance; the connectionDefinitionID, jndiName and
     * applicationName addresses must be present in the Reference.
     */
    public  static final String TERM_CONNECTION_DEFINITION_ID = "connectionDefinitionID";
    public static final String TERM_JNDI_NAME                 = "jndiName";        // Reference Addresses
    public static final String TERM_APPLICATION_NAME          = "applicationName"; // Reference Addresses
    public static final String TERM_START_MODE                = "startMode";       // Reference Addresses
    /**
     * Only this exact startMode value selects test mode; any other value, or a missing address,
     * means normal mode.
     */
    public static final String TERM_TEST_MODE                 = "testMode";        // Value of startMode

    /**
     * Environment key whose value, when present, is used instead of the looked-up name when asking
     * the resource factory for a connection manager.
     */
    public static final String ENV_LOOKUP_NAME                = "ejbserver.jndi.JavaContext.LookupName";

    public static final int START_MODE_MORMAL = 0;
    public static final int START_MODE_TEST = 1;

    private static final String MESSAGE_NO_APP_CLIENT         = "Connector is not supported in application clients.";
    private static final String MESSAGE_FAILED_CREATE_INSTANCE = "Failed creating connection factory instance: ";

    /**
     * Captured once at class load and shared by all lookups.
     */
    private static final Switch sw = Switch.getSwitch();

    private static final boolean debug = (
        Boolean.getBoolean("ejbserver.jca.jca.debug") || Boolean.getBoolean("ejbserver.jca.ConnectorObjectFactory.debug")
    );

    /**
     * Read once at class load; true only when the system property is "true", ignoring case, and it
     * then makes every lookup build a ConnectionManagerImpl directly.
     */
    private static final boolean CM_COMPATIBLEMODE_ENABLED = Boolean.getBoolean("ejbserver.connectionpool.compatibleMode.enabled"); 

    // ########## Implemented interface method -- com.elbelio.software.ejb.jndi.ObjectFactory ##########

    public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable env)
                                                                            throws Exception {

        // Converts the Name to its string form, keeping null as null, and delegates.
        return getObjectInstance(obj, (name != null ? name.toString() : null), nameCtx, env);
    }

    public Object getObjectInstance(Object obj, String name, Context nameCtx, Hashtable env)
                                                                            throws Exception {

        String jndiNameStr = null;

        try {
            if (LogUtil.LOG_DEBUG) {
                String message =
                    "ConnectorObjectFactory.getObjectInstance(Object, String, Context, Hashtable) : "
                    + "obj = " + obj
                    + ", name = " + name + ", nameCtx = " + nameCtx
                    + ", env = " + env;

                LogUtil.debug("KDJE28504-D", new Object[] {message});
            }

            // casts
            Reference ref = (Reference) obj;

            //-----------------------------------------------------------
            // some temps to manipulate the information
            String conDefID = (String) ref.get(TERM_CONNECTION_DEFINITION_ID).getContent();

            // Assigned to the outer variable so the catch blocks can name the resource in their
            // logs; failures before this point log null.
            jndiNameStr = (String) ref.get(TERM_JNDI_NAME).getContent();

            String appName = (String) ref.get(TERM_APPLICATION_NAME).getContent();

            RefAddr rfa = ref.get(TERM_START_MODE);

            String startModeStr = null;

            // The startMode address is optional; when it is absent the string stays null.
            if (rfa != null) {
                startModeStr = (String) rfa.getContent();
            }

            // check if holding an appclient
            if (sw.getContainerType() == 1) {
            	// Rejected before any installer lookup; the outer catch logs the exception and
            	// rethrows it.
            	throw new ConfigurationException(MESSAGE_NO_APP_CLIENT);
            }

            // get installer

            ResourceInstallerImpl installer = (ResourceInstallerImpl) (sw.getResourceInstaller());


            // check the installer object
            if (installer == null) {
                if (LogUtil.LOG_DEBUG) {
                    LogUtil.debug(
                        "KDJE28505-D",
                        new Object[] {
                            "ConnectorObjectFactory.getObjectInstance(Object, String, Context, Hashtable) : "
                            + "Object = null (Because installer is null)"
                        }
                    );
                }

                // With no installer, the lookup yields null rather than an exception.
                return null;
            }

            Object cf = null;

            int startMode = START_MODE_MORMAL;
            // Example: "testMode" gives 1; "normal" or a missing address gives 0.
            if (startModeStr != null && TERM_TEST_MODE.equals(startModeStr)) {
                startMode = START_MODE_TEST;
            }

            // use installer to get connector resources
            ConnectorModuleContainer cmc = installer.getConnectorModuleContainer(
                                                       jndiNameStr, appName, startMode);

            // ask for mcf
            ManagedConnectionFactory mcf = null;

            // A null connection definition ID selects the container's default factory.
            if (conDefID == null) {
                // get the default mcf
                mcf = cmc.getManagedConnectionFactory();
            } else {
                mcf = cmc.getManagedConnectionFactory(conDefID);
            }

            ConnectorResourceFactory crf = null;
            ConnectionManager con = null;

            // Compatible mode passes the container's validate method to a new
            // ConnectionManagerImpl. Otherwise the manager comes from the pool's connector
            // resource factory, found under a ResourceSpec that also carries the connection
            // definition ID.
            if (CM_COMPATIBLEMODE_ENABLED) {
                Method testMethod = cmc.getValidateMethod();
                con = new ConnectionManagerImpl(jndiNameStr, appName, startMode, testMethod , mcf);
            } else {
                ResourceSpec spec = new ResourceSpec(
                    jndiNameStr, 3, appName, startMode, conDefID);

                //connection manager
                String lookupName = (String) env.get(ENV_LOOKUP_NAME);
                // Falls back to the name passed to this method, which may itself be null.
                if (lookupName == null) {
                    lookupName = name;
                }

                com.elbelio.software.ejb.cm.ResourcePool resPool = ResourcePoolManager.getResourcePoolManager().getResourcePool(spec);
                // A missing pool is reported as a configuration error naming the JNDI name.
                if (resPool == null) {
                    throw new ConfigurationException(MESSAGE_FAILED_CREATE_INSTANCE + jndiNameStr);
                }
                crf = (ConnectorResourceFactory)(resPool.getResourceFactory());

                con = crf.getConnectionManager(jndiNameStr, lookupName);
            }

            // create the CF
            try {
                if (LogUtil.LOG_INFORMATION) {
                    String args = "ManagedConnectionFactory.createConnectionFactory(ConnectionManagerImpl) : "
                                  + "con = " + con + " (at ConnectorObjectFactory.getObjectInstance)";

                    LogUtil.information(
                        "KDJE28502-I",
                        new Object[] {args}
                    );
                }

                // Final copies for the anonymous privileged action.
                final ManagedConnectionFactory mcf2 = mcf;
                final ConnectionManager con2 = con;
                try {
                    // createConnectionFactory runs with this class's privileges. Its
                    // ResourceException arrives wrapped in PrivilegedActionException and is
                    // unwrapped below, while runtime exceptions propagate unwrapped.
                    cf = AccessController.doPrivileged(
                        new PrivilegedExceptionAction() {
                            public Object run() throws ResourceException {
                                return (Object)(mcf2.createConnectionFactory(con2));
                            }
                        }
                    );
                } catch (PrivilegedActionException e2) {
                    // throw ResourceException
                    throw ((ResourceException)(e2.getException()));
                } finally {
                    // Runs whether creation succeeded or failed, and only on the pool path, where
                    // crf was set.
                    if (crf != null){
                        crf.afterCreateConnectionFactory();
                    }
                }

                if (LogUtil.LOG_INFORMATION) {
                    String info = "ManagedConnectionFactory.createConnectionFactory(ConnectionManagerImpl) : "
                                  + "cf = " + cf + " (at ConnectorObjectFactory.getObjectInstance)";

                    LogUtil.information("KDJE28503-I", new Object[] {info});
                }
            } catch (ResourceException e) {
                // Both the exception and any linked exception are traced, then replaced by a
                // ConfigurationException whose message names the resource, the cause and the
                // linked exception, such as "...: eis/Orders (cause = ..., linkedException = null
                // )".
                ExceptionLog.putCatchTrace(
                    "ResourceException",
                    e,
                    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorObjectFactory.getObjectInstance",
                    "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorObjectFactory.java",
                    233
                );

                String linkedExceptionStr = null;
                Exception e2 = e.getLinkedException();

                if (e2 != null) {

                    ExceptionLog.putCatchTrace(
                        "Exception",
                        e2,
                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorObjectFactory.getObjectInstance",
                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorObjectFactory.java",
                        237
                    );

                    linkedExceptionStr = String.valueOf(e2);
                }

                if (LogUtil.LOG_ERROR) {
                    String e3 = String.valueOf(e);
                    LogUtil.error(
                        "KDJE28605-E",
                        new Object[] {TERM_CLASS_NAME, e3, jndiNameStr, linkedExceptionStr}
                    );
                }

                StringBuffer msgBuf = new StringBuffer(MESSAGE_FAILED_CREATE_INSTANCE);
                msgBuf.append(jndiNameStr);
                msgBuf.append(" (cause = ");
                msgBuf.append(e);
                msgBuf.append(", linkedException = ");
                msgBuf.append(e2);
                msgBuf.append(" )");

                throw new ConfigurationException(msgBuf.toString());
            }

            // a null cf is reported as a configuration error
            if (cf == null) {
                throw new ConfigurationException(MESSAGE_FAILED_CREATE_INSTANCE + jndiNameStr);
            }

            if (LogUtil.LOG_DEBUG) {
                String message =
                    "ConnectorObjectFactory.getObjectInstance(Object, String, Context, Hashtable) : "
                    + "Object = " + cf;

                LogUtil.debug("KDJE28505-D", new Object[] {message});
            }

            // return cf
            return cf;

        } catch (Exception e) {
            // Every exception, including the ConfigurationExceptions thrown above, is traced,
            // logged and rethrown unchanged here, so a failed creation is logged both by the inner
            // handler and by this one.
            ExceptionLog.putCatchTrace(
                "Exception",
                e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorObjectFactory.getObjectInstance",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorObjectFactory.java",
                265
            );

            if (LogUtil.LOG_ERROR) {
                String e2 = String.valueOf(e);
                LogUtil.error("KDJE28594-E", new Object[] {TERM_CLASS_NAME, e2, jndiNameStr});
            }

            throw e;

        } catch (Error e) {
            // Errors are traced, logged and rethrown the same way.
            ExceptionLog.putCatchTrace(
                "Error",
                e,
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorObjectFactory.getObjectInstance",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorObjectFactory.java",
                273
            );

            if (LogUtil.LOG_ERROR) {
                String e2 = String.valueOf(e);
                LogUtil.error("KDJE28594-E", new Object[] {TERM_CLASS_NAME, e2, jndiNameStr});
            }

            throw e;
        }
    }
}
