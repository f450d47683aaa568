/*
 * Holds one access log entry: the inherited level, an AccessLogInfo that supplies the request
 * details, and start and finish times read from WallClock. Callers set values, call requestStart
 * and then requestEnd, and read getResponseTime; recycle clears every field so the object can be
 * reused.
 */
package com.elbelio.software.was.tracer.logrecord;

import com.elbelio.software.was.tracer.HntrLibLogger;
import com.elbelio.software.was.tracer.LogLevel;
import com.elbelio.software.was.tracer.WallClock;

/**
アクセスログのレコードの情報を出力するクラスです。
*/
public class AccessLogRecord extends LogRecord
{
////////////////////////////////////////////////////////////////
////
 private AccessLogInfo accessLogInfo = null;
////
 private long requestStartTime = 0L;
////
 private long requestFinishTime = 0L;
////
////////////////////////////////////////////////////////////////
/**
 getter<br>
 <br>
 @return AccessLogInfo アクセスログの抽象インタフェースクラスのインストールオブジェクト<br>
 */
public AccessLogInfo getAccessLogInfo(){
	return accessLogInfo;
}
////////////////////////////////////////////////////////////////
/**
 setter<br>
 <br>
 @param logLevel LogLevelオブジェクト
 @param accessLogInfo AccessLogInfo データを編集する為のアクセスログの抽象インタフェース<br>
 */
public void setValues(LogLevel logLevel, AccessLogInfo accessLogInfo)
{
	// Only the level is set here; the inherited message ID keeps whatever it held before, which is
	// 0 after recycle.
	super.setLogLevel(logLevel);
	this.accessLogInfo = accessLogInfo;
}
////////////////////////////////////////////////////////////////
/**
アクセスログレコードの時間(開始)記録<br>
<br>
*/
 public void requestStart()
 {
	 requestStartTime = WallClock.getCurrentTime();
 }
////////////////////////////////////////////////////////////////
/**
アクセスログレコードの時間(終了)記録<br>
<br>
*/
 public void requestEnd()
 {
	 requestFinishTime = WallClock.getCurrentTime();
 }
////////////////////////////////////////////////////////////////
/**
 アクセスログレコード処理時間取得<br>
<br>
 @return 処理時間<br>
*/
 public long getResponseTime()
 {
	long responseTime = 0L;

	// Both times must be positive, meaning requestStart and requestEnd have both run since the
	// last recycle. For example, start 1000 and finish 1250 give 250; otherwise a maintenance
	// message is logged and 0 is returned.
	if( (requestStartTime > 0) && (requestFinishTime > 0) ){
		responseTime = requestFinishTime - requestStartTime;
	}
	else{
		HntrLibLogger.maintenance(1L,"KDJE81324-E");
	}

	return responseTime;
 }
////////////////////////////////////////////////////////////////
/**
 アクセスログレコードの開始時間を取得<br>
<br>
 @return 開始時間<br>
*/
 public long getRequestStartTime(){
	 return requestStartTime;
 }

public void recycle()
{
	// Zeroing both times makes getResponseTime return 0 until both are recorded again.
	super.recycle();
	accessLogInfo = null;
	requestStartTime = 0L;
	requestFinishTime = 0L;
}

}
