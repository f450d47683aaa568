/*
 * Builds java.util.logging loggers and handlers from properties that are first loaded into the
 * LogManager. Either initLoggers overload creates the shared errorManager, merges default, system
 * and user properties through CJLogProperties, and passes the result to
 * LogManager.readConfiguration. startLoggers then reads the loggers list and calls buildLogger for
 * each name. buildLogger creates handlers through buildHandler and applies useParentHandlers,
 * level and filter in layered order, and stopLoggers later flushes, closes and detaches every
 * handler. Most methods need errorManager to be set first; usedUserLog pairs the start and stop
 * messages, and the static map keeps log file names unique regardless of case.
 */
package com.elbelio.software.ejb.application.userlog;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ユーザログ用のロガーとハンドラの構築、開始、停止を管理するクラスです。
 */
public final class CJLogManager {
    /** パッケージ接頭辞 */
    public static final String PACKAGE_PREFIX = "com.elbelio.software.ejb.application.userlog";
    /**
     * プロパティ接頭辞
     * プロパティ接頭辞は、ログプロパティのキーの先頭数文字について決められた定数文字列です。
     */
    public static final String PROPERTY_PREFIX = "ejbserver.application.userlog.";
    /** コンマ区切り文字 */
    public static final String ELEMENT_DELIMIT = ",";
    /** セミコロン区切り文字 */
    public static final String PARAM_DELIMIT = ";";

    /** CJLogHandler のクラス名です(ハンドラクラスの継承判定に使用します)。 */
    private static final String CJLOGHANDLER_CLASS_NAME = "com.elbelio.software.ejb.application.userlog.CJLogHandler";

    /**
     * CJLogErrorManager クラスのインスタンスです。
     */
    private static CJLogErrorManager errorManager = null;

    /**
     * プロパティのキーを組み立てる StringBuffer の初期容量です。
     */
    private static final int WORK_BUF_SIZE = 128;

    /**
     * 半角英数字、アンダースコアと一部の記号(. $ - | : &amp; @ # %)以外の文字に一致する正規表現です。
     */
    private static final String HALF_CHAR_PATTERN_STRING =
        "[^\\w\\.\\$\\-\\|\\:\\&\\@\\#\\%]";

    /**
     * クラス名に使用できない文字(英数字、アンダースコア、'.'、'$' 以外)に一致する正規表現です。
     */
    private static final String CLASS_CHAR_PATTERN_STRING =
        "[^\\w\\.\\$]";

    /** 先頭が半角英数字であることを判定する正規表現です。 */
    private static final String HEAD_PATTERN_STRING =
        "^[a-z[A-Z[0-9]]]";

    /** 検証パターンを表すコンパイル後のパターンです。*/
    private static final Pattern HALF_CHAR_PATTERN;
    /** 検証パターンを表すコンパイル後のパターンです。*/
    private static final Pattern CLASS_CHAR_PATTERN;
    /** 検証パターンを表すコンパイル後のパターンです。*/
    private static final Pattern HEAD_PATTERN;

    /**
     * 使用中のログファイル名(大文字化したもの)をキー、ロガー名を値として持つマップです。
     */
    private static HashMap map = new HashMap();

    /** ロガー名およびハンドラのパラメータの最大文字数です。 */
    private static final int LOGGER_HANDLER_NAME_LENGTH = 1024;
    /** loggers プロパティ値の最大文字数です。 */
    private static final int LOGGERS_LENGTH = 65535;
    /** handlers プロパティ値の最大文字数です。 */
    private static final int HANDLERS_LENGTH = 65535;
    /** フィルタのクラス名の最大文字数です。 */
    private static final int FILTER_NAME_LENGTH = 4096;

    /** フォーマッタのクラス名の最大文字数です。 */
    private static final int FORMATTER_NAME_LENGTH = 4096;

    static {
        // Each pattern is compiled once when the class loads, and each check method builds its own
        // Matcher from it. A compiled Pattern is immutable, so the check methods can share these
        // fields.
        HALF_CHAR_PATTERN = Pattern.compile(HALF_CHAR_PATTERN_STRING);
        CLASS_CHAR_PATTERN = Pattern.compile(CLASS_CHAR_PATTERN_STRING);
        HEAD_PATTERN = Pattern.compile(HEAD_PATTERN_STRING);
    }

    /**
     * CJNullFilter のインスタンスです。
     */
    private static Filter cjNullFilter = new CJNullFilter();

    /**
     * システム設定のプロパティキーの接頭辞です。
     */
    private static final String SYSCONF_SYMBOL =
        "sysconf.properties";

    /** メッセージ出力用のシステム設定ファイル名です。 */
    private static final String SYSCONF_SYMBOL_FOR_LOG =
        "sysconf.properties";
    /**
     * ユーザ設定のプロパティキーの接頭辞です(接頭辞なし)。
     */
    private static final String USRCONF_SYMBOL =
        "";
    /** メッセージ出力用のユーザ設定ファイル名です。 */
    private static final String USRCONF_SYMBOL_FOR_LOG =
        "usrconf.properties";

    /**
     * CJNullFormatter のクラス名です。
     */
    private static final String nullFormatterName =
        PACKAGE_PREFIX + ".CJNullFormatter";

    /**
     * ユーザログのロガーを開始したかどうかを表します。
     */
    private static boolean usedUserLog = false;

    /** インスタンス作成防止のために付いているprivate 句です。*/
    private CJLogManager() {
    }

    /**
     * ユーザ設定のプロパティキーの接頭辞を返します。<BR>
     * @return
     *  USRCONF_SYMBOL (空文字列) <BR>
     */
    public static String getUsrconfSymbol() {
        // The prefix is empty, so getPrefixWithSymbol returns user keys unchanged and user
        // settings are looked up under the bare key.
        return USRCONF_SYMBOL;
    }

