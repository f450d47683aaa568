package com.elbelio.software.ejb.mbean;

/**
 * The implement of the CollResourceMBean.
 *
 */
public class CollResource implements CollResourceMBean {
	
	/**
	 * Constructor for the default DataSource type; the name stays null.
	 */
	public CollResource(){
		resourceType = "DataSource";
		synchronized ( CollResource.class ) {
			// The id is taken under the class lock so that each resource gets a unique id starting
			// at 0.
			instanceID = counter++;
		}
	}
	
    /**
     * Creates a MBean object from the ResourceMBean.
     *
     * @param	name	the name of the resource.
     * @param	resourceType	the type of the resource.
     * @param	collJ2EEContainerMBean the parent of the resource.
     */
    public CollResource(String name, String resourceType,
    				    CollJ2EEContainerMBean collJ2EEContainerMBean) {
    	// The parent container is not kept and this resource is not registered with it.
    	this.name = name;
    	this.resourceType = resourceType;
		synchronized ( CollResource.class ) {
			instanceID = counter++;
		}
		
		
    }
    
	/**
	 * Returns the instanceID of this MBean.
	 * 
	 * @return	The number of collResource.
	 *
	 *@see com.elbelio.software.ejb.mbean.CollResourceMBean#getInstanceID()
	 */
	public long getInstanceID() {
		return instanceID;
	}
	
	
	/**
	 * Returns the Managed Resource's Name.
	 *
	 * @return	The String of collResource's name.
	 *
	 *@see com.elbelio.software.ejb.mbean.CollResourceMBean#getName()
	 */
	public String getName() { return name; }

	
	/**
	 * Returns the Manage Resource's Type.
	 *
	 * @return	The String of collResource's type.
	 *
	 *@see com.elbelio.software.ejb.mbean.CollResourceMBean#getResourceType()
	 */
	public String getResourceType() { return resourceType; }
	

    protected String name;
    protected String resourceType;
    private long instanceID;
	private static long counter = 0;

}
