/*
 * Holds the outcome of one watcher check: a message ID and its values for the alert log, the
 * values for the watcher's log file, and a String array passed as the send values. getResult and
 * setResult copy all five fields under this object's lock, so the set is read or replaced as one
 * unit, but the arrays are shared by reference rather than copied. WatcherAlert reads the message
 * ID, message values and send values, and WatcherLogger reads the log values.
 */
package com.elbelio.software.ejb.watcher;

/**
 * ResourceWatcherResultクラス
 * 
 * ResourceWatcherの実施結果格納クラス
 */
public class ResourceWatcherResult {
    /**
     * messageカタログのID
     */
    private String msgID = null;
    
    /**
     * メッセージ表示用の値配列
     */
    private Object[] msgValue = null;
    
    /**
     * ログ書き込み値配列
     */
    private Object[] logValue = null;
    
    /**
     * メール送信用の値配列
     */
    private String[] sendValue = null;
    
    /**
     * logValueをログに書き込むかを示す
     */
    boolean isWrite = false;

    /**
     * クローン生成
     * 
     * @return ResourceWatcherResultのクローン
     */
	public final synchronized ResourceWatcherResult getResult(){
        // This is a shallow copy. For example, ThreadWatcher keeps rewriting index 0 of the same
        // array it passed to setValue, so an earlier copy shows the new count too.
        ResourceWatcherResult result = new ResourceWatcherResult();
        result.msgID = this.msgID;
        result.msgValue = this.msgValue;
        result.logValue = this.logValue;
        result.sendValue = this.sendValue;
        result.isWrite = this.isWrite;
        return result;
    }

    /**
     * ResourceWatcherResultの値設定
     * 
     * @param result ResourceWatcherResultからの値
     */
	public final synchronized void setResult(ResourceWatcherResult result) {
        // The isWrite flag is copied as well, although no accessor for it is shown.
        this.msgID = result.msgID;
        this.msgValue = result.msgValue;
        this.logValue = result.logValue;
        this.sendValue = result.sendValue;
        this.isWrite = result.isWrite;
    }
    
    /**
     * messageカタログのID取得
     * 
     * @return messageカタログのID
     */
    public final String getMsgID() {
        return msgID;
    }

    /**
     * messageカタログのID設定
     * 
     * @param msgID messageカタログのID
     */
    public final void setMsgID(String msgID) {
        // The individual setters are not synchronized, so they do not take part in the lock that
        // getResult and setResult use.
        this.msgID = msgID;
    }

    /**
     * メッセージ表示用の値取得
     * 
     * @return メッセージ表示用の値
     */
    public final Object[] getMsgValue() {
        return msgValue;
    }

    /**
     * メッセージ表示用の値設定
     * 
     * @param msgValue メッセージ表示用の値
     */
    public final void setMsgValue(Object[] msgValue) {
        this.msgValue = msgValue;
    }

    /**
     * ログ書き込み値取得
     * 
     * @return ログ書き込み値
     */
    public final Object[] getValue() {
        // "value" here means logValue, the columns of the log-file line.
        return logValue;
    }

    /**
     * ログ書き込み値設定
     * 
     * @param value ログ書き込み値
     */
    public final void setValue(Object[] value) {
        this.logValue = value;
    }

    /**
     * メール送信用の値取得
     * 
     * @return メール送信用の値
     */
    public final String [] getSendValue() {
        return sendValue;
    }

    /**
     * メール送信用の値設定
     * 
     * @param sendValue メール送信用の値
     */
    public final void setSendValue(String[] sendValue) {
        this.sendValue = sendValue;
    }

}
