/*
 * A ContextParameter that also satisfies its same-named counterpart, with no members added.
 */
package com.sun.enterprise.deployment.web;

public interface ResourceReference extends ContextParameter, com.elbelio.software.ejb.deployment.web.ResourceReference {

}
