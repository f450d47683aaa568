/*
 * Converts between an EjbBundleDescriptor and an ejb-jar DOM tree, in both directions. For
 * writing, getDocument creates the document, sets either a DTD doctype or schema attributes on a
 * new root, attaches the root and then calls setDescriptor, which builds the enterprise beans,
 * interceptors, relationships and assembly-descriptor children in element order. For reading, read
 * and readEjbBundleNodes parse a stream so that known tags become EjbBundleNode, EjbNode or
 * MethodDescriptorNode instances. getDescriptor then rebuilds a descriptor from the tree: beans
 * first, then the client jar, relationships, the assembly section, and last the ejb references,
 * since links resolve against beans already added. completeLoadingDescriptor is a separate pass
 * over entity elements, run against an already built bundle.
 */
package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.dom.Document;
import com.elbelio.software.ejb.xmlparser.dom.DocumentType;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.elbelio.software.ejb.deployment.ApplicationException;
import com.sun.enterprise.deployment.ContainerTransaction;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbCMPEntityDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.EjbExternalDescriptor;
import com.sun.enterprise.deployment.EjbReferenceDescriptor;
import com.sun.enterprise.deployment.Interceptor;
import com.sun.enterprise.deployment.InterceptorBinding;
import com.sun.enterprise.deployment.Interceptors;
import com.sun.enterprise.deployment.LangKeeper;
import com.sun.enterprise.deployment.MessageCreator;
import com.sun.enterprise.deployment.MessageDestination;
import com.sun.enterprise.deployment.MethodDescriptor;
import com.sun.enterprise.deployment.MethodPermission;
import com.sun.enterprise.deployment.ParseEnterpriseBean;
import com.sun.enterprise.deployment.RelationRoleDescriptor;
import com.sun.enterprise.deployment.RelationshipDescriptor;
import com.sun.enterprise.security.acl.Role;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.ejb.EJBException;

import org.xml.sax.SAXException;

/**
 * Represents a standard ejb-jar.xml document
 *
 */
public class EjbBundleNode extends ElementNode {

    /**
     * Public id of the 1.1 DTD; getDocument writes it for EJB 1.1 bundles and getDescriptor maps
     * it back to the version string "EJB 1.x".
     */
    public static String PUBLIC_DTD_ID_12 =
        "-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 1.1//EN";
    /** The PUBLIC DTD ID */
    public static String PUBLIC_DTD_ID =
        "-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN";
    /** The system id used to identify the public id */
    public static String SYSTEM_ID = "http://java.sun.com/dtd/ejb-jar_2_0.dtd";
    /**
     * System id that getDocument pairs with PUBLIC_DTD_ID_12 in the doctype of EJB 1.1 bundles.
     */
    public static String SYSTEM_ID_12 = "http://java.sun.com/j2ee/dtds/ejb-jar_1_1.dtd";

    /** attribute xmlns 
     */
    private static final String ATTRIBUTE_XMLNS = "xmlns";
    /**
     * These attribute names and the values below are set on the root by getDocument only for
     * bundles that are neither EJB 1.1 nor 2.0, which get the schema form instead of a doctype.
     */
    private static final String ATTRIBUTE_XMLNS_XSI = "xmlns:xsi";
    private static final String ATTRIBUTE_XSI_SCHEMA_LOCATION = "xsi:schemaLocation";
    private static final String ATTRIBUTE_VERSION = "version";
    private static final String ATTRIBUTE_VALUE_XMLNS = "http://java.sun.com/xml/ns/j2ee";
    private static final String ATTRIBUTE_VALUE_XMLNS_XSI = "http://www.w3.org/2001/XMLSchema-instance";
    /**
     * The value holds the namespace and the schema location as one space-separated pair, the form
     * that xsi:schemaLocation takes.
     */
    private static final String ATTRIBUTE_VALUE_XSI_SCHEMA_LOCATION = "http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/ejb-jar_2_1.xsd";
    private static final String ATTRIBUTE_VALUE_VERSION = "2.1";

    /** empty string
     */
    private static final String NULL_STR = "";

    /**
     * the xml:lang attribute name used on description elements
     */
    public static final String ATTR_XML_LANG = "xml:lang";

    /**
     * The constructor
     */
    public EjbBundleNode() {
	// The root element name; readEjbBundleNodes maps this same tag to EjbBundleNode, so a parsed
	// root comes back as an instance of this class.
	setTag("ejb-jar");
    }


    /**
     * add a descriptor object to a Document object
     *
     * @param      bundleDesc      the EjbBundleDescriptor to write into this node
     *
     */

