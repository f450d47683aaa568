package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.UserException;

/**
 * Represents a user exception for a bad server definition, carrying a reason string. Its CORBA
 * message starts with the repository id, and equality depends only on the reason.
 */
public final class BadServerDefinition extends UserException {
    public String reason;

    public BadServerDefinition() {
        // The message is just the repository id.
        super(BadServerDefinitionHelper.id());
    }

    public BadServerDefinition(String why) {
        this();
        reason = why;
    }

    public BadServerDefinition(String why, String reason) {
        // The message is the id, a space, and why, while the reason field takes the second
        // argument; with why "x", the message is the id followed by " x".
        super(BadServerDefinitionHelper.id() + ' ' + why);
        this.reason = reason;
    }

    public String toString() {
        StringBuffer result = new StringBuffer("exception com.sun.corba.ee.ActivationIDL.BadServerDefinition {");
        result.append("\n");
        result.append("java.lang.String reason=");
        // A non-null reason is wrapped in double quotes, and a null one prints as null.
        result.append((reason != null) ? '"'+reason+'"' : null);
        result.append("\n");
        result.append("}");
        return result.toString();
    }

    /**
     * Two instances are equal when both reasons are null or hold equal strings; the message is not
     * compared.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (obj instanceof BadServerDefinition) {
            BadServerDefinition other = (BadServerDefinition)obj;
            boolean result = (reason == other.reason);
            if (!result && reason != null && other.reason != null)
                result = reason.equals(other.reason);
            return result;
        }
        return false;
    }
}
