package com.elbelio.software.ejb.cm.util;

import javax.resource.ResourceException;

/**
 * Thrown when a queued request times out.
 */
public class RequestTimeoutException extends ResourceException
{
    /**
     * @param msg message
     */
    public RequestTimeoutException(String msg)
    {
        // Wraps the message in a ResourceException.
        super(msg);
    }

    /**
     * @param msg message
     * @param errorCode error code
     */
    public RequestTimeoutException(String msg, String errorCode)
    {
        // The error code is passed through to ResourceException.
        super(msg, errorCode);
    }
}
