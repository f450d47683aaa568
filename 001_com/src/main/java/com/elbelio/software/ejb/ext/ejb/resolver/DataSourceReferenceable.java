package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.net.URL;
import java.util.Vector;

/**
 * This class represents a referenceable data source.
 */

public class DataSourceReferenceable
        implements
        Referenceable {

    /* reference ID */
    private String id = null;
    /* reference URL */
    private URL xmlUrl = null;
    /* display name for UI */
    private String displayName = null;
    /* resource descriptor */
    private ResourceDescriptor resourceDescriptor = null;

    /* resource display name */
    private String resourceName = null;
    /* datasource or jdbc class */
    private String resourceClassName = null;
    /* datasource or jdbc resource */
    private Resource resourceReference = null;

    /* pooled display name */
    private String pooledResourceName = null;
    /* pooled class or driver */
    private String pooledResourceClassName = null;
    /* pooled resource reference */
    private Resource pooledResourceReference = null;

    /* XA display name */
    private String xaResourceName = null;
    /* xa class or driver */
    private String xaResourceClassName = null;
    /* xa resource reference */
    private Resource xaResourceReference = null;

    /* lookup names */
    private Vector lookupNames = null;

    /**
     * Constructor
     */
    public DataSourceReferenceable(ResourceDescriptor resourceDescriptor) {
        this.setValues(resourceDescriptor);
    }

    /**
     * Returns the ID of this referenceable.  Note that descriptors
     * themselves can be referenceable (ie, any descriptor) as well
     * as archive files.
     *
     * @return the ID of this referenceable
     */
    public String getID() {
        return this.id;
    }

    /**
     * Returns the file URL of this reference's resource.  If the resource this
     * reference points to is a Descriptor, return the XML File URL the
     * descriptor uses.  Otherwise return the base URL for the archive file
     * itself.
     */
    public URL getURL() {
        return xmlUrl;
    }

    /**
     * Returns the U/I display name for this reference.  Note this display name
     * will not be unique (ie multiple application clients can claim the same
     * display name).
     *
     * @return the display name of the resource this reference refers to
     */
    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * Gets the resource descriptor of this reference.
     *
     * @return the resource descriptor of the resource this reference refers to.
     */
    public ResourceDescriptor getResourceDescriptor() {
        return this.resourceDescriptor;
    }

    /**
     * Sets the resource descriptor of this reference.
     *
     * @param value the new descriptor
     */
    public void setResourceDescriptor(ResourceDescriptor value) {
        this.resourceDescriptor = value;
    }

    /**
     * Is this connector mail configuration supported
     */
    public boolean isMailConfigurationSupported() {
        return false;
    }

    /**
     * Is this connector URL configuration supported
     */
    public boolean isURLConfigurationSupported() {
        return false;
    }

    /**
     * Is local transaction supported
     */
    public boolean isLocalTransactionSupported() {
        if (null == this.resourceName) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Is connection pooling supported
     */
    public boolean isConnectionPoolingSupported() {
        if (null == this.pooledResourceName) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Is global transaction supported
     */
    public boolean isGlobalTransactionSupported() {
        if (null == this.xaResourceName) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Is resource adapter supported
     */
    public boolean isResourceAdapterSupported() {
        return false;
    }

    /**
     * Sets the U/I display name for this reference.
     *
     * @param value the new display name
     */
    public void setDisplayName(String value) {
        this.displayName = value;
    }

    /**
     * set values
     *
     * @param descriptor
     */
    private void setValues(ResourceDescriptor descriptor) {
        // set resourcedescriptor
        this.setResourceDescriptor(descriptor);

        // set display name
        String displayName = descriptor.getDisplayName();
        if (null == displayName || displayName.trim().equals("")) {
            // getID is still null at this point because id is never assigned, so a missing display
            // name stays null.
            displayName = this.getID(); // if no display name, use the ID
        }
        this.setDisplayName(displayName);

        // set lookup name
        this.lookupNames = new Vector();

        Vector resources = descriptor.getResources();
        int size = resources.size();

        for (int i = 0; i < size; i++) {
            Resource resource = (Resource)resources.elementAt(i);
            String name = resource.getResName();
            // getJavaImpl is assumed non-null for every resource; a missing one throws
            // NullPointerException.
            ClassNode cn = resource.getJavaImpl().getClassNode();
            Property driverName = resource.getJavaImpl()
                    .getProperty("DriverName");
            String resType = resource.getResType();
            String classNodeName = (null == cn) ? null : cn.getClassName();
            String driverNameValue = (null == driverName) ? null :
                    driverName.getPropertyValue();

            // Platform class names are checked before the generic resType values, so a resource
            // matching both takes the class-name branch; later resources of the same kind
            // overwrite earlier ones.
            if ("com.elbelio.software.ejb.resource.ConnectionPool"
                     .equals(classNodeName)) {
                // connection pool
                this.pooledResourceName = name;
            } else if ("com.elbelio.software.ejb.resource.XAConnectionPool"
                             .equals(classNodeName)) {
                // xa connection pool
                this.xaResourceName = name;
            } else if ("com.elbelio.software.ejb.jdbc.DataSource"
                             .equals(classNodeName)) {
                // jdbc javax.sql.DataSource
                this.resourceClassName = driverNameValue;
                this.resourceReference = resource;
            } else if ("com.elbelio.software.ejb.jdbc.ConnectionPoolDataSource"
                             .equals(classNodeName)) {
                // jdbc javax.sql.ConnectionPoolDataSource
                this.pooledResourceClassName = driverNameValue;
                this.pooledResourceReference = resource;
            } else if ("com.elbelio.software.ejb.jdbc.XADataSource"
                             .equals(classNodeName)) {
                // jdbc javax.sql.XADataSource
                this.xaResourceClassName = driverNameValue;
                this.xaResourceReference = resource;
            } else if ("javax.sql.DataSource".equals(resType)) {
                // jdbc javax.sql.DataSource
                this.resourceClassName = classNodeName;
                this.resourceReference = resource;
            } else if ("javax.sql.ConnectionPoolDataSource"
                    .equals(resType)) {
                // jdbc javax.sql.ConnectionPoolDataSource
                this.pooledResourceClassName = classNodeName;
                this.pooledResourceReference = resource;
            } else if ("javax.sql.XADataSource".equals(resType)) {
                // jdbc javax.sql.XADataSource
                this.xaResourceClassName = classNodeName;
                this.xaResourceReference = resource;
            }
            // resourceName is the name of the plain data source resource found so far, so
            // isLocalTransactionSupported is true once one was found.
            this.resourceName = (null == this.resourceReference) ? null :
                    this.resourceReference.getResName();

            // Every resource name is added, including ones that matched none of the kinds above.
            lookupNames.add(name);
        }
    }

    /**
     * getter: resourceName
     *
     * @return resourceName
     */
    public String getResourceName() {
        return this.resourceName;
    }

    /**
     * getter: resourceClassName
     *
     * @return resourceClassName
     */
    public String getResourceClassName() {
        return this.resourceClassName;
    }

    /**
     * getter: resourceReference
     *
     * @return resourceReference
     */
    public Resource getResourceReference() {
        return this.resourceReference;
    }

    /**
     * getter: pooledResourceName
     *
     * @return pooledResourceName
     */
    public String getPooledResourceName() {
        return this.pooledResourceName;
    }

    /**
     * getter: pooledResourceClassName
     *
     * @return pooledResourceClassName
     */
    public String getPooledResourceClassName() {
        return this.pooledResourceClassName;
    }

    /**
     * getter: pooledResourceReference
     *
     * @return pooledResourceReference
     */
    public Resource getPooledResourceReference() {
        return this.pooledResourceReference;
    }

    /**
     * getter: xaResourceName
     *
     * @return xaResourceName
     */
    public String getXAResourceName() {
        return this.xaResourceName;
    }

    /**
     * getter: xaResourceClassName
     *
     * @return xaResourceClassName
     */
    public String getXAResourceClassName() {
        return this.xaResourceClassName;
    }

    /**
     * getter: xaResourceReference
     *
     * @return xaResourceReference
     */
    public Resource getXAResourceReference() {
        return this.xaResourceReference;
    }

    /**
     * getter: lookupName
     *
     * @return lookupName
     */
    public Vector getLookupNames() {
        return this.lookupNames;
    }

    /**
     * getter: resourceType
     *
     * @return resourceType
     */
    public java.lang.String getResourceType() {
        // Always reports javax.sql.DataSource whatever mix of pooled or XA resources was found.
        return "javax.sql.DataSource";
    }
}
