/*
 * Routes this subsystem's numbered log messages through up to three injected loggers, falling back
 * to the message logger for any left null. Each outKDJE method first asks its logger whether the
 * relevant level is enabled, then builds any argument text and calls logrb with a message ID and
 * an argument array. Each one catches every Throwable, so callers never see a failure from
 * logging. Methods ending in I, W or E go to the message logger and are gated on its error check;
 * methods ending in D go to the maintenance logger with an -I ID and are gated on its debug check.
 * setSystemMsgLevel reads one LogManager property and reports on it through these same methods.
 */
package com.elbelio.software.ejb.application.userlog;

import com.elbelio.software.ejb.logger.Logger;

import java.util.logging.ErrorManager;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogManager;

/**
 * No method shown reassigns the three logger references after construction, so output routing is
 * fixed for the object's life, while the level checks are repeated on every call rather than
 * cached.
 */
public class CJLogErrorManager extends ErrorManager
{
    /**
     * Key looked up in the LogManager configuration by setSystemMsgLevel; its raw value is
     * reported at debug level and then validated with Level.parse.
     */
    private static final String MSG_LEVEL_PROP = "ejbserver.application.userlog.system.msglevel";
    /**
     * Only its name is used: it goes out as the defaultLevel argument of the KDJE30410-W warning
     * when the property value cannot be parsed.
     */
    private static final Level DEF_MSG_LEVEL = Level.SEVERE;

    private int offValue;

    /**
     * Required logger; every I, W and E message goes here, and it is the fallback for the other
     * two.
     */
    private Logger messageLogger = null;
    /**
     * Receives the D-suffixed maintenance messages; equals messageLogger when none was supplied.
     */
    private Logger maintenanceLogger = null;
    /**
     * Consulted only by isExceptionLoggable in this class; equals messageLogger when none was
     * supplied.
     */
    private Logger exceptionLogger = null;

    /**
     * Initial StringBuffer capacity for the composed argument text; longer text simply grows the
     * buffer.
     */
    private static final int WORK_BUF_SIZE = 128;

    /**
     * Compared against the runtime class name of a supplied Filter or Formatter; a match means the
     * composed text leaves out the filter or formatter entry, as if none were set.
     */
    private static final String nullFilterName = "com.elbelio.software.ejb.application.userlog.CJNullFilter";
    private static final String nullFormatterName = "com.elbelio.software.ejb.application.userlog.CJNullFormatter";

    /**
     * Only the message logger is mandatory; the other two default to it, so after construction
     * none of the three fields is null and the out methods need no null checks. Example: new
     * CJLogErrorManager(m, null, x) sends maintenance output to m and makes exception checks use
     * x.
     */
    public CJLogErrorManager(Logger messageLoggerObj, Logger maintenanceLoggerObj, Logger exceptionLoggerObj) 
    {
        // Rejected here because every other logger field may end up aliasing it.
        if (null == messageLoggerObj) {
            throw new IllegalArgumentException();
        }

        // 【ロガーの状態チェック用OFFレベル退避】
        offValue = Level.OFF.intValue();

        // 【ロガー退避】
        messageLogger = messageLoggerObj;
        if (null == maintenanceLoggerObj) {
            maintenanceLogger = messageLogger;
        }
        else {
            maintenanceLogger = maintenanceLoggerObj;
        }
        if (null == exceptionLoggerObj) {
            exceptionLogger = messageLogger;
        }
        else {
            exceptionLogger = exceptionLoggerObj;
        }
    }

    // 【システム共通メッセージ出力レベル設定】
    public void setSystemMsgLevel() {
        // A missing property yields null, which is still reported below but then skips validation.
        String levelStr = LogManager.getLogManager().getProperty(MSG_LEVEL_PROP);
        // Debug-level trace of the key and its raw value, sent before validation so the untrimmed
        // text is reported even when it turns out invalid.
        outKDJE30441D(MSG_LEVEL_PROP, levelStr);
        if (levelStr != null) {
            try {
                // Parsing only validates the trimmed text; the resulting Level is not stored.
                // Example: " WARNING " trims to "WARNING" and parses, so no warning follows;
                // "LOUD" throws IllegalArgumentException, and the warning carries SEVERE as its
                // default level argument.
                Level.parse(levelStr.trim());
            } catch (Throwable e) {
                // Catching Throwable covers the IllegalArgumentException from an unknown name as
                // well as any other failure, so parse errors never reach this method's caller.
                outKDJE30410W(MSG_LEVEL_PROP, levelStr.trim(), DEF_MSG_LEVEL.getName());
            }
        }
    }

