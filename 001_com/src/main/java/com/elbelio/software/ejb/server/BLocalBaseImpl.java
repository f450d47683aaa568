/*
 * Supplies the behaviour shared by EJB local objects: it marks the object as local, sends
 * exception mapping to ExceptionMapper's local variant, answers getEJBLocalHome from the bean held
 * by the base class, and refuses getPrimaryKey. Subclasses implement isIdentical and remove. They
 * wrap business, remove and bean method calls with the __trace*Enter, Exit and Throwable helpers,
 * passing the CprfTime returned by Enter into the matching Exit or Throwable call. Each log step
 * is guarded by its level check and wrapped, so a logging failure is reported through
 * logLoggingError and does not change the method's result.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

public abstract class BLocalBaseImpl extends BaseImpl implements EJBLocalObject {

    /**
     * Reports this object as a local view; the final __isRemoteInterface at the end gives the
     * matching answer of false.
     */
    protected boolean __isLocal() {
        return true;
    }


    /**
     * Final, so every local object turns a caught Throwable into an EJBException the same way,
     * through the local mapping in ExceptionMapper.
     */
    protected final void __mapAndThrowLocalException(String message,         
                                                     Throwable exc) throws EJBException {
        ExceptionMapper.mapAndThrowLocalException(message, exc);
    }

    
    public BLocalBaseImpl() {
        super();
    }


    public BLocalBaseImpl(EJBean ejbBean) {
        super(ejbBean);
    }


    public BLocalBaseImpl(EJBean ejbBean, EJBContextImpl context) {
        super(ejbBean, context);
    }

    
    public abstract boolean isIdentical(EJBLocalObject pEJBLocalObj);


    /**
     * Returns the local home of the bean obtained from the base class, or null when there is no
     * bean. Information and debug logs are written before and after the lookup, and a missing bean
     * is reported as a warning rather than an exception.
     */
    public EJBLocalHome getEJBLocalHome() {
        EJBean ejbBean = __getBaseBean();

        if (LogUtils.logInformationEnabled()) {
            try {
                String klass = Util.getLocalInterfaceClassName(ejbBean);

                String message = "Client or Container (when Client call "+klass+".isIdentical(javax.ejb.EJBLocalObject)) call "+klass+".getEJBHome().";
                                            
                // Debug level adds the bean type, an implementation class name built as the
                // interface name plus "EJBLocalImpl" (interface Foo gives FooEJBLocalImpl), and
                // this object's toString.
                if (LogUtils.logDebugEnabled()) {
                    message = message
                        + ":EnterpriseBeanType="+Util.getEnterpriseBeanType(ejbBean)
                        + ",EJBLocalObjectImplClassName="+klass+"EJBLocalImpl"
                        + ",EJBLocalObject="+this.toString()
                    ;
                }

                LogUtils.logInformation(this, "KDJE23190-I", message);

            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23190-I", t);
            }
        }
   
        if ( null != ejbBean ) {
            
            EJBLocalHome localHome = ejbBean.getLocalHome();

            if (LogUtils.logInformationEnabled()) {
                try {
                    String message = "Container return stubilized EJBLocalHome.";
        
                    if (LogUtils.logDebugEnabled()) {
                        message = message
                            + ":EJBLocalHome="+((null == localHome) ? "null" : localHome.toString())
                        ;
                    }
                    
                    LogUtils.logInformation(this, "KDJE23191-I", message);

                } catch (Throwable tmpt) {
                    LogUtils.logLoggingError(this, "KDJE23191-I", tmpt);
                }
            }

            return localHome;

        } else {
            // A null bean is not an error here: the caller receives null, and only a warning is
            // logged.
            if (LogUtils.logWarningEnabled()) {
                try {
                    LogUtils.logWarning(this, "KDJE23192-W", "Container return null."+"There is no Enterprise Bean Controller.");

                } catch (Throwable tmp) {
                    LogUtils.logLoggingError(this, "KDJE23192-W", tmp);
                }
            }
            
            return null;
        }
    }


    /**
     * Never returns normally. After the information log and the error log it always throws
     * EJBException, so asking one of these local objects for its key always ends in a system
     * exception.
     */
    public Object getPrimaryKey() {
        EJBean ejbBean = __getBaseBean();
        
        if (LogUtils.logInformationEnabled()) {
            try {
                String klass = Util.getLocalInterfaceClassName(ejbBean);
                
                String message = "Client call "+klass+".getPrimaryKey().";
                if (LogUtils.logDebugEnabled()) {
                    message = message
                        + ":EnterpriseBeanType="+Util.getEnterpriseBeanType(ejbBean)
                        + ",EJBLocalObjectImplClassName="+klass+"EJBLocalImpl"
                        + ",EJBLocalObject="+this.toString()
                    ;
                }
                
                LogUtils.logInformation(this, "KDJE23220-I", message);

            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23220-I", t);
            }
        }

        if (LogUtils.logErrorEnabled()) {
            try {
                LogUtils.logError(this,
                                  "KDJE23221-E", 
                                  "Container throw EJBException in "+Util.getLocalInterfaceClassName(ejbBean)+".getPrimaryKey()."+
                                  "Enterprise Bean Type is "+Util.getEnterpriseBeanType(ejbBean));
            } catch (Throwable tmpt) {
                LogUtils.logLoggingError(this, "KDJE23221-E", tmpt);
            }
        }

        throw new EJBException("Session bean has no primary key ");
    }


    public abstract void remove() throws javax.ejb.RemoveException;

    //--------------------------------------------------------------------------
    // Proof Measurement

    private static final int RemoveEnt_ID = 0x8407;
    /**
     * Within each group the exit and throwable records share one ID, and the Remove and Method
     * groups use the same values. Records from those calls are therefore told apart only by the
     * class and method names passed in.
     */
    private static final int RemoveExi_ID = 0x8408;
    private static final int RemoveThr_ID = 0x8408;

    private static final int MethodEnt_ID = 0x8407;
    private static final int MethodExi_ID = 0x8408;
    private static final int MethodThr_ID = 0x8408;
    
    private static final int EjbMethodEnt_ID = 0x8409;
    private static final int EjbMethodExi_ID = 0x840a;
    private static final int EjbMethodThr_ID = 0x840a;

    /**
     * Returns the start-time token that the matching exit or throwable call must receive, or null
     * when profiling is off; the exit and throwable calls test the same flag before they use it.
     */
    public CprfTime __traceRemoveEnter(String klass, String method){
        if(CprfWrapper.PRF_ENABLED) {
            return CprfWrapper.putTraceEnter((short) RemoveEnt_ID, klass, method);
        } else
            return null;
    }

    public void __traceRemoveExit(String klass, String method, CprfTime stime){
        if(CprfWrapper.PRF_ENABLED) {
            CprfWrapper.putTraceExit((short) RemoveExi_ID, stime, klass, method);
        }
    }

    /**
     * Unlike enter and exit, this catches a failure while recording the exception and writes it to
     * the maintenance log as KDJE24910-E, so tracing never replaces the caller's original
     * Throwable.
     */
    public void __traceRemoveThrowable(String klass, String method, CprfTime stime, Throwable t){
        if(CprfWrapper.PRF_ENABLED) {
            try {
                CprfWrapper.putTraceException((short) RemoveThr_ID, stime, klass, method, 0, t);
            } catch (Throwable tmpt) {  
                String id = Integer.toHexString(RemoveThr_ID);
                // Keeps the last four hex digits, so 0x8408 gives "8408" and err_num "0x8408";
                // every ID here has exactly four hex digits, so the substring bounds hold.
                String err_num = "0x" + id.substring(id.length()-4, id.length());
                LogOutput.maintenanceLogError( "KDJE24910-E", new String[]{err_num, klass, method, tmpt.toString() } );
            }
        }
    }

    public CprfTime __traceMethodEnter(String klass, String method){
        if(CprfWrapper.PRF_ENABLED) {
            return CprfWrapper.putTraceEnter((short) MethodEnt_ID, klass, method);
        } else
            return null;
    }

    public void __traceMethodExit(String klass, String method, CprfTime stime){
        if(CprfWrapper.PRF_ENABLED) {
            CprfWrapper.putTraceExit((short) MethodExi_ID, stime, klass, method);
        }
    }

    public void __traceMethodThrowable(String klass, String method, CprfTime stime, Throwable t){
        if(CprfWrapper.PRF_ENABLED) {
            try {
                CprfWrapper.putTraceException((short) MethodThr_ID, stime, klass, method, 0, t);
            } catch (Throwable tmpt) {  
                String id = Integer.toHexString(MethodThr_ID);
                String err_num = "0x" + id.substring(id.length()-4, id.length());
                LogOutput.maintenanceLogError( "KDJE24910-E", new String[]{err_num, klass, method, tmpt.toString() } );
            }
        }
    }

    /**
     * Bean-method tracing also requires CprfWrapper.isLevelB(26). Enter, exit and throwable all
     * check the same two conditions, so while the level stays unchanged, an enter that returned
     * null is followed by exit and throwable calls that do nothing.
     */
    public CprfTime __traceEjbMethodEnter(String klass, String method){
        if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(26)) {
            return CprfWrapper.putTraceEnter ((short) EjbMethodEnt_ID, klass, method);
        } else
            return null;
    }

    public void __traceEjbMethodExit(String klass, String method, CprfTime stime){
        if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(26)) {
            CprfWrapper.putTraceExit((short) EjbMethodExi_ID, stime, klass, method);
        }
    }

    /**
     * Same catch-and-log handling as the other throwable helpers, keyed by the bean-method ID.
     */
    public void __traceEjbMethodThrowable(String klass, String method, CprfTime stime, Throwable t){
        if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(26)) {
            try {
                CprfWrapper.putTraceException((short) EjbMethodThr_ID, stime, klass, method, 0, t);
            } catch (Throwable tmpt) {  
                String id = Integer.toHexString(EjbMethodThr_ID);
                String err_num = "0x" + id.substring(id.length()-4, id.length());
                LogOutput.maintenanceLogError( "KDJE24910-E", new String[]{err_num, klass, method, tmpt.toString() } );
            }
        }
    }

    public final boolean __isRemoteInterface() {
        return false;
    }
}
