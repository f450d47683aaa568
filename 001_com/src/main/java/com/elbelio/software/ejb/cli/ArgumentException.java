/*
 * Builds the exception message by looking up a format for the message ID and filling in the given
 * arguments with MessageFormat.
 */
package com.elbelio.software.ejb.cli;

import java.text.MessageFormat;

/**
 * Thrown when a command argument is invalid.
 */
public class ArgumentException extends Exception {

    private String messageid;
    private String message;

    public ArgumentException(String messageid, Object[] args) {
        this.messageid = messageid;

        String fmt = Message.findFormat(messageid);
        if (fmt != null) {
            message = MessageFormat.format(fmt, args);
        } else {
            // An ID with no known format gives an empty message rather than null.
            message = "";
        }
    }

    public String getMessageID() {
        return messageid;
    }

    public String getMessage() {
        return message;
    }
}
