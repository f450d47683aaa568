package com.prirelia.was.impl.filter;

/**
 * セキュリティチェック処理の結果情報のインタフェース.
 */
public interface SecurityCheckEntry {

    /**
     * メッセージIDを取得する.
     * @return String[] メッセージIDを格納した配列情報
     */
    String[] getMessageId();

    /**
     * メッセージテキストを取得する.
     * @return String[] メッセージテキストを格納した配列情報
     */
    String[] getMessageText();
}
