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

/**
 * Valve that picks a thread control group per request through mapper, rather than one per context.
 * It counts each request and response on the chosen group, and sends HTTP 503 when the group
 * refuses admission.
 */
public final class URLTCGValve extends ValveBase {

	private static final Logger logger = Logger.getLogger("WebContainer");


	private final TCGURLMapper mapper;

	private final ThreadControlGroup parentTCG;

	public URLTCGValve(ThreadControlGroup parentTcg, TCGURLMapper mapper) {
		parentTCG = parentTcg;
		this.mapper = mapper;
	}

	public void invoke(Request request, Response response, ValveContext context) throws IOException, ServletException {
		// The group comes from the mapper, so different URLs in one context can be limited
		// separately.
		final ThreadControlGroup tcg = (ThreadControlGroup)mapper.map(request);
		tcg.incrementRequestCount();
		if (tcg.down((Context)container)) {
			try{
				context.invokeNext(request, response);
			}finally{
				tcg.up();
			}
			// A response is counted here only when the next valve returns normally. If it throws,
			// up still runs but this line is skipped.
			tcg.incrementResponseCount();
		} else {
			tcg.incrementResponseCount();
			if (((Context)container).getAvailable()) {
				// application running.
				logger.message(1L,
						"KDJE39191-E",
						new String[] { String
								.valueOf(((HttpServletRequest) request)
										.getRequestURL()) });
				((HttpServletResponse)response.getResponse()).sendError(503);
			}else{
				// application not running.
				((HttpServletResponse)response.getResponse()).sendError(503);
			}
		}
	}

	/**
	 * Returns the group given at construction, not the one the mapper picks for a request.
	 */
	public ThreadControlGroup getThreadControlGroup(){
		return parentTCG;
	}

}
