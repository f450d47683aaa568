/*
 * Checked exception carrying a message and, optionally, a cause; serialVersionUID is fixed at 1
 * for serialization.
 */
package com.elbelio.software.ejb.ext.jms1_3_1.endpoint;

public class QueueInfoException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * constructor
     */
    public QueueInfoException(String msg) {
        super(msg);
    }

    /**
     * constructor
     */
    public QueueInfoException(String msg, Throwable e) {
        super(msg, e);
    }
}
