/*
 * Keeps the registry of XA recovery factories and drives the OTS recovery manager obtained from
 * the ORB. The constructor reads the recovery settings from system properties and resolves
 * RecoveryXAResManager, and createRecoveryManager shares one instance. registerResource and
 * unregisterResource add and drop reference-counted factories in factoryHash, keyed by
 * ResourceSpec. recover() passes the factories present at that moment to initialize() and sets
 * isInitialize; after that, new registrations are deployed one at a time and removals are
 * undeployed. waitForCompletion() polls undeploy() once a second until every factory reports done
 * or its timeout passes, and getXAResource wraps a connection's XAResource with its registered
 * factory.
 */
package com.elbelio.software.ejb.jta.distributedtx;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResManager;
import com.elbelio.software.ejb.server.EJBServer;
import com.sun.enterprise.resource.ResourceSpec;
import java.util.HashMap;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.SystemException;

import static com.elbelio.software.ejb.jta.distributedtx.RecoveryMTrace.ON_INFORMATION;
import static com.elbelio.software.ejb.jta.distributedtx.RecoveryMTrace.putEntryMTrace;
import static com.elbelio.software.ejb.jta.distributedtx.RecoveryMTrace.putEventMTrace;
import static com.elbelio.software.ejb.jta.distributedtx.RecoveryMTrace.putRequestMTrace;
import static com.elbelio.software.ejb.jta.distributedtx.RecoveryMTrace.putReceiveMTrace;
import static com.elbelio.software.ejb.jta.distributedtx.RecoveryMTrace.putReturnMTrace;
import static com.elbelio.software.ejb.jta.distributedtx.RecoveryLog.putMessageLog;
import static com.elbelio.software.ejb.jta.distributedtx.RecoveryLog.putErrorLog;
import static com.elbelio.software.ejb.jta.distributedtx.RecoveryLog.format;
import static com.elbelio.software.ejb.logger.ExceptionLog.putCatchTrace;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResFactory;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.RecoveryIdentifier;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.jms.spi.xa.JMSXASession;
import javax.transaction.xa.XAResource;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.LoggerSetter;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.UnavailableException;
import com.elbelio.software.ejb.ext.util.CprfTracerImpl;
import com.elbelio.software.ejb.jta.TransactionLogger;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.OTSLogger;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import javax.jms.XAConnectionFactory;
import javax.resource.spi.ManagedConnectionFactory;
import javax.sql.XADataSource;
import java.util.Collection;
import java.util.Vector;

/**
 * After construction, the methods below read and change factoryHash, isInitialize and
 * isCalledWaitForCompletion only while holding this object's monitor, so a plain HashMap is enough
 * and a registration, removal, lookup, recovery start or completion wait cannot interleave
 * mid-step. The waits inside unregisterResource and waitForCompletion release that monitor for up
 * to one second at a time, and those are the only points where the other methods can run in
 * between.
 */
public class RecoveryManagerImpl implements RecoveryManager {

    /**
     * Copied once, when the class loads, from EJBServer, so a later change to the server flag is
     * not seen here. registerResource uses it to decide whether a factory whose deploy() reported
     * it unavailable is still stored. waitForCompletion uses it to decide which undeploy()
     * statuses are logged and remembered.
     */
    private static final boolean usePureJavaOTS = EJBServer.usePureJavaOTS;
    /**
     * The one shared instance handed out by createRecoveryManager. It stays null until a
     * constructor call succeeds, so a construction that throws is simply tried again on the next
     * call.
     */
    private static RecoveryManager rm = null;
    /**
     * Maps a ResourceSpec key to the RecoveryXAResFactory registered under it. registerResource
     * and unregisterResource build the key from the resource name plus a type-dependent code, and
     * getXAResource looks it up from the handle's own ResourceSpec, so both sides must produce
     * equal keys for a wrapper to get its factory. It holds at most one factory per key; repeated
     * registrations raise that factory's reference count instead of adding entries.
     */
    private HashMap factoryHash = new HashMap();
    /**
     * The recovery manager resolved from the ORB in the constructor. Construction throws rather
     * than leave it null, so the methods below call it without a null check.
     */
    private RecoveryXAResManager xarManager = null;
    /**
     * Port handed to initialize() in recover(). The constructor requires the property and accepts
     * any int from 0 up, for example 0 or 20001, and rejects -1 or non-numeric text.
     */
    private int otsPort;
    /**
     * Host handed to the three-argument initialize(). When neither host property is set it stays
     * null, and recover() then falls back to the two-argument form, which takes no host.
     */
    private String otsHost;
    /**
     * Seconds that unregisterResource waits for a busy resource before removing it anyway. 0, the
     * value when the property is absent or invalid, makes a busy removal fail at once. -1 is
     * stored together with isResourceDeleteInfinity and means wait without limit. A value such as
     * 30 is compared in milliseconds, as 30000.
     */
    private long resourceDeleteTimeOut = 0;
    /**
     * Seconds that waitForCompletion keeps polling before it gives up. -1, the default, goes with
     * isCompletionInfinity set and means no limit. 0 ends the wait after the first pass that
     * leaves any resource unfinished.
     */
    private long waitCompletionTimeOut = -1;
    /**
     * Paired with waitCompletionTimeOut. While it is true, the elapsed-time test in
     * waitForCompletion is skipped entirely, so the timeout value itself is never compared.
     */
    private boolean isCompletionInfinity = true;
    /**
     * While true, unregisterResource does not force a busy entry out on time. It keeps waiting one
     * second at a time until undeploy() lets the entry go, waitForCompletion starts, or a new
     * registration of the same key arrives.
     */
    private boolean isResourceDeleteInfinity = false;
    /**
     * Identity passed to xarManager.setServerId at the start of recover(). The constructor fills
     * it from the client name property on the client side, or from the server name property
     * otherwise, and throws when the chosen property is missing.
     */
    private String serverId = "";
    private final String PROPERTY_AUTO_RECOVERY = "ejbserver.distributedtx.recovery";
    private final String PROPERTY_OTS_PORT     = "ejbserver.distributedtx.recovery.port";
    /**
     * Fallback host property, read only when the recovery host property is not set.
     */
    private static final String PROPERTY_VBROKER_HOST  = "vbroker.se.iiop_tp.host";
    private static final String PROPERTY_OTS_HOST  = "ejbserver.distributedtx.recovery.host";
    private final String PROPERTY_MANUAL_RECOVERY = "com.sun.jts.CosTransactions.Configuration.MANUAL_RECOVERY";
    private final String PROPERTY_RECOVERY_TIMEOUT = "ejbserver.distributedtx.recovery.resource.deleteTimeout";
    private final String PROPERTY_TIMEOUT_OF_COMPLETION_CHECK_ON_STOPPING = "ejbserver.distributedtx.recovery.completionCheckOnStopping.timeout";
    private static final String PROPERTY_SERVER_NAME  = "ejbserver.serverName";
    private static final String PROPERTY_CLIENT_NAME = "ejbserver.client.transaction.clientName";
    /**
     * Whole-string pattern for the client name: between 1 and 128 characters drawn from the listed
     * class. An empty name, a name containing a space, or a name 129 characters long is rejected.
     */
    private static final String CLIENT_NAME_REGEXP = "[0-9a-zA-Z-_]{1,128}";
    /**
     * True unless the client-side property is set to something other than true. Boolean.valueOf
     * ignores case, so TRUE also counts as true, while yes or 1 make it false and select the
     * server name instead of the client name.
     */
    private static final boolean CLIENT_SIDE;
    static {
        CLIENT_SIDE = Boolean.valueOf(System.getProperty("ejbserver.client.clientside", "true")).booleanValue();
    }
    /**
     * Property that controls whether recover() attaches loggers to the recovery manager; its value
     * is read into otsSetLogWriter.
     */
    private final String OTS_SET_LOGWRITER = "ejbserver.distributedtx.recovery.ots.logEnabled";
    //property value
    private boolean openingRecovery = true;
    private boolean manualRecovery = true;
    /**
     * When true, recover() attaches loggers to xarManager before initialize(). Only the exact
     * value false turns it off.
     */
    private boolean otsSetLogWriter = true;
    /**
     * Set by waitForCompletion and not reset anywhere in this class. Once set, unregisterResource
     * stops calling undeploy() and removes a still-busy resource at once with a warning, instead
     * of waiting for its timeout or refusing.
     */
    private boolean isCalledWaitForCompletion = false;

    /**
     * Shared ResourceSpec for JMS handles, built by the first constructor call that reaches it.
     * getXAResource compares each handle's spec against it to find JMS sessions that carry their
     * own, more specific spec.
     */
    private static ResourceSpec jmsRS = null;
    /**
     * Turns true only after initialize() returns in recover(). Until then, registerResource stores
     * factories without deploy(), and unregisterResource and waitForCompletion skip undeploy().
     * Resources registered before recover() therefore reach the manager through initialize()'s
     * factory array instead of through deploy().
     */
    private boolean isInitialize = false; //The u-xa information initializing

    //resource-ref type
    private static final String typeJDBC = "JDBC"; //JDBC
    private static final String typeJCA  = "JCA";  //J2CA
    /**
     * Name part of the shared jmsRS key built in the constructor.
     */
    private static final String typeJMS  = "JMS";  //JMS

    /**
     * This constructor checks the input arguments.
     * Get the setting value from the system property.
     *
     * @param orb the orb to make be used by the distributed transaction.
     * @exception SecurityException
     *              If the JVM refuses access. 
     * @exception NullPointerException 
     *              If the property key is null.
     * @exception IllegalArgumentException
     *              If the specified key is null or empty string or the value 
     *              is not a numeric value for the port number. 
     * @exception IllegalStateException 
     *              If an InvalidName Exception occurs.
     * @exception SystemException 
     *              If a failure occurs in using the ORB (in resolve_initial_references).
     */

