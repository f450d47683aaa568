package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.mgmt.MBeanName;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.J2EEApplicationContainer;
import com.elbelio.software.ejb.server.deployment.EJBApplication;

import java.util.Vector;

/**
 * The implementation of the CollJ2EEApplicationMBean.
 *
 */
public class CollJ2EEApplication
        implements CollJ2EEApplicationMBean, MBeanNameOperator {

    /**
     * Creates the CollJ2EEApplication object and register it in the 
     * CollJ2EEContainer.
     *
     * @param	j2eeApplicationContainer	The J2EEApplicationContainer object.
     * @param	collContainer	The J2EEContainer's MBean.
     */
    public CollJ2EEApplication(J2EEApplicationContainer j2eeApplicationContainer,
    		CollJ2EEContainerMBean collContainer){
        // The deployment descriptor must be non-null here; a null descriptor throws before any
        // field is set and before the MBean is registered.
        Application deploymentDescriptor = j2eeApplicationContainer
                .getDeploymentDescriptor();
        displayName = deploymentDescriptor.getName();
        description = deploymentDescriptor.getDescription();
        int modeNumber = j2eeApplicationContainer.getMode();
        // The mode number indexes J2EEApplicationProperties.APPLICATIONMODES directly, so a value outside
        // that array throws ArrayIndexOutOfBoundsException from the constructor.
        mode = com.elbelio.software.ejb.server.J2EEApplicationProperties.APPLICATIONMODES[modeNumber];
        description = (null != description) ? description : ""; // fully
																// optional
                                                                // element
        synchronized (CollJ2EEApplication.class) {
            // Ids are taken under the class lock so that two applications built at once never
            // share an instance id; the first application gets 0.
            instanceId = counter++;
        }
        ejbApplications = new Vector();
        webApplications = new Vector();
        resourceAdapters = new Vector();
        // Recorded in milliseconds since the epoch, at construction time rather than at the end of
        // deployment.
        deployedTime = System.currentTimeMillis();

        // Registering this application's MBean name in the CollJ2EEContainer
        try {
                ((CollJ2EEContainer) collContainer).addJ2EEApplication(
                		new MBeanName(":type=J2EEApplication,name="
                		+ instanceId));
        } catch (Throwable e) {
            // Registration failures are logged and swallowed, so the object is still usable even
            // when the container never lists it.
            SysMsgLog.println( "Caught exception in adding J2EEApplicaton's "
            		+ "MBean to J2EEContainer's MBean:" + e);
            ExceptionLog.putStackTraceLog( e );
		}
    }


    /**
     * The implement of instanceId.
     *
     * @return	instanceId
     */
    public long getInstanceId() { return instanceId; }


    /**
     * The implement of displayName.
     *
     * @return	displayName
     * @see com.elbelio.software.ejb.mbean.CollJ2EEApplicationMBean#getName()
     */
    public String getName() { return displayName; }


    /**
     * The implement of description.
     *
     * @return	description
     * @see com.elbelio.software.ejb.mbean.CollJ2EEApplicationMBean#getDescription()
     */
    public String getDescription() { return description; }


    /**
     * The implement of mode.
     *
     * @return	mode
     * @see com.elbelio.software.ejb.mbean.CollJ2EEApplicationMBean#getMode()
     */
    public final String getMode() { return mode; }


    /**
     * The implement of deployedTime.
     *
     * @return	deployedTime
     * @see com.elbelio.software.ejb.mbean.CollJ2EEApplicationMBean#getDeployedTime()
     */
    public long getDeployedTime() { return deployedTime; }
    

    /**
     * The implement of each EJBServer's EJB Applications.
     *
     * @return The name arrays of EJB Applications' MBean. 
     * @see com.elbelio.software.ejb.mbean.CollJ2EEApplicationMBean#getEJBApplications()
     */
    public String[] getEJBApplications() { 
        // Returns a new array each call; an empty vector yields a zero-length array, never null.
        return (String[]) ejbApplications.toArray(new String[0]); 
    }


    /**
     * The implement of each EJBServer's web Applications.
     *
     * @return The name arrays of web Applications' MBean.
     * @see com.elbelio.software.ejb.mbean.CollJ2EEApplicationMBean#getWebApplications()
     */
    public String[] getWebApplications() { 
        return (String[]) webApplications.toArray(new String[0]); 
    }


    /**
     * The implement of each EJBServer's Resource Adapters.
     *
     * @return The name arrays of Resource Adapters' MBean.
     * @see com.elbelio.software.ejb.mbean.CollJ2EEApplicationMBean#getResourceAdapters()
     */
    public String[] getResourceAdapters() { 
        return (String[]) resourceAdapters.toArray(new String[0]); 
    }


    /**
     * Add each EJB Applications' MBean's name
     *
     * @param	mbName	The MBean name of EJB Application.
     */
    public void addEJBApplication(MBeanName mbName){
        String mBeanName = mbName.getName();
        // Duplicate names are kept, so adding the same MBean twice lists it twice.
        ejbApplications.add(mBeanName);
    }


    /**
     * Delete each EJB Applications' MBean's name
     *
     * @param	mbName	The MBean name of EJB Application.
     */
    public void removeEJBApplication(MBeanName mbName){
        String mBeanName = mbName.getName();
        // Only the first matching name is removed, and an absent name is ignored.
        ejbApplications.remove(mBeanName);
    }


    /**
     * Add each web Applications' MBean's name
     *
     * @param	mbName	The MBean name of Web Application.
     */
    public void addWebApplication(MBeanName mbName){
        String mBeanName = mbName.getName();
        webApplications.add(mBeanName);
    }


    /**
     * Delete each web Applications' MBean's name
     *
     * @param	mbName	The MBean name of Web Application.
     */
    public void removeWebApplication(MBeanName mbName){
        String mBeanName = mbName.getName();
        webApplications.remove(mBeanName);
    }


    /**
     * Delete all web Applications' MBean's name from webApplications Vector.
     */
    public void removeAllWebApplications(){
        webApplications.removeAllElements();
    }


    /**
     * Add each resouce adapters' MBean's name
     *
     * @param	mbName	The MBean name of resouce adapters.
     */
    public void addResourceAdapter(MBeanName mbName){
        String mBeanName = mbName.getName();
        resourceAdapters.add(mBeanName);
    }


    /**
     * Delete each resource adapters' MBean's name
     *
     * @param	mbName	The MBean name of resource adapters.
     */
    public void removeResourceAdapter(MBeanName mbName){
        String mBeanName = mbName.getName();
        resourceAdapters.remove(mBeanName);
    }


    /**
     * Returns the name of this MBean.
     *
     * @return The MBean object name of this MBean.
     */
	public String getMBeanName() {
		// The name field is never assigned in this class, so this call throws NullPointerException
		// unless name has been set elsewhere.
		return name.getName();
	}


    /**
     * Adds the given name as a web application's MBean name.
     *
     * @param name The MBean object name of the web application.
     */
	public void setMBeanName(String name) {
		try {
			// Despite its name, this adds the given name to the web application list and leaves
			// the name field unchanged.
			addWebApplication(new MBeanName(name));
		} catch (Throwable e) { }
	}

	
	private String displayName;
    private String description;
    private String mode;
    private long deployedTime;
    private Vector ejbApplications;
    private Vector webApplications;
    private Vector resourceAdapters;

	private long instanceId;
    
	private MBeanName name;
	
	/**
	 * Shared by every instance of this class; only incremented under the CollJ2EEApplication.class
	 * lock.
	 */
	private static long counter = 0;

}
