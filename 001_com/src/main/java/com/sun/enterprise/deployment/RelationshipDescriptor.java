package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.JoinObjectDescriptor;

/**
 * A container managed relationship between two roles, the source and the sink, and the join
 * object that holds it in the database. Two relationships are the same when both of their sides
 * name the same beans and CMR fields.
 */
public class RelationshipDescriptor extends Descriptor implements com.elbelio.software.ejb.deployment.RelationshipDescriptor {

    private RelationRoleDescriptor source;
    private RelationRoleDescriptor sink;
    private JoinObjectDescriptor joinDescriptor;
    private boolean duplicate;
    private boolean bidirectional;

    public com.elbelio.software.ejb.deployment.RelationRoleDescriptor getSource() {
        return source;
    }

    public void setSource(com.elbelio.software.ejb.deployment.RelationRoleDescriptor source) {
        // The cast admits only this package's RelationRoleDescriptor; any other implementation
        // throws ClassCastException, and null throws NullPointerException. The back link lets the
        // role's getPartner find the other side.
        this.source = (RelationRoleDescriptor) source;
        this.source.setRelationshipDescriptor(this);
    }

    public com.elbelio.software.ejb.deployment.RelationRoleDescriptor getSink() {
        return sink;
    }

    public void setSink(com.elbelio.software.ejb.deployment.RelationRoleDescriptor sink) {
        this.sink = (RelationRoleDescriptor) sink;
        this.sink.setRelationshipDescriptor(this);
    }

    public boolean isOneOne() {
        // These four tests need both source and sink set. Exactly one of them is true.
        return !source.getIsMany() && !sink.getIsMany();
    }

    public boolean isOneMany() {
        return !source.getIsMany() && sink.getIsMany();
    }

    public boolean isManyOne() {
        return source.getIsMany() && !sink.getIsMany();
    }

    public boolean isManyMany() {
        return source.getIsMany() && sink.getIsMany();
    }

    /**
     * Whether both sides name a CMR field, so that each bean reaches the other.
     */
    public boolean isBidirectional() {
        return bidirectional;
    }

    public void setIsBidirectional(boolean bidirectional) {
        this.bidirectional = bidirectional;
    }

    public JoinObjectDescriptor getJoinDescriptor() {
        return joinDescriptor;
    }

    public void setJoinDescriptor(JoinObjectDescriptor joinDescriptor) {
        this.joinDescriptor = joinDescriptor;
    }

    /**
     * True when the bundle was given this relationship more than once.
     */
    public boolean hasDuplicate() {
        return duplicate;
    }

    /**
     * Package-private, so only this package marks a duplicate.
     */
    void setHasDuplicate(boolean duplicate) {
        this.duplicate = duplicate;
    }

    /**
     * The message for a relationship whose role is given twice: the archive, the role (its bean
     * and CMR field) and the relationship.
     */
    public String createMessageDuplicateRelationRoles(com.elbelio.software.ejb.deployment.RelationRoleDescriptor role) {
        if (role == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("createMessage.arg"));
        }
        com.elbelio.software.ejb.deployment.EjbBundleDescriptor bundle =
                role.getOwner() == null ? null : role.getOwner().getEjbBundleDescriptor();
        com.elbelio.software.ejb.deployment.Archivist archivist = bundle == null ? null : bundle.getArchivist();
        return MessageCreator.getMessage("duplicate-message", new String[] {
            archivist == null ? null : archivist.getArchiveUri(), "ejb-relationship-role",
            key((RelationRoleDescriptor) role), "ejb-relation" });
    }

    private static String key(RelationRoleDescriptor role) {
        // The key is bean name, dot, CMR field. For example, owner "Order" with field "lineItems"
        // gives "Order.lineItems". No owner gives ".lineItems", and a null role gives "".
        return role == null ? "" : (role.getOwner() == null ? "" : role.getOwner().getName()) + "." + role.getCMRField();
    }

    public boolean equals(Object other) {
        if (!(other instanceof RelationshipDescriptor)) {
            return false;
        }
        RelationshipDescriptor r = (RelationshipDescriptor) other;
        String a1 = key(source), a2 = key(sink), b1 = key(r.source), b2 = key(r.sink);
        // The order of the sides does not matter, so Order-Item equals Item-Order. The join
        // descriptor and flags take no part.
        return a1.equals(b1) && a2.equals(b2) || a1.equals(b2) && a2.equals(b1);
    }

    public int hashCode() {
        // XOR is symmetric, so swapped sides hash alike, as equals requires. Two sides with the
        // same key hash to 0.
        return key(source).hashCode() ^ key(sink).hashCode();
    }

    public String toString() {
        return "Relationship " + key(source) + " <-> " + key(sink);
    }
}
