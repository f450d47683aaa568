/*
 * Re-exposes the same-named counterpart interface in this package without adding members.
 */
package com.sun.enterprise.deployment.web;

public interface ErrorPageDescriptor extends com.elbelio.software.ejb.deployment.web.ErrorPageDescriptor {

}
