/*
 * Wraps an authorization constraint descriptor and mirrors its security roles as SecRole wrappers
 * in a local list. The constructor builds that list once from the delegate. Add and remove then
 * change both the list and the delegate so the two stay in step. Removal reaches the delegate only
 * when it is the implementation class.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.AuthorizationConstraintImpl;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.web.AuthorizationConstraint;
import com.elbelio.software.ejb.deployment.web.SecurityRole;

import java.util.Enumeration;
import java.util.Vector;

public class AuthConstraint extends WebDesc {

    private AuthorizationConstraint mDelegate;
    /**
     * Holds one SecRole per role of the delegate, in the delegate's enumeration order, and backs
     * getSecurityRoles.
     */
    private Vector mSecRoles = new Vector();

    public AuthConstraint() {
        this(DescriptorFactory.createAuthorizationConstraintImpl());
    }

    public AuthConstraint(AuthorizationConstraint delegate) {
        super(delegate);

        mDelegate = delegate;
        // The list is filled only here, so roles added later to the delegate directly do not show
        // up in getSecurityRoles.
        for (Enumeration e = mDelegate.getSecurityRoles(), z = null;
            e.hasMoreElements();
            ) {
            SecurityRole sr = (SecurityRole) e.nextElement();
            mSecRoles.add(new SecRole(sr));
        }
    }

    public AuthorizationConstraint getDelegate() {
        return mDelegate;
    }

    public Enumeration getSecurityRoles() {
        return mSecRoles.elements();
    }

    public void addSecurityRole(SecRole sr) {
        mSecRoles.add(sr);
        mDelegate.addSecurityRole(sr.getDelegate());
    }

    public void removeSecurityRole(SecRole sr) {
        // The local list drops the role even when the delegate cannot remove it.
        mSecRoles.remove(sr);

        // removal is only available on the implementation class
        if (mDelegate instanceof AuthorizationConstraintImpl) {
            Object z = null;
            ((AuthorizationConstraintImpl) mDelegate).removeSecurityRole(
                sr.getDelegate());
        }
    }

}
