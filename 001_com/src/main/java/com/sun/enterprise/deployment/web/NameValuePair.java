/*
 * Re-exposes the same-named counterpart; ContextParameter and the parameter interfaces here build
 * on it.
 */
package com.sun.enterprise.deployment.web;

public interface NameValuePair extends com.elbelio.software.ejb.deployment.web.NameValuePair {

}
