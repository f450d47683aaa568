/*
 * Re-exposes its same-named counterpart interface here and declares no members of its own.
 */
package com.sun.enterprise.deployment.web;

public interface SecurityRoleReference extends com.elbelio.software.ejb.deployment.web.SecurityRoleReference {

}
