/*
 * Presents a resource descriptor as a referenceable whose only supported feature is URL
 * configuration. The constructor copies the display name and scans the descriptor's resources
 * once. It keeps every resource name for lookups, plus the name, implementation class and node of
 * a java.net.URL resource. The getters return these stored values, the pooled and XA getters
 * return null, and the other support flags are false.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.net.URL;
import java.util.Vector;

/**
 * A referenceable describing a java.net.URL resource.
 */
public class URLReferenceable implements Referenceable {
    private String id = null;
    private URL xmlUrl = null;
    private String displayName = null;
    private ResourceDescriptor resourceDescriptor = null;

    private String resourceName = null;
    private String resourceClassName = null;
    private Resource resourceReference = null;

    /**
     * Holds one name per resource in descriptor order, whatever the resource type.
     */
    private Vector lookupNames = null;

    public URLReferenceable(ResourceDescriptor rd) {
        super();
        setValues(rd);
    }

    
    public String getID() {
        return id;
    }

    public URL getURL() {
        return xmlUrl;
    }

    
    public String getDisplayName() {
        return displayName;
    }

    public ResourceDescriptor getResourceDescriptor() {
        return resourceDescriptor;
    }    

    /**
     * Replaces the descriptor without rescanning, so the derived fields still reflect the
     * descriptor passed to the constructor.
     */
    public void setResourceDescriptor(ResourceDescriptor rd) {
        resourceDescriptor = rd;
    }


    public boolean isMailConfigurationSupported() {
        return false;
    }

    public boolean isLocalTransactionSupported() {
        return false;
    }

    public boolean isConnectionPoolingSupported() {
        return false;
    }

    public boolean isGlobalTransactionSupported() {
        return false;
    }

    /**
     * True only when setValues found a java.net.URL resource with a non-null name.
     */
    public boolean isURLConfigurationSupported() {
        return (null != resourceName);
    }

    public boolean isResourceAdapterSupported() {
        return false;
    }

    private void setValues(ResourceDescriptor resourceDescriptor) {
        this.setResourceDescriptor(resourceDescriptor);

        // DisplayName
        String displayName = resourceDescriptor.getDisplayName();
        // A null, empty or whitespace-only display name falls back to the ID.
        if (null == displayName || displayName.trim().equals("")) {
            displayName = this.getID();
        }
        this.setDisplayName(displayName);

        this.lookupNames = new Vector();
        Vector resources = resourceDescriptor.getResources();
        for (int i = 0, length = resources.size(); i < length; ++i) {
            Resource resource = (Resource) resources.elementAt(i);

            String name = resource.getResName();
            ClassNode classNode = resource.getJavaImpl().getClassNode();
            String type = resource.getResType();
            
            // A resource with no class node gives a null class name.
            String className = (null == classNode) ? null : classNode.getClassName();

            // Each match overwrites these fields, so if several resources have this type, the last
            // one's values are kept.
            if ("java.net.URL".equals(type)) {
                this.resourceName = name;
                this.resourceClassName = className;                
                this.resourceReference = resource;
            }
            
            this.lookupNames.add(name);
        }
    }

    // ****************** URL *****************

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceClassName() {
        return resourceClassName;
    }

    public Resource getResourceReference() {
        return resourceReference;
    }


    // ****************** CF *****************

    public String getPooledResourceName() {
        return null;
    }

    public String getPooledResourceClassName() {
        return null;
    }

    public Resource getPooledResourceReference() {
        return null;
    }


    // ****************** XA *****************

    public String getXAResourceName() {
        return null;
    }

    public String getXAResourceClassName() {
        return null;
    }
    
    public Resource getXAResourceReference() {
        return null;
    }

    
    // ****************** LookupName *****************

    public Vector getLookupNames() {
        return lookupNames;
    }

    
    // ****************** Reference *****************

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Fixed value, reported even when no resource of this type was found.
     */
    public String getResourceType() {
        return "java.net.URL";
    }
}
