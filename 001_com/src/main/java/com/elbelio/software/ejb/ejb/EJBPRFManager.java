package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

/**
 *   This class is a facade that delegates PRF trace output to CprfWrapper.<BR>
 * <BR>
 *   PRFトレースの出力をCprfWrapperに委譲するためのファサードです。<BR>
 *
 * @see CprfWrapper
 */
public class EJBPRFManager {

  /**
   * This private constructor prevents this class from being instantiated.                                                                       <BR>
   *                                                                                                                                             <BR>
   *   インスタンス化を抑制するためのコンストラクタです。<BR>
   */
  private EJBPRFManager() {}

  /**
   * <DD>
   *   This overloaded method executes CprfWrapper.putTraceEnter(traceId).
   *   The trace is output only if C trace level is set to the trace level.                                                                      <BR>
   * <DD>                                                                                                                                        <BR>
   *   このメソッドは、CprfWrapper.putTraceEnter(traceId)を実行します。<BR>
   *   C相当のトレースレベルが指定された場合のみ、トレースを出力します。<BR>
   *
   * @return
   *   The value returned by CprfWrapper.putTraceEnter(traceId).                                  <BR>
   *   (If C trace is not set to the trace level, this method returns null.)                      <BR>
   * <BR>
   *   CprfWrapper.putTraceEnter(traceId)の戻り値を返却します。<BR>
   *   (C相当のトレースレベルが指定されていない場合は、nullが返却されます。)<BR>
   * @see CprfWrapper#putTraceEnter
   */
  public static final CprfTime enter_C(short traceId) {
    // Every _C method repeats this same level check. When it fails, nothing is written and the
    // enter methods return null.
    if(CprfWrapper.isLevelC(26)) {
        return CprfWrapper.putTraceEnter(traceId);
    }
    // Callers pass this null back to exit_C or exception_C. Those check the level again, so the
    // null time reaches CprfWrapper only if the level changes between the two calls.
    return null;
  }

  /**
   * <DD>
   *   This overloaded method executes CprfWrapper.putTraceExit (traceId, time).
   *   The trace is output only if C trace level is set to the trace level.                                                                      <BR>
   * <DD>                                                                                                                                        <BR>
   *   このメソッドは、CprfWrapper.putTraceExit(traceId, time)を実行します。<BR>
   *   C相当のトレースレベルが指定された場合のみ、トレースを出力します。<BR>
   *
   * @see CprfWrapper#putTraceExit
   */
  public static final void exit_C(short traceId, CprfTime time) {
    // Same level check as enter_C. The time argument is whatever enter_C returned, which may be
    // null.
    if (CprfWrapper.isLevelC(26)) {
        CprfWrapper.putTraceExit(traceId, time);
    }
  }

  /**
   * <DD>
   *   This overloaded method executes CprfWrapper.putTraceException(traceId, time, throwable).
   *   The trace is output only if C trace level is set to the trace level.                                                                      <BR>
   * <DD>                                                                                                                                        <BR>
   *   このメソッドは、CprfWrapper.putTraceException(traceId, time, throwable)を実行します。<BR>
   *   C相当のトレースレベルが指定された場合のみ、トレースを出力します。<BR>
   *
   * @see CprfWrapper#putTraceException
   */
  public static final void exception_C(short traceId, CprfTime time, Throwable t) {
    // Same level check as enter_C. The throwable is forwarded only when the level allows it.
    if (CprfWrapper.isLevelC(26)) {
        CprfWrapper.putTraceException(traceId, time, t);
    }
  }

  /**
   * <DD>
   *   This overloaded method executes CprfWrapper#putTraceEnter(traceId, arg1, arg2).
   *   The trace is output only if C trace level is set to the trace level.                                                                      <BR>
   * <DD>                                                                                                                                        <BR>
   *   このメソッドは、CprfWrapper#putTraceEnter(traceId, arg1, arg2)を実行します。<BR>
   *   C相当のトレースレベルが指定された場合のみ、トレースを出力します。<BR>
   *
   * @return
   *   The value returned by CprfWrapper.putTraceEnter(traceId, arg1, arg 2).                     <BR>
   *   (If C trace is not set to the trace level, this method returns null.)                      <BR>
   *
   * @see CprfWrapper#putTraceEnter
   */
  public static final CprfTime enter_C(short traceId, String arg1, String arg2) {
    // Two-argument form of enter_C. It returns null under the same condition as the one-argument
    // form.
    if (CprfWrapper.isLevelC(26)) {
        return CprfWrapper.putTraceEnter(traceId, arg1, arg2);
    }
    return null;
  }

