/*
 * Extends the web settings with a GSession control type and a GID URL parameter name, and reports
 * which optional functions those settings need. It is built either from full values or by
 * converting a plain WebSFOApplicationInfo. A converted object gets "cookie" control and an empty
 * parameter name, is flagged as converted, and keeps its source, so getWebSFOApplicationInfo
 * returns that source. Otherwise that getter builds and caches a plain copy on first call. equals
 * and getCompareString first run the parent versions and then handle the two added fields.
 */
package com.elbelio.software.was.sfo.core;

public class WebSFOApplicationInfoEx extends WebSFOApplicationInfo {

	public WebSFOApplicationInfoEx(String sfoClientId, String applicationName,
			String j2eeApplicationName, int lockTimeout, int connectionTimeout,
			int maxInactiveInterval, int maxGSessionInfoSize, int maxGSessions,
			String gSessionControl, String gIdCookieName,
			String gIdURLParamName, String[] gsInfoKeysRW,
			String[] gsInfoKeysR, boolean gsInfoTypeByteArrayEnable) {

		super(sfoClientId, applicationName, j2eeApplicationName, lockTimeout,
				connectionTimeout, maxInactiveInterval, maxGSessionInfoSize,
				maxGSessions, gIdCookieName, gsInfoKeysRW, gsInfoKeysR,
				gsInfoTypeByteArrayEnable);

		this.gSessionControl = gSessionControl;
		this.gIdURLParamName = gIdURLParamName;
	}

	/**
	 * The defaults set here for the two added fields match the ones getCompareString assumes for a
	 * plain WebSFOApplicationInfo. A converted object therefore shows no difference on those
	 * fields against its source.
	 */
	public WebSFOApplicationInfoEx(WebSFOApplicationInfo webSFOApplicationInfo) {
		super(webSFOApplicationInfo.sfoClientId,
				webSFOApplicationInfo.applicationName,
				webSFOApplicationInfo.j2eeApplicationName,
				webSFOApplicationInfo.lockTimeout,
				webSFOApplicationInfo.connectionTimeout,
				webSFOApplicationInfo.maxInactiveInterval,
				webSFOApplicationInfo.maxGSessionInfoSize,
				webSFOApplicationInfo.maxGSessions,
				webSFOApplicationInfo.gIdCookieName,
				webSFOApplicationInfo.gsInfoKeysRW,
				webSFOApplicationInfo.gsInfoKeysR,
				webSFOApplicationInfo.gsInfoTypeByteArrayEnable);

		this.gSessionControl = GSESSION_CONTROL_TYPE_HTTP_COOKIE_STRING;
		this.gIdURLParamName = INEFFECTUAL_VALUE;
		this.isConverted = true;
		this.webSFOApplicationInfo = webSFOApplicationInfo;
	}

	/*************************
	 * Declaration of members
	 *************************/
	protected String gSessionControl = null;
	protected String gIdURLParamName = null;
	/**
	 * True only when the object was built by the converting constructor.
	 */
	protected boolean isConverted = false;
	/**
	 * Holds either the conversion source or the copy built lazily by getWebSFOApplicationInfo.
	 */
	protected WebSFOApplicationInfo webSFOApplicationInfo = null;
	/**
	 * Null until the first getNecessaryFunctions call. The subclass override uses the same field
	 * as its cache.
	 */
	protected String[] necessaryFunctions = null;

	/**********************
	 * Declaration of const
	 **********************/
	public static final String GSESSION_CONTROL_TYPE_HTTP_COOKIE_STRING = "cookie";
	public static final String INEFFECTUAL_VALUE = "";

	/***************************************
	 * Implementation of public methods
	 ***************************************/
	public String getGSessionControl() {
		return gSessionControl;
	}

	public String getGIdURLParamName() {
		return gIdURLParamName;
	}