    public void setDescriptor(EjbBundleDescriptor bundleDesc) {
        // Every element below is created through an XMLUtils bound to the owner document, so the
        // node must already be attached; getDocument appends the root before calling this.
        if (getOwnerDocument() == null) {
            throw new IllegalStateException(MessageCreator.getMessage
					    ("xml.EjbBundleNode.setDescriptor"));
        }

	XMLUtils xmlUtils = new XMLUtils(getOwnerDocument());

        // The version string is handed to each EjbNode and MethodDescriptorNode so that they can
        // write version-specific output.
        String version = bundleDesc.getEJBVersion();

        // EJB 1.1 and 2.0 write their header attributes in EJB_STYLE, while 2.1 and 3.0 write
        // description, display-name and icon separately; a bundle matching none of the four gets
        // no header elements at all.
        if ( bundleDesc.isEJB11() || bundleDesc.isEJB20())
            DescriptorNodeUtils.appendDescriptorAttributes(xmlUtils, bundleDesc, this, DescriptorNodeUtils.EJB_STYLE);
        else if(bundleDesc.isEJB21() || bundleDesc.isEJB30()) {
            DescriptorNodeUtils.appendDescription(xmlUtils, bundleDesc, this);
            DescriptorNodeUtils.appendDisplayName(xmlUtils, bundleDesc, this);
            DescriptorNodeUtils.appendIcon(xmlUtils, bundleDesc, this);
        }
        
	// enterprise-beans is appended even when the bundle has no beans, which leaves an empty
	// element.
	ElementNode beansNode = xmlUtils.getNode("enterprise-beans");
	appendChild(beansNode);

	// Each EjbNode is attached to beansNode before its descriptor is written, so it is already in
	// the tree when it builds its own children.
	for(Iterator ejbs = bundleDesc.getEjbs().iterator();ejbs.hasNext();) {
	    EjbDescriptor ejbDesc = (EjbDescriptor)ejbs.next();
	    EjbNode ejbNode = new EjbNode();
	    beansNode.appendChild(ejbNode);
	    ejbNode.setDescriptor(ejbDesc, version);
	}

	if (bundleDesc.isEJB30()) {
            // write the interceptors between the enterprise beans
            // and the assembly-descriptor
            appendInterceptors(xmlUtils, bundleDesc, this);
        }

	// Relationships come after the beans and interceptors and before assembly-descriptor,
	// following the element order of ejb-jar.
	if(bundleDesc.hasRelationships()) {
	    setRelationships(xmlUtils, bundleDesc);
	}
	// Everything down to the closing brace of this block is written only when the bundle has
	// assembly information; otherwise only ejb-client-jar follows the beans.
	if(bundleDesc.hasAssemblyInformation()) {
	    ElementNode assemblyNode = 
		xmlUtils.getNode("assembly-descriptor");
	    appendChild(assemblyNode);
	    // Security roles come first in the assembly-descriptor: EJB 1.1 and 2.0 write a single
	    // plain description, while 2.1 and 3.0 write the whole set of language-tagged
	    // descriptions.
	    Set roles = bundleDesc.getRoles();
       	    for(Iterator itr = roles.iterator(); itr.hasNext();) {
            	Role role = (Role)itr.next();
		ElementNode securityRoleNode = 
		    xmlUtils.getNode("security-role");
		assemblyNode.appendChild(securityRoleNode);
		if ( bundleDesc.isEJB11() || bundleDesc.isEJB20()) {
		    String descriptionStr = role.getDescription();
		    if (descriptionStr != null &&
			(!descriptionStr.equals(NULL_STR))) {
			securityRoleNode.appendChild(xmlUtils.getTextNode("description", 
									  descriptionStr));
		    }
		} else if (bundleDesc.isEJB21() || bundleDesc.isEJB30()) {
		    appendChildDescriptionSet(xmlUtils, securityRoleNode, 
					      role.getDescriptionSet());
		}
		// role-name follows the description or descriptions, as the element order requires.
		securityRoleNode.appendChild(xmlUtils.getTextNode("role-name", role.getName()));

	    }

            // Each bean is written in two passes, the plain permission map and then the styled
            // one; both go through setMethodDescriptor, which skips excluded permissions so the
            // exclude-list further down can collect them.
            for(Iterator ejbs = bundleDesc.getEjbs().iterator();ejbs.hasNext();) {
		EjbDescriptor ejbDesc = (EjbDescriptor)ejbs.next();
		// Set the elements to the DOM tree
		Map permissionedMethodsPerPermission =
                    ejbDesc.getPermissionedMethodsByPermission();
		setMethodDescriptor(xmlUtils, permissionedMethodsPerPermission,
				    assemblyNode, ejbDesc, bundleDesc);
		// set permissions for style3
		permissionedMethodsPerPermission =
		    ejbDesc.getStyledPermissionedMethodsByPermission();
		setMethodDescriptor(xmlUtils, permissionedMethodsPerPermission,
				    assemblyNode, ejbDesc, bundleDesc);
	    }

            // One container-transaction element is written per method key, so a bean with three
            // methods that share the same attribute produces three elements with one method each.
            for(Iterator ejbs = bundleDesc.getEjbs().iterator();ejbs.hasNext();) {
		EjbDescriptor ejbDesc = (EjbDescriptor)ejbs.next();
		Map txs = ejbDesc.getMethodContainerTransactions();
		
		if(!txs.isEmpty()) {
                    // getMethodContainerTransactions is a Hashtable, so its keys come back in hash
                    // order, and the order of these elements does not follow the order in which
                    // methods were added.
                    for(Enumeration txEnum = ejbDesc.getMethodContainerTransactions().keys(); txEnum.hasMoreElements(); ) {
			MethodDescriptor methodDesc = (MethodDescriptor) txEnum.nextElement();
			ContainerTransaction ct = (ContainerTransaction)ejbDesc.
 			    getMethodContainerTransactions().get(methodDesc);

			ElementNode txNode = 
			    xmlUtils.getNode("container-transaction");
			assemblyNode.appendChild(txNode);

			if ( bundleDesc.isEJB11() || bundleDesc.isEJB20()) {
                            String description = ct.getDescription();
                            if ((description != null) &&
                                (!description.equals(NULL_STR))) {
				txNode.appendChild(xmlUtils.getTextNode("description", 
								    description));
                            }
			} else if (bundleDesc.isEJB21() || bundleDesc.isEJB30()) {
			    DescriptorNodeUtils.appendDescription(xmlUtils, ct, 
								  txNode);
			}

			MethodDescriptorNode methodDescNode = new MethodDescriptorNode();
			txNode.appendChild(methodDescNode);
			methodDescNode.setDescriptor(methodDesc,
						     ejbDesc, version);
			// trans-attribute comes last, after the description and the method element.
			txNode.appendChild(xmlUtils.getTextNode("trans-attribute", ct.getTransactionAttribute()));
		    } //for (Enumeration e = ...
		}
	    } // for(Iterator ejbs = ...
	    
	    if (bundleDesc.isEJB30()) {
		// write interceptor bindings after the container transactions
		// and before the message destinations written below
		appendInterceptorBinding(xmlUtils, bundleDesc, assemblyNode);
	    }

	    // Only EJB 2.1 and 3.0 write message destinations; each one gets its description, display
	    // name and icon before the destination name.
	    if (bundleDesc.isEJB21() || bundleDesc.isEJB30()) {
		Set msgDests = bundleDesc.getMsgDests();
		if (!msgDests.isEmpty()) {
		    for (Iterator msgDestsIterator = msgDests.iterator();
			 msgDestsIterator.hasNext(); ) {
			MessageDestination msgDest = (MessageDestination)
			    msgDestsIterator.next();
			ElementNode msgDestNode = 
				xmlUtils.getNode("message-destination");
			assemblyNode.appendChild(msgDestNode);
		    
		        DescriptorNodeUtils.appendDescription(xmlUtils, msgDest,
							      msgDestNode);
		        DescriptorNodeUtils.appendDisplayName(xmlUtils, msgDest,
							      msgDestNode);
		        DescriptorNodeUtils.appendIcon(xmlUtils, msgDest,
						       msgDestNode);
		        msgDestNode.appendChild(xmlUtils.getTextNode("message-destination-name", msgDest.getDestName()));
		    }
		}
	    }

	    // excluded methods of all ejbs are collected into a single
	    // exclude-list element
	    ElementNode excludeListNode = null;
	    // For each bean the two loops below look for the excluded MethodPermission key in the
	    // plain and styled maps; it is used only to supply the exclude-list description.
	    for(Iterator ejbs = bundleDesc.getEjbs().iterator();ejbs.hasNext();) {
		EjbDescriptor ejbDesc = (EjbDescriptor)ejbs.next();
		Map permissionedMethodsPerPermission =
		    ejbDesc.getPermissionedMethodsByPermission();
		Map stylePermissionedMethodsPerPermission =
		    ejbDesc.getStyledPermissionedMethodsByPermission();
		// The loop stops at the first excluded key, so at most one such permission per map is
		// used.
		MethodPermission excludedPermission = null;
		for (Iterator mps=
			 permissionedMethodsPerPermission.keySet().iterator();
		     mps.hasNext(); ) {
		    MethodPermission currentMp = (MethodPermission) mps.next();
		    if (currentMp.isExcluded()) {
			excludedPermission = currentMp;
			break;
		    }
		}
		MethodPermission excludedStylePermission = null;
		for (Iterator mps=
			 ejbDesc.getStyledPermissionedMethodsByPermission().
			 keySet().iterator();
		     mps.hasNext(); ) {
		    MethodPermission currentMp = (MethodPermission) mps.next();
		    if (currentMp.isExcluded()) {
			excludedStylePermission = currentMp;
			break;
		    }
		}


		// The plain excluded methods are looked up by the excluded permission key, and the styled
		// ones are then added to them; when only styled exclusions exist, a new Vector holds them.
		Collection excludedMethods = (Collection)permissionedMethodsPerPermission.get(MethodPermission.getExcludedMethodPermission());
		// Only the styled map is checked for null here; the plain map is used directly.
		if (stylePermissionedMethodsPerPermission != null) {
		    Collection excludedStyleMethods = (Collection)
			stylePermissionedMethodsPerPermission.get
			(MethodPermission.getExcludedMethodPermission());
		    if (excludedStyleMethods != null) {
			if (excludedMethods == null) { 
			    excludedMethods = new Vector();
			} 
			excludedMethods.addAll(excludedStyleMethods);
		    }
		}

		// The exclude-list is created at the first bean that has exclusions, and its description
		// comes from that bean's excluded permission, taking the plain one before the styled one;
		// later beans add only method elements.
		if (excludedMethods != null && !excludedMethods.isEmpty()){
		    if (excludeListNode == null) { // create it only when needed
			excludeListNode = xmlUtils.getNode("exclude-list");
			assemblyNode.appendChild(excludeListNode);
			if (excludedPermission != null ) {
			    if (bundleDesc.isEJB11() || bundleDesc.isEJB20()) {
				if ( ! ( excludedPermission.getDescription().equals(NULL_STR) ) )  {
				     excludeListNode.appendChild(xmlUtils.getTextNode("description", excludedPermission.getDescription()));  
				}
			    } else {
				appendChildDescriptionSet(xmlUtils, excludeListNode, excludedPermission.getDescriptionSet());
			    }
			} else if (excludedStylePermission != null) {
			    if (bundleDesc.isEJB11() || bundleDesc.isEJB20()) {
				if ( ! ( excludedStylePermission.getDescription().equals(NULL_STR) ) )  {
				    excludeListNode.appendChild(xmlUtils.getTextNode("description", excludedStylePermission.getDescription()));  
				}
			    } else {
				appendChildDescriptionSet(xmlUtils, excludeListNode, excludedStylePermission.getDescriptionSet());
			    }
			}
		    }

		    // The methods of every bean are added to the same exclude-list, each method element
		    // naming its own bean through ejbDesc.
		    addMethodsTags(excludeListNode, excludedMethods,
				   ejbDesc, version);
		}
	    }

	    if (bundleDesc.isEJB30()) {
		// write application-exceptions at the end of the
		// assembly element.
		if (!bundleDesc.getAppExceptions().isEmpty()) {
		    for (Iterator ite = 
			     bundleDesc.getAppExceptions().iterator(); 
			 ite.hasNext(); ) {
			ApplicationException appEx = 
			    (ApplicationException) ite.next();
			ElementNode applicationExceptionNode = 
			    xmlUtils.getNode("application-exception");
			assemblyNode.appendChild(applicationExceptionNode);
			applicationExceptionNode.appendChild(xmlUtils.getTextNode("exception-class", appEx.getExceptionClass()));
			// rollback is written as an empty element whenever getRollback is not null; its value
			// itself is not written.
			if (appEx.getRollback() != null) {
			    applicationExceptionNode.appendChild(xmlUtils.getNode("rollback"));
			}
		    }
		}

	    }
	}
	// ejb-client-jar is the last child of the root and is written whether or not assembly
	// information exists; a null or empty URI writes nothing.
	String clientJarUri = bundleDesc.getEjbClientJarUri();
	if (clientJarUri != null && !"".equals(clientJarUri)) {
	    appendChild(xmlUtils.getTextNode("ejb-client-jar", clientJarUri));
	}
    }


