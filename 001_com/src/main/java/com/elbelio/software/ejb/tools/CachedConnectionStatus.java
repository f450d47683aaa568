package com.elbelio.software.ejb.tools;

import java.io.Serializable;

/******************************************************
 * The class which shows the status of
 * a Connection cached in ConnectionPool.
 *
 */
public class CachedConnectionStatus implements Serializable {
	/**
	 * Plain serializable snapshot; the fields are public and carry no behaviour.
	 */
	public long leaseTime;
	public boolean inUse;
	public boolean reUse;
	public int transactionStatus;
	public String toString;
}
