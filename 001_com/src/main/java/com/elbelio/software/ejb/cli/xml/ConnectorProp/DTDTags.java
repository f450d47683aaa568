/*
 * Holds the element names of the connector property descriptor, a table from some of those names
 * to the element classes that represent them, and the allowed values of enumerated elements. The
 * table is filled once, in the static block, from the tags array. get looks a name up in that
 * table. checkData chooses an allowed-value list by tag and tests a value against it.
 */
package com.elbelio.software.ejb.cli.xml.ConnectorProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceExternalProp;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.elements.ConfigProperty;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.elements.ConnectionDefinition;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.elements.ConnectorRunTime;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.elements.HitachiConnectorProp;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.elements.License;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.elements.OutboundResourceadapter;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.elements.Property;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.elements.Resourceadapter;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.elements.ResourceadapterRuntime;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.elements.SecurityPermission;

import java.util.Hashtable;

/**
 * This class has static members and methods.
 */

public class DTDTags {
    
    /**
     * Root element name; it is also the first key in tagsTable, mapped to HitachiConnectorProp.
     */
    public static final String HITACHI_CONNECTOR_PROPERTY = 
    	"hitachi-connector-property";
    
    /**
     * Of the names in this group, only ICON is a key in tagsTable, so get returns null for the
     * others.
     */
    public static final String DESCRIPTION           = "description";
    public static final String DISPLAY_NAME          = "display-name";
    public static final String ICON                  = "icon";
    public static final String SMALL_ICON            = "small-icon";
    public static final String LARGE_ICON            = "large-icon";

    public static final String VENDOR_NAME           = "vendor-name";
    public static final String SPEC_VERSION          = "spec-version";
    public static final String EIS_TYPE              = "eis-type";
    public static final String VERSION               = "version";

    public static final String LICENSE               = "license";
    /**
     * LICENSE_REQUIRED has no entry in tagsTable; checkData validates its value against
     * license_required_values.
     */
    public static final String LICENSE_REQUIRED      = "license-required";

    public static final String RESOURCEADAPTER       = "resourceadapter";

    public static final String MANAGEDCONNECTIONFACTORY_CLASS =
    	"managedconnectionfactory-class";
    public static final String CONNECTIONFACTORY_INTERFACE =
        "connectionfactory-interface";
    public static final String CONNECTIONFACTORY_IMPL_CLASS =
    	"connectionfactory-impl-class";
    public static final String CONNECTION_INTERFACE  = "connection-interface";
    public static final String CONNECTION_IMPL_CLASS = "connection-impl-class";
    /**
     * checkData validates this tag against transaction_support_values.
     */
    public static final String TRANSACTION_SUPPORT   = "transaction-support";


    public static final String CONFIG_PROPERTY       = "config-property";
    public static final String CONFIG_PROPERTY_NAME  = "config-property-name";
    public static final String CONFIG_PROPERTY_TYPE  = "config-property-type";
    public static final String CONFIG_PROPERTY_VALUE = "config-property-value";

    public static final String CREDENTIAL_INTERFACE  = "credential-interface";
    public static final String REAUTHENTICATION_SUPPORT = 
        "reauthentication-support";

    public static final String SECURITY_PERMISSION   = "security-permission";
    public static final String SECURITY_PERMISSION_SPEC = 
        "security-permission-spec";
    
    /**
     * RUNTIME and CONNECTOR_RUNTIME both map to ConnectorRunTime in tagsTable, so either element
     * name yields the same class.
     */
    public static final String RUNTIME               = "runtime";
    public static final String CONNECTOR_RUNTIME     = "connector-runtime";


    public static final String PROPERTY              = "property";
    public static final String PROPERTY_NAME         = "property-name";
    public static final String PROPERTY_TYPE         = "property-type";
    public static final String PROPERTY_VALUE        = "property-value";


    public static final String RESOURCE_EXTERNAL_PROPERTY =
	"resource-external-property";
    public static final String PROPERTY_DEFAULT_VALUE     =
	"property-default-value";


    public static final String RESOURCEADAPTER_CLASS    = "resourceadapter-class";


