/*
 * Exposes a resource adapter module's start time, resource adapter names and state as an MBean.
 * Each getter passes straight to the module manager that EJBServer supplies at construction.
 */
package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.management.mbean.deploy.HResourceAdapterModuleManager;
import com.elbelio.software.ejb.management.mbean.util.J2EEModuleMBeanAdapter;
import com.elbelio.software.ejb.server.EJBServer;

import javax.management.MBeanException;
import javax.management.ObjectName;

public final class HResourceAdapterModule extends J2EEModuleMBeanAdapter
{
	private String mJarId;
	private String mDisplayName;	
	private HResourceAdapterModuleManager mMBeanManager;

	public HResourceAdapterModule(String jarId, String displayName)
			throws MBeanException
	{
		this.mJarId = jarId;
		this.mDisplayName = displayName;	
		// The manager is fetched once here and reused by every getter, so all three reads go to
		// the same manager instance.
		this.mMBeanManager = EJBServer.getHResourceAdapterModuleManager();
	}

	public long getStartTime()
	{
		return mMBeanManager.getStartTime(mJarId);
	}

	public ObjectName[] getResourceAdapters()
	{
		// Resource adapters are looked up by display name, while start time uses the jar id and
		// state takes both keys.
		return mMBeanManager.getResourceAdapters(mDisplayName);
	}

    public int getState() 
	{
        return mMBeanManager.getState(mJarId, mDisplayName);
    }	
}
