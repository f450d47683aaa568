/*
 * Builds the element tree of a web-app deployment descriptor from a WebBundleDescriptor, and reads
 * such trees back from an input stream. setDescriptor needs the node to already have an owner
 * document. It creates one XMLUtils bound to that document and hands it to one of two writers.
 * processAboveVersion24 calls a fixed sequence of processX helpers, each pairing with a createX
 * builder and appending its result to this node. processBelowVersion23 builds everything inline,
 * sets a DTD doctype and writes several sections only when the bundle reports isWEB23. getDocument
 * wires a new document, node and descriptor in the order setDescriptor needs, while
 * readWebBundleNodes and read parse a stream through XMLUtils.getNodesByType using a table of
 * accepted root tags.
 */
package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.sun.enterprise.deployment.AppListenerDescriptorImpl;
import com.sun.enterprise.deployment.AuthorizationConstraintImpl;
import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EjbReferenceDescriptor;
import com.sun.enterprise.deployment.EnvironmentProperty;
import com.sun.enterprise.deployment.ErrorPageDescriptorImpl;
import com.sun.enterprise.deployment.JSPConfigDescriptorImpl;
import com.sun.enterprise.deployment.JSPPropertyGroupDescriptorImpl;
import com.sun.enterprise.deployment.JspDescriptorImpl;
import com.sun.enterprise.deployment.LocaleEncodingMappingDescriptorImpl;
import com.sun.enterprise.deployment.LoginConfigurationImpl;
import com.sun.enterprise.deployment.MessageCreator;
import com.sun.enterprise.deployment.MessageDestination;
import com.sun.enterprise.deployment.MessageDestinationRef;
import com.sun.enterprise.deployment.MimeMappingDescriptor;
import com.sun.enterprise.deployment.PortComponentReference;
import com.sun.enterprise.deployment.ResourceEnvReferenceDescriptor;
import com.sun.enterprise.deployment.ResourceReferenceDescriptor;
import com.sun.enterprise.deployment.RoleReference;
import com.sun.enterprise.deployment.RunAsIdentityDescriptor;
import com.sun.enterprise.deployment.SecurityConstraintImpl;
import com.sun.enterprise.deployment.SecurityRoleDescriptor;
import com.sun.enterprise.deployment.ServiceRefDescriptor;
import com.sun.enterprise.deployment.ServiceRefHandler;
import com.sun.enterprise.deployment.ServletDescriptorImpl;
import com.sun.enterprise.deployment.ServletFilterDescriptor;
import com.sun.enterprise.deployment.ServletFilterMappingDescriptor;
import com.sun.enterprise.deployment.TagLibConfigurationDescriptor;
import com.sun.enterprise.deployment.UserDataConstraintImpl;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.deployment.WebResourceCollectionImpl;
import com.sun.enterprise.deployment.web.Constants;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * This node is responsible for handling the bundle of web components
 */

public class WebBundleNode extends ElementNode
{
    /**
     * The 12-suffixed identifier pair becomes the doctype when the bundle reports isWEB22, and the
     * other pair for every other bundle handled by processBelowVersion23. These fields are public
     * and not final, so any code can change what later documents declare.
     */
    public static String PUBLIC_DTD_ID_12 = 
                         "-//Sun Microsystems, Inc.//DTD Web Application 2.2//EN";
    public static String PUBLIC_DTD_ID = 
                         "-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN";
    public static String SYSTEM_ID_12 = 
                          "http://java.sun.com/j2ee/dtds/web-app_2_2.dtd";
    public static String SYSTEM_ID = 
                         "http://java.sun.com/dtd/web-app_2_3.dtd"; 
    /**
     * Names and values of the root attributes written by processVersion; they are applied only
     * when the bundle reports isWEB24, and never on the DTD path.
     */
    private static final String ATTRIBUTE_XMLNS = "xmlns";
    private static final String ATTRIBUTE_XMLNS_XSI = "xmlns:xsi";
    private static final String ATTRIBUTE_XSI_SCHEMA_LOCATION = "xsi:schemaLocation";
    private static final String ATTRIBUTE_VERSION = "version";
    private static final String ATTRIBUTE_VALUE_XMLNS =
                                    "http://java.sun.com/xml/ns/j2ee";
    private static final String ATTRIBUTE_VALUE_XMLNS_XSI =
                                    "http://www.w3.org/2001/XMLSchema-instance";
    private static final String ATTRIBUTE_VALUE_XSI_SCHEMA_LOCATION =
                                    "http://java.sun.com/xml/ns/j2ee "
                                    + "http://java.sun.com/xml/ns/j2ee/web-app_2_4.xsd";
    private static final String ATTRIBUTE_VALUE_VERSION = "2.4";

    /**
     * The tag is fixed to web-app at construction, before any child is added, so both writers only
     * append children and attributes and never rename the root.
     */
    public WebBundleNode() {
        super();
        super.setTag("web-app");
    }

    /**
     * Fills this node from the descriptor by appending children; nothing here removes existing
     * children, so a second call adds a second set. The node must already have an owner document,
     * because XMLUtils creates every child through it; without one an IllegalStateException
     * carrying a localized message is thrown before anything is appended.
     */
    public void setDescriptor(WebBundleDescriptor webBundle)
    {
	if( getOwnerDocument() == null ) {
	 	String pattern = MessageCreator.getMessage("xml.WebBundleNode.setDescriptor");
		throw new IllegalStateException(pattern);
	}

	// A single XMLUtils instance is passed to every helper, so all nodes created during this call
	// come from the same owner document and can be appended to one another.
	XMLUtils xmlUtils = new XMLUtils(getOwnerDocument());

	// Bundles for which isAbove("WEB 2.4") holds take the schema-based writer; every other bundle,
	// including 2.2 and 2.3 ones, takes the DTD-based writer below.
	if(webBundle.isAbove("WEB 2.4"))  {
	 	processAboveVersion24(webBundle, xmlUtils);
        } else {
	 	processBelowVersion23(webBundle, xmlUtils);
	}
    }

