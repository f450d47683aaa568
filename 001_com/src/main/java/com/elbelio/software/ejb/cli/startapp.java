/*
 * Starts one or more named applications, one for each execute call. The constructor turns the
 * options into a name list and three mode values. prepare connects to the server and returns the
 * number of names. execute looks up an application, requires it to be stopped, then either deploys
 * it and waits for a deployment callback or starts its runtime directly. The DeployReport
 * callbacks deploySucceeded and deployFailed share the deployFinished and deploySuccess flags with
 * execute. All three methods are synchronized on this instance, which is what makes wait and
 * notify work between them.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

public class startapp extends AbstractCommand implements DeployReport {

    /**
     * Set only by the callbacks, and read by execute after it waits. Every read and write happens
     * while holding this object's lock.
     */
    private boolean deployFinished = false;

    private boolean deploySuccess = false;

    private List appNames = null;

    private static final Object syncObj = new Object();

    private EJBServiceAdapter es = null;

    private int testMode = 0;

    private int appType = 0;

    private boolean jspc = false;

    public startapp(String[] args) throws Exception {
        super(true, true, getOptionList());
        HashMap cmdArgs = parse(args);

        appNames = (List) cmdArgs.get("-name");

        // Only the presence of the option matters, not its value: a non-empty list sets testMode
        // to 1.
        if (((List) cmdArgs.get("-test")).size() != 0) {
            testMode = 1;
        } else {
            testMode = 0;
        }

        // -system together with -test fails at construction. Otherwise appType is 2 with -system
        // and 1 without it.
        if (((List) cmdArgs.get("-system")).size() != 0) {
            if (testMode == 1) {
                // The option "-test" and "-system" are exclusive.
                throw new ArgumentException("KDJE37204-E",
                        new Object[] { "-system" });
            }
            appType = 2;
        } else {
            appType = 1;
        }

        if (((List) cmdArgs.get("-jspc")).size() != 0) {
            jspc = true;
        }
    }

    public static void usage() {
        String id = "KDJE37004-E";
        Logger logger = messagelogger;
        if (CommandContext.isValid())
            logger = CommandContext.get().getMessagelogger();
        logger.log(1L, id, Message.findFormat(id), null);
    }

    static HashMap getOptionList() {
        HashMap optionList = new HashMap();
        optionList.put("-name",
                new ArgumentOptionRule(false, true, true, null));
        optionList.put("-test", new ArgumentOptionRule(false, false, false,
                null));
        optionList.put("-system", new ArgumentOptionRule(false, false, false,
                null));
        optionList.put("-jspc", new ArgumentOptionRule(false, false, false,
                null));
        return optionList;
    }

    public int prepare() throws Exception {

        es = connectEJBServer();
        // Returns one count per -name value, and execute uses its index to pick the name.
        return (appNames.size());
    }

    /**
     * Synchronized so that wait can be called on this instance. The lock also keeps the callbacks
     * from changing the flags between their reset and the check; wait releases the lock so a
     * callback can run.
     */
    public synchronized void execute(int executeIndex, int executeCount) throws Exception {
        // Both flags are reset on each call, so every application gets its own start and end audit
        // records.
        setIsOutStartLog(false);
        setIsOutEndLog(false);

        String appName = (String) appNames.get(executeIndex);

        if (!getIsOutStartLog()) {
            CUIAuditLogRecord record = CUIAuditLogRecord
                    .getInstance("cjstartapp", cmdArgs);
            record.setOccurrenceLogRecord();
            record.setObjectInfo(getServerName() + ", " + appName);
            record.setReceiverHost(getNamingServiceHost());
            record.setReceiverPort(getNamingServicePort());
            auditLog(record);
            setIsOutStartLog(true);
        }

        // Start to process "startapp".
        String message = "KDJE37049-I";
        Logger logger = messagelogger;
        if (CommandContext.isValid())
            logger = CommandContext.get().getMessagelogger();
        logger.log(1L, message, Message.findFormat(message),
                new Object[] { appName });

        //  Application/component begins to execute.
        EJBApplicationAdapter app = es.findAdapter(FileUtil.sanitize(appName),
                testMode, appType);
        if (app == null) {
            //  Failed to start the application
            //  because of not defining application/name.(application/component name=name)
            throw new ExecuteException("KDJE37029-E",
                    new Object[] { appName });
        }

        // Running applications are rejected first, then any state other than stopped, which is
        // reported with its state text. Only a stopped application reaches the start logic.
        if (Util.isRunningApplication(app)) {
            //  Failed to start the type.(type=name)
            throw new ExecuteException("KDJE37028-E",
                    new Object[] {
                            Message.getObjectTypeString(0, false), appName });
        }

        if (!Util.isStoppedApplication(app)) {
            //  Specified application(=name) is in the state that cannot
            //  be started ( state=state ).
            throw new ExecuteException("KDJE37364-E", new Object[] { appName,
                    app.getStateForListApp() });
        }

        // The directory check runs only when the application type is 1.
        if (app.getApplicationType() == 1) {
            //  Check whether execution directory exist or not.
            app.checkApplicationDirectory();
        }

        // The application/component has been started.
        // (application/component name=name)
        String message2 = "KDJE37054-I";
        logger.log(1L, message2, Message.findFormat(message2),
                new Object[] { appName });

        // The flags are reset before deploy so that a result left over from an earlier application
        // is not read as this one's.
        if (!app.isDeployed()) {
            deployFinished = false;
            deploySuccess = false;
            // A DeployMonitor stub wrapping this object and the current context is passed to
            // deploy, so the deployment result comes back through deploySucceeded or deployFailed.
            app.deploy(EJBSupport.toStub(new DeployMonitor(this, logger,
                    CommandContext.get())),
                    3, jspc);
            // If a callback already set deployFinished before deploy returned, the wait is
            // skipped.
            if (deployFinished == false) {
                // A single timed wait: the default timeout is in seconds and is multiplied by 1000
                // to get milliseconds, so 60 gives 60000. A timeout or an early wake-up leaves
                // deployFinished false, which raises KDJE37356-E.
                wait(TimeoutManager.getDefaultTimeout() * 1000);
            }

            if (deployFinished == false) {
                throw new ExecuteException("KDJE37356-E", null);
            }

            // Deployment finished but failed, as reported by deployFailed.
            if (deploySuccess == false) {
                throw new ExecuteException("KDJE37035-E", null);
            }
        } else {
            // An application that is already deployed is started through its runtime with a null
            // argument, and no callback is involved.
            app.getEJBAppRuntime().start(null);
        }

        String message3 = "KDJE37045-I";
        logger.log(1L, message3, Message.findFormat(message3),
                new Object[] {
                        Message.getObjectTypeString(0, false),
                        appName });
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }

    /**
     * Success callback. It sets both flags and wakes the waiting execute. When the RMI JRMP check
     * returns true, a FINER line is logged on entry, and the finally block logs a matching reply
     * line even if the try body throws.
     */
    public final synchronized void deploySucceeded(CommandContext context) {
        boolean isRmiJrmp = false;
        try {
            isRmiJrmp = ProviderUrlManager.getInstance().isRmiJrmp();
            if (isRmiJrmp == true) {
                if (CommandContext.isValid())
                    context.getRmiServerLogger().log(Level.FINER,
                            "Receive Request");
                else
                    rmiServerLogger.log(Level.FINER, "Receive Request");
            }
            deployFinished = true;
            deploySuccess = true;
            notify();
        } finally {
            if (isRmiJrmp == true) {
                if (CommandContext.isValid())
                    context.getRmiServerLogger()
                            .log(Level.FINER, "Send Reply");
                else
                    rmiServerLogger.log(Level.FINER, "Send Reply");
            }
        }
    }

    /**
     * Failure callback. It behaves like deploySucceeded, except that deploySuccess is set to
     * false, so execute throws KDJE37035-E once it wakes.
     */
    public final synchronized void deployFailed(CommandContext context) {
        boolean isRmiJrmp = false;
        try {
            isRmiJrmp = ProviderUrlManager.getInstance().isRmiJrmp();
            if (isRmiJrmp == true) {
                if (CommandContext.isValid())
                    context.getRmiServerLogger().log(Level.FINER,
                            "Receive Request");
                else
                    rmiServerLogger.log(Level.FINER, "Receive Request");
            }

            deployFinished = true;
            deploySuccess = false;
            notify();
        } finally {
            if (isRmiJrmp == true) {
                if (CommandContext.isValid())
                    context.getRmiServerLogger()
                            .log(Level.FINER, "Send Reply");
                else
                    rmiServerLogger.log(Level.FINER, "Send Reply");
            }
        }
    }

}
