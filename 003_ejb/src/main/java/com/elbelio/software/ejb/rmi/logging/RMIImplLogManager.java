/*
 * Sets up file logging for the loggers named sun.rmi.server.call, sun.rmi.client.call and
 * sun.rmi.transport.tcp. init checks the caller kind, then reads the file name, generation count,
 * file size and three levels from system properties through the private getters. Each getter falls
 * back to its default and logs KDJE51700-W when a value is invalid. init then builds one file
 * handler with RMIImplLogFormatter and attaches it to all three loggers. The caller kind,
 * J2EE_SERVER or COMMAND, picks the handler class and the upper limits for the generation count
 * and the file size.
 */
package com.elbelio.software.ejb.rmi.logging;

import com.elbelio.software.ejb.application.userlog.CJLogHandler;
import com.elbelio.software.ejb.application.userlog.CJMPMessageFileHandler;
import com.elbelio.software.ejb.application.userlog.CJMessageFileHandler;
import com.elbelio.software.ejb.server.MessageLogger;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
* RMIログ出力機能を提供するクラス。
*/
public final class RMIImplLogManager {

    // 呼び出し状態を示す識別子。
    public static final int J2EE_SERVER = 1;
    public static final int COMMAND = 2;

    // ロガー名。
    public static final String LOGGER_SV_CALL = "sun.rmi.server.call";
    public static final String LOGGER_CL_CALL = "sun.rmi.client.call";
    public static final String LOGGER_TRANSPORT_TCP = "sun.rmi.transport.tcp";

    // イベントを識別する ID。
    public static final String EID_BEF_REBIND = "Before rebind";
    public static final String EID_AFT_REBIND = "After rebind";
    public static final String EID_BEF_UNBIND = "Before unbind";
    public static final String EID_AFT_UNBIND = "After unbind";
    public static final String EID_BEF_LOOKUP = "Before lookup";
    public static final String EID_AFT_LOOKUP = "After lookup";
    public static final String EID_BEF_LIST = "Before list";
    public static final String EID_AFT_LIST = "After list";

    // イベントを識別する ID。
    public static final String EID_SND_REQUEST = "Send Request";
    public static final String EID_RCV_REQUEST = "Receive Request";
    public static final String EID_SND_REPLY = "Send Reply";
    public static final String EID_RCV_REPLY = "Receive Reply";

    // ハンドラ名。
    private static final String HANDLER_NAME = "RMIImplLogHandler";

    // CJMessageFileHandlerの各種設定値取得用プロパティ。
    private static final String PROP_LOG_ROOT_DIR = "ejbserver.log.directory";
    private static final String PROP_LOG_FILENAME = "ejbserver.rmi.logger.filename";
    /**
     * The ejbserver.rmi.logger.filename value is accepted only when its length is 1 to 249
     * characters, inclusive.
     */
    private static final int LOG_FILENAME_LEN_MIN = 1; // ログファイル名の最小長。
    // ログファイル名の最大長。
    private static final int LOG_FILENAME_LEN_MAX = 249;
    /**
     * getFileName appends this path to the value of ejbserver.log.directory, replacing '/' with
     * File.separatorChar where the two differ.
     */
    private static final String LOG_FILENAME_DEF = "/CC/rmi/cjrmi"; // ログ出力ディレクトリからのデフォルトファイル名
    private static final char UNIX_PATH_SEPARATOR = '/'; // UNIXのパス区切り。

    private static final String PROP_LOG_FILENUM = "ejbserver.rmi.logger.filenum";
    /**
     * The generation count is accepted from 2 to 16 for J2EE_SERVER and from 2 to 64 for COMMAND;
     * the default is 4.
     */
    private static final int LOG_FILENUM_MIN = 2; // 最小値。
    private static final int LOG_FILENUM_SP_MAX = 16; // J2EE Server用最大値
    private static final int LOG_FILENUM_MP_MAX = 64; // コマンド用最大値
    private static final int LOG_FILENUM_DEF = 4; // デフォルト値

    private static final String PROP_LOG_FILESIZE = "ejbserver.rmi.logger.filesize";
    /**
     * The file size is accepted from 8192 for both kinds, up to Integer.MAX_VALUE for J2EE_SERVER
     * and up to 16777216 for COMMAND; the default is 1048576.
     */
    private static final int LOG_FILESIZE_MIN = 8192; // 最小値。
    private static final int LOG_FILESIZE_SP_MAX = Integer.MAX_VALUE; // J2EE Server用最大値
    private static final int LOG_FILESIZE_MP_MAX = 16777216; // コマンド用最大値
    private static final int LOG_FILESIZE_DEF = 1048576; // デフォルト値

