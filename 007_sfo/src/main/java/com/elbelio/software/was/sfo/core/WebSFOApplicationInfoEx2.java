/*
 * Adds a serializable session info flag to the extended web settings and widens the list of
 * functions the settings need. Converting a WebSFOApplicationInfoEx keeps all its values, leaves
 * the serializable flag false, flags the object as converted, and keeps the source for
 * getWebSFOApplicationInfoEx. Otherwise that getter builds and caches an Ex copy.
 * getNecessaryFunctions builds its list once and stores it in the inherited cache field.
 * getCompareString does not call the parent versions. It checks the common and web fields itself,
 * accepts null key lists, shows a lone ";all attribute;" key as a marker, and compares the byte
 * array flag only when serialization is off on both sides.
 */
package com.elbelio.software.was.sfo.core;

import java.util.ArrayList;
import java.util.Arrays;

public class WebSFOApplicationInfoEx2 extends WebSFOApplicationInfoEx {

	public WebSFOApplicationInfoEx2(String sfoClientId,
			String applicationName, String j2eeApplicationName,
			int lockTimeout, int connectionTimeout, int maxInactiveInterval,
			int maxGSessionInfoSize, int maxGSessions, String gSessionControl,
			String gIdCookieName, String gIdURLParamName,
			String[] gsInfoKeysRW, String[] gsInfoKeysR,
			boolean gsInfoTypeByteArrayEnable, boolean gsInfoTypeSerializableEnable) {

		super(sfoClientId, applicationName, j2eeApplicationName, lockTimeout,
				connectionTimeout, maxInactiveInterval, maxGSessionInfoSize,
				maxGSessions, gSessionControl, gIdCookieName, gIdURLParamName,
				gsInfoKeysRW, gsInfoKeysR, gsInfoTypeByteArrayEnable);

		this.gsInfoTypeSerializableEnable = gsInfoTypeSerializableEnable;
	}

	public WebSFOApplicationInfoEx2(WebSFOApplicationInfoEx webAppInfoEx) {
		super(webAppInfoEx.sfoClientId, webAppInfoEx.applicationName,
				webAppInfoEx.j2eeApplicationName, webAppInfoEx.lockTimeout,
				webAppInfoEx.connectionTimeout,
				webAppInfoEx.maxInactiveInterval,
				webAppInfoEx.maxGSessionInfoSize, webAppInfoEx.maxGSessions,
				webAppInfoEx.gSessionControl, webAppInfoEx.gIdCookieName,
				webAppInfoEx.gIdURLParamName, webAppInfoEx.gsInfoKeysRW,
				webAppInfoEx.gsInfoKeysR,
				webAppInfoEx.gsInfoTypeByteArrayEnable);

		// gsInfoTypeSerializableEnable keeps its default false, because the source type has no
		// such setting.
		this.isConverted = true;
		this.webSFOApplicationInfoEx = webAppInfoEx;
	}

	/*************************
	 * Declaration of members
	 *************************/
	protected boolean gsInfoTypeSerializableEnable = false;
	/**
	 * Holds either the conversion source or the copy built lazily by getWebSFOApplicationInfoEx.
	 */
	protected WebSFOApplicationInfoEx webSFOApplicationInfoEx = null;

	public boolean getGsInfoTypeSerializableEnable() {
		return gsInfoTypeSerializableEnable;
	}
	/***************************************
	 * Implementation of public methods
	 ***************************************/

	@Override
	public boolean equals(SFOApplicationInfo appInfo) {
		// Both sides must be WebSFOApplicationInfoEx2 or a subclass. The super call then chains
		// through the Ex and web checks before the serializable flag is compared.
		if (!(appInfo instanceof WebSFOApplicationInfoEx2)) {
			return false;
		}

		WebSFOApplicationInfoEx2 webAppInfoEx2 = (WebSFOApplicationInfoEx2) appInfo;
		if (super.equals(webAppInfoEx2)
				&& (gsInfoTypeSerializableEnable == webAppInfoEx2.getGsInfoTypeSerializableEnable())) {
			return true;
		}

		return false;
	}

