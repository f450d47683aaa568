/*
 * Connects the EJB server to a CTM scheduler and maps J2EE applications onto CTM queues. initCTM
 * reads system properties, builds a filtered copy of them and calls CTMAdm.initJ2EEServer. On
 * success it sets the shared CTMmode flag, which startCTMApplication requires and a successful
 * finalizeCTM clears. startCTMApplication creates one queue per scheduler descriptor: either one
 * for the whole application or one per scheduling-enabled bean. It registers each bean's remote
 * home with its queue, configures the queue and activates it, and deactivates and destroys the
 * queues it created if any step fails. stopCTMApplication rebuilds the same queue names from the
 * descriptors and deactivates and destroys those queues.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.ctm.CTMAdm;
import com.elbelio.software.ejb.ctm.CTMQueue;
import com.elbelio.software.ejb.ctm.CTMQueueManager;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.SchedulerDescriptor;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.jndi.InsContext;
import com.elbelio.software.ejb.logger.CTMLogger;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.rmi.EjbPortableRemoteObject;

import java.net.InetAddress;
import java.rmi.NoSuchObjectException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.NamingException;

import org.omg.CORBA.ORB;

/**
 * CTM handler
 */
public final class CTMHandler {

    /**
     * Read from the system property in initCTM; when true, extra trace lines go to SysMsgLog and
     * the CTM property set is listed to System.out.
     */
    private static boolean CTMdebug = false;
    /**
     * Set in initCTM; false only when the enabled property is exactly "false".
     */
    private static boolean CTMenabled = false;
    /**
     * True only between a successful initCTM and a successful finalizeCTM; startCTMApplication
     * rejects the start while it is false.
     */
    private static boolean CTMmode = false;

    /**
     * Property keys read by initCTM; getProp removes any of them that is absent or blank from the
     * copy handed to CTM.
     */
    public static final String CTM_ENABLED_PROPKEY = "ejbserver.ctm.enabled";
    public static final String CTM_DOMAIN_PROPKEY = "ejbserver.ctm.CTMDomain";
    public static final String CTM_ID_PROPKEY = "ejbserver.ctm.CTMID";
    public static final String CTM_MYHOST_PROPKEY = "ejbserver.ctm.CTMMyHost";
    public static final String CTM_ACTIVATE_TIMEOUT_PROPKEY = "ejbserver.ctm.ActivateTimeOut";
    public static final String CTM_DEACTIVATE_TIMEOUT_PROPKEY = "ejbserver.ctm.DeactivateTimeOut";

    /**
     * CTM initialization
     * 
     * @param serverName
     * @exception com.elbelio.software.ejb.server.InitCTMException
     */

