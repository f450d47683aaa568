package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

/**
 * It is the performance trace.
 */
//********************************************************************************************
public class EJBServantPrfTracer {

  /**
   * Performance analysis API available state
   */
  private static final boolean PRF_ENABLED =
                             CprfWrapper.PRF_ENABLED;
  /**
   * The layer id of the EJB
   */
  private static final int EJB_LAYER = 26; //0x1a

  /**
   * The cut flag of the EJB Local Business Interface
   */
  protected static final int CUT_FLAG_BI = 1;

  /**
   * The cut flag of the Interceptor
   */
  protected static final int CUT_FLAG_INTERCEPTOR = 1;

  /**
   * The default cut flag is 0
   */
  protected static final int CUT_FLAG_DEFAULT = 0;


  /**
   * The trace ID at entering the Home interface of remote invocation
   */
  protected static final short REMOTE_HOME_ENTER_ID =
                        EJBStatic.RemoteHomeEnt_ID;

  /**
   * The trace ID at exitting the Home interface of remote invocation
   */
  protected static final short REMOTE_HOME_EXIT_ID =
                        EJBStatic.RemoteHomeExi_ID;

  /**
   * The trace ID at entering the Home interface of local invocation
   */
  protected static final short LOCAL_HOME_ENTER_ID =
                        EJBStatic.LocalHomeEnt_ID;

  /**
   * The trace ID at exitting the Home interface of local invocation
   */
  protected static final short LOCAL_HOME_EXIT_ID =
                        EJBStatic.LocalHomeExi_ID;

  /**
   * The trace ID at entering the Component interface of remote invocation
   */
  protected static final short REMOTE_COMPONENT_ENTER_ID =
                        EJBStatic.RemoteComponentEnt_ID;

  /**
   * The trace ID at exitting the Component interface of remote invocation
   */
  protected static final short REMOTE_COMPONENT_EXIT_ID =
                        EJBStatic.RemoteComponentExi_ID;

  /**
   * The trace ID at entering the Component interface of local invocation
   */
  protected static final short LOCAL_COMPONENT_ENTER_ID =
                        EJBStatic.LocalComponentEnt_ID;

  /**
   * The trace ID at exitting the Component interface of local invocation
   */
  protected static final short LOCAL_COMPONENT_EXIT_ID =
                        EJBStatic.LocalComponentExi_ID;

  /**
   * The trace ID at entering the Business interface of remote invocation
   */
  protected static final short REMOTE_BI_ENTER_ID =
                        EJBStatic.RemoteBIEnt_ID;

  /**
   * The trace ID at exitting the Business interface of remote invocation
   */
  protected static final short REMOTE_BI_EXIT_ID =
                        EJBStatic.RemoteBIExi_ID;

  /**
   * The trace ID at entering the Business interface of local invocation
   */
  protected static final short LOCAL_BI_ENTER_ID =
                        EJBStatic.LocalBIEnt_ID;

  /**
   * The trace ID at exitting the Business interface of local invocation
   */
  protected static final short LOCAL_BI_EXIT_ID =
                        EJBStatic.LocalBIExi_ID;

  /**
   * The trace ID at entering the Business home interface of remote invocation
   */
  protected static final short REMOTE_BI_HOME_ENTER_ID =
                        EJBStatic.RemoteBIHomeEnt_ID;

  /**
   * The trace ID at exitting the Business home interface of remote invocation
   */
  protected static final short REMOTE_BI_HOME_EXIT_ID =
                        EJBStatic.RemoteBIHomeExi_ID;

  /**
   * The trace ID at entering the Business home interface of local invocation
   */
  protected static final short LOCAL_BI_HOME_ENTER_ID =
                        EJBStatic.LocalBIHomeEnt_ID;

  /**
   * The trace ID at exitting the Business home interface of local invocation
   */
  protected static final short LOCAL_BI_HOME_EXIT_ID =
                        EJBStatic.LocalBIHomeExi_ID;


  /**
   * The trace ID of the business method - b.
   */
  protected static final short BEFORE_CALL_EJB_ID =  EJBStatic.EjbMethodEnt_ID;

