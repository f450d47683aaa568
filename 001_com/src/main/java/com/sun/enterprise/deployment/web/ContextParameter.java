/*
 * A NameValuePair that is also its same-named counterpart type, with no members added.
 */
package com.sun.enterprise.deployment.web;

public interface ContextParameter extends NameValuePair, com.elbelio.software.ejb.deployment.web.ContextParameter {

}
