package com.prirelia.was.impl.net.protocol.icap;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The decorator class for input stream that is transmitted by chunked.
 */
public class ChunkedInputStream extends FilterInputStream {
    
    private static final String CLASSNAME
        = ChunkedInputStream.class.getName();

    /**
     * the initial state. chunk-size is expected next. 
     */
    private static final int START = 0;

    /**
     * the state where chunk-size parsed (greater than 0),
     * and reading the data in the chunk.
     */

    private static final int READING_CHUNK = 1;

    /**
     * the state where the final chunk was parsed (chunk-size is 0),
     * and trailer is skipped.
     */
    private static final int TRAILER_SKIPPED = -1;

    /**
     * the flag which controls process based on the state of stream.
     */
    private int state = START;

    /**
     * the number of remaining data of current chunk.
     */
    private int chunkRest;

    /**
     * the buffer used for performing skip by reading.
     */
    private static byte[] skipBuf;

    /**
     * the ChunkedInputStream which wraps specified InputStream.
     *
     * @param in - the InputStream which needs to be decoded by chunked
     * (not strip the header of chunk).
     * @exception NullPointerException if in is null.
     */
    public ChunkedInputStream(InputStream in) {
        super(in);
        Log.entering(CLASSNAME, "ChunkedInputStream");
        ImplUtils.checkNull(in, "in");
        Log.exiting(CLASSNAME, "ChunkedInputStream");
    }

    /**
     * Reads data from the stream.
     * 
     * @returns the byte data read, -1 if EOF is reached.
     * @exception IOException if stream is corrupted, 
     * or an I/O error occurs.
     */
    public synchronized int read() throws IOException {
        int result;
        // chunkRest 0 means the current chunk is finished, so the next size line must be parsed
        // before reading data.
        if (chunkRest == 0) {
            readChunkSize();
            if (chunkRest == 0) {
                result = -1;
                return result;
            }
        }
        result = in.read();
        // End of stream inside a chunk is an error, not a normal end of file.
        if (result < 0) {   // Interrupted within data chunk
            errorIllegalChunkedStream(
                Message.get("00021").text());
        }
        chunkRest--;
        return result;
    }

    /**
     * Reads data from the stream.
     *
     * @returns the actual number of bytes read, or -1 if the end of
     * the stream is reached.
     * @exception IOException if stream is corrupted, 
     * or an I/O error occurs.
     */
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        Log.entering(CLASSNAME, "read(byte[],int,int)");
        ImplUtils.checkNullAndRange(b, off, len);