    /**
     * Writes the DTD-style layout in one pass; the order of the appendChild calls on this node is
     * the order of elements in the output. The owner document is cast to XmlDocument to set the
     * doctype, so it must be that type.
     */
    private void processBelowVersion23(WebBundleDescriptor webBundle, XMLUtils xmlUtils) {
		XmlDocument doc = (XmlDocument)getOwnerDocument();
		// Only two doctypes are possible here: the older identifiers for isWEB22 bundles, and the
		// newer pair for anything else that reaches this method.
		if(webBundle.isWEB22()){
			doc.setDoctype(PUBLIC_DTD_ID_12, SYSTEM_ID_12, null);
		}else{
			doc.setDoctype(PUBLIC_DTD_ID, SYSTEM_ID, null);
		}

		// build correct attributes based on DTD used
		DescriptorNodeUtils.appendDescriptorAttributes
        	                   (xmlUtils, webBundle, this, DescriptorNodeUtils.WEB_STYLE);

		// distributable is an empty marker element, present only when the bundle is flagged
		// distributable and otherwise left out entirely.
		if (webBundle.isDistributable()) {
			appendChild(xmlUtils.getNode
					(Constants.DISTRIBUTABLE));
		}

		// Each context parameter becomes a context-param holding param-name, param-value and then
		// a description only when it is non-null and non-empty; in this layout the description
		// comes after the value, whereas createContextParamNode writes it first.
		ElementNode currentNode = null;
		Enumeration props = webBundle.getContextParameters();
		while(props.hasMoreElements()) {
			EnvironmentProperty prop = (EnvironmentProperty) props.nextElement();

			currentNode = xmlUtils.getNode
					(Constants.CONTEXT_PARAMETER);
			appendChild(currentNode);
			
			currentNode.appendChild(xmlUtils.getTextNode
					("param-name", prop.getName()));
			currentNode.appendChild(xmlUtils.getTextNode
					("param-value", prop.getValue()));
			String description = prop.getDescription();
			if( description!=null && (!"".equals(description)) ) {
				currentNode.appendChild(xmlUtils.getTextNode
						(Constants.DESCRIPTION , description));
			}
		}
		
		// set filters if any
		if(webBundle.isWEB23()){
			// Filters are written only for 2.3 bundles. A filter whose name is the empty string is
			// skipped with no element at all, so nothing is appended for it.
			Enumeration filters = webBundle.getServletFilterDescriptors().elements();
			ElementNode currentFilterNode = null;
			while(filters.hasMoreElements()){
				ServletFilterDescriptor filter = (ServletFilterDescriptor) filters.nextElement();

				ElementNode iconNode = null;
				ElementNode smallIconNode = null;
				ElementNode largeIconNode = null;
				String smallIcon = null;
				String largeIcon = null;
				
				// The filter element is appended to this node before its children are built, so
				// its position follows the context parameters and any earlier filters.
				if (filter.getName().equals("")){
					continue;
				} else {
					currentFilterNode = xmlUtils.getNode("filter");
					appendChild(currentFilterNode);
				}
				// An icon element is created for every filter, but it is attached only when at
				// least one icon URI is non-empty; null and the empty string are treated alike.
				// For example, a large URI of "" and a small URI of "a.gif" yield an icon element
				// with only small-icon.
				iconNode = xmlUtils.getNode("icon");
						
				if (iconNode != null) {
				    if (("".equals(filter.getLargeIconUri()))
					|| (filter.getLargeIconUri() == null))
					largeIcon = null;
				    else
					largeIcon = filter.getLargeIconUri();
				    
				    if (("".equals(filter.getSmallIconUri()))
					|| (filter.getSmallIconUri() == null))
					smallIcon = null;
				    else
					smallIcon = filter.getSmallIconUri();
				    
				    if (largeIcon != null) {
					largeIconNode = xmlUtils.getTextNode
					    ("large-icon", largeIcon);
				    }
				    
				    if (smallIcon != null) {
					smallIconNode = xmlUtils.getTextNode
					    ("small-icon", smallIcon);
				    }
				}
				// Attach order is icon first, then small-icon before large-icon, regardless of the
				// order in which the text nodes were created above.
				if ((largeIconNode != null) || (smallIconNode != null))
				    currentFilterNode.appendChild(iconNode);
				if (smallIconNode != null)
				    iconNode.appendChild(smallIconNode);
				if (largeIconNode != null)
				    iconNode.appendChild(largeIconNode);
				
				// Child order is filter-name, display-name, description, filter-class and then
				// init-param entries; display-name and description are left out when null or
				// empty.
				currentFilterNode.appendChild(xmlUtils.getTextNode("filter-name", filter.getName()));
				ElementNode node = null;
				String displayName = null;
				if (("".equals(filter.getDisplayName()))
				    || (filter.getDisplayName() == null))
				    displayName = null;
				else
				    displayName = filter.getDisplayName();
				
				if (displayName != null) {
				    node = xmlUtils.getTextNode
					(Constants.DISPLAY_NAME, displayName);
				    if( node!=null ) {
					currentFilterNode.appendChild(node);
				    }
				}
				
				String description = null;
				
				if (("".equals(filter.getDescription()))
				    || (filter.getDescription() == null))
				    description = null;
				else
				    description = filter.getDescription();
				
				if (description != null) {
				    node = xmlUtils.getTextNode
					(Constants.DESCRIPTION, description);
				    if( node!=null ) {
					currentFilterNode.appendChild(node);
				    }
				}
				
				currentFilterNode.appendChild(xmlUtils.getTextNode("filter-class", filter.getClassName()));
				// Each init parameter becomes an init-param with param-name and param-value,
				// followed by a description only when it is non-empty; the same node variable is
				// reused for each optional child.
				Enumeration initParams = filter.getInitializationParameters().elements();
				while(initParams.hasMoreElements()){
					ElementNode currentInitParamNode = null;
					EnvironmentProperty initParam = (EnvironmentProperty) initParams.nextElement();
					currentInitParamNode = xmlUtils.getNode("init-param");
					currentFilterNode.appendChild(currentInitParamNode);
					currentInitParamNode.appendChild(xmlUtils.getTextNode
									("param-name", initParam.getName()));
					currentInitParamNode.appendChild(xmlUtils.getTextNode
									("param-value", initParam.getValue()));
					String initParamDesc=null;
					if (("".equals(initParam.getDescription()))
					    || (initParam.getDescription()==null))
					    initParamDesc = null;
					else
					    initParamDesc = initParam.getDescription();
					if (initParamDesc != null) {
					    node = xmlUtils.getTextNode
						(Constants.DESCRIPTION, initParamDesc);
					    if( node!=null ) {
						currentInitParamNode.appendChild(node);
					    }
					}
				}
			}
		}
		
		// set filter-mapings if any
		if(webBundle.isWEB23()){
			// Filter mappings are written only for 2.3 bundles. The target becomes url-pattern or
			// servlet-name depending on its kind; when neither test holds, the mapping holds only
			// filter-name. Dispatchers are never written in this layout.
			Enumeration filterMaps = webBundle.getServletFilterMappingDescriptors().elements();
			ElementNode currentFilterMappingNode = null;
			while(filterMaps.hasMoreElements()){
				ServletFilterMappingDescriptor filterMap = (ServletFilterMappingDescriptor) filterMaps.nextElement();
				currentFilterMappingNode = xmlUtils.getNode("filter-mapping");
				appendChild(currentFilterMappingNode);
				currentFilterMappingNode.appendChild(xmlUtils.getTextNode("filter-name", filterMap.getName()));
				if(filterMap.isURLPatternTarget()){
					currentFilterMappingNode.appendChild(xmlUtils.getTextNode(Constants.URL_PATTERN, filterMap.getTarget()));
				}else if(filterMap.isServletNameTarget()){
					currentFilterMappingNode.appendChild(xmlUtils.getTextNode("servlet-name", filterMap.getTarget()));
				}
			}
		}
		
		// set applicationlisteners if any
		if(webBundle.isWEB23()){
			// Listeners whose class name is the empty string are skipped; each other listener
			// becomes a listener element holding only listener-class, with no description, display
			// name or icon.
			Enumeration listeners = webBundle.getAppListenerDescriptors().elements();
			ElementNode currentListenerNode = null;
			while(listeners.hasMoreElements()){
				AppListenerDescriptorImpl listener = (AppListenerDescriptorImpl) listeners.nextElement();
				if (listener.getListener().equals("")){
					continue;
				} else {
					currentListenerNode = xmlUtils.getNode(Constants.LISTENER);
					appendChild(currentListenerNode);
					currentListenerNode.appendChild(xmlUtils.getTextNode(Constants.LISTENER_CLASS, listener.getListener()));
				}
			}
		}
		
		// set webcomponents descriptorNodes
		Enumeration wce = webBundle.getWebComponentDescriptors();
		// Every web component is written by its own WebComponentNode, which is told whether the
		// bundle is 2.3 so it can choose which sub-elements to emit.
		while(wce.hasMoreElements()) {
			WebComponentDescriptorImpl descriptor = (WebComponentDescriptorImpl)
			wce.nextElement();
			WebComponentNode node = new WebComponentNode();
			// The child is appended before its setDescriptor is called, so it already sits in this
			// tree, under the shared owner document, when it fills itself.
			appendChild(node);
			node.setDescriptor(descriptor, webBundle.isWEB23());
		}
		
		// set servlet-mapping if any
		Enumeration servlets = webBundle.getWebComponentDescriptors();
		
		// A second pass over the same components emits every servlet-mapping after all servlet
		// elements. Each URL pattern gets its own mapping keyed by the component's canonical name,
		// so a servlet with three patterns produces three servlet-mapping elements.
		ElementNode currentMappingListNode = null;
		while (servlets.hasMoreElements()){
			WebComponentDescriptorImpl servletDescriptor =  ((WebComponentDescriptorImpl) servlets.nextElement());
			String servletName = servletDescriptor.getCanonicalName();
			Enumeration mappingsList = servletDescriptor.getUrlPatterns();
			while(mappingsList.hasMoreElements()){
				String urlPattern = (String)mappingsList.nextElement();
				
				if ( (! urlPattern.startsWith("/")) && (! urlPattern.startsWith("*.")) ) {
					urlPattern = "/" + urlPattern;
				}
				currentMappingListNode = xmlUtils.getNode("servlet-mapping");
				appendChild(currentMappingListNode);
				
				currentMappingListNode.appendChild(xmlUtils.getTextNode("servlet-name" , servletName));
				currentMappingListNode.appendChild(xmlUtils.getTextNode("url-pattern" , urlPattern));
			}
		}
		
		// setting session-config-timeout
		ElementNode sessionConfig = xmlUtils.getNode("session-config");
		// session-config is always written, even when the timeout was never set; the int is
		// printed in decimal, so 30 becomes "30" and a negative value keeps its minus sign.
		appendChild(sessionConfig);
		sessionConfig.appendChild(xmlUtils.getTextNode
			("session-timeout" , (new Integer(webBundle.getSessionTimeout())).toString() ));
		
		// set mime mappings if any
		Enumeration mimeList = webBundle.getMimeMappings();
		ElementNode currentMimeMappingNode = null;
		// Each MIME entry becomes a mime-mapping with extension then mime-type, in the order the
		// bundle returns them; duplicates are written as they come.
		while(mimeList.hasMoreElements()){
			MimeMappingDescriptor mimeEntry = (MimeMappingDescriptor) mimeList.nextElement() ;
			currentMimeMappingNode = xmlUtils.getNode("mime-mapping");
			appendChild(currentMimeMappingNode);
			currentMimeMappingNode.appendChild(xmlUtils.getTextNode("extension" , mimeEntry.getExtension()));
			currentMimeMappingNode.appendChild(xmlUtils.getTextNode("mime-type" ,  mimeEntry.getMimeType()));
		}
		
		// set welcome-file-list if any
		if(webBundle.getWelcomeFiles().hasMoreElements()){
			// getWelcomeFiles is called twice: the first enumeration only tests emptiness, and
			// this fresh one is iterated. No welcome-file-list element appears when there are no
			// welcome files.
			ElementNode currentWelcomeFileListNode = xmlUtils.getNode("welcome-file-list");
			appendChild(currentWelcomeFileListNode);
			Enumeration welcomeFilesList = webBundle.getWelcomeFiles();
			while(welcomeFilesList.hasMoreElements()){
				currentWelcomeFileListNode.appendChild(xmlUtils.getTextNode("welcome-file" , (String)welcomeFilesList.nextElement()   ));
			}
		}
		
		// set error pages if any
		Enumeration errorPageList = webBundle.getErrorPageDescriptors();
		ElementNode currentErrorPageNode = null;
		// Each error page takes exactly one selector. A non-empty exception type is written as
		// exception-type; otherwise the error code is written, so an empty exception type with
		// code 404 gives an error-code of "404". The 2.4 writer chooses by error code instead.
		while(errorPageList.hasMoreElements()){
			ErrorPageDescriptorImpl errorPage = (ErrorPageDescriptorImpl) errorPageList.nextElement();
			
			currentErrorPageNode = xmlUtils.getNode(Constants.ERROR_PAGE);
			appendChild(currentErrorPageNode);
			
			if (!("".equals(errorPage.getExceptionType()))){
				currentErrorPageNode.appendChild(xmlUtils.getTextNode(Constants.EXCEPTION_TYPE , errorPage.getExceptionType()));
			} else {
				Integer errorCode = new Integer(errorPage.getErrorCode());
				currentErrorPageNode.appendChild(xmlUtils.getTextNode(Constants.ERROR_CODE , errorCode.toString()));
			}
			
			currentErrorPageNode.appendChild(xmlUtils.getTextNode(Constants.LOCATION , errorPage.getLocation()));
		}
		
		// set taglib Descriptors if any	
		Enumeration tagList = webBundle.getTagLibConfigs();
		ElementNode currentTagLibNode = null;
		// In this layout taglib elements are direct children of web-app, each with taglib-uri then
		// taglib-location, whereas the 2.4 writer nests them inside jsp-config.
		while(tagList.hasMoreElements()){
			TagLibConfigurationDescriptor tag =  (TagLibConfigurationDescriptor) tagList.nextElement();
			currentTagLibNode = xmlUtils.getNode("taglib");
			appendChild(currentTagLibNode);
			currentTagLibNode.appendChild(xmlUtils.getTextNode("taglib-uri" , tag.getTagLibURI()));
			currentTagLibNode.appendChild(xmlUtils.getTextNode("taglib-location" , tag.getTagLibLocation()));
		}
		
		// set jmsdestinationReferences
		if(webBundle.isWEB23())
			DescriptorNodeUtils.appendJmsDestinationReferences(xmlUtils, webBundle, this);
		
		// set resourcesReferences
		Enumeration resourcesEn = webBundle.getResourceReferences();
		// Resource references that came from annotations are skipped. Each other reference gets an
		// optional description first, then name, type and authorization, and for 2.3 bundles a
		// sharing scope when it is non-empty.
		while(resourcesEn.hasMoreElements()){
			ResourceReferenceDescriptor resource = (ResourceReferenceDescriptor) resourcesEn.nextElement();
 
			if (resource.isAnnotation()) {
			    continue;
			}
			ElementNode currentResourceReferenceNode = xmlUtils.getNode(Constants.RESOURCE_REFERENCE);
			appendChild(currentResourceReferenceNode);

			String desc = resource.getDescription();
			if( desc!=null && (!"".equals(desc)) ) {
				currentResourceReferenceNode.appendChild(xmlUtils.getTextNode
						(Constants.DESCRIPTION, desc));
			}

			 currentResourceReferenceNode.appendChild(xmlUtils.getTextNode(Constants.RESOURCE_REFERENCE_NAME, resource.getName()));
			 currentResourceReferenceNode.appendChild(xmlUtils.getTextNode(Constants.RESOURCE_TYPE, resource.getType()));
			 currentResourceReferenceNode.appendChild(xmlUtils.getTextNode(Constants.RESOURCE_AUTHORIZATION, resource.getAuthorization()));
			if(webBundle.isWEB23()){
				ElementNode node = null;
				String sharingScope = null;
				
				if (("".equals(resource.getSharingScope()))
				    || (resource.getSharingScope() == null))
				    sharingScope = null;
				else
				    sharingScope = resource.getSharingScope();
				
				if (sharingScope != null) {
				    node = xmlUtils.getTextNode	(Constants.RESOURCE_SHARING_SCOPE, resource.getSharingScope());
				    if( node!=null ) {
					currentResourceReferenceNode.appendChild(node);
				    }
				}
			}
		}
		
		// set security constraints
		Enumeration cons = webBundle.getSecurityConstraints();
		SecurityConstraintNode currentSecurityConstraintNode = null;
		// Each constraint is written by a SecurityConstraintNode. For 2.3 bundles a non-empty
		// display-name is appended before setDescriptor runs, so it precedes whatever that node
		// adds itself.
		while(cons.hasMoreElements()){
			SecurityConstraintImpl constraint = (SecurityConstraintImpl) cons.nextElement();
			currentSecurityConstraintNode = new SecurityConstraintNode();
			appendChild(currentSecurityConstraintNode);
			if(webBundle.isWEB23()){
				ElementNode node = null;
				String displayName = null;
				
				if (("".equals(constraint.getDisplayName()))
				    || (constraint.getDisplayName() == null))
				    displayName = null;
				else
				    displayName = constraint.getDisplayName();
				
				if (displayName != null) {
				    node = xmlUtils.getTextNode	(Constants.DISPLAY_NAME, constraint.getDisplayName());
				    if( node!=null ) {
					currentSecurityConstraintNode.appendChild(node);
				    }
				}
			}
			currentSecurityConstraintNode.setDescriptor(constraint);
		}
		
		// set login-config if any
		if(webBundle.getLoginConfiguration()!= null){
			// auth-method and realm-name are each written only when non-empty. form-login-config
			// is added when either form page is non-empty, and then both pages are written, so an
			// empty one becomes an empty element.
			ElementNode currentLoginConfigNode = xmlUtils.getNode(Constants.LOGIN_CONFIG);
			appendChild(currentLoginConfigNode);

			ElementNode node = null;
			String authMethod = null;
			
			if (("".equals(webBundle.getLoginConfiguration().getAuthenticationMethod()))
			    || (webBundle.getLoginConfiguration().getAuthenticationMethod() == null))
			    authMethod = null;
			else
			    authMethod = webBundle.getLoginConfiguration().getAuthenticationMethod();

			if (authMethod != null) {
			    node = xmlUtils.getTextNode
				(Constants.AUTH_METHOD, authMethod);
			    if( node!=null ) {
				currentLoginConfigNode.appendChild(node);
			    }
			}
			
			String realm = null;
			
			if (("".equals(webBundle.getLoginConfiguration().getRealmName()))
			    || (webBundle.getLoginConfiguration().getRealmName() == null))
			    realm = null;
			else
			    realm = webBundle.getLoginConfiguration().getRealmName();
			
			if (realm != null) {
			    node = xmlUtils.getTextNode
				(Constants.REALM_NAME, realm);
			    if( node!=null ) {
				currentLoginConfigNode.appendChild(node);
			    }
			}
									    
			if((!("".equals(webBundle.getLoginConfiguration().getFormLoginPage())))
			    || (!("".equals(webBundle.getLoginConfiguration().getFormErrorPage())))){
				
				ElementNode currentFormLoginConfigNode = xmlUtils.getNode(Constants.FORM_LOGIN_CONFIG);
				currentLoginConfigNode.appendChild(currentFormLoginConfigNode);
				
				currentFormLoginConfigNode.appendChild(xmlUtils.getTextNode(Constants.FORM_LOGIN_PAGE, webBundle.getLoginConfiguration().getFormLoginPage()));
				currentFormLoginConfigNode.appendChild(xmlUtils.getTextNode(Constants.FORM_ERROR_PAGE, webBundle.getLoginConfiguration().getFormErrorPage()));
			}
		}
		
		// set security-roles
		Enumeration secRoleList = webBundle.getSecurityRoles();
		ElementNode currentSecurityRoleNode = null;
		// Each security role becomes a security-role with an optional non-empty description
		// followed by role-name.
		while(secRoleList.hasMoreElements()){
			SecurityRoleDescriptor secRole = (SecurityRoleDescriptor)secRoleList.nextElement();
			currentSecurityRoleNode = xmlUtils.getNode(Constants.SECURITY_ROLE);
			appendChild(currentSecurityRoleNode);

			String desc = secRole.getDescription();
			if( desc!=null && (!"".equals(desc)) ) {
				currentSecurityRoleNode.appendChild(xmlUtils.getTextNode
				(Constants.DESCRIPTION, desc));
			}

			currentSecurityRoleNode.appendChild(xmlUtils.getTextNode(Constants.ROLE_NAME, secRole.getName()));
		}
		
		// set environment entries
		Enumeration metaEntries = webBundle.getEnvironmentEntries();
		ElementNode currentEnvEntryNode = null;
		// Annotation-derived entries are skipped. The order here is name, then the value only when
		// it is non-null, then type; the 2.4 writer puts type before value.
		while(metaEntries.hasMoreElements()){
			EnvironmentProperty envEntry = (EnvironmentProperty)metaEntries.nextElement();

			if (envEntry.isAnnotation()) {
			    continue;
			}

			currentEnvEntryNode = xmlUtils.getNode(Constants.ENVIRONMENT_ENTRY);
			appendChild(currentEnvEntryNode);

			String desc = envEntry.getDescription();
			if( desc!=null && (!"".equals(desc)) ) {
				currentEnvEntryNode.appendChild(xmlUtils.getTextNode
				(Constants.DESCRIPTION, desc));
			}

			currentEnvEntryNode.appendChild(xmlUtils.getTextNode(Constants.ENVIRONMENT_NAME, envEntry.getName()));
			if(envEntry.getValue()!=null)
				currentEnvEntryNode.appendChild(xmlUtils.getTextNode(Constants.ENVIRONMENT_VALUE, envEntry.getValue()));
			currentEnvEntryNode.appendChild(xmlUtils.getTextNode(Constants.ENVIRONMENT_TYPE, envEntry.getType()));
		}
		
		// set ejbReferences
		// first the normal ejbReferences, at the end the localEjbReferences
		Enumeration ejbRefEn = webBundle.getEjbReferences();
		ElementNode currentEJBRefnode = null;
		// Local references are held back in this vector so that every ejb-local-ref element comes
		// after all ejb-ref elements, whatever their order in the bundle.
		Vector vLocalEjbReferences = new Vector();
		while(ejbRefEn.hasMoreElements()){
			EjbReferenceDescriptor ejbRef = (EjbReferenceDescriptor) ejbRefEn.nextElement();

			if (ejbRef.isAnnotation()) {
			    continue;
			}

			// For bundles that are not 2.3, local references also take the ejb-ref branch and are
			// written with ejb-home and ejb-remote tags.
			if((!(ejbRef.isLocal())) || (!(webBundle.isWEB23()))){
				currentEJBRefnode = xmlUtils.getNode(Constants.EJB_REFERENCE);
			}else{
				vLocalEjbReferences.add(ejbRef);
				continue;
			}

            // Child order is description when non-empty, then ejb-ref-name, type, home and remote
            // class names.
            if( currentEJBRefnode!=null ) {
	 	appendChild(currentEJBRefnode);

			String desc = ejbRef.getDescription();
			if( desc!=null && (!"".equals(desc)) ) {
				currentEJBRefnode.appendChild(xmlUtils.getTextNode
				(Constants.DESCRIPTION, desc));
			}

				currentEJBRefnode.appendChild(xmlUtils.getTextNode(Constants.EJB_NAME, ejbRef.getName()));
				currentEJBRefnode.appendChild(xmlUtils.getTextNode(Constants.EJB_TYPE, ejbRef.getType()));
				currentEJBRefnode.appendChild(xmlUtils.getTextNode(Constants.EJB_HOME, ejbRef.getHomeClassName()));
				currentEJBRefnode.appendChild(xmlUtils.getTextNode(Constants.EJB_REMOTE, ejbRef.getBeanClassName()));
            }

	 	// ejb-link is added last, and only for linked references.
	 	if(ejbRef.isLinked()){
	 		currentEJBRefnode.appendChild(xmlUtils.getTextNode(Constants.EJB_LINK, ejbRef.getLinkName()));
	 	}
		}

		// now deal with the Local References
		Enumeration localEjbRefeEn = vLocalEjbReferences.elements();
		// The deferred local references are written in the order they were collected, each with
		// local-home and local children, then ejb-link when linked.
		while(localEjbRefeEn.hasMoreElements()){
			EjbReferenceDescriptor ejbLocalRef = (EjbReferenceDescriptor) localEjbRefeEn.nextElement();

			if (ejbLocalRef.isAnnotation()) {
			    continue;
			}

			ElementNode currentEJBLocalRefnode = xmlUtils.getNode(Constants.EJB_LOCAL_REFERENCE);
            		if( currentEJBLocalRefnode != null ) {
		 		appendChild(currentEJBLocalRefnode);

				String desc = ejbLocalRef.getDescription();
				if( desc!=null && (!"".equals(desc)) ) {
					currentEJBLocalRefnode.appendChild(xmlUtils.getTextNode
						(Constants.DESCRIPTION, desc));
				}

				currentEJBLocalRefnode.appendChild(xmlUtils.getTextNode(Constants.EJB_NAME, ejbLocalRef.getName()));
				currentEJBLocalRefnode.appendChild(xmlUtils.getTextNode(Constants.EJB_TYPE, ejbLocalRef.getType()));
				currentEJBLocalRefnode.appendChild(xmlUtils.getTextNode(Constants.EJB_LOCAL_HOME, ejbLocalRef.getHomeClassName()));
				currentEJBLocalRefnode.appendChild(xmlUtils.getTextNode(Constants.EJB_LOCAL, ejbLocalRef.getBeanClassName()));
                
				if (ejbLocalRef.isLinked()){
					currentEJBLocalRefnode.appendChild(xmlUtils.getTextNode(Constants.EJB_LINK, ejbLocalRef.getLinkName()));
				}
            		}
		}

        String versionValue = null;
    }

