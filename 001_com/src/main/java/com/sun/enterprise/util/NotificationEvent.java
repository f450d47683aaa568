package com.sun.enterprise.util;

import java.util.EventObject;

/**
 * An event telling listeners that something changed: its source, the kind of change and the
 * object that changed. It travels to remote deployment listeners as a value, so it is
 * serializable.
 */
public class NotificationEvent extends EventObject {

    private String type;
    private String message;
    private Object objectValue;

    public NotificationEvent(Object source, String type, Object objectValue) {
        // With no message, toString leaves that part out.
        this(source, type, null, objectValue);
    }

    public NotificationEvent(Object source, String type, String message, Object objectValue) {
        // EventObject rejects a null source. Its source is transient, so after serialization a
        // listener sees getSource() return null.
        super(source);
        this.type = type;
        this.message = message;
        this.objectValue = objectValue;
    }

    public String getType() {
        return type;
    }

    public String toString() {
        return "NotificationEvent " + type + (message == null ? "" : " " + message)
            + " " + objectValue;
    }
}
