/*
 * Empty MBean interface implemented by CollStatelessSessionBeanHome; it declares no attributes.
 */
package com.elbelio.software.ejb.mbean;

public interface CollStatelessSessionBeanHomeMBean {

};
