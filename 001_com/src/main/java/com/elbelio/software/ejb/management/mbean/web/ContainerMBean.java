package com.elbelio.software.ejb.management.mbean.web;

/**
 * Marker interface for the MBeans that represent parts of a servlet
 * container.
 */
public interface ContainerMBean {
}
