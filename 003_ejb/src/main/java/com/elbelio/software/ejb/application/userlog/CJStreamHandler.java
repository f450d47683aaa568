package com.elbelio.software.ejb.application.userlog;

import java.io.OutputStream;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

/**
 * StreamHandlerを継承したクラス
 *
 */
public class CJStreamHandler extends StreamHandler {

    public CJStreamHandler() {
        super();
    }

    public CJStreamHandler(OutputStream str, Formatter form) {
        super(str, form);
    }

    /** ログを出力可能かどうかを判定する
     *
     * ログに加えられたログ・レコードの処理をするかどうかを示す伝搬値を返す。<br>
     * ログ・レコードが Logger.log または Logger.logp で加えられている時には、ログ・レコードは<br>
     * Logger.doLog によって null 以外の値を持つ Level が予め設定されている。<br>
     * もし Level を持っていれば、このハンドラの Level と比較される。<br>
     * もし Filter を持っていれば、その Filter はこのハンドラの Level 比較の前に<br>
     * ログ・レコードを比較するために呼び出される。<br>
     * Logger.doLog を経ないでログ・レコードが Handler.publish API に直接送られた時、<br>
     * publish send は Level チェックと Filter テストの両方を実行しなければならず、<br>
     * Level と Filter チェックの結果のみに基づいた値を戻してもよい。
     *
     * @param record ログ・レコードのインスタンス (LogRecord)。
     * @return ログ・レコードを出力可能な場合は true、出力不可な場合は false。
     */
    public boolean isLoggable(LogRecord record) {
        // レベルがSEVEREでメッセージが空の場合はフラッシュのみ行い、
        // ログは出力しない
        if(record.getLevel() == Level.SEVERE
            && (record.getMessage() == null || record.getMessage().length() == 0)) {
            flush();
            return false;
        }

        return super.isLoggable(record);
    }

}