    /**
     * Writes one method-permission element per non-excluded permission key whose method set is not
     * empty: descriptions, then a role-name per role or a single unchecked element, then one
     * method element per method. A null map, which the styled map may be, writes nothing.
     */
    private void setMethodDescriptor(XMLUtils xmlUtils,
				     Map permissionedMethodsPerPermission,
				     ElementNode assemblyNode, 
				     EjbDescriptor ejbDesc, 
				     EjbBundleDescriptor bundleDesc) {
	if (permissionedMethodsPerPermission == null) {
	    return ;
	}
	// this way we make sure there is at most one	
	// method-permission tag per MethodPermission object
	for(Iterator mps = permissionedMethodsPerPermission.keySet().iterator();
	    mps.hasNext(); ) {
	    MethodPermission methodP = (MethodPermission)mps.next();
	    if (methodP.isExcluded()) {
		continue; // will be handled later
	    }
			      
	    // The map values are used as Sets and checked with isEmpty, so each key is expected to map
	    // to a set.
	    Set methods = (Set)permissionedMethodsPerPermission.get(methodP);

	    if(!methods.isEmpty()) {
		ElementNode permissionNode = xmlUtils.getNode("method-permission");
		assemblyNode.appendChild(permissionNode);

		if ( bundleDesc.isEJB11() || bundleDesc.isEJB20()) {
		    String description = methodP.getDescription();
		    if ((description != null) &&
			(!description.equals(NULL_STR))) {
			permissionNode.appendChild(xmlUtils.getTextNode("description", description));
		    }
		} else if (bundleDesc.isEJB21() ||bundleDesc.isEJB30()) {
		    appendChildDescriptionSet(xmlUtils, permissionNode, 
					      methodP.getDescriptionSet());
		}
		// Any permission that is not role-based is written as unchecked.
		if(methodP.isRoleBased()) {
		    for(Iterator i = methodP.getRoles().iterator();
			i.hasNext(); ) {
			permissionNode.appendChild(xmlUtils.getTextNode("role-name", ((Role)i.next()).getName()));
		    }
		} else {
		    permissionNode.appendChild(xmlUtils.getNode("unchecked"));
		}
		// The version is taken from the bundle, the same value that setDescriptor passes to its
		// own method elements.
		addMethodsTags(permissionNode, methods,
			       ejbDesc, bundleDesc.getEJBVersion());
	    }
	}
    }

