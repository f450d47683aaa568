/*
 * Checked exception that keeps an underlying exception in its own field, returned by
 * getRealException; the message is optional.
 */
package com.elbelio.software.web.mbean;

public class WrappedMBeanException extends Exception {

    private Exception realException;

    public WrappedMBeanException(Exception e) {
        realException = e;
    }

    public WrappedMBeanException(String s, Exception e) {
        super(s);
        realException = e;
    }

    public Exception getRealException() {
        return realException;
    }

}
