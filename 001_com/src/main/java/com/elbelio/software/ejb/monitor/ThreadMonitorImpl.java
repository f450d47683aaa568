/*
 * Lets application code start and stop container-managed execution monitoring of the method call
 * running on the current thread. The constructor takes the thread manager from the Switch
 * singleton. startMonitor builds a fresh J2EEContext from the top of the invocation stack plus the
 * requested timeout and cancel flag, then hands it to that manager; stopMonitor asks the manager
 * to end monitoring. Both methods only log a warning and return when the manager, cast to
 * ThreadManagerImpl, reports that container monitoring is off. Both catch every Throwable, so no
 * exception reaches the caller.
 */
package com.elbelio.software.ejb.monitor;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.ext.monitor.ThreadMonitor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.Switch;
import com.sun.enterprise.ThreadManager;

public class ThreadMonitorImpl implements ThreadMonitor{
  /**
   * Read once at class load; it gates the extra diagnostic message in the catch block of
   * startMonitor.
   */
  private static final boolean ERR = LogOutput.MTLOG_ERROR;
  /**
   * Assigned once in the constructor; both methods cast it to ThreadManagerImpl, so any other
   * ThreadManager implementation fails the cast, and the catch blocks log that failure.
   */
  private ThreadManager thdMgr = null;

  public ThreadMonitorImpl() {
     this.thdMgr = Switch.getSwitch().getThreadManager();
  }
/**
Implementation Specific API - ThreadMonitor.startMonitor メソッド
<p>
[内　容]<br>
メソッドの実行監視を開始します。<br>
[引　数]<br>
timeOut  実行監視時間(単位：秒)<br>
cancel   true,or false<br>
[戻り値]<br> void<br>
[例　外]<br>
例外をスローしません。<br>
[詳　細]<br>
（１）コンテナ管理監視機能が無効の場合は、エラーメッセージKDJE52710-Wを出力し、無視します。<br>
（２）実行監視時間に０〜８６４００以外が指定された場合は、０が指定されたものとみなし、エラーメッセージKDJE52714-Wを出力します。<br>
 */
public void startMonitor(int timeOut,boolean cancel) {
   try{
  	  //コンテナ管理監視機能が有効の時のみ動作する
  	 boolean monitebycont = ((ThreadManagerImpl)thdMgr).isMonitorbyContainer();
  	 if(!monitebycont){
        LogOutput.messageLogError("KDJE52710-W");
     	  return;
  	 }

     int timerender = timeOut;
     // Example: timeOut 90000 exceeds 86400, so a warning carrying 90000 is logged and monitoring
     // starts with 0; 86400 itself and 0 are accepted unchanged.
     if(timerender<0 ||(86400<timerender))
     {
  	   //範囲(0〜86400)外の場合は0秒として監視を開始する
  	   LogOutput.messageLogError("KDJE52714-W",new String[]{Integer.toString(timeOut)});
  	   timerender = 0;
  	 }

     J2EEContext j2eeContext = new J2EEContext();
     // Peeks rather than pops, so the invocation stack is left as it is; if peek yields null, the
     // field reads below throw and the catch logs it.
     J2EEContext invoctx = (J2EEContext)Switch.getSwitch().getInvocationManager().peek();

     //invocから情報を設定
     j2eeContext.monitorTime   = timerender*1000;//	ミリ秒に修正
     j2eeContext.cancel        = cancel;
     j2eeContext.j2eeCall      = false;
     j2eeContext.timeout       = false;
     j2eeContext.thread        = Thread.currentThread();
     j2eeContext.method        = invoctx.method;
     j2eeContext.nameContext   = invoctx.nameContext;
     j2eeContext.instance      = invoctx.instance;
     j2eeContext.transaction   = invoctx.transaction;
     j2eeContext.container     = invoctx.container;
     j2eeContext.ejb           = invoctx.ejb;
     j2eeContext.app_controlType = invoctx.app_controlType;
     // The start time is taken last, just before the context is handed over, so the measured
     // period begins at the call into the manager.
     j2eeContext.startTime = Clock.getCurrentTime();
     thdMgr.startMonitor(j2eeContext);

   }catch(Throwable r){
     ExceptionLog.putCatchTrace(
       "Throwable",
       r,
       "com.elbelio.software.ejb.monitor.ThreadMonitorImpl.startMonitor",
       "com/elbelio/software/ejb/monitor/ThreadMonitorImpl.java",
       83);
     if (ERR) MonitorLogger.KDJE81101(r);
   }
}

/**
 * Monitors without cancellation: same as startMonitor(timeOut, false).
 */
public void startMonitor(int timeOut) {
   startMonitor(timeOut,false);
}
/**
Implementation Specific API - ThreadMonitor.stopMonitor メソッド
<p>
[内　容]<br>
メソッドの実行監視を終了します。<br>
[引　数]<br>
なし<br>
[戻り値]<br>void<br>
[例　外]<br>
例外をスローしません。<br>
[詳　細]<br>
コンテナ管理監視機能が無効の場合は、エラーメッセージKDJE52710-Wを出力し、無視します。<br>
 */
 public void stopMonitor() {
    try{
   	  //コンテナ管理監視機能が有効の時のみ動作する
   	 boolean monitebycont = ((ThreadManagerImpl)thdMgr).isMonitorbyContainer();
   	 if(!monitebycont){
          LogOutput.messageLogError("KDJE52710-W");
      	  return;
   	 }

     // The argument true is passed to the manager as is; its meaning is defined by the
     // ThreadManager.
     thdMgr.stopMonitor(true);
   }catch(Throwable r){
     ExceptionLog.putCatchTrace(
        "Throwable",
        r,
        "com.elbelio.software.ejb.monitor.ThreadMonitorImpl.stopMonitor",
        "com/elbelio/software/ejb/monitor/ThreadMonitorImpl.java",
        114);
   }
 }



}