    /**
     * returns an EjbBundleDescriptor for the parse tree
     *
     * @return EjbBundleDescriptor object
     */
    public EjbBundleDescriptor getDescriptor() 
	    throws ContentTransformationException {
	// node tracks the element being processed, so that the exception built in the catch below can
	// name it.
	Document doc=null;
	ElementNode methodElement, node=this;
	try {
	    EjbBundleDescriptor descriptor = new EjbBundleDescriptor();

	    doc = (Document)getOwnerDocument();
	    if (doc == null) {
		throw new java.lang.IllegalStateException(MessageCreator.getMessage("xml.EjbBundleNode.getDescriptor.owner"));
	    }
	    DocumentType dType = doc.getDoctype();
	    if (dType == null) {
		throw new java.lang.IllegalStateException(MessageCreator.getMessage("xml.EjbBundleNode.getDescriptor.doctype"));
	    }
	    // The version is chosen only by the doctype public id; any other id throws
	    // IllegalStateException, as does a missing owner or doctype, and the catch below does not
	    // convert these because it handles only IllegalArgumentException.
	    String publicId = dType.getPublicId();
	    if (publicId.equals(PUBLIC_DTD_ID)) {
		descriptor.setEJBVersion("EJB 2.x");
	    } else if (publicId.equals(PUBLIC_DTD_ID_12)) {
		descriptor.setEJBVersion("EJB 1.x");
	    } else {
		throw new java.lang.IllegalStateException(MessageCreator.getMessage("xml.EjbBundleNode.getDescriptor.UnknownDocType", new String[] { dType.toString() }));
	    }

            // Header attributes are read in EJB_STYLE, the same style the 1.1/2.0 write path uses.
            DescriptorNodeUtils.setDescriptorAttributes(this, descriptor, DescriptorNodeUtils.EJB_STYLE);

	    // ejbNodes keeps the bean elements in document order so that their references can be
	    // resolved in the final loop, once every bean is in the bundle.
	    ArrayList ejbNodes = new ArrayList();
	    node = this;
	    for(Enumeration ejbNodesEnum = XMLUtils.getNodesUnder(this, EjbNode.getTags()); ejbNodesEnum.hasMoreElements();) {
		EjbNode nextEjbNode = (EjbNode)ejbNodesEnum.nextElement();
		ejbNodes.add(nextEjbNode);
		EjbDescriptor next = nextEjbNode.getDescriptor();
		descriptor.addEjb(next);
	    }

	    // ejb-client-jar is read only when present; otherwise the client jar URI is left unset.
	    String clientJar = null;
	    if (XMLUtils.hasNodesUnder(this, "ejb-client-jar")) {
		clientJar = (String) XMLUtils.getTextFor(this,
		    "ejb-client-jar");
		descriptor.setEjbClientJarUri(clientJar);
	    }

	    // Relationships are read after the beans because loadEjbRelationRole finds each role's
	    // owner by ejb-name in the bundle.
	    getRelationships(descriptor);

	    // Only the first assembly-descriptor is read.
	    if(XMLUtils.hasNodesUnder(this, "assembly-descriptor")) {
		ElementNode assemblyNode =  XMLUtils.getFirstNodeUnder(this, "assembly-descriptor");

		ElementNode securityRoleNode;

		// first get all the security-role declaration
		for(Enumeration securityRolesEnum = XMLUtils.getNodesUnder(assemblyNode, "security-role"); securityRolesEnum.hasMoreElements(); ) {
		    node = securityRoleNode  = (ElementNode)securityRolesEnum.nextElement();
		    // check if a description exists or not,if so get that.
		    String roleDescStr ="";
		    if (XMLUtils.hasNodesUnder(securityRoleNode,"description")) {
			roleDescStr = (String)XMLUtils.getTextFor(securityRoleNode,"description");
		    }
		    Role role = new Role(XMLUtils.getTextFor(securityRoleNode, "role-name"));
		    role.setDescription(roleDescStr);
		    descriptor.addRole(role);
		}
	    
		// -- handle exclude-list
		ElementNode excludeListNode = null;

		// Only the first exclude-list is read; each method element is added to the bean it names
		// under the excluded permission.
		if( XMLUtils.hasNodesUnder(assemblyNode, "exclude-list") ) {
		    excludeListNode = XMLUtils.getFirstNodeUnder(assemblyNode, "exclude-list");
		    for(Enumeration excludeListEnum = XMLUtils.getNodesUnder(excludeListNode, "method"); excludeListEnum.hasMoreElements();) {
			MethodDescriptorNode methodNode = (MethodDescriptorNode)excludeListEnum.nextElement();
                        EjbDescriptor ejb= (EjbDescriptor)descriptor.getEjbByName(methodNode.getEjbName());
			MethodPermission methodPerm = 
			    MethodPermission.getExcludedMethodPermission();
			String description = NULL_STR;
			if (XMLUtils.hasImmediateElementChildFor(excludeListNode,"description")) {
			    // the shared excluded permission keeps the last description read
			    methodPerm.setDescription( XMLUtils.getTextFor( excludeListNode, "description") );

			}
                        ejb.addPermissionedMethod(methodPerm, methodNode.getDescriptor());
                    }
                }

		// -- handle method-permission
		//    tags in sequence, tho there may be multiple
		//    within the same ejb
		for(Enumeration methodPermissionEnum = XMLUtils.getNodesUnder(assemblyNode, "method-permission"); methodPermissionEnum.hasMoreElements(); ) {
                    MethodPermission methodPerm;
		    node = methodElement = (ElementNode) methodPermissionEnum.nextElement();
		    
		    // if there's a role-name, it's role-based id auth
		    if (XMLUtils.hasNodesUnder(methodElement, "role-name")) { 
			Vector rolesForPermission = 
			    XMLUtils.getVectorOfNodesUnder(methodElement, 
							   "role-name");	
			int roleCount = rolesForPermission.size();
			Role roleArray[] = new Role[roleCount];
			for( int i = 0; i < roleCount; i++ ) {
			    // Each collected node is passed back to getTextFor with the same tag to read its
			    // role name.
			    ElementNode eln = 
				(ElementNode)rolesForPermission.get(i);
			    roleArray[i] = 
				new Role(XMLUtils.getTextFor(eln, "role-name"));
			}

			methodPerm = new MethodPermission(roleArray);	
		    } else {	// if there's no role name, it must be
				// un authenticated <unchecked> 
			methodPerm = 
			    MethodPermission.getUncheckedMethodPermission();
		    }
		    // The description defaults to empty when the element has no description child.
		    String description = NULL_STR;
		    if (XMLUtils.hasImmediateElementChildFor( methodElement,
							      "description") ) {
			description = 
			    XMLUtils.getTextFor( methodElement, "description");
		    }
		    methodPerm.setDescription( description );
		    for( Enumeration methodsEnum= XMLUtils.getNodesUnder(methodElement, "method"); methodsEnum.hasMoreElements(); ) {
			MethodDescriptorNode methodNode = (MethodDescriptorNode)methodsEnum.nextElement();
                        EjbDescriptor ejb= 
			    (EjbDescriptor)descriptor.getEjbByName(methodNode.getEjbName());
			ejb.addPermissionedMethod(methodPerm, methodNode.getDescriptor());
		    }
		}

		// For each container-transaction, each method gets its own ContainerTransaction made from
		// the element's trans-attribute and description, stored in its bean's table.
		for( Enumeration contTEnum= XMLUtils.getNodesUnder(assemblyNode, "container-transaction"); contTEnum.hasMoreElements(); ) {
		    // get the description for container-transaction
		    ElementNode contTx;
		    node = contTx= (ElementNode)contTEnum.nextElement();

		    String containaerTXStr = NULL_STR;
		    // check if a description exists or not,if so get that.
		    if (XMLUtils.hasImmediateElementChildFor( contTx,
							      "description") ) {
			containaerTXStr = XMLUtils.getTextFor(contTx, "description");
		    }
		    for( Enumeration methodsEnum= XMLUtils.getNodesUnder(contTx, "method"); methodsEnum.hasMoreElements(); ) {
			MethodDescriptorNode methodNode = (MethodDescriptorNode)methodsEnum.nextElement();
			String methodName = XMLUtils.getTextFor(methodNode, "method-name");
                        EjbDescriptor ejb= (EjbDescriptor)descriptor.getEjbByName(methodNode.getEjbName());
                        MethodDescriptor methodDesc = methodNode.getDescriptor();
			// A new transaction object is built per method, so methods listed in the same element
			// do not share one instance.
			ContainerTransaction tx = new ContainerTransaction(XMLUtils.getTextFor(contTx, "trans-attribute"), containaerTXStr );
			Hashtable h = ejb.getMethodContainerTransactions();
			// Hashtable.put replaces the value but keeps the key already stored when an equal key
			// exists, which is why the loop below copies the description onto that stored key.
			h.put(methodDesc, tx);
			// copy the method description onto the key
			// already stored in the table
			Set s = h.keySet();
			for (Iterator i = s.iterator(); i.hasNext(); ) {
			    MethodDescriptor next = (MethodDescriptor)i.next();
			    if (next.equals(methodDesc)) {
				next.setDescription(methodDesc.getDescription());
				break;
			    }
			}
		    }
		}
	    }

	    // The counter tracks how many times each ejb-name has been seen; when add returns 1 or
	    // more the bean is looked up in the bundle's duplicate list, otherwise by name.
	    ObjectCounter counts = new ObjectCounter();

	    for(Iterator it =ejbNodes.iterator(); 
		it.hasNext();) {
		EjbNode ejbNode = (EjbNode)it.next();
		
		String ejbName = 
		    XMLUtils.getTextFor(ejbNode, "ejb-name");
		
		EjbDescriptor ejbDesc = null;
		int count = counts.add(ejbName);
		if (count >= 1) {
		    Vector duplicateEjbs = descriptor.getDuplicateEjbs();
		    for (int i=0; i<duplicateEjbs.size(); i++) { 
			ejbDesc = (EjbDescriptor)duplicateEjbs.elementAt(i);
			if (ejbDesc.equals(ejbName)) {
			    if (--count < 1) break;
			}
		    }
		} else {
		    ejbDesc = (EjbDescriptor)descriptor.getEjbByName(ejbName);
		}

		// handle ejb-ref elements
		for( Enumeration ejbsEnum = 
			 XMLUtils.getNodesUnder(ejbNode, "ejb-ref"); 
		     ejbsEnum.hasMoreElements(); ) {
		    node = (ElementNode)ejbsEnum.nextElement();
		    addEJBReference(descriptor, ejbDesc, (ElementNode)node, 
				    false);
		}

		// handle ejb-local-ref elements
		for( Enumeration ejbsEnum = 
			 XMLUtils.getNodesUnder(ejbNode, "ejb-local-ref"); 
		     ejbsEnum.hasMoreElements(); ) {
		    node = (ElementNode)ejbsEnum.nextElement();
		    addEJBReference(descriptor, ejbDesc, 
				    (ElementNode)node, true);
		}
	    }

	    return descriptor;
	} //end of try
	 catch (IllegalArgumentException iae) {
	    // The IllegalArgumentException is wrapped with the string of the node being processed and
	    // keeps it as the cause; other exceptions pass through unchanged.
	    ContentTransformationException cte = new ContentTransformationException(iae.getMessage(), node.toString());
	    cte.initCause(iae);
	    throw cte;
	}
    }

