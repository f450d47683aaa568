/*
 * Stand-in for the outside audit-log library's API: the failure of an audit log operation.
 */
package com.elbelio.software.auditlog;

public class AuditLogException extends Exception {

    public AuditLogException(String message) {
        super(message);
    }

    public AuditLogException(String message, Throwable cause) {
        super(message, cause);
    }
}
