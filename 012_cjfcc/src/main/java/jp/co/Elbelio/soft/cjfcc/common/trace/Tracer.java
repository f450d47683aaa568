/*
 * Wraps one HntrTrace that writes the trace files. initialize clamps the settings and starts the
 * trace. The putMessage overloads filter by level, add the session ID and format the text, then
 * putMessageSub classifies the message type and writes it to the file, and also to the system log
 * when the level is 0. Nothing is written until initialize succeeds. m_strMessageId remembers the
 * last ID other than KDCJ0000, so the three-string overload files KDCJ0000 continuation lines,
 * such as stack-trace lines, under the message they follow.
 */
package jp.co.Elbelio.soft.cjfcc.common.trace;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageInfo;
import jp.co.elbelio.soft.hntrlib2.HntrErrCode;
import jp.co.elbelio.soft.hntrlib2.HntrPureTrace;
import jp.co.elbelio.soft.hntrlib2.HntrSystemOperation;
import jp.co.elbelio.soft.hntrlib2.HntrTrace;

/**
 * Hitachi JSF トレースクラス
 * <p>
 * Hntrtraceのラッパークラス．
 * インスタンスはTraceManagerクラスが管理し，
 * トレースデータの出力時に利用する．
 * </p>
 */
public class Tracer {

  //*****************************************************************
  //
  // private constants
  //
  //*****************************************************************

  // AP識別子．
  private static final String TRACE_AP_ID_JSF = "CJFCC";

  // イベントソースＩＤ
  private static final String TRACE_EVENT_SRC_ID = "Hitachi-JSF";

  //*****************************************************************
  //
  // private member variables
  //
  //*****************************************************************
  private HntrTrace m_objHtTracer = new HntrPureTrace();
  // トレースレベル設定
  private int m_nTraceLevel = 20;
  // 事象処理系ＩＤ
  private String m_strEnvId = null;
  // 直前出力メッセージＩＤ
  private String m_strMessageId = null;

  /**
   * Set only when startTrace reports no error; it blocks re-initialization and gates all output.
   */
  private boolean  m_bInitializeCheck = false;

  /**
   * コンストラクタ．
   */
  Tracer() {
  }
  
  /**
   * トレース関連の初期設定を行い、トレースを開始する。
   * 世代数、ファイルサイズ、トレースレベルが範囲外の場合は デフォルト値を採用する。
   * @param f_strEnvId          処理系ＩＤ 
   * @param f_strOutputPath     トレースファイル出力パス
   * @param f_nWrapAroundCount  トレースの世代数設定
   * @param f_nFileSizeByByte   １ファイルのトレースデータ最大サイズ
   * @param f_nTraceLevel       トレースレベル
   */
  void initialize(String f_strEnvId, String f_strOutputPath, 
                  int f_nWrapAroundCount, int f_nFileSizeByByte, int f_nTraceLevel) {
    // After a successful start, repeat calls are ignored; after a failure, a new call tries again
    // with the new values.
    if(m_bInitializeCheck == false) {
      m_strEnvId = f_strEnvId;

      int l_nWrapCount = f_nWrapAroundCount;
      int l_nFileSize = f_nFileSizeByByte;
      // The level is stored before the range check; for example, 150 is replaced by 20 just below.
      m_nTraceLevel = f_nTraceLevel;
      
      // Out-of-range generation counts are replaced, for example 0 becomes 1.
      if(f_nWrapAroundCount < TraceManager.WRAP_AROUND_MIN || f_nWrapAroundCount > TraceManager.WRAP_AROUND_MAX) {
          l_nWrapCount = TraceManager.WRAP_AROUND_DEFAULT;
      }

      // FILE_SIZE_MAX equals Integer.MAX_VALUE, so only the lower bound can trigger; for example,
      // 1000 becomes 1048576.
      if(f_nFileSizeByByte < TraceManager.FILE_SIZE_MIN || f_nFileSizeByByte > TraceManager.FILE_SIZE_MAX) {
          l_nFileSize = TraceManager.FILE_SIZE_DEFAULT; 
      }
      
      if(m_nTraceLevel < TraceManager.TRACE_LEVEL_MIN || m_nTraceLevel > TraceManager.TRACE_LEVEL_MAX) {
          m_nTraceLevel = TraceManager.TRACE_LEVEL_DEFAULT;
      }

      // A null error code means the trace started.
      HntrErrCode l_objHecErr = m_objHtTracer.startTrace(TRACE_AP_ID_JSF, f_strOutputPath, l_nWrapCount, l_nFileSize);
      
      if(l_objHecErr == null) {
        m_objHtTracer.setLogLevel(m_nTraceLevel);
        // ファイル出力しきい値を設定する
        m_objHtTracer.setFileThreshold(0);
        // Set last, so a failure anywhere above leaves output disabled.
        m_bInitializeCheck = true;
      } else {
        // The failure goes to standard error in the same "ID text" form that Trace.putStdErr uses.
        String l_strErrMsg = MessageFormatter.formatMessage("KDCJ0003", l_objHecErr.getApiName(), 
                l_objHecErr.getErrPosInfo(), null);
        String l_strMsgId = MessageInfo.getProperty("KDCJ0003").m_strMsgid;
        System.err.println(new StringBuffer().append(l_strMsgId).append(" ").append(l_strErrMsg).toString());
      }
    }
  }

