/*
 * Checked exception, with or without a message, that InitTermProcess declares for failures in its
 * server start-up and shutdown methods.
 */
package com.elbelio.software.ejb.application;

/**
 * ユーザ提供クラスライブラリからの例外をフレームワークより、受け取るためにEJBフレームワークで発行するクラスです
 */
public class InitTermException extends Exception {

    /**
     * メッセージなしで例外を生成します。
     */
    public InitTermException() {
        super();
    }

    /**
     * 指定されたメッセージで例外を生成します。
     *
     * @param str メッセージ
     */
    public InitTermException(String str) {
        super(str);
    }
}
