package com.elbelio.software.ejb.security;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LoggerImpl;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Static facade over one shared LoggerImpl. Every method except the getters and the unregister
 * methods creates that logger on first use, so any call can be the first one.
 */
public class SecurityLogger {

    /**
     * Stays null until the first call that needs it. Values set in appName and compName before
     * then decide which instance EJBLog.getInstance returns.
     */
    public static LoggerImpl logger = null;
    public static String appName = "EJB Server";
    public static String compName = "Security";
    public static String resourceName = "Security";
    /**
     * Each severity value is a distinct single bit: 1, 2, 4 and 128.
     */
    public final static long ERROR  = 1;
    public final static long WARNING  = 2;
    public final static long INFORMATION  = 4;
    public final static long DEBUG  = 128;

    /**
     * logger出力
     * 
     * @param severity severity
     * @param key キー
     * @param subsys サブシステム
     * @param args 引数
     * @return 出力の有無
     */
    public static boolean log(long severity, String key, String subsys, Object[] args) {
        // The cast assumes EJBLog.getInstance returns a LoggerImpl; any other type fails here with
        // ClassCastException.
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.log(severity, key, subsys, args);
    }

    /**
     * logger出力
     * 
     * @param severity severity
     * @param key キー
     * @param subsys サブシステム
     * @return 出力の有無
     */
    public static boolean log(long severity, String key, String subsys) {
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.log(severity, key, subsys);
    }

    /**
     * logger出力
     * 
     * @param severity severity
     * @param key キー
     * @return 出力の有無
     */
    public static boolean log(long severity, String key) {
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.log(severity, key);
    }

    /**
     * logger出力
     * 
     * @param severity severity
     * @param e 例外
     * @return 出力の有無
     */
    public static boolean log(long severity, Exception e) {
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.log(severity, e);
    }
    
    
    
    /**
     * Same as the four-argument form, with parts passed through unchanged to the logger.
     */
    public static boolean log(long severity,String key,String subsys, Object[] args, Object[] parts) {
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.log(severity, key, subsys, args, parts);
    }

    /**
     * logger出力
     * リソースバンドルのキーが指定可能。
     * 
     * @param severity severity
     * @param key リソースバンドルキー
     * @param args 引数
     * @return 出力の有無
     */
    public static boolean logrb(long severity,String key, Object[] args) {
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.logrb(severity, key, args);
    }

    /**
     * logger出力
     * リソースバンドルのキーが指定可能。
     * 
     * @param severity severity
     * @param key リソースバンドルキー
     * @return 出力の有無
     */
    public static boolean logrb(long severity,String key) {
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.logrb(severity, key);
    }

    /**
     * logger出力
     * リソースバンドルのキーが指定可能。
     * 
     * @param severity severity
     * @param key リソースバンドルキー
     * @param args 引数
     * @return 出力の有無
     */
    public static boolean logrb(long severity,String key,Object[] args,Object[] parts) {
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.logrb(severity, key, args,parts);
    }

    /**
     * logger出力
     * 
     * @param severity severity
     * @param key キー
     * @param subsys サブシステム
     * @param args 引数
     * @return 出力の有無
     */
    public static boolean debug(long severity, String key, String subsys, Object[] args){
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.debug(severity, key, subsys, args);
    }
    
    /**
     * logger出力
     * 
     * @param severity severity
     * @param key キー
     * @param subsys サブシステム
     * @return 出力の有無
     */
    public static boolean debug(long severity, String key, String subsys){
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.debug(severity, key, subsys);
    }

    /**
     * logger出力
     * 
     * @param severity severity
     * @param key キー
     * @return 出力の有無
     */
    public static boolean debug(long severity, String key){
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.debug(severity, key);
    }

    /**
     * logger出力
     * 
     * @param severity severity
     * @param e 例外
     * @return 出力の有無
     */
    public static boolean debug(long severity, Exception e){
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.debug(severity, e);
    }
    
    /**
     * デバッグ名を登録する。
     * 
     * @param subsysName
     * @return 登録数値
     */
    public static long registerDebugName(String subsysName)
    {
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.registerDebugName(subsysName);
    }
    
