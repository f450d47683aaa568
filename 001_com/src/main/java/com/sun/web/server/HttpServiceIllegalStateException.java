package com.sun.web.server;

/**
 * <p>Thrown to indicate an action that is illegal in the
 * current state of the Http service.</p>
 */
public class HttpServiceIllegalStateException extends WebJ2EEException {

    /**
     * <p>Default constructor.</p>
     */
    public HttpServiceIllegalStateException() {
        super();
    }

    /**
     * <p>Constructor which takes an error message.</p>
     * @param msg the error message.
     */
    public HttpServiceIllegalStateException(String msg) {
        // The message is passed unchanged to WebJ2EEException.
        super(msg);
    }
}
