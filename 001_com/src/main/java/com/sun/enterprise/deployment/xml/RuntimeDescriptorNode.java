/*
 * Converts an application's runtime deployment settings to and from an element tree whose root is
 * the runtime tag. setDescriptor walks the Application's roles, web bundles, EJB bundles (their
 * beans, then their relationships' join objects) and application clients, appending elements
 * through an XMLUtils bound to this node's owner document. updateRuntimeInformation reads the same
 * element names back and sets the values on descriptors it finds by name, throwing
 * IllegalArgumentException for names the application lacks. Shared helpers handle each component's
 * references, CMP maps and SQL statements in both directions, while readRuntimeNodes, read and
 * getDocument parse or build a whole document.
 */
package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.elbelio.software.ejb.deployment.CMPMapDescriptor;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.JoinObjectDescriptor;
import com.elbelio.software.ejb.deployment.PersistenceDescriptor;
import com.elbelio.software.ejb.deployment.RelationRoleDescriptor;
import com.elbelio.software.ejb.deployment.RelationshipDescriptor;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistenceUtils;
import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.EjbReferenceDescriptor;
import com.sun.enterprise.deployment.JndiNameEnvironment;
import com.sun.enterprise.deployment.MethodDescriptor;
import com.sun.enterprise.deployment.ResourceEnvReferenceDescriptor;
import com.sun.enterprise.deployment.ResourceReferenceDescriptor;
import com.sun.enterprise.deployment.RoleMapper;
import com.sun.enterprise.security.PrincipalImpl;
import com.sun.enterprise.security.acl.Role;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * Root element of the runtime descriptor (META-INF/sun-j2ee-ri.xml) of an application: the
 * role mapping, the JNDI names (and optional names, under which the server also publishes their
 * homes, and the instance pools' minimum and maximum, as the server's import set them) of the enterprise beans, the CMP maps (cmp-map: data source,
 * table, columns, finders' where clauses) and the SQL cjgencmpsql generates (ejb20-cmp) of container-managed entity beans and of
 * their relationships' join objects (join-object: its name, the bean and CMR field it is found by, its table), the web modules' context roots and HTTP session
 * maximum, and the JNDI names of the resource, EJB and JMS destination references of every module. It writes them from an Application and sets them
 * back on one.
 */
public class RuntimeDescriptorNode extends ElementNode {

	/**
	 * Doctype public id that getDocument writes, together with SYSTEM_ID; these fields are public
	 * and not final, so any change to them applies to documents built afterwards.
	 */
	public static String PUBLIC_DTD_ID = "-//Hitachi Ltd.//DTD Prirelia Runtime Deployment Descriptor 5.5//EN";
	public static String PUBLIC_DTD_ID_60 = "-//Hitachi Ltd.//DTD Prirelia Runtime Deployment Descriptor 6.0//EN";
	public static String RI_PUBLIC_DTD_ID = "-//Sun Microsystems, Inc.//DTD J2EE Reference Implementation 1.3//EN";
	public static String SYSTEM_ID = "hitachi-j2ee-app_5_5.dtd";

	/**
	 * When true, readRuntimeNodes prints the stack trace of a failed parse before it returns its
	 * empty vector.
	 */
	private static boolean debug = false;

	/**
	 * Element and attribute names shared by the writing and the reading side; a document written
	 * by setDescriptor reads back through updateRuntimeInformation only while both sides use these
	 * same constants.
	 */
	private static final String ROLE_MAPPING = "rolemapping";
	private static final String ROLE = "role";
	private static final String PRINCIPALS = "principals";
	private static final String PRINCIPAL = "principal";
	private static final String NAME = "name";
	private static final String WEB = "web";
	private static final String DISPLAY_NAME = "display-name";
	private static final String CONTEXT_ROOT = "context-root";
	private static final String ENTERPRISE_BEANS = "enterprise-beans";
	private static final String MODULE_NAME = "module-name";
	private static final String EJB = "ejb";
	private static final String EJB_NAME = "ejb-name";
	private static final String JNDI_NAME = "jndi-name";
	private static final String OPTIONAL_NAME = "optional-name";
	private static final String STATELESS = "stateless";
	private static final String POOLED_INSTANCE = "pooled-instance";
	private static final String MINIMUM = "minimum";
	private static final String MAXIMUM = "maximum";
	private static final String APP_CLIENT = "app-client";
	private static final String RESOURCE_REF = "resource-ref";
	private static final String RES_REF_NAME = "res-ref-name";
	private static final String EJB_REF = "ejb-ref";
	private static final String EJB_REF_NAME = "ejb-ref-name";
	private static final String RESOURCE_ENV_REF = "resource-env-ref";
	private static final String RESOURCE_ENV_REF_NAME = "resource-env-ref-name";
	private static final String EJB20_CMP = "ejb20-cmp";
	private static final String SQL_STATEMENT = "sql-statement";
	private static final String OPERATION = "operation";
	private static final String METHOD = "method";
	private static final String SQL = "sql";
	private static final String JOIN_OBJECT = "join-object";
	private static final String CMR_FIELD_NAME = "cmr-field-name";

	/**
	 * The runtime tag makes this node the document's root element; readRuntimeNodes maps that same
	 * tag back to this class when parsing.
	 */
	public RuntimeDescriptorNode() {
		setTag(ExtensionTagNames.RUNTIME_TAG);
	}

	/**
	 * Appends the runtime information of the application. The node must already be in its
	 * document.
	 */
	public void setDescriptor(Application application) {
		// XMLUtils creates every element from the owner document, and a detached node has none, so
		// the caller must append this node to a document first, as getDocument does.
		if (getOwnerDocument() == null)
			throw new IllegalStateException("no owner document for " + getTagName());
		XMLUtils utils = new XMLUtils(getOwnerDocument());

		// role mapping: the users each role of the application is assigned to
		ElementNode roleMapping = utils.getNode(ROLE_MAPPING);
		// The rolemapping element is appended even when the application has no roles. Each role's
		// name goes into an attribute while each principal's name goes into a child text element,
		// which matches how updateRuntimeInformation reads them.
		appendChild(roleMapping);
		RoleMapper mapper = application.getRoleMapper();
		for (Iterator i = application.getRoles().iterator(); i.hasNext();) {
			Role role = (Role) i.next();
			ElementNode roleNode = utils.getNode(ROLE);
			roleNode.setAttribute(NAME, role.getName());
			ElementNode principals = utils.getNode(PRINCIPALS);
			// Every user the mapper assigns to the role becomes one principal element; a role with
			// no users still gets an empty principals element.
			for (Enumeration e = mapper.getUsersAssignedTo(role); e.hasMoreElements();) {
				ElementNode principal = utils.getNode(PRINCIPAL);
				principal.appendChild(utils.getTextNode(NAME, ((Principal) e.nextElement()).getName()));
				principals.appendChild(principal);
			}
			roleNode.appendChild(principals);
			roleMapping.appendChild(roleNode);
		}

		// One web element per web bundle, appended as soon as it is made, so web elements appear
		// in the iteration order of getWebBundleDescriptors.
		for (Iterator i = application.getWebBundleDescriptors().iterator(); i.hasNext();) {
			com.elbelio.software.ejb.deployment.WebBundleDescriptor web =
				(com.elbelio.software.ejb.deployment.WebBundleDescriptor) i.next();
			ElementNode webNode = utils.getNode(WEB);
			appendChild(webNode);
			webNode.appendChild(utils.getTextNode(DISPLAY_NAME, web.getName()));
			webNode.appendChild(utils.getTextNode(CONTEXT_ROOT, web.getContextRoot()));
			// http-session is written only when the bundle has a session descriptor; on reading,
			// its presence makes a fresh session descriptor for the bundle.
			if (web.getHttpSessionDescriptor() != null) {
				ElementNode session = utils.getNode(ExtensionTagNames.HTTP_SESSION);
				session.appendChild(utils.getTextNode(ExtensionTagNames.HTTP_SESSION_MAX_NUMBER,
					web.getHttpSessionDescriptor().getHttpSessionMaxNumber()));
				webNode.appendChild(session);
			}
			// The cast requires the web bundle descriptor to be a JndiNameEnvironment; the same
			// cast is used for beans and clients below.
			appendReferences((JndiNameEnvironment) web, utils, webNode);
		}

		// One enterprise-beans element per EJB bundle: module-name first, then one ejb element per
		// bean, then join-object elements after all the beans.
		for (Iterator i = application.getEjbBundleDescriptors().iterator(); i.hasNext();) {
			com.elbelio.software.ejb.deployment.EjbBundleDescriptor bundle =
				(com.elbelio.software.ejb.deployment.EjbBundleDescriptor) i.next();
			ElementNode beans = utils.getNode(ENTERPRISE_BEANS);
			appendChild(beans);
			beans.appendChild(utils.getTextNode(MODULE_NAME, bundle.getName()));
			for (Iterator j = bundle.getEjbs().iterator(); j.hasNext();) {
				com.elbelio.software.ejb.deployment.EjbDescriptor ejb =
					(com.elbelio.software.ejb.deployment.EjbDescriptor) j.next();
				ElementNode ejbNode = utils.getNode(EJB);
				beans.appendChild(ejbNode);
				ejbNode.appendChild(utils.getTextNode(EJB_NAME, ejb.getName()));
				ejbNode.appendChild(utils.getTextNode(JNDI_NAME, ejb.getJndiName()));
				// optional-name is written only when an external name is set; on reading, a
				// missing optional-name leaves the bean's external name as it was.
				if (ejb.getExternalName() != null)
					ejbNode.appendChild(utils.getTextNode(OPTIONAL_NAME, ejb.getExternalName()));
				// The pool goes under stateless/pooled-instance only when a minimum is set, with
				// maximum written only inside it. For example, min "5" and max null give
				// stateless/pooled-instance/minimum 5, whereas a maximum with no minimum is not
				// written at all.
				if (ejb.getPoolMinSize() != null) {
					ElementNode pool = utils.getNode(POOLED_INSTANCE);
					pool.appendChild(utils.getTextNode(MINIMUM, ejb.getPoolMinSize()));
					if (ejb.getPoolMaxSize() != null)
						pool.appendChild(utils.getTextNode(MAXIMUM, ejb.getPoolMaxSize()));
					ElementNode stateless = utils.getNode(STATELESS);
					stateless.appendChild(pool);
					ejbNode.appendChild(stateless);
				}
				// The cmp-map and the ejb20-cmp checks are separate, so a CMP entity bean may get
				// either one, both or neither; reading finds each by tag, so their order does not
				// matter.
				if (ejb instanceof EjbCMPEntityDescriptor && ((EjbCMPEntityDescriptor) ejb).getCMPMapDescriptor() != null)
					ejbNode.appendChild(getCmpMapNodeFor(((EjbCMPEntityDescriptor) ejb).getCMPMapDescriptor(), utils));
				if (ejb instanceof EjbCMPEntityDescriptor && ((EjbCMPEntityDescriptor) ejb).getPersistenceDescriptor() != null)
					appendSqlStatements(((EjbCMPEntityDescriptor) ejb).getPersistenceDescriptor(), utils, ejbNode);
				appendReferences((JndiNameEnvironment) ejb, utils, ejbNode);
			}
			// A relationship is recorded only when it has a join descriptor with a CMR table name;
			// any other relationship is skipped.
			for (Iterator j = bundle.getRelationships().iterator(); j.hasNext();) {
				RelationshipDescriptor rd = (RelationshipDescriptor) j.next();
				JoinObjectDescriptor join = rd.getJoinDescriptor();
				if (join == null || join.getCmrTableName() == null)
					continue;
				// The recorded role is the source when the source has a CMR field, otherwise the
				// sink. For example, if only the sink side declares a CMR field, the source's
				// field is null and the sink's owner and field are written; reading passes this
				// same bean and field to the persistence deployer.
				RelationRoleDescriptor role = rd.getSource().getCMRField() != null ? rd.getSource() : rd.getSink();
				ElementNode joinNode = utils.getNode(JOIN_OBJECT);
				beans.appendChild(joinNode);
				joinNode.appendChild(utils.getTextNode(NAME, join.getName()));
				joinNode.appendChild(utils.getTextNode(EJB_NAME, role.getOwner().getName()));
				joinNode.appendChild(utils.getTextNode(CMR_FIELD_NAME, role.getCMRField()));
				joinNode.appendChild(utils.getTextNode(ExtensionTagNames.CMR_TABLE_NAME, join.getCmrTableName()));
				// The join object's own SQL goes under its join-object element;
				// appendSqlStatements adds nothing when there is no SQL.
				appendSqlStatements(join.getPersistenceDescriptor(), utils, joinNode);
			}
		}

		// Application clients carry only a display name and their references.
		for (Iterator i = application.getApplicationClientDescriptors().iterator(); i.hasNext();) {
			com.elbelio.software.ejb.deployment.ApplicationClientDescriptor client =
				(com.elbelio.software.ejb.deployment.ApplicationClientDescriptor) i.next();
			ElementNode clientNode = utils.getNode(APP_CLIENT);
			appendChild(clientNode);
			clientNode.appendChild(utils.getTextNode(DISPLAY_NAME, client.getName()));
			appendReferences((JndiNameEnvironment) client, utils, clientNode);
		}
	}

	/**
	 * The resource-ref, ejb-ref (those not linked inside the application) and resource-env-ref
	 * elements of one component.
	 */
	private static void appendReferences(JndiNameEnvironment env, XMLUtils utils, ElementNode parent) {
		// Every resource reference is written. Only EJB references that are not linked get an
		// element, and resource-env-refs follow last; updateReferences reads the same three kinds.
		for (Iterator i = env.getResourceReferenceDescriptors().iterator(); i.hasNext();) {
			parent.appendChild(getResourceReferenceNodeFor((ResourceReferenceDescriptor) i.next(), utils));
		}
		for (Iterator i = env.getEjbReferenceDescriptors().iterator(); i.hasNext();) {
			EjbReferenceDescriptor ref = (EjbReferenceDescriptor) i.next();
			if (ref.isLinked())
				continue; // resolved inside the application: no runtime information
			ElementNode ejbRef = utils.getNode(EJB_REF);
			ejbRef.appendChild(utils.getTextNode(EJB_REF_NAME, ref.getName()));
			ejbRef.appendChild(utils.getTextNode(JNDI_NAME, ref.getJndiName()));
			parent.appendChild(ejbRef);
		}
		// Resource-env-refs go under the same parent, after the ejb-refs.
		setJmsDestinationReferenceInfo(env, utils, parent);
	}

	/**
	 * A cmp-map element: the map's name, its data source (res-name) and its jdbc-map (catalog,
	 * schema, table, options, the CMP fields' columns and the finders' where clauses).
	 */
	public static ElementNode getCmpMapNodeFor(CMPMapDescriptor map, XMLUtils utils) {
		// Built detached and returned, so the caller decides where it goes (setDescriptor puts it
		// under the ejb element).
		ElementNode cmpMap = utils.getNode(ExtensionTagNames.CMP_MAP);
		// map-name is optional, while res-name is always appended.
		if (map.getMapName() != null)
			cmpMap.appendChild(utils.getTextNode(ExtensionTagNames.MAP_NAME, map.getMapName()));
		cmpMap.appendChild(utils.getTextNode(ExtensionTagNames.RES_NAME, map.getResName()));
		ElementNode jdbcMap = utils.getNode(ExtensionTagNames.JDBC_MAP);
		cmpMap.appendChild(jdbcMap);
		// Each row pairs a tag with its value, and the row order fixes the element order inside
		// jdbc-map. Rows whose value is null are skipped, so on reading those settings keep the
		// descriptor's defaults.
		String[][] options = {{ExtensionTagNames.JDBC_CATALOG, map.getJdbcCatalog()},
			{ExtensionTagNames.JDBC_SCHEMA, map.getJdbcSchema()}, {ExtensionTagNames.JDBC_TABLE, map.getJdbcTable()},
			{ExtensionTagNames.JDBC_CONCURRENCY, map.getConcurrency()}, {ExtensionTagNames.JDBC_READONLY, map.getReadOnly()},
			{ExtensionTagNames.JDBC_TX_ISOLATION, map.getTxIsolation()}};
		for (int i = 0; i < options.length; i++) {
			if (options[i][1] != null)
				jdbcMap.appendChild(utils.getTextNode(options[i][0], options[i][1]));
		}
		// Column mappings become jdbc-cmp-field (field-name, column-name) elements and finder
		// where clauses become finder-impl elements; getCMPMapDescriptorFor reads both back
		// through readPairs.
		appendPairs(map.getJdbcCmpFields(), ExtensionTagNames.JDBC_CMP_FIELD, ExtensionTagNames.FIELD_NAME,
			ExtensionTagNames.JDBC_COLUMN_NAME, utils, jdbcMap);
		appendPairs(map.getJdbcFinders(), ExtensionTagNames.FINDER_IMPL, ExtensionTagNames.FINDER_NAME,
			ExtensionTagNames.WHERE_CLAUSE, utils, jdbcMap);
		return cmpMap;
	}

	/**
	 * The ejb20-cmp element of a CMP bean's SQL (cjgencmpsql): a sql-statement of each operation
	 * and of each query method, with its sql; nothing when it has none.
	 */
	private static void appendSqlStatements(PersistenceDescriptor pd, XMLUtils utils, ElementNode parent) {
		// The ejb20-cmp element is built detached and attached only at the end if it has children,
		// so a bean or join object without SQL gets no empty element.
		ElementNode cmp = utils.getNode(EJB20_CMP);
		// Operations are keyed by their name string and written as operation/sql pairs; reading
		// tells them apart by the missing method child.
		for (Iterator i = pd.getSqlStatementedMethods().iterator(); i.hasNext();) {
			String operation = (String) i.next();
			ElementNode statement = utils.getNode(SQL_STATEMENT);
			statement.appendChild(utils.getTextNode(OPERATION, operation));
			statement.appendChild(utils.getTextNode(SQL, pd.getSqlStatementFor(operation)));
			cmp.appendChild(statement);
		}
		for (Iterator i = pd.getQueriedMethods().iterator(); i.hasNext();) {
			Method method = (Method) i.next();
			// Only queried methods whose query has SQL are written; a method whose query has no
			// SQL produces no element.
			if (pd.getQueryFor(method).getSQL() != null) {
				ElementNode statement = utils.getNode(SQL_STATEMENT);
				// readSqlStatements looks under this element for method-name and
				// method-params/method-param, and uses them to find the method again.
				statement.appendChild(EjbNode.getMethodNode(utils, METHOD, method));
				statement.appendChild(utils.getTextNode(SQL, pd.getQueryFor(method).getSQL()));
				cmp.appendChild(statement);
			}
		}
		if (cmp.hasChildNodes())
			parent.appendChild(cmp);
	}

	/**
	 * Sets the SQL of each sql-statement of an ejb20-cmp element on the bean's persistence
	 * descriptor: an operation's, or the query's of the method of that name and parameter types.
	 */
	private static void readSqlStatements(ElementNode cmp, PersistenceDescriptor pd) {
		// Each sql-statement is either an operation's, when it has no method child, or a query
		// method's, which is matched by name and parameter types.
		for (Enumeration e = XMLUtils.getNodesUnder(cmp, SQL_STATEMENT); e.hasMoreElements();) {
			ElementNode statement = (ElementNode) e.nextElement();
			ElementNode methodNode = XMLUtils.getFirstNodeUnder(statement, METHOD);
			if (methodNode == null) {
				pd.setSqlStatementFor(XMLUtils.getTextFor(statement, OPERATION), XMLUtils.getTextFor(statement, SQL));
				continue;
			}
			// Parameter type names are collected in document order, so their order must match the
			// method's signature for the comparison below to succeed.
			Vector params = new Vector();
			for (Enumeration p = XMLUtils.getNodesUnder(XMLUtils.getFirstNodeUnder(methodNode, "method-params"), "method-param"); p.hasMoreElements();)
				params.add(XMLUtils.getTextFor((ElementNode) p.nextElement(), "method-param"));
			MethodDescriptor named = new MethodDescriptor(XMLUtils.getTextFor(methodNode, "method-name"), "",
				(String[]) params.toArray(new String[params.size()]), null);
			// Every queried method whose descriptor equals the one built from the element gets the
			// SQL; when no method matches, the statement is passed over without an exception.
			for (Iterator i = pd.getQueriedMethods().iterator(); i.hasNext();) {
				Method method = (Method) i.next();
				if (new MethodDescriptor(method).equals(named))
					pd.getQueryFor(method).setSQL(XMLUtils.getTextFor(statement, SQL));
			}
		}
	}

	/**
	 * An element of the tag for each name of the map, holding the name and its value.
	 */
	private static void appendPairs(Properties pairs, String tag, String nameTag, String valueTag, XMLUtils utils,
			ElementNode parent) {
		// Properties.propertyNames also yields names from the defaults, and its order is hash
		// order, so the elements need not follow insertion order.
		for (Enumeration e = pairs.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			ElementNode pair = utils.getNode(tag);
			pair.appendChild(utils.getTextNode(nameTag, name));
			pair.appendChild(utils.getTextNode(valueTag, pairs.getProperty(name)));
			parent.appendChild(pair);
		}
	}

	/**
	 * Puts the name and value of each element of the tag under the node into the map.
	 */
	private static void readPairs(ElementNode node, String tag, String nameTag, String valueTag, Properties pairs) {
		// Names that occur twice leave the later element's value, because setProperty replaces the
		// earlier one.
		for (Enumeration e = XMLUtils.getNodesUnder(node, tag); e.hasMoreElements();) {
			ElementNode pair = (ElementNode) e.nextElement();
			pairs.setProperty(XMLUtils.getTextFor(pair, nameTag), XMLUtils.getTextFor(pair, valueTag));
		}
	}

	/**
	 * The CMP map descriptor of a cmp-map element; the elements it lacks keep the descriptor's
	 * defaults.
	 */
	public static CMPMapDescriptor getCMPMapDescriptorFor(ElementNode cmpMapNode) {
		// A fresh descriptor from the factory. Optional elements are set only when they are
		// present, so missing ones keep its defaults, while res-name and jdbc-table are always set
		// from the text.
		CMPMapDescriptor map = DescriptorFactory.createCMPMapDescriptor();
		if (XMLUtils.getFirstNodeUnder(cmpMapNode, ExtensionTagNames.MAP_NAME) != null)
			map.setMapName(XMLUtils.getTextFor(cmpMapNode, ExtensionTagNames.MAP_NAME));
		map.setResName(XMLUtils.getTextFor(cmpMapNode, ExtensionTagNames.RES_NAME));
		ElementNode jdbcMap = XMLUtils.getFirstNodeUnder(cmpMapNode, ExtensionTagNames.JDBC_MAP);
		// Without a jdbc-map the result carries only the map name and res-name.
		if (jdbcMap == null)
			return map;
		if (XMLUtils.getFirstNodeUnder(jdbcMap, ExtensionTagNames.JDBC_CATALOG) != null)
			map.setJdbcCatalog(XMLUtils.getTextFor(jdbcMap, ExtensionTagNames.JDBC_CATALOG));
		if (XMLUtils.getFirstNodeUnder(jdbcMap, ExtensionTagNames.JDBC_SCHEMA) != null)
			map.setJdbcSchema(XMLUtils.getTextFor(jdbcMap, ExtensionTagNames.JDBC_SCHEMA));
		map.setJdbcTable(XMLUtils.getTextFor(jdbcMap, ExtensionTagNames.JDBC_TABLE));
		if (XMLUtils.getFirstNodeUnder(jdbcMap, ExtensionTagNames.JDBC_CONCURRENCY) != null)
			map.setConcurrency(XMLUtils.getTextFor(jdbcMap, ExtensionTagNames.JDBC_CONCURRENCY));
		if (XMLUtils.getFirstNodeUnder(jdbcMap, ExtensionTagNames.JDBC_READONLY) != null)
			map.setReadOnly(XMLUtils.getTextFor(jdbcMap, ExtensionTagNames.JDBC_READONLY));
		if (XMLUtils.getFirstNodeUnder(jdbcMap, ExtensionTagNames.JDBC_TX_ISOLATION) != null)
			map.setTxIsolation(XMLUtils.getTextFor(jdbcMap, ExtensionTagNames.JDBC_TX_ISOLATION));
		// Fills the column and finder maps the descriptor's getters return, mirroring the
		// appendPairs calls in getCmpMapNodeFor.
		readPairs(jdbcMap, ExtensionTagNames.JDBC_CMP_FIELD, ExtensionTagNames.FIELD_NAME,
			ExtensionTagNames.JDBC_COLUMN_NAME, map.getJdbcCmpFields());
		readPairs(jdbcMap, ExtensionTagNames.FINDER_IMPL, ExtensionTagNames.FINDER_NAME,
			ExtensionTagNames.WHERE_CLAUSE, map.getJdbcFinders());
		return map;
	}

	/**
	 * A resource-ref element holding the reference's name and JNDI name.
	 */
	public static ElementNode getResourceReferenceNodeFor(ResourceReferenceDescriptor desc, XMLUtils utils) {
		// Holds only the name and JNDI name; no default-resource-principal is written here, though
		// updateResourceReference can read one.
		ElementNode resourceRef = utils.getNode(RESOURCE_REF);
		resourceRef.appendChild(utils.getTextNode(RES_REF_NAME, desc.getName()));
		resourceRef.appendChild(utils.getTextNode(JNDI_NAME, desc.getJndiName()));
		return resourceRef;
	}

	/**
	 * Appends a resource-env-ref element (name and JNDI name) for each JMS destination reference
	 * of the component.
	 */
	public static void setJmsDestinationReferenceInfo(JndiNameEnvironment env, XMLUtils utils, ElementNode parent) {
		// Each resource-env-ref of the component becomes one element, including those
		// updateJmsDestinationReferences later reads by name.
		for (Iterator i = env.getResourceEnvReferenceDescriptors().iterator(); i.hasNext();) {
			ResourceEnvReferenceDescriptor ref = (ResourceEnvReferenceDescriptor) i.next();
			ElementNode refNode = utils.getNode(RESOURCE_ENV_REF);
			refNode.appendChild(utils.getTextNode(RESOURCE_ENV_REF_NAME, ref.getName()));
			refNode.appendChild(utils.getTextNode(JNDI_NAME, ref.getJndiName()));
			parent.appendChild(refNode);
		}
	}

	/**
	 * Sets the JNDI name of the resource reference from its resource-ref element.
	 * IllegalArgumentException when the component has no such reference.
	 */
	public static void updateResourceReference(ResourceReferenceDescriptor resourceRef, ElementNode resourceRefNode) {
		// updateReferences passes the result of findByName straight in, so an unknown res-ref-name
		// arrives here as null.
		if (resourceRef == null)
			throw new IllegalArgumentException("no resource reference for " + resourceRefNode);
		resourceRef.setJndiName(XMLUtils.getTextFor(resourceRefNode, JNDI_NAME));
		// The default principal is optional; only when the element exists is a ResourcePrincipal
		// made from its name and password text.
		ElementNode principal = XMLUtils.getFirstNodeUnder(resourceRefNode, "default-resource-principal");
		if (principal != null) {
			resourceRef.setResourcePrincipal(new com.sun.enterprise.resource.ResourcePrincipal(
				XMLUtils.getTextFor(principal, NAME), XMLUtils.getTextFor(principal, "password")));
		}
	}

	/**
	 * Sets the JNDI names of the component's JMS destination references from the
	 * resource-env-ref elements under the node. IllegalArgumentException for a reference the
	 * component does not have.
	 */
	public static void updateJmsDestinationReferences(JndiNameEnvironment env, ElementNode node) {
		// References are updated one at a time, so an unknown name throws after earlier references
		// in the element have already been set.
		for (Enumeration e = XMLUtils.getNodesUnder(node, RESOURCE_ENV_REF); e.hasMoreElements();) {
			ElementNode refNode = (ElementNode) e.nextElement();
			String name = XMLUtils.getTextFor(refNode, RESOURCE_ENV_REF_NAME);
			ResourceEnvReferenceDescriptor ref =
				(ResourceEnvReferenceDescriptor) findByName(env.getResourceEnvReferenceDescriptors(), name);
			if (ref == null)
				throw new IllegalArgumentException("no resource-env-ref " + name);
			ref.setJndiName(XMLUtils.getTextFor(refNode, JNDI_NAME));
		}
	}

	/**
	 * Sets the runtime information of this record on the application: the role mapping, and
	 * the JNDI names of the beans and references of the modules named in it. Modules,
	 * components and references the application does not have raise IllegalArgumentException.
	 */
	public void updateRuntimeInformation(Application application) {
		// Without a rolemapping element the mapper is left alone. Each role is made from its name
		// attribute, and each principal is added through assignRole.
		ElementNode roleMapping = XMLUtils.getFirstNodeUnder(this, ROLE_MAPPING);
		if (roleMapping != null) {
			RoleMapper mapper = application.getRoleMapper();
			for (Enumeration e = XMLUtils.getNodesUnder(roleMapping, ROLE); e.hasMoreElements();) {
				ElementNode roleNode = (ElementNode) e.nextElement();
				Role role = new Role(roleNode.getAttribute(NAME));
				ElementNode principals = XMLUtils.getFirstNodeUnder(roleNode, PRINCIPALS);
				// A role that has no principals element adds no assignments.
				if (principals == null)
					continue;
				for (Enumeration p = XMLUtils.getNodesUnder(principals, PRINCIPAL); p.hasMoreElements();) {
					ElementNode principal = (ElementNode) p.nextElement();
					mapper.assignRole(new PrincipalImpl(XMLUtils.getTextFor(principal, NAME)), role);
				}
			}
		}

		// Web modules are found by display-name; context-root changes only when its element is
		// present.
		for (Enumeration e = XMLUtils.getNodesUnder(this, WEB); e.hasMoreElements();) {
			ElementNode webNode = (ElementNode) e.nextElement();
			String name = XMLUtils.getTextFor(webNode, DISPLAY_NAME);
			Object web = application.getWebBundleDescriptorByName(name);
			if (web == null)
				throw new IllegalArgumentException("no web module " + name);
			if (XMLUtils.getFirstNodeUnder(webNode, CONTEXT_ROOT) != null)
				((com.elbelio.software.ejb.deployment.WebBundleDescriptor) web).setContextRoot(XMLUtils.getTextFor(webNode, CONTEXT_ROOT));
			ElementNode sessionNode = XMLUtils.getFirstNodeUnder(webNode, ExtensionTagNames.HTTP_SESSION);
			// A session element makes a new descriptor holding only the max number, which replaces
			// any the bundle had.
			if (sessionNode != null) {
				com.elbelio.software.ejb.deployment.HttpSessionDescriptor session =
					DescriptorFactory.createHttpSessionDescriptor();
				session.setHttpSessionMaxNumber(XMLUtils.getTextFor(sessionNode, ExtensionTagNames.HTTP_SESSION_MAX_NUMBER));
				((com.elbelio.software.ejb.deployment.WebBundleDescriptor) web).setHttpSessionDescriptor(session);
			}
			updateReferences((JndiNameEnvironment) web, webNode);
		}

		// Modules are found by module-name and beans by ejb-name within that module; either lookup
		// failing throws with the missing name.
		for (Enumeration e = XMLUtils.getNodesUnder(this, ENTERPRISE_BEANS); e.hasMoreElements();) {
			ElementNode beans = (ElementNode) e.nextElement();
			String moduleName = XMLUtils.getTextFor(beans, MODULE_NAME);
			com.elbelio.software.ejb.deployment.EjbBundleDescriptor bundle = application.getEjbBundleByName(moduleName);
			if (bundle == null)
				throw new IllegalArgumentException("no ejb module " + moduleName);
			for (Enumeration b = XMLUtils.getNodesUnder(beans, EJB); b.hasMoreElements();) {
				ElementNode ejbNode = (ElementNode) b.nextElement();
				String ejbName = XMLUtils.getTextFor(ejbNode, EJB_NAME);
				com.elbelio.software.ejb.deployment.EjbDescriptor ejb = bundle.getEjbByName(ejbName);
				if (ejb == null)
					throw new IllegalArgumentException("no ejb " + ejbName + " in " + moduleName);
				// jndi-name is always set from the text, unlike optional-name and the pool sizes,
				// which change only when present.
				ejb.setJndiName(XMLUtils.getTextFor(ejbNode, JNDI_NAME));
				if (XMLUtils.getFirstNodeUnder(ejbNode, OPTIONAL_NAME) != null)
					ejb.setExternalName(XMLUtils.getTextFor(ejbNode, OPTIONAL_NAME));
				ElementNode stateless = XMLUtils.getFirstNodeUnder(ejbNode, STATELESS);
				// Pool sizes are read only from stateless/pooled-instance, mirroring how
				// setDescriptor writes them; maximum needs its own element.
				ElementNode pool = stateless != null ? XMLUtils.getFirstNodeUnder(stateless, POOLED_INSTANCE) : null;
				if (pool != null)
					ejb.setPoolMinSize(XMLUtils.getTextFor(pool, MINIMUM));
				if (pool != null && XMLUtils.getFirstNodeUnder(pool, MAXIMUM) != null)
					ejb.setPoolMaxSize(XMLUtils.getTextFor(pool, MAXIMUM));
				ElementNode cmpMap = XMLUtils.getFirstNodeUnder(ejbNode, ExtensionTagNames.CMP_MAP);
				// A cmp-map or ejb20-cmp under a bean that is not a CMP entity bean is ignored.
				if (cmpMap != null && ejb instanceof EjbCMPEntityDescriptor)
					((EjbCMPEntityDescriptor) ejb).setCMPMapDescriptor(getCMPMapDescriptorFor(cmpMap));
				ElementNode cmp20 = XMLUtils.getFirstNodeUnder(ejbNode, EJB20_CMP);
				if (cmp20 != null && ejb instanceof EjbCMPEntityDescriptor)
					readSqlStatements(cmp20, ((EjbCMPEntityDescriptor) ejb).getPersistenceDescriptor());
				updateReferences((JndiNameEnvironment) ejb, ejbNode);
			}
			// the join object of a relationship, as the persistence deployer makes it for the bean and CMR field
			for (Enumeration j = XMLUtils.getNodesUnder(beans, JOIN_OBJECT); j.hasMoreElements();) {
				ElementNode joinNode = (ElementNode) j.nextElement();
				// The persistence deployer for the bundle makes the join object from its name, the
				// owning bean looked up by ejb-name, the CMR field and two null arguments. Its
				// table name and any SQL are then set on the descriptor it returns.
				JoinObjectDescriptor join = PersistenceUtils.getPMDeployer(bundle).createJoinObjDesc(XMLUtils.getTextFor(joinNode, NAME),
					bundle.getEjbByName(XMLUtils.getTextFor(joinNode, EJB_NAME)), XMLUtils.getTextFor(joinNode, CMR_FIELD_NAME), null, null);
				join.setCmrTableName(XMLUtils.getTextFor(joinNode, ExtensionTagNames.CMR_TABLE_NAME));
				ElementNode joinCmp20 = XMLUtils.getFirstNodeUnder(joinNode, EJB20_CMP);
				if (joinCmp20 != null)
					readSqlStatements(joinCmp20, join.getPersistenceDescriptor());
			}
		}

		// Clients are found by display-name; only their references are updated.
		for (Enumeration e = XMLUtils.getNodesUnder(this, APP_CLIENT); e.hasMoreElements();) {
			ElementNode clientNode = (ElementNode) e.nextElement();
			String name = XMLUtils.getTextFor(clientNode, DISPLAY_NAME);
			Object client = application.getApplicationClientByName(name);
			if (client == null)
				throw new IllegalArgumentException("no application client " + name);
			updateReferences((JndiNameEnvironment) client, clientNode);
		}
	}

	/**
	 * Mirror of appendReferences: resource-refs, ejb-refs, then resource-env-refs. An unknown name
	 * of any kind raises IllegalArgumentException, the resource-ref case through
	 * updateResourceReference.
	 */
	private static void updateReferences(JndiNameEnvironment env, ElementNode node) {
		for (Enumeration e = XMLUtils.getNodesUnder(node, RESOURCE_REF); e.hasMoreElements();) {
			ElementNode refNode = (ElementNode) e.nextElement();
			updateResourceReference((ResourceReferenceDescriptor)
				findByName(env.getResourceReferenceDescriptors(), XMLUtils.getTextFor(refNode, RES_REF_NAME)), refNode);
		}
		for (Enumeration e = XMLUtils.getNodesUnder(node, EJB_REF); e.hasMoreElements();) {
			ElementNode refNode = (ElementNode) e.nextElement();
			String name = XMLUtils.getTextFor(refNode, EJB_REF_NAME);
			EjbReferenceDescriptor ref = (EjbReferenceDescriptor) findByName(env.getEjbReferenceDescriptors(), name);
			if (ref == null)
				throw new IllegalArgumentException("no ejb-ref " + name);
			ref.setJndiName(XMLUtils.getTextFor(refNode, JNDI_NAME));
		}
		updateJmsDestinationReferences(env, node);
	}

	/**
	 * Linear scan returning the first descriptor with an equal name, or null when none matches;
	 * name is the receiver of equals, so it must not be null.
	 */
	private static com.elbelio.software.ejb.deployment.Descriptor findByName(Set descriptors, String name) {
		for (Iterator i = descriptors.iterator(); i.hasNext();) {
			com.elbelio.software.ejb.deployment.Descriptor d = (com.elbelio.software.ejb.deployment.Descriptor) i.next();
			if (name.equals(d.getName()))
				return d;
		}
		return null;
	}

	/**
	 * The runtime elements of the document, in document order; empty when it cannot be read.
	 * The parser fetches no DTD.
	 */
	public static Vector readRuntimeNodes(InputStream iStream) {
		try {
			// Maps the runtime tag to this class's name so the parser builds RuntimeDescriptorNode
			// instances for those elements, which is what lets read cast them.
			Hashtable subNodes = new Hashtable();
			subNodes.put(ExtensionTagNames.RUNTIME_TAG, "com.sun.enterprise.deployment.xml.RuntimeDescriptorNode");
			return XMLUtils.getNodesByType(RuntimeDescriptorNode.class, subNodes, iStream);
		}
		catch (Throwable e) {
			// Any Throwable, Errors included, ends in an empty vector, so callers cannot tell a
			// parse failure from a document without runtime elements.
			if (debug) e.printStackTrace();
			return new Vector();
		}
	}

	/**
	 * The first runtime element of the stream, null when there is none.
	 */
	public static RuntimeDescriptorNode read(InputStream iStream) {
		Vector nodes = readRuntimeNodes(iStream);
		// With several runtime elements only the first is returned; with none, null.
		if (nodes.isEmpty()) return null;
		return (RuntimeDescriptorNode) nodes.elementAt(0);
	}

	public static XmlDocument getDocument(Application application) {
		XmlDocument document = new XmlDocument();
		// The doctype uses the current PUBLIC_DTD_ID and SYSTEM_ID values.
		document.setDoctype(PUBLIC_DTD_ID, SYSTEM_ID, null);
		RuntimeDescriptorNode node = new RuntimeDescriptorNode();
		// appended first: setDescriptor needs the owner document
		document.appendChild(node);
		node.setDescriptor(application);
		return document;
	}
}