        int rest = len;
        A:
        while (rest > 0) {
            if (chunkRest == 0) {
                readChunkSize();
                if (chunkRest == 0) {
                    break A;
                }
            }
            // Reads are limited to chunkRest so the CRLF and size line after the chunk are never
            // handed out as data.
            int n = in.read(b, off, Math.min(chunkRest, rest));
            if (n < 0) {   // Interrupted within data chunk
                errorIllegalChunkedStream(
                    Message.get("00021").text());
            }
            off += n;
            rest -= n;
            chunkRest -= n;
        }
        int result = len - rest;
        // -1 is returned only after the last chunk and when len > 0.
        if (result == 0 && len > 0) {
            result = -1;
        }
        Log.exiting(CLASSNAME, "read(byte[],int,int)");
        return result;
    }

    /**
     * Read the chunk-size header which precedes the data in the chunk.
     * The data chunk or the trailer must follow immediately after
     * the chunk-size header. 
     *
     * @exception IOException if the data is illegal in chunked encoding format. 
     */
    private void readChunkSize() throws IOException {
        Log.entering(CLASSNAME, "readChunkSize");
        int size = 0;

        // skip the CRLF following the previous data chunk. 
        switch (state) {
        // After the last chunk, every later call sets chunkRest to 0, so reads keep returning -1.
        case TRAILER_SKIPPED:
            // the final chunk have sent and trailer skipped.
            chunkRest = size;
            Log.exiting(CLASSNAME, "readChunkSize");
            return;
        case START:
            state = READING_CHUNK;
            break;
        case READING_CHUNK:
            // The CRLF after a chunk's data must come directly after it; any other byte before it
            // is an error.
            boolean hasMoreBytes = skipUptoCRLF(in.read());
            if (hasMoreBytes) { // illegal data follows the data chunk.
                errorIllegalChunkedStream(
                    Message.get("00402").text());
            }
            break;
        default :
            // never reach this point
            break;
        }

        boolean noCharParsed = true;
        int ch = in.read();
        A:
        while (true) {
            if (ch < 0) {   // EOF while parsing chunk-size
                errorIllegalChunkedStream(
                    Message.get("00021").text());
            }
            
            int n = Character.digit((char) ch, 16);
            if (n < 0) {    // the last character 
                if (noCharParsed) {
                    // no hex digit encountered.
                    errorIllegalChunkedStream(
                        Message.get("00401").text());
                }
                // Invalid characters following chunk-size
                if (ch != '\r' && ch != ' ' && ch != '\t' && ch != ';') {
                    errorIllegalChunkedStream(
                        Message.get("00401").text());
                }
                skipUptoCRLF(ch);
                if (Log.TRACE.isDebugEnabled()) {
                    Message msg = Message.get("00422");
                    String text = msg.text(Integer.toString(size));
                    Log.TRACE.debug(msg.id(), text);
                }
                if (size == 0) {
                    // The trailer lines are skipped until an empty line ends them.
                    do {
                        boolean moreCharsFollow = skipUptoCRLF(in.read());
                        if (!moreCharsFollow) {
                            break;
                        }
                    } while (true);
                    state = TRAILER_SKIPPED;
                }
                break A;
            }
            
            // Checked before shifting: 0x07FFFFFF << 4 plus 15 still fits in an int, but one more
            // hex digit would overflow.
            if (size > 0x07FFFFFF) {
                // Chunk size becomes too large to fit in an int.
                Message msg = Message.get("00408");
                String text = msg.text();
                Log.TRACE.error(msg.id(), text);
                throw new ChunkedStreamException(text);
            }
            
            size = (size << 4) + n;
            ch = in.read();
            noCharParsed = false;
        }
        chunkRest = size;
        Log.exiting(CLASSNAME, "readChunkSize");
    }

    /**
     * Skip the characters before first occur of CRLF,
     * and return true if the characters exists other than CR and LF.
     *
     * @param lookahead - The first character expected to be read.
     * @returns true if the data is read exists, false if the data is empty.
     * @exception IOException if I/O error occured.
     */
    private boolean skipUptoCRLF(int lookahead) throws IOException {
        Log.entering(CLASSNAME, "skipUptoCRLF");
        boolean existsDataBytes = false;
        int c0 = -1;
        int c1 = lookahead;
        while (true) {
            if (c1 < 0) {
                errorIllegalChunkedStream(
                    Message.get("00021").text());
            }
            if (c1 == '\n') {
                // LF counts only right after CR; a bare LF is an error.
                if (c0 == '\r') {
                    break;
                }
                errorIllegalChunkedStream(
                    Message.get("00022").text());
            }
            if (c1 != '\r') {
                existsDataBytes = true;
            }
            // A CR followed by anything but LF is an error.
            if (c0 == '\r') {
                errorIllegalChunkedStream(
                    Message.get("00022").text());
            }
            c0 = c1;
            c1 = in.read();
        }

        Log.exiting(CLASSNAME, "skipUptoCRLF");
        return existsDataBytes;
    }

    /**
     * Skip at most n bytes of the decoded data by reading.
     * 
     * @returns the actual number of bytes skipped.
     * @exception IOException if an I/O error occurs
     */
    public synchronized long skip(long n) throws IOException {
        Log.entering(CLASSNAME, "skip");
        long result; 
        if (n > 0) {
            // The shared static buffer is created on first use without locking; it is only used as
            // scratch space, so its contents never matter.
            if (skipBuf == null) {
                skipBuf = new byte[4096];
            }
            byte[] sb = skipBuf;
            long sblen = sb.length;
            long rest = n;
            while (rest > 0) {
                int skipped = this.read(sb, 0, (int) Math.min(sblen, rest));
                if (skipped < 0) {
                    break;
                }
                rest -= skipped;
            }
            result = n - rest;
        }
        else {
            result = 0;
        }
        Log.exiting(CLASSNAME, "skip");
        return result;
    }
    
    /**
     * Return the avilable bytes which can be read from this stream
     * without blocking.
     *
     * @returns the available bytes, limited by chunkRest of this stream.
     * @exception IOException if an I/O error occurs
     */
    public synchronized int available() throws IOException {
        // The amount is limited to the current chunk, so the size line that follows is never
        // counted; it is 0 between chunks.
        int result = Math.min(chunkRest, in.available());
        return result;
    }

    /**
     * Nothing.
     */
    public void mark(int readlimit) {
    }

    /**
     * Not supported.
     * 
     * @exception IOException always
     */
    public void reset() throws IOException {
        Message msg = Message.get("00023");
        String text = msg.text();
        Log.MESSAGE.error(msg.id(), text);
        Log.TRACE.error(msg.id(), text);
        throw new IOException(text);
    }

    /**
     * Always returns false.
     */
    public boolean markSupported() {
        return false;
    }

    /**
     * Throw a ChunkedStreamException when stream seems 
     * to be corrupted with Chunked Encoding format.
     *
     * @param detail the detail message
     * @exception ChunkedStreamException
     */    
    private static void errorIllegalChunkedStream(String detail) 
            throws ChunkedStreamException {
        Message msg = Message.get("00400");
        String text = msg.text(detail);
        Log.MESSAGE.error(msg.id(), text);
        Log.TRACE.error(msg.id(), text);
        throw new ChunkedStreamException(text);
    }
}
