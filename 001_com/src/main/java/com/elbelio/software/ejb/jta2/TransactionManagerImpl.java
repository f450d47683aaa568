package com.elbelio.software.ejb.jta2;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARControl;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARCoordinator;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARCurrent;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.res.JTAInterceptorManager;

import com.elbelio.software.ejb.jta2.interceptor.OTSInterceptorCallback;
import com.elbelio.software.ejb.jta2.interceptor.OTSInterceptorCallbackBridge;
import com.elbelio.software.ejb.jta2.utility.ExpirationWatcher;
import com.elbelio.software.ejb.jta2.utility.GlobalTranIdent;
import com.elbelio.software.ejb.jta2.utility.JTALog;
import com.elbelio.software.ejb.jta2.utility.JTAMessage;
import com.elbelio.software.ejb.jta2.utility.SimpleConcurrentHashMap;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.TRANSACTION_ROLLEDBACK;
import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.Current;
import org.omg.CosTransactions.HeuristicHazard;
import org.omg.CosTransactions.HeuristicMixed;
import org.omg.CosTransactions.InvalidControl;
import org.omg.CosTransactions.NoTransaction;
import org.omg.CosTransactions.SubtransactionsUnavailable;
import org.omg.CosTransactions.otid_t;

/**
 * JTA2TransactionManager implementation on top of the TPBroker OTS.
 *
 */
public class TransactionManagerImpl implements JTA2TransactionManager {
  /**
   * The default value of timeout(180000 milliseconds)
   */
  private static final int DEFAULT_TIMEOUT_VALUE = 180000;
  
  /**
   * The default additional value of the expiration check(180000 milliseconds)
   */
  private static final int DEFAULT_EXPIRATION_ADDITIONAL_VALUE = 180000;

  /**
   * Name of the property that defines the additional value of
   * the expiration check(initial value is 180000).
   */
  private static final String PROP_NAME_OF_EXPIRATION_ADDITIONAL_VALUE =
    "ejbserver.distributedtx.expirationAdditionalValue";

  /**
   * Name of the property that defines the interval of checking
   * the status.
   */
  private static final String PROP_NAME_OF_STATUS_CHECK_INTERVAL =
    "ejbserver.distributedtx.statusCheckInterval";

  /**
   * The default value of the interval of checking the status.
   *
   * Unit is millisecond(1000 milliseconds).
   */
  private static final int DEFAULT_STATUS_CHECK_INTERVAL = 1000;

  /**
   * Number of items in a bucket of the table that keeps the
   * Transactions related to the JTA transaction that is distributed
   * on multiple Servers.
   * @see #globalTranIdentToTransactionTable
   * @see #DEFAULT_TABLE_BUCKET_SIZE
   * @see #PROP_NAME_OF_TABLE_BUCKET_SIZE
   */
  private static int tableBucketSize;

  /**
   * Name of the property that defines the number of items of
   * the table(initial size is 200).
   *
   * The table is used to keep the Transactions related to the
   * transaction having committed on other Server.
   */
  private static final String PROP_NAME_OF_TABLE_BUCKET_SIZE =
    "ejbserver.distributedtx.tableBucketSize";

  /**
   * The initial size of table used to keep the Transactions.
   * @see #globalTranIdentToTransactionTable
   * @see #PROP_NAME_OF_TABLE_BUCKET_SIZE
   */
  private static final int DEFAULT_TABLE_BUCKET_SIZE = 200;
  
  /**
   * Interval of checking the status.
   *
   * Unit is millisecond(1000 milliseconds).
   *
   * @see #PROP_NAME_OF_STATUS_CHECK_INTERVAL
   * @see #DEFAULT_STATUS_CHECK_INTERVAL
   */
  private static int statusCheckInterval;  
  
  /**
   * The additional value of the timeout.
   *
   * @see #PROP_NAME_OF_EXPIRATION_ADDITIONAL_VALUE
   * @see #DEFAULT_EXPIRATION_ADDITIONAL_VALUE
   */
  private static int expirationAdditionalValue;

  private Current mCurrent = null;
  private OTSInterceptorCallbackBridge otsInterceptorCallbackBridge;  

  /**
   * Singleton instance.
   */
  private static TransactionManagerImpl mSingleton = null;

  /**
   * Table used to keep the Transactions related to the
   * transaction having committed on other Server.
   *
   * The key is GlobalTranIdent(using this value we can ensure the same
   * ID about the inter-thread).
   * The value is class TransactionImpl.
   *
   * @see #getReference(Control, boolean)
   * @see #addReference(TransactionImpl)
   * @see #removeReference(GlobalTranIdent)
   * @see #transactionExpired(GlobalTranIdent)
   */
  private SimpleConcurrentHashMap globalTranIdentToTransactionTable;

  /**
   * Transaction expiration monitor of JTA transaction
   * distributed in multiple Servers.
   *
   * Responsible for this transaction management.
   *
   */
  protected ExpirationWatcher mWatcher;

  /**
   * Creates the singleton instance of TransactionManagerImpl
   *
   * @param orb ORB
   */
  private static synchronized void create(ORB orb) {
    // This check is repeated under the class lock because instance() tests mSingleton without
    // locking. Callers racing past that first test still create only one instance.
    if (mSingleton == null) {
      mSingleton = new TransactionManagerImpl(orb);
      if (JTALog.ON_INFORMATION) JTALog.putLog(
        4L,
        JTAMessage.KDJE11037, new Object[] {mSingleton});
    }
  }

  public static TransactionManagerImpl instance(ORB orb) {
    // The orb argument only matters on the first call. Later calls return the existing instance
    // and ignore it.
    if (mSingleton == null) create(orb);
    return mSingleton;
  }

  /**
   * This method is used to get a singleton of the JTA TransactionManager implementation.
   *
   * @return a singleton of the JTA TransactionManager implementation.
   */
  public static TransactionManagerImpl getTransactionManagerImpl() {
    // This returns null until instance(ORB) has run once.
    return mSingleton;
  }
  
