package com.sun.enterprise.deployment.xml;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbExternalDescriptor;
import com.sun.enterprise.deployment.EjbReferenceDescriptor;
import com.sun.enterprise.deployment.EnvironmentProperty;
import com.sun.enterprise.deployment.LangKeeper;
import com.sun.enterprise.deployment.ResourceEnvReferenceDescriptor;
import com.sun.enterprise.deployment.ResourceReferenceDescriptor;
import com.sun.enterprise.deployment.WritableJndiNameEnvironment;

import java.util.Enumeration;

import org.w3c.dom.Node;

/**
 * Utilities for reading descriptor attributes from DOM nodes.
 *
 */
public class DescriptorNodeUtils2 {

    // Styles of deployment descriptors
    public static String EJB_STYLE        = "EJB_STYLE";
    public static String EJB21_STYLE      = "EJB21_STYLE"; 
    public static String WEB_STYLE        = "WEB_STYLE"; 
    public static String SERVLET_STYLE    = "SERVLET_STYLE"; 
    public static String APP_STYLE        = "APP_STYLE";
    public static String APP_CLIENT_STYLE = "APP_CLIENT_STYLE";
    public static String RA_STYLE         = "RA_STYLE";
    public static String TAGLIB_STYLE     = "TAGLIB_STYLE";
    public static String CONNECTOR_STYLE  = "CONNECTOR_STYLE";
    
    private static final String XML_ATTR = "xml:lang";

    /**
     * Read description and icons from a searching nodes and set the 
     * description and icons into a descriptor.
     * @param node base node of deployment descriptor.
     * @param descriptor descriptor set the searched value to.
     * @param versionNO descriptor style
     */
    public static void setDescriptorAttributes(
            Node node, Descriptor descriptor, String versionNO) {

	// Descriptions are read first and for every style. Each "description" node becomes one
	// LangKeeper holding its xml:lang value and its text.
	setDescriptionFromNode(node, descriptor);
    
	// The guard looks only at immediate element children. If it passes, every "display-name" node
	// under the base is added, each with its own xml:lang value.
	if(XMLUtils2.hasImmediateElementChildFor(node, "display-name")) {	
	    Enumeration e = 
		XMLUtils2.getNodesUnder(node, "display-name");
	    while(e.hasMoreElements()) {
		Node dn = (Node)e.nextElement();
		String nodeName = XMLUtils2.getValueOf(dn,"display-name", XML_ATTR);
		String display = XMLUtils2.getTextFor(dn,"display-name");
		descriptor.addName(new LangKeeper(nodeName, display));
	    }
	}

	// Styles are compared by value. Any other style, including null, takes the grouped "icon"
	// branch below.
	if (EJB_STYLE.equals(versionNO)) {
	    // icons are immediate children of the base node
	    Node in = (Node) node;
	    // An absent large-icon or small-icon leaves that URI on the descriptor unchanged.
	    if(XMLUtils2.hasImmediateElementChildFor(in, "large-icon")) {
		descriptor.setLargeIconUri(
		    XMLUtils2.getTextFor((node), "large-icon"));
	    }
	    if(XMLUtils2.hasImmediateElementChildFor(in, "small-icon")) {
		descriptor.setSmallIconUri(
		    XMLUtils2.getTextFor((node), "small-icon"));
	    }	
	} else  {
	    // icons are grouped in "icon" elements with a language attribute
	    Enumeration e = XMLUtils2.getNodesUnder(node, "icon");
	    while(e.hasMoreElements()) {
		Node dn = (Node)e.nextElement();
		
		// One icon element may hold both a large and a small icon. Each one found is added with
		// the icon element's xml:lang, so the two share a language.
		if(XMLUtils2.hasImmediateElementChildFor(dn, "large-icon")) {
		    String nodeName = XMLUtils2.getValueOf(dn,"icon",XML_ATTR);
		    String icon = XMLUtils2.getTextFor(dn, "large-icon");
		    descriptor.addLargeIconUri(new LangKeeper(nodeName, icon));
		}
		
		if(XMLUtils2.hasImmediateElementChildFor(dn, "small-icon")) {
		    String nodeName = XMLUtils2.getValueOf(dn,"icon",XML_ATTR);
		    String icon = XMLUtils2.getTextFor(dn,"small-icon");
		    descriptor.addSmallIconUri(new LangKeeper(nodeName, icon));
		}
	    }
	} 
    }

    /**
     * Load description data from a node.
     * @param base node of deployment descriptor.
     * @param descriptor descriptor set the searched value to.
     */
    public static void setDescriptionFromNode(
	    Node base, Descriptor descriptor) {

	Enumeration e = XMLUtils2.getNodesUnder(base, "description");
	
	while(e.hasMoreElements()) {
	    Node dn = (Node)e.nextElement();
	    String nodeName = XMLUtils2.getValueOf(dn,"description", XML_ATTR);
	    String desc = XMLUtils2.getTextFor(dn,"description");
	    descriptor.addDescription(new LangKeeper(nodeName, desc));
	}
    }
    

