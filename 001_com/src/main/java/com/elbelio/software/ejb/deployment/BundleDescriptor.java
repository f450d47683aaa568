/*
 * Descriptor for a deployable bundle that exposes its Archivist and an Application.
 */
package com.elbelio.software.ejb.deployment;

public interface BundleDescriptor extends Descriptor, Roles {

    public Archivist getArchivist();

    public Application getApplication();
}
