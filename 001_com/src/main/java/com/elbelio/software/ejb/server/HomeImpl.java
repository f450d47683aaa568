package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.EJBInternalInterceptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.ejb.exception.LegacySystemExceptionChecker;
import com.elbelio.software.ejb.ejb.exception.SystemExceptionChecker;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.mbean.MBeanHomeRecorder;
import com.elbelio.software.ejb.mbean.TargetEnterpriseBean;
import com.elbelio.software.ejb.mbean.TargetHome;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Manager;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Static;
import com.sun.enterprise.Invocation;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBException;

import org.omg.CORBA.ORB;

/**
 * Super class for generated Home impls.<p>
 * <p>
 * This class provides a number of utility methods used by the generated
 * Home impl subclasses.
 * <p>
 * By convention, all of the super class methods are prefixed with the
 * string "__" to try to eliminate any possibility of conflict with method
 * names in application code.
 * <p>
 * The HomeImpl super class does not implement javax.ejb.EJBHome.
 */
public abstract class HomeImpl implements TargetHome {

	private static final boolean ERR = LogOutput.MTLOG_ERROR;

  /**
	 * Flag for additional logging; always off.
	 */
  protected static final boolean enableLog = false;

  protected static final String NSOE_MSG =
    "bean was removed or undeployed ";      
  protected static final String REMOVEPK_MSG =
    "Cannot refer to a session object by primary key.";
  protected static final String REMOVE_MSG =
    "Invalid bean type.";  
  protected static final String CREATEMD_MSG =
    "Cannot create an EJBMetaData object for: ";  
  protected static final String GETHOMEHANDLE_MSG =
    "Cannot access or instantiate the HomeHandle implementation";
  protected static final String FINDPK_MSG =
    "Could not find the object with the specified primary key.";      
  protected static final String EJBCREATE_MSG = 
    "Exception in creating Bean through home interface: ";
  protected static final String AUTHPASS_DG_MSG =
    "method authorization success ";
  protected static final String AUTHFAIL_DG_MSG =
    "method authorization failed ";
  protected static final String NOPERM_MSG =
    "No Permission to call Method";        
  protected static final String UNEXPECTED_EXCEPTION_MSG =    
    "Unexpected Exception ";
    
  protected static final boolean exceptionDebug =
    System.getProperty("ejbserver.exception.debug","false").equals("true");    

  /**
   * When <b>invocationDebug</b> is true, each home interface invocation
   * is printed through SysMsgLog.
   */
  protected static final boolean invocationDebug =
    System.getProperty("ejbserver.invocation.debug","false").equals("true"); 


  /** Logging Strings for special events through ErrorLogger */

  private static final String ID_CONTAINER_TRANSACTION_INSTANCE_CREATED =
    "KDJE23013-I";
  private static final String MESSAGE_CONTAINER_TRANSACTION_INSTANCE_CREATED =
    "{0} instance has been created.";


  /////////////////////////////////////////////////////////////////////////////
  // Instance Variables //


  /**
   * This is a reference to the base EJBean class that this Home impl
   * services.
   */
  private EJBean bean = null;

  private MethodCountMonitor methodMonitor = null;

  private String nsName = null;



  protected static final boolean doManaged =
    System.getProperty("ejbserver.instrumentation.enabled","false").equals("true");


  protected boolean doStatistics = false;

  /**
   * Default debugging option for Mbeans in the Management facility.  
   * <b>When mbeanDebug is true</b>, log messages are printed through SysMsgLog
   * that may be useful for debugging Managed Bean code.
   *
   */

  protected static final boolean mbeanDebug =
    System.getProperty("ejbserver.mbean.debug","false").equals("true");


  private static final SystemExceptionChecker systemExceptionChecker =
            new LegacySystemExceptionChecker();

  //  PMBean Home Statistics
  private long resStartTime=0;
  private long resEndTime=0;
  private long methodStartTime=0;
  private long methodEndTime=0;
  private MBeanHomeRecorder recorder;

  /////////////////////////////////////////////////////////////////////////////
  // Constructors //

  /**
   * This class is intended to be inherited by generated Home impls.
   */
  public HomeImpl() {
    // Always invoke initialize() as part of the constructor in
    // order to assure that a calling class doesn't lose any
    // initialization by not calling super() first.
    this.__initialize(null);          
  }


  /////////////////////////////////////////////////////////////////////////////
  // Methods //

  protected abstract boolean __isLocal();
  protected abstract boolean __isEntity();
  protected abstract boolean __isSession();
  protected abstract boolean __isStateless();
  protected abstract boolean __isStateful();  


