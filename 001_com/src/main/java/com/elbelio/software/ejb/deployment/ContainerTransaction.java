/*
 * Descriptor whose transaction attribute is returned as a string; the six constants below are the
 * attribute name strings.
 */
package com.elbelio.software.ejb.deployment;

public interface ContainerTransaction extends Descriptor {
    
    public static final String NOT_SUPPORTED = "NotSupported";
    public static final String SUPPORTS = "Supports";
    public static final String REQUIRED = "Required";
    public static final String REQUIRES_NEW = "RequiresNew";
    public static final String MANDATORY = "Mandatory";
    public static final String NEVER = "Never";

    public String getTransactionAttribute();
}
