/*
 * Performs one-time setup for an EJB client process: checks client properties, initializes
 * loggers, may register a shutdown hook that writes an end flag file, starts PRF when enabled,
 * starts the user loggers and, when asked, creates the CORBA ORB and the transaction manager. A
 * single instance exists only when ejbserver.client.clientside is "true", the default; otherwise
 * getInstance returns null and the static initialize does nothing. ejbClientInitialize checks
 * bAlreadyInitialized again under the class lock, so concurrent first calls do the work only once.
 * getORB succeeds only after a call that initialized the ORB.
 */
package com.elbelio.software.ejb.ejbclient;

import com.elbelio.software.ejb.application.userlog.CJLogManager;
import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.ejb.EJBCommonLogger;
import com.elbelio.software.ejb.jta.distributedtx.J2EETMLog;
import com.elbelio.software.ejb.jta.distributedtx.J2EETMMessage;
import com.elbelio.software.ejb.logger.EJBClientLoggerProperty;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.logger.client.EJBClientProperty;
import com.elbelio.software.ejb.logger.client.LogDirectoryController;
import com.elbelio.software.ejb.rmi.ORBModifier;
import com.elbelio.software.ejb.server.CTMChecker;
import com.elbelio.software.ejb.server.ConsoleSupport;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

import org.omg.CORBA.ORB;

public final class EJBClientInitializer {
    /**
     * If the property is missing it defaults to "true"; the comparison is case-sensitive, so any
     * other value, such as "TRUE", makes CLIENTSIDE false.
     */
    private static final String NAME_SERVERSIDE =
        "ejbserver.client.clientside";
    private static final String VALUE_SERVERSIDE = "true";

    // For System Property
    static final boolean CLIENTSIDE =
        System.getProperty(NAME_SERVERSIDE, VALUE_SERVERSIDE).equals("true");

    /**
     * Boolean.getBoolean is true only when the property equals "true" ignoring case; if it is
     * absent, transactions are disabled.
     */
    private static final String NAME_TRANSACTION_ENABLED =
        "ejbserver.client.transaction.enabled";
    // For System Property
    static final boolean TRANSACTION_ENABLED =
        Boolean.getBoolean(NAME_TRANSACTION_ENABLED);

    /**
     * These follow the OMG PortableInterceptor convention: the ORB reads the initializer class
     * name from the text after the ORBInitializerClass prefix, so the value "1" set in
     * initializeORB only marks the property as present.
     */
    private static final String
        EJB_INTERCEPTOR_PROP_NAME = "org.omg.PortableInterceptor.ORBInitializerClass.com.elbelio.software.ejb.server.interceptor.EJBClientInterceptorInit";
    private static final String
        JTA_INTERCEPTOR_PROP_NAME = "org.omg.PortableInterceptor.ORBInitializerClass.com.elbelio.software.ejb.jta.distributedtx.interceptor.EJBClientInterceptorLoader";

    // JTA /////////////////////////////////////////////////////////////////////
    private static final String JTA_ORB_INITIALIZER_CLASS =
        "com.elbelio.software.ejb.jta.distributedtx.interceptor.EJBClientInterceptorLoader";
    /**
     * Loaded only to check that it exists before transaction interceptors are enabled.
     */
    private static final String OTS_ORB_INITIALIZER_CLASS =
        "COM.Hitachi.software.TPBroker.otsinprocess.XARInit";
    private static final String TM_INITIALIZER_CLASS =
        "com.elbelio.software.ejb.jta.distributedtx.EJBClientTMInitializer";
    private static final String TM_INITIALIZER_METHOD =
        "initialize";
    /**
     * The reflective lookup needs a public static initialize(ORB), because it is invoked with a
     * null target.
     */
    private static final Class[] TM_INITIALIZER_METHOD_PARAMS =
        new Class[] { ORB.class };
    // JTA /////////////////////////////////////////////////////////////////////

    private static EJBClientInitializer instance;
    private boolean bAlreadyInitialized = false;
    private ORB orb;

    static{
        if(CLIENTSIDE){
            instance = new EJBClientInitializer();
        }else{
            instance = null;
        }
    }

    public static void initialize() throws InitializeFailedException{
        if(instance != null)
            instance.ejbClientInitialize();
    }