  /////////////////////////////////////////////////////////////////////////////
  // Protected Methods //


  /**
   * Setup utility for generated Home impl classes.
   * Sets the reference to the EJBean associated with the Home impl class.
   * <p>
   */
  protected final void __initialize(EJBean xbean) {
    this.__setBaseBean(xbean);
  }

  /////////////////////////////////////////////////////////////////////////////
  // Management Access Methods   //

  public final EJBean __getEJBean() {
    return this.__getBaseBean();
  }


  /**
   * Sets the bean to be associated with this object and takes
   * over its method monitor.
   *
   * @see #__getBaseBean()
   */
  protected final void __setBaseBean(EJBean xbean) {   
    this.bean = xbean;      
    
    if (null != this.bean) {
      this.methodMonitor = bean.getMethodMonitor();
    }
  }

  // Get the base EJBean associated with this Home.
	protected final EJBean __getBaseBean() {
	  return this.bean;
	}

  // Associate a management bean name
	final void __setNSName(String name) {
    this.nsName = name;  
  }
    
  final String __getNSName() {
    return this.nsName;
  }



  protected final EjbDescriptor __getDescriptor() {
    if ( null != this.bean ) {
      return this.bean.getEjbDescriptor();
    } // end of if
    return null;
  } // end method: __getDescriptor //


  //////////////////////////////////////////////////////////////////////////////
  //  Remote/Local Invocation information mechanism.
  //

  protected static final String INVOCATIONTYPE = "invocationType";
  protected static final String REMOTEINVOCATION = "remote";
  protected static final String LOCALINVOCATION = "local";

  /**
   * Set the invocation mode to the ThreadState data as a remote
   * invocation.  The caller should keep the return value and
   * invoke __endRemote(Object) with this value after remote
   * processing.
   *
   * @exception RemoteException  In case of invalid environment
   */
  protected final Object __setRemote()
    throws RemoteException
  {
    // A home with no bean, no method monitor, or a monitor refusing new methods rejects the call
    // before the thread state is touched, so no invocation type is left behind for a call that
    // never ran.
    if ( null == this.bean || null == this.methodMonitor
         || true == this.methodMonitor.isDisableNewMethods() ) {
      Object tmpBmon = null;

      String strCon = "null";
      String strBn = "null";
      if ( null != this.bean ) {
        strCon = this.bean.container.getApplicationName();
        strBn = this.bean.beanName;
      } // end of if 

      // This helper is expected to throw; the try block below is only reached when the checks
      // above pass.
      EJBExceptionProcesser.throwNoSuchObjectException
        ("KDJE43130-E", new String[] {
                  strCon,
                          strBn});
    } // end of if ()   

    try {
      // The previous invocation type is returned so nested calls on one thread can be unwound: a
      // remote call made inside a local one gets "local" back from __endRemote.
      Hashtable ts = EJBThreadLocal.getThreadState();
      Object lastInvocation = ts.get(INVOCATIONTYPE);
      ts.put( INVOCATIONTYPE, REMOTEINVOCATION );
      return lastInvocation;
    } catch ( Throwable t ) {
      com.elbelio.software.ejb.logger.ExceptionLog
                      .putCatchTrace( "Throwable", t, "com.elbelio.software.ejb.server.HomeImpl.__setRemote",
                              "com/elbelio/software/ejb/server/HomeImpl.java", 186 );
      LogOutput.maintenanceLogError("KDJE24433-E",new String[] {t.toString()});
      throw new RemoteException
                        ("Unexpected error occurred at remote invocation setting", t );
    }
  } // method: __setRemote //

  /**
   * End the invocation mode after the remote invocation.
   * The caller should call this method after the remote invocation
   * by using return value of __setRemote() in order to cancel the effect.
   */
  protected final void __endRemote( Object lastInvocation ) {
    try {
      Hashtable ts = EJBThreadLocal.getThreadState();
      if ( null != lastInvocation ) {
        ts.put(INVOCATIONTYPE,lastInvocation);
      } else {
        // A null previous value means no type was set before this call, so the key is removed
        // rather than stored as null, which Hashtable would reject.
        ts.remove(INVOCATIONTYPE);
      } // end of else
    } catch ( Throwable t ) {
      com.elbelio.software.ejb.logger.ExceptionLog
                      .putCatchTrace( "Throwable", t, "com.elbelio.software.ejb.server.HomeImpl.__endRemote",
                              "com/elbelio/software/ejb/server/HomeImpl.java", 210 );
      LogOutput.maintenanceLogError("KDJE24434-E",new String[] {t.toString()});
    }
  } // method: __endRemote //