    // RMIImplLogManagerの各種設定値取得用プロパティ。
    private static final String PROP_LOG_SV_LEVEL = "ejbserver.rmi.logger.server.level";
    private static final String PROP_LOG_CL_LEVEL = "ejbserver.rmi.logger.client.level";
    private static final String PROP_LOG_TCP_LEVEL = "ejbserver.rmi.logger.tcp.level";
    /**
     * Each of the three loggers falls back to FINER when its level property is unset or cannot be
     * parsed.
     */
    private static final Level LOG_LEVEL_DEF = Level.FINER; // デフォルト値。
    
    
    /**
     * RMIログ出力機能の初期化を行います。<br>
     * システムプロパティから取得したファイル名、世代数、ファイルサイズでハンドラを生成し、
     * sun.rmi.server.call， sun.rmi.client.call， sun.rmi.transport.tcp の各ロガーに設定します。<br>
     * 各ロガーのレベルはシステムプロパティから取得します。
     * <ul>
     * <li>RMIImplLogManager#J2EE_SERVER の場合: CJMessageFileHandler を生成します。</li>
     * <li>RMIImplLogManager#COMMAND の場合: CJMPMessageFileHandler を生成します。</li>
     * </ul>
     * ログ出力ファイル名、出力世代数、出力ファイルサイズ、ログレベルが不正値となった場合は
     * KDJE51700-W のメッセージログを出力し、デフォルト値を使用します。
     * 
     * @param logDir ログ出力ディレクトリ
     * @param logFileType ログ出力の種別（有効な値:RMIImplLogManager#J2EE_SERVER , RMIImplLogManager#COMMAND）
     * @throws java.io.IOException ハンドラの作成に失敗した場合。
     * @throws java.lang.SecurityException ハンドラの作成を許可されていない場合。
     * @throws java.lang.IllegalArgumentException logFileType が不正の場合。
     */
    public static void init(String logDir, int logFileType) throws IOException,
                                                    SecurityException, IllegalArgumentException {
        CJLogHandler handler = null;
        String fileName = null;
        int fileNum = Integer.valueOf(LOG_FILENUM_DEF);
        int fileSize = Integer.valueOf(LOG_FILESIZE_DEF);
        Level logSvLevel = LOG_LEVEL_DEF;
        Level logClLevel = LOG_LEVEL_DEF;
        Level logTcpLevel = LOG_LEVEL_DEF;
        Logger svLogger = null;
        Logger clLogger = null;
        Logger tcpLogger = null;

        // The kind is validated before any property is read, so an invalid kind throws
        // IllegalArgumentException without logging any warnings.
        if (logFileType == J2EE_SERVER || logFileType == COMMAND) {
            // 有効な値の場合は何もしない。
        }
        else {
            throw new IllegalArgumentException();
        }

        // ログファイル名の決定。
        fileName = getFileName();

        // ログ出力世代数の決定。
        fileNum = getFileNum(logFileType);

        // ログ出力ファイルサイズの決定。
        fileSize = getFileSize(logFileType);

        logSvLevel = getLogLevel(PROP_LOG_SV_LEVEL);
        logClLevel = getLogLevel(PROP_LOG_CL_LEVEL);
        logTcpLevel = getLogLevel(PROP_LOG_TCP_LEVEL);

        // ストリームハンドラの作成。
        if (logFileType == J2EE_SERVER) {
            // Both handler classes receive identical arguments; only the caller kind decides which
            // class is built.
            handler = new CJMessageFileHandler(HANDLER_NAME, logDir, "", fileName, fileNum, fileSize, false, false);
        }
        else {
            handler = new CJMPMessageFileHandler(HANDLER_NAME, logDir, "", fileName, fileNum, fileSize, false, false);
        }

        // Setting the handler to ALL means filtering happens only through the per-logger levels
        // set below.
        handler.setLevel(Level.ALL);
        RMIImplLogFormatter fmt = new RMIImplLogFormatter();
        handler.setFormatter(fmt);

        // ロガーにハンドラを設定し、プロパティから取得したレベルを設定。
        svLogger = Logger.getLogger(LOGGER_SV_CALL);
        // The same handler object serves all three loggers, so their records share one set of
        // files. Each call to init creates and adds another handler to each logger.
        svLogger.addHandler(handler);
        svLogger.setLevel(logSvLevel);
        // With parent handlers disabled, the records reach only this handler and not the handlers
        // of ancestor loggers, such as the root logger's console handler.
        svLogger.setUseParentHandlers(false);

        clLogger = Logger.getLogger(LOGGER_CL_CALL);
        clLogger.addHandler(handler);
        clLogger.setLevel(logClLevel);
        clLogger.setUseParentHandlers(false);

        tcpLogger = Logger.getLogger(LOGGER_TRANSPORT_TCP);
        tcpLogger.addHandler(handler);
        tcpLogger.setLevel(logTcpLevel);
        tcpLogger.setUseParentHandlers(false);
    }