  /**
   * The trace ID of the business method - e.
   */
  protected static final short AFTER_CALL_EJB_ID =  EJBStatic.EjbMethodExi_ID;

  /**
   * The trace ID of the post-construct - b.
   */
  protected static final short BEFORE_CALL_POST_CONSTRUCT_ID = -31620;

  /**
   * The trace ID of the post-construct - e.
   */
  protected static final short AFTER_CALL_POST_CONSTRUCT_ID = -31619;

  /**
   * The trace ID of the pre-destroy - b.
   */
  protected static final short BEFORE_CALL_PRE_DESTROY_ID = -31618;

  /**
   * The trace ID of the pre-destroy - e.
   */
  protected static final short AFTER_CALL_PRE_DESTROY_ID = -31617;

  /**
   * The trace ID of the around invoke - b.
   */
  protected static final short BEFORE_CALL_AROUND_INVOKE_ID = EJBStatic.InterceptorEnt_ID;

  /**
   * The trace ID of the around invoke - e.
   */
  protected static final short AFTER_CALL_AROUND_INVOKE_ID = EJBStatic.InterceptorExi_ID;

  /**
   * The trace ID of the ejbCreate - b.
   */
  protected static final short BEFORE_CALL_EJB_CREATE_ID =  EJBStatic.EjbCreateEnt_ID;

  /**
   * The trace ID of the ejbCreate - e.
   */
  protected static final short AFTER_CALL_EJB_CREATE_ID =  EJBStatic.EjbCreateExi_ID;

  /**
   * The constructor.
   */
  public EJBServantPrfTracer() {
  }

  /**
   * The trace of entering the function.
   * @param trace_id The trace ID
   * @param cut_flag The cut flag
   * @param interface_name The interface name
   * @param method_name The method name
   * @return The start time of the performance trace
   */
  //****************************************************************************************
  protected CprfTime __putEnterPrfTrace(
                              short trace_id,
                              int cut_flag,
                              String interface_name,
                              String method_name
  )
  //****************************************************************************************
  {
    // When tracing is disabled this returns null. That value is passed back later as start_time,
    // and the matching exit and exception methods do nothing while PRF_ENABLED is false.
    // PRF_ENABLED is a static final copied once at class load, so the state cannot change during a
    // run.
    if (PRF_ENABLED) {
      return CprfWrapper.putTraceEnter(trace_id, interface_name, method_name, cut_flag);
    }
    return null;
  }

  /**
   * The trace of exitting the function.
   * @param trace_id The trace ID
   * @param cut_flag The cut flag
   * @param interface_name The interface name
   * @param method_name The method name
   * @param start_time The start time of the performance trace
   */
  //****************************************************************************************
  protected void __putExitPrfTrace(
                              short trace_id,
                              int cut_flag,
                              String interface_name,
                              String method_name,
                              CprfTime start_time
  )
  //****************************************************************************************
  {
    // This does nothing when tracing is disabled, so a null start_time from __putEnterPrfTrace is
    // never handed to CprfWrapper.
    if (PRF_ENABLED) {
      CprfWrapper.putTraceExit(trace_id, start_time, interface_name, method_name, cut_flag);
    }
  }


  /**
   * The trace of exception.
   * @param trace_id The trace ID
   * @param cut_flag The cut flag
   * @param interface_name The interface name
   * @param method_name The method name
   * @param start_time The start time of the performance trace
   * @param e The exception object
   */
  //****************************************************************************************
  protected void __putExceptionPrfTrace(
                              short trace_id,
                              int cut_flag,
                              String interface_name,
                              String method_name,
                              CprfTime start_time,
                              Throwable e
  )
  //****************************************************************************************
  {
    if (PRF_ENABLED) {
      // A failure while tracing an exception is caught so that the application's exception e still
      // reaches the caller instead of the tracing error.
      try {
        CprfWrapper.putTraceException(trace_id, start_time, interface_name, method_name, cut_flag, e);
      } catch (Throwable th) {
        // The trace ID is logged in hex with a prefix. A negative short is shown as its 16-bit
        // unsigned value, so trace_id -31620 appears as "0x847c".
        LogOutput.maintenanceLogError(
          "KDJE24910-E", new String[] {
            String.format("%#x", trace_id),
            interface_name,
            method_name,
            th.toString()
          }
        );
      }
    }
  }


