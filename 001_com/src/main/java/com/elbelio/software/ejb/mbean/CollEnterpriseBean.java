/*
 * Holds the descriptive attributes of one enterprise bean for a management view and links it to up
 * to four sub-MBeans: the remote and local home, and the remote and local component. The
 * bean-backed constructor copies names and the bean type from a TargetEnterpriseBean once. The
 * four home and component name fields are filled when an add method attaches a sub-MBean. If a
 * field is still null when its getter runs, the getter reads the name from the attached sub-MBean.
 * printAll and stringify render the same fields for logging.
 */
package com.elbelio.software.ejb.mbean;

import com.elbelio.software.ejb.logger.SysMsgLog;

public class CollEnterpriseBean implements CollEnterpriseBeanMBean 
{
	// mbean data
	
	private String name                   = null;
	private String description            = null;
	private String EJBName                = null;
	private String homeInterfaceName      = null;
	private String localHomeInterfaceName = null;
	private String componentInterfaceName = null;
	private String localComponentInterfaceName = null;
	private String EJBClassName                = null;
	private String enterpriseBeanType          = null;
	private String enterpriseBeanHome			 = null;
	private String enterpriseBeanComponent	    = null;
	private String enterpriseBeanLocalHome		= null;
	private String enterpriseBeanLocalComponent = null;
	private TargetEnterpriseBean bean     = null;
	private CollEnterpriseBeanHomeMBean      collEBHome      = null;
	private CollEnterpriseBeanComponentMBean collEBComponent = null;
	private CollEnterpriseBeanHomeMBean      collEBLocalHome      = null;
	private CollEnterpriseBeanComponentMBean collEBLocalComponent = null;
	
	
	// Debug
	private static final boolean debug = System.getProperty("ejbserver.mbean.debug","false").equals("true");

	/**
	 * Shared by all instances. Each constructor takes the current value as instanceId and then
	 * increments it, so the first object gets 0 and the next gets 1.
	 */
	private static long counter = 0;
	private long instanceId;

	/**
	 * Default object-name suffix. It is protected, and nothing in this class assigns it after
	 * initialization, so getMBeanName returns this text unless a subclass changes it.
	 */
	protected String mbeanName = ":type=EnterpriseBean,name=-1";
	

	/**
	 * Fills the fields with placeholder text and leaves bean null. The home name fields get
	 * placeholders, but the two component name fields stay null, so their getters go to the
	 * sub-MBeans.
	 */
	public CollEnterpriseBean() 
	{
		// just for test
		name                   = "dummy name";
		description            = "dummy description";
		EJBName                = "dummy EJBName";
		homeInterfaceName      = "dummy homeInterfaceName";
		localHomeInterfaceName = "dummy localHomeInterfaceName";
		componentInterfaceName = "dummy componentInterfaceName";
		localComponentInterfaceName = "dummy localComponentInterfaceName";
		EJBClassName                = "dummy EJBClassName";
		enterpriseBeanType          = "dummy enterpriseBeanType";
		enterpriseBeanHome			= "dummy enterpriseBeanHome";
		enterpriseBeanLocalHome		= "dummy enterpriseBeanLocalHome";
		bean     = null;
		instanceId = counter++;
	}
	
	/**
	 * Dereferences bean at once, so a null argument throws NullPointerException. Values are read
	 * once here, and later changes on bean are not picked up.
	 */
	public CollEnterpriseBean(TargetEnterpriseBean bean) 
	{
		this.bean = bean;
		name                   = bean.getName();
		description            = bean.getDescription();
		EJBName                = bean.getEJBName();
		homeInterfaceName      = bean.getHomeInterfaceName();
		localHomeInterfaceName = bean.getLocalHomeInterfaceName();
		componentInterfaceName = bean.getComponentInterfaceName();
		localComponentInterfaceName = bean.getLocalComponentInterfaceName();
		EJBClassName                = bean.getEJBClassName();
		enterpriseBeanType          = bean.getBeanType();
		instanceId = counter++;
	}
	
	
	
	// get data	
    public String getName() 
	{ 
		return name; 
	}
	
    public String getDescription() 
	{ 
		return description; 
	}
	
    public String getEJBName() 
	{ 
		return EJBName; 
	}
	
    public String getHomeInterfaceName() 
	{ 
		return homeInterfaceName; 
	}
	
    public String getLocalHomeInterfaceName() 
	{ 
		return localHomeInterfaceName; 
	}
	
    public String getComponentInterfaceName() 
	{ 
		return componentInterfaceName; 
	}
	
    public String getLocalComponentInterfaceName() 
	{ 
		return localComponentInterfaceName; 
	}
	
    public String getEJBClassName() 
	{ 
		return EJBClassName; 
	}
	
    public String getEnterpriseBeanType() 
	{ 
		return enterpriseBeanType; 
	}
	
    /**
     * Returns the cached name. When it is null, the name is read from the attached home sub-MBean
     * and stored, so addEnterpriseBeanHomeMBean must have been called before the first read.
     */
    public String getEnterpriseBeanHome() 
	{
		if(enterpriseBeanHome == null) {
			enterpriseBeanHome = collEBHome.getMBeanName();
		}
		return enterpriseBeanHome;
	}
	
	/**
	 * Same lazy rule as the home getter; addEnterpriseBeanLocalHomeMBean must run first.
	 */
	public String getEnterpriseBeanLocalHome() 
	{
		if(enterpriseBeanLocalHome == null) {
			enterpriseBeanLocalHome = collEBLocalHome.getMBeanName();
		}
		return enterpriseBeanLocalHome;
	}

