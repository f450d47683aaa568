/*
 * Holds a web application's settings on top of the common application settings: the GID cookie
 * name, the read-write and read-only session info key lists, and a byte array flag. The
 * constructor fixes the application type to 1 and passes the common values up. equals adds these
 * four fields to the parent comparison. getCompareString appends the other side's value for each
 * differing field, so the parent's text and this text form one comma-separated list.
 */
package com.elbelio.software.was.sfo.core;

import java.util.Arrays;

public class WebSFOApplicationInfo extends SFOApplicationInfo {

	/**
	 * The key arrays are stored by reference, not copied, so the caller and this object share
	 * them.
	 */
	public WebSFOApplicationInfo(String sfoClientId, String applicationName,
			String j2eeApplicationName, int lockTimeout, int connectionTimeout,
			int maxInactiveInterval, int maxGSessionInfoSize, int maxGSessions,
			String gIdCookieName, String[] gsInfoKeysRW, String[] gsInfoKeysR,
			boolean gsInfoTypeByteArrayEnable) {
		// Application type 1 denotes a web application.
		super(sfoClientId, 1, applicationName,
				j2eeApplicationName, lockTimeout, connectionTimeout,
				maxInactiveInterval, maxGSessionInfoSize, maxGSessions);
		this.gIdCookieName = gIdCookieName;
		this.gsInfoKeysRW = gsInfoKeysRW;
		this.gsInfoKeysR = gsInfoKeysR;
		this.gsInfoTypeByteArrayEnable = gsInfoTypeByteArrayEnable;
	}

	/*************************
	 * Declaration of members
	 *************************/
	protected String gIdCookieName = null;
	protected String[] gsInfoKeysRW = null;
	protected String[] gsInfoKeysR = null;
	protected boolean gsInfoTypeByteArrayEnable = false;

	/***************************************
	 * Implementation of public methods
	 ***************************************/
	public String getGIdCookieName() {
		return gIdCookieName;
	}

	public String[] getGsInfoKeysRW() {
		return gsInfoKeysRW;
	}

	public String[] getGsInfoKeysR() {
		return gsInfoKeysR;
	}

	public boolean getGsInfoTypeByteArrayEnable() {
		return gsInfoTypeByteArrayEnable;
	}

	@Override
	public boolean equals(SFOApplicationInfo appInfo) {
		// Any subclass instance also passes this check, and then only the fields of this class and
		// its parent are compared.
		if (!(appInfo instanceof WebSFOApplicationInfo)) {
			return false;
		}

		WebSFOApplicationInfo webAppInfo = (WebSFOApplicationInfo) appInfo;
		if (super.equals(webAppInfo)
				&& gIdCookieName.equals(webAppInfo.gIdCookieName)
				&& Arrays.equals(gsInfoKeysRW, webAppInfo.gsInfoKeysRW)
				&& Arrays.equals(gsInfoKeysR, webAppInfo.gsInfoKeysR)
				&& gsInfoTypeByteArrayEnable == webAppInfo.gsInfoTypeByteArrayEnable) {
			return true;
		}

		return false;
	}

	@Override
	public String getCompareString(SFOApplicationInfo appInfo) {
		// This cast throws ClassCastException unless appInfo is a WebSFOApplicationInfo or a
		// subclass. Subclasses that call this through super inherit that requirement.
		WebSFOApplicationInfo webAppInfo = (WebSFOApplicationInfo) appInfo;
		StringBuffer buffer = new StringBuffer(4096);
		String delimiter = ", ";
		int delimiterLength = 2;

		// Compare for common parts.
		buffer.append(super.getCompareString(webAppInfo));

		// The delimiter separates the parent text from the first web entry. If no web field
		// differs, the trimming step at the end removes it again.
		if (buffer.length() != 0) {
			buffer.append(delimiter);
		}

		// Compare for web application-specific parts.
		String gIdCookieName = webAppInfo.getGIdCookieName();
		String[] gsInfoKeysRW = webAppInfo.getGsInfoKeysRW();
		String[] gsInfoKeysR = webAppInfo.getGsInfoKeysR();

		if (!this.gIdCookieName.equals(gIdCookieName)) {
			buffer.append("GID cookie name = ").append(gIdCookieName)
					.append(delimiter);
		}

		if (!Arrays.equals(this.gsInfoKeysRW, gsInfoKeysRW)) {
			buffer.append("RW key = ");
			// Keys are joined with ';', so {"a","b"} gives "RW key = a;b".
			for (int i = 0; i < gsInfoKeysRW.length; i++) {
				buffer.append(gsInfoKeysRW[i]);
				if (i < gsInfoKeysRW.length - 1) {
					buffer.append(';');
				}
			}
			buffer.append(delimiter);
		}

		if (!Arrays.equals(this.gsInfoKeysR, gsInfoKeysR)) {
			buffer.append("R key = ");
			for (int i = 0; i < gsInfoKeysR.length; i++) {
				buffer.append(gsInfoKeysR[i]);
				if (i < gsInfoKeysR.length - 1) {
					buffer.append(';');
				}
			}
			buffer.append(delimiter);
		}

		if (gsInfoTypeByteArrayEnable != webAppInfo.gsInfoTypeByteArrayEnable) {
			buffer.append("byte array enable = ")
					.append(webAppInfo.gsInfoTypeByteArrayEnable)
					.append(delimiter);
		}

		{
			// Remove the trailing delimiter.
			int bufferLength = buffer.length();
			// Every entry ends with ", ", so the last two characters are cut: "GID cookie name =
			// B, " becomes "GID cookie name = B". An empty buffer is left unchanged.
			if (bufferLength > delimiterLength)
				buffer.delete(bufferLength - delimiterLength, bufferLength);
		}
		return buffer.toString();
	}
}