    // 【指定された出力レベルがメッセージ出力対象かをチェック】
    public boolean isLoggable(Logger target, Level level) {
        // Levels are matched by reference against four constants, each tied to one logger check:
        // SEVERE to error, WARNING to warning, INFO to information and FINEST to debug. This
        // method has no catch, so a null target throws NullPointerException to the caller.
        if (level == Level.SEVERE) {
            if (target.isErrorEnabled()) {
                return true;
            }
        }
        if (level == Level.WARNING) {
            if (target.isWarningEnabled()) {
                return true;
            }
        }
        if (level == Level.INFO) {
            if (target.isInformationEnabled()) {
                return true;
            }
        }
        // FINEST is the only level mapped to the debug check; FINE and FINER are not, so they fall
        // through to false.
        if (level == Level.FINEST) {
            if (target.isDebugEnabled()) {
                return true;
            }
        }
        // Any other level, such as CONFIG, FINE, ALL, OFF or null, ends here, as does a listed
        // level whose logger check is disabled. Example: isLoggable(l, Level.FINE) is false even
        // when l has debug enabled.
        return false;
    }

    // ここから、出力単位のメソッド
    // 例外を発生させず、必ずリターンすること

    // 【指定された出力レベルがメッセージ出力対象かをチェック】
    public boolean isMessageLoggable(Level level) {
        // The three wrappers share the same level mapping and differ only in which logger they
        // test.
        return isLoggable(messageLogger, level);
    }

    // 【指定された出力レベルがメッセージ出力対象かをチェック】
    public boolean isMaintenanceLoggable(Level level) {
        return isLoggable(maintenanceLogger, level);
    }

    // 【指定された出力レベルがメッセージ出力対象かをチェック】
    public boolean isExceptionLoggable(Level level) {
        // exceptionLogger is read only here, so this is the only way the class exposes that
        // logger's state.
        return isLoggable(exceptionLogger, level);
    }

    //--------------
    // メッセージ
    //--------------
    public final void outKDJE30400I()
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30400-I");
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    public final void outKDJE30401I()
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30401-I");
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * Composes one handler's settings into a single text argument; optional settings appear only
     * when non-null, and the OS-specific ones also depend on os.name. Example: className "a.H",
     * handlerName "h1", path "/log" and everything else null gives "ClassName = a.H ; HandlerName
     * = h1, path = /log, appname = , msgid = , separator = ".
     */
    public final void outKDJE30402I(
            String className,
            String handlerName,
            String path,
            String count,
            String limit,
            String append,
            String level,
            String flushlevel,
            Filter filter,
            Formatter formatter,
            String encoding,
            String appname,
            String msgid,
            String separator,
            String eventsource,
            String option,
            String facility
            )
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【状態】
            String tmpFilterName = null;
            String tmpFormatterName = null;
            boolean isWindows = false;

            // 【引数】

