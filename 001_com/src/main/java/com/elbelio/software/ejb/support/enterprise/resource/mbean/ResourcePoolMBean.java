/*
 * Management view of a single pool: its bounds and current, active and free connection counts,
 * plus a settable statistics recorder and collect-statistics flag. PoolManagerMBean offers the
 * same operations keyed by ResourceSpec.
 */
package com.elbelio.software.ejb.support.enterprise.resource.mbean;

import com.elbelio.software.ejb.mbean.MBeanResourceRecorder;

public interface ResourcePoolMBean {
	public int getMBeanPoolUpperBound();
	public int getMBeanPoolLowerBound();

	public int getMBeanCurrentPoolSize();
	public int getMBeanActiveConnectionCount();
	public int getMBeanFreeConnectionCount();

	public MBeanResourceRecorder getMBeanResourceRecorder();
	public void setMBeanResourceRecorder(MBeanResourceRecorder recorder);

	public boolean getMBeanCollectStatistics();
	public void setMBeanCollectStatistics(boolean value);
}
