/*
 * Turns a ConnectorDescriptor into the DOM of an ra.xml and back. getDocument creates the document
 * and marks its version: a DOCTYPE for J2CA 1.0, or namespace, schema location and version
 * attributes otherwise. It appends the root before setDescriptor fills it, because setDescriptor
 * refuses a node without an owner document. read buffers a whole stream, parses it into this node
 * type and keeps the raw bytes in source. getDescriptor then parses those bytes, or a UTF-8
 * serialization of the owner document when there are none, into a new ConnectorDescriptor. The
 * descriptor's isJ2CA10 flag chooses element names and order throughout writing.
 */
package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.elbelio.software.ejb.xmlparser.tree.XmlWriteContext;
import com.sun.enterprise.deployment.ConnectorDescriptor;
import com.sun.enterprise.deployment.EnvironmentProperty;
import com.sun.enterprise.deployment.MessageCreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * DOM element for the connector root of ra.xml: it writes a ConnectorDescriptor as this XML
 * tree (J2CA 1.0 with its DOCTYPE, 1.5 with the J2EE 1.4 namespace), and reads one back through
 * ConnectorDescriptor.newInstanceFromNode, as ConnectorArchivist does for an ra.xml in a rar.
 */
public class ConnectorNode extends ElementNode {

	/**
	 * DOCTYPE identifiers, used only for J2CA 1.0 output.
	 */
	public static String PUBLIC_DTD_ID = "-//Sun Microsystems, Inc.//DTD Connector 1.0//EN";
	public static String SYSTEM_ID = "http://java.sun.com/dtd/connector_1_0.dtd";

	private static final String ATTRIBUTE_XMLNS = "xmlns";
	private static final String ATTRIBUTE_XMLNS_XSI = "xmlns:xsi";
	private static final String ATTRIBUTE_XSI_SCHEMA_LOCATION = "xsi:schemaLocation";
	private static final String ATTRIBUTE_VERSION = "version";

	/**
	 * Values for the root attributes of 1.5 output; the version itself comes from
	 * ConnectorDescriptor.J2CA_1_5_VERSION.
	 */
	private static final String ATTRIBUTE_VALUE_XMLNS = "http://java.sun.com/xml/ns/j2ee";
	private static final String ATTRIBUTE_VALUE_XMLNS_XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final String ATTRIBUTE_VALUE_XSI_SCHEMA_LOCATION_1_5 = "http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/connector_1_5.xsd";

	/** the ra.xml this node was read from; null for a node written from a descriptor */
	private byte[] source;

	public ConnectorNode() {
		setTag("connector");
	}

