package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.web.AuthorizationConstraint;
import com.elbelio.software.ejb.deployment.web.UserDataConstraint;
import com.elbelio.software.ejb.deployment.web.WebResourceCollection;
import com.sun.enterprise.deployment.web.SecurityConstraint;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * A security-constraint of a web application: the web resource collections it protects, the
 * roles allowed and the transport guarantee.
 */
public class SecurityConstraintImpl extends Descriptor
        implements SecurityConstraint, com.elbelio.software.ejb.deployment.SecurityConstraintImpl {

    private static final String XML_LANG = "en";

    private final Vector webResourceCollections = new OrderedSet();
    private AuthorizationConstraint authorizationConstraint;
    private UserDataConstraint userDataConstraint;
    private String displayName;
    private final Set displayNames = new OrderedSet();

    public Enumeration getWebResourceCollections() {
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
        return displayName == null ? "" : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        for (Iterator i = displayNames.iterator(); i.hasNext();) {
            LangKeeper lk = (LangKeeper) i.next();
            if (XML_LANG.equalsIgnoreCase(lk.getXmlLang())) {
                ((com.sun.enterprise.deployment.LangKeeper) lk).setTagText(displayName);
                return;
            }
        }
        displayNames.add(new com.sun.enterprise.deployment.LangKeeper(null, displayName));
    }

    public Set getDisplayNameSet() {
        return displayNames;
    }

    public void addDisplayName(LangKeeper langKeeper) {
        if (langKeeper != null && displayNames.add(langKeeper) && XML_LANG.equalsIgnoreCase(langKeeper.getXmlLang())) {
            displayName = langKeeper.getTagText();
        }
    }

    public void removeDisplayName(LangKeeper langKeeper) {
        if (displayNames.remove(langKeeper) && XML_LANG.equalsIgnoreCase(langKeeper.getXmlLang())) {
            displayName = null;
        }
    }
}
