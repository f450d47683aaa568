package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

/**
 * This class provides  CPRF of TraceLevel C by PRF.
 * As far as CPRF of TraceLevel is output below the B-level, EJBTracer is 
 * called. When PRF becomes the object, connection of the portion which outputs
 * the CPRF with the above level is changed.
 */
public class EJBPRFManagerForOld {

	/**
	 * Only static helpers, so no instances are created.
	 */
	private EJBPRFManagerForOld(){}

	/**
	 * Traces a CPRF with TraceLevel C.
	 * CPRF of TraceLevel C is traced
	 * at CPRF identification level of A which is 26.
	 *
	 * @param traceID Method personal number of calling method.
	 * @return CPRFTime The CPRF needed at the time of interval output
	 */
 public static final CprfTime enter_C(short traceID) {
   // Every C-level helper checks level 26 first; when it is off, enter returns null and that null
   // is later passed to exit or exception, which then skip through the same check.
   if(CprfWrapper.isLevelC(26)==true)
   {   
    return CprfWrapper.putTraceEnter(traceID);
   }	   
    return null;
  }

 /**
   * Traces a CPRF with TraceLevel C.
   * CPRF of TraceLevel C is traced
   * at CPRF identification level of A which is 26.
   *
   * @param traceID Method personal number of calling method.
   * @param cprfTime Time that is acquired by the enter internal method
   */
  public static final void exit_C(short traceID, CprfTime cprfTime) {
    if (CprfWrapper.isLevelC(26))
      CprfWrapper.putTraceExit(traceID, cprfTime);
  }


  /**
   * Traces a CPRF with TraceLevel C.
   * CPRF of TraceLevel C is traced
   * at CPRF identification level of A which is 26.
   *
   * @param traceID Method personal number of calling method.
   * @param cprfTime Time that is acquired by the enter internal method
   * @param ex Throwable detail message
   */
  public static final void exception_C(short traceID, CprfTime cprfTime, Throwable ex) {
    if (CprfWrapper.isLevelC(26))
      CprfWrapper.putTraceException(traceID, cprfTime, ex);
  }


  /**
   * Traces a CPRF with TraceLevel C.
   * CPRF of TraceLevel C is traced
   * at CPRF identification level of A which is 26.
   *
   * @param traceID Method personal number of calling method.
   * @param objectInfo Specific item information of calling method
   * @param eventInfo Event specification item information of calling method
   * @return CPRFTime The CPRF needed at the time of interval output
   */
  public static final CprfTime enter_C(short traceID, String objectInfo, String eventInfo) {
    if (CprfWrapper.isLevelC(26))
      return CprfWrapper.putTraceEnter(traceID, objectInfo, eventInfo);
    return null;
  }


  /**
   * Traces a CPRF with TraceLevel C.
   * CPRF of TraceLevel C is traced
   * at CPRF identification level of A which is 26.
   *
   * @param traceID Method personal number of calling method.
   * @param cprfTime Time that is acquired by the enter internal method
   * @param objectInfo Specific item information of calling method
   * @param eventInfo Event specification item information of calling method
   */
  public static final void exit_C(short traceID, CprfTime cprfTime, String objectInfo, String eventInfo) {
    if (CprfWrapper.isLevelC(26))
      CprfWrapper.putTraceExit(traceID, cprfTime, objectInfo, eventInfo);
  }


  /**
   * Traces a CPRF with TraceLevel C.
   * CPRF of TraceLevel C is traced
   * at CPRF identification level of A which is 26.
   *
   * @param traceID Method personal number of calling method.
   * @param cprfTime Time that is acquired by the enter internal method
   * @param objectInfo Specific item information of calling method
   * @param eventInfo Event specification item information of calling method
   * @param ex Throwable detail message
   */
  public static final void exception_C(short traceID, CprfTime cprfTime, String objectInfo, String eventInfo, Throwable ex) {
    // The extra 0 argument is passed unchanged; the A-level variant below passes it too.
    if (CprfWrapper.isLevelC(26))
      CprfWrapper.putTraceException(traceID, cprfTime, objectInfo, eventInfo, 0, ex);
  }

  
  /**
   * Traces a CPRF with TraceLevel A.
   *
   * @param traceID Method personal number of calling method.
   * @param objectInfo Specific item information of calling method
   * @param eventInfo Event specification item information of calling method
   * @return CPRFTime The CPRF needed at the time of interval output
   */
  public static final CprfTime enter_A(short traceID, String objectInfo, String eventInfo) {
    // A-level helpers trace without any level check.
    return CprfWrapper.putTraceEnter(traceID, objectInfo, eventInfo);
  }


  /**
   * Traces a CPRF with TraceLevel A.
   *
   * @param traceID Method personal number of calling method.
   * @param cprfTime Time that is acquired by the enter internal method
   * @param objectInfo Specific item information of calling method
   * @param eventInfo Event specification item information of calling method
   */
  public static final void exit_A(short traceID, CprfTime cprfTime, String objectInfo, String eventInfo) {
    CprfWrapper.putTraceExit(traceID, cprfTime, objectInfo, eventInfo);
  }


  /**
   * Traces a CPRF with TraceLevel A.
   *
   * @param traceID Method personal number of calling method.
   * @param cprfTime Time that is acquired by the enter internal method
   * @param objectInfo Specific item information of calling method
   * @param eventInfo Event specification item information of calling method
   * @param ex Throwable detail message
   */
  public static final void exception_A(short traceID, CprfTime cprfTime, String objectInfo, String eventInfo, Throwable ex) {
    CprfWrapper.putTraceException(traceID, cprfTime, objectInfo, eventInfo, 0, ex);

  }
}
