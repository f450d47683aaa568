/*
 * Joins WebDescriptor and its same-named counterpart interface, adding no members.
 */
package com.sun.enterprise.deployment.web;

public interface WebResourceCollection extends WebDescriptor, com.elbelio.software.ejb.deployment.web.WebResourceCollection {

}
