/*
 * Wraps a security role reference, forwarding its description and role name to the delegate. It
 * also keeps a SecRole wrapper for the role the reference links to. That wrapper is built once in
 * the constructor. setSecurityRoleLink replaces it and updates the delegate's link in one step.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.web.SecurityRole;
import com.elbelio.software.ejb.deployment.web.SecurityRoleReference;

/**
 * Wrapper for SecurityRoleReference
 */
public class SecRoleRef {

    private SecurityRoleReference mDelegate;
    /**
     * Null when the delegate had no linked role at construction, or after a null is set.
     */
    private SecRole mSecRole;

    public SecRoleRef() {
        this(DescriptorFactory.createRoleReference());
    }

    public SecRoleRef(SecurityRoleReference delegate) {
        mDelegate = delegate;

        SecurityRole sr = mDelegate.getSecurityRoleLink();

        if (sr != null) {
            mSecRole = new SecRole(sr);
        }
    }

    public SecurityRoleReference getDelegate() {
        return mDelegate;
    }

    public SecRole getSecurityRoleLink() {
        return mSecRole;
    }

    public void setSecurityRoleLink(SecRole sr) {
        mSecRole = sr;
        // Null unlinks the delegate as well.
        mDelegate.setSecurityRoleLink((mSecRole != null)
            ? mSecRole.getDelegate()
            : null);
    }

    public String getDescription() {
        return mDelegate.getDescription();
    }

    public void setDescription(String description) {
        mDelegate.setDescription(description);
    }

    public String getRolename() {
        return mDelegate.getRolename();
    }

    public void setRolename(String rolename) {
        mDelegate.setRolename(rolename);
    }

}
