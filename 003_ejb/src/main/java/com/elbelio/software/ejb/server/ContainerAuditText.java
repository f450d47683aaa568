/*
 * Looks up audit message texts by key in the com.elbelio.software.ejb.logger.cjmessage resource
 * bundle, which is loaded once at class load. The texts are returned either raw or filled in with
 * MessageFormat. Any failure is written through ExceptionLog.putStackTraceLog and the method
 * returns null instead of throwing, so callers can receive a null message.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
* 監査ログを出力するための文字列を管理/取得するクラスです。
*/
public class ContainerAuditText {

    /**
     * Stays null if loading failed, and then every getMessage call returns null without trying to
     * load again.
     */
    private static ResourceBundle resource;

    static {
        try {
            resource = ResourceBundle.getBundle("com.elbelio.software.ejb.logger.cjmessage");
        } catch(Throwable t) {
            ExceptionLog.putStackTraceLog(t);
        }
    }

    /**
     * Constructor.
     */
    private ContainerAuditText() {
    }

    /**
     * Messages. get method.
     *
     * @param key Message KEY.
     * @return message.
     */
    public static String getMessage(String key) {
        if(resource != null) {
            try {
                // A missing key throws MissingResourceException, which is caught here and turns
                // into null.
                return resource.getString(key);
            } catch(Throwable t) {
                ExceptionLog.putStackTraceLog(t);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Messages. get method.
     *
     * @param key Message KEY.
     * @param args Format arguments.
     * @return message.
     */
    public static String getMessage(String key, Object[] args) {
        if(resource != null) {
            try {
                // Fills {0}, {1} and so on from args; for example, the pattern "{0} ran {1}" with
                // {"root", "cjlistapp"} gives "root ran cjlistapp".
                return MessageFormat.format(resource.getString(key), args);
            } catch(Throwable t) {
                ExceptionLog.putStackTraceLog(t);
                return null;
            }
        } else {
            return null;
        }
    }

}
