/*
 * Groups shared string constants in an interface, whose fields are implicitly public, static and
 * final, so any class can refer to them directly. They cover operation labels, association types
 * and statuses, JAXR connection property names, Java networking system property names, trace
 * message identifiers, and UDDI keys and result codes.
 */
package com.prirelia.xml.registry.uddi;

/**
 * Constants used within.
 */
public interface JAXRConstants {

  String VERSION = "2.0";

  // Registration Operations
  String FIND = "Find";
  String SAVE = "Save";
  String DELETE = "Delete";

  // Typical Status Values for Association
  String SOURCEMATCHINGSOURCEANDTARGETMATCHINGTARGET =
      "SOURCEMATCHINGSOURCEANDTARGETMATCHINGTARGET";
  String SOURCEMATCHINGSOURCE = "SOURCEMATCHINGSOURCE";
  String TARGETMATCHINGTARGET = "TARGETMATCHINGTARGET";
  // Status Values for Association
  String STATUS_FROM_KEY_INCOMPLETE = "status:fromKey_incomplete";
  /**
   * Each association status uses the status: prefix, followed by which key end is incomplete or by
   * complete.
   */
  String STATUS_TO_KEY_INCOMPLETE = "status:toKey_incomplete";
  String STATUS_COMPLETE = "status:complete";

  // Association Types
  String ASSOCIATION_EXTERNALLY_LINKS = "ExternallyLinks";
  String ASSOCIATION_CONTAINS = "Contains";
  String ASSOCIATION_EXTENDS = "Extends";
  String ASSOCIATION_IMPLEMENTS = "Implements";
  String ASSOCIATION_INSTANCE_OF = "InstanceOf";
  String ASSOCIATION_SUPERSEDES = "Supersedes";
  String ASSOCIATION_USES = "Uses";

  /**
   * Case differs in this group. equivalentTo, relatedTo and hasChild begin lower case and the rest
   * upper case, so exact string matches must keep each value as written.
   */
  String ASSOCIATION_EQUIVALENT_TO = "equivalentTo";
  String ASSOCIATION_RELATES_TO = "relatedTo";
  String ASSOCIATION_HAS_CHILD = "hasChild";
  String ASSOCIATION_SUBMITTER_OF = "SubmitterOf";
  String ASSOCIATION_RESPONSIBLE_FOR = "ResponsibleFor";
  String ASSOCIATION_REPLACES = "Replaces";
  String ASSOCIATION_HAS_PARENT = "HasParent";
  String ASSOCIATION_HAS_MEMBER = "HasMember";

  /**
   * Relation kinds use hyphenated lower-case forms, separate from the association type names
   * above.
   */
  String RELATION_PARENT_TO_CHILD = "parent-child";
  String RELATION_PEER_TO_PEER = "peer-peer";
  String RELATION_IDENTITY = "identity";

  // uddi-org:relationships tModel key
  String RELATIONSHIPS_KEY = "uuid:807a2c6a-ee22-470d-adc7-e0424a337c03";

  // Association Direction Types
  String DIRECTION_TOKEYTYPE = "toKey";
  String DIRECTION_FROMKEYTYPE = "fromKey";

  // URL type prefix
  String URLTYPE = "URLType/";

  // JAXR Property
  String QUERY_URL = "javax.xml.registry.queryManagerURL";
  String LIFE_CYCLE_URL = "javax.xml.registry.lifeCycleManagerURL";
  String SEMANTIC_EQ = "javax.xml.registry.semanticEquivalences";
  String AUTH_METHOD = "javax.xml.registry.security.authenticationMethod";
  /**
   * MAX_ROWS sits under the uddi sub-prefix, unlike the other connection property names in this
   * group.
   */
  String MAX_ROWS = "javax.xml.registry.uddi.maxRows";
  String POSTAL_SCHEME = "javax.xml.registry.postalAddressScheme";

  // For UDDI Security
  String UDDI_GET_AUTHTOKEN = "UDDI_GET_AUTHTOKEN";

  // system propety
  String SYSTEM_HTTP_PROXY_HOST = "http.proxyHost";
  /**
   * These are Java system property keys looked up by exact name, and the http and https forms are
   * separate entries.
   */
  String SYSTEM_HTTPS_PROXY_HOST = "https.proxyHost";
  String SYSTEM_HTTP_NON_PROXY_HOSTS = "http.nonProxyHosts";
  String SYSTEM_HTTPS_NON_PROXY_HOSTS = "https.nonProxyHosts";
  String SYSTEM_HTTP_PROXY_PORT = "http.proxyPort";
  String SYSTEM_HTTPS_PROXY_PORT = "https.proxyPort";
  String SYSTEM_HTTP_PROXY_USER = "http.proxyUser";
  String SYSTEM_HTTP_PROXY_PASSWD = "http.proxyPassword";
  String SYSTEM_HTTPS_PROXY_USER = "https.proxyUser";
  String SYSTEM_HTTPS_PROXY_PASSWD = "https.proxyPassword";

  // Environment Properties
  String DEFAULT_FACTORY_CLASS = "javax.xml.registry.ConnectionFactoryClass";

  /**
   * The resource bundle base name is given as a slash-separated path.
   */
  String RESOURCE_BUNDLE = "com/prirelia/xml/registry/resources/JAXRAPIResource";

  /**
   * These are trace message identifiers, in the same code style as the KDCCR identifiers logged by
   * the execute commands.
   */
  String CONST_TRACE_INFO = "KDCCR3115-I";
  String CONST_TRACE_DEBUG = "JAXR_DEBUG_5_EXTRAINFO";

  /**
   * All but JAXR_DEFAULTPSCHEMEID are plain names. That one is a uuid-prefixed key.
   */
  String JAXR_OBJECTYPE = "objectType";
  String JAXR_ASSOCIATIONTYPE = "associationType";
  String JAXR_URLTYPE = "URLType";
  String JAXR_PHONTYPE = "PhoneType";
  String JAXR_DEFAULTPSCHEMEID = "uuid:6EAF4B50-4196-11D6-9E2B-000629DC0A2B";
  String JAXR_POSTALSCHEMEID = "PostalAddressAttributes";

  // UDDI Check values for Classification
  String ISO3166_ID = "uuid:4e49a8d6-d5a2-4fc2-93a0-0411d8d19e88";
  String NAICS_ID = "uuid:C0B9FE13-179F-413D-8A5B-5004DB8E5BB2";
  String UNSPSC_ID = "uuid:DB77450D-9FA8-45D4-A7BC-04411D14E384";
  /**
   * The uddi-org:types scheme is held both as its key and as its name, so either form can be used
   * to match it.
   */
  String UDDI_ORG_TYPES_KEY = "uuid:C1ACF26D-9672-4404-9D70-39B756E62AB4";
  String UDDI_ORG_TYPES_NAME = "uddi-org:types";
  String UDDI_CATEGORIZATION = "categorization";
  String UDDI_SPECIFICATION = "specification";

  // UDDI specific
  String E_SUCCESS = "E_Success";
  /**
   * UDDI result code strings, the success code among them, are compared as written.
   */
  String E_USERMISMATCH = "E_userMismatch";

  // Boolean stuff
  String TRUE = "true";
  /**
   * TRUE is the string "true", not a Boolean, for places that expect text values.
   */
  String COMBINE_CATEGORYBAGS = "combineCategoryBags";

  // User/Password mask
  String USR_PWD = "***";

}
