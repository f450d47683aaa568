/*
 * Name and value strings plus a description that can be set as one string or kept as a set of
 * LangKeeper entries.
 */
package com.elbelio.software.ejb.deployment.web;

import com.elbelio.software.ejb.deployment.LangKeeper;

import java.util.Set;

public interface NameValuePair {

    public String getName();

    public void setName(String name);

    public String getValue();

    public void setValue(String value);

    public String getDescription();

    public void setDescription(String description);

    /**
     * getDescriptionSet returns a raw Set; addDescription and removeDescription change it one
     * LangKeeper at a time, alongside the single-string description.
     */
    public Set getDescriptionSet();

    public void addDescription(LangKeeper langKeeper);

    public void removeDescription(LangKeeper langKeeper);

}
