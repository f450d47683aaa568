/*
 * Stand-in for the outside audit-log library's API: the audit log manager of the process.
 * The audit log is enabled when the system property "com.elbelio.software.auditlog.file" names
 * the file the records are appended to; otherwise isEnabled() is false and nothing is written.
 */
package com.elbelio.software.auditlog;

import java.util.HashMap;
import java.util.Map;

public class AuditLogManager {

    /** Name of the system property that names the audit log file. */
    public static final String FILE_PROPERTY = "com.elbelio.software.auditlog.file";

    private static AuditLogManager manager = null;

    private final String fileName;
    private final Map loggers = new HashMap();

    private AuditLogManager(String fileName) {
        this.fileName = fileName;
    }

    public static synchronized AuditLogManager getAuditLogManager() throws AuditLogException {
        if (manager == null) {
            manager = new AuditLogManager(System.getProperty(FILE_PROPERTY));
        }
        return manager;
    }

    public static synchronized boolean isInitialized() {
        return manager != null;
    }

    /** The account of the OS user running this process. */
    public static String getOsAccount() {
        return System.getProperty("user.name");
    }

    public boolean isEnabled() {
        return fileName != null && fileName.length() > 0;
    }

    public synchronized ProductAuditLogger getProductAuditLogger(String productId) {
        ProductAuditLogger logger = (ProductAuditLogger) loggers.get(productId);
        if (logger == null) {
            logger = new ProductAuditLogger(productId, isEnabled() ? fileName : null);
            loggers.put(productId, logger);
        }
        return logger;
    }

    /** Ends the audit log of this process; a later getAuditLogManager reads the settings again. */
    public void finalizeAuditLogManager() {
        synchronized (AuditLogManager.class) {
            if (manager == this) {
                manager = null;
            }
        }
    }
}
