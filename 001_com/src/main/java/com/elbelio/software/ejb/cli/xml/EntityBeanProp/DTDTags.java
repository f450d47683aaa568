/*
 * Holds the tag names of the entity bean property descriptor, a table from tag name to the element
 * node class that represents it, and the value lists that some tags accept. The static block fills
 * the table from the tags array when the class loads, and get() reads it; the element factory
 * shown here uses get() to decide whether a parsed or created tag becomes a typed EJB element node
 * or a plain ElementNode. checkData() picks one of the value lists by tag name and tests a value
 * against it, returning false for tags that have no list.
 */
package com.elbelio.software.ejb.cli.xml.EntityBeanProp;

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
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceEnvRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.RunAs;
import com.elbelio.software.ejb.cli.xml.CommonElements.SecurityIdentity;
import com.elbelio.software.ejb.cli.xml.CommonElements.SecurityRoleRef;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements.AvailableTransactionIsolations;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements.CmpField;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements.CmpMap;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements.Ejb20Cmp;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements.EntityRunTime;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements.FieldImpl;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements.FinderImpl;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements.HitachiEntityBeanProp;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements.Query;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements.QueryMethod;
import com.elbelio.software.ejb.cli.xml.EntityBeanProp.elements.SqlStatement;

import java.util.Hashtable;

public class DTDTags {
    /**
     * Root element name; the tags array maps it to HitachiEntityBeanProp, so building a document
     * from this name gives the typed root node.
     */
    public static final String HITACHI_ENTITY_BEAN_PROPERTY = "hitachi-entity-bean-property";
    // DTD: entity-bean
    public static final String DESCRIPTION = "description";
    public static final String DISPLAY_NAME = "display-name";
    public static final String ICON = "icon";
    public static final String SMALL_ICON = "small-icon";
    public static final String LARGE_ICON = "large-icon";
    public static final String PERSISTENCE_TYPE = "persistence-type";
    public static final String PRIM_KEY_CLASS = "prim-key-class";
    /**
     * Holds the same literal as REENTRANT below, so both compile-time constants are the same
     * interned String and either one selects the reentrant list in checkData().
     */
    public static final String REENTANT = "reentrant";
    public static final String CMP_FIELD = "cmp-field";
    public static final String FIELD_NAME = "field-name";
    public static final String PRIMKEY_FIELD = "primkey-field";
    // DTD: enterprise-beans
    public static final String ENV_ENTRY = "env-entry";
    public static final String ENV_ENTRY_NAME = "env-entry-name";
    public static final String ENV_ENTRY_TYPE = "env-entry-type";
    public static final String EJB_REF = "ejb-ref";
    public static final String EJB_REF_NAME = "ejb-ref-name";
    public static final String EJB_REF_TYPE = "ejb-ref-type";
    public static final String RESOURCE_REF = "resource-ref";
    public static final String RES_REF_NAME = "res-ref-name";
    public static final String RES_TYPE = "res-type";
    public static final String RES_AUTH = "res-auth";

    // DTD: assembly-descriptor
    public static final String SECURITY_ROLE_REF = "security-role-ref";
    public static final String ROLE_NAME = "role-name";
    public static final String METHOD_PERMISSION = "method-permission";
    public static final String METHOD = "method";
    public static final String METHOD_INTF = "method-intf";
    public static final String METHOD_NAME = "method-name";
    public static final String METHOD_PARAMS = "method-params";
    public static final String CONTAINER_TRANSACTION = "container-transaction";
    public static final String TRANS_ATTRIBUTE = "trans-attribute";
    // DTD: RunTime
    public static final String RUNTIME = "runtime";
    public static final String ENTITY_RUNTIME = "entity-runtime";
    public static final String LOOKUP_NAME = "lookup-name";
    public static final String OPTIONAL_NAME = "optional-name";
    public static final String MAXIMUM_INSTANCES = "maximum-instances";
    public static final String POOLED_INSTANCE = "pooled-instance";
    /**
     * One of the tags checkData() validates, against caching_model_values (full-caching, caching
     * or no-caching).
     */
    public static final String CACHING_MODEL = "caching-model";
    public static final String ENTITY_TIMEOUT = "entity-timeout";
    // DTD :Entity-RunTime
    public static final String CMP_MAP = "cmp-map";
    public static final String DATASOURCE_NAME = "datasource-name";
    public static final String CATALOG_NAME = "catalog-name";
    public static final String SCHEMA_NAME = "schema-name";
    public static final String TABLE_NAME = "table-name";
    public static final String READ_ONLY_ACCESS = "read-only-access";
    public static final String AVAILABLE_TRANSACTION_ISOLATIONS = "available-transaction-isolations";
    public static final String TRANSACTION_ISOLATION = "transaction-isolation";
    /**
     * Validated by checkData() against concurrency_protection_values, which allows primary-key,
     * modified-data or whole-row.
     */
    public static final String CONCURRENCY_PROTECTION = "concurrency-protection";
    public static final String FIELD_IMPL = "field-impl";
    public static final String COLUMN_NAME = "column-name";
    public static final String FINDER_IMPL = "finder-impl";
    public static final String WHERE_CLAUSE = "where-clause";

