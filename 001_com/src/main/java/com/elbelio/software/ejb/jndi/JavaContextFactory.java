/*
 * Resolves the root naming context of the java namespace from the component context of the current
 * invocation. getInitialContext caches the server Switch and its InvocationManager in static
 * fields and peeks the current J2EEContext. It turns that context into a root path in one of three
 * ways: an explicit root name, which may instead create or remove that root; a path built from the
 * application, archive and component names; or "default" when no context is active. The path gets
 * the test-mode prefix when the context asks for it and is then looked up through
 * JNDIObjectManager. Any failure is logged once in the catch block before it is rethrown.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.tools.FileUtil;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;

import java.util.Hashtable;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

final public class JavaContextFactory implements InitialContextFactory {
    
    private static final String PREFIX = "JavaContextFactory: ";
    /**
     * Read once at class load; it forms the server segment of every built path.
     */
    private static final String SERVERNAME =
        System.getProperty("ejbserver.serverName");
    /**
     * Set on first use and shared by all instances, so later calls skip the Switch and invocation
     * manager lookups.
     */
    private static Switch switchReady = null;
    private static InvocationManager armReady = null;

    private JndiLogger mtLogger = JndiLog.maintenance();

    /*
     * The J2EE Context Information is to be handled by this method.
     */
    public Context getInitialContext(Hashtable environment)
                                    throws NamingException {

        try {
            String target;
            if (null == switchReady) {
                switchReady = Switch.getSwitch();
            }

            if (null == armReady) {
                armReady = switchReady.getInvocationManager();
            }

            J2EEContext j2eecontext;
            // The context of the component now being invoked; null sends the lookup to the default
            // root.
            j2eecontext = (J2EEContext) armReady.peek();

            if (null != j2eecontext) {
                int test_mode = j2eecontext.isTesting;

                // An explicit root name takes priority over the application, archive and component
                // names.
                if (null != j2eecontext.nameContext.rootName) {

                    target = j2eecontext.nameContext.rootName;
                    // Only the value 1 turns test mode on; any other value leaves the name as
                    // given.
                    if (test_mode == 1) {
                        target =
                                JndiTestMode.testmodeChangeString(target);
                    }

                    // operation 0 creates the root context, 1 removes it
                    if (0 == j2eecontext.operation) {
                        if (mtLogger.onInformation()) {
                            mtLogger.information("KDJE27017-I", "Create",
                                    target);
                        }
                        // Create and remove return at once, so no lookup and no missing-root check
                        // follow them.
                        return JNDIObjectManager.getJavaNamespace()
                                                            .createRootContext(target);
                    } else if (1 == j2eecontext.operation) {
                        if (mtLogger.onInformation()) {
                            mtLogger.information("KDJE27017-I", "Remove",
                                    target);
                        }
                        return JNDIObjectManager.getJavaNamespace()
                                                            .removeRootContext(target);
                    } else {
                        // Any other operation code only logs and falls through to the ordinary
                        // lookup of the explicit root.
                        if (mtLogger.onInformation()) {
                            mtLogger.information("KDJE27018-I", "EJB");
                        }
                    }
                } else {
                    // when the rootName is not specified in the InitContext()

                    String applicationnameContext =
                        (null != j2eecontext.nameContext.applicationName) ?
                            FileUtil.sanitize(j2eecontext.nameContext.applicationName) :
                            "";
                    String stringContext2 = "";
                    String stringContext;

                    // The assignments inside the conditions pick the component name: first an
                    // application client with its archive, then a servlet with its archive; when
                    // neither pair is complete the component segment is empty.
                    if (null != (stringContext =
                        j2eecontext.nameContext.clientName)
                            && null != (stringContext2 =
                        j2eecontext.nameContext.archiveName)) {
                        if (mtLogger.onInformation()) {
                            mtLogger.information("KDJE27018-I",
                                    "ApplicationClient");
                        }
                    } else if (null != (stringContext =
                        j2eecontext.nameContext.servletName)
                            && null != (stringContext2 =
                        j2eecontext.nameContext.archiveName)) {
                        if (mtLogger.onInformation()) {
                            mtLogger.information("KDJE27018-I",
                                    "WAR");
                        }
                    } else {
                        stringContext = "";
                        if (mtLogger.onInformation()) {
                            mtLogger.information("KDJE27018-I",
                                    "JSP or Servlet etc", stringContext);
                        }
                    }

                    // For example, an application name that sanitizes to "app", archive "app.war"
                    // and servlet "s" end the path in "APP_UNITS/app/app.war/s" after the fixed
                    // prefix, host and server name; with no names at all the tail is
                    // "APP_UNITS///".
                    target = "HITACHI_EJB/CLUSTER/" + Static.HOST
                             + "/" + SERVERNAME
                             + "/"
                             + "APP_UNITS"
                             + "/" + applicationnameContext
                             + "/" + stringContext2
                             + "/" + stringContext;

                    if (test_mode == 1) {
                        target =
                                JndiTestMode.testmodeChangeString(target);
                    }
                }
            } else {
                // without a J2EE context the default root is used
                target = "default";
            }

            if (mtLogger.onInformation()) {
                mtLogger.information("KDJE27017-I", "Lookup", target);
            }
            // Every path except create and remove ends here, and the root must already exist in
            // the java namespace.
            Context context = JNDIObjectManager.getJavaNamespace().getRootContext(target);
            if (null == context) {
                if (mtLogger.onInformation()) {
                    mtLogger.information("KDJE27019-E", target);
                }
                // Thrown inside the try, so it also passes through the catch below and is logged
                // before it reaches the caller.
                throw new ConfigurationException("Invalid Relative Path : " + target);
            } else {
                return context;
            }
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.jndi.JavaContextFactory.getInitialContext",
                    "com/elbelio/software/ejb/jndi/JavaContextFactory.java", 147);
            mtLogger.error("KDJE27102-E", t.toString());
            // Naming, runtime and error throwables keep their type; only other checked throwables
            // are wrapped, because the method may declare only NamingException.
            if (t instanceof NamingException) {
                throw (NamingException) t;
            } else if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else if (t instanceof Error) {
                throw (Error) t;
            } else {
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
    }
}