    /**
     * The method element is attached before it is filled, so it is already in the tree when it
     * writes its children.
     */
    private void addMethodTag(ElementNode descNode,
			      MethodDescriptor methodDesc, EjbDescriptor desc,
			      String version) {
	MethodDescriptorNode mdNode = new MethodDescriptorNode();
	descNode.appendChild(mdNode);
	mdNode.setDescriptor(methodDesc, desc, version);
    }

    /**
     * Writes one method element per entry, in the collection's iteration order.
     */
    private void addMethodsTags(ElementNode descNode, Collection methods,
			EjbDescriptor desc, String version) {
	for(Iterator mitr = methods.iterator(); mitr.hasNext(); ) {
	    addMethodTag(descNode, (MethodDescriptor)mitr.next(), 
			 desc, version); 
	}
    }

    /**
     * handle any ejb-ref or ejb-local-ref elements
     */
    private void addEJBReference(EjbBundleDescriptor bundle, EjbDescriptor ejbDesc,						ElementNode node, boolean isLocalRef) {
	// The description defaults to empty when the reference has no description element.
	String descriptionStr= NULL_STR;
	if( XMLUtils.getFirstNodeUnder( node, "description") != null) {
	    descriptionStr = XMLUtils.getTextFor(node, "description");
	}
	String refName = XMLUtils.getTextFor(node, "ejb-ref-name");

	String homeClassName, interfaceClassName;
	// Local references read local-home and local, remote ones read home and remote; the same two
	// variables then feed every branch below.
	if (isLocalRef) {
	    homeClassName = XMLUtils.getTextFor( node, "local-home");
	    interfaceClassName = XMLUtils.getTextFor( node, "local");
	} else {
	    homeClassName = XMLUtils.getTextFor( node, "home");
	    interfaceClassName = XMLUtils.getTextFor( node, "remote");
	}
	
	String refType = XMLUtils.getTextFor( node, "ejb-ref-type");

	// There are three cases: a link to a bean outside this bundle gives an external descriptor
	// named by the link; a link inside the bundle is validated and points at that bean; no link
	// gives an external descriptor with a generated name.
	if( XMLUtils.hasNodesUnder(node, "ejb-link") ) {
	    String ejbLink = XMLUtils.getTextFor( node, "ejb-link");
	    
	    if( !bundle.hasEjbByName(ejbLink) ) {
		// the linked ejb is not in this bundle
		EjbExternalDescriptor externalDesc = 
		    new EjbExternalDescriptor();
		externalDesc.setName(ejbLink);
		if (isLocalRef) {
		    externalDesc.setLocalHomeClassName(homeClassName);
		    externalDesc.setLocalClassName(interfaceClassName);
		} else {
		    externalDesc.setHomeClassName(homeClassName);
		    externalDesc.setRemoteClassName(interfaceClassName);
		}
		externalDesc.setType(refType);

		// if it's external, use the ejbLink as the link name
		externalDesc.setLinkName(ejbLink);
		ejbDesc.addEjbReferenceDescriptor
		    (new EjbReferenceDescriptor(refName, descriptionStr, 
						externalDesc, isLocalRef));
	    } else {
		// this is our intra app link
		EjbDescriptor refdEjb = (EjbDescriptor)
		    bundle.getEjbByName(ejbLink);
		
		// The linked bean is checked against the declared type, home and interface class names
		// before the reference is added.
		if (isLocalRef) {
		    // perform schema validation checks
		    DescriptorNodeUtils.checkEjbLocalReference(refdEjb, 
				refType, homeClassName, interfaceClassName,
				ejbLink);
		} else {
		    // perform schema validation checks
		    DescriptorNodeUtils.checkEjbReference(refdEjb, refType, 
				homeClassName, interfaceClassName, ejbLink);
		}

		ejbDesc.addEjbReferenceDescriptor
		    (new EjbReferenceDescriptor(refName, descriptionStr, 
						refdEjb, isLocalRef));
	    }
	} else {
	    // not having a link at all.
	    String refdJNDIName = 
		EjbReferenceDescriptor.createUniqueNameAmongstNamedDescriptors
		   ("ExternalRef", ejbDesc.getEjbReferenceDescriptors());

	    // Unlike the external case with a link, no link name is set here.
	    EjbExternalDescriptor externalDesc = 
		new EjbExternalDescriptor();
	    externalDesc.setName(refdJNDIName);
	    if (isLocalRef) {
		externalDesc.setLocalHomeClassName(homeClassName);
		externalDesc.setLocalClassName(interfaceClassName);
	    } else {
		externalDesc.setHomeClassName(homeClassName);
		externalDesc.setRemoteClassName(interfaceClassName);
	    }
	    externalDesc.setType(refType);

	    ejbDesc.addEjbReferenceDescriptor
		(new EjbReferenceDescriptor(refName, descriptionStr, 
					    externalDesc, isLocalRef));
	}
    }

    /**
     * Completes loading of the entity bean descriptors of the bundle
     * from their entity elements.
     */
    public void completeLoadingDescriptor(EjbBundleDescriptor bundle) {
	// Each entity element is matched to its descriptor by ejb-name, so the bundle must already
	// hold beans of those names, as getDescriptor builds them.
	for( Enumeration ejbsEnum = 
		 XMLUtils.getNodesUnder(this, "entity"); 
	     ejbsEnum.hasMoreElements(); ) {
	    EjbNode eNode = (EjbNode)ejbsEnum.nextElement();
	    String name = XMLUtils.getTextFor(eNode, "ejb-name");
	    eNode.completeLoadingDescriptor((EjbDescriptor)
					    bundle.getEjbByName(name));
	}
    }

