package com.elbelio.software.ejb.deployment;

import java.util.Set;

/**
 * Base for all descriptors; names, descriptions and icons are kept per language through LangKeeper
 * sets.
 */
public interface Descriptor {
    
    /**
     * Get the icon path aggregated into this descriptor.
     * 
     * @return  The icon path aggregated into this descriptor.
     */
    public String getLargeIconUri();

    /**
     * Set the large icon path.
     * 
     * @param  The icon path.
     */
    public void setLargeIconUri(String newLargeIconUri);

    /**
     * Return the set of icon paths.
     *
     * @return  The set of icon paths.
     */
    public Set getLargeIconUriSet();

    /**
     * Add another icon path.
     *
     * @param  The icon path.
     */
    public void addLargeIconUri(LangKeeper newIc);

    /**
     * Remove a icon path.
     *
     * @param  The icon path.
     */
    public void removeLargeIconUri(LangKeeper rmIc);

    /**
     * Get the small icon path.
     *
     * @return  The icon path.
     */
    public String getSmallIconUri();

    /**
     * Set the small icon path.
     *
     * @param  The icon path.
     */
    public void setSmallIconUri(String newSmallIc);

    /**
     * Return the set of icon paths.
     *
     * @return  The set of icon paths.
     */
    public Set getSmallIconUriSet();

    /**
     * Add another icon path.
     *
     * @param  The icon path.
     */
    public void addSmallIconUri(LangKeeper newIc);

    /**
     * Remove a icon path.
     *
     * @param  The icon path.
     */
    public void removeSmallIconUri(LangKeeper rmIc);

    /**
     * The single name value; getNameSet holds the per-language entries.
     */
    public String getName();

    /**
     * Set the global name.
     *
     * @param  The string.
     */
    public void setName(String name);

    /**
     * Return the set of global names.
     *
     * @return  The set of global names.
     */
    public Set getNameSet();

    /**
     * Add another global name.
     *
     * @param  new string.
     */
    public void addName(LangKeeper rs);

    /**
     * Remove a global name.
     *
     * @param  The string.
     */
    public void removeName(LangKeeper rs);

    /**
     * The single description value; getDescriptionSet holds the per-language entries.
     */
    public String getDescription();

    /**
     * Set the description.
     *
     * @param  description.
     */
    public void setDescription(String newDescription);

    /**
     * Return the set of descriptions.
     *
     * @return  The set of descriptions.
     */
    public Set getDescriptionSet();

    /**
     * Add a new description.
     *
     * @param  new description.
     */
    public void addDescription(LangKeeper rs);

    /**
     * Remove a description.
     *
     * @param  The description.
     */
    public void removeDescription(LangKeeper rs);
}
