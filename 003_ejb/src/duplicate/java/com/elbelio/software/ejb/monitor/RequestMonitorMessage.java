/*
 * Whenever setMessage is called, it logs one fixed warning message ID through LogOutput, ignores
 * the key, and returns false.
 */
package com.elbelio.software.ejb.monitor;

import com.elbelio.software.ejb.common.LogOutput;

/**
 * ログメッセージを出力するためのクラス
 */
public class RequestMonitorMessage {

    private RequestMonitorMessage() { }

    public static synchronized boolean setMessage(String key) {
        LogOutput.messageLogError("KDJE52709-W");//KDJE52709
        return false;
    }
}
