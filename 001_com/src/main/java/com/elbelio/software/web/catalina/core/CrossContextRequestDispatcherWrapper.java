/*
 * Wraps a RequestDispatcher so that each forward or include through it is counted as a request
 * being processed by its context. The counter goes up before delegating and down in a finally
 * block, so it is restored even when the delegate throws.
 */
package com.elbelio.software.web.catalina.core;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.core.StandardContext;

public class CrossContextRequestDispatcherWrapper implements RequestDispatcher {
    private Context context = null;
    private RequestDispatcher requestDispatcher = null;

    /**
     * Neither argument is checked here; both are used on every call.
     */
    public CrossContextRequestDispatcherWrapper(
        Context context, RequestDispatcher requestDispatcher) {            
        this.context = context;
        this.requestDispatcher = requestDispatcher;
    }

    public void forward(ServletRequest request, ServletResponse response)
        throws ServletException, IOException {
            
        // Both calls cast the context to StandardContext, so any other Context implementation
        // fails with ClassCastException before the delegate runs.
        try{            
            ((StandardContext)context).incrementProcessingRequestCounter();
            requestDispatcher.forward(request, response);            
        } finally {        
            ((StandardContext)context).decrementProcessingRequestCounter(request);
        }
            
                
    }
    public void include(ServletRequest request, ServletResponse response)
        throws ServletException, IOException {
        try{            
            ((StandardContext)context).incrementProcessingRequestCounter();    
            requestDispatcher.include(request, response);
        } finally {    
            ((StandardContext)context).decrementProcessingRequestCounter(request);
        }
                
    }
}
