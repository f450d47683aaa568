/*
 * Holds the element and attribute names of application.xml as string constants, plus a static
 * lookup from element name to the node class that parses that element. Only names listed in
 * appTags become keys. The rest, such as child text elements and attribute names, make get return
 * null, and EJBElementFactory then builds a plain ElementNode. The table is filled once when the
 * class loads and is afterwards only read through get.
 */
package com.elbelio.software.ejb.xml.application;

import com.elbelio.software.ejb.xml.application.elements.ActivePool;
import com.elbelio.software.ejb.xml.application.elements.ApplicationClientJar;
import com.elbelio.software.ejb.xml.application.elements.ApplicationEnv;
import com.elbelio.software.ejb.xml.application.elements.CacheModel;
import com.elbelio.software.ejb.xml.application.elements.CacheModelInterval;
import com.elbelio.software.ejb.xml.application.elements.CacheModelNormal;
import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.CmpMap;
import com.elbelio.software.ejb.xml.application.elements.ConstructorArg;
import com.elbelio.software.ejb.xml.application.elements.ConstructorNode;
import com.elbelio.software.ejb.xml.application.elements.EjbAppEnv;
import com.elbelio.software.ejb.xml.application.elements.EjbAppIdentity;
import com.elbelio.software.ejb.xml.application.elements.EjbJar;
import com.elbelio.software.ejb.xml.application.elements.EjbRef;
import com.elbelio.software.ejb.xml.application.elements.EnterpriseBeans;
import com.elbelio.software.ejb.xml.application.elements.EntityBeanConfig;
import com.elbelio.software.ejb.xml.application.elements.EntityRunTime;
import com.elbelio.software.ejb.xml.application.elements.FileMap;
import com.elbelio.software.ejb.xml.application.elements.FinderImpl;
import com.elbelio.software.ejb.xml.application.elements.HitachiAppDesc;
import com.elbelio.software.ejb.xml.application.elements.HitachiClientDesc;
import com.elbelio.software.ejb.xml.application.elements.HitachiResourceDesc;
import com.elbelio.software.ejb.xml.application.elements.InstancePool;
import com.elbelio.software.ejb.xml.application.elements.IntervalSpecifier;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.JdbcCmpField;
import com.elbelio.software.ejb.xml.application.elements.JdbcMap;
import com.elbelio.software.ejb.xml.application.elements.JndiLookup;
import com.elbelio.software.ejb.xml.application.elements.Login;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.ResEnvExternalProperty;
import com.elbelio.software.ejb.xml.application.elements.ResExternalProperty;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.elements.ResourceRef;
import com.elbelio.software.ejb.xml.application.elements.SecAcl;
import com.elbelio.software.ejb.xml.application.elements.SecurityProps;
import com.elbelio.software.ejb.xml.application.elements.SecurityRole;
import com.elbelio.software.ejb.xml.application.elements.Service;
import com.elbelio.software.ejb.xml.application.elements.SessionBeanConfig;
import com.elbelio.software.ejb.xml.application.elements.SessionRunTime;
import com.elbelio.software.ejb.xml.application.elements.StatefulRunTime;
import com.elbelio.software.ejb.xml.application.elements.StatelessRunTime;
import com.elbelio.software.ejb.xml.application.elements.Submitter;
import com.elbelio.software.ejb.xml.application.elements.War;

import java.util.Hashtable;

/**
 * This class represents the DTDTags used in application.xml.<br>
 */
public class DTDTags {

    // String constants for DTD tags

    public static final String ACTIVE_POOL_TAG = "active-pool";

    /**
     * Mapped in appTags to ApplicationEnv, so the factory instantiates that class for this
     * element. A constant with no appTags row, such as APP_NAME_TAG below, yields null from get
     * and therefore a plain ElementNode.
     */
    public static final String APPLICATION_ENV_TAG = "application-env";

    public static final String APP_NAME_TAG = "app-name";

    /**
     * Attribute name, never a key in tagsTable; it has the same value as
     * CACHE_MODEL_NORMAL_ATTR_TAG, so the two constants are interchangeable in any string
     * comparison.
     */
    public static final String CACHE_MODEL_INTERVAL_ATTR_TAG = "option";

