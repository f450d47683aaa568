package com.elbelio.software.ejb.tools;

/**
 * A NO Operation Scrambler. Leaves data as it is.
 */
public class NOPScrambler implements Scrambler {
    /**
     * Does NOP.
     * @param data byte[] to leave as is.
     * @return byte[]
     */
        public byte[] scramble(byte[] data) {
        // Hands back the same array, not a copy, so the caller and the result share one buffer.
        return data;
    }

    /**
     * Does NOP.
     * @param data byte[] to leave as is.
     * @return byte[]
     */
    public byte[] unScramble(byte[] data) {
        // The same array comes back unchanged, so scramble followed by unScramble is always the
        // identity.
        return data;
    }
}
