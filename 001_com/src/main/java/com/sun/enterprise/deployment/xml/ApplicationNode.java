package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.BundleDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.security.acl.Role;

import java.util.Iterator;

/**
 * DOM element for the application root of application.xml; it writes an Application (its
 * name, description and icons, its modules and security roles) as this XML tree. Reading is
 * done by Application.newInstanceFromNode.
 */
public class ApplicationNode extends ElementNode {

	public static String PUBLIC_DTD_ID = "-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN";
	public static String SYSTEM_ID = "http://java.sun.com/dtd/application_1_3.dtd";

	public static String PUBLIC_DTD_ID_12 = "-//Sun Microsystems, Inc.//DTD J2EE Application 1.2//EN";
	public static String SYSTEM_ID_12 = "http://java.sun.com/j2ee/dtds/application_1_2.dtd";

	private static final String ATTRIBUTE_XMLNS = "xmlns";
	private static final String ATTRIBUTE_XMLNS_XSI = "xmlns:xsi";
	private static final String ATTRIBUTE_XSI_SCHEMA_LOCATION = "xsi:schemaLocation";
	private static final String ATTRIBUTE_VERSION = "version";

	private static final String ATTRIBUTE_VALUE_XMLNS = "http://java.sun.com/xml/ns/j2ee";
	private static final String ATTRIBUTE_VALUE_XMLNS_XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final String ATTRIBUTE_VALUE_XSI_SCHEMA_LOCATION_1_4 = "http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/application_1_4.xsd";
	private static final String ATTRIBUTE_VALUE_VERSION_1_4 = "1.4";

	public ApplicationNode() {
		setTag("application");
	}

	/**
	 * Appends the content of application.xml for the application: the descriptor attributes,
	 * one module element a module (ejb, java, connector, or web with its web-uri and
	 * context-root, each with its alt-dd if it has one), then the security roles.
	 */
	public void setDescriptor(Application application) {
		// getOwnerDocument is null until the node is appended; getDocument appends it before
		// calling this.
		XMLUtils utils = new XMLUtils(getOwnerDocument());
		DescriptorNodeUtils.appendDescriptorAttributes(utils, application, this, DescriptorNodeUtils.APP_STYLE);

		// Modules of each kind are written in the iteration order of their collection.
		appendModules(utils, application.getEjbBundleDescriptors().iterator(), "ejb");
		appendModules(utils, application.getApplicationClientDescriptors().iterator(), "java");
		appendModules(utils, application.getRarDescriptors().iterator(), "connector");
		for (Iterator i = application.getWebBundleDescriptors().iterator(); i.hasNext();) {
			WebBundleDescriptor web = (WebBundleDescriptor) i.next();
			ElementNode module = utils.getNode("module");
			ElementNode webNode = utils.getNode("web");
			// web-uri and context-root go inside the web element; alt-dd goes after it, directly
			// under module, as for the other kinds.
			webNode.appendChild(utils.getTextNode("web-uri", getUri(web)));
			webNode.appendChild(utils.getTextNode("context-root", web.getContextRoot()));
			module.appendChild(webNode);
			appendAltDD(utils, web, module);
			appendChild(module);
		}

		// Security roles are written after every module.
		for (Iterator i = application.getRoles().iterator(); i.hasNext();) {
			Role role = (Role) i.next();
			ElementNode roleNode = utils.getNode("security-role");
			DescriptorNodeUtils.appendDescription(utils, role, roleNode);
			roleNode.appendChild(utils.getTextNode("role-name", role.getName()));
			appendChild(roleNode);
		}
	}

	private void appendModules(XMLUtils utils, Iterator bundles, String tag) {
		while (bundles.hasNext()) {
			BundleDescriptor bundle = (BundleDescriptor) bundles.next();
			ElementNode module = utils.getNode("module");
			module.appendChild(utils.getTextNode(tag, getUri(bundle)));
			appendAltDD(utils, bundle, module);
			appendChild(module);
		}
	}

	private static String getUri(BundleDescriptor bundle) {
		// The module path is the archive uri of the bundle's archivist, not a value kept on the
		// descriptor.
		return bundle.getArchivist().getArchivist().getArchiveUri();
	}

	private static void appendAltDD(XMLUtils utils, BundleDescriptor bundle, ElementNode module) {
		String altDD = bundle.getArchivist().getArchivist().getExternalDescriptorArchiveUri();
		// No alt-dd element for a null or empty uri.
		if (altDD != null && altDD.length() != 0) {
			module.appendChild(utils.getTextNode("alt-dd", altDD));
		}
	}

	public static XmlDocument getDocument(Application application) {
		XmlDocument document = new XmlDocument();
		ApplicationNode node = new ApplicationNode();

		// 1.2 and 1.3 are written with a DOCTYPE, any other version with the J2EE 1.4
		// namespace, schema location and version on the root, as ApplicationClientNode does.
		if (application.isApplication12()) {
			document.setDoctype(PUBLIC_DTD_ID_12, SYSTEM_ID_12, null);
		} else if (application.isApplication13()) {
			document.setDoctype(PUBLIC_DTD_ID, SYSTEM_ID, null);
		} else {
			node.setAttribute(ATTRIBUTE_XMLNS, ATTRIBUTE_VALUE_XMLNS);
			node.setAttribute(ATTRIBUTE_XMLNS_XSI, ATTRIBUTE_VALUE_XMLNS_XSI);
			node.setAttribute(ATTRIBUTE_XSI_SCHEMA_LOCATION, ATTRIBUTE_VALUE_XSI_SCHEMA_LOCATION_1_4);
			node.setAttribute(ATTRIBUTE_VERSION, ATTRIBUTE_VALUE_VERSION_1_4);
		}

		// appended first: setDescriptor needs the owner document
		document.appendChild(node);
		node.setDescriptor(application);
		return document;
	}
}