    /**
     * Same lazy rule; needs addEnterpriseBeanComponentMBean to have run when the field is null.
     */
    public String getEnterpriseBeanComponent() 
	{ 
		if(enterpriseBeanComponent == null) {
			enterpriseBeanComponent = collEBComponent.getMBeanName();
		}
		return enterpriseBeanComponent; 
	}

    /**
     * Same lazy rule; needs addEnterpriseBeanLocalComponentMBean to have run when the field is
     * null.
     */
    public String getEnterpriseBeanLocalComponent() 
	{ 
		if(enterpriseBeanLocalComponent == null) {
			enterpriseBeanLocalComponent = collEBLocalComponent.getMBeanName();
		}
		return enterpriseBeanLocalComponent; 
	}
	
	public String[] getEnterpriseBeanComponents()
	{
		// Unconditionally throws, so callers must use the single-name getters for each component.
		throw new IllegalStateException("getEnterpriseBeanComponents() is deprecated.");
	}
	
	// Add mbeans
    public void addEnterpriseBeanHomeMBean(CollEnterpriseBeanHomeMBean collEBHome) 
	{ 
		// Keeps the reference and caches its name right away. Calling this again replaces both the
		// reference and the cached name.
		this.collEBHome = collEBHome;
		enterpriseBeanHome = collEBHome.getMBeanName();
	}
	
    public void addEnterpriseBeanComponentMBean(CollEnterpriseBeanComponentMBean collEBComponent) 
	{ 
		this.collEBComponent = collEBComponent;
		enterpriseBeanComponent = collEBComponent.getMBeanName();
	}
	
    public void addEnterpriseBeanLocalHomeMBean(CollEnterpriseBeanHomeMBean collEBLocalHome) 
	{ 
		// Shallow copy
		this.collEBLocalHome = collEBLocalHome;
		enterpriseBeanLocalHome = collEBLocalHome.getMBeanName();
	}
	
    public void addEnterpriseBeanLocalComponentMBean(CollEnterpriseBeanComponentMBean collEBLocalComponent) 
	{ 
		this.collEBLocalComponent = collEBLocalComponent;
		enterpriseBeanLocalComponent = collEBLocalComponent.getMBeanName();		
	}
	
	  
  /**
   * A true argument selects the remote component, false the local one. A sub-MBean that was never
   * attached yields null. An attached object of another class that implements the interface fails
   * the cast with ClassCastException.
   */
  public CollEnterpriseBeanComponent getEnterpriseBeanComponentInstance(boolean remote)  
  {
    // Return the sub component mbean instance
    if(remote)
      return (CollEnterpriseBeanComponent)collEBComponent;
    else 
      return (CollEnterpriseBeanComponent)collEBLocalComponent;
  }
  	  

    public String getMBeanName() 
	{
		return mbeanName;
	}
 	protected long getInstanceId() 
	{
		return instanceId;
	}
	

	/**
	 * Reads the fields directly rather than through the lazy getters, so names not yet attached
	 * print as null.
	 */
	public void printAll() 
	{
		SysMsgLog.println(this.getClass()+":\n\t"
					   + "MBeanName="+mbeanName+"\n\t"
					   + "name="+name+"\n\t"
					   + "description="+description+"\n\t"
					   + "EJBName="+EJBName+"\n\t"
					   + "homeInterfaceName="+homeInterfaceName+"\n\t"
					   + "localHomeInterfaceName="+localHomeInterfaceName+"\n\t"
					   + "componentInterfaceName="+componentInterfaceName+"\n\t"
					   + "localComponentInterfaceName="+localComponentInterfaceName+"\n\t"
					   + "EJBClassName="+EJBClassName+"\n\t"
					   + "enterpriseBeanType="+enterpriseBeanType+"\n\t"
					   + "enterpriseBeanHome="+enterpriseBeanHome+"\n\t"
					   + "enterpriseBeanLocalHome="+enterpriseBeanLocalHome+"\n\t"
					   + "enterpriseBeanComponent="+enterpriseBeanComponent+"\n\t"
					   + "enterpriseBeanLocalComponent="+enterpriseBeanLocalComponent
					   );
	}

    public String stringify()
    {
		// SB_SIZE is only the starting capacity, and the buffer grows as it is appended to. Fields
		// are read directly, as in printAll.
		StringBuffer sb = new StringBuffer(SB_SIZE);
		sb.append(this.getClass());
		sb.append(",MBeanName=");
		sb.append(mbeanName);
		sb.append(",name=");
		sb.append(name);
		sb.append(",description=");
		sb.append(description);
		sb.append(",EJBName=");
		sb.append(EJBName);
		sb.append(",homeInterfaceName=");
		sb.append(homeInterfaceName);
		sb.append(",localHomeInterfaceName=");
		sb.append(localHomeInterfaceName);
		sb.append(",componentInterfaceName=");
		sb.append(componentInterfaceName);
		sb.append(",localComponentInterfaceName=");
		sb.append(localComponentInterfaceName);
		sb.append(",EJBClassName=");
		sb.append(EJBClassName);
		sb.append(",enterpriseBeanType=");
		sb.append(enterpriseBeanType);
		sb.append(",enterpriseBeanHome=");
		sb.append(enterpriseBeanHome);
		sb.append(",enterpriseBeanLocalHome=");
		sb.append(enterpriseBeanLocalHome);
		sb.append(",enterpriseBeanComponent=");
		sb.append(enterpriseBeanComponent);
		sb.append(",enterpriseBeanLocalComponent=");
		sb.append(enterpriseBeanLocalComponent);
		return sb.toString();
	}


	protected void finalize()
	{
		// Only logs, and only when debug is on; it releases nothing.
		if(debug)            // For Debugging
			SysMsgLog.println(this.getClass()+":finalize");

	}

	/**
	 * Although declared last, this instance constant is set during construction, before any method
	 * can use it.
	 */
	final private int SB_SIZE = 16;
}
