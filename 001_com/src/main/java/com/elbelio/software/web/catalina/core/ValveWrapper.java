package com.elbelio.software.web.catalina.core;

import java.io.IOException;

import javax.servlet.ServletException;

import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.Valve;
import org.apache.catalina.ValveContext;

/**
 * Wraps one valve of a pipeline together with the context that invokes the
 * next stage, exposing only the ValveContext interface.
 */
class ValveWrapper implements ValveContext {
    ValveContext nextWrapper;
    Valve valve;

    ValveWrapper(Valve valve, ValveContext nextWrapper) {
        this.valve = valve;
        this.nextWrapper = nextWrapper;
    }

    String info = "com.elbelio.software.web.catalina.core.ValveWrapper/1.0";
    public String getInfo() {
        return(info);
    }

    /**
     * Each wrapper hands its successor to its own valve, chaining the valves without a shared
     * index.
     */
    public void invokeNext(Request request, Response response)
        throws IOException, ServletException {
        valve.invoke(request, response, nextWrapper);
    }
}
