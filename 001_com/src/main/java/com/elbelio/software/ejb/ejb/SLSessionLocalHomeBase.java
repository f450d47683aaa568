/*
 * Base for the local homes of stateless session beans, wrapping each home method call in the EJB
 * container's setup and teardown. __preinvoke runs these stages in a fixed order: look up the
 * method context, set the security context, check permission, enter the invocation manager, take a
 * J2EEContext from the pool, reset it, and start the invocation. If any stage fails, __undo
 * reverses the stages already finished and throws the converted exception. __postinvoke reverses
 * all stages after the call and hands back any exception the call recorded. __create gives out the
 * container's one shared local object, and every removal by primary key is refused.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.TargetStatelessHome;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

/**
 * ステートレスセッションBeanのローカルホームのベースクラス。
 */
abstract public class SLSessionLocalHomeBase
    extends EJBLocalHomeBase
    implements TargetStatelessHome {

    /**
     * コンストラクタ。<br>
     * スーパークラスのコンストラクタを呼び出すのみ。
     * 
     * @param pContainer EJBコンテナ
     */
    protected SLSessionLocalHomeBase(EJBContainer pContainer) {
        // Only the container is passed up; this class keeps no state of its own and reads
        // everything through ejbContainer.
        super(pContainer);
    }

    /**
     * removeメソッド。
     * 
     * @param primaryKey 主キー
     * @throws RemoveException 削除例外
     * @throws EJBException EJB例外
     *  
     */
    public final void remove(Object primaryKey) throws RemoveException, EJBException {
        // A stateless session object has no identity, so this method always ends in
        // RemoveException after the optional info and error logs.
        if (EJBLocalHomeBase.INF)
            EJBLogger.KDJE24740(ejbContainer, primaryKey);
        if (EJBLocalHomeBase.ERR)
            EJBLogger.KDJE24741(ejbContainer);
        throw new RemoveException("Cannot refer to a session object by primary key.");
    }

    /**
     * Returns a started J2EEContext that the caller must later pass to __postinvoke. Each catch
     * ends in __undo, and __undo rethrows for every status used here, so the code after a failed
     * stage never runs.
     */
    protected final J2EEContext __preinvoke(MethodContext.InterfaceType interfaceType,
                                            int index) throws Throwable {
        MethodContext methodContext = null;
        J2EEContext j2eeContext = null;
        // A blockaded container is refused before any state is set up, so nothing needs undoing
        // and the exception is thrown directly.
        if (super.ejbContainer.isBlockaded) {
            EJBExceptionProcesser.throwEJBException("KDJE43130-E",
                                                    new String[] {super.ejbContainer
                                                                  .applicationContainer.getApplicationName(),
                                                                  super.ejbContainer
                                                                  .getEJBName()});
        }
        try {
            // The index picks the method within the given interface type. If this lookup fails,
            // methodContext stays null, which is why the SETTING_SECURITY undo below passes null.
            methodContext = super.ejbContainer.methodManager.getMethodContext(interfaceType,
                                                                              index);
            super.ejbContainer.securityManager.setSecurityContext(methodContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable",
                                       t,
                                       "com.elbelio.software.ejb.ejb.SLSessionLocalHomeBase.__preinvoke",
                                       "com/elbelio/software/ejb/ejb/SLSessionLocalHomeBase.java",
                                       106);
            __undo(EJBServantBase.PreinvokeStatus.SETTING_SECURITY,
                   null,
                   null,
                   t);
        }
        try {
            super.ejbContainer.securityManager.checkPermission(methodContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable",
                                       t,
                                       "com.elbelio.software.ejb.ejb.SLSessionLocalHomeBase.__preinvoke",
                                       "com/elbelio/software/ejb/ejb/SLSessionLocalHomeBase.java",
                                       116);
            // An IllegalStateException from the permission check is wrapped in an EJBException
            // before conversion, so callers see an EJB error and not a raw runtime exception.
            if (t instanceof IllegalStateException)
                t = new EJBException(t.toString());
            __undo(EJBServantBase.PreinvokeStatus.CHECKING_PERMISSION,
                   methodContext,
                   null,
                   t);
        }
        try {
            // The matching invocationManager.out() call is made either in __undo, from
            // GETTING_J2EECONTEXT onward, or in __postinvoke.
            super.ejbContainer.invocationManager.in();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable",
                                       t,
                                       "com.elbelio.software.ejb.ejb.SLSessionLocalHomeBase.__preinvoke",
                                       "com/elbelio/software/ejb/ejb/SLSessionLocalHomeBase.java",
                                       130);
            __undo(EJBServantBase.PreinvokeStatus.CHECKING_FLOWRATE,
                   methodContext,
                   null,
                   t);
        }
        try {
            // The pool returns an untyped object, so it is cast here. From this stage on, the
            // pooled context must be returned to the pool on every path.
            j2eeContext = (J2EEContext) super.ejbContainer.j2eeContextPool.get();
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable",
                                       t,
                                       "com.elbelio.software.ejb.ejb.SLSessionLocalHomeBase.__preinvoke",
                                       "com/elbelio/software/ejb/ejb/SLSessionLocalHomeBase.java",
                                       140);
            __undo(EJBServantBase.PreinvokeStatus.GETTING_J2EECONTEXT,
                   methodContext,
                   null,
                   t);
        }
        try {
            // The pooled context is rebound to this call's method context before the invocation
            // starts with it.
            j2eeContext.reset(methodContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable",
                                       t,
                                       "com.elbelio.software.ejb.ejb.SLSessionLocalHomeBase.__preinvoke",
                                       "com/elbelio/software/ejb/ejb/SLSessionLocalHomeBase.java",
                                       150);
            __undo(EJBServantBase.PreinvokeStatus.CONSTRUCTING_ENVIRONMENT,
                   methodContext,
                   j2eeContext,
                   t);
        }
        try {
            super.ejbContainer.invocationManager.start(j2eeContext);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable",
                                       t,
                                       "com.elbelio.software.ejb.ejb.SLSessionLocalHomeBase.__preinvoke",
                                       "com/elbelio/software/ejb/ejb/SLSessionLocalHomeBase.java",
                                       160);
            __undo(EJBServantBase.PreinvokeStatus.STARTING_INVOCATION,
                   methodContext,
                   j2eeContext,
                   t);
        }
        return j2eeContext;
    }

    /**
     * The status names the stage that failed. Only stages before it are reversed: for example, a
     * failure at GETTING_J2EECONTEXT runs invocationManager.out() and unsetSecurityContext, then
     * throws. Errors raised while undoing are logged and swallowed, so the original Throwable is
     * the one finally thrown.
     */
    protected final void __undo(EJBServantBase.PreinvokeStatus status,
                                MethodContext methodContext,
                                J2EEContext j2eeContext,
                                Throwable t) throws Throwable {
        if (EJBLocalHomeBase.ERR)
            EJBLogger.KDJE24833(super.ejbContainer,
                                status,
                                t);
        // Each stage falls through to undo the stages completed before it
        switch (status) {
        // At STARTING_INVOCATION and CONSTRUCTING_ENVIRONMENT a context was already taken from the
        // pool. It is cleared and released so the pool does not lose it.
        case STARTING_INVOCATION:
        case CONSTRUCTING_ENVIRONMENT:
            j2eeContext.clear();
            try {
                super.ejbContainer.j2eeContextPool.release(j2eeContext);
            } catch (Throwable release_exception) {
                ExceptionLog.putCatchTrace("Throwable",
                                           t,
                                           "com.elbelio.software.ejb.ejb.SLSessionLocalHomeBase.__undo",
                                           "com/elbelio/software/ejb/ejb/SLSessionLocalHomeBase.java",
                                           190);
                if (EJBLocalHomeBase.ERR)
                    EJBLogger.KDJE24834(release_exception);
            }
        // The failed stage never obtained a context, but invocationManager.in() had succeeded, so
        // it is balanced with out().
        case GETTING_J2EECONTEXT:
            try {
                super.ejbContainer.invocationManager.out();
            } catch (Throwable out_exception) {
                ExceptionLog.putCatchTrace("Throwable",
                                           t,
                                           "com.elbelio.software.ejb.ejb.SLSessionLocalHomeBase.__undo",
                                           "com/elbelio/software/ejb/ejb/SLSessionLocalHomeBase.java",
                                           196);
                if (EJBLocalHomeBase.ERR)
                    EJBLogger.KDJE24835(out_exception);
            }
        // The security context set in the first stage is removed. At CHECKING_FLOWRATE the
        // invocation manager was never entered, so out() is skipped.
        case CHECKING_FLOWRATE:
        case CHECKING_PERMISSION:
            try {
                super.ejbContainer.securityManager.unsetSecurityContext(methodContext);
            } catch (Throwable unset_exception) {
                ExceptionLog.putCatchTrace("Throwable",
                                           unset_exception,
                                           "com.elbelio.software.ejb.ejb.SLSessionLocalHomeBase.__undo",
                                           "com/elbelio/software/ejb/ejb/SLSessionLocalHomeBase.java",
                                           204);
            }
        // Every case falls through to here, so the exception is always rethrown in local-client
        // form after cleanup.
        case SETTING_SECURITY:
            throw super.ejbContainer.exceptionManager.toLocal(t);
        }
    }

    /**
     * Undoes __preinvoke in reverse order and returns an exception for the caller to throw, or
     * null when the call succeeded. Each step is guarded on its own, so a failure in one step
     * never skips the later releases.
     */
    protected final Throwable __postinvoke(J2EEContext j2eeContext) {
        Throwable t = null;
        try {
            super.ejbContainer.invocationManager.end(j2eeContext);
        } catch (Throwable pt) {
            ExceptionLog.putCatchTrace("Throwable",
                                       pt,
                                       "com.elbelio.software.ejb.ejb.SLSessionLocalHomeBase.__postinvoke",
                                       "com/elbelio/software/ejb/ejb/SLSessionLocalHomeBase.java",
                                       236);
            if (EJBLocalHomeBase.ERR)
                EJBLogger.KDJE24836(pt);
            // A failure while ending the invocation replaces any exception the call had already
            // recorded on the context.
            j2eeContext.exception = super.ejbContainer.exceptionManager.toCause(pt);
        }
        // The method context and exception are read before clear(), because the context is then
        // emptied and returned to the pool. Setting exception to null first means the next user of
        // the pooled context does not see this call's exception.
        MethodContext methodContext = j2eeContext.methodContext;
        t = j2eeContext.exception;
        j2eeContext.exception = null;
        j2eeContext.clear();
        try {
            super.ejbContainer.j2eeContextPool.release(j2eeContext);
        } catch (Throwable pt) {
            ExceptionLog.putCatchTrace("Throwable",
                                       pt,
                                       "com.elbelio.software.ejb.ejb.SLSessionLocalHomeBase.__postinvoke",
                                       "com/elbelio/software/ejb/ejb/SLSessionLocalHomeBase.java",
                                       250);
            if (EJBLocalHomeBase.ERR)
                EJBLogger.KDJE24837(pt);
        }
        try {
            // This balances the invocationManager.in() call made in __preinvoke.
            super.ejbContainer.invocationManager.out();
        } catch (Throwable pt) {
            ExceptionLog.putCatchTrace("Throwable",
                                       pt,
                                       "com.elbelio.software.ejb.ejb.SLSessionLocalHomeBase.__postinvoke",
                                       "com/elbelio/software/ejb/ejb/SLSessionLocalHomeBase.java",
                                       260);
            if (EJBLocalHomeBase.ERR)
                EJBLogger.KDJE24838(pt);
        }
        try {
            super.ejbContainer.securityManager.unsetSecurityContext(methodContext);
        } catch (Throwable pt) {
            ExceptionLog.putCatchTrace("Throwable",
                                       pt,
                                       "com.elbelio.software.ejb.ejb.SLSessionLocalHomeBase.__postinvoke",
                                       "com/elbelio/software/ejb/ejb/SLSessionLocalHomeBase.java",
                                       270);
        }
        // Only a non-null exception is converted to local form, so success gives null.
        return (null != t) ? super.ejbContainer.exceptionManager.toLocal(t) : null;
    }

    protected final EJBLocalObject __create() throws CreateException, EJBException {
        // Each create returns the same local object held by the container. The cast assumes the
        // container is an SLSessionContainer.
        return ((SLSessionContainer) super.ejbContainer).ejbLocalObject;
    }

    /**
     * Logs at info level only. In debug mode the log adds the bean type, the implementation class
     * name (the local home class name plus "LocalHomeImpl") and this home's string form.
     */
    protected final void __logCreate() {
        if (EJBLocalHomeBase.INF) {
            try {
                String logParam = "";
                if (EJBLocalHomeBase.DBG)
                    logParam += new StringBuilder().append(":EnterpriseBeanType=STATELESS Session Bean,EJBLocalHomeImplClassName=").append(super.ejbContainer.ejbLocalHomeClassName).append("LocalHomeImpl").append(",EJBLocalHome=").append(this.toString()).toString();

                LogOutput.maintenanceLogInformation("KDJE24577-I", new String [] {super.ejbContainer.ejbLocalHomeClassName, logParam });
            } catch (Throwable ex) {
                LogOutput.maintenanceLogError("KDJE24580-E", new String [] {"KDJE24577-I", ex.toString() });
            }
        }
    }

    protected final void __logPostCreate(EJBLocalObject ejb) {
        if (EJBLocalHomeBase.INF) {
            try {
                String logParam = "";
                if (EJBLocalHomeBase.DBG) {
                    // A null result is logged as the text "null" instead of failing on toString().
                    String env = (ejb != null) ? ejb.toString() : "null";
                    logParam += ":Object=" + env;
                }
                LogOutput.maintenanceLogInformation("KDJE24578-I", new String [] {logParam });
            } catch (Throwable ex) {
                LogOutput.maintenanceLogError("KDJE24580-E", new String [] {"KDJE24578-I", ex.toString() });
            }
        }
    }

    /**
     * Logs a create failure at error level with the local home class name and the exception text.
     * It uses the same guard so that logging cannot add a new exception.
     */
    protected final void __logCreateThrowable(Throwable ex) {
        if (EJBLocalHomeBase.ERR) {
            try {
                LogOutput.maintenanceLogInformation("KDJE24579-E", new String [] {super.ejbContainer.ejbLocalHomeClassName, ex.toString() });
            } catch (Throwable logException) {
                LogOutput.maintenanceLogError("KDJE24580-E", new String [] {"KDJE24579-E", logException.toString() });
            }
        }
    }

}
