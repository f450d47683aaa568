/*
 * Builds and parses the byte image of a global session: a four-byte header holding the session's
 * max inactive interval, followed by attributes in one of three encodings chosen once in the
 * constructor. Subclasses call createHeader and then one addAttribute overload per attribute to
 * write the image. To restore, setSerializableAttribute or setUnserializableAttribute skips the
 * header and puts each attribute into an HttpSession. Writers log and rethrow when the buffer
 * overflows. Readers return false on the first bad entry and leave attributes already set in
 * place.
 */
package com.elbelio.software.was.sfo.web;

import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.core.Constants;
import com.elbelio.software.was.sfo.core.WebSFOApplicationInfo;
import com.elbelio.software.was.sfo.core.WebSFOApplicationInfoEx2;
import com.elbelio.software.was.sfo.tool.GSessionConverter;
import com.elbelio.software.web.tools.PRFUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.catalina.util.CustomObjectInputStream;

public abstract class SessionInfoOperatorBase implements SessionInfoOperator {
    /** ログ出力オブジェクト */
    private static Logger logger = Logger.getLogger("FailOver");
    /** ログ出力オブジェクト */
    protected static Logger ulogger = Logger.getLogger("WebApplication");

    /** replicate type */
    protected Constants.ReplicatableType replicatableType = Constants.ReplicatableType.String;

    /** 個々の属性をバックアップするキーの一覧を格納する配列 */
    protected String[] gsInfoKeysRW = null;
    /** 個々の属性をリストアするキーの一覧を格納する配列 */
    protected String[] gsInfoKeysR = null;
    /** Webアプリケーション情報を保持するオブジェクト */
    protected WebSFOApplicationInfo webAppInfo = null;
    /** アプリケーション名 */
    protected String applicationName = null;

    /** ClassLoader */
    protected ClassLoader classLoader = null;
    
    /** encoded keys table */
    protected HashMap<String, String> encodedKeys = null;

    /** decoded keys table */
    protected HashMap<String, String> decodedKeys = null;

    /**
     * Read once when the class loads, and only the exact value "on" enables it. When on, overflow
     * logs name the attribute, its class, its estimated size and the request URL instead of only
     * the application names and session ids.
     */
    protected static final boolean checkSizeModeEnable = "on".equals(System.getProperty("webserver.sfo.check_size.mode"));

    /**
     * コンストラクタ
     * @param webAppInfo アプリケーション情報
     */
    public SessionInfoOperatorBase(WebSFOApplicationInfo webAppInfo) {
        this.webAppInfo = webAppInfo;
        this.applicationName = webAppInfo.getApplicationName();
        this.gsInfoKeysRW = webAppInfo.getGsInfoKeysRW();
        this.gsInfoKeysR = webAppInfo.getGsInfoKeysR();
        // Serializable wins over ByteArray when both flags are set. The context class loader of
        // the constructing thread is kept so deserialization can resolve application classes; it
        // stays null for the other two types.
        if (webAppInfo instanceof WebSFOApplicationInfoEx2
                && ((WebSFOApplicationInfoEx2)webAppInfo).getGsInfoTypeSerializableEnable()) {
            replicatableType = Constants.ReplicatableType.Serializable;
            classLoader = Thread.currentThread().getContextClassLoader();
        } else if (webAppInfo.getGsInfoTypeByteArrayEnable()) {
            replicatableType = Constants.ReplicatableType.ByteArray;
        } else {
            replicatableType = Constants.ReplicatableType.String;
        }
    }
    /**
     * release ClassLoader
     */
    public void releaseClassLoader() {
        // After this call, setSerializableAttribute hands a null loader to
        // CustomObjectInputStream.
        classLoader = null;
    }
    /**
     * ヘッダ作成
     * @param buffer グローバルセッション情報
     * @param session HttpSession
     * @return 属性情報格納位置
     */
    protected int createHeader(byte[] buffer,
                               HttpSession session) {

        int offset = 0;

        // Global Session 情報の先頭４バイトを設定
        offset = GSessionConverter.toByteArray(buffer, offset, session.getMaxInactiveInterval());

        return offset;
    }

