/*
 * URL stream handler whose openConnection returns null for every URL it is given, so opening a
 * connection through it never produces a connection object.
 */
package com.elbelio.software.ejb.protocol.iiop;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * IIOP のプロトコルハンドラです。<br>
 * このクラスは何も処理を行いません。<br>
 */
public class Handler extends URLStreamHandler {
    /**
     * 何も処理を行いません。
     *
     * @return　何も処理は行わないため、null を返します。
     */
    public synchronized URLConnection openConnection(URL url) throws IOException {
	return null;
    }
}
