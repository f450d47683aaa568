/*
 * Keeps a process-wide table of Tracer objects keyed by event-processing environment ID, plus a
 * per-thread record of the current action ID and environment, and hands out Trace objects bound to
 * them. initialize creates at most one Tracer per key, with a null ID mapped to the common key.
 * initializeCJFCCTrace builds the common tracer from system properties, and getTrace runs it
 * lazily until it succeeds. getNewTrace registers a fresh action ID for the calling thread;
 * getTrace reuses that registration, or falls back to the common tracer with a new "U" ID;
 * setActionId overwrites the registered ID. When no tracer is found, a Trace with a null tracer is
 * returned, and it writes to standard error instead.
 */
package jp.co.Elbelio.soft.cjfcc.common.trace;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;

/**
 * TraceManager CLASS
 * <br>
 */
public class TraceManager {

  /**
   * Sequence number for generated action IDs, shared by every caller. It is only touched from
   * getActionId, which is reached only through the class-synchronized getTrace and getNewTrace.
   */
  private static int m_nActionNumber = 0x00000000;

  //*****************************************************************
  //
  // public static constants
  //
  //*****************************************************************

  //アクションコードの定義
  /**
   * 固定文字列 タイマー用
   */
  public static final String ACTIONCODE_TIMER = "T";
  /**
   * 固定文字列 未設定の場合に使用するアクションコード
   */
  public static final String ACTIONCODE_UNDEF = "U";

  /**
   * トレースファイル世代数　最小値
   */
  public static final int  WRAP_AROUND_MIN = 1;
  /**
   * トレースファイル世代数　最大値
   */
  public static final int  WRAP_AROUND_MAX = 16;
  /**
   * トレースファイル世代数　デフォルト
   */
  public static final int  WRAP_AROUND_DEFAULT = 1;

  /**
   * 1ファイルあたりのサイズ（バイト単位）
   */
  public static final int  FILE_SIZE_DEFAULT = 1048576;
  /**
   * 1ファイルあたりのサイズ（バイト単位） 最小値
   */
  public static final int  FILE_SIZE_MIN     = 4096;
  /**
   * 1ファイルあたりのサイズ（バイト単位） 最大値
   */
  public static final int  FILE_SIZE_MAX     = 2147483647;

  /**
   * トレースレベル デフォルト
   */
  public static final int  TRACE_LEVEL_DEFAULT = 20;
  /**
   * トレースレベル 最小値
   */
  public static final int  TRACE_LEVEL_MIN = 0;
  /**
   * トレースレベル 最大値
   */
  public static final int  TRACE_LEVEL_MAX = 100;

  /**
   * メッセージ種別定義(ＪＳＦ独自)
   *<br>共通トレースへの出力時に使用
   */
  // 開始トレース
  public static final String JSF_TYPE_BEGIN = "FB";
  // 終了トレース
  public static final String JSF_TYPE_END = "FE";
  // デバッグトレース
  public static final String JSF_TYPE_DEBUG = "DB";
  // メッセージ種別（情報)
  public static final String JSF_TYPE_INFO = "IF";
  /**
   * Chosen by Tracer.putMessageSub from the message definition's type: "W" gives WR and "E" gives
   * ER.
   */
  public static final String JSF_TYPE_WARNING = "WR";
  public static final String JSF_TYPE_ERROR = "ER";

  //*****************************************************************
  //
  // private static constants
  //
  //*****************************************************************
  //
  // ＣＪＦＣＣ用トレースキー
  private static String COMMON_TRACE_KEY = "TM_COMMON_TRACE";

  //*****************************************************************
  //
  // private static member variables
  //
  //*****************************************************************
  //
  //各ＪＳＦ単位ごとのTRACE
  private static Hashtable m_objTracers =
                         new Hashtable();
  //
  //各アクション単位のアクションコード
  private static Hashtable m_objActionCodes =
                         new Hashtable();

  /**
   * Becomes true only after initializeCJFCCTrace completes without an exception; while it is
   * false, every getTrace call retries the initialization.
   */
  private static boolean m_bTraceInit = false;


