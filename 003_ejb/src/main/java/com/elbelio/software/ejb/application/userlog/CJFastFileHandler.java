/*
 * Writes log records to a rotating set of files named pathName plus a generation number plus
 * ".log", building each fixed-column line itself and buffering output in 8 KB. Every constructor
 * runs initData, then configure, which reads properties under "default" and then under the handler
 * name, each with system values before user values, then initTrace, which claims the name through
 * CJLogManager, picks a generation, opens it and writes a two-line header. publish counts the
 * bytes sent to each file and, when a record would pass maxFileSize, moves to the next generation,
 * wrapping after maxFileNum, truncating it and writing a new header first. Records at or above
 * flushLevel are flushed at once, and close releases the reserved name. publish, flush and close
 * report failures to the CJLogManager error manager instead of throwing them.
 */
package com.elbelio.software.ejb.application.userlog;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

/**
 * CJContainer 用の高速ファイル出力の<code>LogHandler</code>クラスです。<br>
 * ログファイルを世代数とファイルサイズに応じて切り替えながら出力します。
 */
public class CJFastFileHandler extends CJLogHandler {

    /**
     * ログファイルへの出力ストリームです。
     */
    private BufferedOutputStream buffered = null;

    /**
     * 出力ストリームのバッファサイズです。
     */
    private static final int INIT_OUTPUT_BUFFER_SIZE = 8192;

    /**
     * 1行バッファ生成時の初期サイズです。
     */
    private static final int INIT_BUILD_BUFFER_SIZE = 128;

    /**
     * ファイルの先頭に出力するヘッダのバッファ初期サイズです。
     */
    private static final int LOG_HEADER_LENGTH = 256;

    /**
     * ログの時刻情報を取得するための変数です。
     */
    private Date date = new Date();

    /**
     * タイムフォーマットです。
     */
    private static final String TIME_STAMP_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS";

    /**
     * 時刻情報の整形用変数です。
     */
    private final SimpleDateFormat timeStampFormatter =
        new SimpleDateFormat(TIME_STAMP_FORMAT);

    /**
     * メッセージカウンタ表示形式です。
     */
    private final DecimalFormat countFormatter = new DecimalFormat("0000");

    /**
     * メッセージ連続カウンタの最大値です。
     */
    private static final int MAX_MSG_COUNT = 9999;

    /**
     * メッセージの連続カウンタです。
     */
    private static int msgCounter = 0;

    /**
     * 改行コードです。
     */
    private static final String END_LINE_CODE = "\r\n";

    /**
     * Level.OFF のログレベル値 です。
     */
    private static final int LEVEL_OFF_VALUE = Level.OFF.intValue();

    /**
     * パス名の初期バッファです。
     */
    private static final int PATH_BUFFER_LENGTH = 256;

    /**
     * OSとバージョンのヘッダ項目の幅(桁数)です。
     */
    private static final int OS_INFO_LENGTH = 60;

    /**
     * タイムゾーンヘッダ項目の幅(桁数)です。
     */
    private static final int TIME_ZONE_LENGTH = 32;

    /**
     * 指定された出力ファイル名称です。
     */
    private String specifiedPathName = "user_log";

    /**
     * 変数部分を組込んだ実際のパス名です。
     */
    private String pathName = "user_log";

    /**
     * ログファイルの最大数です。
     */
    private int maxFileNum = 2;

    /**
     * 出力対象のログファイルの順序です。
     */
    private int currentFileNum = 1;

    /**
     * １ファイルの最大バイト数です。
     */
    private int maxFileSize = 1048576;

    /**
     * 現在のログファイルのバイト数です。
     */
    private long currentFileSize = 0L;

    /**
     * 既存ファイル上書き/追加フラグです。
     */
    private boolean appendMode = true;

    /**
     * アプリケーション識別子のデフォルト値です。
     */
    private String defAppName = "user_app";

    /**
     * メッセージ識別子のデフォルト値です。<br>
     * ログレコードにメッセージ識別子が指定されていない場合に使用します。
     */
    private String defMsgID = "0001";

    /**
     * 区切り文字です。<br>
     * CJSimpleFormatter を使用する場合、フォーマッタにも設定されます。
     *
     * @see com.elbelio.software.ejb.application.userlog.CJSimpleFormatter#setSeparator
     */
    private String defSeparator = "|";

