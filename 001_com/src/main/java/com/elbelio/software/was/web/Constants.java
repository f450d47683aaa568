/*
 * Holds shared string keys: two attribute names for application deployment data and one property
 * that switches response compression on.
 */
package com.elbelio.software.was.web;

public final class Constants {

	public static final String SC_ATT_NAME_J2EE_APPLICATION_NAME
		= "com.elbelio.software.web.application-dd.J2eeApplicationName";

	public static final String SC_ATT_NAME_CONTEXT_ROOT
		= "com.elbelio.software.web.application-dd.contextRoot";

	public static final String PROP_ResponseCompressionEnabled
		= "webserver.response.compression.enabled";

}