    /** システム設定のプロパティキーの接頭辞を返します。<BR>
     * @return
     *  SYSCONF_SYMBOL ("sysconf.properties") <BR>
     */
    public static String getSysconfSymbol() {
        // Used as a key prefix, so a system key becomes "sysconf.properties." followed by the
        // ordinary key.
        return SYSCONF_SYMBOL;
    }

    /**
     * 引数 prefix と target から、prefix + "." + target を返します。
     * prefixは省略可能です。
     * @param prefix 接頭辞
     * @param target 組み込む文字列
     * @return prefix が指定されていれば prefix + "." + target です。<BR>
     *         prefix が指定されていなければ、target をそのまま返却します。<BR>
     */
    public static String getPrefixWithSymbol(String prefix, String target) {
        String result = null;
        // A null or empty prefix returns target unchanged. For example, prefix "" with "a.b" gives
        // "a.b", while prefix "sysconf.properties" with "a.b" gives "sysconf.properties.a.b".
        if (prefix != null && prefix.length() > 0) {
            result = prefix + "." + target;
        } else {
            result = target;
        }
        return result;
    }

    /**
     * ファイル名が使用中でないか確認します(大文字小文字は区別しません)。<BR>
     * 使用中の場合はエラーメッセージを出力します。<BR>
     *
     * @param fileName
     *  ログファイル名
     * @return
     *  true ：一意のファイル名  false ：重複するファイル名 <BR>
     */
    public static boolean checkUniqueFileName(String fileName) {
        boolean result = true;
        // Names are uppercased, so "app.log" and "APP.LOG" map to the same entry. This method only
        // checks the map; registering a name is left to reserveFileName.
        String normalizedFileName = fileName.toUpperCase();
        String longerName = (String)map.get(normalizedFileName);
        if (longerName == null) {
            // 値がない場合
            result = true;
        } else {
            // すでに同一のファイル名がある場合
            result = false;
            // Reports the logger that already owns the file together with the requested name, so
            // errorManager must be set before this runs.
            errorManager.outKDJE30429E(longerName, fileName);
        }
        return result;
    }

    /**
     * ファイル名が未登録の場合に限り、ロガー名と対応付けて登録します。<BR>
     *
     * @param fileName
     *  ログファイル名
     * @param loggerName
     *  ログ出力するロガー名
     */
    public static void reserveFileName(
        String fileName,
        String loggerName) {
        // ロガーのファイル名を記憶する
        String normalizedFileName = fileName.toUpperCase();
        String longerName = (String)map.get(normalizedFileName);
        // The first registration wins. Reserving a name that is already taken, in any letter case,
        // silently keeps the original logger name.
        if (longerName == null) {
            // 重複エントリなし
            map.put(normalizedFileName, loggerName);
        }
    }

    /**
     * ファイル名の登録を解除します。<BR>
     *
     * @param fileName
     *  ログファイル名
     */
    public static void releaseFileName(String fileName) {
        String normalizedFileName = fileName.toUpperCase();
        // Removal uses the uppercased name, so it matches whatever casing was used when the name
        // was reserved. Releasing a name that was never reserved has no effect.
        String longerName = (String)map.remove(normalizedFileName);
    }

    /**
     * 文字列が半角英数字、アンダースコアと一部の記号
     * (. $ - | : &amp; @ # %) だけで構成されている
     * かチェックします。
     * @param target 評価する文字列値 <BR>
     * @return
     *  true：不正文字なし false：不正文字あり <BR>
     */
    public static boolean checkHalfCharacters(String target) {
        boolean result = true;
        Matcher halfMatch = HALF_CHAR_PATTERN.matcher(target);
        // find looks for any one disallowed character anywhere in the string, and a single hit
        // makes the result false. For example, "app-1.log" passes, while "a b" fails because of
        // the space. An empty string has no match and returns true.
        if (halfMatch.find()) {
            result = false;
        }
        return result;
    }

    /**
     * 文字列が英数字、アンダースコア、'.'、'$' だけで構成されている
     * かチェックします。
     * <BR>
     * @param target 評価する文字列値 <BR>
     * @return
     *  true：不正文字なし false：不正文字あり <BR>
     */
    public static boolean checkClassCharacters(String target) {
        boolean result = true;
        Matcher classMatch = CLASS_CHAR_PATTERN.matcher(target);
        // Works like checkHalfCharacters but with a narrower set: "com.x.Handler$1" passes, while
        // "com.x-y" fails on the '-'. An empty string passes, so callers must check the length
        // themselves.
        if (classMatch.find()) {
            result = false;
        }
        return result;
    }

    /**
     * 文字列の先頭が半角英数字であるか
     * チェックします。
     * <BR>
     * @param target 評価する文字列値 <BR>
     * @return
     *  true：有効文字頭 false：不正文字頭 <BR> */
    public static boolean checkHeadCharacter(String target) {
        boolean result = true;
        Matcher headMatch = HEAD_PATTERN.matcher(target);
        // The pattern is anchored with ^ and joins a-z, A-Z and 0-9, so only the first character
        // is tested. "1abc" passes and "_abc" fails. An empty string finds no match and returns
        // false.
        if (!(headMatch.find())) {
            result = false;
        }
        return result;
    }

    /** メッセージ出力に使用するエラーマネージャーを設定します。
     * @param manager エラーマネージャー
     */
    public static void setCJLogErrorManager(CJLogErrorManager manager) {
        // Replaces the manager that every static method here uses. A later initLoggers call
        // overwrites it again.
        errorManager = manager;
    }

