/*
 * Provides the remote home for a stateless session bean. It fixes the four bean-kind flags to
 * stateless session and narrows the shared base bean to StatelessSessionEJBean. The bean's object
 * adapter supplies the remote stub, and remove and metadata requests are delegated to base-class
 * helpers. The create path is traced at start, end and on error through LogUtils. Each method is
 * final, so subclasses cannot change how the home classifies or exposes the bean.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.mbean.TargetStatelessHome;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

/**
 * <p>Base EJBHome implementation class for Stateless SessionBean.</p>
 */
public abstract class SLSBHomeImpl extends BHomeImpl implements TargetStatelessHome {

    /**
     * Declares RemoteException, so subclass constructors must declare or handle it. The body adds
     * nothing beyond the implicit super() call.
     */
    public SLSBHomeImpl() throws RemoteException {
    }

    /**
     * Together with the next three methods, these are fixed answers: not an entity, a session
     * bean, stateless, not stateful. Callers that branch on bean kind always take the
     * stateless-session path.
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
     * The cast throws ClassCastException if the stored base bean is another type. Beans stored
     * through __setBean always pass it.
     */
    protected final StatelessSessionEJBean __getBean() {
        return (StatelessSessionEJBean) __getBaseBean();
    }

    /**
     * This is package-private, so only classes in this package can bind the bean to this home.
     */
    final void __setBean(StatelessSessionEJBean bean) {
        super.__setBaseBean(bean);
    }

    // implements
    protected final Remote __getRemoteObject() throws Exception {
        // The stub comes from the bean's object adapter, with null passed as the argument. It
        // fails with whatever the adapter or a missing bean throws, which is why Exception is
        // declared.
        return __getBean().getObjectAdapter().toStub(null);
    }

    // implements 'javax.ejb.EJBHome'
    public final EJBMetaData getEJBMetaData() throws RemoteException {
        // Delegates to the inherited session metadata helper with its flag set to true.
        return __getSessionEJBMetaData(true);
    }

    public final void remove(Handle handle) throws RemoteException, RemoveException {
        super.__destroyByHandle(handle);
    }

    public final void remove(Object primaryKey) throws RemoteException, RemoveException {
        super.__destroyByPrimaryKey(primaryKey);
    }

    // NORMAL(INFO) LOG
    // create invoking(start,finish,error)
    protected final void __logCreate() {
        // The message is built only when info logging is on. Debug adds the bean type, a class
        // name formed by appending "HomeImpl" to the home interface name, and this home's
        // toString. Any failure while building or writing it goes to logLoggingError, so logging
        // never breaks create.
        if (LogUtils.logInformationEnabled()) {
            try {
                String homeInterface = Util.getHomeInterfaceClassName(__getBaseBean());
                String logMsg;
                logMsg = "Client call " + homeInterface + ".create().";
                if (LogUtils.logDebugEnabled()) {
                    logMsg += ":" +
                              "EnterpriseBeanType=STATELESS Session Bean,"
                              + "EJBHomeImplClassName="
                              + homeInterface + "HomeImpl"
                              + ",EJBHome="
                              + this.toString()
                    ;
                }
                LogUtils.logInformation(this, "KDJE23010-I", logMsg);
            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23010-I", t);
            }
        }
    }

    // create (end)
    protected final void __logPostCreate(Remote remote) {
        if (LogUtils.logInformationEnabled()) {
            try {
                String logMsg;
                logMsg = "Container created Remote(Stub), and Container return Remote.";
                if (LogUtils.logDebugEnabled()) {
                    // A null stub is printed as "null" rather than failing the message.
                    logMsg += ":Stub=" + (remote == null ? "null" : remote.toString());
                }
                LogUtils.logInformation(this, "KDJE23011-I", logMsg);
            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23011-I", t);
            }
        }
    }

    // create(error)
    protected final void __logCreateThrowable(Throwable t) {
        // This is guarded by the error level, not the info level. A null t makes t.toString()
        // throw, and that is caught and reported as a logging error.
        if (LogUtils.logErrorEnabled()) {
            try {
                LogUtils.logError(this, "KDJE23012-E",
                                  "Container caught Throwable in "
                                  + Util.getHomeInterfaceClassName(__getBaseBean()) + ".create()." + ":Throwable=" + t.toString());
            } catch (Throwable t_) {
                LogUtils.logLoggingError(this, "KDJE23012-E", t_);
            }
        }
    }
}
