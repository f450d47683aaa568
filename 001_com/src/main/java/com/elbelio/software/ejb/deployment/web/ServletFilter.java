/*
 * Declares a web application's filter: name, display name, description, class name, two icon URIs
 * and a Vector of initialization parameters added one at a time.
 */
package com.elbelio.software.ejb.deployment.web;

import com.elbelio.software.ejb.deployment.LangKeeper;

import java.util.Vector;

/**
 * A filter of a web application: name, class, icons and initialization parameters.
 */
public interface ServletFilter {

    public String getName();

    public void setName(String name);

    public String getDisplayName();

    public void setDisplayName(String displayName);

    /**
     * Takes a LangKeeper, while setDisplayName and getDisplayName use plain strings.
     */
    public void addDisplayName(LangKeeper displayName);

    public String getDescription();

    public void setDescription(String description);

    public String getClassName();

    public void setClassName(String className);

    public String getLargeIconUri();

    public void setLargeIconUri(String largeIconUri);

    public String getSmallIconUri();

    public void setSmallIconUri(String smallIconUri);

    public Vector getInitializationParameters();

    public void addInitializationParameter(InitializationParameter initParam);
}
