/*
 * Holds the descriptor tag names as constants and two lookup tables built from them when the class
 * loads: tagMap ties tags that have their own element class to that class, and leafTagMap ties
 * text-only tags to a name string. The static block copies both arrays into Hashtables, and get
 * and getString read them, giving null for any tag not listed. main prints the class lookup for
 * each command-line argument.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.client.ApplicationClient;

import java.util.Hashtable;

public class Tags {

   /**
    * Each _CLASS string is the simple name of the class that tagMap pairs with the same tag, for
    * example "SecurityRoleRef" for "security-role-ref"; APPLICATION_CLIENT_TAG has no such
    * partner.
    */
   public static final String SECURITY_ROLE_REF_TAG =
      "security-role-ref";
   public static final String SECURITY_ROLE_REF_CLASS =
      "SecurityRoleRef";
   public static final String METHOD_TAG = "method";
   public static final String METHOD_CLASS = "Method";
   public static final String CMP_FIELD_TAG = "cmp-field";
   public static final String CMP_FIELD_CLASS = "CmpField";
   public static final String RESOURCE_REF_TAG = "resource-ref";
   public static final String RESOURCE_REF_CLASS = "ResourceRefImpl";
   public static final String METHOD_PARAMS_TAG = "method-params";
   public static final String METHOD_PARAMS_CLASS = "MethodParams";
   public static final String SESSION_TAG = "session";
   public static final String SESSION_CLASS = "Session";
   public static final String CONTAINER_TRANSACTION_TAG =
      "container-transaction";
   public static final String CONTAINER_TRANSACTION_CLASS =
      "ContainerTransaction";
   public static final String SECURITY_ROLE_TAG = "security-role";
   public static final String SECURITY_ROLE_CLASS = "SecurityRole";
   public static final String METHOD_PERMISSION_TAG = "method-permission";
   public static final String METHOD_PERMISSION_CLASS = "MethodPermission";
   public static final String ENTERPRISE_BEANS_TAG = "enterprise-beans";
   public static final String ENTERPRISE_BEANS_CLASS = "EnterpriseBeans";
   public static final String ENV_ENTRY_TAG = "env-entry";
   public static final String ENV_ENTRY_CLASS = "EnvEntryImpl";
   public static final String EJB_JAR_TAG = "ejb-jar";
   public static final String EJB_JAR_CLASS = "EjbJar";
   public static final String EJB_REF_TAG = "ejb-ref";
   public static final String EJB_REF_CLASS = "EjbRefImpl";
   public static final String ASSEMBLY_DESCRIPTOR_TAG =
      "assembly-descriptor";
   public static final String ASSEMBLY_DESCRIPTOR_CLASS =
      "AssemblyDescriptor";
   public static final String ENTITY_TAG = "entity";
   public static final String ENTITY_CLASS = "Entity";
   public static final String ROLE_NAME_TAG = "role-name";
   public static final String LARGE_ICON_TAG = "large-icon";
   public static final String RES_REF_NAME_TAG = "res-ref-name";
   public static final String DISPLAY_NAME_TAG = "display-name";
   public static final String DESCRIPTION_TAG = "description";
   public static final String EJB_CLIENT_JAR_TAG = "ejb-client-jar";
   public static final String TRANS_ATTRIBUTE_TAG = "trans-attribute";
   public static final String RES_AUTH_TAG = "res-auth";
   public static final String HOME_TAG = "home";
   public static final String EJB_REF_NAME_TAG = "ejb-ref-name";
   public static final String EJB_REF_TYPE_TAG = "ejb-ref-type";
   public static final String REMOTE_TAG = "remote";
   public static final String GROUP0_TYPE_TAG = "group0-type";
   public static final String EJB_LINK_TAG = "ejb-link";
   public static final String ROLE_LINK_TAG = "role-link";
   public static final String SMALL_ICON_TAG = "small-icon";
   public static final String METHOD_NAME_TAG = "method-name";
   public static final String PRIM_KEY_CLASS_TAG = "prim-key-class";
   public static final String ENV_ENTRY_VALUE_TAG = "env-entry-value";
   public static final String FIELD_NAME_TAG = "field-name";
   public static final String PRIMKEY_FIELD_TAG = "primkey-field";
   public static final String SESSION_TYPE_TAG = "session-type";
   public static final String REENTRANT_TAG = "reentrant";
   public static final String EJB_CLASS_TAG = "ejb-class";
   public static final String PERSISTENCE_TYPE_TAG = "persistence-type";
   public static final String TRANSACTION_TYPE_TAG = "transaction-type";
   public static final String ENV_ENTRY_NAME_TAG = "env-entry-name";
   public static final String ENV_ENTRY_TYPE_TAG = "env-entry-type";
   public static final String RES_TYPE_TAG = "res-type";
   public static final String EJB_NAME_TAG = "ejb-name";
   public static final String METHOD_INTF_TAG = "method-intf";
   public static final String METHOD_PARAM_TAG = "method-param";
   public static final String APPLICATION_CLIENT_TAG = "application-client";

   /**
    * Filled once by the static block from tagMap and read by get; keys are tag strings and values
    * are Class objects.
    */
   private static Hashtable entryMap = new Hashtable();
   /**
    * Filled once from leafTagMap and read by getString; keys are tag strings and values are the
    * name strings.
    */
   private static Hashtable leafEntryMap = new Hashtable();
  
   /**
    * Sixteen pairs of tag and element class; a tag listed twice would keep only the later class,
    * since put replaces the earlier value.
    */
   private static Object[][] tagMap = {
      { SECURITY_ROLE_REF_TAG, SecurityRoleRef.class },
      { METHOD_TAG, Method.class },
      { CMP_FIELD_TAG, CmpField.class },
      { RESOURCE_REF_TAG, ResourceRefImpl.class },
      { METHOD_PARAMS_TAG, MethodParams.class },
      { SESSION_TAG, Session.class },
      { CONTAINER_TRANSACTION_TAG,  ContainerTransaction.class },
      { SECURITY_ROLE_TAG, SecurityRole.class },
      { METHOD_PERMISSION_TAG, MethodPermission.class },
      { ENTERPRISE_BEANS_TAG, EnterpriseBeans.class },
      { ENV_ENTRY_TAG, EnvEntryImpl.class },
      { EJB_JAR_TAG, EjbJar.class },
      { EJB_REF_TAG, EjbRefImpl.class },
      { ASSEMBLY_DESCRIPTOR_TAG, AssemblyDescriptor.class },
      { ENTITY_TAG, Entity.class },
      { APPLICATION_CLIENT_TAG, ApplicationClient.class },
   };
   /**
    * Thirty-two pairs; in each, the string is the tag with hyphens dropped and every word
    * capitalised, for example "prim-key-class" gives "PrimKeyClass" and "group0-type" gives
    * "Group0Type", the same form as the setter suffixes such as setRoleName in SecurityRole.
    */
   private static Object[][] leafTagMap = {
      { ROLE_NAME_TAG, "RoleName" },
      { LARGE_ICON_TAG, "LargeIcon" },
      { RES_REF_NAME_TAG, "ResRefName" },
      { DISPLAY_NAME_TAG, "DisplayName" },
      { DESCRIPTION_TAG, "Description" },
      { EJB_CLIENT_JAR_TAG, "EjbClientJar" },
      { TRANS_ATTRIBUTE_TAG, "TransAttribute" },
      { RES_AUTH_TAG, "ResAuth" },
      { HOME_TAG, "Home" },
      { EJB_REF_NAME_TAG, "EjbRefName" },
      { EJB_REF_TYPE_TAG, "EjbRefType" },
      { REMOTE_TAG, "Remote" },
      { GROUP0_TYPE_TAG, "Group0Type" },
      { EJB_LINK_TAG, "EjbLink" },
      { ROLE_LINK_TAG, "RoleLink" },
      { SMALL_ICON_TAG, "SmallIcon" },
      { METHOD_NAME_TAG, "MethodName" },
      { PRIM_KEY_CLASS_TAG, "PrimKeyClass" },
      { ENV_ENTRY_VALUE_TAG, "EnvEntryValue"},
      { FIELD_NAME_TAG, "FieldName" },
      { PRIMKEY_FIELD_TAG, "PrimkeyField" },
      { SESSION_TYPE_TAG, "SessionType" },
      { REENTRANT_TAG, "Reentrant" },
      { EJB_CLASS_TAG, "EjbClass" },
      { PERSISTENCE_TYPE_TAG, "PersistenceType" },
      { TRANSACTION_TYPE_TAG, "TransactionType" },
      { ENV_ENTRY_NAME_TAG, "EnvEntryName" },
      { ENV_ENTRY_TYPE_TAG, "EnvEntryType" },
      { RES_TYPE_TAG, "ResType" },
      { EJB_NAME_TAG, "EjbName" },
      { METHOD_INTF_TAG, "MethodIntf" },
      { METHOD_PARAM_TAG, "MethodParam" },
   };
   
   static {
      // Both loops depend on tagMap and leafTagMap being declared above this block, since static
      // initialisers run in source order and the arrays would otherwise still be null.
      for (int i = 0; i < tagMap.length; i++)
         entryMap.put(tagMap[i][0], tagMap[i][1]);
      for (int i = 0; i < leafTagMap.length; i++)
         leafEntryMap.put(leafTagMap[i][0], leafTagMap[i][1]);
   }

   /**
    * Returns the class for the tag, for example Session.class for "session", or null for a leaf or
    * unknown tag; a null argument makes Hashtable.get throw NullPointerException.
    */
   public static Class get(java.lang.String formTag) {
      return (Class)entryMap.get(formTag);
   }

   /**
    * Returns the name string for a leaf tag, such as "EjbName" for "ejb-name", or null for element
    * tags such as "session" and for unknown tags; a null argument throws as in get.
    */
   public static java.lang.String getString(java.lang.String formTag) {
      return (java.lang.String)leafEntryMap.get(formTag);
   }

   /**
    * For arguments "session" and "foo" this prints "[0] class " followed by the full name of
    * Session, then "[1] null", since string concatenation turns a missing entry into "null".
    */
   public static void main(java.lang.String[] args) {
      for (int i = 0; i < args.length; i++)
         System.out.println("[" + i + "] " + get(args[i]));
   }
};
