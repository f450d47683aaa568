/*
 * Adapts an LWLoggerImpl to an externally defined Logger interface by forwarding each call
 * unchanged to the wrapped logger; it keeps no state of its own.
 */
package com.elbelio.software.ejb.logger;

import java.io.OutputStream;
import java.io.PrintWriter;

public class OTSLogger implements COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.Logger {
    private LWLoggerImpl logger = null;

    /**
     * A null argument throws NullPointerException, and any Logger that is not an LWLoggerImpl
     * fails the cast with ClassCastException, so only that implementation can be wrapped.
     */
    public OTSLogger(Logger logger) {
        if(logger == null) throw new NullPointerException();
        this.logger = (LWLoggerImpl)logger;
    }

    /**
     * Forwarded directly, so severities and keys are interpreted by the wrapped logger.
     */
    public boolean log(long severity, String key, String message, Object[] args) {
        return logger.log(severity, key, message, args);
    }

    public boolean log(long severity, String key, String message) {
        return logger.log(severity, key, message);
    }

    public boolean log(long severity, String message) {
        return logger.log(severity, message);
    }

    public boolean log(long severity, Exception ex) {
        return logger.log(severity, ex);
    }

    public String getApplicationName() {
        return logger.getApplicationName();
    }

    public String getName() {
        return logger.getName();
    }

    /**
     * Changes the wrapped logger's resource root, which affects every other user of that logger
     * too.
     */
    public void setResourceName(String s) {
        logger.setResourceName(s);
    }

    public String getResourceName() {
        return logger.getResourceName();
    }

    public OutputStream getOutputStream() {
        return logger.getOutputStream();
    }

    public PrintWriter getPrintWriter() {
        return logger.getPrintWriter();
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public boolean isWarningEnabled() {
        return logger.isWarningEnabled();
    }

    public boolean isInformationEnabled() {
        return logger.isInformationEnabled();
    }

    public boolean isErrorEnabled() {
        return logger.isErrorEnabled();
    }
}
