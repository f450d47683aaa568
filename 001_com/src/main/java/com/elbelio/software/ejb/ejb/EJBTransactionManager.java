package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.deployment.ContainerTransaction;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.RemoveException;
import javax.ejb.SessionSynchronization;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionRequiredException;

/**
 * The transaction part of an EJB container: before a call ({@link #begin}) it suspends, joins
 * or begins a transaction as the method's transaction attribute asks, after the call
 * ({@link #complete}) it commits or rolls back what it began and resumes what it suspended. A
 * stateful bean that implements SessionSynchronization gets its callbacks from the transaction
 * its business methods run in.
 * <p>
 * The attribute of a method is its position in {@link #transactionAttributes}
 * (MethodContext.transactionAttribute); the transaction the call runs in is kept in the
 * J2EEContext's <code>transaction</code>, the suspended one of the caller in its
 * <code>clientTx</code>.
 */
public final class EJBTransactionManager {

    public static final int TX_NOT_SUPPORTED = 0;
    public static final int TX_BEAN_MANAGED = 1;
    public static final int TX_REQUIRED = 2;
    public static final int TX_SUPPORTS = 3;
    public static final int TX_REQUIRES_NEW = 4;
    public static final int TX_MANDATORY = 5;
    public static final int TX_NEVER = 6;

    /**
     * The transaction attributes by their number; "Bean" stands for bean-managed transactions.
     */
    public static final List<String> transactionAttributes = Collections.unmodifiableList(Arrays.asList(
        ContainerTransaction.NOT_SUPPORTED, "Bean", ContainerTransaction.REQUIRED, ContainerTransaction.SUPPORTS,
        ContainerTransaction.REQUIRES_NEW, ContainerTransaction.MANDATORY, ContainerTransaction.NEVER));

    private final EJBContainer ejbContainer;
    /** The SessionSynchronization instances in a transaction, with it. */
    private final Map<SessionSynchronization, Transaction> synchronizedInstances =
        Collections.synchronizedMap(new IdentityHashMap<SessionSynchronization, Transaction>());
    /** The server's transaction manager. */
    public final J2EETransactionManager transactionManager;

    public EJBTransactionManager(EJBContainer ejbContainer) {
        this.ejbContainer = ejbContainer;
        this.transactionManager = Switch.getSwitch().getTransactionManager();
    }

    /**
     * Before the call: sets the call's transaction as its method's attribute asks.
     */
    public void begin(J2EEContext ctx) throws Exception {
        // A bean-managed container treats every method as bean-managed, whatever attribute the
        // method declares. The caller's transaction is suspended so the bean can begin its own.
        int attribute = !ejbContainer.managesTransaction ? TX_BEAN_MANAGED : ctx.methodContext.transactionAttribute;
        // Read before any suspend or begin, so every case below decides on the transaction the
        // caller brought.
        Transaction callerTx = transactionManager.getTransaction();
        // Reset first, so a context reused from an earlier call never carries that call's
        // transactions into this one.
        ctx.clientTx = null;
        ctx.transaction = null;
        ctx.transactionAttribute = attribute;
        switch (attribute) {
        case TX_NOT_SUPPORTED:
        case TX_BEAN_MANAGED:
            if (callerTx != null) {
                ctx.clientTx = transactionManager.suspend();
            }
            break;
        case TX_REQUIRED:
            if (callerTx == null) {
                transactionManager.begin();
                // begun for this call: complete() ends it as for REQUIRES_NEW
                ctx.transactionAttribute = TX_REQUIRES_NEW;
            }
            // Read after the begin, so this is the new transaction when one was begun and the
            // caller's otherwise.
            ctx.transaction = transactionManager.getTransaction();
            break;
        case TX_SUPPORTS:
            ctx.transaction = callerTx;
            break;
        case TX_REQUIRES_NEW:
            // The caller's transaction is suspended before the begin, because a JTA begin on a
            // thread that still has a transaction fails for flat transactions.
            if (callerTx != null) {
                ctx.clientTx = transactionManager.suspend();
            }
            transactionManager.begin();
            ctx.transaction = transactionManager.getTransaction();
            break;
        case TX_MANDATORY:
            if (callerTx == null) {
                throw new TransactionRequiredException("method " + ctx.method + " of " + ejbContainer.ejbName
                                                       + " needs a transaction");
            }
            ctx.transaction = callerTx;
            break;
        case TX_NEVER:
            // Refused before any transaction state changes, so there is nothing for complete() to
            // resume.
            if (callerTx != null) {
                throw new RemoteException("method " + ctx.method + " of " + ejbContainer.ejbName
                                          + " runs in no transaction");
            }
            break;
        default:
            throw new EJBException("unknown transaction attribute " + attribute + " of " + ejbContainer.ejbName);
        }
        // Only business methods (OBJECT) get the callbacks. Home methods, and calls without a
        // transaction, never register.
        if (ctx.transaction != null && ctx.ejb instanceof SessionSynchronization
            && ctx.methodContext.methodAttribute == MethodContext.MethodAttribute.OBJECT) {
            synchronize(ctx);
        }
    }

