package com.elbelio.software.ejb.ejb.biservant.local;

import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.EJBServantBase;

/**
 * Base class for all EJBLocalBIProxies.
 */
public abstract class EJBLocalBIProxyBase extends EJBServantBase {
    /**
     * Creates a new EJBLocalBIProxyBase.
     * @param container the EJBContainer that is used
     */
    protected EJBLocalBIProxyBase(EJBContainer container) {
        // The true flag is passed to the EJBServantBase constructor in the same way for both local
        // base classes.
        super(container, true);
    }

    /**
     * Returns if this object is used in a remote call context.
     * Returns always false.
     * @return false
     */
    public boolean __isRemote() {
        // Local proxies are called inside the same JVM, so they never take the remote call path.
        return false;
    }
}
