package jp.co.Elbelio.soft.cjfcc.common.trace;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.StringTokenizer;

import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageInfo;

/**
 * Hitachi JSF トレースクラス<br>
 * TraceManagerクラスから取得し，
 * このクラスを通してトレース出力を行う。
 *
 */
public class Trace {

  /**
   * Action ID attached to every line this instance writes. It is null only for the console-only
   * instance.
   */
  private String m_strActionId = null;

  /**
   * Null means no trace file is available, so every put method falls back to System.err.
   */
  private Tracer  m_objTracer = null;


  /**
   * コンストラクタ．<br>
   * なお、インスタンスは，TraceManagerのgetTraceメソッドで取得する。
   *
   * @param f_strActionId アクションコード
   * @param f_objTracer Hntrtraceのラッパークラス
   */
  Trace(String f_strActionId, Tracer f_objTracer) {
    // Instances are created only through TraceManager, which passes the ID and Tracer of the
    // current thread's action.
    m_strActionId = f_strActionId;
    m_objTracer = f_objTracer;
  }

  /**
   * メッセージIDよりメッセージを作成しトレースファイルに登録する。<br>
   * @param f_strMsgId  メッセージID
   */
  public void putTrace(String f_strMsgId) {
    // Unused arguments are passed as null so that every overload goes through the four-argument
    // path.
    putTrace(f_strMsgId, null, null, null);
  }

  /**
   * メッセージIDと代入値１よりメッセージを作成しトレースファイルに登録する。
   * @param f_strMsgId  メッセージID
   * @param f_strArg1   代入値１
   */
  public void putTrace(String f_strMsgId, String f_strArg1) {
    putTrace(f_strMsgId, f_strArg1, null, null);
  }

  /**
   * メッセージIDと代入値１，２のメッセージを作成しトレースファイルに登録する。
   * @param f_strMsgId  メッセージID
   * @param f_strArg1   代入値１
   * @param f_strArg2   代入値２
   */
  public void putTrace(String f_strMsgId, String f_strArg1, String f_strArg2) {
    putTrace(f_strMsgId, f_strArg1, f_strArg2, null);
  }


  /**
   * メッセージID と代入値１，２，３ よりメッセージを作成しトレースファイルに登録する。
   * @param f_strMsgId  メッセージID
   * @param f_strArg1   代入値１
   * @param f_strArg2   代入値２
   * @param f_strArg3   代入値３
   */
  public void putTrace(String f_strMsgId, String f_strArg1, 
                         String f_strArg2, String f_strArg3) {
    // トレースが設定されている場合
    if (m_objTracer != null) {
      // メッセージ定義ファイルからメッセージのレベルを取得する
      int l_nLevel = MessageInfo.getProperty(f_strMsgId).m_nLevel;
      //tracerのメッセージ出力メソッドを呼び出す
      m_objTracer.putMessage(f_strMsgId, l_nLevel, m_strActionId, 
                             f_strArg1,f_strArg2,f_strArg3);
    } else {
      //メッセージ定義ファイルからメッセージを作成する
      String l_strMsg = MessageFormatter.formatMessage(f_strMsgId, f_strArg1, f_strArg2, f_strArg3);
      // エラーをコンソールへ出力する
      putStdErr(f_strMsgId, l_strMsg);
    }
  }

  /**
   * メッセージIDと代入値１，２，３のメッセージとスタックトレース文字列(改行区切り)を
   * 作成しトレースファイルに登録する。
   * @param f_strMsgId  メッセージID
   * @param f_strArg1   代入値１
   * @param f_strArg2   代入値２
   * @param f_strArg3   代入値３
   * @param f_strStackTrc スタックトレース文字列(改行区切り)
   */
  public void putTrace(String f_strMsgId, String f_strArg1, 
                         String f_strArg2, String f_strArg3, String f_strStackTrc) {
    //上記メソッドを引数分呼び出す。
    putTrace(f_strMsgId, f_strArg1, f_strArg2, f_strArg3);
    putStackLines(f_strMsgId, f_strStackTrc);
  }
  
