/*
 * Marker interface for an EJB module; adds no members beyond J2EEModule.
 */
package com.elbelio.software.ejb.management;

public interface EJB extends J2EEModule {
}
