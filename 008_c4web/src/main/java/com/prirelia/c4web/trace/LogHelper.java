/*
 * Turns a level name from configuration into either a numeric trace level or a java.util.logging
 * Level. In both methods null and unrecognised names fall back to the WARN result.
 */
package com.prirelia.c4web.trace;

import java.util.logging.Level;

/**
 * メッセージ出力系のヘルパークラス.
 *      トレースレベル文字列の変換
 */
public class LogHelper {

    /**
     * トレースレベル変換.
     *
     * @param level
     *            変換対象トレースレベル
     * @return 変換後のトレースレベル
     */
    public static int convertTraceLevel(String level) {
        int logLevel;
        if (level == null) {
            logLevel = 10;
        } else if (level.equals("ERROR")) {
            // Mapping is ERROR 0, WARN 10, INFO 20, DEBUG 1000 and NONE -1, while null or any
            // other string gives 10; equals is case-sensitive, so "warn" also ends up as 10.
            logLevel = 0;
        } else if (level.equals("WARN")) {
            logLevel = 10;
        } else if (level.equals("INFO")) {
            logLevel = 20;
        } else if (level.equals("DEBUG")) {
            logLevel = 1000;
        } else if (level.equals("NONE")) {
            logLevel = -1;
        } else {
            logLevel = 10;
        }

        return logLevel;
    }

    /**
     * java.util.logging用のログレベル変換.
     *
     * @param level
     *            変換対象のログレベル
     * @return 変換後のログレベル(Level.***)
     */
    public static Level convertLogLevel(String level) {
        Level logLevel;
        if (level == null) {
            logLevel = Level.WARNING;
        } else if (level.equals("ERROR")) {
            logLevel = Level.SEVERE;
        } else if (level.equals("WARN")) {
            logLevel = Level.WARNING;
        } else if (level.equals("INFO")) {
            logLevel = Level.INFO;
        } else if (level.equals("DEBUG")) {
            logLevel = Level.FINEST;
        } else if (level.equals("NONE")) {
            // NONE has no level of its own here and maps to SEVERE, the same as ERROR, whereas
            // convertTraceLevel gives it a separate value of -1.
            logLevel = Level.SEVERE;
        } else {
            logLevel = Level.WARNING;
        }
        return logLevel;
    }
}
