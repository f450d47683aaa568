/*
 * Context parameter for a resource reference with a type, an authorization string and a sharing
 * scope.
 */
package com.elbelio.software.ejb.deployment.web;

public interface ResourceReference extends ContextParameter{

    /**
     * Authorization strings meant for setAuthorization; the setter accepts any String, so checking
     * input against these is left to callers or implementations.
     */
    public static final String CONTAINER_AUTHORIZATION = "Container";

    public static final String APPLICATION_AUTHORIZATION = "Application";


    public String getType();

    public void setType(String type);

    /**
     * Redeclares the setDescription already inherited through ContextParameter, with the same
     * signature.
     */
    public void setDescription(String description);

    public String getAuthorization();

    public void setAuthorization(String authorization);

    /**
     * Sharing scope has a setter but no getter in this interface.
     */
    public void setSharingScope(String sharingScope);
}
