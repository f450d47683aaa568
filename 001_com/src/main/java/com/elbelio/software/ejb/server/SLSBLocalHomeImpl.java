/*
 * Provides the local home for a stateless session bean. It fixes the bean-kind flags to stateless
 * session, narrows the shared base bean to StatelessSessionEJBean, and hands out the local object
 * that the bean holds. remove by primary key is delegated to the base class. The create path is
 * traced at start, end and on error through LogUtils, with every logging failure routed to
 * logLoggingError so it never escapes to the caller.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.mbean.TargetStatelessHome;

import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

/**
 * <p>Base EJBLocalHome implementation class for Stateless SessionBean.</p>
 */
public abstract class SLSBLocalHomeImpl extends BLocalHomeImpl implements TargetStatelessHome {

    /**
     * Fixed answers, the same as in the remote home: a stateless session bean, never an entity or
     * stateful bean.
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
     * Throws ClassCastException if the stored base bean is another type. Beans bound through
     * __setBean always pass.
     */
    protected final StatelessSessionEJBean __getBean() {
        return (StatelessSessionEJBean) __getBaseBean();
    }

    /**
     * This is package-private, so only this package can bind the bean to the local home.
     */
    final void __setBean(StatelessSessionEJBean bean) {
        super.__setBaseBean(bean);
    }

    // implements
    protected final SLSBLocalBaseImpl __getLocalObject() throws Exception {
        // Returns whatever local object the bean currently holds, typed as SLSBLocalBaseImpl.
        // Failures from a missing bean propagate through the declared Exception.
        return __getBean().getEJBLocalObjectImpl();
    }

    /**
     * Only RemoveException is declared, because a local view has no RemoteException.
     */
    public final void remove(Object primaryKey) throws RemoveException {
        super.__destroyByPrimaryKey(primaryKey);
    }

    // NORMAL(INFO) LOG
    // create invoking(start,finish,error)
    protected final void __logCreate() {
        // The debug details append "LocalHomeImpl" to the local home interface name to form the
        // reported class name.
        if (LogUtils.logInformationEnabled()) {
            try {
                String localHomeInterface = Util.getLocalHomeInterfaceClassName(__getBaseBean());
                String logMsg;
                logMsg = "Client call " + localHomeInterface + ".create().";
                if (LogUtils.logDebugEnabled()) {
                    logMsg += ":" +
                              "EnterpriseBeanType=STATELESS Session Bean,"
                              + "EJBLocalHomeImplClassName="
                              + localHomeInterface + "LocalHomeImpl"
                              + ",EJBLocalHome="
                              + this.toString()
                    ;
                }
                LogUtils.logInformation(this, "KDJE23145-I", logMsg);
            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23145-I", t);
            }
        }
    }

    // create (end)
    protected final void __logPostCreate(EJBLocalObject ejbLocalObject) {
        if (LogUtils.logInformationEnabled()) {
            try {
                String logMsg;
                logMsg = "Container created Local Object, and Container return Local Object.";
                if (LogUtils.logDebugEnabled()) {
                    // A null local object is printed as "null".
                    logMsg += ":Object=" + (ejbLocalObject == null ? "null" : ejbLocalObject.toString());
                }
                LogUtils.logInformation(this, "KDJE23146-I", logMsg);
            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23146-I", t);
            }
        }
    }

    // create(error)
    protected final void __logCreateThrowable(Throwable t) {
        // Reuses message id KDJE23012-E from the remote home's create error, but names the local
        // home interface. A null t is reported as a logging error.
        if (LogUtils.logErrorEnabled()) {
            try {
                LogUtils.logError(this, "KDJE23012-E",
                                  "Container caught Throwable in "
                                  + Util.getLocalHomeInterfaceClassName(__getBaseBean()) + ".create()." + ":Throwable=" + t.toString());
            } catch (Throwable t_) {
                LogUtils.logLoggingError(this, "KDJE23012-E", t_);
            }
        }
    }
}
