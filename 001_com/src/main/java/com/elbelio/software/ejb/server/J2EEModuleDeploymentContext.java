/*
 * Tracks how many modules of an application are being deployed, both in total and for each module
 * type, and holds a name-to-object map shared during deployment. The public constructor adds the
 * six per-type counts into a total and builds one child context per type with the private
 * constructor. A child holds only its own count and has no map or children. Each type-taking
 * method maps a MODULE_ constant to its child and delegates to it, and the increment and decrement
 * forms change the total before the child. An unrecognized type code is logged when error logging
 * is enabled and always ends in LocalDeploymentException KDJE22105.
 */
package com.elbelio.software.ejb.server;

import java.util.HashMap;

/**
 * J2EEModuleDeploymentContext maintains container built in data.
 * <p>
 * J2EEModuleDeploymentContext is used to share variables for initializing 
 * at the deployment phase of each module.
 * </p>
 */
public final class J2EEModuleDeploymentContext {
    /**
     * Key names for addToEnvironment and getFromEnvironment; the map itself does not check keys
     * against this list.
     */
    public final static String  DEPLOYMENT_DESCRIPTOR   = "deployment.descriptor";
    public final static String  DEPLOYMENT_EXDESCRIPTOR = "deployment.exdescriptor";
    public final static String  DEPLOYMENT_CODEBASE     = "deployment.codebase";
    public final static String  DEPLOYMENT_MONITOR      = "deployment.monitor";
    public final static String  DEPLOYMENT_CONTAINER    = "deployment.container";
    public final static String  DEPLOYMENT_GENERATOR    = "deployment.generator";
    public final static String  DEPLOYMENT_EXCEPTION    = "deployment.exception";

    public final static String  JAR_ID          = "clusterpool.jarid";
    public final static String  JAR_SERVICE     = "clusterpool.jarservice";

    /**
     * Type codes accepted by every method that takes a type argument; any other int, including 0,
     * is rejected with KDJE22105 once the type is checked.
     */
    public final static int     MODULE_WEB              = 10;
    public final static int     MODULE_EJB              = 20;
    public final static int     MODULE_APPLICATIONCLIENT= 30;
    public final static int     MODULE_CONNECTOR        = 40;
    public final static int     MODULE_RESOURCE         = 50;
    public final static int     MODULE_JAVABEANS        = 60;
    
    /**
     * Upper bound for currentDeployingModuleCount: on the root it is the sum of the six
     * constructor arguments, and on a child it is the count for its type.
     */
    private final int       moduleNumber;
    /**
     * Modules counted so far; the private increment and decrement keep it within 0 to moduleNumber
     * by rolling back and throwing at either limit.
     */
    private int             currentDeployingModuleCount;
    /**
     * Shared deployment values; null on child contexts, which are private and never used for
     * environment calls.
     */
    private final HashMap         environment;
    /**
     * Per-type child contexts, each built by the private constructor; these fields are null on the
     * children themselves.
     */
    private final J2EEModuleDeploymentContext     webModule;
    private final J2EEModuleDeploymentContext     ejbModule;
    private final J2EEModuleDeploymentContext     clientModule;
    private final J2EEModuleDeploymentContext     connectorModule;
    private final J2EEModuleDeploymentContext     resourceModule;
    private final J2EEModuleDeploymentContext     javaBeansModule;

    /**
     * Message for an unknown type code; {0} is filled with the type as a decimal string.
     */
    static final String         MESSAGE_KDJE22105_E_ID
                                    = "KDJE22105_E";
    static final String         MESSAGE_KDJE22105_E_TEXT
                                    = "Unknown module type: {0}";

    /**
     * Used when an increment would push a count above its module number.
     */
    static final String         MESSAGE_KDJE22106_E_ID
                                    = "KDJE22106_E";
    static final String         MESSAGE_KDJE22106_E_TEXT
                                    = "Cannot increment module count, "
                                        + "MODULE NUMBER < DEPLOYING MODULE COUNT";

    /**
     * Used when a decrement would take a count below zero.
     */
    static final String         MESSAGE_KDJE22107_E_ID
                                    = "KDJE22107_E";
    static final String         MESSAGE_KDJE22107_E_TEXT
                                    = "Cannot decrement module count, "
                                        + "DEPLOYING MODULE COUNT < 0";



