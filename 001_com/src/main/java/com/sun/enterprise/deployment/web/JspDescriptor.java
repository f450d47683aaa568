/*
 * A WebComponentDescriptor that also satisfies its same-named counterpart, with no members added.
 */
package com.sun.enterprise.deployment.web;

public interface JspDescriptor extends WebComponentDescriptor, com.elbelio.software.ejb.deployment.web.JspDescriptor {

}
