/*
 * Empty MBean interface implemented by CollStatefulSessionBeanHome; it declares no attributes.
 */
package com.elbelio.software.ejb.mbean;

public interface CollStatefulSessionBeanHomeMBean {

};
