/*
 * Joins WebDescriptor with its same-named counterpart interface and adds no members.
 */
package com.sun.enterprise.deployment.web;

public interface JSPPropertyGroupDescriptor extends WebDescriptor, com.elbelio.software.ejb.deployment.web.JSPPropertyGroupDescriptor {

}