    /**
     * Example: arguments 2, 1, 0, 0, 0, 0 give a total of 3, a web child of 2 and an EJB child of
     * 1, all starting with 0 counted.
     */
    public J2EEModuleDeploymentContext(int web, int ejb, int client,
    int connector, int resource, int javabeans) {
        this.moduleNumber = web + ejb + client + connector
                                + resource + javabeans;
        this.currentDeployingModuleCount = 0;

        this.environment = new HashMap();
        this.webModule = new J2EEModuleDeploymentContext(web);
        this.ejbModule = new J2EEModuleDeploymentContext(ejb);
        this.clientModule = new J2EEModuleDeploymentContext(client);
        this.connectorModule = new J2EEModuleDeploymentContext(connector);
        this.resourceModule = new J2EEModuleDeploymentContext(resource);
        this.javaBeansModule = new J2EEModuleDeploymentContext(javabeans);
    }

    /**
     * Builds a leaf that holds only a count; a type-taking or environment call on it would
     * dereference its null fields, so it is reached only through the root's dispatch.
     */
    private J2EEModuleDeploymentContext(int number) {
        this.moduleNumber = number;
        this.currentDeployingModuleCount = 0;

        this.environment = null;
        this.webModule = null;
        this.ejbModule = null;
        this.clientModule = null;
        this.connectorModule = null;
        this.resourceModule = null;
        this.javaBeansModule = null;
    }

    /**
     * The total on the root, the per-type count on a child.
     */
    public final int getModuleNumber() {
        return this.moduleNumber;
    }

    /**
     * Reads the fixed count for one type; it never changes after construction.
     */
    public final int getModuleNumber(int type) throws LocalDeploymentException {
        switch (type) {
        case MODULE_WEB:
            return this.webModule.getModuleNumber();
        case MODULE_EJB:
            return this.ejbModule.getModuleNumber();
        case MODULE_APPLICATIONCLIENT:
            return this.clientModule.getModuleNumber();
        case MODULE_CONNECTOR:
            return this.connectorModule.getModuleNumber();
        case MODULE_RESOURCE:
            return this.resourceModule.getModuleNumber();
        case MODULE_JAVABEANS:
            return this.javaBeansModule.getModuleNumber();
        default:
            // The log entry depends on the error flag, but the exception below is thrown either
            // way.
            if(ContainerMaintenanceText.ERROR_ENABLED){
                ContainerMaintenanceText.error(
                    MESSAGE_KDJE22105_E_ID,
                    MESSAGE_KDJE22105_E_TEXT,
                    new String[] {
                        String.valueOf(type),
                        }
                    );
            }
            throw new LocalDeploymentException(
                MESSAGE_KDJE22105_E_ID,
                MESSAGE_KDJE22105_E_TEXT,
                new String[] {
                    String.valueOf(type),
                    }
                );
        }
    }

    public final int getCurrentDeployingModuleCount() {
        return this.currentDeployingModuleCount;
    }

    /**
     * Reads how many modules of one type are counted so far, without changing anything.
     */
    public final int getCurrentDeployingModuleCount(int type)
    throws LocalDeploymentException {
        switch (type) {
        case MODULE_WEB:
            return this.webModule.getCurrentDeployingModuleCount();
        case MODULE_EJB:
            return this.ejbModule.getCurrentDeployingModuleCount();
        case MODULE_APPLICATIONCLIENT:
            return this.clientModule.getCurrentDeployingModuleCount();
        case MODULE_CONNECTOR:
            return this.connectorModule.getCurrentDeployingModuleCount();
        case MODULE_RESOURCE:
            return this.resourceModule.getCurrentDeployingModuleCount();
        case MODULE_JAVABEANS:
            return this.javaBeansModule.getCurrentDeployingModuleCount();
        default:
            if(ContainerMaintenanceText.ERROR_ENABLED){
                ContainerMaintenanceText.error(
                    MESSAGE_KDJE22105_E_ID,
                    MESSAGE_KDJE22105_E_TEXT,
                    new String[] {
                        String.valueOf(type),
                        }
                    );
            }
            throw new LocalDeploymentException(
                MESSAGE_KDJE22105_E_ID,
                MESSAGE_KDJE22105_E_TEXT,
                new String[] {
                    String.valueOf(type),
                    }
                );
        }
    }

