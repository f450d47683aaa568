/*
 * Declares what the resolvers read from a configured resource: its identity, URL, display name and
 * descriptor, six capability flags, and the names, class names and Resource objects of its plain,
 * pooled and XA variants. ResourceAdapterReference.matchReference compares a reference's type
 * against getResourceType, and determineLinkItem compares getResourceName against the link name.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.net.URL;
import java.util.Vector;

public interface Referenceable
{
	public String getID();
	public URL getURL();
	public String getDisplayName();
	public ResourceDescriptor getResourceDescriptor();
	public boolean isLocalTransactionSupported();  
	public boolean isConnectionPoolingSupported();
	public boolean isGlobalTransactionSupported();
	public boolean isMailConfigurationSupported();
	public boolean isURLConfigurationSupported();
	public boolean isResourceAdapterSupported();
	public String getResourceName();
	public String getResourceClassName();
	public Resource getResourceReference();
	public String getPooledResourceName();
	public String getPooledResourceClassName();
	public Resource getPooledResourceReference();
	public String getXAResourceName();
	public String getXAResourceClassName();
	public Resource getXAResourceReference();
	public Vector getLookupNames();
	public String getResourceType();
	public void setDisplayName(String name);
	public void setResourceDescriptor(ResourceDescriptor descriptor);
}