    /**
     * RMIログのファイル名を取得する。<br>
     * RMIログのファイル名をシステムプロパティの PROP_LOG_FILENAME から取得し、その値を返す。<br>
     * 未設定の場合は PROP_LOG_ROOT_DIR に LOG_FILENAME_DEF を連結したデフォルトのファイル名を返す。<br>
     * ファイル名の長さが LOG_FILENAME_LEN_MIN 未満或いは LOG_FILENAME_LEN_MAX 超過の場合は
     * KDJE51700-W を出力し、デフォルトのファイル名を返す。<br>
     * デフォルトのファイル名のパス区切り文字は／とし、
     * それ以外のパス区切り文字の環境ではその区切り文字に置き換える。
     * 
     * @return ログファイル名
     */
    private static String getFileName() {
        String fileName = null;
        String filePath = null;
        // 設定値の取得
        filePath = System.getProperty(PROP_LOG_FILENAME);

        // Two cases produce the default name: the property is unset, or its length is out of
        // range. In the second case a warning is also logged. For example, on a system whose
        // separator is '\', the default suffix becomes "\CC\rmi\cjrmi".
        if (filePath == null) {
            // 未設定の場合は、デフォルトファイル名を使用する。
            fileName = System.getProperty(PROP_LOG_ROOT_DIR);
            if (File.separatorChar == UNIX_PATH_SEPARATOR) {
                fileName += LOG_FILENAME_DEF;
            }
            else {
                fileName += LOG_FILENAME_DEF.replace(UNIX_PATH_SEPARATOR, File.separatorChar);
            }
        }
        else {
            // For example, a 250-character value is rejected. The default name is used instead,
            // and the warning carries the property name, the rejected value and the default name.
            if (filePath.length() < LOG_FILENAME_LEN_MIN
                || filePath.length() > LOG_FILENAME_LEN_MAX) {
                // 長さが範囲外の場合はデフォルトのファイル名を使用し、警告メッセージを出力する。
                fileName = System.getProperty(PROP_LOG_ROOT_DIR);
                if (File.separatorChar == UNIX_PATH_SEPARATOR) {
                    fileName += LOG_FILENAME_DEF;
                }
                else {
                    fileName += LOG_FILENAME_DEF.replace(UNIX_PATH_SEPARATOR, File.separatorChar);
                }

                MessageLogger.logrb(1L, "KDJE51700-W", new Object[] {
                                        PROP_LOG_FILENAME, filePath, fileName });
            }
            else {
                // 指定されたファイル名を有効として使用します。
                fileName = filePath;
            }
        }

        return fileName;
    }

    /**
     * RMIログファイルの世代数を取得する。<br>
     * RMIログの世代数をシステムプロパティの PROP_LOG_FILENUM から取得し、その値を返す。<br>
     * 世代数が異常(数値でない、LOG_FILENUM_MIN未満或いは SP: LOG_FILENUM_SP_MAX、
     * MP: LOG_FILENUM_MP_MAX超過)な場合は
     * KDJE51700-W を出力し、デフォルト値 LOG_FILENUM_DEF を返す。<br>
     * 
     * @param logFileType ログファイル種別
     * @return ログファイルの世代数
     */
    private static int getFileNum(int logFileType) {
        int fileNum = Integer.valueOf(LOG_FILENUM_DEF);
        String strFileNum = null;
        boolean outputWarning = false; // 警告メッセージ出力可否

        // 設定値の取得
        strFileNum = System.getProperty(PROP_LOG_FILENUM);

        if (strFileNum == null) {
            // 世代数の指定がないときはデフォルト値を使う
            fileNum = Integer.valueOf(LOG_FILENUM_DEF);
        }
        else {
            try {
                fileNum = Integer.parseInt(strFileNum);

                // The lower bound is shared by both kinds, and the upper bound depends on the
                // kind. For example, "20" is rejected for J2EE_SERVER, falling back to 4 with a
                // warning, but is accepted for COMMAND.
                if ((fileNum < LOG_FILENUM_MIN)
                    || (logFileType == J2EE_SERVER && fileNum > LOG_FILENUM_SP_MAX)
                    || (logFileType == COMMAND && fileNum > LOG_FILENUM_MP_MAX)) {
                    outputWarning = true;
                }
            }
            catch (NumberFormatException e) {
                // プロパティ値が数値でないとき
                outputWarning = true;
            }
        }

        if (outputWarning) {
            fileNum = Integer.valueOf(LOG_FILENUM_DEF);
            // 不正値の場合はデフォルト値を使用し、警告メッセージを出力する。
            MessageLogger.logrb(1L, "KDJE51700-W", new Object[] {
                                    PROP_LOG_FILENUM, strFileNum, Integer.toString(fileNum) });
        }

        return fileNum;
    }

