package org.apache.coyote.http11.filters;

import java.io.IOException;

import org.apache.coyote.InputBuffer;
import org.apache.coyote.Request;
import org.apache.coyote.http11.InputFilter;
import org.apache.tomcat.util.buf.ByteChunk;

/**
 * Void input filter, which returns -1 when trying to read.
 */
public class VoidInputFilter
    implements InputFilter {
    
    
    // -------------------------------------------------------------- Constants
    
    
    protected static final String ENCODING_NAME = "void";
    /**
     * One ByteChunk shared by every instance and thread, filled once in the static block below;
     * callers must treat it as read-only.
     */
    protected static final ByteChunk ENCODING = new ByteChunk();

    
    // ----------------------------------------------------- Static Initializer
    
    
    static {
        // The length is taken in chars, which matches the byte count only because the name is
        // plain ASCII.
        ENCODING.setBytes(
                ENCODING_NAME.getBytes(), 0, ENCODING_NAME.length());
    }

    
    // --------------------------------------------------------- Public Methods
    
    
    /**
     * Read bytes.
     *
     * @return Always -1, as this filter never provides any data.
     */
    public int doRead(ByteChunk chunk, Request req) 
        throws IOException {
        // Returning -1 at once reports end of stream, so the request body always reads as empty
        // and the chunk is left untouched.
        return -1;
    }

    
    // --------------------------------------------------------- Public Methods
    
    
    /**
     * Set the associated request.
     */
    public void setRequest(Request request) {
        // NOOP
    }
    
    
    /**
     * Set the next buffer in the filter pipeline.
     */
    public void setBuffer(InputBuffer buffer) {
        // NOOP
    }
    
        
    /**
     * Make the filter ready to process the next request.
     */
    public void recycle() {
        // NOOP
    }
    
    
    /**
     * Return the name of the associated encoding; Here, the value is 
     * "void".
     */
    public ByteChunk getEncodingName() {
        // This is the shared static chunk, not a copy; changing it would change the name for every
        // instance.
        return ENCODING;
    }
    
    
    /**
     * End request.
     */
    public long end()
        throws IOException {
        // Nothing was read, so there are no extra bytes to report.
        return 0;
    }

    
    /**
     * Size of the received body; always zero for this filter.
     */
    public int recvBodySize() {
        return 0;
    }

    
}
