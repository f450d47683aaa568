/*
 * Adapts a list of JTA synchronizations to one OTS Synchronization object. Callers add
 * javax.transaction.Synchronization instances with registerSynchronization while the object is
 * still in its initial state. The OTS side then calls before_completion and after_completion, and
 * each passes the call on to every registered entry in registration order. A status field moves
 * from INITIALIZED to BEFORE_COMPLETION_CALLED to DESTROYED, and a callback that arrives in the
 * wrong state only logs and returns. before_completion first notifies the owning transaction and
 * reports synchronization failures as NO_PERMISSION. after_completion ignores failures, then
 * destroys the object and drops the transaction reference.
 */
package com.elbelio.software.ejb.jta2.utility;

import com.elbelio.software.ejb.jta2.JTA2Transaction;

import java.util.ArrayList;

/** 
 * The bridge between JTA Synchronization interface and OTS Synchronization interface.
 */
public class SynchronizationBridge extends LocalObjectBase implements org.omg.CosTransactions.Synchronization {

    /** List of javax.transaction.Synchronization. */
    protected ArrayList synchronizations;

    /** JTA transaction object from where this object was created. */
    private JTA2Transaction mTran;

    /** Status of this object. See below. */
    private int mStatus;

    /** Initialized. registerSynchronization() can be called. */
    private static final int INITIALIZED = 0;

    /** before_completion() already called. after_completion() can be called. */
    private static final int BEFORE_COMPLETION_CALLED = 1;

    /** This object is destroyed. Both before_completion() and after_completion() do nothing. */
    private static final int DESTROYED = 2;

    /** RepositoryID */
    private static final String[] __ids = {
        org.omg.CosTransactions.SynchronizationHelper.id(),
        org.omg.CosTransactions.TransactionalObjectHelper.id()
    };

    /**
     * Returns the CORBA repository IDs this object answers to: the OTS Synchronization ID and the
     * TransactionalObject ID. The same static array is returned on every call and for every
     * instance.
     */
    public String[] _ids() { return(__ids); }

