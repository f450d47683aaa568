/*
 * Installs a JVM-wide security manager that refuses setSecurityManager unless the CTS flag is set,
 * and otherwise decides a refused request by who is calling. A permission the base check refuses,
 * and every exitVM request, is handed to a rejector that runs privileged, walks the call stack and
 * throws only when the calling class was loaded by one of seven listed class loader types; callers
 * loaded any other way are let through. Thread and thread-group access checks follow the same
 * path, but their rejector takes the caller as the first frame past the Thread or ThreadGroup
 * frames.
 */
package com.elbelio.software.ejb.server;

import java.rmi.RMISecurityManager;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.Permission;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import org.apache.catalina.loader.WebappClassLoader;
import org.apache.jasper.servlet.JasperLoader;

public final class ServerSecurityManager extends RMISecurityManager {
    // Debug properties

    public static final boolean DEBUG = Boolean.getBoolean("ejbserver.security.manager.debug.enabled");
    public static final boolean PROBING = Boolean.getBoolean("ejbserver.security.manager.probing.enabled");
    /**
     * CTS lifts the blanket refusal of setSecurityManager in checkPermission.
     */
    public static final boolean CTS = Boolean.getBoolean("ejbserver.j2ee.cts");

    // Constants

    private static final String MODIFYTHREAD = "modifyThread";
    private static final String MODIFYTHREADGROUP = "modifyThreadGroup";
    private static final String SETSECURITYMANAGER = "setSecurityManager";
    private static final String EXITVM = "exitVM";

    private static final Permission MODIFYTHREADPERMISSION;
    private static final Permission MODIFYTHREADGROUPPERMISSION;

    // Preload the class loader classes checked by the rejectors

    static {
        try {
            Class.forName("org.apache.catalina.loader.WebappClassLoader");
            Class.forName("org.apache.jasper.servlet.JasperLoader");
            Class.forName("com.elbelio.software.ejb.server.ApplicationClassLoader");
            Class.forName("com.elbelio.software.ejb.server.ApplicationClientClassLoader");
            Class.forName("com.elbelio.software.ejb.server.JavaBeansClassLoader");
            Class.forName("com.elbelio.software.ejb.server.ConnectorClassLoader");
            Class.forName("com.elbelio.software.ejb.server.ContainerClassLoader");
            Class.forName("com.elbelio.software.ejb.server.DescriptorClassLoader");
        } catch (ClassNotFoundException e) { }

        // Built once and reused, so each thread check does not allocate a new permission.
        MODIFYTHREADPERMISSION = new RuntimePermission(MODIFYTHREAD);
        MODIFYTHREADGROUPPERMISSION = new RuntimePermission(MODIFYTHREADGROUP);
    }

    // Methods

    @Override
    public final void checkAccess(Thread thread) throws SecurityException {
        // The base check runs first; checkThreadPermission then tests modifyThread for every
        // thread, whatever group it belongs to.
        super.checkAccess(thread);
        checkThreadPermission(MODIFYTHREADPERMISSION);
    }

    @Override
    public final void checkAccess(ThreadGroup group) throws SecurityException {
        // Same order as for a thread, with modifyThreadGroup as the permission tested afterwards.
        super.checkAccess(group);
        checkThreadPermission(MODIFYTHREADGROUPPERMISSION);
    }

    @Override
    public final void checkPermission(Permission permission) throws SecurityException {
        // A null context makes the two-argument form fall back to the single-argument base check,
        // which uses the current thread's access control context.
        this.checkPermission(permission, null);
    }

    @Override
    public final void checkPermission(Permission permission, Object context) throws SecurityException {
        String name = permission.getName();

        // Checked before the base check, so no caller can swap out this manager, whatever the
        // policy grants, unless CTS is set.
        if (!CTS && SETSECURITYMANAGER.equals(name)) throw new AccessControlException("access denied " + permission);
        // Matches "exitVM" itself and any dotted form such as "exitVM.0", but not a name like
        // "exitVMx"; the null test guards startsWith against a permission without a name.
        if (EXITVM.equals(name) || (null != name && name.startsWith(EXITVM + "."))) {
            RequestRejector requestRejector = new RequestRejector(new AccessControlException("access denied " + permission));
            requestRejector.doPrivileged();
            // Returning here skips the base check, so an exit from a caller outside the listed
            // loaders is allowed even when the policy does not grant it.
            return;
        }

        // permit allowed request to proceed

        try {
            if (null != context) super.checkPermission(permission, context);
            else                 super.checkPermission(permission);
        }
        catch (SecurityException exception) {
            // With probing off, a refusal is only final when the rejector finds a listed loader on
            // the stack.
            if (PROBING) throw exception; // probe environment for test

            // deny unauthorized requests

            RequestRejector requestRejector = new RequestRejector(exception);
            requestRejector.doPrivileged();
        }
    }