  /**
   * Set the invocation mode to the ThreadState data as a local
   * invocation.  The caller should keep the return value and
   * invoke __endLocal(Object) with this value after local
   * processing.
   *
   * @exception EJBException  In case of invalid environment
   */
  protected final Object __setLocal()
    throws EJBException          
  {
    // Same guard as __setRemote, but a local caller gets NoSuchObjectLocalException instead of a
    // RemoteException.
    if ( null == this.bean || null == this.methodMonitor
         || true == this.methodMonitor.isDisableNewMethods() ) {
      Object tmpBmon = null;

      String strCon = "null";
      String strBn = "null";
      if ( null != this.bean ) {
        strCon = this.bean.container.getApplicationName();
        strBn = this.bean.beanName;
      } // end of if 

      EJBExceptionProcesser.throwNoSuchObjectLocalException
        ("KDJE43130-E", new String[] {
                  strCon,
                          strBn});
    } // end of if ()   

    try {
      Hashtable ts = EJBThreadLocal.getThreadState();
      Object lastInvocation = ts.get(INVOCATIONTYPE);
      ts.put( INVOCATIONTYPE, LOCALINVOCATION );
      return lastInvocation;
    } catch ( Throwable t ) {
      com.elbelio.software.ejb.logger.ExceptionLog
                      .putCatchTrace( "Throwable", t, "com.elbelio.software.ejb.server.HomeImpl.__setLocal",
                              "com/elbelio/software/ejb/server/HomeImpl.java", 246 );
      LogOutput.maintenanceLogError("KDJE24435-E",new String[] {t.toString()});
      // The cast is needed because initCause returns Throwable; the cause keeps the original
      // failure visible to the caller.
      throw (EJBException) new EJBException
        ("Unexpected error occurred at local invocation setting").initCause( t );
    }
  } // method: __setLocal //

  /**
   * End the invocation mode after the local invocation.
   * The caller should call this method after the local invocation
   * by using return value of __setLocal() in order to cancel the effect.
   */
  protected final void __endLocal( Object lastInvocation ) {
    try {
      Hashtable ts = EJBThreadLocal.getThreadState();
      if ( null != lastInvocation ) {
        ts.put(INVOCATIONTYPE,lastInvocation);
      } else {
        // A null previous value means the key was absent before __setLocal, so it is removed
        // rather than stored.
        ts.remove(INVOCATIONTYPE);
      } // end of else
    } catch ( Throwable t ) {
      com.elbelio.software.ejb.logger.ExceptionLog
                      .putCatchTrace( "Throwable", t, "com.elbelio.software.ejb.server.HomeImpl.__endLocal",
                              "com/elbelio/software/ejb/server/HomeImpl.java", 270 );
      LogOutput.maintenanceLogError("KDJE24436-E",new String[] {t.toString()});
    }
  } // method: __endLocal //




  //////////////////////////////////////////////////////////////////////////////
  //  Utility methods for sub/generatedclasses.

  protected ContainerTransaction __beforeCall(
                                  int vMethodIndex, EJBContextImpl vContext
  ) throws Exception {
    if ( invocationDebug ) {
      SysMsgLog.println("Home interface invocation on "+this+" method "+bean.getMethodList().getMethod(vMethodIndex));
    } // end of if
    ContainerTransaction vTransactionNext  = null;

    // ORBから現在のセキュリティコンテキストを取得する
    if(HiCSIv2Static.useBSS && null != __getOrb()){
        HiCSIv2Manager hm = HiCSIv2Manager.getInstance(__getOrb());
        hm.setSecurityContext();
    }

    final Invocation vInvocation = EJBThreadLocal.createInvocation(
                ContainerTransaction.getCurrentMethod(this.__getBaseBean(), vMethodIndex),
                ContainerTransaction.getTransactionAttribute(this.__getBaseBean(), vMethodIndex),
                this.__isLocal());

    // The access check runs before any transaction is created, so a denied call leaves no
    // transaction or registered invocation behind.
    if ( ContainerSecurity.checkAccess(this.__getBaseBean(), vMethodIndex, vInvocation) ) {
      // Stateless beans get no transaction and no invocation registration
      if ( __isStateless() == false ) {
        vTransactionNext =
          ContainerTransaction.getInstance(this.bean, vContext, vMethodIndex);
        ErrorLogger.log
          (128L,
           ID_CONTAINER_TRANSACTION_INSTANCE_CREATED,
           MESSAGE_CONTAINER_TRANSACTION_INSTANCE_CREATED,
           new String[]{vTransactionNext.getClass().getName()});

        EJBThreadLocal.setInvocation(vInvocation, vTransactionNext);
      } // end of if
    } else {
      // Local callers get the unchecked EJBException and remote callers get RemoteException,
      // matching what each client view may throw.
      if(__isLocal()) {
        throw new EJBException(NOPERM_MSG);
      }
      else {
        throw new RemoteException(NOPERM_MSG);
      }
    }      

    return vTransactionNext;
  } // method: __beforeCall //