    /**
     * Destroy this object.
     * This method does nothing if this object is already destroyed.
     */
    public synchronized void destroy() {
        try {
            // A second or later call only logs and returns, so destroy can be called any number of
            // times without error.
            if(mStatus == DESTROYED) {
                if(JTALog.ON_INFORMATION) {
                    JTALog.putLog(4L, JTAMessage.KDJE11056);
                }
                return;
            }

            // Clearing the list drops the references to the registered synchronizations. The
            // DESTROYED state set next is what makes both callbacks and registerSynchronization
            // refuse further work.
            synchronizations.clear();
            mStatus = DESTROYED;

            if(JTALog.ON_INFORMATION) {
                JTALog.putLog(4L, JTAMessage.KDJE11057);
            }
        }catch(RuntimeException __ex) {
            // Runtime exceptions and errors are traced and then rethrown unchanged; these handlers
            // add logging only and change no state.
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.destroy", 74, __ex);
                JTALog.putUnexpectedExceptionThrowTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.destroy", 75, __ex);
            }
            throw __ex;
        } catch(java.lang.Error __ex) {
            // Cannot recover.
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.destroy", 80, __ex);
                JTALog.putUnexpectedExceptionThrowTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.destroy", 81, __ex);
            }
            throw __ex;
        }

    }

    /**
     * Constuctor.
     * @param tran JTA2Transaction object OTS syncrhonizations are registered to
     */
    public SynchronizationBridge(JTA2Transaction tran) {
        try {
            // The transaction reference is kept until after_completion clears it in its finally
            // block, and before_completion calls into it on every invocation.
            this.mTran = tran;
            // The list starts empty, so a bridge with no registrations runs both callbacks as
            // no-ops apart from the transaction call and destroy.
            synchronizations = new ArrayList();
            mStatus = INITIALIZED;
        }catch(RuntimeException __ex) {
            // Any failure during construction is traced and rethrown unchanged.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                                            "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.<init>", 102, __ex);
                JTALog.putExceptionThrowTrace(
                                            "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.<init>", 103, __ex);
            }
            throw __ex;
        } catch(java.lang.Error __ex) {
            // Cannot recover.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                                            "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.<init>", 108, __ex);
                JTALog.putExceptionThrowTrace(
                                            "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.<init>", 109, __ex);
            }
            throw __ex;
        }
    }

    /**
     * Register JTA Synchronization to the list this object keeps.
     * @param s javax.transaction.Synchronization object
     * @throws javax.transaction.RollbackException thown if the transaction has been marked for rollback only
     * @throws java.lang.IllegalStateException thrown if this object is destroyed
     * @throws javax.transaction.SystemException thrown if this object is no longer in its initial state
     */
    public synchronized void registerSynchronization(javax.transaction.Synchronization s)
    throws javax.transaction.RollbackException, IllegalStateException, javax.transaction.SystemException {
        // Registration is accepted only in the INITIALIZED state. After before_completion has run,
        // or after destroy, this throws SystemException, so no synchronization can be added once
        // the callbacks it would need have started.
        if(mStatus != INITIALIZED) {
            String msg = JTALog.getMsg(JTAMessage.KDJE11059, "");
            javax.transaction.SystemException __ex = new javax.transaction.SystemException(msg);
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                                            "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.registerSynchronization", 124, __ex);
            }
            throw __ex;
        }

        // Duplicates are not checked, so registering the same object twice makes it called twice
        // in each phase. A null entry is accepted here and fails later when it is called, where it
        // is caught and logged like any failing synchronization.
        synchronizations.add(s);
    }

    /**
     * Invoke beforeCompletion() to all the registered Synchronization.
     * If any registered Synchronization raises exception, the rest of 
     * Synchronizations are called anyway and NO_PERMISSION is thrown afterwards.
     * @throws org.omg.CORBA.NO_PERMISSION thrown when any registered Synchronization raises exception.
     * @throws org.omg.CORBA.UNKNOWN thrown on any other unexpected error
     */
    public synchronized void before_completion() {
        if(JTALog.enableAPITrace) {
            JTALog.putMethodEntryTrace(
                                     "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.before_completion", 140);
        }

        try {
            // The owning transaction is notified before the state check, so this call happens even
            // when the rest of the method does nothing because the object is no longer
            // INITIALIZED.
            mTran.beforeSynchronizationOperation();

            Throwable throwable = null;

            // A repeated before_completion, or one after destroy, only logs and returns, so no
            // synchronization receives beforeCompletion twice.
            if(mStatus != INITIALIZED) {
                if(JTALog.ON_INFORMATION) {
                    JTALog.putLog(4L, JTAMessage.KDJE11059, "Do nothing.");
                }

                if(JTALog.enableAPITrace) {
                    JTALog.putMethodReturnTrace(
                                              "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.before_completion", 152);
                }
                return;
            }

            // The size is read once. registerSynchronization is synchronized on the same object as
            // this method, so the list cannot grow from another thread during the loop.
            int syncs = synchronizations.size();

            for(int i = 0; i < syncs; i++) {
                javax.transaction.Synchronization sync = (javax.transaction.Synchronization)synchronizations.get(i);
                try {
                    if(JTALog.enableAPITrace) {
                        JTALog.putRequestTrace(
                                             "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.before_completion", 163, "Synchronization.beforeCompletion", "syncToCall=" + sync);
                    }
                    sync.beforeCompletion();
                    if(JTALog.enableAPITrace) {
                        JTALog.putReceiveTrace(
                                             "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.before_completion", 170, "Synchronization.beforeCompletion");
                    }
                }catch(Throwable __ex) {
                    if(JTALog.enableExceptionTrace) {
                        JTALog.putExceptionCatchTrace(
                                                    "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.before_completion", 174, __ex);
                    }
                    JTALog.putLog(1L, JTAMessage.KDJE11001, sync + ".beforeCompletion raised exception.");
                    // The failure is remembered instead of thrown, so every later synchronization
                    // still gets beforeCompletion. If entries 1 and 3 of 4 fail, all four are
                    // called and the message carries entry 3's exception, because each failure
                    // overwrites the one before.
                    throwable = __ex;
                }
            }

            // The state advances even when some synchronizations failed. after_completion then
            // still reaches all of them, and a repeated before_completion is ignored.
            mStatus = BEFORE_COMPLETION_CALLED;

            if(throwable != null) {
                // NO_PERMISSION with COMPLETED_NO tells the OTS caller that a synchronization
                // failed. Only the failure's toString text is carried; the exception itself is not
                // attached as cause.
                org.omg.CORBA.NO_PERMISSION __ex = new org.omg.CORBA.NO_PERMISSION(
                        throwable.toString(), 0, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
                if(JTALog.enableExceptionTrace) {
                    JTALog.putExceptionThrowTrace(
                                                "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.before_completion", 190, __ex);
                }
                throw __ex;
            }

        }catch(org.omg.CORBA.NO_PERMISSION __ex) {
            // NO_PERMISSION is caught here only so that the Throwable handler below does not
            // rewrap it as UNKNOWN; it leaves the method unchanged.
            if(JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                                            "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.before_completion", 196, __ex);
                JTALog.putExceptionThrowTrace(
                                            "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.before_completion", 197, __ex);
            }
            throw __ex;

        }catch(java.lang.Throwable __ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.before_completion", 202, __ex);
            }
            // Anything else, including a failure from beforeSynchronizationOperation or an Error,
            // becomes UNKNOWN with COMPLETED_NO and the original throwable attached as cause.
            String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + __ex);
            org.omg.CORBA.UNKNOWN unknown = new org.omg.CORBA.UNKNOWN(
                    msg, 0, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
            unknown.initCause(__ex);
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.before_completion", 209, unknown);
            }
            throw unknown;
        }

        if(JTALog.enableAPITrace) {
            JTALog.putMethodReturnTrace(
                                      "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.before_completion", 215);
        }
    }

    /**
     * Invoke afterCompletion() to all the registered Synchronization. After
     * calling afterCompletion() to all the registered Synchronization, destroy() 
     * is called to destroy this object.
     * If any registered Synchronization raises exception, the rest of 
     * Synchronizations are called anyway.
     * This method does nothing if this object is already destroyed.
     * 
     * @param otsStatus OTS status
     * @throws org.omg.CORBA.UNKNOWN thrown on any unexpected error
     */
    public void after_completion(org.omg.CosTransactions.Status otsStatus) {
        if(JTALog.enableAPITrace) {
            JTALog.putMethodEntryTrace(
                                     "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.after_completion", 226, "otsStatus=" + otsStatus);
        }

        try {
            // Both INITIALIZED and BEFORE_COMPLETION_CALLED are accepted, so afterCompletion still
            // reaches the synchronizations when before_completion was never called. Only the
            // DESTROYED state returns early.
            if(mStatus != INITIALIZED && mStatus != BEFORE_COMPLETION_CALLED) {
                if(JTALog.ON_INFORMATION) {
                    JTALog.putLog(4L, JTAMessage.KDJE11059, "Do nothing.");
                }

                if(JTALog.enableAPITrace) {
                    JTALog.putMethodReturnTrace(
                                              "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.after_completion", 238);
                }
                return;
            }

            // The OTS status is converted once, and the same JTA code is passed to every
            // synchronization.
            int jtaStatus = otsStatusToJtaStatus(otsStatus);
            int syncs = synchronizations.size();

            for(int i = 0; i < syncs; i++) {
                javax.transaction.Synchronization sync = (javax.transaction.Synchronization)synchronizations.get(i);
                try {
                    if(JTALog.enableAPITrace) {
                        JTALog.putRequestTrace(
                                             "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.after_completion", 253, "Synchronization.afterCompletion", "syncToCall=" + sync + ", jtaStatus=" + jtaStatus);
                    }
                    sync.afterCompletion(jtaStatus);
                    if(JTALog.enableAPITrace) {
                        JTALog.putReceiveTrace(
                                             "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.after_completion", 261, "Synchronization.afterCompletion");
                    }
                }catch(Throwable __ex) {
                    if(JTALog.enableExceptionTrace) {
                        JTALog.putExceptionCatchTrace(
                                                    "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.after_completion", 265, __ex);
                    }
                    // The failure is logged and the loop goes on to the next entry. A failing
                    // synchronization never makes this method throw.
                    JTALog.putLog(1L, JTAMessage.KDJE11001, sync + ".afterCompletion raised exception. Ignore it.");
                    // Don't throw exception.
                }
            }

            // destroy clears the list and sets DESTROYED, so a later after_completion or
            // before_completion does nothing.
            destroy();

        }catch(java.lang.Exception __ex) {
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.after_completion", 278, __ex);
            }
            // Only Exception is caught here, so an Error from the status conversion or from
            // destroy propagates unwrapped. Errors from synchronizations never reach this point
            // because the inner catch takes Throwable. A null otsStatus fails at value() with
            // NullPointerException and ends up here as UNKNOWN.
            String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + __ex);
            org.omg.CORBA.UNKNOWN unknown = new org.omg.CORBA.UNKNOWN(
                    msg, 0, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
            unknown.initCause(__ex);
            if(JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                                                      "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.after_completion", 285, unknown);
            }
            throw unknown;
        }
        finally {
            // The transaction reference is cleared on every exit path, including the early return
            // for a destroyed object and the UNKNOWN path.
            mTran = null;
        }

        if(JTALog.enableAPITrace) {
            JTALog.putMethodReturnTrace(
                                      "com.elbelio.software.ejb.jta2.utility.SynchronizationBridge.after_completion", 292);
        }
    }

    /**
     * Convert OTS status to JTA status
     * @param otsStatus OTS status
     * @return JTA status
     */
    protected static int otsStatusToJtaStatus(org.omg.CosTransactions.Status otsStatus) {
        // STATUS_UNKNOWN is the starting value, so an OTS value outside the ten listed cases maps
        // to unknown instead of failing.
        int jtaStatus = javax.transaction.Status.STATUS_UNKNOWN;

        // Each OTS state maps to the JTA state of the same name; for example, _StatusCommitted
        // gives STATUS_COMMITTED.
        switch (otsStatus.value()) {
            case org.omg.CosTransactions.Status._StatusActive:
                jtaStatus = javax.transaction.Status.STATUS_ACTIVE;
                break;
            case org.omg.CosTransactions.Status._StatusMarkedRollback:
                jtaStatus = javax.transaction.Status.STATUS_MARKED_ROLLBACK;
                break;
            case org.omg.CosTransactions.Status._StatusPrepared:
                jtaStatus = javax.transaction.Status.STATUS_PREPARED;
                break;
            case org.omg.CosTransactions.Status._StatusCommitted:
                jtaStatus = javax.transaction.Status.STATUS_COMMITTED;
                break;
            case org.omg.CosTransactions.Status._StatusRolledBack:
                jtaStatus = javax.transaction.Status.STATUS_ROLLEDBACK;
                break;
            case org.omg.CosTransactions.Status._StatusUnknown:
                jtaStatus = javax.transaction.Status.STATUS_UNKNOWN;
                break;
            case org.omg.CosTransactions.Status._StatusNoTransaction:
                jtaStatus = javax.transaction.Status.STATUS_NO_TRANSACTION;
                break;
            case org.omg.CosTransactions.Status._StatusPreparing:
                jtaStatus = javax.transaction.Status.STATUS_PREPARING;
                break;
            case org.omg.CosTransactions.Status._StatusCommitting:
                jtaStatus = javax.transaction.Status.STATUS_COMMITTING;
                break;
            case org.omg.CosTransactions.Status._StatusRollingBack:
                jtaStatus = javax.transaction.Status.STATUS_ROLLING_BACK;
                break;
            default:
        }
        return jtaStatus;
    }

    public boolean equals(Object obj) {
        // When the base class answers with BAD_OPERATION, equality falls back to reference
        // identity. This matches hashCode below, which falls back in the same case.
        try {
            return super.equals(obj);
        } catch (org.omg.CORBA.BAD_OPERATION __ex) {
            // Fall back to identity when the base class does not support the operation
            return (this == obj); // 同一インスタンスか否か判定結果を返す
        }
    }

    /**
     * Records whether mDummyHash has been filled. A separate flag is used because any int, zero
     * included, can be a valid hash.
     */
    private boolean isDummyHashPrepared = false;

    public int hashCode() {
        try {
            return super.hashCode();
        } catch (org.omg.CORBA.BAD_OPERATION __ex) {
            // The fallback hash is taken once from a fresh Object and then reused, so one instance
            // always returns the same value.
            if(!isDummyHashPrepared) {
                // ダミーを作って使いまわす
                mDummyHash = (new Object()).hashCode();
                isDummyHashPrepared = true;
            }
            return mDummyHash; // ダミーの値を返す
        }
    }

    /**
     * Cache for the fallback toString result, filled on first use.
     */
    String mDummyId;
    private int mDummyHash;

    public String toString() {
        try {
            return super.toString();
        } catch (org.omg.CORBA.BAD_OPERATION __ex) {
            // The hashCode() call here may itself take its fallback path and return the dummy
            // hash. The string is built once and returned on every later fallback call.
            if(mDummyId == null) {
                // Build a default-style identity string once and reuse it
                mDummyId = getClass().getName() + '@' + Integer.toHexString(hashCode());
            }
            return mDummyId;
        }
    }
}