    public static final boolean initCTM(String serverName) throws InitCTMException {
        String CTMEnabledPropValue = null;
        String tCTMDomain = null;
        String tCTMID = null;
        String tCTMMyHost = null;
        String Ins = null;
        String NamingPort = null;
        String tActivateTimeOut = null;
        String tDeactivateTimeOut = null;
        String value = null;

        try {

            // The default "true" applies only when the property is unset; equals is
            // case-sensitive, so "FALSE" or "no" still leaves CTM enabled.
            CTMEnabledPropValue = System.getProperty(CTM_ENABLED_PROPKEY, "true"); // Defult=true
            CTMenabled = !CTMEnabledPropValue.equals("false");
            LogOutput.maintenanceLogError("KDJE24530-I", new String[] { ((CTMenabled) ? "true" : "false") });

            // Returning here leaves CTMmode false, so a later startCTMApplication call is
            // rejected.
            if (!CTMenabled) {
                LogOutput.messageLogError("KDJE43073-I");
                return false; // CTM is not used
            } else {
                LogOutput.messageLogError("KDJE43072-I");
            }

            // Boolean.getBoolean is true only when the property equals "true", ignoring case.
            CTMdebug = Boolean.getBoolean("ejbserver.server.ctm.debug"); // CTM debug log output

            Properties prop = System.getProperties();
            // A clone is used so the added keys and the removals done by getProp change only the
            // set passed to CTM, not the JVM's own system properties.
            Properties CTMProperties = (Properties) prop.clone();
            // The PRFID entry is added only when the value is non-blank; "  " is skipped.
            if ((value = System.getProperty("ejbserver.server.prf.PRFID")) != null) {
                if (!value.trim().equals("")) {
                    CTMProperties.put("-PRFID", value);
                }
            }
            CTMProperties.put("-PrfProcessName", serverName);

            // This overwrites the earlier value: if the enabled property is unset, the first read
            // gave "true", but getProp returns null, so the debug and log lines below show null.
            CTMEnabledPropValue = getProp(CTM_ENABLED_PROPKEY, prop, CTMProperties);
            tCTMDomain = getProp(CTM_DOMAIN_PROPKEY, prop, CTMProperties);
            tCTMID = getProp(CTM_ID_PROPKEY, prop, CTMProperties);
            tCTMMyHost = getProp(CTM_MYHOST_PROPKEY, prop, CTMProperties);
            tActivateTimeOut = getProp(CTM_ACTIVATE_TIMEOUT_PROPKEY, prop, CTMProperties);
            tDeactivateTimeOut = getProp(CTM_DEACTIVATE_TIMEOUT_PROPKEY, prop, CTMProperties);

            if (CTMdebug) {
                CTMProperties.list(System.out);
            }

            // No arguments and null properties give a default ORB, which is handed to CTM.
            ORB orb = ORB.init(new String[0], null);

            int namingPort = NamingService.getNamingPort();
            NamingPort = new Integer(namingPort).toString();
            InetAddress ipAdder = NamingService.getIpAdder();
            // InetAddress.toString gives a "host/address" form that is used only in the debug
            // line; CTM and the maintenance log receive getHostAddress instead.
            Ins = ipAdder.toString();

            CTMLogger logger = new CTMLogger(EJBLog.getInstance("Message"));

            if (CTMdebug) {
                SysMsgLog.println("Calling CTMAdm.initJ2EEServer. Args=" + "Server:" + serverName + " " + CTM_ENABLED_PROPKEY + ":" + CTMEnabledPropValue + " " + "CTMDomain:" + tCTMDomain + " " + "CTMID:" + tCTMID + " " + "Host:" + tCTMMyHost + " " + "Ins:" + Ins + " " + "NamingPort:" + NamingPort);
            }
            LogOutput.maintenanceLogError("KDJE24481-I", new String[] { serverName, tCTMDomain, tCTMID, tCTMMyHost, ipAdder.getHostAddress(), NamingPort });

            // A RuntimeException from CTM becomes InitCTMException and reaches the caller. A
            // NoClassDefFoundError, where the CTM classes cannot be loaded, only returns false.
            try {
                CTMAdm.initJ2EEServer(serverName, CTMProperties, orb, ipAdder.getHostAddress(), namingPort, logger);
            } catch (RuntimeException e) {
                ExceptionLog.putStackTraceLog(e);
                LogOutput.maintenanceLogError("KDJE24482-E", new String[] { e.getMessage() });
                LogOutput.messageLogError("KDJE43074-E");
                // CTM API MSG is output.
                if (CTMdebug) {
                    SysMsgLog.println("Exception returned from CTMAdm.initJ2EEServer(). CTM API MSG=" + e.getMessage());
                }
                throw new InitCTMException();
            } catch (NoClassDefFoundError NCDFEe) {
                ExceptionLog.putCatchTrace("NoClassDefFoundError", NCDFEe, "com.elbelio.software.ejb.server.CTMHandler.initCTM", "com/elbelio/software/ejb/server/CTMHandler.java", 155);
                LogOutput.messageLogError("KDJE43094-E");
                return false;
            }

            LogOutput.maintenanceLogError("KDJE24483-I", new String[] { tActivateTimeOut, tDeactivateTimeOut });

            LogOutput.messageLogError("KDJE43092-I");
            CTMmode = true;
            return true;
        } catch (InitCTMException e) {
            throw e;
        } catch (Throwable e) { // Expetion except CTM_API_MSG.
            ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.CTMHandler.initCTM", "com/elbelio/software/ejb/server/CTMHandler.java", 171);
            LogOutput.messageLogError("KDJE43093-E");
            return false;
        }
    }

