package com.prirelia.was.impl.net.icap;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.impl.net.protocol.icap.ImplUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;

/**
 * The base class for the class that communicates to an ICAP server.
 * (a kind of extended URLConnection).
 */
public abstract class IcapURLConnection extends URLConnection {
    
    private static final String CLASSNAME
        = IcapURLConnection.class.getName();

    /**
     * Create a new instance of IcapURLConnection.
     *
     * @param u - A 'URL' specifying the remote resource.
     */
    protected IcapURLConnection(URL u) throws IOException {
        super(u);
    }

    /**
     * Ensure this connection is not connected yet.
     * Throw IllegalStateException if connected is true.
     * 
     * @exception IllegalStateException if this connection is already connected
     */
    private void ensureNotConnected() throws IllegalStateException {
        // Every setter guards with this check, because settings only take effect when the request
        // is built during connect.
        if (connected) {
            Message msg = Message.get("00450");
            String text = msg.text();
            Log.TRACE.error(msg.id(), text);
            throw new IllegalStateException(text);
        }
    }

    /**
     * Closes the connection.
     */
    public abstract void disconnect();

    /**
     * ICAP request method. "REQMOD", "RESPMOD" or "OPTIONS" is expected.
     */
    protected String method = "RESPMOD";

    /**
     * the list of valid request methods.
     * 
     * @see #method
     */
    private static final List METHODS 
        = Arrays.asList(new String[] { "REQMOD", "RESPMOD", "OPTIONS" });

    /**
     * Set the method for the ICAP request. The default is "RESPMOD"
     * if not given explicitly.
     * This method must be called before connect method.
     *
     * @param method "REQMOD", "RESPMOD" or "OPTIONS"
     * @exception ProtocolException if method is not one of above
     * @exception IllegalStateException if connected to the ICAP server
     */
    public void setRequestMethod(String method) throws ProtocolException {
        ensureNotConnected();
        // Matching is exact and case-sensitive; a null method is also rejected with a
        // ProtocolException.
        if (!METHODS.contains(method)) {
            Message msg = Message.get("00453");
            String text = msg.text(method);
            Log.TRACE.error(msg.id(), text);
            throw new ProtocolException(text);
        }
        this.method = method;
    }

    /**
     * Get RequestMethod.
     *
     * @return RequestMethod
     * @see #setRequestMethod
     * @see #method
     */
    public String getRequestMethod() {
        return method;
    }

    /**
     * Gets the status code from an ICAP response message.
     *
     * @return the ICAP response code. -1 is returned if no valid code
     *         can be discerned from the response
     * @exception IOException if an I/O error occurs
     */
    public abstract int getResponseCode() throws IOException;

    /**
     * the ICAP response code.
     * -1 is invalid value and also the default value for the field.
     * 
     * @see #getResponseCode
     */
    protected int responseCode = -1;

    /**
     * the ICAP response message.
     * <code>null</code> is invalid value and also the default value for the field.
     * 
     * @see #getResponseMessage
     */
    protected String responseMessage;

    /**
     * HTTP Headers in HTTP Request.
     */
    protected Headers httpRequestHeaders;
    
    /**
     * HTTP Headers in HTTP Response.
     */
    protected Headers httpResponseHeaders;
    
    /**
     * HTTP Headers in REQMOD replaced after using REQMOD.
     */
    protected Headers modifiedHttpRequestHeaders;
    
    /**
     * HTTP Headers in RESPMOD replaced after using RESPMOD.
     */
    protected Headers modifiedHttpResponseHeaders;
    
    /**
     * Gets the ICAP response message.
     *
     * @return the ICAP response message
     * @exception IOException if an I/O error occurs
     */
    public String getResponseMessage() throws IOException {
        // This call makes sure the response has been read before the message is returned, so it
        // may block or raise an IOException.
        getResponseCode();
        return responseMessage;
    }

    /**
     * Gets the value of the specified field parsed as an HTTP date.
     * 
     * Default value is returned if the field is missing or malformed.
     *
     * @param name - the name of the field
     * @param defaultValue - default value
     * @return the value of the named field, parsed as a date.
     */
 
