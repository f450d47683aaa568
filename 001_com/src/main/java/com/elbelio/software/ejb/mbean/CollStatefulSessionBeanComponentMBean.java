/*
 * Empty MBean interface implemented by CollStatefulSessionBeanComponent; it declares no
 * attributes.
 */
package com.elbelio.software.ejb.mbean;

public interface CollStatefulSessionBeanComponentMBean {

};
