package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.SecurityRoleReference;

/**
 * A security-role-ref: the role name used in the code and the security role it links to.
 */
public interface RoleReference extends EnvironmentProperty, SecurityRoleReference {
}
