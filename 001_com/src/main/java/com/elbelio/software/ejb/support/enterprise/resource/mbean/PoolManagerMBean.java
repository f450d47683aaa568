/*
 * Pool management view covering several pools at once. Each getter and setter takes a ResourceSpec
 * that selects which pool is read or updated. The operations mirror ResourcePoolMBean, that is
 * bounds, current, active and free counts, the statistics recorder and the collect-statistics
 * flag, with the spec added as a key.
 */
package com.elbelio.software.ejb.support.enterprise.resource.mbean;

import com.elbelio.software.ejb.mbean.MBeanResourceRecorder;
import com.sun.enterprise.resource.ResourceSpec;

public interface PoolManagerMBean {
	public int getMBeanPoolUpperBound(ResourceSpec resourceSpec);

	public int getMBeanPoolLowerBound(ResourceSpec resourceSpec);

	public int getMBeanCurrentPoolSize(ResourceSpec resourceSpec);

	public int getMBeanActiveConnectionCount(ResourceSpec resourceSpec);

	public int getMBeanFreeConnectionCount(ResourceSpec resourceSpec);

	public MBeanResourceRecorder getMBeanResourceRecorder(ResourceSpec resourceSpec);

	public void setMBeanResourceRecorder(ResourceSpec resourceSpec, MBeanResourceRecorder recorder);

	public boolean getMBeanCollectStatistics(ResourceSpec resourceSpec);

	public void setMBeanCollectStatistics(ResourceSpec resourceSpec, boolean value);
}
