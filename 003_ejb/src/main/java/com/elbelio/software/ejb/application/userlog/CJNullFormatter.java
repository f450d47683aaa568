package com.elbelio.software.ejb.application.userlog;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * ログレコードをそのままの形で出力するフォーマッタクラス。
 */
public class CJNullFormatter extends Formatter {

    /*
     * @see java.util.logging.Formatter#format(java.util.logging.LogRecord)
     */
    public String format(LogRecord record) {
        // ログレコードのログメッセージをそのまま返す。
        return record.getMessage();
    }
}
