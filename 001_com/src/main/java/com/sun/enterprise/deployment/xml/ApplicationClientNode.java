/*
 * Converts between an application-client XML element tree and an ApplicationClientDescriptor, in
 * both directions. On the reading side, read parses a stream into nodes of this class and keeps
 * the first one. getDescriptor then checks the owner document's DOCTYPE to pick a version and
 * copies attributes, environment entries, ejb-refs, resource and JMS destination references, and
 * the callback handler into a new descriptor. On the writing side, getDocument builds a fresh
 * XmlDocument and marks its version with either a DTD doctype or 1.4 schema attributes. It
 * attaches this node before the descriptor fills it, because setDescriptor needs an owner
 * document.
 */
package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.dom.Document;
import com.elbelio.software.ejb.xmlparser.dom.DocumentType;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.EjbExternalDescriptor;
import com.sun.enterprise.deployment.EjbReferenceDescriptor;
import com.sun.enterprise.deployment.MessageCreator;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

public class ApplicationClientNode extends ElementNode {

	/**
	 * These public IDs serve two purposes: getDescriptor matches them to recognize a version, and
	 * getDocument writes them as the doctype.
	 */
	public static String PUBLIC_DTD_ID = "-//Sun Microsystems, Inc.//DTD J2EE Application Client 1.3//EN";
	public static String SYSTEM_ID = "http://java.sun.com/dtd/application-client_1_3.dtd";

	public static String PUBLIC_DTD_ID_12 = "-//Sun Microsystems, Inc.//DTD J2EE Application Client 1.2//EN";
	public static String SYSTEM_ID_12 = "http://java.sun.com/j2ee/dtds/application-client_1_2.dtd";
        
	private static final String ATTRIBUTE_XMLNS = "xmlns";
	private static final String ATTRIBUTE_XMLNS_XSI = "xmlns:xsi";
	private static final String ATTRIBUTE_XSI_SCHEMA_LOCATION = "xsi:schemaLocation";
	private static final String ATTRIBUTE_VERSION = "version";

	/**
	 * These namespace and schema attribute values are written only when the descriptor reports
	 * neither version 1.2 nor version 1.3.
	 */
	private static final String ATTRIBUTE_VALUE_XMLNS = "http://java.sun.com/xml/ns/j2ee";
	private static final String ATTRIBUTE_VALUE_XMLNS_XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final String ATTRIBUTE_VALUE_XSI_SCHEMA_LOCATION_1_4 = "http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/application-client_1_4.xsd";
	private static final String ATTRIBUTE_VALUE_VERSION_1_4 = "1.4";


	public ApplicationClientNode() {
		setTag("application-client");
	}

	/**
	 * The node must already be attached to a document, or an IllegalStateException is thrown. The
	 * descriptor then writes its own content into this node through an XMLUtils bound to that
	 * document.
	 */
	public void setDescriptor (ApplicationClientDescriptor descriptor) {
		if ( getOwnerDocument() == null ) {
			throw new IllegalStateException (MessageCreator.getMessage ("xml.ApplicationClientNode.setDescriptor"));
		}
		descriptor.setDescriptor(new XMLUtils(getOwnerDocument()),this);
	}

