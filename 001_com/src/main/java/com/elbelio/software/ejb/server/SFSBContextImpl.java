/*
 * Per-instance context for a stateful session bean. It holds the bean-managed transaction, the
 * current transaction of either kind, a file name, and a debug flag read once from a system
 * property. getInstance asks the bean's active pool for this context and then records the access
 * time. shutdown shuts down the EJB objects, closes connections, rolls back the bean transaction,
 * destroys passivated data and drops the timer, then clears all state. isInTransaction combines
 * the container transaction check with the liveness of both transaction fields.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.rmi.NoSuchObjectException;

import javax.transaction.SystemException;
import javax.transaction.Transaction;

public class SFSBContextImpl
    extends com.elbelio.software.ejb.server.SessionContextImpl
{
    private String                   fileName = null;
    private transient Transaction    beanTX = null;          // bean管理Tx
    private Transaction currentTX = null; // bean/container 関わらず　現在のtransaction
    /**
     * Debug output is on only when the property "ejbserver.sfscontext.debug" is exactly "true";
     * when unset it defaults to "false".
     */
    private final boolean debug = System.getProperty("ejbserver.sfscontext.debug", "false").equals("true");

    /**
    * ActivePoolを通じてこのContextのinstanceを取得し、最終アクセス時刻を更新します。
    */
    public Object getInstance() throws NoSuchObjectException {
        ((StatefulSessionEJBean)bean).getActivePool().getInstance(this);
        // The pool call with this context comes before the access time is stamped, and the value
        // returned is the inherited obj field.
        markLastAccessTime();
        return obj;
    }

    boolean isPassivated() {
        // State 3 is the value this class treats as passivated.
        return getState() == 3;
    }

    void shutdown() {
        if (debug) SysMsgLog.println(this + " shutdown, EJBObject = " +
          (null != ejbObject ? ejbObject.toString() : "null") +
          ", EJBLocalObject = " +
          (null != ejbLocalObject ? ejbLocalObject.toString() : "null"));
        // The remote object, then the local object, are shut down before connections are closed
        // and the bean transaction is rolled back.
        if (hasEJBObject()) {
            SFSBBaseImpl ejbObject = (SFSBBaseImpl)obtainEJBObject();
            ejbObject.__shutdown();
        }
        if (hasEJBLocalObject()) {
            SFSBLocalBaseImpl ejbLocalObject = (SFSBLocalBaseImpl)obtainEJBLocalObject();
            ejbLocalObject.__shutdown();
        }
        closeAllBeanOpenedConnection();
        rollbackTransaction();

        try {
            SessionPassivator sp = ((StatefulSessionEJBean)bean).getActivePool().getPassivator();
            if (null != sp) sp.destroy(this);
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.SFSBContextImpl.shutdown", "com/elbelio/software/ejb/server/SFSBContextImpl.java", 64);
            LogOutput.maintenanceLogError("KDJE24526-E", new String[]{ e.toString() });
        }

        timer = null;// shutdownした時点でtimerを無効にする

        // If both a remote and a local object exist, only the remote implementation is returned to
        // the bean.
        if ((null != getBean()) && hasEJBObject()) {
            ((StatefulSessionEJBean)getBean()).returnEJBObjectImpl();
        } else if ((null != getBean()) && hasEJBLocalObject()) {
            ((StatefulSessionEJBean)getBean()).returnEJBLocalObjectImpl();
        }
        // clear() also nulls both transaction fields, so it must run after rollbackTransaction has
        // used beanTX; state 4 is set last.
        clear();
        setBean(null);
        setInstance(null);
        setState(4);
    }

    void timeout() {
        if (debug) SysMsgLog.println(this + " timed out");
        // The timer is dropped before the pool discards this context.
        timer = null;
        ((StatefulSessionEJBean)bean).getActivePool().discardInstance(this);
    }

    // bean管理TXをrollbackします。
    void rollbackTransaction() {
        Transaction tx = getBeanTransaction();
        if (tx != null) {
            // With EJBean.TXOTS set, a standard rollback is used and a SystemException is logged
            // and ignored; otherwise the transaction is cast to the resource Transaction type and
            // force-rolled back.
            if (EJBean.TXOTS) {
                try {
                    tx.rollback();
                } catch (SystemException e) {
                    ExceptionLog.putCatchTrace("SystemException", e, "com.elbelio.software.ejb.server.SFSBContextImpl.rollbackTransaction", "com/elbelio/software/ejb/server/SFSBContextImpl.java", 109);
                    LogOutput.maintenanceLogError("KDJE24527-E", new String[]{ e.toString() });
                    if (debug) SysMsgLog.println(this + " roleback failed. Ignore.");
                }
            } else {
                ((com.elbelio.software.ejb.resource.Transaction)tx).forceRollback();
            }
        }
    }

    public final void setFileName(String name) { fileName = name; }

    public final String getFileName() { return fileName; }

    /**
    * Beanが実行しているTransactionを設定します。
    */
    final void setBeanTransaction(Transaction tx) { beanTX = tx; }

    /**
    * Beanが実行しているTransactionを返します。
    */
    final Transaction getBeanTransaction() { return beanTX; }

    final void setCurrentTX(Transaction tx) { currentTX = tx; }
    final Transaction getCurrentTX() { return currentTX; }

    /**
    * Bean/Containerいずれかが実行しているTransactionが成立しているか判定します。
    *
    * @return Bean/Containerいずれかが実行しているTransactionが成立していればtrue
    */
    final boolean isInTransaction() {
        javax.transaction.Transaction trx = null;
        // With no container transaction this returns false, even when beanTX or currentTX is set.
        if ((getContainerTransaction() == null)) {
            return false;
        }

        try {
            if (ContainerTransaction.isLiving(beanTX) || ContainerTransaction.isLiving(currentTX)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.SFSBContextImpl.isInTransaction", "com/elbelio/software/ejb/server/SFSBContextImpl.java", 165);
            LogOutput.maintenanceLogError("KDJE24902-E", new String[]{e.toString()});
            // An exception during the check is logged and reported as being in a transaction, not
            // as false.
            return true;
        }
    }

    final void clear() {
        super.clear();
        beanTX = null;
        currentTX = null;
    }
}