    public long getHeaderFieldDate(String name, long defaultValue) {
        long result = defaultValue;
       
        // The String overload comes from the subclass; only the index overloads are fixed to
        // return null here.
        String value = getHeaderField(name);
        if (value != null) {
            value = ImplUtils.trim(value);
            // A value that does not parse returns defaultValue rather than throwing.
            result = ImplUtils.parseHttpDate(value, defaultValue);
        }
        return result;
    }

    /**
     * Always returns null.
     *
     * @param n the index
     * @return null
     */
    public String getHeaderFieldKey(int n) {
        // This returns null for every index, so callers cannot list fields by position through
        // this class.
        return null;
    }

    /**
     * Always returns null.
     *
     * @param n the index
     * @return null
     */
    public String getHeaderField(int n) {
        return null;
    }

    /**
     * Sets the headers which is submitted as HTTP Request to the ICAP server.
     *
     * @param hdrs - the HTTP Request headers
     * @exception IllegalStateException if connected to the ICAP server
     */
    public void setHttpRequestHeaders(Headers hdrs) {
        ensureNotConnected();
        httpRequestHeaders = hdrs;
    }

    /**
     * Gets the headers which is submitted as HTTP Request to ICAP server.
     *
     * @return the HTTP Request Headers of the object, as a Headers
     * @see #setHttpRequestHeaders
     */
    public Headers getHttpRequestHeaders() {
        return httpRequestHeaders;
    }

    /**
     * Sets the headers which is submitted as HTTP Response to ICAP server.
     *
     * @param hdrs - the HTTP Response headers
     * @exception IllegalStateException if connected to the ICAP server
     */
    public void setHttpResponseHeaders(Headers hdrs) {
        ensureNotConnected();
        httpResponseHeaders = hdrs;
    }

    /**
     * Gets the headers which is submitted as HTTP Response to ICAP server.
     *
     * @return the HTTP Response Headers of the object, as a Headers
     * @see #setHttpResponseHeaders
     */
    public Headers getHttpResponseHeaders() {
        return httpResponseHeaders;
    }

    /**
     * Gets the modified headers which submitted as HTTP Request
     * in REQMOD (ICAP server may replace the submitted HTTP Request).
     *
     * @return the HTTP Headers modified by the request of REQMOD
     * @exception IOException if an I/O error occurs
     */
    public Headers getModifiedHttpRequestHeaders() throws IOException {
        return modifiedHttpRequestHeaders;
    }

    /**
     * Gets the modified headers which submitted as HTTP Response 
     * in RESPMOD (ICAP server may replace the submitted HTTP Response).
     *
     * @return the HTTP Headers modified by the request of RESPMOD
     * @exception IOException if an I/O error occurs
     */
    public Headers getModifiedHttpResponseHeaders() throws IOException {
        return modifiedHttpResponseHeaders;
    }

    /**
     * the flag indicates whether 204 No Content response is allowed or not.
     * This is set to false at creating an instance.
     *
     * @see #setNoContentResponseAllowed
     */
    protected boolean noContentResponseAllowed = false;

    /**
     * Set a flag whether 204 No Content response is allowed or not.
     * This method must be called before connect.
     *
     * @param flag <code>true</code> if 204 No Content response is allowed.
     * @exception IllegalStateException if connected to the ICAP server
     */
    public void setNoContentResponseAllowed(boolean flag) {
        ensureNotConnected();
        noContentResponseAllowed = flag;
    }
    
    /**
     * the size of preview data.
     * @see #setPreview
     * -1 means no preview and is also the default value for the field.
     */
    protected int previewLength = -1;

    /**
     * Sets the size of preview data.
     * This method must be called before connection.
     *
     * @param previewLength the preview size, or -1 for no preview.
     * @exception IllegalArgumentException if previewLength is less than -1
     * @exception IllegalStateException if connected to the ICAP server
     */
    public void setPreview(int previewLength) {
        ensureNotConnected();
        // -1 means no preview; 0 is allowed and means a preview with no data.
        if (previewLength < -1) {
            Message msg = Message.get("00452");
            String text = msg.text(Integer.toString(previewLength));
            Log.TRACE.error(msg.id(), text);
            throw new IllegalArgumentException(text);
        }
        this.previewLength = previewLength;
    }
    
