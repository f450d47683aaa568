/*
 * Joins NameValuePair with the same-named counterpart interface and adds no methods.
 */
package com.sun.enterprise.deployment.web;

public interface EnvironmentEntry extends NameValuePair, com.elbelio.software.ejb.deployment.web.EnvironmentEntry {

}
