/*
 * Adapts a mail-session resource descriptor to the Referenceable interface. The constructor copies
 * the descriptor's display name and its first Resource's name, type and object into fields, and
 * the getters return those fields. Every capability flag except mail configuration returns false,
 * and mail configuration is reported only when a first resource supplied a non-null name. Pooled,
 * XA, class-name and lookup-name queries all return null. setResourceDescriptor can later replace
 * the descriptor, but that call does not refresh the cached resource fields.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.net.URL;
import java.util.Vector;

public class MailSessionReferenceable implements Referenceable
{
	private String id = null;
	private URL xmlUrl = null;
	private String displayName = null;
	private ResourceDescriptor resourceDescriptor = null;
	/**
	 * Name of the first Resource in the descriptor; it stays null when the descriptor lists none,
	 * which also makes isMailConfigurationSupported false.
	 */
	private String resourceName = null;
	/**
	 * The first Resource object itself, or null when the descriptor has no resources.
	 */
	private Resource resourceReference = null;
	/**
	 * Type of the first Resource, or null when there is none.
	 */
	private String resourceType = null;
	
	/**
	 * Constructor
	 * 
	 * @param descriptor
	 */
	public MailSessionReferenceable(
		ResourceDescriptor descriptor
	) {
		// All fields are filled from the descriptor here; a null descriptor throws
		// NullPointerException inside setValues.
		setValues(descriptor);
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
		return xmlUrl;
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
        // True only after setValues found a first resource whose getResName was non-null; a
        // descriptor with no resources, for example, gives false.
        return (null != resourceName);
    }

	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#isResourceAdapterSupported()
	 */
    public boolean isResourceAdapterSupported() {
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
		// in this method throws.
		setResourceDescriptor(descriptor);

		String displayName = descriptor.getDisplayName();
		// A null name, or one made only of whitespace such as "  ", falls back to getID() instead.
		if ((null == displayName) || (displayName.trim().equals(""))) {
			displayName = getID(); 
		}
		setDisplayName(displayName);
	
		Vector resources = descriptor.getResources();
		// Only element 0 is used and any further resources are ignored; an empty vector leaves
		// resourceName, resourceType and resourceReference null.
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
        // No class name is kept for a mail session resource.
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
	
	/**
	 * @see com.elbelio.software.ejb.ext.ejb.resolver.Referenceable#getResourceType()
	 */
	public String getResourceType() {
		// ResourceAdapterReference.matchReference compares a reference's type against this value.
		return resourceType;
	}
}
