package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.mgmt.MBeanName;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.EJBRuntimeImpl;

import java.util.Vector;

/**
 * This class is used to represent the properties of EJBApplications in an EJBServer
 * instance.
 *
*/
public class CollEJBApplication implements CollEJBApplicationMBean{

	private EJBRuntimeImpl rt;
	private String ejbJarName;
	private String description;
	private long instanceId;
	private Vector ebs=new Vector();  //EnterpriseBean
	private static long counter = 0L;

	/**
	* Constructor for EJBApplicationMBean.
	*
	* @param ejbContainer The EJBContainer MBean hosting the application.
	* @param j2eeApplication The J2EEApplication MBean owning the application.
	* @param appName Name of the application.
	* @param Desc Description of the application.
	*/


   
	public CollEJBApplication(CollEJBContainerMBean ejbContainer,
                             CollJ2EEApplicationMBean j2eeApplication,
                             String appName,
						     String Desc)
	{
		ejbJarName = appName;
		description = Desc;
		// IDs are unique across all instances because the shared counter is incremented under the
		// class lock.
		synchronized(CollEJBApplication.class)
		{
		instanceId = counter++;
		}
		// The arguments must be the concrete CollJ2EEApplication and CollEJBContainer classes,
		// otherwise the ClassCastException is thrown here, before the try block.
		CollJ2EEApplication jAppl = (CollJ2EEApplication)j2eeApplication;
		CollEJBContainer nContainer = (CollEJBContainer)ejbContainer;
		// Registration failures are logged and not rethrown, so the object is still constructed
		// even if it is not linked to its container.
		try{
			jAppl.addEJBApplication(new MBeanName(":type=EJBApplication,name="+getInstanceId()));
			nContainer.addEJBApplication(new
			MBeanName(":type=EJBApplication,name="+getInstanceId()));
		}catch(Throwable e){
			SysMsgLog.println("Caught exception in adding EJBApplication's "
        + "MBean to EJBContainer's MBean:" + e);
      		ExceptionLog.putStackTraceLog(e);
		}
	}

	/**
	* Returns the instance identifier of this MBean which can be used to simply
	* identify different MBean instances.
	* @return The instance identifier of this MBean.
	*/

	public long getInstanceId() {
		return instanceId;
	}

	/**
	* Returns the name of this EJBApplicationMBean.
	*
	* @return The ejbJarName of this EJBApplicationMBean
	*/
	public String getName() {
		return ejbJarName;
	}

	public String getDescription() {
		return description;
	}
	/**
	 * Returns a copy of the names, so the caller cannot change the list.
	 */
	public String[] getEnterpriseBeans()
	{
		return (String[])ebs.toArray(new String[0]);
	}

	public void addEnterpriseBean(MBeanName ename)
	{
		String i = ename.getName();
		ebs.add(i);
	}

	public void removeEnterpriseBean(MBeanName ename)
	{
		String i = ename.getName();
		// Removes only the first entry equal to the name; duplicates added twice need two
		// removals.
		ebs.remove(i);
	}
}