    /**
     * Raises the total first, then the child for the type, and returns the child's new count
     * rather than the total. Because the total is raised first, a total already at its limit
     * throws KDJE22106 before the type is looked at.
     */
    public final int incrementDeployingModuleCount(int type)
    throws LocalDeploymentException {
        this.incrementDeployingModuleCount();

        switch (type) {
        case MODULE_WEB:
            return this.webModule.incrementDeployingModuleCount();
        case MODULE_EJB:
            return this.ejbModule.incrementDeployingModuleCount();
        case MODULE_APPLICATIONCLIENT:
            return this.clientModule.incrementDeployingModuleCount();
        case MODULE_CONNECTOR:
            return this.connectorModule.incrementDeployingModuleCount();
        case MODULE_RESOURCE:
            return this.resourceModule.incrementDeployingModuleCount();
        case MODULE_JAVABEANS:
            return this.javaBeansModule.incrementDeployingModuleCount();
        // The decrement that follows only restores the total raised above, so it cannot go below
        // zero.
        default:
            // undo the total count for an unknown type
            this.decrementDeployingModuleCount();

            if(ContainerMaintenanceText.ERROR_ENABLED){
                ContainerMaintenanceText.error(
                    MESSAGE_KDJE22105_E_ID,
                    MESSAGE_KDJE22105_E_TEXT,
                    new String[] {
                        String.valueOf(type),
                        }
                    );
            }
            throw new LocalDeploymentException(
                MESSAGE_KDJE22105_E_ID,
                MESSAGE_KDJE22105_E_TEXT,
                new String[] {
                    String.valueOf(type),
                    }
                );
        }
    }

    /**
     * Lowers the total first, then the child, and returns the child's new count. With a total of 0
     * the call throws KDJE22107 before the type is checked.
     */
    public final int decrementDeployingModuleCount(int type)
    throws LocalDeploymentException {
        this.decrementDeployingModuleCount();

        switch (type) {
        case MODULE_WEB:
            return this.webModule.decrementDeployingModuleCount();
        case MODULE_EJB:
            return this.ejbModule.decrementDeployingModuleCount();
        case MODULE_APPLICATIONCLIENT:
            return this.clientModule.decrementDeployingModuleCount();
        case MODULE_CONNECTOR:
            return this.connectorModule.decrementDeployingModuleCount();
        case MODULE_RESOURCE:
            return this.resourceModule.decrementDeployingModuleCount();
        case MODULE_JAVABEANS:
            return this.javaBeansModule.decrementDeployingModuleCount();
        // The increment that follows only restores the total lowered above, so it cannot pass the
        // KDJE22106 limit.
        default:
            // undo the total count for an unknown type
            this.incrementDeployingModuleCount();

            if(ContainerMaintenanceText.ERROR_ENABLED){
                ContainerMaintenanceText.error(
                    MESSAGE_KDJE22105_E_ID,
                    MESSAGE_KDJE22105_E_TEXT,
                    new String[] {
                        String.valueOf(type),
                        }
                    );
            }
            throw new LocalDeploymentException(
                MESSAGE_KDJE22105_E_ID,
                MESSAGE_KDJE22105_E_TEXT,
                new String[] {
                    String.valueOf(type),
                    }
                );
        }
    }

    /**
     * True when every module of the type has been counted; a type with 0 modules counts as
     * complete from the start.
     */
    public final boolean isCompletelyDeployed(int type)
    throws LocalDeploymentException {
        switch (type) {
        case MODULE_WEB:
            return this.webModule.isCompletelyDeployed();
        case MODULE_EJB:
            return this.ejbModule.isCompletelyDeployed();
        case MODULE_APPLICATIONCLIENT:
            return this.clientModule.isCompletelyDeployed();
        case MODULE_CONNECTOR:
            return this.connectorModule.isCompletelyDeployed();
        case MODULE_RESOURCE:
            return this.resourceModule.isCompletelyDeployed();
        case MODULE_JAVABEANS:
            return this.javaBeansModule.isCompletelyDeployed();
        default:
            if(ContainerMaintenanceText.ERROR_ENABLED){
                ContainerMaintenanceText.error(
                    MESSAGE_KDJE22105_E_ID,
                    MESSAGE_KDJE22105_E_TEXT,
                    new String[] {
                        String.valueOf(type),
                        }
                    );
            }
            throw new LocalDeploymentException(
                MESSAGE_KDJE22105_E_ID,
                MESSAGE_KDJE22105_E_TEXT,
                new String[] {
                    String.valueOf(type),
                    }
                );
        }
    }

