package com.elbelio.software.ejb.rmi.CORBA;

/**
 * This class is for dealing with byte[].
 * This class is only used for logging/logtracing.
 *
 */

public final class ByteHandle {

    /**
     * Constructor is private to prevent instance creation.
     */

    private ByteHandle() {
        // does nothing
    }

    /**
     * Converts byte[], and returns the string of converted byte[].
     * @param b byte[]
     * @return String byte[] as byte like [1][2][3]...
     */

    public static final String convert(byte[] b) {
        // Each byte prints as a signed decimal, so {1, -1} gives "[1][-1]". An empty array gives
        // "", and a null array throws NullPointerException.
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < b.length; i ++) {
            s.append("[");
            s.append(String.valueOf(b[i]));
            s.append("]");
        }
        return s.toString();
    }

} // ByteHandle
