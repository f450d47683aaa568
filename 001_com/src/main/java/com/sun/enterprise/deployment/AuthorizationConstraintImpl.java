/*
 * Keeps the roles of one auth-constraint in an OrderedEntries, whose duplicates vector holds any
 * role added a second time. It also builds the text that reports such a duplicate role-name. That
 * text names the archive URI of the owning web bundle, so setOwnerDescriptor must be called before
 * createMessageDuplicateSecurityRoleReference.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.web.SecurityRole;
import com.sun.enterprise.deployment.web.AuthorizationConstraint;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The auth-constraint of a security constraint: the roles allowed. A role given twice is kept
 * aside as a duplicate.
 */
public class AuthorizationConstraintImpl extends Descriptor
        implements AuthorizationConstraint, com.elbelio.software.ejb.deployment.AuthorizationConstraintImpl {

    private static final String DUPLICATE_MESSAGE_KEY = "duplicate-message";
    private static final String ILLEGAL_ARGUMENT_MESSAGE_KEY = "createMessage.arg";

    /**
     * Roles are kept in the order they were added; getSecurityRoles enumerates them and
     * getDuplicateSecurityRoleSet hands out the duplicates vector itself rather than a copy.
     */
    private final OrderedEntries securityRoles = new OrderedEntries();
    /**
     * Stays null until setOwnerDescriptor runs, and the duplicate message cannot be built while it
     * is null.
     */
    private WebBundleDescriptor owner;

    public Enumeration getSecurityRoles() {
        return securityRoles.elements();
    }

    public void addSecurityRole(SecurityRole role) {
        securityRoles.add(role);
    }

    public void removeSecurityRole(SecurityRole role) {
        securityRoles.remove(role);
    }

    public Vector getDuplicateSecurityRoleSet() {
        return securityRoles.duplicates;
    }

    /**
     * Package-private, so only code in this package can attach the owning web bundle.
     */
    void setOwnerDescriptor(WebBundleDescriptor owner) {
        this.owner = owner;
    }

    /**
     * Throws IllegalArgumentException on a null role or an unset owner. Otherwise the message
     * takes four arguments: the archive URI, the element name "role-name", the role's name and the
     * enclosing element "auth-constraint".
     */
    public String createMessageDuplicateSecurityRoleReference(SecurityRole securityRole) {
        if (securityRole == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage(ILLEGAL_ARGUMENT_MESSAGE_KEY));
        }
        if (owner == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("createMessage.bundle"));
        }
        return MessageCreator.getMessage(DUPLICATE_MESSAGE_KEY, new String[] {
            owner.getArchivist().getArchiveUri(), "role-name", securityRole.getName(), "auth-constraint" });
    }
}
