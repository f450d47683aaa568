package com.elbelio.software.ejb.application.userlog;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * CJContainer のファイル用ユーザログクラスです。
 */
public class CJFileHandler extends FileHandler {

    /**
     * デフォルトコンストラクタです。
     */
    public CJFileHandler() throws SecurityException, IOException {
    }

    /**
     * 指定されたファイルパターンのファイル名に出力先を生成するコンストラクタです。
     *
     * @param pattern ログファイル
     */
    public CJFileHandler(String pattern) throws SecurityException, IOException {
        super(pattern);
    }

    /**
     * 指定されたファイルパターンのファイル名に出力先を生成するコンストラクタです。
     *
     * @param pattern ログファイル名
     * @param append 上書き／追加のフラグ
     */
    public CJFileHandler(String pattern, boolean append) throws
        IllegalArgumentException, SecurityException, IOException {
        super(pattern, append);
    }

    /**
     * 指定されたファイルパターンのファイル名に出力先を生成するコンストラクタです。
     *
     * @param pattern ログファイル名
     * @param limit ログファイルの最大容量(バイト単位)
     * @param count ログファイルの最大世代数
     */
    public CJFileHandler(String pattern, int limit, int count) throws
        IllegalArgumentException, SecurityException, IOException {
        super(pattern, limit, count);
    }

    /**
     * 指定されたファイルパターンのファイル名に出力先を生成するコンストラクタです。
     *
     * @param pattern ログファイル名
     * @param limit ログファイルの最大容量(バイト単位)
     * @param count ログファイルの最大世代数
     * @param append 上書き／追加フラグ
     */
    public CJFileHandler(String pattern, int limit, int count, boolean append) throws
        IllegalArgumentException, SecurityException, IOException {
        super(pattern, limit, count, append);
    }

    /**
     * ログレベル:SEVERE でメッセージ無しの場合、出力しないようにします。
     *
     * @param record ログの詳細
     * @return 書き込み可能な場合は true
     */
    public boolean isLoggable(LogRecord record) {
        // A SEVERE record with a null or empty message only triggers a flush and is not written.
        if ((record.getLevel() == Level.SEVERE) &&
            ((record.getMessage() == null) ||
             (record.getMessage().length() == 0))) {
            flush();  // flush のみ行う。
            return false;
        }
        return super.isLoggable(record);
    }
}
