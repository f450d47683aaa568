/*
 * Ties the web resource collections that a constraint covers to one authorization constraint and
 * one user-data constraint. It also keeps a display name, either as a single string or as a set of
 * LangKeeper entries.
 */
package com.elbelio.software.ejb.deployment.web;

import com.elbelio.software.ejb.deployment.LangKeeper;

import java.util.Enumeration;
import java.util.Set;

public interface SecurityConstraint {

    /**
     * Resource collections can only be added through this interface, not removed, and are read
     * back as an Enumeration.
     */
    public Enumeration getWebResourceCollections();

    public void addWebResourceCollection(WebResourceCollection webResourceCollection);

    public AuthorizationConstraint getAuthorizationConstraint();

    public void setAuthorizationConstraint(AuthorizationConstraint authorizationConstraint);

    public UserDataConstraint getUserDataConstraint();

    public void setUserDataConstraint(UserDataConstraint userDataConstraint);


    public String getDisplayName();

    public void setDisplayName(String displayName);

    /**
     * The raw Set of LangKeeper display names is changed by addDisplayName and removeDisplayName,
     * separately from the single-string setter.
     */
    public Set getDisplayNameSet();

    public void addDisplayName(LangKeeper langKeeper);

    public void removeDisplayName(LangKeeper langKeeper);

}
