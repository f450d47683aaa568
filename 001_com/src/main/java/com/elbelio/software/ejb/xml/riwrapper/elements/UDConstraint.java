/*
 * Wraps a user data constraint descriptor, forwarding its description and transport guarantee to
 * the delegate. The no-argument constructor gets one from the factory. SecConstraint wraps the
 * user data constraint it finds on its own descriptor in this class.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.web.UserDataConstraint;

public class UDConstraint {

    private UserDataConstraint mDelegate;

    public UDConstraint() {
        this(DescriptorFactory.createUserDataConstraintImpl());
    }
    public UDConstraint(UserDataConstraint delegate) {
        mDelegate = delegate;
    }
    public UserDataConstraint getDelegate() {
        return mDelegate;
    }

    public String getDescription() {
        return mDelegate.getDescription();
    }
    public void setDescription(String des) {
        mDelegate.setDescription(des);
    }
    public String getTransportGuarantee() {
        return mDelegate.getTransportGuarantee();
    }
    public void setTransportGuarantee(String tg) {
        mDelegate.setTransportGuarantee(tg);
    }
}