	@Override
	public String[] getNecessaryFunctions() {
		if (necessaryFunctions != null)
			return necessaryFunctions;

		// Entries are added in a fixed order. For example, control "url", serializable true and
		// gsInfoKeysR {";all attribute;"} give URL rewriting, serializable, all-attribute. Control
		// "cookie", false and {"a"} give an empty array.
		ArrayList<String> necessaryFunctionsList = new ArrayList<String>();

		// URL rewriting is required whenever control is not "cookie", as in the parent class.
		if (!GSESSION_CONTROL_TYPE_HTTP_COOKIE_STRING.equals(gSessionControl)) {
			necessaryFunctionsList.add("FUNC_GSESSION_CONTROL_URL_REWRITING");
		}

		if (gsInfoTypeSerializableEnable) {
			necessaryFunctionsList.add("FUNC_GSINFO_TYPE_SERIALIZABLE_ENABLE");
		}

		// Add a function for all attributes specification option.
		if ((gsInfoKeysRW != null && gsInfoKeysRW.length == 1 && gsInfoKeysRW[0]
				.equals(";all attribute;"))
				|| (gsInfoKeysR != null && gsInfoKeysR.length == 1 && gsInfoKeysR[0]
						.equals(";all attribute;"))) {
			necessaryFunctionsList.add("FUNC_ALL_ATTRIBUTE_GSINFOKEY");
		}

		// toArray fills the presized array and returns it, so the cache gets a correctly sized
		// result.
		necessaryFunctions = new String[necessaryFunctionsList.size()];
		necessaryFunctions = necessaryFunctionsList
				.toArray(necessaryFunctions);
		return necessaryFunctions;
	}

	public WebSFOApplicationInfoEx getWebSFOApplicationInfoEx() {
		if (webSFOApplicationInfoEx != null)
			return webSFOApplicationInfoEx;

		// The Ex copy has no serializable setting, so that flag is dropped from the result.
		webSFOApplicationInfoEx = new WebSFOApplicationInfoEx(
				sfoClientId, applicationName, j2eeApplicationName,
				lockTimeout, connectionTimeout, maxInactiveInterval,
				maxGSessionInfoSize, maxGSessions, gSessionControl,
				gIdCookieName, gIdURLParamName, gsInfoKeysRW, gsInfoKeysR,
				gsInfoTypeByteArrayEnable);

		return webSFOApplicationInfoEx;
	}

