/*
 * Writes audit records for CUI commands through a product audit logger that it gets from the audit
 * log manager. The constructor gets the manager and, if the manager is enabled, the logger.
 * initialize stores the new instance in CommandContext when that context is valid, and in
 * AbstractCommand otherwise. A record is written only when the manager is enabled, its message ID
 * is loggable and the isOutCommand flag is set. CUIAuditLogRecord sets that flag for command names
 * in its table. Errors while writing become logged warnings.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.auditlog.AuditLogException;
import com.elbelio.software.auditlog.AuditLogManager;
import com.elbelio.software.auditlog.AuditLogRecord;
import com.elbelio.software.auditlog.ProductAuditLogger;
import com.elbelio.software.ejb.logger.Logger;

/**
 * Writes audit log records of CUI commands.
 */
public final class CUIAuditLogger {

    private AuditLogManager auditManager = null;

    private ProductAuditLogger auditLogger = null;

    /**
     * This stays false until setIsOutCommand(true) is called. While it is false,
     * log(CUIAuditLogRecord) writes nothing.
     */
    private boolean isOutCommand = false;

    /**
     * the Logger
     */
    private Logger msglogger = null;

    /**
     * Obtains the audit log manager and, if enabled, the product audit logger.
     */
    public CUIAuditLogger(Logger msglogger) {
        try {
            this.msglogger = msglogger;
            auditManager = AuditLogManager.getAuditLogManager();
        } catch (AuditLogException e) {
            String msgid = "KDJE37397-W";
            this.msglogger.log(1L, msgid, Message
                    .findFormat(msgid), new Object[] {e.getMessage()});
        }

        // auditLogger is created only here, so it is null whenever the manager is missing or
        // disabled.
        if (auditManager != null && auditManager.isEnabled()) {
            auditLogger = auditManager.getProductAuditLogger("CCC");
        }
    }

    /**
     * Creates a CUIAuditLogger and sets it into CommandContext (or Main Thread).
     */
    public static void initialize(Logger msglogger) {
        CUIAuditLogger cuiLogger = new CUIAuditLogger(msglogger);
        if (CommandContext.isValid()) {
            CommandContext.get().setCuiAuditLogger(cuiLogger);
        } else {
            AbstractCommand.setCUIAuditLogger(cuiLogger);
        }
    }

    public void log(CUIAuditLogRecord record) throws AuditLogException {
        // The manager checks come first, so isLoggable runs only after auditLogger has been
        // created.
        if (auditManager != null && auditManager.isEnabled()
                && isLoggable(record.getMessageId()) && isOutCommand()) {
            log(record.getAuditLogRecord());
        }
    }

    public boolean isOutCommand() {
        return isOutCommand;
    }

    public void setIsOutCommand(boolean isOutCommand) {
        this.isOutCommand = isOutCommand;
    }

    public AuditLogManager getAuditLogManager() {
        return auditManager;
    }

    public boolean isLoggable(String messageID) {
        return auditLogger.isLoggable(messageID);
    }

    public void log(AuditLogRecord logRecord) throws AuditLogException {
        // A write failure is logged as KDJE37398-W and this method returns normally, so the
        // AuditLogException from auditLogger.log never reaches the caller.
        try {
            auditLogger.log(logRecord);
        } catch (AuditLogException e) {
            String msgId = "KDJE37398-W";
            msglogger.log(1L, msgId, Message.findFormat(msgId),
                    new Object[] {e.getMessage()});
        }
    }
}
