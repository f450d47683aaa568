/*
 * Adapts a resource-adapter descriptor to Referenceable and also reports a settable integer state
 * through RarStateOperator. The constructor keeps the given ConnectorDescriptor and copies the
 * descriptor's display name and its first Resource's name, type and object into fields.
 * isResourceAdapterSupported is true only when that first resource gave a non-null name, and every
 * other capability flag returns false. Pooled, XA, class-name and lookup-name queries return null.
 * The state starts at 0 and changes only through setState, so it equals STARTED only after a
 * caller sets 2.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.net.URL;
import java.util.Vector;

/**
 * ResourceAdapterReferenceable
 */
public class ResourceAdapterReferenceable implements Referenceable, RarStateOperator
{
	private String id = null;
	private URL exCfgUrl = null;
	private String displayName = null;
	private boolean isJ2EEResourceAdapter = false;
	private ResourceDescriptor resourceDescriptor = null;
	/**
	 * Holds 0 until setState is called, which is not the STARTED value.
	 */
	private int state = 0;
	/**
	 * Name of the first Resource in the descriptor; it stays null when the descriptor lists none,
	 * which also makes isResourceAdapterSupported false.
	 */
	private String resourceName = null;
	/**
	 * Type of the first Resource, or null when there is none.
	 */
	private String resourceType = null;
	/**
	 * The first Resource object itself, or null when the descriptor has no resources.
	 */
	private Resource resourceReference = null;
	/**
	 * Kept exactly as passed, null included, and handed back by getConnectorDescriptor.
	 */
	private ConnectorDescriptor conDesc = null;
	
	/**
	 * Constructor
	 * 
	 * @param cd
	 * @param descriptor
	 */
	public ResourceAdapterReferenceable(
		ConnectorDescriptor cd,
		ResourceDescriptor descriptor
	) {
		// setValues does not consult this connector; every resource field comes from the
		// descriptor alone.
		this.conDesc = cd;
		setValues(descriptor);
	}
	
    /**
     * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#isResourceAdapterSupported()
     */
    public boolean isResourceAdapterSupported() {
        // Example: a descriptor whose first resource has the name "x" gives true, and one with no
        // resources gives false.
        return (null != resourceName);
    }

	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#getID()
	 */
	public String getID() {
		return id;
	}

	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#getURL()
	 */
	public URL getURL() {
		return exCfgUrl;
	}

	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#getDisplayName()
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#getResourceDescriptor()
	 */
	public ResourceDescriptor getResourceDescriptor() {
		return resourceDescriptor;
	}

	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#setResourceDescriptor(com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor)
	 */
	public void setResourceDescriptor(ResourceDescriptor resourceDescriptor) {
		this.resourceDescriptor = resourceDescriptor;
	}

	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#isLocalTransactionSupported()
	 */
    public boolean isLocalTransactionSupported() {
        return false;
    }

	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#isConnectionPoolingSupported()
	 */
    public boolean isConnectionPoolingSupported() {
        return false;
    }
    
	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#isGlobalTransactionSupported()
	 */
    public boolean isGlobalTransactionSupported() {
        return false;
    }
                                    
	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#isURLConfigurationSupported()
	 */  
    public boolean isURLConfigurationSupported() {
        return false;
    }
    
	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#isMailConfigurationSupported()
	 */  
    public boolean isMailConfigurationSupported() {
        return false;
    }

	/**
	 * Takes the display name and the first resource from the descriptor.
	 * 
	 * @param descriptor
	 */
	private void setValues(
		ResourceDescriptor descriptor
	) {
		// The descriptor is stored first, so getResourceDescriptor returns it even if a later step
		// in this method throws; a null descriptor throws NullPointerException on the next line.
		setResourceDescriptor(descriptor);

		String displayName = descriptor.getDisplayName();
		// A null name, or one made only of whitespace, falls back to getID() instead.
		if ((null == displayName) || (displayName.trim().equals(""))) {
			displayName = getID(); 
		}
		setDisplayName(displayName);
	
		Vector resources = descriptor.getResources();
		// Only element 0 is used and any further resources are ignored; an empty vector leaves the
		// three resource fields null.
		if (0 < resources.size()) {
			Resource resource = (Resource)resources.elementAt(0);
			resourceName = resource.getResName();
			resourceType = resource.getResType();
			resourceReference = resource;
		}
	}

	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#getResourceName()
	 */
	public String getResourceName() {
		return resourceName;
	}

	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#getResourceClassName()
	 */
    public String getResourceClassName() {
        // No class name is kept for a resource adapter.
        return null;
    }
	
	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#getResourceReference()
	 */
    public Resource getResourceReference() {
        return resourceReference;
    }
    
	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#getPooledResourceName()
	 */
	public String getPooledResourceName() {
		// Pooled and XA details are not kept, and neither are lookup names, so this getter and the
		// six after it return null.
		return null;
	}

	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#getPooledResourceClassName()
	 */
    public String getPooledResourceClassName() {
        return null;
    }
	
	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#getPooledResourceReference()
	 */
    public Resource getPooledResourceReference() {
        return null;
    }
    
	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#getXAResourceName()
	 */
	public String getXAResourceName() {
		return null;
	}

	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#getXAResourceClassName()
	 */
    public String getXAResourceClassName() {
        return null;
    }
	
	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#getXAResourceReference()
	 */
    public Resource getXAResourceReference() {
        return null;
    }
    
    public Vector getLookupNames() {
        return null;
    }

	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#setDisplayName(java.lang.String)
	 */  
	public void setDisplayName(String displayName) {
		// Also called by setValues during construction, so a caller can overwrite the
		// descriptor-derived name afterwards.
		this.displayName = displayName;
	}

    public boolean isJ2EEResourceAdapter() {
        return isJ2EEResourceAdapter;
    }
    
    public ConnectorDescriptor getConnectorDescriptor() {
        // Returns the connector descriptor given to the constructor.
        return conDesc;
    }
    
	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#getResourceType()
	 */
	public String getResourceType() {
		// ResourceAdapterReference.matchReference compares a reference's type against this value.
		return resourceType;
	}

	public int getState() {
		// Satisfies RarStateOperator; callers compare the result with STARTED.
		return state;
	}

	public void setState(
		int state
	) {
		// Any int is accepted; the value is not checked against STARTED or any other constant.
		this.state = state;
	}
}