  /**
   * トレースの終了を行う。<br>
   * HntrTrace エンドトレースメッセージ発行メソッドを呼び出す。
   */
  void destroy() {
    // endTrace is called whether or not initialize succeeded.
    m_objHtTracer.endTrace();
  }


  /**
   * トレースにメッセージを出力する。<br>
   * 代入値は、０～３可変で。<br>
   *
   * @param f_strMsgId      メッセージＩＤ
   * @param f_nlevel        トレースレベル
   * @param f_strActionId   アクションＩＤ
   * @param f_strArg1       エントリ１
   * @param f_strArg2       エントリ２
   * @param f_strArg3       エントリ３
   */
  final void putMessage(String f_strMsgId, int f_nlevel,
                       String f_strActionId,String f_strArg1, String f_strArg2, String f_strArg3) {
    // Lower numbers pass the filter. For example, the begin and end traces from Trace are sent at
    // level 30, so they are dropped at the default level of 20.
    if(m_bInitializeCheck == true && f_nlevel <= m_nTraceLevel) {
      String l_strSessionId = "";
      
      // リクエストのターゲットを取得
      FacesContext l_objFacesContext = FacesContext.getCurrentInstance();
      // Outside a JSF request there is no context, and SID stays empty; getSession(true) creates a
      // session if the request has none.
      if(l_objFacesContext != null) {
        // セッションを取得
        HttpSession l_objSession = 
                       (HttpSession)l_objFacesContext.getExternalContext().getSession(true);
        // セッションＩＤを取得
        l_strSessionId = l_objSession.getId();
      }
      
      // メッセージを組み立てる
      String l_strMsg = 
                    new StringBuffer().append(" SID:").append(l_strSessionId).append(" ").append(MessageFormatter.formatMessage(f_strMsgId, f_strArg1, f_strArg2, f_strArg3)).toString();
      // 直前出力メッセージＩＤを保存
      if (!f_strMsgId.equals("KDCJ0000"))
        m_strMessageId = f_strMsgId;
      
      // メッセージ出力
      putMessageSub(m_strMessageId, f_nlevel, l_strMsg, l_strMsg);
    }
  }
  /**
   * トレースにメッセージを出力する。<br>
   *
   * @param f_strMsgId      メッセージＩＤ
   * @param f_nlevel        トレースレベル
   * @param f_strActionId   アクションＩＤ
   * @param f_objArg        可変長引数
   */
  final void putMessage(String f_strMsgId, int f_nlevel,
                       String f_strActionId, Object[] f_objArg) {
    // Unlike the three-string overload, this one passes f_strMsgId itself to putMessageSub, so a
    // KDCJ0000 line is classified under its own ID.
    if(m_bInitializeCheck == true && f_nlevel <= m_nTraceLevel) {
      String l_strSessionId = "";
      
      // リクエストのターゲットを取得
      FacesContext l_objFacesContext = FacesContext.getCurrentInstance();
      if(l_objFacesContext != null) {
        // セッションを取得
        HttpSession l_objSession = 
                       (HttpSession)l_objFacesContext.getExternalContext().getSession(true);
        // セッションＩＤを取得
        l_strSessionId = l_objSession.getId();
      }
      
      // メッセージを組み立てる
      String l_strMsg = 
                    new StringBuffer().append(" SID:").append(l_strSessionId).append(" ").append(MessageFormatter.formatMessage(f_strMsgId, f_objArg)).toString();
      // 直前出力メッセージＩＤを保存
      if (!"KDCJ0000".equals(f_strMsgId))
        m_strMessageId = f_strMsgId;
      
      // メッセージ出力
      putMessageSub(f_strMsgId, f_nlevel, l_strMsg, l_strMsg);
    }
  }

