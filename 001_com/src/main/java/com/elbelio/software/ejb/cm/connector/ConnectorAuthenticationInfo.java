/*
 * Pairs a Subject with a ConnectionRequestInfo as the key that decides whether two connection
 * requests can use the same resource. When a subject is present it alone decides equality and the
 * hash; otherwise both the null subject and the request info must match. switchSubject lets a
 * caller replace the subject in place, but only when one is already set.
 */
package com.elbelio.software.ejb.cm.connector;

import com.elbelio.software.ejb.cm.AuthenticationInfo;

import javax.resource.spi.ConnectionRequestInfo;
import javax.security.auth.Subject;

public class ConnectorAuthenticationInfo implements AuthenticationInfo {

    private Subject subject;

    private ConnectionRequestInfo connectionRequestInfo;

    public ConnectorAuthenticationInfo(Subject subject,
                                       ConnectionRequestInfo connectionRequestInfo) {
        this.subject = subject;
        this.connectionRequestInfo = connectionRequestInfo;
    }

    Subject getSubject() {
        return subject;
    }
    
    ConnectionRequestInfo getConnectionRequestInfo() {
        return connectionRequestInfo;
    }
    
    /**
     * Follows the same precedence as equals, so objects that equal each other always hash alike.
     */
    public int hashCode() {
        if (subject != null) {
            return subject.hashCode();
        } else if (connectionRequestInfo != null) {
            return connectionRequestInfo.hashCode();
        } else {
            return 0;
        }
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null) {
            return false;
        }

        if (!(other instanceof ConnectorAuthenticationInfo)) {
            return false;
        } else {
            Subject c_subject = ((ConnectorAuthenticationInfo) other).getSubject();
            ConnectionRequestInfo c_connectionRequestInfo = ((ConnectorAuthenticationInfo) other).getConnectionRequestInfo();
            // With a subject present the request info is ignored, so two requests with the same
            // subject but different request info are equal.
            if (subject != null) {
                return (isEqual(subject, c_subject) ? true : false);
            } else {
                return (isEqual(subject, c_subject) && isEqual(connectionRequestInfo, c_connectionRequestInfo)) ? true : false;
            }
        }
    }

    /**
     * Null matches only null; otherwise the first value's equals decides.
     */
    private boolean isEqual(Object target1, Object target2) {
        if (target1 == null) {
            return (target2 == null);
        }
        return target1.equals(target2);
    }

    /**
     * A null subject stays null, so objects built without a subject, as for application
     * authentication, are never changed; the new subject may itself be null.
     */
    public void switchSubject(ConnectorAuthenticationInfo info) {
        if(subject != null){
            this.subject = info.subject;
        }
    }
}