    /**
     * Sets automatical preview mode. 
     *
     * @param autoPreviewInput - the stream whose data is sent as preview
     * and body.
     */
    public abstract void setAutoPreviewMode(InputStream autoPreviewInput);

    /**
     * Sends the preview written so far.
     *
     * @param complete - whether more data follows the preview.
     * @exception IOException if I/O error occurs
     */
    public abstract void performPreview(boolean complete) throws IOException;

    /**
     * the value of timeout to establish a connection.
     * 0 is not to timeout
     * @see #setConnectTimeout
     */
    private int connectTimeout = 0;

    /**
     * the value of timeout for the read.
     * 0 is not to timeout
     * @see #setReadTimeout
     */
    private int readTimeout = 0;

    /**
     * Sets connect timeout value.
     * Setting is valid before making a connection to the ICAP server.
     *
     * @param timeout is an int that specifies the connect timeout value in milliseconds.
     * @exception IllegalArgumentException if timeout is negative
     * @exception IllegalStateException if connected to the ICAP server
     * @see #getConnectTimeout()
     */
    public void setConnectTimeout(int timeout) {
        ensureNotConnected();
        // A timeout of 0 means wait with no limit; negative values are rejected.
        if (timeout < 0) {
            Message msg = Message.get("00451");
            String text = msg.text(Integer.toString(timeout));
            Log.TRACE.error(msg.id(), text);
            throw new IllegalArgumentException(text);
        }
        connectTimeout = timeout;
    }


    /**
     * Gets connect timeout value in milliseconds.
     *
     * @return the connect timeout value in milliseconds
     * @see #setConnectTimeout
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }
    
    /** 
     * Sets read timeout value in milliseconds.
     *
     * @param timeout specifies the timeout value in milliseconds
     * @exception IllegalArgumentException if timeout is negative
     * @exception IllegalStateException if connected to the ICAP server
     * @see #getReadTimeout()
     */
    public void setReadTimeout(int timeout) {
        ensureNotConnected();
        if (timeout < 0) {
            Message msg = Message.get("00451");
            String text = msg.text(Integer.toString(timeout));
            Log.TRACE.error(msg.id(), text);
            throw new IllegalArgumentException(text);
        }
        readTimeout = timeout;
    }

    /**
     * Gets read timeout value in milliseconds.
     *
     * @return the read timeout value in milliseconds
     * @see #setReadTimeout
     */
    public int getReadTimeout() {
        return readTimeout;
    }
    
    // ICAP response codes.
   
    /** continue (the request may be sent) */
    public static final int ICAP_CONTINUE = 100; 
   
    /** OK */
    public static final int ICAP_OK = 200;

    /** the resource is created successfully */
    public static final int ICAP_CREATED = 201;

    /** the request is fulfilled, but don't need to execute with any contents */
    public static final int ICAP_NO_CONTENT = 204;

    /** The request message is syntactically incorrect */
    public static final int ICAP_BAD_REQUEST = 400;

    /** The server refused */
    public static final int ICAP_FORBIDDEN = 403;

    /** An attempt was made to access or manipulate a Service which does not exist */
    public static final int ICAP_NOT_FOUND = 404;

    /** An unsupported or invalid method was specified */
    public static final int ICAP_BAD_METHOD = 405;

    /** The server timed out waiting for the end of request from the ICAP client */
    public static final int ICAP_REQUEST_TIMEOUT = 408;

    /** The ICAP server encountered an internal error */
    public static final int ICAP_INTERNAL_ERROR = 500;

    /** The request, as submitted by the ICAP client, exceeds the capabilities of the ICAP server */
    public static final int ICAP_NOT_IMPLEMENTED = 501;

    /** The ICAP server acting as a proxy received an invalid response */
    public static final int ICAP_BAD_GATEWAY = 502;

    /** The server is temporarily unavailable */
    public static final int ICAP_UNAVAILABLE = 503;

    /** The server act as a proxy and a timeout occured when waiting for an ICAP response from a remote server */
    public static final int ICAP_GATEWAY_TIMEOUT = 504;

    /** The version of ICAP used in the request is not supported by the ICAP server */
    public static final int ICAP_VERSION = 505;

}
