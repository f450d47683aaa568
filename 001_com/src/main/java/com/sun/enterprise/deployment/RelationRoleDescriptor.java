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
    /**
     * Kept only for its description set, so the CMR field's descriptions stay apart from this
     * role's own.
     */
    private final Descriptor cmrFieldDescription = new Descriptor();
    /**
     * Same for the relationship-role-source, whose descriptions are kept apart from the role's and
     * the field's.
     */
    private final Descriptor roleSource = new Descriptor();
    private RelationRoleDescriptor partner;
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
        // A descriptor set on this side always wins. The result is null when neither this side nor
        // an owner has one.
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
        // A partner set directly wins over the relationship's other side.
        if (partner != null) {
            return partner;
        }
        if (relationship == null) {
            return null;
        }
        // Compared by identity: a role that is not its relationship's source gets the source back,
        // even if it is not the sink either.
        return relationship.getSource() == this ? relationship.getSink() : relationship.getSource();
    }

    /**
     * Sets the other side of the relationship, as the reader does before the relationship
     * holds both sides.
     */
    public void setPartner(RelationRoleDescriptor partner) {
        this.partner = partner;
    }

    /**
     * The description of the relationship-role-source (the bean this side is).
     */
    public String getRoleSourceDescription() {
        return roleSource.getDescription();
    }

    public void setRoleSourceDescription(String description) {
        roleSource.setDescription(description);
    }

    public java.util.Set getRoleSourceDescriptionSet() {
        return roleSource.getDescriptionSet();
    }

    public String getCMRField() {
        return cmrField;
    }

    public void setCMRField(String field) {
        cmrField = field;
        // The cached field info describes the old field, so it is dropped. It stays null until
        // this package sets it again.
        cmrFieldInfo = null;
    }

    public String getCMRFieldDescription() {
        return cmrFieldDescription.getDescription();
    }

    public void setCMRFieldDescription(String description) {
        cmrFieldDescription.setDescription(description);
    }

    public java.util.Set getCMRFieldDescriptionSet() {
        return cmrFieldDescription.getDescriptionSet();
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

    /**
     * Package-private, so only this package fills the info.
     */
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
        // A role without an owner prints as ".field", and one with no CMR field as "Owner.null".
        return "RelationRole " + (owner == null ? "" : owner.getName()) + "." + cmrField + (isMany ? " (many)" : "");
    }
}
