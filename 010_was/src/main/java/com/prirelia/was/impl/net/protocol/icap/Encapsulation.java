/*
 * Builds and reads the Encapsulated header of an ICAP message, which names the encapsulated HTTP
 * header sections and the body section along with their byte offsets. The request constructor
 * checks which HTTP headers and body the ICAP method allows. It serializes the headers once and
 * derives the offsets from their lengths, and writeTo later sends those same bytes. The response
 * constructor parses a received value into at most three names and offsets and checks them against
 * the sequences allowed for the method. load then reads and parses the header sections from the
 * stream, stopping at the body. Calling writeTo on a response object, or load on a request object,
 * throws IllegalStateException.
 */
package com.prirelia.was.impl.net.protocol.icap;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.impl.net.icap.Headers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;

/**
 * ICAPメッセージのEncapsulatedヘッダと、カプセル化されたHTTPヘッダを扱うクラスです。
 */
class Encapsulation {

    private static final String CLASSNAME =
        Encapsulation.class.getName();

    /**
     * Records which constructor built the object, and so whether writeTo or load may be used.
     */
    private static final int REQUEST = 1;
    private static final int RESPONSE = 2;

    private int mode;

    private String method;

    /**
     * Built from the headers in request mode and taken from the received header in response mode.
     */
    private String encapsulatedList;
    private String bodySectionName;

    private Headers reqhdr;
    private Headers reshdr;

    /**
     * Serialized once so that the offsets in encapsulatedList match exactly the bytes that writeTo
     * sends.
     */
    private byte[] reqhdrBytes;
    private byte[] reshdrBytes;

    /**
     * Three slots, one per possible section; unused slots keep a null name and offset -1.
     */
    private String[] sectionNames; //for parsing
    private int[] sectionOffsets;  //for parsing

    /**
     * リクエスト用のEncapsulationオブジェクトを生成します。
     *
     * @param method ICAPメソッド
     * @param reqhdr カプセル化するHTTPリクエストヘッダ
     * @param reshdr カプセル化するHTTPレスポンスヘッダ
     * @param body HTTPメッセージ本体を持つかどうか
     * @throws ProtocolException メソッドに対してヘッダまたは本体の指定が不正な場合にスローされます。
     */
    public Encapsulation(String method,
                         Headers reqhdr, Headers reshdr,
                         boolean body)
            throws ProtocolException {
        Log.entering(CLASSNAME, "Encapsulation(String,Headers,Headers,boolean)");

        this.mode = REQUEST;

        this.method = method;
        this.reqhdr = reqhdr;
        this.reshdr = reshdr;
        // The body name must be known before checkSettingsForRequest, which compares it with
        // null-body; an unknown method with a body already throws here.
        this.bodySectionName = makeBodySectionName(method, body);

        checkSettingsForRequest();
        setupEncapsulatedList();

        Log.exiting(CLASSNAME, "Encapsulation(String,Headers,Headers,boolean)");
    }

    private static String makeBodySectionName(String method, boolean body) {
        String s;

        // Without a body the name is null-body for any method, so an unknown method is only
        // rejected later by the settings check.
        if (!body) {
            s = "null-body";
        } else if (method.equals("REQMOD")) {
            s = "req-body";
        } else if (method.equals("RESPMOD")) {
            s = "res-body";
        } else if (method.equals("OPTIONS")) {
            s = "opt-body";
        } else {
            s = null;
            errorBadMethod(method);
        }

        return s;
    }

    private void checkSettingsForRequest() throws ProtocolException {
        Log.entering(CLASSNAME, "checkSettingsForRequest");

        // REQMOD may not carry a response header, RESPMOD may carry either header, and OPTIONS
        // carries no HTTP headers and no body.
        if (method.equals("REQMOD")) {
            if (reshdr != null)
                errorHttpHeadersNotAllowed("res-hdr");
        } else if (method.equals("RESPMOD")) {
            // no restriction
        } else if (method.equals("OPTIONS")) {
            if ((reqhdr != null) || (reshdr != null)) {
                String s;
                // The error names every header given, for example both req-hdr and res-hdr when
                // both are set.
                if (reqhdr == null)
                    s = "res-hdr";
                else if (reshdr == null)
                    s = "req-hdr";
                else
                    s = "req-hdr res-hdr";
                errorHttpHeadersNotAllowed(s);
            }
            if (!bodySectionName.equals("null-body"))
                errorHttpBodyNotAllowed();
        } else {
            errorBadMethod(method);
        }

        Log.exiting(CLASSNAME, "checkSettingsForRequest");
    }

