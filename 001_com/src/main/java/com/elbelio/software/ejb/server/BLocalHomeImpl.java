/*
 * Provides the behaviour shared by EJB local homes: local marking, local exception mapping,
 * removal by primary key on the internal path, and profiling hooks for create, home and bean-side
 * create and home calls. __destroyByPrimaryKey brackets its work between startMethod and endMethod
 * on the bean's method monitor. It rejects session beans with RemoveException, and for entity
 * beans it calls the subclass's findByPrimaryKey through reflection and removes the returned local
 * object. The trace helpers share one protocol: Enter returns a CprfTime token, null when
 * profiling is off, which the caller hands to the matching Exit or Throwable call.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.lang.reflect.Method;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

public abstract class BLocalHomeImpl extends HomeImpl implements EJBLocalHome {
    
    /**
     * Final and always true, so no subclass can present this home as a remote one.
     */
    protected final boolean __isLocal() {
        return true;
    }


    /**
     * Final, so every local home converts failures to EJBException through the same local mapping
     * in ExceptionMapper.
     */
    protected final void __mapAndThrowLocalException(String message,         
                                                     Throwable exc) throws EJBException {
        ExceptionMapper.mapAndThrowLocalException(message, exc);
    }


    /**
     * __initialize runs only after HomeImpl's constructor has finished, and it receives null.
     */
    public BLocalHomeImpl() {
        
        super();
        
        __initialize(null);
    }


    /**
     * Removes the object with the given key on the container's internal path, which the logs tag
     * as [Internal/Direct]. Only entity beans can succeed; every other bean type ends in an
     * exception. Each path that gets past startMethod calls endMethod exactly once.
     */
    protected final void __destroyByPrimaryKey(Object primaryKey) throws RemoveException {
        EJBean ejbBean = __getBaseBean();
        
        if (LogUtils.logInformationEnabled()) {
            try {
                String klass = Util.getLocalHomeInterfaceClassName(ejbBean);
                
                String message = "Client call "+klass+".remove(java.lang.Object).[Internal/Direct]";
                // Debug level adds the bean type, an implementation name built as interface name
                // plus "LocalHomeImpl", this home, and the key or the text "null".
                if (LogUtils.logDebugEnabled()) {
                    message = message
                        + ":EnterpriseBeanType="+Util.getEnterpriseBeanType(ejbBean)
                        + ",EJBLocalHomeImplClassName="+klass+"LocalHomeImpl"
                        + ",EJBLocalHome="+this.toString()
                        + ",PrimaryKey="+((null == primaryKey)? "null" : primaryKey.toString())
                    ;
                }
                
                LogUtils.logInformation(this,
                                        "KDJE23063-I",
                                        message);

            } catch (Throwable tmpt) {
                LogUtils.logLoggingError(this, "KDJE23063-I", tmpt);
            }
        }

        // If the monitor cannot start, the method gives up before any bean-type check. endMethod
        // is not called on this path because nothing was started. The cause goes to the catch
        // trace and the maintenance log, then is rethrown as EJBException carrying its message.
        try {
            ejbBean.getMethodMonitor().startMethod();
        } catch (Exception tmp) {
            ExceptionLog.putCatchTrace("Exception",
                                       tmp,
                                       "com.elbelio.software.ejb.server.BLocalHomeImpl.__destroyByPrimaryKey", 
                                       "com/elbelio/software/ejb/server/BLocalHomeImpl.java",
                                       90);

            LogOutput.maintenanceLogError("KDJE24438-E", new String[] {tmp.toString()});
            throw new EJBException(tmp.getMessage());
        }

        // Session objects have no primary key, so the stateless and stateful branches both end the
        // monitor and then throw RemoveException. Ending it first is required because these
        // branches lie outside the finally used by the entity branch.
        if (ejbBean instanceof StatelessSessionEJBean) {
            ejbBean.getMethodMonitor().endMethod();
            if (LogUtils.logErrorEnabled()) {
                try {
                    String klassh = Util.getLocalHomeInterfaceClassName(ejbBean);
                    LogUtils.logError(this,
                                      "KDJE23066-E",
                                      "Container throw RemoveException in "+klassh+".remove(java.lang.Object).[Internal/Direct]"+
                                      "Enterprise Bean Type is "+Util.getEnterpriseBeanType(ejbBean)+".");
                } catch (Throwable tmp) {
                    LogUtils.logLoggingError(this, "KDJE23066-E", tmp);
                }
            }
            throw new RemoveException("Cannot refer to a session object by primary key.");
        }

        if (ejbBean instanceof StatefulSessionEJBean) {
            ejbBean.getMethodMonitor().endMethod();
            if (LogUtils.logErrorEnabled()) {
                try {
                    String klassh = Util.getLocalHomeInterfaceClassName(ejbBean);
                    LogUtils.logError(this,
                                      "KDJE23066-E",
                                      "Container throw RemoveException in "+klassh+".remove(java.lang.Object).[Internal/Direct]"+
                                      "Enterprise Bean Type is "+Util.getEnterpriseBeanType(ejbBean)+".");
                } catch (Throwable tmp) {
                    LogUtils.logLoggingError(this, "KDJE23066-E", tmp);
                }
            }
            throw new RemoveException("Cannot refer to a session object by primary key.");
        }

        // The finder is looked up by name, with its parameter type taken from the deployment
        // descriptor's primary key class, loaded and initialized through the application class
        // loader. The concrete home must therefore expose a public findByPrimaryKey taking exactly
        // that class.
        if (ejbBean instanceof EntityEJBean) {
            try {
                String primaryKeyClassName = ((EjbEntityDescriptor) ejbBean.getEjbDescriptor()).getPrimaryKeyClassName();
                ApplicationClassLoader loader = ejbBean.getContainer().getApplicationClassLoader();

                Method findMethod = getClass().getMethod("findByPrimaryKey", new Class[] { Class.forName(primaryKeyClassName, true, loader) });
                // Any exception thrown by the finder arrives wrapped in InvocationTargetException,
                // so it reaches the last catch below and becomes EJBException. A null result makes
                // obj.remove() throw NullPointerException, which also ends there.
                EJBLocalObject obj = (EJBLocalObject) findMethod.invoke(this, new Object[] {primaryKey} );
                
                if (LogUtils.logInformationEnabled()) {
                    try {
                        String message = "Container remove EJBLocalObject associated to Primary Key.[Internal/Direct]";
                        
                        if (LogUtils.logDebugEnabled()) {
                            message = message
                                + ":PrimaryKey="+((null == primaryKey)? "null" : primaryKey.toString())
                                + ",Instance="+((null == obj)? "null" : obj.toString())
                            ;
                        }
                        
                        LogUtils.logInformation(this,
                                                "KDJE23064-I",
                                                message);
                        
                    } catch (Throwable tmpt) {
                        LogUtils.logLoggingError(this, "KDJE23064-I", tmpt);
                    }
                }

                // The removal itself. A RemoveException or EJBException thrown here is caught by
                // the matching catch below and rethrown unchanged.
                obj.remove();
                
                if (LogUtils.logInformationEnabled()) {
                    try {
                        String message = "Container removed EJBLocalObject associated to Primary Key.[Internal/Direct]";
                        
                        if (LogUtils.logDebugEnabled()) {
                            message = message
                                + ":PrimaryKey="+((null == primaryKey)? "null" : primaryKey.toString())
                            ;
                        }
                        
                        LogUtils.logInformation(this,
                                                "KDJE23065-I",
                                                message);

                    } catch (Throwable tmpt) {
                        LogUtils.logLoggingError(this, "KDJE23065-I", tmpt);
                    }
                }
            } catch (javax.ejb.EJBException re) {
                
                // Rethrown as is after tracing and logging, so its type and message reach the
                // caller. This catch must stay ahead of catch (Exception), or the exception would
                // be replaced by the generic EJBException.
                ExceptionLog.putCatchTrace("RemoteException",
                                           re,
                                           "com.elbelio.software.ejb.server.BLocalHomeImpl.__destroyByPrimaryKey", 
                                           "com/elbelio/software/ejb/server/BLocalHomeImpl.java",
                                           166);
                
                if (LogUtils.logErrorEnabled()) {
                    try {
                        String klassh = Util.getLocalHomeInterfaceClassName(ejbBean);
                            
                        LogUtils.logError(this,
                                          "KDJE23067-E",
                                          "Container caught EJBException in "+klassh+".remove(java.lang.Object).[Internal/Direct]"+
                                          "Container failed findByPrimaryKey invocation."+
                                          ":PrimaryKey="+((null == primaryKey)? "null" : primaryKey.toString())+
                                          ",Exception="+re.toString());
                    } catch (Throwable tmpt) {
                        LogUtils.logLoggingError(this, "KDJE23067-E", tmpt);
                    }
                }
                
                throw re;
                
            } catch (RemoveException re) {
                
                // Rethrown unchanged, which matches the RemoveException in the method's throws
                // clause.
                ExceptionLog.putCatchTrace("RemoveException",
                                           re,
                                           "com.elbelio.software.ejb.server.BLocalHomeImpl.__destroyByPrimaryKey", 
                                           "com/elbelio/software/ejb/server/BLocalHomeImpl.java",
                                           189);
                
                if (LogUtils.logErrorEnabled()) {
                    try {
                        String klassh = Util.getLocalHomeInterfaceClassName(ejbBean);
                        
                        LogUtils.logError(this,
                                          "KDJE23068-E",
                                          "Container caught RemoveException in "+klassh+".remove(java.lang.Object).[Internal/Direct]"+
                                          "Container or Bean Provider failed EJBLocalObject remove."+
                                          ":PrimaryKey="+((null == primaryKey)? "null" : primaryKey.toString())+
                                          ",Exception="+re.toString());
                    } catch (Throwable tmpt) {
                        LogUtils.logLoggingError(this, "KDJE23068-E", tmpt);
                    }
                }
                
                throw re;
                
            } catch (Exception e) { 
                
                // Covers everything else, such as ClassNotFoundException for the key class,
                // NoSuchMethodException, IllegalAccessException or a wrapped finder failure. Each
                // is logged with the key and replaced by an EJBException with a fixed message, so
                // the original cause appears only in the logs.
                ExceptionLog.putCatchTrace("Exception",
                                           e,
                                           "com.elbelio.software.ejb.server.BLocalHomeImpl.__destroyByPrimaryKey", 
                                           "com/elbelio/software/ejb/server/BLocalHomeImpl.java",
                                           212);
                
                if (LogUtils.logErrorEnabled()) {
                    try {
                        String klassh = Util.getLocalHomeInterfaceClassName(ejbBean);
                        
                        LogUtils.logError(this,
                                          "KDJE23069-E",
                                          "Container caught Exception in "+klassh+".remove(java.lang.Object).[Internal/Direct]"+
                                          ":PrimaryKey="+((null == primaryKey)? "null" : primaryKey.toString())+
                                          ",Exception="+e.toString());
                        
                    } catch (Throwable tmpt) {
                        LogUtils.logLoggingError(this, "KDJE23069-E", tmpt);
                    }
                }
                throw new EJBException("Could not find the object with the specified primary key.");
                
            } finally {
                // Runs on success and on each of the three exception paths, giving the entity
                // branch its single endMethod.
                ejbBean.getMethodMonitor().endMethod();
            }
            return;
        }

        // Reached only when the bean is none of the three checked kinds; the monitor is ended
        // before the EJBException so it is not left open.
        ejbBean.getMethodMonitor().endMethod();
        throw new EJBException("Invalid bean type.");
    }

    //--------------------------------------------------------------------------
    // Proof Measurement
    
    private static final int CreateEnt_ID    = 0x8403;
    /**
     * Create and Home share 0x8403 and 0x8404, and in each group the exit and throwable records
     * share one ID. Those records are distinguished only by the class and method names passed in.
     */
    private static final int CreateExi_ID    = 0x8404;
    private static final int CreateThr_ID    = 0x8404;
    private static final int EjbCreateEnt_ID = 0x840b;
    private static final int EjbCreateExi_ID = 0x840c;
    private static final int EjbCreateThr_ID = 0x840c;
    private static final int HomeEnt_ID      = 0x8403;
    private static final int HomeExi_ID      = 0x8404;
    private static final int HomeThr_ID      = 0x8404;
    private static final int EjbHomeEnt_ID   = 0x8453;
    private static final int EjbHomeExi_ID   = 0x8454;
    private static final int EjbHomeThr_ID   = 0x8454;
    
    /**
     * Returns the start-time token for the matching create exit or throwable call, or null when
     * profiling is off.
     */
    public CprfTime __traceCreateEnter(String klass, String method){
        if(CprfWrapper.PRF_ENABLED) {
            return CprfWrapper.putTraceEnter((short)CreateEnt_ID, klass, method);
        } else
            return null;
    }

    public void __traceCreateExit(String klass, String method, CprfTime stime){
        if(CprfWrapper.PRF_ENABLED) {
            CprfWrapper.putTraceExit((short)CreateExi_ID, stime, klass, method);
        }
    }
    
    /**
     * A failure while recording is caught and logged as KDJE24910-E with the formatted ID, so the
     * caller's Throwable is never replaced.
     */
    public void __traceCreateThrowable(String klass, String method, CprfTime stime, Throwable t){
        if(CprfWrapper.PRF_ENABLED) {
            try {
                CprfWrapper.putTraceException((short) CreateThr_ID, stime, klass, method, 0, t);
            } catch (Throwable tmpt) {  
                String id = Integer.toHexString(CreateThr_ID);
                // For 0x8404 this gives "8404" and err_num "0x8404"; all IDs in this class have
                // four hex digits, so the substring bounds hold.
                String err_num = "0x" + id.substring(id.length()-4, id.length());
                LogOutput.maintenanceLogError( "KDJE24910-E", new String[]{err_num, klass, method, tmpt.toString() } );
            }
        }
    }

    /**
     * Bean-side create tracing is gated by isLevelC(26), while bean-side home tracing below uses
     * isLevelB(26). Enter, exit and throwable in each group check the same pair of conditions.
     */
    public CprfTime __traceEjbCreateEnter(String klass, String method){
        if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
            return CprfWrapper.putTraceEnter((short)EjbCreateEnt_ID, klass, method);
        } else
            return null;
    }

    public void __traceEjbCreateExit(String klass, String method, CprfTime stime){
        if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
            CprfWrapper.putTraceExit((short)EjbCreateExi_ID, stime, klass, method);
        }
    }

    public void __traceEjbCreateThrowable(String klass, String method, CprfTime stime, Throwable t){
        if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
            try {
                CprfWrapper.putTraceException((short) EjbCreateThr_ID, stime, klass, method, 0, t);
            } catch (Throwable tmpt) {  
                String id = Integer.toHexString(EjbCreateThr_ID);
                String err_num = "0x" + id.substring(id.length()-4, id.length());
                LogOutput.maintenanceLogError( "KDJE24910-E", new String[]{err_num, klass, method, tmpt.toString() } );
            }
        }
    }

    /**
     * Home-method tracing needs only the global profiling flag and reuses the create IDs.
     */
    public CprfTime __traceHomeEnter(String klass, String method){
        if(CprfWrapper.PRF_ENABLED) {
            return CprfWrapper.putTraceEnter((short)HomeEnt_ID, klass, method);
        } else
            return null;
    }

    public void __traceHomeExit(String klass, String method, CprfTime stime){
        if(CprfWrapper.PRF_ENABLED) {
            CprfWrapper.putTraceExit((short)HomeExi_ID, stime, klass, method);
        }
    }

    /**
     * Same catch-and-log handling, keyed by the home throwable ID.
     */
    public void __traceHomeThrowable(String klass, String method, CprfTime stime, Throwable t){
        if(CprfWrapper.PRF_ENABLED) {
            try {
                CprfWrapper.putTraceException((short) HomeThr_ID, stime, klass, method, 0, t);
            } catch (Throwable tmpt) {  
                String id = Integer.toHexString(HomeThr_ID);
                String err_num = "0x" + id.substring(id.length()-4, id.length());
                LogOutput.maintenanceLogError( "KDJE24910-E", new String[]{err_num, klass, method, tmpt.toString()} );
            }
        }
    }
    
    /**
     * Bean-side home tracing has its own ID pair and the additional isLevelB(26) gate, so it can
     * be off while home-method tracing is on.
     */
    public CprfTime __traceEjbHomeEnter(String klass, String method){
        if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(26)) {
            return CprfWrapper.putTraceEnter((short)EjbHomeEnt_ID, klass, method);
        } else
            return null;
    }

    public void __traceEjbHomeExit(String klass, String method, CprfTime stime){
        if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(26)) {
            CprfWrapper.putTraceExit((short)EjbHomeExi_ID, stime, klass, method);
        }
    }

    /**
     * Failures while recording are logged as KDJE24910-E rather than propagated, so they never
     * replace the caller's Throwable.
     */
    public void __traceEjbHomeThrowable(String klass, String method, CprfTime stime, Throwable t){
        if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(26)) {
            try {
                CprfWrapper.putTraceException((short) EjbHomeThr_ID, stime, klass, method, 0, t);
            } catch (Throwable tmpt) {  
                String id = Integer.toHexString(EjbHomeThr_ID);
                String err_num = "0x" + id.substring(id.length()-4, id.length());
                LogOutput.maintenanceLogError( "KDJE24910-E", new String[]{err_num, klass, method, tmpt.toString()} );
            }
        }
    }
    
}