    // DTD: <var class="common-only">
    public static final String EJB_LOCAL_REF = "ejb-local-ref";
    public static final String SECURITY_IDENTITY = "security-identity";
    public static final String RUN_AS = "run-as";
    public static final String RESOURCE_ENV_REF = "resource-env-ref";
    public static final String RESOURCE_ENV_REF_NAME = "resource-env-ref-name";
    public static final String RESOURCE_ENV_REF_TYPE = "resource-env-ref-type";
    public static final String EXCLUDE_LIST = "exclude-list";
    public static final String REENTRANT = "reentrant";
    public static final String RES_SHARING_SCOPE = "res-sharing-scope";
    public static final String QUERY = "query";
    public static final String QUERY_METHOD = "query-method";
    /**
     * Validated by checkData() against result_type_mapping_values, which allows exactly "Remote"
     * or "Local", case included.
     */
    public static final String RESULT_TYPE_MAPPING = "result-type-mapping";
    // DTD: </var>
    public static final String EJB_QL = "ejb-ql";
    public static final String ABSTRACT_SCHEMA_NAME = "abstract-schema-name";
    public static final String EJB20_CMP= "ejb20-cmp";
    public static final String SQL_STATEMENT= "sql-statement";
    public static final String OPERATION = "operation";
    public static final String SQL = "sql";
    /**
     * Validated by checkData() against pass_by_reference_values, the lowercase pair "true" and
     * "false".
     */
    public static final String PASS_BY_REFERENCE = "pass-by-reference";
    public static final String INSTANCE_TIMEOUT = "instance-timeout";
    public static final String METHOD_OBSERVATION_TIMEOUT = "method-observation-timeout";
    public static final String FRONT_EJB = "front-ejb";
    public static final String START_ORDER = "start-order";
    public static final String EJB_METHOD_OBSERVATION_TIMEOUT = "ejb-method-observation-timeout";
    public static final String EJB_TRANSACTION_TIMEOUT = "ejb-transaction-timeout";
    public static final String LINKED_QUEUE = "linked-queue";

    /**
     * Filled once by the static block below and only read afterwards through get(); being a
     * Hashtable, its lookups are synchronized.
     */
    private static Hashtable tagsTable = new Hashtable();
    /**
     * Each row pairs a tag name with the EJBElementNode subclass built for it. It is declared
     * after tagsTable and before the static block, so both fields are already set when the block
     * runs, because static initializers run in text order.
     */
    private static Object[][] tags = new Object[][] {
        {HITACHI_ENTITY_BEAN_PROPERTY, HitachiEntityBeanProp.class},
        {DTDTags.CMP_FIELD, CmpField.class},
        {DTDTags.ENV_ENTRY, EnvEntry.class},
        {DTDTags.EJB_REF, EjbRef.class},
        {DTDTags.EJB_LOCAL_REF, EjbLocalRef.class},
        {EXCLUDE_LIST, ExcludeList.class},
        {RESOURCE_REF, ResourceRef.class},
        {RESOURCE_ENV_REF, ResourceEnvRef.class},
        {LINKED_QUEUE, LinkedQueue.class},
        {SECURITY_ROLE_REF, SecurityRoleRef.class},
        {DTDTags.SECURITY_IDENTITY, SecurityIdentity.class},
        {RUN_AS, RunAs.class},
        {QUERY, Query.class},
        {QUERY_METHOD, QueryMethod.class},
        {DTDTags.METHOD_PERMISSION, MethodPermission.class},
        {DTDTags.METHOD, Method.class},
        {DTDTags.METHOD_PARAMS, MethodParams.class},
        {DTDTags.CONTAINER_TRANSACTION, ContainerTransaction.class},
        {DTDTags.RUNTIME, EntityRunTime.class},
        {DTDTags.ENTITY_RUNTIME, EntityRunTime.class},
        {DTDTags.POOLED_INSTANCE, PooledInstance.class},
        {DTDTags.EJB20_CMP, Ejb20Cmp.class},
        {DTDTags.SQL_STATEMENT, SqlStatement.class},
        {DTDTags.CMP_MAP, CmpMap.class},
        {DTDTags.AVAILABLE_TRANSACTION_ISOLATIONS, AvailableTransactionIsolations.class},
        {DTDTags.FIELD_IMPL, FieldImpl.class},
        {DTDTags.FINDER_IMPL, FinderImpl.class},
        {DTDTags.EJB_METHOD_OBSERVATION_TIMEOUT, EjbMethodObservationTimeout.class},
        {DTDTags.EJB_TRANSACTION_TIMEOUT, EjbTransactionTimeout.class},
        {DTDTags.ICON, Icon.class}
    };


