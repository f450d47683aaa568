package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.CMRFieldInfo;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;

/**
 * One side of a container managed relationship: the bean that owns it, its CMR field (name and
 * type), whether this side is many and whether removing the partner removes this side.
 */
public class RelationRoleDescriptor extends Descriptor implements com.elbelio.software.ejb.deployment.RelationRoleDescriptor {

    private EjbCMPEntityDescriptor owner;
    private PersistenceDescriptor persistenceDescriptor;
    private RelationshipDescriptor relationship;
    private String cmrField;
    private String cmrFieldDescription;
    private String cmrFieldType;
    private boolean isMany;
    private boolean cascadeDelete;
    private CMRFieldInfo cmrFieldInfo;

    public EjbCMPEntityDescriptor getOwner() {
        return owner;
    }

    public void setOwner(EjbCMPEntityDescriptor owner) {
        this.owner = owner;
    }

    /**
     * The persistence descriptor of this side, the owner's when none is set.
     */
    public PersistenceDescriptor getPersistenceDescriptor() {
        if (persistenceDescriptor == null && owner != null) {
            return owner.getPersistenceDescriptor();
        }
        return persistenceDescriptor;
    }

    public void setPersistenceDescriptor(PersistenceDescriptor pd) {
        persistenceDescriptor = pd;
    }

    public com.elbelio.software.ejb.deployment.RelationshipDescriptor getRelationshipDescriptor() {
        return relationship;
    }

    public void setRelationshipDescriptor(RelationshipDescriptor relationship) {
        this.relationship = relationship;
    }

    /**
     * The other side of the relationship, null while this side is in none.
     */
    public com.elbelio.software.ejb.deployment.RelationRoleDescriptor getPartner() {
        if (relationship == null) {
            return null;
        }
        return relationship.getSource() == this ? relationship.getSink() : relationship.getSource();
    }

    public String getCMRField() {
        return cmrField;
    }

    public void setCMRField(String field) {
        cmrField = field;
        cmrFieldInfo = null;
    }

    public String getCMRFieldDescription() {
        return cmrFieldDescription;
    }

    public void setCMRFieldDescription(String description) {
        cmrFieldDescription = description;
    }

    /**
     * The type of a many side's CMR field: java.util.Collection or java.util.Set.
     */
    public String getCMRFieldType() {
        return cmrFieldType;
    }

    public void setCMRFieldType(String type) {
        cmrFieldType = type;
    }

    public CMRFieldInfo getCMRFieldInfo() {
        return cmrFieldInfo;
    }

    void setCMRFieldInfo(CMRFieldInfo info) {
        cmrFieldInfo = info;
    }

    public boolean getIsMany() {
        return isMany;
    }

    public void setIsMany(boolean isMany) {
        this.isMany = isMany;
    }

    public boolean getCascadeDelete() {
        return cascadeDelete;
    }

    public void setCascadeDelete(boolean cascadeDelete) {
        this.cascadeDelete = cascadeDelete;
    }

    public String toString() {
        return "RelationRole " + (owner == null ? "" : owner.getName()) + "." + cmrField + (isMany ? " (many)" : "");
    }
}