            StringBuffer buf = new StringBuffer(WORK_BUF_SIZE);
            // className is appended without a null check; StringBuffer writes a null String as the
            // text "null".
            buf.append("ClassName = ");
            buf.append(className);
            // HandlerName joins the class with " ; ", unlike the ", " used for every later entry.
            if (null != handlerName) {
                buf.append(" ; HandlerName = ");
                buf.append(handlerName);
            }
            if (null != path) {
                buf.append(", path = ");
                buf.append(path);
            }
            if (null != count) {
                buf.append(", count = ");
                buf.append(count);
            }
            if (null != limit) {
                buf.append(", limit = ");
                buf.append(limit);
            }
            if (null != append) {
                buf.append(", append = ");
                buf.append(append);
            }
            if (null != level) {
                buf.append(", level = ");
                buf.append(level);
            }
            if (null != flushlevel) {
                buf.append(", flushlevel = ");
                buf.append(flushlevel);
            }
            // Only the runtime class name of the filter is printed, not its settings. Example: a
            // filter of class CJNullFilter prints nothing, while any other class adds ", filter =
            // " and its fully qualified name.
            if (null != filter) {
                tmpFilterName = filter.getClass().getName();
                if ((null != tmpFilterName) && !(tmpFilterName.equals(nullFilterName))) {
                    buf.append(", filter = ");
                    buf.append(tmpFilterName);
                }
            }
            // Same rule as for the filter: a formatter of class CJNullFormatter is left out.
            if (null != formatter) {
                tmpFormatterName = formatter.getClass().getName();
                if ((null != tmpFormatterName) && !(tmpFormatterName.equals(nullFormatterName))) {
                    buf.append(", formatter = ");
                    buf.append(tmpFormatterName);
                }
            }
            if (null != encoding) {
                buf.append(", encoding = ");
                buf.append(encoding);
            }
            // os.name is read only when at least one OS-specific setting is present; otherwise
            // isWindows stays false and has no effect.
            if ((null != eventsource) || (null != option) || (null != facility)) {
                // Windows環境かの判定
                String osName = System.getProperty("os.name");
                // Case-insensitive substring match: any os.name containing "windows" in any case
                // counts as Windows, while a missing property counts as not Windows.
                if ((null != osName) && (osName.toUpperCase().indexOf("WINDOWS") >= 0)) {
                    isWindows = true;
                }
                // eventsource is printed only on Windows, and option and facility only elsewhere;
                // a value given for the other platform is silently left out. Example: on Linux
                // with eventsource "app" and facility "user", only ", facility = user" is added.
                if ((null != eventsource) && (isWindows)) {
                    buf.append(", eventsource = ");
                    buf.append(eventsource);
                }
                if ((null != option) && (!isWindows)) {
                    buf.append(", option = ");
                    buf.append(option);
                }
                if ((null != facility) && (!isWindows)) {
                    buf.append(", facility = ");
                    buf.append(facility);
                }
            }
            // These three are written last, in this fixed order, after any OS-specific entries;
            // their labels appear even when the values are null, so a null separator leaves the
            // text ending in "separator = ".
            buf.append(", appname = ");
            if (null != appname) {
                buf.append(appname);
            }
            buf.append(", msgid = ");
            if (null != msgid) {
                buf.append(msgid);
            }
            buf.append(", separator = ");
            if (null != separator) {
                buf.append(separator);
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30402-I",
                    new Object[] {buf.toString()});
        } catch (Throwable elem) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * Emits one KDJE30403-I message per handler entry of a logger definition, or one bare
     * LoggerName message when handlers is null. A null loggername produces nothing, and an empty
     * handlers array also produces nothing because the loop body never runs.
     */
    public final void outKDJE30403I(
            String loggername,
            String resourcebundlename,
            String[] handlers,
            String useparenthandlers,
            String level,
            Filter filter
            )
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【状態】
            String tmpFilterName = null;
            String[] tmpHandlerArray = null;

            if (null == loggername) {
                // loggername必須。nullの場合は出力しない
            }
            else if (null == handlers) {
                // [ロガー定義]loggername
                StringBuffer buf = new StringBuffer(WORK_BUF_SIZE);
                // With handlers null, only the name is written; resourcebundlename,
                // useparenthandlers, level and filter are not shown in this case.
                buf.append("LoggerName = ");
                buf.append(loggername);
                messageLogger.logrb(
                        1L,
                        "KDJE30403-I",
                        new Object[] {buf.toString()});
            } 
            else {
                // Each entry gets its own message that repeats the logger's settings, so a logger
                // with three handlers yields three messages. A null entry makes split throw
                // NullPointerException, which the outer catch swallows: entries before it have
                // already been reported, and those after it are not.
                for (int i=0; i<handlers.length; i++) {
                    // 一旦クリア
                    tmpHandlerArray = null;

                    // [ロガー定義]loggername、resourcebundlename
                    StringBuffer buf = new StringBuffer(WORK_BUF_SIZE);
                    buf.append("LoggerName = ");
                    buf.append(loggername);
                    if (null != resourcebundlename) {
                        buf.append(" ; ResourceBundleName = ");
                        buf.append(resourcebundlename);
                    }
                    if (null != useparenthandlers) {
                        buf.append(", useParentHandlers = ");
                        buf.append(useparenthandlers);
                    }
                    if (null != level) {
                        buf.append(", level = ");
                        buf.append(level);
                    }
                    if (null != filter) {
                        tmpFilterName = filter.getClass().getName();
                        if ((null != tmpFilterName) && !(tmpFilterName.equals(nullFilterName))) {
                            buf.append(", filter = ");
                            buf.append(tmpFilterName);
                        }
                    }
                    // [ロガー定義]handlers
                    tmpHandlerArray = handlers[i].split(";");
                    // The part of the entry before the first semicolon becomes ClassName and the
                    // next part HandlerName, both trimmed; further parts are ignored. Example:
                    // "pkg.FileHandler ; h1" gives "ClassName = pkg.FileHandler ; HandlerName =
                    // h1". "pkg.FileHandler;" gives only the ClassName, because split drops
                    // trailing empty strings.
                    buf.append(", ClassName = ");
                    buf.append(tmpHandlerArray[0].trim());

                    if (tmpHandlerArray.length >= 2) {
                        buf.append(" ; HandlerName = ");
                        buf.append(tmpHandlerArray[1].trim());
                    }
                    // メッセージ出力
                    messageLogger.logrb(
                            1L,
                            "KDJE30403-I",
                            new Object[] {buf.toString()});
                }
            }
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * The application name is passed as the sole argument unchanged; a null name is forwarded as
     * null.
     */
    public final void outKDJE30404I(String appName)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30404-I",
                    new Object[] {appName});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    public final void outKDJE30405I()
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30405-I");
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    public final void outKDJE30406I()
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30406-I");
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * The argument array order is invalidLevel, propertyName, defaultLevel, which differs from the
     * parameter order. setSystemMsgLevel supplies the key, the trimmed value and the default
     * level's name.
     */
    public final void outKDJE30410W(
            String propertyName,
            String invalidLevel,
            String defaultLevel)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30410-W",
                    new Object[] {invalidLevel, propertyName, defaultLevel});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * methodName is written after the "ClassName = " label, and param is added only when non-null;
     * a null methodName appears as "null".
     */
    public final void outKDJE30411W(
            String methodName,
            String param)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【引数】
            StringBuffer buf = new StringBuffer(WORK_BUF_SIZE);
            buf.append("ClassName = ");
            buf.append(methodName);
            if (null != param) {
                buf.append(", Param = ");
                buf.append(param);
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30411-W",
                    new Object[] {buf.toString()});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * Takes the same three values as outKDJE30410W and orders them identically; only the message
     * ID differs.
     */
    public final void outKDJE30412W(
            String propertyName,
            String invalidLevel,
            String defaultLevel)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30412-W",
                    new Object[] {invalidLevel, propertyName, defaultLevel});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    public final void outKDJE30413W(String appName)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30413-W",
                    new Object[] {appName});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    public final void outKDJE30414W(String appName)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30414-W",
                    new Object[] {appName});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    public final void outKDJE30420E(String appName)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30420-E",
                    new Object[] {appName});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * Unlike outKDJE30402I, path is always labeled and appended, so a null path prints as "path =
     * null"; only handlerName is optional. Example: ("a.H", null, "/log") gives "ClassName = a.H,
     * path = /log".
     */
    public final void outKDJE30421E(
            String className,
            String handlerName,
            String path)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【引数】

            StringBuffer buf = new StringBuffer(WORK_BUF_SIZE);
            buf.append("ClassName = ");
            buf.append(className);
            if (null != handlerName) {
                buf.append(" ; HandlerName = ");
                buf.append(handlerName);
            }
            buf.append(", path = ");
            buf.append(path);

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30421-E",
                    new Object[] {buf.toString()});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    public final void outKDJE30422E(String appName)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30422-E",
                    new Object[] {appName});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * Two-value variant of outKDJE30410W without a default level; the array again puts
     * invalidLevel before propertyName.
     */
    public final void outKDJE30423E(
            String propertyName,
            String invalidLevel)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30423-E",
                    new Object[] {invalidLevel, propertyName});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * Here the key comes first and the value second, the reverse of the invalid-level messages
     * above.
     */
    public final void outKDJE30424E(
            String propertyName,
            String value)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30424-E",
                    new Object[] {propertyName, value});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    public final void outKDJE30425E(String appName)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30425-E",
                    new Object[] {appName});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    public final void outKDJE30426E(String appName)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30426-E",
                    new Object[] {appName});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    public final void outKDJE30427E(String appName)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30427-E",
                    new Object[] {appName});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    public final void outKDJE30428E(String appName)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30428-E",
                    new Object[] {appName});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * Both strings go out as separate arguments without being composed into one text.
     */
    public final void outKDJE30429E(
            String messageLoggerParam,
            String errorMessageParam)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30429-E",
                    new Object[] {messageLoggerParam, errorMessageParam});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    public final void outKDJE30430E()
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30430-E");
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * Same class and handler text as the start of outKDJE30402I, with no further settings.
     */
    public final void outKDJE30431E(
            String className,
            String handlerName)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【引数】

            StringBuffer buf = new StringBuffer(WORK_BUF_SIZE);
            buf.append("ClassName = ");
            buf.append(className);
            if (null != handlerName) {
                buf.append(" ; HandlerName = ");
                buf.append(handlerName);
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30431-E",
                    new Object[] {buf.toString()});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * Logger-name counterpart of outKDJE30431E, using the same " ; " join for the resource bundle
     * name.
     */
    public final void outKDJE30432E(
            String loggerName,
            String resourceBundleName)
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【引数】

            StringBuffer buf = new StringBuffer(WORK_BUF_SIZE);
            buf.append("LoggerName = ");
            buf.append(loggerName);
            if (null != resourceBundleName) {
                buf.append(" ; ResourceBundleName = ");
                buf.append(resourceBundleName);
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30432-E",
                    new Object[] {buf.toString()});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    public final void outKDJE30433E()
    {
        try {
            // 【レベル】
            if (!messageLogger.isErrorEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            messageLogger.logrb(
                    1L,
                    "KDJE30433-E");
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    //--------------
    // 保守情報
    //--------------
    public final void outKDJE30440D(String appName)
    {
        // Maintenance messages use maintenanceLogger's debug check instead of the error check, and
        // their IDs end in -I even though the method names end in D. When no maintenance logger
        // was supplied, they go to messageLogger and are gated by its debug check.
        try {
            // 【レベル】
            if (!maintenanceLogger.isDebugEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            maintenanceLogger.logrb(
                    1L,
                    "KDJE30440-I",
                    new Object[] {appName});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * setSystemMsgLevel calls this with the property key and its raw value, which is null when the
     * property is unset.
     */
    public final void outKDJE30441D(
            String target,
            String value)
    {
        try {
            // 【レベル】
            if (!maintenanceLogger.isDebugEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            maintenanceLogger.logrb(
                    1L,
                    "KDJE30441-I",
                    new Object[] {target, value});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * All five strings go out as separate positional arguments in parameter order; none is checked
     * for null.
     */
    public final void outKDJE30442D(
            String currentClass,
            String currentHandler,
            String nextHandler,
            String currentMethod,
            String handlerName)
    {
        try {
            // 【レベル】
            if (!maintenanceLogger.isDebugEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            maintenanceLogger.logrb(
                    1L,
                    "KDJE30442-I",
                    new Object[] {currentClass, currentHandler, nextHandler, currentMethod, handlerName});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    public final void outKDJE30443D(String appName)
    {
        try {
            // 【レベル】
            if (!maintenanceLogger.isDebugEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            maintenanceLogger.logrb(
                    1L,
                    "KDJE30443-I",
                    new Object[] {appName});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * Debug-level twin of outKDJE30411W: identical text, but a different logger, check and ID.
     */
    public final void outKDJE30444D(
            String methodName,
            String param)
    {
        try {
            // 【レベル】
            if (!maintenanceLogger.isDebugEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【引数】

            StringBuffer buf = new StringBuffer(WORK_BUF_SIZE);
            buf.append("ClassName = ");
            buf.append(methodName);
            if (null != param) {
                buf.append(", Param = ");
                buf.append(param);
            }

            // 【メッセージ出力】
            maintenanceLogger.logrb(
                    1L,
                    "KDJE30444-I",
                    new Object[] {buf.toString()});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }

    /**
     * The timestamp arrives as text and is forwarded unchanged; no formatting or parsing happens
     * here.
     */
    public final void outKDJE30445D(String timestamp)
    {
        try {
            // 【レベル】
            if (!maintenanceLogger.isDebugEnabled()) {
                // メッセージ出力しない
                return;
            }

            // 【メッセージ出力】
            maintenanceLogger.logrb(
                    1L,
                    "KDJE30445-I",
                    new Object[] {timestamp});
        } catch (Throwable e) {
            // メッセージ出力なので、何もしない
        }

        return;
    }
}
