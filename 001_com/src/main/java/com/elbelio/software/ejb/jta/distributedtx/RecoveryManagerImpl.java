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

/**
 * Recovery settings for distributed transactions, read from system properties once at
 * construction, plus the OTS recovery manager resolved from the ORB. A missing or malformed port,
 * a missing server or client name, a bad client name, a null ORB or an unresolvable recovery
 * manager fail construction; the other properties fall back to their field defaults with a
 * warning.
 */
public class RecoveryManagerImpl implements RecoveryManager {

    /**
     * Copied once at class load, so later changes to the server flag are not seen by this class.
     */
    private static final boolean usePureJavaOTS = EJBServer.usePureJavaOTS;
    private static RecoveryManager rm = null;
    private HashMap factoryHash = new HashMap();
    private RecoveryXAResManager xarManager = null;
    private int otsPort;
    private String otsHost;
    private long resourceDeleteTimeOut = 0;
    /**
     * -1 means wait without limit; it is paired with isCompletionInfinity, and the two are only
     * updated together.
     */
    private long waitCompletionTimeOut = -1;
    /**
     * Starts true to agree with the -1 default of waitCompletionTimeOut.
     */
    private boolean isCompletionInfinity = true;
    /**
     * Starts false to agree with the 0 default of resourceDeleteTimeOut; a value of -1 sets it
     * true.
     */
    private boolean isResourceDeleteInfinity = false;
    private String serverId = "";
    private final String PROPERTY_AUTO_RECOVERY = "ejbserver.distributedtx.recovery";
    private final String PROPERTY_OTS_PORT     = "ejbserver.distributedtx.recovery.port";
    private static final String PROPERTY_VBROKER_HOST  = "vbroker.se.iiop_tp.host";
    private static final String PROPERTY_OTS_HOST  = "ejbserver.distributedtx.recovery.host";
    private final String PROPERTY_MANUAL_RECOVERY = "com.sun.jts.CosTransactions.Configuration.MANUAL_RECOVERY";
    private final String PROPERTY_RECOVERY_TIMEOUT = "ejbserver.distributedtx.recovery.resource.deleteTimeout";
    private final String PROPERTY_TIMEOUT_OF_COMPLETION_CHECK_ON_STOPPING = "ejbserver.distributedtx.recovery.completionCheckOnStopping.timeout";
    private static final String PROPERTY_SERVER_NAME  = "ejbserver.serverName";
    private static final String PROPERTY_CLIENT_NAME = "ejbserver.client.transaction.clientName";
    /**
     * Allows only ASCII letters, digits, '-' and '_', from 1 to 128 characters, and the whole
     * value must match. "client_01" passes; "client 01" or an empty string fails.
     */
    private static final String CLIENT_NAME_REGEXP = "[0-9a-zA-Z-_]{1,128}";
    private static final boolean CLIENT_SIDE;
    static {
        // Any value other than "true" (case ignored) makes this false, so the side is fixed at
        // class load. With the property unset, the default "true" selects the client side.
        CLIENT_SIDE = Boolean.valueOf(System.getProperty("ejbserver.client.clientside", "true")).booleanValue();
    }
    private final String OTS_SET_LOGWRITER = "ejbserver.distributedtx.recovery.ots.logEnabled";
    //property value
    private boolean openingRecovery = true;
    /**
     * Only "true" or "false" from the manual recovery property change this; any other value leaves
     * true without a warning.
     */
    private boolean manualRecovery = true;
    private boolean otsSetLogWriter = true;
    private boolean isCalledWaitForCompletion = false;

    /**
     * Static and shared by every instance; it is created only by the first constructor that finds
     * it null, and that check is not synchronized.
     */
    private static ResourceSpec jmsRS = null;
    private boolean isInitialize = false; //The u-xa information initializing

    //resource-ref type
    private static final String typeJDBC = "JDBC"; //JDBC
    private static final String typeJCA  = "JCA";  //J2CA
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

