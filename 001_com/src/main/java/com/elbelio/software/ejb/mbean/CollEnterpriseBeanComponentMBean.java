/*
 * Management interface for a component statistics MBean: response-time figures, a collection
 * switch, the sampling period and reset, plus access to its per-method sub-MBeans.
 */
package com.elbelio.software.ejb.mbean;

public interface CollEnterpriseBeanComponentMBean 
{
	// statistics
    public String getName();

    public long getResponseMaxTime();
	
    public long getResponseMinTime();
	
    public double getResponseAveTime();
	
    public long getResponseEjbMaxTime();
	
    public long getResponseEjbMinTime();
	
    public double getResponseEjbAveTime();

    public String getMBeanName();

    public boolean getCollectStatistics();
	
	public void setCollectStatistics(boolean arg);
	
    public long getStartTime();
	
    public int getSamplingTime();
	
	/**
	 * Period in seconds.
	 */
	public void setSamplingTime(int sec);
	
	public void reset();
	
	
	// sub mbeans
	public String[] getEnterpriseBeanMethods();
	public void addEnterpriseBeanMethod(CollEnterpriseBeanMethodMBean methodMBean);
}
