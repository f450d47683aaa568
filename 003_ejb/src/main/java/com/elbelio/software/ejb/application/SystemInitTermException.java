/*
 * Checked exception, with or without a message, that SystemInitTermProcess declares for its system
 * start-up and shutdown methods.
 */
package com.elbelio.software.ejb.application;

/**
 * システムの初期処理および終末処理で発生する例外です。
 */
public class SystemInitTermException extends Exception {

    /**
     * メッセージなしで例外を生成します。
     */
    public SystemInitTermException() {
        super();
    }

    /**
     * 指定されたメッセージで例外を生成します。
     *
     * @param str メッセージ
     */
    public SystemInitTermException(String str) {
        super(str);
    }
}
