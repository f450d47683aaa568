package com.elbelio.software.web.catalina.core;

import java.io.IOException;

import javax.servlet.ServletException;

import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.ValveContext;

/**
 * A valve wrapper which represents the end of the valve pipeline. Always
 * throws an error.
 */
class TerminalValveWrapper implements ValveContext {
    /**
     * Sits past the last valve; reaching it means a valve passed the request on when it should
     * have handled it.
     */
    String info =
        "com.elbelio.software.web.catalina.core.TerminalValveWrapper/1.0";

    public String getInfo() {
        return(info);
    }

    /**
     * Always throws, so the pipeline's final valve must finish the request and never call
     * invokeNext.
     */
    public void invokeNext(Request request, Response response)
        throws IOException, ServletException {
        // This wrapper is the last one in any pipeline, so there is no
        // next valve to invoke.
        throw new ServletException(
            "basic valve called TerminalValveWrapper.invoke");
    }
}
