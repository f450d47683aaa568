/*
 * Stand-in for the outside audit-log library's API: one audit record, filled by the caller and
 * handed to ProductAuditLogger.log.
 */
package com.elbelio.software.auditlog;

public class AuditLogRecord {

    private String messageId;
    private String category;
    private String result;
    private String objectInfo;
    private String operation;
    private String receiverHost;
    private int receiverPort = -1;
    private String message;

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public String getObjectInfo() { return objectInfo; }
    public void setObjectInfo(String objectInfo) { this.objectInfo = objectInfo; }
    public String getOperation() { return operation; }
    public void setOperation(String operation) { this.operation = operation; }
    public String getReceiverHost() { return receiverHost; }
    public void setReceiverHost(String receiverHost) { this.receiverHost = receiverHost; }
    public int getReceiverPort() { return receiverPort; }
    public void setReceiverPort(int receiverPort) { this.receiverPort = receiverPort; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
