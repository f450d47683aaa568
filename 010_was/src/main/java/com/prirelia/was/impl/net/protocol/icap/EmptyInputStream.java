package com.prirelia.was.impl.net.protocol.icap;

import java.io.InputStream;

/**
 * 常に即 EOF を返す InputStream.
 *
 */
public final class EmptyInputStream extends InputStream {

    /**
     * 即 EOF を返す (-1 を返す).
     *
     * @return 即 EOF を返す (-1 を返す).
     */
    public int read() {
        // Always reports end of stream; nothing is ever read.
        return -1;
    }

}