    public RecoveryManagerImpl(ORB orb) {

        // Properties are read in a fixed order before the ORB is used: the recovery flag, the
        // required port, the host, the manual recovery mode, the delete timeout, the completion
        // timeout, the required server or client name, and the log writer flag. A missing port or
        // name therefore throws IllegalArgumentException before a null orb is even checked.
        // Optional settings only log a warning and keep their field initializer.
        if ( ON_INFORMATION ) {putEntryMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",207);}

        // The initial value matters only if getProperty throws. A missing property returns null,
        // and the null check below then leaves openingRecovery at its field initializer, true.
        String recovery = "true";
        try{
            // get ejbserver.distributedtx.recovery 
            recovery = System.getProperty(PROPERTY_AUTO_RECOVERY);            
        }
        catch(SecurityException e){
            // The key is a fixed non-empty constant, so a SecurityException from a security
            // manager is the likely failure here. Like the other runtime failures below, it only
            // logs KDJE31801-W and falls back to true. An Error is logged and rethrown, so
            // construction stops.
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",217);
            putCatchTrace("SecurityException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 218);
	    String[] errMsg = {PROPERTY_AUTO_RECOVERY, "true"};
	    putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(NullPointerException e){
            // getProperty throws NullPointerException and IllegalArgumentException only for a null
            // or empty key. The key here is a fixed non-empty string, yet each case gets the same
            // warning-and-default handling.
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",230);
            putCatchTrace("NullPointerException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 231);
            String[] errMsg = {PROPERTY_AUTO_RECOVERY, "true"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(IllegalArgumentException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",242);
            putCatchTrace("IllegalArgumentException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 243);
            String[] errMsg = {PROPERTY_AUTO_RECOVERY, "true"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(RuntimeException e){
            // Catches runtime failures not matched by the three narrower clauses above. Java
            // requires those subclasses to be listed first, and each clause logs the same warning.
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",254);
            putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 255);
            String[] errMsg = {PROPERTY_AUTO_RECOVERY, "true"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(Error e){
            // An Error is not downgraded. It is traced, logged as fatal and rethrown, so no
            // instance is created and createRecoveryManager leaves rm null.
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",266);
            putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 267);
            String[] errMsg = {new String(e.toString())};
            putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", errMsg);
            throw e;
        }

        // Only the exact, case-sensitive strings false and true are accepted. A value such as
        // FALSE or off logs KDJE31803-W with the rejected value, and openingRecovery keeps its
        // default true.
        if ( recovery != null ) {
            if ( recovery.equals("false") ) {
                if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","recovery is " + recovery,282);}
                this.openingRecovery = false;
            }
            else if ( recovery.equals("true") ) {
                if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","recovery is " + recovery,290);}
                this.openingRecovery = true;
            }
            else {
                if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","recovery is " + recovery,297);}
                String[] errMsg = {PROPERTY_AUTO_RECOVERY, recovery, "true"};
                putMessageLog("KDJE31803-W", "The specified property value is invalid.({0}={1}) The default value {2} will be used.", errMsg);
            }
        }

        // Unlike the optional settings, the port is mandatory: every failure to read it is logged
        // as KDJE31800-E and rethrown, which ends construction.
        String port = null;
        try{
            port = System.getProperty(PROPERTY_OTS_PORT);
        }
        catch(SecurityException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",317);
            putCatchTrace("SecurityException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 318);
            String[] errMsg = {PROPERTY_OTS_PORT};
            putMessageLog("KDJE31800-E", "An attempt to obtain property {0} has failed.", errMsg);
            // Rethrown as is, so the caller sees the same SecurityException that getProperty
            // raised, after the KDJE31800-E message.
            throw e;
        }
        catch(NullPointerException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",328);
            putCatchTrace("NullPointerException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 329);
            String[] errMsg = {PROPERTY_OTS_PORT};
            putMessageLog("KDJE31800-E", "An attempt to obtain property {0} has failed.", errMsg);
            throw e;
        }
        catch(IllegalArgumentException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",339);
            putCatchTrace("IllegalArgumentException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 340);
            String[] errMsg = {PROPERTY_OTS_PORT};
            putMessageLog("KDJE31800-E", "An attempt to obtain property {0} has failed.", errMsg);
            throw e;
        }
        catch(RuntimeException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",350);
            putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 351);
            String[] errMsg = {PROPERTY_OTS_PORT};
            putMessageLog("KDJE31800-E", "An attempt to obtain property {0} has failed.", errMsg);
            throw e;
        }
        catch(Error e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",361);
            putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                     "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 362);
            String[] errMsg = {new String(e.toString())};
            putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", errMsg);
            throw e;
        }

        int otsport = 0;
        if ( port != null ) {
            // parseInt rejects text and values outside the int range, for example abc or
            // 3000000000. Either case becomes an IllegalArgumentException carrying the text of the
            // NumberFormatException.
            try {
                otsport = Integer.parseInt(port);
            } catch ( NumberFormatException e ) {
                if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","port is " + port,381);}
                putCatchTrace("NumberFormatException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 383);
                String[] errMsg = {PROPERTY_OTS_PORT, port};
                putMessageLog("KDJE31802-E", "The property value is invalid.({0}={1})", errMsg);
                throw new IllegalArgumentException(e.toString());
            }
            catch(RuntimeException e){
                putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",394);
                putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                              "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 395);
                String[] errMsg = {PROPERTY_OTS_PORT};
                putMessageLog("KDJE31800-E", "An attempt to obtain property {0} has failed.", errMsg);
                throw e;
            }
            catch(Error e){
                putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",405);
                putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                              "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 406);
                String[] errMsg = {new String(e.toString())};
                putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", errMsg);
                throw e;
            }

            // Zero passes this check and is kept; -1 or -20 is logged and rejected. No upper limit
            // is applied here, so 70000 is stored unchanged.
            if ( otsport < 0 ) {
                if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","port is " + otsport,420);}
                String[] errMsg = {PROPERTY_OTS_PORT, port};
                putMessageLog("KDJE31802-E", "The property value is invalid.({0}={1})", errMsg);
                // Logged first, then thrown with the same text built by RecoveryLog.format, so the
                // log entry and the exception message agree.
                throw new IllegalArgumentException(format("KDJE31802-E","The property value is invalid.({0}={1})",errMsg));
            }
        }
        else {
            // A null from getProperty means the property is absent. That is fatal for the port, so
            // the same message becomes the text of the IllegalArgumentException.
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",443);
            String[] errMsg = {PROPERTY_OTS_PORT};
            putMessageLog("KDJE31800-E", "An attempt to obtain property {0} has failed.", errMsg); 
            throw new IllegalArgumentException(format("KDJE31800-E","An attempt to obtain property {0} has failed.",errMsg));
        }

        if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","port is " + otsport,437);}
        this.otsPort = otsport;

        // get the OTS host, falling back to "vbroker.se.iiop_tp.host" when it is not set.
        try {
            // If both properties are absent, otsHost stays null, and recover() uses that to choose
            // the two-argument initialize().
            this.otsHost = System.getProperty(PROPERTY_OTS_HOST);
            if ( this.otsHost == null ) {
                this.otsHost = System.getProperty(PROPERTY_VBROKER_HOST);
            }
       }
        catch ( Throwable e ) {
            // A failure of any Throwable kind while reading the host, Error included, is only
            // logged. In that case otsHost is still null, because neither read completed with a
            // value, and construction continues.
            putCatchTrace("Throwable", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 463);
            String[] errMsg = {PROPERTY_OTS_HOST};
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",464);
            putMessageLog("KDJE31800-E", "An attempt to obtain property {0} has failed.", errMsg);
        }
       
        // get manual Recovery mode ("com.sun.jts.CosTransactions.Configuration.MANUAL_RECOVERY "  property) 
        String mode = "true";

        try{
            mode = System.getProperty(PROPERTY_MANUAL_RECOVERY);            
        } 
        catch(SecurityException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",477);
            putCatchTrace("SecurityException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 478);
            String[] errMsg = {PROPERTY_MANUAL_RECOVERY, "true"};
	    putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(NullPointerException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",489);
            putCatchTrace("NullPointerException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 490);
            String[] errMsg = {PROPERTY_MANUAL_RECOVERY, "true"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(IllegalArgumentException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",501);
            putCatchTrace("IllegalArgumentException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 502);
            String[] errMsg = {PROPERTY_MANUAL_RECOVERY, "true"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(RuntimeException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",513);
            putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 514);
            String[] errMsg = {PROPERTY_MANUAL_RECOVERY, "true"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(Error e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",525);
            putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 526);
            String[] errMsg = {new String(e.toString())};
            putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", errMsg);
            throw e;
        }

        if ( mode != null ) {
            if ( mode.equals("false") ) {
                if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","MANUAL_RECOVERY is " + mode,542);}
                this.manualRecovery = false;
            }
            else if ( mode.equals("true") ) {
                if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","MANUAL_RECOVERY is " + mode,551);}
                this.manualRecovery = true;
            }
            else {
                if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","MANUAL_RECOVERY is " + mode,560);}
            }
        }

        // As with the other optional settings, the initial string matters only if getProperty
        // throws. An absent property gives null, which skips parsing and leaves
        // resourceDeleteTimeOut at 0 and isResourceDeleteInfinity false, so busy resources are
        // refused removal at once.
        String deleteTimeOut = "0";

        try {
            deleteTimeOut = System.getProperty(PROPERTY_RECOVERY_TIMEOUT);
        } 
        catch(SecurityException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",572);
            putCatchTrace("SecurityException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 573);
            String[] errMsg = {PROPERTY_RECOVERY_TIMEOUT, "0"};
	    putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(NullPointerException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",584);
            putCatchTrace("NullPointerException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 585);
            String[] errMsg = {PROPERTY_RECOVERY_TIMEOUT, "0"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(IllegalArgumentException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",596);
            putCatchTrace("IllegalArgumentException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 597);
            String[] errMsg = {PROPERTY_RECOVERY_TIMEOUT, "0"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(RuntimeException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",608);
            putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 609);
            String[] errMsg = {PROPERTY_RECOVERY_TIMEOUT, "0"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(Error e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",620);
            putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 621);
            String[] errMsg = {new String(e.toString())};
            putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", errMsg);
            throw e;
        }

        if ( deleteTimeOut != null ) {

            try {
                // -1 selects an unlimited wait, and 0 or more is a number of seconds. Any other
                // negative number, for example -2, logs KDJE31803-W and keeps 0. Example: 45
                // stores 45 and clears the unlimited flag.
                int timeOut = Integer.parseInt(deleteTimeOut);
                if ( timeOut == -1 ) {
                    if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","deleteTimeout is " + timeOut,640);}
                    this.resourceDeleteTimeOut = timeOut;
                    // -1 is kept in resourceDeleteTimeOut as well. unregisterResource tests the
                    // unlimited flag first, so the value is not compared, and since it is not 0,
                    // busy removals wait instead of failing.
                    this.isResourceDeleteInfinity = true;
                }
                else if ( timeOut >= 0 && timeOut <= Integer.MAX_VALUE ) {
                    if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","deleteTimeout is " + timeOut,650);}
                    this.resourceDeleteTimeOut = timeOut;
                    this.isResourceDeleteInfinity = false;
                }
                else {
                    if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","deleteTimeout is " + timeOut,660);}
                    String[] errMsg = {PROPERTY_RECOVERY_TIMEOUT, deleteTimeOut, "0"};
                    putMessageLog("KDJE31803-W", "The specified property value is invalid.({0}={1}) The default value {2} will be used.", errMsg);
                }
            } catch ( NumberFormatException e ) {
                // Text that is not an int, such as 2.5 or 9999999999, only logs KDJE31803-W and
                // keeps the defaults, 0 and finite.
                if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","deleteTimeout is " + deleteTimeOut,677);}
                putCatchTrace("NumberFormatException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 679);
                String[] errMsg = {PROPERTY_RECOVERY_TIMEOUT, deleteTimeOut, "0"};
                putMessageLog("KDJE31803-W", "The specified property value is invalid.({0}={1}) The default value {2} will be used.", errMsg);
            }
            catch(RuntimeException e){
                putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",691);
                putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                              "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 692);
                String[] errMsg = {PROPERTY_RECOVERY_TIMEOUT, "0"};
                putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
            }
            catch(Error e){
                putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()", 703);
                putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                              "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 704);
                String[] errMsg = {new String(e.toString())};
                putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", errMsg);
                throw e;
            }
        }
        // Default text for the stop-time completion check. An absent property leaves
        // waitCompletionTimeOut at -1 with isCompletionInfinity true, so waitForCompletion waits
        // until every resource is done.
        String timeOut = "-1";

        try {
            timeOut = System.getProperty(PROPERTY_TIMEOUT_OF_COMPLETION_CHECK_ON_STOPPING);
        }
        catch(SecurityException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",723);
            putCatchTrace("SecurityException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 724);
            String[] errMsg = {PROPERTY_TIMEOUT_OF_COMPLETION_CHECK_ON_STOPPING, "-1"};
	    putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(NullPointerException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",735);
            putCatchTrace("NullPointerException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 736);
            String[] errMsg = {PROPERTY_TIMEOUT_OF_COMPLETION_CHECK_ON_STOPPING, "-1"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(IllegalArgumentException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",747);
            putCatchTrace("IllegalArgumentException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 748);
            String[] errMsg = {PROPERTY_TIMEOUT_OF_COMPLETION_CHECK_ON_STOPPING, "-1"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(RuntimeException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",759);
            putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 760);
            String[] errMsg = {PROPERTY_TIMEOUT_OF_COMPLETION_CHECK_ON_STOPPING, "-1"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(Error e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",771);
            putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 772);
            String[] errMsg = {new String(e.toString())};
            putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", errMsg);
            throw e;
        }

        if ( timeOut != null ) {

            try {
                // Parsed like the delete timeout: -1 means no limit, and 0 or more is seconds, so
                // 120 gives a two-minute limit. Another negative value logs the current field
                // value, -1 at this point, as the default being kept.
                int timeoutaddition = Integer.parseInt(timeOut);
                if ( timeoutaddition == -1 ) {
                    if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","completionTimeout is " + timeoutaddition,791);}
                    // As with the delete timeout, -1 is stored, but the paired flag keeps
                    // waitForCompletion from comparing elapsed time against it.
                    this.waitCompletionTimeOut = timeoutaddition;
                    this.isCompletionInfinity = true;
                }
                else if ( timeoutaddition >= 0 && timeoutaddition <= Integer.MAX_VALUE ) {
                    if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","completionTimeout is " + timeoutaddition,801);}
                    this.waitCompletionTimeOut = timeoutaddition;
                    this.isCompletionInfinity = false;
                }
                else {
                    if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","completionTimeout is " + timeoutaddition,811);}
                    String[] errMsg = {PROPERTY_TIMEOUT_OF_COMPLETION_CHECK_ON_STOPPING, timeOut, Long.toString(this.waitCompletionTimeOut)};
                    putMessageLog("KDJE31803-W", "The specified property value is invalid.({0}={1}) The default value {2} will be used.", errMsg);
                }
            } catch ( NumberFormatException e ) {
                // Unparsable text such as ten logs the warning with -1 as the default and leaves
                // the unlimited wait in place.
                if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","completionTimeout is " + timeOut,828);}
                putCatchTrace("NumberFormatException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 830);
                String[] errMsg = {PROPERTY_TIMEOUT_OF_COMPLETION_CHECK_ON_STOPPING, timeOut, "-1"};
                putMessageLog("KDJE31803-W", "The specified property value is invalid.({0}={1}) The default value {2} will be used.", errMsg);
            }
            catch(RuntimeException e){
                putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",842);
                putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                              "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 843);
                String[] errMsg = {PROPERTY_TIMEOUT_OF_COMPLETION_CHECK_ON_STOPPING, "-1"};
                putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
            }
            catch(Error e){
                putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",854);
                putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                              "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 855);
                String[] errMsg = {new String(e.toString())};
                putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", errMsg);
                throw e;
            }
            
        }
        // On the client side the name must also match CLIENT_NAME_REGEXP. On the server side any
        // non-null server name is accepted, including an empty one.
        if (CLIENT_SIDE)
        {
            this.serverId = System.getProperty(PROPERTY_CLIENT_NAME);
            if (this.serverId == null) {
                putMessageLog("KDJE31800-E", "An attempt to obtain property {0} has failed.",
                              new Object[] { PROPERTY_CLIENT_NAME });
                // A missing client name is fatal even though the side flag defaults to true, so
                // construction with default settings fails unless the client name property is set.
                throw new IllegalArgumentException(format("KDJE31800-E", "An attempt to obtain property {0} has failed.",
                                                          new Object[] { PROPERTY_CLIENT_NAME }));
            }
            else if (!this.serverId.matches(CLIENT_NAME_REGEXP)) {
                putMessageLog("KDJE31802-E", "The property value is invalid.({0}={1})",
                              new Object[] { PROPERTY_CLIENT_NAME, this.serverId });
                throw new IllegalArgumentException(format("KDJE31802-E", "The property value is invalid.({0}={1})",
                                                          new Object[] { PROPERTY_CLIENT_NAME, this.serverId }));
            }
        }
        else
        {
            // On the server side only presence is checked, and the name reaches setServerId in
            // recover() unchanged.
            this.serverId = System.getProperty(PROPERTY_SERVER_NAME);
            if (this.serverId == null) {
                putMessageLog("KDJE31800-E", "An attempt to obtain property {0} has failed.",
                              new Object[] { PROPERTY_SERVER_NAME });
                throw new IllegalArgumentException(format("KDJE31800-E", "An attempt to obtain property {0} has failed.",
                                                          new Object[] { PROPERTY_SERVER_NAME }));
            }
        }

        String setLogWriter = "true";
        try{
            setLogWriter = System.getProperty(OTS_SET_LOGWRITER);
        }
        catch(SecurityException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()", 895);
            putCatchTrace("SecurityException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                              "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 896);
            String[] errMsg = {OTS_SET_LOGWRITER, "true"};
	    putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(NullPointerException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()", 907);
            putCatchTrace("NullPointerException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                              "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 908);
            String[] errMsg = {OTS_SET_LOGWRITER, "true"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(IllegalArgumentException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()", 919);
            putCatchTrace("IllegalArgumentException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                              "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 920);
            String[] errMsg = {OTS_SET_LOGWRITER, "true"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(RuntimeException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()", 931);
            putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                              "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 932);
            String[] errMsg = {OTS_SET_LOGWRITER, "true"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(Error e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()", 943);
            putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                              "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 944);
            String[] errMsg = {new String(e.toString())};
            putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", errMsg);
            throw e;
        }

        // Only the exact strings false and true change the flag. Another value is traced and the
        // default true is kept, without the warning the other optional properties log.
        if ( setLogWriter != null ) {
            if ( setLogWriter.equals("false") ) {
                this.otsSetLogWriter = false;
            }
            else if ( setLogWriter.equals("true") ) {
                this.otsSetLogWriter = true;
            }
            else {
                if ( ON_INFORMATION ) {putReturnMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","value is ",965);}
            }
        }
        // The ORB is checked only now, so property errors above are reported first. A null orb is
        // treated as an internal error and raises IllegalStateException.
        if ( orb == null ) {
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",971);
            String[] errMsg = {"orb is null"};
            putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", errMsg);
            throw new IllegalStateException(format("KDJE11800-E","An internal error occurred.(error information={0})",errMsg));
        }
        
        // resolve the OTS Recovery Manager from the orb server
        try {
            if ( ON_INFORMATION ) {putRequestMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",987);}
            // The initial reference name must resolve through the ORB. An unknown name raises
            // InvalidName, which becomes IllegalStateException with the ORB call and the reason in
            // its text.
            this.xarManager = (RecoveryXAResManager) 
                               orb.resolve_initial_references("TPBrokerJavaOTS_HitachiEJB_RecoveryManager");
            if ( ON_INFORMATION ) {putReceiveMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",994);} 
            } 
        catch ( InvalidName e ) {
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",998);
            putCatchTrace("InvalidName", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 999);
            String[] errMsg = {"org.omg.CORBA.ORB.resolve_initial_references()", new String(e.toString())};
            putErrorLog("KDJE11801-E", "The {0} call failed.(reason={1})", errMsg);
            throw new IllegalStateException(format("KDJE11801-E","The {0} call failed.(reason={1})",errMsg));
        } 
        catch ( SystemException e ) { 
            // CORBA SystemException extends RuntimeException, so this clause has to come before
            // the general one. It logs the call-failure message with the ORB's reason and rethrows
            // the original exception.
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",1013);
            putCatchTrace("SystemException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1014);
            String[] errMsg = {"org.omg.CORBA.ORB.resolve_initial_references()", new String(e.toString())};
            putErrorLog("KDJE11801-E", "The {0} call failed.(reason={1})", errMsg);
            throw e;
        }
        catch(RuntimeException e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",1025);
            putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1026);
            String[] errMsg = {new String(e.toString())};
            putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", errMsg);
            // Other runtime failures, including a ClassCastException when the resolved object is
            // not a RecoveryXAResManager, are logged as internal errors and rethrown unchanged.
            throw e;
        }
        catch(Error e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",1036);
            putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1037);
            String[] errMsg = {new String(e.toString())};
            putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", errMsg);
            throw e;
        }

        // if not resolved, we throw an IllegalStateException  
        if ( this.xarManager == null ) {
            // A null reference from the ORB is treated as an internal error, so a constructed
            // instance always holds a manager.
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",1048);
            String[] errMsg = {"RecoveryXAResManager is null"};
            putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", errMsg);
            throw new IllegalStateException(format("KDJE11800-E","An internal error occurred.(error information={0})",errMsg));
        }

        // jmsRS is static and is built by the first constructor that reaches this point. If the
        // ResourceSpec constructor throws, the field stays null and a later construction tries
        // again.
        if ( jmsRS == null ) {
            try {
                if ( ON_INFORMATION ) {putRequestMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",1067);}
                jmsRS = new ResourceSpec(typeJMS, 2);
                if ( ON_INFORMATION ) {putReceiveMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",1073);}
            }
            catch(RuntimeException e){
                putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",1077);
                putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                              "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1078);
                String[] errMsg = {new String(e.toString())};
                putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", errMsg);
                throw e;
            }
            catch(Error e){
                putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",1088);
                putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                              "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1089);
                String[] errMsg = {new String(e.toString())};
                putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", errMsg);
                throw e;
            }
        }

        if ( ON_INFORMATION ) {putReturnMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",1101);}
    }


    /**
     * Synchronized on the class, so concurrent first calls construct at most one instance. The orb
     * argument is used only by the call that constructs the instance; later calls return the
     * existing one and ignore their argument. A constructor exception propagates and leaves rm
     * null.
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

        // Every caller shares the returned instance, so its registry and flags are common to all
        // users of this class within its class loader.
        return rm;
    }


    public XAResource getXAResource(ResourceHandle resourceHandle) {

        // Builds the XAResource for one connection. It checks the handle, works out the
        // ResourceSpec the handle was registered under, fetches the handle's XAResource, and wraps
        // it in a HiXAResourceImpl together with the recovery factory stored under that spec in
        // factoryHash, or with null when none is stored.
        final String METHOD_NAME = "RecoveryManagerImpl.getXAResource()";
        ResourceSpec spec = null;
        XAResource resource = null;

        if(RecoveryMTrace.ON_INFORMATION)
            RecoveryMTrace.putInfoMTrace(METHOD_NAME, 1151);

        // A missing handle is treated as a bad argument and raises IllegalArgumentException. A
        // handle that yields no spec, session or XAResource raises IllegalStateException instead.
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

            // A RuntimeException from the handle is logged as an internal error and rethrown
            // unchanged, and an Error is logged as fatal and rethrown, as in every step of this
            // method.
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
            String[] log = { new String(e.toString()) };
            RecoveryLog.putMessageLog("KDJE31804-E",
                "A fatal error occurred.(error information={0})", log);
            throw e;
        }

        // The handle must report a spec; without one there is no key for the factory lookup, so
        // the call fails with IllegalStateException.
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

        // jmsRS stands for JMS handles in general, and for those the key is refined from the
        // session below. Any other spec is used as the lookup key as it is.
        if(jmsRS.equals(spec)) {

            JMSXASession session = null;

            try {

                if(RecoveryMTrace.ON_INFORMATION)
                    RecoveryMTrace.putInfoMTrace(METHOD_NAME, 1233);

                // A JMS handle whose resource is not a JMSXASession fails this cast with
                // ClassCastException, which the RuntimeException clause logs and rethrows.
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

            // A JMS handle with no session cannot be refined or wrapped, so it fails with
            // IllegalStateException.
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

            // A session that does not implement RecoveryIdentifier keeps the generic jmsRS key, so
            // its lookup finds a factory only if one is stored under a spec equal to jmsRS.
            if(session instanceof RecoveryIdentifier) {

                try {

                    if(RecoveryMTrace.ON_INFORMATION)
                        RecoveryMTrace.putInfoMTrace(METHOD_NAME, 1291);

                    // The session's own spec replaces the generic one. If it returns null,
                    // HashMap.get accepts the null key and finds nothing unless a null key was
                    // stored, so the wrapper gets a null factory rather than an exception.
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

        // Fetching the XAResource and reading factoryHash happen under the same monitor as
        // registration and removal, so the lookup never sees a half-finished put or remove from
        // registerResource or unregisterResource.
        synchronized(this) {
            try {

                if(RecoveryMTrace.ON_INFORMATION)
                    RecoveryMTrace.putInfoMTrace(METHOD_NAME, 1338);

                // A runtime failure here is logged and rethrown before factoryHash has been read.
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

            // A handle without an XAResource fails the same way as a missing spec: it is logged as
            // an internal error and thrown as IllegalStateException.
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

                // No check is made for a missing entry: an unregistered spec gives a null factory,
                // and the wrapper is built with it. The cast relies on registerResource storing
                // only RecoveryXAResFactory values.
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

        // xares is non-null here, because every failure above throws.
        return xares;
    }


	public synchronized void recover()
	{

		// Starts recovery in three stages on this object's monitor. It passes serverId and, if
		// enabled, loggers to xarManager; takes the factories to scan from factoryHash; then calls
		// initialize() and sets isInitialize. A failure in the first stage throws before
		// initialize(), leaving isInitialize false, so later registrations are stored without
		// deploy().
		if (RecoveryMTrace.ON_INFORMATION)
			RecoveryMTrace.putEntryMTrace("RecoveryManagerImpl.recover()" , 1437);

		try
		{
			if (RecoveryMTrace.ON_INFORMATION)
				RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()" , 1445);

			// serverId is handed over before initialize(). The constructor throws when no name is
			// found, so a null id does not reach this call.
			xarManager.setServerId(serverId);

			if (RecoveryMTrace.ON_INFORMATION)
				RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.recover()" , 1451);

			if (otsSetLogWriter)
			{
				if (RecoveryMTrace.ON_INFORMATION)
					RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()" , 1457);

				// A manager that implements LoggerSetter gets separate message, maintenance and
				// exception loggers plus a performance tracer. Otherwise only what
				// RecoveryXAResManager itself offers can be attached.
				if (xarManager instanceof LoggerSetter)
				{
					LoggerSetter setter = (LoggerSetter)xarManager;
					setter.setLogger(new OTSLogger(EJBLog.getInstance("Message")));
					setter.setMaintenanceLogger(new OTSLogger(EJBLog.getInstance("Error")));
					setter.setExceptionLogger(new OTSLogger(EJBLog.getInstance("Exception")));
					setter.setPrfTracer(CprfTracerImpl.getInstance());
				}
				else
				{
					// Fallback for managers without LoggerSetter: the transaction PrintWriter and
					// one OTSLogger on the Message log. No exception logger or tracer is attached
					// on this path.
					xarManager.setLogWriter(TransactionLogger.getPrintWriter());
					OTSLogger ots_log = new OTSLogger(EJBLog.getInstance("Message"));
					xarManager.setLogger(ots_log);
				}

				if (RecoveryMTrace.ON_INFORMATION)
					RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.recover()" , 1497);
			}
		}
		catch (RuntimeException e)
		{
			// A failure while handing over the id or the loggers is logged and rethrown before
			// initialize(), so isInitialize stays false.
			RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()" , 1503);
			ExceptionLog.putCatchTrace("RuntimeException", e,
					"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
					"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1504);
			String[] param = new String[1];
			param[0] = new String(e.toString());

			RecoveryLog.putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", param);

			throw e;
		}
		catch (Error e)
		{
			RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()", 1514);
			ExceptionLog.putCatchTrace("Error", e,
					"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
					"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1515);
			String[] param = new String[1];
			param[0] = new String(e.toString());

			RecoveryLog.putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", param);

			throw e;
		}

		RecoveryXAResFactory[] factoryArray;

		if (openingRecovery)
		{
			synchronized (this)
			{
				try
				{
					// values().toArray() copies the current factories, so the array passed to
					// initialize() is not affected by later puts or removes. Its order follows
					// HashMap iteration and is unspecified.
					Object[] obj = factoryHash.values().toArray();

					factoryArray = new RecoveryXAResFactory[obj.length];

					// With no registered factories the array is empty and no scan message is
					// written, but initialize() below is still called.
					if (obj.length > 0)
					{
						if (RecoveryMTrace.ON_INFORMATION)
							RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.recover()" , "recovery scan count " + obj.length , 1540);

						// The names are joined with commas into one KDJE31805-I message, for
						// example jdbc1,eis1 for two factories, in either order. The cast to
						// RecoveryXAResFactBase requires every stored factory to extend that
						// class; one that does not throws ClassCastException into the clause
						// below.
						StringBuffer buff = new StringBuffer(1024);
						for (int i = 0; i < obj.length; i++)
						{
							factoryArray[i] = (RecoveryXAResFactory)obj[i];
							buff.append(((RecoveryXAResFactBase)factoryArray[i]).getName());
							if (((i + 1) < obj.length))
								buff.append(',');
						}

						String[] param = new String[1];
						param[0] = buff.toString();
						RecoveryLog.putMessageLog("KDJE31805-I" , "A transaction recovery scan is executed. resource name={0}" , param);
					}
				}
				catch (RuntimeException e)
				{
					RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.recover()" , 1563);
					ExceptionLog.putCatchTrace("RuntimeException", e,
							"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
							"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1564);
					String[] param = new String[1];
					param[0] = new String(e.toString());

					RecoveryLog.putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", param);

					throw e;
				}
				catch (Error e)
				{
					RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.recover()" , 1574);
					ExceptionLog.putCatchTrace("Error", e,
							"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
							"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1575);
					String[] param = new String[1];
					param[0] = new String(e.toString());

					RecoveryLog.putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", param);

					throw e;
				}
			}
		}
		else
		{
			// With opening recovery off, initialize() is still called below, but with an empty
			// array. registerResource, unregisterResource and waitForCompletion also test
			// openingRecovery and skip deploy() and undeploy() in this mode.
			RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.recover()" , "not perform opening recovery" , 1590);
			RecoveryLog.putMessageLog("KDJE31807-I" ,	"Checking of incomplete transactions at startup will not be performed.");
			factoryArray = new RecoveryXAResFactory[0];
		}

		try
		{
			// Look up initialize(int, RecoveryXAResFactory[], String) on RecoveryXAResManager by reflection
			Method setFactory = null;
			// getMethods lists the public methods, inherited ones included, of
			// RecoveryXAResManager as loaded at run time. The loop looks for initialize with
			// exactly (int, RecoveryXAResFactory[], String), and setFactory stays null when no
			// such method exists.
			Method[] methods = RecoveryXAResManager.class.getMethods();

			for (int i = 0; i < methods.length; i++)
			{
				if ("initialize".equals(methods[i].getName()))
				{
					Class[] params = methods[i].getParameterTypes();
					if (params.length == 3 &&
							params[0].equals(int.class) &&
							params[1].equals(RecoveryXAResFactory[].class) &&
							params[2].equals(String.class)
					)
					{
						setFactory = methods[i];
						break;
					}
				}
			}
			if (RecoveryMTrace.ON_INFORMATION)
				RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()", "call initialize()", 1622);

			// The three-argument form needs both a host and that method; if either is missing, the
			// two-argument initialize() is called and no host is passed. Example: with no host
			// property set, otsHost is null and initialize(otsPort, factoryArray) is used.
			if (otsHost != null && setFactory != null)
			{
				try
				{
					// The port is boxed for reflection. The call runs while this object's monitor
					// is held, so registrations wait until initialize() returns.
					setFactory.invoke(xarManager, new Object[]{new Integer(otsPort), factoryArray, otsHost});
				}
				catch (InvocationTargetException ie)
				{
					ExceptionLog.putCatchTrace("InvocationTargetException", ie,
							"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
							"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1630);

					// Method.invoke wraps anything initialize() throws. The cause is rethrown as
					// its own type, so UnavailableException, runtime exceptions and errors reach
					// the same clauses below as they would from the direct call.
					Throwable throwable = ie.getCause();

					if( throwable instanceof UnavailableException ) throw (UnavailableException) throwable;
					if( throwable instanceof RuntimeException ) throw (RuntimeException) throwable;
					if( throwable instanceof Error ) throw (Error) throwable;
				}
			}
			else
			{
				// Two-argument form: the manager receives only the port and the factories.
				xarManager.initialize(otsPort, factoryArray);
			}
			// isInitialize is set only after initialize() has returned. The nested synchronized
			// block re-enters the monitor this synchronized method already holds.
			synchronized (this)
			{
				isInitialize = true;
			}
			if (RecoveryMTrace.ON_INFORMATION)
				RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.recover()", "return initialize()", 1652);
		}
		catch (IllegalAccessException ie)
		{
			// invoke() refuses the call when the method is not accessible. That checked exception
			// is logged and wrapped in a RuntimeException with itself as the cause.
			ExceptionLog.putCatchTrace("IllegalArgumentException", ie,
				"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
				"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1656);

			RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()", 1657);
			String[] param = new String[1];
			param[0] = new String(ie.toString());

			RecoveryLog.putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", param);

			throw new RuntimeException(ie.toString(), ie);
		}
		catch (IllegalArgumentException ie)
		{
			// invoke() throws IllegalArgumentException on an argument mismatch, and initialize()
			// may also throw it directly; both are logged and rethrown.
			RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()", 1664);
			ExceptionLog.putCatchTrace("IllegalArgumentException", ie,
					"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
					"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1665);
			String[] param = new String[1];
			param[0] = new String(ie.toString());

			RecoveryLog.putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", param);

			throw ie;
		}
		catch (UnavailableException e2)
		{
			// The manager could not take the recovery port. The message names otsPort, for example
			// 20001, and the caller receives an IllegalStateException carrying the original text,
			// with isInitialize still false.
			if (RecoveryMTrace.ON_INFORMATION)
				RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()", "port is " + otsPort, 1678);
			ExceptionLog.putCatchTrace("UnavailableException", e2,
					"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
					"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1680);
			String[] param = new String[1];
			param[0] = new String(Integer.toString(otsPort));
			RecoveryLog.putMessageLog("KDJE31806-E", "An attempt to assign a transaction recovery port has failed.(port number={0})", param);

			throw new IllegalStateException(e2.toString());
		}
		catch (RuntimeException e)
		{
			// Other runtime failures, including ones rethrown from an invoked initialize(), are
			// logged as internal errors and rethrown, and isInitialize stays false.
			RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()", 1690);
			ExceptionLog.putCatchTrace("RuntimeException", e,
					"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
					"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1691);
			String[] param = new String[1];
			param[0] = new String(e.toString());
			RecoveryLog.putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", param);

			throw e;
		}
		catch (Error e)
		{
			// An Error from initialize() is logged as fatal and rethrown. As with every failure
			// here, isInitialize stays false and registerResource keeps storing factories without
			// deploy().
			RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.recover()", 1701);
			ExceptionLog.putCatchTrace("Error", e,
					"com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.recover",
					"com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 1702);
			String[] param = new String[1];
			param[0] = new String(e.toString());
			RecoveryLog.putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", param);

			throw e;
		}

		if (RecoveryMTrace.ON_INFORMATION)
			RecoveryMTrace.putReturnMTrace("RecoveryManagerImpl.recover()", 1713);
	}

 // Initialization result notification

    /**
     * Registers the resource information for recovery.
     * <p>
     * A resource that is already registered is not added again; its
     * reference count is incremented instead.
     * </p>
     *
     * @param info            resource information.
     * @param resourceFactory resource factory.
     * @exception java.lang.IllegalArgumentException When an invalid argument is detected.
     */
    public void registerResource(
            RecoveryResourceInfo info,
            Object resourceFactory)
            throws IllegalArgumentException {
        // Validates the arguments and derives the registry key from the name and type. Then, under
        // the monitor, it either counts one more registration of an existing factory, or creates a
        // new factory, deploys it to the manager when recovery has been initialized, and stores
        // it. A failure before the final put leaves factoryHash unchanged.
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putReturnMTrace("RecoveryManagerImpl.registerResource()",
                    1732);
        }
        // Check arguments
        // Check resource information
        if (info == null) {
            // A null info, a null factory or a null name is rejected before any lock is taken or
            // any state is touched.
            RecoveryMTrace.
                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                            "resourceInfo is null",
                            1738);
            String[] args = new String[1]; // Message ID:KDJE11800-E
            args[0] = "RecoveryResourceInfo is null";
            RecoveryLog
                    .putErrorLog(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args);
            throw new IllegalArgumentException(
                    RecoveryLog.format(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args));
        }
        // Check resource factory
        if (resourceFactory == null) {
            RecoveryMTrace.
                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                            "resourceFactory is null",
                            1754);
            String[] args = new String[1]; // Message ID:KDJE11800-E
            args[0] = "resourceFactory is null";
            RecoveryLog
                    .putErrorLog(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args);
            throw new IllegalArgumentException(
                    RecoveryLog.format(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args));
        }

        // Check resource information
        int type = 0;
        try {
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace
                        .putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                1771);
            }
            // getType() selects both the required factory interface and the key code below. A
            // runtime failure inside the info object is logged and rethrown.
            type = info.getType();
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace
                        .putReceiveMTrace("RecoveryManagerImpl.registerResource()",
                                "type is " + type,
                                1779);
            }
        } catch (RuntimeException e) {
            RecoveryMTrace.
                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                            1783);
            ExceptionLog.putCatchTrace("RuntimeException",
                    e,
                    "com.elbelio.software.ejb.jta.distributedtx." +
                            "RecoveryManagerImpl." +
                            "registerResource",
                    "com/elbelio/software/ejb/jta/distributedtx/" +
                            "RecoveryManagerImpl.java",
                    1784);
            String[] args = new String[1]; // Message ID:KDJE11800-E
            args[0] = new String(e.toString());
            RecoveryLog
                    .putErrorLog(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args);
            throw e;
        } catch (Error e) {
            RecoveryMTrace.
                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                            1794);
            ExceptionLog.putCatchTrace("Error",
                    e,
                    "com.elbelio.software.ejb.jta.distributedtx." +
                            "RecoveryManagerImpl." +
                            "registerResource",
                    "com/elbelio/software/ejb/jta/distributedtx/" +
                            "RecoveryManagerImpl.java",
                    1795);
            String[] args = new String[1]; // Message ID:KDJE31804-E
            args[0] = new String(e.toString());
            RecoveryLog
                    .putMessageLog(
                            "KDJE31804-E",
                            "A fatal error occurred.(error information={0})",
                            args);
            throw e;
        }
        // The name is the first part of the registry key and appears in every message about the
        // resource, so null is rejected below.
        String name = null;
        try {
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace
                        .putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                1808);
            }
            name = info.getName();
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace
                        .putReceiveMTrace("RecoveryManagerImpl.registerResource()",
                                1814);
            }
        } catch (RuntimeException e) {
            RecoveryMTrace.
                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                            1819);
            ExceptionLog.putCatchTrace("RuntimeException",
                    e,
                    "com.elbelio.software.ejb.jta.distributedtx." +
                            "RecoveryManagerImpl." +
                            "registerResource",
                    "com/elbelio/software/ejb/jta/distributedtx/" +
                            "RecoveryManagerImpl.java",
                    1820);
            String[] args = new String[1]; // Message ID:KDJE11800-E
            args[0] = new String(e.toString());
            RecoveryLog
                    .putErrorLog(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args);
            throw e;
        } catch (Error e) {
            RecoveryMTrace.
                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                            1830);
            ExceptionLog.putCatchTrace("Error",
                    e,
                    "com.elbelio.software.ejb.jta.distributedtx." +
                            "RecoveryManagerImpl." +
                            "registerResource",
                    "com/elbelio/software/ejb/jta/distributedtx/" +
                            "RecoveryManagerImpl.java",
                    1831);
            String[] args = new String[1]; // Message ID:KDJE31804-E
            args[0] = new String(e.toString());
            RecoveryLog
                    .putMessageLog(
                            "KDJE31804-E",
                            "A fatal error occurred.(error information={0})",
                            args);
            throw e;
        }
        if (name == null) {
            RecoveryMTrace.
                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                            "name is null",
                            1844);
            String[] args = new String[1]; // Message ID:KDJE11800-E
            args[0] = "RecoveryResourceInfo name is null";
            RecoveryLog
                    .putErrorLog(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args);
            throw new IllegalArgumentException(
                    RecoveryLog.format(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args));
        }

        ResourceSpec spec = null; // generate ResourceSpec
        String resourceTypeName; // resource type name for error messages (used for KDJE31814-W)
        // Type 1 needs an XADataSource, type 2 a ManagedConnectionFactory and type 3 an
        // XAConnectionFactory. The key's second argument does not follow the type number: type 1
        // uses 1, type 2 uses 3 and type 3 uses 2, so a JCA resource named eis1 is stored under
        // ResourceSpec(eis1, 3). unregisterResource repeats this mapping and must stay in step
        // with it, or removals miss.
        switch (type) {
            case 1: // JDBC
                // Set the resource type name for error messages
                resourceTypeName = "JDBC";
                // Check the type of resource factories
                if (!(resourceFactory instanceof XADataSource)) {
                    RecoveryMTrace.
                            putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                    1864);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = "resourceFactory is not instanceof XADataSource";
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw new IllegalArgumentException(
                            RecoveryLog.format(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args));
                }
                try {
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace
                                .putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                        "name is " + name,
                                        1882);
                    }
                    spec = new ResourceSpec(name, 1);
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace
                                .putReceiveMTrace("RecoveryManagerImpl.registerResource()",
                                        1887);
                    }
                } catch (RuntimeException e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    1891);
                    ExceptionLog.putCatchTrace("RuntimeException",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            1892);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw e;
                } catch (Error e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    1902);
                    ExceptionLog.putCatchTrace("Error",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            1903);
                    String[] args = new String[1]; // Message ID:KDJE31804-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    args);
                    throw e;
                }
                break;
            case 2: // JCA
                // Set the resource type name for error messages
                resourceTypeName = "JCA";
                // Check the type of resource factories
                if (!(resourceFactory instanceof ManagedConnectionFactory)) {
                    RecoveryMTrace.
                            putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                    1921);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = "resourceFactory is not instanceof ManagedConnectionFactory";
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw new IllegalArgumentException(
                            RecoveryLog.format(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args));
                }
                try {
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace
                                .putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                        "name is " + name,
                                        1939);
                    }
                    spec = new ResourceSpec(name, 3);
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace
                                .putReceiveMTrace("RecoveryManagerImpl.registerResource()",
                                        1944);
                    }
                } catch (RuntimeException e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    1949);
                    ExceptionLog.putCatchTrace("RuntimeException",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            1950);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw e;
                } catch (Error e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    1960);
                    ExceptionLog.putCatchTrace("Error",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            1961);
                    String[] args = new String[1]; // Message ID:KDJE31804-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    args);
                    throw e;
                }
                break;
            case 3: // JMS
                // Set the resource type name for error messages
                resourceTypeName = "JMS";
                // Check the type of resource factories
                if (!(resourceFactory instanceof XAConnectionFactory)) {
                    RecoveryMTrace.
                            putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                    1979);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = "resourceFactory is not instanceof XAConnectionFactory";
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw new IllegalArgumentException(
                            RecoveryLog.format(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args));
                }
                try {
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace
                                .putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                        "name is " + name,
                                        1997);
                    }
                    spec = new ResourceSpec(name, 2);
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace
                                .putReceiveMTrace("RecoveryManagerImpl.registerResource()",
                                        2002);
                    }
                } catch (RuntimeException e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    2007);
                    ExceptionLog.putCatchTrace("RuntimeException",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            2008);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw e;
                } catch (Error e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    2018);
                    ExceptionLog.putCatchTrace("Error",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            2019);
                    String[] args = new String[1]; // Message ID:KDJE31804-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    args);
                    throw e;
                }
                break;
            // An unknown type such as 0 or 4 is rejected here, before the lock is taken and before
            // any factory is created.
            default:
                if (RecoveryMTrace.ON_INFORMATION) {
                    RecoveryMTrace
                            .putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    "type is " + type,
                                    2036);
                }
                String[] args = new String[1]; // Message ID:KDJE11800-E
                args[0] = "RecoveryResourceInfo type is " + type;
                RecoveryLog
                        .putErrorLog(
                                "KDJE11800-E",
                                "An internal error occurred.(error information={0})",
                                args);
                throw new IllegalArgumentException(
                        RecoveryLog.format(
                                "KDJE11800-E",
                                "An internal error occurred.(error information={0})",
                                args));
        }

        // The duplicate test and the following count change or put run under a single hold of the
        // monitor. Two threads registering the same name therefore cannot both create a factory:
        // the second finds the first one's entry and raises its count.
        synchronized (this) {
            boolean check; // result of check for duplicate resource

            // Check for duplicate resources
            try {
                // containsKey relies on ResourceSpec's equals and hashCode, so two registrations
                // count as the same resource only if their keys compare equal.
                check = factoryHash.containsKey(spec);
            } catch (RuntimeException e) {
                RecoveryMTrace.
                        putEventMTrace("RecoveryManagerImpl.registerResource()",
                                2058);
                ExceptionLog.putCatchTrace("RuntimeException",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx." +
                                "RecoveryManagerImpl." +
                                "registerResource",
                        "com/elbelio/software/ejb/jta/distributedtx/" +
                                "RecoveryManagerImpl.java",
                        2059);
                String[] args = new String[1]; // Message ID:KDJE11800-E
                args[0] = new String(e.toString());
                RecoveryLog
                        .putErrorLog(
                                "KDJE11800-E",
                                "An internal error occurred.(error information={0})",
                                args);
                throw e;
            } catch (Error e) {
                RecoveryMTrace.
                        putEventMTrace("RecoveryManagerImpl.registerResource()",
                                2069);
                ExceptionLog.putCatchTrace("Error",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx." +
                                "RecoveryManagerImpl." +
                                "registerResource",
                        "com/elbelio/software/ejb/jta/distributedtx/" +
                                "RecoveryManagerImpl.java",
                        2070);
                String[] args = new String[1]; // Message ID:KDJE31804-E
                args[0] = new String(e.toString());
                RecoveryLog
                        .putMessageLog(
                                "KDJE31804-E",
                                "A fatal error occurred.(error information={0})",
                                args);
                throw e;
            }

            // A repeat registration keeps the first factory. The resourceFactory passed this time
            // is not used, deploy() is not called again, and only the count rises by one through
            // upRefCount. The KDJE11802-W warning reports the count after the increase.
            if (check) { // check if the resource is duplicated
                RecoveryXAResFactory factory = null; // Resource factory for recovery
                try {
                    // Increment the resource reference count
                    factory = (RecoveryXAResFactory) factoryHash.get(spec);
                    ((RecoveryXAResFactBase) factory).upRefCount();
                    String[] args = new String[2]; // Message ID:KDJE11802-W
                    args[0] = new String(((RecoveryXAResFactBase) factory).
                            getName());
                    args[1] = new String(Integer.
                            toString(((RecoveryXAResFactBase) factory).
                                    getRefCount()));
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11802-W",
                                    "The same resource is already registered.(resource name={0}, number of registrations={1})",
                                    args);
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace
                                .putEventMTrace("RecoveryManagerImpl.registerResource()",
                                        "name is " + ((RecoveryXAResFactBase) factory).
                                                getName() +
                                                ",count is " + ((RecoveryXAResFactBase) factory).
                                                getRefCount(),
                                        2103);
                    }
                } catch (RuntimeException e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    2107);
                    ExceptionLog.putCatchTrace("RuntimeException",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            2108);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw e;
                } catch (Error e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    2118);
                    ExceptionLog.putCatchTrace("Error",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            2119);
                    String[] args = new String[1]; // Message ID:KDJE31804-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    args);
                    throw e;
                }
            } else { // If the resource is not duplicated
                // First registration of this key: a new recovery factory wraps the info and the
                // caller's resource factory. The type checks above ensure each cast below matches
                // the declared type.
                RecoveryMTrace
                        .putEventMTrace("RecoveryManagerImpl.registerResource()",
                                2132);
                // Create a resource factory for recovery
                RecoveryXAResFactory factory = null; // resource factory for recovery
                switch (type) {
                    case 1: // JDBC
                        try {
                            factory = new JdbcXAResFactImpl(info,
                                    (XADataSource) resourceFactory);
                        } catch (RuntimeException e) {
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            2144);
                            ExceptionLog.putCatchTrace("RuntimeException",
                                    e,
                                    "com.elbelio.software.ejb.jta.distributedtx." +
                                            "RecoveryManagerImpl." +
                                            "registerResource",
                                    "com/elbelio/software/ejb/jta/distributedtx/" +
                                            "RecoveryManagerImpl.java",
                                    2145);
                            String[] args = new String[1]; // Message ID:KDJE11800-E
                            args[0] = new String(e.toString());
                            RecoveryLog
                                    .putErrorLog(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args);
                            throw e;
                        } catch (Error e) {
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            2155);
                            ExceptionLog.putCatchTrace("Error",
                                    e,
                                    "com.elbelio.software.ejb.jta.distributedtx." +
                                            "RecoveryManagerImpl." +
                                            "registerResource",
                                    "com/elbelio/software/ejb/jta/distributedtx/" +
                                            "RecoveryManagerImpl.java",
                                    2156);
                            String[] args = new String[1]; // Message ID:KDJE31804-E
                            args[0] = new String(e.toString());
                            RecoveryLog
                                    .putMessageLog(
                                            "KDJE31804-E",
                                            "A fatal error occurred.(error information={0})",
                                            args);
                            throw e;
                        }
                        break;
                    case 2: // JCA
                        try {
                            factory = new ConnectorXAResFactImpl(info,
                                    (ManagedConnectionFactory) resourceFactory);
                        } catch (RuntimeException e) {
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            2174);
                            ExceptionLog.putCatchTrace("RuntimeException",
                                    e,
                                    "com.elbelio.software.ejb.jta.distributedtx." +
                                            "RecoveryManagerImpl." +
                                            "registerResource",
                                    "com/elbelio/software/ejb/jta/distributedtx/" +
                                            "RecoveryManagerImpl.java",
                                    2175);
                            String[] args = new String[1]; // Message ID:KDJE11800-E
                            args[0] = new String(e.toString());
                            RecoveryLog
                                    .putErrorLog(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args);
                            throw e;
                        } catch (Error e) {
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            2185);
                            ExceptionLog.putCatchTrace("Error",
                                    e,
                                    "com.elbelio.software.ejb.jta.distributedtx." +
                                            "RecoveryManagerImpl." +
                                            "registerResource",
                                    "com/elbelio/software/ejb/jta/distributedtx/" +
                                            "RecoveryManagerImpl.java",
                                    2186);
                            String[] args = new String[1]; // Message ID:KDJE31804-E
                            args[0] = new String(e.toString());
                            RecoveryLog
                                    .putMessageLog(
                                            "KDJE31804-E",
                                            "A fatal error occurred.(error information={0})",
                                            args);
                            throw e;
                        }
                        break;
                    case 3: // JMS
                        try {
                            factory = new JMSXAResFactImpl(info,
                                    (XAConnectionFactory) resourceFactory);
                        } catch (RuntimeException e) {
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            2203);
                            ExceptionLog.putCatchTrace("RuntimeException",
                                    e,
                                    "com.elbelio.software.ejb.jta.distributedtx." +
                                            "RecoveryManagerImpl." +
                                            "registerResource",
                                    "com/elbelio/software/ejb/jta/distributedtx/" +
                                            "RecoveryManagerImpl.java",
                                    2204);
                            String[] args = new String[1]; // Message ID:KDJE11800-E
                            args[0] = new String(e.toString());
                            RecoveryLog
                                    .putErrorLog(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args);
                            throw e;
                        } catch (Error e) {
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            2214);
                            ExceptionLog.putCatchTrace("Error",
                                    e,
                                    "com.elbelio.software.ejb.jta.distributedtx." +
                                            "RecoveryManagerImpl." +
                                            "registerResource",
                                    "com/elbelio/software/ejb/jta/distributedtx/" +
                                            "RecoveryManagerImpl.java",
                                    2215);
                            String[] args = new String[1]; // Message ID:KDJE31804-E
                            args[0] = new String(e.toString());
                            RecoveryLog
                                    .putMessageLog(
                                            "KDJE31804-E",
                                            "A fatal error occurred.(error information={0})",
                                            args);
                            throw e;
                        }
                        break;
                    default:
                        if (RecoveryMTrace.ON_INFORMATION) {
                            RecoveryMTrace
                                    .putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            "type is " + type,
                                            2229);
                        }
                        String[] args = new String[1]; // Message ID:KDJE11800-E
                        args[0] = "RecoveryResourceInfo type is " + type;
                        RecoveryLog
                                .putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        args);
                        throw new IllegalArgumentException(
                                RecoveryLog.format(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        args));
                }

                // deploy() is called only when recovery is enabled and recover() has finished
                // initialize(). Before that the factory is only stored, and a later recover()
                // passes it to initialize() in its array. With recovery disabled it is not
                // deployed from here.
                int deployResult;  // deploy() invocation result
                // invoke deploy
                boolean unavailableFlag = false;
                if (openingRecovery == true &&
                        isInitialize == true) {
                    try {
                        if (RecoveryMTrace.ON_INFORMATION) {
                            RecoveryMTrace
                                    .putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                            "call deploy()",
                                            2254);
                        }
                        // deploy() runs while this object's monitor is held, so other
                        // registrations, removals and getXAResource calls wait until it returns.
                        deployResult = xarManager.deploy(factory);
                        if (RecoveryMTrace.ON_INFORMATION) {
                            RecoveryMTrace
                                    .putReceiveMTrace("RecoveryManagerImpl.registerResource()",
                                            "return deploy() " + deployResult,
                                            2262);
                        }
                    } catch (IllegalStateException e) {
                        // These clauses differ only in their trace label. Each one logs, rethrows
                        // and leaves the new factory out of factoryHash.
                        RecoveryMTrace.
                                putEventMTrace("RecoveryManagerImpl.registerResource()",
                                        2266);
                        ExceptionLog.putCatchTrace("IllegalStateException ",
                                e,
                                "com.elbelio.software.ejb.jta.distributedtx." +
                                        "RecoveryManagerImpl." +
                                        "registerResource",
                                "com/elbelio/software/ejb/jta/distributedtx/" +
                                        "RecoveryManagerImpl.java",
                                2267);
                        String[] args = new String[1]; // Message ID:KDJE11800-E
                        args[0] = new String(e.toString());
                        RecoveryLog
                                .putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        args);
                        throw e;
                    } catch (IllegalArgumentException e) {
                        RecoveryMTrace.
                                putEventMTrace("RecoveryManagerImpl.registerResource()",
                                        2277);
                        ExceptionLog.putCatchTrace("IllegalArgumentException ",
                                e,
                                "com.elbelio.software.ejb.jta.distributedtx." +
                                        "RecoveryManagerImpl." +
                                        "registerResource",
                                "com/elbelio/software/ejb/jta/distributedtx/" +
                                        "RecoveryManagerImpl.java",
                                2278);
                        String[] args = new String[1]; // Message ID:KDJE11800-E
                        args[0] = new String(e.toString());
                        RecoveryLog
                                .putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        args);
                        throw e;
                    } catch (RuntimeException e) {
                        RecoveryMTrace.
                                putEventMTrace("RecoveryManagerImpl.registerResource()",
                                        2288);
                        ExceptionLog.putCatchTrace("RuntimeException",
                                e,
                                "com.elbelio.software.ejb.jta.distributedtx." +
                                        "RecoveryManagerImpl." +
                                        "registerResource",
                                "com/elbelio/software/ejb/jta/distributedtx/" +
                                        "RecoveryManagerImpl.java",
                                2289);
                        String[] args = new String[1]; // Message ID:KDJE11800-E
                        args[0] = new String(e.toString());
                        RecoveryLog
                                .putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        args);
                        throw e;
                    } catch (Error e) {
                        RecoveryMTrace.
                                putEventMTrace("RecoveryManagerImpl.registerResource()",
                                        2299);
                        ExceptionLog.putCatchTrace("Error",
                                e,
                                "com.elbelio.software.ejb.jta.distributedtx." +
                                        "RecoveryManagerImpl." +
                                        "registerResource",
                                "com/elbelio/software/ejb/jta/distributedtx/" +
                                        "RecoveryManagerImpl.java",
                                2300);
                        String[] args = new String[1]; // Message ID:KDJE31804-E
                        args[0] = new String(e.toString());
                        RecoveryLog
                                .putMessageLog(
                                        "KDJE31804-E",
                                        "A fatal error occurred.(error information={0})",
                                        args);
                        throw e;
                    }
                    // The result codes follow the labels beside each case: 1 is success, 4 and 5
                    // mean an unavailable resource, and 2, 3 or any other value is an internal
                    // error that aborts the registration.
                    switch (deployResult) {
                        case 1: // SUCCESS
                            break;
                        // The resource could not be reached. A JDBC resource goes on to be stored
                        // with unavailableFlag set. Other types throw, so their factory is not
                        // stored and the caller sees IllegalStateException with the KDJE31814-W
                        // text.
                        case 4: { // FAILED_TO_GET
                            unavailableFlag = true;
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            "deploy():FAILED_TO_GET",
                                            2326);
                            String[] args = new String[2]; // Message ID:KDJE31814-W
                            args[0] = resourceTypeName;
                            args[1] = name;
                            RecoveryLog
                                    .putMessageLog(
                                            "KDJE31814-W",
                                            "The XA resource cannot be acquired.(resource type={0}, resource name={1})",
                                            args);
                            if (type == 1) {
                                // For JDBC, the registration goes on
                                if (RecoveryMTrace.ON_INFORMATION) {
                                    RecoveryMTrace
                                            .putEventMTrace("RecoveryManagerImpl.registerResource()",
                                                    "JDBC:" + name,
                                                    2345);
                                }
                                // This break leaves the switch, not the method, so a JDBC factory
                                // continues to the store step with unavailableFlag set.
                                break;
                            }
                            String[] exceptionArgs = new String[2]; // Message ID:KDJE31814-W
                            exceptionArgs[0] = resourceTypeName;
                            exceptionArgs[1] = name;
                            throw new IllegalStateException(
                                    RecoveryLog.format(
                                            "KDJE31814-W",
                                            "The XA resource cannot be acquired.(resource type={0}, resource name={1})",
                                            exceptionArgs));
                        }
                        // The same rule applies to a failed recovery scan: JDBC continues with
                        // unavailableFlag set, and other types throw with the KDJE31815-E text.
                        case 5: { // FAILED_TO_RECOVER
                            unavailableFlag = true;
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            "deploy():FAILED_TO_RECOVER",
                                            2365);
                            String[] args = new String[2]; // Message ID:KDJE31815-E
                            args[0] = resourceTypeName;
                            args[1] = name;
                            RecoveryLog
                                    .putMessageLog(
                                            "KDJE31815-E",
                                            "You do not have permission to perform the recovery scan.(resource type={0}, resource name={1})",
                                            args);
                            if (type == 1) {
                                // For JDBC, the registration goes on
                                if (RecoveryMTrace.ON_INFORMATION) {
                                    RecoveryMTrace
                                            .putEventMTrace("RecoveryManagerImpl.registerResource()",
                                                    "JDBC:" + name,
                                                    2384);
                                }
                                break;
                            }
                            String[] exceptionArgs = new String[2]; // Message ID:KDJE31815-E
                            exceptionArgs[0] = resourceTypeName;
                            exceptionArgs[1] = name;
                            throw new IllegalStateException(
                                    RecoveryLog.format(
                                            "KDJE31815-E",
                                            "You do not have permission to perform the recovery scan.(resource type={0}, resource name={1})",
                                            exceptionArgs));
                        }
                        // NOTHING_DONE is an error for a fresh deploy, whereas unregisterResource
                        // and waitForCompletion treat the same code from undeploy() as finished.
                        case 2: { // NOTHING_DONE
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            "deploy():NOTHING_DONE",
                                            2404);
                            String[] args = new String[1]; // Message ID:KDJE11800-E
                            args[0] = "deploy():NOTHING_DONE";
                            RecoveryLog
                                    .putErrorLog(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args);
                            throw new IllegalStateException(
                                    RecoveryLog.format(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args));
                        }
                        // INVALID_CHECK_PROCESS also aborts the registration. Nothing has been
                        // stored yet, so the key stays free for a later attempt.
                        case 3: { // INVALID_CHECK_PROCESS
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            "deploy():INVALID_CHECK_PROCESS",
                                            2422);
                            String[] args = new String[1]; // Message ID:KDJE11800-E
                            args[0] = "deploy():INVALID_CHECK_PROCESS";
                            RecoveryLog
                                    .putErrorLog(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args);
                            throw new IllegalStateException(
                                    RecoveryLog.format(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args));
                        }
                        // Any code outside 1 to 5 is reported with its value and aborts the
                        // registration the same way.
                        default: {
                            if (RecoveryMTrace.ON_INFORMATION) {
                                RecoveryMTrace
                                        .putEventMTrace("RecoveryManagerImpl.registerResource()",
                                                "deploy()=" + deployResult,
                                                2443);
                            }
                            String[] args = new String[1]; // Message ID:KDJE11800-E
                            args[0] = "deploy()=" + deployResult;
                            RecoveryLog
                                    .putErrorLog(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args);
                            throw new IllegalStateException(
                                    RecoveryLog.format(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args));
                        }
                    }
                }