    /**
     * Writes the schema-style layout. Each helper appends its section directly to this node, so
     * the order of these calls sets the order of top-level elements in the output; moving a call
     * moves its section. Description, display-name and icon come first, and service-ref elements
     * come last.
     */
    private void processAboveVersion24(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
        processVersion(wbd);
	processDescription(wbd, this, xmlUtils);
        processDisplayName(wbd, this, xmlUtils);
        processIcon(wbd, this, xmlUtils);
        processDistributable(wbd, xmlUtils);
        processContextParam(wbd, xmlUtils);
        processFilter(wbd, xmlUtils);
        processFilterMapping(wbd, xmlUtils);
	processListener(wbd, xmlUtils);
        processServlet(wbd, xmlUtils);
        processServletMapping(wbd, xmlUtils);
        processSessionConfig(wbd, xmlUtils);
        processMimeMapping(wbd, xmlUtils);
        processWelcomeFileList(wbd, xmlUtils);
        processErrorPage(wbd, xmlUtils);
        processJSPConfig(wbd, xmlUtils);
	processResourceEnvRef(wbd, xmlUtils);
	processResourceRef(wbd, xmlUtils);
	processSecurityConstraint(wbd, xmlUtils);
	processLoginConfig(wbd, xmlUtils);
	processSecurityRole(wbd, xmlUtils);
	processEnvEntry(wbd, xmlUtils);
	processEJBRef(wbd, xmlUtils);
        processMessageDestination(wbd, xmlUtils);
        processMessageDestinationRef(wbd, xmlUtils);
        processLocaleEncodingMappingList(wbd, xmlUtils);
        processServiceRef(wbd, xmlUtils);
    }

