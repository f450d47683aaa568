package com.elbelio.software.ejb.xml;

/**
 * Defines the methods found in any application deployment descriptor. This
 * interface is implemented by Deployment Descriptor objects that represents the
 * features required by a J2EE standard application component
 *
 * @see DescriptorFactory
 * @see Descriptor
 * @see DescriptorParser
 * @see DescriptorWriter
 */
public interface AppComponentDescriptor extends DescTypes {

    /**
     * Returns the type of the descriptor implementation
     *
     * @return component type
     */
    int getType();

    /**
     * Returns the description of the component.
     *
     * @return description
     * @see DescriptorParser
     */
    String getDescription();

    /**
     * Sets the component's description.
     *
     * @param description
     *            descriptor for this component
     * @throws Exception
     *             if an error occurs during this method
     * @see DescriptorParser
     */
    void setDescription(String description) throws Exception;

    /**
     * Returns The descriptor contains a Display Name.
     *
     * @return display name
     * @see DescriptorParser
     */
    String getDisplayName();

    /**
     * Sets the component's display name.
     *
     * @param displayName
     *            name
     * @throws Exception
     *             if an error occurs during this method
     * @see DescriptorParser
     */
    void setDisplayName(String displayName) throws Exception;

    /**
     * Returns the small icon filename.
     *
     * @return small icon file
     * @see DescriptorParser
     */
    String getSmallIcon();

    /**
     * Sets the small icon file name
     *
     * @param icon
     *            small icon file
     * @throws Exception
     *             if an error occurs during this method
     * @see DescriptorParser
     */
    void setSmallIcon(String icon) throws Exception;

    /**
     * Returns the large icon filename.
     *
     * @return large icon file
     * @see DescriptorParser
     */
    String getLargeIcon();

    /**
     * Sets the large icon file name
     *
     * @param icon
     *            large icon file
     * @throws Exception
     *             if an error occurs during this method
     * @see DescriptorParser
     */
    void setLargeIcon(String icon) throws Exception;

    /**
     * Returns the component's identifying name: an EJB name for EJB components,
     * an application client name for the application client component in an
     * application client deployment descriptor and an account group name for a
     * class loader definition
     *
     * @return component name
     * @see DescriptorParser
     */
    String getName();

    /**
     * Sets the component's identifying name. See getName()
     *
     * @param name
     *            that identifies the component uniquely within the context of
     *            the deployment unit (an EJB name for EJB components, an
     *            application client name for the application client component in
     *            an application client deployment descriptor and an account
     *            group name for a class loader definition)
     * @throws Exception
     *             if an error occurs during this method
     * @see DescriptorParser
     */
    void setName(String name) throws Exception;

    /**
     * Returns the standard java:comp/env environment properties.
     *
     * @return the java:comp/env properties
     *
     * @see DescriptorParser
     */
    EnvEntry[] getEnvEntries();

    /**
     * Sets the java:comp/env properties for this component.
     *
     * @param properties
     *            the java:comp/env objects for this component.
     * @throws Exception
     *             if an error occurs during this method
     * @see DescriptorParser
     */
    void setEnvEntries(EnvEntry[] properties) throws Exception;

    /**
     * Returns the standard java:comp/env properties objects with the specified
     * name
     *
     * @param name
     *            of java:comp/env property
     * @return property object
     * @see DescriptorParser
     */
    EnvEntry getEnvEntry(String name);

    /**
     * Removes the java:comp/env objects for this component with the specified
     * name.
     *
     * @param name
     *            name of java:comp/env properties object to remove.
     * @see DescriptorParser and Descriptor
     */
    void removeEnvEntry(String name);

    /**
     * Adds a java:comp/env object to this component.
     *
     * @param EnvEntry
     *            a java:comp/env object for this component.
     * @throws Exception
     *             if an error occurs during this method
     * @see DescriptorParser
     */
    void addEnvEntry(EnvEntry EnvEntry) throws Exception;

    /**
     * Returns the standard java:comp/env environment ejb objects.
     *
     * @return the java:comp/env ejbs objects
     *
     * @see DescriptorParser
     */
    EjbRef[] getEjbRefs();

    /**
     * Sets the java:comp/env ejbs for this component.
     *
     * @param ejbs
     *            the java:comp/env objects for this component.
     * @throws Exception
     *             if an error occurs during this method
     * @see DescriptorParser
     */
    void setEjbRefs(EjbRef[] ejbs) throws Exception;

    /**
     * Returns the standard java:comp/env ejb objects with the specified name
     *
     * @param name
     *            of java:comp/env ejb
     * @return ejb object
     * @see DescriptorParser
     */
    EjbRef getEjbRef(String name);

    /**
     * Removes the java:comp/env objects for this component with the specified
     * name.
     *
     * @param name
     *            name of java:comp/env ejbs object to remove.
     * @see DescriptorParser and Descriptor
     */
    void removeEjbRef(String name);

    /**
     * Adds a java:comp/env object to this component.
     *
     * @param EjbRef
     *            a java:comp/env objects for this component.
     * @throws Exception
     *             if an error occurs during this method
     * @see DescriptorParser
     */
    void addEjbRef(EjbRef EjbRef) throws Exception;

    /**
     * Returns the standard java:comp/env environment resource ref objects.
     *
     * @return the java:comp/env ejbs objects
     *
     * @see DescriptorParser
     */
    ResourceRef[] getResourceRefs();

    /**
     * Sets the java:comp/env ejbs for this component.
     *
     * @param objects
     *            the java:comp/env objects for this component.
     * @throws Exception
     *             if an error occurs during this method
     * @see DescriptorParser
     */
    void setResourceRefs(ResourceRef[] objects) throws Exception;

    /**
     * Returns the standard java:comp/env resource ref objects with the
     * specified name
     *
     * @param name
     *            of java:comp/env resource ref
     * @return ejb object
     * @see DescriptorParser
     */
    ResourceRef getResourceRef(String name);

    /**
     * Removes the java:comp/env objects for this component with the specified
     * name.
     *
     * @param name
     *            name of java:comp/env ejbs object to remove.
     * @see DescriptorParser and Descriptor
     */
    void removeResourceRef(String name);

    /**
     * Adds a java:comp/env object to this component.
     *
     * @param resourceRef
     *            a java:comp/env objects for this component.
     * @throws Exception
     *             if an error occurs during this method
     * @see DescriptorParser
     */
    void addResourceRef(ResourceRef resourceRef) throws Exception;

}
