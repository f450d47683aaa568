/*
 * Holds a role name string together with a linked SecurityRole object, plus a description kept as
 * one string or a set of LangKeeper entries.
 */
package com.elbelio.software.ejb.deployment.web;

import com.elbelio.software.ejb.deployment.LangKeeper;

import java.util.Set;

public interface SecurityRoleReference{

    /**
     * The link is an object reference held apart from the role name string, and nothing in this
     * interface keeps the two in step.
     */
    public SecurityRole getSecurityRoleLink();

    public void setSecurityRoleLink(SecurityRole securityRoleLink);

    public String getDescription();

    public void setDescription(String description);

    public Set getDescriptionSet();

    public void addDescription(LangKeeper langKeeper);

    public void removeDescription(LangKeeper langKeeper);

    public String getRolename();

    public void setRolename(String rolename);

}
