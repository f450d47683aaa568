/*
 * Exception type for cluster pool operations that adds nothing of its own to EJBServerException.
 * Each constructor passes its arguments unchanged to the matching superclass constructor, so
 * message IDs, prebuilt texts, arguments, instruction keys and causes are all handled there.
 */
package com.elbelio.software.ejb.cm.clusterpool;

import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import java.io.Serializable;

/**
 * クラスタ接続プールから投げられる例外です。
 */
public class ClusterPoolException extends EJBServerException {

    public ClusterPoolException() {
        super();
    }

    /**
     * @param message 例外からのメッセージです
     */
    public ClusterPoolException(String message) {
        super(message);
    }

    public ClusterPoolException(String msg, Throwable exception) {
        super(msg, exception);
    }

    /**
     * @param messageId メッセージIDです
     * @param message 事前作成された例外メッセージです
     */
    public ClusterPoolException(String messageId, String message) {
        super(messageId, message);
    }

    /**
     * @param messageId メッセージIDです
     * @param message 事前作成された例外メッセージです
     * @param args メッセージの引数です
     */
    public ClusterPoolException(String messageId, String message,
            Serializable[] args){
        // ClusterRootResourcePool reaches this constructor by passing a String[], which Java
        // accepts as Serializable[].
        super(messageId, message, args);
    }

    /**
     * @param messageId メッセージIDです
     * @param message 事前作成された例外メッセージです
     * @param keys インストラクションキーです
     */
    public ClusterPoolException(String messageId, String message,
            KeyedMessage[] keys){
        super(messageId, message, keys);
    }

    public ClusterPoolException(String messageId, String message,
            Serializable[] args, KeyedMessage[] keys){
        super(messageId, message, args, keys);
    }

    /**
     * Wraps a LocalDeploymentException by handing it to the superclass constructor.
     */
    public ClusterPoolException(LocalDeploymentException ex){
        super(ex);
    }
}
