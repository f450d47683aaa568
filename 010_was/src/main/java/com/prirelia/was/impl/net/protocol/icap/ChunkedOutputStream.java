/*
 * Frames a message body in chunked transfer coding on top of another stream. Small writes are
 * buffered, and each full buffer or flush becomes one chunk: the size in hex, CRLF, the data,
 * CRLF. A size of zero turns buffering off, so every write call is sent as its own chunk. The body
 * ends with a zero-length chunk written by finish, by finishWithIEOF with the ieof extension, or
 * by close when neither ran; intermit sends a zero-length chunk without marking the stream
 * finished. Every operation that emits a chunk drains the buffer first, so bytes keep their write
 * order.
 */
package com.prirelia.was.impl.net.protocol.icap;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * ICAPプロトコルのchunked形式でのメッセージ本体出力処理を提供します。<br>
 * ICAPの拡張chunkとしてのI-EOFを出力することも可能です。
 *
 */
public class ChunkedOutputStream extends FilterOutputStream {

    private static final String CLASSNAME =
        ChunkedOutputStream.class.getName();

    /**
     * Ends the size line, the chunk data and the final empty line.
     */
    private static final byte[] CRLF = {'\r', '\n'};
    /**
     * Size line of a zero-length chunk that carries the ieof extension, with its CRLF included.
     */
    private static final byte[] ZERO_IEOF_CRLF =
        {'0', ';', ' ', 'i', 'e', 'o', 'f', '\r', '\n'};

    /**
     * Holds bytes not yet framed; it stays null when the size is zero, which selects unbuffered
     * mode.
     */
    private byte[] buf;
    /**
     * Number of pending bytes at the start of buf.
     */
    private int count;
    /**
     * Set by finish and finishWithIEOF so that close does not add a second terminating chunk.
     */
    private boolean finished;

    /**
     * OutputStreamを入力として、chunked形式の出力ストリームを構築します。
     *
     * @param out メッセージ本体を出力する出力ストリームを指定します。
     * @throws NullPointerException outにnullが指定された場合にスローされます。
     */
    public ChunkedOutputStream(OutputStream out) {
        this(out, 512);
    }

    /**
     * OutputStreamを入力とし、chunkedエンコード時の1つのデータブロックの
     * 大きさをsizeとして指定して、chunked形式の出力ストリームを構築します。
     *
     * @param out メッセージ本体を出力する出力ストリームを指定します。
     * @param size 1つのchunkが持つサイズをオクテット数で指定します。
     * @throws NullPointerException outにnullが指定された場合にスローされます。
     * @throws IllegalArgumentException sizeに負の値が指定された場合にスローされます。
     */
    public ChunkedOutputStream(OutputStream out, int size) {
        super(out);
        Log.entering(CLASSNAME, "ChunkedOutputStream(OutputStream,int)");

        ImplUtils.checkNull(out, "out");
        if (size < 0) {
            Message msg = Message.get("00003");
            String s = msg.text("size");
            Log.MESSAGE.error(msg.id(), s);
            Log.TRACE.error(msg.id(), s);
            throw new IllegalArgumentException(s);
        }
        // Size zero leaves buf null, so every write frames its data directly.
        if (size > 0)
            buf = new byte[size];

        Log.exiting(CLASSNAME, "ChunkedOutputStream(OutputStream,int)");
    }

    @Override
    public synchronized void write(int b) throws IOException {
        if (buf == null) {
            writeChunkSize(1);
            out.write(b);
            out.write(CRLF);
        } else {
            // A full buffer is only sent when another byte arrives, so such a chunk always holds
            // buf.length bytes.
            if (count == buf.length)
                flushBuffer();
            buf[count++] = (byte)b;
        }
    }

    @Override
    public synchronized void write(byte[] b, int off, int len)
            throws IOException {
        Log.entering(CLASSNAME, "write(byte[],int,int)");

        ImplUtils.checkNullAndRange(b, off, len);
        if (buf == null) {
            // An empty write emits nothing, since a zero-length chunk would end the body.
            if (len > 0) {
                writeChunkSize(len);
                out.write(b, off, len);
                out.write(CRLF);
            }
        } else {
            // Data larger than the buffer bypasses it, and the pending bytes and the new data go
            // out as one chunk. Example: with buffer 512, count 100 and len 600, the size line is
            // 2bc (700), followed by the 100 pending bytes and then the 600 new ones.
            if (len > buf.length) {
                // When count + len would overflow an int, the pending bytes are sent as their own
                // chunk first.
                if (len > Integer.MAX_VALUE - count) {
                    flushBuffer();
                    writeChunkSize(len);
                } else {
                    writeChunkSize(count + len);
                    out.write(buf, 0, count);
                    count = 0;
                }
                out.write(b, off, len);
                out.write(CRLF);
            } else {
                // Data that fits the buffer but not its free space sends the pending bytes first
                // and then starts a new run.
                if (len > buf.length - count)
                    flushBuffer();
                System.arraycopy(b, off, buf, count, len);
                count += len;
            }
        }

        Log.exiting(CLASSNAME, "write(byte[],int,int)");
    }