    /**
     * CTM finalization
     * 
     * @return true : finalization succeeded
     * @exception none
     */
    public static final boolean finalizeCTM() {
        // CTMmode is not checked first; CTMAdm.finalizeJ2EEServer is called regardless.
        try {
            if (CTMdebug) {
                SysMsgLog.println("Disconnecting from CTM...");
            }

            LogOutput.maintenanceLogError("KDJE24484-I");

            try {
                CTMAdm.finalizeJ2EEServer();
            } catch (RuntimeException e) {
                ExceptionLog.putStackTraceLog(e);
                LogOutput.maintenanceLogError("KDJE24485-E", new String[] { e.getMessage() });
                // CTM API MSG is output.
                if (CTMdebug) {
                    SysMsgLog.println("Exception returned from CTMAdm.finalizeJ2EEServer(). CTM API MSG=" + e.getMessage());
                }

                // A failed finalization returns false and leaves CTMmode true.
                return false;
            } catch (NoClassDefFoundError NCDFEe) {
                ExceptionLog.putCatchTrace("NoClassDefFoundError", NCDFEe, "com.elbelio.software.ejb.server.CTMHandler.finalizeCTM", "com/elbelio/software/ejb/server/CTMHandler.java", 202);
                LogOutput.maintenanceLogError("KDJE24486-E");
                return false;
            }

            LogOutput.messageLogError("KDJE43095-I");
            // CTMmode is cleared only after CTM reports a successful finalization.
            CTMmode = false;
            return true;
        } catch (Throwable e) { // Expetion except CTM_API_MSG.
            ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.CTMHandler.finalizeCTM", "com/elbelio/software/ejb/server/CTMHandler.java", 212);
            LogOutput.messageLogError("KDJE43107-E");
            return false;
        }
    }