  /**
   * ＣＪＦＣＣ共通トレース出力ファイル名
   */
  private static final String CJFCC_TRACE_FILENAME = "cjfcclog";


  /**
   * 各アクション毎の現在アクションＩＤ、事象処理系ＩＤ
   * を保持するための構造体クラス。
   * <p>
   */
  private static class ActionInfo {
    /**
     * Left non-final so setActionId can replace the ID inside the thread's existing entry.
     */
    public String m_strActionId; // 各アクション毎のアクションＩＤ

    /**
     * Key into m_objTracers; it holds COMMON_TRACE_KEY when getNewTrace fell back to the common
     * tracer.
     */
    public String m_strEnvId;    // 事象処理系ＩＤ

    private ActionInfo(String f_strActionId, String f_strEnvId) {
      m_strActionId = f_strActionId;
      m_strEnvId    = f_strEnvId;
    }
  }


  /**
   * アクションＩＤ(アクションコード＋７桁の１６進アクション番号)を生成し、
   * 呼び出し元に返します。
   *
   * @param f_strActionCode アクションコード
   * @return アクションＩＤ
   */
  private static String getActionId(String f_strActionCode) {
    // ７桁に収まらなくなった場合は、アクション番号を０にリセット
    if (m_nActionNumber > 0xfffffff)
      m_nActionNumber = 0;

    // アクションＩＤを生成
    // 並びは アクションコード、アクション番号
    String  l_strHexStr       = Integer.toHexString(m_nActionNumber);
    // The action code is the prefix. For example, code "T" with number 0x1a gives hex "1a" (length
    // 2), so the loop adds five zeros, giving "T000001a", eight characters in total.
    StringBuffer l_strbfActionId = new StringBuffer(f_strActionCode);

    // アクション番号を７桁になるようにゼロフィリング
    for (int j = 0; j < (7-l_strHexStr.length()); j++) {
      l_strbfActionId.append("0");
    }
    l_strbfActionId.append(l_strHexStr);

    // アクション番号をカウントアップ
    m_nActionNumber++;

    // The counter has already been incremented, so the next call gets the following number; above
    // 0xfffffff it restarts at 0.
    return l_strbfActionId.toString();
  }

  /**
   * 事象処理系ＩＤごとにトレース関連の初期設定を行う。
   * 既に同じ事象処理系ＩＤで初期化済みの場合は何もしない。
   *
   * @param f_strEnvId    事象処理系ＩＤ(nullの場合は共通トレース)
   * @param f_strOutputPath トレースファイル出力パス
   * @param f_nWrapAroundCount  トレースの世代数
   * @param f_nFileSizeByByte   １ファイルあたりの最大サイズ
   * @param f_nTraceLevel       トレースレベル
   */
  public static void initialize(String f_strEnvId, String f_strOutputPath,
                                int f_nWrapAroundCount, int f_nFileSizeByByte,
                                int f_nTraceLevel) {
    // A null ID selects the common-trace slot, but Tracer.initialize below still receives the
    // original, possibly null, value.
    String l_strEnvId = f_strEnvId;
    if (f_strEnvId == null) {
      l_strEnvId = COMMON_TRACE_KEY;
      }

    // The first registration for a key wins; later calls with other paths or sizes are ignored.
    if (m_objTracers.get(l_strEnvId) != null) {
      return;
    }

    Tracer l_objTracer = new Tracer();
    l_objTracer.initialize(f_strEnvId, f_strOutputPath, f_nWrapAroundCount, f_nFileSizeByByte, f_nTraceLevel);

    // The Tracer is stored even if its startTrace failed; it then drops every message, and this
    // method will not re-create it for the same key.
    m_objTracers.put(l_strEnvId, l_objTracer);
  }

  /**
   * Ends every registered tracer but leaves them in the table, so a later initialize call for the
   * same key still returns early.
   */
  public static void destroy() {
    Enumeration e = m_objTracers.elements();
    Tracer      l_objTracer;

    while (e.hasMoreElements()) {
      l_objTracer = (Tracer)e.nextElement();
      l_objTracer.destroy();
    }
  }

