/*
 * Static logging helpers for the container. A static initializer fetches one logger from EJBLog
 * when the ejbserver.container.logEnabled system property is "true", and caches one enable flag
 * per level; callers read these flags through the logXxxEnabled methods before building messages.
 * The owner-taking overloads filter a message by the number embedded in its ID and hand it to the
 * matching two-argument method. When that method returns false, they print a timestamped line to
 * System.err through logStandardError. A disabled level also returns false, so callers must test
 * the level flag first, or every message lands on stderr.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.LWLoggerImpl;
import com.elbelio.software.ejb.logger.Logger;

import java.util.Calendar;

public class LogUtils {
    /**
     * プライベートコンストラクタ。
     */
    private LogUtils(){
    } // LogUtils


    /**
     * Read once at class load. Any value other than "true" (case-insensitive), including an unset
     * property, leaves the logger null and all four flags false. It must stay declared above the
     * static block, because static initializers run in textual order and the block reads it.
     */
    private static final boolean logEnabled =
        System.getProperty("ejbserver.container.logEnabled","false").equalsIgnoreCase("true");


    /**
     * Held as Object and type-tested at each use: the debug flag needs an LWLoggerImpl, while the
     * other flags and all writes need a Logger.
     */
    private static       Object logger = null;

    /**
     * Public and non-final, so other code can change these after initialization; the log methods
     * test them on every call.
     */
    public static boolean LOG_DEBUG_ENABLE       = false;
    public static boolean LOG_INFORMATION_ENABLE = false;
    public static boolean LOG_WARNING_ENABLE     = false;
    public static boolean LOG_ERROR_ENABLE       = false;

    static {
        // Any Throwable from EJBLog or a flag query is swallowed, so the class still loads and the
        // flags not yet assigned stay false.
        try {
            if (logEnabled) {
                logger = EJBLog.getInstance("Error");
            } // if
            // Debug is true only when the instance is an LWLoggerImpl; a plain Logger yields false
            // here.
            LOG_DEBUG_ENABLE       = (null != logger) && (logger instanceof LWLoggerImpl)  ? ((LWLoggerImpl)logger).isDebugEnabled()       : false;
            LOG_INFORMATION_ENABLE = (null != logger) && (logger instanceof Logger)        ? ((Logger)logger).isInformationEnabled() : false;
            LOG_WARNING_ENABLE     = (null != logger) && (logger instanceof Logger)        ? ((Logger)logger).isWarningEnabled()     : false;
            LOG_ERROR_ENABLE       = (null != logger) && (logger instanceof Logger)        ? ((Logger)logger).isErrorEnabled()       : false;
        } catch (Throwable th) {
        } // try-catch
    } // static


    /**
     * These four default to "true"; each one gates one range of message numbers in
     * logEnabled(String).
     */
    private static final boolean logBAM =
        System.getProperty("ejbserver.container.bam.logEnabled","true").equalsIgnoreCase("true");

    private static final boolean logBLM =
        System.getProperty("ejbserver.container.blm.logEnabled","true").equalsIgnoreCase("true");

    private static final boolean logBPM =
        System.getProperty("ejbserver.container.bpm.logEnabled","true").equalsIgnoreCase("true");

    private static final boolean logROA =
        System.getProperty("ejbserver.container.roa.logEnabled","true").equalsIgnoreCase("true");


    public static final boolean logDebugEnabled() {
        return LOG_DEBUG_ENABLE;
    } // logDebugEnabled


    public static final boolean logInformationEnabled() {
        return LOG_INFORMATION_ENABLE;
    } // logInformationEnabled


    public static final boolean logWarningEnabled() {
        return LOG_WARNING_ENABLE;
    } // logWarningEnabled


    public static final boolean logErrorEnabled() {
        return LOG_ERROR_ENABLE;
    } // logErrorEnabled


    /**
     * Parses characters 4 to 8 of the ID as a number: "KDJE23250-I" gives 23250, which lies in
     * 23000–23997 and so passes only while logBAM is set. A null, short or non-numeric ID makes
     * parsing fail, leaves 0, and passes. Numbers outside every range, such as 22000 or 23998, are
     * dropped, and nothing goes to stderr.
     */
    private static final boolean logEnabled(final String messageID) {
        int messageNum = 0;
        try {
            messageNum = Integer.parseInt(messageID.substring(4, 9));
        } catch (Throwable th) {
        }
        return ( (logBAM && 23000 <= messageNum && messageNum <= 23997) ||
                 (logBLM && 24000 <= messageNum && messageNum <= 24499) ||
                 (logBPM && 24500 <= messageNum && messageNum <= 24999) ||
                 (logROA && 25000 <= messageNum && messageNum <= 25499) ||
                 ( 0       == messageNum)
               ) ? true : false;
    } // logEnabled


    /**
     * Session takes precedence: when session is false the stateless flag is ignored and "Entity
     * Bean" is returned.
     */
    public static final String getEnterpriseBeanType(final boolean stateless, final boolean session) {
        return (!session) ? "Entity Bean" : (stateless ? "STATELESS Session Bean" : "STATEFUL Session Bean");
    } // getEnterpriseBeanType


    /**
     * Keeps only the text after the last dot of toString(), so "a.b.MetaDataImpl@1f" becomes
     * "[ID:MetaDataImpl@1f] ". With no dot, a dot only at index 0, or a trailing dot, the whole
     * string is kept. Null gives an empty prefix.
     */
    private static final String getInternalID(final Object o) {
        if (null == o) {
            return "";
        } // if
        String name = o.toString();
        int n = name.lastIndexOf('.');
        if ( n > 0 && name.length() > n + 1 ) {
            name = name.substring(n + 1);
        } // if
        return "[ID:" + name + "] ";
    } // getInternalID


    /**
     * Level 128 matches MessageLogger.DEBUG, and the 4, 2 and 1 in the sibling methods match
     * INFORMATION, WARNING and ERROR. Returns false when the level is off, when the logger is
     * missing or not a Logger, or when the write throws.
     */
    public static final boolean logDebug(final String messageID, final String message) {
        try {
            return ( LOG_DEBUG_ENABLE && (null != logger) && (logger instanceof Logger) ) ? ((Logger)logger).log(128L, messageID, message) : false;
        } catch (Throwable th) {
            return false;
        } // try-catch
    } // logDebug


    public static final boolean logInformation(final String messageID, final String message) {
        try {
            return ( LOG_INFORMATION_ENABLE && (null != logger) && (logger instanceof Logger) ) ? ((Logger)logger).log(4L, messageID, message) : false;
        } catch (Throwable th) {
            return false;
        } // try-catch
    } // logInformation


    public static final boolean logWarning(final String messageID, final String message) {
        try {
            return ( LOG_WARNING_ENABLE && (null != logger) && (logger instanceof Logger) ) ? ((Logger)logger).log(2L, messageID, message) : false;
        } catch (Throwable th) {
            return false;
        } // try-catch
    } // logWarning


    public static final boolean logError(final String messageID, final String message) {
        try {
            return ( LOG_ERROR_ENABLE && (null != logger) && (logger instanceof Logger) ) ? ((Logger)logger).log(1L, messageID, message) : false;
        } catch (Throwable th) {
            return false;
        } // try-catch
    } // logError


    /**
     * Unlike the other owner overloads, debug always prefixes the owner ID. The fallback gets the
     * unprefixed text, and logStandardError adds the ID itself only when debug is on.
     */
    public static final void logDebug(final Object owner, final String messageID, final String message) {
        if (logEnabled(messageID) && ! logDebug(messageID, getInternalID(owner) + message)) {
            logStandardError(owner, messageID, message);
        } // if logDebug
    } // logDebug


    /**
     * The owner-ID prefix is added only when debug is enabled. If the level is off or the write
     * fails, the raw message goes to logStandardError instead.
     */
    public static final void logInformation(final Object owner, final String messageID, final String message) {
        if (logEnabled(messageID) && ! logInformation(messageID, LOG_DEBUG_ENABLE ? getInternalID(owner) + message : message)) {
            logStandardError(owner, messageID, message);
        } // if logInformation
    } // logInformation


    public static final void logWarning(final Object owner, final String messageID, final String message) {
        if (logEnabled(messageID) && ! logWarning(messageID, LOG_DEBUG_ENABLE ? getInternalID(owner) + message : message)) {
            logStandardError(owner, messageID, message);
        } // if logWarning
    } // logWarning


    public static final void logError(final Object owner, final String messageID, final String message) {
        if (logEnabled(messageID) && ! logError(messageID, LOG_DEBUG_ENABLE ? getInternalID(owner) + message : message)) {
            logStandardError(owner, messageID, message);
        } // if logError
    } // logError


    /**
     * Bypasses the ID-range filter and writes at error level under its own fixed ID, naming the
     * original ID and the Throwable. th must be non-null, because its toString() is called.
     */
    public static final void logLoggingError(final Object owner, final String messageID0, final Throwable th) {
        final String messageID = "KDJE23999-E";
        final String message   = "Container failed making message." + ":ID=" + messageID0 + "," + "Throwable=" + th.toString();
        if (! logError(messageID,LOG_DEBUG_ENABLE ? getInternalID(owner) + message : message)) {
            logStandardError(owner, messageID, message);
        } // if
    } // logLoggingError


    /**
     * Last-resort output on System.err: local time, a fixed ID, and the failed message's ID and
     * text.
     */
    private static final void logStandardError(final Object owner, final String messageID, final String message) {
        final String newMessage = "Container failed logging message." + ":ID=" + messageID + "," + "Message=" + message;
        System.err.println(getStringifiedTime(Calendar.getInstance()) + "  " + "KDJE23998-E" + "  " + (LOG_DEBUG_ENABLE ? getInternalID(owner) + newMessage : newMessage));
    } // logStandardError


    /**
     * Calendar.MONTH counts from 0, so 0 maps to "01" and 11 to "12"; any other value shows "XX".
     * Day, hour, minute and second are padded to two digits, so 7 becomes "07". A null calendar
     * yields 23 spaces, the width of a stamp with a four-digit year and three-digit milliseconds.
     */
    private static final String getStringifiedTime(final Calendar calendar) {
        if (null == calendar) {
            return "                       ";
        } // if
        final int month            = calendar.get(Calendar.MONTH);                                // 0-11
        final String stringifinedMonth = ( 0 == month ) ? "01" :
                                         ( 1 == month ) ? "02" :
                                         ( 2 == month ) ? "03" :
                                         ( 3 == month ) ? "04" :
                                         ( 4 == month ) ? "05" :
                                         ( 5 == month ) ? "06" :
                                         ( 6 == month ) ? "07" :
                                         ( 7 == month ) ? "08" :
                                         ( 8 == month ) ? "09" :
                                         ( 9 == month ) ? "10" :
                                         (10 == month ) ? "11" :
                                         (11 == month ) ? "12" : "XX";
        final int day              = calendar.get(Calendar.DAY_OF_MONTH);                         // 1-31
        final int hour             = calendar.get(Calendar.HOUR_OF_DAY);                          // 0-23
        final int minute           = calendar.get(Calendar.MINUTE);                               // 0-59
        final int second           = calendar.get(Calendar.SECOND);                               // 0-59
        final int millisecond      = calendar.get(Calendar.MILLISECOND);                          // 0-999
        return ( String.valueOf(calendar.get(Calendar.YEAR))                                + "/" +
                 stringifinedMonth                                                          + "/" +
                 ( 10 > day         ? "0" : "") + String.valueOf(day                    ) + " " +
                 ( 10 > hour        ? "0" : "") + String.valueOf(hour                   ) + ":" +
                 ( 10 > minute      ? "0" : "") + String.valueOf(minute                 ) + ":" +
                 ( 10 > second      ? "0" : "") + String.valueOf(second                 ) + "." +
                 ( 10 > millisecond ? "0" : "") + String.valueOf(millisecond            )
               );
    } // getStringifiedTime


} // class LogUtils