  /**
   * メッセージIDとスタックトレース文字列(改行区切り)を
   * 作成しトレースファイルに登録する。
   * @param f_strMsgId  メッセージID
   * @param f_strArg    可変長引数
   * @param f_strStackTrc スタックトレース文字列(改行区切り)
   */
  public void putTrace(String f_strMsgId, Object[] f_strArg, String f_strStackTrc) {
    // The main message goes out first, so the stack lines follow it in the file.
    putTrace(f_strMsgId, f_strArg);
    putStackLines(f_strMsgId, f_strStackTrc);
  }

  /**
   * スタックトレース文字列(改行区切り)の各行をKDCJ0000としてトレースファイルに登録する。
   * @param f_strMsgId  メッセージID
   * @param f_strStackTrc スタックトレース文字列(改行区切り)
   */
  private void putStackLines(String f_strMsgId, String f_strStackTrc) {
    // A null stack string writes only the main message. An empty string yields no tokens and so
    // writes no extra lines.
    if (f_strStackTrc != null) {
      //複数行の文字列を改行で区切ったトークンを作成する。
      StringTokenizer l_objToken = 
                      new StringTokenizer(f_strStackTrc, System.getProperty("line.separator"));
      // StringTokenizer skips empty tokens, so blank lines and the leading "\n" added by putStack
      // produce no output lines.
      String l_strMessage;
      int l_nLevel;
      while (l_objToken.hasMoreTokens()) {
        // Each stack line is trimmed of indentation and written as its own KDCJ0000 entry.
        l_strMessage = l_objToken.nextToken().trim();
        // Continuation lines use the level of the originating message ID, so they pass or fail the
        // level filter together with it.
        l_nLevel = MessageInfo.getProperty(f_strMsgId).m_nLevel;
        if (m_objTracer != null) {
          //tracerのメッセージ出力メソッドを呼び出す
          m_objTracer.putMessage("KDCJ0000", l_nLevel, m_strActionId, l_strMessage,null,null);
        } else {
          // エラーをコンソールへ出力する
          putStdErr("KDCJ0000", MessageFormatter.formatMessage("KDCJ0000", l_strMessage, null, null));
        }
      }
    }
  }

  /**
   * メッセージＩＤと可変長引数のメッセージを作成しトレースファイルに登録する。
   * @param f_strMsgId  メッセージID
   * @param f_objArg    可変長引数
   */
  public void putTrace(String f_strMsgId, Object[] f_objArg) {
    // トレースが設定されている場合
    if (m_objTracer != null) {
      // メッセージ定義ファイルからメッセージのレベルを取得する
      int l_nLevel = MessageInfo.getProperty(f_strMsgId).m_nLevel;
      //tracerのメッセージ出力メソッドを呼び出す
      m_objTracer.putMessage(f_strMsgId, l_nLevel, m_strActionId, f_objArg);
    } else {
      //メッセージ定義ファイルからメッセージを作成する
      String l_strMsg = MessageFormatter.formatMessage(f_strMsgId, f_objArg);
      // エラーをコンソールへ出力する
      putStdErr(f_strMsgId, l_strMsg);
    }
  }

  /**
   * メソッド名とクラス名を受け取り、開始時のトレースと共通トレースに登録する。
   * @param f_strMethodName メソッド名
   * @param f_strClassName クラス名
   */
  public void putBegin(String f_strMethodName, Class f_strClassName){
    //メッセージＩＤは開始トレース用メッセージＩＤを使用する
    String l_strMsgId = "KDCJ0004";
    // トレースが設定されている場合
    if (m_objTracer != null) {
      //tracerのメッセージ出力メソッドを呼び出す
      m_objTracer.putMessage(l_strMsgId, 30, m_strActionId, f_strMethodName, f_strClassName.getName(), null);
    } else {
      //メッセージ定義ファイルからメッセージを作成する
      String l_strMsg = MessageFormatter.formatMessage(l_strMsgId, f_strMethodName, f_strClassName.getName(), null);
      // エラーをコンソールへ出力する
      putStdErr(l_strMsgId, l_strMsg);
    }
  }

