/*
 * Adapts a Coyote request/response pair to the AccessLogInfo interface so an access log can read
 * request and response fields. setRequest and setResponse must be called before the getters. The
 * request getters read either the raw Request or the CoyoteRequest taken from its note, and
 * getStatusCode and the response-header getter read the raw Response. The sent byte count is not
 * taken from the response: it stays 0 until setSendByteLength stores a value.
 */
package com.elbelio.software.web.tracer;

import com.elbelio.software.was.tracer.logrecord.AccessLogInfo;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

import org.apache.coyote.Request;
import org.apache.coyote.Response;
import org.apache.coyote.tomcat5.CoyoteRequest;
import org.apache.coyote.tomcat5.CoyoteResponse;

public final class CoyoteAccessLogInfo implements AccessLogInfo {
    private Request request;
    private Response response;
    private CoyoteRequest coyoteRequest;
    private CoyoteResponse coyoteResponse;
    private int sendLength = 0;

    public void setRequest(Request request) {
        this.request = request;
        // note 1 holds the CoyoteRequest wrapping this request
        coyoteRequest = (CoyoteRequest)request.getNote(1);
    }

    public void setResponse(Response response) {
        this.response = response;
        // note 1 holds the CoyoteResponse wrapping this response
        coyoteResponse = 
            (CoyoteResponse)response.getNote(1);
    }

    public String getAuthenticationUserName() {
        return coyoteRequest.getRemoteUser();
    }

    public String getClientAddress() {
        return coyoteRequest.getRemoteAddr();
    }

    public String getClientHost() {
        return coyoteRequest.getRemoteHost();
    }

    /**
     * A null cookie array and a name with no match both give null; with duplicate names the first
     * cookie in array order wins, compared case-sensitively.
     */
    public String getCookieValue(String name) {
        Cookie[] cookies = coyoteRequest.getCookies();
        
        if(cookies != null) {
            for(int i = 0, len = cookies.length; i < len; i++) {
                Cookie cookie = cookies[i];
                if(cookie.getName().equals(name))
                    return cookie.getValue();
            }
        }
        
        return null;
    }

    public String getQueryString() {
        return coyoteRequest.getQueryString();
    }

    public String getRequestHeader(String headerName) {
        return request.getHeader(headerName);
    }

    public String getRequestLine() {
        return request.requestLine().toString();
    }

    public String getRequestMethod() {
        return request.method().toString();
    }

    public String getRequestProtocol() {
        return request.protocol().toString();
    }

    public String getResposeHearder(String headerName) {
        return response.getMimeHeaders().getHeader(headerName);
    }

    /**
     * Returns the int stored by setSendByteLength, widened to long.
     */
    public long getSendByteLength() {
        return sendLength;
    }
    public void setSendByteLength(int sendLength) {
        this.sendLength = sendLength;
    }

    public String getSessionID() {
        // Passing false looks up an existing session without creating one, so logging does not
        // start a session.
        HttpSession session = coyoteRequest.getSession(false);
        if(session == null)
            return null;
        return session.getId();
    }

    public int getStatusCode() {
        return response.getStatus();
    }

    public String getURL() {
        return request.requestURI().toString();
    }
}