    public static final String CACHE_MODEL_INTERVAL_TAG = "cache-model-interval";

    public static final String CACHE_MODEL_NORMAL_ATTR_TAG = "option";

    public static final String CACHE_MODEL_NORMAL_TAG = "cache-model-normal";

    /**
     * Although cache-model is a prefix of the two tags above, lookups match the whole string, so
     * cache-model-normal resolves to CacheModelNormal and not to CacheModel.
     */
    public static final String CACHE_MODEL_TAG = "cache-model";

    /**
     * Only CLASS_NODE_TAG below has a class; an element named class-name gets a plain ElementNode.
     */
    public static final String CLASS_NAME_TAG = "class-name";

    public static final String CLASS_NODE_TAG = "class-node";

    public static final String CMP_MAP_TAG = "cmp-map";

    /**
     * Mixed case, unlike the other names; Hashtable lookups are case-sensitive, so a value spelled
     * codebase would not equal this one.
     */
    public static final String CODEBASE_TAG = "codeBase";

    public static final String CONSTRUCTOR_ARG_TAG = "constructor-arg";

    public static final String CONSTRUCTOR_NODE_TAG = "constructor-node";

    public static final String CONSTRUCTOR_TYPE_TAG = "constructor-type";

    public static final String CONSTRUCTOR_VALUE_TAG = "constructor-value";

    public static final String DESCRIPTION_TAG = "description";

    public static final String DISPLAY_NAME_TAG = "display-name";

    public static final String EJB_APP_ENV_TAG = "ejb-app-env";

    public static final String EJB_APP_IDENTITY_TAG = "ejb-app-identity";

    public static final String EJB_APP_NAME_TAG = "ejb-app-name";

    public static final String EJB_APP_VERSION_TAG = "ejb-app-version";

    public static final String EJB_HOME_NAME_TAG = "ejb-home-name";

    /**
     * The dd and src values are shared with the WAR and APPLICATION_CLIENT attribute constants
     * further down; none of them is a key in tagsTable, so get("src") returns null.
     */
    public static final String EJB_JAR_DD_ATTRIBUTE_TAG = "dd";

    public static final String EJB_JAR_SRC_ATTRIBUTE_TAG = "src";

    /**
     * Mapped to EjbJar in appTags, while the other ejb-* name constants around it have no class.
     */
    public static final String EJB_JAR_TAG = "ejb-jar";

    public static final String EJB_LINK_TAG = "ejb-link";

    public static final String EJB_NAME_TAG = "ejb-name";

    public static final String EJB_SPEC_LEVEL_TAG = "ejb-spec-level";
    
    /**
     * EJB_REF_TAG maps to EjbRef, but EJB_REF_NAME_TAG below has no entry and produces a plain
     * node.
     */
    public static final String EJB_REF_TAG = "ejb-ref";

    public static final String EJB_REF_NAME_TAG = "ejb-ref-name";

    public static final String END_TIME_TAG = "end-time";

    public static final String ENTERPRISE_BEANS_TAG = "enterprise-beans";

    public static final String ENTITY_RUNTIME_TAG = "entity-runtime";

    /**
     * The tag is entity, but the mapped class is EntityBeanConfig and not EntityRunTime, which
     * belongs to entity-runtime; SESSION_TAG likewise maps to SessionBeanConfig.
     */
    public static final String ENTITY_TAG = "entity";

    public static final String ENTITY_TIMEOUT_TAG = "entity-timeout";

    public static final String EXTERNAL_NAME_TAG = "external-name";

    public static final String FIELD_NAME_TAG = "field-name";

    public static final String FILE_CMP_FIELD_TAG = "file-cmp-field";

    public static final String FILE_MAP_TAG = "file-map";

    public static final String FILE_PATH_TAG = "file-path";

    public static final String FINDER_IMPL_TAG = "finder-impl";

    public static final String FINDER_NAME_TAG = "finder-name";

    public static final String HITACHI_APP_DESC_TAG = "hitachi-app-desc";

    public static final String HITACHI_CLIENT_DESC_TAG = "hitachi-client-desc";