    /**
     * HTTPヘッダをバイト列に変換し、Encapsulatedヘッダの値を組み立てます。
     */
    private void setupEncapsulatedList() {
        Log.entering(CLASSNAME, "setupEncapsulatedList");

        // Offsets accumulate the serialized header lengths, so the body offset equals the total
        // header size. Example: a 120-byte request header and an 80-byte response header with a
        // RESPMOD body give req-hdr=0, res-hdr=120, res-body=200.
        int currentAddress = 0;

        StringBuffer sb = new StringBuffer();
        new ByteArrayOutputStream();

        if (reqhdr != null) {
            reqhdrBytes = toByteArray(reqhdr);
            sb.append("req-hdr").append('=').append(currentAddress);
            currentAddress += reqhdrBytes.length;
        }

        if (reshdr != null) {
            if (sb.length() > 0)
                sb.append(", ");
            reshdrBytes = toByteArray(reshdr);
            sb.append("res-hdr").append('=').append(currentAddress);
            currentAddress += reshdrBytes.length;
        }

        // The body entry is always present; with no headers the value is, for example,
        // null-body=0.
        if (sb.length() > 0)
            sb.append(", ");
        sb.append(bodySectionName).append('=').append(currentAddress);

        this.encapsulatedList = sb.toString();

        Log.exiting(CLASSNAME, "setupEncapsulatedList");
    }

