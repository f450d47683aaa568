package com.elbelio.software.ejb.bean;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * BeanLoggerクラスです。<br>
 * EJBコンポーネントのログ出力を行います。<br>
 */
public class BeanLogger{
    /**
     * Created lazily from appName and compName on first use by any method; the setters change the
     * names before creating it, so calling them first affects the created logger.
     */
    public static LoggerImpl logger = null;

    public static String appName = "EJB Server";
    public static String compName = "Bean";
    public static String resourceName = "Bean";

    /**
     * Severity flags are distinct bits: ERROR 1, WARNING 2, INFORMATION 4, DEBUG 128.
     */
    public static final long ERROR = 1L;
    public static final long WARNING = 2L;
    public static final long INFORMATION = 4L;
    public static final long DEBUG = 128L;

    /**
     * ログ出力します。
     * @param severity ログのレベル
     * @param msgId メッセージID
     * @param msg メッセージ（フォーマット指定文字列）
     * @param params メッセージの置換文字列
     * @return 出力結果（true/false）
     */
    public static boolean log(long severity, String msgId, String msg, Object[] params){
        // Every method repeats this lazy creation; it is unsynchronized, so first concurrent
        // callers may each call getInstance.
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.log(severity, msgId, msg, params);
    }

    /**
     * ログ出力します。
     * @param severity ログのレベル
     * @param msgId メッセージID
     * @param msg メッセージ（フォーマット指定文字列）
     * @return 出力結果（true/false）
     */
    public static boolean log(long severity, String msgId, String msg){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.log(severity, msgId, msg);
    }

    /**
     * ログ出力します。
     * @param severity ログのレベル
     * @param msg メッセージ（フォーマット指定文字列）
     * @return 出力結果（true/false）
     */
    public static boolean log(long severity, String msg){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.log(severity, msg);
    }

    /**
     * ログ出力します。
     * @param severity ログのレベル
     * @param thr Throwable,Exception,EJBException,RemoteException,RuntimeException等
     * @return 出力結果（true/false）
     */
    public static boolean log(long severity, Exception thr){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.log(severity, thr);
    }

    /**
     * ログ出力します。
     * @param severity ログのレベル
     * @param msgId メッセージID
     * @param msg メッセージ（フォーマット指定文字列）
     * @param params メッセージの置換文字列
     * @param thr Throwable,Exception,EJBException,RemoteException,RuntimeException等  
     * @return 出力結果（true/false）
     */
    public static boolean log(long severity, String msgId, String msg,
                              Object[] params, Object[] thr){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.log(severity, msgId, msg, params, thr);
    }

    /**
     * ログ出力します。
     * @param severity ログのレベル
     * @param key メッセージキー
     * @param params メッセージの置換文字列
     * @return 出力結果（true/false）
     */
    public static boolean logrb(long severity, String key, Object[] params){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.logrb(severity, key, params);
    }
    
    /**
     * ログ出力します。
     * @param severity ログのレベル
     * @param key メッセージキー
     * @return 出力結果（true/false）
     */
    public static boolean logrb(long severity, String key){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.logrb(severity, key);
    }
    
