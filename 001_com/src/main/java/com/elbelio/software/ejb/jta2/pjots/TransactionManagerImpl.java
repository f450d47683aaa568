/*
 * Adapts a CORBA OTS current, resolved from the ORB as an XARCurrent, to the JTA transaction
 * manager contract through one lazily created shared instance. The constructor resolves three ORB
 * initial references: the current, an interceptor manager that receives an
 * OTSInterceptorCallbackBridge, and a ListTrnCommand. It throws RuntimeException if a lookup fails
 * or returns null. The transaction methods call the shared current and translate OTS and CORBA
 * exceptions into JTA exceptions, and several failure paths first attempt a best-effort rollback
 * through rollbackIgnoreExp. Transaction objects are TransactionImpl instances created on demand
 * for each XARControl and cached on it, so getStatus, suspend, resume and setRollbackOnly see the
 * same object for one transaction.
 */
package com.elbelio.software.ejb.jta2.pjots;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARControl;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARCoordinator;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARCurrent;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.command.CommandFailedException;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.command.ListTrnCommand;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.res.JTAInterceptorManager;

import com.elbelio.software.ejb.jta2.CommandException;
import com.elbelio.software.ejb.jta2.JTA2Transaction;
import com.elbelio.software.ejb.jta2.JTA2TransactionManager;
import com.elbelio.software.ejb.jta2.interceptor.OTSInterceptorCallback;
import com.elbelio.software.ejb.jta2.interceptor.OTSInterceptorCallbackBridge;
import com.elbelio.software.ejb.jta2.utility.JTALog;
import com.elbelio.software.ejb.jta2.utility.JTAMessage;

import javax.transaction.HeuristicMixedException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.Current;

