package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.mgmt.MBeanName;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.EJBServer;

import java.net.InetAddress;
import java.util.Vector;

/**
 * The implement of the CollJ2EEContainerMBean.
 *
 */
public class CollJ2EEContainer implements CollJ2EEContainerMBean {
	
	/**
	 * Every failure in setup is caught and logged, so a half-initialised object can result, for
	 * example with port 0 when the port property is missing.
	 */
	public CollJ2EEContainer(EJBServer server) {
		
		try {
			
			this.server = server;
			serverName = server.getName();
		
			// "localhost", in any letter case, is swapped for the local host name so that remote
			// clients receive a name they can resolve.
			String namingServiceHost = System.getProperty("ejbserver.naming.host", "localhost");
			if (namingServiceHost.equalsIgnoreCase("localhost")) {
				namingServiceHost = InetAddress.getLocalHost().getHostName();
			}
			this.namingServiceHost = namingServiceHost;
			// Integer.parseInt throws NumberFormatException when ejbserver.naming.port is unset or
			// not a number; the catch below then leaves the port at 0.
			this.namingServicePort = Integer.parseInt(System.getProperty("ejbserver.naming.port"));
		
			startedTime = System.currentTimeMillis();
			// The lock is on CollEJBContainer.class and not on this class, so this counter is
			// guarded by the same lock as that class's code.
			synchronized (CollEJBContainer.class) {
				instanceId = counter++;
			}
			
			// The default names are used until setWebContainer or setEJBContainer replaces them.
			webContainerName = webContNameStr;
			ejbContainerName = ejbContNameStr;
		} catch (Throwable e) {
			SysMsgLog.println( "Caught exception in creating J2EEContainer's MBean:" + e);
			ExceptionLog.putStackTraceLog( e );
		}
	}
	

	/**
	 * The implement of the name of EJBServer.
	 * @return the name of the EJBServer.
	 * @see com.elbelio.software.ejb.mbean.CollJ2EEContainerMBean#getName()
	 */
	public String getName() { return serverName; }
	

	/**
	 * The implement of instanceId.
	 * @return	instanceId
	 */
	public long getInstanceId() { return instanceId; }

	
	/**
	 * The implement of the EJBContainer's MBean's name.
	 * @return the name of EJBContainer's MBean.
	 * @see com.elbelio.software.ejb.mbean.CollJ2EEContainerMBean#getEJBContainer()
	 */
	public String getEJBContainer() { return ejbContainerName; }

	
	/**
	 * The implement of the WebContainer's MBean's name.
	 * @return	the name of WebContainer's MBean.
	 * @see com.elbelio.software.ejb.mbean.CollJ2EEContainerMBean#getWebContainer()
	 */
	public String getWebContainer() { return webContainerName; }

	
	/**
	 * The implement of the J2EEApplication's MBean's name.
	 * @return the name arrays of J2EEApplication's MBean.
	 * @see com.elbelio.software.ejb.mbean.CollJ2EEContainerMBean#getJ2EEApplications()
	 */
	public String[] getJ2EEApplications() { 
		return (String[]) j2EEApplications.toArray(new String[0]); 
	}

	
	/**
	 * The implement of naming service host name of this server.
	 * @return the naming service host name.
	 * @see com.elbelio.software.ejb.mbean.CollJ2EEContainerMBean#getNamingServiceHost()
	 */
	public String getNamingServiceHost() { return namingServiceHost; }

	
	/**
	 * The implement of naming service port number.
	 * @return the naming service port number.
	 * @see com.elbelio.software.ejb.mbean.CollJ2EEContainerMBean#getNamingServicePort()
	 */
	public int getNamingServicePort() { return namingServicePort; }
	
	
	/**
	 * The implement of the time when this MBean was created.
	 * @return started time (msec)
	 * @see com.elbelio.software.ejb.mbean.CollJ2EEContainerMBean#getStartedTime()
	 */
	public long getStartedTime() { return startedTime; }
	
	
	/**
	 * The implement of the resources' MBean's name.
	 * @return the name arrays of resources' MBean.
	 * @see com.elbelio.software.ejb.mbean.CollJ2EEContainerMBean#getResources()
	 */
	public String[] getResources() { 
		return (String[]) resources.toArray(new String[0]); 
	}


	/**
	 * The implement of the services' MBean's name.
	 * @return the name arrays of services' MBean.
	 * @see com.elbelio.software.ejb.mbean.CollJ2EEContainerMBean#getServices()
	 */
	public String[] getServices() { 
		return (String[]) services.toArray(new String[0]); 
	}

	
	/**
	 * Set the MBean Name of the EJBContainer this server has.
	 *  
	 * @param	mbName	the MBean Name of EJBContainer..
	 */
	public void setEJBContainer(MBeanName mbName) {
		if (null != mbName){
			// Passing null clears the name, so getEJBContainer then returns null.
			ejbContainerName = mbName.getName();
		} else {
			ejbContainerName = null;
		}
	}


	/**
	 * Set the MBean Name of the WebContainer this server has.
	 *  
	 * @param	mbName	the MBean Name of WebContainer.
	 */
	public void setWebContainer(MBeanName mbName) {
		if (null != mbName){
			// Passing null clears the name, so getWebContainer then returns null.
			webContainerName = mbName.getName();
		} else {
			webContainerName = null;
		}
	}


	/**
	 * Add each J2EE Applications' MBean's name
	 *
	 * @param	mbName	The MBean name of J2EE Application.
	 */
	public void addJ2EEApplication(MBeanName mbName) {
		String mBeanName = mbName.getName();
		// Duplicates are allowed, and remove drops only the first match.
		j2EEApplications.add(mBeanName);
	}


	/**
	 * Delete each J2EE Applications' MBean's name
	 *
	 * @param	mbName	The MBean name of J2EE Application.
	 */
	public void removeJ2EEApplication(MBeanName mbName){
		String mBeanName = mbName.getName();
		j2EEApplications.remove(mBeanName);
	}


	/**
	 * Add each Resources' MBean's name
	 *
	 * @param	mbName	The MBean name of the resource.
	 */
	public void addResource(MBeanName mbName) {
		String mBeanName = mbName.getName();
		resources.add(mBeanName);
	}


	/**
	 * Delete each Resources' MBean's name
	 *
	 * @param	mbName	The MBean name of the resource.
	 */
	public void removeResource(MBeanName mbName){
		String mBeanName = mbName.getName();
		resources.remove(mBeanName);
	}


	/**
	 * Add each Services' MBean's name
	 *
	 * @param	mbName	The MBean name of the service.
	 */
	public void addService(MBeanName mbName) {
		String mBeanName = mbName.getName();
		services.add(mBeanName);
	}


	/**
	 * Delete each Services' MBean's name
	 *
	 * @param	mbName	The MBean name of the service.
	 */
	public void removeService(MBeanName mbName){
		String mBeanName = mbName.getName();
		services.remove(mBeanName);
	}

	
	private final String ejbContNameStr = ":type=EJBContainer,name=0";
	private final String webContNameStr = ":type=WebContainer,name=0";
	private EJBServer server;
	private String ejbContainerName;
	private String webContainerName;
	private Vector j2EEApplications = new Vector();
	private String namingServiceHost;
	private int namingServicePort;
	private long startedTime;
	private Vector resources = new Vector();
	private Vector services = new Vector();

	private String serverName;

	private long instanceId;
	
	/**
	 * The counter is per class and starts at 0.
	 */
	private static long counter = 0;

}