    /**
     * グローバルセッション情報を編集する
     * @param buffer グローバルセッション情報 
     * @param offset 編集位置
     * @param key 編集する属性のキー
     * @param value 編集する属性の値
     * @param gSessionId GlobalSession id
     * @param httpSessionId WebSessionId
     * @return 追加後の編集位置
     * @throws UnsupportedEncodingException
     */
    protected int addAttribute(byte[] buffer, int offset, String key, String value, String gSessionId, String httpSessionId, HttpServletRequest request) throws UnsupportedEncodingException {
        int currentOffset = offset;
        try {
            // ２つめ以降の場合、区切り文字を設定
            if (offset > 4) {
                // An offset of 4 means nothing follows the header yet, so only the second and
                // later attributes get a leading ':'.
                currentOffset = GSessionConverter.toByteArray(buffer, currentOffset, (byte) ':');
            }
            // キーとURLエンコードした値を設定
            currentOffset = GSessionConverter.toByteArray(buffer, currentOffset, key);
            currentOffset = GSessionConverter.toByteArray(buffer, currentOffset, (byte) '=');
            // URL-encoding turns ':' and '=' inside the value into escapes, so "a:b" is written as
            // "a%3Ab" and the reader's scan for ':' can't split it; the key is written as given.
            String encodedValue = URLEncoder.encode(value, "UTF-8");
            currentOffset = GSessionConverter.toByteArray(buffer, currentOffset, encodedValue);
        } catch (IllegalArgumentException iae) {
            // A failed write surfaces as IllegalArgumentException, and after logging it is
            // rethrown so the caller stops building the image.
            if (checkSizeModeEnable) {
                int encodeKeySize = 0;
                try {
                    encodeKeySize = key.getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException ex) {
                    // （バッファが全く足りない場合などが考えられるが、キーを取得できない場合がここに流れてきたら無視することにする）
                    logger.log(1L, "KDJE87001-E", ex);
                    // This path swallows the overflow: the caller gets the offset from before this
                    // attribute back and no exception.
                    return offset;
                }
                int encodedValueSize = URLEncoder.encode(value, "UTF-8").getBytes("UTF-8").length;
                // The estimate is key bytes plus encoded value bytes plus one for '='. For
                // example, key "id" with value "a b" (encoded "a+b") gives 2 + 3 + 1 = 6.
                bufferOverLogForCalculation(httpSessionId, gSessionId, request, key, String.class.getName(), encodeKeySize + encodedValueSize + 1);
            } else {
                bufferOverLog(httpSessionId, gSessionId, request);
            }
            throw(iae);
        }
        return currentOffset;
    }

    /**
     * グローバルセッション情報を編集する
     * @param buffer グローバルセッション情報
     * @param offset 編集位置
     * @param key 編集する属性のキー
     * @param value 編集する属性の値
     * @param gSessionId GlobalSession id
     * @param httpSessionId WebSessionId
     * @return 追加後の編集位置
     */
    protected int addAttribute(byte[] buffer, int offset, String key, byte[] value, String gSessionId, String httpSessionId, HttpServletRequest request) {
        int currentOffset = offset;
        try {
            // ２つめ以降の場合、区切り文字を設定
            if (offset > 4) {
                currentOffset = GSessionConverter.toByteArray(buffer, currentOffset, (byte) ':');
            }
            // キー、バイト配列マーカ、サイズ、値を設定
            currentOffset = GSessionConverter.toByteArray(buffer, currentOffset, key);
            currentOffset = GSessionConverter.toByteArray(buffer, currentOffset, (byte) '=');
            // The zero byte after '=' marks a raw byte[] entry. URL-encoded text never contains
            // byte 0, which is how setUnserializableAttribute tells the two kinds apart.
            currentOffset = GSessionConverter.toByteArray(buffer, currentOffset, (byte)0);
            // The four-byte length prefix lets the reader skip the data by count, because raw
            // bytes may themselves contain '=' or ':'.
            currentOffset = GSessionConverter.toByteArray(buffer, currentOffset, value.length);
            currentOffset = GSessionConverter.toByteArray(buffer, currentOffset, value);
        } catch (IllegalArgumentException iae) {
            if (checkSizeModeEnable) {
                int encodeKeySize = 0;
                try {
                    encodeKeySize = key.getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException ex) {
                    // （バッファが全く足りない場合などが考えられるが、キーを取得できない場合がここに流れてきたら無視することにする）
                    logger.log(1L, "KDJE87001-E", ex);
                    return offset;
                }
                int valueSize = value.length;
                // Six covers '=', the marker byte and the four-byte length. For example, key "img"
                // with 100 data bytes gives 3 + 100 + 6 = 109.
                bufferOverLogForCalculation(httpSessionId, gSessionId, request, key, byte[].class.getName(), encodeKeySize + valueSize + 6);
            } else {
                bufferOverLog(httpSessionId, gSessionId, request);
            }
            throw(iae);
        }
        return currentOffset;
    }

