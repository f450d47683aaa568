package com.elbelio.software.ejb.server;

import java.rmi.RMISecurityManager;
import java.security.Permission;

/**
 * Class to handle security constraints.
 */
public final class StandardSecurityManager
    extends RMISecurityManager {

    /**
     * Constant indicating permission should be given for modifying Thread.
     */
    private final static String MODIFYTHREAD = "modifyThread";
    /**
     * Constant indicating permission should be given for modifying
     * ThreadGroup.
     */
    private final static String MODIFYTHREADGROUP = "modifyThreadGroup";

    /**
     * RuntimePermission for "modifyThread", created once and reused
     * by every checkPermission call.
     */
    private final static Permission MODIFYTHREADPERMISSION =
        new RuntimePermission(MODIFYTHREAD);
    /**
     * RuntimePermission for "modifyThreadGroup", created once and reused
     * by every checkPermission call.
     */
    private final static Permission MODIFYTHREADGROUPPERMISSION =
        new RuntimePermission(MODIFYTHREADGROUP);

    /**
     * Checks that the current thread is allowed to modify the
     * given thread.
     * @param t the thread to check
     * @exception SecurityException thrown if the current thread is not
     *                              allowed to access the thread specified
     *                              by the argument.
     */
    public final void checkAccess(Thread t)
	throws SecurityException {

	// Check if the current thread is permitted to do "modifyThread"
        super.checkAccess(t);
        // After the standard checkAccess, modifyThread is demanded for every thread, not only
        // system threads, tightening the default check.
        super.checkPermission(MODIFYTHREADPERMISSION);
    }

    /**
     * Checks that the current thread is allowed to modify the
     * given thread group.
     * @param g the thread group to check
     * @exception SecurityException      if the current thread group is not
     *                                   allowed to access the thread group
     *                                   specified by the argument.
     */
    public final void checkAccess(ThreadGroup g)
	throws SecurityException {

	// Check if the current thread is permitted to do "modifyThreadGroup"
	super.checkAccess(g);
        // Likewise modifyThreadGroup is required for any thread group, so code without that
        // permission cannot change any group.
        super.checkPermission(MODIFYTHREADGROUPPERMISSION);
    }
}
