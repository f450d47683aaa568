/*
 * Request wrapper for the size-calculation controller that, when the application asks for a
 * session, replaces any GSession it already holds locked with a fresh one. internalGetSession
 * unlocks and invalidates the held proxy and retracts its ID from the cookie and request. It then
 * gets the HttpSession, derives a new GSession ID from its ID, locks it through the controller and
 * publishes the ID in the session, a cookie and a request attribute.
 */
package com.elbelio.software.was.sfo.web;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.tool.WebGSessionIdCreator;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class GSInfoSizeCalcRequestWrapper extends SFOHttpRequestWrapper {

    private static Logger logger = Logger.getLogger("FailOver");

    public GSInfoSizeCalcRequestWrapper(HttpServletRequest request,
                                        HttpServletResponse response,
                                        String gSessionControl,
                                        String gIdCookieName,
                                        String j2eeAppName,
                                        String contextroot,
                                        GSessionInfoSizeCalculator sfoController) {
        // The third argument passed to the base is null; the controller lives in this class's own
        // field instead.
        super(request,
              response,
              null,
              gIdCookieName,
              j2eeAppName,
              contextroot,
              gSessionControl);
        this.sfoController = sfoController;
    }

    /**
     * This null initializer runs when super returns, before the constructor's assignment, so the
     * passed controller is the value that remains.
     */
    GSessionInfoSizeCalculator sfoController = null;

    protected HttpSession internalGetSession() {

        // すでに GSession をロックしていた場合は無効化する。
        if (lockingGSProxy != null) {
            String gSessionId = lockingGSProxy.getGSessionId();
            
            // 既存のGSessionをアンロックし、無効化する。
            sfoController.doUnlockAndInvalidate(lockingGSProxy);

            // レスポンスが既にコミットされていた場合、
            // responseオブジェクトへの無効化設定は行わない。
            if (response.isCommitted() && (gSessionId != null)) {
                // A committed response can no longer take a cookie, so the invalidation is only
                // logged and the request attributes are left as they are.
                if (logger.isInformationMsgEnabled()) {
                    logger.message(4L,
                                   "KDJE34240-I",
                                   new String[] { j2eeAppName, contextroot, gSessionId });
                }
            } else {
                // Cookie処理
                if (!"url-rewriting".equals(gSessionControl)) {
                    // Cookie を制御していた場合、無効パラメータを付加
                    Cookie deleteCookie = new Cookie(gIdCookieName, "");
                    // 即削除
                    deleteCookie.setMaxAge(0);
                    // Max age 0 with the same path as the issuing cookie makes the browser delete
                    // it.
                    deleteCookie.setPath(contextroot);
                    response.addCookie(deleteCookie);
                }
                // Clearing these keeps the rest of the request from seeing the invalidated ID.
                request.setAttribute("com.elbelio.software.web.sfo.gsession_control", null);
                request.setAttribute("com.elbelio.software.web.sfo.gsession_id", null);
            }
            lockingGSProxy = null;
        }


        HttpSession newHttpSession = null;

        newHttpSession = request.getSession();

        String gSessionId = WebGSessionIdCreator.createGSessionId(
            newHttpSession.getId());

        // doLock records the locked proxy on this wrapper, which is how postInvoke later finds and
        // unlocks it.
        sfoController.doLock(newHttpSession, gSessionId, this);
        newHttpSession.setAttribute("com.elbelio.software.web.sfo.gsession_id", gSessionId);
        if (! "url-rewriting".equals(gSessionControl)) {
            Cookie addCookie = new Cookie(gIdCookieName, gSessionId);
            addCookie.setPath(contextroot);
            response.addCookie(addCookie);
        }
        request.setAttribute("com.elbelio.software.web.sfo.gsession_id", gSessionId);

        return newHttpSession;
    }

}
