package com.elbelio.software.web.tools;

/**
 * このクラスは、ユーザアプリケーションから発生した例外をラップして、そのまま投げつけるために使います。
 * 例外はrootCauseとして、Throwableの"stackTrace"に出力されます。
 *
 */
public class UserExceptionWrapper extends Exception {

    /**
     * コンストラクタです。
     * 
     * @param rootCause ユーザアプリケーションから発生した例外のThrowable
     */
    public UserExceptionWrapper(Throwable rootCause) {
        // The user exception is kept as the cause so it shows up in the printed stack trace.
        super(rootCause);
    }

    /**
     * コンストラクタです。
     * 
     * @param message ユーザアプリケーションの情報として指定されているメッセージ
     * @param rootCause ユーザアプリケーションから発生した例外のThrowable
     */
    public UserExceptionWrapper(String message, Throwable rootCause) {
        super(message, rootCause);
    }

}