    /** 設定済みのエラーマネージャーを返します。
     * @return CJLogErrorManager クラスのインスタンス
     */
    public static CJLogErrorManager getCJLogErrorManager() {
        return errorManager;
    }

    /**
     * LogManager が管理するすべてのロガーについて、
     * ハンドラをフラッシュ、クローズしてロガーから取り外します。<BR>
     */
    public static void stopLoggers() {
        Handler handlers[] = null;
        Logger logger = null;
        try {
            LogManager manager = LogManager.getLogManager();
            // usedUserLog is set only by startLoggers, so the stop messages appear only after a
            // start has processed at least one entry.
            if (usedUserLog) {
                errorManager.outKDJE30405I();
            }
            // The loop goes over every logger name known to the LogManager, not only the user
            // loggers built by startLoggers, so handlers of all loggers are closed.
            Enumeration resultEnum = manager.getLoggerNames();
            while (resultEnum.hasMoreElements()) {
                // 名前通りのロガーのインスタンスを得る
                logger = Logger.getLogger((String)resultEnum.nextElement());
                // ロガーのハンドラを得る
                handlers = logger.getHandlers();
                // Each handler is flushed before it is closed so buffered output is written out.
                // It is then removed so the closed handler no longer stays attached to the logger.
                for (int i = 0; i < handlers.length; i++) {
                    // 出力をフラッシュする
                    handlers[i].flush();
                    // ハンドラをクローズする
                    handlers[i].close();
                    // ロガーからハンドラを外す
                    logger.removeHandler(handlers[i]);
                }
            }
            if (usedUserLog) {
                errorManager.outKDJE30406I();
                // Clearing the flag keeps a second stopLoggers call from repeating the start and
                // end messages.
                usedUserLog = false;
            }
        } catch (Throwable t) {
            // 想定外の例外が発生しても無視する。
        }
    }

    /**
     * デフォルト値、システム設定、ユーザ設定のプロパティを組み立て、
     * LogManager に読み込ませます。<BR>
     * @param sysconf システム設定のプロパティです。
     * @param usrconf ユーザ設定のプロパティです。
     * @param appInfoLog エラーマネージャーに渡すロガーです。
     * @param todoFileLog エラーマネージャーに渡すロガーです。
     * @param itemIoLog エラーマネージャーに渡すロガーです。
     */
    public static void initLoggers(
        String sysconf,
        String usrconf,
        com.elbelio.software.ejb.logger.Logger appInfoLog,
        com.elbelio.software.ejb.logger.Logger todoFileLog,
        com.elbelio.software.ejb.logger.Logger itemIoLog) {
        // The manager is created before the try block so the catch block can report a failure.
        // Each call replaces the previous manager.
        errorManager = new CJLogErrorManager(appInfoLog, todoFileLog, itemIoLog);

        try {
            // Properties are assembled in a fixed sequence: defaults, then system settings, then
            // user settings. After that, unneeded entries are deleted for each prefix, and only
            // the resulting set is read into the LogManager. Any Throwable in these steps,
            // readConfiguration included, is reported as an initialization failure.
            CJLogProperties cjLogProperties =
                new CJLogProperties(errorManager);

            // 内部の未定義のためのデフォルトのキーと値を追加します。
            cjLogProperties.addDefaultProperties();
            //ここからユーザ指定部分の追加
            cjLogProperties.addUserProperties(CJLogManager.getSysconfSymbol(),
                                              sysconf);
            // User properties use the empty prefix, so their keys stay exactly as written.
            cjLogProperties.addUserProperties(CJLogManager.getUsrconfSymbol(),
                                              usrconf);
            // 不要なプロパティを削除します。
            cjLogProperties.deleteUnnecessaryProperties
                (CJLogManager.getSysconfSymbol());
            // 不要なプロパティを削除します。
            cjLogProperties.deleteUnnecessaryProperties
                (CJLogManager.getUsrconfSymbol());
            // ロガーインスタンスマネージャ取得します。
            LogManager manager = LogManager.getLogManager();

            // プロパティ群をロガーインスタンスマネージャに読み込ませます。
            manager.readConfiguration(cjLogProperties.getInputStream());
        } catch (Throwable t) {
            // 初期化に失敗したことを知らせるログを出力します。
            errorManager.outKDJE30430E();
        }

    }

    /**
     * デフォルト値と、クライアントのシステム設定、ユーザ設定のプロパティを組み立て、
     * LogManager に読み込ませます。<BR>
     * @param appInfoLog エラーマネージャーに渡すロガーです。
     * @param todoFileLog エラーマネージャーに渡すロガーです。
     * @param itemIoLog エラーマネージャーに渡すロガーです。
     */
    public static void initLoggers(
        com.elbelio.software.ejb.logger.Logger appInfoLog,
        com.elbelio.software.ejb.logger.Logger todoFileLog,
        com.elbelio.software.ejb.logger.Logger itemIoLog) {
        // Follows the same flow as the String overload. The difference is that CJLogProperties
        // supplies the client-side system and user properties, and the file names passed here are
        // used only in messages.
        errorManager = new CJLogErrorManager(appInfoLog, todoFileLog, itemIoLog);

        try {
            CJLogProperties cjLogProperties =
                new CJLogProperties(errorManager);

            // 内部の未定義プロパティのためのデフォルトのキーと値を追加します。
            cjLogProperties.addDefaultProperties();

            // システム設定とユーザ設定からプロパティを取得して追加します。
            cjLogProperties.addUserProperties(CJLogManager.getSysconfSymbol(),
                                              cjLogProperties.
                                              getClientSysconfProperties(),
                                              SYSCONF_SYMBOL_FOR_LOG);
            // USRCONF_SYMBOL_FOR_LOG names the user settings file in messages, while the key
            // prefix stays empty.
            cjLogProperties.addUserProperties(CJLogManager.getUsrconfSymbol(),
                                              cjLogProperties.
                                              getClientUsrconfProperties(),
                                              USRCONF_SYMBOL_FOR_LOG);
            // Deletion runs only after both property sets have been added, once per prefix.
            cjLogProperties.deleteUnnecessaryProperties
                (CJLogManager.getSysconfSymbol());
            cjLogProperties.deleteUnnecessaryProperties
                (CJLogManager.getUsrconfSymbol());

            // ロガーインスタンスマネージャ取得します。
            LogManager manager = LogManager.getLogManager();
            // プロパティ群をロガーインスタンスマネージャに読み込ませます。
            manager.readConfiguration(cjLogProperties.getInputStream());
        } catch (Throwable t) {
            // 初期化に失敗したことを知らせるログを出力します。
            errorManager.outKDJE30430E();
        }
    }

