/*
 * Formats each record as one line: date and time, source class (or logger name), source method,
 * localized level and message, joined by a separator that defaults to "|". When the record carries
 * a Throwable, the line continues with its toString and one field per stack frame. format is
 * synchronized because a single Date and a single MessageFormat are reused on every call.
 */
package com.elbelio.software.ejb.application.userlog;

import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * 日付 (セパレータ) クラス名 (セパレータ) メソッド名 (セパレータ) レベル名 (セパレータ) ログ・メッセージ
 * のフォーマットでログを出力するフォーマッタ・クラス。<br>
 * セパレータはプロパティによって設定するか、このクラスのオブジェクトの生成時に指定する。<br>
 * 指定していなければ、「|」がセパレータになる。<br>
 */
public class CJSimpleFormatter extends Formatter {

    /**
     * 一時的に保持する日付
     */
    private Date dat = new Date();

    /**
     * 日時情報のデフォルトフォーマット
     */
    private static String timeFormat = "{0,date} {0,time}";

    /**
     * 日時情報のパターン<br>
     * 設定は上記「日時情報のデフォルトフォーマット」文字列で行う
     */
    private MessageFormat formatter = new MessageFormat(timeFormat);

    /**
     * 行のセパレータ
     */
    private String lineSeparator = "|";

    /**
     * 文字列バッファの初期容量
     */
    private static final int STRING_BUFFER_SIZE = 512;

    /**
     * 行のセパレータを指定してコンストラクトする。
     * @param separator 行のセパレータ
     */
    public CJSimpleFormatter(String separator) {
        super();
        // 行のセパレータ
        setSeparator(separator);
    }

    /**
     * デフォルトの定数でコンストラクトする。
     */
    public CJSimpleFormatter() {
        super();
    }

    /**
     * 行のセパレータを設定する。
     * @param sep 行のセパレータ
     */
    public void setSeparator(String sep) {
        // The separator is not checked, and it takes effect on the next format call.
        lineSeparator = sep;
    }

    /**
     * 日付 (セパレータ) クラス名 (セパレータ) メソッド名 (セパレータ) レベル名 (セパレータ) ログ・メッセージ
     * のフォーマットで文字列に変換する。<br>
     * @param record 変換するログ・レコード (java.util.logging.LogRecord)
     * @return 変換したログ・メッセージ
     */
    public synchronized String format(LogRecord record) {
        // ログ・レコードを変換して、ログ・メッセージを詳細出力する場合
        StringBuffer logMessage = new StringBuffer(STRING_BUFFER_SIZE);

        // ログ・メッセージの最初に日付を付ける。
        dat.setTime(record.getMillis());
        // The shared Date is set to the record's millis and rendered through the pattern "{0,date}
        // {0,time}" in the default locale's medium style.
        Object args[] = new Object[1];
        args[0] = dat;
        StringBuffer text = new StringBuffer();
        text = this.formatter.format(args, text, null);
        logMessage.append(text);
        logMessage.append(lineSeparator);

        // 続いてロガーを呼び出したクラス名とメソッド名を付ける。
        if (record.getSourceClassName() != null) {
            logMessage.append(record.getSourceClassName());
        } else {
            // When the source class is unknown, the logger name fills that field instead.
            logMessage.append(record.getLoggerName());
        }
        logMessage.append(lineSeparator);
        if (record.getSourceMethodName() != null) {
            logMessage.append(record.getSourceMethodName());
        }
        // The separator is appended even when the method is null, so the field count stays fixed.
        // For example, a record with no method gives "date|Cls||INFO|msg".
        logMessage.append(lineSeparator);

        // ログ・メッセージを変換する。
        String message = formatMessage(record);

        // レベルとメッセージ本文を付ける。
        logMessage.append(record.getLevel().getLocalizedName());
        logMessage.append(lineSeparator);
        logMessage.append(message);

        // 発生した例外情報も付ける。
        if (record.getThrown() != null) {
            Throwable throwable = record.getThrown();
            // Exception fields follow the message with the same separator, so such a line has more
            // fields than one without a Throwable.
            logMessage.append(lineSeparator);
            logMessage.append(throwable.toString());

            StackTraceElement[] traces = throwable.getStackTrace();
            for (int i = 0; i < traces.length; i++) {
                StackTraceElement stack = traces[i];
                logMessage.append(lineSeparator);
                logMessage.append(stack.getClassName());
                logMessage.append(".");
                logMessage.append(stack.getMethodName());
                logMessage.append("(");
                logMessage.append(stack.getFileName());
                logMessage.append(".");
                // Each frame is written as "Cls.m(File.42)". A negative line number leaves
                // "(File.)", and a null file name shows as "null".
                if (stack.getLineNumber() >= 0) {
                    logMessage.append(stack.getLineNumber());
                }
                logMessage.append(")");
            }
        }

        return logMessage.toString();
    }
}
