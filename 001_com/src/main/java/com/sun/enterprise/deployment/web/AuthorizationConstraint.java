/*
 * Adds no members; it only joins WebDescriptor and its same-named counterpart interface.
 */
package com.sun.enterprise.deployment.web;

public interface AuthorizationConstraint extends WebDescriptor, com.elbelio.software.ejb.deployment.web.AuthorizationConstraint  {

}
