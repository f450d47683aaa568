package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.LWLoggerImpl;
import com.elbelio.software.ejb.logger.Logger;

/**
 * J2EEModuleContainer is a module abstract container.
 * <p>
 * J2EEModuleContainer abstracts module container.<br>
 * This class is the parent of the module container. The module container must 
 * be extended this class and defined behavior of the container.
 * </p>
 */
public abstract class J2EEModuleContainer {
    // directive for debugging
    
    /**
     * The property name to enable debug mode.
     * <p>
     * If this value is set to 'true', J2EEModuleContainer prints out 
     * all logs to standard output/error.
     * </p>
     */
    public final static String      KEY_DEBUGENABLED
                                        = "ejbserver.modulecontainer.debug.enabled";

    /**
     *  If DEBUG is enabled, the all logs print on standard output/error.
     */
    public final static boolean DEBUG;

    /**
     * If this value is true, error level log can output.
     */
    public final static boolean LOG_ERROR;

    /**
     * If this value is true, warning level log can output.
     */
    public final static boolean LOG_WARNING;

    /**
     * If this value is true, information level log can output.
     */
    public final static boolean LOG_INFORMATION;

    /**
     * If this value is true, debug level log can output.
     * <br>
     * See {@link com.elbelio.software.ejb.logger.LWLoggerImpl#isDebugEnabled()}.
     */
    public final static boolean LOG_DEBUG;

    /**
     * The property name to enable XA resources for J2EE deployment.
     */
    public final static String      KEY_COMPLEXTRANSACTION
                                        = "ejbserver.deploy.j2ee.xaresource.enabled";
    
    static {
        // The debug switch is read once at class load; changing the system property afterwards has
        // no effect on DEBUG or on the LOG_ flags.
        boolean debugenabled;
        try {
            // Only the exact lowercase string "true" turns debug on; "TRUE" or "yes" leave it off,
            // and an absent property falls back to "false".
            debugenabled
                = System.getProperty(J2EEModuleContainer.KEY_DEBUGENABLED, "false").equals("true");
        }
        catch (Throwable ignore) {
            // If the property cannot be read, for example because a security manager refuses
            // access, debug mode stays off and class loading continues.
            debugenabled = false;
        }
        DEBUG = debugenabled;

        boolean errorenabled;
        boolean warningenabled;
        boolean informationenabled;
        boolean debuglogenabled;
        // In debug mode every level is reported as enabled, because every log call goes to the
        // console instead of through the logger.
        if (DEBUG) {
            errorenabled = warningenabled = informationenabled = debuglogenabled = true;
        }
        else {
            try {
                // The four levels below are read from the logger registered as "Error". A null
                // logger leaves every level disabled.
                Logger lw = EJBLog.getInstance("Error");
                errorenabled
                    = null != lw && lw instanceof Logger ? ((Logger) lw).isErrorEnabled() : false;
                warningenabled
                    = null != lw && lw instanceof Logger ? ((Logger) lw).isWarningEnabled() : false;
                informationenabled
                    = null != lw && lw instanceof Logger ? ((Logger) lw).isInformationEnabled() : false;
                // Debug level is reported only by LWLoggerImpl. Any other Logger implementation
                // leaves LOG_DEBUG false even when its other levels are on.
                debuglogenabled
                    = null != lw && lw instanceof LWLoggerImpl ? ((LWLoggerImpl) lw).isDebugEnabled() : false;
            }
            catch (Throwable ignore) {
                // Any failure while querying the logger disables every level, so the final fields
                // are still assigned exactly once.
                errorenabled = false;
                warningenabled = false;
                informationenabled = false;
                debuglogenabled = false;
            }
        }
        LOG_ERROR = errorenabled;
        LOG_WARNING = warningenabled;
        LOG_INFORMATION = informationenabled;
        LOG_DEBUG = debuglogenabled;
    }

    /**
     * Writes a message. In debug mode it goes to standard output; otherwise it is passed to
     * MessageLogger with level 1. A null args array prints no arguments.
     */
    public final static void logMessage(String id, String message, Object[] args) {
        if (DEBUG) {
            // Locking on the class keeps the id, the message and each argument on a single line
            // when several threads log at once.
            synchronized (J2EEModuleContainer.class) {
                System.out.print(id + " " + message);
                if (null != args) {
                    for (int i = 0; i < args.length; i++) {
                        System.out.print("; " + args[i]);
                    }
                }
                // The text goes to standard output but the line break goes to standard error, so
                // in debug mode the two streams can interleave unevenly.
                System.err.println("");
            }
        }
        else {
            MessageLogger.log(1L, id, message, args);
        }
    }

    /**
     * Logs an unexpected throwable.
     * 
     * @param exception
     *          an occurs unexpected situation
     */
    public final static void logThrowable(Throwable exception) {
        // In debug mode the trace goes to standard error; otherwise it is written through
        // ExceptionLog. A null exception fails in either branch.
        if (DEBUG) {
            synchronized (J2EEModuleContainer.class) {
                exception.printStackTrace();
            }
        }
        else {
            ExceptionLog.putStackTraceLog(exception);
        }
    }