    /**
     * ログ出力します。
     * @param severity ログのレベル
     * @param key メッセージキー
     * @param params メッセージの置換文字列
     * @param thr Throwable,Exception,EJBException,RemoteException,RuntimeException等
     * @return 出力結果（true/false）
     */
    public static boolean logrb(long severity, String key, Object[] params, Object[] thr){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
       }
       return logger.logrb(severity, key, params, thr);
    }
    
    /**
     * DEBUG時のログ出力します。
     * @param logKind 他のlogメソッドの引数severityに相当します。
     * @param msgId メッセージID
     * @param msg メッセージ（フォーマット指定文字列）
     * @param params メッセージの置換文字列
     * @return 出力結果（true/false）
     */
    public static boolean debug(long logKind, String msgId, String msg, Object[] params){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.debug(logKind, msgId, msg, params);
    }
    
    /**
     * DEBUG時のログ出力します。
     * @param logKind 他のlogメソッドの引数severityに相当します。
     * @param msgId メッセージID
     * @param msg メッセージ（フォーマット指定文字列）
     * @return 出力結果（true/false）
     */
    public static boolean debug(long logKind, String msgId, String msg){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.debug(logKind, msgId, msg);
    }

    /**
     * DEBUG時のログ出力します。
     * @param logKind 他のlogメソッドの引数severityに相当します。
     * @param msg メッセージ（フォーマット指定文字列）
     * @return 出力結果（true/false）
     */
    public static boolean debug(long logKind, String msg){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.debug(logKind, msg);
    }

    /**
     * DEBUG時のログ出力します。
     * @param logKind 他のlogメソッドの引数severityに相当します。
     * @param thr Throwable,Exception,EJBException,RemoteException,RuntimeException等
     * @return 出力結果（true/false）
     */
    public static boolean debug(long logKind, Exception thr){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.debug(logKind, thr);
    }

    /**
     * DEBUG情報で出力可能かどうか判定します。
     * @param logKind 他のlogメソッドの引数severityに相当します。
     * @return 出力可能ならtrue
     */
    public static boolean isDebugEnabled(long logKind){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.isDebugEnabled(logKind);
    }

    /**
     * WARNING以上の情報が出力可能かどうか判定します。
     * @return 出力可能ならtrue
     */
    public static boolean isWarningEnabled(){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.isWarningEnabled();
    }
    
    
    /**
     * INFORMATION以上の情報が出力可能かどうか判定します。
     * @return 出力可能ならtrue
     */
    public static boolean isInformationEnabled(){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.isInformationEnabled();
    }

    /**
     * ERROR以上の情報が出力可能かどうか判定します。
     * @return 出力可能ならtrue
     */
    public static boolean isErrorEnabled(){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.isErrorEnabled();
    }

    /**
     * logs.logSeverityLevel以上かどうか
     * @return logs.logSeverityLevel以上の情報が出力可能かどうかを返す。
     */
    public static boolean isSeverityLevelEnabled(int level){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.isSeverityLevelEnabled(level);
    }

    /**
     * デバッグ情報名と対応するデバッグ情報IDを登録し、
     * デバッグ情報IDを返します。
     * デバッグ情報名の属性は、アプリケーション識別名、
     * システムコンポーネント、リソース名です。
     * @param debugName デバッグ情報名
     * @return デバッグ情報ID
     */
    static public long registerDebugName(String debugName){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        // The returned ID is assigned by the logger; the unregister methods below do nothing, so
        // registrations are never released here.
        return logger.registerDebugName(debugName);
    }
    
    /**
     * 何もしません。
     * @param debugName デバッグ情報名
     */
    static public void unregisterDebugName(String debugName){
    }
    
    /**
     * 何もしません。
     * @param debugId デバッグ情報ID
     */
    static public void unregisterDebugName(int debugId){
    }
    /**
     * フォーマットします。
     * @param logKind ログのレベル
     * @param msgId メッセージID
     * @param msg メッセージ（フォーマット指定文字列）
     * @param params メッセージの置換文字列
     * @return フォーマットされた文字列
     */
    public static String format(long logKind, String msgId, String msg, Object[] params){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.format(logKind, msgId, msg, params);
    }

    /**
     * フォーマットします。
     * @param logKind ログのレベル
     * @param msgId メッセージID
     * @param msg メッセージ（フォーマット指定文字列）
     * @return フォーマットされた文字列
     */
    public static String format(long logKind, String msgId, String msg){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.format(logKind, msgId, msg);
    }

    /**
     * フォーマットします。
     * @param logKind ログのレベル
     * @param msg メッセージ（フォーマット指定文字列）
     * @return フォーマットされた文字列
     */
    public static String format(long logKind, String msg){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.format(logKind, msg);
    }

    /**
     * フォーマットします。
     * @param logKind ログのレベル
     * @param thr Throwable,Exception,EJBException,RemoteException,RuntimeException等
     * @return フォーマットされた文字列
     */
    public static String format(long logKind, Exception thr){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.format(logKind, thr);
    }

    /**
     * フォーマットします。
     * @param key キー
     * @param params メッセージの置換文字列
     * @return フォーマットされた文字列
     */
    public static String formatrb(String key, Object[] params){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.formatrb(key, params);
    }
   

    /**
     * フォーマットします。
     * @param key キー
     * @return フォーマットされた文字列
     */
    public static String formatrb(String key){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.formatrb(key);
    }

    /**
     * アプリケーション名を設定します。
     * @param appName アプリケーション名
     */
    public static void setApplicationName(String appName){
        // The static name is stored before the logger exists, so a logger created on this call
        // already gets the new name, and the setter is then applied again.
        BeanLogger.appName = appName;
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        logger.setApplicationName(appName);
    }

    /**
     * アプリケーション名を取得します。
     * @return アプリケーション名
     */
    public static String getApplicationName(){
        return appName;
    }

    /**
     * コンポーネント名を設定します。
     * @param name コンポーネント名（Bean,Container,Pool,Spool,Cache,LM,Deploy）
     */
    public static void setName(String name){
        // compName is set first, so a logger created here is built with the new component name.
        BeanLogger.compName = name;
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        logger.setName(name);
    }

    /**
     * コンポーネント名を取得します。
     * @return コンポーネント名（Bean,Container,Pool,Spool,Cache,LM,Deploy）
     */
    public static String getName(){
        return compName;
    }
    
    /**
     * リソース名を設定します。
     * @param resourceName リソース名（Bean）
     */
    public static void setResourceName(String resourceName){
        // The static field is updated first and then forwarded, so getResourceName reflects the
        // value even before the logger sees it.
        BeanLogger.resourceName = resourceName;
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        logger.setResourceName( BeanLogger.resourceName );
    }

    /**
     * リソース名を取得します。
     * @return リソース名（Bean）
     */
    public static String getResourceName(){
        return resourceName;
    }

    public static OutputStream getOutputStream(){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.getOutputStream();
    }
    
    public static PrintWriter getPrintWriter(){
        if( logger == null ){
            logger = (LoggerImpl)EJBLog.getInstance(appName,compName);
        }
        return logger.getPrintWriter();
    }
}