    /**
     * バッファフラッシュのレベルです。<br>
     * 指定したレベル以上であればバッファをフラッシュし、即時出力します。<br>
     * 指定がない場合は、 DEF_LOG_FLUSH_LEVEL が設定されます。
     */
    private Level flushLevel = DEF_LOG_FLUSH_LEVEL;

    /**
     * 0 埋めの最大フォーマット幅です。
     */
    private static final int ZERO_FORMAT_LENGTH = 8;

    /**
     * 0 埋めする文字列の個数です。
     */
    private static final int ZERO_STRING_NUM = 9;

    /**
     * 0 埋めの文字列を格納する配列です。
     */
    private static String[] zeroStrings = new String[ZERO_STRING_NUM];

    /**
     * パディング用スペース文字列の個数です。
     *
     * @see CJFastFileHandler#initData
     */
    private static final int SPACE_STRING_NUM = 61;

    /**
     * 各ログ項目のパディング用スペース文字列の配列です。
     */
    private static String[] spaceStrings = new String[SPACE_STRING_NUM];

    /**
     * Handlerのデフォルトメンバ変数の初期化を行います。
     *
     * @see java.util.logging.Handler
     */
    private void initData() {
        // Called first by every constructor, before configure, so the level and default path set
        // here are only starting values that properties or constructor arguments may replace;
        // specifiedPathName is not touched and keeps its field value.
        setLevel(DEF_LOG_LEVEL);
        pathName = getDefaultPathName();

        // 長さ i の文字列を添字 i に格納する
        String spl = new String("");
        // The tables are static, so each new instance refills them with the same contents;
        // spaceStrings holds 0 to 60 spaces so a 60-column header field with an empty value still
        // has an entry, and zeroStrings holds 0 to 8 zeros for the 8-digit hex columns built in
        // buildMsg.
        for (int i = 0; i < SPACE_STRING_NUM; i++) {
            spaceStrings[i] = spl;
            spl += " ";
        }

        String zer = new String("");
        for (int i = 0; i < ZERO_STRING_NUM; i++) {
            zeroStrings[i] = zer;
            zer += "0";
        }
    }

    /**
     * LogManager のプロパティからハンドラの設定を行うメソッドです。 インスタンス生成時に呼び出されます。
     *
     * @param key プロパティを取得するための接頭辞
     * @see java.util.logging.LogManager
     */
    private void setProperties(String key) {
        LogManager manager = LogManager.getLogManager();
        // A null or empty key reads nothing, which makes the second pass in configure a no-op when
        // the handler name is null or empty.
        if (key == null || key.length() == 0) {
            return;
        }
        // For key "default" the prefix becomes
        // "ejbserver.application.userlog.CJLogHandler.default", under which the inherited and
        // handler-specific properties below are looked up.
        StringBuffer prefixBuffer = new StringBuffer(
            "ejbserver.application.userlog.CJLogHandler.".length() + key.length());
        prefixBuffer.append("ejbserver.application.userlog.CJLogHandler.");
        prefixBuffer.append(key);
        String prefix = prefixBuffer.toString();
        super.setProperties(manager, prefix);

        // ハンドラー固有のプロパティを取得する。
        String propDirName[] = {
            specifiedPathName, pathName
        };
        String propertyValue[] = getPathName(manager, prefix, propDirName);
        // The two names change together, and only when getPathName returns a non-null array other
        // than the one passed in; getting back the same array object keeps the current names.
        if ((propertyValue != null) && (propertyValue != propDirName)) {
            this.specifiedPathName = propertyValue[0];
            this.pathName = propertyValue[1];
        }
        maxFileNum = getMaxFileCount(manager, prefix, maxFileNum);
        maxFileSize = getMaxFileSize(manager, prefix, maxFileSize);
        defAppName = getAppName(manager, prefix, defAppName);
        defMsgID = getMsgID(manager, prefix, defMsgID);
        defSeparator = getSeparator(manager, prefix, defSeparator);
        // Pushes the separator into a CJSimpleFormatter so the formatter and this handler share
        // the configured value.
        if (getFormatter() instanceof CJSimpleFormatter) {
            ((CJSimpleFormatter)getFormatter()).setSeparator(defSeparator);
        }

        // システム構成定義と運用定義の両方を読み込む。
        String sysPropPrefix = CJLogManager.getPrefixWithSymbol(CJLogManager
            .getSysconfSymbol(), prefix);
        String usrPropPrefix = CJLogManager.getPrefixWithSymbol(CJLogManager
            .getUsrconfSymbol(), prefix);
        // Each setting is read under the system-configuration prefix first and the
        // user-configuration prefix second, each defaulting to the value already held, so a user
        // value overrides a system value and a missing key keeps the earlier value.
        appendMode = CJLogManager.getBooleanProperty(manager, sysPropPrefix
            + ".append", appendMode);
        appendMode = CJLogManager.getBooleanProperty(manager, usrPropPrefix
            + ".append", appendMode);
        flushLevel = CJLogManager.getLevelProperty(manager, sysPropPrefix
            + ".flushlevel", flushLevel);
        flushLevel = CJLogManager.getLevelProperty(manager, usrPropPrefix
            + ".flushlevel", flushLevel);
    }

