package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.SecurityRole;

/**
 * A security-role that is also a Descriptor.
 */
public interface SecurityRoleDescriptor extends Descriptor, SecurityRole {
}
