/*
 * Keeps a per-thread, one-shot flag marking that a remote invocation happened; isRemoteInv reads
 * it and clears it, so a second call on the same thread returns false until remoteInvOccurred runs
 * again.
 */
package com.elbelio.software.ejb.server;

/**
 * <i>For Internal Use Only</i><br>
 *
 */

public final class EJBRemoteInvAdmin {

    /**
     * Read once at class load; when the property is "true" every method is a no-op and isRemoteInv
     * always returns false.
     */
    private static final boolean disableOpt = Boolean.getBoolean(
            "ejbserver.container.passbyvalue.optimization.disabled");

    private static ThreadLocal remoteInvFlag = new ThreadLocal();

    public static final void remoteInvOccurred() {
        if (disableOpt) {
            return;
        }
        remoteInvFlag.set(Boolean.valueOf(true));
    }

    public static final void clearInv() {
        if (disableOpt) {
            return;
        }
        remoteInvFlag.set(null);
    }

    public static final boolean isRemoteInv() {
        if (disableOpt) {
            return false;
        }
        Object obj = remoteInvFlag.get();
        if (obj == null) {
            return false;
        } else {
            remoteInvFlag.set(null);
            return ((Boolean)obj).booleanValue();
        }
    }

    private EJBRemoteInvAdmin() {
    }

}
