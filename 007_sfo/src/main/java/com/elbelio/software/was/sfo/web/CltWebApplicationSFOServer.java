package com.elbelio.software.was.sfo.web;

import com.elbelio.software.was.sfo.client.CltApplicationSFOServer;
import com.elbelio.software.was.sfo.core.OutOfMaxGSessionsException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <p>
 * Web アプリケーションの HttpSession(GSession)の Fail Over
 * 制御用インターフェースです。
 * </p>
 */
public interface CltWebApplicationSFOServer extends CltApplicationSFOServer {

    /**
     * <p>
     * 新しい GSession を生成し、ロック済みの GSession プロキシを取得します。<br>
     * </p>
     *
     * @param session HttpSession
     * @param request HttpServletRequest
     * @return GSessionProxy
     */
    HttpGSessionProxy createAndLockCltGSession(HttpSession session,
                                               HttpServletRequest request)
        throws OutOfMaxGSessionsException;

    /**
     * <p>
     * 指定した GSession をロックし、GSession プロキシを取得します。<br>
     * </p>
     *
     * @param gSessionId String
     * @param session HttpSession
     * @param httpSessionId String
     * @param request HttpServletRequest
     * @return GSessionProxy
     */
    HttpGSessionProxy lockCltGSession(String gSessionId,HttpSession session,String httpSessionId, HttpServletRequest request);

    /**
     * <p>
     * ロック済みの GSession を更新し、ロックを解除します。<br>
     * </p>
     *
     * @param httpGSessionProxy GSessionProxy
     * @param session HttpSession
     * @param request HttpServletRequest
     * @return boolean 更新結果
     */
    boolean unlockAndUpdateCltGSession(HttpGSessionProxy httpGSessionProxy,
                                       HttpSession session,
                                       HttpServletRequest request)
        throws OutOfMaxGSessionsException;

    /**
     * 指定された GSession プロキシのロックを解除し、GSession を無効化します。<br>
     *
     * @param httpGSessionProxy GSessionProxy
     */
    void unlockAndInvalidateCltGSession(HttpGSessionProxy httpGSessionProxy);


    /**
     * <p>
     * GSession を取得してロックし、GSession プロキシを取得します。<br>
     * </p>
     *
     * @param gSessionId String
     * @param request HttpServletRequest
     * @param httpSessionId String
     * @return GSessionProxy
     */
    HttpGSessionProxy getAndLockCltGSession(String gSessionId, HttpServletRequest request,
                                            String httpSessionId);

}