	@Override
	public String getCompareString(SFOApplicationInfo appInfo) {
		// The common part compares only the J2EE application name, the context root (for type 1
		// only), the session limits, the inactive interval and the lock timeout. Differences in
		// sfoClientId or connectionTimeout are not reported by this method.
		StringBuilder buffer = new StringBuilder(4096);
		String delimiter = ", ";
		int delimiterLength = 2;

		// Compare for common parts.
		{
			// The text shows the other side's value: "app1" here against "app2" there gives "J2EE
			// application = app2".
			if (!j2eeApplicationName.equals(appInfo.j2eeApplicationName)) {
				buffer.append("J2EE application = ")
						.append(appInfo.j2eeApplicationName)
						.append(delimiter);
			}
			// Application type 1 denotes a web application.
			if (applicationType == 1 &&
					!applicationName.equals(appInfo.applicationName)) {
				buffer.append("context root = ")
						.append(appInfo.applicationName)
						.append(delimiter);
			}
			if (maxGSessions != appInfo.maxGSessions) {
				buffer.append("max sessions = ")
						.append(appInfo.maxGSessions).append(
								delimiter);
			}
			if (maxGSessionInfoSize != appInfo.maxGSessionInfoSize) {
				buffer.append("max session info size = ")
						.append(appInfo.maxGSessionInfoSize)
						.append(delimiter);
			}
			if (maxInactiveInterval != appInfo.maxInactiveInterval) {
				buffer.append("max inactive interval = ")
						.append(appInfo.maxInactiveInterval)
						.append(delimiter);
			}
			if (lockTimeout != appInfo.lockTimeout) {
				buffer.append("lock timeout = ")
						.append(appInfo.lockTimeout).append(delimiter);
			}
		}

		// Compare for web application-specific parts.
		WebSFOApplicationInfo webAppInfo = (WebSFOApplicationInfo) appInfo;

		// The cast above requires appInfo to be a WebSFOApplicationInfo or a subclass.
		if (!gIdCookieName.equals(webAppInfo.gIdCookieName)) {
			buffer.append("GID cookie name = ")
					.append(webAppInfo.gIdCookieName)
					.append(delimiter);
		}

		// check RW key
		{
			String[] gsInfoKeysRW = webAppInfo.gsInfoKeysRW;
			if (!Arrays.equals(this.gsInfoKeysRW, gsInfoKeysRW)) {
				// A lone ";all attribute;" entry prints "RW key(*)" instead of a list. A null list
				// ends the loop at once, so only "RW key = " is printed.
				if (gsInfoKeysRW != null && gsInfoKeysRW.length == 1
						&& ";all attribute;".equals(gsInfoKeysRW[0])) {
					buffer.append("RW key(*)");
				} else {
					buffer.append("RW key = ");
					for (int i = 0; gsInfoKeysRW != null && i < gsInfoKeysRW.length; i++) {
						buffer.append(gsInfoKeysRW[i]);
						if (i < gsInfoKeysRW.length - 1) {
							buffer.append(';');
						}
					}
				}
				buffer.append(delimiter);
			}
		}

		// check R key
		{
			String[] gsInfoKeysR = webAppInfo.gsInfoKeysR;
			if (!Arrays.equals(this.gsInfoKeysR, gsInfoKeysR)) {
				// The same rules as for the RW list: {";all attribute;"} gives "R key(*)", and
				// {"x","y"} gives "R key = x;y".
				if (gsInfoKeysR != null && gsInfoKeysR.length == 1
						&& ";all attribute;".equals(gsInfoKeysR[0])) {
					buffer.append("R key(*)");
				} else {
					buffer.append("R key = ");
					for (int i = 0; gsInfoKeysR != null && i < gsInfoKeysR.length; i++) {
						buffer.append(gsInfoKeysR[i]);
						if (i < gsInfoKeysR.length - 1) {
							buffer.append(';');
						}
					}
				}
				buffer.append(delimiter);
			}
		}

		// Compare for web application-specific parts.
		String gSessionControl = GSESSION_CONTROL_TYPE_HTTP_COOKIE_STRING;
		String gIdURLParamName = INEFFECTUAL_VALUE;

		// An appInfo that is not an Ex keeps the defaults above, the values a converted Ex
		// receives.
		if (appInfo instanceof WebSFOApplicationInfoEx) {
			WebSFOApplicationInfoEx webAppInfoEx = (WebSFOApplicationInfoEx) appInfo;
			gSessionControl = webAppInfoEx.gSessionControl;
			gIdURLParamName = webAppInfoEx.gIdURLParamName;
		}

		// GS control type, name for URL rewriting.
		if (!this.gSessionControl.equals(gSessionControl)) {
			buffer.append("GS control = ").append(gSessionControl)
					.append(delimiter);
		}
		if (!this.gIdURLParamName.equals(gIdURLParamName)) {
			buffer.append("GID URL param name = ").append(gIdURLParamName)
					.append(delimiter);
		}

		// Check serializable option and byte array option.
		boolean gsInfoTypeSerializableEnable = false;
		// An appInfo that is not an Ex2 counts as having serialization disabled.
		if (appInfo instanceof WebSFOApplicationInfoEx2) {
			WebSFOApplicationInfoEx2 webAppInfoEx2 = (WebSFOApplicationInfoEx2) appInfo;
			gsInfoTypeSerializableEnable = webAppInfoEx2.gsInfoTypeSerializableEnable;
		}

		// If the serializable flags differ, only that difference is reported. If both are true,
		// differing byte array flags are not reported at all. If both are false, differing byte
		// array flags show the other side's value, e.g. "byte array enable = true".
		if (this.gsInfoTypeSerializableEnable != gsInfoTypeSerializableEnable) {
			buffer
					.append("serializable enable = ")
					.append(gsInfoTypeSerializableEnable).append(
							delimiter);
		} else if (!this.gsInfoTypeSerializableEnable) {
			// Byte array option is compared only when serializable option is
			// disabled on both sides.
			if (gsInfoTypeByteArrayEnable != webAppInfo.gsInfoTypeByteArrayEnable) {
				buffer.append("byte array enable = ")
						.append(webAppInfo.gsInfoTypeByteArrayEnable)
						.append(delimiter);
			}
		}
		{
			// Remove the trailing delimiter.
			int bufferLength = buffer.length();
			// Cuts the ", " left by the last entry. An empty buffer stays empty.
			if (bufferLength > delimiterLength)
				buffer.delete(bufferLength - delimiterLength, bufferLength);
		}

		return buffer.toString();
	}

}
