/*
 * Stand-in for the outside audit-log library's API: the audit logger of one product. It appends
 * each record it is handed as one line to the audit log file of its AuditLogManager.
 */
package com.elbelio.software.auditlog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProductAuditLogger {

    private final String productId;
    private final String fileName;

    ProductAuditLogger(String productId, String fileName) {
        this.productId = productId;
        this.fileName = fileName;
    }

    /**
     * Tells whether a record of this message id is written: every id is, while the manager is
     * enabled.
     */
    public boolean isLoggable(String messageId) {
        return messageId != null && fileName != null;
    }

    /**
     * Appends the record to the audit log file.
     */
    public void log(AuditLogRecord record) throws AuditLogException {
        if (fileName == null) {
            throw new AuditLogException("audit log is not enabled");
        }
        StringBuffer line = new StringBuffer();
        line.append(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date()));
        append(line, productId);
        append(line, record.getMessageId());
        append(line, record.getCategory());
        append(line, record.getResult());
        append(line, record.getOperation());
        append(line, record.getObjectInfo());
        append(line, record.getReceiverHost());
        append(line, record.getReceiverPort() < 0 ? null : Integer.toString(record.getReceiverPort()));
        append(line, record.getMessage());
        line.append(System.getProperty("line.separator"));
        synchronized (ProductAuditLogger.class) {
            Writer out = null;
            try {
                out = new OutputStreamWriter(new FileOutputStream(fileName, true), "UTF-8");
                out.write(line.toString());
            } catch (IOException e) {
                throw new AuditLogException("cannot write the audit log " + fileName + ": " + e, e);
            } finally {
                if (out != null) {
                    try { out.close(); } catch (IOException ignore) { }
                }
            }
        }
    }

    private static void append(StringBuffer line, String field) {
        line.append(',');
        if (field != null) {
            line.append('"').append(field.replace("\"", "\"\"")).append('"');
        }
    }
}