    public static final String HITACHI_RESOURCE_DESC_TAG = "hitachi-resource-desc";

    /**
     * Mapped to InstancePool, like ACTIVE_POOL_TAG to ActivePool; POOL_MAX_TAG and POOL_MIN_TAG
     * have no entries.
     */
    public static final String INSTANCE_POOL_TAG = "instance-pool";

    public static final String INTERVAL_SPECIFIER_TAG = "interval-specifier";

    public static final String JAVA_IMPL_TAG = "java-impl";

    public static final String JDBC_CATALOG_TAG = "jdbc-catalog";

    public static final String JDBC_CMP_FIELD_TAG = "jdbc-cmp-field";

    public static final String JDBC_COLUMN_NAME_TAG = "jdbc-column-name";

    public static final String JDBC_MAP_TAG = "jdbc-map";

    public static final String JDBC_SCHEMA_TAG = "jdbc-schema";

    public static final String JDBC_TABLE_TAG = "jdbc-table";

    /**
     * The values of these three spell the names out in full (jdbc-concurrency, jdbc-readonly,
     * jdbc-tx-isolation), while the constant names abbreviate them; none is mapped.
     */
    public static final String JDBC_CONCUR_TAG = "jdbc-concurrency";

    public static final String JDBC_RDONLY_TAG = "jdbc-readonly";

    public static final String JDBC_TXISOL_TAG = "jdbc-tx-isolation";

    public static final String JNDI_LOOKUP_TAG = "jndi-lookup";

    /**
     * The value is jndi-provider-ic-factory. Neither it nor JNDI_URL_TAG has a tagsTable entry,
     * while JNDI_LOOKUP_TAG maps to JndiLookup.
     */
    public static final String JNDI_FACTORY_TAG = "jndi-provider-ic-factory";

    public static final String JNDI_NAME_TAG = "jndi-name";

    public static final String JNDI_URL_TAG = "jndi-provider-ic-url";

    public static final String LARGE_ICON_TAG = "large-icon";

    public static final String LOGIN_TAG = "login";

    public static final String MAP_NAME_TAG = "map-name";

    public static final String MAX_CLIENT_TAG = "max-client";

    public static final String PASSIVE_CONDITION_TAG = "passive-condition";

    public static final String PASSIVE_TARGET_TAG = "passive-target";

    public static final String PASSWORD_TAG = "password";

    public static final String POOL_MAX_TAG = "pool-max";

    public static final String POOL_MIN_TAG = "pool-min";

    public static final String PROPERTY_NAME_TAG = "property-name";

    /**
     * The only property-* constant with a class (Property); property-name, property-type,
     * property-value and property-default-value all get plain nodes.
     */
    public static final String PROPERTY_TAG = "property";

    public static final String PROPERTY_TYPE_TAG = "property-type";

    public static final String PROPERTY_VALUE_TAG = "property-value";

    public static final String PROPERTY_DEFAULT_VALUE_TAG = "property-default-value";
    
    public static final String RES_AUTH_TAG = "res-auth";

    public static final String RES_NAME_TAG = "res-name";

    public static final String RES_SHARING_SCOPE_TAG = "res-sharing-scope";

    /**
     * Both external-property tags are mapped, to ResEnvExternalProperty and ResExternalProperty
     * respectively.
     */
    public static final String RESOURCE_ENV_EXTERNAL_PROPERTY_TAG = "resource-env-external-property";

    public static final String RESOURCE_EXTERNAL_PROPERTY_TAG = "resource-external-property";

    public static final String RESOURCE_REF_TAG = "resource-ref";
    
    /**
     * RESOURCE_TAG and OUTBOUND_CONNECTION_DEFINITION_TAG both map to Resource, so either element
     * name yields the same node class.
     */
    public static final String RESOURCE_TAG = "resource";
    
    /**
     * The value is res-type, not resource-type; lookups compare the value, never the constant
     * name.
     */
    public static final String RESOURCE_TYPE_TAG = "res-type";

    public static final String RES_REF_NAME_TAG = "res-ref-name";

    /**
     * Differs from RMI_EXPORT_TAG only by the trailing s; neither is a tagsTable key.
     */
    public static final String RMI_EXPORT_PROTOCOLS_TAG = "rmi-export-protocols";