    /**
     * Error level maps to ErrorLogger level 1. In debug mode the whole line goes to standard
     * error.
     */
    public final static void logError(String id, String message, Object[] args) {
        if (DEBUG) {
            synchronized (J2EEModuleContainer.class) {
                System.err.print(id + " " + message);
                if (null != args) {
                    for (int i = 0; i < args.length; i++) {
                        System.err.print("; " + args[i]);
                    }
                }
                System.err.println("");
            }
        }
        else {
            ErrorLogger.log(1L, id, message, args);
        }
    }

    /**
     * Warning level maps to ErrorLogger level 2 and prints to standard error in debug mode.
     */
    public final static void logWarning(String id, String message, Object[] args) {
        if (DEBUG) {
            synchronized (J2EEModuleContainer.class) {
                System.err.print(id + " " + message);
                if (null != args) {
                    for (int i = 0; i < args.length; i++) {
                        System.err.print("; " + args[i]);
                    }
                }
                System.err.println("");
            }
        }
        else {
            ErrorLogger.log(2L, id, message, args);
        }
    }
    
    /**
     * Information level maps to ErrorLogger level 4 and prints to standard output in debug mode.
     */
    public final static void logInformation(String id, String message, Object[] args) {
        if (DEBUG) {
            synchronized (J2EEModuleContainer.class) {
                System.out.print(id + " " + message);
                if (null != args) {
                    for (int i = 0; i < args.length; i++) {
                        System.out.print("; " + args[i]);
                    }
                }
                System.out.println("");
            }
        }
        else {
            ErrorLogger.log(4L, id, message, args);
        }
    }

    /**
     * Debug level maps to ErrorLogger level 128 and prints to standard output in debug mode.
     */
    public final static void logDebug(String id, String message, Object[] args) {
        if (DEBUG) {
            synchronized (J2EEModuleContainer.class) {
                System.out.print(id + " " + message);
                if (null != args) {
                    for (int i = 0; i < args.length; i++) {
                        System.out.print("; " + args[i]);
                    }
                }
                System.out.println("");
            }
        }
        else {
            ErrorLogger.log(128L, id, message, args);
        }
    }



    /**
     * This counter is shared by all subclasses and is never reset. Each container takes the next
     * value, so the first container gets index 0.
     */
    private static int nextModuleIndex = 0;
    private       boolean deployed     = false;
    private       boolean started      = false;
    private       ClassLoader moduleLoader;
    private final String  moduleName;
    private final int   moduleIndex;

    /**
     * J2EEModuleContainer constractor set up a module class loader.
     * 
     * @param moduleLoader
     *      a class loader for the module
     * @param moduleName
     *      a module name on which this container deployes.
     */
    protected J2EEModuleContainer(ClassLoader moduleLoader, String moduleName) {
        this.moduleLoader = moduleLoader;
        this.moduleName = moduleName;
        // The post-increment is not synchronized, so containers built concurrently could receive
        // the same index.
        this.moduleIndex = nextModuleIndex++;
    }

    public final ClassLoader getModuleClassLoader() {
        return this.moduleLoader;
    }

    public final String getModuleName() {
        return this.moduleName;
    }

    /**
     * The loader is replaced only when the current loader is already an ApplicationClassLoader;
     * otherwise the call is silently ignored.
     */
    public final void setModuleClassLoader(ApplicationClassLoader loader) {
        if (this.moduleLoader instanceof ApplicationClassLoader) {
            this.moduleLoader = loader;
        }
    }

    public final int getModuleIndex() {
        return this.moduleIndex;
    }

    protected final void deployed() {
        this.deployed = true;
    }
    
    protected final void started() {
        this.started = true;
    }

    protected final void stopped() {
        this.started = false;
    }

    protected final void undeployed() {
        this.deployed = false;
    }

    public final boolean isDeployed() {
        return this.deployed;
    }

    public final boolean isStarted() {
        return this.started;
    }

    /**
     * Stopped and undeployed are simple negations of the flags, so a container that was never
     * started already counts as stopped.
     */
    public final boolean isStopped() {
        return !this.started;
    }

    public final boolean isUndeployed() {
        return !this.deployed;
    }

    /**
     * J2EEModuleContainer deploy a application module.
     * 
     * @param environment
     *      set-up parameters for the module deployment.
     * @exception LocalDeploymentException
     *      an exception occurs in this container
     */
    public abstract void deployModule(J2EEModuleDeploymentContext environment)
        throws LocalDeploymentException;

    /**
     * Start the module.
     * 
     * @param environment
     *      set-up parameters for the module
     * @exception LocalDeploymentException
     *      an exception occurs in this container
     */
    public abstract void startModule(J2EEModuleDeploymentContext environment)
        throws LocalDeploymentException;

    /**
     * Stops the running module. 
     * 
     * @param environment
     *      set-up parameters for the module
     * @exception LocalDeploymentException
     *      an exception occurs in this container
     */
    public abstract void stopModule(J2EEModuleDeploymentContext environment)
        throws LocalDeploymentException;

    /**
     * Release the resources, which are allocated by {@link #deployModule}, 
     * for the module.
     * 
     * @param environment
     *      set-up parameters for the module
     * @exception LocalDeploymentException
     *      an exception occurs in this container
     */
    public abstract void undeployModule(J2EEModuleDeploymentContext environment)
        throws LocalDeploymentException;

    /**
     * Recover the module.
     * 
     * @param environment
     *      set-up parameters for the module
     * @exception LocalDeploymentException
     *      an exception occurs in this container
     */
    public abstract void recoverModule(J2EEModuleDeploymentContext environment)
        throws LocalDeploymentException;
}