      static{
          // Copies each row into the table. A tag name that appeared in two rows would keep only
          // the class from the later row, since put replaces the earlier value.
          for (int i = 0; i < tags.length; i++) {
              tagsTable.put(tags[i][0], tags[i][1]);
          }
      }

    /**
     * Get class from tag name.
     * @param name - tag name
     * @return Class
     */
    static public Class get(String name) {
        // Returns null for any name not in the tags array. On null,
        // EJBElementFactory.createElementEx builds a plain ElementNode instead of an EJB element
        // node.
        return (Class)tagsTable.get(name);
    }
    /**
     * Values of persistence-type
     */
    public static final String persistence_type_values[] = {"Bean", "Container"};
    /**
     * Values of reentrant
     */
    public static final String reentrant_values[]  = {"True", "False"};
    /**
     * Values of pass
     */
    public static final String pass_by_reference_values[] = {"true", "false"};
    /**
     * Values of front ejb
     */
    public static final String front_ejb_values[] = {"true", "false"};
    /**
     * Values of caching model
     */
    public static final String caching_model_values[] = {"full-caching", "caching", "no-caching"};
    /**
     * Values of read only access
     */
    public static final String read_only_access_values[] = {"true", "false"};
    /**
     * Values of concurrency protection
     */
    public static final String concurrency_protection_values[] = {"primary-key", "modified-data", "whole-row"};
    /**
     * Values of result-typemapping
     */
    public static final String result_type_mapping_values[] = {"Remote", "Local"};
    /**
         * Checks tag for some tag values
         * <br>Returns true if:
         * <br>in case of "persistence-type" tag is 
         * one of next values: "Bean", "Container"
         * <br>in case of "reentrant" tag is 
         * one of next values: "True", "False"
         * <br>in case of "caching-model" tag is 
         * one of next values: "full-caching", "caching", "no-caching"
         * @param tagName name of tag
         * @param data value of tag
         * @return true if data are valid, other case false
         */
    static public boolean checkData(String tagName, String data) {
        // Stays null only on the path that returns false early, so the loop below always runs with
        // one of the value lists.
        String[] values = null;
        // The tag name is compared by reference, so a match needs the very String instance of the
        // constant, or an interned equal string; a name built at run time, for example by
        // concatenation, falls through to false.
        if ((tagName == PERSISTENCE_TYPE)) {
            values = persistence_type_values;
        } else if (tagName == REENTRANT) {
            // Reentrant values are capitalized, so checkData(REENTRANT, "True") is true while
            // checkData(REENTRANT, "true") is false.
            values = reentrant_values;
        } else if (tagName == CACHING_MODEL) {
            values = caching_model_values;
        } else if (tagName == READ_ONLY_ACCESS) {
            values = read_only_access_values;
        } else if (tagName == CONCURRENCY_PROTECTION) {
            values = concurrency_protection_values;
        } else if (tagName == RESULT_TYPE_MAPPING) {
            // Selected for the result-type-mapping tag; with this list,
            // checkData(RESULT_TYPE_MAPPING, "Local") returns true and "local" returns false.
            values = result_type_mapping_values;
        } else if (tagName == PASS_BY_REFERENCE) {
            values = pass_by_reference_values;
        } else if (tagName == FRONT_EJB) {
            values = front_ejb_values;
        } else {
            // Tags with no value list are reported as invalid whatever the data, for example
            // checkData(DISPLAY_NAME, "anything") returns false.
            return false;
        }
        // Walks the chosen list in order and stops at the first exact match; with caching-model
        // and "no-caching" the loop returns true on its third pass.
        for (int i = 0; i < values.length; i++) {
            // The comparison calls equals on data, so data must not be null once a known tag is
            // matched, or a NullPointerException is thrown; the match is case sensitive and has no
            // trimming, so " true" with a leading space fails.
            if (data.equals(values[i])) {
                return true;
            }
        }

        // Reached when the tag has a list but the value equals none of its entries, such as
        // "whole-table" for concurrency-protection.
        return false;
    }
}
