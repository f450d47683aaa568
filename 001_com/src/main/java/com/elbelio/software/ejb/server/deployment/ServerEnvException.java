package com.elbelio.software.ejb.server.deployment;

/**
 *
 * ServerEnv のコンストラクタで発生する例外です。
 *
 */
public class ServerEnvException extends java.lang.Exception {

    /**
     * ServerEnvException を作成します。
     */
    public ServerEnvException() {
        // Thrown without a message; the cause is logged before it is raised.
        super();
    }

    /**
     * ServerEnvException を作成します。
     *
     * @param message エラーメッセージ
     */
    public ServerEnvException(String message) {
        super(message);
    }


}
