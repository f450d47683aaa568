/*
 * Pipeline valve that puts every request through its context's single thread control group.
 * Admitted requests run the rest of the pipeline and then release their slot. Rejected requests
 * get HTTP 503.
 */
package com.elbelio.software.web.tcg;

import com.elbelio.software.was.logger.Logger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.ValveContext;
import org.apache.catalina.valves.ValveBase;

public class ThreadControlGroupValve extends ValveBase {

	private static Logger logger = Logger.getLogger("WebContainer");

	private ThreadControlGroup tcg = null;

	public ThreadControlGroupValve(ThreadControlGroup tcg) {
		super();
		this.tcg = tcg;
	}

	public void invoke(Request request, Response response, ValveContext context)
			throws IOException, ServletException {
		// up sits in finally, so an admitted slot is released even when a later valve throws.
		if (tcg.down((Context) container)) {
			// Succeeded to down
			try {
				context.invokeNext(request, response);
			} finally {
				tcg.up();
			}
		} else {
			// Failed to down
			if (((Context) container).getAvailable()) {
				// application running.
				logger
						.message(1L,
								"KDJE39191-E",
								new String[] { String
										.valueOf(((HttpServletRequest) request)
												.getRequestURL()) });
				((HttpServletResponse) response.getResponse()).sendError(503);
			} else {
				// application not running.
				((HttpServletResponse) response.getResponse()).sendError(503);
			}
		}
	}

	public ThreadControlGroup getThreadControlGroup() {
		return tcg;
	}
}