    /**
     * Shared by both checkAccess overloads, differing from checkPermission only in which rejector
     * inspects the stack.
     */
    private void checkThreadPermission(Permission permission) throws SecurityException {

        // permit allowed request to proceed

        try {
            super.checkPermission(permission);
        }
        catch (SecurityException exception) {
            if (PROBING) throw exception; // probe environment for test

            // deny unauthorized requests

            ThreadPermissionRejector requestRejector = new ThreadPermissionRejector(exception);
            requestRejector.doPrivileged();
        }
    }

    // RequestRejector

    final class RequestRejector implements PrivilegedExceptionAction {
        /**
         * The exception from the base check, rethrown as is when the caller is denied so it keeps
         * its original message.
         */
        private final SecurityException denial;

        RequestRejector(SecurityException denial) {
            this.denial = denial;
        }

        public final Object run() throws SecurityException {

            // manage denial of request

            ClassLoader loader = null;
            // getClassContext lists the classes of the current stack, innermost first.
            Class[] context = ServerSecurityManager.this.getClassContext();
            // Frames with a null loader (bootstrap classes such as AccessController) are skipped,
            // as are this manager and the rejector; the first other class ends the loop. If none
            // is found, loader keeps the last frame's value.
            for (int i = 0; i < context.length; ++i) {
                loader = context[i].getClassLoader();
                if (null != loader) {
                    // look for client invocation (ignore ourselves)
                    if (!ServerSecurityManager.class.equals(context[i]) &&
                        !RequestRejector.class.equals(context[i])) break;
                }
            }
            // A caller whose loader is none of these types, or null, falls through to the grant
            // below.
            if (loader instanceof ConnectorClassLoader ||
                loader instanceof ApplicationClassLoader ||
                loader instanceof ContainerClassLoader ||
                loader instanceof WebappClassLoader ||
                loader instanceof JasperLoader ||
                loader instanceof JavaBeansClassLoader ||
                loader instanceof DescriptorClassLoader)
            {
                if (DEBUG) {
                    new Debugger(new String[] { "[ServerSecurityManager] Rejecting request: " + denial.toString() }).doPrivileged();
                }
                throw denial; // deny
            }

            // grant

            return null;
        }

        /**
         * Running under doPrivileged makes the rejector's own getClassLoader and Debugger calls be
         * checked against this class's protection domain rather than the caller's, which keeps
         * them from being refused in turn. The denial is an unchecked SecurityException, so it
         * leaves doPrivileged unwrapped.
         */
        final void doPrivileged() throws SecurityException {
            try { AccessController.doPrivileged(this); }
            catch (PrivilegedActionException exception) {
                throw (SecurityException)exception.getException();
            }
        }
    }

    // ThreadPermissionRejector

    final class ThreadPermissionRejector implements PrivilegedExceptionAction {
        private final SecurityException denial;

        ThreadPermissionRejector(SecurityException denial) {
            this.denial = denial;
        }

        /**
         * Example: for a stack of [rejector frames, ThreadGroup, Thread, Caller], frames before
         * the first Thread or ThreadGroup are passed over, found becomes true, and Caller's loader
         * is taken. With no Thread or ThreadGroup frame at all, loader stays null and the request
         * is granted.
         */
        public Object run() throws SecurityException {
            // look for client invocation (ignore ThreadGroup|Thread)
            ClassLoader loader = null;
            Class[] context = ServerSecurityManager.this.getClassContext();
            boolean found = false;
            for (int i = 0; i < context.length; ++i) {
                if (context[i].equals(Thread.class) || context[i].equals(ThreadGroup.class)) {
                    found = true;
                }
                else {
                    // first frame not in Thread or ThreadGroup
                    if (found) {
                        loader = context[i].getClassLoader();
                        break;
                    }
                }
            }
            if (loader instanceof ConnectorClassLoader ||
                loader instanceof ApplicationClassLoader ||
                loader instanceof ContainerClassLoader ||
                loader instanceof WebappClassLoader ||
                loader instanceof JasperLoader ||
                loader instanceof JavaBeansClassLoader ||
                loader instanceof DescriptorClassLoader)
            {
                if (DEBUG) {
                    new Debugger(new String[] { "[ServerSecurityManager] Rejecting request: " + denial.toString() }).doPrivileged();
                }
                throw denial; // deny
            }

            // grant

            return null;
        }

        /**
         * Same privileged wrapping as RequestRejector.doPrivileged, for the same reason.
         */
        void doPrivileged() throws SecurityException {
            try { AccessController.doPrivileged(this); }
            catch (PrivilegedActionException exception) {
                throw (SecurityException)exception.getException();
            }
        }
    }
}
