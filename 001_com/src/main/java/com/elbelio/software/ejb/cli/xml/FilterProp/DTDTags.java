package com.elbelio.software.ejb.cli.xml.FilterProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.FilterMapping;
import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.cli.xml.CommonElements.InitParam;
import com.elbelio.software.ejb.cli.xml.FilterProp.elements.HitachiFilterProp;

import java.util.Hashtable;

/**
 * Tag names of the filter property document and the node class created for each.
 */
public class DTDTags {
    /**
     * Constants without a row in tags make get return null.
     */
    public static final String HITACHI_FILTER_PROPERTY = "hitachi-filter-property";
    public static final String DESCRIPTION = "description";
    public static final String DISPLAY_NAME = "display-name";
    public static final String ICON = "icon";
    public static final String SMALL_ICON = "small-icon";
    public static final String LARGE_ICON = "large-icon";
    public static final String FILTER_NAME = "filter-name";
    public static final String FILTER_CLASS = "filter-class";
    public static final String INIT_PARAM = "init-param";
    public static final String PARAM_NAME = "param-name";
    public static final String PARAM_VALUE = "param-value";
    public static final String METHOD_OBSERVATION_TIMEOUT = "method-observation-timeout";
    public static final String FILTER_MAPPING = "filter-mapping";

    /**
     * Filled once by the static block below and read only through get.
     */
    private static Hashtable tagsTable = new Hashtable();

    /**
     * Tags missing here are built as plain nodes by the factory.
     */
    private static Object[][] tags = {
        { HITACHI_FILTER_PROPERTY, HitachiFilterProp.class },
        { INIT_PARAM, InitParam.class },
        { FILTER_MAPPING, FilterMapping.class },
        { ICON, Icon.class }
    };

    static {
        // Static initializers run in textual order, so tags is already set when this loop runs. A
        // tag listed twice keeps the class of its last row.
        for (int i = 0; i < tags.length; i++) {
            tagsTable.put(tags[i][0], tags[i][1]);
        }
    }

    /**
     * The node class of the tag, or null for a tag without one.
     */
    public static Class get(String tagName) {
        // Hashtable takes no null key, so a null tagName throws NullPointerException rather than
        // returning null.
        return (Class) tagsTable.get(tagName);
    }
}
