/*
 * Maps a filter name to one target string, with the target type saying what kind of target it is,
 * plus a list of dispatcher names.
 */
package com.elbelio.software.ejb.deployment.web;

import java.util.Enumeration;

public interface ServletFilterMapping {

    /**
     * The two target-type strings; isURLPatternTarget and isServletNameTarget report the kind of
     * target as booleans rather than as a string compare.
     */
    public static final String TARGET_TYPE_URLPATTERN = "URLPattern";

    public static final String TARGET_TYPE_SERVLET = "Servlet";


    public void setName(String name);

    public String getName();

    public void setTargetType(String targetType);

    public String getTargetType();

    public boolean isURLPatternTarget();

    public boolean isServletNameTarget();

    public void setTarget(String target);

    public String getTarget();

    /**
     * Dispatchers are plain name strings, added and removed by value and read as an Enumeration.
     */
    public Enumeration getDispatchers();

    public void addDispatcher(String name);

    public void removeDispatcher(String name);

}