    /**
     * RMIログファイルのサイズを取得する。<br>
     * ログファイルのサイズをシステムプロパティの PROP_LOG_FILESIZE から取得し、その値を返す。<br>
     * ログファイルのサイズが異常(数値でない、LOG_FILESIZE_MIN未満或いはSP: LOG_FILESIZE_SP_MAX、MP:
     * LOG_FILESIZE_MP_MAX超過)な場合は
     * KDJE51700-W を出力し、デフォルト値 LOG_FILESIZE_DEF を返す。<br>
     * 
     * @param logFileType ログファイル種別
     * @return ログファイル出力サイズ
     */
    private static int getFileSize(int logFileType) {
        int fileSize = Integer.valueOf(LOG_FILESIZE_DEF);
        String strFileSize = null;
        boolean outputWarning = false; // 警告メッセージ出力可否

        // 設定値の取得
        strFileSize = System.getProperty(PROP_LOG_FILESIZE);

        if (strFileSize == null) {
            // ファイルサイズの指定が無い場合はデフォルト値を使う
            fileSize = Integer.valueOf(LOG_FILESIZE_DEF);
        }
        else {
            try {
                fileSize = Integer.parseInt(strFileSize);

                // For example, "4096" is below 8192 for either kind, and "20000000" exceeds the
                // COMMAND limit. Both fall back to 1048576 and log a warning.
                if (fileSize < LOG_FILESIZE_MIN
                    || (logFileType == J2EE_SERVER
                        && fileSize > LOG_FILESIZE_SP_MAX) || (logFileType == COMMAND
                            && fileSize > LOG_FILESIZE_MP_MAX)) {
                    outputWarning = true;
                }
            }
            catch (NumberFormatException e) {
                // プロパティの値が数値でないとき
                outputWarning = true;
            }
        }

        if (outputWarning) {
            fileSize = Integer.valueOf(LOG_FILESIZE_DEF);
            // 不正値の場合はデフォルト値を使用し、警告メッセージを出力する。
            MessageLogger.logrb(1L, "KDJE51700-W", new Object[] {
                                    PROP_LOG_FILESIZE, strFileSize, Integer.toString(fileSize) });
        }

        return fileSize;
    }

    /**
     * Logger のログレベルを取得する。<br>
     * 引数に指定されたシステムプロパティからログレベルを取得し、 この値に応じたLevelクラスを返す。<br>
     * 未設定の場合は LOG_LEVEL_DEF を返す。<br>
     * Level#parse(String) で解析できない場合は
     * KDJE51700-W を出力して LOG_LEVEL_DEF を返す。<br>
     * 
     * @param logLevel システムプロパティキー
     * @return ログレベル
     */
    private static Level getLogLevel(String logLevel) {
        Level rtn = LOG_LEVEL_DEF;
        String strlogLevel = null;
        boolean outputWarning = false;

        // システムプロパティの取得
        strlogLevel = System.getProperty(logLevel);

        // The null check matters because Level.parse cannot take null. Level.parse accepts level
        // names such as "FINE" or integer values such as "500". Anything else, for example
        // "verbose", leads to the warning and FINER.
        if (strlogLevel == null) {
            // ログレベルの指定がない場合はデフォルトのレベルを設定する。
            rtn = LOG_LEVEL_DEF;
        }
        else {
            try {
                // プロパティ値からレベルを解析
                rtn = Level.parse(strlogLevel);
            }
            catch (IllegalArgumentException e) {
                // 文字列が不正な場合、ログレベルにデフォルトのレベルを設定する。
                outputWarning = true;
            }
        }

        if (outputWarning) {
            rtn = LOG_LEVEL_DEF;
            // 文字列に対してログレベルを決定できなかった場合は警告メッセージを出力してログレベルを設定します。
            MessageLogger.logrb(1L, "KDJE51700-W", new Object[] {
                                    logLevel, strlogLevel, LOG_LEVEL_DEF.getName() });
        }

        return rtn;
    }
}