    /**
     * An empty relationship collection writes nothing, not even the relationships element.
     */
    private void setRelationships(XMLUtils xmlUtils, EjbBundleDescriptor descriptor) {
	if(descriptor.getRelationships().size() == 0)
	    return;

	ElementNode relationshipsNode =
	    xmlUtils.getNode("relationships");
	appendChild(relationshipsNode);

	// The bundle-level relationships description follows the same version split: one plain string
	// for 1.1/2.0, a language-tagged set for 2.1/3.0.
	if ( descriptor.isEJB11() || descriptor.isEJB20()) {
	    String rDesc = descriptor.getRelationshipsDescription();
	    if ((rDesc != null) &&
	    	(!rDesc.equals(NULL_STR))) {
	    	relationshipsNode.appendChild(xmlUtils.getTextNode("description", rDesc));
	    }
	} else if (descriptor.isEJB21() || descriptor.isEJB30()) {
	    appendChildDescriptionSet(xmlUtils, relationshipsNode, descriptor.
				      getRelationshipsDescriptionSet());
	}

	for(Iterator i = descriptor.getRelationships().iterator(); i.hasNext(); ) {
	    RelationshipDescriptor relation = 
		(RelationshipDescriptor)i.next();

	    // Each ejb-relation holds its description, an optional name, then the source role and then
	    // the sink role; getRelationships reads the roles back in this order to restore source and
	    // sink.
	    ElementNode element = xmlUtils.getNode("ejb-relation");
	    relationshipsNode.appendChild(element);

	    if ( descriptor.isEJB11() || descriptor.isEJB20()) {
		String rDesc = relation.getDescription();
		if ((rDesc != null) &&
		    (!rDesc.equals(NULL_STR))) {
		    element.appendChild(xmlUtils.getTextNode("description", rDesc));
		}
	    } else if (descriptor.isEJB21() || descriptor.isEJB30()) {
		DescriptorNodeUtils.appendDescription(xmlUtils, relation, 
						      element);
	    }

	    String relationName = relation.getName();
	    if ((relationName != null) &&
		(!relationName.equals(NULL_STR))) {
		element.appendChild(xmlUtils.getTextNode("ejb-relation-name", relation.getName()));
	    }

	    storeEjbRelationRole(element, (RelationRoleDescriptor)
				 relation.getSource(), xmlUtils, descriptor);
	    storeEjbRelationRole(element, (RelationRoleDescriptor)
				 relation.getSink(), xmlUtils, descriptor);
	}
    }

    /**
     * Builds the whole ejb-relationship-role element and attaches it to the relation only at the
     * end.
     */
    private void storeEjbRelationRole(ElementNode ejbRelationNode,
		RelationRoleDescriptor relationshipRole, 
		XMLUtils xmlUtils, EjbBundleDescriptor descriptor) {
	ElementNode roleNode = xmlUtils.getNode("ejb-relationship-role");

	if ( descriptor.isEJB11() || descriptor.isEJB20()) {
	    String rDesc = relationshipRole.getDescription();
	    if ((rDesc != null) &&
	    	(!rDesc.equals(NULL_STR))) {
	    	roleNode.appendChild(xmlUtils.getTextNode("description", rDesc));
	    }
	} else if (descriptor.isEJB21() || descriptor.isEJB30()) {
	    DescriptorNodeUtils.appendDescription(xmlUtils, relationshipRole, 
						  roleNode);
	}

	String name = relationshipRole.getName();
	if ((name != null) &&
	    (!"".equals(name))) {
	    roleNode.appendChild(xmlUtils.getTextNode("ejb-relationship-role-name", name));
	}

	// Multiplicity is always written as "Many" or "One"; loadEjbRelationRole also accepts the
	// lowercase forms.
	roleNode.appendChild(xmlUtils.getTextNode("multiplicity", (relationshipRole.getIsMany()) ? "Many" : "One"));

	boolean cascadeDelete = relationshipRole.getCascadeDelete();
	// cascade-delete is written as an empty element only when it is set.
	if(cascadeDelete == true) {
	    roleNode.appendChild(xmlUtils.getNode("cascade-delete"));
	}

	// relationship-role-source carries its own descriptions and the owner's ejb-name, which
	// loadEjbRelationRole uses to find the entity bean.
	ElementNode rrs = xmlUtils.getNode("relationship-role-source");

	if ( descriptor.isEJB11() || descriptor.isEJB20()) {
	    String rsDesc = relationshipRole.getRoleSourceDescription();
	    if ((rsDesc != null) &&
	    	(!rsDesc.equals(NULL_STR))) {
	    	rrs.appendChild(xmlUtils.getTextNode("description", rsDesc));
	    }
	} else if (descriptor.isEJB21() || descriptor.isEJB30()) {
	    appendChildDescriptionSet(xmlUtils, rrs, relationshipRole.
				      getRoleSourceDescriptionSet());
	}
	
	rrs.appendChild(xmlUtils.getTextNode("ejb-name", relationshipRole.getOwner().getEjbName()));
	roleNode.appendChild(rrs);

	// cmr-field is written only when the role has a field name; cmr-field-type is added only when
	// it is non-empty.
	if (relationshipRole.getCMRField() != null) {
	    ElementNode cmrField = xmlUtils.getNode("cmr-field");

	    if ( descriptor.isEJB11() || descriptor.isEJB20()) {
		String cmrDesc = relationshipRole.getCMRFieldDescription();
		if ((cmrDesc != null) &&
		    (!cmrDesc.equals(NULL_STR))) {
		    cmrField.appendChild(xmlUtils.getTextNode("description", cmrDesc));
		}
	    } else if (descriptor.isEJB21() || descriptor.isEJB30()) {
		appendChildDescriptionSet(xmlUtils, cmrField, relationshipRole.
					  getCMRFieldDescriptionSet());

	    }

	    cmrField.appendChild(xmlUtils.getTextNode("cmr-field-name", relationshipRole.getCMRField()));
	    // cmrFieldType is not required.
	    String cmrFieldType = relationshipRole.getCMRFieldType();
	    if ((cmrFieldType != null) &&
		(!cmrFieldType.equals(NULL_STR))) {
		cmrField.appendChild(xmlUtils.getTextNode("cmr-field-type", cmrFieldType));
	    }
	    roleNode.appendChild(cmrField);
	}

	ejbRelationNode.appendChild(roleNode);
    }

    /**
     * Reads only the first relationships element; when there is none the bundle gets no
     * relationships.
     */
    private void getRelationships(EjbBundleDescriptor bundle) {
	ElementNode relationshipsNode =  XMLUtils.getFirstNodeUnder(this, "relationships");
	if(relationshipsNode == null) {
	    return;
	}
	if (XMLUtils.hasImmediateElementChildFor( relationshipsNode,
						  "description") ) {
	    bundle.setRelationshipsDescription(XMLUtils.getTextFor(relationshipsNode, "description"));
	}

	Enumeration relationsEnum;
	for( relationsEnum= XMLUtils.getNodesUnder(relationshipsNode, "ejb-relation"); relationsEnum.hasMoreElements(); ) {
	    ElementNode relationNode = (ElementNode)relationsEnum.nextElement();

	    RelationshipDescriptor relDesc = new RelationshipDescriptor();
	    if (XMLUtils.hasImmediateElementChildFor( relationNode,
						  "description") ) {
		relDesc.setDescription(XMLUtils.getTextFor(relationNode, "description"));
	    }	
	    if( XMLUtils.hasNodesUnder(relationNode,
				       "ejb-relation-name") ) {
		relDesc.setName(XMLUtils.getTextFor(relationNode, "ejb-relation-name"));
	    }

	    // The first two ejb-relationship-role elements become the source and the sink; any further
	    // role elements are not read.
	    Enumeration roleNodesEnum = 
		XMLUtils.getNodesUnder(relationNode, 
				       "ejb-relationship-role");

	    RelationRoleDescriptor source = loadEjbRelationRole( (ElementNode)
					roleNodesEnum.nextElement(), bundle);

	    RelationRoleDescriptor sink = loadEjbRelationRole( (ElementNode)
					roleNodesEnum.nextElement(), bundle);
	    
	    // The roles are linked as partners in both directions, and each points back to the
	    // relationship descriptor.
	    source.setPartner(sink);
	    sink.setPartner(source);

	    relDesc.setSource(source);
	    source.setRelationshipDescriptor(relDesc);
	    relDesc.setSink(sink);
	    sink.setRelationshipDescriptor(relDesc);

	    // A relationship is bidirectional only when both roles have a CMR field; a source with a
	    // field and a sink without one gives a unidirectional relationship.
	    if ((source.getCMRField() != null) && (sink.getCMRField() != null)) {
		relDesc.setIsBidirectional(true);
	    } else {
		relDesc.setIsBidirectional(false);
	    }

	    // Cascade-delete on one role requires its partner's multiplicity to be One; for example a
	    // cascading source with a Many sink throws EJBException before the relationship is added
	    // to the bundle.
	    if (source.getCascadeDelete()) {
		if (sink.getIsMany()) {
		    // illegal cascade delete setup.
		    throw new EJBException(MessageCreator.getMessage("xml.EjbBundleNode.getRelationships"));
		}
	    }

	    if (sink.getCascadeDelete()) {
		if (source.getIsMany()) {
		    // illegal cascade delete setup.
		    throw new EJBException(MessageCreator.getMessage("xml.EjbBundleNode.getRelationships"));
		}
	    }

	    bundle.addRelationship(relDesc);
	}

    }

