package com.elbelio.software.ejb.ejb.biservant.local;

import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.EJBServantBase;

/**
 * Base class for all EJBLocalBIHomes.
 */
public abstract class EJBLocalBIHomeBase extends EJBServantBase {
    /**
     * Creates a new EJBLocalBIHomeBase.
     * @param container the EJBContainer that is used
     */
    protected EJBLocalBIHomeBase(EJBContainer container) {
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
        // Local homes are called inside the same JVM, so they never take the remote call path.
        return false;
    }
}