    public static EJBClientInitializer getInstance(){
        return instance;
    }

    private EJBClientInitializer(){
    }

    /**
     * Always asks for an ORB; if an earlier call already ran with initOrb false, this does nothing
     * and the ORB stays null.
     */
    public void ejbClientInitialize() throws InitializeFailedException{
        ejbClientInitialize(true, null);
    }

    /**
     * consoleName may be null, in which case the console streams are left alone.
     */
    public void ejbClientInitialize(boolean initOrb, String consoleName) throws InitializeFailedException {
        if(! bAlreadyInitialized){
            synchronized(EJBClientInitializer.class){
                if(! bAlreadyInitialized){
                    // Client Property Check
                    EJBClientProperty.checkProperties();

                    // for Logger
                    EJBClientLoggerProperty.initProperties();

                    // Create the client end flag file at shutdown.
                    if (! EJBClientLoggerProperty.isSubDirShareMode()) {
                        // The hook swallows IOException so a failed flag file does not disturb
                        // shutdown; it is added only when sub-directory share mode is off.
                        Thread subDirOpHook = new Thread(
                            new Runnable() {
                                public void run() {
                                    try {
                                        LogDirectoryController.createClientEndFlagFile();
                                    } catch (IOException ioe) {
                                    }
                                }
                            });
                        Runtime.getRuntime().addShutdownHook(subDirOpHook);
                    }

                    // initialize CPRF, if needed
                    if (CprfWrapper.PRF_ENABLED) {
                        startPRF();
                    }

                    // The console streams are switched only around user-logger startup and reset
                    // right afterwards.
                    if (consoleName != null) {
                        ConsoleSupport.setConsoleStreams(consoleName);
                    }
                    // for User Logger
                    userLogInitialize();

                    if (consoleName != null) {
                        ConsoleSupport.resetConsoleStreams();
                    }

                    // if ORB exists, initialize ORB
                    if (initOrb) {
                        // CTMの環境設定チェック
                        CTMChecker.getInstance().checkCTMClient();

                        // The CTM check runs before the ORB is created, and the ORB is stored
                        // before the transaction manager is initialized with it.
                        this.orb = initializeORB();

                        if(TRANSACTION_ENABLED){
                            // JTA
                            initializeTransactionManager(orb);
                        }
                    }

                    // The flag is set last, so an exception in any earlier step leaves it false
                    // and the next call repeats all steps, including adding another shutdown hook.
                    bAlreadyInitialized = true;
                }
            }
        }
    }

    /**
     * Also throws after initialization when that initialization skipped the ORB, such as when the
     * launcher found Prirelia rank 10.
     */
    public ORB getORB() {
        if (orb == null) {
            throw new IllegalStateException(
                "getORB() cannot be called before ejbClientInitialize().");
        }
        return orb;
    }


    // for User Logger
    private static void userLogInitialize(){
        // get Logger Object
        Logger logger = EJBLog.getInstance("Message");

        // set com.elbelio.software.ejb.logger.Logger
        CJLogManager.initLoggers(logger,
                                 EJBLog.getInstance("Error"),
                                 EJBLog.getInstance("Exception"));

        // start User Logger
        CJLogManager.startLoggers();
   }

    /**
     * A nonzero return code from opening the PRF service is only logged, as a message warning when
     * warnings are enabled and otherwise to the maintenance log, and startup continues.
     */
    private void startPRF() {
        String procname = System.getProperty(
            "ejbserver.server.prf.processName", "EJBClient");

        int rc = CprfWrapper.openService(procname);
        if (rc != 0) {
            if (LogOutput.onMessageWarning()) {
                LogOutput.messageLogWarning("KDJE51008-W", new String[] {
                    String.valueOf(rc) });
            } else {
                LogOutput.maintenanceLogError("KDJE91004-W", new String[] {
                    String.valueOf(rc) });
            }
        }
    }