    /** loggers プロパティに指定されたロガーを構築します。<BR>
     * 各要素は「ロガー名[;リソースバンドル名]」の形式です。
     */
    public static void startLoggers() {
        try {
            // If neither initLoggers nor setCJLogErrorManager has run, the method returns without
            // doing anything. Every later step calls errorManager.
            if (errorManager == null) {
                // 初期化されていない場合は何もしない。
                return;
            }
            errorManager.setSystemMsgLevel();

            // ロガーインスタンスマネージャを取得します。
            LogManager manager = LogManager.getLogManager();

            int i;
            // The full key is "ejbserver.application.userlog.loggers". Its value comes from the
            // configuration that readConfiguration loaded.
            String loggers = CJLogManager.PROPERTY_PREFIX + "loggers";
            // プロパティにセットされているロガー一覧を得ます。
            loggers = manager.getProperty(loggers);
            // プロパティの登録名とプロパティ指定値を出力します。
            errorManager.outKDJE30441D(CJLogManager.PROPERTY_PREFIX +
                                         "loggers", loggers);

            String[] records = null;
            String[] names = null;
            String[] packages = null;
            if (loggers != null) {
                // 切り詰めにより途中で切れた末尾の要素は処理しません。
                int max = 0;
                // A value longer than 65535 characters is cut to 65535. If the first dropped
                // character (at index 65535) is not a space or comma, the last kept element was
                // cut mid-name, and max=1 skips it. For example, if the cut falls inside "defgh",
                // the fragment "def" is not built. If the dropped character is a comma, the last
                // element is complete and is kept.
                if (loggers.length() > LOGGERS_LENGTH) {
                    // 最大文字数を超えたため警告を出力します。
                    char overChar = loggers.charAt(LOGGERS_LENGTH);
                    if (!(overChar == ' ' || overChar == ',')) {
                        max = 1;
                    }
                    loggers = loggers.substring(0, LOGGERS_LENGTH);
                    errorManager.outKDJE30413W(
                        CJLogManager.PROPERTY_PREFIX + "loggers");
                }
                // split drops trailing empty strings, but a middle gap in "a,,b" still yields an
                // empty element, which the length check below skips. For example, "a;bundle,b"
                // yields the records "a;bundle" and "b".
                records = loggers.split(ELEMENT_DELIMIT);
                names = new String[records.length];
                packages = new String[records.length];
                // The flag is set whenever at least one record will be processed, even if every
                // record is blank or fails. An empty property value counts too, because
                // "".split(",") returns one empty element.
                if (records.length - max > 0) {
                    usedUserLog = true;
                    errorManager.outKDJE30400I();
                }
                for (i = 0; i < (records.length - max); i++) {
                    // The part before ';' is the logger name and the second part is the resource
                    // bundle name; any further parts are ignored.
                    String[] params = records[i].split(PARAM_DELIMIT);
                    names[i] = params[0].trim();
                    if (params.length >= 2) {
                        packages[i] = params[1].trim();
                    } else {
                        packages[i] = null;
                    }
                    // Blank names, such as " " or ";bundle", are skipped without any message.
                    if (names[i].length() > 0) {
                        boolean result = buildLogger(manager, names[i],
                                                                packages[i]);
                        if (result == false) {
                            // ロガーの追加に失敗した場合は対象のロガー名を持たせて異常を出力します。
                            errorManager.outKDJE30432E(names[i], packages[i]);
                        }
                    }
                }
            }
            // The end message follows the flag, which may still be true from an earlier start that
            // was never stopped.
            if (usedUserLog) {
                errorManager.outKDJE30401I();
            }
        } catch (Throwable t) {
            // 想定外の例外が発生しても無視する。
        }
    }