  /**
   * メソッド名とクラス名を受け取り、終了時のトレースと共通トレースに登録する。
   * @param f_strMethodName メソッド名
   * @param f_strClassName クラス名
   * @param f_nSequenceNo シーケンス番号
   */
  public void putEnd(String f_strMethodName, Class f_strClassName, int f_nSequenceNo){
    //終了トレース用メッセージＩＤを使用する
    String l_strMsgId = "KDCJ0005";
    // トレースが設定されている場合
    if (m_objTracer != null) {
      //tracerのメッセージ出力メソッドを呼び出す
      m_objTracer.putMessage(l_strMsgId, 30, m_strActionId, f_strMethodName, Integer.toString(f_nSequenceNo), f_strClassName.getName());
    } else {
      //メッセージ定義ファイルからメッセージを作成する
      String l_strMsg = MessageFormatter.formatMessage(l_strMsgId, f_strMethodName, Integer.toString(f_nSequenceNo), f_strClassName.getName());
      // エラーをコンソールへ出力する
      putStdErr(l_strMsgId, l_strMsg);
    }
  }

  /**
   * トレースファイルに出力できない場合にコンソールへ出力する。
   * @param f_strMsgId メッセージID
   * @param f_strErr トレース文字列
   */
  public void putStdErr(String f_strMsgId, String f_strErr){
    //メッセージ定義ファイルの「メッセージＩＤ」の値を取得して先頭につける
    String l_strMsgIdStr = MessageInfo.getProperty(f_strMsgId).m_strMsgid;
    // The console line is the message definition's ID string, a space, then the formatted text,
    // which matches the file entry prefix.
    System.err.println(new StringBuffer().append(l_strMsgIdStr).append(" ").append(f_strErr).toString());
  }
  
  /**
   * トレースレベルを返す。
   * @return レベル
   */
  public int getTraceLevel() {
    // Without a Tracer the level reads as 0.
    int l_nLevel = 0;
    if (m_objTracer != null) {
       l_nLevel = m_objTracer.getTraceLevel();
    }
    return l_nLevel;
  }

  /**
   * トレースレベルをセットする。
   * @param f_nTraceLevel トレースレベル
   */
  public void setTraceLevel(int f_nTraceLevel) {
    // Without a Tracer the call has no effect. Tracer replaces out-of-range values with the
    // default of 20.
    if (m_objTracer != null) {
      m_objTracer.setTraceLevel(f_nTraceLevel);
    }
  }

  /**
   * メッセージＩＤとthrowableを受け取り、そのスタックトレースの内容を
   * 共通トレースクラスが出力するファイルに書き込む。
   * 共通トレースクラスを使用できない場合は、コンソールに対して出力する。
   * @param f_strMsgId メッセージＩＤ
   * @param f_strExp throwable
   */
  public void putStack(String f_strMsgId, Throwable f_strExp) {
    // The overloads fill missing arguments with null and all end in the five-argument putStack.
    putStack(f_strMsgId, null, null, null, f_strExp);
  }

  /**
   * メッセージＩＤ、String形式の代入値１とthrowableを受け取り、そのスタックトレースの内容を
   * 共通トレースクラスが出力するファイルに書き込む。
   * 共通トレースクラスを使用できない場合は、コンソールに対して出力する。
   * @param f_strMsgId メッセージＩＤ
   * @param f_strArg1 代入値１
   * @param f_strExp throwable
   */
  public void putStack(String f_strMsgId, String f_strArg1, Throwable f_strExp) {
    putStack(f_strMsgId, f_strArg1, null, null, f_strExp);
  }

  /**
   * メッセージＩＤ、String形式の代入値１、代入値２とthrowableを受け取り、そのスタックトレースの内容を
   * 共通トレースクラスが出力するファイルに書き込む。
   * 共通トレースクラスを使用できない場合は、コンソールに対して出力する。
   * @param f_strMsgId メッセージＩＤ
   * @param f_strArg1 代入値１
   * @param f_strArg2 代入値２
   * @param f_strExp throwable
   */
  public void putStack(String f_strMsgId, String f_strArg1, String f_strArg2, Throwable f_strExp) {
    putStack(f_strMsgId, f_strArg1, f_strArg2, null, f_strExp);
  }

