/*
 * Stand-in for the Tomcat 4 valve org.apache.catalina.valves.ErrorDispatcherValve, which no
 * served Tomcat jar holds. In Tomcat 4 this valve, placed first in a context's pipeline,
 * forwarded a failed request to the context's error page. In Tomcat 5.0 that work is done by
 * the host's own valve (org.apache.catalina.core.StandardHostValve, after the context has
 * answered), so this stand-in hands each request on down the pipeline and leaves the error
 * page dispatch to it.
 */
package org.apache.catalina.valves;

import java.io.IOException;

import javax.servlet.ServletException;

import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.ValveContext;

public class ErrorDispatcherValve extends ValveBase {

    private static final String info = "org.apache.catalina.valves.ErrorDispatcherValve/1.0";

    public String getInfo() {
        return info;
    }

    public void invoke(Request request, Response response, ValveContext context)
        throws IOException, ServletException {
        context.invokeNext(request, response);
    }
}
