/*
 * Management interface for one connector resource. It exposes the adapter's name, owning
 * application, descriptor, user id, resource name and the pool's bounds and live connection
 * counts. Only the name, the application, the statistics recorder and the collect-statistics flag
 * have setters; every pool figure is read-only. The recorder and the flag are set independently of
 * each other.
 */
package com.elbelio.software.ejb.support.enterprise.resource.mbean;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.mbean.CollJ2EEApplicationMBean;
import com.elbelio.software.ejb.mbean.MBeanResourceAdapterRecorder;

public interface ConnectorTargetMBean {
    /**
     * リソースアダプタ名を取得します。
     * @return MBean名
     **/
	public String getMBeanName();
	public void setMBeanName(String value);

	public CollJ2EEApplicationMBean getMBeanApplication();
	public void setMBeanApplication(CollJ2EEApplicationMBean application);
	/**
	* ConnectorDescriptorを取得します。
	*/
	public ConnectorDescriptor getMBeanDescriptor();

    public String getMBeanUserId();
	/**
	* コネクションの接続数の上限値を取得します。
	*/
	public int getMBeanPoolUpperBound();
	/**
	* コネクションの接続数の下限値を取得します。
	*/
	public int getMBeanPoolLowerBound();
	/**
	* 現在、pool内に存在しているコネクションの数を取得します。
	*/
	public int getMBeanCurrentPoolSize();
	/**
	* 現在、pool内で稼働しているコネクションの数を取得します。
	*/
	public int getMBeanActiveConnectionCount();
	/**
	* 現在、pool内で稼働していないコネクションの数を取得します。
	*/
	public int getMBeanFreeConnectionCount();
	/**
	 * Recorder and flag each have their own setter, so either can be replaced at run time without
	 * touching the read-only pool figures.
	 */
	public MBeanResourceAdapterRecorder getMBeanResourceAdapterRecorder();
	public void setMBeanResourceAdapterRecorder(MBeanResourceAdapterRecorder recorder);
	/**
	* MBeanResourceAdapterRecorderで統計を収集するかどうかを取得します。
	*/
	public boolean getMBeanCollectStatistics();
	/**
	* @param value MBeanResourceAdapterRecorderで統計を収集するかどうかを設定します。
	*/
	public void setMBeanCollectStatistics(boolean value);
	/**
	* リソース名を取得します。
	*/
    public String getMBeanResourceName();
}
