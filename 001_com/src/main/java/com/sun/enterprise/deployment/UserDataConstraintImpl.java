package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.UserDataConstraint;

/**
 * The user-data-constraint of a security constraint: the transport guarantee.
 */
public class UserDataConstraintImpl extends Descriptor
        implements UserDataConstraint, com.elbelio.software.ejb.deployment.UserDataConstraintImpl {

    private String transportGuarantee;

    /**
     * The transport guarantee, NONE when none is set.
     */
    public String getTransportGuarantee() {
        return transportGuarantee == null ? NONE_TRANSPORT : transportGuarantee;
    }

    public void setTransportGuarantee(String guarantee) {
        // Null is accepted and makes the getter report NONE_TRANSPORT again.
        this.transportGuarantee = guarantee;
    }
}
