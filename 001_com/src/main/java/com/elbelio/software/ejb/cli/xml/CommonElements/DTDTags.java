/*
 * Holds the names of the enumerated text elements and the values each allows. checkData picks a
 * value list by tag name and looks for an exact, case-sensitive match. "required" fails against
 * "Required", and an unknown tag always gives false.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

/**
 * Allowed values of the enumerated text elements that the common elements (env-entry, ejb-ref,
 * ejb-local-ref, resource-ref, resource-env-ref, method, container-transaction) hold in every
 * property document.
 */
public class DTDTags {

    /**
     * Tag names are matched by equals, so they must match the element names exactly.
     */
    public static final String TRANS_ATTRIBUTE = "trans-attribute";
    public static final String EJB_REF_TYPE = "ejb-ref-type";
    public static final String METHOD_INTF = "method-intf";
    public static final String ENV_ENTRY_TYPE = "env-entry-type";
    public static final String RESOURCE_ENV_REF_TYPE = "resource-env-ref-type";
    public static final String RES_AUTH = "res-auth";
    public static final String RES_SHARING_SCOPE = "res-sharing-scope";

    /**
     * Transaction attributes accepted for trans-attribute. The order has no effect on checkData.
     */
    public static final String[] trans_attribute_values = {
        "NotSupported", "Supports", "Required", "RequiresNew", "Mandatory", "Never"
    };
    /**
     * Only these two values pass for ejb-ref-type, so any other value fails the check.
     */
    public static final String[] ejb_ref_type_values = { "Entity", "Session" };
    public static final String[] method_intf_values = {
        "Home", "Remote", "LocalHome", "Local", "ServiceEndpoint"
    };
    /**
     * Fully qualified wrapper class names; a short name such as "String" does not match.
     */
    public static final String[] env_entry_type_values = {
        "java.lang.Boolean", "java.lang.Byte", "java.lang.Character", "java.lang.String",
        "java.lang.Short", "java.lang.Integer", "java.lang.Long", "java.lang.Float",
        "java.lang.Double"
    };
    public static final String[] resource_env_ref_type_values = {
        "javax.jms.Queue", "javax.jms.Topic"
    };
    public static final String[] res_auth_values = { "Container", "Application" };
    public static final String[] res_sharing_scope_values = { "Shareable", "Unshareable" };

    /**
     * Whether the value is one the tag allows; node is the element that holds the tag. False for
     * a tag without a value list.
     */
    public static boolean checkData(EJBElementNode node, String tag, String value) {
        // Assigned in every branch below, or the method returns false before the loop.
        String[] values;
        if (TRANS_ATTRIBUTE.equals(tag)) {
            values = trans_attribute_values;
        } else if (EJB_REF_TYPE.equals(tag)) {
            values = ejb_ref_type_values;
        } else if (METHOD_INTF.equals(tag)) {
            values = method_intf_values;
        } else if (ENV_ENTRY_TYPE.equals(tag)) {
            values = env_entry_type_values;
        } else if (RESOURCE_ENV_REF_TYPE.equals(tag)) {
            values = resource_env_ref_type_values;
        } else if (RES_AUTH.equals(tag)) {
            values = res_auth_values;
        } else if (RES_SHARING_SCOPE.equals(tag)) {
            values = res_sharing_scope_values;
        } else {
            // A tag with no value list is reported as invalid rather than accepted.
            return false;
        }
        // Linear search that stops at the first match. A null value matches nothing, because
        // equals(null) is false.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return true;
            }
        }
        return false;
    }
}
