/*
 * Checked exception for web container failures. Besides its message, it carries an integer minor
 * code taken from the constants below, plus an optional message ID, detail text and message
 * parameters. The minor code starts as UNKNOWN and changes only through the two-argument
 * constructor or setMinorCode. The other three fields are set only by their setters and stay null
 * otherwise. toString reports the class name, minor code and message, but not the other fields.
 */
package com.elbelio.software.web.container;

public class WebContainerException extends Exception {

    /**
     * Just for error tracking
     */
    public static final int UNKNOWN = -1;
    /**
     * Minor codes run from 1 to 11 without gaps; UNKNOWN (-1) remains when no code is given.
     */
    public static final int JSP_TEMP_DIR_DELETE_FAILED = 1;
    public static final int JSP_TEMP_DIR_CREATE_FAILED = 2;
    public static final int ILLEGAL_STATE = 3;
    public static final int ADMIN_PORT_OPEN_FAILED = 4;
    public static final int AJP13_PORT_OPEN_FAILED = 5;
    public static final int INPROCESS_HTTP_PORT_OPEN_FAILED = 6;
    public static final int WEB_AP_INIT_FAILED = 7;
    public static final int THREAD_CONTROL_GROUP_INIT_FAILED = 8;
    public static final int URL_GROUP_THREAD_CONTROL_INIT_FAILED = 9;
    public static final int WEB_AP_INVALID_ANNOTATION = 10;

    //pre compile
    public static final int JSP_PRECOMPILE_FAILED = 11;

    protected int minorCode = UNKNOWN;

    protected String messageID = null;

    protected String detailMessage = null;

    protected String[] messageParams = null;

    public WebContainerException() {
        super();
    }

    public WebContainerException(String message) {
        super(message);
    }

    public WebContainerException(String message, int minorCode) {
        super(message);
        this.minorCode = minorCode;
    }

    public void setMinorCode(int minorCode) {
        this.minorCode = minorCode;
    }

    /**
     * Just for error tracking.
     */
    public int getMinorCode() {
        return this.minorCode;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getMessageID() {
        return this.messageID;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getDetailMessage() {
        return this.detailMessage;
    }

    public void setMessageParams(String[] messageParams) {
        this.messageParams = messageParams;
    }

    public String[] getMessageParams() {
        return this.messageParams;
    }

    /**
     * Always shows the minor code. For example, a minor code of 7 with message "x" gives "<class>:
     * minor_code=7,message=x", while a null message leaves the text ending in "message=".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(256);
        sb.append(this.getClass().getName())
            .append(": minor_code=").append(this.minorCode).append(",")
            .append("message=");
        String message = this.getMessage();
        if (message != null) {
            sb.append(message);
        }
        return sb.toString();
    }
}