	/**
	 * Appends the content of ra.xml for the descriptor. The node must already be in its
	 * document.
	 */
	public void setDescriptor(ConnectorDescriptor descriptor) {
		// XMLUtils and the nodes it builds need the document, so an unattached node is rejected
		// before anything is appended.
		if (getOwnerDocument() == null) {
			throw new IllegalStateException("no owner document for " + getTagName());
		}
		XMLUtils utils = new XMLUtils(getOwnerDocument());
		boolean j2ca10 = descriptor.isJ2CA10();

		// 1.0 puts display-name before description and 1.5 puts it after; the two ifs around the
		// description keep that order, and appendText drops empty values.
		if (j2ca10) {
			appendText(utils, this, "display-name", descriptor.getName());
		}
		appendText(utils, this, "description", descriptor.getDescription());
		if (!j2ca10) {
			appendText(utils, this, "display-name", descriptor.getName());
		}
		appendIcon(utils, descriptor);
		appendText(utils, this, "vendor-name", descriptor.getVendorName());
		// spec-version exists only in 1.0. The adapter's version then goes into version for 1.0
		// and into resourceadapter-version for 1.5.
		if (j2ca10) {
			appendText(utils, this, "spec-version", descriptor.getSpecVersion());
		}
		appendText(utils, this, "eis-type", descriptor.getEisType());
		appendText(utils, this, j2ca10 ? "version" : "resourceadapter-version", descriptor.getVersion());
		String licenseDescription = descriptor.getLicenseDescription();
		Boolean licenseRequired = descriptor.getLicenseRequired();
		// A license block is written when either part is set, and a null required flag is written
		// as false. For example, a description with a null flag gives the description plus
		// license-required false.
		if (licenseDescription != null || licenseRequired != null) {
			ElementNode license = utils.getNode("license");
			appendText(utils, license, "description", licenseDescription);
			license.appendChild(utils.getTextNode("license-required",
				String.valueOf(licenseRequired != null && licenseRequired.booleanValue())));
			appendChild(license);
		}

		ElementNode adapter = utils.getNode("resourceadapter");
		appendChild(adapter);
		// The 1.0 form is flat: the connection classes, transaction support, config properties,
		// auth mechanisms, reauthentication and security permissions all go straight under
		// resourceadapter, and none of the 1.5 path below runs.
		if (j2ca10) {
			// 1.0: one flat outbound definition
			appendConnectionDefinition(utils, descriptor, adapter);
			appendTransactionAndSecurity(utils, descriptor, adapter);
			return;
		}
		appendText(utils, adapter, "resourceadapter-class", descriptor.getResourceAdapterClass());
		appendConfigProperties(utils, descriptor.getResourceAdapterConfigProperties(), adapter);
		// Each element of the vector is itself a ConnectorDescriptor that gives one
		// connection-definition. The outbound block is left out when there are none.
		Vector outbounds = descriptor.getOutboundResourceAdapters();
		if (outbounds != null && !outbounds.isEmpty()) {
			ElementNode outbound = utils.getNode("outbound-resourceadapter");
			adapter.appendChild(outbound);
			for (Iterator i = outbounds.iterator(); i.hasNext();) {
				ElementNode definition = utils.getNode("connection-definition");
				appendConnectionDefinition(utils, (ConnectorDescriptor) i.next(), definition);
				outbound.appendChild(definition);
			}
			// Transaction support, auth mechanisms and reauthentication are written once for the
			// whole outbound block and taken from the first definition only; the non-empty check
			// above guarantees that it exists.
			appendTransactionAndSecurity(utils, (ConnectorDescriptor) outbounds.firstElement(), outbound);
		}
		com.elbelio.software.ejb.deployment.InboundResourceAdapter inbound = descriptor.getInboundResourceAdapter();
		// Inbound output needs at least one message listener. Each listener becomes a
		// messagelistener with its type and activation spec class, all inside a single
		// messageadapter.
		if (inbound != null && inbound.getMessageListeners() != null && !inbound.getMessageListeners().isEmpty()) {
			ElementNode inboundNode = utils.getNode("inbound-resourceadapter");
			ElementNode adapterNode = utils.getNode("messageadapter");
			inboundNode.appendChild(adapterNode);
			for (Iterator i = inbound.getMessageListeners().iterator(); i.hasNext();) {
				com.elbelio.software.ejb.deployment.MessageListenerDescriptor ml =
					(com.elbelio.software.ejb.deployment.MessageListenerDescriptor) i.next();
				ElementNode listener = utils.getNode("messagelistener");
				listener.appendChild(utils.getTextNode("messagelistener-type", ml.getMessageListenerType()));
				ElementNode spec = utils.getNode("activationspec");
				spec.appendChild(utils.getTextNode("activationspec-class", ml.getActivationSpecClass()));
				listener.appendChild(spec);
				adapterNode.appendChild(listener);
			}
			// Appended after the outbound block, so inbound follows it inside resourceadapter.
			adapter.appendChild(inboundNode);
		}
		// In 1.5 the security permissions sit directly under resourceadapter, after inbound; 1.0
		// writes them inside appendTransactionAndSecurity.
		appendSecurityPermissions(utils, descriptor, adapter);
	}

	/**
	 * managedconnectionfactory-class, its config-properties and the four factory and connection
	 * classes, in the order of the DTD (1.0) or schema (1.5).
	 */
	private static void appendConnectionDefinition(XMLUtils utils, ConnectorDescriptor d, ElementNode parent) {
		parent.appendChild(utils.getTextNode(ConnectorDescriptor.TAG_MANAGEDCONNECTIONFACTORY_CLASS,
			d.getManagedConnectionFactoryImpl()));
		// 1.5 keeps config properties inside each connection-definition, right after the factory
		// class; 1.0 writes them after transaction-support instead.
		if (!d.isJ2CA10()) {
			appendConfigProperties(utils, d.getConfigProperties(), parent);
		}
		parent.appendChild(utils.getTextNode("connectionfactory-interface", d.getConnectionFactoryInterface()));
		parent.appendChild(utils.getTextNode("connectionfactory-impl-class", d.getConnectionFactoryImpl()));
		parent.appendChild(utils.getTextNode("connection-interface", d.getConnectionInterface()));
		parent.appendChild(utils.getTextNode("connection-impl-class", d.getConnectionImpl()));
	}

