/*
 * Writes start, normal-stop and abort messages, or any message looked up by resource key, to the
 * system log through HntrSystemOperation. A system property is read once when the class loads and
 * can turn output off for every call. When output is on, logrb builds a LogMessage from a fixed
 * resource name and the default locale. If that resource cannot be resolved, the message is
 * replaced by KDJE90010-E, which carries the original key. The synchronized send opens the system
 * log, writes the id followed by the simple format, and closes it again, so no handle stays open
 * between calls.
 */
package com.elbelio.software.ejb.logger;

import java.util.Locale;

import jp.co.elbelio.soft.hntrlib2.HntrSystemOperation;

/**
 * システムログ出力を行うクラス
 */
public final class SystemLogger {

  /**
   * 固定アプリ名
   */
  private static final String APP_NAME = "HEJB";

  /**
   * 固定ソース名
   */
  private static final String SOURCE_NAME = "Prirelia/CC";

  /**
   * システムプロパティ ログ出力有効か否かを示す
   */
  private static final String SYSLOG_OUT_PROPERTY
                                  = "ejbserver.logger.systemlog.enabled";

  /**
   * ダミーのリソースバンドル
   */
  private static final String DUMMY_RESOURCE
                                  = "EJBServerLog.SystemLog";

  /**
   * デフォルトのロケール<br>
   * (java起動引数にてOSから-Duser.languageなどで取得)
   */
  private static final Locale DFAULT_LOCALE = Locale.getDefault();

  /**
   * デフォルトの優先度<br>
   */
  public static final int ERROR = 3;
  public static final int WARNING = 4;
  public static final int INFO = 6;

  /**
   * 起動メッセージ
   */
  private static final String START_ID = "KDJE30028-I";

  /**
   * 正常停止メッセージ
   */
  private static final String NORMALSTOP_ID = "KDJE30034-I";

  /**
   * 異常停止メッセージ
   */
  private static final String ABORTSTOP_ID = "KDJE30050-E";

  /**
   * 環境変数からの出力有効/無効
   */
  private static boolean logoutEnable = true;

  /**
   * 静的スタティック
   */
  static {
    // Only the exact text false turns output off; an unset or empty property, or any other value
    // such as FALSE, keeps logging on.
    String env = System.getProperty(SYSLOG_OUT_PROPERTY, "true");
    if (env == null || env.length() == 0) {
      logoutEnable = true;
    } else {
      logoutEnable = ! env.equals("false");
    }
  }

  /**
   * Default Constructor.
   */
  private SystemLogger() {
  }

  /**
   * ログ出力をおこなう<br>
   * @param msg Logエントリ
   * @param severity 重要度<br>
   * @return true 成功時<br>
   */
  public static boolean logrb(int severity,
                              String msg,
                              Object[] params) {

    // ログ出力しない なら 直ちにtrue
    if (! logoutEnable) {
      // Disabled output is reported as success, so callers cannot tell it apart from a real write.
      return true;
    }

    // ログオブジェクトの生成・出力
    LogMessage logmsg = new LogMessage(1L, DUMMY_RESOURCE,
                       msg, "The message was not found in "
                       +"the message resource file. ID = {0}",
                       DFAULT_LOCALE, params);

    // Only this path passes the system log result back to the caller.
    if (logmsg.isResourceValid()) {
      return send(severity, logmsg);
    }
    // The fallback message is still written, but this path returns false whether or not that write
    // worked.
    logmsg.setMessageKey("KDJE90010-E");
    logmsg.setMessageArgs(new Object[] {msg});
    send(severity, logmsg);
    return false;
  }

  /**
   * ログ出力をおこなう
   * logrbのオーバーロード
   * @param msg Logエントリ
   * @return true 成功時<br>
   */
  public static boolean logrb(int severity, String msg) {
    // The null params are passed on unchanged to the LogMessage constructor.
    return logrb(severity, msg, null);
  }

  /**
   * ＜起動時＞KDJE30028-Iをログ出力する
   * @param value 置き換え文字列
   * @return true 成功時<br>
   */
  public static boolean startLog(String value) {
    // A null value returns false before logrb runs, even when output is disabled.
    if (value == null) {
      return false;
    }
    return logrb(INFO, START_ID, new Object[] {value});
  }

  /**
   * ＜正常停止時＞KDJE30034-Iをログ出力する
   * @param value 置き換え文字列
   * @return true 成功時<br>
   */
  public static boolean stopLog(String value) {
    if (value == null) {
      return false;
    }
    return logrb(INFO, NORMALSTOP_ID, new Object[] {value});
  }

  /**
   * ＜異常停止時＞KDJE30050-Eをログ出力する
   * @param value 置き換え文字列
   * @return true 成功時<br>
   */
  public static boolean abortLog(String value) {
    if (value == null) {
      return false;
    }
    return logrb(ERROR, ABORTSTOP_ID, new Object[] {value});
  }

  /**
   * ログ出力をおこなう
   * @param msg Logエントリ
   * @param severity 重要度<br>
   * @return true 成功時<br>
   */
  private static synchronized boolean send(int severity, LogMessage msg) {

    // 情報取得していく
    int ret = 0;
    final StringBuffer sb = new StringBuffer(512);

    // メッセージがnullなら抜ける
    if (msg == null) {
      return false;
    }

    // 文字列を取得し作成する
    String id = msg.getMessageKey();
    // A null key is logged as an empty id, so the line then starts with a single space.
    if (id == null)
      id = "";
    sb.append(id).append(" ").append(msg.simpleFormat());

    // systemlogのログ出力を初期化して
    initSyslog();

    // システムログの出力実施
    ret = HntrSystemOperation.putToSysLog(severity, sb.toString());

    // 最後にログ出力をクローズ
    HntrSystemOperation.closeSysLog();

    // Any nonzero return code from putToSysLog becomes false; the codes from the open, mask and
    // source-name calls are not checked.
    if (ret != 0)
      return false;
    return true;
  }

  /**
   * ＜システムログ初期化＞syslogをオープンを行う<br>
   */
  private static void initSyslog() {
    // The syslog is opened and configured on every send and closed again right after the write.
    HntrSystemOperation.openSysLog(APP_NAME, 3, 24);
    HntrSystemOperation.setLogMaskUpTo(6);
    HntrSystemOperation.setEventSrcName(SOURCE_NAME);
  }
}
