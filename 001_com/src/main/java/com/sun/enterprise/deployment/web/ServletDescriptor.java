/*
 * A WebComponentDescriptor that also satisfies its same-named counterpart and declares nothing
 * more.
 */
package com.sun.enterprise.deployment.web;

public interface ServletDescriptor extends WebComponentDescriptor, com.elbelio.software.ejb.deployment.web.ServletDescriptor {

}
