/*
 * Wraps one bean method call in the transaction behaviour its attribute requires. The constructor
 * records the caller's live transaction in t1 and resolves the attribute. beforeCallTX then
 * suspends, begins, joins or rejects transactions, keeping a transaction it begins in t2.
 * afterCallTX commits, rolls back or marks rollback-only, then resumes any suspended client
 * transaction. Both calls share t1, t2 and the thread environment's "transaction" entry, which
 * holds the ID of the transaction in force or an empty string when none is.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.resource.ConnectionEventListener;
import com.elbelio.software.ejb.resource.Transaction;
import com.elbelio.software.ejb.resource.TransactionManager;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.RemoveException;
import javax.ejb.SessionSynchronization;
import javax.transaction.Status;

public final
class ContainerTransactionImpl extends ContainerTransaction {

  /**
   * Set at the start of beforeCallTX and cleared by afterCallTX; afterCallTX does nothing unless
   * it is set, so its completion work runs at most once per beforeCallTX.
   */
  private boolean initialTx = false;

  /**
   * Written to the thread environment's "transaction" entry whenever a transaction is suspended or
   * finished, so that entry no longer names it.
   */
  private static final String EMPTY_STRING = "";

  /**
   * These messages become the text of the exceptions thrown when an attribute clashes with
   * SessionSynchronization or with the transaction state found on the thread.
   */
  private static final String BEANMANSYNC_MSG
    = "TX_BEAN_MANAGED specified for bean implementing SessionSynchronization";
  private static final String NOTSUPPSYNC_MSG
    = "TX_NOT_SUPPORTED specified for bean implementing SessionSynchronization";
  private static final String TXSUPPSSYNC_MSG
    = "TX_SUPPORTS specified for bean implementing SessionSynchronization";
  private static final String TXNEVERSYNC_MSG
    = "TX_NEVER specified for bean implementing SessionSynchronization";
  private static final String NOTXMAND_MSG
    = "No Transaction active in method with TX_MANDATORY / TX_REQUIRED";
  private static final String TXREQURD_MSG
    = "Failed to begin transaction with TX_REQUIRED / TX_REQUIRES_NEW";
  private static final String TXNEVER_MSG
    = "Transaction active in method with TX_NEVER";
  private static final String WRONGTXBEFORECMPLT_MSG
    = "Different transaction is being used before former one's completion";
  private static final String NOTXBEFORECMPLT_MSG
    = "No transaction context is being used before former transaction's completion";
  
  /**
   * Taken from ConnectionEventListener in the constructor; every begin, suspend and resume in this
   * class goes through it.
   */
  private TransactionManager tm = null;
  /**
   * Set only after the attribute switch in beforeCallTX finishes without throwing, so later calls
   * to beforeCallTX on this instance do nothing.
   */
  private boolean initialized = false;

  /**
   * Resolves the attribute and method for the given method index. A stateful bean whose attribute
   * is unspecified is forced to TX_NOT_SUPPORTED. Removing a stateful bean fails with
   * RemoveException while its context still holds a living bean transaction or a living current
   * transaction.
   */
  public ContainerTransactionImpl(EJBean theBean, EJBContextImpl theCtx, int index) throws Exception {
    bean = theBean; ctx = theCtx; inst = (ctx == null) ? null : ctx.getInst();
    t1 = null; t2 = null;
    transactionAttribute = ContainerTransaction.getTransactionAttribute(theBean, index);
    currentMethod = ContainerTransaction.getCurrentMethod(theBean, index);
    hasClientTransaction = false; useClientTransaction = false; hasContainerTransaction = false;
    hasBeanTransaction = false; afterCompletion = false;
    unspecifiedTransaction = isMethodUnspecifiedTransaction(theBean, index);

    tm = ConnectionEventListener.getTransactionManager();
    if (enableLog) SysMsgLog.println("TransactionManager=" + tm);
    if ((theBean instanceof StatefulSessionEJBean) &&
        (unspecifiedTransaction)) {
      transactionAttribute = TX_NOT_SUPPORTED;
    }

    if (enableLog) {
      SysMsgLog.println("ContainerTransaction: bean=" + theBean + ", ctx=" + theCtx + ", inst=" + (inst==null?"(null)":inst.toString()));
    }
    // t1 is the transaction the manager currently has for this thread; it is kept only if isLiving
    // accepts it, so later code can treat null as "no client transaction".
    t1 = tm.getTransactionResource();
    if ((theBean instanceof StatefulSessionEJBean) && (theCtx instanceof SFSBContextImpl) &&
        isRemoveMethod(theBean, index)) {
      if (isLiving(((SFSBContextImpl)theCtx).getBeanTransaction()) ||
          isLiving(((SFSBContextImpl)theCtx).getCurrentTX())) {
        throw new RemoveException("Cannot remove stateful session bean with bean transaction in progress");
      }
    }

    if (isLiving(t1)) {

      hasClientTransaction = true;
      // Publishes the client transaction's ID so the thread environment reflects the transaction
      // the call arrived with.
      Hashtable byEnv = com.elbelio.software.ejb.common.ThreadState.getThreadEnv();
      if (byEnv != null) byEnv.put("transaction", ((Transaction)t1).getID());
    }
    else {
      t1 = null;
    }

    tm.setTransactionTimeout(0);
  }

  @Override
  public final boolean isFullJTA() {
    return false;
  }

  @Override
  public void beforeCallTX() throws Exception {
    if (enableLog) SysMsgLog.println("beforeCallTX()");
    if (!initialized) {

      boolean invokeAfterBegin = false;
      initialTx = true;
      Hashtable byEnv = com.elbelio.software.ejb.common.ThreadState.getThreadEnv();
      // For stateful contexts this is the container transaction left by an earlier call that has
      // not completed yet; most attributes refuse a call that would use a different transaction,
      // or none, while it is pending.
      Transaction myTX = (ctx instanceof SFSBContextImpl) ? (Transaction)((SFSBContextImpl)ctx).getCurrentTX() : null;

      switch (transactionAttribute) {
        case TX_NOT_SUPPORTED:
          // Session synchronization is refused here unless the attribute was left unspecified and
          // forced to TX_NOT_SUPPORTED by the constructor.
          if ((inst instanceof SessionSynchronization) && !unspecifiedTransaction) {
            if (enableLog) SysMsgLog.println("Warning: " + " TX_NOT_SUPPORTED specified for bean implementing SessionSynchronization");
            throw new RemoteException(NOTSUPPSYNC_MSG);
          }
          if (myTX != null) {
            if (enableLog) SysMsgLog.println("Warning: " + " TX_NOT_SUPPORTED specified for bean with uncompleted transaction");
            throw new RemoteException(NOTXBEFORECMPLT_MSG);
          }
          if (t1 != null) {
            // t1 now holds what suspendResource returned; afterCallTX hands that object back to
            // resumeResource.
            t1 = tm.suspendResource();
            if (null != byEnv) {
              byEnv.put("transaction", EMPTY_STRING);
            }
          }
          break;

        case TX_BEAN_MANAGED:
          // Any client transaction is suspended. For a stateful bean, a bean transaction left open
          // by an earlier call is resumed, so the bean continues it in this call.
          if (inst instanceof SessionSynchronization) {
            if (enableLog) SysMsgLog.println("Warning: " + " TX_BEAN_MANAGED specified for bean implementing SessionSynchronization");
            throw new RemoteException(BEANMANSYNC_MSG);
          }
          if (t1 != null) {
            t1 = tm.suspendResource();
            if (null != byEnv) {
              byEnv.put("transaction", EMPTY_STRING);
            }
          }

          if ((bean instanceof StatefulSessionEJBean) && (ctx instanceof SFSBContextImpl)) {
            t2 = (Transaction)((SFSBContextImpl)ctx).getBeanTransaction();
            if (t2 != null) {
              tm.resumeResource((Transaction)t2);
              if (byEnv != null)
                byEnv.put("transaction", ((Transaction)t2).getID());
            }
          }
          hasBeanTransaction = true;
          break;

        case TX_REQUIRED:
          // With no client transaction, a new container transaction is begun in t2. It must report
          // STATUS_ACTIVE, otherwise TransactionRequiredException is thrown.
          if (t1 == null) {
            if (myTX != null) {
              // throw exception

              if (enableLog) SysMsgLog.println("Warning: " + " TX_REQUIRED specified using container transaction before completion of former one");
              throw new RemoteException(WRONGTXBEFORECMPLT_MSG);
            }

            t2 = tm.beginResource();

            if (t2 != null && t2.getStatus() == Status.STATUS_ACTIVE) {
              if (ctx instanceof SFSBContextImpl)
                ((SFSBContextImpl)ctx).setCurrentTX(t2);

              try {
                // Stateless contexts are never registered for completion callbacks. A
                // RollbackException from registration is only logged, and the call still proceeds.
                if (!(ctx instanceof SLSBContextImpl)) {
                  t2.registerSynchronization(this);
                }
              }
              catch (javax.transaction.RollbackException ex) { ExceptionLog.putCatchTrace("RollbackException",ex,"com.elbelio.software.ejb.server.ContainerTransactionImpl.beforeCallTX","com/elbelio/software/ejb/server/ContainerTransactionImpl.java",209); }

              if (byEnv != null) {
                byEnv.put("transaction", ((Transaction)t2).getID());
              }
              hasContainerTransaction = true;
              invokeAfterBegin = true;
            }
            else {
              if (enableLog) SysMsgLog.println("Warning: " + " TX_REQUIRED specified for bean but failed to begin global transaction");
              throw new javax.transaction.TransactionRequiredException(TXREQURD_MSG);
            }
          }
          else {
            // A client transaction is joined only if it matches the pending one: with a pending ID
            // "A" and a client ID "B", the call fails; with no pending transaction, or IDs "A" and
            // "A", it continues.
            if (myTX != null && !myTX.getID().equals(((Transaction)t1).getID())) {
              // throw exception

              if (enableLog) SysMsgLog.println("Warning: " + " TX_REQUIRED specified using different transaction from former one");
              throw new RemoteException(WRONGTXBEFORECMPLT_MSG);
            }
            if (ctx instanceof SFSBContextImpl) {
              // The first call to join a client transaction makes it the stateful context's
              // current transaction and sets up cached connections; later calls within the same
              // transaction skip both.
              if (myTX == null) {
                ((SFSBContextImpl)ctx).setCurrentTX(t1);
                tm.setCachedConnections();
              }
            }
            try {
              if (!(ctx instanceof SLSBContextImpl)) {
                t1.registerSynchronization(this);
              }
            }
            catch (javax.transaction.RollbackException ex) { ExceptionLog.putCatchTrace("RollbackException",ex,"com.elbelio.software.ejb.server.ContainerTransactionImpl.beforeCallTX","com/elbelio/software/ejb/server/ContainerTransactionImpl.java",238); }

            useClientTransaction = true;
            invokeAfterBegin = true;
          }
          break;

        case TX_SUPPORTS:
          // Behaves like TX_REQUIRED when a client transaction exists, but never begins one and
          // never triggers afterBegin. Without a client transaction the call runs with none,
          // unless a pending transaction is still waiting to complete.
          if ((inst instanceof SessionSynchronization) && !unspecifiedTransaction) {
            if (enableLog) SysMsgLog.println("Warning: " + " TX_SUPPORTS specified for bean implementing SessionSynchronization");
            throw new RemoteException(TXSUPPSSYNC_MSG);
          }
          if (t1 != null) {
            if (myTX != null && !myTX.getID().equals(((Transaction)t1).getID())) {
              // throw exception

              if (enableLog) SysMsgLog.println("Warning: " + " TX_SUPPORTS specified using different transaction from former one");
              throw new RemoteException(WRONGTXBEFORECMPLT_MSG);
            }
            if (ctx instanceof SFSBContextImpl) {
              if (myTX == null) {
                ((SFSBContextImpl)ctx).setCurrentTX(t1);
                tm.setCachedConnections();
              }
            }
            try {
              if (!(ctx instanceof SLSBContextImpl)) {
                t1.registerSynchronization(this);
              }
            }
            catch (javax.transaction.RollbackException ex) { ExceptionLog.putCatchTrace("RollbackException",ex,"com.elbelio.software.ejb.server.ContainerTransactionImpl.beforeCallTX","com/elbelio/software/ejb/server/ContainerTransactionImpl.java",307); }
          }
          else if (myTX != null) {
            if (enableLog) SysMsgLog.println("Warning: " + " TX_SUPPORTS specified using no transaction before completion of former one");
            throw new RemoteException(NOTXBEFORECMPLT_MSG);
          }
          useClientTransaction = true;
          break;

        case TX_MANDATORY:
          // A client transaction is compulsory here. When one exists, it is joined under the same
          // ID-match rule as TX_REQUIRED.
          if (t1 == null) {
            if (enableLog) SysMsgLog.println("Warning: " + " TX_MANDATORY specified for bean but no global transaction active");
            throw new javax.transaction.TransactionRequiredException(NOTXMAND_MSG);
          }
          else {
            if (myTX != null && !myTX.getID().equals(((Transaction)t1).getID())) {
              // throw exception

              if (enableLog) SysMsgLog.println("Warning: " + " TX_MANDATORY specified using different transaction from former one");
              throw new RemoteException(WRONGTXBEFORECMPLT_MSG);
            }
            if (ctx instanceof SFSBContextImpl) {
              if (myTX == null) {
                ((SFSBContextImpl)ctx).setCurrentTX(t1);
                tm.setCachedConnections();
              }
            }
            try {
              if (!(ctx instanceof SLSBContextImpl)) {
                t1.registerSynchronization(this);
              }
            }
            catch (javax.transaction.RollbackException ex) { ExceptionLog.putCatchTrace("RollbackException",ex,"com.elbelio.software.ejb.server.ContainerTransactionImpl.beforeCallTX","com/elbelio/software/ejb/server/ContainerTransactionImpl.java",163); }
            useClientTransaction = true;
            invokeAfterBegin = true;
          }
          break;

        case TX_NEVER:
          // Fails if the bean implements SessionSynchronization, a client transaction is active,
          // or a stateful transaction is still pending. Otherwise the method runs with no
          // transaction.
          if (inst instanceof SessionSynchronization) {
            if (enableLog) SysMsgLog.println("Warning: " + " TX_NEVER specified for bean implementing SessionSynchronization");
            throw new RemoteException(TXNEVERSYNC_MSG);
          }
          if (t1 != null) {
            if (enableLog) SysMsgLog.println("Warning: " + " TX_NEVER specified for bean but global transaction active");
            throw new RemoteException(TXNEVER_MSG);
          }
          if (myTX != null) {
            if (enableLog) SysMsgLog.println("Warning: " + " TX_NEVER specified for bean with uncompleted transaction");
            throw new RemoteException(NOTXBEFORECMPLT_MSG);
          }
          break;

        case TX_REQUIRES_NEW:

          // Any pending stateful transaction is refused outright, whatever its ID. The client
          // transaction is suspended before the new one is begun.
          if (myTX != null) {
            // throw exception
            if (enableLog) SysMsgLog.println("Warning: " + " TX_REQUIRES_NEW specified for bean with uncompleted transaction");
            throw new RemoteException(WRONGTXBEFORECMPLT_MSG);
          }
          if (t1 != null) {
            t1 = tm.suspendResource();
            if (null != byEnv) {
              byEnv.put("transaction", EMPTY_STRING);
            }
          }
          t2 = tm.beginResource();

          if (t2 != null && t2.getStatus() == Status.STATUS_ACTIVE) {
            if (ctx instanceof SFSBContextImpl)
              ((SFSBContextImpl)ctx).setCurrentTX(t2);
            try {
              if (!(ctx instanceof SLSBContextImpl)) {
                t2.registerSynchronization(this);
              }
            }
            catch (javax.transaction.RollbackException ex) { ExceptionLog.putCatchTrace("RollbackException",ex,"com.elbelio.software.ejb.server.ContainerTransactionImpl.beforeCallTX","com/elbelio/software/ejb/server/ContainerTransactionImpl.java",267); }

            if (byEnv != null) {
              byEnv.put("transaction", ((Transaction)t2).getID());
            }
            hasContainerTransaction = true;
            invokeAfterBegin = true;
          }
          else {
            if (enableLog) SysMsgLog.println("Warning: " + " TX_REQUIRES_NEW specified for bean but failed to begin global transaction");
            throw new javax.transaction.TransactionRequiredException(TXREQURD_MSG);
          }
          break;
      }

      // initialized is set only once the switch has passed; afterBegin runs only after
      // TX_REQUIRED, TX_MANDATORY or TX_REQUIRES_NEW started or joined a transaction.
      initialized = true;

      if (invokeAfterBegin) {
        afterBegin();
      }
    }
  }

  @Override
  public void afterCallTX(Throwable exception) throws Exception {
    if (enableLog) SysMsgLog.println("afterCallTX(" + exception + ")");
    if (initialTx) {
      initialTx = false;
      Hashtable byEnv = com.elbelio.software.ejb.common.ThreadState.getThreadEnv();
      // Holds the first failure met during completion. Later failures are only logged, and the
      // first one is thrown after the client transaction has been resumed.
      Exception afterEx = null;
      switch (transactionAttribute) {
        case TX_NOT_SUPPORTED:
          {
            // The context's XA resource list is copied and emptied before the client transaction
            // is resumed, then refilled from the copy, even when resuming fails.
            Vector xaResVector = null;
            Vector oldVec = null;
            try {
              if (ctx != null) {
                xaResVector = ctx.getXAResources();
                if (xaResVector != null) {
                  oldVec = (Vector)xaResVector.clone();
                  xaResVector.removeAllElements();
                }
              }
            }
            catch (Exception ex) {
              afterEx = ex;
            }
            finally {
              if (t1 != null) {

                try {
                  tm.resumeResource((Transaction)t1);
                } catch (Exception e) {
                  if (afterEx == null) {
                    afterEx = e;
                  }
                  else {
                    ExceptionLog.putCatchTrace("Exception", e,
                                               "com.elbelio.software.ejb.server.ContainerTransactionImpl.afterCallTX",
                                               "com/elbelio/software/ejb/server/ContainerTransactionImpl.java", 508);
                  }
                }
                if (byEnv != null) {
                  byEnv.put("transaction", ((Transaction)t1).getID());
                }
              }
              if (xaResVector != null) {
                xaResVector.addAll(oldVec);
              }
              if (afterEx != null) {
                throw afterEx;
              }
            }
          }
          break;
        case TX_BEAN_MANAGED:
          try {
            // t2 is whatever transaction the bean left on the thread; its ID is published before
            // its status decides what follows.
            t2 = tm.getTransactionResource();
            if (t2 != null) {
              int txStatus = t2.getStatus();
              if (byEnv != null) {
                byEnv.put("transaction", ((Transaction)t2).getID());
              }
              if ((bean instanceof StatefulSessionEJBean) && (ctx instanceof SFSBContextImpl)) {
                // A stateful bean's unfinished transaction is suspended and stored as its bean
                // transaction, for beforeCallTX to resume on the next call. A non-application
                // exception additionally marks it rollback-only if it is still active.
                if (txStatus == Status.STATUS_ACTIVE ||
                    txStatus == Status.STATUS_MARKED_ROLLBACK) {
                  t2 = tm.suspendResource();
                  if (byEnv != null) {
                    byEnv.put("transaction", EMPTY_STRING);
                  }
                  ((SFSBContextImpl)ctx).setBeanTransaction(t2);
                  // mark rollback only
                  if (exception != null
                  && !isAppException(exception)) {
                      if (txStatus == Status.STATUS_ACTIVE) t2.setRollbackOnly();
                  }
                } else {
                  // A finished transaction is dropped from the context. The only exception is when
                  // the suspended JTA transaction is a timed-out TransactionImpl: then t2 is kept
                  // as a dummy.
                  javax.transaction.TransactionManager tmx = TransactionManager.getTransactionManager();
                  if (tmx == null) {
                    logger.log(1L, "KDJE10014-E", "Fatal error. Info=Can't get TransactionManager");
                    ((SFSBContextImpl)ctx).setBeanTransaction(null);
                  } else {
                    javax.transaction.Transaction tmp = tmx.suspend();
                    if (tmp == null
                     || !(tmp instanceof com.elbelio.software.ejb.jta.TransactionImpl)
                     || !((com.elbelio.software.ejb.jta.TransactionImpl)tmp).getTimeouted()) {
                      ((SFSBContextImpl)ctx).setBeanTransaction(null);
                    } else {
                      ((SFSBContextImpl)ctx).setBeanTransaction(t2);
                      logger.log(128L, "KDJE10015-I", "Transaction timeout occurred in the method. Info=Set dummy Transaction.");
                    }
                  }
                }
              }
              else {
                // A non-stateful bean must not leave a transaction open. The open transaction is
                // rolled back, and the IllegalStateException is caught below and rethrown only
                // after t1 is resumed.
                if (txStatus == Status.STATUS_ACTIVE ||
                    txStatus == Status.STATUS_MARKED_ROLLBACK) {

                  // roll back
                  t2.rollback();
                  if (byEnv != null)
                    byEnv.put("transaction", EMPTY_STRING);
                  throw new IllegalStateException("transaction incompletion in stateless session bean ");
                }
              }
            }
          }
          catch (Exception ex) {
            afterEx = ex;
          }
          finally {
            if (t1 != null) {
              try {
                tm.resumeResource((Transaction)t1);
              } catch (Exception e) {
                if (afterEx == null)
                  afterEx = e;
                else {
                  ExceptionLog.putCatchTrace("Exception", e,
                                             "com.elbelio.software.ejb.server.ContainerTransactionImpl.afterCallTX",
                                             "com/elbelio/software/ejb/server/ContainerTransactionImpl.java", 461);
                }
              }
              if (byEnv != null) {
                byEnv.put("transaction", ((Transaction)t1).getID());
              }
            }
            if (afterEx != null)
              throw afterEx;
          }
          break;
        case TX_REQUIRED:
          // t1 null means t2 was begun by beforeCallTX, so it is completed here. For example, with
          // no exception but STATUS_MARKED_ROLLBACK, it is rolled back; a non-application
          // exception always rolls back. Failures propagate directly, and the environment entry is
          // cleared either way.
          if (t1 == null) {
            try {
              if (t2 != null) {
                if (exception == null || isAppException(exception)) {
                  if (t2.getStatus() == Status.STATUS_MARKED_ROLLBACK) {

                    // roll back
                    t2.rollback();
                  }
                  else {

                    // commit
                    t2.commit();
                  }
                }
                else {

                  // roll back
                  t2.rollback();
                }
              }
            }
            catch (Exception ex) {
              throw ex;
            }
            finally {
              if (byEnv != null)
                byEnv.put("transaction", EMPTY_STRING);
            }
          }
          else {
            // A joined client transaction is only marked rollback-only on a system exception,
            // because its owner completes it. It is also handed back to the context.
            if (ctx != null)
              ctx.setClientTransaction((Transaction)t1);
            if (exception != null
              && !isAppException(exception)) {

              // mark rollback only
              t1.setRollbackOnly();
            }
          }
          break;
        case TX_SUPPORTS:
          if (t1 != null) {
            // The client transaction is given back to the context only when TX_SUPPORTS was
            // specified explicitly, not when forced.
            if ((ctx != null) && (!(unspecifiedTransaction)))
              ctx.setClientTransaction((Transaction)t1);
            if (exception != null
                && !isAppException(exception)) {

              // mark rollback only
              t1.setRollbackOnly();
            }
          }
          break;
        case TX_REQUIRES_NEW:
          // Completes t2 under the same rules as TX_REQUIRED. The suspended client transaction is
          // then resumed, even if completion failed.
          try {
            if (t2 != null) {
              if (exception == null || isAppException(exception)) {
                if (t2.getStatus() == Status.STATUS_MARKED_ROLLBACK) {

                  // roll back
                  t2.rollback();
                }
                else {

                  // commit
                  t2.commit();
                }
              }
              else {

                // roll back
                t2.rollback();
              }
            }
          }
          catch (Exception ex) {
            afterEx = ex;
          }
          finally {
            if (byEnv != null)
              byEnv.put("transaction", EMPTY_STRING);
            if (t1 != null) {
              try {
                tm.resumeResource((Transaction)t1);
              } catch (Exception e) {
                if (afterEx == null)
                  afterEx = e;
                else {
                  ExceptionLog.putCatchTrace("Exception", e,
                                             "com.elbelio.software.ejb.server.ContainerTransactionImpl.afterCallTX",
                                             "com/elbelio/software/ejb/server/ContainerTransactionImpl.java", 573);
                }
              }
              if (byEnv != null) {
                byEnv.put("transaction", ((Transaction)t1).getID());
              }
            }
            if (afterEx != null)
              throw afterEx;
          }
          break;
        case TX_MANDATORY:
          if (t1 != null) {
            if (ctx != null)
              ctx.setClientTransaction((Transaction)t1);
            if (exception != null
               && !isAppException(exception)) {

              // mark rollback only
              t1.setRollbackOnly();
            }
          }
          break;
      }

      // Clearing both references leaves this instance holding no transaction once the call is
      // finished.
      t1 = null;
      t2 = null;
    }
  }

}
