package com.prirelia.was.impl.virusscan;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.net.icap.IcapURLConnection;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Scanned InputStream class.
 *
 * <p> ICAP server connections are closed when this stream is closed.
 */
public class ScannedInputStream extends FilterInputStream {
    private static final String CLASSNAME =
        ScannedInputStream.class.getName();
    private IcapURLConnection conn;

    /**
     * Constructs ScannedInputStream.
     *
     * @param conn IcapURLConnection on which a virus scan succeeds
     * @throws IOException if an I/O error occurs
     */
    public ScannedInputStream(IcapURLConnection conn)
            throws IOException {
        super(conn.getInputStream());
        this.conn = conn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() throws IOException {
        final String METHODNAME = "close";
        Log.entering(CLASSNAME, METHODNAME);

        // Setting conn to null in finally makes a second close do nothing, so the connection is
        // disconnected only once.
        if (conn != null) {
            try {
                super.close();
            } finally {
                // Runs even when closing the underlying stream throws, so the ICAP connection is
                // always released.
                conn.disconnect();

                LogUtil.logAfterIcapConnection(conn.getRequestMethod(), conn.getURL());

                conn = null;
            }
        }

        Log.exiting(CLASSNAME, METHODNAME);
    }
}