    private void writeChunkSize(int size) throws IOException {
        Log.entering(CLASSNAME, "writeChunkSize");

        // Skips leading zero hex digits from the top nibble down, stopping at bit 0 so that a size
        // of zero still prints one digit. Example: 700 is 0x2bc, so the scan stops at bit 8 and
        // writes 2, b, c in lowercase via Character.forDigit.
        int i = 28;
        while (i > 0) {
            int digit = (size >> i) & 0xf;
            if (digit != 0)
                break;
            i -= 4;
        }
        for (; i >= 0; i -= 4) {
            int digit = (size >> i) & 0xf;
            out.write(Character.forDigit(digit, 16));
        }
        out.write(CRLF);

        if (Log.TRACE.isDebugEnabled()) {
            Message msg = Message.get("00423");
            String s = msg.text(Integer.toString(size));
            Log.TRACE.debug(msg.id(), s);
        }

        Log.exiting(CLASSNAME, "writeChunkSize");
    }

    @Override
    public synchronized void flush() throws IOException {
        Log.entering(CLASSNAME, "flush");

        // Closes the current chunk before flushing the underlying stream, so a flush always ends a
        // chunk.
        flushBuffer();
        out.flush();

        Log.exiting(CLASSNAME, "flush");
    }

    private void flushBuffer() throws IOException {
        Log.entering(CLASSNAME, "flushBuffer");

        // Nothing is written for an empty buffer, because a zero-length chunk here would end the
        // body.
        if (count > 0) {
            writeChunkSize(count);
            out.write(buf, 0, count);
            count = 0;
            out.write(CRLF);
        }

        Log.exiting(CLASSNAME, "flushBuffer");
    }

    /**
     * 転送完了を通知しないゼロ長チャンクを出力します。
     *
     * @throws IOException IO例外が発生した場合にスローされます。
     */
    public synchronized void intermit() throws IOException {
        Log.entering(CLASSNAME, "intermit");

        flushBuffer();
        // Writes 0 CRLF and then an empty line with no trailer. finished stays false, so close
        // still sends a terminating chunk later.
        writeChunkSize(0);
        out.write(CRLF);
        out.flush();

        Log.exiting(CLASSNAME, "intermit");
    }

    /**
     * 転送完了の通知としてのゼロ長チャンクを出力します。
     *
     * @throws IOException IO例外が発生した場合にスローされます。
     */
    public synchronized void finish() throws IOException {
        Log.entering(CLASSNAME, "finish");

        flushBuffer();
        writeChunkSize(0);
        out.write(CRLF);
        out.flush();
        finished = true;

        Log.exiting(CLASSNAME, "finish");
    }

    /**
     * 転送完了の通知としてのI-EOFチャンクを出力します。<br>
     * I-EOFチャンクとは、chunk拡張に"ieof"が指定されたゼロ長チャンクです。
     *
     * @throws IOException IO例外が発生した場合にスローされます。
     */
    public synchronized void finishWithIEOF() throws IOException {
        Log.entering(CLASSNAME, "finishWithIEOF");

        flushBuffer();
        // Sends 0; ieof CRLF followed by the empty line that ends the chunked body.
        out.write(ZERO_IEOF_CRLF);
        out.write(CRLF);
        out.flush();
        finished = true;

        if (Log.TRACE.isDebugEnabled()) {
            Message msg = Message.get("00423");
            String s = msg.text("0; ieof");
            Log.TRACE.debug(msg.id(), s);
        }

        Log.exiting(CLASSNAME, "finishWithIEOF");
    }

    @Override
    public void close() throws IOException {
        Log.entering(CLASSNAME, "close");

        // A stream already ended by finish or finishWithIEOF is only closed; otherwise a plain
        // zero-length chunk ends it first.
        if (!finished)
            finish();
        out.close();

        Log.exiting(CLASSNAME, "close");
    }

}
