/*
 * Selects the Context for an HTTP request on a host and passes the request to it: non-HTTP traffic
 * is dropped, a null request URI gets 400, and a host with no matching context answers 404 with
 * the URI. The context runs with its own loader as the thread's context class loader, and the
 * previous loader is put back whatever the outcome.
 */
package org.apache.catalina.core;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.ValveContext;
import org.apache.catalina.util.StringManager;
import org.apache.catalina.valves.ValveBase;

final class StandardHostValve extends ValveBase {
    private static final String info = "org.apache.catalina.core.StandardHostValve/1.0";

    private static final StringManager sm = StringManager.getManager("org.apache.catalina.core");

    public String getInfo() {
        return (info);
    }

    /**
     * リクエストとレスポンスを処理するためのContextを選択します。
     * @param request Request to be processed
     * @param response Response to be produced
     * @param valveContext Valve context used to forward to the next Valve
     */
    public void invoke(Request request, Response response, ValveContext valveContext) 
        throws IOException, ServletException {

        ServletRequest  sreq  = request.getRequest();
        ServletResponse sres  = response.getResponse();

        if (!(sreq instanceof HttpServletRequest) || !(sres instanceof HttpServletResponse))
            return;

        HttpServletRequest  hreq = (HttpServletRequest)  request;

        // Checked before mapping, so a request with no URI ends with a bare 400 and no message.
        if (hreq.getRequestURI() == null) {
            ((HttpServletResponse) response.getResponse()).sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }

        StandardHost host = (StandardHost) getContainer();

        // A null result means no context matched; the 404 carries the request URI as its message.
        Context context = (Context) host.map(request, true);
        if (context == null) {
            ((HttpServletResponse) response.getResponse()).sendError(HttpServletResponse.SC_NOT_FOUND, 
                                                                     ((HttpServletRequest) request.getRequest()).getRequestURI());
            return;
        }

        // コンテキストのクラスローダーをカレントに設定する
        ClassLoader oldCtxClassLoader = 
            Thread.currentThread().getContextClassLoader();
        // Classes loaded through the thread context loader during context.invoke come from the
        // context's own loader.
        Thread.currentThread().setContextClassLoader(context.getLoader().getClassLoader());

        // 適切なコンテキストを発見、あとの内容はトップ以外の場所から実際に処理される

        try {
            // The finally block restores the saved loader even when invoke throws, so the thread
            // does not keep this application's loader for later work.
            context.invoke(request, response);
        }
        finally {
            // 古いClassLoaderへと復帰する
            Thread.currentThread().setContextClassLoader(oldCtxClassLoader); 
        }
    }
}