                // register the recovery resource
                try {
                    // Do not register if the OTS in use is pure Java OTS and deploy() failed
                    if (!(usePureJavaOTS && unavailableFlag)) {
                        // The store is skipped only when both usePureJavaOTS and unavailableFlag
                        // hold, that is, for a JDBC factory whose deploy() reported 4 or 5 under
                        // pure Java OTS. Under the other OTS such a factory is stored anyway, so
                        // getXAResource and later undeploy() calls still see it.
                        factoryHash.put(spec, factory);
                    }
                    String[] args = new String[1]; // Message ID:KDJE11803-I
                    args[0] = new String(((RecoveryXAResFactBase) factory).
                            getName());
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11803-I",
                                    "The resource for recovery has been registered.(resource name={0})",
                                    args);
                } catch (RuntimeException e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    2477);
                    ExceptionLog.putCatchTrace("RuntimeException",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            2478);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw e;
                } catch (Error e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    2488);
                    ExceptionLog.putCatchTrace("Error",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            2489);
                    String[] args = new String[1]; // Message ID:KDJE31804-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    args);
                    throw e;
                }
            }
        }
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace
                    .putReturnMTrace("RecoveryManagerImpl.registerResource()",
                            2502);
        }
    }


    //================================================================================
    /**
     * Unregisters a recovery resource definition.
     *
     * @param resourceInfo  RecoveryResourceInfo object (resource definition)
     * @exception IllegalArgumentException If resourceInfo is null or a resource of an
     *            unknown type is specified
     * @exception IllegalStateException A resource on which resynchronization processing 
     * is now being executed is specified
     */
    public void unregisterResource(RecoveryResourceInfo resourceInfo)
        throws IllegalArgumentException {

        // Mirrors registerResource: it validates, builds the same key, then under the monitor
        // either lowers the count of a shared factory or removes the last registration. When
        // recovery is initialized it first undeploys the factory from the manager, waiting while
        // the manager reports it busy. A name that was never registered is accepted silently.
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putEntryMTrace("RecoveryManagerImpl.unregisterResource()",
                                          2521);
        }

        // Validation matches registerResource: a null info, an unreadable type or name, or a null
        // name is rejected before the lock is taken.
        if (resourceInfo == null) {
            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                          "resourceInfo is null",
                                          2527);

            String messages[] = new String[1];
            messages[0] = "RecoveryResourceInfo is null";

            RecoveryLog.putErrorLog(
                "KDJE11800-E",
                "An internal error occurred.(error information={0})",
                messages);

            throw new IllegalArgumentException(
                RecoveryLog.format(
                    "KDJE11800-E",
                    "An internal error occurred.(error information={0})",
                    messages));
        }

        //Resource Information
        int resourceType = 0;
        try {
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.unregisterResource()",
                                                2544);
            }
            resourceType = resourceInfo.getType();
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.unregisterResource()",
                                                "type is " + resourceType,
                                                2552);
            }
        } catch (java.lang.RuntimeException rune) {
            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                          2556);
            ExceptionLog.putCatchTrace("RuntimeException",
                                       rune,
                                       "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                       "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                       2557);

            String messages[] = new String[1];
            messages[0] = new String(rune.toString());

            RecoveryLog.putErrorLog(
                "KDJE11800-E",
                "An internal error occurred.(error information={0})",
                messages);

            throw rune;
        } catch (java.lang.Error ex) {
            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                          2567);
            ExceptionLog.putCatchTrace("Error",
                                       ex,
                                       "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                       "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                       2568);

            String messages[] = new String[1];
            messages[0] = new String(ex.toString());

            RecoveryLog.putMessageLog(
                "KDJE31804-E",
                "A fatal error occurred.(error information={0})",
                messages);
            throw ex;
        }

        String resName = null;
        try {
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.unregisterResource()",
                                                2581);
            }
            resName = resourceInfo.getName();
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.unregisterResource()",
                                                2587);
            }
        } catch (java.lang.RuntimeException rune) {
            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                          2592);
            ExceptionLog.putCatchTrace("RuntimeException",
                                       rune,
                                       "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                       "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                       2593);

            String messages[] = new String[1];
            messages[0] = new String(rune.toString());

            RecoveryLog.putErrorLog(
                "KDJE11800-E",
                "An internal error occurred.(error information={0})",
                messages);

            throw rune;
        } catch (java.lang.Error ex) {
            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                          2603);
            ExceptionLog.putCatchTrace("Error",
                                       ex,
                                       "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                       "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                       2604);

            String messages[] = new String[1];
            messages[0] = new String(ex.toString());

            RecoveryLog.putMessageLog(
                "KDJE31804-E",
                "A fatal error occurred.(error information={0})",
                messages);

            throw ex;
        }

        if (resName == null) {
            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                          "name is null",
                                          2617);

            String messages[] = new String[1];
            messages[0] = "RecoveryResourceInfo name is null";

            RecoveryLog.putErrorLog(
                "KDJE11800-E",
                "An internal error occurred.(error information={0})",
                messages);

            throw new IllegalArgumentException(
                RecoveryLog.format(
                    "KDJE11800-E",
                    "An internal error occurred.(error information={0})",
                    messages));
        }

        //Factory
        ResourceSpec xaResSpec = null;
        String resourceTypeValue = null;

        // Builds the key with the same type-to-code mapping as registerResource, 1 to 1, 2 to 3
        // and 3 to 2. resourceTypeValue only labels the warning messages.
        switch (resourceType) {
            case 1:
                try {
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.unregisterResource()",
                                                        "name is " + resName,
                                                        2640);
                    }
                    xaResSpec = new ResourceSpec(resName,
                                                 1);
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.unregisterResource()",
                                                        2645);
                    }
                } catch (java.lang.RuntimeException rune) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2649);
                    ExceptionLog.putCatchTrace("RuntimeException",
                                               rune,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2650);

                    String messages[] = new String[1];
                    messages[0] = new String(rune.toString());

                    RecoveryLog.putErrorLog(
                        "KDJE11800-E",
                        "An internal error occurred.(error information={0})",
                        messages);

                    throw rune;
                } catch (java.lang.Error ex) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2660);
                    ExceptionLog.putCatchTrace("Error",
                                               ex,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2661);

                    String messages[] = new String[1];
                    messages[0] = new String(ex.toString());

                    RecoveryLog.putMessageLog(
                        "KDJE31804-E",
                        "A fatal error occurred.(error information={0})",
                        messages);

                    throw ex;
                }
                resourceTypeValue = "JDBC";

                break;

            case 2:
                try {
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.unregisterResource()",
                                                        "name is " + resName,
                                                        2682);
                    }
                    xaResSpec = new ResourceSpec(resName,
                                                 3);
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.unregisterResource()",
                                                        2687);
                    }

                } catch (java.lang.RuntimeException rune) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2691);
                    ExceptionLog.putCatchTrace("RuntimeException",
                                               rune,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2692);

                    String messages[] = new String[1];
                    messages[0] = new String(rune.toString());

                    RecoveryLog.putErrorLog(
                        "KDJE11800-E",
                        "An internal error occurred.(error information={0})",
                        messages);

                    throw rune;
                } catch (java.lang.Error ex) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2702);
                    ExceptionLog.putCatchTrace("Error",
                                               ex,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2703);

                    String messages[] = new String[1];
                    messages[0] = new String(ex.toString());

                    RecoveryLog.putMessageLog(
                        "KDJE31804-E",
                        "A fatal error occurred.(error information={0})",
                        messages);

                    throw ex;
                }
                resourceTypeValue = "JCA";

                break;

            case 3:
                try {
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.unregisterResource()",
                                                        "name is " + resName,
                                                        2724);
                    }
                    xaResSpec = new ResourceSpec(resName,
                                                 2);
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.unregisterResource()",
                                                        2729);
                    }

                } catch (java.lang.RuntimeException rune) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2733);
                    ExceptionLog.putCatchTrace("RuntimeException",
                                               rune,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2734);

                    String messages[] = new String[1];
                    messages[0] = new String(rune.toString());

                    RecoveryLog.putErrorLog(
                        "KDJE11800-E",
                        "An internal error occurred.(error information={0})",
                        messages);

                    throw rune;
                } catch (java.lang.Error ex) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2744);
                    ExceptionLog.putCatchTrace("Error",
                                               ex,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2745);

                    String messages[] = new String[1];
                    messages[0] = new String(ex.toString());

                    RecoveryLog.putMessageLog(
                        "KDJE31804-E",
                        "A fatal error occurred.(error information={0})",
                        messages);

                    throw ex;
                }
                resourceTypeValue = "JMS";

                break;

            // An unknown type fails before the lock is taken, so nothing in the registry changes.
            default:
                if (RecoveryMTrace.ON_INFORMATION) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  "type is " + resourceType,
                                                  2762);
                }

                String messages[] = new String[1];
                messages[0] = "RecoveryResourceInfo type is " + resourceType;

                RecoveryLog.putErrorLog(
                    "KDJE11800-E",
                    "An internal error occurred.(error information={0})",
                    messages);

                throw new IllegalArgumentException(
                    RecoveryLog.format(
                        "KDJE11800-E",
                        "An internal error occurred.(error information={0})",
                        messages));
        }

        // Resource deleted
        //-------------------------------------------------------------
        synchronized (this) {
            // The lookup, count check and removal loop all run under the monitor; only the
            // one-second waits inside the loop let other threads in.
            boolean flag = false;
            try {
                // A miss here is not an error: the method traces it and returns without changing
                // anything.
                flag = factoryHash.containsKey(xaResSpec);
            } catch (java.lang.RuntimeException rune) {
                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                              2782);
                ExceptionLog.putCatchTrace("RuntimeException",
                                           rune,
                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                           2783);

                String messages[] = new String[1];
                messages[0] = new String(rune.toString());

                RecoveryLog.putErrorLog(
                    "KDJE11800-E",
                    "An internal error occurred.(error information={0})",
                    messages);

                throw rune;
            } catch (java.lang.Error ex) {
                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                              2793);
                ExceptionLog.putCatchTrace("Error",
                                           ex,
                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                           2794);

                String messages[] = new String[1];
                messages[0] = new String(ex.toString());

                RecoveryLog.putMessageLog(
                    "KDJE31804-E",
                    "A fatal error occurred.(error information={0})",
                    messages);

                throw ex;
            }

            if (flag) {
                // refCount decides the path: above 1 the count is simply lowered, and 1 or less
                // starts the removal loop.
                int refCount = 0;
                RecoveryXAResFactory xaResFact2 = null;
                try {
                    xaResFact2 = (RecoveryXAResFactory)
                                 factoryHash.get(xaResSpec);
                    // The cast requires the stored factory to extend RecoveryXAResFactBase, which
                    // supplies the reference count.
                    refCount = ((RecoveryXAResFactBase) xaResFact2).getRefCount();
                } catch (java.lang.RuntimeException rune) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2814);
                    ExceptionLog.putCatchTrace("RuntimeException",
                                               rune,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2815);

                    String messages[] = new String[1];
                    messages[0] = new String(rune.toString());

                    RecoveryLog.putErrorLog(
                        "KDJE11800-E",
                        "An internal error occurred.(error information={0})",
                        messages);

                    throw rune;
                } catch (java.lang.Error ex) {
                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                  2825);
                    ExceptionLog.putCatchTrace("Error",
                                               ex,
                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                               2826);

                    String messages[] = new String[1];
                    messages[0] = new String(ex.toString());

                    RecoveryLog.putMessageLog(
                        "KDJE31804-E",
                        "A fatal error occurred.(error information={0})",
                        messages);

                    throw ex;
                }

                if (refCount <= 1) {
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                      "refCount is " +
                                                      refCount,
                                                      2840);
                    }

                    //Resource delete control start
                    //-----------------------------------------------------
                    long start = 0;
                    try {
                        // Start of the delete timeout. It is taken once, before the first
                        // undeploy(), so time spent in undeploy() calls and in each one-second
                        // wait counts toward resourceDeleteTimeOut.
                        start = System.currentTimeMillis();
                    } catch (java.lang.RuntimeException rune) {
                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                      2848);
                        ExceptionLog.putCatchTrace("RuntimeException",
                                                   rune,
                                                   "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                   "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                   2849);

                        String messages[] = new String[1];
                        messages[0] = new String(rune.toString());

                        RecoveryLog.putErrorLog(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            messages);

                        throw rune;
                    } catch (java.lang.Error ex) {
                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                      2859);
                        ExceptionLog.putCatchTrace("Error",
                                                   ex,
                                                   "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                   "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                   2860);

                        String messages[] = new String[1];
                        messages[0] = new String(ex.toString());

                        RecoveryLog.putMessageLog(
                            "KDJE31804-E",
                            "A fatal error occurred.(error information={0})",
                            messages);

                        throw ex;
                    }

                    // Starts true so that, when no undeploy() happens on a pass (recovery not
                    // initialized, or waitForCompletion already called), the entry is removed at
                    // once. Once a pass sets it false, it keeps that value on later passes that
                    // skip undeploy().
                    boolean undeployflag = true;
                    //Name of deleted resource
                    String deletedResName = ((RecoveryXAResFactBase) xaResFact2).getName();
                    //Number of deleted resource references
                    int deletedRefCount = ((RecoveryXAResFactBase) xaResFact2).getRefCount();

                    // Each pass does one of five things: keeps the entry and breaks when a new
                    // registration arrived during the wait, removes the entry and breaks, forces
                    // removal and breaks, throws, or sleeps about one second and retries. The loop
                    // has no other exit.
                    while (true) {

                        // A registration made while the monitor was released by wait() raised the
                        // count, so only this call's registration is dropped and the entry stays.
                        if (((RecoveryXAResFactBase) xaResFact2).getRefCount() > deletedRefCount) {
                            ((RecoveryXAResFactBase) xaResFact2).downRefCount();
                            // Example: the count was 1 when the loop began, and a registerResource
                            // of the same key ran during a wait and raised it to 2. This call then
                            // lowers it back to 1 and returns, leaving the entry and its
                            // deployment in place.
                            break;
                        }

                        // undeploy() is attempted only while recovery is enabled and initialized
                        // and no stop-time wait has begun; once waitForCompletion starts, it calls
                        // undeploy() on its own snapshot.
                        if (openingRecovery && isInitialize) {
                            //Undeploy processing
                            //--------------------------------------------
                            if (!isCalledWaitForCompletion) {
                                int undeployStatus = 0;
                                try {
                                    if (RecoveryMTrace.ON_INFORMATION) {
                                        RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                        "call undeploy()."
                                                                        +
                                                                        "resource name is " +
                                                                        deletedResName,
                                                                        2893);
                                    }
                                    // Called while holding the monitor; its result tells whether
                                    // the manager still has work pending on this resource.
                                    undeployStatus = xarManager.undeploy(xaResFact2);
                                    if (RecoveryMTrace.ON_INFORMATION) {
                                        RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                        "return undeploy() "
                                                                        +
                                                                        undeployStatus,
                                                                        2900);
                                    }
                                } catch (java.lang.RuntimeException rune) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  2905);
                                    ExceptionLog.putCatchTrace("RuntimeException",
                                                               rune,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               2906);

                                    String messages[] = new String[1];
                                    messages[0] = new String(rune.toString());

                                    RecoveryLog.putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        messages);

                                    throw rune;
                                } catch (java.lang.Error ex) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  2917);
                                    ExceptionLog.putCatchTrace("Error",
                                                               ex,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               2918);

                                    String messages[] = new String[1];
                                    messages[0] = new String(ex.toString());

                                    RecoveryLog.putMessageLog(
                                        "KDJE31804-E",
                                        "A fatal error occurred.(error information={0})",
                                        messages);

                                    throw ex;
                                }

                                // The codes match those of deploy(): 0 is BUSY, 1 success, 2
                                // NOTHING_DONE, 4 FAILED_TO_GET and 5 FAILED_TO_RECOVER.
                                switch (undeployStatus) {

                                    // BUSY
                                    //------------------------------------------------
                                    case 0:

                                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                      "undeploy():BUSY",
                                                                      2937);
                                        // BUSY keeps the entry. The checks after the switch then
                                        // decide between forced removal, refusal and another wait.
                                        undeployflag = false;
                                        break;

                                    // NOTHING_DONE
                                    //----------------------------------
                                    case 2:

                                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                      "undeploy():NOTHING_DONE",
                                                                      2945);
                                        // NOTHING_DONE, like 1 just below, lets the entry go on
                                        // this pass.
                                        undeployflag = true;
                                        break;

                                    case 1:
                                        undeployflag = true;
                                        break;

                                    // FAILED TO GET
                                    //----------------------------------------------
                                    case 4:

                                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                      "undeploy():FAILED_TO_GET",
                                                                      2954);
                                        String messages[] = new String[2];

                                        messages[0] = resourceTypeValue;
                                        messages[1] = deletedResName;

                                        RecoveryLog.putMessageLog(
                                            "KDJE31814-W",
                                            "The XA resource cannot be acquired.(resource type={0}, resource name={1})",
                                            messages);

                                        // For JDBC an unreachable resource does not block removal.
                                        // For JCA and JMS it is handled like BUSY and retried
                                        // until the timeout.
                                        if (resourceType == 1) {
                                            undeployflag = true;
                                        } else {
                                            undeployflag = false;
                                        }
                                        break;

                                    // FAILED_TO_RECOVER
                                    //------------------------------
                                    case 5:

                                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                      "undeploy():FAILED_TO_RECOVER",
                                                                      2977);

                                        String messages2[] = new String[2];

                                        messages2[0] = resourceTypeValue;
                                        messages2[1] = deletedResName;

                                        RecoveryLog.putMessageLog(
                                            "KDJE31815-E",
                                            "You do not have permission to perform the recovery scan.(resource type={0}, resource name={1})",
                                            messages2);

                                        // Same split for a failed scan: JDBC may be removed, while
                                        // JCA and JMS stay and are retried.
                                        if (resourceType == 1) {
                                            undeployflag = true;
                                        } else {
                                            undeployflag = false;
                                        }
                                        break;

                                    // Unexpected value
                                    //-------------------------------------------
                                    default:
                                        if (RecoveryMTrace.ON_INFORMATION) {
                                            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                          "undeploy()="
                                                                          +
                                                                          undeployStatus,
                                                                          3001);
                                        }

                                        String messages3[] = new String[1];

                                        messages3[0] =
                                            "undeploy()=" + undeployStatus;

                                        RecoveryLog.putErrorLog(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            messages3);

                                        // An unknown status aborts the removal with
                                        // IllegalArgumentException; the entry and its count stay
                                        // unchanged.
                                        throw new IllegalArgumentException(
                                            RecoveryLog.format(
                                                "KDJE11800-E",
                                                "An internal error occurred.(error information={0})",
                                                messages3));
                                }
                            }
                        } else {
                            // Without initialize() there is nothing to undeploy, so undeployflag
                            // keeps its value, true on the first pass, and the entry is removed.
                            if (RecoveryMTrace.ON_INFORMATION) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              "isInitialize is "
                                                              +
                                                              isInitialize,
                                                              3026);
                            }
                        }

                        // The resource can be removed now
                        if (undeployflag) {
                            // Normal removal path. KDJE11804-I reports the count that was seen
                            // when the loop began.
                            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                          3035);

                            try {
                                factoryHash.remove(xaResSpec);
                            } catch (java.lang.RuntimeException rune) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              3041);
                                ExceptionLog.putCatchTrace("RuntimeException",
                                                           rune,
                                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                           3042);

                                String messages[] = new String[1];
                                messages[0] = new String(rune.toString());

                                RecoveryLog.putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    messages);

                                throw rune;
                            } catch (java.lang.Error ex) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              3053);
                                ExceptionLog.putCatchTrace("Error",
                                                           ex,
                                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                           3054);

                                String messages[] = new String[1];
                                messages[0] = new String(ex.toString());

                                RecoveryLog.putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    messages);

                                throw ex;
                            }

                            String messages4[] = new String[2];
                            messages4[0] = deletedResName;
                            messages4[1] =
                                Integer.toString(deletedRefCount);

                            RecoveryLog.putErrorLog(
                                "KDJE11804-I",
                                "The resource for recovery has been deleted.(resource name={0}, number of registrations={1})",
                                messages4);
                            // Leaving the loop ends the work for this key; no further undeploy()
                            // call is made for it.
                            break;
                        }

                        // Reached only while the entry is still held: after BUSY, after an
                        // unreachable JCA or JMS resource, or on a pass after waitForCompletion
                        // started that skipped undeploy() with the flag already false.
                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                      3075);

                        // Check whether the resource is forced to be deleted
                        //-------------------------
                        if (isCalledWaitForCompletion) {

                            // Once waitForCompletion has started, a held resource is dropped at
                            // once with KDJE31808-W instead of waiting or failing.
                            try {
                                factoryHash.remove(xaResSpec);
                            } catch (java.lang.RuntimeException rune) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              3087);
                                ExceptionLog.putCatchTrace("RuntimeException",
                                                           rune,
                                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                           3088);

                                String messages[] = new String[1];
                                messages[0] = new String(rune.toString());

                                RecoveryLog.putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    messages);

                                throw rune;
                            } catch (java.lang.Error ex) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              3099);
                                ExceptionLog.putCatchTrace("Error",
                                                           ex,
                                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                           3100);

                                String messages[] = new String[1];
                                messages[0] = new String(ex.toString());

                                RecoveryLog.putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    messages);

                                throw ex;
                            }

                            String messages[] = new String[1];
                            messages[0] = deletedResName;

                            RecoveryLog.putMessageLog(
                                "KDJE31808-W",
                                "A resource for which a transaction was running has been deleted.(resource name={0})",
                                messages);
                            break;

                            // End of control for forcible delete
                        } else if (resourceDeleteTimeOut ==
                                   0) {

                            // With a delete timeout of 0, a busy resource cannot be removed: the
                            // caller gets IllegalStateException, and the entry and its count stay
                            // as they were.
                            RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                          "deleteTimeout is 0",
                                                          3123);

                            // Whether the resource is not forcibly deleted
                            String messages[] = new String[1];
                            messages[0] = deletedResName;

                            RecoveryLog.putMessageLog(
                                "KDJE31809-W",
                                "The resource cannot be deleted because an incomplete transaction exists.(resource name={0})",
                                messages);

                            throw new IllegalStateException(
                                RecoveryLog.format(
                                    "KDJE31809-W",
                                    "The resource cannot be deleted because an incomplete transaction exists.(resource name={0})",
                                    messages));
                        } else {

                            //Difference between the current time and the starting time
                            //---------------------------------------------------------
                            long end = 0;
                            try {
                                // Elapsed time is recomputed on every pass from the fixed start
                                // taken before the loop.
                                end = System.currentTimeMillis();
                            } catch (java.lang.RuntimeException rune) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              3143);
                                ExceptionLog.putCatchTrace("RuntimeException",
                                                           rune,
                                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                           3144);

                                String messages[] = new String[1];
                                messages[0] = new String(rune.toString());

                                RecoveryLog.putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    messages);

                                throw rune;
                            } catch (java.lang.Error ex) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              3155);
                                ExceptionLog.putCatchTrace("Error",
                                                           ex,
                                                           "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                           "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                           3156);

                                String messages[] = new String[1];
                                messages[0] = new String(ex.toString());

                                RecoveryLog.putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    messages);

                                throw ex;
                            }

                            // With -1, the unlimited flag skips this test and the loop waits until
                            // undeploy() lets the entry go. Otherwise seconds become milliseconds:
                            // for a timeout of 10, the entry is forced out once end - start
                            // reaches 10000, after about ten one-second waits if undeploy()
                            // returns quickly.
                            if (!isResourceDeleteInfinity &&
                                (end - start >= resourceDeleteTimeOut * 1000)) {
                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              "timeout",
                                                              3237);

                                try {
                                    factoryHash.remove(xaResSpec);
                                } catch (java.lang.RuntimeException rune) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  3245);
                                    ExceptionLog.putCatchTrace("RuntimeException",
                                                               rune,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               3246);

                                    String messages[] = new String[1];
                                    messages[0] = new String(rune.toString());

                                    RecoveryLog.putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        messages);

                                    throw rune;
                                } catch (java.lang.Error ex) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  3257);
                                    ExceptionLog.putCatchTrace("Error",
                                                               ex,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               3258);

                                    String messages[] = new String[1];
                                    messages[0] = new String(ex.toString());

                                    RecoveryLog.putMessageLog(
                                        "KDJE31804-E",
                                        "A fatal error occurred.(error information={0})",
                                        messages);

                                    throw ex;
                                }

                                String messages[] = new String[1];
                                messages[0] = deletedResName;

                                RecoveryLog.putMessageLog(
                                    "KDJE31808-W",
                                    "A resource for which a transaction was running has been deleted.(resource name={0})",
                                    messages);
                                break;
                            } else {

                                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                              3175);

                                //Waiting period
                                try {
                                    // wait() releases this object's monitor for up to a second, so
                                    // registrations, lookups, recover() and waitForCompletion can
                                    // run meanwhile. That is how a new registration, or the start
                                    // of waitForCompletion, changes the next pass. The call is
                                    // legal because the thread holds this object's monitor.
                                    super.wait(1 * 1000);
                                } catch (java.lang.IllegalArgumentException ex) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  3181);
                                    ExceptionLog.putCatchTrace("IllegalArgumentException",
                                                               ex,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               3182);

                                    String messages[] = new String[1];
                                    messages[0] = new String(ex.toString());

                                    RecoveryLog.putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        messages);

                                    // wait() throws IllegalArgumentException only for a negative
                                    // timeout and IllegalMonitorStateException only when the
                                    // monitor is not held; both are logged and rethrown.
                                    throw ex;

                                } catch (java.lang.IllegalMonitorStateException ex) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  3193);
                                    ExceptionLog.putCatchTrace("IllegalMonitorStateException",
                                                               ex,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               3194);

                                    String messages[] = new String[1];
                                    messages[0] = new String(ex.toString());

                                    RecoveryLog.putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        messages);

                                    throw ex;

                                } catch (java.lang.InterruptedException ex) {
                                    // An interrupt only cuts the wait short. It is traced and the
                                    // loop continues with the next pass.
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  3205);
                                    ExceptionLog.
                                        putCatchTrace("InterruptedException ",
                                                      ex,
                                                      "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                      "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                      3206);

                                } catch (java.lang.RuntimeException rune) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  3210);
                                    ExceptionLog.putCatchTrace("RuntimeException",
                                                               rune,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               3211);

                                    String messages[] = new String[1];
                                    messages[0] = new String(rune.toString());

                                    RecoveryLog.putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        messages);

                                    throw rune;
                                } catch (java.lang.Error ex) {
                                    RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                                  3222);
                                    ExceptionLog.putCatchTrace("Error",
                                                               ex,
                                                               "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.unregisterResource",
                                                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java",
                                                               3223);

                                    String messages[] = new String[1];
                                    messages[0] = new String(ex.toString());

                                    RecoveryLog.putMessageLog(
                                        "KDJE31804-E",
                                        "A fatal error occurred.(error information={0})",
                                        messages);

                                    throw ex;
                                }
                            }
                        }
                    }
                    //Resource delete control end 
                    //--------------------------------------------------------
                } else {
                    // Other registrations remain, so the factory stays deployed and only its count
                    // drops. The log reports the count before the decrement: for example, 3 is
                    // logged and 2 remains.
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                                      "refCount is " +
                                                      refCount,
                                                      3286);
                    }

                    //If the reference count exceeds 1, the reference count is
                    // decremented.
                    String messages[] = new String[2];
                    messages[0] = ((RecoveryXAResFactBase) xaResFact2).getName();
                    messages[1] = Integer.toString(refCount);

                    RecoveryLog.putErrorLog(
                        "KDJE11804-I",
                        "The resource for recovery has been deleted.(resource name={0}, number of registrations={1})",
                        messages);
                    ((RecoveryXAResFactBase) xaResFact2).downRefCount();
                }
            } else {
                // Not registered: traced only, with no exception.
                RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.unregisterResource()",
                                              3304);
            }
        } //synchronized
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putReturnMTrace("RecoveryManagerImpl.unregisterResource()",
                                           3310);
        }
    }



	/**
	 * Wait for completion of transaction recovery.
	 */
	public
	void waitForCompletion() {
		// Stop-time wait: sets isCalledWaitForCompletion, takes a snapshot of the registered
		// factories, and polls undeploy() on each once a second. Every factory that reports done
		// is dropped from the snapshot, until none remain or waitCompletionTimeOut has elapsed.
		// The whole method holds this object's monitor except inside wait().
		if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putEntryMTrace("RecoveryManagerImpl.waitForCompletion()",
		                                                                  3324);

		synchronized (this) {
			// Set first and not cleared in this class, so from here on unregisterResource removes
			// busy resources without waiting, even after this method returns.
			isCalledWaitForCompletion = true;

			// Get the system time
			long startTime = 0;
			try {
				// The timeout is measured from here, so the undeploy() calls of every pass count
				// toward waitCompletionTimeOut.
				startTime = System.currentTimeMillis();
			} catch (RuntimeException re) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3339);
				ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3340);
				String detailedMessage = new String(re.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw re;
			} catch (Error  e ) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3350);
				ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3351);
				String detailedMessage = new String(e.toString());
				RecoveryLog.putMessageLog("KDJE31804-E",
				                          "A fatal error occurred.(error information={0})",
				                          new String[] {detailedMessage} );
				throw e;
			}

			Vector vector = null;
			try {
				// Acquire the vector of factories to be waited for completion.
				Collection collection = factoryHash.values();
				vector = new Vector(collection);
				// The waiting message appears only when opening recovery is on and at least one
				// factory is registered.
				if (openingRecovery && vector.size() > 0) {
					// Output the log indicating that the system is waiting for transactions
					// for which recovery is not completed yet.
					RecoveryLog.putMessageLog("KDJE31810-I",
					                          "The system is waiting for incomplete transactions.");
				}
			} catch (RuntimeException re) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3377);
				ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3378);
				String detailedMessage = new String(re.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw re;
			} catch (Error  e ) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3388);
				ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3389);
				String detailedMessage = new String(e.toString());
				RecoveryLog.putMessageLog("KDJE31804-E",
				                          "A fatal error occurred.(error information={0})",
				                          new String[] {detailedMessage} );
				throw e;
			}

			// isFirst makes the first pass log every status, subject to the OTS rule below; later
			// passes log a resource only when its status has changed.
			boolean isFirst = true;
			for (;;) {
			Object[] factories = null;
			try {
				// The array is rebuilt from the Vector on each pass, so factories removed during
				// the previous pass are not polled again.
				factories = vector.toArray();
				if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
				                                                                  "wait resource count is " + factories.length,
				                                                                  3414);
			} catch (RuntimeException re) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3418);
				ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3419);
				String detailedMessage = new String(re.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw re;
			} catch (Error  e ) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3429);
				ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3430);
				String detailedMessage = new String(e.toString());
				RecoveryLog.putMessageLog("KDJE31804-E",
				                          "A fatal error occurred.(error information={0})",
				                          new String[] {detailedMessage} );
				throw e;
			}
			// Each pass polls every factory still in the snapshot. A factory found done is removed
			// from the Vector at once, while the later ones in the array are still polled on this
			// pass.
			for (int i = 0; i < factories.length; i++) {
				boolean isComplete = true;
				// Without initialized recovery, isComplete keeps its true default, so every
				// factory is dropped on the first pass and the method returns without waiting.
				if (openingRecovery && isInitialize) {
					int ret;
					try {
						// undeploy() asks the manager whether this resource still has pending
						// work. The same factory is undeployed again on every later pass until it
						// reports done.
						if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.waitForCompletion()",
						                                                                    "call undeploy().name is " +
							                                                                    ((RecoveryXAResFactBase) factories[i]).getName(),
						                                                                    3453);
						// Unregister the XA resource
						ret = xarManager.undeploy((RecoveryXAResFactory) factories[i]);
						if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.waitForCompletion()",
						                                                                   "return undeploy() " + ret,
						                                                                   3460);
					} catch (RuntimeException re) {
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3464);
						ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3465);
						String detailedMessage = new String(re.toString());
						RecoveryLog.putErrorLog("KDJE11800-E",
						                        "An internal error occurred.(error information={0})",
						                        new String[] {detailedMessage} );
						throw re;
					} catch (Error  e ) {
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3475);
						ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3476);
						String detailedMessage = new String(e.toString());
						RecoveryLog.putMessageLog("KDJE31804-E",
						                          "A fatal error occurred.(error information={0})",
						                          new String[] {detailedMessage} );
						throw e;
					}

					// Put out log and trace message according to undeploy() results.
					if (usePureJavaOTS) {
						// In case of using pure java OTS
						if (isFirst ||
						    ret != ((RecoveryXAResFactBase) factories[i]).getLastUndeployResult()) {
							// In case isFirst is true or ret is changed
							putUndeployStatusMessage((RecoveryXAResFactBase) factories[i], ret);
						}
						((RecoveryXAResFactBase) factories[i]).setLastUndeployResult(ret);
					} else {
						// In case of not using pure Java OTS
						if (isFirst ||
						    (ret != ((RecoveryXAResFactBase) factories[i]).getLastUndeployResult()))
						{
							// In case isFirst is true or ret is changed
							// And ret is not 'BUSY'
							if (ret != 0) {
								// Without pure Java OTS, BUSY is not logged here. Other statuses
								// are logged on the first pass or when they differ from the last
								// remembered one.
								putUndeployStatusMessage((RecoveryXAResFactBase) factories[i], ret);
							}
						}
						// BUSY is remembered only on the first pass. Example sequence BUSY, BUSY,
						// 1: nothing is logged on the first two passes, then 1 differs from the
						// remembered 0 and KDJE31816-I is logged. Under pure Java OTS, every
						// result is remembered, and the first BUSY also logs KDJE31817-W.
						if (isFirst || (ret != 0)) {
							// In case isFirst is true or ret is not 'BUSY'
							((RecoveryXAResFactBase) factories[i]).setLastUndeployResult(ret);
						}
					}

					// Maps the status to done or not done: 0 keeps waiting, 1 and 2 are done, 4
					// and 5 depend on the factory type, and any other value aborts the wait with
					// IllegalArgumentException.
					switch (ret) {
					case 0:
						// BUSY: waiting for transactions to complete
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
						                              "undeploy():BUSY",
						                              3518);
						// BUSY keeps the factory in the snapshot, so it is undeployed again on the
						// next pass.
						isComplete = false;
						break;
					case 2:
						// NOTHING_DONE: processed as completed transactions.
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
						                              "undeploy():NOTHING_DONE",
						                              3526);
						isComplete = true;
						break;
					case 1:
						// Complete transaction recovery
						isComplete = true;
						break;
					case 5:
						// FAILED_TO_RECOVER: failure in undeploy() scanning.
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
						                              "undeploy():FAILED_TO_RECOVER",
						                              3554);
						// A type-1 factory that fails the scan counts as done and does not hold up
						// the stop. Other types stay in the snapshot and are retried every second
						// until the timeout.
						if (((RecoveryXAResFactBase) factories[i]).getType() ==
						    1)
						{
							// In case of transaction processor
							// Proceed the process as complete transactions.
							isComplete = true;
						} else {
							// In case of connecting to DBMS or XA resource.
							// Retry the scan to continue the recovery processes.
							isComplete = false;
						}
						break;
					case 4:
						// FAILED_TO_GET: failure in GET.
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
						                              "undeploy():FAILED_TO_GET",
						                              3537);
						// FAILED_TO_GET follows the same type rule as FAILED_TO_RECOVER above.
						if (((RecoveryXAResFactBase) factories[i]).getType() ==
						    1)
						{
							// In case of transaction processor
							// Proceed the process as complete transactions.
							isComplete = true;
						} else {
							// In case of connecting to DBMS or XA resource.
							// Retry the scan to continue the recovery processes.
							isComplete = false;
						}
						break;
					// An unknown status throws out of the loop and out of the method. Factories
					// not yet polled on this pass are left unchecked.
					default:
						// Receiving undefined results.
						if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
						                                                                  "undeploy()=" + ret,
						                                                                  3572);
						String detailedMessage = "undeploy()=" + ret;
						RecoveryLog.putErrorLog("KDJE11800-E",
						                        "An internal error occurred.(error information={0})",
						                        new String[] {detailedMessage} );
						throw new IllegalArgumentException(RecoveryLog.format("KDJE11800-E",
						                                                      "An internal error occurred.(error information={0})",
						                                                      new String[] {detailedMessage} ));
					}
				} else {
					if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
					                                                                  "isInitialize is " + isInitialize,
					                                                                  3596);
				}

				if (isComplete == true) {
					// It is determined to have completed the transaction recovery
					// if isComplete is true.
					RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3602);
					try {
						// Removing here does not disturb the loop, because it iterates over the
						// factories array rather than over the Vector itself.
						vector.remove(factories[i]);
					} catch (RuntimeException re) {
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3608);
						ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3609);
						String detailedMessage = new String(re.toString());
						RecoveryLog.putErrorLog("KDJE11800-E",
						                        "An internal error occurred.(error information={0})",
						                        new String[] {detailedMessage} );
						throw re;
					} catch (Error  e ) {
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3619);
						ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3620);
						String detailedMessage = new String(e.toString());
						RecoveryLog.putMessageLog("KDJE31804-E",
						                          "A fatal error occurred.(error information={0})",
						                          new String[] {detailedMessage} );
						throw e;
					}
				}
			}

			int vectorSize;
			try {
				vectorSize = vector.size();
			} catch (RuntimeException re) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3638);
				ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3639);
				String detailedMessage = new String(re.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw re;
			} catch (Error  e ) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3649);
				ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3650);
				String detailedMessage = new String(e.toString());
				RecoveryLog.putMessageLog("KDJE31804-E",
				                          "A fatal error occurred.(error information={0})",
				                          new String[] {detailedMessage} );
				throw e;
			}
			// All factories are done, so the loop ends at once without the one-second wait.
			if (vectorSize <= 0) {
				if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
				                                                                  "vector size is " + vectorSize,
				                                                                  3664);
				break;
			}
			if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
			                                                                  "vector size is " + vectorSize,
			                                                                  3673);

			long currentTime = 0;
			try {
				// The clock is read only when resources remain, so a pass that empties the
				// snapshot returns without any timeout check.
				currentTime = System.currentTimeMillis();
			} catch (RuntimeException re) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3681);
				ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3682);
				String detailedMessage = new String(re.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw re;
			} catch (Error  e ) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3692);
				ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3693);
				String detailedMessage = new String(e.toString());
				RecoveryLog.putMessageLog("KDJE31804-E",
				                          "A fatal error occurred.(error information={0})",
				                          new String[] {detailedMessage} );
				throw e;
			}
			// With the default -1 this check is skipped and the loop runs until every factory is
			// done. Example with 60: once at least 60000 ms have passed since startTime,
			// KDJE31820-W is logged and the method returns with resources still pending.
			if (!isCompletionInfinity) {
				if (((currentTime - startTime)) >= (waitCompletionTimeOut * 1000)) {
				 	// Output log messages since a TimeOut occurred on the pending
				 	// transaction confirmation process.
					RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
					                              "timeout",
					                              3770);
					RecoveryLog.putMessageLog("KDJE31820-W",
					                          "Transaction completion check timed out. To recover pending transactions, restart the system.");
					break;
				}
			}

			RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3711);
			try {
				// Releases the monitor for up to one second between passes, letting
				// unregisterResource and the other methods run. A removal during that time does
				// not shrink the snapshot.
				super.wait(1 * 1000);
			} catch (InterruptedException ie) {
				// An interrupt is traced and the next pass starts early.
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3716);
				ExceptionLog.putCatchTrace("InterruptedException ", ie, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3717);
			} catch (IllegalArgumentException iae) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3720);
				ExceptionLog.putCatchTrace("IllegalArgumentException", iae, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3721);
				String detailedMessage = new String(iae.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw iae;
			} catch (IllegalMonitorStateException ime) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3731);
				ExceptionLog.putCatchTrace("IllegalMonitorStateException", ime, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3732);
				String detailedMessage = new String(ime.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw ime;
			} catch (RuntimeException re) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3742);
				ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3743);
				String detailedMessage = new String(re.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw re;
			} catch (Error  e ) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3753);
				ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3754);
				String detailedMessage = new String(e.toString());
				RecoveryLog.putMessageLog("KDJE31804-E",
				                          "A fatal error occurred.(error information={0})",
				                          new String[] {detailedMessage} );
				throw e;
			}

			// From the second pass on, statuses are logged only when they change.
			isFirst = false;
			}
		}

		// Reached after success, timeout or an empty registry. Factories still in factoryHash stay
		// registered until unregisterResource removes them.
		if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putReturnMTrace("RecoveryManagerImpl.waitForCompletion()",
		                                                                   3782);
	}


	/**
	 * Output a message to the log according to the undeploy result.
	 * @param fact  XA resource factory
	 * @param ret   undeploy() result
	 */
	private void putUndeployStatusMessage(RecoveryXAResFactBase fact,
	                                      int ret)
	{
		// Turns one undeploy() status into a single message naming the resource type and name; the
		// type string comes from RecoveryLog.resourceTypeToString.
		int resourceType = fact.getType();
		String resourceTypeStr = RecoveryLog.resourceTypeToString(resourceType);
		String name = fact.getName();
		// Statuses 0, 1, 2, 4 and 5 each map to a message, with 4 and 5 worded differently for
		// type 1 than for other types. 3 or any other value writes nothing.
		switch (ret) {
		case 0:
			RecoveryLog.putMessageLog("KDJE31817-W",
			                          "Pending transactions exist or recovery process is now in progress. (resource type={0}, resource name={1})",
			                          new String[] {resourceTypeStr, name} );
			break;
		// 1 and 2 share the success message, matching waitForCompletion, which treats both as
		// done.
		case 1:
		case 2:
			RecoveryLog.putMessageLog("KDJE31816-I",
			                          "Transaction completion check ended successfully. (resource type={0}, resource name={1})",
			                          new String[] {resourceTypeStr, name} );
			break;
		case 4:
			// For type 1 the messages for 4 and 5 are the ones registerResource and
			// unregisterResource use; other types get the connection and fetch wording.
			if (resourceType == 1)  {
				RecoveryLog.putMessageLog("KDJE31814-W",
				                          "The XA resource cannot be acquired.(resource type={0}, resource name={1})",
				                          new String[] {resourceTypeStr, name} );
			} else {
				RecoveryLog.putMessageLog("KDJE31818-W",
				                          "Establishing a recovery connection to the resource failed. (resource type={0}, resource name={1})",
				                          new String[] {resourceTypeStr, name} );
			}
			break;
		case 5:
			if (resourceType == 1)  {
				RecoveryLog.putMessageLog("KDJE31815-E",
				                          "You do not have permission to perform the recovery scan.(resource type={0}, resource name={1})",
				                          new String[] {resourceTypeStr, name} );
			} else {
				RecoveryLog.putMessageLog("KDJE31819-W",
				                          "Fetching pending transactions of the resource failed. (resource type={0}, resource name={1})",
				                          new String[] {resourceTypeStr, name} );
			}
			break;
		}
	}

}
