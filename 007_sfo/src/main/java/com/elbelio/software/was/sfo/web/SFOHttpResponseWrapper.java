package com.elbelio.software.was.sfo.web;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/** 
 * SFOHttpResponseWrapper class is an extension of HttpServletResponseWrapper.
 * <BR>This class embeds a global session ID into URL in URL-Rewriting.
 * 
 * @see javax.servlet.http.HttpServletResponseWrapper
 */
public class SFOHttpResponseWrapper extends HttpServletResponseWrapper {
    
    /**
     * Constructor for creating SFOHttpResponseWrapper.
     * 
     * @param request the <tt>SFOHttpRequestWrapper</tt> object which is wrapped the <tt>HttpServletRequest</tt> object which is requested from client.
     * @param response the <tt>HttpServletResponse</tt> object which is responded to client.
     * @param gIdURLParamName the name of URL parameter about the global session ID.
     */
    public SFOHttpResponseWrapper(SFOHttpRequestWrapper request, 
                                  HttpServletResponse response,
                                  String gIdURLParamName) {
        // The original response is also kept in a field so the encode methods delegate to it
        // directly.
        super(response);
        
        this.sfoRequest = request;
        this.response = response;
        // The parameter is stored as ";name=", so rewriting only appends the ID. For the name
        // "gid", the stored value is ";gid=" (length 5, capacity 3+2).
        StringBuilder buf = new StringBuilder(gIdURLParamName.length()+2);
        buf.append(';').append(gIdURLParamName).append('=');
        this.gIdURLParamName = buf.toString();
    }

    /** The <tt>HttpServletResponse</tt> object which is responded to client. */
    private HttpServletResponse response = null;
    
    /** The <tt>SFOHttpRequestWrapper</tt> object which is wrapped the <tt>HttpServletRequest</tt> object which is requested from client. */
    private SFOHttpRequestWrapper sfoRequest = null;

    /** The name of URL parameter about the global session ID. */
    private String gIdURLParamName = null;

    /**
     * @param url the url to be encoded
     * @return url encoded URL
     * @see javax.servlet.http.HttpServletResponse#encodeURL(String)
     */
    @Override
    public String encodeURL(String url) {
        // A null URL counts as length 0, so only the wrapped response's result decides whether
        // anything was added.
        int urlLength = 0;
        if (url != null) {
            urlLength = url.length();
        }

        // A null result from the wrapped response is passed back unchanged, with no global ID
        // added.
        String encodedURL = response.encodeURL(url);
        if (encodedURL == null) {
            return null;
        }

        // If the URL was not changed by encoding, no session ID
        //   is to be embedded and the encoded URL is returned as is.
        if (encodedURL.length() == urlLength) {
            return encodedURL;
        }

        // Embeds the global session ID if one is locked.
        return URLRewriting(encodedURL);
    }

    /**
     * @param url the url to be encoded
     * @return url encoded URL
     * @see javax.servlet.http.HttpServletResponse#encodeUrl(String)
     */
    @Override
    public String encodeUrl(String url) {
        // Same logic as encodeURL, for the older method name.
        int urlLength = 0;
        if (url != null) {
            urlLength = url.length();
        }

        String encodedURL = response.encodeUrl(url);
        if (encodedURL == null) {
            return null;
        }

        // If the URL was not changed by encoding, no session ID
        //   is to be embedded and the encoded URL is returned as is.
        if (encodedURL.length() == urlLength) {
            return encodedURL;
        }

        // Embeds the global session ID if one is locked.
        return URLRewriting(encodedURL);
    }

    /**
     * @param url the url to be encoded
     * @return url encoded URL
     * @see javax.servlet.http.HttpServletResponse#encodeRedirectURL(String)
     */
    @Override
    public String encodeRedirectURL(String url) {
        // Same logic as encodeURL, but with the container's rules for redirect URLs.
        int urlLength = 0;
        if (url != null) {
            urlLength = url.length();
        }

        String encodedURL = response.encodeRedirectURL(url);
        if (encodedURL == null) {
            return null;
        }

        // If the URL was not changed by encoding, no session ID
        //   is to be embedded and the encoded URL is returned as is.
        if (encodedURL.length() == urlLength) {
            return encodedURL;
        }

        // Embeds the global session ID if one is locked.
        return URLRewriting(encodedURL);
    }

    /**
     * @param url the url to be encoded
     * @return url encoded URL
     * @see javax.servlet.http.HttpServletResponse#encodeRedirectUrl(String)
     */
    @Override
    public String encodeRedirectUrl(String url) {
        // Same logic as encodeRedirectURL, for the older method name.
        int urlLength = 0;
        if (url != null) {
            urlLength = url.length();
        }

        String encodedURL = response.encodeRedirectUrl(url);
        if (encodedURL == null) {
            return null;
        }

        // If the URL was not changed by encoding, no session ID
        //   is to be embedded and the encoded URL is returned as is.
        if (encodedURL.length() == urlLength) {
            return encodedURL;
        }

        // Embeds the global session ID if one is locked.
        return URLRewriting(encodedURL);
    }

    /**
     * Embeds a global session ID into URL.
     * 
     * @param encodedURL the url into which a global session ID is to be embeded
     * @return The parameter url into which a global session ID has been embeded.
     */
    private String URLRewriting(String encodedURL) {

        // The proxy is read on each call, so a global session acquired later in the request is
        // used too.
        HttpGSessionProxy gSessionProxy = sfoRequest.getLockingGSessionProxy();
        // A locally locked global session gets no global ID in the URL.
        if (gSessionProxy == null || gSessionProxy.isLockedLocal()) {
            // No global session has been acquired, or it is locked locally:
            //   the URL with the local session ID is returned unchanged.
            return encodedURL;
        } else {
            // It has already acquired global session. 
            // Encodes URL as global session ID.
        }

        // Gets global session ID from SFOHttpRequestWrapper.
        String gSessionId = gSessionProxy.getGSessionId();
            
        // The first '?' or '#' marks where the path ends; the ID is inserted before it so it stays
        // part of the path parameters.
        int paramEnd = -1;
        int urlLength = encodedURL.length();

        // Finds parameter portion.
        for (int i=0; i<urlLength; i++) {
            char c = encodedURL.charAt(i);
            if (c == '?' || c == '#') {
                paramEnd = i;
                break;
            }
        }

        // Splits argument url into two strings (pre, post).
        // String pre means URL part deleted parameter name and 
        //   value from URL of the head.
        // String post means Parameter name and the value part.
        // If there isn't "?" or "#", it is argument URL itself.
        String pre = null;
        String post = null;
        // With no query or fragment, the ID is appended at the end. For "/app/a;jsessionid=X?p=1",
        // the result is "/app/a;jsessionid=X;gid=G?p=1".
        if (paramEnd == -1) {
            pre = encodedURL;
        } else {
            pre = encodedURL.substring(0, paramEnd);
            post = encodedURL.substring(paramEnd);
        }

        // Generates URL into which global session ID is embeded. 
        StringBuilder buffer = new StringBuilder(urlLength +
                                                 gSessionId.length() +
                                                 gIdURLParamName.length());
        
        // The buffer capacity is exactly the sum of the three parts, because pre plus post equals
        // the whole encoded URL.
        buffer.append(pre)
              .append(gIdURLParamName)
              .append(gSessionId);

        if (post != null) {
            buffer.append(post);
        }

        return buffer.toString();
    }
}