    /**
     * Multiplicity accepts "Many", "One" and their lowercase forms; anything else throws
     * IllegalStateException carrying the value read, which getDescriptor does not wrap.
     */
    private RelationRoleDescriptor 
	loadEjbRelationRole(ElementNode roleNode, EjbBundleDescriptor bundle) {
	RelationRoleDescriptor role = new RelationRoleDescriptor();
	if (XMLUtils.hasImmediateElementChildFor( roleNode,
						  "description") ) {
	    role.setDescription(XMLUtils.getTextFor(roleNode, "description"));
	}    
	if( XMLUtils.hasNodesUnder(roleNode, 
				   "ejb-relationship-role-name") ) {
	    role.setName(XMLUtils.getTextFor(roleNode, "ejb-relationship-role-name"));
	}
	    
	String multiplicity = XMLUtils.getTextFor(roleNode, "multiplicity"); 
	if(multiplicity.equals("Many")) {
	    role.setIsMany(true);
	} else if (multiplicity.equals("One")) {
	    role.setIsMany(false);
	} else if (multiplicity.equals("many")) {
	    role.setIsMany(true);
	    } else if (multiplicity.equals("one")) {
		role.setIsMany(false);
	    } else {
		throw new IllegalStateException(MessageCreator.getMessage("xml.EjbBundleNode.loadEjbRelationRole", new String[] { multiplicity }));
	    }

	// The source's ejb-name is looked up and cast to EjbCMPEntityDescriptor, so the owner must be
	// a CMP entity; the role takes over that entity's persistence descriptor.
	ElementNode source;
	source = XMLUtils.getFirstNodeUnder(roleNode, 
					"relationship-role-source");
	if( XMLUtils.hasNodesUnder(source, "description") ) {
	    role.setRoleSourceDescription(XMLUtils.getTextFor(source, "description"));
	}

	EjbCMPEntityDescriptor owner = null;
	owner = (EjbCMPEntityDescriptor)bundle.getEjbByName(XMLUtils.getTextFor( source, "ejb-name"));
	role.setPersistenceDescriptor(owner.getPersistenceDescriptor());

	if( XMLUtils.hasNodesUnder(roleNode, "cascade-delete") ) {	
	    role.setCascadeDelete(true);
	}

	// The CMR field is optional; when present its name is always read and its type only if given.
	ElementNode cmrFieldNode = XMLUtils.getFirstNodeUnder(roleNode, "cmr-field");
	if(cmrFieldNode != null) {
	    
	    if( XMLUtils.hasNodesUnder(cmrFieldNode, "description") ) {
		role.setCMRFieldDescription(XMLUtils.getTextFor(cmrFieldNode, "description"));
	    }

	    String cmrField = XMLUtils.getTextFor( cmrFieldNode, 
						   "cmr-field-name"); 
	    role.setCMRField(cmrField);
	  // cmrFieldType is not required.
	    if( XMLUtils.hasNodesUnder(cmrFieldNode, "cmr-field-type") ) {
		String cmrFieldType = XMLUtils.getTextFor( cmrFieldNode, "cmr-field-type"); 
		role.setCMRFieldType(cmrFieldType);
	    }
	}
	return role;
    }

 
   /**
     * read an input stream with an ejb-jar and construct a vector of 
     * ejb node instances 
     */
    public static Vector readEjbBundleNodes(InputStream bundle) throws ParseException {
	// The tag-to-class map makes the parser build the node types that getDescriptor later casts
	// to, namely EjbNode for each bean and MethodDescriptorNode for each method element.
	try {
	    Hashtable tagToImplNodes  = new Hashtable();
	    tagToImplNodes.put("ejb-jar", "com.sun.enterprise.deployment.xml.EjbBundleNode");
	    tagToImplNodes.put("session", "com.sun.enterprise.deployment.xml.EjbNode");
	    tagToImplNodes.put("entity", "com.sun.enterprise.deployment.xml.EjbNode");	    
	    tagToImplNodes.put("message-driven", 
			       "com.sun.enterprise.deployment.xml.EjbNode");	    
	    tagToImplNodes.put(MethodDescriptorNode.METHOD_TAG, 
			       "com.sun.enterprise.deployment.xml.MethodDescriptorNode");
	    
	    return  XMLUtils.getNodesByType(EjbBundleNode.class, tagToImplNodes, bundle);
	} catch (SAXException sxe) {
	    throw new ParseException(sxe);
	} catch(Throwable t) {
	    ParseException pe = new ParseException(t.getMessage());
	    pe.initCause(t);
	    throw pe;
	}
    }


    /**
     * EJB 1.1 and 2.0 bundles get the matching DTD doctype, and every other bundle gets the schema
     * attributes with version "2.1". The root is appended before setDescriptor because that method
     * needs the owner document.
     */
    public static XmlDocument getDocument(EjbBundleDescriptor descriptor) {
        XmlDocument doc = new XmlDocument();
        EjbBundleNode root = new EjbBundleNode();
	if (descriptor.isEJB11()) {
            doc.setDoctype(PUBLIC_DTD_ID_12, SYSTEM_ID_12, null);
        } else if (descriptor.isEJB20()) {
            doc.setDoctype(PUBLIC_DTD_ID, SYSTEM_ID, null);
        } else {
            // EJB 2.1 and above use the schema
            root.setAttribute(ATTRIBUTE_XMLNS, ATTRIBUTE_VALUE_XMLNS);
            root.setAttribute(ATTRIBUTE_XMLNS_XSI, ATTRIBUTE_VALUE_XMLNS_XSI);
            root.setAttribute(ATTRIBUTE_XSI_SCHEMA_LOCATION, ATTRIBUTE_VALUE_XSI_SCHEMA_LOCATION);
            root.setAttribute(ATTRIBUTE_VERSION, "2.1");
        }
        doc.appendChild(root);
        root.setDescriptor(descriptor);
        return doc;
    }
    

    /**
     * read a single ejb-jar dtd from an inputstream
     */
    public static EjbBundleNode read(InputStream bundle) throws ParseException {
	// Only the first parsed node is returned; an empty result throws ParseException.
	Vector v = readEjbBundleNodes(bundle);
	if (v.size() > 0) {
	    return (EjbBundleNode)v.elementAt(0);
	} else {
	    throw new ParseException(MessageCreator.getMessage("xml.EjbBundleNode.read.parse"));
	}
    }

