/*
 * Holds the context of one pooled stateless session bean instance and defines how it is read, torn
 * down and timed out. getInstance marks the access time and returns the bean instance. shutdown
 * invalidates the bound EJBObject and EJBLocalObject, calls ejbRemove with the current thread
 * context pushed on the invocation manager, closes the connections the bean opened and then resets
 * the context. timeout invalidates the bound objects and sets a new state.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.Switch;

import java.rmi.NoSuchObjectException;

import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.SessionBean;

/**
 * Stateless SessionBean上のコンテキストを表現するクラスです。
 *
 */
public class SLSBContextImpl
        extends SessionContextImpl {

    //----------------------------------------------------------------
    /**
     * 最終アクセス時刻を記録し、ビーンのインスタンスを返却します。
     *
     * @return Object インスタンス
     *
     * @exception NoSuchObjectException
     */
    @Override
    public Object getInstance() throws NoSuchObjectException {
        // Access time is marked on every fetch, including the fetch __beforeCallCtx makes only for
        // this side effect.
        markLastAccessTime();
        return  obj;
    }

    //----------------------------------------------------------------
    /**
     * インスタンス終了時に呼び出すメソッドです。
     * 1.EJBObject、EJBLocalObjectを終了させる。
     * 2.ビーンの終了コールバック(ejbRemove())を呼ぶ。
     * 3.ビーンが開いたコネクションを解放し、コンテキストを初期化する。
     */
    @Override
    protected void shutdown() {
        // Failures while invalidating the bound objects are logged and do not stop the removal
        // callback or the reset below.
        try {
            // EJBObjectを無効にする
            if (ejbObject != null) {
                ((SLSBBaseImpl)ejbObject).__shutdown();
            }
            if (ejbLocalObject != null) {
                ((SLSBLocalBaseImpl)ejbLocalObject).__shutdown();
            }
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable",t,"com.elbelio.software.ejb.server.SLSBContextImpl.shutdown","com/elbelio/software/ejb/server/SLSBContextImpl.java",39);
            LogOutput.maintenanceLogError("KDJE24447-E",new String[]{ t.toString() });
        }
        // With no bean instance there is nothing to call back, and only the reset at the end runs.
        if (obj != null) {
            try {
                if( LogUtils.logInformationEnabled() ) {
                    try {
                        String message = "Container call back " +
                                Util.getEnterpriseBeanClassName(bean) +
                                ".ejbRemove().";
                        if( LogUtils.logDebugEnabled() ) {
                            message += ":EnterpriseBeanType=STATELESS Session Bean";
                            if (bean.isRemote()) {
                                EJBObject eo = obtainEJBObject();
                                message += ",HomeInterfaceClassName=" +
                                        Util.getHomeInterfaceClassName(bean) +
                                        ",RemoteInterfaceClassName=" +
                                        Util.getRemoteInterfaceClassName(bean) +
                                        ",EJBObject=" + (null == eo ? "null" : eo.toString());
                            }
                            if (bean.isLocal()) {
                                EJBLocalObject elo = obtainEJBLocalObject();
                                message += ",LocalHomeInterfaceClassName=" +
                                        Util.getLocalHomeInterfaceClassName(bean) +
                                        ",LocalInterfaceClassName=" +
                                        Util.getLocalInterfaceClassName(bean) +
                                        ",EJBLocalObject=" + (null == elo ? "null" : elo.toString());
                            }
                            message += ",EnterpriseBean=" + (null == obj ? "null" : obj.toString());
                        }
                        LogUtils.logInformation(this, "KDJE23500-I", message);
                    } catch (Throwable __t) {
                        LogUtils.logLoggingError(this, "KDJE23500-I", __t);
                    }
                }
                // The current thread context is pushed onto the invocation manager for the
                // duration of ejbRemove and popped in finally, so the invocation stack stays
                // balanced even if the bean throws.
                Switch.getSwitch().getInvocationManager().push(EJBThreadLocal.getCurrentContext());
                try {
                    ((SessionBean)obj).ejbRemove();
                } finally {
                    Switch.getSwitch().getInvocationManager().pop();
                }
                if( LogUtils.logInformationEnabled() ) {
                    try {
                        String message = "Container called back " +
                                Util.getEnterpriseBeanClassName(bean) +
                                ".ejbRemove().";
                        if( LogUtils.logDebugEnabled() ) {
                            // The closing debug message chooses which objects to show from the
                            // descriptor's interface support, while the opening message uses
                            // bean.isRemote and bean.isLocal.
                            if (bean.getEjbDescriptor().isRemoteInterfacesSupported()) {
                                EJBObject eo = obtainEJBObject();
                                message += ":EJBObject=" +
                                        (null == eo ? "null" : eo.toString());
                            }
                            if (bean.getEjbDescriptor().isLocalInterfacesSupported()) {
                                EJBLocalObject elo = obtainEJBLocalObject();
                                message += ":EJBLocalObject=" +
                                        (null == elo ? "null" : elo.toString());
                            }
                            message += ",EnterpriseBean=" + (null == obj ? "null" : obj.toString());
                        }
                        LogUtils.logInformation(this, "KDJE23501-I", message);
                    } catch (Throwable __t) {
                        LogUtils.logLoggingError(this, "KDJE23501-I", __t);
                    }
                }
            } catch (Throwable t) {
                // Anything thrown by ejbRemove or its logging is logged and swallowed, so shutdown
                // does not throw from the callback; the finally block closes the bean's
                // connections whether ejbRemove succeeded or not.
                ExceptionLog.putCatchTrace("Throwable",t,"com.elbelio.software.ejb.server.SLSBContextImpl.shutdown","com/elbelio/software/ejb/server/SLSBContextImpl.java",108);
                if( LogUtils.logErrorEnabled() ) {
                    try {
                        LogUtils.logError(this, "KDJE23502-E",
                                "Container caught Throwable thrown by " +
                                        Util.getEnterpriseBeanClassName(bean) + ".ejbRemove()." +
                                        ":Throwable=" + t.toString());
                    } catch (Throwable __t) {
                        LogUtils.logLoggingError(this, "KDJE23502-E", __t);
                    }
                }
            } finally {
                // このビーンが開いたコネクションを解放する。
                closeAllBeanOpenedConnection();
            }
        }
        // The reset comes last, so the logging and callback above can still read bean and obj;
        // after it the context holds no bean and no instance.
        clear();
        setBean(null);
        setInstance(null);
    }

    /**
     * Unlike shutdown, timeout neither calls ejbRemove nor closes connections nor resets the
     * context; it only invalidates the bound objects and records a new state.
     */
    @Override
    void timeout() {
        // EJBObjectを無効にする
        if (ejbObject != null) {
            ((SLSBBaseImpl)ejbObject).__timeout();
        }
        if (ejbLocalObject != null) {
            ((SLSBLocalBaseImpl)ejbLocalObject).__timeout();
        }
        setState(4);
    }
    
    //----------------------------------------------------------------
    /**
     * 状態設定を初期化します。
     */
    @Override
    void clear() {
        // Delegates unchanged to the base reset; SLSBBaseImpl.__afterCall calls it before
        // returning a context to the pool, and shutdown calls it before dropping the bean.
        super.clear();
    }
}