    /**
     *  <p> Write out the version number of the XML
     *  schema that this descriptor meets, if it can be determined. 
     *
     *  @param wbd
     */
    private void processVersion(WebBundleDescriptor wbd) {
	// Not XSD config so we have no schema.xsd
	if (! wbd.isWEB24())
		return;
        // Declares the default namespace, the schema-instance namespace, the schema location pair
        // and version 2.4 on the root; a bundle routed here that is not isWEB24 gets none of these
        // attributes.
        setAttribute(ATTRIBUTE_XMLNS, ATTRIBUTE_VALUE_XMLNS);
        setAttribute(ATTRIBUTE_XMLNS_XSI, ATTRIBUTE_VALUE_XMLNS_XSI);
        setAttribute(ATTRIBUTE_XSI_SCHEMA_LOCATION, ATTRIBUTE_VALUE_XSI_SCHEMA_LOCATION);
        setAttribute(ATTRIBUTE_VERSION, ATTRIBUTE_VALUE_VERSION);
    }

    /**
     * Thin wrapper so each createX method can add a description to any parent, not only this node;
     * the work and its empty-value handling stay in DescriptorNodeUtils.
     */
    private void processDescription(Descriptor descriptor, ElementNode parent, XMLUtils xmlUtils) {
        DescriptorNodeUtils.appendDescription(xmlUtils, descriptor, parent);
    }

     /**
      * Adds the descriptor's display name to the given parent through DescriptorNodeUtils; used
      * where the descriptor itself is passed.
      */
     private void processDisplayName(Descriptor descriptor, ElementNode parent, XMLUtils xmlUtils) {
         DescriptorNodeUtils.appendDisplayName(xmlUtils, descriptor, parent);
     }

    /**
     * Overload for callers that hold a set of display names, such as filters and security
     * constraints; it passes their iterator to DescriptorNodeUtils.
     */
    private void processDisplayName(Iterator names, ElementNode parent, XMLUtils xmlUtils) {
        DescriptorNodeUtils.appendDisplayName(xmlUtils, names, parent);
    }


    /**
     * Adds the icon of any descriptor to the given parent through DescriptorNodeUtils, so every
     * builder shares one icon format.
     */
    private void processIcon(Descriptor descriptor, ElementNode parent, XMLUtils xmlUtils) {
        DescriptorNodeUtils.appendIcon(xmlUtils, descriptor, parent);
    }

    /**
     * Same marker rule as the DTD path: an empty distributable element only when the flag is set.
     */
    private void processDistributable(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
        if (wbd.isDistributable()) {
           appendChild(xmlUtils.getNode
		(Constants.DISTRIBUTABLE));
        }
    }

    /**
     * Each context parameter is built by createContextParamNode and appended to this node in
     * enumeration order.
     */
    private void processContextParam(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
       Enumeration props = wbd.getContextParameters();
       while(props.hasMoreElements()) {
	  EnvironmentProperty prop = (EnvironmentProperty) props.nextElement();
	  appendChild(createContextParamNode(prop, xmlUtils));
       }
    }

    /**
     * Unlike the DTD path, the description is added before param-name and param-value.
     */
    private ElementNode createContextParamNode(EnvironmentProperty prop, XMLUtils xmlUtils) {
	ElementNode node = xmlUtils.getNode
	    (Constants.CONTEXT_PARAMETER);
        processDescription(prop, node, xmlUtils);
	node.appendChild(xmlUtils.getTextNode
			 ("param-name", prop.getName()));
	node.appendChild(xmlUtils.getTextNode
			 ("param-value", prop.getValue()));
	return node;
    }

    /**
     * Filters with an empty-string name are skipped; every other filter is built by
     * createFilterNode and appended to this node.
     */
    private void processFilter(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
       Enumeration filters = wbd.getServletFilterDescriptors().elements();
       while(filters.hasMoreElements()){
	  ServletFilterDescriptor filter = (ServletFilterDescriptor) filters.nextElement();
          if (!filter.getName().equals("")) {
              appendChild(createFilterNode(filter, xmlUtils));
          }
       }
    }

    /**
     * Child order is description, display names, icon, filter-name, filter-class and then one
     * init-param per initialization parameter.
     */
    private ElementNode createFilterNode(ServletFilterDescriptor filter, XMLUtils xmlUtils) {
	ElementNode currentFilterNode = xmlUtils.getNode("filter");
        processDescription(filter, currentFilterNode, xmlUtils);
        processDisplayName(filter.getDisplayNameSet().iterator(), currentFilterNode, xmlUtils);
        processIcon(filter, currentFilterNode, xmlUtils);
	currentFilterNode.appendChild(xmlUtils.getTextNode("filter-name", filter.getName()));
	currentFilterNode.appendChild(xmlUtils.getTextNode("filter-class", filter.getClassName()));
	Enumeration initParams = filter.getInitializationParameters().elements();
	while(initParams.hasMoreElements()){
	    EnvironmentProperty initParam = (EnvironmentProperty) initParams.nextElement();
	    currentFilterNode.appendChild(createInitParamNode(initParam, xmlUtils));
	}
	return currentFilterNode;
    }

    /**
     * Shared by filters, servlets and service-ref handlers: description first, then param-name and
     * param-value.
     */
    private ElementNode createInitParamNode(EnvironmentProperty initParam, XMLUtils xmlUtils) {
	ElementNode currentInitParamNode = xmlUtils.getNode("init-param");
        processDescription(initParam, currentInitParamNode, xmlUtils);
	currentInitParamNode.appendChild(xmlUtils.getTextNode("param-name", initParam.getName()));
	currentInitParamNode.appendChild(xmlUtils.getTextNode("param-value", initParam.getValue()));
	return currentInitParamNode;
    }

    /**
     * Writes one filter-mapping per mapping descriptor, in the order the bundle returns them.
     */
    private void processFilterMapping(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
       Enumeration filterMaps = wbd.getServletFilterMappingDescriptors().elements();
       while(filterMaps.hasMoreElements()){
	  ServletFilterMappingDescriptor filterMap = (ServletFilterMappingDescriptor) filterMaps.nextElement();
	  appendChild(createFilterMappingNode(filterMap, xmlUtils));
       }
    }

    /**
     * Any target that is not a URL pattern is written as servlet-name here, so every mapping gets
     * exactly one target element. Dispatcher values follow in their enumeration order, and a
     * mapping with none gets no dispatcher element.
     */
    private ElementNode createFilterMappingNode(ServletFilterMappingDescriptor filterMap, XMLUtils xmlUtils) {
	ElementNode currentFilterMappingNode = xmlUtils.getNode("filter-mapping");
	currentFilterMappingNode.appendChild(xmlUtils.getTextNode("filter-name", filterMap.getName()));
	if(filterMap.isURLPatternTarget()){
	    currentFilterMappingNode.appendChild(xmlUtils.getTextNode
		(Constants.URL_PATTERN, filterMap.getTarget()));
        }else{
            currentFilterMappingNode.appendChild(xmlUtils.getTextNode
		("servlet-name", filterMap.getTarget()));
        }
        Enumeration dispatchers = filterMap.getDispatchers();
        while (dispatchers.hasMoreElements()) {
            String dis = (String) dispatchers.nextElement();
            currentFilterMappingNode.appendChild(xmlUtils.getTextNode("dispatcher", dis));
        }
	
	return currentFilterMappingNode;
    }

    /**
     * Listeners whose class name is the empty string are skipped, just as in the DTD path.
     */
    private void processListener(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
       Enumeration listeners = wbd.getAppListenerDescriptors().elements();
       while(listeners.hasMoreElements()){
	  AppListenerDescriptorImpl listener = (AppListenerDescriptorImpl) listeners.nextElement();
          if (!listener.getListener().equals("")) {
              appendChild(createListenerNode(listener, xmlUtils));
          }
       }
    }