    /**
     * Serializes into memory; an IOException from the Headers is wrapped in a RuntimeException,
     * since setupEncapsulatedList declares no checked exception.
     */
    private static byte[] toByteArray(Headers hdrs) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            hdrs.writeTo(os);
            return os.toByteArray();
        } catch (IOException e) {
            Message msg = Message.get("00001");
            String s = msg.text(e);
            Log.MESSAGE.error(msg.id(), s);
            Log.TRACE.error(msg.id(), s);
            throw new RuntimeException(s, e);
        }
    }

    /**
     * レスポンス用のEncapsulationオブジェクトを生成します。
     *
     * @param method ICAPメソッド
     * @param encapsulatedList Encapsulatedヘッダの値
     * @throws ProtocolException 指定されたencapsulatedListが不正な場合にスローされます。
     */
    public Encapsulation(String method, String encapsulatedList)
            throws ProtocolException {
        Log.entering(CLASSNAME, "Encapsulation(String,String)");

        // No headers are read here; load must be called with the message stream to fill reqhdr and
        // reshdr.
        this.mode = RESPONSE;
        this.method = method;
        this.encapsulatedList = encapsulatedList;

        parseEncapsulatedList();

        Log.exiting(CLASSNAME, "Encapsulation(String,String)");
    }

    /**
     * Encapsulatedヘッダの値をセクション名とオフセットに分解します。
     */
    private void parseEncapsulatedList() throws ProtocolException {
        Log.entering(CLASSNAME, "parseEncapsulatedList");

        sectionNames = new String[3];
        sectionOffsets = new int[] { -1, -1, -1 };

        int sectionCount = 0;
        int current = 0;
        int preAddress = 0;

        // Each pass reads one name=offset pair up to the next comma or the end. Example:
        // res-hdr=0, res-body=137 yields the names res-hdr and res-body with offsets 0 and 137,
        // leaving the third slot empty.
        for (int cur = 0; cur < encapsulatedList.length(); cur = current + 1) {
            // A fourth pair is rejected before any array index can go out of range.
            if (sectionCount == 3) {
                errorInvalidEncapsulatedList();
            }
            current = encapsulatedList.indexOf('=', cur);
            if (current < 0) {
                errorInvalidEncapsulatedList();
            }
            sectionNames[sectionCount] =
                ImplUtils.trim(encapsulatedList.substring(cur, current));
            cur = current + 1;
            if ((current = encapsulatedList.indexOf(',', cur)) < 0)
                current = encapsulatedList.length();
            // A non-numeric offset becomes -1, which is below every earlier offset and below the
            // starting floor of zero, so it is rejected just below.
            int address;
            try {
                String s =
                    ImplUtils.trim(encapsulatedList.substring(cur, current));
                address = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                address = -1;
            }
            // Offsets must be non-negative and must not decrease from one section to the next.
            if (address < preAddress) {
                errorInvalidEncapsulatedList();
            }
            sectionOffsets[sectionCount] = address;
            preAddress = address;
            sectionCount++;
        }

        // An empty value parses no sections, and its all-null names match no allowed sequence, so
        // it is rejected before the body name is taken.
        checkSectionNamesForResponse();
        // Every allowed sequence ends with a body section, so the last parsed name is the body.
        this.bodySectionName = sectionNames[sectionCount - 1];

        Log.exiting(CLASSNAME, "parseEncapsulatedList");
    }

    /**
     * Each row is one allowed order of the three slots for a response to the method, where null
     * means the slot must be empty. REQMOD responses may carry either a modified request or an
     * HTTP response.
     */
    private static final String[][] REQMOD_RESPONSE = {
            { "req-hdr", "req-body", null },
            { "req-body", null, null },
            { "res-hdr", "res-body", null },
            { "res-body", null, null }
        };
    private static final String[][] RESPMOD_RESPONSE = {
            { "res-hdr", "res-body", null },
            { "res-body", null, null }
        };
    private static final String[][] OPTIONS_RESPONSE = {
            { "opt-body", null, null }
        };

    /*
     * Checks a section name against the expected one;
     * any *-body name also accepts null-body.
     */
    private static boolean matchesSectionName(String sectionName,
                                          String expectedName) {
        // An expected null accepts only an unused slot, so extra sections fail to match.
        if (expectedName == null)
            return sectionName == null;
        if (expectedName.equals(sectionName))
            return true;

        if (expectedName.endsWith("-body"))
            return "null-body".equals(sectionName);

        return false;
    }

    private void checkSectionNamesForResponse() throws ProtocolException {
        Log.entering(CLASSNAME, "checkSectionNamesForResponse");

        String[][] lists = null;
        if (method.equals("REQMOD")) {
            lists = REQMOD_RESPONSE;
        } else if (method.equals("RESPMOD")) {
            lists = RESPMOD_RESPONSE;
        } else if (method.equals("OPTIONS")) {
            lists = OPTIONS_RESPONSE;
        } else {
            // errorBadMethod always throws, so lists is set before the loop runs.
            errorBadMethod(method);
        }

        boolean matched = false;
        // A row matches only if all three slots match, and the first mismatch moves on to the next
        // row. Example: RESPMOD with res-hdr=0, null-body=95 matches the first row, because
        // null-body is accepted in place of res-body.
        loop:
        for (int i = 0, count = lists.length; i < count; i++) {
            String[] list = lists[i];

            for (int j = 0, siz = list.length; j < siz; j++) {
                if (!matchesSectionName(sectionNames[j], list[j])) {
                    continue loop;
                }
            }
            matched = true;
            break;
        }

        if (!matched)
            errorInvalidEncapsulatedList();

        Log.exiting(CLASSNAME, "checkSectionNamesForResponse");
    }

    /**
     * Encapsulatedヘッダの値を返します。
     * @return Encapsulatedヘッダの値
     */
    public String getEncapsulatedList() {
        return encapsulatedList;
    }

    /**
     * 本体セクションの名前を返します。
     * @return 本体セクションの名前
     */
    public String getBodySectionName() {
        return bodySectionName;
    }

    /**
     * HTTPリクエストヘッダを返します。
     * @return HTTPリクエストヘッダ
     */
    public Headers getHttpRequestHeaders() {
        return reqhdr;
    }

    /**
     * HTTPレスポンスヘッダを返します。
     * @return HTTPレスポンスヘッダ
     */
    public Headers getHttpResponseHeaders() {
        return reshdr;
    }

    /**
     * カプセル化したHTTPヘッダを出力します。
     * @param os 出力先のストリーム
     * @throws IOException IO例外が発生した場合にスローされます。
     */
    public void writeTo(OutputStream os) throws IOException {
        Log.entering(CLASSNAME, "writeTo");

        if (mode != REQUEST)
            errorBadState();
        // Only the request constructor prepares these bytes, and sending req before res matches
        // the offsets in encapsulatedList.
        if (reqhdrBytes != null)
            os.write(reqhdrBytes);
        if (reshdrBytes != null)
            os.write(reshdrBytes);

        Log.exiting(CLASSNAME, "writeTo");
    }

    /**
     * カプセル化されたHTTPヘッダを読み込みます。
     * @param is 入力元のストリーム
     * @throws IOException IO例外が発生した場合にスローされます。
     */
    public void load(InputStream is) throws IOException {
        Log.entering(CLASSNAME, "load");

        if (mode != RESPONSE)
            errorBadState();
        // Bytes before the first section's offset are skipped, so the stream must start at offset
        // zero of the encapsulated part.
        int current = sectionOffsets[0];
        if (current > 0) {
            skip(is, current);
        }
        for (int i = 0, count = sectionNames.length; i < count; i++) {
            String sectionName = sectionNames[i];

            // Section names are already validated; the body section ends the loop.
            if (sectionName.endsWith("-body"))
                break; //for

            // A header section runs up to the next section's offset. Example: res-hdr=0,
            // res-body=137 reads 137 bytes as the response header and leaves the stream at the
            // start of the body.
            int nextAddress = sectionOffsets[i + 1];
            int size = nextAddress - current;

            byte[] data = readBytes(is, size);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);

            if (sectionName.equals("req-hdr")) {
                reqhdr = new Headers(bis);
            } else if (sectionName.equals("res-hdr")) {
                reshdr = new Headers(bis);
            } else {
                // never reach
                Message msg = Message.get("00001");
                String s = msg.text("section-name=" + sectionName);
                Log.MESSAGE.error(msg.id(), s);
                Log.TRACE.error(msg.id(), s);
                throw new RuntimeException(s);
            }

            current += size;
        }

        Log.exiting(CLASSNAME, "load");
    }

    private static void skip(InputStream is, int count) throws IOException {
        Log.entering(CLASSNAME, "skip");

        // InputStream.skip may skip fewer bytes than asked, and any shortfall is reported as an
        // offset mismatch.
        long n = is.skip(count);
        if (n != count)
            errorOffsetMismatched();

        Log.exiting(CLASSNAME, "skip");
    }

    private static byte[] readBytes(InputStream is, int count)
            throws IOException {
        Log.entering(CLASSNAME, "readBytes");

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The copy buffer is capped at 4096 bytes. For a count of zero it is empty, the loop does
        // not run and an empty array is returned. Reaching end of stream before count bytes throws
        // ProtocolException.
        byte[] buf = new byte[Math.min(count, 4096)];
        int left = count;
        while (left > 0) {
            int n = is.read(buf, 0, Math.min(left, buf.length));
            if (n < 0) {
                errorOffsetMismatched();
            }
            os.write(buf, 0, n);
            left -= n;
        }

        Log.exiting(CLASSNAME, "readBytes");
        return os.toByteArray();
    }

    /**
     * Raises an unchecked RuntimeException, unlike the ProtocolException used for malformed
     * protocol data.
     */
    private static void errorBadMethod(String method) throws RuntimeException {
        Message msg = Message.get("00001");
        String s = msg.text("method=" + method);
        Log.MESSAGE.error(msg.id(), s);
        Log.TRACE.error(msg.id(), s);
        throw new RuntimeException(s);
    }

    private void errorBadState() throws IllegalStateException {
        Message msg = Message.get("00001");
        String s = msg.text("Bad State. method=" + method);
        Log.MESSAGE.error(msg.id(), s);
        Log.TRACE.error(msg.id(), s);
        throw new IllegalStateException(s);
    }

    /**
     * Settings errors are logged only to the trace log, unlike the parsing errors below, which
     * also go to the message log.
     */
    private void errorHttpHeadersNotAllowed(String sectionNames)
            throws ProtocolException {
        Message msg = Message.get("00454");
        String s = msg.text(this.method, sectionNames);
        Log.TRACE.error(msg.id(), s);
        throw new ProtocolException(s);
    }

    private void errorHttpBodyNotAllowed() throws ProtocolException {
        Message msg = Message.get("00455");
        String s = msg.text(this.method);
        Log.TRACE.error(msg.id(), s);
        throw new ProtocolException(s);
    }

    private void errorInvalidEncapsulatedList() throws ProtocolException {
        Message msg = Message.get("00409");
        String s = msg.text(encapsulatedList);
        Log.MESSAGE.error(msg.id(), s);
        Log.TRACE.error(msg.id(), s);
        throw new ProtocolException(s);
    }

    private static void errorOffsetMismatched() throws ProtocolException {
        Message msg = Message.get("00410");
        String s = msg.text();
        Log.MESSAGE.error(msg.id(), s);
        Log.TRACE.error(msg.id(), s);
        throw new ProtocolException(s);
    }
}
