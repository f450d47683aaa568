package com.elbelio.software.ejb.cm.util;

import javax.resource.ResourceException;

/**
 * Thrown when a queued request is canceled.
 */
public class RequestCancelException extends ResourceException
{
    /**
     * @param msg message
     */
    public RequestCancelException(String msg)
    {
        // Wraps the message in a ResourceException.
        super(msg);
    }

    /**
     * @param msg message
     * @param errorCode error code
     */
    public RequestCancelException(String msg, String errorCode)
    {
        // The error code is passed through to ResourceException.
        super(msg, errorCode);
    }
}