    /**
     * Unlike the DTD path, a listener also carries description, display name and icon ahead of
     * listener-class.
     */
    private ElementNode createListenerNode(AppListenerDescriptorImpl listener, XMLUtils xmlUtils) {
        ElementNode ln = xmlUtils.getNode(Constants.LISTENER);
        processDescription(listener, ln, xmlUtils);
        processDisplayName(listener, ln, xmlUtils);
        processIcon(listener, ln, xmlUtils);
        ln.appendChild(xmlUtils.getTextNode(Constants.LISTENER_CLASS, listener.getListener()));
        return ln;
    }

    /**
     * Each web component is built here by createServletNode rather than by WebComponentNode, and
     * appended in the bundle's order.
     */
    private void processServlet(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
       Enumeration servlets = wbd.getWebComponentDescriptors();
       while(servlets.hasMoreElements()) {
		WebComponentDescriptorImpl descriptor = (WebComponentDescriptorImpl)
			servlets.nextElement();
	  appendChild(createServletNode(descriptor, xmlUtils));
       }
    }

    /**
     * A ServletDescriptorImpl gets servlet-class; any other component is cast to
     * JspDescriptorImpl, so it must be one. After that come init-param entries, load-on-startup
     * when greater than -1 (0 is written, -1 is left out), run-as when present, and then one
     * security-role-ref per role reference.
     */
    private ElementNode createServletNode(WebComponentDescriptorImpl descriptor, XMLUtils xmlUtils) {
        ElementNode node = xmlUtils.getNode("servlet");
        processDescription(descriptor, node, xmlUtils);
        processDisplayName(descriptor, node, xmlUtils);
        processIcon(descriptor, node, xmlUtils);
	node.appendChild(xmlUtils.getTextNode("servlet-name", descriptor.getCanonicalName()));
        if (descriptor instanceof ServletDescriptorImpl) {
            node.appendChild(xmlUtils.getTextNode("servlet-class", ((ServletDescriptorImpl) descriptor).getClassName()));
        } else {
                String jspfilename = ((JspDescriptorImpl)descriptor).getJspFileName();
                // The JSP file name always gets a leading slash: "index.jsp" becomes "/index.jsp",
                // and "/a.jsp" is left as it is.
                if (! jspfilename.startsWith("/")){
                    jspfilename = "/" + jspfilename;
                }
            node.appendChild(xmlUtils.getTextNode(Constants.JSP_FILENAME,jspfilename));
        }
	Enumeration initParams = descriptor.getInitializationParameters();
	while (initParams.hasMoreElements()) {
	    EnvironmentProperty initParam = (EnvironmentProperty) initParams.nextElement();
	    node.appendChild(createInitParamNode(initParam, xmlUtils));
	}
	int loadOnStartUp = descriptor.getLoadOnStartUp();
	if (loadOnStartUp > -1) {
	    node.appendChild(xmlUtils.getTextNode (Constants.LOAD_ON_START_UP, String.valueOf(loadOnStartUp)));
	}
        RunAsIdentityDescriptor runAs = (RunAsIdentityDescriptor) descriptor.getRunAsIdentity();
	if (runAs != null) {
	    node.appendChild(createRunAsNode(runAs, xmlUtils));
	}
	Enumeration secRoleRefs = descriptor.getSecurityRoleReferences();
	while (secRoleRefs.hasMoreElements()) {
	    RoleReference roleRef = (RoleReference) secRoleRefs.nextElement();
	    node.appendChild(createSecurityRoleRefNode(roleRef, xmlUtils));
	}
	return node;
    }

    /**
     * run-as holds an optional description and the role name the servlet runs as.
     */
    private ElementNode createRunAsNode(RunAsIdentityDescriptor runAs, XMLUtils xmlUtils) {

	ElementNode runAsNode = xmlUtils.getNode(Constants.RUN_AS);
        processDescription(runAs, runAsNode, xmlUtils);
        runAsNode.appendChild(xmlUtils.getTextNode
			 (Constants.ROLE_NAME, runAs.getRoleName()));
	return runAsNode;
    }

    /**
     * The reference's own name becomes role-name and its value becomes role-link; the link is
     * written only when it is non-null and non-empty.
     */
    private ElementNode createSecurityRoleRefNode(RoleReference secRoleRef, XMLUtils xmlUtils) {
        ElementNode secRoleRefNode = xmlUtils.getNode(Constants.SECURITY_ROLE_REFERENCE);
        processDescription(secRoleRef, secRoleRefNode, xmlUtils);
	secRoleRefNode.appendChild(xmlUtils.getTextNode
			 (Constants.ROLE_NAME, secRoleRef.getName()));
	String secRoleLink = secRoleRef.getValue();
	if ((secRoleLink != null) && (!secRoleLink.equals(""))) {
	    secRoleRefNode.appendChild(xmlUtils.getTextNode
				       (Constants.ROLE_LINK, secRoleLink));
	}

	return secRoleRefNode;
    }

    /**
     * One servlet-mapping is written per URL pattern of each component, after all servlet
     * elements, with the same leading-slash rule as the DTD path.
     */
    private void processServletMapping(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
        // set servlet-mapping if any
        Enumeration servlets = wbd.getWebComponentDescriptors();
	
        while (servlets.hasMoreElements()){
		WebComponentDescriptorImpl descriptor = 
			(WebComponentDescriptorImpl) servlets.nextElement();
	    Enumeration mappings = descriptor.getUrlPatterns();
	    while(mappings.hasMoreElements()){
		String urlPattern = (String)mappings.nextElement();
		if ( (! urlPattern.startsWith("/")) && (! urlPattern.startsWith("*.")) ) {
			urlPattern = "/" + urlPattern;
		}
		appendChild(createServletMappingNode(descriptor, urlPattern, xmlUtils));
	    }
        }
    }

    private ElementNode createServletMappingNode(WebComponentDescriptorImpl descriptor, String urlPattern, XMLUtils xmlUtils) {
        ElementNode currentMappingListNode = xmlUtils.getNode("servlet-mapping");
        currentMappingListNode.appendChild(xmlUtils.getTextNode("servlet-name", descriptor.getCanonicalName()));
        currentMappingListNode.appendChild(xmlUtils.getTextNode("url-pattern", urlPattern));
	return currentMappingListNode;
    }

    /**
     * session-config is always written, even when the timeout was never set; the node is filled
     * before it is appended to this node.
     */
    private void processSessionConfig(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
        ElementNode sessionConfig = xmlUtils.getNode("session-config");
        sessionConfig.appendChild(xmlUtils.getTextNode("session-timeout",
                                                       String.valueOf(wbd.getSessionTimeout())));
	appendChild(sessionConfig);
    }

    /**
     * Each MIME entry becomes a mime-mapping appended to this node in enumeration order.
     */
    private void processMimeMapping(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
	Enumeration mimeList = wbd.getMimeMappings();
	while(mimeList.hasMoreElements()) {
	    MimeMappingDescriptor mimeEntry = (MimeMappingDescriptor) mimeList.nextElement();
	    appendChild(createMimeMappingNode(mimeEntry, xmlUtils));
	}
    }

    /**
     * Child order is extension then mime-type, with no optional children.
     */
    private ElementNode createMimeMappingNode(MimeMappingDescriptor mimeEntry, XMLUtils xmlUtils) {
        ElementNode currentMimeMappingNode = xmlUtils.getNode("mime-mapping");
	currentMimeMappingNode.appendChild(xmlUtils.getTextNode
			("extension" , mimeEntry.getExtension()));
	currentMimeMappingNode.appendChild(xmlUtils.getTextNode
			("mime-type" ,  mimeEntry.getMimeType()));
	return currentMimeMappingNode;
    }

    /**
     * The list node is built only when there is at least one welcome file, filled and then
     * appended, so an empty list leaves no element.
     */
    private void processWelcomeFileList(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
	Enumeration welcomeFilesList = wbd.getWelcomeFiles();
        if(welcomeFilesList.hasMoreElements()) {
	    ElementNode currentWelcomeFileListNode = xmlUtils.getNode("welcome-file-list");
	    while(welcomeFilesList.hasMoreElements()) {
	       currentWelcomeFileListNode.appendChild
		   (xmlUtils.getTextNode("welcome-file", (String)welcomeFilesList.nextElement()));
	    }
	    appendChild(currentWelcomeFileListNode);
	}
    }


    /**
     * Each error page descriptor becomes one error-page element, appended in enumeration order.
     */
    private void processErrorPage(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
       Enumeration errorPageList = wbd.getErrorPageDescriptors();
       while(errorPageList.hasMoreElements()) {
          ErrorPageDescriptorImpl errorPage = (ErrorPageDescriptorImpl)
			 errorPageList.nextElement();
	     appendChild(createErrorPageNode(errorPage, xmlUtils));
       }
    }

    /**
     * A non-zero error code wins over the exception type: code 500 with an exception type set
     * gives only an error-code of "500", and code 0 writes the exception type instead.
     */
    private ElementNode createErrorPageNode(ErrorPageDescriptorImpl errorPage, XMLUtils xmlUtils) {
        ElementNode currentErrorPageNode = xmlUtils.getNode(Constants.ERROR_PAGE);
	if(errorPage.getErrorCode()!=0)
	    currentErrorPageNode.appendChild(xmlUtils.getTextNode
			     (Constants.ERROR_CODE, String.valueOf(errorPage.getErrorCode())));
	else
	    currentErrorPageNode.appendChild(xmlUtils.getTextNode
			     (Constants.EXCEPTION_TYPE, errorPage.getExceptionType()));

	currentErrorPageNode.appendChild(xmlUtils.getTextNode
			 (Constants.LOCATION , errorPage.getLocation()));

	return currentErrorPageNode;
    }

    /**
     * jsp-config is written only when the bundle has a JSP configuration; a null configuration
     * leaves it out.
     */
    private void processJSPConfig(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
        JSPConfigDescriptorImpl jspConfig = (JSPConfigDescriptorImpl) wbd.getJSPConfig();
       if (jspConfig != null) {
	  appendChild(createJSPConfigNode(jspConfig, xmlUtils));
       }
    }

