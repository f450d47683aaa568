/*
 * Holds the parts of a web security constraint in memory: a list of web resource collections, one
 * authorization constraint and one user-data constraint, with display names kept per language by a
 * DisplayNames helper. Collections are added and removed one at a time and read back through an
 * enumeration over a copy, so the stored list is never handed out.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.web.AuthorizationConstraint;
import com.elbelio.software.ejb.deployment.web.UserDataConstraint;
import com.elbelio.software.ejb.deployment.web.WebResourceCollection;
import com.sun.enterprise.deployment.web.SecurityConstraint;

import java.util.Enumeration;
import java.util.Set;
import java.util.Vector;

/**
 * A security-constraint of a web application: the web resource collections it protects, the
 * roles allowed and the transport guarantee.
 */
public class SecurityConstraintImpl extends Descriptor
        implements SecurityConstraint, com.elbelio.software.ejb.deployment.SecurityConstraintImpl {

    /**
     * Only the add and remove methods below change this list; readers get a copy.
     */
    private final Vector webResourceCollections = new OrderedSet();
    /**
     * Null until set; the getter returns it as is, with no default.
     */
    private AuthorizationConstraint authorizationConstraint;
    private UserDataConstraint userDataConstraint;
    private final DisplayNames displayNames = new DisplayNames();

    public Enumeration getWebResourceCollections() {
        // Copies the list before enumerating, so a caller walking the result cannot change the
        // stored list and does not see later adds or removes.
        return new Vector(webResourceCollections).elements();
    }

    public void addWebResourceCollection(WebResourceCollection webResourceCollection) {
        webResourceCollections.add(webResourceCollection);
    }

    public void removeWebResourceCollection(WebResourceCollection webResourceCollection) {
        webResourceCollections.remove(webResourceCollection);
    }

    public AuthorizationConstraint getAuthorizationConstraint() {
        return authorizationConstraint;
    }

    public void setAuthorizationConstraint(AuthorizationConstraint authorizationConstraint) {
        this.authorizationConstraint = authorizationConstraint;
    }

    public UserDataConstraint getUserDataConstraint() {
        return userDataConstraint;
    }

    public void setUserDataConstraint(UserDataConstraint userDataConstraint) {
        this.userDataConstraint = userDataConstraint;
    }

    /**
     * The English display name, "" when there is none.
     */
    public String getDisplayName() {
        // All the display-name methods delegate to the one DisplayNames holder, so set, add and
        // remove act on the same per-language entries that getDisplayNameSet reads.
        return displayNames.get();
    }

    public void setDisplayName(String displayName) {
        displayNames.set(displayName);
    }

    public Set getDisplayNameSet() {
        return displayNames.getSet();
    }

    public void addDisplayName(LangKeeper langKeeper) {
        displayNames.add(langKeeper);
    }

    public void removeDisplayName(LangKeeper langKeeper) {
        displayNames.remove(langKeeper);
    }
}
