/*
 * Holds tag-library configs and JSP property groups, each added and removed singly and read back
 * as Enumerations.
 */
package com.elbelio.software.ejb.deployment.web;

import java.util.Enumeration;

public interface JSPConfigDescriptor {

    public Enumeration getTagLibs();

    public void addTagLib(TagLibConfig tagLibConfig);
    public void removeTagLib(TagLibConfig tagLib);

    /**
     * The duplicate queries take no argument, so they inspect the held tag libs; property groups
     * have no duplicate check here, and createMessageDuplicateTagLib builds a String for one given
     * tag lib.
     */
    public boolean hasDuplicate();

    public Enumeration getDuplicateTagLibs();

    public String createMessageDuplicateTagLib(TagLibConfig tagLibConfig);

    public Enumeration getJSPPropertyGroups();

    public void addJSPPropertyGroup(JSPPropertyGroupDescriptor jspPropertyGroup);
    public void removeJSPPropertyGroup(JSPPropertyGroupDescriptor jspPropertyGroup);
}
