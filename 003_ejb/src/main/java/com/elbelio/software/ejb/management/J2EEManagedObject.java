/*
 * Base management contract: a JMX ObjectName plus flags for state, statistics and event support.
 */
package com.elbelio.software.ejb.management;

import javax.management.ObjectName;

public interface J2EEManagedObject {
	ObjectName getObjectName();
	boolean isStateManageable();
	boolean isStatisticsProvider();
	boolean isEventProvider();
}
