/*
 * Web descriptor holding a group of security roles that is read as an Enumeration and grown one
 * SecurityRole at a time.
 */
package com.elbelio.software.ejb.deployment.web;

import java.util.Enumeration;

public interface AuthorizationConstraint extends WebDescriptor{

    /**
     * Authentication-method strings; nothing else in this interface takes or returns them.
     */
    public static final String BASIC_METHOD = "basic";

    public static final String FORM_METHOD = "form";

    public static final String MUTUAL_METHOD = "mutual";


    public Enumeration getSecurityRoles();


    public void addSecurityRole(SecurityRole role);


}
