/*
 * Maps the tag names of the session bean property document to the node classes that the element
 * factory instantiates, and checks the text of the few tags whose values come from a fixed list.
 * When the class initializes, the static block loads the tags array into tagsTable once, and get
 * then answers lookups by exact tag name. checkData picks a value list by tag and compares the
 * value against it. Tags absent from the table, such as description, display-name, session-type,
 * transaction-type, pass-by-reference and front-ejb, make get return null, so the factory creates
 * no typed node for them.
 */
package com.elbelio.software.ejb.cli.xml.SessionBeanProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.AroundInvokeMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.ContainerTransaction;
import com.elbelio.software.ejb.cli.xml.CommonElements.EjbLocalRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.EjbMethodObservationTimeout;
import com.elbelio.software.ejb.cli.xml.CommonElements.EjbRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.EjbTransactionTimeout;
import com.elbelio.software.ejb.cli.xml.CommonElements.EnvEntry;
import com.elbelio.software.ejb.cli.xml.CommonElements.ExcludeList;
import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.cli.xml.CommonElements.LinkedQueue;
import com.elbelio.software.ejb.cli.xml.CommonElements.Method;
import com.elbelio.software.ejb.cli.xml.CommonElements.MethodParams;
import com.elbelio.software.ejb.cli.xml.CommonElements.MethodPermission;
import com.elbelio.software.ejb.cli.xml.CommonElements.PooledInstance;
import com.elbelio.software.ejb.cli.xml.CommonElements.PostActivateMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.PostConstructMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.PreDestroyMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.PrePassivateMethod;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceEnvExternalProp;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceExternalProp;
import com.elbelio.software.ejb.cli.xml.CommonElements.InjectionTarget;
import com.elbelio.software.ejb.cli.xml.CommonElements.SchedulerProp;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceEnvRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.RunAs;
import com.elbelio.software.ejb.cli.xml.CommonElements.SecurityIdentity;
import com.elbelio.software.ejb.cli.xml.CommonElements.SecurityRoleRef;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements.BeanMethod;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements.CreateMethod;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements.HitachiSessionBeanProp;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements.InitMethod;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements.RemoveMethod;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements.SessionRunTime;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements.Stateful;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements.Stateless;
import com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements.TimeoutMethod;

import java.util.Hashtable;

/**
 * Tag names of the session bean property document and the node class created for each.
 */
public class DTDTags {
    /**
     * Name of the root element, mapped below to the root node class. SessionBeanProperty looks the
     * root up by the same literal name after parsing, so the two spellings must stay identical.
     */
    public static final String HITACHI_SESSION_BEAN_PROPERTY = "hitachi-session-bean-property";
    public static final String DESCRIPTION = "description";
    public static final String DISPLAY_NAME = "display-name";
    public static final String ICON = "icon";
    public static final String SMALL_ICON = "small-icon";
    public static final String LARGE_ICON = "large-icon";
    /**
     * session-type and transaction-type have no node class. Only their text matters here, and
     * checkData checks it against session_type_values and transaction_type_values.
     */
    public static final String SESSION_TYPE = "session-type";
    public static final String TRANSACTION_TYPE = "transaction-type";
    public static final String ENV_ENTRY = "env-entry";
    public static final String EJB_REF = "ejb-ref";
    public static final String EJB_LOCAL_REF = "ejb-local-ref";
    public static final String RESOURCE_REF = "resource-ref";
    public static final String RESOURCE_ENV_REF = "resource-env-ref";
    public static final String LINKED_QUEUE = "linked-queue";
    public static final String SECURITY_ROLE_REF = "security-role-ref";
    public static final String SECURITY_IDENTITY = "security-identity";
    public static final String RUN_AS = "run-as";
    public static final String METHOD_PERMISSION = "method-permission";
    public static final String CONTAINER_TRANSACTION = "container-transaction";
    public static final String EXCLUDE_LIST = "exclude-list";
    public static final String METHOD = "method";
    public static final String METHOD_PARAMS = "method-params";
    /**
     * runtime and session-runtime are separate keys that both map to SessionRunTime, so a document
     * using either name yields the same node type and fills the same field of the root.
     */
    public static final String RUNTIME = "runtime";
    public static final String SESSION_RUNTIME = "session-runtime";
    public static final String STATEFUL = "stateful";
    public static final String STATELESS = "stateless";
    public static final String POOLED_INSTANCE = "pooled-instance";
    public static final String BEAN_METHOD = "bean-method";
    public static final String CREATE_METHOD = "create-method";
    public static final String INIT_METHOD = "init-method";
    public static final String REMOVE_METHOD = "remove-method";
    public static final String TIMEOUT_METHOD = "timeout-method";
    public static final String AROUND_INVOKE = "around-invoke";
    public static final String POST_CONSTRUCT = "post-construct";
    public static final String PRE_DESTROY = "pre-destroy";
    public static final String POST_ACTIVATE = "post-activate";
    public static final String PRE_PASSIVATE = "pre-passivate";
    public static final String INJECTION_TARGET = "injection-target";
    public static final String SCHEDULING = "scheduling";
    public static final String RESOURCE_EXTERNAL_PROPERTY = "resource-external-property";
    public static final String RESOURCE_ENV_EXTERNAL_PROPERTY = "resource-env-external-property";
    /**
     * pass-by-reference and front-ejb appear only in checkData, where both share boolean_values;
     * neither is in tagsTable.
     */
    public static final String PASS_BY_REFERENCE = "pass-by-reference";
    public static final String FRONT_EJB = "front-ejb";
    public static final String EJB_METHOD_OBSERVATION_TIMEOUT = "ejb-method-observation-timeout";
    public static final String EJB_TRANSACTION_TIMEOUT = "ejb-transaction-timeout";

