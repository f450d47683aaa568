/*
 * IOException subtype for fatal errors in the ICAP chunked format, so callers can tell them apart
 * from other I/O failures; it adds nothing beyond an optional message.
 */
package com.prirelia.was.impl.net.protocol.icap;

import java.io.IOException;

/**
 * {@link ChunkedInputStream}もしくは{@link ChunkedOutputStream}の操作中に
 * ICAPのchunked形式に対する致命的なエラーが発生した場合にスローされます。
 *
 */
@SuppressWarnings("serial")
public class ChunkedStreamException extends IOException {

    /**
     * 例外を構築します。<br>
     */
    public ChunkedStreamException() {
        super();
    }

    /**
     * 詳細メッセージとともに例外を構築します。<br>
     *
     * @param message 詳細メッセージを指定します。
     */
    public ChunkedStreamException(String message) {
        super(message);
    }

}