    /**
     * Registrations made by registerDebugName are not undone. Neither overload touches or creates
     * the logger.
     */
    public static void unregisterDebugName(String subsysName)
    {
        /* 何もしない */
    }

    public static void unregisterDebugName(int num)
    {
        /* 何もしない */
    }

    /**
     * 
     * @param severity severity
     * @param key キー
     * @param subsys サブシステム
     * @param args 引数
     * @return 整形した文字列
     */
    public static String format(long severity, String key, String subsys, Object[] args){
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.format(severity, key, subsys, args);
    }

    /**
     * 
     * @param severity severity
     * @param key キー
     * @param subsys サブシステム
     * @return 整形した文字列
     */
    public static String format(long severity, String key, String subsys){
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.format(severity, key, subsys);
    }

    /**
     * 
     * @param severity severity
     * @param key キー
     * @return 整形した文字列
     */
    public static String format(long severity, String key){
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.format(severity, key);
    }
    
    /**
     * 
     * @param severity severity
     * @param e 例外
     * @return 整形した文字列
     */
    public static String format(long severity, Exception e){
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.format(severity, e);
    }

    /**
     * リソースバンドルのキーが指定可能。
     * 
     * @param key キー
     * @param args 引数
     * @return 整形した文字列
     */
    public static String formatrb(String key, Object[] args){
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.formatrb(key, args);
    }

    /**
     * リソースバンドルのキーが指定可能。
     * 
     * @param key キー
     * @return 整形した文字列
     */
    public static String formatrb(String key){
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.formatrb(key);
    }
    
    /**
     * アプリケーション名をセットする。
     * @param name
     */
    public static void setApplicationName(String name)
    {
        // The field is assigned first, so a logger created by this call already gets the new name.
        // The name is then pushed again through setApplicationName.
        appName = name;
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        logger.setApplicationName(appName);
    }

    /**
     * アプリケーション名を取得する。
     * @return アプリケーション名
     */
    public static String getApplicationName()
    {
        return appName;
    }

    /**
     * コンポーネント名をセットする。
     * @param name コンポーネント名
     */
    public static void setName(String name)
    {
        // Same order as setApplicationName: the field is updated before lazy creation, then
        // forwarded to the logger.
        compName = name;
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        logger.setName(compName);
    }

    /**
     * コンポーネント名を取得する。
     * @return コンポーネント名
     */
    public static String getName()
    {
        return compName;
    }


    /**
     * リソースバンドルの名前をセットする。
     * @param name
     */
    public static void setResourceName(String name)
    {
        // resourceName is not passed to EJBLog.getInstance. The default "Security" reaches the
        // logger only if this method is called.
        resourceName = name;
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        logger.setResourceName(resourceName);
    }
    
    /**
     * リソースバンドルの名前を取得する。
     * @return リソースバンドルの名前
     * @see #setResourceName
     */
    public static String getResourceName()
    {
        // Returns the cached field, which can differ from the logger's own value if the logger was
        // changed elsewhere.
        return resourceName;
    }
    
    public static OutputStream getOutputStream()
    {
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.getOutputStream();
    }

    public static PrintWriter getPrintWriter()
    {
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.getPrintWriter();
    }

    /**
     * debug出力の条件
     * 指定されたデバッグフラグがオンかどうか。
     * @param debugFlag
     */
    public static boolean isDebugEnabled(long debugFlag)
    {
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.isDebugEnabled(debugFlag);
    }

    /**
     * warning出力の条件
     * warningが指定されているかどうか。
     */
    public static boolean isWarningEnabled()
    {
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.isWarningEnabled();
    }
    
    /**
     * information出力の条件
     * informationが指定されているかどうか。
     */
    public static boolean isInformationEnabled()
    {
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.isInformationEnabled();
    }
    
    /**
     * error出力の条件
     * errorが指定されているかどうか。
     */
    public static boolean isErrorEnabled()
    {
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.isErrorEnabled();
    }
    
    /**
     * 指定された深刻度のログ出力をするかどうかを確認する。
     * @param level
     */
    public static boolean isSeverityLevelEnabled(int level)
    {
        // Takes an int level, while the severity constants above are long.
        if(logger == null){logger = (LoggerImpl)EJBLog.getInstance(appName,compName);}
        return logger.isSeverityLevelEnabled(level);
    }

}
