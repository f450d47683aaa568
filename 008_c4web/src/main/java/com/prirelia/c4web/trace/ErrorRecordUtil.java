/*
 * Writes the SOAP request and response messages of an Axis MessageContext to the error record log,
 * under the control of the aplog_error_record property (ALL, SEND, RECV or NONE). The
 * isSendEnabled and isReceiveEnabled checks decide which direction is written; on the server the
 * request is the received message, while on the client it is the sent one. Received messages are
 * written by SOAPPart.putErrorRecord, and sent messages are written by passing getAsString to the
 * log, and clearErrorRecord undoes the per-message setting. The class also has hex conversion
 * helpers: HexDump turns bytes into "0x"-prefixed text broken into lines, and HexString2ByteArray
 * parses that text back, skipping whitespace.
 */
package com.prirelia.c4web.trace;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import com.prirelia.c4web.axis.SOAPPart;
import com.prirelia.c4web.axis.utils.Messages;
import com.prirelia.c4web.property.C4Property;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 * ErrorRecordのユーティリティクラス
 */
public class ErrorRecordUtil {

    /** ログ機能用オブジェクト.
     */
    protected static Log log = LogFactory.getLog((ErrorRecordUtil.recordClass == null ?
                                (ErrorRecordUtil.recordClass = loadClass
                                ("com.prirelia.c4web.trace.ErrorRecordUtil")) :
                                ErrorRecordUtil.recordClass).getName());

    /** プロパティ */
    private static C4Property prop = null;

    /** 行区切り文字列 */
    private static String LINE_SEP = System.getProperty("line.separator");

    /** HexDump用文字配列(16進数) */
    private static final char[] hex = {
          '0' , '1' , '2' , '3' , '4' , '5' , '6' , '7' ,
          '8' , '9' , 'a' , 'b' , 'c' , 'd' , 'e' , 'f'
    };

    /** null表示用文字列("(null)") */
    public static final String NULL_MSG = "(null)";

    /**
     * Filled in by the initializer of the static log field, which runs first and finds this still
     * null.
     */
    static Class recordClass;
    
    /**
     * ErrorRecordを出力するかどうか
     * @param val プロパティ値
     * @return true：出力する/false：出力しない
     */
    public static boolean isErrorRecordEnabled(String val) {
        // True for ALL, SEND or RECV and false for NONE, since each direction check matches ALL
        // plus its own value.
        if (isSendEnabled(val)) {
            return true;
        } else {
            return isReceiveEnabled(val);
        }
    }

    /**
     * ErrorRecordを出力するかどうか
     * @return true：出力する/false：出力しない
     */
    public static boolean isErrorRecordEnabled() {
        // getProperty never returns null, so the no-argument checks always have a valid value to
        // compare.
        return isErrorRecordEnabled(getProperty());
    }

