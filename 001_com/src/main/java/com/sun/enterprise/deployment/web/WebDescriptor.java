/*
 * Serves as the base for several interfaces here and only re-exposes its same-named counterpart.
 */
package com.sun.enterprise.deployment.web;

public interface WebDescriptor extends com.elbelio.software.ejb.deployment.web.WebDescriptor {

}
