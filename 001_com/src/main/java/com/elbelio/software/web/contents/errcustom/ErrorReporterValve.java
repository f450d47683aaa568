package com.elbelio.software.web.contents.errcustom;

import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.valves.ErrorReportValve;

/**
 * The host's error report valve of the web container: after the request has been served, the
 * error page of an error status or of an exception that nothing handled is made by the
 * container's ErrorReporter instead of Tomcat's default page. A host takes it by class name
 * (StandardHost.setErrorReportValveClass).
 */
public class ErrorReporterValve extends ErrorReportValve {

    /**
     * A single reporter per valve serves every request of the host.
     */
    private final ErrorReporter reporter = new ErrorReporter();

    protected void report(Request request, Response response, Throwable throwable) {
        // The superclass's page is not written. The reporter alone makes the error page.
        reporter.report(request, response, throwable);
    }
}