    /**
     * All taglib entries come before all jsp-property-group entries inside jsp-config.
     */
    private ElementNode createJSPConfigNode(JSPConfigDescriptorImpl jspConfig, XMLUtils xmlUtils) {
        ElementNode jspConfigNode = xmlUtils.getNode("jsp-config");
	Enumeration taglibs = jspConfig.getTagLibs();
	while (taglibs.hasMoreElements()) {
            TagLibConfigurationDescriptor taglib = (TagLibConfigurationDescriptor) 
                taglibs.nextElement();
	    jspConfigNode.appendChild(createTaglibNode(taglib, xmlUtils));
	}
	Enumeration jspPropertyGroups = jspConfig.getJSPPropertyGroups();
	while (jspPropertyGroups.hasMoreElements()) {
            JSPPropertyGroupDescriptorImpl jspPropertyGroup = (JSPPropertyGroupDescriptorImpl)
		   jspPropertyGroups.nextElement();
	    jspConfigNode.appendChild(createJSPPropertyGroupNode(jspPropertyGroup, xmlUtils));
	}
	return jspConfigNode;
    }

    private ElementNode createTaglibNode(TagLibConfigurationDescriptor taglib, XMLUtils xmlUtils) {
        ElementNode currentTaglibNode = xmlUtils.getNode("taglib");
	currentTaglibNode.appendChild(xmlUtils.getTextNode
			 ("taglib-uri", taglib.getTagLibURI()));
	currentTaglibNode.appendChild(xmlUtils.getTextNode
			 ("taglib-location", taglib.getTagLibLocation()));
	return currentTaglibNode;
    }

    /**
     * Any number of url-pattern entries are written, then each optional field when non-null. The
     * Boolean fields become "true" or "false", and preludes and codas are written in their
     * enumeration order.
     */
    private ElementNode createJSPPropertyGroupNode(JSPPropertyGroupDescriptorImpl jspPropertyGroup, XMLUtils xmlUtils) {
        ElementNode currentJSPPropertyGroupNode = xmlUtils.getNode("jsp-property-group");
        processDescription(jspPropertyGroup, currentJSPPropertyGroupNode, xmlUtils);
        processDisplayName(jspPropertyGroup, currentJSPPropertyGroupNode, xmlUtils);
        processIcon(jspPropertyGroup, currentJSPPropertyGroupNode, xmlUtils);
	Enumeration urlPatterns = jspPropertyGroup.getURLPatterns();
	while (urlPatterns.hasMoreElements()) {
	    String urlPattern = (String) urlPatterns.nextElement();
	    currentJSPPropertyGroupNode.appendChild(xmlUtils.getTextNode("url-pattern", urlPattern));
	}
	Boolean elIgnored = jspPropertyGroup.getELIgnored();
	if (elIgnored != null) {
	    currentJSPPropertyGroupNode.appendChild(xmlUtils.getTextNode("el-ignored", elIgnored.toString()));
	}
	String pageEncoding = jspPropertyGroup.getPageEncoding();
	if (pageEncoding != null) {
	    currentJSPPropertyGroupNode.appendChild(xmlUtils.getTextNode("page-encoding", pageEncoding));
	}
	Boolean scriptingInvalid = jspPropertyGroup.getScriptingInvalid();
	if (scriptingInvalid != null) {
	    currentJSPPropertyGroupNode.appendChild(xmlUtils.getTextNode("scripting-invalid", scriptingInvalid.toString()));
	}
	Boolean IsXml = jspPropertyGroup.getIsXML();
	if (IsXml != null) {
	    currentJSPPropertyGroupNode.appendChild(xmlUtils.getTextNode("is-xml", IsXml.toString()));
	}
	Enumeration includePreludes = jspPropertyGroup.getIncludePreludes();
	while (includePreludes.hasMoreElements()) {
	    String includePrelude = (String) includePreludes.nextElement();
	    currentJSPPropertyGroupNode.appendChild(xmlUtils.getTextNode("include-prelude", includePrelude));
	}
	Enumeration includeCodas = jspPropertyGroup.getIncludeCodas();
	while (includeCodas.hasMoreElements()) {
	    String includeCoda = (String) includeCodas.nextElement();
	    currentJSPPropertyGroupNode.appendChild(xmlUtils.getTextNode("include-coda", includeCoda));
	}

	return currentJSPPropertyGroupNode;
    }

    // This is for Resource Env Reference Descriptors
    private void processResourceEnvRef(WebBundleDescriptor wbd, XMLUtils xmlUtils) {

        // The unchecked cast assumes the returned collection holds only
        // ResourceEnvReferenceDescriptor objects; annotation-derived entries are skipped.
        Set<ResourceEnvReferenceDescriptor> ress = (Set<ResourceEnvReferenceDescriptor>) wbd.getResourceEnvReferenceDescriptors();

        for (ResourceEnvReferenceDescriptor res : ress) {
	    if (res.isAnnotation()) {
		continue;
	    }
            appendChild(createResourceEnvRefNode(res, xmlUtils));
        }
    }

    /**
     * Child order is description, then the reference name, then its type from getRefType.
     */
    private ElementNode createResourceEnvRefNode(ResourceEnvReferenceDescriptor resourceEnvRef, XMLUtils xmlUtils) {
	ElementNode resourceEnvRefNode = xmlUtils.getNode(Constants.RESOURCE_ENV_REFERENCE);

        processDescription(resourceEnvRef, resourceEnvRefNode, xmlUtils);

	resourceEnvRefNode.appendChild(xmlUtils.getTextNode
			 (Constants.RESOURCE_ENV_REFERENCE_NAME, resourceEnvRef.getName()));

	resourceEnvRefNode.appendChild(xmlUtils.getTextNode
			 (Constants.RESOURCE_ENV_REFERENCE_TYPE, resourceEnvRef.getRefType()));

	return resourceEnvRefNode;
    }


    // This is for Resource Reference Descriptors
    private void processResourceRef(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
	// Annotation-derived resource references are skipped here, as in the DTD path.
	Enumeration snList = wbd.getResourceReferences();
	while(snList.hasMoreElements()) {
	    ResourceReferenceDescriptor res = (ResourceReferenceDescriptor)snList.nextElement();
	    if (res.isAnnotation()) {
		continue;
	    }
	    appendChild(createResourceRefNode(res, xmlUtils));
	}
    }

    /**
     * Order is description, name, type and authorization, plus sharing scope when set; the sharing
     * scope is written for every bundle on this path, with no 2.3 check.
     */
    private ElementNode createResourceRefNode(ResourceReferenceDescriptor resRef, XMLUtils xmlUtils) {
	
	ElementNode referenceNode = xmlUtils.getNode(Constants.RESOURCE_REFERENCE);
        processDescription(resRef, referenceNode, xmlUtils);
	referenceNode.appendChild(xmlUtils.getTextNode
				 (Constants.RESOURCE_REFERENCE_NAME, resRef.getName()));
	referenceNode.appendChild(xmlUtils.getTextNode
				 (Constants.RESOURCE_TYPE, resRef.getType()));
	referenceNode.appendChild(xmlUtils.getTextNode
				 (Constants.RESOURCE_AUTHORIZATION, resRef.getAuthorization()));	    
	
	// the sharing scope may be unset, in which case it is left out
	String sharingScope = resRef.getSharingScope();
	if(sharingScope != null && !sharingScope.equals("")) {
	    referenceNode.appendChild(xmlUtils.getTextNode
					 (Constants.RESOURCE_SHARING_SCOPE, sharingScope));	    
	}
	return referenceNode;
    }	

    /**
     * Each constraint is built here by createSecurityConstraintNode, with no
     * SecurityConstraintNode involved.
     */
    private void processSecurityConstraint(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
	Enumeration securityConstraints = wbd.getSecurityConstraints();
	while(securityConstraints.hasMoreElements()) {
	    SecurityConstraintImpl constraint = (SecurityConstraintImpl)
		securityConstraints.nextElement();
	    appendChild(createSecurityConstraintNode(constraint, xmlUtils));
        }
    }

    /**
     * Order inside security-constraint is display names, every web-resource-collection, then
     * auth-constraint and user-data-constraint, each of the last two only when present.
     */
    private ElementNode createSecurityConstraintNode(SecurityConstraintImpl constraint, XMLUtils xmlUtils) {

	
        ElementNode currentReferenceNode = xmlUtils.getNode(Constants.SECURITY_CONSTRAINT);
        processDisplayName(constraint.getDisplayNameSet().iterator(), currentReferenceNode, xmlUtils);
	Enumeration wrcEn = constraint.getWebResourceCollections();
	while(wrcEn.hasMoreElements()) {
	    WebResourceCollectionImpl wrc = (WebResourceCollectionImpl) wrcEn.nextElement();
	    currentReferenceNode.appendChild
		(createWebResourceCollectionNode(wrc, xmlUtils));
	}

	AuthorizationConstraintImpl authConstraint = (AuthorizationConstraintImpl)
	    constraint.getAuthorizationConstraint();

	if(authConstraint!=null) {
	    currentReferenceNode.appendChild(createAuthConstraintNode(authConstraint, xmlUtils));
	}
	
	UserDataConstraintImpl udConstraint = (UserDataConstraintImpl)
	    constraint.getUserDataConstraint();
	if(udConstraint!=null) {
	    currentReferenceNode.appendChild(createUserDataConstraintNode(udConstraint, xmlUtils));
	}

	return currentReferenceNode;
    }

    private ElementNode createWebResourceCollectionNode(WebResourceCollectionImpl wrc, XMLUtils xmlUtils) {
	ElementNode webResourceCollectionNode = xmlUtils.getNode(Constants.WEB_RESOURCE_COLLECTION);
	
	webResourceCollectionNode.appendChild(xmlUtils.getTextNode
					     (Constants.WEB_RESOURCE_NAME,
					      wrc.getName()));
        processDescription(wrc, webResourceCollectionNode, xmlUtils);
	{
	    Enumeration pat = wrc.getUrlPatterns();
	    while(pat.hasMoreElements()) {
		String url = (String)pat.nextElement();
		if ( (! url.startsWith("/")) && (! url.startsWith("*.")) ) {
		    url = "/" + url;
		}
		webResourceCollectionNode.appendChild(xmlUtils.getTextNode
						      (Constants.URL_PATTERN, url));
	    }
	}

	{
	    Enumeration e = wrc.getHttpMethods();
	    while(e.hasMoreElements()) {
		String method = (String)e.nextElement();
		webResourceCollectionNode.appendChild(xmlUtils.getTextNode
						      (Constants.HTTP_METHOD, method));
	    }
	}
	return webResourceCollectionNode;
    }
    
