package com.sun.enterprise;

import java.rmi.RMISecurityManager;

/**
 * An instance of a "securityManager" must be installed into the
 * Java runtime. This is done in the main() method of application
 * clients by doing
 *
 * System.setSecurityManager(new J2EESecurityManager());
 */

public class J2EESecurityManager
    extends RMISecurityManager
{

    /**
     * Runs the inherited check first and then also demands modifyThreadGroup, so both checks must
     * pass.
     */
    public void checkAccess(ThreadGroup g) {
        super.checkAccess(g);
        checkPermission(new RuntimePermission("modifyThreadGroup"));
    }

    /**
     * Every package, sun.* included, goes through the inherited check.
     */
    public void checkPackageAccess(String pkgname) {

        super.checkPackageAccess(pkgname);
    }

    /**
     * Delegates unchanged; the override only makes the inherited policy explicit.
     */
    public void checkExit(int status) {
        super.checkExit(status);
    }

}
