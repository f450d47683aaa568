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
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** 
 * SelectedAttributeSessionInfoOperator class is a <tt>SessionInfoOperator</tt>.
 * <BR>This class replicates the selected attributes in the <tt>HttpSession</tt>.
 * 
 * @see javax.servlet.http.HttpSession
 * @see com.elbelio.software.was.sfo.web.SessionInfoOperator
 */
public final class SelectedAttributeSessionInfoOperator extends SessionInfoOperatorBase {
    /** Instance for logging. */
    private static Logger logger = Logger.getLogger("FailOver");

    /**
     * Constructor for creating SelectedAttributeSessionInfoOperator.
     * 
     * @param webAppInfo the infomation of web SFO application.
     */
    public SelectedAttributeSessionInfoOperator(WebSFOApplicationInfo webAppInfo) {
        // The base constructor must run first, because it sets replicatableType and the key lists
        // used below.
        super(webAppInfo);

         // The key maps exist only when the type is not Serializable, so encodedKeys is null and
         // must not be used on the serialization path.
         if (replicatableType != Constants.ReplicatableType.Serializable) {
            // In case of "serializable" specified, Pre-encode processing isn't needed
            //   because it works by serialization of Java.
            encodedKeys = new HashMap<String,String>();
            decodedKeys = new HashMap<String,String>();
            // Read/write and read-only keys share one pair of maps, so a name in both lists maps
            // to the same encoded key.
            preEncode(gsInfoKeysRW);
            preEncode(gsInfoKeysR);
        }
    }

    /** 
     * Replicates the selected replicatable attributes of HttpSession.
     * 
     * @param buffer the buffer for creating the information.
     * @param httpSession the <tt>HttpSession</tt> object that is target.
     * @param gSessionId the global session ID.
     * @param request the <tt>HttpServletRequest</tt> object that is user request.
     * @return the information that is able to tranfer to other server, null if fail.
     */
    public byte[] createGSessionInfo(byte[] buffer, HttpSession httpSession, 
                                  String gSessionId, HttpServletRequest request) {
        // Offset contains an offset to be set next object.
        int offset = 0;
        // The first 4 bytes of the buffer hold the header written by createHeader, and
        // transferSessionInfo reads the max inactive interval from them.
        byte[] returnBuffer = null;

        // 0-4 byte is stored common HTTPSession Infomation.
        offset = createHeader(buffer, httpSession);
        // If attribute didn't registered to HTTPSession, only HTTPSession Header has only sent.
        if (!httpSession.getAttributeNames().hasMoreElements()) {
            // This exact 4-byte result is what transferSessionInfo treats as a session with no
            // attributes.
            returnBuffer = new byte[4];
            System.arraycopy(buffer, 0, returnBuffer, 0, offset);
            return returnBuffer;
        }

        // Performance Tracer for serializing object
        PrfTracerForSerialization prfTracer = null;

        // These object are used for serializing object
        ObjectOutputStream oos = null;
        ByteArrayOutputStream bos = null;

        // If attribute registered to HTTPSession and "serialization" has specified, ObjectOutputStream are prepared.
        if (Constants.ReplicatableType.Serializable == replicatableType) {
            try {
                // bos starts with the 4-byte ObjectOutputStream stream header, so a size of 4
                // means no object was written.
                bos = new ByteArrayOutputStream(buffer.length);
                oos = new ObjectOutputStream(bos);
            } catch (IOException ioe) {
                logger.log(1L, "KDJE80701-E", ioe);
                return null;
            }

            if (CprfWrapper.PRF_ENABLED) {
                prfTracer = new PrfTracerForSerialization();
            }
        }

        Throwable th = null;
        int gsInfoSize = 0;
        boolean serialized = false;
        try {
            // The read/write keys are written before the read-only keys; the reading side must
            // expect the same order.
            offset = convertAndAddAttributeList(gsInfoKeysRW, 
                                                buffer, 
                                                offset, 
                                                httpSession, 
                                                gSessionId,
                                                oos, bos,
                                                request,
                                                prfTracer);
            
            offset = convertAndAddAttributeList(gsInfoKeysR, 
                                                buffer, 
                                                offset, 
                                                httpSession, 
                                                gSessionId,
                                                oos, bos,
                                                request,
                                                prfTracer);

            // gsInfoSize is set only on the Serializable path; otherwise it stays 0 and only
            // offset is used.
            if (Constants.ReplicatableType.Serializable == replicatableType) {
               // If even one is serialized, the information to be sent is made 
               //  to `offset` + `result of Serialization`.
               if (bos.size() > 4) {
                   serialized = true;
                   gsInfoSize = offset + bos.size();
               } else {
                   gsInfoSize = offset;
               }
            }
        } catch (Throwable t) {
           // Any failure, including a non-replicable attribute, makes the whole result null, and
           // th lets the tracer record it.
           th = t;
           return null;
        } finally {
            // Called PRF CPRF
            if (CprfWrapper.PRF_ENABLED &&
                    Constants.ReplicatableType.Serializable == replicatableType &&
                    prfTracer.isOutput()) {
                // prfTracer is non-null whenever PRF is enabled and the type is Serializable,
                // because both conditions also guard its creation.
                prfTracer.putTraceAfterSerialize(request, gsInfoSize, th);
            }
        }

        // If some attributes has serialized, copy there to byte array.
        if (Constants.ReplicatableType.Serializable == replicatableType) {
            // Layout: header and any fixed-format data up to offset, then the whole serialized
            // stream. For example, offset 4 and a bos size of 120 give 124 bytes.
            returnBuffer = new byte[gsInfoSize];
            System.arraycopy(buffer, 0, returnBuffer, 0, offset);
            if (serialized) {
                byte[] serializedData = bos.toByteArray();
                System.arraycopy(serializedData, 0, returnBuffer, offset, serializedData.length);
            }

            // Output the information of session size.
            if (checkSizeModeEnable == true) {
                ulogger.message(1L, 
                                "KDJE34260-I",
                                new String[]{webAppInfo.getJ2EEApplicationName(),
                                             applicationName, 
                                             request.getRequestURL().toString(),
                                             Integer.toString(gsInfoSize),
                                             httpSession.getId(),
                                             gSessionId});
            }

            return returnBuffer;
        }

        // Output the information of session size.
        if (checkSizeModeEnable == true) {
            ulogger.message(1L, 
                            "KDJE34260-I",
                            new String[]{webAppInfo.getJ2EEApplicationName(),
                                         applicationName, 
                                         request.getRequestURL().toString(),
                                         Integer.toString(offset),
                                         httpSession.getId(),
                                         gSessionId});
        }

        // Without serialization, copy until 'offset' to byte array.
        returnBuffer = new byte[offset];
        System.arraycopy(buffer, 0, returnBuffer, 0, offset);

        return returnBuffer;
    }

