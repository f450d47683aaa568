/*
 * Wraps a security role descriptor. The descriptor is handed to WebDesc for its shared accessors
 * and kept here typed, so getDelegate returns SecurityRole.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.web.SecurityRole;

public class SecRole extends WebDesc {

    private SecurityRole mDelegate;

    public SecRole() {
        this(DescriptorFactory.createSecurityRoleDescriptor());
    }

    public SecRole(SecurityRole delegate) {
        super(delegate);

        mDelegate = delegate;
    }

    public SecurityRole getDelegate() {
        return mDelegate;
    }

}