    /**
     * CTM enabled J2EE application start processing
     */
    public static final void startCTMApplication(Application jappDescriptor, J2EEApplicationContainer japp, Vector jEnterpriseBeans) throws LocalDeploymentException {

        // Fails with LocalDeploymentException, after rolling back the queues it created.
        // jEnterpriseBeans must hold EJBContainer elements.
        String appName = null;
        String qName = null;
        String schedulingUnit = null;
        String parallelCount = null;
        String queueLength = null;
        CTMQueueManager queueMng = null;
        CTMQueue queue = null;
        EJBContainer jEJB = null;
        SchedulerDescriptor descriptor = null;
        int nParallelCount = -1;
        // Maps each requested queue name to the queue created for it, so both catch blocks can
        // deactivate and destroy exactly those queues.
        Hashtable createdQueueTable = new Hashtable(); // For rollback.

        try {

            appName = jappDescriptor.getName();

            if (CTMdebug) {
                SysMsgLog.println("Starting CTM Application:" + appName + "...");
            }
            if (LogOutput.onMaintenanceInformation()) {
                LogOutput.maintenanceLogInformation("KDJE24471-I", new String[] { appName });
            }

            // Every check below reports errors through throwLocalDeploymentException with a
            // message id. A LocalDeploymentException that reaches the outer catch triggers the
            // rollback.
            if (!CTMmode)
                EJBExceptionProcesser.throwLocalDeploymentException("KDJE43087-E");

            // "Application" means one queue shared by all scheduled beans; any other value means
            // one queue per scheduled bean. A null value fails at equals and falls to the
            // Throwable handler.
            schedulingUnit = jappDescriptor.getSchedulingUnit();

            ArrayList descriptorList = new ArrayList();
            ArrayList jEnterpriseBeansHasScheduler = new ArrayList();

            /*** Check existence of <scheduler-discriptor>. ***/
            for (int cnt = 0; cnt < jEnterpriseBeans.size(); cnt++) {
                // In per-bean mode the two lists fill in step, so index i of descriptorList
                // belongs to the bean at index i of jEnterpriseBeansHasScheduler. For example,
                // beans A (scheduled), B (not scheduled) and C (scheduled) give [A, C] and [dA,
                // dC].
                jEJB = (EJBContainer) jEnterpriseBeans.elementAt(cnt);

                if (!jEJB.ejbDescriptor.isSchedulingEnabled())
                    continue;

                /*** Enterprise beans that have <scheduler-descriptor>. ***/
                jEnterpriseBeansHasScheduler.add(jEJB);
                if (schedulingUnit.equals("Application"))
                    continue;

                descriptor = jEJB.ejbDescriptor.getSchedulerDescriptor();
                if (descriptor == null) {
                    String ejbName = jEJB.ejbDescriptor.getEjbName();
                    EJBExceptionProcesser.throwLocalDeploymentException("KDJE43140-E", new String[] { appName, ejbName });
                }

                /*** We hold <scheduler-descriptor>. ***/
                descriptorList.add(descriptor);
            }
            // An application with no scheduling-enabled bean cannot be started under CTM.
            if (jEnterpriseBeansHasScheduler.size() < 1)
                EJBExceptionProcesser.throwLocalDeploymentException("KDJE43088-E", new String[] { appName });

            // In Application mode the loop above added no descriptors, so descriptorList ends up
            // holding exactly this one.
            if (schedulingUnit.equals("Application")) {

                descriptor = jappDescriptor.getSchedulerDescriptor();
                if (descriptor == null) {
                    EJBExceptionProcesser.throwLocalDeploymentException("KDJE43139-E", new String[] { appName });
                }
                /*** Hold <scheduler-descriptor>. ***/
                descriptorList.add(descriptor);
            }

            try {
                // If this fails, no queue has been created yet, so the rollback loops below have
                // nothing to process and never use the null queueMng.
                queueMng = CTMAdm.getQueueManager();
            } catch (RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.server.CTMHandler.startCTMApplication", "com/elbelio/software/ejb/server/CTMHandler.java", 311);
                EJBExceptionProcesser.throwLocalDeploymentException("KDJE43141-E", new String[] { appName, e.getMessage() });
            }

            for (int cnt = 0; cnt < descriptorList.size(); cnt++) {

                descriptor = (SchedulerDescriptor) descriptorList.get(cnt);

                qName = descriptor.getQueueName();
                /*** When deploying test application, put '_test_' in front of queue name. ***/
                if (japp.getMode() == 1)
                    qName = "_test_" + qName;
                parallelCount = descriptor.getParallelCount();

                /*** Get the number of parallel execution. ***/
                try {
                    // Base-10 parsing gives "4" -> 4. A non-numeric or null value raises
                    // NumberFormatException and is reported with the raw text.
                    nParallelCount = Integer.parseInt(parallelCount, 10);
                } catch (NumberFormatException e) {
                    ExceptionLog.putCatchTrace("NumberFormatException", e, "com.elbelio.software.ejb.server.CTMHandler.startCTMApplication", "com/elbelio/software/ejb/server/CTMHandler.java", 334);
                    EJBExceptionProcesser.throwLocalDeploymentException("KDJE43090-E", new String[] { parallelCount });
                }

                /*** Quene create. ***/
                try {
                    queue = queueMng.create(qName);
                    // The table key is the requested name, but qName is then replaced by the name
                    // the queue reports, and later messages use that name.
                    createdQueueTable.put(qName, queue);
                    qName = queue.getName();
                } catch (RuntimeException e) {
                    ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.server.CTMHandler.startCTMApplication", "com/elbelio/software/ejb/server/CTMHandler.java", 348);
                    EJBExceptionProcesser.throwLocalDeploymentException("KDJE43089-E", new String[] { qName, e.getMessage() });
                }
                /*** Register StatelessEJBHome with the queue. ***/
                if (schedulingUnit.equals("Application")) {
                    for (int j = 0; j < jEnterpriseBeansHasScheduler.size(); j++) {

                        registerEJBwithCTM((EJBContainer) jEnterpriseBeansHasScheduler.get(j), new CTMQueueWrapper(queue), nParallelCount, japp.getMode());
                    }

                } else {

                    // Registration runs before the queue is configured, so registerEJBwithCTM
                    // checks nParallelCount against each bean's upper limit before the count is
                    // applied.
                    registerEJBwithCTM((EJBContainer) jEnterpriseBeansHasScheduler.get(cnt), new CTMQueueWrapper(queue), nParallelCount, japp.getMode());
                }

                /*** Set the number of parallel execution to queue. **/
                try {
                    queue.setParallelCount(nParallelCount);
                } catch (RuntimeException e) {
                    ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.server.CTMHandler.startCTMApplication", "com/elbelio/software/ejb/server/CTMHandler.java", 377);
                    EJBExceptionProcesser.throwLocalDeploymentException("KDJE43105-E", new String[] { qName, e.getMessage() });
                }

                // The queue length is optional. Its parse is outside any NumberFormatException
                // handler, so a non-numeric length reaches the Throwable handler and is reported
                // with the application-level message.
                queueLength = descriptor.getQueueLength();
                if (queueLength != null) {
                    int nQueueLength = Integer.parseInt(queueLength, 10);
                    /*** Set queue length to queue. ***/
                    try {
                        queue.setQueueLength(nQueueLength);
                    } catch (RuntimeException e) {
                        ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.server.CTMHandler.startCTMApplication", "com/elbelio/software/ejb/server/CTMHandler.java", 394);
                        EJBExceptionProcesser.throwLocalDeploymentException("KDJE43142-E", new String[] { qName, e.getMessage() });
                    }
                }

                com.elbelio.software.ejb.ejb.EJBLogger.KDJE24472(qName, parallelCount, queueLength);

                /*** Queue activation. **/
                try {
                    // Activation comes last, after registration, the parallel count and the length
                    // are all set.
                    queue.activate();
                } catch (RuntimeException e) {
                    // Activation failed.
                    ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.server.CTMHandler.startCTMApplication", "com/elbelio/software/ejb/server/CTMHandler.java", 408);
                    EJBExceptionProcesser.throwLocalDeploymentException("KDJE43091-E", new String[] { qName, e.getMessage() });
                }

                LogOutput.maintenanceLogError("KDJE24473-I", new String[] { qName });

                if (LogOutput.onMessageInformation()) {
                    LogOutput.messageLogInformation("KDJE43099-I", new String[] { qName });
                }

            } // for(){} : descriptorList.

            // Confirm startup completion.
            japp.CTMAppStarted();

            // These references are cleared only on the success path.
            descriptorList = null;
            createdQueueTable = null;
            jEnterpriseBeansHasScheduler = null;

        } catch (LocalDeploymentException e) {
            // Roll back: deactivate and destroy the queues created so far.

            Enumeration createdQNames = createdQueueTable.keys();
            // Each created queue is deactivated if it is active and then destroyed. Both helpers
            // swallow RuntimeException, so one failure does not stop cleanup of the rest. The
            // original exception is then rethrown unchanged.
            while (createdQNames.hasMoreElements()) {
                qName = (String) createdQNames.nextElement();
                queue = (CTMQueue) createdQueueTable.get(qName);

                deactivateQueue(qName, queue);
                destroyQueue(queueMng, queue);
            }

            throw e;

        } catch (Throwable e) { // RuntimeException, agent connection error, etc..

            // Unexpected errors are logged, rolled back the same way, and converted into a
            // LocalDeploymentException that carries the application name and the cause message.
            ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.CTMHandler.startCTMApplication", "com/elbelio/software/ejb/server/CTMHandler.java", 441);

            // Roll back: deactivate and destroy the queues created so far.
            Enumeration createdQNames = createdQueueTable.keys();
            while (createdQNames.hasMoreElements()) {
                qName = (String) createdQNames.nextElement();
                queue = (CTMQueue) createdQueueTable.get(qName);

                deactivateQueue(qName, queue);
                destroyQueue(queueMng, queue);
            }

            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43101-E", new String[] { appName, e.getMessage() });

        } // try{} : Catch Exception or Throwable.
    }

