package com.elbelio.software.web.tools;

import com.elbelio.software.was.logger.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponse;
import javax.servlet.ServletResponseWrapper;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.catalina.core.ApplicationWrappers;
import org.apache.jasper.runtime.ServletResponseWrapperInclude;
import org.apache.tomcat.util.net.URL;

/**
 * ユーザアプリケーションのレスポンスをラップするユーティリティメソッドです。
 * 
 */
public final class ResponseUtils {
    /**
     * WebApplicationロガー
     */
    private static Logger ulog = Logger.getLogger("WebApplication");

    /**
     * WebContainerロガー
     */
    private static Logger hlog = Logger.getLogger("WebContainer");

    /** スキーム:HTTP */
    private static final String HTTP = "http";

    /** スキーム:HTTPS */
    private static final String HTTPS = "https";

    /** スキーム:HTTP用の既定のポート番号 */
    private static final int HTTP_PORT = 80;

    /** スキーム:HTTPS用の既定のポート番号 */
    private static final int HTTPS_PORT = 443;

    /** URLに使用するセッションIDパラメーター名 */
    private static final String URL_SESSION_PARAM_NAME = ";jsessionid=";

    /**
     * flushBuffer()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ol>
     * <li>IOExceptionの場合
     * <ul>
     * <li>動作ログに無害な例外と仮定してKDJE39230-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ol>
     * <li>IOExceptionの場合
     * <ul>
     * <li>動作ログにWebコンテナの問題と仮定してKDJE19379-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * </ol>
     * 
     * @param response
     *            ServletResponse
     * @throws IOException
     *             ServletResponse.flushBufferメソッドで発生した例外
     */
    public static final void flushBuffer(ServletResponse response)
            throws IOException {
        // Delegates to the response and only observes failures; every caught Throwable is rethrown
        // unchanged after logging, so callers see the same exception type they would without this
        // wrapper.
        try {
            response.flushBuffer();
        } catch (Throwable t) {
            // The log target depends on who wrapped the response: user wrappers log to the
            // WebApplication logger, container-only chains log to the WebContainer logger.
            if (isUserResponse(response)) {
                if (t instanceof IOException) {
                    // IOException from a flush is logged only at information level and only when
                    // that level is enabled, while other failures are always logged at error
                    // level.
                    if (ulog.isInformationCmpEnabled()) {
                        ulog.log(4L,
                                "KDJE39230-I", t);
                    }
                } else {
                    // ロガーへの出力
                    ulog.log(1L, "KDJE39229-E", t);
                }
            } else {
                if (t instanceof IOException) {
                    if (hlog.isInformationCmpEnabled()) {
                        hlog.log(4L,
                                "KDJE19379-I", t);
                    }
                } else {
                    // ロガーへの出力
                    hlog.log(1L, "KDJE19378-E", t);
                }
            }
            // The rethrow is split by type because the method only declares IOException; any
            // Throwable that is neither IOException nor RuntimeException is cast to Error, so a
            // checked exception of another type would surface as ClassCastException here.
            if (t instanceof IOException) {
                throw (IOException) t;
            } else if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * getOutputStream()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ol>
     * <li>IOExceptionの場合
     * <ul>
     * <li>動作ログに無害な例外と仮定してKDJE39230-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>IllegalStateExceptionの場合
     * <ul>
     * <li>動作ログにWebコンテナの問題と仮定してKDJE19379-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ol>
     * <li>IOExceptionまたはIllegalStateExceptionの場合
     * <ul>
     * <li>動作ログにWebコンテナの問題と仮定してKDJE19379-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * </ol>
     * 
     * @param response
     *            ServletResponse
     * @return ServletOutputStream
     * @throws IOException
     *             ServletResponse.getOutputStreamメソッドで発生した例外
     */
    public static final ServletOutputStream getOutputStream(
            ServletResponse response) throws IOException {
        // Same log-and-rethrow pattern as flushBuffer, with IllegalStateException added as a
        // separate case.
        try {
            return response.getOutputStream();
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                if (t instanceof IOException) {
                    if (ulog.isInformationCmpEnabled()) {
                        ulog.log(4L,
                                "KDJE39230-I", t);
                    }
                } else if (t instanceof IllegalStateException) {
                    if (hlog.isInformationCmpEnabled()) {
                        hlog.log(4L,
                                "KDJE19379-I", t);
                    }
                } else {
                    // ロガーへの出力
                    ulog.log(1L, "KDJE39229-E", t);
                }
            } else {
                // In the container path, IOException and IllegalStateException are treated alike
                // and logged at information level.
                if (t instanceof IOException
                        || t instanceof IllegalStateException) {
                    if (hlog.isInformationCmpEnabled()) {
                        hlog.log(4L,
                                "KDJE19379-I", t);
                    }
                } else {
                    // ロガーへの出力
                    hlog.log(1L, "KDJE19378-E", t);
                }
            }
            // Rethrow order matters: IllegalStateException is a RuntimeException, so it falls into
            // the second branch and keeps its type.
            if (t instanceof IOException) {
                throw (IOException) t;
            } else if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * getWriter()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ol>
     * <li>IOExceptionの場合
     * <ul>
     * <li>動作ログに無害な例外と仮定してKDJE39230-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>IllegalStateExceptionの場合
     * <ul>
     * <li>動作ログにWebコンテナの問題と仮定してKDJE19379-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ol>
     * <li>IOExceptionまたはIllegalStateExceptionの場合
     * <ul>
     * <li>動作ログにWebコンテナの問題と仮定してKDJE19379-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * </ol>
     * 
     * @param response
     *            ServletResponse
     * @return PrintWriter
     * @throws IOException
     *             ServletResponse.getWriterメソッドで発生した例外
     */
    public static final PrintWriter getWriter(ServletResponse response)
            throws IOException {
        // Mirrors getOutputStream; keep the two in step when changing the exception policy.
        try {
            return response.getWriter();
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                if (t instanceof IOException) {
                    if (ulog.isInformationCmpEnabled()) {
                        ulog.log(4L,
                                "KDJE39230-I", t);
                    }
                } else if (t instanceof IllegalStateException) {
                    if (hlog.isInformationCmpEnabled()) {
                        hlog.log(4L,
                                "KDJE19379-I", t);
                    }
                } else {
                    // ロガーへの出力
                    ulog.log(1L, "KDJE39229-E", t);
                }
            } else {
                if (t instanceof IOException
                        || t instanceof IllegalStateException) {
                    if (hlog.isInformationCmpEnabled()) {
                        hlog.log(4L,
                                "KDJE19379-I", t);
                    }
                } else {
                    // ロガーへの出力
                    hlog.log(1L, "KDJE19378-E", t);
                }
            }
            if (t instanceof IOException) {
                throw (IOException) t;
            } else if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * isCommitted()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * 
     * @param response
     *            ServletResponse
     * @return boolean
     */
    public static final boolean isCommitted(ServletResponse response) {
        // isCommitted declares no checked exception, so every failure is logged at error level and
        // only RuntimeException or Error can be rethrown.
        try {
            return response.isCommitted();
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                // ロガーへの出力
                ulog.log(1L, "KDJE39229-E", t);
            } else {
                // ロガーへの出力
                hlog.log(1L, "KDJE19378-E", t);
            }
            // A checked Throwable reaching this point would fail the Error cast with
            // ClassCastException instead of propagating as itself.
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * resetBuffer()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ol>
     * <li>IllegalStateExceptionの場合
     * <ul>
     * <li>動作ログにWebコンテナの問題と仮定してKDJE19379-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ol>
     * <li>IllegalStateExceptionの場合
     * <ul>
     * <li>動作ログにWebコンテナの問題と仮定してKDJE19379-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * </ol>
     * 
     * @param response
     *            ServletResponse
     */
    public static final void resetBuffer(ServletResponse response) {
        // IllegalStateException is always sent to the container logger at information level,
        // whichever side wrapped the response.
        try {
            response.resetBuffer();
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                if (t instanceof IllegalStateException) {
                    if (hlog.isInformationCmpEnabled()) {
                        hlog.log(4L,
                                "KDJE19379-I", t);
                    }
                } else {
                    // ロガーへの出力
                    ulog.log(1L, "KDJE39229-E", t);
                }
            } else {
                if (t instanceof IllegalStateException) {
                    if (hlog.isInformationCmpEnabled()) {
                        hlog.log(4L,
                                "KDJE19379-I", t);
                    }
                } else {
                    // ロガーへの出力
                    hlog.log(1L, "KDJE19378-E", t);
                }
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * setBufferSize()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ol>
     * <li>IllegalStateExceptionの場合
     * <ul>
     * <li>動作ログにWebコンテナの問題と仮定してKDJE19379-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ol>
     * <li>IllegalStateExceptionの場合
     * <ul>
     * <li>動作ログにWebコンテナの問題と仮定してKDJE19379-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * </ol>
     * 
     * @param response
     *            ServletResponse
     * @param size
     *            int
     */
    public static final void setBufferSize(ServletResponse response, int size) {
        // Same policy as resetBuffer; size is passed through unchecked, so range validation is
        // left to the underlying response.
        try {
            response.setBufferSize(size);
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                if (t instanceof IllegalStateException) {
                    if (hlog.isInformationCmpEnabled()) {
                        hlog.log(4L,
                                "KDJE19379-I", t);
                    }
                } else {
                    // ロガーへの出力
                    ulog.log(1L, "KDJE39229-E", t);
                }
            } else {
                if (t instanceof IllegalStateException) {
                    if (hlog.isInformationCmpEnabled()) {
                        hlog.log(4L,
                                "KDJE19379-I", t);
                    }
                } else {
                    // ロガーへの出力
                    hlog.log(1L, "KDJE19378-E", t);
                }
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * setContentLength()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * 
     * @param response
     *            ServletResponse
     * @param len
     *            int
     */
    public static final void setContentLength(ServletResponse response, int len) {
        // Every failure is logged at error level; there is no information-level case for this
        // call.
        try {
            response.setContentLength(len);
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                // ロガーへの出力
                ulog.log(1L, "KDJE39229-E", t);
            } else {
                // ロガーへの出力
                hlog.log(1L, "KDJE19378-E", t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * setContentType()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * 
     * @param response
     *            ServletResponse
     * @param type
     *            String
     */
    public static final void setContentType(ServletResponse response,
            String type) {
        // Same error-only policy as setContentLength; a null type is passed straight through.
        try {
            response.setContentType(type);
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                // ロガーへの出力
                ulog.log(1L, "KDJE39229-E", t);
            } else {
                // ロガーへの出力
                hlog.log(1L, "KDJE19378-E", t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * addHeader()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * 
     * @param response
     *            ServletResponse
     * @param name
     *            String
     * @param value
     *            String
     */
    public static final void addHeader(HttpServletResponse response,
            String name, String value) {
        // Same error-only policy; name and value are forwarded unchanged.
        try {
            response.addHeader(name, value);
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                // ロガーへの出力
                ulog.log(1L, "KDJE39229-E", t);
            } else {
                // ロガーへの出力
                hlog.log(1L, "KDJE19378-E", t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * encodeRedirectURL()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * 
     * @param response
     *            HttpServletResponse
     * @param url
     *            String
     * @return String
     */
    public static final String encodeRedirectURL(HttpServletResponse response,
            String url) {
        // Returns whatever the underlying response produces; this wrapper adds logging only and
        // never alters the URL.
        try {
            return response.encodeRedirectURL(url);
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                // ロガーへの出力
                ulog.log(1L, "KDJE39229-E", t);
            } else {
                // ロガーへの出力
                hlog.log(1L, "KDJE19378-E", t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * sendError()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ol>
     * <li>IOExceptionの場合
     * <ul>
     * <li>動作ログに無害な例外と仮定してKDJE39230-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>IllegalStateExceptionの場合
     * <ul>
     * <li>動作ログにWebコンテナの問題と仮定してKDJE19379-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ol>
     * <li>IOExceptionまたはIllegalStateExceptionの場合
     * <ul>
     * <li>動作ログにWebコンテナの問題と仮定してKDJE19379-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * </ol>
     * 
     * @param response
     *            HttpServletResponse
     * @param sc
     *            int
     * @throws IOException
     *             ServletResponse.sendErrorメソッドで発生した例外
     */
    public static final void sendError(HttpServletResponse response, int sc)
            throws IOException {
        // Same three-way policy as sendRedirect: IOException, IllegalStateException and other
        // failures are each logged differently.
        try {
            response.sendError(sc);
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                if (t instanceof IOException) {
                    if (ulog.isInformationCmpEnabled()) {
                        ulog.log(4L,
                                "KDJE39230-I", t);
                    }
                } else if (t instanceof IllegalStateException) {
                    if (hlog.isInformationCmpEnabled()) {
                        hlog.log(4L,
                                "KDJE19379-I", t);
                    }
                } else {
                    // ロガーへの出力
                    ulog.log(1L, "KDJE39229-E", t);
                }
            } else {
                if (t instanceof IOException
                        || t instanceof IllegalStateException) {
                    if (hlog.isInformationCmpEnabled()) {
                        hlog.log(4L,
                                "KDJE19379-I", t);
                    }
                } else {
                    // ロガーへの出力
                    hlog.log(1L, "KDJE19378-E", t);
                }
            }
            if (t instanceof IOException) {
                throw (IOException) t;
            } else if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * sendError()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ol>
     * <li>IOExceptionの場合
     * <ul>
     * <li>動作ログに無害な例外と仮定してKDJE39230-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>IllegalStateExceptionの場合
     * <ul>
     * <li>動作ログにWebコンテナの問題と仮定してKDJE19379-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ol>
     * <li>IOExceptionまたはIllegalStateExceptionの場合
     * <ul>
     * <li>動作ログにWebコンテナの問題と仮定してKDJE19379-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * </ol>
     * 
     * @param response
     *            HttpServletResponse
     * @param sc
     *            int
     * @param msg
     *            String
     * @throws IOException
     *             ServletResponse.sendErrorメソッドで発生した例外
     */
    public static final void sendError(HttpServletResponse response, int sc,
            String msg) throws IOException {
        // Identical handling to the single-argument overload; msg is forwarded unchanged.
        try {
            response.sendError(sc, msg);
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                if (t instanceof IOException) {
                    if (ulog.isInformationCmpEnabled()) {
                        ulog.log(4L,
                                "KDJE39230-I", t);
                    }
                } else if (t instanceof IllegalStateException) {
                    if (hlog.isInformationCmpEnabled()) {
                        hlog.log(4L,
                                "KDJE19379-I", t);
                    }
                } else {
                    // ロガーへの出力
                    ulog.log(1L, "KDJE39229-E", t);
                }
            } else {
                if (t instanceof IOException
                        || t instanceof IllegalStateException) {
                    if (hlog.isInformationCmpEnabled()) {
                        hlog.log(4L,
                                "KDJE19379-I", t);
                    }
                } else {
                    // ロガーへの出力
                    hlog.log(1L, "KDJE19378-E", t);
                }
            }
            if (t instanceof IOException) {
                throw (IOException) t;
            } else if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * sendRedirect()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ol>
     * <li>IOExceptionの場合
     * <ul>
     * <li>動作ログに無害な例外と仮定してKDJE39230-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>IllegalStateExceptionの場合
     * <ul>
     * <li>動作ログにWebコンテナの問題と仮定してKDJE19379-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ol>
     * <li>IOExceptionまたはIllegalStateExceptionの場合
     * <ul>
     * <li>動作ログにWebコンテナの問題と仮定してKDJE19379-Iを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>その他の例外の場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * </li>
     * </ol>
     * 
     * @param response
     *            HttpServletResponse
     * @param location
     *            String
     * @throws IOException
     *             ServletResponse.sendRedirectメソッドで発生した例外
     */
    public static final void sendRedirect(HttpServletResponse response,
            String location) throws IOException {
        // Log-and-rethrow wrapper; location is passed through without encoding.
        try {
            response.sendRedirect(location);
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                if (t instanceof IOException) {
                    if (ulog.isInformationCmpEnabled()) {
                        ulog.log(4L,
                                "KDJE39230-I", t);
                    }
                } else if (t instanceof IllegalStateException) {
                    if (hlog.isInformationCmpEnabled()) {
                        hlog.log(4L,
                                "KDJE19379-I", t);
                    }
                } else {
                    // ロガーへの出力
                    ulog.log(1L, "KDJE39229-E", t);
                }
            } else {
                if (t instanceof IOException
                        || t instanceof IllegalStateException) {
                    if (hlog.isInformationCmpEnabled()) {
                        hlog.log(4L,
                                "KDJE19379-I", t);
                    }
                } else {
                    // ロガーへの出力
                    hlog.log(1L, "KDJE19378-E", t);
                }
            }
            if (t instanceof IOException) {
                throw (IOException) t;
            } else if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * setDateHeader()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * 
     * @param response
     *            HttpServletResponse
     * @param name
     *            String
     * @param date
     *            long
     */
    public static final void setDateHeader(HttpServletResponse response,
            String name, long date) {
        // Same error-only policy; date is forwarded as given.
        try {
            response.setDateHeader(name, date);
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                // ロガーへの出力
                ulog.log(1L, "KDJE39229-E", t);
            } else {
                // ロガーへの出力
                hlog.log(1L, "KDJE19378-E", t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * setHeader()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * 
     * @param response
     *            HttpServletResponse
     * @param name
     *            String
     * @param value
     *            String
     */
    public static final void setHeader(HttpServletResponse response,
            String name, String value) {
        // Same error-only policy as addHeader.
        try {
            response.setHeader(name, value);
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                // ロガーへの出力
                ulog.log(1L, "KDJE39229-E", t);
            } else {
                // ロガーへの出力
                hlog.log(1L, "KDJE19378-E", t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * setStatus()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * 
     * @param response
     *            HttpServletResponse
     * @param sc
     *            int
     */
    public static final void setStatus(HttpServletResponse response, int sc) {
        // Same error-only policy; sc is not range-checked here.
        try {
            response.setStatus(sc);
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                // ロガーへの出力
                ulog.log(1L, "KDJE39229-E", t);
            } else {
                // ロガーへの出力
                hlog.log(1L, "KDJE19378-E", t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * getResponse()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * 
     * @param response
     *            ServletResponseWrapper
     * @return ServletResponse
     */
    public static final ServletResponse getResponse(ServletResponseWrapper response) {
        // Unwraps a single level only; callers that need the innermost response must loop
        // themselves.
        try {
            return response.getResponse();
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                // ロガーへの出力
                ulog.log(1L, "KDJE39229-E", t);
            } else {
                // ロガーへの出力
                hlog.log(1L, "KDJE19378-E", t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * setResponse()メソッドを実行します。このメソッドから例外を送信する際には、 以下の方針に従います。
     * <ol>
     * <li>例外がユーザアプリケーションから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE39229-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * <li>例外がWebコンテナから送信されたものの場合
     * <ul>
     * <li>動作ログにKDJE19378-Eを出力します。</li>
     * <li>上記例外をスローします。</li>
     * </ul>
     * </li>
     * </ol>
     * 
     * @param response
     *            ServletResponseWrapper
     * @param res
     *            ServletResponse
     */
    public static final void setResponse(ServletResponseWrapper response,
            ServletResponse res) {
        // Replaces the wrapped response; a failure is logged and rethrown and the wrapper is left
        // however the call left it.
        try {
            response.setResponse(res);
        } catch (Throwable t) {
            if (isUserResponse(response)) {
                // ロガーへの出力
                ulog.log(1L, "KDJE39229-E", t);
            } else {
                // ロガーへの出力
                hlog.log(1L, "KDJE19378-E", t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else {
                throw (Error) t;
            }
        }
    }

    /**
     * 指定されたServletResponseがユーザのアプリケーションから受け取ったものかどうかを返します。
     * 
     * @param response
     *            ServletResponse
     * @return boolean true:ユーザアプリケーションから受け取った場合<br>
     *         false:ユーザアプリケーションから受け取ったものではない場合
     */
    public static final boolean isUserResponse(ServletResponse response) {
        // A response that is not a ServletResponseWrapper at all is treated as container-owned and
        // returns false.
        if (response instanceof ServletResponseWrapper) {
            ServletResponseWrapper r = (ServletResponseWrapper) response;
            while (r != null) {
                // These three container wrapper classes are skipped; the first wrapper in the
                // chain of any other class marks the response as user-supplied.
                if (ApplicationWrappers.isApplicationHttpResponse(r)
                        || ApplicationWrappers.isApplicationResponse(r)
                        || r instanceof ServletResponseWrapperInclude) {
                    // Descends one level; reaching a non-wrapper after skipping only container
                    // wrappers means no user wrapper was present.
                    response = r.getResponse();
                    if (response instanceof ServletResponseWrapper) {
                        r = (ServletResponseWrapper) response;
                    } else {
                        return false;
                    }
                } else {
                    // ユーザのアプリケーションから受け取った場合
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * セッションIDをURLパラメーターとして埋め込んだ形式の URLに変換します。 ただし、変換する場合の条件は以下のとおりです。
     * <ul>
     * <li>セッションがすでに存在すること。</li>
     * <li>セッションIDがCookieで転送されていないこと。</li>
     * <li>アプリケーション内で作成された絶対パスのURLであること。</li>
     * <li>URLにすでにセッションIDが埋め込まれていないこと。</li>
     * </ul>
     * 
     * @param url
     *            変換前URL
     * @param hreq
     *            HttpServletRequest
     * @return 変換後URL
     */
    public static final String encodeURL(String url, HttpServletRequest hreq) {
        // Returns the input unchanged, including null, whenever the encoding conditions fail.
        if (!isEncodable(url, hreq)) {
            return url;
        }
        String path = "";
        String query = null;
        String id = null;
        HttpSession session = hreq.getSession(false);
        // The session ID is inserted before any query or fragment, for example "/app/a?x=1" with
        // ID "ABC" becomes "/app/a;jsessionid=ABC?x=1".
        if (null != session && null != (id = session.getId())) {
            // An empty URL refers to the current request, so the request URI and its query string
            // are used instead.
            if (url.length() == 0) { // ""
                path = hreq.getRequestURI();
                query = hreq.getQueryString();
                // A non-empty query gets a leading '?' so it can be appended directly after the
                // session ID.
                if (query != null && query.length() != 0) {
                    query = new StringBuilder(1 + query.length()).append('?').append(query).toString();
                }
            } else if (url.charAt(0) == '?') { // "?..."
                // A query-only URL such as "?x=1" is resolved against the current request URI.
                path = hreq.getRequestURI();
                query = url;
            } else {
                int question = url.indexOf('?');
                int pound = url.indexOf('#');
                if (question == -1 && pound == -1) {
                    path = url;
                } else if (pound == -1) {
                    path = url.substring(0, question);
                    query = url.substring(question);
                } else if (question == -1) {
                    path = url.substring(0, pound);
                    query = url.substring(pound);
                } else {
                    // The earlier of '?' and '#' splits path from suffix, so "/a#f?x" keeps "#f?x"
                    // intact after the ID.
                    int sep = question < pound ? question : pound;
                    path = url.substring(0, sep);
                    query = url.substring(sep);
                }
            }
            // Capacity is the exact final length, so the builder never has to grow.
            StringBuilder encodedURL = new StringBuilder(path.length() + URL_SESSION_PARAM_NAME.length() + id.length() + (query == null ? 0 : query.length()));
            encodedURL.append(path);
            encodedURL.append(URL_SESSION_PARAM_NAME);
            encodedURL.append(id);
            if (query != null) {
                encodedURL.append(query);
            }
            return encodedURL.toString();
        }
        return url;
    }

    /**
     * 第1引数のURLが第2引数のリクエストの条件を満たすかどうかを返します。 ただし、条件は以下のとおりです。
     * <ul>
     * <li>URLがnullでないこと。</li>
     * <li>URLが"#"から始まらないこと。</li>
     * <li>セッションがすでに存在すること。</li>
     * <li>セッションIDがCookieで転送されていないこと。</li>
     * <li>アプリケーション内で作成された絶対パスのURLであること。</li>
     * <li>URLにすでにセッションIDが埋め込まれていないこと。</li>
     * </ul>
     * 
     * @param url
     *            URL
     * @param hreq
     *            リクエスト
     * @return boolean true:条件を満たす場合<br>
     *         false:条件を満たさない場合
     */
    private static final boolean isEncodable(String url, HttpServletRequest hreq) {
        if (url == null) {
            return false;
        }
        // A fragment-only URL stays within the current page and is never rewritten.
        if (url.length() != 0 && url.charAt(0) == '#') {
            return false;
        }
        URL parsedURL = null;
        try {
            // The constructor throws for relative URLs, which sends control to the catch block
            // below; only absolute URLs go through the host, scheme and port checks.
            parsedURL = new URL(url);
            // ホスト名が異なる
            if (!hreq.getServerName().equalsIgnoreCase(parsedURL.getHost())) {
                return false;
            }
            if (hreq.getScheme().equalsIgnoreCase(parsedURL.getProtocol())) {
                // スキームが同じ場合はポート番号を比較する
                int serverPort = hreq.getServerPort();
                // -1 means no explicit port, so the default for the scheme (80 or 443) is
                // substituted.
                if (serverPort == -1) {
                    serverPort = HTTPS.equals(hreq.getScheme()) ? HTTPS_PORT : HTTP_PORT;
                }
                int urlPort = parsedURL.getPort();
                if (urlPort == -1) {
                    urlPort = HTTPS.equals(parsedURL.getProtocol()) ? HTTPS_PORT : HTTP_PORT;
                }
                if (serverPort != urlPort) {
                    return false;
                }
            } else if (!(HTTP.equalsIgnoreCase(hreq.getScheme()) && HTTPS.equalsIgnoreCase(parsedURL.getProtocol())) && !(HTTPS.equalsIgnoreCase(hreq.getScheme()) && HTTP.equalsIgnoreCase(parsedURL.getProtocol()))) {
                // スキームが異なる場合は、httpとhttpsの組み合わせのみ許可する
                return false;
            }
        } catch (MalformedURLException e) {
            // 相対URLの場合、絶対URLとして再評価する
            try {
                // A relative URL is resolved against the full request URL so that its path can be
                // compared with the context path below.
                parsedURL = new URL(new URL(hreq.getRequestURL().toString()), url);
            } catch (MalformedURLException e2) {
                StringBuilder msg = new StringBuilder(256);
                msg.append("The absolute URL cannot be created. (url = ");
                msg.append(url).append(")");
                hlog.log(1L, "KDJE19442-E", msg.toString());
                // The IllegalArgumentException propagates out of encodeURL; callers get no
                // fallback to the unencoded URL.
                throw new IllegalArgumentException(url);
            }
        }
        HttpSession session = hreq.getSession(false);
        // Rewriting happens only when a session already exists and its ID was not received by
        // cookie.
        if (session == null || hreq.isRequestedSessionIdFromCookie()) {
            return false;
        }
        // Empty and query-only URLs point at the current request, which is always inside this
        // context, so the context check is skipped.
        if (url.length() == 0 || url.charAt(0) == '?') {
            return true;
        }
        // 異なるコンテキストの場合、セッションIDを付けない
        String contextPath = hreq.getContextPath();
        // The root context, with an empty path, accepts any path; other contexts require the path
        // to begin with the context path. This is a plain prefix test, so "/app2" also matches
        // context "/app".
        if (contextPath != null && contextPath.length() > 0) {
            String file = parsedURL.getFile();
            if (file == null || !file.startsWith(contextPath)) {
                return false;
            }
        }
        String id = session.getId();
        // The URL is left alone if it already contains this exact ";jsessionid=<id>", which keeps
        // repeated encoding from adding the ID twice.
        if (id != null && url.indexOf(new StringBuilder(URL_SESSION_PARAM_NAME.length() + id.length()).append(URL_SESSION_PARAM_NAME).append(id).toString()) == -1) {
            return true;
        }
        return false;
    }

}