  /**
   * <DD>
   *   This overloaded method executes CprfWrapper.putTraceExit(traceId, time, arg1, arg2).
   *   The trace is output only if C trace level is set to the trace level.                                                                      <BR>
   * <DD>                                                                                                                                        <BR>
   *   このメソッドは、CprfWrapper.putTraceExit(traceId, time, arg1, arg2)を実行します。<BR>
   *   C相当のトレースレベルが指定された場合のみ、トレースを出力します。<BR>
   *
   * @see CprfWrapper#putTraceExit
   */
  public static final void exit_C(short traceId, CprfTime time, String arg1, String arg2) {
    // Pairs with the two-argument enter_C and passes the same arguments through.
    if (CprfWrapper.isLevelC(26)) {
        CprfWrapper.putTraceExit(traceId, time, arg1, arg2);
    }
  }

  /**
   * <DD>
   *   This overloaded method executes CprfWrapper.putTraceException(traceId, time, arg1, arg2, 0, t).
   *   The trace is output only if C trace level is set to the trace level.                                                                      <BR>
   * <DD>
   *   このメソッドは、CprfWrapper.putTraceException(traceId, time, arg1, arg2, 0, t)を実行します。<BR>
   *   C相当のトレースレベルが指定された場合のみ、トレースを出力します。<BR>
   *
   * @see CprfWrapper#putTraceException
   */
  public static final void exception_C(short traceId, CprfTime time, String arg1, String arg2, Throwable t) {
    if (CprfWrapper.isLevelC(26)) {
        // The 0 is fixed by this facade; callers of exception_C cannot supply that argument.
        CprfWrapper.putTraceException(traceId, time, arg1, arg2, 0, t);
    }
  }

  /**
   * <DD>
   *   This overloaded method executes CprfWrapper.putTraceEnter(traceId, arg1, arg2).                                                           <BR>
   * </DD>
   * <BR>
   *   このメソッドは、CprfWrapper.putTraceEnter(traceId, arg1, arg2)を直接実行します。<BR>
   *
   * @return
   *   The value returned by CprfWrapper.putTraceEnter(traceId, arg1, arg2).                       <BR>
   * <BR>
   *   CprfWrapper.putTraceEnter(traceId, arg1, arg2)の戻り値を返却します。<BR>
   *
   * @see CprfWrapper#putTraceEnter
   */
  public static final CprfTime enter_A(short traceId, String arg1, String arg2) {
    // The _A methods skip the level check and always call CprfWrapper, so whether output appears
    // is left entirely to CprfWrapper.
    return CprfWrapper.putTraceEnter(traceId, arg1, arg2);
  }

  /**
   * <DD>
   *   This overloaded method executes CprfWrapper.putTraceExit(traceId, time, arg1, arg2).                                                      <BR>
   * </DD>
   * <BR>
   *   このメソッドは、CprfWrapper.putTraceExit(traceId, time, arg1, arg2)を直接実行します。<BR>
   *
   * @see CprfWrapper#putTraceExit
   */
  public static final void exit_A(short traceId, CprfTime time, String arg1, String arg2) {
    // Always forwards. A time taken from enter_C may be null here if the C level was off at entry.
    CprfWrapper.putTraceExit(traceId, time, arg1, arg2);
  }

  /**
   * <DD>
   *   This overloaded method executes CprfWrapper.putTraceException(traceId, time, arg1, arg2, 0, t).                                          <BR>
   * </DD>
   * <BR>
   *   このメソッドは、CprfWrapper.putTraceException(traceId, time, arg1, arg2, 0, t)を直接実行します。<BR>
   *
   * @see CprfWrapper#putTraceException
   */
  public static final void exception_A(short traceId, CprfTime time, String arg1, String arg2, Throwable t) {
    // Always forwards, with the same fixed 0 argument as exception_C.
    CprfWrapper.putTraceException(traceId, time, arg1, arg2, 0, t);
  }

}
// End of File
