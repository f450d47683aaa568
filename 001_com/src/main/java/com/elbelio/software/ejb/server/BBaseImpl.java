/*
 * Base for the container's remote EJBObject implementations. Subclasses supply isIdentical and
 * remove, while this class serves getEJBHome, getHandle and getPrimaryKey and offers hooks for
 * invocation code: by-value and remote-call checks, exception mapping, copy logging and
 * performance tracing. Each public call first writes optional logs, then works through the EJBean
 * from __getBaseBean, turning home and handle into stubs with the bean's ObjectAdapters. Every
 * constructor calls getOrbInstance, which fills two static ThreadModifier fields shared by all
 * instances; __unsetBindPolicy later uses them to unset the rebind policy on both ORBs.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.jndi.JNDIObjectManager;
import com.elbelio.software.ejb.rmi.ObjectAdapter;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.rmi.CORBA.OrbHandle;
import com.elbelio.software.ejb.rmi.ThreadModifier;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.PortableRemoteObject;

public abstract class BBaseImpl extends com.elbelio.software.ejb.server.BaseImpl implements EJBObject {
    /**
     * Handle cached by getHandle or set by __setBaseHandle; once non-null it is returned without
     * building a new stub.
     */
    private Handle hndl = null;
    /**
     * Performance trace IDs passed as shorts to CprfWrapper; remove and general method tracing
     * share the same enter and exit values, and each throwable ID equals its exit ID.
     */
    private static final int RemoveEnt_ID = 33797;
    private static final int RemoveExi_ID = 33798;
    private static final int RemoveThr_ID = 33798;
    private static final int MethodEnt_ID = 33797;
    private static final int MethodExi_ID = 33798;
    private static final int MethodThr_ID = 33798;
    private static final int EjbMethodEnt_ID = 33801;
    private static final int EjbMethodExi_ID = 33802;
    private static final int EjbMethodThr_ID = 33802;
    /**
     * Static, so one pair serves every instance: threadModifier comes from the JNDI ORB,
     * threadModifierSv from the ORB behind OrbHandle.
     */
    private static ThreadModifier threadModifier = null;
    private static ThreadModifier threadModifierSv = null;
    /**
     * Read once at class load from the system property ejbserver.container.passbyvalue.debug;
     * turns on __logCopy output.
     */
    private static final boolean passByValueDebug =
            Boolean.getBoolean("ejbserver.container.passbyvalue.debug");

    /**
     * Rebind policy setting; a null or empty value stops getOrbInstance from creating any
     * ThreadModifier.
     */
    private static final String REBNDPLY = EJBPropertyChecker.rebindpolicy;

    public BBaseImpl() {
        // Every constructor ends here so that the shared ThreadModifiers exist before any call on
        // the object.
        this.getOrbInstance();
    }

    public BBaseImpl(EJBean ejbean) {
        super(ejbean);
        this.getOrbInstance();
    }

    public BBaseImpl(EJBean ejbean, EJBContextImpl ejbcontext) {
        super(ejbean, ejbcontext);
        this.getOrbInstance();
    }

    /**
     * Always false, matching __isRemoteInterface returning true: this is the remote view.
     */
    protected final boolean __isLocal() {
        return false;
    }

    protected final void __setBaseHandle(Handle handle) {
        this.hndl = handle;
    }

    protected final Handle __getBaseHandle() {
        return hndl;
    }

    /**
     * Hands any throwable to ExceptionMapper, which raises it as a RemoteException.
     */
    protected final void __mapAndThrowRemoteException(String point, Throwable throwable) throws RemoteException {
        ExceptionMapper.mapAndThrowRemoteException(point, throwable);
    }

    /**
     * By-value semantics hold unless the bean is set for pass by reference.
     */
    protected final boolean __isByValue() {
        EJBean ejbean = __getEJBean();
        return !ejbean.isPassByReference();
    }

    /**
     * No managed context on the current thread makes the call count as a remote invocation.
     */
    protected final boolean __isRemoteInv() {
        Object object = EJBThreadLocal.getManagedContext();
        return null == object;
    }

    public abstract boolean isIdentical(EJBObject ejbobject) throws RemoteException;

    /**
     * Asks the bean for its home, converts it to a stub with the home ObjectAdapter and narrows it
     * to EJBHome. With no bean, a warning is logged and null is returned instead of an exception.
     */
    public EJBHome getEJBHome() throws RemoteException {
        EJBean ejbean = __getBaseBean();
        if (LogUtils.logInformationEnabled()) {
            // Logging sits in its own try so that a failure while building or writing a message
            // goes to logLoggingError and never changes the call's outcome.
            try {
                String remoteIFName = Util.getRemoteInterfaceClassName(ejbean);
                String logmsg =
                        "Client or Container (when Client call "
                                + remoteIFName
                                + ".isIdentical(javax.ejb.EJBObject)) call "
                                + remoteIFName
                                + ".getEJBHome().";

                // The debug level adds bean type, implementation class name and this object's
                // string form under the same message ID.
                if (LogUtils.logDebugEnabled()) {
                    String debugmsg =
                            ":EnterpriseBeanType="
                                    + Util.getEnterpriseBeanType(ejbean)
                                    + ","
                                    + "EJBObjectImplClassName="
                                    + remoteIFName
                                    + "EJBImpl"
                                    + ","
                                    + "EJBObject="
                                    + this.toString();
                    LogUtils.logInformation(this, "KDJE23190-I", logmsg + debugmsg);
                } else {
                    LogUtils.logInformation(this, "KDJE23190-I", logmsg);
                }
            } catch (Throwable th) {
                LogUtils.logLoggingError(this, "KDJE23190-I", th);
            }
        }
        if (null != ejbean) {
            ObjectAdapter homeAdapter = ejbean.getEjbHomeAdapter();
            EJBHome home = ejbean.getHome();
            Object obj = homeAdapter.toStub(home);
            EJBHome stubhome = (EJBHome) PortableRemoteObject.narrow(obj, EJBHome.class);

            if (LogUtils.logInformationEnabled()) {
                try {
                    String logmsg = "Container return stubilized EJBHome.";

                    if (LogUtils.logDebugEnabled()) {
                        String debugmsg = ":EJBHome=" + (null == stubhome ? "null" : stubhome.toString());
                        LogUtils.logInformation(this, "KDJE23191-I", logmsg + debugmsg);
                    } else {
                        LogUtils.logInformation(this, "KDJE23191-I", logmsg);
                    }
                } catch (Throwable th) {
                    LogUtils.logLoggingError(this, "KDJE23191-I", th);
                }
            }
            return stubhome;
        }
        if (LogUtils.logWarningEnabled()) {
            try {
                String logmsg = "Container return null.There is no Enterprise Bean Controller.";
                LogUtils.logWarning(this, "KDJE23192-W", logmsg);
            } catch (Throwable th) {
                LogUtils.logLoggingError(this, "KDJE23192-W", th);
            }
        }
        return null;
    }

    /**
     * Always throws RemoteException after its logs, since a session bean has no primary key; no
     * bean state is read.
     */
    public Object getPrimaryKey() throws RemoteException {
        EJBean ejbean = __getBaseBean();
        if (LogUtils.logInformationEnabled()) {
            try {
                String remoteIFName = Util.getRemoteInterfaceClassName(ejbean);
                String logmsg = "Client call " + remoteIFName + ".getPrimaryKey().";

                if (LogUtils.logDebugEnabled()) {
                    String debugmsg =
                            ":EnterpriseBeanType="
                                    + Util.getEnterpriseBeanType(ejbean)
                                    + ","
                                    + "EJBObjectImplClassName="
                                    + remoteIFName
                                    + "EJBImpl"
                                    + ","
                                    + "EJBObject="
                                    + this.toString();
                    LogUtils.logInformation(this, "KDJE23220-I", logmsg + debugmsg);
                } else {
                    LogUtils.logInformation(this, "KDJE23220-I", logmsg);
                }
            } catch (Throwable th) {
                LogUtils.logLoggingError(this, "KDJE23220-I", th);
            }
        }
        if (LogUtils.logErrorEnabled()) {
            try {
                String logmsg =
                        "Container throw RemoteException in "
                                + Util.getRemoteInterfaceClassName(ejbean)
                                + ".getPrimaryKey().";
                String infomsg = "Enterprise Bean Type is " + Util.getEnterpriseBeanType(ejbean);
                LogUtils.logError(this, "KDJE23221-E", logmsg + infomsg);
            } catch (Throwable th) {
                LogUtils.logLoggingError(this, "KDJE23221-E", th);
            }
        }
        throw new RemoteException("Session bean has no primary key ");
    }

    /**
     * Returns the cached handle if present; otherwise converts this object to a stub, wraps it in
     * a HandleImpl and caches it. A failure is logged and rethrown as RemoteException with the
     * cause attached, leaving hndl null so the next call tries again.
     */
    public Handle getHandle() throws RemoteException {
        EJBean ejbean = __getBaseBean();
        if (LogUtils.logInformationEnabled()) {
            try {
                String remoteIFName = Util.getRemoteInterfaceClassName(ejbean);
                String logmsg = "Client call " + remoteIFName + ".getHandle().";

                if (LogUtils.logDebugEnabled()) {
                    String debugmsg =
                            ":EnterpriseBeanType="
                                    + Util.getEnterpriseBeanType(ejbean)
                                    + ","
                                    + "EJBObjectImplClassName="
                                    + remoteIFName
                                    + "EJBImpl"
                                    + ","
                                    + "EJBObject="
                                    + this.toString();
                    LogUtils.logInformation(this, "KDJE23200-I", logmsg + debugmsg);
                } else {
                    LogUtils.logInformation(this, "KDJE23200-I", logmsg);
                }
            } catch (Throwable th) {
                LogUtils.logLoggingError(this, "KDJE23200-I", th);
            }
        }
        if (null != hndl) {
            if (LogUtils.logInformationEnabled()) {
                try {
                    String logmsg = "Container return prenewed Handle.";
                    if (LogUtils.logDebugEnabled()) {
                        String debugmsg = ":Handle=" + (null == hndl ? "null" : hndl.toString());
                        LogUtils.logInformation(this, "KDJE23202-I", logmsg + debugmsg);
                    } else {
                        LogUtils.logInformation(this, "KDJE23202-I", logmsg);
                    }
                } catch (Throwable th) {
                    LogUtils.logLoggingError(this, "KDJE23202-I", th);
                }
            }
            return hndl;
        }
        try {
            // A null bean raises NullPointerException here, which the catch below turns into
            // RemoteException.
            ObjectAdapter objectAdapter = ejbean.getObjectAdapter();
            Object obj = objectAdapter.toStub(this);
            EJBObject stubobj = (EJBObject) obj;
            hndl = new HandleImpl(stubobj);

            if (LogUtils.logInformationEnabled()) {
                try {
                    String logmsg = "Container return new Handle.";
                    if (LogUtils.logDebugEnabled()) {
                        String debugmsg = ":Handle=" + (null == hndl ? "null" : hndl.toString());
                        LogUtils.logInformation(this, "KDJE23201-I", logmsg + debugmsg);
                    } else {
                        LogUtils.logInformation(this, "KDJE23201-I", logmsg);
                    }
                } catch (Throwable th) {
                    LogUtils.logLoggingError(this, "KDJE23201-I", th);
                }
            }
            return hndl;
        } catch (Exception ex) {
            ExceptionLog.putCatchTrace(
                    "Exception",
                    ex,
                    "com.elbelio.software.ejb.server.BBaseImpl.getHandle",
                    "com/elbelio/software/ejb/server/BBaseImpl.java",
                    282);
            if (LogUtils.logErrorEnabled()) {
                try {
                    String logmsg =
                            "Container caught Exception in "
                                    + Util.getRemoteInterfaceClassName(ejbean)
                                    + ".getHandle().";
                    String errormsg = "Container failed Handle stubilization." + ":Exception=" + ex.toString();
                    LogUtils.logError(this, "KDJE23203-E", logmsg + errormsg);
                } catch (Throwable th) {
                    LogUtils.logLoggingError(this, "KDJE23203-E", th);
                }
            }
            throw new RemoteException("getHandle failed ", ex);
        }
    }

    public abstract void remove() throws RemoteException, RemoveException;

    /**
     * Prints only when the pass-by-value debug property is set; the bean name comes from the
     * descriptor of __getEJBean().
     */
    public void __logCopy() {
        if (passByValueDebug) {
            SysMsgLog.println(
                    "["
                            + __getEJBean().getEjbDescriptor().getEjbName()
                            + ":COMPO] "
                            + "A return or parameter value is copied.");
        }
    }

    /**
     * Returns the start time for the matching exit or throwable call, or null when tracing is off;
     * callers pass that value on unchanged.
     */
    public CprfTime __traceRemoveEnter(String ejbName, String methodName) {
        if (CprfWrapper.PRF_ENABLED) {
            return CprfWrapper.putTraceEnter((short) BBaseImpl.RemoveEnt_ID, ejbName, methodName);
        }
        return null;
    }

    public void __traceRemoveExit(String ejbName, String methodName, CprfTime time) {
        if (CprfWrapper.PRF_ENABLED) {
            CprfWrapper.putTraceExit((short) BBaseImpl.RemoveExi_ID, time, ejbName, methodName);
        }
    }

    public void __traceRemoveThrowable(String ejbName, String methodName, CprfTime time, Throwable th) {
        if (CprfWrapper.PRF_ENABLED) {
            try {
                CprfWrapper.putTraceException((short) BBaseImpl.RemoveThr_ID, time, ejbName, methodName, 0, th);
            } catch (Throwable throwable) {
                // The ID is shown as its last four hex digits: 33798 gives "8406", so errorID is
                // 0x8406.
                String hex = Integer.toHexString(BBaseImpl.RemoveThr_ID);
                String errorID = "0x" + hex.substring(hex.length() - 4, hex.length());
                LogOutput.maintenanceLogError(
                        "KDJE24910-E",
                        new String[] { errorID, ejbName, methodName, throwable.toString() });
            }
        }
    }

    public CprfTime __traceMethodEnter(String ejbName, String methodName) {
        if (CprfWrapper.PRF_ENABLED) {
            return CprfWrapper.putTraceEnter((short) BBaseImpl.MethodEnt_ID, ejbName, methodName);
        }
        return null;
    }

    public void __traceMethodExit(String ejbName, String methodName, CprfTime time) {
        if (CprfWrapper.PRF_ENABLED) {
            CprfWrapper.putTraceExit((short) BBaseImpl.MethodExi_ID, time, ejbName, methodName);
        }
    }

    public void __traceMethodThrowable(String ejbName, String methodName, CprfTime time, Throwable th) {
        if (CprfWrapper.PRF_ENABLED) {
            try {
                CprfWrapper.putTraceException((short) BBaseImpl.MethodThr_ID, time, ejbName, methodName, 0, th);
            } catch (Throwable throwable) {
                String hex = Integer.toHexString(BBaseImpl.MethodThr_ID);
                String errorID = "0x" + hex.substring(hex.length() - 4, hex.length());
                LogOutput.maintenanceLogError(
                        "KDJE24910-E",
                        new String[] { errorID, ejbName, methodName, throwable.toString() });
            }
        }
    }

    public CprfTime __traceEjbMethodEnter(String ejbName, String methodName) {
        // Bean-method tracing also needs CprfWrapper.isLevelB(26) to accept the current level;
        // otherwise null is returned, as when tracing is off.
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(26)) {
            return CprfWrapper.putTraceEnter((short) BBaseImpl.EjbMethodEnt_ID, ejbName, methodName);
        }
        return null;
    }

    public void __traceEjbMethodExit(String ejbName, String methodName, CprfTime time) {
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(26)) {
            CprfWrapper.putTraceExit((short) BBaseImpl.EjbMethodExi_ID, time, ejbName, methodName);
        }
    }

    public void __traceEjbMethodThrowable(String ejbName, String methodName, CprfTime time, Throwable th) {
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(26)) {
            try {
                CprfWrapper.putTraceException((short) BBaseImpl.EjbMethodExi_ID, time, ejbName, methodName, 0, th);
            } catch (Throwable throwable) {
                // For 33802 toHexString gives "840a", so the logged ID is 0x840a.
                String hex = Integer.toHexString(BBaseImpl.EjbMethodThr_ID);
                String errorID = "0x" + hex.substring(hex.length() - 4, hex.length());
                LogOutput.maintenanceLogError(
                        "KDJE24910-E",
                        new String[] { errorID, ejbName, methodName, throwable.toString() });
            }
        }
    }

    public final boolean __isRemoteInterface() {
        return true;
    }

    /**
     * Skipped in no-ORB mode; otherwise each ThreadModifier that getOrbInstance created has its
     * rebind policy unset.
     */
    public void __unsetBindPolicy() {

        if (!CORBAUtil.isNoORBMode()) {
            if (BBaseImpl.threadModifier != null) {
                this.threadModifier.unsetRebindPolicy();
            }
            if (BBaseImpl.threadModifierSv != null) {
                this.threadModifierSv.unsetRebindPolicy();
            }
        }
    }

    /**
     * Creates each shared ThreadModifier once, on the first construction that sees a non-empty
     * rebind policy outside no-ORB mode; later instances reuse them.
     */
    private void getOrbInstance() {
        if (REBNDPLY != null && !REBNDPLY.equals("") && !CORBAUtil.isNoORBMode()) {
            if (BBaseImpl.threadModifier == null) {
                threadModifier = ThreadModifier.getInstance(JNDIObjectManager.getORB());
            }
            if (BBaseImpl.threadModifierSv == null) {
                threadModifierSv = ThreadModifier.getInstance(OrbHandle.getHandle().getOrb());
            }
        }
    }
}
