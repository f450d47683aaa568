package com.elbelio.software.was.tracer.logrecord;

import com.elbelio.software.was.tracer.LogLevel;

import java.net.Inet4Address;
import java.net.Socket;

/**
通信トレースのログレコードの情報を出力するクラスです。
*/
public class CommTraceLogRecord extends LogRecord
{
////////////////////////////////////////////////////////////////
 private byte ipVersion = 0;
 private Socket socket = null;
 private int singleData = 0;
 private int[] multiData = null;
 private byte[] messages = null;
 private Throwable thrown = null;
 /**
  * -1 marks "no work area set"; recycle restores -1, not 0.
  */
 private int areaId = -1;
////////////////////////////////////////////////////////////////

/**
 setter<br>
 <br>
 @param logLevel LogLevelオブジェクト
 @param messageId メッセージID
 */
@Override
public void setValues(LogLevel logLevel, int messageId)
{
	super.setValues(logLevel, messageId);
}

/**
 setter<br>
 <br>
 @param logLevel LogLevelオブジェクト
 @param messageId メッセージID
 @param workAreaId ワーク領域の番号
 @param socket Socketオブジェクト
*/
public void setValues(LogLevel logLevel, int messageId, int workAreaId, Socket socket)
{
	// Every wider overload chains down to this one, so the IP version, work area and socket are
	// always set together. Fields that the chosen overload does not take keep their earlier
	// values, so recycle must run before the record is filled again.
	setValues(logLevel, messageId);
	// The IP version is read from the socket's address at the time of the call, not when the
	// record is written.
	ipVersion = kindOfIpVersion(socket);
	areaId = workAreaId;
	this.socket = socket;
}

/**
 setter<br>
 <br>
 @param logLevel LogLevelオブジェクト
 @param messageId メッセージID
 @param workAreaId ワーク領域の番号
 @param socket Socketオブジェクト
 @param singleData データ
*/
public void setValues(LogLevel logLevel, int messageId, int workAreaId, Socket socket, int singleData)
{
	setValues(logLevel, messageId, workAreaId, socket);
	this.singleData = singleData;
}

/**
 setter<br>
 <br>
 @param logLevel LogLevelオブジェクト
 @param messageId メッセージID
 @param workAreaId ワーク領域の番号
 @param socket Socketオブジェクト
 @param multiData データ
*/
public void setValues(LogLevel logLevel, int messageId, int workAreaId, Socket socket, int[] multiData)
{
	setValues(logLevel, messageId, workAreaId, socket);
	this.multiData = multiData;
}

/**
 setter<br>
 <br>
 @param logLevel LogLevelオブジェクト
 @param messageId メッセージID
 @param workAreaId ワーク領域の番号
 @param socket Socketオブジェクト
 @param multiData データ
 @param messages メッセージ
*/
public void setValues(LogLevel logLevel, int messageId, int workAreaId, Socket socket, int[] multiData, byte[] messages)
{
	setValues(logLevel, messageId, workAreaId, socket, multiData);
	this.messages = messages;
}

/**
 setter<br>
 <br>
 @param logLevel LogLevelオブジェクト
 @param messageId メッセージID
 @param workAreaId ワーク領域の番号
 @param socket Socketオブジェクト
 @param thrown Throwableオブジェクト
*/
public void setValues(LogLevel logLevel, int messageId, int workAreaId, Socket socket, Throwable thrown)
{
	setValues(logLevel, messageId, workAreaId, socket);
	this.thrown = thrown;
}

/**
 getter<br>
 <br>
 @return int 通信トレースのデータの抽象でもつデータ<br>
 */
public int getSingleData(){
	return this.singleData;
}

/**
 getter<br>
 <br>
 @return int[] 通信トレースのデータの抽象でもつデータ<br>
 */
public int[] getMultiData(){
	// Returns the stored array itself, so changes by the caller show in this record.
	return multiData;
}

/**
 getter<br>
 <br>
 @return byte[] 通信トレースのmessages<br>
 */
public byte[] getMessages(){
	return this.messages;
}
/**
 getter<br>
 <br>
 @return Socket 通信トレースのSocketオブジェクト<br>
 */
public Socket getSocket(){
	return this.socket;
}

/**
 getter<br>
 <br>
 @return Throwable 通信トレースのThrowableオブジェクト<br>
 */
public Throwable getThrown(){
	return this.thrown;
}

/**
 getter<br>
 <br>
 @return int ワーク領域の番号<br>
 */
public int getAreaId(){
	return this.areaId;
}

/**
 getter<br>
 <br>
 @return byte IPVRERSION<br>
 */
public byte getIpVersion(){
	return this.ipVersion;
}

/**
 * Puts every field back to its initial value, including areaId to -1, matching a freshly created
 * record.
 */
@Override
public void recycle(){
	super.recycle();
	ipVersion = (byte)0;
	socket = null;
	singleData = 0;
	multiData = null;
	messages = null;
	thrown = null;
	areaId = -1;

}

/**
 通信のプロトコルの判定<br>
*/
private byte kindOfIpVersion(Socket socket){

	// Only an IPv4 remote address gives 4. A null socket and any other address type give 0; so
	// does an unconnected socket, whose getInetAddress is null and so fails instanceof.
	byte retValue = 0;

	if(socket == null){
		retValue = 0;
	}
	else if( socket.getInetAddress() instanceof Inet4Address ){
		retValue = 4;
	}
	return retValue;

}
}