    /**
     * Copies only the initial host and port from the system properties, then adds interceptor
     * registrations for PRF and transactions. The transaction classes are verified before
     * ORB.init, so a missing class fails with KDJE31026 before any ORB exists.
     */
    private ORB initializeORB() throws InitializeFailedException{
        Properties props = new Properties();

        // Property setting.
        String key = null;
        if(null != (key = System.getProperty("org.omg.CORBA.ORBInitialHost"))){
            props.setProperty("org.omg.CORBA.ORBInitialHost",
                              key);
        }
        if(null != (key = System.getProperty("org.omg.CORBA.ORBInitialPort"))){
            props.setProperty("org.omg.CORBA.ORBInitialPort",
                              key);
        }
        if(CprfWrapper.PRF_ENABLED){ // PRF integration
            props.setProperty(EJB_INTERCEPTOR_PROP_NAME, "1");
        }
        if(TRANSACTION_ENABLED){ // JTA
            verifyTMInterceptorClassLoading();
            props.setProperty(JTA_INTERCEPTOR_PROP_NAME, "1");
        }

        // Generate a ORB instance
        ORB orb = null;
        try{
            // The cast selects the String[], Properties overload of ORB.init; any failure becomes
            // InitializeFailedException with the KDJE51010 text and the original cause.
            orb = ORB.init((String[]) null,props);
        }catch(Exception e){
            ExceptionLog.putCatchTrace("Exception", e,
                                       "com.elbelio.software.ejb.ejbclient.EJBClientInitializer.initializeORB",
                                       "com/elbelio/software/ejb/ejbclient/EJBClientInitializer.java", 365);
            String errMsg = EJBCommonLogger.KDJE51010();
            throw new InitializeFailedException(errMsg, e);
        }
        // Set timeout settings to ORB.
        ORBModifier.setRequestTimeout(orb);

        return orb;
    }


    // initialize TM
    private void initializeTransactionManager(ORB orb)
        throws InitializeFailedException{
        // Both branches report KDJE31025: an InvocationTargetException reports the exception
        // thrown inside initialize, while anything else (class or method not found, access
        // failure) reports the reflection exception itself.
        try{
            Class imc = Class.forName(TM_INITIALIZER_CLASS);
            Method id = imc.getMethod(TM_INITIALIZER_METHOD,
                                      TM_INITIALIZER_METHOD_PARAMS);
            id.invoke(null, new Object[]{orb});
        }catch(InvocationTargetException e){
            ExceptionLog.putCatchTrace("InvocationTargetException", e,
                                       "com.elbelio.software.ejb.ejbclient.EJBClientInitializer.initializeTransactionManager",
                                       "com/elbelio/software/ejb/ejbclient/EJBClientInitializer.java", 396);
            J2EETMLog.putMessage(0,
                                 J2EETMMessage.KDJE31025,
                                 e.getCause().toString());
            throw new InitializeFailedException(
                J2EETMLog.getMsg(J2EETMMessage.KDJE31025,
                                 e.getCause().toString()), e.getCause());
        }catch(Exception e){
            ExceptionLog.putCatchTrace("Exception", e,
                                       "com.elbelio.software.ejb.ejbclient.EJBClientInitializer.initializeTransactionManager",
                                       "com/elbelio/software/ejb/ejbclient/EJBClientInitializer.java", 400);
            J2EETMLog.putMessage(0,
                                 J2EETMMessage.KDJE31025, e.toString());
            throw new InitializeFailedException(
                J2EETMLog.getMsg(J2EETMMessage.KDJE31025, e.toString()), e);
        }
    }

    // verify class-loading of TM Interceptor
    private void verifyTMInterceptorClassLoading()
        throws InitializeFailedException{

        // The first class that fails to load stops the check; the thrown exception has the
        // KDJE31026 text but no chained cause.
        try{
            Class.forName(JTA_ORB_INITIALIZER_CLASS);
            Class.forName(OTS_ORB_INITIALIZER_CLASS);
        }catch(ClassNotFoundException e){
            ExceptionLog.putCatchTrace("ClassNotFoundException", e,
                                       "com.elbelio.software.ejb.ejbclient.EJBClientInitializer.verifyTMInterceptorClassLoading",
                                       "com/elbelio/software/ejb/ejbclient/EJBClientInitializer.java", 425);
            J2EETMLog.putMessage(0,
                                 J2EETMMessage.KDJE31026, e.toString());
            throw new InitializeFailedException(
                J2EETMLog.getMsg(J2EETMMessage.KDJE31026, e.toString()));
        }
    }
}
