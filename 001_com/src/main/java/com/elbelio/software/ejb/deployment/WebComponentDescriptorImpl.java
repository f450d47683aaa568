/*
 * Declares the editing side of a servlet or JSP descriptor: removing initialization parameters,
 * security role references and URL patterns, and listing duplicated parameters and role
 * references, each list with its own message builder, plus a caller-identity flag.
 */
package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.InitializationParameter;
import com.elbelio.software.ejb.deployment.web.SecurityRoleReference;
import com.elbelio.software.ejb.deployment.web.WebComponentDescriptor;

import java.util.Vector;

/**
 * A servlet or JSP of a web application that is also a Descriptor; adds removal and the checks for
 * duplicated entries.
 */
public interface WebComponentDescriptorImpl extends Descriptor, WebComponentDescriptor {

    public void removeInitializationParameter(InitializationParameter initParam);

    public void removeSecurityRoleReference(SecurityRoleReference securityRoleReference);

    public void removeUrlPattern(String urlPattern);

    /**
     * Pairs with createMessageDuplicateInitializationParameter, which takes one
     * InitializationParameter; the role-reference pair below works the same way.
     */
    public Vector getDuplicateInitializationParameterSet();

    public String createMessageDuplicateInitializationParameter(InitializationParameter initParam);

    public Vector getDuplicateSecurityRoleReferences();

    public String createMessageDuplicateSecurityRoleReference(SecurityRoleReference securityRoleReference);

    public boolean getUsesCallerIdentity();

    public void setUsesCallerIdentity(boolean usesCallerIdentity);
}
