package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Checks the resource references of one J2EE application before it starts: the resources it
 * refers to (the JNDI names, or mapped names, of its resource and resource environment
 * references), whose reference counts the starter raises and the stopper lowers, and whether a
 * reference names no resource at all (the application is then prescribed).
 */
public final class J2EEApplicationVerifier {

    private final J2EEApplicationContainer container;
    /**
     * Null until the first getReferredResources call; from then on the set is kept, so later
     * changes to the descriptor are not seen by it.
     */
    private Set referredResources = null;
    private boolean verified = false;
    private boolean prescribed = false;

    public J2EEApplicationVerifier(J2EEApplicationContainer container) {
        this.container = container;
    }

    /**
     * The names of the resources the application refers to, read from its descriptor on the
     * first call.
     */
    public synchronized Set getReferredResources() {
        // An application without a descriptor still caches an empty set, so a descriptor that
        // appears later is not read either.
        if (referredResources == null) {
            Set names = new HashSet();
            Application app = container.getDeploymentDescriptor();
            if (app != null) {
                for (Iterator i = app.getResourceReferenceDescriptors().iterator(); i.hasNext();) {
                    add(names, ((ResourceReferenceDescriptor) i.next()).getMargedJndiName());
                }
                for (Iterator i = app.getResourceEnvReferenceDescriptors().iterator(); i.hasNext();) {
                    add(names, ((ResourceEnvReferenceDescriptor) i.next()).getMargedJndiName());
                }
            }
            referredResources = names;
        }
        return referredResources;
    }

    /**
     * Verifies the references once: a reference whose name is empty makes the application
     * prescribed, and is logged.
     */
    public synchronized void verify() {
        // Fills the cache first, so the set callers read afterwards was built from the descriptor
        // at or before verification.
        getReferredResources();
        Application app = container.getDeploymentDescriptor();
        if (app != null) {
            for (Iterator i = app.getResourceReferenceDescriptors().iterator(); i.hasNext();) {
                ResourceReferenceDescriptor ref = (ResourceReferenceDescriptor) i.next();
                check(ref.getName(), ref.getMargedJndiName());
            }
            for (Iterator i = app.getResourceEnvReferenceDescriptors().iterator(); i.hasNext();) {
                ResourceEnvReferenceDescriptor ref = (ResourceEnvReferenceDescriptor) i.next();
                check(ref.getName(), ref.getMargedJndiName());
            }
        }
        // Set even when a reference names no resource; isPrescribed tells that case apart.
        verified = true;
    }

    public synchronized boolean isVerified() {
        return verified;
    }

    /** True when a reference of the application names no resource. */
    public synchronized boolean isPrescribed() {
        return prescribed;
    }

    private static void add(Set names, String name) {
        // Null and empty names are left out of the set, yet check still counts them and makes the
        // application prescribed.
        if (name != null && name.length() != 0) {
            names.add(name);
        }
    }

    private void check(String refName, String resourceName) {
        // prescribed is only ever raised, never cleared, so one empty reference in any verify call
        // keeps it true.
        if (resourceName == null || resourceName.length() == 0) {
            prescribed = true;
            if (ContainerMaintenanceText.WARNING_ENABLED) {
                ContainerMaintenanceText.println("[J2EEApplicationVerifier] The reference " + refName
                    + " of application " + container.getApplicationName() + " names no resource");
            }
        }
    }
}