    public static final String RMI_EXPORT_TAG = "rmi-export-protocol";

    public static final String ROLE_NAME_TAG = "role-name";

    public static final String SEC_ACL_NAME_TAG = "sec-acl-name";

    public static final String SEC_ACL_REF_TAG = "sec-acl-ref";

    public static final String SEC_ACL_TAG = "sec-acl";

    public static final String SECURITY_ENABLED_TAG = "security-enabled";

    /**
     * These two are attribute names despite the _TAG suffix and have no tagsTable entry.
     */
    public static final String SECURITY_METHOD_DEFAULT_ATTR_TAG = "security-method-default";

    public static final String SECURITY_METHOD_ROLE_NAME_ATTR_TAG = "security-method-role";

    public static final String SEC_PRINCIPAL_TAG = "sec-principal";

    public static final String SECURITY_PROPS_TAG = "security-props";

    public static final String SECURITY_ROLE_TAG = "security-role";

    public static final String SERVER_NAME_TAG = "server-name";

    public static final String SESSION_RUNTIME_TAG = "session-runtime";

    public static final String SESSION_TAG = "session";

    public static final String SESSION_TIMEOUT_TAG = "session-timeout";

    public static final String SESSION_TYPE_TAG = "session-type";

    public static final String START_TIME_TAG = "start-time";

    public static final String STATEFUL_RUNTIME_TAG = "stateful-runtime";
    
    /**
     * The values carry no stateful prefix (max-active, inactivity-timeout, passive-timeout), and
     * none is mapped, unlike STATEFUL_RUNTIME_TAG above.
     */
    public static final String STATEFUL_MAX_ACTIVE_TAG = "max-active";
    
    public static final String STATEFUL_INACTIVITY_TIMEOUT_TAG = "inactivity-timeout";
    
    public static final String STATEFUL_PASSIVE_TIMEOUT_TAG = "passive-timeout";

    public static final String STATELESS_RUNTIME_TAG = "stateless-runtime";

    public static final String SERVICE_TAG = "service";

    public static final String SERVICE_TYPE_TAG = "service-type";

    public static final String SMALL_ICON_TAG = "small-icon";

    /**
     * SUBMITTER_TAG maps to Submitter; SUBMITTER_ID_TAG below has no class.
     */
    public static final String SUBMITTER_TAG = "submitter";
    
    public static final String SUBMITTER_ID_TAG = "submitter-id";

    public static final String USER_NAME_TAG = "user-name";

    public static final String WHEN_TAG = "when";

    public static final String WHERE_CLAUSE_TAG = "where-clause";
    
    /* web module descriptor tags */
    
    public static final String WAR_TAG = "war";
    
    /**
     * Equal to EJB_JAR_SRC_ATTRIBUTE_TAG and APPLICATION_CLIENT_SRC_ATTRIBUTE_TAG; the three
     * constants hold the same string.
     */
    public static final String WAR_SRC_ATTRIBUTE_TAG = "src";
    
    public static final String WAR_DD_ATTRIBUTE_TAG = "dd";
    
    public static final String WAR_CONTEXT_ROOT_TAG = "context-root";
    
    /**
     * Mapped to ApplicationClientJar in the last row of appTags.
     */
    public static final String APPLICATION_CLIENT_TAG = "application-client";
    
    public static final String APPLICATION_CLIENT_SRC_ATTRIBUTE_TAG = "src";
    
    public static final String APPLICATION_CLIENT_DD_ATTRIBUTE_TAG = "dd";
    
    /**
     * war-name and application-client-name have no class; only war and application-client are
     * mapped.
     */
    public static final String WAR_NAME_TAG = "war-name";
    
    public static final String APPLICATION_CLIENT_NAME_TAG = "application-client-name";
    
    public static final String OUTBOUND_CONNECTION_DEFINITION_TAG  = "outbound-connection-definition";
    
    /**
     * The tagsTable to be used for tokenizing application.xml. This hashtable
     * will be initialized as an <XML tag name> to <class> mapping for all the
     * elements that are derived from the EJBElementNode class.
     */
    private static Hashtable tagsTable = new Hashtable();

