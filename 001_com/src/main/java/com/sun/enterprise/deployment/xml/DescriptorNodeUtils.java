/*
 * Static helpers that copy deployment descriptor data into XML element trees and read some of it
 * back. The append methods build elements through an XMLUtils node factory and attach them to a
 * caller-supplied parent, so the order of calls fixes the order of elements in the output. The set
 * methods walk parsed ElementNodes and feed what they find into a Descriptor or
 * WritableJndiNameEnvironment. The check methods compare a reference's declared type and
 * interfaces with a target EJB descriptor and throw IllegalStateException on a mismatch. The only
 * shared state is the set of string constants that select element layout.
 */
package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbAbstractDescriptor;
import com.sun.enterprise.deployment.EjbReferenceDescriptor;
import com.sun.enterprise.deployment.EjbSessionDescriptor;
import com.sun.enterprise.deployment.EnvironmentProperty;
import com.sun.enterprise.deployment.LangKeeper;
import com.sun.enterprise.deployment.MessageCreator;
import com.sun.enterprise.deployment.ParseEnterpriseBean;
import com.sun.enterprise.deployment.ResourceEnvReferenceDescriptor;
import com.sun.enterprise.deployment.ResourceReferenceDescriptor;
import com.sun.enterprise.deployment.WritableJndiNameEnvironment;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class DescriptorNodeUtils {

    /**
     * Holds the empty string; the reference writers compare descriptions against it so that null
     * or empty descriptions produce no description element.
     */
    private static final String SPACE = "";

    /**
     * Style tags are compared with equals() in appendDescriptorAttributes and
     * setDescriptorAttributes to choose element order and whether icons sit inside an icon
     * wrapper.
     */
    public static String EJB_STYLE = "EJB_STYLE";
    public static String WEB_STYLE = "WEB_STYLE";
    public static String SERVLET_STYLE = "SERVLET_STYLE";
    public static String APP_STYLE = "APP_STYLE";
    public static String APP_CLIENT_STYLE = "APP_CLIENT_STYLE";

    public static final String TRUE = "true";
    public static final String FALSE = "false";

    public static String TAGLIB_STYLE = "TAGLIB_STYLE";
    public static String CONNECTOR_STYLE = "CONNECTOR_STYLE";

    /**
     * Attribute name written on description, display-name and icon elements for each language
     * entry whose omission flag is not set.
     */
    private static final String XML_ATTR = "xml:lang";
    /**
     * In appendIcon, an entry with this language is also matched to an existing icon element whose
     * xml:lang attribute is empty.
     */
    private static final String XML_LANG = "en";

    public static void appendDescriptorAttributes(XMLUtils utils, 
                          Descriptor descriptor, ElementNode parentNode, String style){
	// Passes a null servlet node; that node is appended only under SERVLET_STYLE.
	appendDescriptorAttributes(utils, descriptor, parentNode, style, null);	
    }

    public static void appendDescriptorAttributes(XMLUtils utils, 
                          Descriptor descriptor, ElementNode parentNode, String style, ElementNode servletNode){

        ElementNode description = null;
	    ElementNode name = null;
	    ElementNode iconNode = null;
	    ElementNode largeIconNode = null;
	    ElementNode smallIconNode = null;

        Vector iconChildren = new Vector();

        // A description element is created only for a non-null, non-empty description.
        if (!"".equals(descriptor.getDescription()) &&
	    descriptor.getDescription() != null)
	    description = utils.getTextNode("description",descriptor.getDescription());

        // App and app-client styles always get a display-name node; every other style skips a null
        // or empty name.
        if (APP_STYLE.equals(style) || 
            APP_CLIENT_STYLE.equals(style)) {
            name = utils.getTextNode("display-name",descriptor.getName());
        } else {
            if (!"".equals(descriptor.getName()) &&
            descriptor.getName() != null)
            name = utils.getTextNode("display-name",descriptor.getName());
        }

        // The factory's icon node is both the wrapper and a gate: if it is null, no icon elements
        // are produced in any style.
        iconNode = utils.getNode("icon");
        if (iconNode != null) {
            if (!"".equals(descriptor.getLargeIconUri()) &&
                descriptor.getLargeIconUri() != null)
                largeIconNode = utils.getTextNode("large-icon",descriptor.getLargeIconUri());
    
            if (!"".equals(descriptor.getSmallIconUri()) &&
                descriptor.getSmallIconUri() != null)
                smallIconNode = utils.getTextNode("small-icon",descriptor.getSmallIconUri());


            // small icon goes before large icon
            if (EJB_STYLE.equals(style)){
                // In EJB style the icon children are bare small-icon and large-icon nodes with no
                // icon wrapper, which matches how setDescriptorAttributes reads them back from the
                // root.
                if (smallIconNode != null)
                    iconChildren.addElement(smallIconNode);
                if (largeIconNode != null)
                    iconChildren.addElement(largeIconNode);
            } else {
                // Outside EJB style the wrapper is emitted only when at least one icon URI is
                // non-empty, so iconChildren holds at most one node here.
                if (smallIconNode != null || largeIconNode != null){
                    iconChildren.addElement(iconNode);
                    if (smallIconNode != null)
                        iconNode.appendChild(smallIconNode);
                    if (largeIconNode != null)
                        iconNode.appendChild(largeIconNode);
                }
            }
        
        }

        // EJB and app-client order: description, then display-name, then icons, all appended after
        // any existing children.
        if (EJB_STYLE.equals(style) || APP_CLIENT_STYLE.equals(style)){
            if (description != null)
                parentNode.appendChild(description);
            if (name != null)
                parentNode.appendChild(name);

            java.util.Enumeration e = iconChildren.elements();
            while (e.hasMoreElements()){
                parentNode.appendChild((ElementNode) e.nextElement());
            }
        } else {
	        // Servlet style appends the servlet node first; the display-name and description that
	        // follow are written in the reverse of the EJB order.
	        if (SERVLET_STYLE.equals(style))
		        parentNode.appendChild(servletNode);
            if (name != null)
                parentNode.appendChild(name);
            if (description != null)
                parentNode.appendChild(description);


            java.util.Enumeration e = iconChildren.elements();
            while (e.hasMoreElements()){
                // For servlet, web and app styles the icon is placed before the parent's current
                // first child. With an empty parent in servlet style the result is icon, servlet
                // node, display-name, description. Any other style that reaches this branch
                // appends the icon at the end.
                if (SERVLET_STYLE.equals(style) || WEB_STYLE.equals(style) || APP_STYLE.equals(style) || APP_CLIENT_STYLE.equals(style)){
                    parentNode.insertBefore((ElementNode) e.nextElement(), parentNode.getFirstChild());
                } else {
                    parentNode.appendChild((ElementNode) e.nextElement());
                }
            }
        }
    }

    public static void appendDescription(XMLUtils utils, Descriptor descriptor, ElementNode parentNode){
        // Delegates with the descriptor's per-language description set.
        appendDescription(utils, descriptor.getDescriptionSet().iterator(), parentNode);
    }

    /**
     * Emits one description element per language entry with non-empty text, in iterator order. An
     * xml:lang attribute is added unless the entry is flagged as omitted.
     */
    public static void appendDescription(XMLUtils utils, Iterator iter, ElementNode parentNode){

	ElementNode description = null;

        while (iter.hasNext()){
            LangKeeper next = (LangKeeper) iter.next();
            String textNode = next.getTagText();
            if (textNode != null && !"".equals(textNode)){
		        description = utils.getTextNode("description",textNode);
                if (! next.isOmission())
                    description.setAttribute(XML_ATTR,next.getXmlLang());
		        if (description != null)
		        parentNode.appendChild(description);
            }
        }
    }

    /**
     * Delegates with the descriptor's per-language display-name set.
     */
    public static void appendDisplayName(XMLUtils utils, Descriptor descriptor, ElementNode parentNode){
        appendDisplayName(utils, descriptor.getNameSet().iterator(), parentNode);
    }

    /**
     * Same pattern as appendDescription, but it emits display-name elements.
     */
    public static void appendDisplayName(XMLUtils utils, Iterator iter, ElementNode parentNode){
	ElementNode name = null;
	while(iter.hasNext()){
            LangKeeper next = (LangKeeper) iter.next();
            String textNode = next.getTagText();
            if (textNode != null && !"".equals(textNode)){
		        name = utils.getTextNode("display-name",textNode);
                if (! next.isOmission())
                    name.setAttribute(XML_ATTR, next.getXmlLang());
		        if (name != null)
		            parentNode.appendChild(name);
            }
        }
    }

    /**
     * Groups small and large icon URIs by language into icon elements. It makes one icon per entry
     * of the larger set, then attaches the matching entry from the other set, or creates a new
     * icon when no language matches.
     */
    public static void appendIcon(XMLUtils utils, Descriptor descriptor, ElementNode parentNode){
	ElementNode icon = null;
	ElementNode smallIcon = null;
	ElementNode largeIcon = null;
	Vector iconNodes = new Vector();

	// Nothing is written when the factory returns no icon node, which matches the guard in
	// appendDescriptorAttributes.
	if (utils.getNode("icon") == null)
	    return;

	Set smallIconSet = descriptor.getSmallIconUriSet();
	Set largeIconSet = descriptor.getLargeIconUriSet();
	String smallIconNodeName="small-icon";
	String largeIconNodeName="large-icon";
	boolean swaped = false;

	// When there are fewer small than large icons, the two sets and their tag names are swapped so
	// the first loop walks the larger set. The tags stay correct because the names move with the
	// sets.
	if(smallIconSet.size() < largeIconSet.size()) {
            swaped = true;
            Set temp = smallIconSet;
            smallIconSet =largeIconSet;
            largeIconSet = temp;
            String tempName = smallIconNodeName;
            smallIconNodeName = largeIconNodeName;
            largeIconNodeName = tempName;
	}
	
	Iterator iter = smallIconSet.iterator();
	while (iter.hasNext()){
            LangKeeper next = (LangKeeper) iter.next();
            String textNode = next.getTagText();
            // Each non-empty entry gets a fresh icon wrapper with a single child. Entries with
            // empty or null text are dropped here and get no icon.
            if (textNode != null && !"".equals(textNode)){
		        smallIcon = utils.getTextNode(smallIconNodeName,textNode);
		        if (smallIcon != null){
		            icon = utils.getNode("icon");
		            icon.appendChild(smallIcon);
                    if (! next.isOmission()){
                        icon.setAttribute(XML_ATTR,next.getXmlLang());
                    }
		            iconNodes.addElement(icon);
		        }
            }
        }

        iter = largeIconSet.iterator();
        while(iter.hasNext()){
            LangKeeper next = (LangKeeper) iter.next();
            String nextLang = next.getXmlLang();
            String nextValue = next.getTagText();
            Enumeration en = iconNodes.elements();
            boolean found = false;
            while(en.hasMoreElements()){
                icon = (ElementNode) en.nextElement();
                String existingLang = icon.getAttribute(XML_ATTR);
                // An entry matches an icon with the same language, ignoring case, or an icon with
                // an empty xml:lang when the entry's language is "en". Example: small {en:a, fr:b}
                // and large {FR:c} give icons en[a] and fr[b, c].
                if (nextLang.equalsIgnoreCase(existingLang) ||
                      ("".equals(existingLang) && nextLang.equalsIgnoreCase(XML_LANG))){
                    found = true;
		            if (nextValue != null && !"".equals(nextValue)){
			            largeIcon = utils.getTextNode(largeIconNodeName,nextValue);
			            if (largeIcon != null){
                            // When the sets were swapped, the existing child is a large-icon and
                            // this node is a small-icon. Inserting it at the front keeps
                            // small-icon ahead of large-icon inside every wrapper.
                            if (!swaped) {
                                icon.appendChild(largeIcon);
                            } else {
                                icon.insertBefore(largeIcon, icon.getFirstChild());
                            }
                        }
                    }
                    // Only the first matching icon receives the entry. A matched entry with empty
                    // text still counts as found, so it does not create a separate icon.
                    break;
                }
            }
            // An unmatched language becomes its own icon element holding only this tag, with
            // xml:lang set unless the entry is omitted.
            if (!found) {
                if (nextValue != null && !"".equals(nextValue)){
		            largeIcon = utils.getTextNode(largeIconNodeName,nextValue);
		            if (largeIcon != null){
		                icon = utils.getNode("icon");
		                icon.appendChild(largeIcon);
                        if (! next.isOmission()){
                            icon.setAttribute(XML_ATTR,nextLang);
                        }
		                iconNodes.addElement(icon);
                    }
                }
            }
        }
    
	    // Icons are attached only after both sets are processed, in creation order: entries of the
	    // first set first, then any new languages from the second.
	    Enumeration iconNodesEnum = iconNodes.elements();
            while(iconNodesEnum.hasMoreElements())
	    {
		parentNode.appendChild((ElementNode) iconNodesEnum.nextElement());
	    }

    }

    public static void appendEnvironmentProperties(XMLUtils utils, WritableJndiNameEnvironment descriptor, 
						   ElementNode parentNode){

	// Each env-entry is attached to the parent before it is filled. Its children follow the order
	// description, env-entry-name, env-entry-type and env-entry-value.
	for(Iterator itr = descriptor.getEnvironmentProperties().iterator();itr.hasNext();){

	    EnvironmentProperty next = (EnvironmentProperty)itr.next();
	    ElementNode node = utils.getNode("env-entry");
	    parentNode.appendChild(node);
	    
        appendXmlChild(utils, node, next.getDescription(), "description");
	    node.appendChild(utils.getTextNode("env-entry-name",next.getName()));
	    // The type element holds the fully qualified class name of the property's value type.
	    node.appendChild(utils.getTextNode("env-entry-type",next.getValueType().getName()));
	    // The value uses appendXmlChild3, so an empty-string value still yields an element and
	    // only a null value is omitted.
	    appendXmlChild3(utils, node, next.getValue(), "env-entry-value");
	}

    }

    public static void appendEjbReferences(XMLUtils utils, WritableJndiNameEnvironment descriptor,
                                           ElementNode parentNode){
       // Local references are held back and written after the loop, so every ejb-ref element
       // precedes every ejb-local-ref element whatever the input order.
       ArrayList localRefs = new ArrayList();
       for(Iterator itr = descriptor.getEjbReferenceDescriptors().iterator();itr.hasNext();){
   	    EjbReferenceDescriptor next = (EjbReferenceDescriptor)itr.next();
            if (next.isLocal()) {
                localRefs.add(next);
            } else {
       	        ElementNode node = utils.getNode("ejb-ref");
                parentNode.appendChild(node);
                String description = next.getDescription();
                if( null != description &&  !SPACE.equals(description) ) {
                    node.appendChild(utils.getTextNode("description", description));
                }
                node.appendChild(utils.getTextNode("ejb-ref-name",next.getName()));
	        // The home tag is written on the same line as ejb-ref-type. The remote tag takes the
	        // reference's bean class name.
	        node.appendChild(utils.getTextNode("ejb-ref-type",next.getEjbDescriptor().getType()));               node.appendChild(utils.getTextNode("home",next.getHomeClassName()));
                node.appendChild(utils.getTextNode("remote",next.getBeanClassName()));
                // ejb-link is written only for references marked as linked.
                if (next.isLinked()) {
                    node.appendChild(utils.getTextNode("ejb-link",next.getLinkName()));
                }
            }
        }
        Iterator localitr = localRefs.iterator();
        while(localitr.hasNext()) {
            EjbReferenceDescriptor next = (EjbReferenceDescriptor)localitr.next();
       	    ElementNode node = utils.getNode("ejb-local-ref");
            parentNode.appendChild(node);
            String description = next.getDescription();
            if( null != description &&  !SPACE.equals(description) ) {
                node.appendChild(utils.getTextNode("description",description));
            }
            // Local references use local-home and local tags but otherwise mirror the remote
            // layout.
            node.appendChild(utils.getTextNode("ejb-ref-name",next.getName()));
	    node.appendChild(utils.getTextNode("ejb-ref-type",next.getEjbDescriptor().getType()));
            node.appendChild(utils.getTextNode("local-home",next.getHomeClassName()));
            node.appendChild(utils.getTextNode("local",next.getBeanClassName()));
            if (next.isLinked()) {
                node.appendChild(utils.getTextNode("ejb-link",next.getLinkName()));
            }
        }
    }

    public static void checkEjbReference(EjbAbstractDescriptor ejbDescriptor, String referringType,
                          String referringHome, String referringRemote, String refName) {
        // When bounds checking is globally off, no validation happens at all.
        if (!EjbAbstractDescriptor.isBoundsChecking()) {
            return;
        }

	// The declared reference type must equal the target bean's type exactly, and case matters.
	if (!referringType.equals(ejbDescriptor.getType())) {
	    throw new IllegalStateException(MessageCreator.getMessage
        ("xml.DescriptorNodeUtils.checkEjbReference.type",
           new String[] {ejbDescriptor.getName(), refName, referringType}));
	}

	// A null home means a business-interface reference. The target is cast to
	// EjbSessionDescriptor, and the referring interface must appear in its business remote set.
	if (referringHome == null) { // business interface case
	    boolean canBindTo = false;
	    for (Iterator i=((EjbSessionDescriptor)ejbDescriptor).getBusinessRemote().iterator(); i.hasNext();) {
		String nextRemote = (String) i.next();
		if (referringRemote.equals(nextRemote)) { 
		    canBindTo = true;
		    break;
		}
	    }
	    if (!canBindTo) {
            throw new IllegalStateException(MessageCreator.getMessage
            ("xml.DescriptorNodeUtils.checkEjbReference.businessRemote",
                new String[] {ejbDescriptor.getName(), refName, referringRemote}));
	    }
	}     
	else {
	    // A home-style reference must name exactly the target's home and remote classes. Each
	    // mismatch throws with the bean name, the reference name and the offending value.
	    if (!referringHome.equals(ejbDescriptor.getHomeClassName())) {
            throw new IllegalStateException(MessageCreator.getMessage
            ("xml.DescriptorNodeUtils.checkEjbReference.home",
                new String[] {ejbDescriptor.getName(), refName, referringHome}));
	    }        
	    if (!referringRemote.equals(ejbDescriptor.getRemoteClassName())) {
            throw new IllegalStateException(MessageCreator.getMessage
            ("xml.DescriptorNodeUtils.checkEjbReference.remote",
                new String[] {ejbDescriptor.getName(), refName, referringRemote}));
	    }        
	}
    }

    public static void checkEjbLocalReference(EjbAbstractDescriptor ejbDescriptor, String referringType,
                          String referringHome, String referringRemote, String refName) {
        // Local counterpart of checkEjbReference. It validates against the business-local set, or
        // against the local-home and local class names.
        if (!EjbAbstractDescriptor.isBoundsChecking()) {
            return;
        }

	if (!referringType.equals(ejbDescriptor.getType())) {
	    throw new IllegalStateException(MessageCreator.getMessage
        ("xml.DescriptorNodeUtils.checkEjbLocalReference.type",
           new String[] {ejbDescriptor.getName(), refName, referringType}));
	}
	
	if (referringHome == null) { // business interface case
	    boolean canBindTo = false;
	    for (Iterator i=((EjbSessionDescriptor)ejbDescriptor).getBusinessLocal().iterator(); i.hasNext();) {
		String nextLocal = (String) i.next();
		if (referringRemote.equals(nextLocal)) { 
		    canBindTo = true;
		    break;
		}
	    }
	    if (!canBindTo) {
            throw new IllegalStateException(MessageCreator.getMessage
            ("xml.DescriptorNodeUtils.checkEjbLocalReference.businessLocal",
                new String[] {ejbDescriptor.getName(), refName, referringRemote}));
	    }
	}     
	else {
	    if (!referringHome.equals(ejbDescriptor.getLocalHomeClassName())) {
            throw new IllegalStateException(MessageCreator.getMessage
            ("xml.DescriptorNodeUtils.checkEjbLocalReference.localhome",
                new String[] {ejbDescriptor.getName(), refName, referringHome}));
	    }        
	    if (!referringRemote.equals(ejbDescriptor.getLocalClassName())) {
            throw new IllegalStateException(MessageCreator.getMessage
            ("xml.DescriptorNodeUtils.checkEjbLocalReference.local",
                new String[] {ejbDescriptor.getName(), refName, referringRemote}));
	    }        
	}
	
    }

    public static void appendResourceReferences(XMLUtils utils, WritableJndiNameEnvironment descriptor,
						ElementNode parentNode){
	// Each resource-ref gets a description only when it is non-empty, then name, type and auth.
	// res-sharing-scope is written only when it is non-null and non-empty.
	for(Iterator itr = descriptor.getResourceReferenceDescriptors().iterator();itr.hasNext();){

	    ResourceReferenceDescriptor next = (ResourceReferenceDescriptor)itr.next();
	    ElementNode node = utils.getNode("resource-ref");
	    parentNode.appendChild(node);
            String description = next.getDescription();
            if(null != description && !description.equals(SPACE) ) {
                node.appendChild(utils.getTextNode("description",description));
            }
	    node.appendChild
                (utils.getTextNode("res-ref-name",next.getName()));
	    node.appendChild(utils.getTextNode("res-type",next.getType()));
	    node.appendChild(utils.getTextNode("res-auth",next.getAuthorization()));
	    if(next.getSharingScope() != null && !"".equals(next.getSharingScope())){
		node.appendChild(utils.getTextNode("res-sharing-scope",next.getSharingScope()));
	    }
	}		
    }

    public static void appendJmsDestinationReferences(XMLUtils utils, WritableJndiNameEnvironment descriptor,
						      ElementNode parentNode){
        for(Iterator itr = descriptor.getResourceEnvReferenceDescriptors().iterator();itr.hasNext();){ 
            ResourceEnvReferenceDescriptor next = (ResourceEnvReferenceDescriptor)itr.next();
            // References flagged as annotation-derived are not written to XML.
            if(next.isAnnotation()) {
                continue;
            }
            
            ElementNode node = utils.getNode("resource-env-ref");
            parentNode.appendChild(node);
            String description = next.getDescription();
            if(null != description && !description.equals(SPACE) ) {
                node.appendChild(utils.getTextNode("description",description));
            }
			node.appendChild(utils.getTextNode("resource-env-ref-name",next.getName()));
			node.appendChild(utils.getTextNode("resource-env-ref-type",next.getRefType()));
		}
    }

    public static void setEnvironmentProperties(ElementNode parentNode, WritableJndiNameEnvironment descriptor){

	String description;
	String type;
	String value;
        // Reads back what appendEnvironmentProperties writes. A missing description becomes "", a
        // missing value stays null, and name and type are read unconditionally.
        Enumeration environmentNodesEnum = XMLUtils.getNodesUnder(parentNode, "env-entry");

	while(environmentNodesEnum.hasMoreElements()){
	    ElementNode next = (ElementNode) environmentNodesEnum.nextElement();
	    if(XMLUtils.hasNodesUnder(next,"description"))
		description = XMLUtils.getTextFor(next,"description");
	    else
		description = "";
	    type = XMLUtils.getTextFor(next,"env-entry-type");

	    value = null;
	    if(XMLUtils.hasNodesUnder(next,"env-entry-value"))
		value = XMLUtils.getTextFor(next,"env-entry-value");

	    // The constructor argument order here is name, value, description, type.
	    descriptor.addEnvironmentProperty(
                new EnvironmentProperty(XMLUtils.getTextFor(next,"env-entry-name"),value,
                                        description,type));
	}

    }

    public static void setResourceReferences(ElementNode parentNode, WritableJndiNameEnvironment descriptor){

	String description;
	String name;
        Enumeration resourceReferenceEnum = XMLUtils.getNodesUnder(parentNode, "resource-ref");
	while(resourceReferenceEnum.hasMoreElements()){
	    ElementNode next = (ElementNode) resourceReferenceEnum.nextElement();
	    if(XMLUtils.hasNodesUnder(next,"description"))
		description = XMLUtils.getTextFor(next,"description");
	    else
		description = "";
	    name = XMLUtils.getTextFor(next,"res-ref-name");
	    ResourceReferenceDescriptor resRef = 
		new ResourceReferenceDescriptor(name,description,
                    XMLUtils.getTextFor(next,"res-type"));
	    resRef.setAuthorization(XMLUtils.getTextFor(next,"res-auth"));
	    // Sharing scope is set only when the element is present; otherwise the descriptor keeps
	    // whatever the constructor set.
	    if(XMLUtils.hasNodesUnder(next,"res-sharing-scope"))
		resRef.setSharingScope(XMLUtils.getTextFor(next,"res-sharing-scope"));

	    descriptor.addResourceReferenceDescriptor(resRef);
	}
    }

    /**
     * Builds one ResourceEnvReferenceDescriptor per resource-env-ref element, with a missing
     * description becoming "".
     */
    public static void setJmsDestinationReferences(ElementNode parentNode, WritableJndiNameEnvironment descriptor){
        String description;
		String name;
		Enumeration resourceReferenceEnum = XMLUtils.getNodesUnder(parentNode,
							  "resource-env-ref");
		while(resourceReferenceEnum.hasMoreElements())
		{
		    ElementNode next = (ElementNode) resourceReferenceEnum.nextElement();
		    if(XMLUtils.hasNodesUnder(next,"description"))
			description = XMLUtils.getTextFor(next,"description");
		    else
			description = "";
		    name = XMLUtils.getTextFor(next,"resource-env-ref-name");
		    descriptor.addResourceEnvReferenceDescriptor(new
			     ResourceEnvReferenceDescriptor(name, description, 
	    		XMLUtils.getTextFor(next,"resource-env-ref-type")));
		}
    }

    public static void setDescriptorAttributes(ElementNode rootNode,Descriptor descriptor, String style){
        // Description and display-name are set only when they are immediate children of the root,
        // so nested elements of the same name are ignored.
        if (XMLUtils.hasImmediateElementChildFor(rootNode,"description"))
            descriptor.setDescription(XMLUtils.getTextFor(rootNode,"description"));

        if (XMLUtils.hasImmediateElementChildFor(rootNode,"display-name"))
            descriptor.setName(XMLUtils.getTextFor(rootNode,"display-name"));

        ElementNode children = null;
        // EJB style looks for icon tags directly under the root, the layout
        // appendDescriptorAttributes writes in that style. Other styles look inside the first icon
        // element.
        if (EJB_STYLE.equals(style))
            children = rootNode;
        else 
            children =  XMLUtils.getFirstNodeUnder(rootNode,"icon");

        if (children != null){
            // Presence is tested on the chosen node, but the text itself is looked up from the
            // root node.
            if (XMLUtils.hasImmediateElementChildFor(children,"large-icon"))
                descriptor.setLargeIconUri(XMLUtils.getTextFor(rootNode,"large-icon"));
            if (XMLUtils.hasImmediateElementChildFor(children,"small-icon"))
                descriptor.setSmallIconUri(XMLUtils.getTextFor(rootNode,"small-icon"));
        }
    }

   /**
    * append Xml child only if value is not null and not empty
    */
   public static void appendXmlChild(XMLUtils utils, ElementNode parentNode,
                                     String dataString, String tagName) {
        if (dataString != null && !"".equals(dataString)) {
            parentNode.appendChild(utils.getTextNode(tagName, dataString));
        }
   }

   /**
    * append Xml child only if value is not null, not neccessarily empty;
    * throws IllegalArgumentException for a null value
    */
   public static void appendXmlChild2(XMLUtils utils, ElementNode parentNode,
                                      String dataString, String tagName) {
        if (dataString != null) {
            parentNode.appendChild(utils.getTextNode(tagName, dataString));
        } else {
            throw new IllegalArgumentException(MessageCreator.getMessage
                   ("xml.DescriptorNodeUtils.appendXmlChild2", new String[] {tagName}));
        }
   }

   /**
    * append Xml child only if value is not null, same as appendXmlChild2 except
    * does not throw exception in null data String case. Tags will be appended
    * even if content is an empty String
    */
   public static void appendXmlChild3(XMLUtils utils, ElementNode parentNode,
                                      String dataString, String tagName) {
        // Used for env-entry-value, where an empty string is a meaningful value that must still
        // produce a tag.
        if (dataString != null) {
            parentNode.appendChild(utils.getTextNode(tagName, dataString));
        }
   }

    public static void appendServiceRef(XMLUtils utils, Set set,
                ElementNode parentNode, String desc, String moduleName) {
        // A new parser is built per call with a null first argument plus the description and
        // module name. Only its service-ref writer is used.
        ParseEnterpriseBean parser = new ParseEnterpriseBean(null, desc, moduleName);
        parser.appendServiceRef(utils, set, parentNode);
    }

    public static void appendMessageDestinationRef(XMLUtils utils, Set set,
                  ElementNode parentNode, String desc, String moduleName) {
        // Same delegation as appendServiceRef, using the parser's message-destination-ref writer.
        ParseEnterpriseBean parser = new ParseEnterpriseBean(null, desc, moduleName);
        parser.appendMessageDestinationRef(utils, set, parentNode);
    }
}
