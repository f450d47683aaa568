package com.sun.web.server;

import com.elbelio.software.web.container.WebContainerException;

/**
 * Exception thrown if there is a problem working with a
 * particular Web component.
 */
public class WebJ2EEException
    extends Exception   
{
    /*
     * Exception message ID from resource bundle from 
     * embedded Web container
     */
    private String m_messageID = null;
    
    /*
     * Exception message parameters from resource 
     * bundle from embedded Web container
     */
    private String[] m_messageParams = null;


    /**
     * Construct an exception, leaving both detail and message
     * blank or null.
     */
    public
    WebJ2EEException() {
        super();        
    }        

    /**
     * Construct an exception having the supplied detail.  The message
     * should generally contain information pertaining to the assignment
     * of an invocation context to a thread serving a request, such
     * as the request mapping, but may also contain information pertaining
     * to the assignment of an invocation context to a component serving
     * the request, generally metadata in the case of a Web invocation.
     *
     * @param message an exception message.
     */
    public
    WebJ2EEException(final String message) {
        super(message);      
    }

    /**
     * Construct an exception having the supplied WebContainerException
     * and detail.  The exception should generally contain information
     * pertaining to the assignment of an invocation context to a thread
     * serving a request,such as the request mapping, but may also contain
     * information pertaining to the assignment of an invocation context
     * to a component serving the request,generally metadata in the case
     * of a Web invocation.
     *
     * @param webex a WebContainerException.
     */
    public WebJ2EEException(WebContainerException webex)
    {
        // The detail message, ID and parameters are copied from the container exception, but that
        // exception is not set as the cause.
        super(webex.getDetailMessage());
        m_messageID = webex.getMessageID();
        m_messageParams = webex.getMessageParams();
    }

    /**
     * Get message ID for exception
     * 
     * @return message ID
     */
    public String getMessageID() {
        // Returns null unless this was built from a WebContainerException.
        return m_messageID;
    }
    
    /**
     * Get message parameters for exception
     * 
     * @return message parameters
     */
    public String[] getMessageParams() {
        // The array is returned as held, so callers share it with this exception.
        return m_messageParams;
    }
}
