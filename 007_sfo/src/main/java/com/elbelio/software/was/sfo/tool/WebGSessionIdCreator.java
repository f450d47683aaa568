package com.elbelio.software.was.sfo.tool;

/**
 * Makes the ID of a global session from the ID of the HTTP session it belongs to. The HTTP
 * session ID is only unique on its own J2EE server and may be used again for a new global
 * session, so the time and a sequence number are added, in upper-case hex, after the
 * delimiter '+'.
 */
final public class WebGSessionIdCreator {

    public static final char GSESSION_ID_DELIMITER = '+';

    private static long sequence = 0L;

    private WebGSessionIdCreator() {
    }

    public static String createGSessionId(String httpSessionId) {
        long seq;
        // Only the increment is locked, so each call gets a sequence number of its own.
        synchronized (WebGSessionIdCreator.class) {
            seq = sequence++;
        }
        // httpSessionId must not be null; its length sizes the buffer.
        StringBuffer buffer = new StringBuffer(httpSessionId.length() + 32);
        // For example, "abc" at time 0x18C2F3A1B00 with sequence 10 gives "abc+18C2F3A1B00+A".
        buffer.append(httpSessionId).append(GSESSION_ID_DELIMITER).
            append(Long.toHexString(System.currentTimeMillis()).toUpperCase()).
            append(GSESSION_ID_DELIMITER).
            append(Long.toHexString(seq).toUpperCase());
        return buffer.toString();
    }
}
