/*
 * Static hooks run around each request and reply. requestPoint and replyPoint write start and
 * finish traces to SysMsgLog when DEBUG is on. When the client-rollback system property is set,
 * replyPoint also marks the current transaction rollback-only after an error whose exception is
 * null or is judged a system exception by the given checker. Each hook catches any Throwable from
 * its own work, traces it through ExceptionLog and, if error logging is on, reports it through
 * NoORBLogger.
 */
package com.elbelio.software.ejb.corba;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.ejb.exception.SystemExceptionChecker;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;

///////////////////////////////////////////////////////////////////////////
// インターセプタからの呼び出し
///////////////////////////////////////////////////////////////////////////
public
class EJBInternalInterceptor{
  private static final boolean DEBUG = CORBAUtil.DEBUG;
  private static final boolean ERR = LogOutput.MTLOG_ERROR;

  public static final String ROLLBK_CLIENT_TX_PROP_NAME =
      "ejbserver.distributedtx.rollbackClientTxOnSystemException";
  /**
   * Boolean.getBoolean reads the system property once, at class load, and yields true only for the
   * text "true" in any case, so setting the property later has no effect.
   */
  private static final boolean ROLLBACK_CLIENT_TX =
                                   Boolean.getBoolean(ROLLBK_CLIENT_TX_PROP_NAME);
  /**
   * True when at least one hook has work to do: tracing under DEBUG, or rollback marking.
   */
  public static boolean NEED_CALL_INTERCEPTOR = ROLLBACK_CLIENT_TX || DEBUG;

  /**
   * Filled lazily by replyPoint without synchronization; if the Switch returns null it stays null
   * and the lookup is tried again on the next error.
   */
  private static J2EETransactionManager j2eeTM = null;

  public static final void requestPoint(String sMethod) {
    try{
      if (DEBUG){
	SysMsgLog.println("start method : " + sMethod);
      }
    }catch(Throwable th){
      ExceptionLog.putCatchTrace("Throwable", th,
	"com.elbelio.software.ejb.corba.EJBInternalInterceptor.requestPoint",
	"com/elbelio/software/ejb/corba/EJBInternalInterceptor.java", 91);
      if (ERR) {
        NoORBLogger.KDJE92497(th);
      }
    }
  }

  public static final void replyPoint(String sMethod, boolean bErrFlag,
				      Throwable e, SystemExceptionChecker sec) {
    try{
    if(!bErrFlag) {
      if (DEBUG){
	SysMsgLog.println("finished method : " + sMethod);
      }
    }else{
      if (DEBUG){
	SysMsgLog.println("rise exception("
			  + ((e != null) ? e.getClass().getName()
			     : "null) method : " + sMethod));
      }

      // The checker is consulted only for a non-null exception, so sec must be non-null whenever
      // rollback is enabled and e is not null.
      if (ROLLBACK_CLIENT_TX &&
          (e == null || sec.isSystemException(e))) {
        if (j2eeTM == null) {
          j2eeTM = Switch.getSwitch().getTransactionManager();
        }
        if (j2eeTM != null) {
          j2eeTM.setRollbackOnlyIfActive();
        }
      }

    }
    }catch(Throwable th){
      ExceptionLog.putCatchTrace("Throwable", th,
	"com.elbelio.software.ejb.corba.EJBInternalInterceptor.replyPoint",
	"com/elbelio/software/ejb/corba/EJBInternalInterceptor.java", 138);
      if (ERR) {
        NoORBLogger.KDJE92498(th);
      }
    }
  }
}