    /**
     * 指定キー配下の useParentHandlers、level、filter をプロパティから取得し、
     * ロガーに設定します。<BR>
     * @param manager プロパティを取得する LogManager です。
     * @param logger 設定対象のロガーです。
     * @param key プロパティのキーの接頭部分となる文字列です。
     */
    public static void setLoggerAttribute(
        LogManager manager,
        Logger logger,
        String key) {
        String tempKey;
        // The current value is passed as the default, so a missing or invalid key leaves the
        // setting unchanged. This is what allows the layered calls in buildLogger to override only
        // the settings that are actually specified.
        logger.setUseParentHandlers(getBooleanProperty(manager,
            key + ".useParentHandlers", logger.getUseParentHandlers()));

        tempKey = key + ".level";
        String tempName = manager.getProperty(tempKey);
        // プロパティの登録名とプロパティ指定値を出力します。
        errorManager.outKDJE30441D(tempKey, tempName);
        // The literal "null" clears the logger's own level, so the logger inherits the effective
        // level from its parent.
        if (tempName != null && tempName.equals("null")) {
            logger.setLevel(null);
        } else {
            // プロパティの level を得ます(未指定時は現在の値)。
            logger.setLevel(getLevelProperty(manager, tempKey,
                                                            logger.getLevel()));
        }

        tempKey = key + ".filter";
        // プロパティの filter を得ます(未指定時は現在の値)。
        Filter filter =
            getFilterProperty(manager, tempKey, logger.getFilter());
        // A non-null result is either a newly created instance or the logger's existing filter,
        // and either one is set again.
        if (filter != null) {
            // このロガーに対して filter を設定しました。
            // プロパティの登録名と設定値を出力します。
            errorManager.outKDJE30441D(tempKey,
                                                filter.getClass().getName());
            logger.setFilter(filter);
        } else if ((logger.getFilter() != null)) {
            // 既存の filter を CJNullFilter で置き換えます。
            // プロパティの登録名と設定値を出力します。
            errorManager.outKDJE30441D(tempKey,
                                            cjNullFilter.getClass().getName());
            // Instead of clearing the filter, the existing one is replaced with the shared
            // CJNullFilter. getFilterProperty later reports that class as a null name in its
            // messages.
            logger.setFilter(cjNullFilter);
        } else {
            // このロガーに対して filter の設定がなかった。
            // プロパティの登録名と設定値を出力します。
            errorManager.outKDJE30441D(tempKey, "null");
        }

    }

    /**
     * ロガーを取得し、プロパティに従ってハンドラと属性を設定します。<BR>
     * <BR>
     * @param manager プロパティを取得する LogManager です。
     * @param loggerName ロガー名です。
     * @param loggerClass ロガーのリソースバンドル名です(null 可)。
     * @return
     *  true：構築成功 false：ロガー名不正または取得失敗 <BR>
     */
    public static boolean buildLogger(LogManager manager, String loggerName,
        String loggerClass) {

        // Logger names must use only class-name characters, start with a letter or digit, and be 1
        // to 1024 characters long. For example, "app.log1" passes and "-x" fails the head check. A
        // failed name returns false without building anything.
        if (checkClassCharacters(loggerName)
            && checkHeadCharacter(loggerName)
            && loggerName.length() <= LOGGER_HANDLER_NAME_LENGTH
            && loggerName.length() >= 1) {
            String handlers;
            String handlersKey;
            String tempKey;
            Logger logger = null;

            // handlers プロパティのキーを構成します。
            StringBuffer work = new StringBuffer(WORK_BUF_SIZE);
            // For a name such as "app", the key becomes
            // "ejbserver.application.userlog.Logger.app.handlers". This key is read without the
            // sysconf prefix.
            work.append(CJLogManager.PROPERTY_PREFIX);
            work.append("Logger.");

            work.append(loggerName);
            work.append(".handlers");
            handlersKey = work.toString();
            // プロパティにセットされているこのロガーのハンドラ一覧を得ます。
            handlers = manager.getProperty(handlersKey);
            // プロパティの登録名とプロパティ指定値を出力します。
            errorManager.outKDJE30441D(handlersKey, handlers);

            Logger tempLogger = null;
            try {
                // With a bundle name, Logger.getLogger throws if the bundle cannot be found, or if
                // the logger already uses a different bundle. Either case returns false before any
                // handler is built.
                if (loggerClass == null) {
                    // ロガー名からロガーのインスタンスを取得します。
                    tempLogger = Logger.getLogger(loggerName);
                } else {
                    tempLogger = Logger.getLogger(loggerName, loggerClass);
                }
            } catch (Throwable t) {
                return false;
            }
            logger = tempLogger;

            String[] classArray = null;
            int i;
            // 生成に成功したハンドラの数です。
            int handOK = 0;
            String[] tmpClassArray = null;
            if (handlers != null) {
                // 切り詰めにより途中で切れた末尾の要素は処理しません。
                int max = 0;
                // Uses the same truncation rule as the loggers list: if the cut falls inside an
                // element, that last element is skipped.
                if (handlers.length() > HANDLERS_LENGTH) {
                    // 最大文字数を超えたため警告を出力します。
                    char overChar = handlers.charAt(HANDLERS_LENGTH);
                    if (!(overChar == ' ' || overChar == ',')) {
                        max = 1;
                    }
                    handlers = handlers.substring(0, HANDLERS_LENGTH);
                    errorManager.outKDJE30413W(handlersKey);
                }
                classArray = handlers.split(ELEMENT_DELIMIT);
                // ハンドラを生成したクラス名を出力のために記憶します。
                tmpClassArray = new String[classArray.length];

                // Each element has the form "class[;param]" and is trimmed, split, and trimmed
                // part by part. Only elements whose handler was created are copied, in order, into
                // tmpClassArray, and handOK counts them.
                for (i = 0; i < (classArray.length - max); i++) {
                    boolean result = false;

                    classArray[i] = classArray[i].trim();
                    String[] subParams = classArray[i].split(PARAM_DELIMIT);
                    // 各パラメータの前後の空白を除去します。
                    for (int j = 0; j < subParams.length; j++) {
                        subParams[j] = subParams[j].trim();
                    }

                    // buildHandler reports its own failures, so the loop simply moves on to the
                    // next element.
                    result = buildHandler(logger, subParams);
                    if ((result == true)) {
                        tmpClassArray[handOK] = classArray[i];
                        handOK++;
                    }
                }
            }

            // The array is compacted to exactly handOK entries for the report message, and becomes
            // null when no handler was built.
            if (handOK > 0) {
                classArray = new String[handOK];
                for (i = 0; i < handOK; i++) {
                    classArray[i] = tmpClassArray[i];
                }
            } else {
                classArray = null;
            }

            // デフォルトセット処理を実行します。
            tempKey = CJLogManager.PROPERTY_PREFIX + "Logger."
                      + "default";
            // Attributes are applied in four layers: system default, user default, system
            // per-logger, then user per-logger. Each layer keeps the current value when its key is
            // absent, so the last key present wins. For example, a system default level of INFO
            // plus a user per-logger level of FINE leaves FINE.
            setLoggerAttribute(manager, logger,
                                    getPrefixWithSymbol(getSysconfSymbol(),
                                                        tempKey));
            setLoggerAttribute(manager, logger,
                                    getPrefixWithSymbol(getUsrconfSymbol(),
                                                        tempKey));

            // ロガー個別の設定を実行します。
            tempKey = CJLogManager.PROPERTY_PREFIX + "Logger."
                      + loggerName;
            setLoggerAttribute(manager, logger,
                                    getPrefixWithSymbol(getSysconfSymbol(),
                                                        tempKey));
            setLoggerAttribute(manager, logger,
                                    getPrefixWithSymbol(getUsrconfSymbol(),
                                                        tempKey));

            // "null" is shown in the message when the logger has no level of its own.
            String levelName = "null";
            Level level = logger.getLevel();
            if (level != null) {
                levelName = level.toString();
            }
            errorManager.outKDJE30403I(loggerName, loggerClass,
                classArray, Boolean.toString(logger.getUseParentHandlers()),
                levelName, logger.getFilter());

            // Returns true even when no handler could be built; handler failures never make the
            // logger fail.
            return true;
        } else {
            // ロガー名が不正です。
            return false;
        }
    }

