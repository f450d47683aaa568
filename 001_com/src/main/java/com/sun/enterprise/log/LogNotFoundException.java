package com.sun.enterprise.log;

/** 
 * An exception thrown when a log file cannot be found.
 *
 */
public class LogNotFoundException extends Exception {

    /**
     * Checked exception. The message is either the file name or a fixed error text.
     */
    public LogNotFoundException(String s) {
	super(s);
    }
}
