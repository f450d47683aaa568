/*
 * Maps the three element tags that need their own node classes to those classes, so the element
 * factory can create them by tag name. The remaining constants only name tags.
 */
package com.elbelio.software.ejb.cli.xml.MailProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceExternalProp;
import com.elbelio.software.ejb.cli.xml.MailProp.elements.HitachiMailProp;
import com.elbelio.software.ejb.cli.xml.MailProp.elements.MailRunTime;

import java.util.Hashtable;

public class DTDTags {
    public static final String DESCRIPTION
	= "description";
    public static final String DISPLAY_NAME
	= "display-name";
    public static final String FROM
        = "from";
    public static final String SERVER
        = "server";
    public static final String HITACHI_MAIL_PROPERTY
	= "hitachi-mail-property";
    public static final String RUNTIME
        = "runtime";
    public static final String RESOURCE_EXTERNAL_PROPERTY
	= "resource-external-property";

    private static Hashtable tagsTable = new Hashtable();
    private static Object[][] tags = {
        { HITACHI_MAIL_PROPERTY, HitachiMailProp.class },
        { RUNTIME, MailRunTime.class },
        { RESOURCE_EXTERNAL_PROPERTY, ResourceExternalProp.class } };

    static {
        // Filled once, when the class loads.
        for (int i = 0; i < tags.length; i++) {
            tagsTable.put(tags[i][0], tags[i][1]);
        }
    }

    /**
     * Returns null for any unregistered tag, which the factory turns into a plain ElementNode.
     */
    static Class get(String tag) {
        return (Class) tagsTable.get(tag);
    }
}
