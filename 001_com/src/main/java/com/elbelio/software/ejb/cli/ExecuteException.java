/*
 * Signals a command failure and carries a message ID plus text built from that ID's format by
 * Message.findFormat and MessageFormat. getMessage returns this text; super() is called without a
 * message.
 */
package com.elbelio.software.ejb.cli;

import java.text.MessageFormat;

/**
 * メッセージIDとメッセージを持つコマンド実行時の例外。
 */
public class ExecuteException extends Exception {

    /**
     * メッセージID
     */
    private String messageid;

    /**
     * メッセージ
     */
    private String message;

    /**
     * コンストラクタ。
     * @param messageID メッセージID
     * @param params パラメータ配列
     */
    public ExecuteException(final String messageID, final Object[] params) {

        super();
        messageid = messageID;
        // An ID with no format yields an empty message rather than null, and the params are then
        // ignored.
        String format = Message.findFormat(messageID);

        if (format != null) {
            message = MessageFormat.format(format, params);
        } else {
            message = "";
        }
    }

    /**
     * messageidを取得します。
     * @return messageid
     */
    public String getMessageID() {
        return messageid;
    }

    /**
     * messageを取得します。
     * @return message
     */
    public String getMessage() {
        return message;
    }

}
