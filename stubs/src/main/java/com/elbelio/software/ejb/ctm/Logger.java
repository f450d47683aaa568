/*
 * Stand-in for the logger interface of the outside CTM (component transaction monitor) product:
 * the log calls CTM makes into the application server's logger.
 */
package com.elbelio.software.ejb.ctm;

import java.io.OutputStream;
import java.io.PrintWriter;

public interface Logger {

    boolean log(long severity, String comp, String msg, Object[] parms);

    boolean log(long severity, String comp, String msg);

    boolean log(long severity, String msg);

    boolean log(long severity, Exception e);

    String getApplicationName();

    String getName();

    void setResourceName(String resourceName);

    String getResourceName();

    OutputStream getOutputStream();

    PrintWriter getPrintWriter();

    boolean isDebugEnabled();

    boolean isWarningEnabled();

    boolean isInformationEnabled();

    boolean isErrorEnabled();
}
