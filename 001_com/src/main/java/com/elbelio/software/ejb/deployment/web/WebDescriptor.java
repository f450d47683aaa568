/*
 * Base of several descriptors in this package. Each of four text properties (large icon URI, small
 * icon URI, name and description) has a single-string getter and setter. Each also has a raw Set
 * of LangKeeper entries with add and remove.
 */
package com.elbelio.software.ejb.deployment.web;

import com.elbelio.software.ejb.deployment.LangKeeper;

import java.util.Set;

public interface WebDescriptor {


    public String getLargeIconUri();

    public void setLargeIconUri(String largeIconUri);

    /**
     * The Set getters are raw, so element types are not checked by the compiler, though the add
     * and remove methods take only LangKeeper.
     */
    public Set getLargeIconUriSet();

    public void addLargeIconUri(LangKeeper langKeeper);

    public void removeLargeIconUri(LangKeeper langKeeper);

    public String getSmallIconUri();

    public void setSmallIconUri(String smallIconUri);

    public Set getSmallIconUriSet();

    public void addSmallIconUri(LangKeeper langKeeper);

    public void removeSmallIconUri(LangKeeper langKeeper);


    public String getName();

    public void setName(String name);

    public Set getNameSet();

    public void addName(LangKeeper langKeeper);

    public void removeName(LangKeeper langKeeper);


    public String getDescription();

    public void setDescription(String description);

    public Set getDescriptionSet();

    public void addDescription(LangKeeper langKeeper);

    public void removeDescription(LangKeeper langKeeper);


}