    /**
     * Rebuilds the local session from data made by createGSessionInfo. Attributes in both key
     * lists are removed first, so keys missing from the data do not keep stale values.
     */
    public boolean transferSessionInfo(byte[] gsessionInfo, HttpSession session, 
                                          String gSessionId, HttpServletRequest request) {
        // Bytes 0 to 3 hold the max inactive interval; a broken value rejects the whole transfer
        // before any attribute is touched.
        try {
            // MaxInactive Interval
            session.setMaxInactiveInterval(
                GSessionConverter.toIntValue(gsessionInfo, 0));
        } catch (IllegalArgumentException ex) {
            logger.log(1L, 
                       "KDJE80731-E",
                       "Convert the global session information was failed because the data that max inactive interval were broken.");
            return false;
        }

        if (gsInfoKeysRW != null) {
            for (int i=0; i < gsInfoKeysRW.length; i++) {
                session.removeAttribute(gsInfoKeysRW[i]);
            }
        }

        if (gsInfoKeysR != null) {
            for (int i=0; i < gsInfoKeysR.length; i++) {
                session.removeAttribute(gsInfoKeysR[i]);
            }
        }

        // Sum of globalSessionInfo size is 4 byte (MaxInactiveInterval only),
        // there is no attribute.
        if(gsessionInfo.length == 4) {
            return true;
        }

        if (replicatableType == Constants.ReplicatableType.Serializable) {
            // "serializable" was specified.
            return setSerializableAttribute(session, gsessionInfo, gSessionId, request);
        }

        return setUnserializableAttribute(session, gsessionInfo);
    }

    /**
     * Invalidate such a global session.
     * 
     * @param session the <tt>HttpSession</tt> object that is target.
     * @return false if the status is already unavailable, true otherwise.
     */
    public boolean removeSessionInfoRW(HttpSession session) {
        // Already unavailable
        if ("unavailable".equals(
                session.getAttribute("com.elbelio.software.was.sfo.gsession.status"))) {
            // The status attribute doubles as a marker, so a second call does nothing and returns
            // false.
            return false;
        }

        // Except the status, deletes the read/write attributes.
        if (gsInfoKeysRW != null) {
            for (int i=0; i < gsInfoKeysRW.length; i++) {
                session.removeAttribute(gsInfoKeysRW[i]);
            }
        }

        // The status is set after the removal, so it is the only read/write-related attribute
        // left.
        session.setAttribute("com.elbelio.software.was.sfo.gsession.status", "unavailable");

        return true;
    }

