package com.elbelio.software.was.sfo.core;

/**
 * Thrown when a global session stays locked by another J2EE server past the lock timeout. It
 * carries the time the session was last accessed and the J2EE server (IP address and name) that
 * holds the lock.
 */
public class LockTimeoutException extends SFOException
{
	/**
	 * Stays 0 unless the long constructor is used; ip and serverName stay null until their setters
	 * are called.
	 */
	private long lastAccessedTime = 0L;
	// the J2EE server that holds the lock
	private String ip = null;
	private String serverName = null;

	public LockTimeoutException() { 
		super(); 
	}

	public LockTimeoutException(String s) { 
		super(s); 
	}

	/**
	 * @param lastAccessedTime the last accessed time of the locked global session
	 */
	public LockTimeoutException(long lastAccessedTime) { 
		// The time goes into the message as the bare long value, e.g. "(last accessed time:
		// 1700000000000)".
		super("The global session could not be locked in time (last accessed time: "
		      + lastAccessedTime + ")."); 
		this.lastAccessedTime = lastAccessedTime;
	}

	public long getLastAccessedTime() {
		return lastAccessedTime;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
}
