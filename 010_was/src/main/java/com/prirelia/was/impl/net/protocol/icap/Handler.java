/*
 * Serves the icap scheme for the URL machinery. For a URL whose scheme is icap in any letter case
 * it creates an IcapURLConnection, and it rejects every other scheme with
 * IllegalArgumentException. It reports 1344 as the scheme's default port.
 */
package com.prirelia.was.impl.net.protocol.icap;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * icapスキームのハンドラ実装です。<br>
 * HttpURLConnection についてご理解いただいていることを前提にしています。
 * <br>
 * <strong>利用する際の注意:</strong><br>
 * 事前に URL クラスの handler として icap を登録しておく必要があります。<br>
 * 登録は URL#setURLStreamHandlerFactory(URLStreamHandlerFactory) を
 * 利用し、登録される URLStreamHandlerFactory にてスキーム icap に対して
 * Handler インスタンスを返す必要があります。<br>
 *
 */
public class Handler extends URLStreamHandler {

    private static final String CLASSNAME = Handler.class.getName();

    /**
     * ハンドラを構築します。<br>
     * 
     */
    public Handler() {
    }

    protected URLConnection openConnection(URL u) throws IOException {
        Log.entering(CLASSNAME, "openConnection");
        // The URL is only formatted into a message when debug tracing is on.
        if (Log.TRACE.isDebugEnabled()) {
            Message msg = Message.get("00415");
            String s = msg.text(u.toExternalForm());
            Log.TRACE.debug(msg.id(), s);
        }
        // Only the icap scheme is served; any other URL handed to this handler is rejected.
        if (!"icap".equalsIgnoreCase(u.getProtocol())) {
            Message msg = Message.get("00456");
            String s = msg.text(u.toExternalForm());
            Log.TRACE.error(msg.id(), s);
            throw new IllegalArgumentException(s);
        }
        IcapURLConnection conn = new IcapURLConnection(u);
        Log.exiting(CLASSNAME, "openConnection");
        return conn;
    }

    /**
     * URL.getDefaultPort returns this value for icap URLs.
     */
    protected int getDefaultPort() {
        return 1344;
    }
}
