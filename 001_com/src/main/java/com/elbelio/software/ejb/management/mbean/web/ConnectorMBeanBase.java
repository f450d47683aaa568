package com.elbelio.software.ejb.management.mbean.web;

import com.elbelio.software.ejb.management.mbean.HWebContainer;
import com.elbelio.software.web.connector.ConnectorStatisticsListener;

/**
 * The Base class for monitoring various connectors status.
 */
public abstract class ConnectorMBeanBase implements
		ConnectorStatisticsListener, ContainerMBean {

	/**
	 * The HWebContainer that manages connector to be monitored.
	 */
	protected final HWebContainer hWebContainer;

	/**
	 * Constructs the object.
	 * 
	 * @param hWebContainer
	 *            the HWebContainer as parent
	 */
	public ConnectorMBeanBase(HWebContainer hWebContainer) {
		this.hWebContainer = hWebContainer;
	}

	/**
	 * Sets the WaitingCount of HWebContainer after the waiter list grew.
	 * 
	 * @param waiterListLength
	 *            the numeric value to be set the HWebContainer
	 */
	public void waiterListIncreased(int waiterListLength) {
		// The listener passes the current list length, not a delta, so the same setter serves
		// growth and shrinkage.
		hWebContainer.setWaitingCount(waiterListLength);
	}

	/**
	 * Sets the WaitingCount of HWebContainer after the waiter list shrank.
	 * 
	 * @param waiterListLength
	 *            the numeric value to be set the HWebContainer
	 */
	public void waiterListDecreased(int waiterListLength) {
		hWebContainer.setWaitingCount(waiterListLength);
	}

	/**
	 * Notifies the HWebContainer of the number of using threads.
	 * 
	 * @param activeThreadCount
	 *            the numeric value to be set the HWebContainer
	 */
	public void notifyActiveThreadCount(int activeThreadCount) {
		// Called only once this object was registered as the connector's statistics listener by a
		// subclass constructor.
		hWebContainer.setActiveThreadCount(activeThreadCount);
	}

	/**
	 * The MaxThreads in each connector.
	 * 
	 * @return the value of the property
	 */
	public abstract long getActiveThreadsUpperBound();
}
