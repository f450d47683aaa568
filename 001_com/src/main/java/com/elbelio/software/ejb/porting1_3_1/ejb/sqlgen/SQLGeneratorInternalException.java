package com.elbelio.software.ejb.porting1_3_1.ejb.sqlgen;

/**
 * Thrown when the SQL of a bean's persistence cannot be generated (no free table name, or the
 * database's metadata could not be read); it carries the message ID and the message already
 * written to the message log.
 */
public class SQLGeneratorInternalException extends Exception {

    /**
     * The message ID is kept apart from the text, which getMessage() gives.
     */
    private final String id;

    public SQLGeneratorInternalException(String id, String message) {
        super(message);
        this.id = id;
    }

    /**
     * The message ID, such as KDJE43077-E.
     */
    public String getID() {
        return id;
    }
}
