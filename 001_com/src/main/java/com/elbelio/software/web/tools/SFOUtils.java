/*
 * Picks out a session ID that the SFO filter's settings point to, from a URL path parameter, a
 * cookie or both, and records it as request attributes. The constructor reads the filter's
 * settings once and keeps the chosen source, the cookie name and the path-parameter key.
 * parseGSessionId then checks the URL first and the cookies second, so a cookie match overwrites a
 * URL match.
 */
package com.elbelio.software.web.tools;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.container.ContainerFilter;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * SFO対応時のセッションID解析のためのユーティリティメソッドです。
 * 
 */
public class SFOUtils {
    /**
     * WebContainerロガー
     */
    private static Logger hlog = Logger.getLogger("WebContainer");

    /**
     * GSessionIDの情報の出どころ。
     */
    private static final String FILTER_INFO_GSESSION_CONTROL = "GSessionControl";

    /**
     * GSessionIDの出どころ(URL)の条件。
     */
    private static final String FILTER_INFO_GID_URL_PARAM_NAME = "GIdURLParamName";

    /**
     * GSessionIDの出どころ(Cookie)の条件。
     */
    private static final String FILTER_INFO_GID_COOKIE_NAME = "GIdCookieName";

    /**
     * GSessionIDの出どころ： HTTP Cookie
     */
    private static final String GSESSION_CONTROL_HTTP_COOKIE = "cookie";

    /**
     * GSessionIDの出どころ：URL Rewrite
     */
    private static final String GSESSION_CONTROL_URL_REWRITING = "url-rewriting";

    /**
     * GSessionIDの出どころ：両方 .
     */
    private static final String GSESSION_CONTROL_BOTH = "both";

    /**
     * リクエストアトリビュート:GSessionIDの出どころリクエストアトリビュート名
     */
    public static final String REQ_ATT_SFO_GSESSION_CONTROL = "com.elbelio.software.web.sfo.gsession_control";

    /**
     * リクエストアトリビュート:GSessionID 値
     */
    public static final String REQ_ATT_SFO_GSESSION_ID = "com.elbelio.software.web.sfo.gsession_id";

    /**
     * ContainerFilter
     */
    private ContainerFilter sfoFilter = null;

    /**
     * GSessionIDの情報の出どころ。
     * 条件：
     * GSESSION_CONTROL_HTTP_COOKIE
     * GSESSION_CONTROL_URL_REWRITING
     * GSESSION_CONTROL_BOTH
     */
    private String gSessionControl = null;

    /**
     * GSessionIDの出どころ(URL)の条件。
     * url-rewritingか両方の場合のみ使用。
     */
    private String gIdURLParamNameForSeach = null;

    /**
     * GSessionIDの出どころ(Cookie)の条件。
     * cookieか両方の場合のみ使用。
     */
    private String gIdCookieName = null;

    /**
     * コンストラクタです。
     * ここでは値の取り出しのみを行う。
     * 
     * @param sfoFilter SFOフィルタ
     */
    public SFOUtils(ContainerFilter sfoFilter) {
        // gSessionControl ends up holding one of the three constant instances, or null for a
        // missing or unknown setting. The later != tests compare against those instances, so a
        // null setting lets both the URL and the cookie lookups run, just as "both" does.
        this.sfoFilter = sfoFilter;

        // GSessionIDの情報の出どころ
        String gSessionControlSetting = sfoFilter.getFilterInfo(FILTER_INFO_GSESSION_CONTROL);
        if (GSESSION_CONTROL_HTTP_COOKIE.equals(gSessionControlSetting)) { // cookie
            // HTTP Cookie
            gSessionControl = GSESSION_CONTROL_HTTP_COOKIE;
        } else if (GSESSION_CONTROL_URL_REWRITING.equals(gSessionControlSetting)) { // url-rewriting
            // URL Rewrite
            gSessionControl = GSESSION_CONTROL_URL_REWRITING;
        } else if (GSESSION_CONTROL_BOTH.equals(gSessionControlSetting)) { // both
            // 両方
            gSessionControl = GSESSION_CONTROL_BOTH;
        }

        // GSessionIDの出どころがURL Rewrite以外の場合、Cookie名を保存。
        if (GSESSION_CONTROL_URL_REWRITING != gSessionControl) {
            // The cookie name is read for "cookie", "both" and for a null setting.
            gIdCookieName = sfoFilter.getFilterInfo(FILTER_INFO_GID_COOKIE_NAME);
        }

        // GSessionIDの出どころがHTTP Cookie以外の場合、URLパラメータのキーを保存。
        if (GSESSION_CONTROL_HTTP_COOKIE != gSessionControl) {
            // ';'+URLパラメータ設定値+'='
            gIdURLParamNameForSeach = ';'
                    + sfoFilter.getFilterInfo(FILTER_INFO_GID_URL_PARAM_NAME) + '=';
        }
    }