    /**
     * Variable used to initialize the tagsTable mapping.
     */
    private static Object[][] appTags = { 
        { ACTIVE_POOL_TAG, ActivePool.class },
        { APPLICATION_ENV_TAG, ApplicationEnv.class },
        { CACHE_MODEL_INTERVAL_TAG, CacheModelInterval.class },
        { CACHE_MODEL_NORMAL_TAG, CacheModelNormal.class },
        { CACHE_MODEL_TAG, CacheModel.class },
        { CLASS_NODE_TAG, ClassNode.class },
        { CMP_MAP_TAG, CmpMap.class },
        { CONSTRUCTOR_ARG_TAG, ConstructorArg.class },
        { CONSTRUCTOR_NODE_TAG, ConstructorNode.class },
        { EJB_APP_ENV_TAG, EjbAppEnv.class },
        { EJB_APP_IDENTITY_TAG, EjbAppIdentity.class },
        { EJB_JAR_TAG, EjbJar.class },
        { EJB_REF_TAG, EjbRef.class },
        { ENTERPRISE_BEANS_TAG, EnterpriseBeans.class },
        { ENTITY_RUNTIME_TAG, EntityRunTime.class },
        { ENTITY_TAG, EntityBeanConfig.class },
        { FILE_MAP_TAG, FileMap.class },
        { FINDER_IMPL_TAG, FinderImpl.class },
        { HITACHI_APP_DESC_TAG, HitachiAppDesc.class },
        { HITACHI_CLIENT_DESC_TAG, HitachiClientDesc.class },
        { HITACHI_RESOURCE_DESC_TAG, HitachiResourceDesc.class },
        { INSTANCE_POOL_TAG, InstancePool.class },
        { INTERVAL_SPECIFIER_TAG, IntervalSpecifier.class },
        { JAVA_IMPL_TAG, JavaImpl.class },
        { JDBC_CMP_FIELD_TAG, JdbcCmpField.class },
        { JDBC_MAP_TAG, JdbcMap.class },
        { JNDI_LOOKUP_TAG, JndiLookup.class },
        { LOGIN_TAG, Login.class },
        { PROPERTY_TAG, Property.class },
        { RESOURCE_ENV_EXTERNAL_PROPERTY_TAG, ResEnvExternalProperty.class },
        { RESOURCE_EXTERNAL_PROPERTY_TAG, ResExternalProperty.class },
        { RESOURCE_TAG, Resource.class },
        { OUTBOUND_CONNECTION_DEFINITION_TAG, Resource.class },
        { RESOURCE_REF_TAG, ResourceRef.class },
        { SEC_ACL_TAG, SecAcl.class },
        { SECURITY_PROPS_TAG, SecurityProps.class },
        { SECURITY_ROLE_TAG, SecurityRole.class },
        { SERVICE_TAG, Service.class },
        { SESSION_RUNTIME_TAG, SessionRunTime.class },
        { SESSION_TAG, SessionBeanConfig.class },
        { STATEFUL_RUNTIME_TAG, StatefulRunTime.class },
        { STATELESS_RUNTIME_TAG, StatelessRunTime.class },
        { SUBMITTER_TAG, Submitter.class },
        { WAR_TAG, War.class },
        { APPLICATION_CLIENT_TAG, ApplicationClientJar.class }
     };

  
    static {
        // Static initializers run in textual order, so tagsTable and appTags already exist here;
        // placing this block above them would hit null. Each row puts column 0 as key and column 1
        // as value. A repeated tag would keep only its last class, since Hashtable.put replaces
        // it, and a null in either column would throw NullPointerException.
        for (int i = 0; i < appTags.length; i++)
            tagsTable.put(appTags[i][0], appTags[i][1]);
    }

    /**
     * Used for getting equivalent Class object for a given tag name.
     */
    public static Class get(String tagName) {
        // Exact, case-sensitive match, for example get("entity") gives EntityBeanConfig.class and
        // get("ejb-name") gives null. Hashtable.get throws NullPointerException for a null
        // tagName.
        return (Class) tagsTable.get(tagName);
    }

}
