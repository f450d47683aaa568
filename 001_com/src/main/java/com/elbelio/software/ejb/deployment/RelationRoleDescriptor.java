/*
 * Declares one end of a container managed relationship: the owning CMP entity bean and its
 * persistence, the enclosing relationship and its partner role, the CMR field with its description
 * and type, and the many and cascade-delete flags.
 */
package com.elbelio.software.ejb.deployment;

/**
 * One side of a container managed relationship.
 */
public interface RelationRoleDescriptor extends Descriptor {

    public EjbCMPEntityDescriptor getOwner();

    public void setOwner(EjbCMPEntityDescriptor owner);

    public PersistenceDescriptor getPersistenceDescriptor();

    public void setPersistenceDescriptor(PersistenceDescriptor pd);

    public RelationshipDescriptor getRelationshipDescriptor();

    public RelationRoleDescriptor getPartner();

    public String getCMRField();

    public void setCMRField(String field);

    public String getCMRFieldDescription();

    public void setCMRFieldDescription(String description);

    public String getCMRFieldType();

    public void setCMRFieldType(String type);

    /**
     * Returns the same CMRFieldInfo type that PersistenceDescriptor.getCMRFieldInfo returns as an
     * array.
     */
    public CMRFieldInfo getCMRFieldInfo();

    public boolean getIsMany();

    public void setIsMany(boolean isMany);

    public boolean getCascadeDelete();

    public void setCascadeDelete(boolean cascadeDelete);
}
