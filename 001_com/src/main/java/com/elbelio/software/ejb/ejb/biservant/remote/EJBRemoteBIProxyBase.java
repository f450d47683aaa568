/*
 * Proxy-side counterpart with the same behaviour: constructing an instance may set up two static
 * ThreadModifier instances, one for the JNDI ORB and one for the server ORB handle. This happens
 * only when REBNDPLY holds a non-empty value and CORBAUtil does not report no-ORB mode.
 * __unsetBindPolicy undoes the rebind policy on those modifiers. __isRemoteInv checks the
 * invocation manager to decide whether a J2EEContext is current.
 */
package com.elbelio.software.ejb.ejb.biservant.remote;

import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.EJBServantBase;
import com.elbelio.software.ejb.jndi.JNDIObjectManager;
import com.elbelio.software.ejb.rmi.CORBA.OrbHandle;
import com.elbelio.software.ejb.rmi.ThreadModifier;
import com.elbelio.software.ejb.server.EJBPropertyChecker;

/**
 * EJBRemoteBIProxyBase class for EJB Server
 */

public abstract class EJBRemoteBIProxyBase extends EJBServantBase {
    /**
     * Taken from EJBPropertyChecker at class initialization; an empty string counts the same as
     * null.
     */
    private static final String REBNDPLY = EJBPropertyChecker.rebindpolicy;
    /**
     * Shared by all instances of this class, and left null when no rebind policy is configured.
     */
    private static ThreadModifier threadModifier;
    private static ThreadModifier threadModifierSv;

    /**
     * EJBRemoteBIProxyBase constructor
     * @param container
     *          EJBContainer
     */
    protected EJBRemoteBIProxyBase(EJBContainer container) {
        super(container, false);
        getOrbInstance();
    }

    /**
     * receive remote invocation(true)
     */
    public boolean __isRemote() {
        return true;
    }

    /**
     * receive remote invocation or local invocation
     */
    protected final boolean __isRemoteInv() {
        // A null peek result means the call did not arrive inside a container invocation.
        return null == (J2EEContext) ejbContainer.invocationManager.invocationManager.peek();
    }

    /**
     * Unset RebindPolicy
     */
    public void __unsetBindPolicy() {
        // Skipped entirely in no-ORB mode, matching getOrbInstance, which creates nothing there.
        if (!CORBAUtil.isNoORBMode()) {
            if (threadModifier != null) {
                threadModifier.unsetRebindPolicy();
            }
            if (threadModifierSv != null) {
                threadModifierSv.unsetRebindPolicy();
            }
        }
    }

    /**
     * Get ORB instance
     */
    private void getOrbInstance(){
        if (REBNDPLY != null && !REBNDPLY.equals("")) {
            if (!CORBAUtil.isNoORBMode()) {
                // Created once; later constructors find it set and reuse it.
                if (threadModifier == null) {
                    threadModifier = ThreadModifier.getInstance(
                                                JNDIObjectManager.getORB());
                }
                if (threadModifierSv == null) {
                    threadModifierSv = ThreadModifier.getInstance(
                                                OrbHandle.getHandle().getOrb());
                }
            }
        }
    }
}