  /**
   * The trace of entering the business method
   * @param interface_name The interface name
   * @param method_name The method name
   * @return The start time of the performance trace
   */
  //******************************************************************************************
  protected CprfTime __putEnterEjbPrfTrace(
    String interface_name
  , String method_name
  )
  //******************************************************************************************
  {
    // Business-method tracing runs only when the EJB layer is at level B. Enter, exit and
    // exception all test the same level, so an exit record is written under the same condition as
    // its enter.
    if (PRF_ENABLED) {
      if (CprfWrapper.isLevelB(EJB_LAYER)) {
        return CprfWrapper.putTraceEnter(
          BEFORE_CALL_EJB_ID, interface_name, method_name, CUT_FLAG_DEFAULT);
      }
    }
    return null;
  }


  /**
   * The trace of exitting the business method
   * @param interface_name The interface name
   * @param method_name The method name
   * @param start_time The start time of the performance trace
   */
  //******************************************************************************************
  protected void __putExitEjbPrfTrace(
    String interface_name
  , String method_name
  , CprfTime start_time
  )
  //******************************************************************************************
  {
    if (PRF_ENABLED) {
      if (CprfWrapper.isLevelB(EJB_LAYER)) {
        CprfWrapper.putTraceExit(
          AFTER_CALL_EJB_ID, start_time, interface_name, method_name, CUT_FLAG_DEFAULT);
      }
    }
  }


  /**
   * The trace of the exception in the business method.
   * @param interface_name the interface name
   * @param method_name The method name
   * @param start_time The start time of the performance trace
   * @param e The exception object
   */
  //******************************************************************************************
  protected void __putExceptionEjbPrfTrace(
    String interface_name
  , String method_name
  , CprfTime start_time
  , Throwable e
  )
  //******************************************************************************************
  {
    if (PRF_ENABLED) {
      if (CprfWrapper.isLevelB(EJB_LAYER)) {
        try {
          // As in __putExceptionPrfTrace, a tracing failure is logged as KDJE24910-E and swallowed
          // so e is not masked.
          CprfWrapper.putTraceException(
            AFTER_CALL_EJB_ID, start_time, interface_name, method_name, CUT_FLAG_DEFAULT, e);
        } catch (Throwable th) {
          LogOutput.maintenanceLogError(
            "KDJE24910-E", new String[] {
              String.format("%#x", BEFORE_CALL_EJB_ID),
              interface_name,
              method_name,
              th.toString()
            }
          );
        }
      }
    }
  }


  /**
   * The trace of entering the interceptor.
   * @param trace_id The trace ID
   * @param target_name The interface name
   * @param method_name The method name
   * @return The start time of the performance trace
   */
  //******************************************************************************************
  protected CprfTime __putEnterInterceptorPrfTrace(
    short trace_id
  , String target_name
  , String method_name
  )
  //******************************************************************************************
  {
    // Interceptor tracing uses level C, a different gate from business-method tracing. The enter,
    // exit and exception methods use CUT_FLAG_INTERCEPTOR consistently.
    if (PRF_ENABLED) {
      if (CprfWrapper.isLevelC(EJB_LAYER)) {
        return CprfWrapper.putTraceEnter(
          trace_id, target_name, method_name, CUT_FLAG_INTERCEPTOR);
      }
    }
    // A null result means no enter record was written. The caller still passes it to the exit
    // method, which repeats the same gate check.
    return null;
  }


