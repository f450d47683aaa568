/*
 * Abstract base for a cluster pool that routes requests to member connection pools; subclasses
 * supply getResource, which chooses a member. The constructor resolves each configured member name
 * through ResourcePoolManager. It links each member back to this pool's ResourceSpec and
 * configuration, then gives the members' factories and this pool to the cluster ResourceFactory.
 * Operations that belong to a single pool either log and throw ClusterPoolException or do nothing
 * and return zero or null. stop() turns off members' auto-resume and DB checks.
 */
package com.elbelio.software.ejb.cm.clusterpool;

import com.elbelio.software.ejb.cm.AuthenticationInfo;
import com.elbelio.software.ejb.cm.Resource;
import com.elbelio.software.ejb.cm.ResourceFactory;
import com.elbelio.software.ejb.cm.ResourcePool;
import com.elbelio.software.ejb.cm.ResourcePoolManager;
import com.elbelio.software.ejb.cm.ResourcePoolStatus;
import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.management.mbean.HJCAResource;
import com.elbelio.software.ejb.mbean.MBeanResourceRecorder;
import com.elbelio.software.ejb.server.MessageLogger;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.ResourcePoolMBean;
import com.sun.enterprise.resource.ResourceSpec;

import java.util.ArrayList;
import java.util.List;

import javax.resource.ResourceException;

public abstract class ClusterRootResourcePool
        implements ResourcePool, ResourcePoolMBean {

  protected final ResourceSpec resourceSpec;
  protected final ResourceFactory resourceFactory;
  protected final String resourceName;

  /**
   * Holds members in configuration order, which follows member property index order; subclasses
   * read this list when choosing a member.
   */
  protected final List<ClusterMemberResourcePool> clusterMemberResourcePools;

  protected HJCAResource mbean = null;
  private MBeanResourceRecorder recorder = null;
  private boolean doStatistics = false;
  
  /**
   * 設定されたメンバ接続プールを取得し、クラスタプールを構築します。
   *
   * @param resourceSpec        クラスタプールのResourceSpecです。
   * @param resourceFactory     resourceFactoryインスタンスです。
   */
  ClusterRootResourcePool(ResourceSpec resourceSpec, 
                          ResourceFactory resourceFactory, 
                          ClusterPoolConfiguration clusterPoolConfig, 
                          AuthenticationInfo authInfo) {
    this.resourceSpec = resourceSpec;
    this.resourceFactory = resourceFactory;
    this.resourceName = this.resourceSpec.getResourceId();

    List<String> memberPoolList = clusterPoolConfig.getMemberPoolList();
    List<ResourceFactory> clusterResourceFactoryList =
        new ArrayList<ResourceFactory>();
    ClusterMemberResourcePool mrp;
    String mrpName;

    int poolSize = memberPoolList.size();
    clusterMemberResourcePools = new ArrayList<ClusterMemberResourcePool>(poolSize);

    ResourcePoolManager resourcePoolManager =
        ResourcePoolManager.getResourcePoolManager();

    for (int i=0; i < poolSize; i++) {
      mrpName = memberPoolList.get(i);
      // Every member is looked up with a new ResourceSpec built from its name and the same fixed
      // second argument.
      mrp = resourcePoolManager.getClusterMemberResourcePool(
          new ResourceSpec(mrpName, 3));
      mrp.setRootResourceSpec(this.resourceSpec);
      mrp.setClusterPoolConfiguration(clusterPoolConfig);
     
      clusterMemberResourcePools.add(mrp);
      CMLog.message("KDJE49666-I", new Object[] { mrpName, this.resourceName });
      // Each member must also be a ResourcePool, or this cast throws ClassCastException.
      clusterResourceFactoryList.add(((ResourcePool)mrp).getResourceFactory());
    }
    
    // Both factory calls run after the loop, so the cluster factory receives the complete member
    // factory list in member order.
    this.resourceFactory.setMemberResourceFactory(clusterResourceFactoryList);
    this.resourceFactory.setResourcePool(this, authInfo);
  }

  /**
   * A null MBean is ignored and keeps any earlier one; a non-null one is stored and its statistics
   * are reset to zero.
   */
  public void setJcaMBean(HJCAResource mbean) {
    if (mbean != null) {
      this.mbean = mbean;
      mbean.initStatistic(0L, 0L);
    }
  }

  public abstract Resource getResource(AuthenticationInfo paramAuthenticationInfo)
      throws ResourceException;

  /**
   * メンバ接続プールの自動再開とDBチェックタスクを停止します。
   */
  public void stop() {
    // Members remain in the list after stop; only their root link, auto-resume and DB check task
    // are shut down.
    for (ClusterMemberResourcePool mrp : clusterMemberResourcePools) {
      mrp.setRootResourceAdapterName(null);

      mrp.setAutoResumeEnable(false, 0);
      mrp.stopDBCheckTask();
    }
  }

  /**
   * このクラスタ接続プールのResourceFactoryオブジェクトを返します。
   * @see ResourcePool#getResourceFactory()
   */
  public ResourceFactory getResourceFactory() {
    return this.resourceFactory;
  }

  /**
   * クラスタプールでは実行できないため、常に例外を投げます。
   */
  public void clearPool(int paramInt) throws ClusterPoolException {
    // clearPool and listPool log different error IDs but throw the same exception ID with the pool
    // name as argument.
    CMLog.message("KDJE49672-E", new Object[] { this.resourceName });
    throw new ClusterPoolException(
        "KDJE37372-E", 
        MessageLogger.formatrb("KDJE37372-E"), 
        new String[] { resourceName });
  }

  public StringBuffer listPool() throws ClusterPoolException {
    CMLog.message("KDJE49674-E", new Object[] { this.resourceName });
    throw new ClusterPoolException(
        "KDJE37372-E", 
        MessageLogger.formatrb("KDJE37372-E"), 
        new String[] { resourceName });
  }

  // 以下、空のメソッド
  public void incrementExistSize() {}

  public void decrementExistSize() {}

  /**
   * Returns null, so callers must handle a missing status for a cluster pool.
   */
  public ResourcePoolStatus getStatus() {
    return null;
  }

  public void putbackResource(Resource resource) {}

  public void resourceDestroyed(Resource resource) {}

  public int getMBeanPoolUpperBound() {
    return 0;
  }

  public int getMBeanPoolLowerBound() {
    return 0;
  }

  public int getMBeanCurrentPoolSize() {
    return 0;
  }

  public int getMBeanActiveConnectionCount() {
    return 0;
  }

  public int getMBeanFreeConnectionCount() {
    return 0;
  }

  public synchronized MBeanResourceRecorder getMBeanResourceRecorder() {
    return this.recorder;
  }

  public synchronized void setMBeanResourceRecorder(MBeanResourceRecorder recorder) {
    this.recorder = recorder;
  }

  /**
   * doStatistics is never assigned in this class and the setter ignores its argument, so this
   * returns false.
   */
  public synchronized boolean getMBeanCollectStatistics() {
    return this.doStatistics;
  }

  public synchronized void setMBeanCollectStatistics(boolean doStatistics) {}

}
