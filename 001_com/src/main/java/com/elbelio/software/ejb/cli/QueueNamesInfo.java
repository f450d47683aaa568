package com.elbelio.software.ejb.cli;

import java.util.Hashtable;

/**
 * This object retains queue names and information on the queue name file.
 */
public class QueueNamesInfo {
    /**
     * Stays null until setQueueStatus is called.
     */
    private Status queueStatus = null;
    /**
     * Describes the result of reading the queue name file; the constant names are used as spelled.
     */
    static public enum Status {
        /** This object holds queue names. */
        NOMAL_QUEUE_FILE,
        /** The queue name file does not exist. */
        NO_QUEUE_FILE,
        /** An error has occurred in reading the queue name file. */
        FAILE_QUEUE_FILE,
        /** This queue name is not related to the resource adapter. */
        NOT_RESNAME_QUEUE_FILE
    };

    // Retains queue names.
    private Hashtable queueNames = new Hashtable();

    /**
     * Copies queue name file status to member variable.
     * @param queueStatus Queue name file status
     */
    public void setQueueStatus(final Status queueStatus) {
        this.queueStatus = queueStatus;
    }

    /**
     * Returns queue name file status.
     * @return Queue name file status
     */
    public Status getQueueStatus() {
        return queueStatus;
    }

    /**
     * Copies the queue names to the member variables.
     * @param queueNames Queue names
     */
    public void setQueueNames(final Hashtable queueNames) {
        // Stores the given table itself, not a copy, and null is accepted.
        this.queueNames = queueNames;
    }

    /**
     * Return of queue names<br>
     * Returns the queue names held by this object.
     * @return Queue names
     */
    public Hashtable getQueueNames() {
        return queueNames;
    }
}
