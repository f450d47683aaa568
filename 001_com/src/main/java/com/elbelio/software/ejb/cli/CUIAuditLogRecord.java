package com.elbelio.software.ejb.cli;

import com.elbelio.software.auditlog.AuditLogManager;
import com.elbelio.software.auditlog.AuditLogRecord;

import java.util.Hashtable;

/**
 * Audit log record for a CUI command.
 */
public final class CUIAuditLogRecord {

    public static final int AUDIT_TYPE_OCCURRENCE = 1;

    public static final int AUDIT_TYPE_SUCCESS = 2;

    public static final int AUDIT_TYPE_FAILURE = 3;

    public static final int AUDIT_TYPE_TIMEOUT = 4;

    public static final int AUDIT_COMMAND_START = 1;

    public static final int AUDIT_COMMAND_SUCCESS = 2;

    public static final int AUDIT_COMMAND_FAILURE = 3;

    private static Hashtable recordInfoTable = new Hashtable();

    static class RecordInfo {
        String category = "";
        String operation = "";

        RecordInfo(String category, String operation) {
            this.category = category;
            this.operation = operation;
        }
    }

    /**
     * Only commands listed here get audit records; each row maps a command name to its category
     * and operation.
     */
    private static Object[][] cmdInfos = {

            {"cjimportapp", new RecordInfo("ConfigurationAccess", "Add")},
            {"cjimportres", new RecordInfo("ConfigurationAccess", "Add")},
            {"cjimportlibjar", new RecordInfo("ConfigurationAccess", "Add")},
            {"cjimportjb", new RecordInfo("ConfigurationAccess", "Add")},

            {"cjexportapp", new RecordInfo("ConfigurationAccess", "Refer")},
            {"cjexportrar", new RecordInfo("ConfigurationAccess", "Refer")},

            {"cjaddapp", new RecordInfo("ConfigurationAccess", "Add")},
            {"cjdeleteapp", new RecordInfo("ConfigurationAccess", "Delete")},
            {"cjdeleteres", new RecordInfo("ConfigurationAccess", "Delete")},
            {"cjdeletelibjar", new RecordInfo("ConfigurationAccess", "Delete")},
            {"cjdeletejb", new RecordInfo("ConfigurationAccess", "Delete")},

            {"cjgetappprop", new RecordInfo("ConfigurationAccess", "Refer")},
            {"cjgetresprop", new RecordInfo("ConfigurationAccess", "Refer")},
            {"cjgetrarprop", new RecordInfo("ConfigurationAccess", "Refer")},
            {"cjgetjbprop", new RecordInfo("ConfigurationAccess", "Refer")},

            {"cjsetappprop", new RecordInfo("ConfigurationAccess", "Update")},
            {"cjsetresprop", new RecordInfo("ConfigurationAccess", "Update")},
            {"cjsetrarprop", new RecordInfo("ConfigurationAccess", "Update")},
            {"cjsetjbprop", new RecordInfo("ConfigurationAccess", "Update")},
            {"cjcopyres", new RecordInfo("ConfigurationAccess", "Add")},

            {"cjlistapp", new RecordInfo("ConfigurationAccess", "Refer")},
            {"cjlistres", new RecordInfo("ConfigurationAccess", "Refer")},
            {"cjlistrar", new RecordInfo("ConfigurationAccess", "Refer")},
            {"cjlistlibjar", new RecordInfo("ConfigurationAccess", "Refer")},
            {"cjlistthread", new RecordInfo("ConfigurationAccess",
                    "Refer")}, {"cjlisttrn", new RecordInfo("ConfigurationAccess", "Refer")},
            {"cjlisttrnfile", new RecordInfo("ConfigurationAccess",
                    "Refer")}, {"cjlistpool", new RecordInfo("ConfigurationAccess",
            "Refer")}, {"cjlistjb", new RecordInfo("ConfigurationAccess", "Refer")},
            {"cjtestres", new RecordInfo("ConfigurationAccess", "Refer")},

            {"cjstartapp", new RecordInfo("StartStop", "Start")},
            {"cjstopapp", new RecordInfo("StartStop", "Stop")},
            {"cjstartrar", new RecordInfo("StartStop", "Start")},
            {"cjstoprar", new RecordInfo("StartStop", "Stop")},
            {"cjreplaceapp", new RecordInfo("ConfigurationAccess", "Update")},
            {"cjupdateapp", new RecordInfo("ConfigurationAccess", "Update")},
            {"cjstopthread", new RecordInfo("StartStop", "Stop")},
            {"cjstartjb", new RecordInfo("StartStop", "Start")},
            {"cjstopjb", new RecordInfo("StartStop", "Stop")},
            {"cjreloadapp", new RecordInfo("ConfigurationAccess",
                    "Update")}, {"cjsuspendpool", new RecordInfo("StartStop",
            "Stop")}, {"cjresumepool", new RecordInfo("StartStop", "Start")},

            {"cjdeployrar", new RecordInfo("ConfigurationAccess", "Update")},
            {"cjundeployrar", new RecordInfo("ConfigurationAccess",
                    "Update")}, {"cjaddsec", new RecordInfo("ConfigurationAccess",
            "Add")}, {"cjdeletesec", new RecordInfo("ConfigurationAccess",
            "Delete")}, {"cjlistsec", new RecordInfo("ConfigurationAccess", "Refer")},
            {"cjmapsec", new RecordInfo("ConfigurationAccess",
                    "Update")}, {"cjunmapsec", new RecordInfo("ConfigurationAccess", "Update")},
            {"cjresetsv", new RecordInfo("ConfigurationAccess", "Update")},
            {"cjclearpool", new RecordInfo("ConfigurationAccess", "Delete")},
            {"cjclosecn", new RecordInfo("ConfigurationAccess", "Delete")},
            {"cjchmodapp", new RecordInfo("ConfigurationAccess", "Update")},
            {"cjgetstubsjar", new RecordInfo("ConfigurationAccess", "Refer")},
            {"cjrenameapp", new RecordInfo("ConfigurationAccess", "Update")},
            {"cjgencmpsql", new RecordInfo("ConfigurationAccess", "Update")}
    };