    /**
     * CTM enabled J2EE application stop processing
     */
    public static final void stopCTMApplication(Application jappDescriptor, J2EEApplicationContainer japp) throws LocalDeploymentException {
        String schedulingUnit = null;
        ArrayList tQueueNameList = null;
        String appName = null;
        CTMQueueManager queueMng = null;
        CTMQueue queue = null;
        Vector jEnterpriseBeans = null;
        EJBContainer jEJB = null;
        String qName = null;

        // An application that was never marked as CTM-started returns quietly. It is marked
        // stopped before cleanup begins, even if later steps fail.
        try {
            /*** The container check of a J2EE application. ***/
            if (!(japp.isCTMAppStarted()))
                return;
            japp.CTMAppStopped();

            appName = jappDescriptor.getName();

            if (CTMdebug) {
                SysMsgLog.println("Stopping CTM Application:" + appName + "...");
            }
            if (LogOutput.onMaintenanceInformation()) {
                LogOutput.maintenanceLogInformation("KDJE24474-I", new String[] { appName });
            }

            // Queue names are rebuilt from the descriptors, not from stored queue objects: one
            // name in Application mode, otherwise one per scheduling-enabled bean.
            schedulingUnit = jappDescriptor.getSchedulingUnit();

            tQueueNameList = new ArrayList();
            if (schedulingUnit.equals("Application")) {
                /*** J2EE application level. ***/
                tQueueNameList.add(jappDescriptor.getSchedulerDescriptor().getQueueName());
            } else { /*** Enterprise bean level. ***/
                jEnterpriseBeans = japp.getEnterpriseBeanContainers();
                for (int cnt = 0; cnt < jEnterpriseBeans.size(); cnt++) {
                    jEJB = (EJBContainer) jEnterpriseBeans.elementAt(cnt);
                    if (!jEJB.ejbDescriptor.isSchedulingEnabled())
                        continue;

                    tQueueNameList.add(jEJB.ejbDescriptor.getSchedulerDescriptor().getQueueName());
                }
                jEnterpriseBeans = null;
            }

            try {
                queueMng = CTMAdm.getQueueManager();
            } catch (RuntimeException e) {
                ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.server.CTMHandler.stopCTMApplication", "com/elbelio/software/ejb/server/CTMHandler.java", 524);
                // The rethrown exception reaches the outer Throwable handler and is reported as a
                // stop failure for the application.
                throw e;
            }
            // Walks the names in reverse of the order they were collected.
            for (int cnt = (tQueueNameList.size() - 1); cnt >= 0; cnt--) {

                qName = (String) tQueueNameList.get(cnt);
                if (japp.getMode() == 1)
                    qName = "_test_" + qName;

                /*** Destroy the queue. **/ // Refer to an instance.
                try {
                    // A queue that cannot be looked up is logged and skipped, so the remaining
                    // queues are still torn down.
                    queue = queueMng.get(qName);
                } catch (RuntimeException e) {
                    ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.server.CTMHandler.stopCTMApplication", "com/elbelio/software/ejb/server/CTMHandler.java", 543);
                    LogOutput.maintenanceLogError("KDJE24475-E", new String[] { qName, e.getMessage() });
                    com.elbelio.software.ejb.ejb.EJBLogger.KDJE43145(qName, e);
                    continue;
                }

                LogOutput.maintenanceLogError("KDJE24476-I", new String[] { qName });

                // Errors from these two helpers are swallowed, so the loop always continues to the
                // next name.
                deactivateQueue(qName, queue);
                destroyQueue(queueMng, queue);

            } // for

            tQueueNameList = null;

        } catch (Throwable e) {
            // Every failure is converted into a LocalDeploymentException that carries the
            // application name and the cause message.
            ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.CTMHandler.stopCTMApplication", "com/elbelio/software/ejb/server/CTMHandler.java", 559);
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43106-E", new String[] { appName, e.getMessage() });
        }
    }

