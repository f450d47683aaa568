package com.elbelio.software.was.tracer.logrecord;

import com.elbelio.software.was.tracer.LogLevel;

/**
スレッドトレースログレコードの情報を出力するクラスです。
*/
public class ThreadTraceLogRecord extends LogRecord
{
private int data = 0;
/**
 * -1 marks "no work area set"; recycle restores it.
 */
private int areaId = -1;

/**
 setter<br>
 <br>
 @param logLevel LogLevelオブジェクト
 @param messageId メッセージID
 @param hashCode ハッシュコード
 @param workAreaId ワーク領域の番号
 */
public void setValues(LogLevel logLevel, int messageId, int hashCode, int workAreaId){
	super.setValues(logLevel, messageId);
	// This value is what getHashCode returns; it has no other use here.
	data = hashCode;
	areaId = workAreaId;
}

/**
 getter<br>
 <br>
 @return int ハッシュコード<br>
 */
public int getHashCode(){
	return data;
}

@Override
public void recycle(){
	super.recycle();
	data = 0;
	areaId = -1;
}

/**
 getter<br>
 <br>
 @return int ワーク領域の番号<br>
 */
public int getAreaId(){
	return areaId;
}

}