  protected Hashtable __beforeCallCtx( EJBContextImpl ctx ) {
    return EJBThreadLocal.setup( this.__getBaseBean(), ctx );
  } // method: __beforeCtx //

  protected void __beforeCallTX( ContainerTransaction txThis, EJBContextImpl ctx ) throws Exception {
    // preInvoke needs both the transaction and the context; each of the two later steps runs on
    // its own if only one is present.
    if ( null != txThis && null != ctx ) {
      EJBThreadLocal.preInvoke( this.__getBaseBean(), ctx, txThis );
    } // end of if
    if ( null != txThis ) txThis.beforeCallTX();
    if ( null != ctx ) ctx.setContainerTransaction( txThis );
  } // method: __beforeCallTX //


  /**
   * Process end of bean method call.
   * Ends the transaction, restores the thread state and returns the
   * mapped exception to rethrow, or null.
   *
   * @param vTransactionNext The ContainerTransaction handling this method, or null.
   * @param resValid Throwable raised by the call, or null.
   * @param thState Thread state to restore, or null.
   * @param vContext The EJB context, or null.
   * @return Exception to rethrow (mapped already) or <b>null</b>
   */
  protected Exception __afterCall(
    ContainerTransaction vTransactionNext, Throwable resValid,
    Hashtable thState, EJBContextImpl vContext
  ) {
    // Each cleanup step below runs even if an earlier one fails, and only the first failure is
    // kept, so an error raised by the bean is never replaced by a cleanup error.
    Exception vEx = null;

    // ORBにセキュリティコンテキストをクリアさせる
    if(HiCSIv2Static.useBSS && null != __getOrb()){
        HiCSIv2Manager hm = HiCSIv2Manager.getInstance();
        hm.clearAssertion();
    }

    // Only work if the call has a transaction
    try {
      // Pursue transaction exit
      if ( null != vTransactionNext ) vTransactionNext.afterCallTX( resValid );
    } catch ( Throwable t ) {
      com.elbelio.software.ejb.logger.ExceptionLog
                      .putCatchTrace( "Throwable", t, "com.elbelio.software.ejb.server.HomeImpl.__afterCall",
                              "com/elbelio/software/ejb/server/HomeImpl.java", 383 );
      LogOutput.maintenanceLogError
        ("KDJE24409-E", new String[] {
                  null == this.__getBaseBean() ?
				"no EJBean" : this.__getBaseBean().getBeanName(),
				t.getMessage()
          });
      // A failure in ending the transaction is reported only when the bean call itself succeeded.
      if ( null == resValid ) resValid = t;
    }

    try {
      if ( null != vTransactionNext && null != vContext ) {
        EJBThreadLocal.postInvoke(this.__getBaseBean(), vTransactionNext);
      } // end of if
    } catch ( Throwable t ) {
      com.elbelio.software.ejb.logger.ExceptionLog
                      .putCatchTrace( "Throwable", t, "com.elbelio.software.ejb.server.HomeImpl.__afterCall",
                              "com/elbelio/software/ejb/server/HomeImpl.java", 402 );
      LogOutput.maintenanceLogError
        ("KDJE24410-E", new String[] {
                  null == this.__getBaseBean() ?
				"no EJBean" : this.__getBaseBean().getBeanName(),
				t.getMessage()
          });
      if ( null == resValid ) resValid = t;
    }

    // Am I throwing something ?
    if ( null != resValid ) {
      
      // The transaction gets the first chance to translate the exception, and the result is then
      // mapped for the local or remote client.
      if ( null !=  vTransactionNext ) {
        vEx = this.__mapException( vTransactionNext.mapException( resValid ), this.__getBaseBean() );
      } else {
        vEx = this.__mapException( resValid, this.__getBaseBean() );
      }
    }

    Object ts = null;
    // Thread state and the context's transaction link are restored last, after exception mapping,
    // so mapping still runs with the call's state in place.
    if ( null != thState ) EJBThreadLocal.restore(thState);
    if ( null != vContext ) vContext.setContainerTransaction( null );

    return vEx;
  } // method: afterCall //

  
  //////////////////////////////////////////////////////////////////
  //  Checkers for exceptions