    /**
     * 引数なしの静的メソッド getInstance を呼び出してハンドラを取得します。
     * メソッドがない場合は null を返します。
     */
    public static Handler tryGetInstance(Class handClass) throws Exception {
        Object ret = null;

        try {
            // getMethod finds only public methods, including inherited ones, and invoke(null, ...)
            // calls the method statically. A missing method yields null so the caller can fall
            // back to a constructor. Any other exception, such as one thrown inside getInstance,
            // is rethrown. The result is cast to Handler.
            ret = handClass.getMethod("getInstance",
                                      new Class[]{}).invoke(null, new Object[]{});
        } catch (NoSuchMethodException ex) {
            // メソッドがない場合は null を返す
        } catch (Exception ex) {
            throw ex;
        }
        return (Handler)ret;
    }
    /**
     * String 引数の静的メソッド getInstance を呼び出してハンドラを取得します。
     * メソッドがない場合は引数なしの getInstance を試みます。
     */
    public static Handler tryGetInstance(Class handClass, String param) throws Exception {
        Object ret = null;

        try {
            // Tries getInstance(String) first; if that method is absent, the no-argument
            // getInstance is used and the parameter is dropped.
            ret = handClass.getMethod("getInstance",
                                      new Class[]{java.lang.String.class}).invoke(null, new Object[]{param});
        } catch (NoSuchMethodException ex) {
            // 引数なしの getInstance を試みる
            ret = tryGetInstance(handClass);
        } catch (Exception ex) {
            throw ex;
        }
        return (Handler)ret;
    }

    /**
     * ハンドラを生成し、ロガーに追加します。<BR>
     * @param logger ハンドラを追加するロガーです。
     * @param params ハンドラのクラス名と、任意のパラメータです。
     * @return
     *  true：作成 false：作成失敗 <BR>
     */
    public static boolean buildHandler(
        Logger logger,
        String[] params) {

        boolean result = true;
        // パラメータの引数チェックをします。
        if (!(params.length < 2
            || (checkClassCharacters(params[1])
            && checkHeadCharacter(params[1])
            && params[1].length() <= LOGGER_HANDLER_NAME_LENGTH
            && params[1].length() >= 1))) {
            result = false;
        }

        // ハンドラのクラス名をチェックします。
        if (!(checkClassCharacters(params[0]))) {
            result = false;
        }

        // 不正な指定の場合は警告を出力します。
        if (result == false) {
            if (params.length >= 2) {
                errorManager.outKDJE30411W(params[0], params[1]);
            } else {
                errorManager.outKDJE30411W(params[0], null);
            }
            return false;
        }

        try {
            // Handler classes are loaded through the system class loader, so they must be
            // reachable on the system class path.
            ClassLoader loader = ClassLoader.getSystemClassLoader();
            Class classType = null;
            classType = loader.loadClass(params[0]);

            boolean cjHand = false;
            Class loadedClass = null;

            // CJLogHandler を継承しているか調べます。
            loadedClass = classType;
            // Walks the superclass chain and compares names, so a subclass of CJLogHandler at any
            // depth counts. Interfaces are not examined.
            while (loadedClass != null) {
                String className = loadedClass.getName();
                if (className != null) {
                    if (className.equals(CJLOGHANDLER_CLASS_NAME)) {
                        cjHand = true;
                        break;
                    }
                }
                loadedClass = loadedClass.getSuperclass();
            }

            Handler hand = null;
            // The parameter is passed only to CJLogHandler subclasses. Other classes, or any class
            // given no parameter, are created through a no-argument getInstance or a public
            // no-argument constructor.
            if (params.length < 2 || cjHand == false) {
                hand = tryGetInstance(classType);
                if (hand == null) {
                    // Handlerインスタンス生成ログを出力します。
                    errorManager.outKDJE30444D(params[0], null);
                    hand =
                        (Handler)classType.newInstance();
                }
            } else {
                // Handlerインスタンス生成ログを出力します。
                errorManager.outKDJE30444D(params[0], params[1]);
                // Creation is tried in this sequence: getInstance(String), then the no-argument
                // getInstance, then a constructor taking one String. A null result from
                // getInstance moves on to the constructor.
                hand = tryGetInstance(classType, params[1]);
                if (hand == null) {
                    hand =
                        (Handler)classType.getConstructor(
                            new Class[]{
                                String.class }).newInstance( new Object[]{
                                        new String(params[1])});
                }
            }

            // The handler is attached only after it is created and cast successfully. Any
            // Throwable, such as a missing class, a wrong type or a constructor exception, logs
            // both a warning and an error and returns false.
            logger.addHandler(hand);
            return true;
        } catch (Throwable t) {
            if (params.length >= 2) {
                // 不正な指定の警告を出力します。<BR>
                errorManager.outKDJE30411W(params[0], params[1]);
                // ハンドラを作成できなかったログを出力します。<BR>
                errorManager.outKDJE30431E(params[0], params[1]);
            } else {
                // 不正な指定の警告を出力します。<BR>
                errorManager.outKDJE30411W(params[0], null);
                // ハンドラを作成できなかったログを出力します。
                errorManager.outKDJE30431E(params[0], null);
            }
            return false;
        }
    }

