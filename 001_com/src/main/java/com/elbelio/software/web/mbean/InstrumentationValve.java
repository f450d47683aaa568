package com.elbelio.software.web.mbean;

import com.elbelio.software.was.logger.Logger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.Valve;
import org.apache.catalina.ValveContext;

/**
 * <code>Valve</code> implementation to collect instrumental data of group.
 *
 */
public class InstrumentationValve implements Valve {

    /**
     * Logger.
     */
    private static Logger hLogger = Logger.getLogger("WebContainer");

    // MBean object which have observed property
    private GroupStatisticsView parentMBean;

    /**
     * Bytes per KB, used to round output sizes up.
     */
    private final int UNIT_SIZE_KILO = 1024;


    /**
     * Constructor.
     *
     */
    public InstrumentationValve() {
    }

    /**
     * Start up.
     *
     * @param parentMBean
     *            Parent MBean of this object.
     */
    protected void startup(GroupStatisticsView parentMBean) {
        this.parentMBean = parentMBean;
    }

    /**
     * Shut down.
     *
     */
    protected void shutdown() {
        parentMBean = null;
    }

    /**
     * Returns the information of Valve.
     *
     * @return the information of Valve
     */
    public String getInfo() {
        return "Valve to monitor various instrumental data.";
    }

    /**
     * Invoke InstrumentationValve.
     *
     * @param request
     *            request
     * @param response
     *            response
     * @param context
     *            context
     * @throws IOException
     *             I/O exception
     * @throws ServletException
     *             Servlet exception
     */
    public void invoke(Request request, Response response, ValveContext context)
        throws IOException, ServletException {

        int outputDataLength = 0;
        long timeBefore = 0;

        // Record the time in starting
        timeBefore = System.currentTimeMillis();

        // Continue the pipeline processing
        context.invokeNext(request, response);

        // Record the time in ending
        long timeAfter = System.currentTimeMillis();

        // Check whether the occurrence of exceptions or not
        Throwable throwable = (Throwable) ((ServletRequest) request).getAttribute("javax.servlet.error.exception");

        // Check whether the occurrence of error status or not
        boolean failure;
        // With no recorded exception the buffer is flushed before isError is read, so the content
        // count read below includes the whole body.
        if (throwable == null) {
            response.getResponse().flushBuffer();
            failure = response.isError();
        } else {
            // handle via ErrorReportValve in pipeline
            failure = true;
        }

        //
        // The output size is only counted for successful requests, because
        // isError method may return false when the status code of response is an
        // error code and the content is not empty.
        //
        if (!failure && (throwable == null)) {
            // Only successful requests report a size; failed ones always report 0 KB.
            outputDataLength = response.getContentCount();
        }

        // Rounds up to whole KB, so any nonzero size counts as at least 1; for example, 1025 bytes
        // gives 2 and 2048 bytes gives 2. Zero stays zero.
        if (outputDataLength != 0) {
            // Round up to file size KB
            if (outputDataLength % UNIT_SIZE_KILO != 0) {
                outputDataLength = outputDataLength / UNIT_SIZE_KILO + 1;
            } else {
                outputDataLength = outputDataLength / UNIT_SIZE_KILO;
            }
        }

        // Get request url
        HttpServletRequest hreq = (HttpServletRequest) request.getRequest();
        String url = hreq.getRequestURI();

        // Report collected data to its parent object
        int responseTime = (int) (timeAfter - timeBefore);

        // After shutdown the parent is null and the request is timed but not reported.
        if (parentMBean != null) {
            parentMBean.reportRequestOnGroup(url, timeBefore, responseTime, outputDataLength, failure);
        }
    }
}
