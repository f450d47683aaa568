/*
 * Static trace helpers for the virus-scan code: each method looks up a fixed message by id, fills
 * it with the given method, URL, name or value, and writes it to the trace log. The tracing
 * helpers check information-level tracing before doing any work. logResHdrInfo splits a multi-line
 * header value into one log entry per CRLF-separated line. logInfectedInfo formats each infection
 * entry and passes it to logResultInfo.
 */
package com.prirelia.was.impl.virusscan;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.net.URL;

/**
 * <p>
 * VirusScan機能が使うログメッセージの出力クラス．
 * VirusScan機能内部で出力したいメッセージはこのクラスに設置する．
 * </p>
 * <p>
 * VirusScan機能以外から本クラス内のメソッドを使わないこと．
 * </p>
 *
 */
public class LogUtil {

    /** コンストラクタ（privateにしてインスタンス化は禁止する） */
    private LogUtil() {}


    /**
     * VirusScannerのインスタンス化の直前に出力したい情報があれば出力する．
     */
    public static void logBeforeNewScanner() {
        // Checking the level first skips the message lookup and formatting when tracing is off.
        if (Log.TRACE.isInformationEnabled()) {
            Message msg = Message.get("00251");
            Log.TRACE.info(msg.id(), msg.text());
        }
    }

    /**
     * VirusScannerのインスタンス化の直後に出力したい情報があれば出力する．
     */
    public static void logAfterNewScanner() {
        if (Log.TRACE.isInformationEnabled()) {
            Message msg = Message.get("00252");
            Log.TRACE.info(msg.id(), msg.text());
        }
    }

    /**
     * ICAPコネクションを開く直前に出力したい情報があれば出力する．
     * 
     * @param method ICAPメソッド（OPTIONSもしくはRESPMOD）
     * @param url ICAPサーバを特定するURL
     */
    public static void logBeforeIcapConnection(String method, URL url) {
        if (Log.TRACE.isInformationEnabled()) {
            Message msg = Message.get("00253");
            // url is dereferenced only when tracing is enabled, so a null URL fails only in that
            // case.
            Log.TRACE.info(msg.id(), msg.text(method, url.toExternalForm()));
        }
    }

    /**
     * ICAPコネクションを開いた直後に出力したい情報があれば出力する．
     * 
     * @param method ICAPメソッド（OPTIONSもしくはRESPMOD）
     * @param url ICAPサーバを特定するURL
     */
    public static void logAfterIcapConnection(String method, URL url) {
        if (Log.TRACE.isInformationEnabled()) {
            Message msg = Message.get("00254");
            Log.TRACE.info(msg.id(), msg.text(method, url.toExternalForm()));
        }
    }

    /**
     * VirusScannerの情報をログ出力する．
     * 
     * @param name 情報名
     * @param value 情報値
     */
    public static void logScannerInfo(String name, String value) {
        if (Log.TRACE.isInformationEnabled()) {
            Message msg = Message.get("00255");
            Log.TRACE.info(msg.id(), msg.text(name, value));
        }
    }

    /**
     * レスポンスヘッダをログ出力する．
     * 
     * @param name 情報名
     * @param value 情報値
     */
    public static void logResHdrInfo(String name, String value) {
        // A null value logs nothing, and so does an empty one, because the loop never starts.
        if (value != null && Log.TRACE.isInformationEnabled()) {
            Message msg = Message.get("00256");
            int len = value.length();
            int i;
            // 改行（CRLF）ごとに1行ずつ出力する．
            for (int to = 0; to < len; to = i + 2) {
                // Each pass takes text up to the next CRLF, or to the end when none remains, and
                // the next pass starts two characters past it. For example, a value of A, CRLF, B
                // logs A with the name and then B alone, and a trailing CRLF adds no empty line.
                i = value.indexOf("\r\n", to);
                if (i < 0) {
                    i = len;
                }
                String s = value.substring(to, i);
                // Only the first line carries the name through the formatted message; later lines
                // are logged as bare text under the same id.
                if (to == 0) {
                    Log.TRACE.info(msg.id(), msg.text(name, s));
                } else {
                    Log.TRACE.info(msg.id(), s);
                }
            }
        }
    }

    /**
     * VirusScanSourceの情報をログ出力する．
     * 
     * @param name 情報名
     * @param value 情報値
     */
    public static void logSourceInfo(String name, String value) {
        if (Log.TRACE.isInformationEnabled()) {
            Message msg = Message.get("00257");
            Log.TRACE.info(msg.id(), msg.text(name, value));
        }
    }

    /**
     * VirusScanResultの情報をログ出力する．
     * 
     * @param name 情報名
     * @param value 情報値
     */
    public static void logResultInfo(String name, String value) {
        if (Log.TRACE.isInformationEnabled()) {
            Message msg = Message.get("00258");
            Log.TRACE.info(msg.id(), msg.text(name, value));
        }
    }

    /**
     * VirusScanResultのウイルスの感染ファイル毎の情報をログ出力する．
     * 
     * @param value 情報値
     */
    public static void logInfectedInfo(InfectedInfoImpl[] value) {
        // This loop has no trace check of its own, so the strings are built even when
        // logResultInfo then drops them because tracing is off.
        for (int i = 0; i < value.length; i++) {
            StringBuffer buf = new StringBuffer();
            buf.append("Infectedfilename: ");
            buf.append(value[i].getInfectedFilename());
            buf.append("Virusname: ");
            buf.append(value[i].getVirusname());
            LogUtil.logResultInfo("InfectedInfo", buf.toString());
        }
    }

}
