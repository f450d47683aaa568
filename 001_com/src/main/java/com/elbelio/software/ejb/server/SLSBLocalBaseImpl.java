/*
 * Runs the container side of each call on a stateless session bean's local object. __beforeCallCtx
 * borrows a context from the bean's pool, binds the local and remote objects, links the
 * transaction and saves the thread environment. __beforeCallTX runs the thread-local preInvoke,
 * and __beforeCallSync and __afterCallSync lock and unlock the context. __afterCall maps the
 * outcome, runs postInvoke, returns the context to the pool or discards it, and restores the saved
 * environment. __afterCall must get the same context that __beforeCallCtx returned, because the
 * environment to restore is stored in it. The file also implements isIdentical by comparing local
 * homes and adds logging hooks for remove, business methods and bean callbacks.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.TargetStatelessComponent;

import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.EnterpriseBean;

/**
 * <p>Base EJBLocalObject implementation class for Stateless SessionBean.</p>
 */
public abstract class SLSBLocalBaseImpl
    extends BLocalBaseImpl
    implements TargetStatelessComponent {

    /**
     * Leaves the bean unbound, so __setBean must run before any path that calls __getBean.
     */
    public SLSBLocalBaseImpl() {
    }

    /**
     * Binds the bean at construction, so no later __setBean call is needed.
     */
    public SLSBLocalBaseImpl(StatelessSessionEJBean bean) {
        super(bean);
    }

    /**
     * Fixed answers, as in the homes: a stateless session bean, never an entity or stateful bean.
     */
    protected final boolean __isEntity() {
        return false;
    }

    protected final boolean __isSession() {
        return true;
    }

    protected final boolean __isStateless() {
        return true;
    }

    protected final boolean __isStateful() {
        return false;
    }

    /**
     * The cast fails with ClassCastException if the base bean is not a StatelessSessionEJBean.
     */
    protected final StatelessSessionEJBean __getBean() {
        return (StatelessSessionEJBean) __getBaseBean();
    }
    
    /**
     * This is protected rather than package-private, so subclasses in other packages can rebind
     * the bean.
     */
    protected final void __setBean(StatelessSessionEJBean bean) {
        super.__setBaseBean(bean);
    }

    // implements
    protected final SLSBContextImpl __beforeCallCtx(ContainerTransaction tx)
        throws EJBException
    {
        // Each call gets its own pooled context rather than one shared per local object.
        StatelessSessionEJBean bean = __getBean();
        SLSBContextImpl c = null;
        {
            // Any failure in this block, including a failed cast of the pooled instance, is logged
            // and rethrown as EJBException. Past the block, c is therefore never null.
            try {
                c = (SLSBContextImpl) bean.getPool().getInstance();
                // The return value is discarded, so the call is made only for its effect on the
                // context.
                c.getInstance();
                c.setEJBLocalObject(bean.getEJBLocalObjectImpl());
                // A remote EJBObject is bound only when the bean also has a remote view. Otherwise
                // the context carries just the local object.
                if (bean.isRemote()) {
                    c.setEJBObject(bean.getEJBObjectImpl());
                }
            } catch (Exception e) {
                ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.SLSBLocalBaseImpl.__beforeCallCtx", "com/elbelio/software/ejb/server/SLSBLocalBaseImpl.java", 67);
                LogOutput.maintenanceLogError("KDJE24426-E", new String[] { e.toString() });
                throw new EJBException("invalid context ", e);
            }
        }
        // The transaction may be null. When it is not, the context is linked back to it so that
        // __beforeCallTX and postInvoke can reach the context through the transaction.
        c.setContainerTransaction(tx);
        if (tx != null) {
            tx.setContext(c);
        }
        // The value returned by setup is kept in the context. __afterCall reads it back and passes
        // it to EJBThreadLocal.restore.
        c.setSavedEnvironment(EJBThreadLocal.setup(bean, c));
        return c;
    }

    protected final void __beforeCallTX(ContainerTransaction tx)
        throws Exception
    {
        StatelessSessionEJBean bean = __getBean();
        // preInvoke runs only when the transaction already carries a context, that is, after
        // __beforeCallCtx has linked them. The base __beforeCallTX runs in every case, even with a
        // null transaction.
        EJBContextImpl ctx = null != tx ? tx.getContext() : null;
        if (null != tx && null != ctx) {
            EJBThreadLocal.preInvoke(bean, ctx, tx);
        }
        super.__beforeCallTX(tx);
    }

    /**
     * Returns true whenever it does not throw. A null context skips locking but still reports
     * true, so __afterCallSync will attempt the unlock and skip it again on null.
     */
    protected final boolean __beforeCallSync(SLSBContextImpl c) {
        boolean locked = true;
        // RuntimeException and Error are logged and rethrown unchanged. Any other throwable from
        // lock is logged and wrapped in an IllegalStateException that keeps it as the cause.
        try {
            if (null != c) (c).lock();
            return locked;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.server.SLSBLocalBaseImpl.__beforeCallSync", "com/elbelio/software/ejb/server/SLSBLocalBaseImpl.java", 98);
            LogOutput.maintenanceLogError("KDJE24427-E", new String[] { e.toString() });
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.server.SLSBLocalBaseImpl.__beforeCallSync", "com/elbelio/software/ejb/server/SLSBLocalBaseImpl.java", 103);
            LogOutput.maintenanceLogError("KDJE24428-E", new String[] { e.toString() });
            throw e;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.server.SLSBLocalBaseImpl.__beforeCallSync", "com/elbelio/software/ejb/server/SLSBLocalBaseImpl.java", 108);
            LogOutput.maintenanceLogError("KDJE24429-E", new String[] { t.toString() });

            IllegalStateException e = new IllegalStateException("Unexpected error occurred at invocation lock");
            e.initCause(t);
            throw e;
        }
    }

    /**
     * Unlocks only when a context exists and the caller reports that the lock was taken. Any
     * failure is logged and swallowed, so the rest of the after-call work still runs.
     */
    protected final void __afterCallSync(SLSBContextImpl c, boolean callLock) {
        try {
            if (null != c && callLock) {
                (c).unlock();
            }
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.SLSBLocalBaseImpl.__afterCallSync", "com/elbelio/software/ejb/server/SLSBLocalBaseImpl.java", 122);
            LogOutput.maintenanceLogError("KDJE24430-E", new String[] { e.toString() });
        }
    }

    /**
     * Returns the exception the caller should raise, or null on a clean call. For example, a null
     * tx with a thrown t goes only through __mapException. A non-null tx goes through the base
     * __afterCall with its flag false, then through postInvoke here.
     */
    protected final Exception __afterCall(ContainerTransaction tx, Throwable t,
                                          boolean callTxPreInvoke, SLSBContextImpl c) {
        Hashtable env = null;
        Exception e = null;
        try {
            // The saved environment is read first, so the finally block can restore it even when a
            // later step throws.
            if (null != c) env = (c).getSavedEnvironment();

            StatelessSessionEJBean bean = __getBean();
            if (tx == null) {
                // Without a container transaction the throwable is only mapped; the context is
                // still returned to or discarded from the pool below.
                e = __mapException(t, bean);
            } else {
                e = super.__afterCall(tx, t, false);
            }
            // The exception is exposed on the context only while postInvoke runs and is cleared
            // right after, so a pooled context never carries it into the next call.
            if (null != tx && null != c) {
                (c).setException(e);
                try {
                    EJBThreadLocal.postInvoke(bean, tx);
                } catch (Exception ex) {
                    ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.server.SLSBLocalBaseImpl.__afterCall", "com/elbelio/software/ejb/server/SLSBLocalBaseImpl.java", 154);
                    LogOutput.maintenanceLogError("KDJE24431-E", new String[] { ex.toString() });
                    // A postInvoke failure becomes the result only when no earlier exception
                    // exists. The first outcome wins.
                    e = null == e ? ex : e;
                }
                (c).setException(null);
            }
            // A null context skips pool handling but still returns the mapped exception.
            if (null != c) {
                // An EJBException outcome discards the context instead of reusing it. Success (e
                // is null, so instanceof is false) or any other exception clears the context and
                // releases it back to the pool. Before that, connections are closed when
                // inactiveAutoClose is set.
                if (e instanceof EJBException) {
                    __getBean().getPool().discardInstance(c);
                } else {
                    if (inactiveAutoClose) {
                        (c).closeAllBeanOpenedConnection(); // close conn. if not close
                    }
                    // clear runs before releaseInstance, so the next borrower starts from a
                    // cleared context.
                    c.clear();
                    __getBean().getPool().releaseInstance(c);
                }
            }
        } catch (Throwable th) {
            // A failure during cleanup keeps any exception already chosen. Otherwise it is
            // returned as is if it is an Exception, or wrapped in a RuntimeException if it is an
            // Error or another Throwable.
            ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.server.SLSBLocalBaseImpl.__afterCall", "com/elbelio/software/ejb/server/SLSBLocalBaseImpl.java", 173);
            LogOutput.maintenanceLogError("KDJE24432-E", new String[] { th.toString() });
            if (null == e) {
                e = th instanceof Exception ?
                    (Exception) th
                    : new RuntimeException("Unexpected Throwable ", th)
                    ;
            }
            return e;
        } finally {
            // This runs on every exit, including the early return from the catch block. The thread
            // environment is put back whenever one was saved.
            if (null != env) EJBThreadLocal.restore(env);
        }

        return e;
    }

    // implements
    public final boolean isIdentical(EJBLocalObject other) {
        // NORMAL(INFO) LOG
        // isIdentical(...)(start)
        if (LogUtils.logInformationEnabled()) {
            // The start message is logged before the null check, so a null argument still produces
            // a start entry but no end entry.
            try {
                String localInterface = Util.getLocalInterfaceClassName(__getBaseBean());
                String logMsg;
                logMsg = "Client call " + localInterface + ".isIdentical(javax.ejb.EJBLocalObject).";
                if (LogUtils.logDebugEnabled()) {
                    logMsg += "EnterpriseBeanType=STATELESS Session Bean,"
                              + "EJBLocalObjectImplClassName="
                              + localInterface + "EJBLocalImpl"
                              + ",EJBLocalObject="
                              + this.toString()
                    ;
                }
                LogUtils.logInformation(this, "KDJE23135-I", logMsg);
            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23135-I", t);
            }
        }

        // A null other returns false at once, without calling getEJBLocalHome on it.
        boolean isIdentical = false;
        if (other == null) {
            return false;
        }

        // Identity rests only on equal local homes. Any two local objects whose homes are equal
        // compare identical. An exception from the other object's getEJBLocalHome is not caught
        // here.
        isIdentical = other.getEJBLocalHome().equals(getEJBLocalHome());

        // NORMAL(INFO) LOG
        // isIdentical(...)(end)
        if (LogUtils.logInformationEnabled()) {
            try {
                String logMsg;
                logMsg = "Container compare this EJBLocalHome with another EJBLocalHome of specified EJBLocalObject, and Container return EJBLocalObject identification(identical or not).";
                if (LogUtils.logDebugEnabled()) {
                    // In debug mode the boolean result is appended as "true" or "false".
                    logMsg += ":Identification=" + String.valueOf(isIdentical);
                }
                LogUtils.logInformation(this, "KDJE23136-I", logMsg);
            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23136-I", t);
            }
        }
        return isIdentical;
    }

    // remove(...)(start,finish,error)
    protected final void __logRemove() {
        // NORMAL(INFO) LOG
        // remove invoking(start)
        if (LogUtils.logInformationEnabled()) {
            // This mirrors the create logging in the homes, but names the local interface and
            // appends "EJBLocalImpl" to it.
            try {
                String localInterface = Util.getLocalInterfaceClassName(__getBaseBean());
                String logMsg;
                logMsg = "Client call " + localInterface + ".remove().";
                if (LogUtils.logDebugEnabled()) {
                    logMsg += ":" +
                              "EnterpriseBeanType=STATELESS Session Bean,"
                              + "EJBLocalObjectImplClassName="
                              + localInterface + "EJBLocalImpl"
                              + ",EJBLocalObject="
                              + this.toString()
                    ;
                }
                LogUtils.logInformation(this, "KDJE23137-I", logMsg);
            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23137-I", t);
            }
        }
    }

    // remove(...)(end)
    protected final void __logPostRemove() {
        if (LogUtils.logInformationEnabled()) {
            try {
                // Fixed text with no debug details. It is written only when info logging is on.
                LogUtils.logInformation(this, "KDJE23049-I", "Container removed EJBLocalObject.");
            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23049-I", t);
            }
        }
    }

    // remove(error)
    protected final void __logRemoveThrowable(Throwable t) {
        // This is guarded by the error level. A null t makes the message fail, and that is
        // reported as a logging error instead.
        if (LogUtils.logErrorEnabled()) {
            try {
                LogUtils.logError(this, "KDJE23170-E",
                                  "Container caught Throwable in "
                                  + Util.getLocalInterfaceClassName(__getBaseBean()) + ".remove()." + ":Throwable=" + t.toString());
            } catch (Throwable t_) {
                LogUtils.logLoggingError(this, "KDJE23170-E", t_);
            }
        }
    }

    // method invoking(start,finish,error)
    protected final void __logMethod(String methodName,
                                     Class[] getParameterTypes) {
        // NORMAL(INFO) LOG
        // method invoking(start)
        if (LogUtils.logInformationEnabled()) {
            // The call is described as the local interface name, the method name and the parameter
            // type names joined by Util.getParameterTypeNames.
            try {
                String localInterface = Util.getLocalInterfaceClassName(__getBaseBean());
                String logMsg = "Client call " + localInterface + "." + methodName +
                                "(" + Util.getParameterTypeNames(getParameterTypes) + ").";
                if (LogUtils.logDebugEnabled()) {
                    logMsg += ":" +
                              "EnterpriseBeanType=STATELESS Session Bean,"
                              + "EJBLocalObjectImplClassName="
                              + localInterface + "EJBLocalImpl"
                              + ",EJBLocalObject="
                              + this.toString()
                    ;
                }
                LogUtils.logInformation(this, "KDJE23138-I", logMsg);
            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23138-I", t);
            }
        }
    }

    // method invoking(end)
    protected final void __logPostMethod(String methodName,
                                         Class[] getParameterTypes,
                                         Class returnType) {
        if (LogUtils.logInformationEnabled()) {
            try {
                String logMsg = "Container return Value of " + Util.getLocalInterfaceClassName(__getBaseBean())
                                + "." + methodName + "(" + Util.getParameterTypeNames(getParameterTypes)
                                + ") invocation.";
                // A null returnType is printed as "null". Otherwise the class's getName value is
                // used.
                if (LogUtils.logDebugEnabled()) {
                    logMsg += ":EJBLocalObject=" + this.toString()
                              + ",ReturnType=" +
                              (returnType == null ? "null" : returnType.getName());
                }
                LogUtils.logInformation(this, "KDJE23139-I", logMsg);
            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23139-I", t);
            }
        }
    }

    // method invoking error
    protected final void __logMethodThrowable(String methodName,
                                              Class[] getParameterTypes,
                                              Throwable t) {
        // Uses the same method and parameter formatting as the start message, so start and error
        // entries for one call can be matched.
        if (LogUtils.logErrorEnabled()) {
            try {
                LogUtils.logError(this, "KDJE23142-E",
                                  "Container caught Throwable in "
                                  + Util.getLocalInterfaceClassName(__getBaseBean())
                                  + "." + methodName + "("
                                  + Util.getParameterTypeNames(getParameterTypes)
                                  + ").:Throwable=" + t.toString());
            } catch (Throwable t_) {
                LogUtils.logLoggingError(this, "KDJE23142-E", t_);
            }
        }
    }

    // CALL-BACK METHOD
    protected final void __logEjbMethod(String methodName,
                                        Class[] getParameterTypes,
                                        EnterpriseBean bean) {
        // Callback messages name the enterprise bean class rather than the local interface. Debug
        // adds both interface names and the bean instance, with a null bean printed as "null".
        if (LogUtils.logInformationEnabled()) {
            try {
                String logMsg = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean())
                                + "." + methodName + "(" + Util.getParameterTypeNames(getParameterTypes)
                                + ").";
                if (LogUtils.logDebugEnabled()) {
                    logMsg += ":" +
                              "EnterpriseBeanType=STATELESS Session Bean,"
                              + "LocalHomeInterfaceClassName="
                              + Util.getLocalHomeInterfaceClassName(__getBaseBean())
                              + ",LocalInterfaceClassName="
                              + Util.getLocalInterfaceClassName(__getBaseBean())
                              + ",EJBLocalObject="
                              + this.toString()
                              + ",EnterpriseBean="
                              + (bean == null ? "null" : bean.toString());
                }
                LogUtils.logInformation(this, "KDJE23143-I", logMsg);
            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23143-I", t);
            }
        }
    }

    protected final void __logPostEjbMethod(String methodName,
                                            Class[] getParameterTypes,
                                            EnterpriseBean bean) {
        // This is the callback end entry. Debug adds only this object and the bean instance.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logMsg = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean())
                                + "." + methodName + "(" + Util.getParameterTypeNames(getParameterTypes)
                                + ").";
                if (LogUtils.logDebugEnabled()) {
                    logMsg += ":EJBLocalObject=" + this.toString()
                              + ",EnterpriseBean="
                              + (bean == null ? "null" : bean.toString());
                }
                LogUtils.logInformation(this, "KDJE23144-I", logMsg);
            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23144-I", t);
            }
        }
    }
}
