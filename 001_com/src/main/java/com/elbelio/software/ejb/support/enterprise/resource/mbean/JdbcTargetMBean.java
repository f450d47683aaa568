/*
 * Management interface for one JDBC connection pool. It exposes the pool's name, description,
 * login timeout, user id, resource name, bounds and live connection counts. The name, the full-JTA
 * statistics recorder and the collect-statistics flag are settable. recordGetConnectionFailedCount
 * is the one operation that is neither a getter nor a setter.
 */
package com.elbelio.software.ejb.support.enterprise.resource.mbean;

import com.elbelio.software.ejb.mbean.MBeanDataSourceFullJTARecorder;

/**
 * JdbcのコネクションプールのMBeanコンポーネントです。<BR>
 */
public interface JdbcTargetMBean {
	public String getMBeanName();
	public void setMBeanName(String value);
	// descriptionを取得します
	public String getMBeanDescription();
	public int getMBeanLoginTimeout();
	public String getMBeanUserId();
    
	/**
	 * リソース名を取得します。
	 **/
    public String getMBeanResourceName();

	// プールの最大値を取得します
	public int getMBeanPoolUpperBound();
	// プールの最小値を取得します
	public int getMBeanPoolLowerBound();
	// 現在のプール内にあるコネクションの数を取得します
	public int getMBeanCurrentPoolSize();
	// 現在使用されているコネクションの数を取得します
	public int getMBeanActiveConnectionCount();
	// 現在使用されていないコネクションの数を取得します
	public int getMBeanFreeConnectionCount();
	// MBeanDataSourceFullJTARecorderを設定します
	public void setMBeanDataSourceFullJTARecorder(MBeanDataSourceFullJTARecorder recorder);
	// MBeanDataSourceFullJTARecorderを取得します
	public MBeanDataSourceFullJTARecorder getMBeanDataSourceFullJTARecorder();
	public void setMBeanCollectStatistics(boolean value);
	public boolean getMBeanCollectStatistics();
	/**
	 * Takes no arguments and returns nothing, so an implementation can act only on its own state
	 * when it is called.
	 */
	public void recordGetConnectionFailedCount();
}
