/*
 * Abstract home base for stateful session beans, with fixed type flags, context and instance
 * access, bean creation, home removal and metadata, and logging helpers for create calls.
 * __getSessionContext yields a fresh context. __createBean binds that context to the logical bean,
 * loads and instantiates the enterprise bean class, and calls setSessionContext with an invocation
 * context pushed. It then obtains the EJB object implementation, marks the context method-ready
 * and adds it to the active pool. __releaseSessionContext later either releases the context to
 * that pool or discards it. Each logging helper builds its message only when its level is enabled,
 * adds detail only at debug level, and reports its own failures through logLoggingError without
 * propagating them.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.TargetStatefulHome;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.Switch;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.EnterpriseBean;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;

public abstract class SFSBHomeImpl
    extends com.elbelio.software.ejb.server.BHomeImpl
    implements TargetStatefulHome
{
    public SFSBHomeImpl() throws RemoteException { }

    protected final boolean __isEntity() { return false; }
    protected final boolean __isSession() { return true; }
    protected final boolean __isStateless() { return false; }
    protected final boolean __isStateful() { return true; }

    protected final StatefulSessionEJBean __getBean() {
        return (StatefulSessionEJBean)__getBaseBean();
    }

    /**
     * The bean is stored as the base bean, and __getBean casts it back, so the base bean must be a
     * StatefulSessionEJBean.
     */
    protected void __setBean(StatefulSessionEJBean bean) { // logicalbean
        __setBaseBean(bean);
    }

    protected final SFSBContextImpl __getSessionContext()
        throws Exception
    {
        // Each call returns a new context with no bean or instance set; __createBean fills them
        // in.
        return(new SFSBContextImpl());
    }

    /**
     * 指定されたSFSBContextImplに関連付けられたBeanのinstanceを取得し、返します。
     */
    protected final SessionBean __getSessionBean(SFSBContextImpl sc) throws Exception {
        // Going through getInstance means the active pool lookup and the access-time update happen
        // here, and NoSuchObjectException can propagate.
        return (SessionBean)sc.getInstance();
    }

    protected final Remote __getRemoteObject(SFSBBaseImpl eo)
         throws Exception
    {
        return __getBean().getObjectAdapter().toStub(eo);
    }

    /**
    * Release the instance associated with this sessionContext to the active pool,
    * or discard the instance.
    */
    protected final void __releaseSessionContext(SFSBContextImpl ctx, boolean isRemoved) {
        // isRemoved true discards the context through the active pool; false releases it back. Any
        // Throwable is logged and not rethrown, so the caller cannot see a failure.
        try {
            if (isRemoved) {
                __getBean().getActivePool().discardInstance(ctx);
            } else {
                __getBean().getActivePool().releaseInstance(ctx);
            }
        } catch (Throwable throwable) {
            ExceptionLog.putCatchTrace("Throwable", throwable, "com.elbelio.software.ejb.server.SFSBHomeImpl.__releaseSessionContext", "com/elbelio/software/ejb/server/SFSBHomeImpl.java", 67);
            LogOutput.maintenanceLogError("KDJE24513-E", new String[]{ throwable.toString() });
        }
    }

    protected final SFSBBaseImpl __createBean(SFSBContextImpl ctx)
        throws Exception
    {
        // The context is bound to the logical bean first. The class loaded is the EJB class name
        // from the bean's descriptor, resolved through the bean's class loader.
        ctx.setBean(__getBean());

        Class c = __getBean().getClassLoader()               // コンテナクラスローダ
                .loadClass(__getBean().getEjbDescriptor()    // logicalbeanの deployment
                .getEjbClassName());                         // で指定されたEnterpriseBeanのclass名
        // A failure while building or writing this log entry goes to logLoggingError, and creation
        // continues.
        if (LogUtils.logInformationEnabled()) {
            try {
                String logdata = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "().";
                if (LogUtils.logDebugEnabled()) {
                    logdata += ":" + "EnterpriseBeanType=STATEFUL Session Bean" + "," +
                        "HomeInterfaceClassName=" + Util.getHomeInterfaceClassName(__getBaseBean()) + "," +
                        "RemoteInterfaceClassName=" + Util.getRemoteInterfaceClassName(__getBaseBean());
                }
                LogUtils.logInformation(this, "KDJE23350-I", logdata);
            } catch (Throwable throwable) {
                LogUtils.logLoggingError(this, "KDJE23350-I", throwable);
            }
        }

        // Exceptions from newInstance occur outside the try below, so they propagate without the
        // KDJE23362-E error log.
        SessionBean bean = (SessionBean)c.newInstance(); // enterprisebeanを生成

        if (LogUtils.logInformationEnabled()) {
            try {
                String logdata = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "().";
                if (LogUtils.logDebugEnabled()) {
                    logdata += ":" + "EnterpriseBean=" + (null == bean ? "null" : bean.toString());
                }
                LogUtils.logInformation(this, "KDJE23351-I", logdata);
            } catch (Throwable throwable) {
                LogUtils.logLoggingError(this, "KDJE23351-I", throwable);
            }
        }

        // The instance is attached to the context before setSessionContext is called on it.
        ctx.setInstance(bean);
        CprfTime cprfTime = null;
        try {
            if (LogUtils.logInformationEnabled()) {
                try {
                    String logdata = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) +
                        ".setSessionContext(javax.ejb.SessionContext).";
                    if (LogUtils.logDebugEnabled()) {
                        logdata += ":" + "EnterpriseBeanType=STATEFUL Session Bean" + "," +
                            "HomeInterfaceClassName=" + Util.getHomeInterfaceClassName(__getBaseBean()) + "," +
                            "RemoteInterfaceClassName=" + Util.getRemoteInterfaceClassName(__getBaseBean()) + "," +
                            "EnterpriseBean=" + (null == bean ? "null" : bean.toString()) + "," +
                            "SessionContext=" + (null == ctx ? "null" : ctx.toString());
                    }
                    LogUtils.logInformation(this, "KDJE23360-I", logdata);
                } catch (Throwable throwable) {
                    LogUtils.logLoggingError(this, "KDJE23360-I", throwable);
                }
            }

            // Profiling traces are written only when profiling is enabled at level C 26; otherwise
            // cprfTime stays null, and that null is what the exception path passes on.
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
                cprfTime = CprfWrapper.putTraceEnter((short) -31719);
            }

            // bean callだから
            Switch.getSwitch().getInvocationManager().push(EJBThreadLocal.getCurrentContext());

            try {
                // The finally block pops the invocation manager even when setSessionContext
                // throws, so every push is matched by a pop.
                bean.setSessionContext(ctx); // enterprisebeanにcontextを設定
            } finally {
                Switch.getSwitch().getInvocationManager().pop();
            }

            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
                CprfWrapper.putTraceExit((short) -31718, cprfTime);
            }

            if (LogUtils.logInformationEnabled()) {
                try {
                    String logdata = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) +
                        ".setSessionContext(javax.ejb.SessionContext).";
                    if (LogUtils.logDebugEnabled()) {
                        logdata += ":" + "EnterpriseBean=" + (null == bean ? "null" : bean.toString()) + "," +
                            "SessionContext=" + (null == ctx ? "null" : ctx.toString());
                    }
                    LogUtils.logInformation(this, "KDJE23361-I", logdata);
                } catch (Throwable throwable) {
                    LogUtils.logLoggingError(this, "KDJE23361-I", throwable);
                }
            }
        } catch (Exception exception) {
            // Any Exception from setSessionContext, profiling or logging is traced, logged at
            // error level when enabled, and rethrown. The context is then never made method-ready
            // or added to the pool.
            ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.SFSBHomeImpl.__createBean", "com/elbelio/software/ejb/server/SFSBHomeImpl.java", 160);
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
                CprfWrapper.putTraceException((short) -31718, cprfTime, exception);
            }
            if (LogUtils.logErrorEnabled()) {
                try {
                    LogUtils.logError(this, "KDJE23362-E",
                          "Container caught Exception thrown by " + Util.getEnterpriseBeanClassName(__getBaseBean()) +
                          ".setSessionContext(javax.ejb.SessionContext)." + ":" +
                          "Exception=" + exception.toString());
                } catch (Throwable throwable) {
                    LogUtils.logLoggingError(this, "KDJE23362-E", throwable);
                }
            }
            throw exception;
        }

        // Only after setSessionContext succeeds is the EJB object implementation obtained, the
        // context marked method-ready and added to the active pool, and the implementation
        // returned.
        SFSBBaseImpl eoInst = __getBean().getEJBObjectImpl(ctx);
        ctx.setMethodReady(true);
        __getBean().getActivePool().addInstance(ctx);

        return eoInst;
    }

    // EJBHome Interfaces
    //####################
    public final EJBMetaData getEJBMetaData() throws RemoteException {
        // Session metadata is built with the argument false.
        return __getSessionEJBMetaData(false);
    }

    public final void remove(Handle h) throws RemoteException, RemoveException {
        __destroyByHandle(h);
    }

    public final void remove(Object primaryKey) throws RemoteException, RemoveException {
        __destroyByPrimaryKey(primaryKey);
    }


    // Logging
    //#########
    protected final void __logCreate(String methodName, Class[] paramTypeClassNames) {
        // Logs the client's create call on the home interface. The EJBHomeImplClassName field
        // appends "HomeImpl" to the home interface name, so a home named x.AHome is logged as
        // x.AHomeHomeImpl.
        if (LogUtils.logInformationEnabled()) {
            try {
                String homeInterfaceClassName = Util.getHomeInterfaceClassName(__getBaseBean());
                String logdata;

                logdata = "Client call " + homeInterfaceClassName + "." + methodName + "(" +
                    Util.getParameterTypeNames(paramTypeClassNames) + ").";
                if (LogUtils.logDebugEnabled()) {
                    logdata += ":" + "EnterpriseBeanType=STATEFUL Session Bean" + "," +
                        "EJBHomeImplClassName=" + homeInterfaceClassName + "HomeImpl" + "," +
                        "EJBHome=" + this.toString();
                }
                LogUtils.logInformation(this, "KDJE23000-I", logdata);
            } catch (Throwable throwable) {
                LogUtils.logLoggingError(this, "KDJE23000-I", throwable);
            }
        }
    }

    /**
     * Logs that the EJBObject and its stub were created and the stub returned; either may be null
     * and is printed as "null".
     */
    protected final void __logPostCreate(EJBObject obj, Remote remote) {
        if (LogUtils.logInformationEnabled()) {
            try {
                String logdata;

                logdata = "Container created EJBObject and Remote(Stub), and Container return Remote.";
                if (LogUtils.logDebugEnabled()) {
                    logdata += ":" + "EJBObject=" + (null == obj ? "null" : obj.toString()) + "," +
                        "Stub=" + (null == remote ? "null" : remote.toString());
                }
                LogUtils.logInformation(this, "KDJE23001-I", logdata);
            } catch (Throwable throwable) {
                LogUtils.logLoggingError(this, "KDJE23001-I", throwable);
            }
        }
    }

    /**
     * Logs a Throwable caught during a create method at error level, naming the home interface,
     * method and parameter types.
     */
    protected final void __logCreateThrowable(String methodName, Class[] paramTypeClassNames, Throwable throwable) {
        if (LogUtils.logErrorEnabled()) {
            try {
                LogUtils.logError(this, "KDJE23002-E",
                      "Container caught Throwable in " + Util.getHomeInterfaceClassName(__getBaseBean()) +
                      "." + methodName + "(" + Util.getParameterTypeNames(paramTypeClassNames) + ")." + ":" +
                      "Throwable=" + throwable.toString());
            } catch (Throwable loggingThrowable) {
                LogUtils.logLoggingError(this, "KDJE23002-E", loggingThrowable);
            }
        }
    }

    /**
     * Logs the container's ejbCreate callback before it runs, with bean type, interface names,
     * EJBObject and bean at debug level.
     */
    protected final void __logEjbCreate(Class[] paramTypeClassNames, EJBObject obj, EnterpriseBean bean) {
        if (LogUtils.logInformationEnabled()) {
            try {
                String logdata;

                logdata = "Container call back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + "ejbCreate(" + Util.getParameterTypeNames(paramTypeClassNames) + ").";
                if (LogUtils.logDebugEnabled()) {
                    logdata += ":" + "EnterpriseBeanType=STATEFUL Session Bean" + "," +
                        "HomeInterfaceClassName=" + Util.getHomeInterfaceClassName(__getBaseBean()) + "," +
                        "RemoteInterfaceClassName=" + Util.getRemoteInterfaceClassName(__getBaseBean()) + "," +
                        "EJBObject=" + (null == obj ? "null" : obj.toString()) + "," +
                        "EnterpriseBean=" + (null == bean ? "null" : bean.toString());
                }
                LogUtils.logInformation(this, "KDJE23370-I", logdata);
            } catch (Throwable throwable) {
                LogUtils.logLoggingError(this, "KDJE23370-I", throwable);
            }
        }
    }

    /**
     * Logs completion of the ejbCreate callback, with the EJBObject and bean included only at
     * debug level.
     */
    protected final void __logPostEjbCreate(Class[] paramTypeClassNames, EJBObject obj, EnterpriseBean bean) {
        if (LogUtils.logInformationEnabled()) {
            try {
                String logdata;

                logdata = "Container called back " + Util.getEnterpriseBeanClassName(__getBaseBean()) + "." + "ejbCreate(" + Util.getParameterTypeNames(paramTypeClassNames) + ").";
                if (LogUtils.logDebugEnabled()) {
                    logdata += ":" + "EJBObject=" + (null == obj ? "null" : obj.toString()) + "," +
                        "EnterpriseBean=" + (null == bean ? "null" : bean.toString());
                }
                LogUtils.logInformation(this, "KDJE23371-I", logdata);
            } catch (Throwable throwable) {
                LogUtils.logLoggingError(this, "KDJE23371-I", throwable);
            }
        }
    }
}
