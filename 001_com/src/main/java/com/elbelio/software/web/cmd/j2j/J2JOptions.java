/*
 * Supplies Jasper options for command-line JSP translation, with the web-application version fixed
 * at 2.3.
 */
package com.elbelio.software.web.cmd.j2j;

import java.io.File;
import java.util.Vector;

import org.apache.catalina.Context;
import org.apache.jasper.EmbededServletOptions;
import org.apache.jasper.compiler.JspConfig;
import org.apache.jasper.compiler.TldLocationsCache;

/**
 * J2JOptions extends EmbededServletOptions
 *
 * @see org.apache.jasper.EmbededServletOptions
 */
public class J2JOptions extends EmbededServletOptions {

	/**
	 * Constractor
	 *
	 */
	public J2JOptions(boolean keepGenerated,
					  File scratchDir,
					  TldLocationsCache tldLocationsCache,
					  Context webAppContext) {

		super(keepGenerated, scratchDir, tldLocationsCache, webAppContext);
		// The web application's name becomes contextName, and the JSP configuration is built for
		// version 2.3 with an empty Vector.
		contextName = webAppContext.getName();
	    jspConfig = new JspConfig(getWebAppVersion(), new Vector());
	}

	/**
	 * Overrides getWebAppVersion() of EmbededServletOptions
	 *
	 * @return version No.
	 */
	public String getWebAppVersion() {

		// Always returns 2.3, whatever webAppContext holds, and the constructor passes this value
		// on to JspConfig.
		return "2.3";
	}
}
