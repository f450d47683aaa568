package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.sun.enterprise.deployment.ApplicationClientDescriptor;
import com.sun.enterprise.deployment.EjbReferenceDescriptor;
import com.sun.enterprise.deployment.MessageCreator;
import com.sun.enterprise.deployment.ResourceReferenceDescriptor;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Runtime element that records JNDI names for the resource, EJB and message destination references
 * of an application client.
 */
public class ApplicationClientRuntimeDescriptorNode extends ElementNode {

	private static boolean debug = false;
	public static String RUNTIME_TAG = "j2ee-ri-specific-information";
	private static String APPLICATION_CLIENT = "app-client";


	public ApplicationClientRuntimeDescriptorNode() {
		// The tag comes from ExtensionTagNames, not from this class's own RUNTIME_TAG field.
		setTag(ExtensionTagNames.RUNTIME_TAG);
	}

	/* This will set the runtime information for this descriptor.  It is assumed that
	*  the owner document has already been set
	*/
	public void setDescriptor(ApplicationClientDescriptor descriptor) {
		// This throws IllegalArgumentException, whereas ApplicationClientNode throws
		// IllegalStateException in the same situation.
		if ( getOwnerDocument() == null )
			throw new IllegalArgumentException(MessageCreator.getMessage("xml.ApplicationClientRuntimeDescriptorNode.setDescriptor"));

		XMLUtils utils = new XMLUtils(getOwnerDocument());
		// lets build the application client runtime infromation
		ElementNode applicationClient = utils.getNode(APPLICATION_CLIENT);
		// The app-client element is attached first, and all reference nodes are then added beneath
		// it.
		appendChild(applicationClient);

		// now fill all the resource references
		Set resRefs = (Set)descriptor.getResourceReferenceDescriptors();
		for (Iterator itr = resRefs.iterator();itr.hasNext();) {
			ResourceReferenceDescriptor desc = (ResourceReferenceDescriptor)itr.next();
			applicationClient.appendChild(RuntimeDescriptorNode.getResourceReferenceNodeFor(desc,utils));
		}

		// now fill all the ejb references
		Set ejbRefs = (Set)descriptor.getEjbReferenceDescriptors();
		for (Iterator itr = ejbRefs.iterator();itr.hasNext();) {
			EjbReferenceDescriptor desc = (EjbReferenceDescriptor)itr.next();
			// Only references not in the internal resolved state get an ejb-ref entry, holding
			// ejb-ref-name and jndi-name.
			if ( EjbReferenceDescriptor.INTERNAL_RESOLVED_STATE.equals(desc.getState()))
				continue; // internal ejb references do not need runtime information
			// else build the ejb reference node and append
			ElementNode ejbReference = utils.getNode("ejb-ref");
			applicationClient.appendChild(ejbReference);
			ejbReference.appendChild(utils.getTextNode("ejb-ref-name",desc.getName()));
			ejbReference.appendChild(utils.getTextNode("jndi-name",desc.getJndiName()));
		}
		// append the message-destination-ref nodes...
		RuntimeDescriptorNode.setJmsDestinationReferenceInfo(descriptor, utils, applicationClient);
	}

	/** sets the information that is in the runtime record
	 * @param descriptor the application client descriptor to pull the information from.
	 */
	public void updateRuntimeInformation(ApplicationClientDescriptor descriptor)
	           throws ContentTransformationException {
		// lets iterate over the resource-ref entities and set the descriptor entity accordingly
		try {
			// Each resource-ref is matched to the descriptor's reference by its res-ref-name.
			Enumeration resRefs = XMLUtils.getNodesUnder(this,"resource-ref");
			while(resRefs.hasMoreElements()) {
				ElementNode resourceRefNode = (ElementNode)resRefs.nextElement();
				ResourceReferenceDescriptor resourceRef = 
					(ResourceReferenceDescriptor)descriptor.getResourceReferenceByName(
						XMLUtils.getTextFor(resourceRefNode,"res-ref-name"));
				RuntimeDescriptorNode.updateResourceReference(resourceRef,resourceRefNode);
			}
			// lets iterate over the ejb-ref entities and update the ones accordingly
			Enumeration ejbRefs = XMLUtils.getNodesUnder(this,"ejb-ref");
			while(ejbRefs.hasMoreElements()) {
				ElementNode ejbRefNode = (ElementNode)ejbRefs.nextElement();
				// Each ejb-ref is matched by name, and its jndi-name replaces the one on the
				// descriptor.
				EjbReferenceDescriptor desc = descriptor.getEjbReferenceByName(XMLUtils.getTextFor(ejbRefNode,"ejb-ref-name"));
				desc.setJndiName(XMLUtils.getTextFor(ejbRefNode,"jndi-name"));
			}
			RuntimeDescriptorNode.updateJmsDestinationReferences(descriptor, this);
		}
		catch (IllegalArgumentException e) {
			// rethrow on exceptions
			throw (ContentTransformationException)(
			new ContentTransformationException(e.getMessage(),this.toString()) ).initCause(e);
		}
	}
	/** this returns a Vector of ApplicationClientRuntimeDescriptorNode objects
	 **/
	public static Vector readRuntimeNodes(InputStream iStream) {
		try {
			Hashtable subNodes = new Hashtable();
			subNodes.put(ExtensionTagNames.RUNTIME_TAG,
						 "com.sun.enterprise.deployment.xml.ApplicationClientRuntimeDescriptorNode");
			return XMLUtils.getNodesByType(ApplicationClientRuntimeDescriptorNode.class,subNodes,iStream);
		}
		catch (Throwable e) {
			// Any failure, a malformed document included, yields an empty Vector. read then
			// returns null, so callers cannot tell a missing element from a bad one. The trace is
			// printed only when debug is set.
			if (debug) e.printStackTrace();
			return new Vector(); // return empty vector
		}
	}

	public static ApplicationClientRuntimeDescriptorNode read(InputStream iStream) {
		Vector nodes = readRuntimeNodes(iStream);
		// Returns null when no runtime element is found; otherwise the first one.
		if (nodes == null || nodes.isEmpty()) return null;
		return (ApplicationClientRuntimeDescriptorNode)nodes.elementAt(0);
	}


	public static XmlDocument getDocument(ApplicationClientDescriptor descriptor) {

		XmlDocument document = new XmlDocument();
		// The same runtime DTD is used whatever the client version.
		document.setDoctype ( RuntimeDescriptorNode.PUBLIC_DTD_ID, RuntimeDescriptorNode.SYSTEM_ID, null);
		ApplicationClientRuntimeDescriptorNode node = new ApplicationClientRuntimeDescriptorNode();
		// Attached before setDescriptor, which requires an owner document.
		document.appendChild(node);

		node.setDescriptor(descriptor);

		return document;
	}

}
