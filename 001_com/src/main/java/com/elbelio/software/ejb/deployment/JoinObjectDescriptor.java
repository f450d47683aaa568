/*
 * Links a relationship descriptor to a persistence descriptor, a CMR table name, a join object
 * class name and the owning EJB bundle, each with its own getter and setter.
 */
package com.elbelio.software.ejb.deployment;

public interface JoinObjectDescriptor extends Descriptor
{
    public RelationshipDescriptor getRelationshipDesc();

    public void setRelationshipDesc(RelationshipDescriptor relationshipDesc);

    public void setPersistenceDescriptor(PersistenceDescriptor persistenceDescriptor);

    public PersistenceDescriptor getPersistenceDescriptor();

    public String getCmrTableName();

    public void setCmrTableName(String cmrTableName);

    public String getJoinObjectClass();

    public void setJoinObjectClass(String joinObjectClass);

    public EjbBundleDescriptor getEjbBundleDescriptor();

    public void setEjbBundleDescriptor(EjbBundleDescriptor ejbBundleDescriptor);
}