    /**
     * A stateful SessionSynchronization bean's business method in a transaction: the first one
     * the instance runs in it gets afterBegin, and the instance gets beforeCompletion and
     * afterCompletion when the transaction ends.
     */
    private void synchronize(final J2EEContext ctx) throws Exception {
        final SessionSynchronization bean = (SessionSynchronization) ctx.ejb;
        final Transaction tx = ctx.transaction;
        // put returns the instance's previous transaction. When that is this same transaction, the
        // callbacks are already registered and afterBegin already ran. The map compares keys by
        // identity, so two equal beans are still separate entries.
        if (tx.equals(synchronizedInstances.put(bean, tx))) {
            return;
        }
        // The synchronization is registered before the bean sees afterBegin.
        tx.registerSynchronization(new Synchronization() {
            public void beforeCompletion() {
                // ctx.status is saved and restored around each callback, so state checks made
                // inside the callback see its phase and the call's own state comes back
                // afterwards.
                int status = ctx.status;
                ctx.status = J2EEContext.BEFORE_COMPLETION;
                try {
                    bean.beforeCompletion();
                } catch (RemoteException e) {
                    // Synchronization.beforeCompletion declares no checked exception, so the
                    // RemoteException is wrapped in the unchecked EJBException.
                    throw new EJBException(e);
                } finally {
                    ctx.status = status;
                }
            }

            public void afterCompletion(int txStatus) {
                // Removed before the callback, so a later transaction of the same instance
                // registers again even if afterCompletion throws.
                synchronizedInstances.remove(bean);
                int status = ctx.status;
                ctx.status = J2EEContext.AFTER_COMPLETION;
                try {
                    bean.afterCompletion(txStatus == Status.STATUS_COMMITTED);
                } catch (Throwable t) {
                    ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ejb.EJBTransactionManager.afterCompletion",
                                               "com/elbelio/software/ejb/ejb/EJBTransactionManager.java", 0);
                } finally {
                    ctx.status = status;
                }
            }
        });
        int status = ctx.status;
        ctx.status = J2EEContext.AFTER_BEGIN;
        try {
            bean.afterBegin();
        } finally {
            ctx.status = status;
        }
    }

    /**
     * After the call: a transaction begun by {@link #begin} is committed, or rolled back when it
     * is marked for rollback or the call ended with a system exception; the caller's suspended
     * transaction is resumed. A bean-managed transaction left open by the bean is rolled back.
     */
    public void complete(J2EEContext ctx) throws Exception {
        try {
            Transaction current = transactionManager.getTransaction();
            // began() is false for a joined caller's transaction, so that transaction is never
            // committed or rolled back here; it can only be marked below.
            if (current != null && began(ctx)) {
                // A bean-managed transaction that is still current after the call was left open by
                // the bean, and is always rolled back.
                if (current.getStatus() == Status.STATUS_MARKED_ROLLBACK || ctx.transactionAttribute == TX_BEAN_MANAGED
                    || (ctx.exception != null && ejbContainer.exceptionManager.isSystemException(ctx.exception))) {
                    transactionManager.rollback();
                } else {
                    transactionManager.commit();
                }
            } else if (current != null && ctx.exception != null
                       && ejbContainer.exceptionManager.isSystemException(ctx.exception)) {
                // the caller's transaction cannot commit what failed here
                current.setRollbackOnly();
            }
        } finally {
            // Runs even when commit or rollback throws, so the caller gets its transaction back.
            // clientTx is cleared before the resume.
            Transaction clientTx = ctx.clientTx;
            ctx.clientTx = null;
            ctx.transaction = null;
            if (clientTx != null) {
                transactionManager.resume(clientTx);
            }
        }
    }

    /**
     * Before the instance goes back to its pool (or is discarded): what the call left of its
     * transaction goes with it.
     */
    public void clear(J2EEContext ctx) {
        ctx.transaction = null;
        ctx.clientTx = null;
        ctx.exception = null;
        // -1 matches no TX_ constant, so began() is false for a cleared context.
        ctx.transactionAttribute = -1;
    }

    /**
     * A stateful session bean is not removed while it takes part in a transaction.
     */
    public void checkRemoveBeanInTx(J2EEContext ctx) throws RemoveException, SystemException {
        // Only an ACTIVE transaction blocks removal. One that is marked for rollback or already
        // completing does not.
        if (ctx.transaction != null && ctx.transaction.getStatus() == Status.STATUS_ACTIVE) {
            throw new RemoveException("bean " + ejbContainer.ejbName + " is in a transaction");
        }
    }

    /**
     * EJBContext.setRollbackOnly: only a call that runs in a container-managed transaction may mark it.
     * A failure of the transaction service is an EJBException, as EJBContext declares no other.
     */
    public void setRollbackOnly(J2EEContext ctx) {
        if (!ejbContainer.managesTransaction) {
            throw new IllegalStateException("setRollbackOnly() is for container-managed transactions");
        }
        try {
            Transaction tx = transactionManager.getTransaction();
            if (tx == null) {
                throw new IllegalStateException("setRollbackOnly() called outside a transaction");
            }
            tx.setRollbackOnly();
        } catch (SystemException e) {
            throw new EJBException(e);
        }
    }

    /**
     * EJBContext.getRollbackOnly, with the same rule as {@link #setRollbackOnly}.
     */
    public boolean getRollbackOnly(J2EEContext ctx) {
        if (!ejbContainer.managesTransaction) {
            throw new IllegalStateException("getRollbackOnly() is for container-managed transactions");
        }
        int status;
        try {
            Transaction tx = transactionManager.getTransaction();
            if (tx == null) {
                throw new IllegalStateException("getRollbackOnly() called outside a transaction");
            }
            status = tx.getStatus();
        } catch (SystemException e) {
            throw new EJBException(e);
        }
        // A transaction counts as rollback-only once it is marked, while it rolls back, and after
        // it has rolled back.
        return status == Status.STATUS_MARKED_ROLLBACK || status == Status.STATUS_ROLLEDBACK
            || status == Status.STATUS_ROLLING_BACK;
    }

    /**
     * True when the call's current transaction is one begin() started (REQUIRED without a
     * caller's transaction, REQUIRES_NEW) or one the bean began itself.
     */
    private static boolean began(J2EEContext ctx) {
        // REQUIRED without a caller's transaction is included, because begin() rewrote its
        // attribute to TX_REQUIRES_NEW.
        return ctx.transactionAttribute == TX_REQUIRES_NEW || ctx.transactionAttribute == TX_BEAN_MANAGED;
    }
}