    /**
     * 文字列設定を提供するメソッドです。<BR>
     * @param key 設定を取得したいプロパティのキーとなる文字列です。
     * @param defaultValue 値がない、または取得に失敗した時に返す文字列です。
     * @return
     *  調べた文字列です。<BR>
     */
    public static String getStringProperty(
        LogManager manager,
        String key,
        String defaultValue) {
        // A null key returns the default without reading or logging anything.
        if (key == null) {
            return defaultValue;
        }

        String value = null;
        try {
            value = manager.getProperty(key);

            // プロパティの登録名とプロパティ指定値を出力します。
            errorManager.outKDJE30441D(key, value);

            if (value == null) {
                return defaultValue;
            }
            // The value is trimmed but its characters are not restricted. For example, "  abc "
            // gives "abc", and an empty value is returned as "" rather than the default.
            value = value.trim();
        } catch (Throwable t) {
            // 警告ログを出力します。
            errorManager.outKDJE30410W(key, value, defaultValue);
            return defaultValue;
        }
        return value;
    }

    /**
     * 使用可能な文字を制限した文字列設定を提供するメソッドです。<BR>
     * 値が "null" の場合は空文字列を返します。<BR>
     * @param key 設定を取得したいプロパティの文字列キーです。
     * @param defaultValue 値がない、または不正な時に返す文字列です。
     * @return
     *  調べた文字列です。<BR>
     */
    public static String getHalfStringProperty(
        LogManager manager,
        String key,
        String defaultValue) {
        if (key == null) {
            return defaultValue;
        }

        String value = null;
        try {
            // A null value returns the default.
            value = manager.getProperty(key);

            // プロパティの登録名とプロパティ指定値を出力します。
            errorManager.outKDJE30441D(key, value);

            if (value == null) {
                return defaultValue;
            }
            value = value.trim();
            // Characters are checked after trimming: " app.log " gives "app.log", while "a b.log"
            // gives the default. The literal "null" becomes "", which is an explicit empty value.
            if (checkHalfCharacters(value)) {
                if (value.equals("null")) {
                    value = "";
                }
            } else {
                // 不正文字を含む場合はデフォルト値を適用
                throw new IllegalArgumentException();
            }
        } catch (Throwable t) {
            // 警告ログを出力します。
            errorManager.outKDJE30410W(key, value, defaultValue);
            return defaultValue;
        }
        return value;
    }

    /**
     * 整数値の設定を提供するメソッドです。<BR>
     * @param key 設定を取得したいプロパティの文字列キーです。
     * @param defaultValue 値がない、または不正な時に返す値です。
     * @return
     *  整数値です。<BR>
     */
    public static int getIntProperty(
        LogManager manager,
        String key,
        int defaultValue) {

        if (key == null) {
            return defaultValue;
        }

        String value = null;
        try {
            // Unlike the string getters, this method does not log the value it reads.
            value = manager.getProperty(key);
            if (value == null) {
                return defaultValue;
            }
            // Integer.valueOf accepts a signed decimal. For example, " 42 " gives 42, while "4.2"
            // or "99999999999" throws NumberFormatException and falls back to the default with a
            // warning.
            return Integer.valueOf(value.trim()).intValue();
        } catch (Throwable t) {
            // 警告ログを出力します。
            errorManager.outKDJE30410W(key, value, Integer.toString(defaultValue));
            return defaultValue;
        }
    }

    /**
     * 論理値の設定を提供するメソッドです。
     * <BR>
     * @param key プロパティの文字列キーです。
     * @param defaultValue 値がない、または不正な時に返す値です。
     * @return
     *  論理値です。  <BR>
     */
    public static boolean getBooleanProperty(
        LogManager manager,
        String key,
        boolean defaultValue) {

        if (key == null) {
            return defaultValue;
        }

        String value = null;

        try {
            value = manager.getProperty(key);
            if (value == null) {
                return defaultValue;
            }
            // The comparison ignores case, so "TRUE" and "True" both give true. Any other text
            // throws into the catch block and returns the default.
            value = value.toLowerCase();
            boolean result = defaultValue;
            if (value.equals("true")) {
                result = true;
            } else if (value.equals("false")) {
                result = false;
            } else {
                throw new IllegalArgumentException();
            }
            return result;
        } catch (Throwable t) {
            // 警告ログを出力する
            errorManager.outKDJE30410W(key, value,
                Boolean.toString(defaultValue));
            return defaultValue;
        }
    }

