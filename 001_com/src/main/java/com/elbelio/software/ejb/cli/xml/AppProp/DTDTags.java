/*
 * Maps element tag names to the node classes the element factory instantiates. Only five tags have
 * a class here: the root, security-prop, scheduling, ref-libraries and icon. Every other tag name
 * is just a constant that element classes use for lookups, and the factory builds plain nodes for
 * those tags.
 */
package com.elbelio.software.ejb.cli.xml.AppProp;

import com.elbelio.software.ejb.cli.xml.AppProp.elements.HitachiAppProp;
import com.elbelio.software.ejb.cli.xml.AppProp.elements.RefLibraries;
import com.elbelio.software.ejb.cli.xml.AppProp.elements.SecurityProp;
import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.cli.xml.CommonElements.SchedulerProp;

import java.util.Hashtable;

/**
 * Element name definition class.
 * @see com.elbelio.software.ejb.cli.xml.AppProp.EJBElementFactory
 */
public class DTDTags {

	/** root element name*/
    public static final String HITACHI_APPLICATION_PROPERTY = "hitachi-application-property";
	/** child element names*/
    public static final String DEFAULT_SECURITY_ROLE = "default-security-role";
    public static final String DESCRIPTION = "description";
    public static final String ICON = "icon";
    public static final String LARGE_ICON = "large-icon";
    public static final String LOOKUP_NAME = "lookup-name";
    public static final String SECURITY_METHOD = "security-method";
    public static final String SECURITY_PROP = "security-prop";
    public static final String SMALL_ICON = "small-icon";
    public static final String START_ORDER = "start-order";
    public static final String SCHEDULING_UNIT = "scheduling-unit";
	
    public static final String  SCHEDULER = "scheduling";	
    public static final String  SCHEDULER_QUEUE_NAME = "queue-name";
    public static final String  SCHEDULER_THREAD_SIZE = "parallel-count";
    public static final String  SCHEDULER_QUEUE_LENGTH = "queue-length";	
    public static final String  SCHEDULER_REQUIRED = "managed-by-ctm";
    public static final String LIBRARIES = "ref-libraries";

    public static final String  LIBRARIES_CLASSPATH = "classpath";
 	public static final String METHOD_RECOVERY_MODE = "method-observation-recovery-mode"; 
    /**
     * tag name to element class
     */
    private static Hashtable tagsTable = new Hashtable();

    /**
     * Each row pairs a tag name with its node class; every class must have a public no-argument
     * constructor and be an EJBElementNode, because the factory calls newInstance on it and casts
     * the result.
     */
    private static Object[][] tags = new Object[][] {
        {HITACHI_APPLICATION_PROPERTY, HitachiAppProp.class},

        {SECURITY_PROP, SecurityProp.class},

        {SCHEDULER, SchedulerProp.class},

        {LIBRARIES, RefLibraries.class},

        {ICON, Icon.class},
    };

    static {
        // The table is filled once, when the class loads; if a tag appeared twice, the later row
        // would win.
        for (int i = 0; i < tags.length; i++) {
            tagsTable.put(tags[i][0], tags[i][1]);
        }
    }

    /**
     * Get the cls for tag
     */
    public static Class get(final String tag) {
        // Returns null for an unmapped tag, which tells the factory to build a plain node; a null
        // tag throws NullPointerException, since Hashtable does not accept null keys.
        return (Class) tagsTable.get(tag);
    }
}
