/*
 * Writes a servlet or JSP component descriptor as the children of a servlet element. setDescriptor
 * hands a prebuilt servlet-name to the shared descriptor-attribute writer, then appends
 * servlet-class or jsp-file, init-params, load-on-startup, run-as and security-role-refs in that
 * order. The isWEB23 flag, true by default and set through the two-argument setDescriptor, decides
 * only whether run-as is written.
 */
package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.sun.enterprise.deployment.EnvironmentProperty;
import com.sun.enterprise.deployment.JspDescriptorImpl;
import com.sun.enterprise.deployment.MessageCreator;
import com.sun.enterprise.deployment.RoleReference;
import com.sun.enterprise.deployment.RunAsIdentityDescriptor;
import com.sun.enterprise.deployment.ServletDescriptorImpl;
import com.sun.enterprise.deployment.WebComponentDescriptorImpl;
import com.sun.enterprise.deployment.web.Constants;

import java.util.Enumeration;

/**
 * This class writes the contents of a web component descriptor
 * out as child nodes of a servlet element.
 *
 */ 
public class WebComponentNode extends ElementNode {

    /**
     * Kept on the instance, so a value given to the two-argument setDescriptor also applies to
     * later one-argument calls on the same node.
     */
    private boolean isWEB23 = true;

    public WebComponentNode() {
        setTag("servlet");
    }

    public void setDescriptor(WebComponentDescriptorImpl descriptor) {
        if (getOwnerDocument() == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("xml.WebComponentNode.setDescriptor"));
        }
	    XMLUtils utils = new XMLUtils(getOwnerDocument());
        
        // servlet-name is created here from the canonical name but is passed to
        // appendDescriptorAttributes along with SERVLET_STYLE rather than appended directly.
        ElementNode firstNode = 
            utils.getTextNode("servlet-name", descriptor.getCanonicalName());
        
        DescriptorNodeUtils. 
            appendDescriptorAttributes(utils, 
                                       descriptor, 
                                       this, 
                                       DescriptorNodeUtils.SERVLET_STYLE,
				       firstNode);
        if (descriptor instanceof ServletDescriptorImpl) {
            appendChild
                (utils.getTextNode("servlet-class", 
                   ((ServletDescriptorImpl)descriptor).getClassName()));
        } else {
            // Any descriptor that is not a ServletDescriptorImpl is treated as a
            // JspDescriptorImpl.
            String jspName = ((JspDescriptorImpl)descriptor).getJspFileName();
	    // Unless the owning bundle is WEB22, a relative JSP name gets a leading slash, so
	    // "index.jsp" becomes "/index.jsp"; WEB22 bundles keep the name as given.
	    if (!descriptor.getWebBundleDescriptor().isWEB22()) {
		if (!jspName.startsWith("/")) {
		    jspName = "/"+jspName;
		}
	    }
            appendChild
                (utils.getTextNode(Constants.JSP_FILENAME, jspName));
        }
        
        // add the initialization-param nodes, if there are any
        Enumeration params = descriptor.getInitializationParameters();
        // Each init-param holds param-name and param-value and, when not null or empty, a
        // description after them.
        while (params.hasMoreElements()) {
            EnvironmentProperty param = (EnvironmentProperty)params.nextElement();
            ElementNode paramNode = utils.getNode("init-param");
            appendChild(paramNode);

            // add the param-name 
            paramNode.appendChild(utils.getTextNode("param-name", param.getName()));

            // add the param-value 
            paramNode.appendChild(utils.getTextNode("param-value", param.getValue()));
                                
            String description = param.getDescription();
            if ((description != null) && !"".equals(description)) {
               paramNode.appendChild
		       (utils.getTextNode(Constants.DESCRIPTION, description));
           }
        }

        // add the load-on-startup node.
        if (descriptor.getLoadOnStartUp() > -1) {
            // Only values above -1 are written, so -1 leaves load-on-startup out while 0 is
            // written as "0".
            Integer loadOnStartUp = new Integer(descriptor.getLoadOnStartUp());
            appendChild(utils.getTextNode(Constants.LOAD_ON_START_UP, loadOnStartUp.toString()));
        }
	// run-as is skipped when isWEB23 is false or there is no run-as identity; otherwise it is
	// built completely, with an optional description and then role-name, before being appended.
	if (isWEB23 && (descriptor.getRunAsIdentity() != null)) {
	    ElementNode runAsNode = utils.getNode(Constants.RUN_AS);
	    RunAsIdentityDescriptor runAsIdentity = (RunAsIdentityDescriptor)
		descriptor.getRunAsIdentity();
	    String description = runAsIdentity.getDescription();
	    if ((description != null) && !"".equals(description)) {
		runAsNode.appendChild
		    (utils.getTextNode(Constants.DESCRIPTION, description));
	    }
	    runAsNode.appendChild
		(utils.getTextNode(Constants.ROLE_NAME, 
				   runAsIdentity.getRoleName()));
	    appendChild(runAsNode);
	}
        
	// add the security-role-reference nodes, if there are any
	Enumeration roleReferences = descriptor.getSecurityRoleReferences();
	// Each role reference writes an optional description, the role-name from getName and, when not
	// null or empty, a role-link taken from getValue.
	while (roleReferences.hasMoreElements()) {
	    RoleReference roleRef = (RoleReference)roleReferences.nextElement();
	    ElementNode refNode = utils.getNode(Constants.SECURITY_ROLE_REFERENCE);
	    appendChild(refNode);
            
	    // add the optional description
	    String description = roleRef.getDescription();
	    if ((description != null) && !"".equals(description)) {
                refNode.appendChild
		    (utils.getTextNode(Constants.DESCRIPTION, description));
	    }
            
	    // add the required role-name node
	    refNode.appendChild
		(utils.getTextNode(Constants.ROLE_NAME, roleRef.getName()));
            
	    // add the optional role-link node
	    String role = roleRef.getValue();
	    if ((role != null) && !"".equals(role)) {
                refNode.appendChild(utils.getTextNode(Constants.ROLE_LINK, role));
	    }
	}
    }

    /**
     * Stores the flag before delegating, so the one-argument setDescriptor sees it when deciding
     * whether to write run-as.
     */
    public void setDescriptor(WebComponentDescriptorImpl desc, boolean isWEB23) {
	this.isWEB23 = isWEB23;
	this.setDescriptor(desc);
    }
}