  /**
   * 現在保持されているTraceクラスのインスタンスを返すメソッド。
   * <br>
   * 現在のスレッドに登録がない場合は、新規のアクションＩＤで共通トレースに出力するインスタンスを返す。
   * 対象のトレースが存在しない場合は、コンソールに出力するインスタンスを返す。
   *
   * @return Trace 現在のトレースクラスのインスタンス
   */
  public static synchronized Trace getTrace() {
    // Runs lazily on the first request; a failed attempt leaves the flag false, so the next call
    // tries again.
    if (m_bTraceInit == false)
      initializeCJFCCTrace();

    // The thread is identified by its hashCode, the same key used by getNewTrace and setActionId.
    Integer l_objNowThreadId = 
                            new Integer(Thread.currentThread().hashCode());
    ActionInfo l_objNowInfo = 
                            (ActionInfo)m_objActionCodes.get(l_objNowThreadId);
    Tracer l_objNowTracer  = null;
    Trace l_objNowTrace   = null;

    if (l_objNowInfo != null) {
      // 対象インスタンスを取得
      l_objNowTracer = (Tracer)m_objTracers.get(l_objNowInfo.m_strEnvId);
      // A registered environment with no tracer in the table falls through to the console Trace
      // below.
      if (l_objNowTracer != null) {
        l_objNowTrace = new Trace(l_objNowInfo.m_strActionId,  l_objNowTracer);
      }
    } else {
      // 新規スレッドなので新規アクションコード生成
      String l_strActionId = getActionId(ACTIONCODE_UNDEF);
      l_objNowTracer = (Tracer)m_objTracers.get(COMMON_TRACE_KEY);
      if (l_objNowTracer != null) {
        l_objNowTrace = new Trace(l_strActionId,  l_objNowTracer);
      }
    }
    // A Trace with a null tracer sends every message to System.err through putStdErr.
    if(l_objNowTrace == null)
      l_objNowTrace = new Trace(null, null);
    return l_objNowTrace;
  }

  /**
   * 新しいTraceクラスのインスタンスを返すメソッド。<br>
   * @param f_strActionCode アクションコード
   * @param f_strEnvId 事象処理系ＩＤ
   * @return Trace 新しいトレースクラスのインスタンス
   */
  public static synchronized Trace getNewTrace(String f_strActionCode, String f_strEnvId) {
    // インスタンス管理キーを設定
    String l_strEnvId = f_strEnvId;
    // A null environment ID means the common tracer.
    if (f_strEnvId == null) {
      l_strEnvId = COMMON_TRACE_KEY;

    }
    // 新規アクションコード生成
    String l_strActionId = getActionId(f_strActionCode);
    // 対象のトレースがない場合は共通トレースを使用
    Tracer l_objNowTracer = (Tracer)m_objTracers.get(l_strEnvId);
    // An unknown environment falls back to the common tracer, and the entry then records
    // COMMON_TRACE_KEY, so setActionId later accepts any environment ID for this thread.
    if (l_objNowTracer == null) {
      l_strEnvId = COMMON_TRACE_KEY;
      l_objNowTracer = (Tracer)m_objTracers.get(l_strEnvId);
    }
    
    Trace l_objNowTrace = null;
    if (l_objNowTracer != null) {
      // Replaces any earlier entry for this thread, so later getTrace calls report this new action
      // ID.
      ActionInfo l_objActionInfo =  new ActionInfo(l_strActionId, l_strEnvId);
      Integer l_objNowThreadId = new Integer(Thread.currentThread().hashCode());
      m_objActionCodes.put(l_objNowThreadId, l_objActionInfo);
      l_objNowTrace = new Trace(l_strActionId, l_objNowTracer);
    } else {
      // An action number has still been consumed even though no tracer exists.
      l_objNowTrace = new Trace(null, null);  
    }

    return l_objNowTrace;
  }