    static {
        // A duplicate command name would silently replace the earlier row, since later puts win.
        for (int i = 0; i < cmdInfos.length; i++) {
            recordInfoTable.put(cmdInfos[i][0], cmdInfos[i][1]);
        }
    }

    private AuditLogRecord auditRecord = null;
    private String cmdName = null;
    private String cmdArgs = null;
    private String cmdLine = null;

    /**
     * Get CUIAuditLogRecord instance obtained from CommandContext (or Main Thread).
     *
     * @param cmdName
     * @param cmdArgs
     * @return the current CUIAuditLogRecord
     */
    public static CUIAuditLogRecord getInstance(String cmdName, String cmdArgs) {

        // cmdName and cmdArgs are not used here; the record is the one stored by initialize for
        // the current context.
        CUIAuditLogRecord record = null;
        if (CommandContext.isValid()) {
            record = CommandContext.get().getCuiAuditLogRecord();
        } else {
            record = AbstractCommand.getCUIAuditLogRecord();
        }
        return record;
    }

    /**
     * set CUIAuditLogRecord instance into CommandContext (or Main Thread)
     *
     * @param cmdName String
     * @param cmdArgs String
     */
    public static void initialize(String cmdName, String cmdArgs) {
        // Must run before getInstance, or getInstance returns whatever was stored earlier,
        // possibly null.
        CUIAuditLogRecord record = new CUIAuditLogRecord(cmdName, cmdArgs);
        if (CommandContext.isValid()) {
            CommandContext.get().setCuiAuditLogRecord(record);
        } else {
            AbstractCommand.setCUIAuditLogRecord(record);
        }
    }

