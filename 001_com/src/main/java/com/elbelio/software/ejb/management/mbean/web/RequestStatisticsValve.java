package com.elbelio.software.ejb.management.mbean.web;

import com.elbelio.software.web.connector.RequestStatisticsListener;

import java.io.IOException;

import javax.servlet.ServletException;

import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.Valve;
import org.apache.catalina.ValveContext;

/**
 * This valve collects the statistics information about request/response by
 * counting the number of requests and responses.
 */
public class RequestStatisticsValve implements Valve {

    /**
     * The listener to notify the total number of request and response.
     */
    private final RequestStatisticsListener requestStatisticsListener;

    /**
     * Constructor.
     * 
     * @param requestStatisticsListener The listener of the request/response
     *            statistics information.
     */
    public RequestStatisticsValve(RequestStatisticsListener requestStatisticsListener) {
        // A null listener is accepted here but makes every invoke throw NullPointerException.
        super();
        this.requestStatisticsListener = requestStatisticsListener;
    }

    /*
     * (non-Javadoc)
     * @see org.apache.catalina.Valve#getInfo()
     */
    /**
     * Get the information of this instance.
     */
    public String getInfo() {
        // Fixed descriptive text; it carries no state.
        return "RequestStatisticsValve : monitoring various instrumental data.";
    }

    /*
     * (non-Javadoc)
     * @see org.apache.catalina.Valve#invoke
     * (org.apache.catalina.Request,org.apache.catalina.Response,
     * org.apache.catalina.ValveContext)
     */
    /**
     * Counts the request before and the response after invoking the next
     * valve.
     * 
     * @param request The servlet request to be tracked.
     * @param response The servlet response to be tracked.
     * @param context The invocation context of the valve.
     */
    public void invoke(Request request, Response response, ValveContext context)
            throws IOException, ServletException {

        // Notify the number of requests before the request is processed.
        requestStatisticsListener.incrementRequestCount();

        // Call the next valve (Execute the actual request).
        context.invokeNext(request, response);

        // Notify the number of responses after the request is processed.
        requestStatisticsListener.incrementResponseCount();
    }
}