   /**
    * 現在のスレッド中のハッシュテーブル情報を取得し、
    * アクションコードを上書きするメソッド。
    * <br>
    * @param f_strActionId        アクションＩＤ
    * @param f_strEnvId           事象処理系ＩＤ
    * @return void
    */
  public static synchronized void setActionId(String f_strActionId, String f_strEnvId) {
    // アクションＩＤの文字制限
    if (f_strActionId.length() != 8) {
      // Only eight-character IDs are accepted, matching a one-character code plus seven hex digits
      // from getActionId; any other length is ignored, and a null ID throws NullPointerException.
      return;
    }

    // カレントスレッドのハッシュ値の実際の値を取得
    Integer l_objNowThreadId = new Integer(Thread.currentThread().hashCode());
    // 現在スレッドのアクションエントリをインスタンスから取得
    ActionInfo m_objNowInfo = (ActionInfo)m_objActionCodes.get(l_objNowThreadId);
    // Without an earlier getNewTrace on this thread, nothing changes.
    if (m_objNowInfo != null) {
      // EnvIdが一致すれば値をアップデート(一致しない場合は登録しない)。
      if (m_objNowInfo.m_strEnvId.equals(f_strEnvId) || 
              m_objNowInfo.m_strEnvId.equals(COMMON_TRACE_KEY)) {
        m_objNowInfo.m_strActionId = f_strActionId;
      }
    }
  }
  
  /**
   * ＣＪＦＣＣのトレースをシステムプロパティの設定で初期化するメソッド<br>
   * <br>
   * @return void
   */
  public static void initializeCJFCCTrace(){
    // Argument for message KDCJ0003, used only if initialization throws.
    Object l_objArgs[] = new Object[1];
    String l_strMsgIdStr = "";
    try {
      // cjfcc.trace.filepath takes precedence over ejbserver.log.directory.
      String l_strTracePath = System.getProperty("cjfcc.trace.filepath");
      // パスの設定がない場合はejbserver.log.directoryのパスを使用
      if(l_strTracePath == null) {
        l_strTracePath = System.getProperty("ejbserver.log.directory");
      }
      // If neither property is set, the path is null, new File throws NullPointerException, and
      // the catch below leaves the trace uninitialized.
      File l_objLogFile = new File(l_strTracePath);
      if (!l_objLogFile.exists()) {
        // mkdir creates only the last directory level, and its result is not checked.
        l_objLogFile.mkdir();
      }
      // ファイル名の設定
      String l_strTraceFileName = System.getProperty("cjfcc.trace.filename");
      if (l_strTraceFileName == null) l_strTraceFileName = "cjfcclog";
      l_strTracePath = 
                   new StringBuffer().append(l_strTracePath).append(File.separator).append(l_strTraceFileName).toString();

      String l_strWraparound = System.getProperty("cjfcc.trace.wraparound");
      int l_nWrapAround;
      if (l_strWraparound == null) {
        // The default of two generations lies inside Tracer's accepted range of 1 to 16, so it is
        // kept as is.
        l_nWrapAround = 2;
      } else {
        // A non-numeric value throws NumberFormatException, which the catch below reports.
        l_nWrapAround = Integer.parseInt(l_strWraparound);
      }
      String l_strFileSize = System.getProperty("cjfcc.trace.filesize");
      int l_nFileSize;
      if (l_strFileSize == null) {
          l_nFileSize = 1048576;
      } else{
          l_nFileSize = Integer.parseInt(l_strFileSize);
      }
      String l_strLevel = System.getProperty("cjfcc.trace.level");
      int l_nLevel;
      if (l_strLevel == null) {
          // The default level of 10 here differs from TRACE_LEVEL_DEFAULT (20), which Tracer uses
          // only for out-of-range values.
          l_nLevel = 10;
      } else {
          l_nLevel = Integer.parseInt(l_strLevel);
      }
      // トレースの初期化
      initialize(null, l_strTracePath, l_nWrapAround, l_nFileSize, l_nLevel);
      // Set even if the Tracer's startTrace failed, since that failure is printed rather than
      // thrown, so no retry follows.
      m_bTraceInit = true;
    } catch (Exception f_objException) {
      // The exception text becomes the argument of message KDCJ0003 on standard error.
      l_objArgs[0] = f_objException.getMessage();
      l_strMsgIdStr = MessageFormatter.formatMessage("KDCJ0003",l_objArgs);
      System.err.println(l_strMsgIdStr);
      // 初期化未完了のまま処理を続行する
    }
  }

}
