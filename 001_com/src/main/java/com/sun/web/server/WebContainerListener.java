package com.sun.web.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;

import org.apache.catalina.ContainerEvent;
import org.apache.catalina.ContainerListener;
import org.apache.catalina.Context;

/**
 * Listens to the container events a web context fires around the calls of the application's
 * listeners (servlet context, context attribute and session listeners: "before..." and "after..."
 * events with the listener as data), and makes each call an invocation of the web module, as the
 * instance listeners do for servlets and filters.
 */
final class WebContainerListener implements ContainerListener {

    private final InvocationManager invocationManager = Switch.getSwitch().getInvocationManager();

    public void containerEvent(ContainerEvent event) {
	// Events of other containers carry no web module, so only events of contexts are mapped.
	if (!(event.getContainer() instanceof Context)) return;
	Context context = (Context) event.getContainer();
	String type = event.getType();
	try {
	    // A "before" event opens an invocation and the matching "after" event closes it; types
	    // with neither prefix are ignored.
	    if (type.startsWith("before")) {
		invocationManager.preInvoke(
		    AbstractInstanceListener.map(event.getData(), context, context.getServletContext()));
	    } else if (type.startsWith("after")) {
		invocationManager.postInvoke(AbstractInstanceListener.map(event.getData(), context));
	    }
	} catch (Exception e) {
	    // A failing pre- or post-invoke is logged here and not passed back to the context that
	    // fired the event.
	    ExceptionLog.putCatchTrace("Exception", e,
		"com.sun.web.server.WebContainerListener.containerEvent",
		"com/sun/web/server/WebContainerListener.java", 33);
	}
    }
}