  /**
   * The trace of exitting the interceptor.
   * @param trace_id The trace ID
   * @param interface_name The interface name
   * @param method_name The method name
   * @param start_time The start time of the performance trace
   */
  //******************************************************************************************
  protected void __putExitInterceptorPrfTrace(
    short trace_id
  , String interface_name
  , String method_name
  , CprfTime start_time
  )
  //******************************************************************************************
  {
    if (PRF_ENABLED) {
      if (CprfWrapper.isLevelC(EJB_LAYER)) {
        CprfWrapper.putTraceExit(
          trace_id, start_time, interface_name, method_name, CUT_FLAG_INTERCEPTOR);
      }
    }
  }


  /**
   * The trace of the exception in the interceptor.
   * @param trace_id The trace ID
   * @param interface_name The interface name
   * @param method_name The method name
   * @param start_time The start time of the performance trace
   * @param e The java exception type
   */
  //******************************************************************************************
  protected void __putExceptionInterceptorPrfTrace(
    short trace_id
  , String interface_name
  , String method_name
  , CprfTime start_time
  , Throwable e
  )
  //******************************************************************************************
  {
    if (PRF_ENABLED) {
      if (CprfWrapper.isLevelC(EJB_LAYER)) {
        try {
          // A tracing failure is logged with trace_id and swallowed, so the interceptor's own
          // exception e keeps propagating.
          CprfWrapper.putTraceException(
            trace_id, start_time, interface_name,
            method_name, CUT_FLAG_INTERCEPTOR, e);
        } catch (Throwable th) {
          LogOutput.maintenanceLogError(
            "KDJE24910-E", new String[] {
              String.format("%#x", trace_id),
              interface_name,
              method_name,
              th.toString()
            }
          );
        }
      }
    }
  }


  /**
   * The trace of entering the EJBCreate.
   * @param target_name The target name
   * @param method_name The method name
   * @return The start time of the performance trace
   */
  //******************************************************************************************
  protected CprfTime __putEnterEjbCreatePrfTrace(
    String target_name
  , String method_name
  )
  //******************************************************************************************
  {
    // ejbCreate tracing also uses level C, like the interceptor, and not level B, like business
    // methods.
    if (PRF_ENABLED) {
      if (CprfWrapper.isLevelC(EJB_LAYER)) {
        return CprfWrapper.putTraceEnter(
          BEFORE_CALL_EJB_CREATE_ID, target_name, method_name, CUT_FLAG_DEFAULT);
      }
    }
    return null;
  }


  /**
   * The trace of exitting the EJBCreate.
   * @param target_name The target name
   * @param method_name The method name
   * @param start_time The start time of the performance trace
   */
  //******************************************************************************************
  protected void __putExitEjbCreatePrfTrace(
    String target_name
  , String method_name
  , CprfTime start_time
  )
  //******************************************************************************************
  {
    if (PRF_ENABLED) {
      if (CprfWrapper.isLevelC(EJB_LAYER)) {
        CprfWrapper.putTraceExit(
          AFTER_CALL_EJB_CREATE_ID, start_time, target_name, method_name, CUT_FLAG_DEFAULT);
      }
    }
  }


  /**
   * The trace of the exception in the EJBCreate.
   * @param target_name The target name
   * @param method_name The method name
   * @param start_time The start time of the performance trace
   * @param e The exception type
   */
  //******************************************************************************************
  protected void __putExceptionEjbCreatePrfTrace(
    String target_name
  , String method_name
  , CprfTime start_time
  , Throwable e
  )
  //******************************************************************************************
  {
    if (PRF_ENABLED) {
      if (CprfWrapper.isLevelC(EJB_LAYER)) {
        try {
          // A tracing failure here is logged with AFTER_CALL_EJB_CREATE_ID in hex and swallowed,
          // so e is not replaced.
          CprfWrapper.putTraceException(
            AFTER_CALL_EJB_CREATE_ID, start_time, target_name,
            method_name, CUT_FLAG_INTERCEPTOR, e);
        } catch (Throwable th) {
          LogOutput.maintenanceLogError(
            "KDJE24910-E", new String[] {
              String.format("%#x", AFTER_CALL_EJB_CREATE_ID),
              target_name,
              method_name,
              th.toString()
            }
          );
        }
      }
    }
  }
}