    /**
     * Writes key and value as two consecutive serialized objects; bos must be the stream oos
     * writes into, because its size is the only overflow check. Serialization failures are logged
     * with the key and value class and rethrown. The limit subtracts 4 so the header still fits
     * within getMaxGSessionInfoSize. On overflow the stream already holds this entry, and the
     * logged size is how much bos grew during this call.
     */
    protected void addAttribute(
            ObjectOutputStream oos,
            ByteArrayOutputStream bos,
            String key, Object value,
            String gSessionId, String httpSessionId, HttpServletRequest request) throws IOException, Throwable {
        int beforeSize = bos.size();
        try {
            oos.writeObject(key);
            oos.writeObject(value);
            // Flushing makes bos.size() include everything oos has buffered before the size check.
            oos.flush();
        } catch (Throwable t) {
            serializeFailLog(key, value.getClass().getName(), httpSessionId, gSessionId, t);
            throw(t);
        }
        if (bos.size() > webAppInfo.getMaxGSessionInfoSize() - 4) {
            if (checkSizeModeEnable) {
                bufferOverLogForCalculation(httpSessionId, gSessionId, request, key, value.getClass().getName(), bos.size() - beforeSize);
            } else {
                bufferOverLog(httpSessionId, gSessionId, request);
            }
            throw new IllegalArgumentException("byte buffer is full.");
        }
    }

    /**
     * GSeesionInfo byte buffer max size over
     * @param httpSessionId HttpSession ID
     * @param gSessionId Global SessionId
     * @param request HttpServletRequest
     */
    protected void bufferOverLog(String httpSessionId,
    		                     String gSessionId,
                                 HttpServletRequest request) {
        logger.message(1L, "KDJE34225-E", new String[] {
                webAppInfo.getJ2EEApplicationName(),
                applicationName,
                httpSessionId, gSessionId});
    }

    /**
     * GSeesionInfo size calculate for error
     * @param httpSessionId HttpSession ID
     * @param gSessionId Global SessionId
     * @param request HttpServletRequest
     * @param attributeName nearest attribute name
     * @param className nearest attribute class name
     * @param size nearest attribute size for byte buffer
     */
    private void bufferOverLogForCalculation(
            String httpSessionId,
            String gSessionId,
            HttpServletRequest request,
            String attributeName,
            String className,
            int size) {
        // Used instead of bufferOverLog when checkSizeModeEnable is on. It adds the request URL
        // and the offending attribute's name, class and estimated size.
        logger.message(1L, "KDJE34262-E", new String[] {
                webAppInfo.getJ2EEApplicationName(),
                applicationName,
                request.getRequestURL().toString(),
                attributeName,
                className,
                Integer.toString(size),
                httpSessionId, gSessionId});
    }

    /**
     * GSession属性のシリアライズ失敗をログ出力する。
     * @param key GSessionId属性のKey
     * @param classname GSessionId属性のクラス名
     * @param httpSessionId HttpSession ID
     * @param gSessionId Global SessionId
     * @param t 例外情報
     */
    private void serializeFailLog(String key, String classname, String httpSessionId, String gSessionId, Throwable t) {
        // Logs twice: a message identifying the attribute through the FailOver logger, and the
        // throwable itself through the WebApplication logger.
        logger.message(1L, "KDJE34256-E", new String[] {
                webAppInfo.getJ2EEApplicationName(),
                applicationName,
                httpSessionId, gSessionId, key, classname});
        ulogger.log(1L, "KDJE34257-E", t);
    }

