/*
 * Combines WebDescriptor with its same-named counterpart interface and declares no members of its
 * own.
 */
package com.sun.enterprise.deployment.web;

public interface AppListenerDescriptor extends WebDescriptor, com.elbelio.software.ejb.deployment.web.AppListenerDescriptor {}
