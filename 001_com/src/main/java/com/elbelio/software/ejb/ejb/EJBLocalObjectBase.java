/*
 * Local EJB object base: it returns the container's local home and sends timing data to the
 * container's mbeanManager. It records against a per-component MBeanComponentRecorder instead of a
 * home recorder, and uses a remote flag of false.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.mbean.MBeanComponentRecorder;
import com.elbelio.software.ejb.mbean.TargetComponent;
import com.elbelio.software.ejb.mbean.TargetEnterpriseBean;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;

public abstract class EJBLocalObjectBase extends EJBServantBase implements EJBLocalObject, TargetComponent
{
	protected boolean				doStatistics;
	/**
	 * Set through __setComponentRecorder and passed to each timing end call.
	 */
	protected MBeanComponentRecorder	componentRecorder;

	protected EJBLocalObjectBase(EJBContainer container)
	{
		super(container, true);
		doStatistics = false;
	}


	/**
	**  Local Objectの参照先Home参照情報を取得します	
	**
	** @return 参照先のEJBLocalHome オブジェクト		
	**
	** @exception  javax.ejb.EJBException
	**/
	public final EJBLocalHome getEJBLocalHome() throws EJBException
	{
		if (INF)
		{
			EJBLogger.KDJE24746(super.ejbContainer, this);
			EJBLogger.KDJE24747(super.ejbContainer);
		}
		// Returns the container's field directly, with no gate entry and no invocation context.
		return super.ejbContainer.ejbLocalHome;
	} // method getEJBLocalHome
	
        
	protected long __responseTimeStart()
    {
		// The returned start value is the time the caller passes back to __responseTimeEnd.
		return super.ejbContainer.mbeanManager.resTimeStart(doStatistics);
	}// end of __responseTimeStart

	protected void __responseTimeEnd(MethodContext.InterfaceType intType, int opeID, long time)
	{
		// false records the call against a local interface.
		super.ejbContainer.mbeanManager.resTimeEnd(doStatistics, intType, opeID, time, componentRecorder, false);
	}// end of __responseTimeEnd

	protected long __methodTimeStart()
	{
		return super.ejbContainer.mbeanManager.methodTimeStart(doStatistics);
	}// end of __methodTimeStart

	protected void __methodTimeEnd(MethodContext.InterfaceType intType, int opeID, long time)
	{
		super.ejbContainer.mbeanManager.methodTimeEnd(doStatistics, intType, opeID, time, componentRecorder, false);
	}// end of __methodTimeEnd

	public void __setCollectStatistics(boolean onoff)
	{
		doStatistics = onoff;
	}// end of __setCollectStatistics

	public void __setComponentRecorder(MBeanComponentRecorder componentrecorder)
	{
		componentRecorder = componentrecorder;
	}// end of __setComponentRecorder

	public TargetEnterpriseBean __getTargetEnterpriseBean()
	{
		return super.ejbContainer;
	}// end of __getTargetEnterpriseBean

	public boolean __isRemote()
	{
	    return false;
    }// end of __isRemote


} // class EJBLocalObjectBase