    /**
     * True when exactly one module of the type remains: with 3 modules, a count of 2 gives 3 - 1
     * == 2. For a type with 0 modules it is never true, because the count cannot drop to -1.
     */
    public final boolean isLastModule(int type) throws LocalDeploymentException {
        switch (type) {
        case MODULE_WEB:
            return this.webModule.isLastModule();
        case MODULE_EJB:
            return this.ejbModule.isLastModule();
        case MODULE_APPLICATIONCLIENT:
            return this.clientModule.isLastModule();
        case MODULE_CONNECTOR:
            return this.connectorModule.isLastModule();
        case MODULE_RESOURCE:
            return this.resourceModule.isLastModule();
        case MODULE_JAVABEANS:
            return this.javaBeansModule.isLastModule();
        default:
            if(ContainerMaintenanceText.ERROR_ENABLED){
                ContainerMaintenanceText.error(
                    MESSAGE_KDJE22105_E_ID,
                    MESSAGE_KDJE22105_E_TEXT,
                    new String[] {
                        String.valueOf(type),
                        }
                    );
            }
            throw new LocalDeploymentException(
                MESSAGE_KDJE22105_E_ID,
                MESSAGE_KDJE22105_E_TEXT,
                new String[] {
                    String.valueOf(type),
                    }
                );
        }
    }

    /**
     * Stores or replaces the value under the key; HashMap accepts null keys and values, so a null
     * from getFromEnvironment does not tell a missing key from a stored null.
     */
    public final void addToEnvironment(String entry, Object value) {
        this.environment.put(entry, value);
    }

    public final Object getFromEnvironment(String entry) {
        return this.environment.get(entry);
    }

    /**
     * Removing a key that is not present does nothing.
     */
    public final void removeFromEnvironment(String entry) {
        this.environment.remove(entry);
    }

    /**
     * Empties the map but leaves all counts unchanged.
     */
    public final void clearEnvironment() {
        this.environment.clear();
    }

    /**
     * Bumps the count, then undoes the bump and throws KDJE22106 if it passed moduleNumber, so a
     * failed call leaves the count as it was. Example: with moduleNumber 2 and count 2 the count
     * becomes 3, 2 < 3 holds, the count goes back to 2 and the call throws. This exception carries
     * no arguments.
     */
    private final int incrementDeployingModuleCount()
    throws LocalDeploymentException {
        ++this.currentDeployingModuleCount;

        if (this.moduleNumber < this.currentDeployingModuleCount) {
            --this.currentDeployingModuleCount;

            if(ContainerMaintenanceText.ERROR_ENABLED){
                ContainerMaintenanceText.error(
                    MESSAGE_KDJE22106_E_ID,
                    MESSAGE_KDJE22106_E_TEXT,
                    null
                    );
            }
            throw new LocalDeploymentException(
                MESSAGE_KDJE22106_E_ID,
                MESSAGE_KDJE22106_E_TEXT
                );
        }

        return this.currentDeployingModuleCount;
    }

    /**
     * Works like the increment in reverse: a count of 0 becomes -1, is put back to 0, and
     * KDJE22107 is thrown; otherwise the new count is returned.
     */
    private final int decrementDeployingModuleCount()
    throws LocalDeploymentException {
        --this.currentDeployingModuleCount;

        if (this.currentDeployingModuleCount < 0) {
            ++this.currentDeployingModuleCount;

            if(ContainerMaintenanceText.ERROR_ENABLED){
                ContainerMaintenanceText.error(
                    MESSAGE_KDJE22107_E_ID,
                    MESSAGE_KDJE22107_E_TEXT,
                    null
                    );
            }
            throw new LocalDeploymentException(
                MESSAGE_KDJE22107_E_ID,
                MESSAGE_KDJE22107_E_TEXT
                );
        }

        return this.currentDeployingModuleCount;
    }

    /**
     * Testing equality rather than >= is enough, because the increment never lets the count pass
     * moduleNumber.
     */
    private final boolean isCompletelyDeployed() {
        return this.moduleNumber == this.currentDeployingModuleCount;
    }

    private final boolean isLastModule() {
        return this.moduleNumber - 1 == this.currentDeployingModuleCount;

    }
}
