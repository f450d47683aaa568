/*
 * Turns the attributes of an HttpSession into a byte array for global-session replication and
 * back, and clears the read-write part of a session. createGSessionInfo writes a header into the
 * caller's buffer. convertAndAddAttributeList then either appends String and byte[] attributes to
 * that buffer or serializes Serializable attributes into a separate object stream, whose bytes are
 * appended after the header; the inherited replicatableType picks the path. transferSessionInfo
 * reverses this: it reads the max inactive interval from the first four bytes, drops the current
 * attributes and hands the rest to the inherited setters. A 4-byte array means header only in both
 * directions.
 */
package com.elbelio.software.was.sfo.web;

import com.elbelio.software.ejb.util.CprfWrapper;
import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.core.Constants;
import com.elbelio.software.was.sfo.core.WebSFOApplicationInfo;
import com.elbelio.software.was.sfo.tool.GSessionConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public final class AllAttributeSessionInfoOperator extends SessionInfoOperatorBase {

    private static Logger logger = Logger.getLogger("FailOver");

    /**
     * Built only when isGsInfoKeyRWSetAllAttribute is true and null otherwise; removeSessionInfoRW
     * reads it only under that same flag, so the two must stay in step.
     */
    private HashSet<String> gsInfoKeysRSet = null;
    private boolean isGsInfoKeyRWSetAllAttribute = true;

    public AllAttributeSessionInfoOperator(WebSFOApplicationInfo webAppInfo,boolean isGsInfoKeyRWSetAllAttribute) {
        super(webAppInfo);
        this.isGsInfoKeyRWSetAllAttribute = isGsInfoKeyRWSetAllAttribute;
        if (isGsInfoKeyRWSetAllAttribute) {
            gsInfoKeysRSet = new HashSet<String>();
            // Copies the inherited read-only key array into a set so removeSessionInfoRW can test
            // each key with a hash lookup; duplicate keys collapse into one entry.
            for(int i=0; i<gsInfoKeysR.length; i++) {
                gsInfoKeysRSet.add(gsInfoKeysR[i]);
            }
        }
    }

    public byte[] createGSessionInfo(byte[] buffer,HttpSession httpSession
                                     ,String gSessionId,HttpServletRequest request){
        int offset = 0;
        byte[] returnBuffer = null;

        // createHeader fills the start of buffer and returns the offset just past the header;
        // everything later is placed after that offset.
        offset = createHeader(buffer,httpSession);

        // 属性がない場合はヘッダのみを返す
        if (! httpSession.getAttributeNames().hasMoreElements()) {
            // The header-only result is exactly four bytes long, which transferSessionInfo
            // recognizes by its length, restoring no attributes.
            returnBuffer = new byte[4];
            System.arraycopy(buffer, 0, returnBuffer, 0, offset);
            return returnBuffer;
        }

        PrfTracerForSerialization prfTracer = null;
        int gsInfoSize = 0;
        ObjectOutputStream oos = null;
        ByteArrayOutputStream bos = null;
        if (Constants.ReplicatableType.Serializable == replicatableType) {
            try {
                // ObjectOutputStream writes its 4-byte stream header on construction, so a stream
                // with no attributes has size 4; the comparisons with 4 here and in
                // convertAndAddAttributeList rely on that.
                bos = new ByteArrayOutputStream(buffer.length);
                oos = new ObjectOutputStream(bos);
            } catch (IOException ioe) {
                // If the stream cannot be opened, the caller gets null instead of a result.
                logger.log(1L, "KDJE80701-E", ioe);
                return null;
            }
            // The tracer exists only in Serializable mode with profiling on; the finally block
            // checks the same two conditions before using it.
            if (CprfWrapper.PRF_ENABLED) {
                prfTracer = new PrfTracerForSerialization();
            }
        }
        boolean serialized = false;
        Throwable th = null;
        try {
            offset = convertAndAddAttributeList(buffer, offset, httpSession,
                                                gSessionId, oos, bos, request,
                                                prfTracer);
            if (Constants.ReplicatableType.Serializable == replicatableType) {
                // A size above 4 means at least one attribute was written past the stream header.
                // Example: header offset 4 and a 120-byte stream give gsInfoSize 124; if every
                // attribute was skipped, the stream stays at 4 bytes and only the header is kept.
                if (bos.size() > 4) {
                    serialized = true;
                    gsInfoSize = (offset + bos.size());
                } else {
                    gsInfoSize = offset;
                }
            }
        } catch (Throwable t) {
            // The throwable is kept so the finally block can pass it to the trace; any failure
            // during conversion makes the whole result null.
            th = t;
            return null;
        } finally {
            if (CprfWrapper.PRF_ENABLED) {
                if (Constants.ReplicatableType.Serializable == replicatableType) {
                    if (prfTracer.isOutput()) {
                        prfTracer.putTraceAfterSerialize(request, gsInfoSize, th);
                    }
                }
            }
        }

        // In Serializable mode offset still points just past the header, because attributes went
        // to the stream; the stream bytes, including their own stream header, are copied right
        // after it.
        if (Constants.ReplicatableType.Serializable == replicatableType) {
            returnBuffer = new byte[gsInfoSize];
            System.arraycopy(buffer, 0, returnBuffer, 0, offset);
            if (serialized) {
                byte[] serializedData = bos.toByteArray();
                System.arraycopy(serializedData, 0,
                                 returnBuffer, offset, serializedData.length);
            }
            if (checkSizeModeEnable) {
                ulogger.message(1L, "KDJE34260-I",
                        new String[] { webAppInfo.getJ2EEApplicationName(), applicationName,
                                       request.getRequestURL().toString(),
                                       Integer.toString(gsInfoSize),
                                       httpSession.getId(), gSessionId });
            }
        } else {
            if (checkSizeModeEnable) {
                ulogger.message(1L, "KDJE34260-I",
                        new String[] { webAppInfo.getJ2EEApplicationName(), applicationName,
                                       request.getRequestURL().toString(),
                                       Integer.toString(offset),
                                       httpSession.getId(), gSessionId });
            }
            // In the other modes all attributes were written into buffer itself, so the result is
            // its first offset bytes.
            returnBuffer = new byte[offset];
            System.arraycopy(buffer, 0, returnBuffer, 0, offset);
        }
        return returnBuffer;
    }

    public boolean transferSessionInfo(byte[] gsessionInfo, HttpSession session,
                                       String gSessionId,HttpServletRequest request) {

        try {
            // The first four bytes hold the max inactive interval; if they cannot be converted,
            // false is returned before any attribute is touched.
            session.setMaxInactiveInterval(GSessionConverter.toIntValue(gsessionInfo, 0));
        } catch (IllegalArgumentException ex) {
            logger.log(1L, "KDJE80731-E",
                       "Convert the global session information was failed because the data that max inactive interval were broken.");
            return false;
        }
        // Current attributes are dropped first, so the session ends up holding only the replicated
        // set.
        Enumeration keys = session.getAttributeNames();
        while (keys.hasMoreElements()) {
            session.removeAttribute((String)keys.nextElement());
        }
        // A 4-byte array is header only, so the session stays empty and true is returned; longer
        // arrays are decoded by the inherited setter matching replicatableType.
        if (gsessionInfo.length != 4) {
            if (replicatableType == Constants.ReplicatableType.Serializable) {
                return this.setSerializableAttribute(session, gsessionInfo,
                                                     gSessionId, request);
            } else {
                return this.setUnserializableAttribute(session, gsessionInfo);
            }
        }
        return true;
    }

    public boolean removeSessionInfoRW(HttpSession session) {

        // The status attribute written at the end of this method marks a session already cleared,
        // so a second call does nothing and returns false.
        if("unavailable".equals(session.getAttribute("com.elbelio.software.was.sfo.gsession.status"))) {
            // 既に無効化済み
            return false;
        }

        if(isGsInfoKeyRWSetAllAttribute) {
            // 参照専用キー以外の属性をすべて削除する
            Enumeration keys = session.getAttributeNames();
            while (keys.hasMoreElements()) {
                String deletekey = (String)keys.nextElement();
                // Keys in the read-only set survive; with an empty set every attribute goes, the
                // status marker included, which is written back below.
                if (gsInfoKeysRSet.size() == 0 || !gsInfoKeysRSet.contains(deletekey)) {
                    session.removeAttribute(deletekey);
                }
            }
        } else {
            // Without the all-attribute flag only the listed read-write keys are removed; a null
            // list removes nothing, but the session is still marked.
            if (this.gsInfoKeysRW != null) {
               for(int i=0; i< this.gsInfoKeysRW.length; i++) {
                   session.removeAttribute(this.gsInfoKeysRW[i]);
               }
            }
        }
        session.setAttribute("com.elbelio.software.was.sfo.gsession.status","unavailable");
        return true;
    }

    /**
     * HttpSession の属性を変換してバッファまたはストリームに追加します。
     * @param buffer 書き込み先バッファ
     * @param offsetIn 書き込み開始位置
     * @param session HttpSession
     * @param gSessionId GSession ID
     * @param oos シリアライズ用ストリーム
     * @param bos シリアライズ先
     * @param request HttpServletRequest
     * @param prfTracer PRF トレース
     * @return 書き込み後のオフセット
     */
    private int convertAndAddAttributeList(
        byte[] buffer,
        int offsetIn,
        HttpSession session,
        String gSessionId,
        ObjectOutputStream oos,
        ByteArrayOutputStream bos,
        HttpServletRequest request,
        PrfTracerForSerialization prfTracer) throws Throwable {
        int offset = offsetIn;
        String httpSessionId = session.getId();

        Object value = null;

        Enumeration keys = session.getAttributeNames();
        String key = null;

        int beforeSize = 0;
        int afterSize = 0;
        while (keys.hasMoreElements()) {
            key = (String)keys.nextElement();
            // The status marker is local bookkeeping and is never replicated.
            if("com.elbelio.software.was.sfo.gsession.status".equals(key)) {
                continue;
            }
            value = session.getAttribute(key);

            if (Constants.ReplicatableType.Serializable == replicatableType) {
                beforeSize = bos.size();
                // The first serialized attribute is measured from zero, so its logged size
                // includes the 4-byte stream header. Example: a stream growing from 4 to 60 logs
                // 60, while a later attribute taking it from 60 to 95 logs 35.
                if ((4) == beforeSize) {
                    beforeSize = 0;
                }
                // Values that cannot be serialized are warned about and skipped; they reach
                // neither the stream nor the size log.
                if (!(value instanceof Serializable)) {
                    if (logger.isWarningMsgEnabled()) {
                        logger.message(2L, "KDJE34255-W",
                            new String[] { webAppInfo.getJ2EEApplicationName(),
                                           applicationName, httpSessionId,
                                           gSessionId, key,
                                           value.getClass().getName() });
                    }
                    continue;
                }
                if (CprfWrapper.PRF_ENABLED) {
                    // The before-serialize trace is emitted once, for the first attribute actually
                    // serialized.
                    if (!prfTracer.isOutput()) {
                        prfTracer.putTraceBeforeSerialize(request);
                    }
                }

                addAttribute(oos, bos, key, value, gSessionId, httpSessionId,
                             request);
                afterSize = bos.size();
            } else {
                // An entry starting at offset 4 is measured from 4; any other start is measured
                // from one byte later. Example: offset 30 before and 52 after logs 21.
                beforeSize = offset;
                if ((4) != beforeSize) {
                    beforeSize++;
                }
                String tmpKey = null;
                try {
                    // The key is URL-encoded as UTF-8 before being written; the catch only logs,
                    // leaving tmpKey null.
                    tmpKey = URLEncoder.encode(key, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    logger.log(1L, "KDJE80701-E", ex);
                }
                // Strings are accepted in every non-Serializable mode, byte arrays only when
                // replicatableType is ByteArray; any other value is warned about and skipped
                // without a size log.
                if (value instanceof java.lang.String) {
                    offset = addAttribute(buffer,offset,tmpKey,(String)value,
                                          gSessionId,httpSessionId,request);
                } else if ((Constants.ReplicatableType.ByteArray == replicatableType)
                        && (value instanceof byte[])) {
                    offset = addAttribute(buffer,offset,tmpKey,(byte[])value,
                                          gSessionId,httpSessionId,request);
                } else {
                    if (logger.isWarningMsgEnabled()) {
                        logger.message(2L, "KDJE34255-W",
                            new String[] { webAppInfo.getJ2EEApplicationName(),
                                           applicationName, httpSessionId,
                                           gSessionId, key,
                                           value.getClass().getName() });
                    }
                    continue;
                }
                afterSize = offset;
            }
            if (checkSizeModeEnable) {
                ulogger.message(1L, "KDJE34261-I",
                    new String[] { webAppInfo.getJ2EEApplicationName(), applicationName,
                                   request.getRequestURL().toString(), key,
                                   value.getClass().getName(),
                                   Integer.toString(afterSize - beforeSize),
                                   httpSessionId, gSessionId });
            }
        } //while end.
        // In Serializable mode this is offsetIn unchanged, because the attributes were written to
        // the stream.
        return offset;
    }
}