  /**
   * 共通トレースにメッセージを出力する。<br>
   * トレースレベルが０の場合は、システムログにも出力する。<br>
   *
   * @param f_strMsgId    ログファイルに出力するメッセージＩＤ
   * @param f_nlevel      トレースレベル
   * @param f_strMsg      ログファイルに出力するメッセージ文字列
   * @param f_strSyslogMsgStr システムログに出力するメッセージ文字列
   */
  private final void putMessageSub(String f_strMsgId, int f_nlevel,
                       String f_strMsg, String f_strSyslogMsgStr) {
    // JSFのエラーメッセージＩＤを取得する
    String l_strMsgId  = MessageInfo.getProperty(f_strMsgId).m_strMsgid;

    // Checked in order: type E, type W, then a displayed ID ending in 004 or 005 (matching
    // KDCJ0004 and KDCJ0005 from Trace.putBegin and putEnd), then level 99, and otherwise info.
    String l_strMsgType = TraceManager.JSF_TYPE_INFO;
    String l_strMsgKind = MessageInfo.getProperty(f_strMsgId).m_strType;
    if (l_strMsgKind.equals("E")){
      l_strMsgType = TraceManager.JSF_TYPE_ERROR;
    } else if(l_strMsgKind.equals("W")){ 
      l_strMsgType = TraceManager.JSF_TYPE_WARNING;            
    } else{
      if (l_strMsgId.endsWith("004")) {
        l_strMsgType = TraceManager.JSF_TYPE_BEGIN;
      } else if (l_strMsgId.endsWith("005")) {
        l_strMsgType = TraceManager.JSF_TYPE_END;
      } else if (f_nlevel == 99){
        l_strMsgType = TraceManager.JSF_TYPE_DEBUG;
      } else {
        l_strMsgType = TraceManager.JSF_TYPE_INFO;
      }
    }
    
    // ファイルへの出力
    m_objHtTracer.putWithMsgTypeMb(f_nlevel, TRACE_AP_ID_JSF, l_strMsgId, l_strMsgType, f_strMsg);
    
    // システムログに書き込み
    if (f_nlevel == 0) {
      // syslog open
      HntrSystemOperation.openSysLog(TRACE_AP_ID_JSF, 3, 8);
      // The system log is opened and closed again for every level-0 message.
      HntrSystemOperation.setLogMaskUpTo(6);
      // syslogへの出力
      int l_nImportance;
      // メッセージ種別の判定(情報:6、それ以外:3)
      if (MessageInfo.getProperty(f_strMsgId).m_strType.equals("I")) {
          // Type "I" is written with importance 6, and any other type with 3.
          l_nImportance = 6;
      } else {
          l_nImportance = 3;
      }
      
      // OS別処理
      if (System.getProperty("os.name").startsWith("Windows")) {
        // Windows
        // イベントログ用のソース名をセット
        HntrSystemOperation.setEventSrcName(TRACE_EVENT_SRC_ID);
      }
      // The system log gets the displayed ID, a space, and the same text that went to the file.
      HntrSystemOperation.putToSysLog(
        l_nImportance,new StringBuffer().append(l_strMsgId).append(" ").append(f_strSyslogMsgStr).toString());
      
      HntrSystemOperation.closeSysLog();
    }
  }

  /**
   * トレースレベルを返す。
   * @return レベル
   */
  int getTraceLevel() {
    return m_nTraceLevel;
  }

  /**
   * トレースレベルをセットする。
   * @param f_nTraceLevel トレースレベル
   */
  void setTraceLevel(int f_nTraceLevel) {
    // Out-of-range values fall back to 20, and the result is passed straight to HntrTrace, even
    // before initialize has run.
    m_nTraceLevel = f_nTraceLevel;
    if(m_nTraceLevel < TraceManager.TRACE_LEVEL_MIN || m_nTraceLevel > TraceManager.TRACE_LEVEL_MAX) {
      m_nTraceLevel = TraceManager.TRACE_LEVEL_DEFAULT;
    }
    m_objHtTracer.setLogLevel(m_nTraceLevel);              
  }
}