    /**
     * Creates a record; commands without an audit entry are left unmarked.
     *
     * @param cmdName String
     * @param cmdArgs String
     */
    public CUIAuditLogRecord(String cmdName, String cmdArgs) {
        // The audit record is created even for unlisted commands so getters never hit a null
        // record.
        auditRecord = new AuditLogRecord();
        RecordInfo info = (RecordInfo) recordInfoTable.get(cmdName);

        // Unlisted commands return here with cmdName, cmdArgs and cmdLine still null and the
        // logger left unmarked.
        if (info == null)
            return;

        // Marks the shared logger so every later set...LogRecord call and log actually write for
        // this command.
        AbstractCommand.getCUIAuditLogger().setIsOutCommand(true);

        setCategory(info.category);
        setOperation(info.operation);

        this.cmdName = cmdName;
        this.cmdArgs = cmdArgs;

        // A null cmdArgs would throw here; an empty one gives just the name, e.g. "cjlistapp"
        // instead of "cjlistapp ".
        if (cmdArgs.length() != 0)
            cmdLine = cmdName + " " + cmdArgs;
        else
            cmdLine = cmdName;
    }

    public AuditLogRecord getAuditLogRecord() {
        return auditRecord;
    }

    /**
     * Fills the record for the start of the command.
     */
    public void setCommandStartLogRecord() {

        CUIAuditLogger cuiLogger = AbstractCommand.getCUIAuditLogger();
        AuditLogManager manager = cuiLogger.getAuditLogManager();

        // With auditing off or no manager, the record is left unchanged and nothing is filled.
        if (manager == null || !manager.isEnabled())
            return;

        if (cuiLogger.isOutCommand()) {
            // Start and stop IDs depend on the operation as well as the command, unlike the
            // request IDs below.
            setMessageId(Message.findStartStopId(cmdName, getOperation(),
                    AUDIT_COMMAND_START));
            // The Result Code
            setResult("Occurrence");
            // The Message
            setMessage(AuditLogManager.getOsAccount()
                    + " executed the command (" + cmdLine + ").");
        }
    }

    /**
     * Fills the record for a successful end of the command.
     */
    public void setCommandStopSuccessLogRecord() {

        CUIAuditLogger cuiLogger = AbstractCommand.getCUIAuditLogger();
        AuditLogManager manager = cuiLogger.getAuditLogManager();

        if (manager == null || !manager.isEnabled())
            return;

        if (cuiLogger.isOutCommand()) {
            setMessageId(Message.findStartStopId(cmdName, getOperation(),
                    AUDIT_COMMAND_SUCCESS));
            // The Result Code
            setResult("Success");
            // The Message
            setMessage("The command (" + cmdLine + ") executed by "
                    + AuditLogManager.getOsAccount() + " was successful.");
        }
    }

    /**
     * Fills the record for a failed end of the command.
     */
    public void setCommandStopFailureLogRecord() {

        CUIAuditLogger cuiLogger = AbstractCommand.getCUIAuditLogger();
        AuditLogManager manager = cuiLogger.getAuditLogManager();

        if (manager == null || !manager.isEnabled())
            return;

        if (cuiLogger.isOutCommand()) {
            setMessageId(Message.findStartStopId(cmdName, getOperation(),
                    AUDIT_COMMAND_FAILURE));
            // The Result Code
            setResult("Failure");
            // The Message
            setMessage("An attempt by " + AuditLogManager.getOsAccount()
                    + " to execute the command (" + cmdLine + ") has failed.");
        }
    }

    /**
     * Fills the record for the start of a request.
     */
    public void setOccurrenceLogRecord() {

        CUIAuditLogger cuiLogger = AbstractCommand.getCUIAuditLogger();
        AuditLogManager manager = cuiLogger.getAuditLogManager();

        // Request-level records use the command name and audit type only, not the operation.
        if (manager == null || !manager.isEnabled())
            return;

        if (cuiLogger.isOutCommand()) {
            setMessageId(Message.findAuditLogId(cmdName,
                    AUDIT_TYPE_OCCURRENCE));
            // The Result Code
            setResult("Occurrence");
            // The Message
            setMessage(AuditLogManager.getOsAccount()
                    + " executes the request (" + cmdLine + ").");
        }
    }

    public void setSuccessLogRecord() {

        CUIAuditLogger cuiLogger = AbstractCommand.getCUIAuditLogger();
        AuditLogManager manager = cuiLogger.getAuditLogManager();

        if (manager == null || !manager.isEnabled())
            return;

        if (cuiLogger.isOutCommand()) {
            setMessageId(Message.findAuditLogId(cmdName,
                    AUDIT_TYPE_SUCCESS));
            // The Result Code
            setResult("Success");
            // The Message
            setMessage("The request (" + cmdLine + ") executed by "
                    + AuditLogManager.getOsAccount() + " was successful.");
        }
    }