	public String[] getNecessaryFunctions() {
		// The result is cached on first call. URL rewriting is reported as needed only when
		// gSessionControl is not cookie control.
		if (necessaryFunctions != null)
			return necessaryFunctions;

		// "cookie" gives an empty array. Any other value, null included, gives the single URL
		// rewriting entry.
		if (GSESSION_CONTROL_TYPE_HTTP_COOKIE_STRING.equals(gSessionControl))
			necessaryFunctions = new String[0];
		else
			necessaryFunctions = new String[] { "FUNC_GSESSION_CONTROL_URL_REWRITING" };
		return necessaryFunctions;
	}

	/**
	 * Public method which return true if this WebSFOApplicationInfoEx instance
	 * is converted from WebSFOApplicationInfo instance.
	 * @return Return the instance boolean.
	 */
	public boolean isConverted() {
		return isConverted;
	}

	/**
	 * Public method which return a WebSFOApplicationInfo instance which was
	 * converted from this WebSFOApplicationInfoEx instance.
	 * @return Return the converted WebSFOApplicationInfo instance;
	 */
	public WebSFOApplicationInfo getWebSFOApplicationInfo() {
		// The copy built below takes the current field values and shares the same key array
		// references.
		if (webSFOApplicationInfo != null)
			return webSFOApplicationInfo;

		webSFOApplicationInfo = new WebSFOApplicationInfo(sfoClientId,
				applicationName, j2eeApplicationName, lockTimeout,
				connectionTimeout, maxInactiveInterval, maxGSessionInfoSize,
				maxGSessions, gIdCookieName, gsInfoKeysRW, gsInfoKeysR,
				gsInfoTypeByteArrayEnable);

		return webSFOApplicationInfo;
	}

	@Override
	public boolean equals(SFOApplicationInfo appInfo) {
		// Both sides must be WebSFOApplicationInfoEx or a subclass, so an Ex never equals a plain
		// WebSFOApplicationInfo here, even its own conversion source.
		if (!(appInfo instanceof WebSFOApplicationInfoEx)) {
			return false;
		}

		WebSFOApplicationInfoEx webAppInfoEx = (WebSFOApplicationInfoEx) appInfo;
		if (super.equals(webAppInfoEx)
				&& gSessionControl.equals(webAppInfoEx.gSessionControl)
				&& gIdURLParamName.equals(webAppInfoEx.gIdURLParamName)) {
			return true;
		}

		return false;
	}

	@Override
	public String getCompareString(SFOApplicationInfo appInfo) {
		StringBuilder buffer = new StringBuilder(4096);
		String delimiter = ", ";
		int delimiterLength = 2;

		// Compare for common part.
		buffer.append(super.getCompareString(appInfo));

		if (buffer.length() != 0) {
			buffer.append(delimiter);
		}

		// Compare for web application-specific part.
		String gSessionControl = GSESSION_CONTROL_TYPE_HTTP_COOKIE_STRING;
		String gIdURLParamName = INEFFECTUAL_VALUE;

		if (appInfo instanceof WebSFOApplicationInfoEx) {
			WebSFOApplicationInfoEx webAppInfoEx = (WebSFOApplicationInfoEx) appInfo;
			gSessionControl = webAppInfoEx.getGSessionControl();
			gIdURLParamName = webAppInfoEx.getGIdURLParamName();
		}

		if (!this.gSessionControl.equals(gSessionControl)) {
			buffer.append("GS control = ").append(gSessionControl)
					.append(delimiter);
		}

		if (!this.gIdURLParamName.equals(gIdURLParamName)) {
			buffer.append("GID URL param name = ").append(gIdURLParamName)
					.append(delimiter);
		}

		{
			// Remove the trailing delimiter.
			int bufferLength = buffer.length();
			// Cuts the ", " left by the last entry, or by the parent text when nothing here
			// differs.
			if (bufferLength > delimiterLength)
				buffer.delete(bufferLength - delimiterLength, bufferLength);
		}

		return buffer.toString();
	}

}
