/*
 * Joins WebDescriptor and its same-named counterpart interface without adding any members.
 */
package com.sun.enterprise.deployment.web;

public interface SecurityRole extends WebDescriptor, com.elbelio.software.ejb.deployment.web.SecurityRole {

}
