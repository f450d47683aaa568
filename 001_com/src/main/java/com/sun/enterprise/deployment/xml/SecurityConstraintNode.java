/*
 * Builds the child elements of a security-constraint element from a SecurityConstraintImpl.
 * setDescriptor appends them in a fixed order: one web-resource-collection per collection, then an
 * auth-constraint and a user-data-constraint when those are present. Every child element is made
 * through an XMLUtils bound to this node's owner document, so the node must already belong to a
 * document before setDescriptor is called.
 */
package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.sun.enterprise.deployment.AuthorizationConstraintImpl;
import com.sun.enterprise.deployment.MessageCreator;
import com.sun.enterprise.deployment.SecurityConstraintImpl;
import com.sun.enterprise.deployment.SecurityRoleDescriptor;
import com.sun.enterprise.deployment.UserDataConstraintImpl;
import com.sun.enterprise.deployment.WebResourceCollectionImpl;
import com.sun.enterprise.deployment.web.Constants;

import java.util.Enumeration;

/**
 * This class writes the contents of a security constraint descriptor
 * out as child nodes of a security-constraint element.
 *
 */ 
public class SecurityConstraintNode extends ElementNode {

    public SecurityConstraintNode() {
        setTag(Constants.SECURITY_CONSTRAINT);}
    
    public void setDescriptor(SecurityConstraintImpl descriptor) {
        // Fails with IllegalStateException before anything is appended when the node is not yet in
        // a document, since every child below is made through XMLUtils on that document.
        if (getOwnerDocument() == null) {
            throw new IllegalStateException(MessageCreator.getMessage("xml.SecurityConstraintNode.setDescriptor"));
        }
	XMLUtils utils = new XMLUtils(getOwnerDocument());

       // add the web-resource-collections
       Enumeration collections = descriptor.getWebResourceCollections();
       // Each collection becomes its own web-resource-collection holding web-resource-name, an
       // optional description, its url-patterns and then its http-methods; an empty enumeration
       // writes no collection element at all.
       while (collections.hasMoreElements()) {
           WebResourceCollectionImpl collection = 
	       (WebResourceCollectionImpl)collections.nextElement();
           ElementNode wcNode = utils.getNode(Constants.WEB_RESOURCE_COLLECTION);
           appendChild(wcNode);

           // add the name child node
           wcNode.appendChild(utils.getTextNode(Constants.WEB_RESOURCE_NAME,
						collection.getName()));

           // add the optional description.
           String description = collection.getDescription();
           // A null or empty description is left out rather than written as an empty element; the
           // same test guards each description further down.
           if ((description != null) && !"".equals(description)) {
               wcNode.appendChild
		   (utils.getTextNode(Constants.DESCRIPTION, description));
           }

           // add the url-patterns
           Enumeration patterns = collection.getUrlPatterns();
           while (patterns.hasMoreElements()) {
               String pattern = (String)patterns.nextElement();
	       if (!pattern.startsWith("/") && !pattern.startsWith("*.")) {
		       pattern = "/" + pattern;
	       }
               wcNode.appendChild
		   (utils.getTextNode(Constants.URL_PATTERN, pattern));
           }

           // add the http-methods
           Enumeration methods = collection.getHttpMethods();
           while (methods.hasMoreElements()) {
               String method = (String)methods.nextElement();
               wcNode.appendChild
		   (utils.getTextNode(Constants.HTTP_METHOD, method));
           }
       }

       // add the auth-constraint, if there is one
       AuthorizationConstraintImpl authConstraint = 
	   (AuthorizationConstraintImpl)descriptor.getAuthorizationConstraint();
       // The auth-constraint element is written even when the descriptor has no roles, in which
       // case it holds at most the description.
       if (authConstraint != null) {
           ElementNode authNode = utils.getNode(Constants.AUTH_CONSTRAINT);
           appendChild(authNode);

           // add the optional description.
           String description = authConstraint.getDescription();
           if ((description != null) && !"".equals(description)) {
               authNode.appendChild
		   (utils.getTextNode(Constants.DESCRIPTION, description));
           }

           // add all the roles
           Enumeration enumeration = authConstraint.getSecurityRoles();
           while (enumeration.hasMoreElements()) {
               SecurityRoleDescriptor role = 
		   (SecurityRoleDescriptor)enumeration.nextElement();
               authNode.appendChild(utils.getTextNode(Constants.ROLE_NAME,
						      role.getName()));
           }
       }
       
       // add the user-data-constraint, if there is one
       UserDataConstraintImpl dataConstraint = 
	   (UserDataConstraintImpl)descriptor.getUserDataConstraint();
       // transport-guarantee is always appended when a user-data constraint exists, whatever value
       // the descriptor returns for it.
       if (dataConstraint != null) {
           ElementNode userNode = utils.getNode(Constants.USERDATA_CONSTRAINT);
           appendChild(userNode);

           // add the optional description
           String description = dataConstraint.getDescription();
           if ((description != null) && !"".equals(description)) {
               userNode.appendChild
		   (utils.getTextNode(Constants.DESCRIPTION, description));
           }

           // add the transport-guarantee
           userNode.appendChild
	       (utils.getTextNode(Constants.TRANSPORT_GUARANTEE, 
				  dataConstraint.getTransportGuarantee()));
       }
    }
}
