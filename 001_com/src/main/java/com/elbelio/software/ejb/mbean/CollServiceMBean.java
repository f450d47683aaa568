/*
 * Read-only MBean view of a service's name and type.
 */
package com.elbelio.software.ejb.mbean;

public interface CollServiceMBean {

    String getName();

    String getServiceType();
}
