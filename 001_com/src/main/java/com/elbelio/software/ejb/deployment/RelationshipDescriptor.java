package com.elbelio.software.ejb.deployment;

/**
 * A container managed relationship between two roles (source and sink).
 */
public interface RelationshipDescriptor extends Descriptor {

    public RelationRoleDescriptor getSource();

    public void setSource(RelationRoleDescriptor source);

    public RelationRoleDescriptor getSink();

    public void setSink(RelationRoleDescriptor sink);

    /**
     * These tests read from source to sink, so one-many and many-one differ only in direction.
     */
    public boolean isOneOne();

    public boolean isOneMany();

    public boolean isManyOne();

    public boolean isManyMany();

    public JoinObjectDescriptor getJoinDescriptor();

    public void setJoinDescriptor(JoinObjectDescriptor joinDescriptor);

    /**
     * True when the bundle holds another relationship between the same fields.
     */
    public boolean hasDuplicate();

    /**
     * The message for a relationship whose role is given twice.
     */
    public String createMessageDuplicateRelationRoles(RelationRoleDescriptor role);
}
