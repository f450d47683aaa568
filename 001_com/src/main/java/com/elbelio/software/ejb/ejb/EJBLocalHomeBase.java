/*
 * Local home base whose statistics hooks match those of EJBHomeBase, except that it reports to the
 * container's mbeanManager with a remote flag of false. It keeps its own doStatistics switch and
 * homeRecorder, which are set from outside.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.mbean.MBeanHomeRecorder;
import com.elbelio.software.ejb.mbean.TargetEnterpriseBean;
import com.elbelio.software.ejb.mbean.TargetHome;

import javax.ejb.EJBLocalHome;

public abstract class EJBLocalHomeBase extends EJBServantBase implements EJBLocalHome, TargetHome
{
	protected boolean			doStatistics;
	protected MBeanHomeRecorder	homeRecorder;

	protected EJBLocalHomeBase(EJBContainer container)
	{
		// true asks the servant base for local mode, where the remote home passes false.
		super(container, true);
		doStatistics = false;
	}


	protected long __responseTimeStart()
	{
		return super.ejbContainer.mbeanManager.resTimeStart(doStatistics);
	}// end of __responseTimeStart

	protected void __responseTimeEnd(MethodContext.InterfaceType intType, int opeID, long time)
	{
		// false marks a local interface in the recorded statistics.
		super.ejbContainer.mbeanManager.resTimeEnd(doStatistics, intType, opeID, time, homeRecorder, false);
	}// end of __responseTimeEnd

	protected long __methodTimeStart()
	{
		return super.ejbContainer.mbeanManager.methodTimeStart(doStatistics);
	}// end of __methodTimeStart

	protected void __methodTimeEnd(MethodContext.InterfaceType intType, int opeID, long time)
	{
		super.ejbContainer.mbeanManager.methodTimeEnd(doStatistics, intType, opeID, time, homeRecorder, false);
	}// end of __methodTimeEnd

	public void __setCollectStatistics(boolean onoff)
	{
		doStatistics = onoff;
	}// end of __setCollectStatistics

	public void __setHomeRecorder(MBeanHomeRecorder homerecorder)
	{
		homeRecorder = homerecorder;
	}// end of __setHomeRecorder

	public TargetEnterpriseBean __getTargetEnterpriseBean()
	{
		return super.ejbContainer;
	}// end of __getTargetEnterpriseBean

	/**
	 * Fixed at false, unlike the remote home, which answers true.
	 */
	public boolean __isRemote()
	{
		return false;
	}// end of __isRemote
} // class EJBLocalHomeBase