    /**
     * The text of the child element, or "" when there is none.
     */
    private static String optionalText(Node node, String childName) {
        return XMLUtils2.hasNodesUnder(node, childName) ? XMLUtils2.getTextFor(node, childName) : "";
    }

    /**
     * Adds an environment property for each env-entry under the node. An env-entry without a
     * value gives a property with a null value, told apart from an empty one.
     */
    public static void setEnvironmentProperties(Node parentNode, WritableJndiNameEnvironment descriptor) {
        for (Enumeration e = XMLUtils2.getNodesUnder(parentNode, "env-entry"); e.hasMoreElements();) {
            Node next = (Node) e.nextElement();
            String value = XMLUtils2.hasNodesUnder(next, "env-entry-value")
                    ? XMLUtils2.getTextFor(next, "env-entry-value") : null;
            descriptor.addEnvironmentProperty(new EnvironmentProperty(XMLUtils2.getTextFor(next, "env-entry-name"),
                    value, optionalText(next, "description"), XMLUtils2.getTextFor(next, "env-entry-type")));
        }
    }

    /**
     * Adds a reference for each ejb-ref and ejb-local-ref under the node, with its type,
     * interfaces and ejb-link; the link is resolved to the bean of the application it names by
     * resolveEjbReferenceDescriptor.
     */
    public static void setEjbReferences(Node parentNode, WritableJndiNameEnvironment descriptor) {
        addEjbReferences(parentNode, descriptor, "ejb-ref", false);
        addEjbReferences(parentNode, descriptor, "ejb-local-ref", true);
    }

    /**
     * Each reference first points at an external bean named by its ejb-link (or, without one,
     * by a name of its own), holding the type and interfaces the reference gives.
     */
    private static void addEjbReferences(Node parentNode, WritableJndiNameEnvironment descriptor,
                                         String tag, boolean local) {
        for (Enumeration e = XMLUtils2.getNodesUnder(parentNode, tag); e.hasMoreElements();) {
            Node next = (Node) e.nextElement();
            String link = XMLUtils2.hasNodesUnder(next, "ejb-link") ? XMLUtils2.getTextFor(next, "ejb-link") : null;
            EjbExternalDescriptor external = new EjbExternalDescriptor();
            external.setName(link != null ? link
                    : Descriptor.createUniqueNameAmongstNamedDescriptors("ExternalRef", descriptor.getEjbReferenceDescriptors()));
            if (local) {
                external.setLocalHomeClassName(optionalText(next, "local-home"));
                external.setLocalClassName(optionalText(next, "local"));
            } else {
                external.setHomeClassName(optionalText(next, "home"));
                external.setRemoteClassName(optionalText(next, "remote"));
            }
            external.setType(XMLUtils2.getTextFor(next, "ejb-ref-type"));
            if (link != null) {
                external.setLinkName(link);
            }
            descriptor.addEjbReferenceDescriptor(new EjbReferenceDescriptor(XMLUtils2.getTextFor(next, "ejb-ref-name"),
                    optionalText(next, "description"), external, local));
        }
    }

    /**
     * Adds a resource reference for each resource-ref under the node.
     */
    public static void setResourceReferences(Node parentNode, WritableJndiNameEnvironment descriptor) {
        for (Enumeration e = XMLUtils2.getNodesUnder(parentNode, "resource-ref"); e.hasMoreElements();) {
            Node next = (Node) e.nextElement();
            ResourceReferenceDescriptor resRef = new ResourceReferenceDescriptor(
                    XMLUtils2.getTextFor(next, "res-ref-name"), optionalText(next, "description"),
                    XMLUtils2.getTextFor(next, "res-type"));
            resRef.setAuthorization(XMLUtils2.getTextFor(next, "res-auth"));
            if (XMLUtils2.hasNodesUnder(next, "res-sharing-scope")) {
                resRef.setSharingScope(XMLUtils2.getTextFor(next, "res-sharing-scope"));
            }
            descriptor.addResourceReferenceDescriptor(resRef);
        }
    }

    /**
     * Adds a resource-env reference for each resource-env-ref under the node.
     */
    public static void setResourceEnvReferences(Node parentNode, WritableJndiNameEnvironment descriptor) {
        for (Enumeration e = XMLUtils2.getNodesUnder(parentNode, "resource-env-ref"); e.hasMoreElements();) {
            Node next = (Node) e.nextElement();
            descriptor.addResourceEnvReferenceDescriptor(new ResourceEnvReferenceDescriptor(
                    XMLUtils2.getTextFor(next, "resource-env-ref-name"), optionalText(next, "description"),
                    XMLUtils2.getTextFor(next, "resource-env-ref-type")));
        }
    }
}
