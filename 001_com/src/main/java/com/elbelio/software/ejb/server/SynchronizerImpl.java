package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.NameContext;
import com.elbelio.software.ejb.jta2.utility.TimeoutListener;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.Synchronizer;
import com.sun.enterprise.SynchronizerManager;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

/**
 * SynchronizerImpl.
 */
public final class SynchronizerImpl implements
                                   Synchronizer, TimeoutListener {
    /**
     * LOGGABLE.
     */
    public static final boolean LOGGABLE = LogUtils.logInformationEnabled();
    /**
     * The InvocationManager managing the state of each invocation.
     */
    public final InvocationManager invocationManager;
    /**
     * The J2EETransactionManager that manages the J2EETransactions.
     */
    public final J2EETransactionManager transactionManager;
    /**
     * EJBContextImpl.
     */
    private final List ejbEntries = new ArrayList();
    /**
     * Synchronization.
     */
    private final List pmEntries = new ArrayList();
    /**
     * MDBContextImpl.
     */
    private final List mdbEntries = new ArrayList();
    /**
     * Transaction.
     */
    private final Transaction transaction;
    /**
     * SynchronizerManager.
     */
    private final SynchronizerManager manager;
    /**
     * TransactionSynchronizer.
     */
    private final TransactionSynchronizer administrator;
    /**
     * IsUnmodifiable	
     */
    private boolean isUnmodifiable;

    /**
     * New instance with the specified transaction associated.
     *
     * @param transaction the transaction to associate with
     * @param manager SynchronizerManager
     */
    public SynchronizerImpl(final Transaction transaction,
                            final SynchronizerManager manager) {
    	// A new synchronizer starts modifiable; only beforeTimeout sets this flag, and it is never
    	// cleared.
    	this.isUnmodifiable = false;
        this.transaction = transaction;
        this.manager = manager;
        invocationManager = Switch.getSwitch().getInvocationManager();
        transactionManager = Switch.getSwitch().getTransactionManager();
        administrator = new TransactionSynchronizer();

    }

    // Implement: Synchronizer
    /**
     * Add the specified context to this container as an EJB synchronized.
     *
     * @param context EJBContext
     * @return false if this container has already started the rollback
     *         or completion
     */
    public boolean addEJBSynchronization(final Object context) {
        // The flag check and the add share one lock, so an add cannot slip in after beforeTimeout
        // has run.
        synchronized (this) {
            if (true == isUnmodifiable) {
                return false;
            }
            // A context registered twice returns false, so the callbacks run once for each
            // distinct context.
            if (false == ejbEntries.contains(context)) {
                return ejbEntries.add(context);
            } else {
                return false;
            }
        }
    }

    // Implement: Synchronizer
    /**
     * Add the specified synchronizer to this container.
     *
     * @param synchronizer Synchronization
     * @return false if this container has already started the rollback
     *         or completion
     */
    public boolean addPMSynchronization(final Object synchronizer) {
        synchronized (this) {
            if (true == isUnmodifiable) {
                return false;
            }
            // Duplicate persistence synchronizers are refused in the same way as duplicate EJB
            // contexts.
            if (false == pmEntries.contains(synchronizer)) {
                return pmEntries.add(synchronizer);
            } else {
                return false;
            }
        }
    }

    /**
     * Add the specified context to this container as an MDB synchronized.
     * @param context EJBContext
     * @return boolean
     */
    public boolean addMDBSynchronization(final Object context) {
        synchronized (this) {
            if (true == isUnmodifiable) {
                return false;
            }
            // Duplicate MDB contexts are refused, but nothing in this class reads mdbEntries
            // again.
            if (false == mdbEntries.contains(context)) {
                return mdbEntries.add(context);
            } else {
                return false;
            }
        }
    }

    /**
     * Called by the system before the shadow completion phase of
     * the transaction.
     */
    public void shadowCompletion() {
        // Only CMP entity beans are stored here; the persistence synchronizations are still called
        // afterwards.
        storeBeans(true);
    }

    // Implement: Synchronizer
    /**
     * Called by the system before the completion phase of the
     * transaction and callback the Synchronization with the
     * ``beforeCompletion'' message of the registered context.
     */
    public void beforeCompletion() {

        if (true == LOGGABLE) {
            // KDJE24331-I = beforeCompletion() start.
            LogUtils.logInformation(this, "KDJE24331-I", "beforeCompletion() start.");
        }

        storeBeans(false);

        if (true == LOGGABLE) {
            // KDJE24332-I = beforeCompletion() end.
            LogUtils.logInformation(this, "KDJE24332-I", "beforeCompletion() end.");
        }
    }

    /** 
    * Calls beforeCompletion for the registered CMT beans and then for
    * the registered persistence synchronizations. When shadowCompletion
    * is true, only the CMP entity beans are stored.
    * Any failure marks the transaction for rollback.
    *
    * @param shadowCompletion true to store only the CMP entity beans
    */
    public final void storeBeans(final boolean shadowCompletion) {

        // These are kept outside the loop so that the catch block can undo whatever invocation
        // state the failing entry had set up.
        ArrayList threadInvocations  = null;
        J2EEContext context = null;
        Transaction currentTransaction = null;

        try {

            // The list is read without the lock, so this relies on no adds running during
            // completion; an add made after the size is taken is skipped.
            final int ejbsize = ejbEntries.size();

            for (int index = 0; index < ejbsize; ++index) {

                final EJBContextImpl entry
                    = (EJBContextImpl)ejbEntries.get(index);

                final EJBean bean = entry.getBean();

                // Beans without container-managed transactions do not get the beforeCompletion
                // callback.
                if (null == bean || false == bean.isCMT()) {
                    continue;
                }

                // During the shadow completion only CMP entity beans are stored.
                if (true == shadowCompletion &&
                    (false == (bean instanceof EntityEJBean) ||
                     false == ((EntityEJBean)bean).isCMP())) {
                    continue;
                }

              final TransactionSynchronizer container
                = bean.getTransactionSynchronizer();

              if (null == container) {
                  continue;
              }

                threadInvocations = null;
                context = null;
                currentTransaction = null;

                // The thread's invocations are cleared and then restored after the call, so the
                // bean runs under its own context alone and the caller's stack comes back
                // unchanged.
                threadInvocations = invocationManager.clearInvocation();
                context = map(entry, container, bean);
                invocationManager.preInvoke(context);

                // The context is given the transaction manager's current transaction, not the
                // transaction field that map() set.
                currentTransaction = transactionManager.getTransaction();
                context.setTransaction(currentTransaction);

                container.beforeCompletion(entry);

                // Clearing each local right after it is undone keeps the catch block from undoing
                // it a second time.
                currentTransaction = null;
                invocationManager.postInvoke(context);
                context = null;
                invocationManager.restoreInvocation(threadInvocations);
                threadInvocations = null;
            }

        } catch (Exception exception) {

            ExceptionLog.putCatchTrace("Exception", exception,
                       "com.elbelio.software.ejb.server.SynchronizerImpl.storeBeans",
                       "com/elbelio/software/ejb/server/SynchronizerImpl.java", 237);
            // postInvoke is repeated only when the failure came after preInvoke and after the
            // transaction was looked up. A failure in between leaves no postInvoke.
            if (null != currentTransaction
                && null != context) {
                   try {
                        invocationManager.postInvoke(context);
                   } catch (Exception ignored) {
                   }
                }

            if (null != threadInvocations) {
                try {
                    invocationManager.restoreInvocation(threadInvocations);
                } catch (Exception ignored) {
                }
            }

            try {
                // One failing bean stops the remaining beans and skips all persistence
                // synchronizations; the transaction is marked for rollback instead of throwing.
                this.transaction.setRollbackOnly();
            } catch (SystemException ex) {
                ExceptionLog.putCatchTrace(
                "SystemException", ex,
                "com.elbelio.software.ejb.server.SynchronizerImpl.storeBeans",
                             "com/elbelio/software/ejb/server/SynchronizerImpl.java", 251
                                          );
            }
            return;
        }

        // The persistence synchronizations run only after every CMT bean was stored without
        // failure.
        try {

            threadInvocations = null;
            final int pmsize = pmEntries.size();
            // The invocation state is swapped only when there is at least one synchronization, so
            // an empty list leaves the thread's state alone.
            if (0 < pmsize) {
                threadInvocations = invocationManager.clearInvocation();
                final J2EEContext mine = map(administrator);
                invocationManager.setInvocation(mine);
                mine.setTransaction(transactionManager.getTransaction());
            }

            for (int index = 0; index < pmsize; ++index) {
                final Synchronization entry
                    = (Synchronization)pmEntries.get(index);
                entry.beforeCompletion();
            }
			// Restore only when the clear above ran; with pmsize zero, threadInvocations is still
			// null.
			if( 0 < pmsize ) {
                invocationManager.restoreInvocation(threadInvocations);					
			}	
			
        } catch (Exception exception) {

            ExceptionLog.putCatchTrace("Exception", exception,
                       "com.elbelio.software.ejb.server.SynchronizerImpl.storeBeans",
                       "com/elbelio/software/ejb/server/SynchronizerImpl.java", 277);

            if (null != threadInvocations) {
                try {
                    invocationManager.restoreInvocation(threadInvocations);
                } catch (Exception ignored) {
                }
            }

            try {
                this.transaction.setRollbackOnly();
            } catch (SystemException ex) {
                ExceptionLog.putCatchTrace(
                           "SystemException", ex,
                   "com.elbelio.software.ejb.server.SynchronizerImpl.storeBeans",
                             "com/elbelio/software/ejb/server/SynchronizerImpl.java", 286
                                          );
            }
            return;
        }
    }

    // Implement: Synchronizer
    /**
     * Notify the completion of the registered transaction to each contexts
     * after called this container by the system.
     *
     * @param status int
     */
    public void afterCompletion(final int status) {

        if (true == LOGGABLE) {
            //KDJE24333-I = afterCompletion() start. Status = {0}
            LogUtils.logInformation(
                this,
                "KDJE24333-I",
                "afterCompletion() start. Status = " + status
            );
        }

        // Unlike storeBeans, a failure in one entry is logged and the remaining entries are still
        // notified.
        ArrayList threadInvocations = null;
        // For CMT beans
        final int size = ejbEntries.size();
        J2EEContext mine = null;

        for (int index = 0; index < size; ++index) {

            final EJBContextImpl entry
                = (EJBContextImpl)ejbEntries.get(index);
            final EJBean bean = entry.getBean();

            if (null == bean
                || false == bean.isCMT()) {
                continue;
            }

            final TransactionSynchronizer container
                = bean.getTransactionSynchronizer();

            if (null == container) {
                continue;
            }

            mine = map(entry, container, bean);
            // push and pop are used here, while storeBeans uses preInvoke and postInvoke.
            invocationManager.push(mine);

            try {
                container.afterCompletion(entry, status);
            } catch (Exception exception) {
                ExceptionLog.putCatchTrace("Exception", exception,
                       "com.elbelio.software.ejb.server.SynchronizerImpl.afterCompletion",
                         "com/elbelio/software/ejb/server/SynchronizerImpl.java", 326
                                            );
            }

            // The pop sits outside the try, so the stack stays balanced even when afterCompletion
            // throws.
            invocationManager.pop();
        }

        // For PM
        final int pmsize = pmEntries.size();
        if (0 < pmsize) {
            threadInvocations = invocationManager.clearInvocation();
            mine = map(administrator);
            invocationManager.setInvocation(mine);
        }

        for (int index = 0; index < pmsize; ++index) {

            final Synchronization entry
                = (Synchronization)pmEntries.get(index);

            try {
                entry.afterCompletion(status);
            } catch (Exception exception) {
                ExceptionLog.putCatchTrace("Exception", exception,
                       "com.elbelio.software.ejb.server.SynchronizerImpl.afterCompletion",
                         "com/elbelio/software/ejb/server/SynchronizerImpl.java", 343
                                            );
            }
        }
		if( 0 < pmsize ) {
            invocationManager.restoreInvocation(threadInvocations);					
		}	

        // Release this from the manager
        manager.removeSynchronizer(transaction);

        if (true == LOGGABLE) {
            //KDJE24334-I = afterCompletion() end.
            LogUtils.logInformation(this, "KDJE24334-I", "afterCompletion() end.");
        }
    }

    /**
     * Check if the specified context is being synchronized this container.
     *
     * @param context EJBContext
     * @return true if the specified context is being synchronized
     */
    public boolean isRegistered(final Object context) {
        // Only EJB contexts are looked up; PM and MDB entries are not counted as registered.
        synchronized (this) {
            return ejbEntries.contains(context);
        }
    }

    // Implement: TimeoutListener
    /**
     * Callback for the rollback or timeout event.
     */
    public void beforeTimeout() {
        synchronized (this) {
            // After this, every add method returns false, while the entries already registered
            // still get their callbacks.
            isUnmodifiable = true;
        }
    }

    /**
     * Return the adaptedly converted context from EJBContext.
     *
     * @param entry EJBContext
     * @param container TransactionContainer
     * @param bean EJBean
     * @return converted context
     */
    private J2EEContext map(final EJBContextImpl entry,
                            final TransactionSynchronizer container,
                            final EJBean bean) {
        // The instance and ejb fields both hold the bean's EJB object. The transaction is this
        // synchronizer's own, not the thread's.
        final J2EEContext context = new J2EEContext();
        final NameContext namectx
            = new NameContext();
        context.nameContext = namectx;
        context.instance = entry.getEJB();
        context.ejb = entry.getEJB();
        context.container = container;
        context.transaction = transaction;
        namectx.applicationName
            = bean.getContainer().getApplicationName();
        namectx.archiveName
            = bean.getEjbBundleDescriptor()
            .getArchivist().getArchiveUri();
        namectx.ejbName
            = bean.getBeanName();
        namectx.rootName
            = bean.getContainer()
            .getApplicationNamespace()
            .getEnvironmentPath(namectx.archiveName,
                                namectx.ejbName);
        return context;
    }

    /**
     * Return the adaptedly converted context from TransactionContainer.
     *
     * @param container TransactionContainer
     * @return converted context
     */
    private J2EEContext map(final TransactionSynchronizer container) {
        // Persistence synchronizations run under a context with no naming information and no EJB
        // instance, only the administrator container.
        final J2EEContext context = new J2EEContext();
        context.container = container;
        context.transaction = transaction;
        return context;
    }
}
