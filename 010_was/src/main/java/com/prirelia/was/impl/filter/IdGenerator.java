package com.prirelia.was.impl.filter;

/**
 * Hands out the IDs that name each virus scan (the "scanId" of a scan source). An ID is made of
 * hexadecimal digits only, so it can stand in a request URI unchanged: the time this generator
 * was made, its identity, and a sequence number, so that IDs stay distinct across filters and
 * restarts.
 */
public class IdGenerator {

    private final String _prefix;
    private long _sequence = 0;

    public IdGenerator() {
        // 12 hex digits of the time and 8 of the identity hash make a 20-digit prefix; with the
        // 8-digit sequence an ID has 28 digits.
        _prefix = toHex(System.currentTimeMillis(), 12)
            + toHex(System.identityHashCode(this) & 0xFFFFFFFFL, 8);
    }

    /**
     * 次のIDを返す.
     *
     * @return 16進数字だけからなるID
     */
    public synchronized String nextHexStr() {
        return _prefix + toHex(_sequence++, 8);
    }

    /**
     * Pads with zeros up to digits but never cuts, so a sequence past 0xFFFFFFFF gives a longer
     * ID.
     */
    private static String toHex(long value, int digits) {
        String hex = Long.toHexString(value);
        StringBuffer buf = new StringBuffer(digits);
        for (int i = hex.length(); i < digits; i++) {
            buf.append('0');
        }
        return buf.append(hex).toString();
    }
}