    /** 
     * Used if a element can have multiple description objects. If present they are added as elements
     */
    private void appendChildDescriptionSet(XMLUtils xmlUtils, ElementNode parent, Set descriptions) {
	// A null or empty set writes nothing, and entries with null or empty text are skipped;
	// xml:lang is added only when isOmission is false.
	if (descriptions != null && !descriptions.isEmpty()) {
	    for(Iterator ds = descriptions.iterator(); ds.hasNext(); ) {
		LangKeeper next = (LangKeeper) ds.next();
		String tagText = next.getTagText();
		if (tagText != null && !tagText.equals(NULL_STR)) {
		    ElementNode descr = xmlUtils.getTextNode("description", tagText);
		    if (!next.isOmission()) {
			// we have an xml:lang attribute to include.
			descr.setAttribute(ATTR_XML_LANG, next.getXmlLang());
		    }
		    parent.appendChild(descr);
		}
	    }
	}
    }

    /**
     * The interceptors element is written only when the bundle has interceptors; its descriptions
     * come first, then one interceptor element each.
     */
    private final void appendInterceptors(XMLUtils xmlUtils, EjbBundleDescriptor bundle, 
					  ElementNode parent) {
	Interceptors interceptors = (Interceptors)bundle.getInterceptors();
	if (interceptors != null) {
	    ElementNode interceptorsElement = xmlUtils.getNode("interceptors");
	    Set descriptions = interceptors.getDescriptionSet();
	    parent.appendChild(interceptorsElement);
	    appendChildDescriptionSet(xmlUtils, interceptorsElement, descriptions);
	    appendInterceptor(xmlUtils, interceptors, interceptorsElement);
	}
    }

    private final void appendInterceptor(XMLUtils xmlUtils, Interceptors interceptors, 
					 ElementNode interceptorsElement) {
	Iterator interceptorItr = interceptors.getInterceptor().iterator();
	String className = null;
	Set descriptions = null;
	Vector aroundInvokeMethods = null;
	Vector postConstructs = null;
	Vector preDestroys = null;
	Vector postActivates = null;
	Vector prePassivates = null;
	// ParseEnterpriseBean writes the callback elements; each group is written only when non-empty,
	// in the order around-invoke, post-construct, pre-destroy, post-activate, pre-passivate, and
	// every list is expected to be non-null.
	ParseEnterpriseBean enterpriseBuilder = new ParseEnterpriseBean();
	while(interceptorItr.hasNext()) {
	    Interceptor itr = (Interceptor)interceptorItr.next();
	    className = itr.getInterceptorClass();
	    ElementNode interceptor = xmlUtils.getNode("interceptor");
	    descriptions = itr.getDescriptionSet();
	    aroundInvokeMethods = itr.getAroundInvoke();
	    postConstructs = itr.getPostConstruct();
	    preDestroys = itr.getPreDestroy();
	    postActivates = itr.getPostActivate();
	    prePassivates = itr.getPrePassivate();
	    interceptorsElement.appendChild(interceptor);
	    appendChildDescriptionSet(xmlUtils, interceptor, descriptions);
	    interceptor.appendChild(xmlUtils.getTextNode("interceptor-class", className));
	    
	    if(aroundInvokeMethods.size() > 0) {
		enterpriseBuilder.appendAroundInvokeMethod(xmlUtils, interceptor, aroundInvokeMethods, itr);
	    }
	    if(postConstructs.size() > 0) {
		enterpriseBuilder.appendPostConstruct(xmlUtils, interceptor, postConstructs, itr);
	    }
	    if(preDestroys.size() > 0) {
		enterpriseBuilder.appendPreDestroy(xmlUtils, interceptor, preDestroys, itr);
	    }
	    if(postActivates.size() > 0) {
		enterpriseBuilder.appendPostActivate(xmlUtils, interceptor, postActivates, itr);
	    }
	    if(prePassivates.size() > 0) {
		enterpriseBuilder.appendPrePassivate(xmlUtils, interceptor, prePassivates, itr);
	    }
	}
    }

    /**
     * Each binding writes its descriptions, its ejb-name and then its interceptor classes or
     * order; the two exclude flags are written only when set explicitly, so unset flags are
     * omitted rather than written as false, and the method comes last when present.
     */
    private final void appendInterceptorBinding(XMLUtils xmlUtils, EjbBundleDescriptor bundle, 
					  ElementNode parent) {
	Vector interceptors = bundle.getInterceptorBinding();
	Set descriptions = null;
	String ejbName=null;
	Vector classNames = null;
	Vector orderClasses = null;
	boolean excludeDefaultInterceptor = false;
	boolean excludeClassInterceptor = false;
	boolean callSetExcludeDefaultInterceptor = false;
	boolean callExcludeClassInterceptor = false;
	int size = interceptors.size();
	for(int i = 0; i < size; i++) {
	    InterceptorBinding ibind = (InterceptorBinding)interceptors.get(i);
	    descriptions = ibind.getDescriptionSet();
	    ejbName = ibind.getEjbName();
	    ElementNode intBind = xmlUtils.getNode("interceptor-binding");
	    parent.appendChild(intBind);
	    appendChildDescriptionSet(xmlUtils, intBind, descriptions);
	    intBind.appendChild(xmlUtils.getTextNode("ejb-name", ejbName));
	    appendInterceptorClass(xmlUtils, ibind, intBind);
	    if (ibind.isCallSetExcludeDefaultInterceptor()) {
		String bool = null;
		if (ibind.getExcludeDefaultInterceptor()) {
		    bool = "true";
		} else {
		    bool = "false";
		}
		intBind.appendChild(xmlUtils.getTextNode("exclude-default-interceptors", bool));
	    }
	    if (ibind.isCallExcludeClassInterceptor() ) {
		String bool = null;
		if (ibind.getExcludeClassInterceptor()) {
		    bool = "true";
		} else {
		    bool = "false";
		}
		intBind.appendChild(xmlUtils.getTextNode("exclude-class-interceptors", bool));
	    }
	    MethodDescriptor methodDesc = (MethodDescriptor)ibind.getMethod();
	    if (methodDesc != null) {
		MethodDescriptorNode methodNode = new MethodDescriptorNode();
		intBind.appendChild(methodNode);
		// This setDescriptor overload takes the XMLUtils and the node itself, unlike the
		// version-based overload used for permissions and transactions.
		methodNode.setDescriptor(xmlUtils, methodDesc, methodNode);
	    }
	}
    }

    /**
     * When the binding has no plain class names, the order classes are written inside an
     * interceptor-order element, which is still created for an empty order list; otherwise the
     * plain classes go directly under the binding and the order list is not read.
     */
    private final void appendInterceptorClass(XMLUtils xmlUtils, InterceptorBinding intBind, 
						 ElementNode intBindElement) {
	Vector classNames = intBind.getInterceptorClass();
	Vector orderClasses = null;
	ElementNode order = null;
	int size = classNames.size();
	if (size <= 0) {
	    orderClasses = intBind.getInterceptorOrderClass();
	    order = xmlUtils.getNode("interceptor-order");
	    intBindElement.appendChild(order);
	    size = orderClasses.size();
	    for (int i = 0; i < size; i++ ) {
		String name = (String)orderClasses.get(i);
		order.appendChild(xmlUtils.getTextNode("interceptor-class", name));
	    }
	} else {
	    for (int i = 0; i < size; i++) {
		String className = (String)classNames.get(i);
		intBindElement.appendChild(xmlUtils.getTextNode("interceptor-class", className));
	    }
	}
    }
}
