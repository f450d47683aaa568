/*
 * Writes log records to the console like ConsoleHandler, except that a SEVERE record with a null
 * or empty message is never printed and only flushes the handler; every other record goes through
 * ConsoleHandler's own check.
 */
package com.elbelio.software.ejb.application.userlog;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * CJContainer のコンソール用ユーザログクラスです。
 */
public class CJConsoleHandler extends ConsoleHandler {

    /**
     * ログレベル:SEVERE でメッセージ無しの場合、出力しないようにします。
     *
     * @param record ログの詳細
     * @return 書き込み可能な場合は true
     */
    public boolean isLoggable(LogRecord record) {
        if ((record.getLevel() == Level.SEVERE) &&
            ((record.getMessage() == null) ||
             (record.getMessage().length() == 0))) {
            flush();  // flush のみ行う。
            return false;
        }
        return super.isLoggable(record);
    }
}
