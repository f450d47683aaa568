/*
 * Tracks what one application has deployed: connector module containers keyed by module name, and
 * J2EEResource objects held in a resource collection. A separate counter follows resource adds and
 * removes so that isEmpty can report when neither containers nor resources remain. Debug tracing
 * is controlled by two system properties and by LogUtil's debug switch.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.sun.enterprise.repository.J2EEResource;
import com.sun.enterprise.repository.J2EEResourceCollection;
import com.sun.enterprise.repository.J2EEResourceCollectionImpl;

import java.util.Hashtable;

public class ApplicationResourceInstaller {

    /**
     * True when either system property is set to "true", as Boolean.getBoolean reads it.
     */
    private static final boolean debug = Boolean.getBoolean("ejbserver.jca.jca.debug")
    || Boolean.getBoolean("ejbserver.jca.ApplicationResourceInstaller.debug");

    private String applicationName;
    // Keys: module names, values: ConnectorModuleContainer objects of the
    // application
    private Hashtable connectorModuleContainers;

    // J2EEResource objects of the application
    private J2EEResourceCollection resourceInfo;

    // Number of J2EEResource objects added to this application
    private int j2eeResourceCount = 0;

    public ApplicationResourceInstaller(String applicationName) {
        this.applicationName = applicationName;
        this.connectorModuleContainers = new Hashtable();
        this.resourceInfo = new J2EEResourceCollectionImpl();
        if(LogUtil.LOG_DEBUG) {
            String debugMsg = "ApplicationResourceInstaller(" + applicationName + ")";
            LogUtil.debug("KDJE28511-D", new Object[] { debugMsg });
        }
    }

    /**
     * Non-empty if any container is registered or the counter is positive. For example, two adds
     * and one remove leave the count at 1, so this returns false.
     */
    public boolean isEmpty() {
        boolean isEmpty = true;
        if (connectorModuleContainers.size() > 0 || j2eeResourceCount > 0) {
            isEmpty = false;
        }
        if (debug) {
            LogUtil.println("[ApplicationResourceInstaller] "
                    + "isEmpty() : " + isEmpty);
        }
        return isEmpty;
    }

    /**
     * The counter rises on each call, whatever the collection itself does with a repeated
     * resource.
     */
    public void addResource(J2EEResource res) {
        resourceInfo.addResource(res);
        j2eeResourceCount++;
        if (debug) {
            LogUtil.println("[ApplicationResourceInstaller] "
                    + "Incremented j2eeResourceCount for " +
                    applicationName + " (" + j2eeResourceCount + ")");
        }
    }

    /**
     * The counter falls on each call, so it matches the collection only when every removal names a
     * resource that was added.
     */
    public void removeResource(int type, String name) {
        J2EEResource res = resourceInfo.getResourceByName(type, name);
        resourceInfo.removeResource(res);
        j2eeResourceCount--;
        if (debug) {
            LogUtil.println("[ApplicationResourceInstaller] "
                    + "Decremented j2eeResourceCount for " +
                    applicationName + " (" + j2eeResourceCount + ")");
        }
    }

    public J2EEResource getResourceByName(int type, String name) {
        return resourceInfo.getResourceByName(type, name);
    }

    /**
     * Hashtable.put replaces an existing container under the same module name, so the container
     * count does not grow. A null name or container throws NullPointerException.
     */
    public void registerConnectorModuleContainer(ConnectorModuleContainer
            con, String moduleName) {
        connectorModuleContainers.put(moduleName, con);
        if (debug) {
            LogUtil.println("[ApplicationResourceInstaller] "
                    + "Incremented containerCount for " +
                    applicationName + " (" + connectorModuleContainers.size() + ")");
        }
    }

    /**
     * Removing an unregistered module name changes nothing.
     */
    public void unregisterConnectorModuleContainer(String moduleName) {
        connectorModuleContainers.remove(moduleName);
        if (debug) {
            LogUtil.println("[ApplicationResourceInstaller] "
                    + "Decremented containerCount for " +
                    applicationName + " (" + connectorModuleContainers.size() + ")");
        }
    }

    /**
     * Returns null when no container is registered under the name.
     */
    public ConnectorModuleContainer getConnectorModuleContainer(String
            moduleName) {
        return (ConnectorModuleContainer) connectorModuleContainers.get
            (moduleName);
    }
}
