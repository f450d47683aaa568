/*
 * Abstract base for log output handlers. It holds the mode, address, port, formatter and property
 * settings that subclasses use, and it declares the init, publish and destroy steps each subclass
 * implements.
 */
package com.elbelio.software.was.tracer.handler;

import com.elbelio.software.was.tracer.PropertyParameters;
import com.elbelio.software.was.tracer.formatter.Formatter;
import com.elbelio.software.was.tracer.logrecord.LogRecord;

/**
 * ログ情報を出力するハンドラの抽象基底クラスです。
 */
public abstract class Handler {

  /**
   * Short type codes, matching the values FileHandler's type field takes.
   */
  final String TYPE_THREAD_TRACE = "thr";

  final String TYPE_COMMUNICATION_TRACE = "comm";

  /**
   * Property-name forms of the two trace types.
   */
  final String TYPE_THREAD_TRACE_PROPERTY = "thread_trace";

  final String TYPE_COMMUNICATION_TRACE_PROPERTY = "communication_trace";

  final int MULTIDIVISIONAHANDLER_GLOBALHEADER_SIZE = 128;

  final int MULTIDIVISIONAHANDLER_LOCALHEADER_SIZE = 18;

  final int MULTIDIVISIONAHANDLER_COMMFIXED_SIZE = 18;

  final byte[] MULTIDIVISIONAHANDLER_THREAD_TRACE_EYECATCH = { '#', 'C', 'C', 'C', '-', 'T', 'T', ' ' };

  final byte[] MULTIDIVISIONAHANDLER_COMM_TRACE_EYECATCH = { '#', 'C', 'C', 'C', '-', 'C', 'T', ' ' };

  final int MULTIDIVISIONAHANDLER_THREAD_TRACE_FOMATVERSION = 101001;

  final int MULTIDIVISIONAHANDLER_COMM_TRACE_FOMATVERSION = 102001;

  /**
   * アクセスログのフォーマッタ
   */
  Formatter formatter;

  /**
   * アクセスログ保存用のプロパティ
   */
  PropertyParameters pp;

  /**
   * 動作モード
   */
  final String mode;

  /**
   * IPアドレスの文字列
   */
  final String ipAddress;

  /**
   * ポート番号
   */
  final int portnum; // port番号

  /**
   * Handlerのコンストラクタです。
   *
   * @param mode 動作モード
   * @param ipAddress IPアドレス
   * @param portnum ポート番号
   */
  Handler(String mode, String ipAddress, int portnum) {
    // The constructor is package-private, so only classes in this package can subclass Handler;
    // these three values stay fixed for the handler's life.
    this.mode = mode;
    this.ipAddress = ipAddress;
    this.portnum = portnum;
  }

  /**
   * アクセスログ保存用のプロパティを設定します。
   *
   * @param pp アクセスログ保存用のプロパティ
   */
  public void setPropertyParameters(PropertyParameters pp) {
    // Only stores the reference that is passed in.
    this.pp = pp;
  }

  /**
   * アクセスログ保存用のプロパティを取得します。
   *
   * @return アクセスログ保存用のプロパティ
   */
  public PropertyParameters getPropertyParameters() {
    return pp;
  }

  /**
   * フォーマッタを設定します。
   *
   * @param formatter フォーマッタ
   */
  public void setFormatter(Formatter formatter) {
    // Fields are package-private, so subclasses such as FileHandler read formatter directly when
    // publishing.
    this.formatter = formatter;
  }

  /**
   * フォーマッタを取得します。
   *
   * @return フォーマッタ
   */
  public Formatter getFormatter() {
    return formatter;
  }

  /**
   * ログ情報を出力します。
   *
   * @param logrecord トレース情報保存クラス。処理要求単位で作成されたログ情報を保持します。
   */
  public abstract void publish(LogRecord logrecord);

  /**
   * Handlerを開始します。
   *
   * @throws LoggerInitializeException 初期化に失敗した場合
   */
  public abstract void init() throws LoggerInitializeException;

  /**
   * Handlerを停止します。
   */
  public abstract void destroy();

}
