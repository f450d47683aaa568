/*
 * Web descriptor for a JSP property group: a list of URL patterns, three Boolean flags, a page
 * encoding string, and lists of prelude and coda includes.
 */
package com.elbelio.software.ejb.deployment.web;

import java.util.Enumeration;

public interface JSPPropertyGroupDescriptor extends WebDescriptor{

    public Enumeration getURLPatterns();
    public void addURLPattern(String urlPattern);
    public void removeURLPattern(String urlPattern);

    /**
     * The flags use Boolean rather than boolean, so each can also be null, a third state that a
     * primitive could not hold.
     */
    public Boolean getELIgnored();
    public void setELIgnored(Boolean elIgnored);

    public String getPageEncoding();
    public void setPageEncoding(String pageEncoding);

    public Boolean getScriptingInvalid();
    public void setScriptingInvalid(Boolean scriptingInvalid);

    public Boolean getIsXML();
    public void setIsXML(Boolean isXML);

    /**
     * Preludes and codas are plain String lists with add and remove by value, read back as
     * Enumerations in the same way as the URL patterns.
     */
    public Enumeration getIncludePreludes();
    public void addIncludePrelude(String includePrelude);
    public void removeIncludePrelude(String includePrelude);

    public Enumeration getIncludeCodas();
    public void addIncludeCoda(String includeCoda);
    public void removeIncludeCoda(String includeCoda);

}
