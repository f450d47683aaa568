/*
 * Validates the arguments for the in-process HTTP logger and returns the single
 * Inprocess_HttpLogger, releasing and re-taking the shared lock on the trace management file
 * around its creation. getLogger is synchronized on the class, so only one caller at a time
 * releases, creates and relocks.
 */
package com.elbelio.software.was.tracer;

import com.elbelio.software.was.tracer.handler.LoggerInitializeException;

public class LogEngine {
    /**
     * @引数内容 なし
     * @戻り値 なし
     * @処理内容 1. private constructor -指定時何もしない。
     */
    private LogEngine() {
        /*
         * 引数、戻り値のない空のコンストラクタ
         */
    }

    /**
     * @引数内容 serverName：サーバ名 serverPort：トレース取得ポート番号 workDirectory：ロガーのインスタンスタイプ
     * traceTypeValue：スレッドトレースのスレッド数 responseTimeMaxThreadNum：リクエスト処理スレッド数
     * isGetAccessLog：アクセスログを取得する場合 true
     * @戻り値 LoggerBase：ロガー
     * @処理内容 1. workDirectory が "inprocess_http" でない場合、ログを出力し null を返す。
     * 2. 引数が不正な場合、ログを出力し null を返す。
     * 3. トレース管理ファイルのロックを解放して InProcess_HttpLogger を取得し、ロックをかけ直して返す。
     */
    public synchronized static LoggerBase getLogger(String serverName, int serverPort, String workDirectory, int traceTypeValue, int responseTimeMaxThreadNum,
            boolean isGetAccessLog) throws LoggerInitializeException {

        // Only the literal "inprocess_http" is accepted; any other text logs an error and returns
        // null, and a null argument throws a NullPointerException here.
        if (workDirectory.equals("inprocess_http")) {
            // Ports 0 to 65535 and non-negative thread counts are accepted; anything else, or a
            // null server name, logs all arguments and returns null.
            if (!(serverName == null || serverPort > 65535 || serverPort < 0 || traceTypeValue < 0 || responseTimeMaxThreadNum < 0)) {
                try {
                    // The shared lock is released before Inprocess_HttpLogger.getLogger, because
                    // building the logger may delete and reopen the management file.
                    if (Inprocess_HttpLogger.mmfIsLock()) {
                        Inprocess_HttpLogger.mmfRelease();
                    }
                    // After the first success this returns the existing instance and ignores the
                    // new arguments.
                    Inprocess_HttpLogger logger = Inprocess_HttpLogger.getLogger(serverName, serverPort, workDirectory, traceTypeValue, responseTimeMaxThreadNum, isGetAccessLog);
                    // mmfLock does nothing when no management file was opened, which happens when
                    // both thread counts were zero.
                    if (Inprocess_HttpLogger.mmfIsLock() == false) {
                        Inprocess_HttpLogger.mmfLock();
                    }
                    return logger;
                } catch (LoggerInitializeException le) {
                    HntrLibLogger.maintenance(HntrLibLogger.ERROR, "KDJE81326-E", new String[]{le.toString()});
                    /**
                     * 例外
                     */
                    HntrLibLogger.exception(HntrLibLogger.ERROR, le);
                    // The exception is logged twice, as a message and as a stack trace, then
                    // rethrown unchanged to the caller.
                    throw le;
                }
            } else {
                HntrLibLogger.maintenance(HntrLibLogger.ERROR, "KDJE81322-E",
                        new String[]{serverName, Integer.toString(serverPort), Integer.toString(traceTypeValue), Integer.toString(responseTimeMaxThreadNum), Boolean.toString(isGetAccessLog)});
                return null;
            }
        } else {
            HntrLibLogger.maintenance(HntrLibLogger.ERROR, "KDJE81321-E", new String[]{workDirectory});
            return null;
        }
    }
}