  /**
   * Returns true if the Throwable is a "System Exception" (RemoteException,
   * RuntimeException or Error), false otherwise.
   */
  protected final boolean __isSystemException(Throwable t) {
    // RemoteException, RuntimeException and Error count as system exceptions; every other
    // Throwable, null included, is treated as an application exception.
    if ((t instanceof RemoteException) || (t instanceof RuntimeException) || ( t instanceof Error )) {
      return true;
    }
    else {
      return false;
    }
  }


  /**
   * Returns true if the Throwable is an "Application Exception", i.e. not a
   * "System Exception".
   */
  protected final boolean __isApplicationException(Throwable t) {
    return !__isSystemException(t);
  }
  

  // Map exception to client
  protected final Exception __mapException(Throwable t, EJBean refBean) {
    // System exceptions are wrapped for the client view; application exceptions pass through
    // unchanged so the client sees the declared type.
    if (__isSystemException(t)) {
      LogOutput.maintenanceLogError
        ("KDJE24411-E", new String[] {
                  null == refBean ? "no EJBean" : refBean.getBeanName(),
			null == t ? "no detail" : t.getMessage()
          });
     // System Exception -> Remap all call the same way.
      if(__isLocal()) {
        return ExceptionMapper.mapLocalException("System exception",t);
      }
      else {
        return ExceptionMapper.mapRemoteException("System exception",t);
      }
    }

    // User Exception -> Client gets the original.
    LogOutput.maintenanceLogError
      ("KDJE24412-E", new String[] {
                null == refBean ? "no EJBean" : refBean.getBeanName(),
			null == t ? "no detail" : t.getMessage()
        });


    // Anything that is not a system exception is a checked Exception here, so the cast holds for
    // non-null input; null is returned as null.
    return (Exception) t;
  }

  //////////////////////////////////////////////////////////////////////////////
  //  Utility methods to handle returned values

  protected final boolean
  __valueOf( boolean value, boolean dummy )
  { return value; }

  protected final char
  __valueOf( char value, boolean dummy )
  { return value; }

  protected final short
  __valueOf( short value, boolean dummy )
  { return value; }

  protected final int
  __valueOf( int value, boolean dummy )
  { return value; }

 protected final long
  __valueOf( long value, boolean dummy )
  { return value; }

  protected final byte
  __valueOf( byte value, boolean dummy )
  { return value; }

  protected final float
  __valueOf( float value, boolean dummy )
  { return value; }

  protected final double
  __valueOf( double value, boolean dummy )
  { return value; }

  /**
   * Wraps primitive results as objects so generated code can treat every return value alike.
   */
  protected final Object
  __objectify( boolean value )
  { return new Boolean(value); }

  protected final Object
  __objectify( char value )
  { return new Character(value); }

  protected final Object
  __objectify( short value )
  { return new Short(value); }

  protected final Object
  __objectify( int value )
  { return new Integer(value); }

 protected final Object
  __objectify( long value )
  { return new Long(value); }

  protected final Object
  __objectify( byte value )
  { return new Byte(value); }

  protected final Object
  __objectify( float value )
  { return new Float(value); }

  protected final Object
  __objectify( double value )
  { return new Double(value); }

  protected final Object
  __objectify( Object value )
  { return value; }


  /**
   * Collect Statistics setter
   */
  public void __setCollectStatistics ( boolean vCS  ) {
     doStatistics = vCS;

  }

  /**
   * Set Ejb Container Home Recorder
   */
  public void __setHomeRecorder ( MBeanHomeRecorder recorder )
  {
      this.recorder = recorder;
  }
        
  /**
   * log the Throwable t
   */
  protected void __logThrowable( Throwable t ) {
    try {
      ExceptionLog.putStackTraceLog( t );
    } catch ( Throwable t2 ) {
      LogOutput.maintenanceLogError
	( "KDJE24580-E",
	  ( new String[] {"HomeImpl.__logThrowable()", t2.toString()} ) );
    }
  }

  /**
   * get Orb of this impl
   */
  protected ORB __getOrb(){
    // Fails with NullPointerException if no bean is set.
    return bean.getOrb();
  }

