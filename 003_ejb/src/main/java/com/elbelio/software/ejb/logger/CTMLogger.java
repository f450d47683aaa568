/*
 * Adapts a logger to the ctm Logger interface by forwarding each call unchanged to a wrapped
 * LWLoggerImpl and returning its result. The wrapper holds no state besides that reference.
 */
package com.elbelio.software.ejb.logger;

import java.io.OutputStream;
import java.io.PrintWriter;

public class CTMLogger implements com.elbelio.software.ejb.ctm.Logger {

    private LWLoggerImpl logger = null;

	public CTMLogger(Logger logger) {
    	// A null argument fails here at once. Any Logger that is not an LWLoggerImpl fails with
    	// ClassCastException on the next line, at construction rather than on the first log call.
    	if(logger == null) throw new NullPointerException();
    	this.logger = (LWLoggerImpl)logger;
	}

	public boolean log(long severity, String comp, String msg, Object[] parms) {
		return logger.log(severity, comp, msg, parms);
	}

	public boolean log(long severity, String comp, String msg) {
		return logger.log(severity, comp, msg);
	}

	public boolean log(long severity, String msg) {
		return logger.log(severity, msg);
	}

	public boolean log(long severity, Exception e) {
		return logger.log(severity, e);
	}

	public String getApplicationName() {
		return logger.getApplicationName();
	}

	public String getName() {
		return logger.getName();
	}

	public void setResourceName(String resourceName) {
		// The wrapped logger itself is changed, so other code holding that same logger object (for
		// example one cached by EJBLog) sees the new resource name.
		logger.setResourceName(resourceName);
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
