/*
 * Maps the element tag names of the EJB JAR property XML to the Java classes that represent them,
 * and checks enumerated text values. The static tags array pairs each tag with its class, and the
 * static initializer copies the pairs into tagsTable once at class load. get looks a name up there
 * and returns null for tags that have no class of their own. checkData accepts the text of a
 * multiplicity element only if it is one of multiplicity_values.
 */
package com.elbelio.software.ejb.cli.xml.EjbJarProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.AroundInvokeMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.cli.xml.CommonElements.MethodParams;
import com.elbelio.software.ejb.cli.xml.CommonElements.PostActivateMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.PostConstructMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.PreDestroyMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.PrePassivateMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.SecurityRole;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.elements.ApplicationException;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.elements.Ejb1;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.elements.Ejb2;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.elements.EjbRelation;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.elements.HitachiEjbJarProp;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.elements.Interceptor;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.elements.InterceptorBinding;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.elements.InterceptorOrder;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.elements.Interceptors;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.elements.NamedMethod;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.elements.Relationships;

import java.util.Hashtable;

public class DTDTags {
	
	/**
	 * Name of the root element; tags maps it to the root node class.
	 */
	public final static String HITACHI_EJB_JAR_PROPERTY = "hitachi-ejb-jar-property";
	
	public final static String DESCRIPTION = "description";
	public final static String DISPLAY_NAME = "display-name";
	public final static String ICON = "icon";
	public final static String SMALL_ICON = "small-icon";
	public final static String LARGE_ICON = "large-icon";
	
	/**
	 * Tags under relationships; only relationships, ejb-relation, ejb1 and ejb2 have classes in
	 * tags, so the other tags here are built as plain elements.
	 */
	public final static String RELATIONSHIPS = "relationships";
	public final static String EJB_RELATION = "ejb-relation";
	public final static String EJB_RELATION_NAME = "ejb-relation-name";
	public final static String EJB1 = "ejb1";
	public final static String EJB2 = "ejb2";
	public final static String EJB_RELATIONSHIP_ROLE_NAME = "ejb-relationship-role-name";
	public final static String MULTIPLICITY = "multiplicity";
	public final static String CASCADE_DELETE = "cascade-delete";
	public final static String EJB_NAME = "ejb-name";
	public final static String CMR_FIELD_NAME = "cmr-field-name";
	public final static String CMR_FIELD_TYPE = "cmr-field-type";
	
	public final static String SECURITY_ROLE = "security-role";
	public final static String ROLE_NAME = "role-name";
	public final static String LINKED_TO = "linked-to";
	public final static String EJB_CLIENT_JAR = "ejb-client-jar";
	public final static String POST_CONSTRUCT_METHOD = "post-construct";
	public final static String METHOD_NAME = "method-name";
	public final static String METHOD_PARAMS = "method-params";
	public final static String PRE_DESTROY_METHOD = "pre-destroy";

	public final static String INTERCEPTORS = "interceptors";
	public final static String INTERCEPTOR = "interceptor";
	public final static String AROUND_INVOKE_METHOD = "around-invoke";
	public final static String INTERCEPTOR_CLASS = "interceptor-class";
	public final static String PRE_PASSIVATE_METHOD = "pre-passivate";
	public final static String POST_ACTIVATE_METHOD = "post-activate";
	public final static String APPLICATION_EXCEPTION = "application-exception";
	public final static String EXCEPTION_CLASS = "exception-class";
	public final static String ROLLBACK = "rollback";
	public final static String INTERCEPTOR_BINDING = "interceptor-binding";
	public final static String INTERCEPTOR_ORDER = "interceptor-order";
	public final static String EXCLUDE_DEFAULT_INTERCEPTORS = "exclude-default-interceptors";
	public final static String EXCLUDE_CLASS_INTERCEPTORS  = "exclude-class-interceptors";
	public final static String NAMED_METHOD = "named-method";
	public final static String CLASS = "class";
	public final static String LIFECYCLE_CALLBACK_CLASS = "lifecycle-callback-class";
	public final static String LIFECYCLE_CALLBACK_METHOD = "lifecycle-callback-method";

	
    /**
     * Lookup from tag name to element class, filled only by the static initializer; keys match
     * exactly and are case-sensitive, and the raw types mean get must cast.
     */
    private static Hashtable tagsTable = new Hashtable();
	
    /**
     * Pairs of tag name and element class; their order does not matter, but a repeated tag would
     * leave only its last class in tagsTable. Tags missing here, such as description or
     * method-name, get no class of their own.
     */
    private static Object[][] tags = {
        { HITACHI_EJB_JAR_PROPERTY, HitachiEjbJarProp.class },
        { RELATIONSHIPS, Relationships.class },
        { EJB_RELATION, EjbRelation.class },
        { EJB1, Ejb1.class},
        { EJB2, Ejb2.class},
        { SECURITY_ROLE, SecurityRole.class},
        { ICON, Icon.class},
        { POST_CONSTRUCT_METHOD, PostConstructMethod.class},
        { PRE_DESTROY_METHOD, PreDestroyMethod.class},
        { INTERCEPTORS, Interceptors.class},
        { INTERCEPTOR, Interceptor.class},
        { AROUND_INVOKE_METHOD, AroundInvokeMethod.class},
        { PRE_PASSIVATE_METHOD, PrePassivateMethod.class},
        { POST_ACTIVATE_METHOD, PostActivateMethod.class},
        { APPLICATION_EXCEPTION, ApplicationException.class},
        { INTERCEPTOR_BINDING, InterceptorBinding.class},
        { INTERCEPTOR_ORDER, InterceptorOrder.class},
        { NAMED_METHOD, NamedMethod.class},
		{ METHOD_PARAMS, MethodParams.class}
    };

    static {
        // Runs once at class load, after tagsTable and tags are set, because static initializers
        // run in textual order.
        for (int i = 0; i < tags.length; ++i) {
            tagsTable.put(tags[i][0], tags[i][1]);    
        }
    }
	
	/**
	 * Allowed text of a multiplicity element; checkData matches it exactly, so "one" or "MANY" are
	 * rejected.
	 */
	public final static String[] multiplicity_values = {
		"One",
		"Many"
	};
	
    
	/**
	 * Returns the registered class, or null when the tag has none; EJBElementFactory falls back to
	 * a generic ElementNode on that null.
	 */
	public static Class get(String v) {
        return (Class)tagsTable.get(v);
    }
    
    /**
     * Returns true only when name has a value list and data matches one of its entries. Example:
     * MULTIPLICITY with "Many" matches at index 1 and returns true; with "Several" the loop
     * finishes without a match and the final return gives false.
     */
    public static boolean checkData(String name, String data) {
		String[] array = null;
		
		// Only the multiplicity tag has a list of allowed values; any other name leaves array
		// null.
		if (name == MULTIPLICITY) {
			array = multiplicity_values;
		}
		
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (data.equals(array[i])) {
					return true;
				}
			}
		} else {
			// A name without a value list is rejected outright, whatever the data.
			return false;
		}
		return false;
	}
	
}