	/**
	 * transaction-support, (1.0: config-property), authentication-mechanism,
	 * reauthentication-support and (1.0: security-permission).
	 */
	private static void appendTransactionAndSecurity(XMLUtils utils, ConnectorDescriptor d, ElementNode parent) {
		parent.appendChild(utils.getTextNode("transaction-support", d.getTransSupport()));
		if (d.isJ2CA10()) {
			appendConfigProperties(utils, d.getConfigProperties(), parent);
		}
		// One authentication-mechanism is written per entry, with its optional description first;
		// an empty collection writes none.
		for (Iterator i = d.getAuthMechanisms().iterator(); i.hasNext();) {
			com.elbelio.software.ejb.deployment.AuthMechanism auth =
				(com.elbelio.software.ejb.deployment.AuthMechanism) i.next();
			ElementNode authNode = utils.getNode("authentication-mechanism");
			appendText(utils, authNode, "description", auth.getDescription());
			authNode.appendChild(utils.getTextNode("authentication-mechanism-type", auth.getAuthMechType()));
			authNode.appendChild(utils.getTextNode("credential-interface", auth.getCredentialInterface()));
			parent.appendChild(authNode);
		}
		// Written as the string true or false.
		parent.appendChild(utils.getTextNode("reauthentication-support", String.valueOf(d.supportsReauthentication())));
		if (d.isJ2CA10()) {
			appendSecurityPermissions(utils, d, parent);
		}
	}

	private static void appendSecurityPermissions(XMLUtils utils, ConnectorDescriptor d, ElementNode parent) {
		for (Iterator i = d.getSecurityPermissions().iterator(); i.hasNext();) {
			com.elbelio.software.ejb.deployment.SecurityPermission permission =
				(com.elbelio.software.ejb.deployment.SecurityPermission) i.next();
			ElementNode node = utils.getNode("security-permission");
			appendText(utils, node, "description", permission.getDescription());
			node.appendChild(utils.getTextNode("security-permission-spec", permission.getPermission()));
			parent.appendChild(node);
		}
	}

	private static void appendConfigProperties(XMLUtils utils, Set properties, ElementNode parent) {
		// A null set is treated like an empty one and writes no config-property elements.
		if (properties == null) {
			return;
		}
		for (Iterator i = properties.iterator(); i.hasNext();) {
			EnvironmentProperty property = (EnvironmentProperty) i.next();
			ElementNode node = utils.getNode("config-property");
			// Description and value are optional and dropped when empty; name and type are always
			// appended.
			appendText(utils, node, "description", property.getDescription());
			node.appendChild(utils.getTextNode("config-property-name", property.getName()));
			node.appendChild(utils.getTextNode("config-property-type", property.getType()));
			appendText(utils, node, "config-property-value", property.getValue());
			parent.appendChild(node);
		}
	}

	private void appendIcon(XMLUtils utils, ConnectorDescriptor d) {
		String small = d.getSmallIconUri();
		String large = d.getLargeIconUri();
		// An icon element appears only when at least one URI is non-empty, and it then holds just
		// the non-empty ones.
		if (isEmpty(small) && isEmpty(large)) {
			return;
		}
		ElementNode icon = utils.getNode("icon");
		appendText(utils, icon, "small-icon", small);
		appendText(utils, icon, "large-icon", large);
		appendChild(icon);
	}

