/*
 * Common view of an enterprise bean descriptor: get and set pairs for the bean type, the four
 * client class names, JNDI name, bean name and id, plus queries for local and remote interface
 * support. DescriptorFactory casts implementations of it to the com.sun.enterprise.deployment type
 * when creating references.
 */
package com.elbelio.software.ejb.deployment;

public interface EjbAbstractDescriptor
        extends com.elbelio.software.ejb.deployment.Descriptor, com.elbelio.software.ejb.deployment.NamedDescriptor {

    String getType();

    void setType(String type);

    String getHomeClassName();

    void setHomeClassName(String name);

    void setRemoteClassName(String name);

    String getRemoteClassName();

    void setLocalHomeClassName(String name);

    String getLocalHomeClassName();

    void setLocalClassName(String name);

    String getLocalClassName();

    String getJndiName();

    void setJndiName(String param);

    String getEjbName();

    void setEjbName(String param);

    String getId();

    void setId(String param);

    boolean isLocalInterfacesSupported();

    boolean isRemoteInterfacesSupported();
}