public class TransactionManagerImpl
    implements JTA2TransactionManager
{

    /**
     * Name of the system property read once in the constructor through Integer.getInteger. Its
     * value, in milliseconds, becomes statusCheckInterval, which the begin variants sleep between
     * status polls when asked to wait.
     */
    private static final String PROP_NAME_OF_STATUS_CHECK_INTERVAL = "ejbserver.distributedtx.statusCheckInterval";
    /**
     * Used when the property is absent or does not parse as an integer, because Integer.getInteger
     * then returns its default argument. With 1000 the waiting begin variants read the status
     * about once per second.
     */
    private static final int DEFAULT_STATUS_CHECK_INTERVAL = 1000;

    /**
     * Bridge handed to the interceptor manager in the constructor. setOTSInterceptorCallback later
     * changes the callback inside this same object, so the manager registration is made only once,
     * at construction.
     */
    private OTSInterceptorCallbackBridge otsInterceptorCallbackBridge;
    /**
     * The one shared instance. It is null until instance(orb) succeeds, is assigned only inside
     * create, and is never reset by this class.
     */
    private static TransactionManagerImpl mSingleton = null;
    /**
     * Command handle resolved from the ORB in the constructor. The constructor throws when it
     * stays null, so executeListTrnCommand calls it without its own null check.
     */
    private ListTrnCommand listTrnCommand = null;

    /**
     * ORBからTransactionManagerImplを生成する。
     * @param orb ORB
     */
    private static synchronized void create(ORB orb) {
        // Re-checks under the class lock. instance tests mSingleton without locking, so two
        // threads can both reach create, and this second test lets only the first build the
        // instance and write the information log.
        if (mSingleton == null) {
            // If the constructor throws, mSingleton is still null, the exception leaves create,
            // and a later instance call attempts construction again.
            mSingleton = new TransactionManagerImpl(orb);
            if (JTALog.ON_INFORMATION) {
                // Information-level log naming the new instance, written only when
                // JTALog.ON_INFORMATION is set.
                JTALog.putLog(4L, JTAMessage.KDJE11037, new Object[]{mSingleton});
            }
        }
    }

    /**
     * ORBからTransactionManagerImplを生成して返す。
     * 既に、ORBからTransactionManagerImplが生成済の場合には、
     * 生成済のTransactionManagerImplを返す。
     * @param orb ORB
     * @return TransactionManagerImpl
     */
    public static TransactionManagerImpl instance(ORB orb) {
        // Unlocked fast path. Once mSingleton is set, later calls skip create and return the
        // stored instance; the orb argument is then not used at all.
        if (mSingleton==null) {
            create(orb);
        }
        return mSingleton;
    }

    /**
     * TransactionManagerImplを返す。
     * @return TransactionManagerImpl
     */
    public static TransactionManagerImpl  getTransactionManagerImpl() {
        // Does not create anything. It returns null until some caller has run instance(orb)
        // successfully.
        return mSingleton;
    }

    // Interval (msec) for polling the status of a new transaction.
    private static int statusCheckInterval;

    /**
     * Declared as the OTS Current but assigned only from the XARCurrent cast in the constructor,
     * which is why other methods can cast it back to XARCurrent. Every transaction operation of
     * this class goes through it, so it is the thread-association point for all of them.
     */
    private Current mCurrent = null;

    /**
     * TransactionManagerImplを生成する。
     * @param orb ORB
     */
    private TransactionManagerImpl(ORB orb) {
        // The first try block resolves the current and the interceptor manager and registers the
        // bridge. An InvalidName from the ORB becomes a RuntimeException with KDJE11038, while
        // RuntimeException and Error are only traced and rethrown, so construction fails without
        // building an instance.
        try {
            // Get the XARCurrent Interface.
            if (JTALog.enableAPITrace) {
                // Each external call in this class sits between a request trace and a receive
                // trace. Both are written only when JTALog.enableAPITrace is set, so the message
                // strings are not built when tracing is off.
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 124,
                    "ORB.resolve_initial_references",
                    new StringBuffer("name=").append("TPBrokerJavaOTS_HitachiEJB_XARCurrent").toString());
            }
            // The cast makes a reference of the wrong type fail here with ClassCastException,
            // which the RuntimeException handler below traces and rethrows. Without it, the
            // failure would appear later in the XARCurrent casts of other methods.
            mCurrent = (XARCurrent)orb.resolve_initial_references(
                             "TPBrokerJavaOTS_HitachiEJB_XARCurrent");
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 130,
                    "ORB.resolve_initial_references", String.valueOf(mCurrent));
            }
            // A null reference is logged as an error with KDJE11038 and an empty detail. The
            // RuntimeException thrown here also passes through the RuntimeException handler below,
            // which traces it once more and rethrows it unchanged.
            if (mCurrent == null) {
                JTALog.putLog(1L, JTAMessage.KDJE11038,
                    "");
                RuntimeException e =
                    new RuntimeException(
                        JTALog.getMsg(JTAMessage.KDJE11038, ""));
                if (JTALog.enableExceptionTrace) {
                    JTALog.putExceptionThrowTrace(
                        "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 137, e);
                }
                throw e;
            }

            // Register the JTA interceptor.
            otsInterceptorCallbackBridge = new OTSInterceptorCallbackBridge();

            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 147,
                    "ORB.resolve_initial_references");
            }
            // The bridge was created before this lookup so that the object registered with the
            // manager is the same one setOTSInterceptorCallback later reaches through the field. A
            // wrong reference type fails this cast with ClassCastException.
            JTAInterceptorManager manager = (JTAInterceptorManager)
                orb.resolve_initial_references("TPBrokerJavaOTS_HitachiEJB_JTAInterceptorManager");
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 153,
                    "ORB.resolve_initial_references", String.valueOf(manager));
            }
            // A missing manager is logged with KDJE11068 and aborts construction. The bridge field
            // is then set, but the object is never published as mSingleton.
            if (manager == null) {
                JTALog.putLog(1L, JTAMessage.KDJE11068);
                throw new RuntimeException(
                        JTALog.getMsg(JTAMessage.KDJE11068));
            }
            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 165,
                    "JTAInterceptorManager.setJTAInterceptor",
                    new StringBuffer().append("otsInterceptorCallbackBridge=").
                        append(otsInterceptorCallbackBridge).toString());
            }
            // Registers the bridge as the manager's JTA interceptor. This is the only place the
            // bridge is handed to the OTS layer.
            manager.setJTAInterceptor(otsInterceptorCallbackBridge);
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 172,
                    "JTAInterceptorManager.setJTAInterceptor");
            }

            //set statusCheckInterval
            statusCheckInterval = Integer.getInteger(PROP_NAME_OF_STATUS_CHECK_INTERVAL, DEFAULT_STATUS_CHECK_INTERVAL).intValue();
        } catch (InvalidName name) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 180, name);
            }
            // The InvalidName is embedded in the message text as "cause=..." because the
            // RuntimeException is built from the message alone and chains no cause object.
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11038,
                    new StringBuffer("cause=").append(name).toString());
            RuntimeException e = new RuntimeException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 185, e);
            }
            throw e;
        } catch (RuntimeException e) {
            // This handler covers ClassCastException from the casts above and the null-reference
            // exceptions thrown inside the try. It only adds catch and throw traces, then rethrows
            // the same object.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 190, e);
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 191, e);
            }
            throw e;
        } catch (Error e) {
            // Errors are traced the same way and rethrown unchanged, so nothing thrown during
            // construction is swallowed.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 196, e);
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 197, e);
            }
            throw e;
        }

        // The list_trn lookup has its own try block, so an InvalidName here is reported with
        // KDJE11069 instead of the KDJE11038 used for the current and manager lookups.
        try {
            // Get the ListTrnCommand Interface.
            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 207,
                    "ORB.resolve_initial_references",
                    new StringBuffer("name=").append(
                        "TPBrokerInprocessOTS_ListTrnCommand").toString());
            }
            // A reference of another type fails this cast with ClassCastException, which the
            // RuntimeException handler below traces and rethrows.
            listTrnCommand = (ListTrnCommand)orb.resolve_initial_references(
                          "TPBrokerInprocessOTS_ListTrnCommand");
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 213,
                    "ORB.resolve_initial_references", String.valueOf(listTrnCommand));
            }
        } catch (InvalidName name) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 217, name);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11069,
                    new StringBuffer("cause=").append(name).toString());
            RuntimeException e = new RuntimeException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 222, e);
            }
            throw e;
        } catch (RuntimeException e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 228, e);
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 229, e);
            }
            throw e;
        } catch (Error e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 234, e);
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 235, e);
            }
            throw e;
        }
        // This null check sits outside the try block, so its RuntimeException is traced once and
        // not handled again. When it fires, the interceptor has already been registered with the
        // manager, but no instance is published.
        if (listTrnCommand == null) {
            JTALog.putLog(1L, JTAMessage.KDJE11069, "");
            RuntimeException e =
                new RuntimeException(JTALog.getMsg(JTAMessage.KDJE11069, ""));
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.<init>", 245, e);
            }
            throw e;
        }
    }

    // Auxiliary method
    private int getStatus(Control control) throws SystemException {
        // Starts at -1, which matches no JTA status. Every path through the try either overwrites
        // it from getStatus2 or throws, so callers never receive -1.
        int status = -1;
        try {
            // Reads the status from the given control's coordinator instead of the thread's
            // current, because begin uses it to judge the control it found on the thread. A
            // control that is not an XARCoordinator fails the cast and ends in the Throwable
            // handler as KDJE11012.
            status = ((XARCoordinator)control).getStatus2();

            // An OTS-active transaction is reported as marked for rollback when its
            // TransactionImpl carries the local flag set by setRollbackOnly. For example,
            // getStatus2 returning STATUS_ACTIVE (0) with the flag set yields
            // STATUS_MARKED_ROLLBACK (1); any other OTS status is returned as read.
            if (status == Status.STATUS_ACTIVE) {
                // getTransaction(XARControl) creates and caches a TransactionImpl on the control
                // when none exists, so this status query can attach one as a side effect.
                TransactionImpl tx =
                    (TransactionImpl)getTransaction((XARControl)control);
                if (tx!=null && tx.isRollbackOnly()) {
                    status = Status.STATUS_MARKED_ROLLBACK;
                }
            }
        } catch (SystemException e) {
            // A JTA SystemException, for example from getTransaction, is traced and rethrown as
            // is. This handler must come before the Throwable handler, which would otherwise wrap
            // it in a new SystemException.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getStatus", 277, e);
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getStatus", 278, e);
            }
            throw e;
        } catch (org.omg.CORBA.SystemException e) {
            // CORBA system exceptions become a JTA SystemException with KDJE11011, and the CORBA
            // exception appears only as text in the message.
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getStatus", 284, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);

            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getStatus", 289, e2);
            }
            throw e2;
        } catch (java.lang.Throwable e) {
            // Anything else, including ClassCastException from the casts and Error, becomes a
            // SystemException with KDJE11012.
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getStatus", 295, e);
            }

            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getStatus", 300, e2);
            }
            throw e2;
        }
        return status;
    }

    /**
     * ネストしないトランザクションを開始します。
     * trueを指定した場合は、begin後、トランザクションがロールバック状態になるまで待ち合わせます。
     * @param waitForActive 待ち合わせの有無
     * @exception NotSupportedException すでに、有効のトランザクションが存在する場合
     * @exception SystemException begin/suspendに失敗した場合
     * @see javax.transaction.TransactionManager
     */
    protected final void begin(boolean waitForActive)
        throws NotSupportedException, SystemException {
        // Runs three steps in fixed order. First it refuses, or detaches, whatever control is on
        // the thread; then it begins a new OTS transaction; then it optionally polls, and finally
        // it attaches a TransactionImpl to the new control.
        try {
            //////////////////////////////////////////
            // Check or suspend the current transaction.
            //////////////////////////////////////////
            Control lControl = mCurrent.get_control();
            // A control can remain on the thread with status STATUS_NO_TRANSACTION. Such a control
            // is suspended so the new begin can proceed, while any other status, including
            // STATUS_MARKED_ROLLBACK derived from the local flag, counts as a live transaction and
            // is refused.
            if (lControl != null) {
                // A JTA SystemException from this status check is not caught separately below. It
                // reaches the Throwable handler, whose rollbackIgnoreExp acts on whatever
                // transaction the current holds at that moment, here the pre-existing one.
                int status = getStatus(lControl);
                if (status != Status.STATUS_NO_TRANSACTION) {
                    String msg =
                        JTALog.getMsg(JTAMessage.KDJE11002,
                            new StringBuffer("status=").append(status).toString());
                    NotSupportedException ne = new NotSupportedException(msg);
                    if (JTALog.enableExceptionTrace) {
                        JTALog.putExceptionThrowTrace(
                            "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 337, ne);
                    }
                    // This NotSupportedException is passed on unchanged by the
                    // NotSupportedException handler below. That handler keeps it away from the
                    // Throwable handler, which would roll back the caller's live transaction and
                    // convert it to SystemException.
                    throw ne;
                } else {
                    if (JTALog.ON_INFORMATION) {
                        JTALog.putLog(4L, JTAMessage.KDJE11066);
                    }
                    // suspend looks up or creates the TransactionImpl for this control and
                    // detaches the control from the thread. The returned object is discarded, so
                    // this method never resumes that control afterwards.
                    suspend();
                }
            }

            //////////////////////////////////////////
            // Begin a new transaction.
            //////////////////////////////////////////
            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 345,
                    "XARCurrent.begin",
                    new StringBuffer().append("mCurrent=").
                        append(mCurrent).toString());
            }
            // OTS begin on the thread's current. If a transaction is still associated, it raises
            // SubtransactionsUnavailable, which is mapped below to NotSupportedException.
            mCurrent.begin();
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 352,
                    "XARCurrent.begin");
            }

            // Re-reads the control because OTS begin returns none. The SystemException thrown for
            // a null control is itself caught by the Throwable handler below, which rolls back and
            // throws a new SystemException with KDJE11012.
            lControl = mCurrent.get_control();
            if (lControl == null) {
                JTALog.putLog(1L, JTAMessage.KDJE11000,
                   "XARCurrent.get_control returned null.");
                String msg =
                    JTALog.getMsg(JTAMessage.KDJE11000,
                       "XARCurrent.get_control returned null.");
                throw new SystemException(msg);
            }

            //////////////////////////////////////////
            // Wait until the new transaction has been rolled back.
            //////////////////////////////////////////
            int status = Status.STATUS_NO_TRANSACTION;
            // Blocks only when waitForActive is true. The loop reads getStatus2 on the thread's
            // current, sleeps statusCheckInterval milliseconds, and repeats until the value read
            // is STATUS_ROLLEDBACK. With 1000 ms and a rollback at 2.5 s, reads occur near 0, 1, 2
            // and 3 s, the fourth sees it, and the method continues near 4 s.
            if (waitForActive) {
                do {
                    status = ((XARCurrent)mCurrent).getStatus2();
                    // The sleep follows each read, so one more interval passes even after
                    // STATUS_ROLLEDBACK is seen. An interrupt during the sleep throws
                    // InterruptedException, which the Throwable handler turns into a rollback
                    // attempt and a SystemException.
                    Thread.sleep(statusCheckInterval);
                } while(status != Status.STATUS_ROLLEDBACK);
            }

            // Create and register the Transaction for the new control.
            getTransaction((XARControl)lControl);
        } catch (org.omg.CosTransactions.SubtransactionsUnavailable st) {
            // This checked OTS exception is reported with the same KDJE11002 message id as an
            // existing transaction, as a NotSupportedException. No rollbackIgnoreExp call is made
            // on this path.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 385, st);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11002,
                    new StringBuffer("cause=").append(st).toString());
            NotSupportedException ne =
                new NotSupportedException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 390, ne);
            }
            throw ne;
        } catch (org.omg.CORBA.TRANSACTION_ROLLEDBACK tro) {
            // A rolled-back condition during begin becomes NotSupportedException with KDJE11003,
            // without a rollback attempt. This handler and the COMM_FAILURE handler catch
            // subclasses of org.omg.CORBA.SystemException, so they must precede the generic CORBA
            // handler.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 396, tro);
            }
            String msg = JTALog.getMsg(JTAMessage.KDJE11003, new Object[]{tro});
            NotSupportedException ne = new NotSupportedException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 401, ne);
            }
            throw ne;
        } catch (org.omg.CORBA.COMM_FAILURE comm) {
            // Communication failure becomes SystemException with KDJE11009. Unlike the generic
            // CORBA path, it makes no rollback attempt.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 407, comm);
            }
            String msg = JTALog.getMsg(JTAMessage.KDJE11009, new Object[]{comm});
            SystemException se = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 412, se);
            }
            throw se;
        } catch (org.omg.CORBA.SystemException e) {
            // Rolls back before tracing, so a transaction begun just before the failure does not
            // remain associated. rollbackIgnoreExp swallows its own failures, so the original
            // cause still reaches the caller as KDJE11011.
            rollbackIgnoreExp();
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 420, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);

            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 425, e2);
            }
            throw e2;
        } catch (NotSupportedException ne) {
            // Rethrows refusals raised inside the try unchanged, so the Throwable handler does not
            // roll them back.
            throw ne;
        } catch (java.lang.Throwable e) {
            // Handles InterruptedException, ClassCastException from the XARControl cast, and the
            // SystemException for a null control. Each is rolled back through rollbackIgnoreExp
            // and reported as KDJE11012.
            rollbackIgnoreExp();
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 433, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 438, e2);
            }
            throw e2;
        }
    }

    /**
     * トランザクションをコミットします。
     * @exception RollbackException ロールバックの場合
     * @exception HeuristicMixedException 処置が混在した場合
     * @exception HeuristicRollbackException 結果がロールバックの場合
     * @exception SecurityException セキュリティの例外の場合
     * @exception IllegalStateException トランザクション終了時エラー
     * @exception SystemException OTSの例外の場合
     */
    public final void commit()
        throws javax.transaction.RollbackException,
            javax.transaction.HeuristicMixedException,
            javax.transaction.HeuristicRollbackException,
            java.lang.SecurityException, java.lang.IllegalStateException,
            javax.transaction.SystemException
    {
        // Commits the thread's transaction through the OTS current with heuristic reporting
        // requested (argument true). Heuristic outcomes therefore arrive as HeuristicMixed or
        // HeuristicHazard and are mapped below.
        try {
        if (JTALog.enableAPITrace) {
            JTALog.putRequestTrace(
                "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 464,
                "XARCurrent.commit",
                new StringBuffer().append("mCurrent=").
                    append(mCurrent).toString());
        }
        mCurrent.commit(true);
        if (JTALog.enableAPITrace) {
            JTALog.putReceiveTrace(
                "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 471,
                "XARCurrent.commit");
        }
        } catch (org.omg.CosTransactions.NoTransaction ex) {
            // No transaction on the thread becomes IllegalStateException with KDJE11004.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 476, ex);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11004,
                    new StringBuffer("cause=").append(ex).toString());
            IllegalStateException if2 = new IllegalStateException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 481, if2);
            }
            throw if2;
        } catch (org.omg.CosTransactions.HeuristicMixed hm) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 487, hm);
            }
            // HeuristicMixed is always logged as an error with KDJE31012, not only when tracing is
            // on, and then thrown as HeuristicMixedException carrying the same text.
            JTALog.putMessage(1L, JTAMessage.KDJE31012,
                new Object[]{hm});
            String msg =
                JTALog.getMsg(JTAMessage.KDJE31012, new Object[]{hm});
            HeuristicMixedException hme = new HeuristicMixedException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 493, hme);
            }
            throw hme;
        } catch (org.omg.CosTransactions.HeuristicHazard hh) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 499, hh);
            }
            // HeuristicHazard shares KDJE31012 and the unconditional error log, but it reaches the
            // caller as SystemException rather than HeuristicMixedException.
            JTALog.putMessage(1L, JTAMessage.KDJE31012, new Object[]{hh});
            String msg = JTALog.getMsg(JTAMessage.KDJE31012, new Object[]{hh});
            SystemException ex1 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 505, ex1);
            }
            throw ex1;
        } catch (org.omg.CORBA.NO_PERMISSION nop) {
            // NO_PERMISSION becomes SecurityException with KDJE11010.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 511, nop);
            }
            String msg = JTALog.getMsg(JTAMessage.KDJE11010, new Object[]{nop});
            SecurityException ef = new SecurityException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 516, ef);
            }
            throw ef;
        } catch (org.omg.CORBA.TRANSACTION_ROLLEDBACK trb) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 524, trb);
            }
            // A rolled-back commit is logged as a warning with KDJE31011 only when
            // JTALog.ON_WARNING is set, and always surfaces as RollbackException.
            if (JTALog.ON_WARNING) {
                JTALog.putMessage(2L, JTAMessage.KDJE31011,
                    new Object[]{trb});
            }
            String msg = JTALog.getMsg(JTAMessage.KDJE31011, new Object[]{trb});
            RollbackException re = new RollbackException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 532, re);
            }
            throw re;
        } catch (org.omg.CORBA.OBJECT_NOT_EXIST one) {
            // OBJECT_NOT_EXIST, where the transaction object is gone, becomes
            // IllegalStateException with KDJE11007.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 538, one);
            }
            String msg = JTALog.getMsg(JTAMessage.KDJE11007, new Object[]{one});
            IllegalStateException if1 = new IllegalStateException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 543, if1);
            }
            throw if1;
        } catch (org.omg.CORBA.COMM_FAILURE comm) {
            // Communication failure becomes SystemException with KDJE11009 and makes no rollback
            // attempt. This handler and the more specific CORBA ones must stay ahead of the
            // generic CORBA handler.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 549, comm);
            }
            String msg = JTALog.getMsg(JTAMessage.KDJE11009, new Object[]{comm});
            SystemException se = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 554, se);
            }
            throw se;
        } catch (org.omg.CORBA.SystemException e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 561, e);
            }
            // Unlike begin, the rollback attempt here comes after the catch trace. Any remaining
            // CORBA failure is rolled back best-effort, then reported as KDJE11011.
            rollbackIgnoreExp();
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);

            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 567, e2);
            }
            throw e2;
        } catch (java.lang.Throwable e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 574, e);
            }
            // Any other throwable, Error included, triggers the same best-effort rollback and
            // becomes SystemException with KDJE11012.
            rollbackIgnoreExp();
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.commit", 580, e2);
            }
            throw e2;
        }
    }

    /**
     * 現在のトランザクションのステータスを取得します。
     * @exception SystemException OTSから例外が返ってきた場合
     * @return Statusの値
     * @see javax.transaction.TransactionManager
     */
    public final int getStatus()
        throws SystemException
    {
        // This initial value is replaced by getStatus2 on every normal path, and every handler
        // throws, so the return never sees it unchanged.
        int status = Status.STATUS_NO_TRANSACTION;
        try {
            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getStatus", 600,
                    "XARCurrent.getStatus2",
                    new StringBuffer().append("mCurrent=").
                        append(mCurrent).toString());
            }
            // Reads the status of the thread's current rather than a given control. When no
            // transaction is associated, the value from getStatus2 is returned as is.
            status = ((XARCurrent)mCurrent).getStatus2();
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getStatus", 607,
                    "XARCurrent.getStatus2", String.valueOf(status));
            }
            // Same rollback-only override as the private variant, but through getTransaction(),
            // which may create and cache a TransactionImpl for the thread's control. A JTA
            // SystemException from that call is not caught separately here and becomes KDJE11012
            // in the Throwable handler.
            if (status == Status.STATUS_ACTIVE) {
                TransactionImpl tx = (TransactionImpl)getTransaction();
                if (tx!=null && tx.isRollbackOnly()) {
                    status = Status.STATUS_MARKED_ROLLBACK;
                }
            }
        } catch (org.omg.CORBA.SystemException e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getStatus", 621, e);
            }
            // CORBA failures while reading the status become SystemException with KDJE11011.
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);

            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getStatus", 626, e2);
            }
            throw e2;
        } catch (java.lang.Throwable e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getStatus", 632, e);
            }
            // Other throwables, including a rewrapped JTA SystemException from getTransaction,
            // become SystemException with KDJE11012.
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getStatus", 637, e2);
            }
            throw e2;
        }
        return status;
    }

    /**
     * 現在のトランザクションを取得します。
     * 現在のスレッドに有効なトランザクションがない場合はnullを返します。
     * @return Transaction 現在のスレッドで有効なトランザクションを保持する
     * Transactionオブジェクト
     * @exception SystemException OTSからの例外を再スローします
     * @see javax.transaction.Status
     */
    public final javax.transaction.Transaction getTransaction()
        throws javax.transaction.SystemException
    {
        // Returns the TransactionImpl cached on the thread's control, creating and caching one on
        // first use. Every later call for the same transaction therefore returns the identical
        // object.
        Transaction tx = null;
        try {
            // A control that is not an XARControl fails this cast, and the Throwable handler
            // reports it as KDJE11012.
            XARControl lControl = (XARControl)mCurrent.get_control();

            // if there is no transaction
            if (lControl==null) {
                // No control on the thread means no transaction, and null is returned without an
                // exception.
                return null;
            }

            // The control itself is the cache. A non-null result means an earlier call, or begin,
            // already attached a TransactionImpl.
            tx = lControl.getTransaction();
            if (tx==null) {
                // The new object is stored on the control. Without that, each call would build a
                // fresh TransactionImpl, and the rollback-only flag that setRollbackOnly sets on
                // it would be lost for the next getStatus.
                tx = new TransactionImpl(this, lControl);
                // Set the transaction for reusing
                lControl.setTransaction(tx);
            }
        } catch (javax.transaction.SystemException e) {
            // A JTA SystemException from the control calls is traced and rethrown unchanged. It is
            // listed before the Throwable handler so it is not wrapped again.
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransaction", 668, e);
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransaction", 669, e);
            }
            throw e;
        } catch (org.omg.CORBA.SystemException e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransaction", 676, e);
            }
            // CORBA failures during the lookup become SystemException with KDJE11011.
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);

            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransaction", 681, e2);
            }
            throw e2;
        } catch (java.lang.Throwable e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransaction", 687, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransaction", 692, e2);
            }
            throw e2;
        }
        return tx;
    }

    // Auxiliary method
    /**
     * 指定されたコントロールのトランザクションを取得します。
     * コントロールがnullの場合はnullを返します。
     * @return Transaction 指定されたコントロールのトランザクションを保持する
     * Transactionオブジェクト
     * @exception SystemException OTSからの例外を再スローします
     * @see javax.transaction.Status
     */
    public final javax.transaction.Transaction getTransaction(XARControl lControl)
        throws javax.transaction.SystemException
    {
        // Performs the same lookup-or-create as the no-argument variant, but for a control the
        // caller supplies. begin uses it to attach the TransactionImpl to the control it just
        // obtained, and getStatus(Control) uses it to inspect a control without going through the
        // current.
        Transaction tx = null;
        try {
            // if there is no transaction
            if (lControl==null) {
                // A null control yields null, not an exception, so callers must handle a missing
                // transaction themselves.
                return null;
            }

            tx = lControl.getTransaction();
            if (tx==null) {
                // Caches the new TransactionImpl on the supplied control, exactly as the
                // no-argument variant does, so both lookups return the same object for one
                // control.
                tx = new TransactionImpl(this, lControl);
                // Set the transaction for reusing
                lControl.setTransaction(tx);
            }
        } catch (javax.transaction.SystemException e) {
            // A JTA SystemException passes through unchanged, while CORBA failures and other
            // throwables below become KDJE11011 and KDJE11012.
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransaction", 724, e);
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransaction", 725, e);
            }
            throw e;
        } catch (org.omg.CORBA.SystemException e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransaction", 732, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);

            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransaction", 737, e2);
            }
            throw e2;
        } catch (java.lang.Throwable e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransaction", 743, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransaction", 748, e2);
            }
            throw e2;
        }
        return tx;
    }

    /**
     * トランザクションを再開します。
     * @param tobj 現在のスレッドに再開するトランザクションを保持する
     * Transactionオブジェクト
     * @exception java.lang.IllegalStateException すでに、現在のスレッドに
     * トランザクションが存在する場合
     * @exception InvalidTransactionException Transactionオブジェクトが不正の場合
     * @exception SystemException OTSの例外を再スローします
     */
    public final void resume(javax.transaction.Transaction tobj)
        throws InvalidTransactionException, IllegalStateException,
            SystemException {

        // Validates in fixed order: a null argument, the wrong type, a transaction already on the
        // thread, then a usable control. Each failure is logged as an error before its exception
        // is built.
        Control lControl = null;
        TransactionImpl tx = null;
        try {
            // A null transaction becomes InvalidTransactionException with KDJE11017.
            if (tobj == null) {
                JTALog.putLog(1L, JTAMessage.KDJE11017);
                InvalidTransactionException ne1 = new InvalidTransactionException(
                    JTALog.getMsg(JTAMessage.KDJE11017));

                if (JTALog.enableExceptionTrace) {
                    JTALog.putExceptionThrowTrace(
                        "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 780, ne1);
                }
                throw ne1;
            }

            try {
                // Only TransactionImpl objects, as returned by suspend or getTransaction, can be
                // resumed, because the control is read from them. Any other Transaction
                // implementation fails the cast and is reported as invalid with KDJE11018 and the
                // detail "Cannot cast it.".
                tx =(TransactionImpl)tobj;
            } catch (java.lang.ClassCastException ce) {
                JTALog.putLog(1L, JTAMessage.KDJE11018, "Cannot cast it.");
                InvalidTransactionException ne2 = new InvalidTransactionException(
                    JTALog.getMsg(JTAMessage.KDJE11018, "Cannot cast it."));
                if (JTALog.enableExceptionTrace) {
                    JTALog.putExceptionThrowTrace(
                        "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 792, ne2);
                }
                throw ne2;
            }

            // Refuses when any control is on the thread, whatever its status. begin, by contrast,
            // suspends a control whose status is STATUS_NO_TRANSACTION.
            lControl = mCurrent.get_control();
            if (lControl != null) {
                JTALog.putLog(1L, JTAMessage.KDJE11002, "");
                IllegalStateException ne3 = new IllegalStateException(
                    JTALog.getMsg(JTAMessage.KDJE11002, ""));
                if (JTALog.enableExceptionTrace) {
                    JTALog.putExceptionThrowTrace(
                        "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 806, ne3);
                }
                throw ne3;
            }

            // A TransactionImpl that holds no control cannot be re-associated, so it is reported
            // as invalid with KDJE11018.
            lControl = tx.getControl();
            if (lControl == null) {
                JTALog.putLog(1L, JTAMessage.KDJE11018, "");
                InvalidTransactionException ne3 =
                    new InvalidTransactionException(
                        JTALog.getMsg(JTAMessage.KDJE11018, ""));
                if (JTALog.enableExceptionTrace) {
                    JTALog.putExceptionThrowTrace(
                        "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 820, ne3);
                }
                throw ne3;
            }
            // The request trace records both the current and the control just before
            // resumeTransaction re-associates that control with the calling thread.
            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 827,
                    "XARCurrent.resumeTransaction",
                    new StringBuffer().append("mCurrent=").
                        append(mCurrent).append("lControl=").
                        append(lControl).toString());
            }
            ((XARCurrent)mCurrent).resumeTransaction((XARControl)lControl);
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 835,
                    "XARCurrent.resumeTransaction");
            }
        } catch (org.omg.CosTransactions.InvalidControl ic) {
            // OTS rejecting the control as InvalidControl becomes InvalidTransactionException with
            // KDJE11018 and the cause text.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 842, ic);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11018,
                    new StringBuffer("cause=").append(ic).toString());
            InvalidTransactionException ie =
                new InvalidTransactionException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 847, ie);
            }
            throw ie;
        } catch (javax.transaction.InvalidTransactionException ite) {
            // Catches the exceptions thrown by the checks above and rethrows them unchanged. This
            // handler and the IllegalStateException handler below keep them out of the Throwable
            // handler, which would turn them into SystemException.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 853, ite);
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 854, ite);
            }
            throw ite;
        } catch (IllegalStateException ise) {
            // IllegalStateException is a RuntimeException, so without this handler the refusal for
            // an occupied thread would reach the Throwable handler and become KDJE11012.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 860, ise);
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 861, ise);
            }
            throw ise;
        } catch (org.omg.CORBA.SystemException e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 867, e);
            }
            // CORBA failures during resume become SystemException with KDJE11011.
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 872, e2);
            }
            throw e2;
        } catch (java.lang.Throwable e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 878, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.resume", 883, e2);
            }
            throw e2;
        }
    }

    /**
     * トランザクションをロールバックします。
     * @exception IllegalStateException トランザクションが格納されていない場合
     * @exception SystemException OTSから例外が返ってきた場合
     */
    public final void rollback()
        throws java.lang.IllegalStateException,
        java.lang.SecurityException, javax.transaction.SystemException
    {
        // Rolls back the thread's transaction through the OTS current. Failures map to JTA
        // exceptions much as in commit, except that a transaction that is already rolled back is
        // not an error.
        try {
            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollback", 904,
                    "XARCurrent.rollback",
                    new StringBuffer().append("mCurrent=").
                        append(mCurrent).toString());
            }
            mCurrent.rollback();
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollback", 911,
                    "XARCurrent.rollback");
            }
        } catch (org.omg.CosTransactions.NoTransaction ex) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollback", 917, ex);
            }
            // No transaction on the thread becomes IllegalStateException with KDJE11004.
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11004,
                    new StringBuffer("cause=").append(ex).toString());
            java.lang.IllegalStateException if2 =
                new java.lang.IllegalStateException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollback", 922, if2);
            }
            throw if2;
        } catch (org.omg.CORBA.NO_PERMISSION nop) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollback", 928, nop);
            }
            // NO_PERMISSION becomes SecurityException with KDJE11010.
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11010, new Object[]{nop});
            java.lang.SecurityException ef =
                new java.lang.SecurityException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollback", 933, ef);
            }
            throw ef;
        } catch (org.omg.CORBA.TRANSACTION_ROLLEDBACK trb) {
            // Already rolled back; ignore it.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollback", 940, trb);
            }
            // After the optional warning with KDJE11005 the method returns normally. Callers
            // cannot tell this case from a successful rollback except through the log.
            if (JTALog.ON_WARNING) {
                JTALog.putLog(2L, JTAMessage.KDJE11005, "Ignore this exception.");
            }
        } catch (org.omg.CORBA.OBJECT_NOT_EXIST one) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollback", 948, one);
            }
            // OBJECT_NOT_EXIST becomes IllegalStateException with KDJE11007.
            String msg = JTALog.getMsg(JTAMessage.KDJE11007, new Object[]{one});
            IllegalStateException if1 = new IllegalStateException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollback", 953, if1);
            }
            throw if1;
        } catch (org.omg.CORBA.COMM_FAILURE comm) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollback", 959, comm);
            }
            // Communication failure becomes SystemException with KDJE11009 and makes no second
            // rollback attempt.
            String msg = JTALog.getMsg(JTAMessage.KDJE11009, new Object[]{comm});
            SystemException se = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollback", 964, se);
            }
            throw se;
        } catch (org.omg.CORBA.SystemException e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollback", 970, e);
            }
            // For other CORBA failures, rollbackIgnoreExp issues a second rollback on the current,
            // whose own failures are only logged, before SystemException with KDJE11011 is thrown.
            rollbackIgnoreExp();
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);

            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollback", 976, e2);
            }
            throw e2;
        } catch (java.lang.Throwable e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollback", 982, e);
            }
            // Any other throwable gets the same second rollback attempt and is reported as
            // KDJE11012.
            rollbackIgnoreExp();
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollback", 988, e2);
            }
            throw e2;
        }
    }

    // Auxiliary method
    private void rollbackIgnoreExp()
    {
        // Best-effort rollback used on failure paths of begin, commit and rollback. It logs
        // KDJE11043 at error level every time it runs, and it logs and swallows every throwable
        // from the rollback, Error included, so it never throws and the caller's own exception is
        // what propagates.
        try {
            JTALog.putLog(1L, JTAMessage.KDJE11043);
            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollbackIgnoreExp", 1004,
                    "XARCurrent.rollback",
                    new StringBuffer().append("mCurrent=").
                        append(mCurrent).toString());
            }
            mCurrent.rollback();
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollbackIgnoreExp", 1011,
                    "XARCurrent.rollback");
            }
        } catch (org.omg.CosTransactions.NoTransaction ex) {
            // No transaction to roll back is logged with KDJE11004 and ignored, which covers
            // failures that happened before any transaction was associated.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollbackIgnoreExp", 1017, ex);
            }
            JTALog.putLog(1L, JTAMessage.KDJE11004, "Ignore Exception.");
        } catch (org.omg.CORBA.SystemException e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollbackIgnoreExp", 1024, e);
            }
            // CORBA failures of the rollback are logged with KDJE11011 and ignored.
            JTALog.putLog(1L, JTAMessage.KDJE11011, "Ignore Exception.");

        } catch (java.lang.Throwable e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.rollbackIgnoreExp", 1031, e);
            }
            // Any other throwable, including Error, is logged with KDJE11012 and dropped here
            // instead of propagating.
            JTALog.putLog(1L, JTAMessage.KDJE11012, "Ignore Exception.");
        }
    }

    /**
     * 現在のトランザクションを強制ロールバックさせます。
     * @exception IllegalStateException トランザクションが無い場合
     * @exception SystemException OTSから例外が返ってきた場合
     */
    public final void setRollbackOnly()
        throws java.lang.IllegalStateException, javax.transaction.SystemException
    {
        // Marks the OTS transaction first, and only then sets the local flag on the
        // TransactionImpl. If rollback_only throws, the flag stays unset and getStatus keeps
        // reporting the OTS status unchanged.
        try {
            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setRollbackOnly", 1050,
                    "XARCurrent.rollback_only",
                    new StringBuffer().append("mCurrent=").
                        append(mCurrent).toString());
            }
            mCurrent.rollback_only();
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setRollbackOnly", 1057,
                    "XARCurrent.rollback_only");
            }
            // getTransaction may create and cache the TransactionImpl here. The flag set on it is
            // what makes both getStatus variants report STATUS_MARKED_ROLLBACK while OTS still
            // reports STATUS_ACTIVE.
            TransactionImpl tx = (TransactionImpl)getTransaction();
            if (tx!=null) {
                tx.setRollbackOnlyFlag();
            }
        } catch (org.omg.CosTransactions.NoTransaction ex) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setRollbackOnly", 1066, ex);
            }
            // No transaction on the thread becomes IllegalStateException with KDJE11004.
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11004,
                    new StringBuffer("cause=").append(ex).toString());
            java.lang.IllegalStateException if2 =
                new java.lang.IllegalStateException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setRollbackOnly", 1071, if2);
            }
            throw if2;
        } catch (org.omg.CORBA.TRANSACTION_ROLLEDBACK trb) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setRollbackOnly", 1077, trb);
            }
            // A rolled-back transaction becomes IllegalStateException with KDJE11005 here, whereas
            // rollback treats the same CORBA exception as success.
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11005,
                    new StringBuffer("cause=").append(trb).toString());
            java.lang.IllegalStateException ise =
                new java.lang.IllegalStateException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setRollbackOnly", 1082, ise);
           }
           throw ise;
        } catch (org.omg.CORBA.OBJECT_NOT_EXIST one) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setRollbackOnly", 1088, one);
            }
            // OBJECT_NOT_EXIST becomes IllegalStateException with KDJE11007, just as in commit and
            // rollback.
            String msg = JTALog.getMsg(JTAMessage.KDJE11007, new Object[]{one});
            java.lang.IllegalStateException ise =
                new java.lang.IllegalStateException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setRollbackOnly", 1093, ise);
            }
            throw ise;
        } catch (org.omg.CORBA.COMM_FAILURE comm) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setRollbackOnly", 1099, comm);
            }
            // Communication failure becomes SystemException with KDJE11009.
            String msg = JTALog.getMsg(JTAMessage.KDJE11009, new Object[]{comm});
            SystemException se = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setRollbackOnly", 1104, se);
            }
            throw se;
        } catch (org.omg.CORBA.SystemException e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setRollbackOnly", 1110, e);
            }
            // Other CORBA failures become SystemException with KDJE11011, with no rollback
            // attempt, unlike commit and rollback.
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setRollbackOnly", 1115, e2);
            }
            throw e2;
        } catch (java.lang.Throwable e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setRollbackOnly", 1121, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setRollbackOnly", 1126, e2);
            }
            throw e2;
        }
    }

    /**
     * トランザクションのタイムアウト時間を変更します。
     * @param value Timeoutの値
     * @exception SystemException OTSの例外の場合
     */
    public final void setTransactionTimeout(int value)
        throws SystemException
    {
        // Passes the value, which the trace labels as seconds, unchecked to set_timeout on the OTS
        // current. The begin(int, boolean) variant supplies its own timeout instead.
        try {
            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setTransactionTimeout", 1144,
                    "XARCurrent.set_timeout",
                    new StringBuffer().append("seconds=").
                        append(value).toString());
            }
            mCurrent.set_timeout(value);
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setTransactionTimeout", 1151,
                    "XARCurrent.set_timeout");
            }

        } catch (org.omg.CORBA.TRANSACTION_ROLLEDBACK trb) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setTransactionTimeout", 1156, trb);
            }
            // Every failure here, including TRANSACTION_ROLLEDBACK and OBJECT_NOT_EXIST, surfaces
            // as SystemException, the only exception this method declares.
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11005,
                    new StringBuffer("cause=").append(trb).toString());
            SystemException sf = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setTransactionTimeout", 1161, sf);
            }
            throw sf;
        } catch (org.omg.CORBA.OBJECT_NOT_EXIST one) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setTransactionTimeout", 1167, one);
            }
            String msg = JTALog.getMsg(JTAMessage.KDJE11007, new Object[]{one});
            SystemException se = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setTransactionTimeout", 1172, se);
            }
            throw se;
        } catch (org.omg.CORBA.COMM_FAILURE comm) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setTransactionTimeout", 1178, comm);
            }
            // Communication failure uses KDJE11009, like the other methods, so log readers see a
            // consistent id for lost connectivity.
            String msg = JTALog.getMsg(JTAMessage.KDJE11009, new Object[]{comm});
            SystemException se = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setTransactionTimeout", 1183, se);
            }
            throw se;
        } catch (org.omg.CORBA.SystemException e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setTransactionTimeout", 1189, e);
            }
            // Remaining CORBA failures become KDJE11011, and other throwables become KDJE11012
            // below.
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setTransactionTimeout", 1194, e2);
            }
            throw e2;
        } catch (java.lang.Throwable e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setTransactionTimeout", 1200, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.setTransactionTimeout", 1205, e2);
            }
            throw e2;
        }
    }

    /**
     * 現在のトランザクションを中断します。
     * @return Transaction 中断されたトランザクション
     * @exception SystemException OTSの例外の場合
     */
    public final javax.transaction.Transaction suspend()
        throws SystemException
    {
        try {
            // Looks up the TransactionImpl first, creating and caching one on the control if
            // needed. The object returned is therefore the same one getTransaction gives, and the
            // one later passed to resume.
            TransactionImpl tx = (TransactionImpl)getTransaction();
            if (tx==null) {
                // With no control on the thread, it logs KDJE11004 at error level and returns null
                // without calling the current. resume rejects that null with
                // InvalidTransactionException.
                JTALog.putLog(1L, JTAMessage.KDJE11004, "Return null.");
                return null;
            }

            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.suspend", 1233,
                    "XARCurrent.suspendTransaction",
                    new StringBuffer().append("mCurrent=").
                        append(mCurrent).toString());
            }
            ((XARCurrent)mCurrent).suspendTransaction();
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.suspend", 1240,
                    "XARCurrent.suspendTransaction");
            }
            // resume reads the control back from this object through getControl, so the caller
            // must keep this object in order to re-associate the transaction.
            return (javax.transaction.Transaction)tx;
       } catch (javax.transaction.SystemException e) {
            // A JTA SystemException from getTransaction is traced and rethrown unchanged ahead of
            // the generic handlers.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.suspend", 1246, e);
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.suspend", 1247, e);
            }
            throw e;
        } catch (org.omg.CORBA.SystemException e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.suspend", 1253, e);
            }
            // CORBA failures from suspendTransaction become SystemException with KDJE11011.
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);

            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.suspend", 1258, e2);
            }
            throw e2;
        } catch (java.lang.Throwable e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.suspend", 1264, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.suspend", 1269, e2);
            }
            throw e2;
        }
    }

    /**
     * 現在のトランザクションがNULLトランザクションかどうかを返します。
     * @return NULLトランザクションの場合true
     * @exception SystemException OTSの例外の場合
     */
    public final boolean isNullTx()
        throws SystemException
    {
        // A thin delegate to XARCurrent.isNullTx that traces the answer when API tracing is on.
        // CORBA failures become SystemException with KDJE11011, and anything else becomes
        // KDJE11012.
        try {
            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.isNullTx", 1292,
                    "XARCurrent.isNullTx",
                    new StringBuffer().append("mCurrent=").
                        append(mCurrent).toString());
            }
            boolean nullTx = ((XARCurrent)mCurrent).isNullTx();
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.isNullTx", 1299,
                    "XARCurrent.isNullTx", String.valueOf(nullTx));
            }
            return nullTx;
        } catch (org.omg.CORBA.SystemException e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.isNullTx", 1304, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.isNullTx", 1309, e2);
            }
            throw e2;
        } catch (java.lang.Throwable e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.isNullTx", 1315, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.isNullTx", 1320, e2);
            }
            throw e2;
        }
    }

    /**
     * 現在のトランザクションがタイムアウトしたかどうかを返します。
     * @return タイムアウトした場合true
     * @exception SystemException OTSの例外の場合
     */
    public final boolean isTimedOut()
        throws SystemException
    {
        // A thin delegate to XARCurrent.isTimedOut with the same tracing and the same exception
        // mapping as isNullTx.
        try {
            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.isTimedOut", 1341,
                    "XARCurrent.isTimedOut",
                    new StringBuffer().append("mCurrent=").
                        append(mCurrent).toString());
            }
            boolean timedOut = ((XARCurrent)mCurrent).isTimedOut();
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.isTimedOut", 1348,
                    "XARCurrent.isTimedOut", String.valueOf(timedOut));
            }
            return timedOut;
        } catch (org.omg.CORBA.SystemException e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.isTimedOut", 1353, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.isTimedOut", 1358, e2);
            }
            throw e2;
        } catch (java.lang.Throwable e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.isTimedOut", 1364, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.isTimedOut", 1369, e2);
            }
            throw e2;
        }
    }

    /**
     * トランザクションのタイムアウト時間を取得します。
     * @return Timeoutの値
     * @exception SystemException OTSの例外の場合
     */
    public final int getTransactionTimeout()
        throws SystemException
    {
        try {
            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransactionTimeout", 1390,
                    "XARCurrent.get_timeout",
                    new StringBuffer().append("mCurrent=").
                        append(mCurrent).toString());
            }
            // Returns the current's get_timeout value as is, traced as the receive result, with no
            // conversion applied.
            int timeout = mCurrent.get_timeout();
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransactionTimeout", 1397,
                    "XARCurrent.get_timeout", String.valueOf(timeout));
            }
            return timeout;
        } catch (org.omg.CORBA.SystemException e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransactionTimeout", 1402, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransactionTimeout", 1407, e2);
            }
            throw e2;
        } catch (java.lang.Throwable e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransactionTimeout", 1413, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.getTransactionTimeout", 1418, e2);
            }
            throw e2;
        }
    }

    /**
     * OTSインタセプタのコールバックを設定します。
     * @param callback コールバック
     */
    public void setOTSInterceptorCallback(OTSInterceptorCallback callback) {
        // The bridge is non-null for any constructed instance, because the constructor creates it
        // before any lookup that can fail. A replaced callback takes effect without registering
        // with the manager again.
        otsInterceptorCallbackBridge.setOTSInterceptorCallback(callback);
    }

    /**
     * トランザクションを開始し、ロールバック状態になるまで待ち合わせます。
     * @exception NotSupportedException すでに、有効のトランザクションが存在する場合
     * @exception SystemException begin/suspendに失敗した場合
     * @see javax.transaction.TransactionManager
     */
    public final void beginTimedOutTransaction()
        throws NotSupportedException, SystemException {
        // Runs begin(true), so the call returns only after the new transaction's status is read as
        // STATUS_ROLLEDBACK, plus one more statusCheckInterval of sleep. The polling loop has no
        // limit on the number of reads.
        this.begin(true);
    }

    /**
     * トランザクションを開始します。
     */
    public void begin()
        throws NotSupportedException, SystemException {
        // Never waits for the new transaction.
        boolean waitForActive = false;
        // Repeats the steps of begin(boolean) with waitForActive fixed at false. The polling block
        // below is therefore skipped, and the call returns as soon as the TransactionImpl is
        // attached to the new control.
        try {
            //////////////////////////////////////////
            // Check or suspend the current transaction.
            //////////////////////////////////////////
            Control lControl = mCurrent.get_control();
            // A control left on the thread is suspended when its status is STATUS_NO_TRANSACTION
            // and refused otherwise, exactly as in begin(boolean).
            if (lControl != null) {
                int status = getStatus(lControl);
                if (status != Status.STATUS_NO_TRANSACTION) {
                    String msg =
                        JTALog.getMsg(JTAMessage.KDJE11002,
                            new StringBuffer("status=").append(status).toString());
                    NotSupportedException ne = new NotSupportedException(msg);
                    if (JTALog.enableExceptionTrace) {
                        JTALog.putExceptionThrowTrace(
                            "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1483, ne);
                    }
                    throw ne;
                } else {
                    if (JTALog.ON_INFORMATION) {
                        JTALog.putLog(4L, JTAMessage.KDJE11066);
                    }
                    // The suspended TransactionImpl returned here is discarded, so the stale
                    // control is simply detached from the thread.
                    suspend();
                }
            }

            //////////////////////////////////////////
            // Begin a new transaction.
            //////////////////////////////////////////
            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1491,
                    "XARCurrent.begin",
                    new StringBuffer().append("mCurrent=").
                        append(mCurrent).toString());
            }
            // OTS begin with the timeout last given to setTransactionTimeout. An associated
            // transaction surfaces as SubtransactionsUnavailable, which is mapped to
            // NotSupportedException.
            mCurrent.begin();
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1498,
                    "XARCurrent.begin");
            }

            // A null control after begin raises SystemException, which the Throwable handler rolls
            // back and rewraps with KDJE11012.
            lControl = mCurrent.get_control();
            if (lControl == null) {
                JTALog.putLog(1L, JTAMessage.KDJE11000,
                   "XARCurrent.get_control returned null.");
                String msg =
                    JTALog.getMsg(JTAMessage.KDJE11000,
                       "XARCurrent.get_control returned null.");
                throw new SystemException(msg);
            }

            //////////////////////////////////////////
            // Wait until the new transaction has been rolled back.
            //////////////////////////////////////////
            int status = Status.STATUS_NO_TRANSACTION;
            // waitForActive is false in this method, so this loop never runs.
            if (waitForActive) {
                do {
                    status = ((XARCurrent)mCurrent).getStatus2();
                    Thread.sleep(statusCheckInterval);
                } while(status != Status.STATUS_ROLLEDBACK);
            }

            // Create and register the Transaction for the new control.
            getTransaction((XARControl)lControl);
        } catch (org.omg.CosTransactions.SubtransactionsUnavailable st) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1530, st);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11002,
                    new StringBuffer("cause=").append(st).toString());
            NotSupportedException ne =
                new NotSupportedException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1535, ne);
            }
            throw ne;
        } catch (org.omg.CORBA.TRANSACTION_ROLLEDBACK tro) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1541, tro);
            }
            String msg = JTALog.getMsg(JTAMessage.KDJE11003, new Object[]{tro});
            NotSupportedException ne = new NotSupportedException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1546, ne);
            }
            throw ne;
        } catch (org.omg.CORBA.COMM_FAILURE comm) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1552, comm);
            }
            String msg = JTALog.getMsg(JTAMessage.KDJE11009, new Object[]{comm});
            SystemException se = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1557, se);
            }
            throw se;
        } catch (org.omg.CORBA.SystemException e) {
            // Unexpected CORBA failures are rolled back before tracing and reported as KDJE11011,
            // matching begin(boolean).
            rollbackIgnoreExp();
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1565, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);

            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1570, e2);
            }
            throw e2;
        } catch (NotSupportedException ne) {
            // Passes refusals through without the rollback that the Throwable handler would
            // perform.
            throw ne;
        } catch (java.lang.Throwable e) {
            rollbackIgnoreExp();
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1578, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1583, e2);
            }
            throw e2;
        }
    }

    /**
     * トランザクションを開始し、そのトランザクションを返します。
     * @param timeout タイムアウトする時間（秒単位）
     * （0を指定した場合は、デフォルトの時間になります。）
     * @param waitForActive 待ち合わせの有無
     * @return Transaction XARに所属するトランザクションをカプセル化したJTA2Transaction
     * @exception NotSupportedException すでに、有効のトランザクションが存在する場合
     * @exception SystemException begin/suspendに失敗した場合
     */
    public JTA2Transaction begin(int timeout, boolean waitForActive)
        throws NotSupportedException, SystemException
    {
        // Works like begin(boolean), but begins through XARCurrent.begin(timeout), which returns
        // the new control directly, and returns the TransactionImpl attached to that control to
        // the caller as a JTA2Transaction.
        try {
            //////////////////////////////////////////
            // Suspend the current transaction.
            //////////////////////////////////////////
            Control lControl = mCurrent.get_control();
            // The same refuse-or-suspend check on the control already on the thread as in the
            // other begin variants.
            if (lControl != null) {
                int status = getStatus(lControl);
                if (status != Status.STATUS_NO_TRANSACTION) {
                    String msg =
                        JTALog.getMsg(JTAMessage.KDJE11002,
                            new StringBuffer("status=").append(status).toString());
                    NotSupportedException ne = new NotSupportedException(msg);
                    if (JTALog.enableExceptionTrace) {
                        JTALog.putExceptionThrowTrace(
                            "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1622, ne);
                    }
                    throw ne;
                } else {
                    if (JTALog.ON_INFORMATION) {
                        JTALog.putLog(4L, JTAMessage.KDJE11066);
                    }
                    // The suspended transaction is dropped, and it is not handed back to the
                    // caller alongside the new one.
                    suspend();
                }
            }

            //////////////////////////////////////////
            // Begin a new transaction.
            //////////////////////////////////////////
            if (JTALog.enableAPITrace) {
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1630,
                    "XARCurrent.begin",
                    new StringBuffer().append("mCurrent=").
                        append(mCurrent).toString());
            }
            // Per the javadoc, a timeout of 0 selects the default. The value is passed through
            // unchecked, and the returned control replaces the detached or null one held in
            // lControl.
            lControl = ((XARCurrent)mCurrent).begin(timeout);
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1637,
                    "XARCurrent.begin");
            }

            // A null control raises SystemException, which the Throwable handler below rolls back
            // and rewraps with KDJE11012.
            if (lControl == null) {
                JTALog.putLog(1L, JTAMessage.KDJE11000,
                   "XARCurrent.get_control returned null.");
                String msg =
                    JTALog.getMsg(JTAMessage.KDJE11000,
                       "XARCurrent.get_control returned null.");
                throw new SystemException(msg);
            }

            //////////////////////////////////////////
            // Wait until the new transaction has been rolled back.
            //////////////////////////////////////////
            int status = Status.STATUS_NO_TRANSACTION;
            // The same wait-for-STATUS_ROLLEDBACK polling as begin(boolean). When it is skipped,
            // the method attaches and returns the TransactionImpl immediately.
            if (waitForActive) {
                do {
                    status = ((XARCurrent)mCurrent).getStatus2();
                    Thread.sleep(statusCheckInterval);
                } while(status != Status.STATUS_ROLLEDBACK);
            }

            // Get javax.transaction.Transaction.
            return (TransactionImpl)getTransaction((XARControl)lControl);
        } catch (org.omg.CosTransactions.SubtransactionsUnavailable st) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1662, st);
            }
            // SubtransactionsUnavailable from begin(timeout) becomes NotSupportedException with
            // KDJE11002, without a rollback attempt.
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11002,
                    new StringBuffer("cause=").append(st).toString());
            NotSupportedException ne =
                new NotSupportedException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1667, ne);
            }
            throw ne;
        } catch (org.omg.CORBA.TRANSACTION_ROLLEDBACK tro) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1673, tro);
            }
            String msg = JTALog.getMsg(JTAMessage.KDJE11003, new Object[]{tro});
            NotSupportedException ne = new NotSupportedException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1678, ne);
            }
            throw ne;
        } catch (org.omg.CORBA.COMM_FAILURE comm) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1684, comm);
            }
            String msg = JTALog.getMsg(JTAMessage.KDJE11009, new Object[]{comm});
            SystemException se = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1689, se);
            }
            throw se;
        } catch (org.omg.CORBA.SystemException e) {
            // Unexpected CORBA failures trigger rollbackIgnoreExp before tracing and are reported
            // as KDJE11011, so no half-started transaction stays associated.
            rollbackIgnoreExp();
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1697, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11011,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);

            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1702, e2);
            }
            throw e2;
        } catch (NotSupportedException ne) {
            throw ne;
        } catch (java.lang.Throwable e) {
            // Any other throwable, including InterruptedException from the polling sleep, is
            // rolled back best-effort and reported as KDJE11012.
            rollbackIgnoreExp();
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1710, e);
            }
            String msg =
                JTALog.getMsg(JTAMessage.KDJE11012,
                    new StringBuffer("cause=").append(e).toString());
            SystemException e2 = new SystemException(msg);
            if (JTALog.enableExceptionTrace) {
                JTALog.putUnexpectedExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.begin", 1715, e2);
            }
            throw e2;
        }
    }

    /**
     * list_trnコマンドを実行します。
     * @param args コマンドライン引数
     * @return Command execution result list
     */
    public String executeListTrnCommand(String[] args)
    throws CommandException
    {
        // Passes the arguments to the ListTrnCommand resolved at construction and returns its
        // string result unchanged. When API tracing is on, the arguments are first traced as
        // indexed pairs; for example, {"a","b"} is traced as "args[0]=a args[1]=b ".
        try {
            if (JTALog.enableAPITrace) {
                StringBuffer buf = new StringBuffer();
                int i = 0;
                // With tracing on, a null args array throws NullPointerException in this loop. The
                // RuntimeException handler below traces it and rethrows it unchanged.
                for (int length = args.length; i < length; i++) {
                    buf.append("args[").append(i).append("]=");
                    buf.append(args[i]).append(" ");
                }
                JTALog.putRequestTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.executeListTrnCommand", 1743,
                    "ListTrnCommand.execute",
                    buf.toString());
            }
            // The command runs synchronously on the caller's thread. Its result string is also
            // recorded in the receive trace when API tracing is enabled.
            String result = listTrnCommand.execute(args);
            if (JTALog.enableAPITrace) {
                JTALog.putReceiveTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.executeListTrnCommand", 1747,
                    "ListTrnCommand.execute",
                    result);
            }
            return result;
        } catch (CommandFailedException e) {
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.executeListTrnCommand", 1751, e);
            }
            // CommandFailedException is converted to the jta2 CommandException, carrying the same
            // message id and message text, so callers depend only on that type.
            CommandException e2 = new CommandException(e.getMessageId(), e.getMessage());
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.executeListTrnCommand", 1755, e2);
            }
            throw e2;
        } catch (RuntimeException e) {
            // Runtime exceptions from the command, or from the trace loop, are traced and rethrown
            // as the same object.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.executeListTrnCommand", 1760, e);
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.executeListTrnCommand", 1761, e);
            }
            throw e;
        } catch (Error e) {
            // Errors are traced and rethrown unchanged, so this method converts only
            // CommandFailedException.
            if (JTALog.enableExceptionTrace) {
                JTALog.putExceptionCatchTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.executeListTrnCommand", 1766, e);
                JTALog.putExceptionThrowTrace(
                    "com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl.executeListTrnCommand", 1767, e);
            }
            throw e;
        }
    }
}