    /**
     * グローバルセッション情報を展開し、セッションに適用する(Serialize形式)
     * @param session HttpServletのセッション
     * @param gsessionInfo グローバルセッション情報
     * @param gsessionId グローバルセッションID
     * @return 展開に成功した場合はtrue 失敗した場合はfalse
     */
    protected boolean setSerializableAttribute(HttpSession session, byte[] gsessionInfo, String gsessionId, HttpServletRequest request) {

        Object keyObj = null;
        Object valueObj = null;
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try {
            // Deserialization starts after the four header bytes written by createHeader. Only
            // building the object stream can throw here, because it reads the serialization stream
            // header.
            bis = new ByteArrayInputStream(gsessionInfo, 4, gsessionInfo.length - 4);
            ois = new CustomObjectInputStream(bis, classLoader);
        } catch (IOException ioe) {
            logger.log(1L, "KDJE80701-E", ioe);
            return false;
        }
        CprfTime prfTime = null;
        Throwable th = null;
        // The profiling trace brackets the whole read loop. The finally block records the
        // after-trace both on normal exit and on the early return, with th carrying the failure if
        // there was one.
        if (CprfWrapper.PRF_ENABLED) {
            prfTime = new CprfTime();
            PRFUtils.putTraceBeforeDeserialize(request, prfTime, gsessionInfo.length, gsessionId);
        }
        try {
            // Reads key/value pairs until the bytes run out, which matches a writer that always
            // wrote the key and then the value for each attribute.
            while (bis.available() > 0) {
                try {
                    keyObj = (Object)ois.readObject();
                    valueObj = (Object)ois.readObject();
                    session.setAttribute((String)keyObj, valueObj);
                } catch (Throwable t) {
                    // Any failure stops the restore, including a ClassCastException when a key
                    // isn't a String. If reading the key itself failed, keyObj still holds the
                    // previous key or null, and attributes set earlier stay in the session.
                    logger.message(1L, "KDJE34258-E", new String[] {
                        webAppInfo.getJ2EEApplicationName(),
                        applicationName, 
                        gsessionId, 
                        (String)keyObj
                    });
                    ulogger.log(1L, "KDJE34259-E", t);
                    th = t;
                    return false;
                }
            }
        } finally {
            if (CprfWrapper.PRF_ENABLED) {
                PRFUtils.putTraceAfterDeserialize(request, prfTime, th);
            }
        }
        return true;
    }
    /**
     * グローバルセッション情報を展開し、セッションに適用する(ユーザ定義形式)
     * @param session HttpServletのセッション
     * @param gsessionInfo グローバルセッション情報
     * @return 展開に成功した場合はtrue 失敗した場合はfalse
     */
    protected boolean setUnserializableAttribute(HttpSession session, byte[] gsessionInfo) {
        // 展開処理共通処理
        boolean isKey = true;
        // Parsing skips the four-byte header. startPosition marks the first byte of the token
        // being scanned, and isKey says whether that token is a key (ended by '=') or a string
        // value (ended by ':' or the end of the data).
        int startPosition = 4;
        String keyString = null;
        String valueString = null;
        int idx;
        for (idx = startPosition; idx < gsessionInfo.length; idx++) {
            // Key/Value 共通
            if (isKey) {
                // '='検索
                if (gsessionInfo[idx] == '=') {
                    // 拡張属性のKeyを設定(String か byte[] の判定のため、キーを設定する前に判定する）
                    String encodedKey = null;
                    try {
                        encodedKey = new String(gsessionInfo, startPosition, idx - startPosition, "UTF-8");
                        if (decodedKeys != null) {
                            // When a decodedKeys table is set, the raw key text is looked up in it
                            // instead of being URL-decoded.
                            keyString = decodedKeys.get(encodedKey);
                        } else {
                            keyString = URLDecoder.decode(encodedKey, "UTF-8");
                        }
                    } catch ( UnsupportedEncodingException ex ) {
                        logger.log(1L, "KDJE80701-E", ex);
                        return false;
                    }
                    /**
                     * patch byte iStream
                     */
                    startPosition = idx + 1;
                    // A zero byte right after '=' is taken as the byte[] marker only when the
                    // byte-array type is enabled; otherwise the value is scanned as a string.
                    if (webAppInfo.getGsInfoTypeByteArrayEnable() && startPosition < gsessionInfo.length && gsessionInfo[startPosition] == 0) {
                        startPosition ++;
                        int dataSize = GSessionConverter.toIntValue(gsessionInfo, startPosition);
                        byte[] newData = new byte[dataSize];
                        System.arraycopy(gsessionInfo,  startPosition + 4, newData, 0, dataSize);
                        session.setAttribute(keyString, (Object)newData);
                        // Moves idx just past the data: '=' + marker + four length bytes + data.
                        // Trace: header 0–3, key "k" at 4, '=' at 5, marker at 6, length 7–10 and
                        // three data bytes 11–13 give idx 5 + 1 + 3 + 4 + 1 = 14. With a 14-byte
                        // buffer that is the end; otherwise byte 14 is the ':' and the next key
                        // starts at 15.
                        idx = idx + 1 + dataSize + 4 + 1;
                        // Ending on a byte[] entry leaves isKey true, which the check after the
                        // loop would treat as an error, so success is returned here.
                        if (idx == gsessionInfo.length) {
                            return true;
                        }
                        startPosition = idx + 1;
                    } else {
                        /**
                         * patch string iStream
                         */
                        isKey = false;
                    }
                }
            } else {
                // ':'検索
                if (gsessionInfo[idx] == ':') {
                    // 拡張属性のValueを設定
                    try {
                        valueString =
                            URLDecoder.decode(
                                new String(gsessionInfo, startPosition, idx - startPosition, "UTF-8"), "UTF-8");
                    } catch ( UnsupportedEncodingException ex ) {
                        logger.log(1L, "KDJE80701-E", ex);
                        return false;
                    }
                    // Only values ended by ':' are set in the loop; the last string value has no
                    // trailing ':' and is set after the loop.
                    session.setAttribute(keyString, valueString);
                    isKey = true;
                    startPosition = idx + 1;
                }
            }
        }
        // valueのtrailerが無い場合(value部分を持たないattributeが存在した場合)
        if (isKey) {
            // Reached when the data ends with a key that has no value. It is also reached when
            // nothing follows the header, so an empty attribute area returns false.
            logger.log(1L, "KDJE80732-E", "Convert the global session information was failed because the data were ended by key data.");
            return false;
        }
        // startPosition と　idxが同じ値の場合、属性無情報なので展開せず
        if (startPosition != idx) {
            // An empty last value, as in a trailing "k=", sets nothing because startPosition
            // equals idx.
            try {
                valueString =
                    URLDecoder.decode(
                        new String(gsessionInfo, startPosition, idx - startPosition, "UTF-8"), "UTF-8");
            } catch ( UnsupportedEncodingException ex ) {
                logger.log(1L, "KDJE80701-E", ex);
                return false;
            }
            // シリアライズで追加されるわけではないので直に設定
            session.setAttribute(keyString, valueString);
        }
        return true;
    }
    /**
     * PRF データ出力のためのクラス。
     */
    protected class PrfTracerForSerialization {
        /**
         * Becomes true only once putTraceBeforeSerialize has run, so callers can tell whether an
         * after-trace is due. putTraceAfterSerialize reuses the CprfTime created by that call and
         * passes null if the before call never ran.
         */
        private boolean isOutput = false;
        private CprfTime prfTime = null;
        public boolean isOutput() {
            return isOutput;
        }
        public void putTraceBeforeSerialize(HttpServletRequest httpRequest) {
            this.prfTime = new CprfTime();
            PRFUtils.putTraceBeforeSerialize(httpRequest, this.prfTime);
            this.isOutput = true;
        }
        public void putTraceAfterSerialize(HttpServletRequest httpRequest, int size, Throwable th) {
            PRFUtils.putTraceAfterSerialize(httpRequest, this.prfTime, size, th);
        }
    }
}