  /**
   * Constructor.
   *
   * @param orb an instance of ORB
   */
  private TransactionManagerImpl(ORB orb) {
    try {
      if(JTALog.enableAPITrace) {
        final String OP = "ORB.resolve_initial_reference";
        JTALog.putRequestTrace(
            TransactionManagerImpl.class.
                            getName() + ".<init>", 168, OP);
      }
      // If the reference is not an XARCurrent, the ClassCastException leaves the constructor
      // through the RuntimeException catch below.
      mCurrent = (XARCurrent)orb.resolve_initial_references(
        "TPBrokerJavaOTS_HitachiEJB_XARCurrent");
      if(JTALog.enableAPITrace) {
        final String OP = "ORB.resolve_initial_reference";
        JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                            getName() + ".<init>", 173, OP, "" + mCurrent);
      }
      // The manager cannot work without XARCurrent, so construction fails with no usable instance.
      if (mCurrent == null) {
        JTALog.putLog(
          1L, JTAMessage.KDJE11038, "");
        RuntimeException ex = new RuntimeException(
            JTALog.getMsg(JTAMessage.KDJE11038, ""));
        if(JTALog.enableExceptionTrace) {
          JTALog.putExceptionThrowTrace(
          TransactionManagerImpl.class.getName() + ".<init>", 180, ex);
        }
        throw ex;
      }      

      otsInterceptorCallbackBridge = new OTSInterceptorCallbackBridge();
      if(JTALog.enableAPITrace) {
        final String OP = "ORB.resolve_initial_reference";
        JTALog.putRequestTrace(
            TransactionManagerImpl.class.
                            getName() + ".<init>", 190, OP);
      }
      JTAInterceptorManager mInterceptor =
        (JTAInterceptorManager)orb.resolve_initial_references(
        "TPBrokerJavaOTS_HitachiEJB_JTAInterceptorManager");
      if(JTALog.enableAPITrace) {
        final String OP = "ORB.resolve_initial_reference";
        JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                            getName() + ".<init>", 196, OP,
            "" + mInterceptor);
      }
      if (mInterceptor == null) {
        JTALog.putLog(
          1L, JTAMessage.KDJE11068);
        throw new RuntimeException(JTALog.getMsg(JTAMessage.KDJE11068));
      }
      if(JTALog.enableAPITrace) {
        final String OP = "JTAInterceptorManager.setJTAInterceptor";
        JTALog.putRequestTrace(
            TransactionManagerImpl.class.
                            getName() + ".<init>", 208, OP,
            "otsInterceptorCallbackBridge=" +
            otsInterceptorCallbackBridge);
      }
      // The bridge is installed now. The real callback can be attached later through
      // setOTSInterceptorCallback.
      mInterceptor.setJTAInterceptor(otsInterceptorCallbackBridge);
      if(JTALog.enableAPITrace) {
        final String OP = "JTAInterceptorManager.setJTAInterceptor";
        JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                            getName() + ".<init>", 215, OP);
      }

      /**
       * Reads the property values related with the transaction
       */

      // Initializes transaction table(distributed transaction).
      tableBucketSize =
        Integer.getInteger(PROP_NAME_OF_TABLE_BUCKET_SIZE,
                           DEFAULT_TABLE_BUCKET_SIZE);
      // These settings are static but read here, so they take effect once, when the singleton is
      // built. The bucket size defaults to 200.
      globalTranIdentToTransactionTable = new SimpleConcurrentHashMap(
          tableBucketSize);

      mWatcher = new ExpirationWatcher();

      // This is in milliseconds and is added to every timed transaction's expiry. The default is
      // 180000.
      expirationAdditionalValue =
        Integer.getInteger(PROP_NAME_OF_EXPIRATION_ADDITIONAL_VALUE,
                           DEFAULT_EXPIRATION_ADDITIONAL_VALUE);

      // This is the poll period in milliseconds for the status wait in begin. The default is 1000.
      statusCheckInterval =
        Integer.getInteger(PROP_NAME_OF_STATUS_CHECK_INTERVAL,
                           DEFAULT_STATUS_CHECK_INTERVAL);
    } catch (InvalidName e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() + ".<init>", 231, e);
      }
      String msg = JTALog.getMsg(
        JTAMessage.KDJE11038, "cause=" + e);
      RuntimeException ex = new RuntimeException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() + ".<init>", 236, ex);
      }
      throw ex;
    } catch (RuntimeException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() + ".<init>", 241, e);
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() + ".<init>", 242, e);
      }
      throw e;
    } catch (Error err) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() + ".<init>", 247, err);
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() + ".<init>", 248, err);
      }
      throw err;
    }
  }

  /**
   * Obtains an instance of Control being associated with
   * the calling thread.
   *
   * If no control object is associated with the current thread,
   * <code>null</code> is returned.
   *
   * @return a Control pointer. null if no control object is
   *         associated with the current thread.
   * @exception javax.transaction.SystemException
   *         The transaction service failed in an unexpected way.
   * @see org.omg.CosTransactions.Current#get_control()
   */
  private Control getControl() throws SystemException {
    Control result = null;
    try {
      // Null, meaning no transaction context, is passed through. Only failures are mapped to
      // SystemException.
      result = mCurrent.get_control();
    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() + ".getControl", 269, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() + ".getControl", 274, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() + ".getControl", 280, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() + ".getControl", 285, ex);
      }
      throw ex;
    }
    return result;
  }

  /**
   * Obtains the XARCoordinator object by using the
   * specified Control.
   *
   * @param control a Control object instance
   * @return an instance of the XARCoordinator object
   * @exception javax.transaction.SystemException
   *         The transaction service failed in an unexpected way.
   * @see XARControl#getXARCoordinator()
   */
  private XARCoordinator getCoordinator(Control control)
    throws SystemException {
    XARCoordinator rCoord = null;

    try {
      // This requires the control to be an XARControl. A ClassCastException is mapped to
      // SystemException by the Throwable branch.
      rCoord = ((XARControl)control).getXARCoordinator();

    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".getCoordinator", 308, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".getCoordinator", 313, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".getCoordinator", 319, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".getCoordinator", 324, ex);
      }
      throw ex;
    }
    return rCoord;
  }

  /**
   * Obtains the default transaction ID.
   *
   * @param control a Control object instance
   * @return a default transaction ID.
   * @throws javax.transaction.SystemException
   *         The transaction service failed in an unexpected way.
   * @see XARCoordinator#getTransactionId()
   */
  private otid_t getOtid(Control control) throws SystemException {
    otid_t result = null;
    try {
      result = getCoordinator(control).getTransactionId();

    } catch (TRANSACTION_ROLLEDBACK e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() + ".getOtid", 350, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11005, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() + ".getOtid", 355, ex);
      }
      throw ex;
    } catch (OBJECT_NOT_EXIST e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() + ".getOtid", 361, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11007, new Object[] {e});
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() + ".getOtid", 366, ex);
      }
      throw ex;
    } catch (COMM_FAILURE e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() + ".getOtid", 372, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11009, new Object[] {e});
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() + ".getOtid", 377, ex);
      }
      throw ex;
    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() + ".getOtid", 383, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() + ".getOtid", 388, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() + ".getOtid", 394, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() + ".getOtid", 399, ex);
      }
      throw ex;
    }
    return result;
  }

  /**
   * Obtains the GlobalTranIdent object that is associated
   * with the Control of the current thread.
   *
   * @return an instance of the GlobalTranIdent, or null if no
   *         control is associated with the current thread.
   * @exception javax.transaction.SystemException
   *         The transaction service failed in an unexpected way.
   */
  private GlobalTranIdent getGlobalTranIdent() throws SystemException {
    Control lControl = getControl();
    GlobalTranIdent lResult = null;
    // With no control the result is null, and no OTS call is made.
    if(lControl != null)
      lResult = getGlobalTranIdent(lControl);
    return lResult;
  }

  /**
   * Obtains the GlobalTranIdent object that is associated
   * with the specified Control.
   *
   * @param control a Control object instance
   * @return an instance of the GlobalTranIdent
   * @exception javax.transaction.SystemException
   *         The transaction service failed in an unexpected way.
   */
  private GlobalTranIdent getGlobalTranIdent(Control control)
    throws SystemException {
    // Obtains common transaction ID.
    otid_t lDefOTID;
    lDefOTID = getOtid(control);
    GlobalTranIdent lGTI;
    try {
      // An identifier that GlobalTranIdent rejects is reported as a system failure, not as an
      // argument error.
      lGTI = new GlobalTranIdent(lDefOTID);

    } catch(IllegalArgumentException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".getGlobalTranIdent", 438, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11046, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".getGlobalTranIdent", 443, ex);
      }
      throw ex;
    }
    return lGTI;
  }

  /**
   * Returns the timeout of valid transaction in seconds.
   *
   * @param control a Control object instance
   * @return The timeout in seconds.
   * @throws    javax.transaction.SystemException
   *        The transaction service failed in an unexpected way.
   */
  private long getValidTimeout(Control control) throws SystemException {
    long result;
    try {
      XARCoordinator lXARCrd = getCoordinator(control);
      // The result is in seconds, and zero means no timeout. See getReference.
      result = lXARCrd.getValidTimeout();
    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".getTimeout", 464, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".getTimeout", 469, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".getTimeout", 475, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".getTimeout", 480, ex);
      }
      throw ex;
    }
    return result;
  }

  /**
   * Returns the status information of the Transaction.
   *
   * @param control a Control object instance
   *
   * @return The status of the current Transaction.
   *         Possible status values are:
   *         STATUS_ACTIVE
   *         STATUS_MARKED_ROLLBACK
   *         STATUS_PREPARED
   *         STATUS_COMMITTED
   *         STATUS_ROLLEDBACK
   *         STATUS_UNKNOWN
   *         STATUS_NO_TRANSACTION
   *         STATUS_PREPARING(is set only the association managed)
   *         STATUS_COMMITTING(is set only the association managed)
   *         STATUS_ROLLING_BACK(is set only the association managed)
   * @throws    javax.transaction.SystemException
   *        The transaction service failed in an unexpected way.
   */
  private int getStatus(Control control) throws SystemException {
    int nStat = 0;
    try {
      XARCoordinator lXARCrd = getCoordinator(control);

      nStat = lXARCrd.getStatus2();
      // Only ACTIVE is refined. Every other OTS status is returned as is.
      if(nStat == Status.STATUS_ACTIVE) {

        // Looking up the status can create and register a TransactionImpl as a side effect,
        // because getReference with begin=false creates the entry when it is missing.
        TransactionImpl lTW = getReference(control, false);

        // If the transaction result is rollback only,
        // returns the MARKED_ROLLBACK status.
        if(lTW != null && lTW.isRollbackOnly())
          nStat = Status.STATUS_MARKED_ROLLBACK;
      }
    } catch(SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".getStatus", 513, e);
      }
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".getStatus", 514, e);
      }
      throw e;
    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".getStatus", 520, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".getStatus", 525, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".getStatus", 531, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".getStatus", 536, ex);
      }
      throw ex;
    }
    return nStat;
  }


  /**
   * Creates a new Transaction, associates it with the current thread,
   * and starts the transaction context of the thread.
   *
   * @param isAllowedStatusCheck whether to wait until the new
   *        transaction has been rolled back
   * @throws javax.transaction.NotSupportedException
   *       The calling thread is already associated with
   *       a Transaction and this implementation of the Java
   *       Transaction Service does not support nested Transactions.
   * @throws javax.transaction.SystemException
   *       The transaction service failed in an unexpected way.
   * @see org.omg.CosTransactions.Current#begin()
   */
  protected final void begin(boolean isAllowedStatusCheck)
    throws NotSupportedException, SystemException {

    try {
      // If the calling thread is already associated with a transaction
      // returns an exception.
      Control lControl = getControl();
      if(lControl != null) {

        int nStatus = getStatus(lControl);

        if (nStatus != Status.STATUS_NO_TRANSACTION) {

          String msg = JTALog.getMsg(
            JTAMessage.KDJE11002, "status=" + nStatus);
          NotSupportedException ex = new NotSupportedException(msg);
          if(JTALog.enableExceptionTrace) {
            JTALog.putExceptionThrowTrace(
            TransactionManagerImpl.class.getName() +
            ".begin", 573, ex);
          }
          throw ex;
        }

	// nest transaction

	if (JTALog.ON_INFORMATION) JTALog.putLog(4L,
	  JTAMessage.KDJE11066);

	// A control can be present while its status is NO_TRANSACTION, which is a finished context
	// still bound to the thread. It is suspended so that the begin below starts clean instead of
	// failing with SubtransactionsUnavailable.
	suspend();

      }

      // Starts new transaction.
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.begin";
        JTALog.putRequestTrace(
            TransactionManagerImpl.class.
                            getName() + ".begin", 581, OP,
            "mCurrent=" + mCurrent);
      }
      mCurrent.begin();
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.begin";
        JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                            getName() + ".begin", 588, OP);
      }

      // Obtains the control associated with the current thread.
      Control lControl1 = getControl();
      if(lControl1 == null) {
        String msg = JTALog.getMsg(
           JTAMessage.KDJE11000, "XARCurrent.get_control returned null.");
        JTALog.putLog(
           1L, JTAMessage.KDJE11000,
           "XARCurrent.get_control returned null.");

        throw new SystemException(msg);
      }

     // Waits until the transaction has been rolled back.
     if (isAllowedStatusCheck) {
        int nStat;
        do {

            nStat = ((XARCurrent)mCurrent).getStatus2();

            // The status is read first and the thread then sleeps, so every pass sleeps at least
            // statusCheckInterval ms, even when the first read is already ROLLEDBACK. The loop
            // ends only once the thread's transaction reports ROLLEDBACK.
            Thread.sleep(statusCheckInterval);
        } while (nStat != Status.STATUS_ROLLEDBACK);
     }

      // Obtains Transaction instance.
      getReference(lControl1, true);

    } catch(NotSupportedException e) {
      // This is rethrown unchanged so that the generic Throwable catch below does not wrap it or
      // roll back.
      throw e;
    } catch(SubtransactionsUnavailable e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 621, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11002, "cause=" + e);
      NotSupportedException ex = new NotSupportedException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 626, ex);
      }
      throw ex;
    } catch(TRANSACTION_ROLLEDBACK e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 632, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11003, new Object[] {e});
      NotSupportedException ex = new NotSupportedException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 637, ex);
      }
      throw ex;
    } catch(COMM_FAILURE e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 643, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11009, new Object[] {e});
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 648, ex);
      }
      throw ex;
    } catch(org.omg.CORBA.SystemException e) {
      // Unexpected CORBA or other failures roll back whatever begin left bound to the thread. The
      // COMM_FAILURE, TRANSACTION_ROLLEDBACK and SubtransactionsUnavailable branches above do not
      // roll back.
      rollbackIgnoreExp();
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 656, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 661, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      rollbackIgnoreExp();
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 669, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 674, ex);
      }
      throw ex;
    }
  }

  /**
   * Completes the Transaction associated with the current thread
   * by committing it with heuristic reporting enabled, and removes it
   * from the table.
   *
   * @throws java.lang.IllegalStateException
   *       The calling thread has no Transaction.
   * @throws javax.transaction.RollbackException
   *       The transaction has been rolled back.
   * @throws javax.transaction.HeuristicMixedException
   *       A heuristic decision was made and some relevant
   *       Resource Managers have committed the Transaction,
   *       while others have rolled it back.
   * @throws javax.transaction.HeuristicRollbackException
   *       A heuristic decision was made and all relevant
   *       Resource Managers have rolled back the Transaction.
   * @throws java.lang.SecurityException
   *       The current thread is not allowed
   *       to commit the Transaction.
   * @throws javax.transaction.SystemException
   *       The transaction service failed in an unexpected way.
   * @see org.omg.CosTransactions.Current#commit(boolean)
   */
  public final void commit()
    throws RollbackException, HeuristicMixedException,
           HeuristicRollbackException, SecurityException,
           IllegalStateException, SystemException {
    boolean bEnd = false;
    GlobalTranIdent lGTId = null;
    try {
      try {
        // A failure to get the global id does not stop the commit. It only means the table entry
        // cannot be removed afterwards, because the finally block needs lGTId.
        lGTId = getGlobalTranIdent();
      } catch(SystemException ex) {
        if(JTALog.enableExceptionTrace) {
          JTALog.putExceptionCatchTrace(
          TransactionManagerImpl.class.getName() +
          ".commit", 706, ex);
        }
        JTALog.putLog(1L, JTAMessage.KDJE11040);
      }
      // Completes work on the Transaction.
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.commit";
        JTALog.putRequestTrace(
            TransactionManagerImpl.class.
                            getName() + ".commit", 713, OP,
            "mCurrent=" + mCurrent);
      }
      // The argument true asks for heuristic outcomes to be reported. This is what makes the
      // HeuristicMixed and HeuristicHazard branches below reachable.
      mCurrent.commit(true);
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.commit";
        JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                            getName() + ".commit", 720, OP);
      }
      bEnd = true;

    } catch(NoTransaction e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 727, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11004, "cause=" + e);
      IllegalStateException ex = new IllegalStateException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 732, ex);
      }
      throw ex;
    } catch(HeuristicMixed e) {

      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 738, e);
      }
      // bEnd is set on every branch where the transaction's outcome is final. NoTransaction and
      // NO_PERMISSION leave it false, so the table entry survives those two.
      bEnd = true;
      JTALog.putMessage(
        1L, JTAMessage.KDJE31012, new Object[] {e});
      String msg = JTALog.getMsg(JTAMessage.KDJE31012, new Object[] {e});
      HeuristicMixedException ex = new HeuristicMixedException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 745, ex);
      }
      throw ex;
    } catch(HeuristicHazard e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 751, e);
      }
      // A heuristic hazard has no JTA counterpart and surfaces as SystemException, logged with the
      // same message as the mixed case.
      bEnd = true;
      JTALog.putMessage(
        1L, JTAMessage.KDJE31012, new Object[] {e});
      String msg = JTALog.getMsg(JTAMessage.KDJE31012, new Object[] {e});
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 758, ex);
      }
      throw ex;
    } catch(NO_PERMISSION e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 764, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11010, new Object[] {e});
      SecurityException ex = new SecurityException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 769, ex);
      }
      throw ex;
    } catch(TRANSACTION_ROLLEDBACK e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 777, e);
      }
      bEnd = true;
      if(JTALog.ON_WARNING) {
        JTALog.putMessage(2L,
                          JTAMessage.KDJE31011, new Object[] {e});
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE31011, new Object[] {e});
      RollbackException ex = new RollbackException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 786, ex);
      }
      throw ex;
    } catch(OBJECT_NOT_EXIST e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 792, e);
      }
      bEnd = true;
      String msg = JTALog.getMsg(JTAMessage.KDJE11007, new Object[] {e});
      IllegalStateException ex = new IllegalStateException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 798, ex);
      }
      throw ex;
    } catch (COMM_FAILURE e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 804, e);
      }
      bEnd = true;
      String msg = JTALog.getMsg(JTAMessage.KDJE11009, new Object[] {e});
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 810, ex);
      }
      throw ex;
    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 817, e);
      }
      // Unexpected commit failures try a rollback before reporting, so the thread is not left
      // bound to a half-finished transaction.
      rollbackIgnoreExp();
      bEnd = true;
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 824, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 831, thr);
      }
      rollbackIgnoreExp();
      bEnd = true;
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".commit", 838, ex);
      }
      throw ex;
    } finally {
      // Removes the Transaction from the table.
      if(bEnd && lGTId != null) {
        // This cleanup runs on both normal and exceptional exit. A failure while removing is only
        // logged, so it never replaces the exception already in flight.
        if(JTALog.ON_INFORMATION) {
          JTALog.putLog(4L, JTAMessage.KDJE11041, "");
        }
        try {
          removeReference(lGTId);
        } catch(Throwable e) {
          JTALog.putLog(1L, JTAMessage.KDJE11012, "Caught unexpected Throwable while removing TransactionImpl from the table. Ignore this exception.");
        }
      }
    }
  }

  /**
   * Obtains the status of thread's transaction context.
   *
   * When there is no transaction, STATUS_NO_TRANSACTION
   * is returned.
   *
   * @return The status of the current Transaction.
   *         Possible status values are:
   *         STATUS_ACTIVE
   *         STATUS_MARKED_ROLLBACK
   *         STATUS_PREPARED
   *         STATUS_COMMITTED
   *         STATUS_ROLLEDBACK
   *         STATUS_UNKNOWN
   *         STATUS_NO_TRANSACTION
   *         STATUS_PREPARING(is set only the association managed)
   *         STATUS_COMMITTING(is set only the association managed)
   *         STATUS_ROLLING_BACK(is set only the association managed)
   * @exception       javax.transaction.SystemException
   *        The transaction service failed in an unexpected way.
   * @see XARCurrent#getStatus2()
   */
  public final int getStatus() throws SystemException {
    int nSts = Status.STATUS_NO_TRANSACTION;

    try {
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.getStatus2";
        JTALog.putRequestTrace(
            TransactionManagerImpl.class.
                            getName() + ".getStatus", 873, OP,
            "mCurrent=" + mCurrent);
      }
      // STATUS_NO_TRANSACTION is the initial value, but the OTS status always overwrites it when
      // the call succeeds.
      nSts = ((XARCurrent)mCurrent).getStatus2();
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.getStatus2";
        JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                            getName() + ".getStatus", 880, OP, "" + nSts);
      }
      if(nSts == Status.STATUS_ACTIVE) {

        // getTransaction may also create and register the entry here when none exists yet.
        TransactionImpl lTW = (TransactionImpl)getTransaction();

        // If the transaction result is rollback only,
        // returns the MARKED_ROLLBACK status.
        if(lTW != null && lTW.isRollbackOnly())
          nSts = Status.STATUS_MARKED_ROLLBACK;
      }

    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".getStatus", 894, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".getStatus", 899, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".getStatus", 905, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".getStatus", 910, ex);
      }
      throw ex;
    }
    return nSts;
  }

  /**
   * Obtains the transaction associated with the current thread.
   * If there is no transaction, NULL is returned.
   *
   * @return Transaction interface of the current transaction.
   * @throws javax.transaction.SystemException
   *       The transaction service failed in an unexpected way.
   * @see org.omg.CosTransactions.Current#get_control()
   */
  public final Transaction getTransaction() throws SystemException {
    TransactionImpl lResult = null; // The return value of the result.
    try {
      // Obtains a control. If there is no transaction,
      // then returns NULL.
      Control lControl = getControl();
      // With no control the result is null, and no table lookup is made.
      if(lControl != null) {
        lResult = getReference(lControl, false);
      }
    } catch(SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".getTransaction", 942, e);
      }
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".getTransaction", 943, e);
      }
      throw e;
    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".getTransaction", 950, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".getTransaction", 955, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".getTransaction", 961, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".getTransaction", 966, ex);
      }
      throw ex;
    }
    return lResult;
  }

  /**
   * Re-associates the transaction context with the current thread.
   *
   * The suspended Control kept by the transaction object is resumed
   * on the current thread and the transaction is registered in the
   * table again.
   *
   * @param transaction transaction to be used.
   * @throws javax.transaction.InvalidTransactionException
   *       The parameter transaction does not represent
   *       a valid transaction.
   * @throws java.lang.IllegalStateException
   *       The thread is already associated with
   *       another transaction.
   * @throws javax.transaction.SystemException
   *       The transaction cannot be resumed for other reasons.
   * @see XARCurrent#resumeTransaction(XARControl)
   */
  public final void resume(Transaction transaction)
    throws InvalidTransactionException, IllegalStateException,
    SystemException {
    Control lControl = null;        // Control of transaction being re-associated.
    try {
      // If the transaction is null, returns an exception.
      if(transaction == null) {
        JTALog.putLog(
          1L, JTAMessage.KDJE11017);
        InvalidTransactionException ex = new InvalidTransactionException(
          JTALog.getMsg(JTAMessage.KDJE11017));
        if(JTALog.enableExceptionTrace) {
          JTALog.putExceptionThrowTrace(
          TransactionManagerImpl.class.getName() +
          ".resume", 998, ex);
        }
        throw ex;
      }
      // If cast is not possible, returns an exception.
      TransactionImpl lTW = null;
      try {
        // Any Transaction not created by this manager is rejected here, because only
        // TransactionImpl carries the suspended control.
        lTW = (TransactionImpl)transaction;
      } catch(java.lang.ClassCastException e) {
        JTALog.putLog(
          1L, JTAMessage.KDJE11018,
          "Cannot cast it.");

        InvalidTransactionException ex = new InvalidTransactionException(
            JTALog.getMsg(JTAMessage.KDJE11018,
                          "Cannot cast it."));
        if(JTALog.enableExceptionTrace) {
          JTALog.putExceptionThrowTrace(
          TransactionManagerImpl.class.getName() +
          ".resume", 1010, ex);
        }
        throw ex;
      }

      // Obtains currently associated control data.
      // If it is not null, returns an exception.
      Control lTargetControl = getControl();

      // Resume only onto a thread with no control at all. Even a control whose status is
      // NO_TRANSACTION blocks it, unlike begin.
      if(lTargetControl != null) {

        JTALog.putLog(
        1L, JTAMessage.KDJE11002, "");
        IllegalStateException ex = new IllegalStateException(
        JTALog.getMsg(JTAMessage.KDJE11002, ""));
        if(JTALog.enableExceptionTrace) {
          JTALog.putExceptionThrowTrace(
          TransactionManagerImpl.class.getName() +
          ".resume", 1024, ex);
        }
        throw ex;
      }
      // Obtains the control of received transaction.
      lControl = lTW.getSuspendedControl();
      // A null suspended control means this transaction was never suspended or has already been
      // resumed.
      if(lControl == null) {
        JTALog.putLog(
          1L, JTAMessage.KDJE11018, "");
        InvalidTransactionException ex = new InvalidTransactionException(
            JTALog.getMsg(JTAMessage.KDJE11018, ""));
        if(JTALog.enableExceptionTrace) {
          JTALog.putExceptionThrowTrace(
          TransactionManagerImpl.class.getName() +
          ".resume", 1038, ex);
        }
        throw ex;
      }
      // Resumes the transaction.
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.resumeTransaction";
        JTALog.putRequestTrace(
            TransactionManagerImpl.class.
                            getName() + ".resume",
                            1045, OP,
            "mCurrent=" + mCurrent +  "lControl=" +  lControl);
      }
      (( XARCurrent )mCurrent).resumeTransaction(( XARControl )lControl );
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.resumeTransaction";
        JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                            getName() + ".resume",
                            1053, OP);
      }
      // Deletes the stored suspended control.
      lTW.setSuspendedControl(null);
      // The suspended control is cleared before re-registering. This is how a TransactionImpl
      // tells "resumable" (control set) from "active" (control null), and a second resume of the
      // same object fails at the null check above.
      addReference(lTW);
    } catch(InvalidControl e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".resume", 1066, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11018, "cause=" + e);
      InvalidTransactionException ex = new InvalidTransactionException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".resume", 1071, ex);
      }
      throw ex;
    } catch(InvalidTransactionException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".resume", 1077, e);
      }
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".resume", 1078, e);
      }
      throw e;
    } catch(IllegalStateException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".resume", 1084, e);
      }
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".resume", 1085, e);
      }
      throw e;
    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".resume", 1091, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
       ".resume", 1096, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".resume", 1102, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".resume", 1107, ex);
      }
      throw ex;
    }
  }

  /**
   * Rolls back the Transaction and marks
   * the thread as not associated with a Transaction.
   *
   * @throws    java.lang.IllegalStateException
   *        The thread is not associated with a Transaction.
   * @throws    java.lang.SecurityException
   *        The thread is not allowed to roll back
   *        the Transaction.
   * @throws    javax.transaction.SystemException
   *        The transaction service failed in an unexpected way.
   * @see org.omg.CosTransactions.Current#rollback()
   */
  public final void rollback()
    throws IllegalStateException, SecurityException, SystemException {
    boolean bEnd = false;
    GlobalTranIdent lGTId = null;

    try {
      try {
        lGTId = getGlobalTranIdent();
      } catch(SystemException ex) {
        // Cannot obtain the Global Transaction ID.
        JTALog.putLog(
        1L, JTAMessage.KDJE11040);
      }
      // Completes work on the Transaction.
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.rollback";
        JTALog.putRequestTrace(
            TransactionManagerImpl.class.
                            getName() + ".rollback", 1138, OP,
            "mCurrent=" + mCurrent);
      }
      mCurrent.rollback();
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.rollback";
        JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                            getName() + ".rollback", 1145, OP);
      }
      bEnd = true;
    } catch(NoTransaction e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".rollback", 1152, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11004, "cause=" + e);
      IllegalStateException ex = new IllegalStateException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".rollback", 1157, ex);
      }
      throw ex;
    } catch(NO_PERMISSION e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".rollback", 1163, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11010, new Object[] {e});
      SecurityException ex = new SecurityException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".rollback", 1168, ex);
      }
      throw ex;
    } catch(TRANSACTION_ROLLEDBACK e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".rollback", 1175, e);
      }
      // TRANSACTION_ROLLEDBACK during rollback means the requested outcome already holds. It is
      // logged as a warning and the method returns normally, and the table entry is still removed.
      bEnd = true;
      if(JTALog.ON_WARNING) {
        JTALog.putLog(
          2L, JTAMessage.KDJE11005,
          "Ignore this exception.");
      }
    } catch(OBJECT_NOT_EXIST e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".rollback", 1184, e);
      }
      bEnd = true;
      String msg = JTALog.getMsg(JTAMessage.KDJE11007, new Object[] {e});
      IllegalStateException ex = new IllegalStateException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".rollback", 1190, ex);
      }
      throw ex;
    } catch (COMM_FAILURE e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".rollback", 1196, e);
      }
      bEnd = true;
      String msg = JTALog.getMsg(JTAMessage.KDJE11009, new Object[] {e});
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".rollback", 1202, ex);
      }
      throw ex;
    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".rollback", 1208, e);
      }
      // The rollback is retried, ignoring errors, before reporting an unexpected failure.
      rollbackIgnoreExp();
      bEnd = true;
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".rollback", 1215, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".rollback", 1221, thr);
      }
      rollbackIgnoreExp();
      bEnd = true;
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".rollback", 1228, ex);
      }
      throw ex;
    } finally {
      // Removes the Transaction from the table.
      if(bEnd && lGTId != null) {
        // This is the same cleanup rule as in commit: remove the entry only when the outcome is
        // final and the id is known.
        if(JTALog.ON_INFORMATION) {
          JTALog.putLog(4L, JTAMessage.KDJE11041, "");
        }
        try {
          removeReference(lGTId);
        } catch(Throwable e) {
          JTALog.putLog(1L, JTAMessage.KDJE11012, "Caught unexpected Throwable while removing TransactionImpl from the table. Ignore this exception.");
        }
      }
    }
  }

  /**
   * Explicitly rolls back the Transaction exclusively
   * in association processing.
   * Exception processing is all ignored for this method.
   */
  private void rollbackIgnoreExp() {
    // Every failure is logged and swallowed. The callers run this from inside their own catch
    // blocks and must still throw their original mapped exception.
    try {
      JTALog.putLog(1L, JTAMessage.KDJE11043);
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.rollback";
        JTALog.putRequestTrace(
            TransactionManagerImpl.class.
                            getName() + ".rollbackIgnoreExp",
            1259, OP,
            "mCurrent=" + mCurrent);
      }
      mCurrent.rollback();
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.rollback";
        JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                            getName() + ".rollbackIgnoreExp",
                            1266, OP);
      }
    } catch(NoTransaction e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".rollbackIgnoreExp", 1272, e);
      }
      JTALog.putLog(1L, JTAMessage.KDJE11004, "Ignore Exception.");
    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".rollbackIgnoreExp", 1279, e);
      }
      JTALog.putLog(1L, JTAMessage.KDJE11011, "Ignore Exception.");
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".rollbackIgnoreExp", 1286, thr);
      }
      JTALog.putLog(1L, JTAMessage.KDJE11012, "Ignore Exception.");
    }
  }

  /**
   * Modifies the Transaction value associated with the current thread
   * so that the only possible outcome for the Transaction is to roll back
   * the Transaction.
   *
   * @throws java.lang.IllegalStateException
   *       The thread is not associated with a Transaction.
   * @throws javax.transaction.SystemException
   *       The transaction service failed in an unexpected way.
   * @see org.omg.CosTransactions.Current#rollback_only()
   */
  public final void setRollbackOnly()
    throws IllegalStateException, SystemException {
    try {
      // rollback only to Transaction.
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.rollback_only";
        JTALog.putRequestTrace(
            TransactionManagerImpl.class.
                            getName() + ".setRollbackOnly",
                            1305, OP,
            "mCurrent=" + mCurrent);
      }
      // The OTS is marked first. The local flag set next lets getStatus report MARKED_ROLLBACK
      // while the OTS status still reads ACTIVE.
      mCurrent.rollback_only();
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.rollback_only";
        JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                            getName() + ".setRollbackOnly",
                            1312, OP);
      }
      //set flag that only rollback is possible
      TransactionImpl lTW = (TransactionImpl)getTransaction();
      // When there is no TransactionImpl, only the OTS mark is set.
      if(lTW != null)
         lTW.setRollbackOnlyFlag();
    } catch(NoTransaction e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".setRollbackOnly", 1321, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11004, "cause=" + e);
      IllegalStateException ex = new IllegalStateException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".setRollbackOnly", 1326, ex);
      }
      throw ex;
    } catch(TRANSACTION_ROLLEDBACK e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".setRollbackOnly", 1332, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11005, "cause=" + e);
      IllegalStateException ex = new IllegalStateException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".setRollbackOnly", 1337, ex);
      }
      throw ex;
    } catch(OBJECT_NOT_EXIST e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".setRollbackOnly", 1343, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11007, new Object[] {e});
      IllegalStateException ex = new IllegalStateException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".setRollbackOnly", 1348, ex);
      }
      throw ex;
    } catch (COMM_FAILURE e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".setRollbackOnly", 1354, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11009, new Object[] {e});
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".setRollbackOnly", 1359, ex);
      }
      throw ex;
    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".setRollbackOnly", 1365, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".setRollbackOnly", 1370, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".setRollbackOnly", 1376, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".setRollbackOnly", 1381, ex);
      }
      throw ex;
    }
  }

  /**
   * Modifies the time-out value associated with the transactions
   * started by the subsequent begin method invocations from
   * the current thread.
   *
   * @param seconds
   *       The value of the timeout, in seconds.
   * @throws javax.transaction.SystemException
   *       The transaction service failed in an unexpected way.
   */
  public final void setTransactionTimeout(int seconds) throws SystemException {
    try {
      // Sets time-out.
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.set_timeout";
        JTALog.putRequestTrace(
            TransactionManagerImpl.class.
                            getName() + ".setTransactionTimeout",
                            1399, OP,
            "seconds=" + seconds);
      }
      mCurrent.set_timeout(seconds);
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.set_timeout";
        JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                            getName() + ".setTransactionTimeout",
                            1406, OP);
      }
    } catch(TRANSACTION_ROLLEDBACK e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".setTransactionTimeout", 1411, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11005, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".setTransactionTimeout", 1416, ex);
      }
      throw ex;
    } catch(OBJECT_NOT_EXIST e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".setTransactionTimeout", 1422, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11007, new Object[] {e});
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".setTransactionTimeout", 1427, ex);
      }
      throw ex;
    } catch (COMM_FAILURE e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".setTransactionTimeout", 1433, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11009, new Object[] {e});
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".setTransactionTimeout", 1438, ex);
      }
      throw ex;
    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".setTransactionTimeout", 1444, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".setTransactionTimeout", 1449, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".setTransactionTimeout", 1455, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".setTransactionTimeout", 1460, ex);
      }
      throw ex;
    }
  }

  /**
   * Suspends the transaction context associated with the current thread
   * and releases any transaction context.
   *
   * @return Transaction object representing the suspended transaction.
   * @throws javax.transaction.SystemException
   *       The transaction service failed in an unexpected way.
   * @see XARCurrent#suspendTransaction()
   */
  public final Transaction suspend() throws SystemException {
    TransactionImpl lResult = null;
    try {
      // Obtains the control associated with the current thread.
      Control lOldControl = getControl();

      // With no transaction this logs and returns null rather than throwing.
      if(lOldControl == null) {
        JTALog.putLog(1L, JTAMessage.KDJE11004, "Return null.");
      } else {

        // The id is taken from the control before suspendTransaction, while the control is still
        // associated with this thread.
        GlobalTranIdent lGTId = getGlobalTranIdent(lOldControl);
        // Obtains Transaction instance.
        lResult = getReference(lOldControl, false);

        // Suspend the associated transaction.
        if(JTALog.enableAPITrace) {
          final String OP = "XARCurrent.suspendTransaction";
          JTALog.putRequestTrace(
              TransactionManagerImpl.class.
                              getName() + ".suspend", 1494, OP,
              "mCurrent=" + mCurrent);
        }
        (( XARCurrent )mCurrent).suspendTransaction();
        if(JTALog.enableAPITrace) {
          final String OP = "XARCurrent.suspendTransaction";
          JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                              getName() + ".suspend", 1501, OP);
        }
        // Stores the suspended control.
        lResult.setSuspendedControl(lOldControl);

        if(JTALog.ON_INFORMATION) {
          JTALog.putLog(4L, JTAMessage.KDJE11041, "");
        }
        // The table entry is dropped on suspend, which also stops the expiration watch. The
        // suspended Control is kept on the TransactionImpl instead, and resume() puts the entry
        // back.
        removeReference(lGTId);
      }
    } catch(SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".suspend", 1516, e);
      }
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".suspend", 1517, e);
      }
      throw e;
    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".suspend", 1523, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".suspend", 1528, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".suspend", 1534, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".suspend", 1539, ex);
      }
      throw ex;
    }
    return lResult;
  }

  /**
   * Returns true if an actual transaction is not associated
   * with the calling thread. Otherwise returns false.
   *
   * @throws javax.transaction.SystemException
   *       The transaction service failed in an unexpected way.
   * @see XARCurrent#isNullTx()
   */
  public final boolean isNullTx() throws SystemException {
    try {
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.isNullTx";
        JTALog.putRequestTrace(
            TransactionManagerImpl.class.
                            getName() + ".isNullTx", 1562, OP,
            "mCurrent=" + mCurrent);
      }
      // This is delegated entirely to XARCurrent, with no table lookup.
      boolean lResult = ((XARCurrent)mCurrent).isNullTx();
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.isNullTx";
        JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                            getName() + ".isNullTx", 1569, OP,
            "" + lResult);
      }
      return lResult;

    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".isNullTx", 1574, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".isNullTx", 1579, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".isNullTx", 1585, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".isNullTx", 1590, ex);
      }
      throw ex;
    }
  }

  /**
   * Returns true if transaction timeout has occured for the calling
   * thread. If the calling thread is not associated with the transaction
   * or the transaction is not yet timed out, returns false.
   *
   * @throws javax.transaction.SystemException
   *       The transaction service failed in an unexpected way.
   * @see XARCurrent#isTimedOut()
   */
  public final boolean isTimedOut() throws SystemException {
    try {
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.isTimedOut";
        JTALog.putRequestTrace(
            TransactionManagerImpl.class.
                            getName() + ".isTimedOut",
                            1611, OP,
            "mCurrent=" + mCurrent);
      }
      boolean lResult = ((XARCurrent)mCurrent).isTimedOut();
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.isTimedOut";
        JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                            getName() + ".isTimedOut",
                            1618, OP,
            "" + lResult);
      }
      return lResult;
    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".isTimedOut", 1623, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".isTimedOut", 1628, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".isTimedOut", 1634, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".isTimedOut", 1639, ex);
      }
      throw ex;
    }
  }

  /**
   * Obtains the value of timeout.
   *
   * @return The timeout in seconds.
   * @throws javax.transaction.SystemException
   *       The transaction service failed in an unexpected way.
   * @see org.omg.CosTransactions.Current#get_timeout()
   */
  public final int getTransactionTimeout() throws SystemException {
    try {
      // Gets time-out.
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.get_timeout";
        JTALog.putRequestTrace(
            TransactionManagerImpl.class.
                            getName() + ".getTransactionTimeout",
                            1660, OP,
            "mCurrent=" + mCurrent);
      }
      // This is the value set by setTransactionTimeout for this thread, in seconds.
      int nSec = mCurrent.get_timeout();
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.get_timeout";
        JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                            getName() + ".getTransactionTimeout",
                            1667, OP,
            "" + nSec);
      }
      return nSec;
    } catch(org.omg.CORBA.SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".getTransactionTimeout", 1672, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".getTransactionTimeout", 1677, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".getTransactionTimeout", 1683, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".getTransactionTimeout", 1688, ex);
      }
      throw ex;
    }
  }

  public void setOTSInterceptorCallback(
    OTSInterceptorCallback otsInterceptorCallback) {
    // The bridge created in the constructor forwards OTS interceptor events to this callback.
    // Passing a new callback replaces the previous one.
    otsInterceptorCallbackBridge.setOTSInterceptorCallback(
      otsInterceptorCallback);
  }

  /**
   * Finds the TransactionImpl registered in the table.
   * If there is nothing, returns null.
   *
   * @param control a Control object instance
   * @return the TransactionImpl instance.
   *         Returns null if there is nothing.
   */
  protected TransactionImpl findReference(Control control)
    throws SystemException {
    // Unlike getReference, this never creates or registers an entry, and it takes no per-id lock.
    GlobalTranIdent glbID = getGlobalTranIdent(control);
    return (TransactionImpl)globalTranIdentToTransactionTable.get(glbID);
  }

  /**
   * Obtains Transaction instance corresponding to the key.
   *
   * The correspondence key uses the Global transaction ID.
   * As for the Transaction instance,
   * it uses the one registered in the table.
   * If not found, a new one is created and, unless it is already
   * timed out, put in the table and watched for expiration.
   *
   * @param control a Control object instance
   * @param begin A flag to judge whether the transaction is already begun
   * @return an instance of the Transaction
   * @throws SystemException
   *       The transaction service failed in an unexpected way.
   */
  protected TransactionImpl getReference(Control control, boolean begin)
    throws SystemException {
    GlobalTranIdent glbID = getGlobalTranIdent(control);
    // exclusively syncronized with object of GTID.
    TransactionImpl rTran;
    // Find-or-create runs under a lock chosen by the global transaction id. Two threads on the
    // same global transaction therefore always share one TransactionImpl, and one cannot slip in a
    // second entry between the get and the put.
    synchronized(globalTranIdentToTransactionTable.getLockObject(glbID)) {
      rTran = (TransactionImpl)globalTranIdentToTransactionTable.get(glbID);

      // registers the transaction in the table if not already present
      if(rTran == null) {
        // The expiration time is absolute wall-clock milliseconds. It is now plus the
        // transaction's valid timeout plus a margin, so the watcher only acts after the OTS
        // timeout has had time to fire.
        long expirationTime = System.currentTimeMillis();

        // Calculates by the setting timeout and if there is no timeout,
        // then the default value is used.

        long lValidTime = 0;
        try {
          lValidTime = getValidTimeout(control);

          // A valid timeout of zero means the transaction has no timeout. In that case a flat
          // 180000 ms is used and expirationAdditionalValue is not added.
          if(lValidTime == 0) {

            // Uses the default timeout value.
            expirationTime += DEFAULT_TIMEOUT_VALUE;

          } else {
            // Sets the timeout time.
            expirationTime += (lValidTime * 1000) +
                              expirationAdditionalValue;
          }
        } catch(SystemException e) {
          if(JTALog.enableExceptionTrace) {
            JTALog.putUnexpectedExceptionCatchTrace(
            TransactionManagerImpl.class.getName() +
            ".getReference", 1755, e);
          }

          // If the timeout cannot be read, the entry is still created. Its expiry uses the fixed
          // default margin (now + 180000 ms), not the configured expirationAdditionalValue.
          JTALog.putLog(1L, JTAMessage.KDJE11013);

          expirationTime += DEFAULT_EXPIRATION_ADDITIONAL_VALUE;

        } catch(Throwable thr) {
          if(JTALog.enableExceptionTrace) {
            JTALog.putUnexpectedExceptionCatchTrace(
            TransactionManagerImpl.class.getName() +
            ".getReference", 1762, thr);
          }
          String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
          SystemException ex = new SystemException(msg);
          if(JTALog.enableExceptionTrace) {
            JTALog.putUnexpectedExceptionThrowTrace(
            TransactionManagerImpl.class.getName() +
            ".getReference", 1767, ex);
          }
          throw ex;
        }

        // The new instance is returned even when it is not registered. A transaction already past
        // its expiry is handed to the caller but never enters the table or the watcher.
        rTran = new TransactionImpl(this, glbID, control, begin,
                                    expirationTime);

        // Registers it only if its expiration time has not passed yet.
        if(!rTran.isTimedOut()) {

          // schedules the transaction for timeout processing
          addReference(rTran);
        }
      }
    }
    return rTran;
  }

  /**
   * Deletes the Transaction from table
   * and ends monitering of expiration.
   *
   * @param globalTranIdent Global transaction ID
   */
  protected void removeReference(GlobalTranIdent globalTranIdent) {

    // removes the transaction from the table
    TransactionImpl lTran = (TransactionImpl)globalTranIdentToTransactionTable
                            .remove(globalTranIdent);

    // completes the expiration monitering
    if(lTran != null) {
      // The watcher is stopped only for an entry that was actually in the table. Removing an
      // unknown id is a no-op apart from the log.
      mWatcher.endScan(lTran);
    }
    if(JTALog.ON_INFORMATION) {
      JTALog.putLog(
        4L, JTAMessage.KDJE11041, "lTran=" + lTran);
    }
  }

  /**
   * Adds the transaction to table
   * and starts monitering expiration.
   *
   * @param lTran  the transaction
   */
  protected void addReference(TransactionImpl lTran) {

    if(JTALog.ON_INFORMATION) {
      JTALog.putLog(4L, JTAMessage.KDJE11042, new Object[] {lTran});
    }

    // registers the transaction in the table
    globalTranIdentToTransactionTable.put(lTran.getGlobalTranIdent(), lTran);

    // starts the expiration monitering
    mWatcher.startScan(lTran);
  }

  /**
   * Abandons the transaction expired from the table.
   *
   * @param globalTranIdent Global transaction ID
   */
  public final void transactionExpired(GlobalTranIdent globalTranIdent) {

    // removes the transaction from the table
    TransactionImpl lTran = (TransactionImpl)globalTranIdentToTransactionTable
                            .remove(globalTranIdent);

    // Table deletion log.
    if(JTALog.ON_INFORMATION) {
      JTALog.putLog(4L, JTAMessage.KDJE11041, "lTran=" + lTran);
    }
  }

  /**
   * Returns ExpirationWatcher which is a management class for
   * distributed transactions and multiple servers.
   *
   * @return a transaction expiration monitor of JTA transactions
   *         distributed in multiple Servers.
   */
  public final ExpirationWatcher getExpirationWatcher() {
    return mWatcher;
  }

  /**
   * Remote request reception.
   *
   * The Transaction being associated with the control of the
   * calling thread is looked for. If one is found, the control is pushed
   * onto it; otherwise a new one is created and managed in the table.
   * Exceptions are only logged.
   *
   * @see #getReference(org.omg.CosTransactions.Control, boolean)
   */
  public final void receiveRemoteRequest() {
    try {
      // Obtains control associated with the current thread.
      Control lControl = getControl();
      if(lControl != null) {

        // Searches through the table to find the one with the
        // matching Global transaction ID.
        TransactionImpl lTW = findReference(lControl);

        if(lTW != null) {

          // A push here is matched by the popControl in sendRemoteReply for the same global id.
          // The before-completion callback is registered again on each incoming request.
          lTW.pushControl(lControl);
          lTW.registerBeforeCompletionCallback();
        } else {
          // If there is no corresponding transaction,
          // creates a new one and registers it.
          lTW = getReference(lControl, false);
        }
      }
    } catch(Exception e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".receiveRemoteRequest", 1860, e);
      }

      if(JTALog.ON_WARNING) {
        JTALog.putLog(2L, JTAMessage.KDJE11055);
      }
    }
  }

  /**
   * Remote response transmission.
   *
   * Pops the control of the Transaction associated with the calling
   * thread. Exceptions are caught and only logged so that the processing
   * does not affect the normal processing on the application side.
   *
   */
  public final void sendRemoteReply() {
    try {
      // Obtains control associated with the current thread.
      Control lControl = getControl();
      if(lControl != null) {

        // Searches through the table to find the one with the
        // matching Global transaction ID.
        TransactionImpl lTW = findReference(lControl);

        // If there is a corresponding transaction, its control is popped.
        if(lTW != null) {
          // If no entry exists, as on the first hop, nothing is popped.
          lTW.popControl();
        }
      }
    } catch(Exception e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".sendRemoteReply", 1887, e);
      }

      if(JTALog.ON_WARNING) {
        JTALog.putLog(2L, JTAMessage.KDJE11055);
      }
    }
  }

  /**
   * Begins the timed out transaction.
   *
   * Begins a transaction and waits until its status becomes
   * rolled back.
   *
   * @throws javax.transaction.NotSupportedException
   *         The calling thread is already associated with
   *         a Transaction and this implementation of the Java
   *         Transaction Service does not support nested Transactions.
   * @throws javax.transaction.SystemException
   *         The transaction service failed in an unexpected way.
   * @see #begin(boolean)
   */
  public final void beginTimedOutTransaction()
    throws NotSupportedException, SystemException {
    // This blocks until the new transaction reports ROLLEDBACK. It is meant only for contexts that
    // the OTS is already rolling back.
    begin(true);
  }

  /**
   * Creates a new Transaction, associates it with the current thread,
   * and starts the transaction context of the thread.
   *
   * @throws javax.transaction.NotSupportedException
   *       The calling thread is already associated with
   *       a Transaction and this implementation of the Java
   *       Transaction Service does not support nested Transactions.
   * @throws javax.transaction.SystemException
   *       The transaction service failed in an unexpected way.
   * @see #begin(boolean)
   */
  public void begin() throws NotSupportedException, SystemException {
    // This variant never waits for the transaction status.
    boolean isAllowedStatusCheck = false;

    try {
      // If the calling thread is already associated with a transaction
      // returns an exception.
      Control lControl = getControl();
      if(lControl != null) {

        int nStatus = getStatus(lControl);

        // Same rule as begin(boolean): a bound control is allowed only when its status is
        // NO_TRANSACTION.
        if (nStatus != Status.STATUS_NO_TRANSACTION) {

          String msg = JTALog.getMsg(
            JTAMessage.KDJE11002, "status=" + nStatus);
          NotSupportedException ex = new NotSupportedException(msg);
          if(JTALog.enableExceptionTrace) {
            JTALog.putExceptionThrowTrace(
            TransactionManagerImpl.class.getName() +
            ".begin", 1943, ex);
          }
          throw ex;
        }

	// nest transaction

	if (JTALog.ON_INFORMATION) JTALog.putLog(4L,
	  JTAMessage.KDJE11066);

	// The stale context is suspended so that the OTS begin below does not see it as a parent.
	suspend();

      }

      // Starts new transaction.
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.begin";
        JTALog.putRequestTrace(
            TransactionManagerImpl.class.
                            getName() + ".begin", 1951, OP,
            "mCurrent=" + mCurrent);
      }
      mCurrent.begin();
      if(JTALog.enableAPITrace) {
        final String OP = "XARCurrent.begin";
        JTALog.putReceiveTrace(
            TransactionManagerImpl.class.
                            getName() + ".begin", 1958, OP);
      }

      // Obtains the control associated with the current thread.
      Control lControl1 = getControl();
      if(lControl1 == null) {
        JTALog.putLog(
           1L, JTAMessage.KDJE11000,
           "XARCurrent.get_control returned null.");
        String msg = JTALog.getMsg(
           JTAMessage.KDJE11000, "XARCurrent.get_control returned null.");

        throw new SystemException(msg);
      }

     if (isAllowedStatusCheck) {
        int nStat;
        do {

            nStat = ((XARCurrent)mCurrent).getStatus2();

            Thread.sleep(statusCheckInterval);
        } while (nStat != Status.STATUS_ROLLEDBACK);
     }

      // Obtains Transaction instance.
      getReference(lControl1, true);

    } catch(NotSupportedException e) {
      throw e;
    } catch(SubtransactionsUnavailable e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 1990, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11002, "cause=" + e);
      NotSupportedException ex = new NotSupportedException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 1995, ex);
      }
      throw ex;
    } catch(TRANSACTION_ROLLEDBACK e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 2001, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11003, new Object[] {e});
      NotSupportedException ex = new NotSupportedException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 2006, ex);
      }
      throw ex;
    } catch(COMM_FAILURE e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 2012, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11009, new Object[] {e});
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 2017, ex);
      }
      throw ex;
    } catch(org.omg.CORBA.SystemException e) {
      // The rollback is attempted so that a failed begin does not leave a transaction bound to the
      // thread.
      rollbackIgnoreExp();
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 2025, e);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11011, "cause=" + e);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 2030, ex);
      }
      throw ex;
    } catch(Throwable thr) {
      rollbackIgnoreExp();
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 2038, thr);
      }
      String msg = JTALog.getMsg(JTAMessage.KDJE11012, "cause=" + thr);
      SystemException ex = new SystemException(msg);
      if(JTALog.enableExceptionTrace) {
        JTALog.putUnexpectedExceptionThrowTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 2043, ex);
      }
      throw ex;
    }
  }

  /**
   * Creates a transaction with the specified timeout(in second units),
   * associates it with the current thread,
   * and returns a JTA 2 Transaction.
   *
   * @param timeoutSeconds timeout(seconds)
   * @param isAllowedStatusCheck whether to wait until the new
   *        transaction has been rolled back
   * @return the transaction associated with the current thread
   * @throws javax.transaction.NotSupportedException
   *       The calling thread is already associated with
   *       a Transaction and this implementation of the Java
   *       Transaction Service does not support nested Transactions.
   * @throws javax.transaction.SystemException
   *       The transaction service failed in an unexpected way.
   * @see #begin(boolean)
   */
  public JTA2Transaction begin(int timeoutSeconds, boolean isAllowedStatusCheck)
    throws NotSupportedException, SystemException {
    try {
      // The timeout applies to subsequent begins on this thread, so it must be set before begin.
      setTransactionTimeout(timeoutSeconds);
      begin(isAllowedStatusCheck);
      // The cast assumes that the Transaction returned for a freshly begun transaction is a
      // JTA2Transaction.
      JTA2Transaction transaction = (JTA2Transaction)getTransaction();
      return transaction;
    } catch (NotSupportedException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 2072, e);
      }
      throw e;
    } catch (SystemException e) {
      if(JTALog.enableExceptionTrace) {
        JTALog.putExceptionCatchTrace(
        TransactionManagerImpl.class.getName() +
        ".begin", 2077, e);
      }
      throw e;
    }
  }

  /**
   * List Tran command.
   * Not supported; always throws a CommandException.
   */
  public String executeListTrnCommand(
    String[] argv) throws CommandException {
    // Always throws. The transaction list command is not provided by this manager.
    final CommandException ex = new CommandException(JTAMessage.KDJE31019[0], JTALog.formatrb(JTAMessage.KDJE31019[0]));
    if(JTALog.enableExceptionTrace) {
      JTALog.putExceptionThrowTrace(
      TransactionManagerImpl.class.getName() +
      ".executeListTrnCommand", 2100, ex);
    }
    throw ex;
  }
}
