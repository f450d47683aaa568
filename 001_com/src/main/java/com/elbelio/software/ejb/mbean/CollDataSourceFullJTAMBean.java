/*
 * Management interface for the transactional data source bean, which adds timing and error
 * statistics to the pool settings. Statistic getters depend on getCollectStatistics being true,
 * sampling time is in seconds, and reset restarts every statistic from zero.
 */
package com.elbelio.software.ejb.mbean;

public interface CollDataSourceFullJTAMBean extends CollResourceMBean

{
    public long getInstanceID();
	public String getDescription();
	public int getLoginTimeout();
	public String getUserId();
	public int getPoolUpperBound();
	public int getPoolLowerBound();
	public int getCurrentPoolSize();
	public int getActiveConnectionCount();
	public int getFreeConnectionCount();

    public long getGetConnectionMaxTime();
    public long getGetConnectionMinTime();
    public double getGetConnectionAveTime();

    public long getCreateConnectionMaxTime();
    public long getCreateConnectionMinTime();
    public double getCreateConnectionAveTime();

	public int getConnectionErrorCount();
	public int getGetConnectionFailedCount();

    public boolean getCollectStatistics();
    public void setCollectStatistics(boolean bValue);

    public long getStartTime();

    public int getSamplingTime();
    public void setSamplingTime( int time );
    public void reset();
}
