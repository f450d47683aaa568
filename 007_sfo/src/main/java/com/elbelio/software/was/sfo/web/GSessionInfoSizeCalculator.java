/*
 * Request controller that holds one lock per GSession ID for the length of a request and, at the
 * end, builds the GSession info only to measure it, discarding the bytes. getSFORequest wraps each
 * request; preInvoke finds or creates the GSession ID and locks it with doLock; postInvoke either
 * runs doUnlockAndCalculate or, if the session is gone, invalidates the proxy.
 * lockedGSessionProxies is guarded by its own monitor, each proxy's counts by the proxy's monitor,
 * and a proxy returns to the factory pool only when both counts reach zero. init must run before
 * any lock.
 */
package com.elbelio.software.was.sfo.web;

import com.elbelio.software.was.sfo.core.WebSFOApplicationInfoEx2;
import com.elbelio.software.was.sfo.tool.GSessionInfoBufferPool;
import com.elbelio.software.was.sfo.tool.WebGSessionIdCreator;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public final class GSessionInfoSizeCalculator extends SFOController {

    protected SessionInfoOperator sessionInfoOperator = null;
    /**
     * Maps each GSession ID to the proxy locked, or being locked, for it; every access
     * synchronizes on the map itself.
     */
    protected HashMap<String, HttpGSessionProxy> lockedGSessionProxies = new HashMap<String, HttpGSessionProxy>();
    protected HttpGSessionProxyFactory httpGSessionProxyFactory = null;

    public GSessionInfoSizeCalculator(WebSFOApplicationInfoEx2 webSFOAppInfo,
                                      String sfoServerName,
                                      String j2eeAppName) {

        super(webSFOAppInfo,j2eeAppName,sfoServerName);
        this.sessionInfoOperator = SessionInfoOperatorFactory.getInstance(webSFOAppInfo);
    }

    public boolean init() {

        // doLock takes its proxies from this factory, so it stays null until this runs.
        httpGSessionProxyFactory = new HttpGSessionProxyFactory(0);

        logger.message(1L, "KDJE34263-I",
                       new String[] { j2eeAppName, contextroot });

        return true;
    }

    public void preInvoke(HttpServletRequest httpRequest,
                          HttpServletResponse httpResponse) {

        // Only requests wrapped by getSFORequest are handled; others proceed without a lock.
        if (! (httpRequest instanceof GSInfoSizeCalcRequestWrapper)) return;

        GSInfoSizeCalcRequestWrapper sfoRequest = (GSInfoSizeCalcRequestWrapper) httpRequest;

        // リクエストからGSession IDの取得を試みる
        String gSessionId = (String) sfoRequest.getAttribute("com.elbelio.software.web.sfo.gsession_id");

        // HttpSession の取得
        HttpSession httpSession = sfoRequest.getSession(false);

        // HttpSession が取得できなかったらおしまい。
        if (httpSession == null) {
            // With no HttpSession nothing is locked, but an ID found on the request is still
            // handed to unsetGId.
            if (gSessionId != null) {
                unsetGId(httpRequest, httpResponse, gSessionId, httpSession);
            }
            return;
        }

        // Without a request-scoped ID, a session ID is accepted only when it arrived by a channel
        // gSessionControl allows: any for both, a cookie for cookie, the URL for url-rewriting.
        if (gSessionId != null) {
            // リクエストに GSession ID が取れた場合
            doLock(httpSession, gSessionId, sfoRequest);
        } else if ("both".equals(gSessionControl) ||
                   ("cookie".equals(gSessionControl) &&
                    httpRequest.isRequestedSessionIdFromCookie()) ||
                   ("url-rewriting".equals(gSessionControl) &&
                    httpRequest.isRequestedSessionIdFromURL())) {

            // HttpSession から GSession ID を取得し、なければ生成して
            // ロックする。
            gSessionId = (String) httpSession.getAttribute("com.elbelio.software.web.sfo.gsession_id");
            if (gSessionId != null) {
                httpRequest.setAttribute("com.elbelio.software.web.sfo.gsession_id", gSessionId);
                doLock(httpSession, gSessionId, sfoRequest);
            } else {
                // A newly derived ID is only locked here; it is not stored in the session or on
                // the request.
                gSessionId = WebGSessionIdCreator.createGSessionId(httpSession.getId());
                doLock(httpSession, gSessionId, sfoRequest);
            }
        } else {
            // The session ID came by a channel the setting does not allow, so the request runs
            // without a GSession lock.
            if (logger.isWarningMsgEnabled()) {
                logger.message(2L, "KDJE34524-W",
                               new String[] { j2eeAppName, contextroot, httpSession.getId(),
                                              gSessionControl });
            }
        }
    }

    public void postInvoke(HttpServletRequest httpRequest,
                           HttpServletResponse httpResponse) {

        if (! (httpRequest instanceof SFOHttpRequestWrapper)) return;

        SFOHttpRequestWrapper sfoRequest = (SFOHttpRequestWrapper)httpRequest;
        HttpGSessionProxy lockingGSProxy = sfoRequest.getLockingGSessionProxy();

        if (lockingGSProxy != null) {
            // ロックを握っていた場合、session が破棄されていないかどうかを確認
            HttpSession currentHttpSession = null;
            currentHttpSession = sfoRequest.getSession(false);
            // A live session is measured; a discarded one has its ID unset and its proxy
            // invalidated instead.
            if(currentHttpSession != null) {
                // サイズを計算してアンロック
                doUnlockAndCalculate(lockingGSProxy, currentHttpSession, httpRequest);
            } else {
                // セッションに対するGSession IDのアンセット
                unsetGId(httpRequest, httpResponse, lockingGSProxy.getGSessionId(), null);

                doUnlockAndInvalidate(lockingGSProxy);
            }
        }
    }

    public void destroy (boolean isErrorOccurred) {
        if (this.sessionInfoOperator != null) {
            this.sessionInfoOperator.releaseClassLoader();
        }
        super.destroy(isErrorOccurred);
    }

    public SFOHttpRequestWrapper getSFORequest(HttpServletRequest httpRequest,
                                                HttpServletResponse httpResponse) {

        GSInfoSizeCalcRequestWrapper sfoRequest = new GSInfoSizeCalcRequestWrapper(httpRequest,
            httpResponse, this.gSessionControl,this.webSFOAppInfo.getGIdCookieName(),j2eeAppName,contextroot,this);
        return sfoRequest;
    }

    /**
     * Locks the proxy for gSessionId on behalf of one request and records it on the wrapper. For a
     * single request, refCount goes from 0 to 1 while the map is held, localLock takes the lock,
     * and refCount returns to 0, leaving a lock count of 1 until an unlock method runs.
     */
    void doLock(HttpSession httpSession, String gSessionId,
                GSInfoSizeCalcRequestWrapper sfoRequest) {

        // リース処理

        HttpGSessionProxy httpGSessionProxy = null;

        // HttpSession のチェック
        String httpSessionId = httpSession.getId();
        // A null session ID is the sign of an invalidated session; the exception leaves nothing
        // locked.
        if (httpSessionId == null) {
            // セッションが無効化されている場合
            throw new IllegalStateException("Session is already invalidated.");
        }

        // The reference count is raised before the map monitor is released, so a thread unlocking
        // the same ID sees a count above 1 and keeps the entry in the map and the proxy out of the
        // pool.
        synchronized (lockedGSessionProxies) {

            // 既に自分が握っている GSessionProxy を見つけた場合は参照カウンタ増加
            httpGSessionProxy = (HttpGSessionProxy)lockedGSessionProxies.get(gSessionId);
            if (httpGSessionProxy != null) {
                httpGSessionProxy.incrementRefCount();
            } else {
                // プールから GSessionProxy を取得
                httpGSessionProxy = this.httpGSessionProxyFactory
                            .getHttpGSessionProxy(gSessionId);

                // ロック状態のGSessionProxyとして登録する
                httpGSessionProxy.setStatus(3);

                // Registering the new proxy lets later requests for the same ID share it and wait
                // on the same lock.
                this.lockedGSessionProxies.put(gSessionId, httpGSessionProxy);
                // ローカル参照カウンタ増加
                httpGSessionProxy.incrementRefCount();
            }
        }

        // ロックオブジェクトを取得
        synchronized (httpGSessionProxy) {
            // GSession IDごとにロックを取得
            httpGSessionProxy.localLock();
            // ローカル参照カウンタ減少
            httpGSessionProxy.decrementRefCount();
        }

        // リクエストにロック中セッションを登録
        sfoRequest.setLockingGSessionProxy(httpGSessionProxy);
    }

    /**
     * Releases one lock level and, on the last level, measures the session. Example: after doLock
     * refCount is 0 and lock count 1; here refCount becomes 1, localUnlock returns 0, refCount 1
     * lets the map entry go, and releaseHttpGSessionProxy brings refCount to 0 and pools the
     * proxy. With another request waiting in doLock, refCount is 2, so both stay.
     */
    private boolean doUnlockAndCalculate(HttpGSessionProxy httpGSessionProxy,
                                 HttpSession httpSession,
                                 HttpServletRequest request) {

        // リース解除処理

        // HttpSession の有効チェック
        String httpSessionId = httpSession.getId();

        // セッションが無効化されているときはチェックしない
        // エラーログを出力し、ロックを開放する。
        if (httpSessionId == null) {
            // A null session ID logs an error with a fresh stack trace and only unlocks, skipping
            // the measurement; false reports that nothing was measured.
            logger.log(1L,
                       "KDJE80737-E", new Throwable());
            synchronized (httpGSessionProxy) {
                try {
                    httpGSessionProxy.incrementRefCount();
                    if (httpGSessionProxy.localUnlock() == 0) {
                        synchronized (lockedGSessionProxies) {
                            if (httpGSessionProxy.getRefCount() == 1) {
                                lockedGSessionProxies.remove(httpGSessionProxy.getGSessionId());
                            }
                        }
                    }
                } finally {
                    releaseHttpGSessionProxy(httpGSessionProxy);
                }
            }
            return false;
        }

        // ロックオブジェクトを取得
        synchronized (httpGSessionProxy) {
            try {
                httpGSessionProxy.incrementRefCount();
                // ロック回数を減らす
                if (httpGSessionProxy.localUnlock() == 0) {
                    // リース解除
                    GSessionInfoBufferPool bufferPool = null;
                    byte[] workBuffer = null;
                    try {
                        // Only a proxy still locally valid is measured; doUnlockAndInvalidate
                        // clears that flag.
                        if (httpGSessionProxy.isLocalValid()) {
                            // サイズ計算
                            if (this.webSFOAppInfo.getGsInfoTypeSerializableEnable()) {
                                // Serializable info puts attributes in an object stream, so only
                                // the 4-byte header needs room here; other modes write attributes
                                // into a pooled buffer.
                                workBuffer = new byte[4];
                            } else {
                                bufferPool = GSessionInfoBufferPool.getInstance();
                                workBuffer = bufferPool.getBuffer();
                            }
                            String gSessionId = httpGSessionProxy.getGSessionId();
                            // The returned bytes are discarded; the call runs for the size logging
                            // and profiling trace done inside createGSessionInfo.
                            this.sessionInfoOperator.createGSessionInfo(workBuffer,
                                                                        httpSession, gSessionId, request);
                        }
                    } finally {
                        // Only a buffer taken from the pool is returned to it.
                        if ((bufferPool != null) && (workBuffer != null)) {
                            bufferPool.releaseBuffer(workBuffer);
                        }
                        // Removing the entry in finally drops it even when the measurement throws.
                        synchronized (lockedGSessionProxies) {
                            if (httpGSessionProxy.getRefCount() == 1) {
                                lockedGSessionProxies.remove(httpGSessionProxy.getGSessionId());
                            }
                        }
                    }
                }
            } finally {
                // プールに開放
                releaseHttpGSessionProxy(httpGSessionProxy);
            }
        }

        return true;

    }

    /**
     * Marks the proxy locally invalid, then releases one lock level the same way
     * doUnlockAndCalculate does, without measuring.
     */
    void doUnlockAndInvalidate(HttpGSessionProxy httpGSessionProxy) {

        // ロックオブジェクトを取得
        synchronized (httpGSessionProxy) {
            // 現在処理中のタスク数増加
            httpGSessionProxy.incrementRefCount();

            try {
                // 既に無効化されていたら何もナシ
                if (httpGSessionProxy.isLocalValid()) {
                    // ローカル無効化状態に設定
                    httpGSessionProxy.setLocalValid(false);
                }

                // ロック回数を減らす
                if (httpGSessionProxy.localUnlock() == 0) {
                    // The entry is removed only when this thread is the sole user, its own
                    // increment being the 1.
                    synchronized (lockedGSessionProxies) {
                        if (httpGSessionProxy.getRefCount() == 1) {
                            this.lockedGSessionProxies.remove(httpGSessionProxy.getGSessionId());
                        }
                    }
                }
            } finally {
                // プールに開放
                releaseHttpGSessionProxy(httpGSessionProxy);
            }

        }
    }

    // GSessionProxyの開放
    void releaseHttpGSessionProxy(HttpGSessionProxy httpGSessionProxy) {
        // 現在処理中のタスク数減少
        int refCount = httpGSessionProxy.decrementRefCount();

        // A proxy goes back to the pool only when no thread is using it and no lock level remains;
        // otherwise it stays reachable for those still holding it.
        if ((refCount == 0) &&
            (httpGSessionProxy.getLocalLockCount() == 0)) {
            // タスク数 0 の場合、GSessionProxy プールに開放
            httpGSessionProxyFactory.relaseHttpGGSessionProxy(httpGSessionProxy);
        }
    }

}