    /**
     * Returns the value from hProp only if it is non-blank, untrimmed, so " x " comes back as " x
     * ". For an absent or blank value such as "  ", it removes the key from cProp and returns
     * null.
     */
    public static final String getProp(String prop, Properties hProp, Properties cProp) {
        String tVal = hProp.getProperty(prop);
        if (tVal != null) {
            if (!tVal.trim().equals(""))
                return tVal;
        }

        cProp.remove(prop);
        return null;
    }

    /** Registers the stateless EJB home of the bean with the CTM queue. */
    public static final void registerEJBwithCTM(EJBContainer jEJB, CTMQueueWrapper queue, int nParallelCount, int mode) throws LocalDeploymentException {

        // Bean types are checked first, so only stateless session beans reach the remote-home
        // registration.
        verifyCTMsupportBean(jEJB);

        EjbDescriptor jEjbDescriptor = null;
        String ejbName = null;
        int upperLimit = -1;
        String jndiName = null;
        String queueName = null;
        org.omg.CORBA.Object objRef = null;

        jEjbDescriptor = jEJB.ejbDescriptor;
        ejbName = jEjbDescriptor.getEjbName();

        // A remote interface is required because CTM receives a CORBA reference to the remote
        // home.
        if (!(jEJB.supportsRemote)) {
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43096-E", new String[] { ejbName });
        }

        upperLimit = jEJB.upperLimit;
        // An upper limit of 0 means no limit. Otherwise, with an upper limit of 5, a parallel
        // count of 8 is rejected and 5 is accepted.
        if ((upperLimit != 0) && (nParallelCount > upperLimit)) {
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43084-E", new String[] { ejbName });
        }

        // The name registered with queue.
        // Use the configured external name. If there is no
        // configured external name, use the default one.

        queueName = jEjbDescriptor.getExternalName();
        // Without an external name, the name comes from the bean's JNDI name through the
        // application namespace. In test mode this path gets no prefix.
        if (queueName == null) {
            try {
                jndiName = jEjbDescriptor.getJndiName();
                queueName = jEJB.applicationNamespace.getEJBHomePathBase(jndiName);

            } catch (NamingException e) {
                ExceptionLog.putCatchTrace("NamingException", e, "com.elbelio.software.ejb.server.CTMHandler.registerEJBwithCTM", "com/elbelio/software/ejb/server/CTMHandler.java", 625);
                EJBExceptionProcesser.throwLocalDeploymentException("KDJE43085-E", new String[] { ejbName, queue.getName(), ejbName });
            }
        } else {
            /*** Processing of the external name. ***/
            if (-1 < queueName.indexOf('.')) {
                // Only external names that contain a '.' go through InsContext.changeNameStr.
                queueName = InsContext.changeNameStr(queueName);
            }

            if (mode == 1)
                queueName = "$HITACHI_TEST/" + queueName;
        }

        try {
            // CTM needs a CORBA object reference, so the remote home stub is converted here.
            objRef = EjbPortableRemoteObject.toObjectReference(jEJB.ejbHome);
        } catch (NoSuchObjectException e) {
            // If an exception occurs, this must be an internal error.
            ExceptionLog.putCatchTrace("NoSuchObjectException", e, "com.elbelio.software.ejb.server.CTMHandler.registerEJBwithCTM", "com/elbelio/software/ejb/server/CTMHandler.java", 650);
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43086-E", new String[] { ejbName, queue.getName(), ejbName });
        }

        if (LogOutput.onMaintenanceInformation()) {
            LogOutput.maintenanceLogInformation("KDJE24468-I", new String[] { ejbName, queue.getName(), queueName, jEJB.ejbHome.toString() });
        }

        try {
            // queueName is the name under which CTM registers the home, distinct from the queue's
            // own name.
            queue.registerStatelessEJBHome(queueName, objRef);
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.server.CTMHandler.registerEJBwithCTM", "com/elbelio/software/ejb/server/CTMHandler.java", 666);
            EJBExceptionProcesser.throwLocalDeploymentException("KDJE43111-E", new String[] { ejbName, e.getMessage() });
        }

        LogOutput.maintenanceLogError("KDJE24470-I", new String[] { ejbName, queue.getName() });

        if (LogOutput.onMessageInformation()) {
            LogOutput.messageLogInformation("KDJE43098-I", new String[] { ejbName, queue.getName() });
        }
    }

