package com.elbelio.software.ejb.jndi;

/**
 * What is registered for an optional (external) resource name: its res-auth, its sharing scope
 * and the type of resource it names.
 */
public class OptionalNameInfo {

    private String authorization;
    private String sharingScope;
    private int resourceType;

    /**
     * Values are stored as given, without checks.
     */
    public OptionalNameInfo(String authorization, String sharingScope, int resourceType) {
        this.authorization = authorization;
        this.sharingScope = sharingScope;
        this.resourceType = resourceType;
    }

    public int getResourceType() {
        return resourceType;
    }
}
