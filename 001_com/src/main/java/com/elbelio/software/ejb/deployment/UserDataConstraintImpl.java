package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.UserDataConstraint;

/**
 * A user-data-constraint that is also a Descriptor.
 */
public interface UserDataConstraintImpl extends Descriptor, UserDataConstraint {
}