    public static final String OUTBOUND_RESOURCEADAPTER = "outbound-resourceadapter";

    public static final String CONNECTION_DEFINITION    = "connection-definition";
    public static final String RESOURCEADAPTER_RUNTIME   = "resourceadapter-runtime";



    /**
     * Keys are element names and values are Class objects; the table is filled from tags before
     * any static method of this class can run.
     */
    private static Hashtable tagsTable = new Hashtable();
    private static Object[][] tags = { 
	{HITACHI_CONNECTOR_PROPERTY,         HitachiConnectorProp.class     },
	{ICON,             Icon.class         },
	{LICENSE,          License.class      },
	{RESOURCEADAPTER,  Resourceadapter.class },	
	{CONFIG_PROPERTY,  ConfigProperty.class },
	{SECURITY_PERMISSION, SecurityPermission.class },
	{RUNTIME,          ConnectorRunTime.class},
	{CONNECTOR_RUNTIME,ConnectorRunTime.class },
	{PROPERTY, 	   Property.class     },
	{RESOURCE_EXTERNAL_PROPERTY, ResourceExternalProp.class},
	{OUTBOUND_RESOURCEADAPTER,   OutboundResourceadapter.class},
	{CONNECTION_DEFINITION,   ConnectionDefinition.class},
	{RESOURCEADAPTER_RUNTIME,  ResourceadapterRuntime.class}
    };


    static {
	// Each row puts its name in column 0 and its class in column 1; a repeated name would replace
	// the earlier class, but every name in tags is distinct.
	for(int i = 0; i < tags.length; i++) {
	    tagsTable.put(tags[i][0], tags[i][1]);
	}
    }


    /**
     * Values are matched exactly and case-sensitively, so "True" fails where "true" passes.
     */
    public static final String[] license_required_values = {
	"true", "false" };

    public static final String[] transaction_support_values = {
	"NoTransaction", "LocalTransaction", "XATransaction" };

    /**
     * Types must be fully qualified: "java.lang.Integer" passes but "Integer" fails.
     */
    public static final String[] config_property_type_values = {
        "java.lang.Boolean", "java.lang.String", "java.lang.Integer",
        "java.lang.Double", "java.lang.Byte", "java.lang.Short",
        "java.lang.Long", "java.lang.Float", "java.lang.Character" };

    public static final String[] credential_interface_values = {
	"javax.resource.spi.security.PasswordCredential",
	"javax.resource.spi.security.GenericCredential" };

    public static final String[] reauthentication_support_values = {
	"true", "false" };


    /**
     * Returns null for a name with no row in tags, for example DESCRIPTION.
     */
    public static Class get(String key) 
    {
	return (Class)tagsTable.get(key);
    }
    
    /**
     * Returns true only when tag has an allowed-value list and value equals one of its entries.
     */
    public static boolean checkData(String tag, String value) 
    {
	String[] arr = null ;
	// Tags are compared by reference, so tag must be one of these constants or an equal string
	// literal, which Java interns; a string built at run time with the same text falls to the else
	// branch.
	if (tag == LICENSE_REQUIRED) {
	    arr = license_required_values;
	} else if (tag == CREDENTIAL_INTERFACE) {
	    arr = credential_interface_values;
	} else if (tag == TRANSACTION_SUPPORT) {
	    arr = transaction_support_values;
	} else if (tag == CONFIG_PROPERTY_TYPE) {
	    arr = config_property_type_values;
	} else if (tag == CREDENTIAL_INTERFACE) {
	    arr = credential_interface_values;
	} else if (tag == REAUTHENTICATION_SUPPORT) {
	    arr = reauthentication_support_values;
	} else {
	    // Any other tag gives false, so false does not tell an unknown tag apart from a rejected
	    // value; checkData(DISPLAY_NAME, "x") returns false.
	    return false;
        }

        // Linear scan; value must be non-null here, since value.equals is called. For example,
        // checkData(TRANSACTION_SUPPORT, "XATransaction") matches the third entry and returns
        // true.
        for (int i = 0; i < arr.length; i++) {
	    if (value.equals(arr[i])) {
	        return true;
	    }
	}

	return false;

    }


}