    /**
     * One role-name is written per security role; a constraint with no roles still produces an
     * auth-constraint element holding only an optional description.
     */
    private ElementNode createAuthConstraintNode(AuthorizationConstraintImpl authConstraint, XMLUtils xmlUtils) {
	ElementNode currentAuthConstraintNode = xmlUtils.getNode(Constants.AUTH_CONSTRAINT);
        processDescription(authConstraint, currentAuthConstraintNode, xmlUtils);
	Enumeration roles = authConstraint.getSecurityRoles();
	while(roles.hasMoreElements()) {
	    SecurityRoleDescriptor role = (SecurityRoleDescriptor)roles.nextElement();
	    currentAuthConstraintNode.appendChild(xmlUtils.getTextNode
						 (Constants.ROLE_NAME, role.getName()));
	}
	return currentAuthConstraintNode;
    }

    /**
     * Holds an optional description and then the transport guarantee value as returned by the
     * descriptor.
     */
    private ElementNode createUserDataConstraintNode(UserDataConstraintImpl udConstraint, XMLUtils xmlUtils) {
	ElementNode currentUserDataConstraintNode = xmlUtils.getNode(Constants.USERDATA_CONSTRAINT);
        processDescription(udConstraint, currentUserDataConstraintNode, xmlUtils);
	currentUserDataConstraintNode.appendChild(xmlUtils.getTextNode
					     (Constants.TRANSPORT_GUARANTEE,
					      udConstraint.getTransportGuarantee()));
	return currentUserDataConstraintNode;
    }

    /**
     * login-config is written only when the bundle has a login configuration.
     */
    private void processLoginConfig(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
	LoginConfigurationImpl loginConfig = (LoginConfigurationImpl)
	    wbd.getLoginConfiguration();
	if(loginConfig!= null) {
	    appendChild(createLoginConfigNode(loginConfig, xmlUtils));
	}
    }

    /**
     * auth-method and realm-name are written only when non-empty. Both form pages must be
     * non-null, since equals is called on them, and form-login-config is added unless both are
     * empty.
     */
    private ElementNode createLoginConfigNode(LoginConfigurationImpl loginConfig, XMLUtils xmlUtils) {
	ElementNode currentLoginConfigNode = xmlUtils.getNode(Constants.LOGIN_CONFIG);
        String authMethod = loginConfig.getAuthenticationMethod();
	
        if ( (authMethod != null) && (! authMethod.equals("") ) ) {
	    currentLoginConfigNode.appendChild(xmlUtils.getTextNode
					      (Constants.AUTH_METHOD, authMethod));
	}

        String realmName = loginConfig.getRealmName();
	
        if ( (realmName != null) && (! realmName.equals("") ) ) {
	    currentLoginConfigNode.appendChild(xmlUtils.getTextNode
					      (Constants.REALM_NAME, realmName));
	}

	String loginPage = loginConfig.getFormLoginPage();
	String errorPage = loginConfig.getFormErrorPage();
	if(!(loginPage.equals("") && errorPage.equals(""))) {
	    currentLoginConfigNode.appendChild(createFormLoginConfigNode(loginPage, 
									 errorPage,
									 xmlUtils));
	}
	return currentLoginConfigNode;
    }

    /**
     * Both pages are always written, so an empty one becomes an empty element.
     */
    private ElementNode createFormLoginConfigNode(String loginPage, String errorPage, XMLUtils xmlUtils) {

	ElementNode currentFormLoginConfigNode = xmlUtils.getNode(Constants.FORM_LOGIN_CONFIG);

	currentFormLoginConfigNode.appendChild(xmlUtils.getTextNode(Constants.FORM_LOGIN_PAGE,
								    loginPage));
	currentFormLoginConfigNode.appendChild(xmlUtils.getTextNode(Constants.FORM_ERROR_PAGE, errorPage));
	return currentFormLoginConfigNode;
    }

    /**
     * Each security role becomes one security-role element, appended in enumeration order.
     */
    private void processSecurityRole(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
	Enumeration securityRoles = wbd.getSecurityRoles();
	while(securityRoles.hasMoreElements()) {
	    SecurityRoleDescriptor sr = (SecurityRoleDescriptor)securityRoles.nextElement();
	    appendChild(createSecurityRoleNode(sr, xmlUtils));
	}
    }

    /**
     * Order is description and then role-name.
     */
    private ElementNode createSecurityRoleNode(SecurityRoleDescriptor sr, XMLUtils xmlUtils) {
	ElementNode currentSecurityRoleNode = xmlUtils.getNode(Constants.SECURITY_ROLE);


        processDescription(sr, currentSecurityRoleNode, xmlUtils);
	currentSecurityRoleNode.appendChild(xmlUtils.getTextNode
					   (Constants.ROLE_NAME, sr.getName()));
	return currentSecurityRoleNode;
    }

    // This is for environment entries Descriptor
    private void processEnvEntry(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
	// Annotation-derived environment entries are skipped.
	Enumeration metaEntries = wbd.getEnvironmentEntries();
	while(metaEntries.hasMoreElements()) {
	    EnvironmentProperty envEntry = (EnvironmentProperty)metaEntries.nextElement();
	    if (envEntry.isAnnotation()) {
		continue;
	    }
	    appendChild(createEnvEntryNode(envEntry, xmlUtils));
	}
    }

    /**
     * Type comes before value here. The value is cast to String and written only when non-null, so
     * an entry without a value carries only name and type.
     */
    private ElementNode createEnvEntryNode(EnvironmentProperty envEntry, XMLUtils xmlUtils) {
	ElementNode currentEnvEntryNode = xmlUtils.getNode(Constants.ENVIRONMENT_ENTRY);
	
        processDescription(envEntry, currentEnvEntryNode, xmlUtils);
	currentEnvEntryNode.appendChild(xmlUtils.getTextNode
					(Constants.ENVIRONMENT_NAME, envEntry.getName()));
	currentEnvEntryNode.appendChild(xmlUtils.getTextNode
					(Constants.ENVIRONMENT_TYPE, envEntry.getType()));
	
	String envValue = (String)(envEntry.getValue());
	if (envValue != null) {
	    currentEnvEntryNode.appendChild(xmlUtils.getTextNode
					    (Constants.ENVIRONMENT_VALUE, envValue));
	}
	return currentEnvEntryNode;
    }

    // This is for EjbReferences Descriptors
    private void processEJBRef(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
	// Local and remote references are appended in the bundle's own order with no grouping, unlike
	// the DTD path, which writes all remote references first.
	Enumeration ejbReferences = wbd.getEjbReferences();
	while(ejbReferences.hasMoreElements()) {
	    EjbReferenceDescriptor ejbRef = (EjbReferenceDescriptor)ejbReferences.nextElement();
	    if (ejbRef.isAnnotation()) {
		continue;
	    }
	    ElementNode node;
	    if(ejbRef.isLocal())
		node = createEJBLocalRefNode(ejbRef, xmlUtils);
	    else
		node = createEJBRefNode(ejbRef, xmlUtils);
	    appendChild(node);
	}
    }
    
    /**
     * Order is description, name, type, home and remote class names, then ejb-link only when
     * linked.
     */
    private ElementNode createEJBRefNode(EjbReferenceDescriptor ejbRef, XMLUtils xmlUtils) {
        ElementNode ejbRefNode = xmlUtils.getNode(Constants.EJB_REFERENCE);

        processDescription(ejbRef, ejbRefNode, xmlUtils);
	ejbRefNode.appendChild(xmlUtils.getTextNode
			      (Constants.EJB_NAME, ejbRef.getName()));

	ejbRefNode.appendChild(xmlUtils.getTextNode
			      (Constants.EJB_TYPE, ejbRef.getType()));
	  
	ejbRefNode.appendChild(xmlUtils.getTextNode
			      (Constants.EJB_HOME, ejbRef.getHomeClassName()));//home

	ejbRefNode.appendChild(xmlUtils.getTextNode
			      (Constants.EJB_REMOTE, ejbRef.getBeanClassName()));//remote
	  
	if(ejbRef.isLinked()) {
	    ejbRefNode.appendChild(xmlUtils.getTextNode
				  (Constants.EJB_LINK, ejbRef.getLinkName()));
	}
	return ejbRefNode;
    }

    /**
     * Same order as createEJBRefNode but with the local tags: local-home for the home class and
     * local for the bean class.
     */
    private ElementNode createEJBLocalRefNode(EjbReferenceDescriptor ejbRef, XMLUtils xmlUtils) {
	ElementNode ejbRefNode = xmlUtils.getNode(Constants.EJB_LOCAL_REFERENCE);

        processDescription(ejbRef, ejbRefNode, xmlUtils);
	ejbRefNode.appendChild(xmlUtils.getTextNode
			      (Constants.EJB_NAME, ejbRef.getName()));

	ejbRefNode.appendChild(xmlUtils.getTextNode
			      (Constants.EJB_TYPE, ejbRef.getType()));
	  
	ejbRefNode.appendChild(xmlUtils.getTextNode
			      (Constants.EJB_LOCAL_HOME, ejbRef.getHomeClassName()));//local home

	ejbRefNode.appendChild(xmlUtils.getTextNode
			      (Constants.EJB_LOCAL, ejbRef.getBeanClassName()));//local
	  
	if(ejbRef.isLinked()) {
	    ejbRefNode.appendChild(xmlUtils.getTextNode
				  (Constants.EJB_LINK, ejbRef.getLinkName()));
	}
	return ejbRefNode;
    }

    
    /**
     * Each message destination becomes one message-destination element, appended in enumeration
     * order.
     */
    private void processMessageDestination(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
	Enumeration mdList = wbd.getMessageDestinations();
	while(mdList.hasMoreElements()){
	    MessageDestination md = (MessageDestination)mdList.nextElement();
	    appendChild(createMessageDestinationNode(md, xmlUtils));
	}
    }

    /**
     * Description, display name and icon come before message-destination-name.
     */
    private ElementNode createMessageDestinationNode(MessageDestination md, XMLUtils xmlUtils) {

	ElementNode referenceNode = xmlUtils.getNode("message-destination");

	processDescription(md, referenceNode, xmlUtils); 
	processDisplayName(md, referenceNode, xmlUtils);
        processIcon(md, referenceNode, xmlUtils);
	referenceNode.appendChild(xmlUtils.getTextNode
			      ("message-destination-name", md.getDestName()));

	return referenceNode;
    }