    /**
     * java.util.logging.Level の設定を提供するメソッドです。
     * 値は Level.parse で解析します。<BR>
     * <BR>
     * @param key プロパティのキーです。
     * @param defaultLevel 値がない、または不正な時に返す Level です。
     * @return
     *  Level の値です。
     */
    public static Level getLevelProperty(
        LogManager manager,
        String key,
        java.util.logging.Level defaultLevel) {
        if (key == null) {
            return defaultLevel;
        }

        String value = null;
        try {
            value = manager.getProperty(key);
            if (value == null) {
                return defaultLevel;
            }
            // Level.parse accepts level names such as "INFO" or "OFF", or integer values such as
            // "800". Unknown text throws, and the default is returned.
            return Level.parse(value.trim());
        } catch (Throwable t) {
            // 警告ログを出力する
            if (defaultLevel != null) {
                errorManager.outKDJE30410W(key, value, defaultLevel.toString());
            } else {
                errorManager.outKDJE30410W(key, value, null);
            }
            return defaultLevel;
        }
    }

    /**
     * java.util.logging.Filter を得ます。
     * プロパティ値のクラス名からフィルタのインスタンスを生成します。
     * 値が "null" の場合は null を返します。<BR>
     * <BR>
     * @param key プロパティのキーです。
     * @param defaultFilter 値がない、または不正な時に返す Filter です。
     * @return Filter クラスのインスタンス
     */
    public static java.util.logging.Filter getFilterProperty(
        LogManager manager,
        String key,
        java.util.logging.Filter defaultFilter) {

        if (key == null) {
            return defaultFilter;
        }

        String value = null;
        try {
            value = manager.getProperty(key);

            if (value == null) {
                return defaultFilter;
            }

            // A class name with disallowed characters, or one longer than 4096 characters, skips
            // both loading and the 30411W warning. It falls straight through to the default and
            // the 30410W message.
            if (checkClassCharacters(value) && value.length() <= FILTER_NAME_LENGTH) {
                if (value.equals("null")) {
                    // "null" 指定の場合は null を返す。
                    return null;
                } else {
                    ClassLoader loader = ClassLoader.getSystemClassLoader();
                    // loadClass throws ClassNotFoundException for an unknown class, so that case
                    // reaches the catch block and is reported twice, first as 30411W and then as
                    // 30410W.
                    Class cls = loader.loadClass(value);
                    if (cls == null) {
                        // クラスがない場合はデフォルト値を使う
                    } else {
                        // Needs a public no-argument constructor, and the cast to Filter fails for
                        // other types. Each call creates a new instance, so with the four layered
                        // calls in setLoggerAttribute, the last layer that specifies a filter
                        // wins.
                        Filter instance = (Filter)cls.newInstance();
                        if (instance == null) {
                            // インスタンスがない場合はデフォルト値を使う
                        } else {
                            return instance;
                        }

                    }
                }
            } else {
                // 不正クラス名
            }
        } catch (Throwable t) {
            // 不正な指定の警告を出力する
            errorManager.outKDJE30411W(value, null);
        }
        // 不正な指定の場合はデフォルト値を返す
        if (defaultFilter != null) {
            String filterName =
                defaultFilter.getClass().getName();
            // When the default is the CJNullFilter set by setLoggerAttribute, it is reported as
            // null because it stands in for a cleared filter.
            if (filterName != null && filterName.equals(
                cjNullFilter.getClass().getName())) {
                filterName = null;
            }
            errorManager.outKDJE30410W(key, value, filterName);
        } else {
            errorManager.outKDJE30410W(key, value, null);
        }
        return defaultFilter;
    }

    /**
     * Formatter を得ます。
     * プロパティ値のクラス名からフォーマッタのインスタンスを生成します。
     * 値が "null" の場合は null を返します。
     * @param key プロパティのキーです。
     * @param defaultFormatter 値がない、または不正な時に返す Formatter です。
     * @return Formatter オブジェクトの値です。 <BR>
     */
    public static Formatter getFormatterProperty(
        LogManager manager,
        String key,
        Formatter defaultFormatter) {

        // A null key returns the default without reading or logging anything.
        if (key == null) {
            return defaultFormatter;
        }

        String value = null;
        try {
            value = manager.getProperty(key);

            if (value == null) {
                return defaultFormatter;
            }
            // Uses the same rules as getFilterProperty: class-name characters only, at most 4096
            // characters, and the literal "null" returns null.
            if (checkClassCharacters(value) && value.length() <= FORMATTER_NAME_LENGTH) {
                if (value.equals("null")) {
                    // "null" 指定の場合は null を返す。
                    return null;
                } else {
                    ClassLoader loader = ClassLoader.getSystemClassLoader();
                    Class cls = loader.loadClass(value);
                    if (cls == null) {
                        // クラスがない場合はデフォルト値を使う
                    } else {
                        // Needs a public no-argument constructor. A class that is not a Formatter
                        // fails the cast, is reported in the catch block, and the default is
                        // returned.
                        Formatter instance = (Formatter)cls.newInstance();
                        if (instance == null) {
                            // インスタンスがない場合はデフォルト値を使う
                        } else {
                            return instance;
                        }

                    }
                }
            } else {
                // 不正クラス名
            }
        } catch (Throwable t) {
            // 不正な指定の警告を出力する
            errorManager.outKDJE30411W(value, null);
        }
        // 不正な指定の場合はデフォルト値を返す
        if (defaultFormatter != null) {
            String formatterName =
                defaultFormatter.getClass().getName();
            // A default that is the CJNullFormatter class is reported as null, the same way
            // getFilterProperty treats CJNullFilter.
            if (formatterName != null && formatterName.equals(
                nullFormatterName)) {
                formatterName = null;
            }
            errorManager.outKDJE30410W(key, value, formatterName);
        } else {
            errorManager.outKDJE30410W(key, value, null);
        }
        return defaultFormatter;
    }
}
