/*
 * Joins Descriptor with the web AuthorizationConstraint, adding security role removal, a Vector of
 * duplicate roles and a message text built for one duplicate role.
 */
package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.AuthorizationConstraint;
import com.elbelio.software.ejb.deployment.web.SecurityRole;

import java.util.Vector;

public interface AuthorizationConstraintImpl extends Descriptor, AuthorizationConstraint {

    public Vector getDuplicateSecurityRoleSet();

    public void removeSecurityRole(SecurityRole securityRole);

    public String createMessageDuplicateSecurityRoleReference(SecurityRole securityRole);
}