    /**
     * The value of the path parameter that starts with key (";name=") in the URI, up to the next
     * ';' or '/'; null when the URI has none.
     */
    private static String parsePathParameter(String uri, String key) {
        // Only the first occurrence of the key counts. For example, with the URI
        // "/app/p;gid=ab12;x=1" and the key ";gid=", the scan starts just past the key and stops
        // at the next ';', giving "ab12". A key at the very end of the URI gives "".
        int start = uri.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        int end = start;
        while (end < uri.length() && uri.charAt(end) != ';' && uri.charAt(end) != '/') {
            end++;
        }
        return uri.substring(start, end);
    }

    /**
     * HTTPリクエストからGSessionIDを取得しリクエストアトリビュートに設定します。
     * 
     * @param httpRequest リクエスト
     */
    public void parseGSessionId(HttpServletRequest httpRequest) {
        // 設定値がHTTP Cookieの場合は、URL Rewrite をチェックしない。
        if (GSESSION_CONTROL_HTTP_COOKIE != gSessionControl) {

            // This branch runs for "url-rewriting", "both" or a null setting. A value found in the
            // path is accepted only when the container did not take the session ID from a cookie
            // and did see it in the URL.
            String gSessionId = null;
            // URLパラメータからGSessionIDの読取を試行します。
            gSessionId = parsePathParameter(httpRequest.getRequestURI(), gIdURLParamNameForSeach);

            // セッションID値を取得できた場合
            if (gSessionId != null) {
                // セッションIDがCookieで送信されていない場合のみ、URLリライトを有効とする
                if (!httpRequest.isRequestedSessionIdFromCookie()) {

                    // WebコンテナがURLにセッションIDが書き込まれていることを認識できてる
                    if (httpRequest.isRequestedSessionIdFromURL()) {
                        // URLリライト有効
                        httpRequest.setAttribute(
                                REQ_ATT_SFO_GSESSION_CONTROL, GSESSION_CONTROL_URL_REWRITING);
                        // The source and the ID are always set together, so readers of
                        // REQ_ATT_SFO_GSESSION_ID can rely on REQ_ATT_SFO_GSESSION_CONTROL
                        // matching it.
                        httpRequest.setAttribute(
                                REQ_ATT_SFO_GSESSION_ID, gSessionId);
                    } else {
                        // A rejected path value is only logged, and only at debug level, and no
                        // attribute is set.
                        if (hlog.isDebugCmpEnabled()) {
                            hlog.log(128L,
                                    "KDJE19536-I",
                                    "Because the path parameter shows session ID is not sent, url-rewriting is invalid.");
                        }
                    }
                } else {
                    if (hlog.isDebugCmpEnabled()) {
                        hlog.log(128L,
                                "KDJE19535-I",
                                "Because the web client supports the HTTP Cookie, url-rewriting is invalid.");
                    }
                }
            }
        }
        // 設定値がURL Rewriteの場合は、HTTP Cookieをチェックしない。
        if (GSESSION_CONTROL_URL_REWRITING != gSessionControl) {
            // リクエストヘッダのCookieを配列の形で取得します。
            Cookie[] cookies = httpRequest.getCookies();
            // getCookies returns null when the request has no cookies, so the loop is skipped.
            if (cookies != null) {
                for (int i = 0; i < cookies.length; i++) {
                    // If gIdCookieName is null because the filter gave no cookie name,
                    // String.equals(null) is false and no cookie matches.
                    if (cookies[i].getName().equals(gIdCookieName)) {
                        // GSessionIDをリクエストアトリビュートに設定
                        httpRequest.setAttribute(
                                REQ_ATT_SFO_GSESSION_CONTROL, GSESSION_CONTROL_HTTP_COOKIE);
                        // These writes replace any attributes set by the URL branch, so when both
                        // sources match, the cookie value wins.
                        httpRequest.setAttribute(
                                REQ_ATT_SFO_GSESSION_ID, cookies[i].getValue());
                        // The method stops at the first cookie with the configured name, so later
                        // cookies with the same name are ignored.
                        return;
                    }
                }
            }
        }
    }
}