    /**
     * デフォルト設定とハンドラ名の設定を順に読み込みます。
     */
    private void configure() {
        // The handler-specific pass runs second, so any key set for this handler's name overrides
        // the same key under "default".
        setProperties("default");
        setProperties(getHandlerName());
    }

    /**
     * 出力対象のログファイルの順序を決定します。<br>
     * 最終更新日時が最も新しいファイルを選び、追加モードでない場合は次のファイルに進めます。
     *
     * @param append 追加モードの場合は true
     */
    private void setNewestTraceIndex(boolean append) {
        // Each existing file pathName + i + ".log" for i from 1 to maxFileNum is compared by
        // modification time; the <= test gives ties to the higher index, and if no file exists the
        // index stays 1.
        int newestIndex = 1;
        long newestModified = 0L;
        for (int i = 1; i <= maxFileNum; i++) {
            StringBuffer nameBuffer = new StringBuffer(PATH_BUFFER_LENGTH);
            nameBuffer.append(pathName);
            nameBuffer.append(Integer.toString(i));
            nameBuffer.append(".log");
            File file = new File(nameBuffer.toString());
            if (file.exists() && file.isFile()) {
                long lastModified = file.lastModified();
                if (newestModified <= lastModified) {
                    newestModified = lastModified;
                    newestIndex = i;
                }
            }
        }
        // In overwrite mode the newest existing file is kept by moving to the next generation,
        // which setupWriter then truncates; for example with maxFileNum 2 and generation 2 newest,
        // output goes to generation 1.
        if (!append) {
            StringBuffer nameBuffer = new StringBuffer(PATH_BUFFER_LENGTH);
            nameBuffer.append(pathName);
            nameBuffer.append(Integer.toString(newestIndex));
            nameBuffer.append(".log");
            File file = new File(nameBuffer.toString());
            if (file.exists() && file.isFile()) {
                newestIndex++;
                if (newestIndex > maxFileNum) {
                    newestIndex = 1;
                }
            }
        }
        currentFileNum = newestIndex;
    }

