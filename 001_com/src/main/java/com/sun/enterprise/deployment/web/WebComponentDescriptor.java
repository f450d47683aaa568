/*
 * Joins WebDescriptor with its counterpart; the JSP and servlet descriptor interfaces extend it.
 */
package com.sun.enterprise.deployment.web;

public interface WebComponentDescriptor extends WebDescriptor, com.elbelio.software.ejb.deployment.web.WebComponentDescriptor {

}