    /**
     * The flags are checked only when the bean is not a stateless session bean. A bean with none
     * of the flags set passes without error.
     */
    public static final void verifyCTMsupportBean(EJBContainer jEJB) throws LocalDeploymentException {
        if (!jEJB.isStatelessSession) {
            if (jEJB.isStatefulSession) {
                EJBExceptionProcesser.throwLocalDeploymentException("KDJE43083-E");
            }
            if (jEJB.isEntity) {
                EJBExceptionProcesser.throwLocalDeploymentException("KDJE43081-E");
            }
            if (jEJB.isMessageDriven) {
                EJBExceptionProcesser.throwLocalDeploymentException("KDJE43082-E");
            }
        }
    }

    /** Deactivates the queue if it is active; errors are ignored. */
    private static final void deactivateQueue(String qName, CTMQueue queue) {
        try {
            // A queue that is already inactive is not deactivated again, only logged as a warning.
            // A null queue throws NullPointerException, which is a RuntimeException and is
            // therefore swallowed too.
            if (queue.isActive()) {
                queue.deactivate();

                LogOutput.maintenanceLogError("KDJE24479-I", new String[] { qName });

                if (LogOutput.onMessageInformation()) {
                    LogOutput.messageLogInformation("KDJE43100-I", new String[] { qName });
                }
            } else {
                if (LogOutput.onMaintenanceWarning()) {
                    LogOutput.maintenanceLogWarning("KDJE24477-W", new String[] { qName });
                }
            }

        } catch (RuntimeException RTEe) {
        }
    }

    /** Destroys the queue; errors are ignored. */
    private static final void destroyQueue(CTMQueueManager queueMng, CTMQueue queue) {

        // A null queue is skipped rather than passed to the manager.
        if (queue != null) {
            try {
                /*** Destroy the queue. ***/
                queueMng.destroy(queue);

            } catch (RuntimeException RTEe) {
            }
        }
    }

}
