/*
 * Extends the entity bean descriptor with container-managed persistence data: the CMP version, the
 * persistence and CMP map descriptors, the primary key field, the abstract schema name and several
 * implementation class names. Properties are get and set pairs, and clearCMPMapDescriptor resets
 * the map without supplying a replacement.
 */
package com.elbelio.software.ejb.deployment;

public interface EjbCMPEntityDescriptor extends com.elbelio.software.ejb.deployment.EjbEntityDescriptor {

    /**
     * Version labels declared for the String taken by setCMPVersion and returned by getCMPVersion.
     */
    String CMP_2_VERSION = "2.x";

    String CMP_1_VERSION = "1.x";

    void setStateImplClassName(String implClassName);

    String getStateImplClassName();

    String getCMPVersion();

    boolean isEJB20();

    boolean isEJB11();

    void setCMPVersion(String cmpVersion);

    void setPersistenceDescriptor(com.elbelio.software.ejb.deployment.PersistenceDescriptor persistenceDesc);

    com.elbelio.software.ejb.deployment.PersistenceDescriptor getPersistenceDescriptor();

    void setPrimaryKeyFieldDesc(com.elbelio.software.ejb.deployment.FieldDescriptor fieldDesc);

    com.elbelio.software.ejb.deployment.FieldDescriptor getPrimaryKeyFieldDesc();

    void setAbstractSchemaName(String absSchNum);

    String getAbstractSchemaName();

    void setEjbImplementationImplClassName(String ejbImplementationImplClassName);

    String getEjbImplementationImplClassName();

    com.elbelio.software.ejb.deployment.CMPMapDescriptor getCMPMapDescriptor();

    void setCMPMapDescriptor(com.elbelio.software.ejb.deployment.CMPMapDescriptor descriptor);

    void clearCMPMapDescriptor();

}