    public void setFailureLogRecord() {

        CUIAuditLogger cuiLogger = AbstractCommand.getCUIAuditLogger();
        AuditLogManager manager = cuiLogger.getAuditLogManager();

        if (manager == null || !manager.isEnabled())
            return;

        if (cuiLogger.isOutCommand()) {
            setMessageId(Message.findAuditLogId(cmdName,
                    AUDIT_TYPE_FAILURE));
            // The Result Code
            setResult("Failure");
            // The Message
            setMessage("An attempt by " + AuditLogManager.getOsAccount()
                    + " to execute the request (" + cmdLine + ") has failed.");
        }
    }

    public void setTimeoutLogRecord() {
        CUIAuditLogger cuiLogger = AbstractCommand.getCUIAuditLogger();
        AuditLogManager manager = cuiLogger.getAuditLogManager();

        if (manager == null || !manager.isEnabled())
            return;

        if (cuiLogger.isOutCommand()) {
            setMessageId(Message.findAuditLogId(cmdName,
                    AUDIT_TYPE_TIMEOUT));
            // The Result Code
            setResult("Occurrence");
            // The Message
            setMessage("A timeout occurred for the request (" + cmdLine
                    + ") executed by " + AuditLogManager.getOsAccount()
                    + ".");
        }
    }

    /**
     * Message ID
     *
     * @param messageId Message ID
     */
    public void setMessageId(String messageId) {
        auditRecord.setMessageId(messageId);
    }

    /**
     * Message ID
     *
     * @return Message ID
     */
    public String getMessageId() {
        return auditRecord.getMessageId();
    }

    /**
     * The type of a used feature
     *
     * @param category The type of a used feature
     */
    public void setCategory(String category) {
        auditRecord.setCategory(category);
    }

    /**
     * The type of a used feature
     *
     * @return the type of a used feature
     */
    public String getCategory() {
        return auditRecord.getCategory();
    }

    /**
     * The result of a feature that was used
     *
     * @param result the result of a feature that was used
     */
    public void setResult(String result) {
        auditRecord.setResult(result);
    }

    /**
     * The result of a feature that was used
     *
     * @return the result of a feature that was used
     */
    public String getResult() {
        return auditRecord.getResult();
    }

    public void setObjectInfo(String objectInfo) {
        auditRecord.setObjectInfo(objectInfo);
    }

    /**
     * @return the object information of the audit record.
     */
    public String getObjectInfo() {
        return auditRecord.getObjectInfo();
    }

    /**
     * Operations performed on a called object
     *
     * @param operation
     */
    public void setOperation(String operation) {
        auditRecord.setOperation(operation);
    }

    /**
     * Operations performed on a called object
     *
     * @return Operations performed on a called object
     */
    public String getOperation() {
        return auditRecord.getOperation();
    }

    /**
     * The host name or IP address of an interface when the command is received
     *
     * @param receiverHost
     */
    public void setReceiverHost(String receiverHost) {
        auditRecord.setReceiverHost(receiverHost);
    }

    /**
     * The host name or IP address of an interface when the command is received
     *
     * @return The host name or IP address of an interface when the command is received
     */
    public String getReceiverHost() {
        return auditRecord.getReceiverHost();
    }

    /**
     * The port number of the receiving interface; ignored when null
     *
     * @param receiverPort
     */
    public void setReceiverPort(String receiverPort) {
        // A non-numeric port throws NumberFormatException; null leaves the previous port in place.
        if (receiverPort != null)
            auditRecord.setReceiverPort(Integer.parseInt(receiverPort));
    }

    /**
     * The port number of the receiving interface
     *
     * @return The port number of the receiving interface
     */
    public String getReceiverPort() {
        // Returns the stored int as text, so an unset port comes back as whatever default the
        // record holds.
        return (Integer.toString(auditRecord.getReceiverPort()));
    }

    /**
     * user message
     *
     * @param message user message
     */
    public void setMessage(String message) {
        auditRecord.setMessage(message);
    }

    public String getMessage() {
        return auditRecord.getMessage();
    }

}
