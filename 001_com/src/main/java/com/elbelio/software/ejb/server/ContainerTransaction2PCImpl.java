package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.SysMsgLog;
import com.sun.enterprise.Invocation;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;

import javax.ejb.RemoveException;

/**
 * Implementation of ContainerTransaction for a two-phase commit container
 * transaction.
 */

public final class ContainerTransaction2PCImpl extends ContainerTransaction {

    private InvocationManager invManager = null;
    private boolean initialized = false;

    private static final String UNEXPECTED_THROWABLE_MSG = "Unexpected Throwable ";

    public ContainerTransaction2PCImpl(EJBean bean, EJBContextImpl ctx, int methodIndex)
        throws Exception {
	// Fields set here are inherited from ContainerTransaction. t1 and t2 stay null until
	// beforeCallTX runs.
	super();
	
	this.bean = bean;
	this.ctx = ctx;
	this.inst = (ctx == null) ? null : ctx.getInst();
	this.t1 = null;
	this.t2 = null;
	this.transactionAttribute = getTransactionAttribute(bean, methodIndex);
	this.currentMethod = getCurrentMethod(bean, methodIndex);

	invManager = Switch.getSwitch().getInvocationManager();
	unspecifiedTransaction = isMethodUnspecifiedTransaction(bean, methodIndex);

	// If this is a stateful session bean and its transaction attribute is
	// not specified, then we force the attribute to 0.
	if (bean instanceof StatefulSessionEJBean && 
	    unspecifiedTransaction) {
	    // Attribute 0 is forced only for stateful beans without a declared attribute.
	    transactionAttribute = 0;
	}

	if (enableLog)
	    SysMsgLog.println("ContainerTransaction: " 
			+ "bean=" + bean + ", ctx=" + ctx + ", inst=" 
			+ ((inst == null) ? "(null)" : inst.toString()));

	// A remove call is refused while either the bean-managed transaction or the current
	// transaction of the context is still living.
	if (bean instanceof StatefulSessionEJBean && ctx instanceof SFSBContextImpl) {
	    if (isRemoveMethod(bean, methodIndex)) {

		// Cannot remove stateful session bean with bean-managed
		// transaction in progress.
		if ((isLiving(((SFSBContextImpl) ctx).getBeanTransaction())) ||
		    (isLiving(((SFSBContextImpl) ctx).getCurrentTX()))) {
		    throw new javax.ejb.RemoveException("Cannot remove stateful session bean with bean transaction in progress");
		}
	    }
	}
    }


    /**
     * Return true if container transaction uses Full JavaTM Transaction
     * Service.
     *
     * The Two-phase commit implementation will always return true.
     */
    @Override
    public final boolean isFullJTA() {
        return true;
    }


    /**
     * Called immediately before the target bean method is called.
     */
    @Override
    public void beforeCallTX()
        throws Exception {

	if (enableLog) {
            SysMsgLog.println(this + ".beforeCallTX(): initialized="
                        + initialized);
        }

        // Only need to do this once
        if (!initialized) {

            // Obtain client transaction and compute currently active
            // transaction flags.

            Invocation inv = (Invocation) invManager.getCurrentInvocation();

            // For attributes 3 and 5, take the transaction still
            // associated with the thread.

            if ((transactionAttribute == 3) ||
                (transactionAttribute == 5)) {
                // For attributes 3 and 5, the transaction still on the invocation context is used
                // as t1; otherwise the client's transaction is used.
                t1 = inv.context.getTransaction();
            } else {
                t1 = inv.clientTx;
            }

	    t2 = inv.context.getTransaction();

            if (isLiving(t1)) {
                hasClientTransaction = true;
            }

            if (isLiving(t2)) {
                hasContainerTransaction = true;
            }

            // Determine whether the client transaction is to be used.

            switch(transactionAttribute) {
            case 2:
            case 3:
            case 5:
                // Only attributes 2, 3 and 5 adopt the client transaction, and only when t1 is
                // non-null, even if it is not living.
                if (t1 != null) {
                    useClientTransaction = true;
                }
            }

            // Set last, so an exception above, such as a null invocation, leaves the object
            // uninitialized and the next call retries.
            initialized = true;
        }
    }


    /**
     * Called immediately after the target bean method is called (whether or
     * not an exception was thrown).
     */
    @Override
    public void afterCallTX(Throwable exception)
        throws Exception {

	if (enableLog) {
            SysMsgLog.println(this + ".afterCallTX(" + exception + ")");
        }

        // Record the exception on the current invocation and rethrow it.

        Invocation inv = EJBThreadLocal.getCurrentContext();

        // The original throwable is recorded and rethrown unchanged. A Throwable that is neither
        // an Exception nor an Error is wrapped in a RuntimeException.
        if (exception != null) {
            if (inv != null) inv.exception = exception;
            if (exception instanceof Exception) 
                throw (Exception) exception;
            else if (exception instanceof Error) 
                throw (Error) exception;
            else {
                throw new RuntimeException(UNEXPECTED_THROWABLE_MSG, exception);
            }
        }
    }

    // mapException override
    @Override
    Throwable mapException(Throwable ex) {
        // The TransactionSynchronizer mapping is applied first, then the inherited mapping.
        return super.mapException(TransactionSynchronizer.mapException(ex));
    }

}
