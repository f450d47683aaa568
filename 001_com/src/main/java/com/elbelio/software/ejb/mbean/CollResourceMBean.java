/*
 * Read-only MBean view of a resource's name and resource type.
 */
package com.elbelio.software.ejb.mbean;

public interface CollResourceMBean {

    String getName();

    String getResourceType();
}
