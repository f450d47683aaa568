package com.elbelio.software.ejb.application.userlog;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SocketHandler;

/**
 * java.util.logging.SocketHandlerを継承したクラス
 *
 */
public class CJSocketHandler extends SocketHandler {

    /**
     * コンストラクタ
     * @exception IllegalArgumentException 入力不正
     * @exception IOException OS接続不能
     */
    public CJSocketHandler() throws IllegalArgumentException, IOException {
        super();
    }

    /**
     * コンストラクタ
     * @param host ホスト名
     * @param port ポート番号
     * @exception IllegalArgumentException 入力不正
     * @exception IOException OS接続不能
     */
    public CJSocketHandler(String host, int port) throws IllegalArgumentException, IOException {
        super(host, port);
    }

    /**
     * 関数 isLoggable の説明はスーパークラスの解説を参照
     * @see java.util.logging.Handler#isLoggable(java.util.logging.LogRecord)
     */
    public boolean isLoggable(LogRecord record) {
        // レベルがSEVEREでメッセージが空の場合はフラッシュのみ行い、
        // ログは出力しない
        if(record.getLevel() == Level.SEVERE
            && (record.getMessage() == null || record.getMessage().length() == 0)) {
            flush();
            return false;
        }

        // All other records still go through the normal level and filter checks.
        return super.isLoggable(record);
    }

}
