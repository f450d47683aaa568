package com.elbelio.software.was.sfo.core;

/**
 *  Exception that occurs during the negotiation with the connected SFO Server,
 *  for example when the attribute values of the SFO Server and the client differ.<br>
 */
public class SFOServerNegotiateException extends SFOException
{
	public SFOServerNegotiateException() { 
		super(); 
	}

	public SFOServerNegotiateException(String s) { 
		super(s); 
	}

	/**
	 * This constructor leaves the message null. The info objects are kept exactly as passed.
	 */
	public SFOServerNegotiateException(SFOApplicationInfo sfoAppInfo,
	                                   J2EEServerInfo j2eeSvrInfo) {
		super();
		this.j2eeSvrInfo = j2eeSvrInfo;
		this.sfoAppInfo = sfoAppInfo;
	}

	public SFOServerNegotiateException(String s, SFOApplicationInfo sfoAppInfo,
	                                   J2EEServerInfo j2eeSvrInfo) {
		super(s);
		this.j2eeSvrInfo = j2eeSvrInfo;
		this.sfoAppInfo = sfoAppInfo;
	}

	/**
	 * These fields stay null when the exception is built without the info objects.
	 */
	private SFOApplicationInfo sfoAppInfo = null;
	private J2EEServerInfo j2eeSvrInfo = null;
	/**
	 * This is false unless setUsedServerId is called after construction.
	 */
	private boolean usedServerId = false;

	public SFOApplicationInfo getSFOApplicationInfo() {
		return sfoAppInfo;
	}

	public J2EEServerInfo getJ2eeServerInfo() {
		return j2eeSvrInfo;
	}

	public void setUsedServerId(boolean use) {
		usedServerId = use;
	}

	public boolean getUsedServerId() {
		return usedServerId;
	}
}