	public ApplicationClientDescriptor getDescriptor() throws ContentTransformationException {
		// Tracks the element being processed, so a wrapped error can show where conversion
		// stopped. It starts at this node and moves to each ejb-ref in turn.
		ElementNode currentNode = this;
		try {
			ApplicationClientDescriptor descriptor = new ApplicationClientDescriptor();

			Document ownerDoc = getOwnerDocument();
			if ( ownerDoc == null ) {
				throw new IllegalStateException(MessageCreator.getMessage("xml.ApplicationClientNode.getDescriptor.owner"));
			}
			DocumentType docType = ownerDoc.getDoctype();
			if ( docType == null ) {
				throw new IllegalStateException(MessageCreator.getMessage("xml.ApplicationClientNode.getDescriptor.doctype"));
			}
			else {
				String publicId = docType.getPublicId();
				// Only the 1.3 and 1.2 DTD public IDs are accepted. Any other doctype raises an
				// IllegalStateException, which the catch below does not convert.
				if ( publicId.equals(PUBLIC_DTD_ID) ) {
					descriptor.setApplicationClientVersion("ApplicationClient 1.3");
				}
				else if ( publicId.equals(PUBLIC_DTD_ID_12) ) {
					descriptor.setApplicationClientVersion("ApplicationClient 1.2");
				}
				else {
					throw new IllegalStateException(MessageCreator.getMessage("xml.ApplicationClientNode.getDescriptor.UnknownDocType",
						new String[] { docType.getName(), docType.getPublicId(), docType.getSystemId() }));
				}
			}


			DescriptorNodeUtils.setDescriptorAttributes(this, descriptor, DescriptorNodeUtils.APP_CLIENT_STYLE);
			DescriptorNodeUtils.setEnvironmentProperties(this,descriptor);

			for ( Enumeration e = XMLUtils.getNodesUnder(this,"ejb-ref"); e.hasMoreElements(); ) {
				ElementNode node = (ElementNode)e.nextElement();
				currentNode = node;

				// The description is optional and stays an empty string when the element is
				// absent.
				String ejbRefDescription = "";
				if ( XMLUtils.getFirstNodeUnder(node,"description") != null )
					ejbRefDescription = XMLUtils.getTextFor(node,"description");

				String ejbRefName = XMLUtils.getTextFor(node,"ejb-ref-name");
				String ejbRefType = XMLUtils.getTextFor(node,"ejb-ref-type");
				String home = XMLUtils.getTextFor(node,"home");
				String remote = XMLUtils.getTextFor(node,"remote");

				EjbExternalDescriptor ejbExtDescriptor = new EjbExternalDescriptor();
				// The ejb-ref element carries no bean name, so every external descriptor gets this
				// same fixed placeholder name.
				ejbExtDescriptor.setName("external bean for which we do not know the name ");
				ejbExtDescriptor.setHomeClassName(home);
				ejbExtDescriptor.setRemoteClassName(remote);
				ejbExtDescriptor.setType(ejbRefType);

				// ejb-link is optional; when it is absent the link name is simply left unset.
				if ( XMLUtils.hasNodesUnder(node,"ejb-link") )
					ejbExtDescriptor.setLinkName( XMLUtils.getTextFor(node,"ejb-link") );

				descriptor.addEjbReferenceDescriptor(new EjbReferenceDescriptor(ejbRefName, ejbRefDescription,ejbExtDescriptor));
			}
			DescriptorNodeUtils.setResourceReferences(this, descriptor);
			DescriptorNodeUtils.setJmsDestinationReferences(this, descriptor);
                        // Only a direct child callback-handler counts here, whereas the ejb-ref
                        // lookup above uses getNodesUnder.
                        if(XMLUtils.hasImmediateElementChildFor(this,"callback-handler"))
                            descriptor.setCallbackHandler(XMLUtils.getTextFor(this, "callback-handler"));
			return descriptor;
		}
		catch (IllegalArgumentException e) {
			// Only an IllegalArgumentException is converted. The new
			// ContentTransformationException carries the text of the current node and keeps the
			// original as its cause.
			throw (ContentTransformationException)(new ContentTransformationException(e.getMessage(),currentNode.toString())).initCause(e);
		}
	}

	public static Vector readApplicationClientNodes(InputStream iStream) throws com.sun.enterprise.deployment.xml.ParseException {
		try {
			Hashtable subNodes = new Hashtable();
			// Maps the tag to this class name so the parser builds ApplicationClientNode instances
			// for application-client elements.
			subNodes.put("application-client","com.sun.enterprise.deployment.xml.ApplicationClientNode");
			return XMLUtils.getNodesByType(ApplicationClientNode.class,subNodes,iStream);
		}
		catch (SAXException e) {
			// A SAXException is wrapped directly. Any other Throwable, including runtime errors,
			// is wrapped with its message and kept as the cause.
			throw new com.sun.enterprise.deployment.xml.ParseException(e);
		}
		catch (Throwable e) {
			throw (ParseException)(new com.sun.enterprise.deployment.xml.ParseException(e.getMessage())).initCause(e);
		}
	}


	public static XmlDocument getDocument(ApplicationClientDescriptor descriptor) {

		XmlDocument document = new XmlDocument();
		ApplicationClientNode node = new ApplicationClientNode();

                // The 1.2 check runs first, then 1.3. Any other version gets namespace and schema
                // attributes on the root element instead of a doctype.
                if ( descriptor.isApplicationClient12() ) {
                    document.setDoctype ( PUBLIC_DTD_ID_12, SYSTEM_ID_12, null);
                } else if ( descriptor.isApplicationClient13() ) {
                    document.setDoctype ( PUBLIC_DTD_ID, SYSTEM_ID, null);
                } else {
                    
                    node.setAttribute(ATTRIBUTE_XMLNS, ATTRIBUTE_VALUE_XMLNS);
                    node.setAttribute(ATTRIBUTE_XMLNS_XSI, ATTRIBUTE_VALUE_XMLNS_XSI);
                    node.setAttribute(ATTRIBUTE_XSI_SCHEMA_LOCATION, ATTRIBUTE_VALUE_XSI_SCHEMA_LOCATION_1_4);
                    node.setAttribute(ATTRIBUTE_VERSION, ATTRIBUTE_VALUE_VERSION_1_4);
                }

		// The node is appended before setDescriptor runs, because setDescriptor throws when the
		// node has no owner document.
		document.appendChild(node);
		node.setDescriptor(descriptor);
		return document;
	}

	public static ApplicationClientNode read(InputStream iStream) throws com.sun.enterprise.deployment.xml.ParseException {
		Vector nodes = readApplicationClientNodes(iStream);
		// Parsing an empty result raises a ParseException. When several nodes are parsed, only the
		// first is returned.
		if ( nodes.size() > 0 )
			return (ApplicationClientNode)nodes.elementAt(0);
		else {
			throw new com.sun.enterprise.deployment.xml.ParseException(MessageCreator.getMessage ("xml.ApplicationClientNode.read.parse"));
		}
	}
}