    /**
     * 現在のログファイルへの出力ストリームを生成します。
     *
     * @param append 追加モードの場合は true
     * @exception IOException ファイルを開けない場合
     */
    private void setupWriter(boolean append) throws IOException {
        // For pathName "logs/app" and currentFileNum 2 the file is "logs/app2.log".
        StringBuffer nameBuffer = new StringBuffer(PATH_BUFFER_LENGTH);
        nameBuffer.append(pathName);
        nameBuffer.append(Integer.toString(currentFileNum));
        nameBuffer.append(".log");
        File file = new File(nameBuffer.toString());
        String parent = file.getParent();
        // Directory problems are only reported through outKDJE30426E; the FileOutputStream
        // constructor below is what throws IOException when the file cannot be opened.
        if (parent != null) {
            File parentDir = new File(parent);
            if (!parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    CJLogManager.getCJLogErrorManager().outKDJE30426E(parent);
                }
            } else if (!parentDir.isDirectory()) {
                CJLogManager.getCJLogErrorManager().outKDJE30426E(parent);
            }
        } else {
            // A name with no directory part is reported the same way, with the text "null".
            CJLogManager.getCJLogErrorManager().outKDJE30426E("null");
        }
        if (file.exists() && file.isDirectory()) {
            CJLogManager.getCJLogErrorManager().outKDJE30425E(
                nameBuffer.toString());
        }
        FileOutputStream stream = new FileOutputStream(file, append);
        // The starting byte count is the file's existing length in append mode and 0 when the open
        // truncated the file, so the size limit also counts bytes already in an appended file.
        currentFileSize = stream.getChannel().size();
        buffered = new BufferedOutputStream(stream, INIT_OUTPUT_BUFFER_SIZE);
    }

    /**
     * ログヘッダを書き込みます。最大サイズを超える場合はファイルを切り替えます。
     *
     * @exception IOException 書き込みに失敗した場合
     */
    private void writeHeader() throws IOException {
        byte[] headerBytes = createLogHeader();
        // The count is raised before the check, so the header is measured against maxFileSize
        // together with what the file already holds; for example at 1048500 of 1048576 bytes a
        // 180-byte header would switch files.
        currentFileSize += headerBytes.length;
        if (currentFileSize > maxFileSize) {
            // The FINEST check only decides whether the switch is reported with the old
            // generation, its size before the header, the header length and the new generation;
            // the switch happens either way.
            if (CJLogManager.getCJLogErrorManager()
                .isMaintenanceLoggable(Level.FINEST)) {
                int oldFileNum = currentFileNum;
                long oldFileSize = currentFileSize - headerBytes.length;
                switchFile();
                CJLogManager.getCJLogErrorManager().outKDJE30442D(
                    pathName, Integer.toString(oldFileNum),
                    Long.toString(oldFileSize),
                    Integer.toString(headerBytes.length),
                    Integer.toString(currentFileNum));
            } else {
                switchFile();
            }
            // After switchFile the count is the freshly truncated file's size, so the header is
            // added again; it is not rechecked, so a header larger than maxFileSize is still
            // written.
            currentFileSize += headerBytes.length;
        }
        buffered.write(headerBytes, 0, headerBytes.length);
    }

    /**
     * 次のログファイルに切り替えます。
     *
     * @exception IOException ファイルの切り替えに失敗した場合
     */
    private void switchFile() throws IOException {
        // The old stream is flushed and closed before the next file opens; buffered stays null if
        // setupWriter then fails, so isLoggable rejects every later record.
        if (buffered != null) {
            buffered.flush();
            buffered.close();
            buffered = null;
        }
        // Generations wrap: with maxFileNum 3, generation 3 is followed by 1.
        currentFileNum++;
        if (currentFileNum > maxFileNum) {
            currentFileNum = 1;
        }
        // The next generation is always opened in overwrite mode, so rotating into it discards its
        // previous contents.
        setupWriter(false);
    }

    /**
     * ログファイルを開き、ヘッダを出力します。
     *
     * @exception IOException ファイル名が重複している場合、またはファイルを開けない場合
     */
    private void initTrace() throws IOException {
        // If checkUniqueFileName rejects pathName, nothing is opened; the failure is reported and
        // an IOException with no message ends the constructor.
        if (CJLogManager.checkUniqueFileName(pathName)) {
            // The generation is picked before opening, the name is reserved for this handler only
            // after the file opened, the settings are reported next, and the header is written
            // last.
            setNewestTraceIndex(appendMode);
            try {
                setupWriter(appendMode);
                CJLogManager.reserveFileName(pathName, getHandlerName());
                CJLogManager.getCJLogErrorManager().outKDJE30402I(
                    getClass().getName(), getHandlerName(), specifiedPathName,
                    Integer.toString(maxFileNum), Integer.toString(maxFileSize),
                    Boolean.toString(appendMode), getLevel().toString(),
                    flushLevel.toString(), getFilter(), getFormatter(),
                    getEncoding(), defAppName, defMsgID, defSeparator,
                    null, null, null);
                writeHeader();
                return;
            } catch (IOException e) {
                // An IOException from opening the file or writing the header is reported and
                // rethrown, so the constructor fails.
                CJLogManager.getCJLogErrorManager().outKDJE30421E(
                    getClass().getName(), getHandlerName(), specifiedPathName);
                throw e;
            }
        }
        CJLogManager.getCJLogErrorManager().outKDJE30421E(
            getClass().getName(), getHandlerName(), specifiedPathName);
        throw new IOException();
    }

    /**
     * デフォルトコンストラクタです。<br>
     * プロパティの設定を読み込み、ログファイルを開きます。
     *
     * @see CJFastFileHandler#CJFastFileHandler(String, String, String,
     *      String, int, int, boolean)
     * @exception IOException ログファイルが書き込み可能な状態でない時に
     *                        発生します。
     */
    public CJFastFileHandler() throws IOException {
        super();
        // The order matters: initData resets the level and path, configure then applies properties
        // over them, and initTrace uses the resulting path, file count and append mode to open the
        // file.
        initData();
        configure();
        initTrace();
    }

    /**
     * 引数を持つコンストラクタです。<br>
     * ハンドラ識別名に対応するプロパティの設定を読み込み、ログファイルを開きます。
     *
     * @param loggerName ハンドラの識別名
     * @see CJFastFileHandler#CJFastFileHandler(String, String, String,
     *      String, int, int, boolean)
     * @exception IOException ログファイルが書き込み可能な状態でない時に
     *                        発生します
     */
    public CJFastFileHandler(String loggerName) throws IOException {
        super(loggerName);
        initData();
        configure();
        initTrace();
    }

    /**
     * 引数を持つコンストラクタです。<br>
     * null または 0 を指定した引数にはプロパティの設定値が使用されます。
     *
     * @param loggerName ハンドラの識別子
     * @param appName アプリケーションの識別名
     * @param messageID メッセージ識別子
     * @param fileName ログファイル名
     * @param generateNum ログファイルの最大世代数
     * @param fileSize ログファイルの最大容量(バイト単位)
     * @param isAppend 追加モード
     * @exception IOException ログファイルが書き込み可能な状態でない時に
     *                        発生します
     */
    public CJFastFileHandler(String loggerName, String appName,
        String messageID, String fileName, int generateNum, int fileSize,
        boolean isAppend) throws IOException {
        super(loggerName);
        initData();
        configure();

        // Arguments are applied after configure, so non-null or non-zero values override the
        // properties while null and 0 keep the configured values.
        if (appName != null) {
            defAppName = appName;
        }
        if (messageID != null) {
            defMsgID = messageID;
        }
        if (fileName != null) {
            // convertPathName returning null leaves both names unchanged and reports the rejected
            // name next to the one kept.
            String path = convertPathName(fileName);
            if (path != null) {
                pathName = path;
                specifiedPathName = fileName;
            } else {
                CJLogManager.getCJLogErrorManager().outKDJE30412W("PathName",
                    fileName, specifiedPathName);
            }
        }
        if (generateNum != 0) {
            // A count or size that fails its check is reported with the rejected and the kept
            // value, and the configured value stays.
            if (checkMaxFileCount(generateNum)) {
                maxFileNum = generateNum;
            } else {
                CJLogManager.getCJLogErrorManager().outKDJE30412W("FileNumber",
                    Integer.toString(generateNum), Integer.toString(maxFileNum));
            }
        }
        if (fileSize != 0) {
            if (checkMaxFileSize(fileSize)) {
                maxFileSize = fileSize;
            } else {
                CJLogManager.getCJLogErrorManager().outKDJE30412W("FileSize",
                    Integer.toString(fileSize), Integer.toString(maxFileSize));
            }
        }
        // Unlike the other arguments, isAppend always replaces the configured append mode.
        appendMode = isAppend;
        initTrace();
    }

    /**
     * GCで呼び出される関数です。<br>
     * バッファをフラッシュして閉じます。
     */
    protected void finalize() throws IOException {
        // Unlike close, this neither releases the reserved file name nor reports the close, and
        // exceptions are not caught here.
        if (buffered != null) {
            buffered.flush();
            buffered.close();
            buffered = null;
        }
    }

    /**
     * ログ出力ストリームをクローズします。
     */
    public void close() {
        // A second close finds buffered null and does nothing; the name is released and the close
        // reported only when flush and close succeed, and any failure is reported, not thrown.
        if (buffered != null) {
            try {
                buffered.flush();
                buffered.close();
                buffered = null;
                CJLogManager.releaseFileName(pathName);
                CJLogManager.getCJLogErrorManager().outKDJE30404I(
                    specifiedPathName);
            } catch (Throwable e) {
                CJLogManager.getCJLogErrorManager().outKDJE30422E(
                    specifiedPathName);
            }
        }
    }

    /**
     * ログ出力ストリームをフラッシュ(閉じずに保存)します。
     */
    public void flush() {
        if (buffered != null) {
            try {
                // Failures are reported through outKDJE30428E and not thrown to the caller.
                buffered.flush();
            } catch (Throwable e) {
                CJLogManager.getCJLogErrorManager().outKDJE30428E(
                    specifiedPathName);
            }
        }
    }

    /**
     * ログ出力ストリームが開いていて、<br>
     * 指定したログレコードが出力対象の場合、trueを戻します。
     *
     * @param record ログの詳細
     * @return 書き込み可能な場合は true
     */
    public boolean isLoggable(LogRecord record) {
        // Once the stream is closed, or a file switch failed, no record is accepted.
        if (buffered == null) {
            return false;
        }
        return super.isLoggable(record);
    }

    /**
     * このログレコードの出力後に即時flushするかを判定します。
     *
     * @param record ログの詳細
     * @return 即時flushするには true
     */
    private boolean isFlush(LogRecord record) {
        if (buffered == null) { // ログ出力ストリームが閉じられている場合, flushを行わない。
            return false;
        }
        // For example with flushLevel WARNING (900) a SEVERE record (1000) flushes and an INFO
        // record (800) does not; with flushLevel OFF nothing flushes early.
        int flushIntLevel = flushLevel.intValue();
        // flushLevel に指定された値以上かつ、レベルが OFFでないとき、flushを即時行います。
        if (((record.getLevel().intValue() >= flushIntLevel) &&
             (flushIntLevel != LEVEL_OFF_VALUE))) {
            return true;
        }
        return false;
    }

    /**
     * ファイルにログレコードの情報を出力します。
     *
     * @see java.util.logging.Level
     * @see java.util.logging.LogRecord
     */
    public synchronized void publish(LogRecord record) {
        // Runs under this instance's lock, so size counting, file switching and writing of one
        // record are not interleaved with another publish call on the same handler.
        try {
            if (isLoggable(record)) {
                byte[] writeBytes = buildMsg(record);

                // ファイルサイズのチェック
                currentFileSize += writeBytes.length;
                // The record's length is counted before writing; for example at 1048550 of 1048576
                // bytes a 100-byte record makes 1048650 and moves output to the next generation
                // first.
                if (currentFileSize > maxFileSize) {
                    if (CJLogManager.getCJLogErrorManager()
                        .isMaintenanceLoggable(Level.FINEST)) {
                        int oldFileNum = currentFileNum;
                        long oldFileSize = currentFileSize - writeBytes.length;
                        switchFile();
                        CJLogManager.getCJLogErrorManager().outKDJE30442D(
                            pathName, Integer.toString(oldFileNum),
                            Long.toString(oldFileSize),
                            Integer.toString(writeBytes.length),
                            Integer.toString(currentFileNum));
                    } else {
                        switchFile();
                    }

                    // The new file gets a header before the record, and the record's length is
                    // added after it; writeHeader switches again only if the header alone exceeds
                    // maxFileSize.
                    writeHeader();
                    // 切り替え後のファイルにメッセージ分のサイズを加算
                    currentFileSize += writeBytes.length;
                }
                // A record longer than maxFileSize is still written whole to the new file.
                buffered.write(writeBytes, 0, writeBytes.length);
            }
            // This check runs even when the record was not accepted, so a record at or above
            // flushLevel flushes pending output whether or not it was written.
            if (isFlush(record)) { // 指定されたログレコードがflushLevel以上で即時フラッシュ
                buffered.flush();
            }
        } catch (Throwable e) { // 出力に失敗した場合はエラーマネージャに通知する。
            // Any failure, including one from switching files, is reported with the file name and
            // the record's raw message and is not thrown.
            CJLogManager.getCJLogErrorManager().outKDJE30423E(
                specifiedPathName, record.getMessage());
        }
    }

    /**
     * ログヘッダを作成します。
     * <p>
     * 1行目にOSとバージョン、タイムゾーン、時刻を、
     * 2行目に各ログ項目の見出しと言語情報を出力します。
     *
     * @return byte 形式のヘッダ
     */
    private byte[] createLogHeader() {
        StringBuffer tmpStrBuffer = new StringBuffer(LOG_HEADER_LENGTH);
        // The first header line holds "**** ", the OS name and version in 60 columns, a space and
        // 17 spaces, "TZ=" and the zone id in 32 columns, a space and the current time.
        tmpStrBuffer.append("**** ");

        // OS 及び バージョン情報を入れるバッファ
        StringBuffer osStrBuffer = new StringBuffer(SPACE_STRING_NUM);
        osStrBuffer.append(System.getProperty("os.name"));
        osStrBuffer.append(" ");
        osStrBuffer.append(System.getProperty("os.version"));
        String osInfo = osStrBuffer.toString();
        // Shorter text is padded from spaceStrings, so a 12-character value gets 48 spaces, while
        // longer text is cut to 60 characters.
        if (osInfo.length() <= OS_INFO_LENGTH) { // osInfoが OS_INFO_LENGTH以下であればそのまま出力
            tmpStrBuffer.append(osInfo);
            int sLen = OS_INFO_LENGTH - osInfo.length();
            tmpStrBuffer.append(spaceStrings[sLen]);
        } else { //osInfoがカラムの長さより長い場合、指定された長さに切る。
            tmpStrBuffer.append(osInfo.substring(0, OS_INFO_LENGTH));
        }

        tmpStrBuffer.append(" ");
        tmpStrBuffer.append("                 ");

        // TimeZone の値を取得します。
        StringBuffer tzStrBuffer = new StringBuffer(TIME_ZONE_LENGTH + 1);
        tzStrBuffer.append("TZ=");
        tzStrBuffer.append(TimeZone.getDefault().getID());
        String tzInfo = tzStrBuffer.toString();
        // "TZ=Asia/Tokyo" has 13 characters and is followed by 19 spaces.
        if (tzInfo.length() <= TIME_ZONE_LENGTH) { //tzInfo がカラムの長さ以下であればそのまま出力
            tmpStrBuffer.append(tzInfo);
            int sLen = TIME_ZONE_LENGTH - tzInfo.length();
            tmpStrBuffer.append(spaceStrings[sLen]);
        } else { //tzInfo がカラムの長さより長い場合、指定された長さに切る。
            tmpStrBuffer.append(tzInfo.substring(0, TIME_ZONE_LENGTH));
        }

        //スペースを１つ挿入
        tmpStrBuffer.append(" ");
        //yyyy/MM/dd HH:mm:ss.SSS
        date.setTime(System.currentTimeMillis());
        tmpStrBuffer.append(timeStampFormatter.format(date));
        tmpStrBuffer.append(END_LINE_CODE);

        // 各ログ項目の見出し行
        tmpStrBuffer.append("     ");
        // The second line holds column headings matching the record layout of buildMsg, plus the
        // default locale's language code.
        tmpStrBuffer.append("yyyy/mm/dd hh:mm:ss.sss");
        tmpStrBuffer.append("                      ");
        tmpStrBuffer.append("pid      tid      message-id");
        tmpStrBuffer.append("            ");
        tmpStrBuffer.append("message(LANG=");
        //現在のロケール情報を取得
        tmpStrBuffer.append(Locale.getDefault().getLanguage());
        tmpStrBuffer.append(")");
        tmpStrBuffer.append(END_LINE_CODE);

        // With no encoding set, or with one the platform does not support, the text is converted
        // with the platform default charset without any report.
        if (getEncoding() == null) { // ロケールのデフォルト値を取得
            return tmpStrBuffer.toString().getBytes();
        } else {
            try { // バイト配列に変換して戻す
                return tmpStrBuffer.toString().getBytes(getEncoding());
            } catch (UnsupportedEncodingException e) { // デフォルトのエンコーディングで変換する
                ;
            }
        }
        return tmpStrBuffer.toString().getBytes();
    }

    /**
     * 指定されたログレコードを書き込むバイト配列を生成します。
     *
     * @param record ログの詳細
     * @return byte 形式のログレコード情報
     */
    private byte[] buildMsg(LogRecord record) {
        // Start from the configured defaults; a CJLogRecord replaces each only with a non-null
        // value of its own.
        String appName = defAppName;
        String messageID = defMsgID;
        if (record instanceof CJLogRecord) {
            CJLogRecord recordEx = (CJLogRecord) record;
            if (recordEx.getAppName() != null) {
                appName = recordEx.getAppName();
            }
            if (recordEx.getMsgID() != null) {
                messageID = recordEx.getMsgID();
            }
        }
        date.setTime(System.currentTimeMillis());
        StringBuffer sf = new StringBuffer(INIT_BUILD_BUFFER_SIZE);
        // The counter is static, so all instances share one sequence; it is raised before use, so
        // the first record shows 0001, and after 9999 it shows 0000.
        msgCounter++;
        if (msgCounter > MAX_MSG_COUNT) {
            msgCounter = 0;
        }
        sf.append(countFormatter.format(msgCounter));
        sf.append(" ");
        sf.append(timeStampFormatter.format(date));
        sf.append("     ");

        // アプリケーション名
        if (16 >= appName.length()) {
            // The application name fills 16 columns: "user_app" gets 8 spaces, and a longer name
            // is cut to 16 characters.
            sf.append(appName);
            int sLen = 16 - appName.length();
            sf.append(spaceStrings[sLen]);
        } else { //指定されたアプリケーション名が指定された長さより長い場合、指定された長さに切る。
            sf.append(appName.substring(0, 16));
        }

        sf.append(" ");
        // プロセスID
        String pidstr = Integer.toHexString(Runtime.getRuntime().hashCode())
            .toUpperCase();
        // The column headed pid holds the hash code of the Runtime object in upper-case hex,
        // zero-padded to 8 digits; a hash of 0xABC prints as 00000ABC, and an int never needs more
        // than 8 digits.
        sf.append(zeroStrings[ZERO_FORMAT_LENGTH - pidstr.length()]);
        sf.append(pidstr);

        sf.append(" ");
        // スレッドID
        String thID = Integer.toHexString(Thread.currentThread().hashCode())
            .toUpperCase();
        // The tid column is built the same way from the current Thread object's hash code.
        sf.append(zeroStrings[ZERO_FORMAT_LENGTH - thID.length()]);
        sf.append(thID);

        sf.append(" ");

        // メッセージID
        if (21 >= messageID.length()) {
            // The message identifier fills 21 columns: "0001" gets 17 spaces, and a longer
            // identifier is cut to 21 characters.
            sf.append(messageID);
            int sLen = 21 - messageID.length();
            sf.append(spaceStrings[sLen]);
        } else { //指定されたメッセージIDが指定された長さより長い場合、指定された長さに切る。
            sf.append(messageID.substring(0, 21));
        }

        sf.append(" ");
        // Formatter を使用して文字列を append します。
        try {
            // Without a formatter, the record's raw message is written, with any parameters left
            // unsubstituted.
            Formatter f = getFormatter();
            if (f != null) {
                sf.append(f.format(record));
            } else {
                sf.append(record.getMessage()); //Formatter が設定されていなければ LogRecordに設定されている文字列を使用します。
            }
        } catch (Throwable e) { //Formatterで例外が発生する場合 LogRecordに設定されている文字列を使用します。
            // A formatter failure is recorded by ExceptionLog and the raw message is written
            // instead, so the line is still produced.
            ExceptionLog.putCatchTrace("Throwable", e,
                "com.elbelio.software.ejb.application.userlog.CJFastFileHandler.publish",
                "com/elbelio/software/ejb/application/userlog/CJFastFileHandler.java", 1168);
            sf.append(record.getMessage());
        }

        sf.append(END_LINE_CODE);
        // Encoding works as in createLogHeader, and the byte length returned here is what publish
        // counts against maxFileSize.
        if (getEncoding() == null) { // ロケールのデフォルト値を取得
            return sf.toString().getBytes();
        } else {
            try { // バイト配列に変換して戻す
                return sf.toString().getBytes(getEncoding());
            } catch (UnsupportedEncodingException e) { // デフォルトのエンコーディングで変換する
                ;
            }
        }
        return sf.toString().getBytes();
    }
}