        if ( ON_INFORMATION ) {putEntryMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",207);}

        // This "true" is overwritten by getProperty; if the property is unset, recovery becomes
        // null and openingRecovery keeps its field default of true.
        String recovery = "true";
        try{
            // get ejbserver.distributedtx.recovery 
            recovery = System.getProperty(PROPERTY_AUTO_RECOVERY);            
        }
        catch(SecurityException e){
            // A failed read of the auto recovery property is not fatal; each catch below logs it
            // and keeps the default. Only an Error is rethrown.
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",217);
            putCatchTrace("SecurityException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 218);
	    String[] errMsg = {PROPERTY_AUTO_RECOVERY, "true"};
	    putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(NullPointerException e){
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
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",254);
            putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 255);
            String[] errMsg = {PROPERTY_AUTO_RECOVERY, "true"};
            putMessageLog("KDJE31801-W", "An attempt to obtain property {0} has failed. The default value {1} will be used.", errMsg);
        }
        catch(Error e){
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",266);
            putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 267);
            String[] errMsg = {new String(e.toString())};
            putMessageLog("KDJE31804-E", "A fatal error occurred.(error information={0})", errMsg);
            throw e;
        }

        // Only the exact lowercase strings "true" and "false" are accepted; "TRUE" or " false" is
        // treated as invalid and openingRecovery stays true.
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

        // The port is mandatory: unlike the other properties, every failure to read it is
        // rethrown, and a missing value is rejected below.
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

        // Stays 0 only if parsing never runs; a null port throws before it is used.
        int otsport = 0;
        if ( port != null ) {
            try {
                otsport = Integer.parseInt(port);
            } catch ( NumberFormatException e ) {
                if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","port is " + port,381);}
                putCatchTrace("NumberFormatException", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                               "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 383);
                String[] errMsg = {PROPERTY_OTS_PORT, port};
                putMessageLog("KDJE31802-E", "The property value is invalid.({0}={1})", errMsg);
                // A non-numeric port is turned into an IllegalArgumentException, so callers see
                // one exception type for any bad port value. For example, "abc" fails here.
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

            // Zero is accepted and only negatives are rejected. No upper limit is checked, so
            // "70000" is stored as is.
            if ( otsport < 0 ) {
                if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","port is " + otsport,420);}
                String[] errMsg = {PROPERTY_OTS_PORT, port};
                putMessageLog("KDJE31802-E", "The property value is invalid.({0}={1})", errMsg);
                throw new IllegalArgumentException(format("KDJE31802-E","The property value is invalid.({0}={1})",errMsg));
            }
        }
        else {
            // An unset port is fatal, because recovery cannot reach OTS without it.
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",443);
            String[] errMsg = {PROPERTY_OTS_PORT};
            putMessageLog("KDJE31800-E", "An attempt to obtain property {0} has failed.", errMsg); 
            throw new IllegalArgumentException(format("KDJE31800-E","An attempt to obtain property {0} has failed.",errMsg));
        }

        if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","port is " + otsport,437);}
        this.otsPort = otsport;

        // get the OTS host, falling back to "vbroker.se.iiop_tp.host" when it is not set.
        try {
            // The OTS host property is checked first, then the broker host property. Both may be
            // unset, leaving otsHost null without any error.
            this.otsHost = System.getProperty(PROPERTY_OTS_HOST);
            if ( this.otsHost == null ) {
                this.otsHost = System.getProperty(PROPERTY_VBROKER_HOST);
            }
       }
        catch ( Throwable e ) {
            putCatchTrace("Throwable", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.RecoveryManagerImpl",
                          "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 463);
            String[] errMsg = {PROPERTY_OTS_HOST};
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",464);
            putMessageLog("KDJE31800-E", "An attempt to obtain property {0} has failed.", errMsg);
        }
       
        // get manual Recovery mode ("com.sun.jts.CosTransactions.Configuration.MANUAL_RECOVERY "  property) 
        String mode = "true";

        // If the property is unset, mode becomes null and manualRecovery keeps its field default
        // of true.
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
                // Any other value is traced only: no warning is logged, and manualRecovery stays
                // true.
                if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","MANUAL_RECOVERY is " + mode,560);}
            }
        }

        // This "0" is overwritten by getProperty; if the property is unset, resourceDeleteTimeOut
        // keeps its field default of 0 with a finite limit.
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
                int timeOut = Integer.parseInt(deleteTimeOut);
                // -1 is the marker for no limit; it is stored as is and the infinity flag is set.
                // Other negatives such as -5 fall to the invalid branch and keep 0.
                if ( timeOut == -1 ) {
                    if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","deleteTimeout is " + timeOut,640);}
                    this.resourceDeleteTimeOut = timeOut;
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
        // This "-1" is overwritten by getProperty; if the property is unset, the completion wait
        // stays unlimited.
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
                // Values beyond the int range, such as "3000000000", fail here as a
                // NumberFormatException even though the field is a long.
                int timeoutaddition = Integer.parseInt(timeOut);
                // -1 means wait for completion without limit, and sets isCompletionInfinity.
                if ( timeoutaddition == -1 ) {
                    if ( ON_INFORMATION ) {putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()","completionTimeout is " + timeoutaddition,791);}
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
                    // The default is taken from the field and is still -1 here, because this
                    // branch never assigns it.
                    String[] errMsg = {PROPERTY_TIMEOUT_OF_COMPLETION_CHECK_ON_STOPPING, timeOut, Long.toString(this.waitCompletionTimeOut)};
                    putMessageLog("KDJE31803-W", "The specified property value is invalid.({0}={1}) The default value {2} will be used.", errMsg);
                }
            } catch ( NumberFormatException e ) {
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
        // The client side identifies itself by a client name that must match CLIENT_NAME_REGEXP;
        // the server side uses the server name with no format check. Either way the name is
        // required, and a missing one fails construction.
        if (CLIENT_SIDE)
        {
            // Unlike the properties above, this read is not guarded, so a SecurityException goes
            // straight to the caller.
            this.serverId = System.getProperty(PROPERTY_CLIENT_NAME);
            if (this.serverId == null) {
                putMessageLog("KDJE31800-E", "An attempt to obtain property {0} has failed.",
                              new Object[] { PROPERTY_CLIENT_NAME });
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
            this.serverId = System.getProperty(PROPERTY_SERVER_NAME);
            // The server name may be empty; only an unset property is rejected.
            if (this.serverId == null) {
                putMessageLog("KDJE31800-E", "An attempt to obtain property {0} has failed.",
                              new Object[] { PROPERTY_SERVER_NAME });
                throw new IllegalArgumentException(format("KDJE31800-E", "An attempt to obtain property {0} has failed.",
                                                          new Object[] { PROPERTY_SERVER_NAME }));
            }
        }

        // If the property is unset, otsSetLogWriter keeps its field default of true.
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
        // The ORB is checked only after all properties are read, so property errors are reported
        // first even when orb is null.
        if ( orb == null ) {
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",971);
            String[] errMsg = {"orb is null"};
            putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", errMsg);
            throw new IllegalStateException(format("KDJE11800-E","An internal error occurred.(error information={0})",errMsg));
        }
        
        // resolve the OTS Recovery Manager from the orb server
        try {
            if ( ON_INFORMATION ) {putRequestMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",987);}
            // The name must be registered with this ORB as an initial reference; otherwise
            // InvalidName is turned into an IllegalStateException below.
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
            putEventMTrace("RecoveryManagerImpl.RecoveryManagerImpl()",1048);
            String[] errMsg = {"RecoveryXAResManager is null"};
            putErrorLog("KDJE11800-E", "An internal error occurred.(error information={0})", errMsg);
            throw new IllegalStateException(format("KDJE11800-E","An internal error occurred.(error information={0})",errMsg));
        }

        // The JMS resource spec is created only by the first instance and shared through the
        // static field afterwards.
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
}