	/** an element with the text, left out when the text is null or empty */
	private static void appendText(XMLUtils utils, ElementNode parent, String tag, String text) {
		if (!isEmpty(text)) {
			parent.appendChild(utils.getTextNode(tag, text));
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * The descriptor this element describes: the ra.xml it was read from (or, for a written
	 * node, its document) is read as ConnectorArchivist reads the ra.xml of a rar.
	 */
	public ConnectorDescriptor getDescriptor() throws IOException, SAXException, ParseException {
		// A node from read re-parses its original bytes. A node built by getDocument is first
		// serialized from its document to UTF-8, so its owner document must be an XmlDocument.
		byte[] bytes = source;
		if (bytes == null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Writer writer = new OutputStreamWriter(out, "UTF-8");
			((XmlDocument) getOwnerDocument()).writeXml(new XmlWriteContext(writer, 0));
			// Flushes the encoder; without this, characters still buffered in the writer would be
			// missing from toByteArray.
			writer.flush();
			bytes = out.toByteArray();
		}
		DocumentHolder holder = XMLUtils2.getDocumentHolder(bytes, "ra", true);
		Node connector = XMLUtils2.getFirstNodeUnder(holder.getDocument(), "connector");
		// Parsed text without a connector element gives a ParseException rather than a null
		// descriptor.
		if (connector == null) {
			throw new ParseException(MessageCreator.getMessage("xml.XMLUtils.getNodesByType.DTD"));
		}
		// The version detected by the parse is passed on together with the connector element.
		return ConnectorDescriptor.newInstanceFromNode(connector, holder.getVersion());
	}

	/**
	 * Maps the connector element to this class while parsing. A SAXException is wrapped
	 * directly; any other Throwable becomes a ParseException that keeps the cause.
	 */
	public static Vector readConnectorNodes(InputStream iStream) throws ParseException {
		try {
			Hashtable subNodes = new Hashtable();
			// Registers this class for the connector tag, so the returned elements are
			// ConnectorNode instances, as read's cast expects.
			subNodes.put("connector", "com.sun.enterprise.deployment.xml.ConnectorNode");
			return XMLUtils.getNodesByType(ConnectorNode.class, subNodes, iStream);
		}
		catch (SAXException e) {
			// A SAXException goes straight into the ParseException constructor. Every other
			// Throwable, runtime errors included, becomes a ParseException with the same message
			// and the original as its cause.
			throw new ParseException(e);
		}
		catch (Throwable e) {
			throw (ParseException) (new ParseException(e.getMessage())).initCause(e);
		}
	}

	/**
	 * The connector element of the ra.xml in the stream; ParseException when there is none.
	 */
	public static ConnectorNode read(InputStream iStream) throws ParseException {
		byte[] bytes;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// The whole stream is copied into memory first, so the same bytes can be parsed now
			// and kept for getDescriptor; read returns -1 only at the end of the stream.
			for (int n; (n = iStream.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			bytes = out.toByteArray();
		}
		catch (IOException e) {
			throw (ParseException) (new ParseException(e.getMessage())).initCause(e);
		}
		Vector nodes = readConnectorNodes(new ByteArrayInputStream(bytes));
		// No connector element was found; the error message is the same one getDescriptor uses.
		if (nodes.isEmpty()) {
			throw new ParseException(MessageCreator.getMessage("xml.XMLUtils.getNodesByType.DTD"));
		}
		// Only the first connector element is used, and the raw bytes are attached to it.
		ConnectorNode node = (ConnectorNode) nodes.elementAt(0);
		node.source = bytes;
		return node;
	}

	public static XmlDocument getDocument(ConnectorDescriptor descriptor) {
		XmlDocument document = new XmlDocument();
		ConnectorNode node = new ConnectorNode();

		// 1.0 is written with a DOCTYPE, 1.5 with the J2EE 1.4 namespace, schema location and
		// version on the root
		if (descriptor.isJ2CA10()) {
			document.setDoctype(PUBLIC_DTD_ID, SYSTEM_ID, null);
		} else {
			node.setAttribute(ATTRIBUTE_XMLNS, ATTRIBUTE_VALUE_XMLNS);
			node.setAttribute(ATTRIBUTE_XMLNS_XSI, ATTRIBUTE_VALUE_XMLNS_XSI);
			node.setAttribute(ATTRIBUTE_XSI_SCHEMA_LOCATION, ATTRIBUTE_VALUE_XSI_SCHEMA_LOCATION_1_5);
			node.setAttribute(ATTRIBUTE_VERSION, ConnectorDescriptor.J2CA_1_5_VERSION);
		}

		// appended first: setDescriptor needs the owner document
		document.appendChild(node);
		// Fills the node only now, after it is in the document, as setDescriptor requires.
		node.setDescriptor(descriptor);
		return document;
	}
}
