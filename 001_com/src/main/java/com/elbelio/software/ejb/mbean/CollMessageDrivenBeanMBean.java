package com.elbelio.software.ejb.mbean;

/**
 * The MBean interface for a Message Driven Bean.
 * 
 */
public interface CollMessageDrivenBeanMBean {

	/**
	 * Returns the name of available transaction type.
	 * 
	 * @return The string of available transaction type.
	 */
	public String getTransactionType();

	/**
	 * Returns the type of destination.
	 * 
	 * @return The string of the type of destination.
	 */
	public String getDestinationType();

	/**
	 * Returns the upper bound of this Message Driven Bean's pool size.
	 * 
	 * @return The upper bound of this Message Driven Bean's pool size.
	 */
	public long getPoolUpperBound();

	/**
	 * Returns the current number of this Message Driven Bean's session.
	 * 
	 * @return The number of current session.
	 */
	public long getCurrentSessionCount();

	/**
	 * Returns the current number of this Message Driven Bean's pool.
	 * 
	 * @return The number of current pool.
	 */
	public long getCurrentPoolSize();

	/**
	 * Returns the maximum EJBMethod time period in above sampling time.
	 * 
	 * @return The maximum EJBMethod time period in above sampling time.
	 */
	public long getResponseEjbMaxTime();

	/**
	 * Returns the minimum EJBMethod time period in above sampling time.
	 * 
	 * @return The minimum EJBMethod time period in above sampling time.
	 */
	public long getResponseEjbMinTime();

	/**
	 * Returns the average value of EJBMethod time in above sampling time.
	 * 
	 * @return The average value of EJBMethod time in above sampling time.
	 */
	public double getResponseEjbAveTime();

	/**
	 * Obtains the information about whether the the information of the BEAN
	 * resource is collected.
	 * 
	 * @return If this result is true, it has been collected.
	 */
	public boolean getCollectStatistics();

	/**
	 * Sets the information of BEAN resources at whether to collect.
	 * 
	 * @param collectStat
	 *            The setting value of information at whether to collect the
	 *            information of the BEAN resource.
	 */
	public void setCollectStatistics(boolean collectStat);

	/**
	 * Obtains the time which starts to collect the information of the BEAN
	 * resource.
	 * 
	 * @return The time which starts to collect (millisecond), or -1 if the
	 *         information is not being collected.
	 */
	public long getStartTime();

	/**
	 * Obtains the sampling time which calculates information about the
	 * availability of the BEAN resource.
	 * 
	 * @return The sampling time.
	 */
	public int getSamplingTime();

	/**
	 * Sets the sampling time used in calculating the information about the
	 * availability of the BEAN resource.
	 * 
	 * @param samTime
	 *            The sampling time.
	 */
	public void setSamplingTime(int samTime);

	/**
	 * Resets all values of this MBean.
	 */
	public void reset();

	/**
	 * Outputs all attribute values of this MBean to a system message log.
	 */
	public void printAll();
}
