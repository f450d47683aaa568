/*
 * Maps a tag name to the element class that is created for that tag. The table is filled once,
 * when the class loads, from the name and class pairs in tags. EJBElementFactory looks up each
 * parsed tag here and instantiates the class it gets back. A name with no class gets an
 * ElementNode instead.
 */
package com.elbelio.software.ejb.cli.xml.ServletProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.cli.xml.CommonElements.InitParam;
import com.elbelio.software.ejb.cli.xml.CommonElements.RunAs;
import com.elbelio.software.ejb.cli.xml.CommonElements.SecurityRoleRef;
import com.elbelio.software.ejb.cli.xml.ServletProp.elements.HitachiServletProp;

import java.util.Hashtable;

/**
 * DTD Tags Class.
 */
public class DTDTags {

    /**
     * First Tag of DTD/XML.
     */
    public static final String HITACHI_SERVLET_PROPERTY = "hitachi-servlet-property";

    /**
     * 2nd Tag List of DTD/XML.
     */
    public static final String DESCRIPTION = "description";
    /**
     * Along with DESCRIPTION above, the names from here on have no row in tags, except INIT_PARAM,
     * RUN_AS, SECURITY_ROLE_REF and ICON, so get returns null for the rest.
     */
    public static final String DISPLAY_NAME = "display-name";
    public static final String ICON = "icon";
    public static final String INIT_PARAM = "init-param";
    public static final String LARGE_ICON = "large-icon";
    public static final String LOAD_ON_STARTUP = "load-on-startup";
    public static final String RUN_AS = "run-as";
    public static final String PARAM_NAME = "param-name";
    public static final String ROLE_LINK = "role-link";
    public static final String ROLE_NAME = "role-name";
    public static final String SECURITY_ROLE_REF = "security-role-ref";
    public static final String SMALL_ICON = "small-icon";
    public static final String URL_PATTERN = "url-pattern";
    public static final String METHOD_OBSERVATION_TIMEOUT = "method-observation-timeout";

    /**
     * Tag Lists.
     */
    private static Hashtable tagsTable = new Hashtable();

    /**
     * tags object array.
     */
    private static Object[][] tags = { 

        { HITACHI_SERVLET_PROPERTY, HitachiServletProp.class },  // 1st Tag
        { INIT_PARAM, InitParam.class },                         //  2nd Tag
        { SECURITY_ROLE_REF, SecurityRoleRef.class },
        { RUN_AS, RunAs.class },
        { ICON, Icon.class } 
    };


    /**
     * Static initialization block.
     */
    static {
        // Column 0 is the key and column 1 the value; a repeated name would replace the earlier
        // class.
        for (int i=0; i<tags.length; i++) {
            tagsTable.put(tags[i][0], tags[i][1]);
        }
    }


    /**
     * get Class for each Tag from Tag List(Hashtable).
     * @param   tagName     Name of Tag
     * @return  class       Class for each Tag
     */
    public static Class get(String tagName) {
        // Unknown names yield null; a null tagName makes Hashtable throw NullPointerException.
        return (Class)tagsTable.get(tagName);
    }


}
