/*
 * Writes each message to a trace file under the logs directory of the install directory and to the
 * java.util.logging logger "com.prirelia.c4web". Both outputs carry the same sequence number. init
 * reads aplog_level at construction through getPropertyPrivate. When logging is off or cannot
 * start, m_logData stays null and every output call does nothing. finalizeServer counts down a
 * reference count held in LogData and ends the trace when it reaches zero; finalizeLog ends the
 * trace at once.
 */
package com.prirelia.c4web.trace;

import com.prirelia.c4web.property.C4Property;
import com.prirelia.c4web.utils.C4ComPrivilegeAction;
import com.prirelia.c4web.utils.C4ComUtils;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import jp.co.elbelio.soft.hntrlib2.HntrErrCode;
import jp.co.elbelio.soft.hntrlib2.HntrPureTrace;

/**
 * ログ機能用オブジェクト.<br>
 * メッセージを、ＡＰトレース（C4Webのインストールディレクトリ配下の logs ディレクトリの
 * トレースファイル）と、リモートトレース（java.util.logging のロガー）に出力する。
 * 出力レベルはプロパティー aplog_level（ERROR、WARN、INFO、DEBUG、NONE）で決まる。
 */
public class Log {

    /** アプリケーション名 */
    private static final String APP_NAME = "C4WEB";

    /** トレースファイル名の既定値 */
    private static final String DEFAULT_FILE_NAME = "c4weblog";

    /** トレースファイルのディレクトリ名 */
    private static final String DIR_LOGS = "logs";

    /** トレースファイルの面数 */
    private static final int FILE_NUM = 2;

    /** トレースファイルのサイズ */
    private static final int FILE_SIZE = 1048576;

    /** リモートトレースのロガー名 */
    private static final String LOGGER_NAME = "com.prirelia.c4web";

    /** 出力レベル：警告 */
    private static final int LEVEL_WARN = LogHelper.convertTraceLevel("WARN");

    /** 出力レベル：情報 */
    private static final int LEVEL_INFO = LogHelper.convertTraceLevel("INFO");

    /** ログ機能用オブジェクト（ログを取得しない場合はnull） */
    private LogData m_logData = null;

    /**
     * コンストラクタ.<br>
     * 既定のトレースファイルにログを取得する。
     */
    public Log() {
        this(DEFAULT_FILE_NAME);
    }

    /**
     * コンストラクタ.
     * @param filename トレースファイル名.
     */
    public Log(String filename) {
        init(filename);
    }

    /**
     * コンストラクタ.
     * @param bInit ログ取得を行わない場合、false.
     */
    public Log(boolean bInit) {
        // When bInit is false, m_logData stays null and this instance never writes output.
        if (bInit) {
            init(DEFAULT_FILE_NAME);
        }
    }

    /**
     * トレースを開始する. 出力レベルが NONE の場合、インストールディレクトリが分からない場合、
     * トレースを開始できない場合はログを取得しない。
     */
    private void init(String filename) {
        String level = C4Property.getInstance().getPropertyPrivate("aplog_level");
        int traceLevel = LogHelper.convertTraceLevel(level);
        String c4webPath = C4ComUtils.getC4webInstallPath();
        // A negative converted level turns logging off, and so does an unknown install path.
        if (traceLevel < 0 || c4webPath == null) {
            return;
        }
        File dir = new File(c4webPath, DIR_LOGS);
        if (!C4ComPrivilegeAction.exists(dir)) {
            C4ComPrivilegeAction.mkdirs(dir);
        }
        HntrPureTrace trace = new HntrPureTrace();
        HntrErrCode err = trace.startTrace(APP_NAME, new File(dir, filename).getPath(), FILE_NUM, FILE_SIZE);
        // A non-null error means the trace did not start. It is printed to standard error and
        // logging stays off.
        if (err != null) {
            System.err.println(err.getApiName() + " " + err.getErrPosInfo());
            return;
        }
        trace.setLogLevel(traceLevel);
        trace.setFileThreshold(0);

        Logger remote = Logger.getLogger(LOGGER_NAME);
        // The remote logger's level follows the same aplog_level value, converted to a
        // java.util.logging Level.
        C4ComPrivilegeAction.setLevel(remote, LogHelper.convertLogLevel(level));

        m_logData = new LogData(trace, remote, APP_NAME, traceLevel);
        // The new LogData starts with a count of one for this instance; finalizeServer counts it
        // down.
        m_logData.countUpRef();
    }

    /**
     * 警告メッセージを出力するか.
     * @return 出力する場合true
     */
    public boolean isWarnEnabled() {
        LogData data = m_logData;
        // A message is written when its level is at most traceLevel. So WARN is enabled when
        // traceLevel is at least LEVEL_WARN.
        return data != null && data.traceLevel >= LEVEL_WARN;
    }

    /**
     * 情報メッセージを出力するか.
     * @return 出力する場合true
     */
    public boolean isInfoEnabled() {
        LogData data = m_logData;
        return data != null && data.traceLevel >= LEVEL_INFO;
    }

    /**
     * 情報メッセージを出力する.
     * @param msg メッセージ
     */
    public void info(String msg) {
        put(LEVEL_INFO, Level.INFO, msg);
    }

    /**
     * エラーメッセージを出力する.
     * @param level 出力レベル
     * @param msg メッセージ
     */
    public void putError(int level, String msg) {
        put(level, Level.SEVERE, msg);
    }

    /**
     * エラーレコード（エラー時のSOAPメッセージ）を出力する. 見出しと内容を続けて出力する。
     * @param title 見出し
     * @param msg 内容
     */
    public void putErrorRecord(String title, String msg) {
        // init never keeps a negative traceLevel, so level 0 never exceeds it. The title and body
        // are therefore written whenever logging is on.
        put(0, Level.SEVERE, title);
        put(0, Level.SEVERE, msg);
    }

    /**
     * 出力レベルが設定以下のメッセージを、シーケンスを付けて出力する.
     */
    private void put(int level, Level logLevel, String msg) {
        // The field is read once into a local, so a concurrent finalizeLog that sets it to null
        // cannot clear it between the check and its use.
        LogData data = m_logData;
        if (data == null || level > data.traceLevel) {
            return;
        }
        // One sequence number is taken per message and used in both outputs, so the trace lines
        // and remote lines can be matched.
        String seq = Integer.toString(data.getSeq());
        data.h_Trace.putWithIdMb(level, seq, msg);
        data.h_Log.log(logLevel, seq + " " + msg);
    }

    /**
     * 指定したインスタンスのログを解放する. 最後の参照が解放されるとトレースを終了する。
     * @param instanceId Logインスタンス管理用のＩＤ
     */
    public synchronized void finalizeServer(String instanceId) {
        LogData data = m_logData;
        if (data != null && data.countDownRef() <= 0) {
            finalizeLog();
        }
    }

    /**
     * ログを解放する. トレースを終了し、以後は出力しない。
     */
    public synchronized void finalizeLog() {
        LogData data = m_logData;
        // The field is cleared before endTrace, so later put calls see null and stop writing.
        m_logData = null;
        if (data != null) {
            data.h_Trace.endTrace();
        }
    }
}
