/*
 * Implements a serializable javax.ejb.TimerHandle that keeps only the timer's primary key and
 * finds the live timer again on demand. getTimer looks the key up in the server-wide schedule
 * manager. It then asks the timer how its creation or cancellation relates to the caller's current
 * transaction. It refuses timers that are absent, being cancelled in the same transaction, or
 * still being created in another transaction or outside any transaction. Equality and hashing
 * follow the key, so two handles for one timer compare equal.
 */
package com.elbelio.software.ejb.ejb.timerservice;

import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.ejb.EJBContextBase;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.EJBServer;
import com.sun.enterprise.Switch;

public final class EJBTimerHandleImpl
                         implements javax.ejb.TimerHandle {

    private static final long serialVersionUID = 9135631365922112135L;

    /**
     * Only the key is stored; the EJBTimer object itself is looked up again on every getTimer
     * call.
     */
    private final EJBTimerPrimaryKey key;

    protected EJBTimerHandleImpl(EJBTimer timer) {
        this.key = timer.getTimerPrimaryKey();
    }

    public boolean equals(Object obj) {
        if (obj instanceof EJBTimerHandleImpl) {
            return ((EJBTimerHandleImpl) obj).key.equals(this.key);
        }
        return false;
    }

    public int hashCode() {
        return this.key.hashCode();
    }

    public javax.ejb.Timer getTimer() throws IllegalStateException,
                                      javax.ejb.NoSuchObjectLocalException,
                                      javax.ejb.EJBException {
        // キーに対応するEJBタイマーを取得する
        EJBTimer timer = EJBServer.getEJBServerInstance().getEjbTimerScheduleManager().getTimer(key);

        // No table entry for the key means there is no timer to return; the message names the
        // calling bean and method, or n/a when either is unknown.
        if (timer == null) {
            String message = EJBTimerLogger.logErrorAndGetMessage("KDJE43153-E", getCallerEJBName(), getCallerMethodName(), "javax.ejb.TimerHandle.getTimer");
            throw new javax.ejb.NoSuchObjectLocalException(message);
        }

        try {
            // 現在のトランザクションに対するタイマの状態を確認する
            javax.transaction.Transaction currentTx = Switch.getSwitch().getTransactionManager().getTransaction();
            // Without a transaction, STATUS_NO_TRANSACTION is passed on, so checkExecuteStatus
            // still receives a defined status alongside the null transaction.
            int currentTxStatus = javax.transaction.Status.STATUS_NO_TRANSACTION;
            if (currentTx != null) {
                currentTxStatus = currentTx.getStatus();
            }
            String message;
            // Only the four listed results are refused; every other result leaves the switch and
            // the timer is returned.
            switch (timer.checkExecuteStatus(currentTx, currentTxStatus)) {
            case CANCELLING_AND_SAME_TX:
            case NONE:
                message = EJBTimerLogger.logErrorAndGetMessage("KDJE43153-E", getCallerEJBName(), getCallerMethodName(), "javax.ejb.TimerHandle.getTimer");
                throw new javax.ejb.NoSuchObjectLocalException(message);

            case CREATING_AND_DIFF_TX:
            case CREATING_AND_NO_TX:
                message = EJBTimerLogger.logErrorAndGetMessage("KDJE43162-E", "javax.ejb.TimerHandle.getTimer");
                throw new javax.ejb.NoSuchObjectLocalException(message);
            }
        } catch (javax.transaction.SystemException ex) {
            ExceptionLog.putCatchTrace("SystemException",
                                       ex,
                                       "com.elbelio.software.ejb.ejb.timerservice.EJBTimerHandleImpl.getTimer",
                                       "com/elbelio/software/ejb/ejb/timerservice/EJBTimerHandleImpl.java",
                                       113);
            // A SystemException from the transaction manager is trace-logged and wrapped in
            // EJBException, which this method declares.
            throw new javax.ejb.EJBException(ex);
        } catch (RuntimeException ex) {
            // The NoSuchObjectLocalException thrown in the switch is a RuntimeException, so it is
            // also trace-logged here before being rethrown unchanged.
            ExceptionLog.putCatchTrace("RuntimeException",
                                       ex,
                                       "com.elbelio.software.ejb.ejb.timerservice.EJBTimerHandleImpl.getTimer",
                                       "com/elbelio/software/ejb/ejb/timerservice/EJBTimerHandleImpl.java",
                                       116);
            throw ex;
        } catch (Error ex) {
            ExceptionLog.putCatchTrace("Error",
                                       ex,
                                       "com.elbelio.software.ejb.ejb.timerservice.EJBTimerHandleImpl.getTimer",
                                       "com/elbelio/software/ejb/ejb/timerservice/EJBTimerHandleImpl.java",
                                       119);
            throw ex;
        }

        return timer;
    }

    private String getCallerEJBName() {
        // Assumes the current invocation is a J2EEContext; when it has no module context, the bean
        // name falls back to n/a.
        J2EEContext ctx = (J2EEContext) Switch.getSwitch().getInvocationManager().getCurrentInvocation();
        if (ctx.moduleContext == null) {
            return "n/a";
        }

        return ((EJBContextBase)ctx.moduleContext).ejbContainer.getEJBName();
    }

    private String getCallerMethodName() {
        J2EEContext ctx = (J2EEContext) Switch.getSwitch().getInvocationManager().getCurrentInvocation();
        if(ctx.methodContext != null) {
            return ctx.methodContext.method.getName();
        } else {
            return "n/a";
        }
    }

    public String toString() {
        // The text is the class name, '@', the hex hash of the key, and the key's own string.
        StringBuilder tmp = new StringBuilder(this.getClass().getName());

        tmp.append('@');
        tmp.append(Integer.toHexString(this.hashCode()));
        tmp.append("(");
        tmp.append("key=");
        tmp.append(this.key);
        tmp.append(')');
        return tmp.toString();
    }
}