  /**
   * メッセージＩＤ、String形式の代入値１、代入値２、代入値３とthrowableを受け取り、そのスタックトレースの内容を
   * 共通トレースクラスが出力するファイルに書き込む。
   * 共通トレースクラスを使用できない場合は、コンソールに対して出力する。
   * @param f_strMsgId メッセージＩＤ
   * @param f_strArg1 代入値１
   * @param f_strArg2 代入値２
   * @param f_strArg3 代入値３
   * @param f_strExp throwable
   */
  public void putStack(String f_strMsgId, String f_strArg1, String f_strArg2, String f_strArg3, Throwable f_strExp) {
    //出力先ＳＴＲを作成する
    ByteArrayOutputStream l_objBstr = new ByteArrayOutputStream();
    //throwableのスタックトレースの内容を取得して出力先STRに出力する
    f_strExp.printStackTrace(new PrintStream(l_objBstr));
    //先頭に改行を付けた文字列にする
    String l_strTraceStr = new StringBuffer().append("\n").append(l_objBstr.toString()).toString();
    // トレースが設定されている場合
    if (m_objTracer != null) {
      // メッセージ定義ファイルからメッセージのレベルを取得する
      int l_nLevel = MessageInfo.getProperty(f_strMsgId).m_nLevel;
      //共通トレースクラスが出力するファイルに書き込む。
      putTrace(f_strMsgId, f_strArg1, f_strArg2, f_strArg3, l_strTraceStr);
    } else {
      //メッセージ定義ファイルからメッセージを作成する
      String l_strMsg = MessageFormatter.formatMessage(f_strMsgId, f_strArg1, f_strArg2, f_strArg3);
      // エラーをコンソールへ出力する
      putStdErr(f_strMsgId, l_strMsg);
      //メッセージ定義ファイルからメッセージを作成する
      String l_strTrace = MessageFormatter.formatMessage("KDCJ0000", l_strTraceStr, null, null);
      // エラーをコンソールへ出力する
      putStdErr("KDCJ0000", l_strTrace);
    }
  }
  
  /**
   * メッセージＩＤと可変長引数と
   * throwableのスタックトレースの内容を受け取り、
   * 共通トレースクラスが出力するファイルに書き込む。
   * 共通トレースクラスを使用できない場合は、コンソールに対して出力する。
   * @param f_strMsgId  メッセージID
   * @param f_strArg    可変長引数
   * @param f_strExp    throwable
   */
  public void putStack(String f_strMsgId, Object[] f_strArg, Throwable f_strExp) {
    //出力先ＳＴＲを作成する
    ByteArrayOutputStream l_objBstr = new ByteArrayOutputStream();
    //throwableのスタックトレースの内容を取得して出力先STRに出力する
    f_strExp.printStackTrace(new PrintStream(l_objBstr));
    //先頭に改行を付けた文字列にする
    String l_strTraceStr = new StringBuffer().append("\n").append(l_objBstr.toString()).toString();
    // トレースが設定されている場合
    if (m_objTracer != null) {
      // メッセージ定義ファイルからメッセージのレベルを取得する
      int l_nLevel = MessageInfo.getProperty(f_strMsgId).m_nLevel;
      //共通トレースクラスが出力するファイルに書き込む。
      putTrace(f_strMsgId, f_strArg, l_strTraceStr);
    } else {
      //メッセージ定義ファイルからメッセージを作成する
      String l_strMsg = MessageFormatter.formatMessage(f_strMsgId, f_strArg);
      // エラーをコンソールへ出力する
      putStdErr(f_strMsgId, l_strMsg);
      //メッセージ定義ファイルからメッセージを作成する
      String l_strTrace = MessageFormatter.formatMessage("KDCJ0000", l_strTraceStr, null, null);
      // エラーをコンソールへ出力する
      putStdErr("KDCJ0000", l_strTrace);
    }
  }
}
