/*
 * Exposes the platform's JTA transaction manager through the standard UserTransaction interface,
 * for bean-managered code and for clients. Both managers come from the Switch singleton in init(),
 * and init() runs again whenever a public method finds the object uninitialized. On the server
 * side (CLIENT_SIDE false), begin ties the new transaction to the current component invocation and
 * enlists that component's resources. Commit and rollback delist the resources first and always
 * detach the transaction from the invocation afterwards. Every exception leaving a method is
 * logged through ExceptionLog and rethrown. JNDI binds the object by Reference, which
 * UserTransactionImplObjectFactory turns back into a fresh instance.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.Container;
import com.sun.enterprise.InvocationException;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.UserTransaction;

public class UserTransactionImpl implements UserTransaction, Serializable, Referenceable {

    /**
     * Every call delegates to this manager, and all four state fields are transient. After
     * deserialization they return to their defaults (null, false, 0), so the initialized check in
     * each public method is what restores the managers.
     */
    private transient J2EETransactionManager transactionManager;

    /**
     * Used only on the server side, to find the component invocation running on the calling
     * thread.
     */
    private transient InvocationManager invocationManager;

    // true if this object has been initialized.
    private transient boolean initialized;

    // the transaction timeout to be used for the underlying
    // transaction(s).
    private transient int transactionTimeout = 0;

    /*
     *==========================================================================
     *  Public methods
     */
    public UserTransactionImpl()  {
        // Looks up the managers eagerly, so an instance built directly is ready without waiting
        // for the first call.
        init();
    }


    /*
     * Initialize this object.
     */
    private void init() {
        try {
            initialized = true;
            // Both managers come from the same Switch instance, and the initialized flag covers
            // the pair.
            Switch sw = Switch.getSwitch();
            transactionManager = sw.getTransactionManager();
            invocationManager = sw.getInvocationManager();
        } catch(RuntimeException e) {
            // Failures are logged and rethrown unchanged, so the caller of the constructor or
            // public method sees the original exception.
            ExceptionLog.putCatchTrace("RuntimeException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.init",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 57);
            throw e;
        } catch(Error e) {
            ExceptionLog.putCatchTrace("Error",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.init",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 60);
            throw e;
        }
    }

    /**
     * Begins a transaction or a request for a transaction.
     */
    public void begin()
        throws NotSupportedException, SystemException
    {
        // Entry and return traces are written only while the API trace flag is on. The flag is
        // checked separately at entry and return, so it is read once for each trace.
        if(J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.begin", 69);
        }
        try {
            // Covers instances that were serialized and deserialized, whose transient managers are
            // null until init() runs.
            if(! initialized) {
                init();
            }
            ComponentInvocation inv = null;
            // A client-side process has no component invocation, so the invocation checks and
            // bookkeeping below are skipped there.
            if(!J2EETransactionManagerImpl.CLIENT_SIDE) {
                try {
                    // The invocation is needed both to refuse begin for one invocation type and to
                    // record the new transaction on it afterwards.
                    inv = invocationManager.getCurrentInvocation();
                } catch (InvocationException e) {
                    ExceptionLog.putCatchTrace("InvocationException",
                                               e,
                                               "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.begin",
                                               "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 82);
                    // An InvocationException is not part of begin's throws clause, so it is
                    // reported as a SystemException whose message includes the original exception
                    // text.
                    String errMsg = J2EETMLog.getMsg( J2EETMMessage.KDJE11323,
                            e.toString());
                    throw new SystemException(errMsg);
                }
                
                // For an invocation of type 2, begin is refused with NotSupportedException before
                // any transaction is created.
                if(inv.getInvocationType() == 2) {
                    String errMsg = J2EETMLog.getMsg( J2EETMMessage.KDJE11312);
                    throw new NotSupportedException(errMsg);
                }
            }
            // Uses the timeout from the last setTransactionTimeout call, which is 0 if none was
            // made since the previous begin.
            Transaction tx = transactionManager.beginAndGetTx(transactionTimeout);
            if(!J2EETransactionManagerImpl.CLIENT_SIDE) {
                // Records the transaction on the invocation so the commit and rollback paths can
                // later clear it from the same invocation.
                inv.setTransaction(tx);
                // The container hook is called only when the invocation's container is a
                // Container, and it runs after the transaction is already begun and recorded.
                if (inv.container instanceof Container) {
                    try {
                        ((Container) inv.container).doAfterBegin(inv);
                    } catch (EJBException e) {
                        ExceptionLog.putCatchTrace("EJBException",
                                                   e,
                                                   "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.begin",
                                                   "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 104);
                        // An EJBException from the hook becomes a SystemException that keeps the
                        // original as its cause.
                        String errMsg = J2EETMLog.getMsg( J2EETMMessage.KDJE11323,
                                    e.toString());
                        SystemException ste = new SystemException(errMsg);
                        ste.initCause(e);
                        throw ste;
                    }
                }
                try {
                    // Enlists the calling component's resources in the new user transaction. This
                    // must follow begin, because enlistment needs the transaction to exist.
                    transactionManager.enlistComponentResourcesForUserTran();
                } catch(RollbackException e) {
                    ExceptionLog.putCatchTrace("RollbackException",
                                               e,
                                               "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.begin",
                                               "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 116);
                    // A RollbackException during enlistment is not in begin's throws clause, so it
                    // is wrapped in a SystemException with the original as cause.
                    SystemException ste = new SystemException(String.valueOf(e));
                    ste.initCause(e);
                    throw ste;
                } catch(IllegalStateException e) {
                    ExceptionLog.putCatchTrace("IllegalStateException",
                                               e,
                                               "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.begin",
                                               "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 121);
                    // An IllegalStateException during enlistment is reported as
                    // NotSupportedException, again keeping the original as cause.
                    NotSupportedException ste = new NotSupportedException(
                                                    String.valueOf(e));
                    ste.initCause(e);
                    throw ste;
                }
            }
        } catch(NotSupportedException e) {
            // These outer handlers also see the exceptions built by the inner handlers above, so a
            // translated failure is logged once at the inner catch and again here.
            ExceptionLog.putCatchTrace("NotSupportedException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.begin",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 130);
            throw e;
        } catch(SystemException e) {
            ExceptionLog.putCatchTrace("SystemException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.begin",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 133);
            throw e;
        } catch(RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.begin",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 136);
            throw e;
        } catch(Error e) {
            ExceptionLog.putCatchTrace("Error",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.begin",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 139);
            throw e;
        } finally {
            // Runs on success and on failure, so a timeout set by setTransactionTimeout affects
            // only the next begin. For example, setTransactionTimeout(30) followed by two begin
            // calls passes 30 to the first call and 0 to the second.
            transactionTimeout = 0;
        }
        // Reached only when no exception escaped, so a failed begin leaves an entry trace with no
        // return trace.
        if(J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.begin", 146);
        }
    }

    /**
     * Completes the transaction associated with the current thread.
     */
    public void commit()
        throws RollbackException, HeuristicMixedException,
               HeuristicRollbackException, SecurityException, 
               IllegalStateException, SystemException
    {
        // Commit follows the same trace, re-init and log-and-rethrow pattern as begin.
        if(J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.commit", 155);
        }
        try {
            if(! initialized) {
                init();
            }

            try {
                if(!J2EETransactionManagerImpl.CLIENT_SIDE){
                    // Server side only: the component resources enlisted by begin are delisted
                    // before the transaction manager commits.
                    transactionManager.delistComponentResources(false);
                }
                // Heuristic, rollback, security and illegal-state outcomes pass straight through
                // to the outer handlers, which log them and rethrow them unchanged.
                transactionManager.commit();
            } catch(RemoteException e) {
                ExceptionLog.putCatchTrace("RemoteException",
                                           e,
                                           "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.commit",
                                           "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 174);
                // A RemoteException is not in commit's throws clause, so it becomes a
                // SystemException carrying only its text, with no cause set.
                throw new SystemException(e.toString());
            } finally {
                // Runs whether commit succeeded or failed, so after commit returns or throws, the
                // current invocation no longer refers to the transaction.
                if(!J2EETransactionManagerImpl.CLIENT_SIDE) {
                    ComponentInvocation inv =
                        invocationManager.getCurrentInvocation();
                    inv.setTransaction(null);
                }
            }
        } catch(RollbackException e) {
            // Each checked and runtime exception type is caught separately so the log records its
            // type name. All are rethrown unchanged.
            ExceptionLog.putCatchTrace("RollbackException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.commit",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 183);
            throw e;
        } catch(HeuristicMixedException e) {
            ExceptionLog.putCatchTrace("HeuristicMixedException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.commit",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 186);
            throw e;
        } catch(HeuristicRollbackException e) {
            ExceptionLog.putCatchTrace("HeuristicRollbackException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.commit",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 189);
            throw e;
        } catch(SecurityException e) {
            ExceptionLog.putCatchTrace("SecurityException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.commit",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 192);
            throw e;
        } catch(IllegalStateException e) {
            ExceptionLog.putCatchTrace("IllegalStateException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.commit",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 195);
            throw e;
        } catch(SystemException e) {
            ExceptionLog.putCatchTrace("SystemException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.commit",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 198);
            throw e;
        } catch(RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.commit",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 201);
            throw e;
        } catch(Error e) {
            ExceptionLog.putCatchTrace("Error",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.commit",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 204);
            throw e;
        }
        // Return trace, written only after a commit that completed without throwing.
        if(J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.commit", 209);
        }
    }


    /**
     * Rolls back the transaction associated with the current thread.
     */
    public void rollback()
        throws IllegalStateException, SecurityException,
               SystemException
    {
        // Rollback mirrors commit step for step: re-init, delist on the server side, ask the
        // manager, then clear the invocation's transaction in the finally block.
        if(J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.rollback", 217);
        }
        try {
            if(! initialized) {
                init();
            }
            try {
                if(!J2EETransactionManagerImpl.CLIENT_SIDE){
                    transactionManager.delistComponentResources(false);
                }
                // Any RemoteException from the delist or the rollback is turned into a
                // SystemException, as in commit.
                transactionManager.rollback();
            } catch(RemoteException e) {
                ExceptionLog.putCatchTrace("RemoteException",
                                           e,
                                           "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.rollback",
                                           "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 236);
                throw new SystemException(e.toString());
            } finally {
                // Detaches the transaction from the invocation even when rollback throws, matching
                // the cleanup in commit.
                if(!J2EETransactionManagerImpl.CLIENT_SIDE) {
                    ComponentInvocation inv =
                        invocationManager.getCurrentInvocation();
                    inv.setTransaction(null);
                }
            }
        } catch(SecurityException e) {
            ExceptionLog.putCatchTrace("SecurityException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.rollback",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 245);
            throw e;
        } catch(IllegalStateException e) {
            ExceptionLog.putCatchTrace("IllegalStateException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.rollback",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 248);
            throw e;
        } catch(SystemException e) {
            ExceptionLog.putCatchTrace("SystemException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.rollback",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 251);
            throw e;
        } catch(RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.rollback",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 254);
            throw e;
        } catch(Error e) {
            ExceptionLog.putCatchTrace("Error",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.rollback",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 257);
            throw e;
        }
        if(J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.rollback", 262);
        }
    }


    /**
     * Modifies the transaction associated with the current thread such that
     * the only possible outcome of the transaction is to roll back the
     * transaction.
     */
    public void setRollbackOnly()
        throws IllegalStateException, SystemException {
        // Marks the current transaction rollback-only by delegating straight to the manager. No
        // invocation handling or resource delisting is done here, on either side.
        if(J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.setRollbackOnly", 269);
        }
        try {
            if(! initialized) {
                init();
            }
            // An IllegalStateException or SystemException from the manager is logged and passed to
            // the caller unchanged.
            transactionManager.setRollbackOnly();
        } catch(IllegalStateException e) {
            ExceptionLog.putCatchTrace("IllegalStateException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.setRollbackOnly",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 279);
            throw e;
        } catch(SystemException e) {
            ExceptionLog.putCatchTrace("SystemException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.setRollbackOnly",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 282);
            throw e;
        } catch(RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.setRollbackOnly",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 285);
            throw e;
        } catch(Error e) {
            ExceptionLog.putCatchTrace("Error",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.setRollbackOnly",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 288);
            throw e;
        }
        if(J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.setRollbackOnly", 293);
        }
    }


    /**
     * Obtains the status of the transaction associated with the current thread.
     */
    public int getStatus() throws SystemException {
        // Assigned only on the normal path, because every catch below rethrows, so the return
        // trace and return always see a value.
        int ret;
        if(J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.getStatus", 300);
        }
        try {
            if(! initialized) {
                init();
            }
            // The status code comes straight from the transaction manager. This class does not
            // interpret it.
            ret = transactionManager.getStatus();
        } catch(SystemException e) {
            ExceptionLog.putCatchTrace("SystemException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.getStatus",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 311);
            throw e;
        } catch(RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.getStatus",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 314);
            throw e;
        } catch(Error e) {
            ExceptionLog.putCatchTrace("Error",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.getStatus",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 317);
            throw e;
        }
        if(J2EETMLog.enableAPITrace) {
            // Unlike most return traces here, this one also records the returned status as text.
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.getStatus", 322, String.valueOf(ret));
        }
        return ret;
    }

    /**
     * Sets timeout for underlying transactions that will be
     * started in the future.
     */
    public void setTransactionTimeout(int seconds)
        throws SystemException
    {
        // The entry trace records the requested value, so rejected timeouts also appear in the
        // trace.
        if(J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.setTransactionTimeout", 330, new StringBuffer().append("seconds=").append(seconds).toString());
        }
        try {
            if(! initialized) {
                init();
            }
            // Negative values are logged as a message and rejected with a SystemException, and the
            // stored timeout keeps its old value. Zero is accepted, so -1 fails while 0 and 30 are
            // stored.
            if (seconds < 0) {
                J2EETMLog.putMessage(0, J2EETMMessage.KDJE31006);
                String errMsg = J2EETMLog.getMsg( J2EETMMessage.KDJE31006);
                throw new SystemException(errMsg);
            }
            // Stored only for the next begin, which resets it to 0. A timeout set after begin
            // therefore does not change the transaction already started.
            transactionTimeout = seconds;

        } catch(SystemException e) {
            ExceptionLog.putCatchTrace("SystemException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.setTransactionTimeout",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 349);
            throw e;
        } catch(RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.setTransactionTimeout",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 352);
            throw e;
        } catch(Error e) {
            ExceptionLog.putCatchTrace("Error",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.setTransactionTimeout",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 355);
            throw e;
        }
        if(J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.setTransactionTimeout", 360);
        }
    }

    // Reference resolved through UserTransactionImplObjectFactory.
    public Reference getReference() throws NamingException {
        Reference ret;
        // This method is traced under the module trace flag, not the API trace flag that the
        // transaction methods use.
        if(J2EETMLog.enableModuleTrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.getReference", 367);
        }
        try {
            // The reference carries the runtime class name and the factory's class name, with no
            // factory location and no address. On lookup, JNDI passes the reference to
            // UserTransactionImplObjectFactory, which builds a new instance instead of restoring
            // this one's state.
            ret = new Reference(getClass().getName(),
                "com.elbelio.software.ejb.jta.distributedtx.UserTransactionImplObjectFactory",
                null /* no addrs */);
        } catch(RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.getReference",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 377);
            throw e;
        } catch(Error e) {
            ExceptionLog.putCatchTrace("Error",
                                       e,
                                       "com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.getReference",
                                       "com/elbelio/software/ejb/jta/distributedtx/UserTransactionImpl.java", 380);
            throw e;
        }
        if(J2EETMLog.enableModuleTrace) {
            // The return trace records the built Reference as text.
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx." + "UserTransactionImpl.getReference", 385, String.valueOf(ret));
        }
        return ret;
    }

}