    /**
     * Each message destination reference becomes one message-destination-ref element, appended in
     * enumeration order.
     */
    private void processMessageDestinationRef(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
	Enumeration mdRefList = wbd.getMessageDestinationRefs();
	while(mdRefList.hasMoreElements()){
	    MessageDestinationRef mdRef = (MessageDestinationRef)mdRefList.nextElement();
	    appendChild(createMessageDestinationRef(mdRef, xmlUtils));
	}
    }

    /**
     * Name, type and usage are always written; the link is written only when non-null, so an
     * empty-string link still appears as an element.
     */
    private ElementNode createMessageDestinationRef(MessageDestinationRef mdRef, XMLUtils xmlUtils) {

	ElementNode referenceNode = xmlUtils.getNode("message-destination-ref");

	processDescription(mdRef, referenceNode, xmlUtils); 
	referenceNode.appendChild(xmlUtils.getTextNode
			      ("message-destination-ref-name", mdRef.getMsgDestRefName()));
	referenceNode.appendChild(xmlUtils.getTextNode
			      ("message-destination-type", mdRef.getDestType()));
	referenceNode.appendChild(xmlUtils.getTextNode
			      ("message-destination-usage", mdRef.getDestUsage()));
	String destLink = mdRef.getDestLink();
	if (destLink != null) {
	referenceNode.appendChild(xmlUtils.getTextNode
			      ("message-destination-link", destLink));
	}

	return referenceNode;
    }

    /**
     * The wrapper element is created only when there is at least one mapping, filled, and then
     * appended to this node.
     */
    private void processLocaleEncodingMappingList(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
	Enumeration localeEncodingMappingList = wbd.getLocaleEncodingMappingList();
	if(localeEncodingMappingList.hasMoreElements()) {
		ElementNode localeEncodingMappingListNode = xmlUtils.getNode
					("locale-encoding-mapping-list");
		while (localeEncodingMappingList.hasMoreElements()) {
	    		LocaleEncodingMappingDescriptorImpl localeEncodingMapping = (LocaleEncodingMappingDescriptorImpl)
					localeEncodingMappingList.nextElement();
	    		localeEncodingMappingListNode.appendChild(createLocaleEncodingMappingNode
							  (localeEncodingMapping, xmlUtils));			
		}
		appendChild(localeEncodingMappingListNode);
	}
    }

    /**
     * Each mapping holds locale then encoding, with no optional children.
     */
    private ElementNode createLocaleEncodingMappingNode(LocaleEncodingMappingDescriptorImpl localeEncodingMapping, XMLUtils xmlUtils) {

	ElementNode referenceNode = xmlUtils.getNode
				("locale-encoding-mapping");

	referenceNode.appendChild(xmlUtils.getTextNode
			      ("locale", localeEncodingMapping.getLocale()));
	referenceNode.appendChild(xmlUtils.getTextNode
			      ("encoding", localeEncodingMapping.getEncoding()));
	
	return referenceNode;
    }

    /**
     * Each service reference becomes one service-ref element; these are the last elements this
     * writer adds.
     */
    private void processServiceRef(WebBundleDescriptor wbd, XMLUtils xmlUtils) {
	Enumeration serviceRefList = wbd.getServiceRefs();
	while(serviceRefList.hasMoreElements()){
	    ServiceRefDescriptor serviceRef = (ServiceRefDescriptor)serviceRefList.nextElement();
	    appendChild(createServiceRefNode(serviceRef, xmlUtils));
	}
    }

    /**
     * Order is description, display name, icon, service-ref-name and service-interface, then
     * wsdl-file, jaxrpc-mapping-file and service-qname each only when non-null, then
     * port-component-ref entries and finally handlers. The handler set's iteration order fixes the
     * handler order.
     */
    private ElementNode createServiceRefNode(ServiceRefDescriptor serviceRefDesc, XMLUtils xmlUtils) {

	ElementNode serviceRef = xmlUtils.getNode("service-ref");

	processDescription(serviceRefDesc, serviceRef, xmlUtils);
	processDisplayName(serviceRefDesc, serviceRef, xmlUtils);
        processIcon(serviceRefDesc, serviceRef, xmlUtils);
	serviceRef.appendChild(xmlUtils.getTextNode("service-ref-name",
						    serviceRefDesc.getRefName()));
	serviceRef.appendChild(xmlUtils.getTextNode("service-interface",
						    serviceRefDesc.getInterfaceName()));

	String wsdlFile = serviceRefDesc.getWsdlFile();
	if(wsdlFile != null) {
		serviceRef.appendChild(xmlUtils.getTextNode("wsdl-file",
							    wsdlFile));
	}
	
	String mappingFile = serviceRefDesc.getJaxrpcMapFile();
	if(mappingFile != null) {
	    serviceRef.appendChild(xmlUtils.getTextNode("jaxrpc-mapping-file",
							mappingFile));
	}	
	
	String qName = serviceRefDesc.getQName();
	if(qName != null) {
	    serviceRef.appendChild(xmlUtils.getTextNode(
			"service-qname", qName));
	}	
	
	Enumeration portRefList = serviceRefDesc.getPortComponentReferences().elements();
	while(portRefList.hasMoreElements()) {
	    PortComponentReference portCompRef = (PortComponentReference)
		portRefList.nextElement();
	    serviceRef.appendChild(createPortComponentRefNode(portCompRef, xmlUtils));
	}

	Set handlers = serviceRefDesc.getHandlers();
	
	Iterator hsi = handlers.iterator();
	
        while(hsi.hasNext()) {
	    ServiceRefHandler srh = (ServiceRefHandler)hsi.next();
	    serviceRef.appendChild(createHandlerNode(srh, xmlUtils));
	}
	
	return serviceRef;
    }
    
    /**
     * service-endpoint-interface is always written; port-component-link only when non-null.
     */
    private ElementNode createPortComponentRefNode(PortComponentReference portComp, XMLUtils xmlUtils) {

	ElementNode portComponentRef = xmlUtils.getNode("port-component-ref");

	portComponentRef.appendChild(xmlUtils.getTextNode("service-endpoint-interface",
							  portComp.getEndpointInter()));
	String portcompoLink = portComp.getPortCompoLink();
	if(portcompoLink != null) {
		portComponentRef.appendChild(xmlUtils.getTextNode("port-component-link",
								  portcompoLink));
	}	
	return portComponentRef;
    }

    /**
     * Order is description, display name, icon, handler name and class, then init params, SOAP
     * headers, SOAP roles and port names, each list in its enumeration order.
     */
    private ElementNode createHandlerNode(ServiceRefHandler handler, XMLUtils xmlUtils) {

	ElementNode handlerNode = xmlUtils.getNode("handler");

	processDescription(handler, handlerNode, xmlUtils);
	processDisplayName(handler, handlerNode, xmlUtils);
        processIcon(handler, handlerNode, xmlUtils);
	handlerNode.appendChild(xmlUtils.getTextNode("handler-name",
						     handler.getHandlerName()));
	handlerNode.appendChild(xmlUtils.getTextNode("handler-class",
						     handler.getHandlerClass()));

	Enumeration initParamList = handler.getInitparams().elements();
	while(initParamList.hasMoreElements()) {
	    EnvironmentProperty initParam = (EnvironmentProperty)initParamList.nextElement();
                handlerNode.appendChild(createInitParamNode(initParam, xmlUtils));
	}
	
	Enumeration soapList = handler.getSoapHeaders().elements();
	while(soapList.hasMoreElements()) {
	    String soapHeader = (String)soapList.nextElement();
	    handlerNode.appendChild(xmlUtils.getTextNode("soap-header", soapHeader));
	}

	Enumeration roleList = handler.getSoaproles().elements();
	while(roleList.hasMoreElements()) {
	    String role = (String)roleList.nextElement();
	    handlerNode.appendChild(xmlUtils.getTextNode("soap-role", role));
	}

	Enumeration portList = handler.getPortNames().elements();
	while(portList.hasMoreElements()) {
	    String portName = (String)portList.nextElement();
	    handlerNode.appendChild(xmlUtils.getTextNode("port-name", portName));
	}
	return handlerNode;
    }
    
    /*
     * Read the XML input stream and return as a Vector
     * of root xml nodes 
     */
    public static Vector readWebBundleNodes(InputStream in) 
                                                throws ParseException 
    {
       // The roots table maps each accepted root tag to the class built for it, so a stream may
       // hold a web-app, a bare servlet or a bare security-constraint. A SAXException is wrapped
       // directly; any other Throwable, including a ParseException or an Error from the call, is
       // rewrapped with its message and kept as the cause.
       try {
        // List of allowed root node types
        Hashtable roots = new Hashtable();
        roots.put("web-app","com.sun.enterprise.deployment.xml.WebBundleNode");
        roots.put("servlet","com.sun.enterprise.deployment.xml.WebComponentNode");
        roots.put(Constants.SECURITY_CONSTRAINT,"com.sun.enterprise.deployment.xml.SecurityConstraintNode");

        return XMLUtils.getNodesByType
			   (WebBundleNode.class, roots, in);
       } catch (SAXException e) {
		throw new ParseException(e);
       } catch (Throwable se) {
		throw (ParseException) (new ParseException(se.getMessage()).initCause(se));
       }
 
    }

    /*
     * Read the XML input stream and return as a single 
     * web app xml root node 
     */
    public static WebBundleNode read(InputStream in) 
                                    throws ParseException 
    {
        // Only the first root node is returned, and it must be a web-app, since it is cast to
        // WebBundleNode. An empty result raises a ParseException with a localized message.
        Vector nodes = readWebBundleNodes(in);
        if( nodes.size()>0 ) {
            return (WebBundleNode) nodes.elementAt(0);
        } else {
            String pattern = MessageCreator.getMessage("xml.WebBundleNode.read.parse");
            throw new ParseException(pattern);
        }
    }
    
    /**
     * Get a Document containing the WebBundleNode
     */
    public static XmlDocument getDocument(WebBundleDescriptor wbd) {
        // The node is appended to the new document before setDescriptor runs, because
        // setDescriptor refuses to work without an owner document; reversing these two steps
        // throws IllegalStateException.
        XmlDocument document = new XmlDocument();
        WebBundleNode xmlNode = new WebBundleNode();
        document.appendChild(xmlNode);
        xmlNode.setDescriptor(wbd);
        return document;
    }

}