    /**
     * Writes each present attribute of gSessionKeys and returns the new offset. In Serializable
     * mode the offset is unchanged and the data goes to oos.
     */
    private int convertAndAddAttributeList(String[] gSessionKeys, 
                                           byte[] buffer,
                                           int offset,
                                           HttpSession session,
                                           String gSessionId, 
                                           ObjectOutputStream oos,
                                           ByteArrayOutputStream bos,
                                           HttpServletRequest request,
                                           PrfTracerForSerialization prfTracer) 
                                                            throws Throwable {

        if (gSessionKeys == null) {return offset;}

        String httpSessionId = session.getId();

        Object value = null;
        int beforeSize = 0;
        int afterSize = 0;

        for (int i=0; i < gSessionKeys.length; i++) {
            // The status attribute is never replicated, even if it is listed as a key.
            if ("com.elbelio.software.was.sfo.gsession.status".equals(gSessionKeys[i])) { 
                continue; 
            }

            value = session.getAttribute(gSessionKeys[i]);

            // Null or absent attributes are skipped without writing anything, so they are simply
            // missing on the other side.
            if (value == null) { continue; }

            if (Constants.ReplicatableType.Serializable == replicatableType) {
                beforeSize = bos.size();

                // A size of 4 counts the stream header as zero, so the header is not charged to
                // the first attribute in the size log.
                if (4 == beforeSize) beforeSize = 0;

                if(!(value instanceof Serializable)) {
                    logger.message(1L, 
                                   "KDJE34226-E",
                                   new String[]{webAppInfo.getJ2EEApplicationName(), 
                                                applicationName, 
                                                httpSessionId, 
                                                gSessionId,
                                                gSessionKeys[i],
                                                value.getClass().getName()});

                    throw new IllegalArgumentException("not replicatable object.");
                }

                // --- CPRFWrapper hook begins ---
                if (CprfWrapper.PRF_ENABLED && !prfTracer.isOutput()) {
                    // Obtains timing to output events for the first serialized object.
                    prfTracer.putTraceBeforeSerialize(request);
                }
                // --- CPRFWrapper hook finishes ---
                addAttribute(oos, bos, gSessionKeys[i], value, gSessionId, httpSessionId, request);

                afterSize = bos.size();
            } else {
                // A separator byte comes before each entry except the first after the 4-byte
                // header, so it is not counted in the attribute size.
                beforeSize = offset;
                if (beforeSize != 4) {
                    beforeSize++;                 // size of attribute type
                }
                // Strings are allowed in both fixed-format types, and byte arrays only in
                // ByteArray; any other value type fails the whole creation.
                if (value instanceof String ) {
                    offset = addAttribute(buffer, offset, 
                    encodedKeys.get(gSessionKeys[i]), (String )value, 
                                          gSessionId, httpSessionId, request);
                } else if (Constants.ReplicatableType.ByteArray == replicatableType &&
                           value instanceof byte[]) {
                    offset = addAttribute(buffer, offset, 
                                          encodedKeys.get(gSessionKeys[i]), (byte[])value, 
                                          gSessionId, httpSessionId, request);
                } else {
                    logger.message(1L, 
                                   "KDJE34226-E",
                                   new String[]{webAppInfo.getJ2EEApplicationName(), 
                                                applicationName, 
                                                httpSessionId, 
                                                gSessionId,
                                                gSessionKeys[i],
                                                value.getClass().getName()});

                    throw new IllegalArgumentException("not replicatable object.");
                }

                afterSize = offset;
            }

            // Output the information of session attribute size.
            if (checkSizeModeEnable) {
                ulogger.message(1L, 
                                "KDJE34261-I",
                                new String[]{webAppInfo.getJ2EEApplicationName(), 
                                             applicationName, 
                                             request.getRequestURL().toString(),
                                             gSessionKeys[i],
                                             value.getClass().getName(),
                                             Integer.toString(afterSize - beforeSize),
                                             httpSessionId,
                                             gSessionId});
            }
        }

        return offset;

    }

    /**
     * Encodes each attribute name by URLEncoder and records the
     * original and encoded names in both directions.
     */
    private void preEncode(String[] keys) {
        // On an encoding failure the error is logged and the remaining keys stay out of the maps,
        // so their encodedKeys lookup returns null.
        int length = 0;
        String encodedKey = null;

        if (keys != null){
            try {
                length = keys.length;

                for(int i=0; i < length; i++) {
                    // Attribute names are encoded in UTF-8.
                    encodedKey = URLEncoder.encode(keys[i], "UTF-8");
                    // The two maps must stay inverse to each other; two keys with the same
                    // encoding would make decodedKeys keep only the last one.
                    encodedKeys.put(keys[i], encodedKey);
                    decodedKeys.put(encodedKey, keys[i]);
                }
            } catch (UnsupportedEncodingException ex) {
                logger.log(1L, "KDJE80701-E", ex);
            }
        }
    }

}