  /**
   * Record response time
   */
  protected long __responseTimeStart () 
  {
      // Zero means statistics were off at start; the end methods treat a zero start time as
      // nothing to record.
      if (doManaged && doStatistics) 
      {
          return System.currentTimeMillis();
      }
      return 0;
  }
  protected void __responseTimeEnd ( int pVMeth ,long resStartTime )
  {
      if (doManaged && doStatistics) {
          // A zero start means statistics were off when timing began, so no interval is recorded
          // even if they were turned on since.
          if (resStartTime == 0)
              return;
          if (recorder == null) 
          {
              if ( ERR )
                  com.elbelio.software.ejb.ejb.EJBLogger.KDJE24882(bean.getEJBName());
              return;
          }
          long resEndTime = System.currentTimeMillis();
          long diff = resEndTime - resStartTime;
          if (mbeanDebug) {
              SysMsgLog.println("Home Response start/end/diff="+resStartTime+"/"+resEndTime+"/"+diff);
          }
          // The elapsed time is cut to int; intervals longer than Integer.MAX_VALUE milliseconds,
          // about 24.8 days, would wrap.
          recorder.recordResponseTime(resEndTime,(int)diff,"HomeResponseTime");
          
          // Record method response time
          Method refM = bean.getMethodList().getMethod(pVMeth);
          // A method missing from the bean's list is logged but does not stop the home-level
          // figure already recorded above.
          EJBMethod ejbM = bean.getEJBMethod(refM);
          if (ejbM != null) 
              ejbM.recordResponseTime(resEndTime,(int)diff,"HomeResponseTime");
          else {
              if ( ERR )
                  com.elbelio.software.ejb.ejb.EJBLogger.KDJE24884(bean.getEJBName());
          }
      }
  }


  /**
   * Record Method time
   */
  protected long __methodTimeStart ()
  {
      if (doManaged && doStatistics) 
      {
          return System.currentTimeMillis();
      }
      return 0;
  }
  protected void __methodTimeEnd (int pVMeth,long methodStartTime )
  {
      if (doManaged && doStatistics) {
          // A zero start time means timing was not begun, so nothing is recorded.
          if (methodStartTime == 0)
              return;
          if (recorder == null) 
          {
              if ( ERR )
                  com.elbelio.software.ejb.ejb.EJBLogger.KDJE24886(bean.getEJBName());
              return;
          }
          long methodEndTime = System.currentTimeMillis();
          long diff = methodEndTime - methodStartTime;
          if (mbeanDebug) {
              SysMsgLog.println("Home Method start/end/diff="+methodStartTime+"/"+methodEndTime+"/"+diff);
          }

          // Same int narrowing as for response time; diff is end minus start in milliseconds, e.g.
          // 1500 for 1.5 seconds.
          recorder.recordEjbMethodTime(methodEndTime,(int)diff,"HomeEjbMethodTime");
          
          // Record method method time
          Method refM = bean.getMethodList().getMethod(pVMeth);
          EJBMethod ejbM = bean.getEJBMethod(refM);
          if (ejbM != null) 
              ejbM.recordEjbMethodTime(methodEndTime,(int)diff,"HomeEjbMethodTime");
          else {
              if ( ERR )
                  com.elbelio.software.ejb.ejb.EJBLogger.KDJE24888(bean.getEJBName());
          }
      }
  }

  public TargetEnterpriseBean __getTargetEnterpriseBean() {
    return bean;
  }

  protected boolean __startMonitor() {
    // The returned flag must be passed to __stopMonitor so a monitor is stopped only if it was
    // started.
    if (MonitorEnv.ENABLE_MONITER) {
      bean.startMonitor();
      return true;
    }
    return false;
  }

  protected void __stopMonitor(boolean pStarted) {
    if (MonitorEnv.ENABLE_MONITER && pStarted) {
      bean.stopMonitor();
    }
  }

  protected void __requestPoint(String pPointID) {
    if (EJBInternalInterceptor.NEED_CALL_INTERCEPTOR) {
      EJBInternalInterceptor.requestPoint(pPointID);
    }
  }

  protected void __replyPoint(String pPointID, boolean pSucceed, Throwable pThrowable) {
    // The shared checker decides which Throwable the interceptor reports as a system exception.
    if (EJBInternalInterceptor.NEED_CALL_INTERCEPTOR)
        EJBInternalInterceptor.replyPoint(pPointID, pSucceed, pThrowable, systemExceptionChecker);
  }
} // class: HomeImpl //
