package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.mgmt.MBeanName;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.EJBServer;

import java.util.Vector;

/**
 * This class is used to represent all the EJBApplication hosted by the EJBContainerMBean.
 *
 */

public class CollEJBContainer implements CollEJBContainerMBean{
    
    private EJBServer server;
    private String containerName;//name of the server
    private long instanceId; /*interface VM instance ID*/
    private Vector apps=new Vector();
    private MBeanName name;
    private static long counter = 0L;
	/**
	 * Every container registers under this one fixed name, whatever its instance ID.
	 */
	private static final String NameStr = ":type=EJBContainer,name=0";

	/**
     * Constructor for EJBContainerMBean.
     *
     *
     */

    public CollEJBContainer(EJBServer nServer, CollJ2EEContainer jContainer){
    
		// Any failure here, including a null server, is only logged, so the container may be left
		// without a name or an instance ID.
		try{
			containerName = nServer.getName();
			
			synchronized(CollEJBContainer.class)
			{
			instanceId = counter++;
			}

			jContainer.setEJBContainer(new MBeanName(NameStr));
		}catch(Throwable e){
			SysMsgLog.println("Caught exception in creating EJBContainer's "
           + "MBean:" + e);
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
     * Returns the name of this EJBContainerMBean.
     *
     * @return The name of this EJBContainerMBean
     */
    public String getName() {
		return containerName;
	}
    
    /**
     * Returns the names of the EJBApplications that are hosted in this EJBContainer instance.
     *
     * @return The names of the EJBApplications that are hosted in this EJBContainer instance.
 */
    public String[] getEJBApplications()
	{
		return (String [])apps.toArray(new String[0]);
	}

	public void addEJBApplication(MBeanName applName)
	{
		String i = applName.getName();
		// Duplicate names are not filtered out and each one is listed again.
		apps.add(i);
	}

	public void removeEJBApplication(MBeanName applName)
	{
		String i = applName.getName();
		apps.remove(i);
	}
   
}
