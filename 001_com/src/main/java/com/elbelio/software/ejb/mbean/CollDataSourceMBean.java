/*
 * Management interface for a plain data source, giving its pool settings and live connection
 * counts.
 */
package com.elbelio.software.ejb.mbean;

public interface CollDataSourceMBean extends CollResourceMBean {

	public String getDescription();
	public boolean getAuthenticationType();
	public int getLoginTimeout();
	public String getUserId();
	public int getPoolUpperBound();
	public int getPoolLowerBound();
	public int getCurrentPoolSize();
	public int getActiveConnectionCount();
	public int getFreeConnectionCount();

}
