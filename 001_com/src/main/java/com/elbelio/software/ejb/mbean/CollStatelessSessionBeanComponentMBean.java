/*
 * Empty MBean interface implemented by CollStatelessSessionBeanComponent; it declares no
 * attributes.
 */
package com.elbelio.software.ejb.mbean;

public interface CollStatelessSessionBeanComponentMBean {

};