    /**
     * 送信SOAPメッセージをErrorRecordに出力するかどうか
     * @param val プロパティ値
     * @return true：出力する/false：出力しない
     */
    public static boolean isSendEnabled(String val) {
        // プロパティ値がALL,SENDの場合
        if (val.equals("ALL")
                || val.equals("SEND")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 送信SOAPメッセージをErrorRecordに出力するかどうか
     * @return true：出力する/false：出力しない
     */
    public static boolean isSendEnabled() {
        return isSendEnabled(getProperty());
    }

    /**
     * 受信SOAPメッセージをErrorRecordに出力するかどうか
     * @param val プロパティ値
     * @return true：出力する/false：出力しない
     */
    public static boolean isReceiveEnabled(String val) {
        // プロパティ値がALL,RECVの場合
        if (val.equals("ALL")
                || val.equals("RECV")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 受信SOAPメッセージをErrorRecordに出力するかどうか
     * @return true：出力する/false：出力しない
     */
    public static boolean isReceiveEnabled() {
        return isReceiveEnabled(getProperty());
    }

    /**
     * SOAPメッセージをErrorRecordに出力する（サーバのアクセスログの場合）
     * @param msgContext Axisのコンテキスト
     */
    public static void putErrorRecordWithServer(MessageContext msgContext) {
        try {
            // The property is read once here, so both direction checks in a single call use the
            // same value.
            String propValue = getProperty();
            // メッセージコンテキストなしの場合
            if (msgContext == null) {
                // With no context on the server side, each enabled direction still gets an entry,
                // with "(null)" as the text; received requests are checked first.
                if (ErrorRecordUtil.isReceiveEnabled(propValue)) {
                    log.putErrorRecord("Request SOAP Message(error record)", NULL_MSG);
                }
                if (ErrorRecordUtil.isSendEnabled(propValue)) {
                    log.putErrorRecord("Response SOAP Message(error record)", NULL_MSG);
                }
                return;
            }

            // 受信メッセージ
            if (ErrorRecordUtil.isReceiveEnabled(propValue)) {
                // リクエストメッセージの取得
                Message msg = msgContext.getRequestMessage();
                // A missing message or SOAP part is also written as "(null)", so an enabled
                // direction always produces an entry.
                if (msg == null) {
                    log.putErrorRecord("Request SOAP Message(error record)", NULL_MSG);
                } else {
                    // The cast expects the SOAP part to be this project's SOAPPart; any other type
                    // raises ClassCastException, which the catch below ends silently.
                    SOAPPart sp = (SOAPPart)msg.getSOAPPart();
                    if (sp == null) {
                        log.putErrorRecord("Request SOAP Message(error record)", NULL_MSG);
                    } else {
                        // The received request is written by the SOAP part itself, whereas the
                        // sent response below goes through getAsString.
                        sp.putErrorRecord("Request SOAP Message(error record)");
                    }
                }
            }
        
            // 送信メッセージ
            if (ErrorRecordUtil.isSendEnabled(propValue)) {
                // レスポンスメッセージの取得
                Message msg = msgContext.getResponseMessage();
                if (msg == null) {
                    log.putErrorRecord("Response SOAP Message(error record)", NULL_MSG);
                } else {
                    SOAPPart sp = (SOAPPart)msg.getSOAPPart();
                    if (sp == null) {
                        log.putErrorRecord("Response SOAP Message(error record)", NULL_MSG);
                    } else {
                        // Server response text goes straight to the log as a string, which is how
                        // sent messages are written in both methods.
                        log.putErrorRecord("Response SOAP Message(error record)", sp.getAsString());
                    }
                }
            }
        } catch(Exception exp) {
            // 例外が発生した場合は、処理中断(なにもしない)
        }
    }
    
    /**
     * SOAPメッセージをErrorRecordに出力する（クライアントのアクセスログの場合）
     * @param msgContext メッセージコンテキスト
     */
    public static void putErrorRecordWithClient(MessageContext msgContext) {
        try {
            // Mirror image of the server method: here the request is the sent message and the
            // response the received one, so the send and receive checks are swapped.
            String propValue = getProperty();
            // メッセージコンテキストなしの場合
            if (msgContext == null) {
                if (ErrorRecordUtil.isSendEnabled(propValue)) {
                    log.putErrorRecord("Request SOAP Message(error record)", NULL_MSG);
                }
                if (ErrorRecordUtil.isReceiveEnabled(propValue)) {
                    log.putErrorRecord("Response SOAP Message(error record)", NULL_MSG);
                }
                return;
            }

            // 送信メッセージ
            if (ErrorRecordUtil.isSendEnabled(propValue)) {
                // リクエストメッセージの取得
                Message msg = msgContext.getRequestMessage();
                if (msg == null) {
                    log.putErrorRecord("Request SOAP Message(error record)", NULL_MSG);
                } else {
                    SOAPPart sp = (SOAPPart)msg.getSOAPPart();
                    if (sp == null) {
                        log.putErrorRecord("Request SOAP Message(error record)", NULL_MSG);
                    } else {
                        // A client request is sent, so it is written from getAsString, as the
                        // server response is.
                        log.putErrorRecord("Request SOAP Message(error record)", sp.getAsString());
                    }
                }
            }
        
            // 受信メッセージ
            if (ErrorRecordUtil.isReceiveEnabled(propValue)) {
                // レスポンスメッセージの取得
                Message msg = msgContext.getResponseMessage();
                if (msg == null) {
                    log.putErrorRecord("Response SOAP Message(error record)", NULL_MSG);
                } else {
                    SOAPPart sp = (SOAPPart)msg.getSOAPPart();
                    if (sp == null) {
                        log.putErrorRecord("Response SOAP Message(error record)", NULL_MSG);
                    } else {
                        // A client response is received, so the SOAP part writes it itself, as it
                        // does for the server request.
                        sp.putErrorRecord("Response SOAP Message(error record)");
                    }
                }
            }
        } catch(Exception exp) {
            // 例外が発生した場合は、処理中断(なにもしない)
        }
    }
    
    /**
     * SOAPメッセージのErrorRecord設定を解除する
     * @param msgContext メッセージコンテキスト
     */
    public static void clearErrorRecord(MessageContext msgContext) {
        // Clears both messages, and a null context or message is skipped; unlike the put methods,
        // this does not check the property.
        if (msgContext == null) {
            return;
        }
        // 送信メッセージ
        clearErrorRecord(msgContext.getRequestMessage());
        // 受信メッセージ
        clearErrorRecord(msgContext.getResponseMessage());
        return;
    }

    /**
     * SOAPメッセージのErrorRecord設定を解除する
     * @param msg メッセージ
     */
    public static void clearErrorRecord(Message msg) {
        if (msg == null) {
            return;
        }
        // Same SOAPPart cast as in the put methods, but with no catch around it, so any exception
        // reaches the caller.
        SOAPPart sp = (SOAPPart)msg.getSOAPPart();
        if (sp == null) {
            return;
        }
        sp.clearErrorRecord();
    }

    /**
     * <pre>
     * 引数のバイト配列の内容を16進数文字列に変換する（先頭には0xを付加する）
     * </pre>
     * @param data 変換対象データ
     * @return 引数のバイト配列を16進数文字列に変換したもの
     */
    public static String HexDump(byte[] data) {
        // Both null and an empty array give null instead of "0x".
        if (data == null || data.length <= 0) return null;
        // Initial size for the prefix and two digits per byte; the line breaks added below make
        // the buffer grow past this.
        StringBuffer  sb = new StringBuffer(data.length * 2 + 2);
        sb.append("0x");
        int len = 2;
        for (int i = 0; i < data.length; ++i) {
            // Masking with 255 before the shift keeps negative bytes in range: byte -1 becomes
            // 255, shifted to 15, giving 'f', and the low nibble also gives 'f'.
            byte b1 = (byte) (((data[i] & 255) >>> 4));
            byte b2 = (byte) (data[i] & 0x0F);
            sb.append(hex[b1]);
            sb.append(hex[b2]);
            len += 2;
            // len counts characters on the current line, and the prefix counts as 2; on the first
            // line the break comes after 36 bytes (2+72=74), and on later lines after 37 bytes
            // (74), so every full line is 74 characters long.
            if (len > 72) {
                sb.append(LINE_SEP);
                len = 0;
            }
        }
        return sb.toString();
    }

    /**
     * <pre>
     * 16進数文字列をバイト配列に変換し、それを内容とする文字列（String）を生成して返す
     * </pre>
     * @param data 変換対象データ（16進数文字列）
     * @return 変換対象データを変換した文字列
     * @exception IllegalArgumentException
     */
    public static String HexString2String(String data) {
        // Without a charset the bytes are decoded with the platform default charset.
        return new String(HexString2ByteArray(data));
    }

    /**
     * <pre>
     * 16進数文字列をバイト配列に変換し、それを内容とする文字列（String）を生成して返す
     * </pre>
     * @param data 変換対象データ（16進数文字列）
     * @param charset 文字コード指定
     * @return 変換対象データを変換した文字列
     * @exception IllegalArgumentException
     * @exception java.io.UnsupportedEncodingException
     */
    public static String HexString2String(String data, String charset)
            throws java.io.UnsupportedEncodingException {
        // An unknown charset name throws UnsupportedEncodingException; hex format errors still
        // throw IllegalArgumentException.
        return new String(HexString2ByteArray(data), charset);
    }

    /**
     * <pre>
     * 16進数文字列をバイト配列に変換する
     * </pre>
     * @param data 変換対象のデータ
     * @return バイト配列
     * @exception IllegalArgumentException
     */
    public static byte[] HexString2ByteArray(String data) {
        // The input must start with a lowercase "0x" and contain at least one digit pair after it,
        // so "0x" alone or "0xa" is rejected.
        if (!(data.charAt(0) == '0' && data.charAt(1) == 'x')) {
            throw new IllegalArgumentException(data);
        }
        if (data.length() < 4) {
            throw new IllegalArgumentException(data);
        }

        // StringTokenizer splits on its default whitespace delimiters, so the line separators
        // added by HexDump are removed; for example "0x4a 0f" becomes "4a0f".
        StringTokenizer st = new StringTokenizer(data.substring(2));
        StringBuffer sb = new StringBuffer();
        while (st.hasMoreTokens()) {
            sb.append(st.nextToken());
        }

        String s = sb.toString();
        // After whitespace is removed the digit count must be even, since each byte takes two
        // digits.
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException(data);
        }
        byte[] buff = new byte[s.length() / 2];
        int pos = 0;
        // The loop moves i forward twice for each byte, once inside the body and once in the for
        // statement, reading one high and one low digit per pass.
        for (int i = 0; i < s.length(); ++i) {
            byte b1 = convert(s.charAt(i++));
            byte b2 = convert(s.charAt(i));
            // For example 'f','0' give 15<<4|0 = 240, which is stored as byte -16.
            buff[pos++] = (byte)((b1 << 4) | b2);
        }
        return buff;
    }

    /**
     * <pre>
     * 16進文字を10進数値に変換する
     * 16進文字以外を引数に持つとRuntimeExceptionがthrowされる
     * </pre>
     * @param c 変換対象の文字
     * @return 10進数値
     */
    private static byte convert(char c) {
        // Accepts both lowercase and uppercase hex digits, while HexDump writes only lowercase.
        if (c == '0') {
            return (byte)0x0;
        } else if (c == '1') {
            return (byte)0x1;
        } else if (c == '2') {
            return (byte)0x2;
        } else if (c == '3') {
            return (byte)0x3;
        } else if (c == '4') {
            return (byte)0x4;
        } else if (c == '5') {
            return (byte)0x5;
        } else if (c == '6') {
            return (byte)0x6;
        } else if (c == '7') {
            return (byte)0x7;
        } else if (c == '8') {
            return (byte)0x8;
        } else if (c == '9') {
            return (byte)0x9;
        } else if (c == 'a') {
            return (byte)0xa;
        } else if (c == 'A') {
            return (byte)0xa;
        } else if (c == 'b') {
            return (byte)0xb;
        } else if (c == 'B') {
            return (byte)0xb;
        } else if (c == 'c') {
            return (byte)0xc;
        } else if (c == 'C') {
            return (byte)0xc;
        } else if (c == 'd') {
            return (byte)0xd;
        } else if (c == 'D') {
            return (byte)0xd;
        } else if (c == 'e') {
            return (byte)0xe;
        } else if (c == 'E') {
            return (byte)0xe;
        } else if (c == 'f') {
            return (byte)0xf;
        } else if (c == 'F') {
            return (byte)0xf;
        } else {
            // A non-hex character raises a plain RuntimeException, not the
            // IllegalArgumentException used for format errors in HexString2ByteArray.
            throw new RuntimeException("Invalid char. c=" + c);
        }
    }

    /**
     * プロパティを取得する
     *
     * @return プロパティの値
     */
    private static String getProperty() {
        // プロパティから取得
        String val = ErrorRecordUtil.getC4PropertyInstance().getPropertyPrivate("aplog_error_record");
        // The raw property value is logged at info level before it is checked.
        if (log.isInfoEnabled()) {
            log.info("aplog_error_record" + "=" + val);
        }
        // プロパティ値設定済でない場合
        if (val == null) {
            // SOAPメッセージ出力なしを設定
            return "NONE";
        }

        // プロパティ値異常の場合
        if (!(val.equals("ALL")
                || val.equals("SEND")
                || val.equals("RECV")
                || val.equals("NONE"))) {
            // Any value other than ALL, SEND, RECV or NONE (case-sensitive) triggers a warning and
            // is treated as NONE, so nothing is written.
            if (log.isWarnEnabled()) {
                log.putError(10,
                        Messages.getMessage("c4webKDCCE000602",
                                new String[]{"aplog_error_record",
                                             val,
                                             "NONE"}));
            }
            // SOAPメッセージ出力なしを設定
            return "NONE";
        }

        // Only one of the four accepted values reaches this line, which is what lets the
        // isSendEnabled and isReceiveEnabled variants call equals without a null check.
        return val;
    }

    /**
     * プロパティをロードしシングルトンインスタンスを取得する
     *
     * @return プロパティのシングルトンインスタンス
     */
    private static synchronized C4Property getC4PropertyInstance() {
        // The C4Property instance is fetched on first use and kept; the lock ensures it is fetched
        // only once, but the property value is still read from it on every getProperty call.
        if (null == prop) {
            prop
            = C4Property.getInstance();
        }
        return prop;
    }

    /**
     * クラスをロードする
     */
    static Class loadClass(String className) {
        try{
            // Called only while this class is being initialized, and a failure here makes that
            // initialization fail with NoClassDefFoundError.
            return Class.forName(className);
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