    /**
     * Filled only by the static block below, after the constants and tags are initialized. No
     * other code writes to it, so after class loading it is read-only through get. As a Hashtable
     * it also rejects null keys and values.
     */
    private static Hashtable tagsTable = new Hashtable();

    /**
     * Tags missing here are built as plain nodes by the factory.
     */
    private static Object[][] tags = {
        { HITACHI_SESSION_BEAN_PROPERTY, HitachiSessionBeanProp.class },
        { ENV_ENTRY, EnvEntry.class },
        { EJB_REF, EjbRef.class },
        { EJB_LOCAL_REF, EjbLocalRef.class },
        { RESOURCE_REF, ResourceRef.class },
        { RESOURCE_ENV_REF, ResourceEnvRef.class },
        { LINKED_QUEUE, LinkedQueue.class },
        { SECURITY_ROLE_REF, SecurityRoleRef.class },
        { SECURITY_IDENTITY, SecurityIdentity.class },
        { RUN_AS, RunAs.class },
        { METHOD_PERMISSION, MethodPermission.class },
        { CONTAINER_TRANSACTION, ContainerTransaction.class },
        { EXCLUDE_LIST, ExcludeList.class },
        { METHOD, Method.class },
        { METHOD_PARAMS, MethodParams.class },
        { RUNTIME, SessionRunTime.class },
        { SESSION_RUNTIME, SessionRunTime.class },
        { STATEFUL, Stateful.class },
        { STATELESS, Stateless.class },
        { POOLED_INSTANCE, PooledInstance.class },
        { BEAN_METHOD, BeanMethod.class },
        { CREATE_METHOD, CreateMethod.class },
        { INIT_METHOD, InitMethod.class },
        { REMOVE_METHOD, RemoveMethod.class },
        { TIMEOUT_METHOD, TimeoutMethod.class },
        { AROUND_INVOKE, AroundInvokeMethod.class },
        { POST_CONSTRUCT, PostConstructMethod.class },
        { PRE_DESTROY, PreDestroyMethod.class },
        { POST_ACTIVATE, PostActivateMethod.class },
        { PRE_PASSIVATE, PrePassivateMethod.class },
        { INJECTION_TARGET, InjectionTarget.class },
        { SCHEDULING, SchedulerProp.class },
        { RESOURCE_EXTERNAL_PROPERTY, ResourceExternalProp.class },
        { RESOURCE_ENV_EXTERNAL_PROPERTY, ResourceEnvExternalProp.class },
        { EJB_METHOD_OBSERVATION_TIMEOUT, EjbMethodObservationTimeout.class },
        { EJB_TRANSACTION_TIMEOUT, EjbTransactionTimeout.class },
        { ICON, Icon.class }
    };

    static {
        // Each row is {tag name, node class}. put replaces any earlier row with the same name, so
        // if a name were listed twice the last row would win; every name here appears once.
        for (int i = 0; i < tags.length; i++) {
            tagsTable.put(tags[i][0], tags[i][1]);
        }
    }

    /** Values of pass-by-reference and front-ejb. */
    public static final String[] boolean_values = { "true", "false" };

    /** Values of session-type. */
    public static final String[] session_type_values = { "Stateful", "Stateless" };

    /** Values of transaction-type. */
    public static final String[] transaction_type_values = { "Bean", "Container" };

    /**
     * The node class of the tag, or null for a tag without one.
     */
    public static Class get(String tagName) {
        // Exact, case-sensitive lookup, so get("Runtime") returns null while get("runtime")
        // returns SessionRunTime. A null name makes Hashtable.get throw NullPointerException.
        return (Class) tagsTable.get(tagName);
    }

    /**
     * Whether the value is one the tag allows; false for a tag without a value list.
     */
    public static boolean checkData(String tag, String value) {
        // The list is chosen by tag first and the value is checked only after that, so the same
        // value can be valid for one tag and invalid for another.
        String[] values;
        // Example: checkData("front-ejb", "true") returns true, but checkData("front-ejb", "TRUE")
        // returns false because equals is case-sensitive.
        if (PASS_BY_REFERENCE.equals(tag) || FRONT_EJB.equals(tag)) {
            values = boolean_values;
        } else if (SESSION_TYPE.equals(tag)) {
            // Example: checkData("session-type", "Stateless") returns true, while the lower-case
            // "stateless" that names the stateless element tag returns false.
            values = session_type_values;
        } else if (TRANSACTION_TYPE.equals(tag)) {
            values = transaction_type_values;
        } else {
            // Any other tag returns false, including tags that do have a node class in tagsTable
            // and a null tag, since every equals test above fails for null.
            return false;
        }
        // Linear scan over a two-entry list. A null value matches nothing because
        // String.equals(null) is false, so the result is false.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return true;
            }
        }
        return false;
    }
}
