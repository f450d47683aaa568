/*
 * Locks a G session around each servlet call and writes it back afterwards, by driving a
 * client-side web SFO server. init must succeed first, because it gets the server from
 * CltApplicationSFOServerFactory and configures it, and every later method uses that server.
 * preInvoke finds a G session ID in the request, or in the HttpSession when the configured control
 * mode matches how the session ID arrived. It then locks, creates or fetches the G session and
 * stores the proxy on the SFOHttpRequestWrapper. postInvoke reads that proxy back to unlock and
 * update it, or to unlock and invalidate it when the HttpSession is gone, and destroy removes the
 * server from the factory.
 */
package com.elbelio.software.was.sfo.web;

import com.elbelio.software.was.sfo.client.CltApplicationSFOServerFactory;
import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.OutOfMaxGSessionsException;
import com.elbelio.software.was.sfo.core.WebSFOApplicationInfoEx2;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Web Container連携GSession管理SFOクラス.
 *
 */
public final class GSessionSFOController extends SFOController {
	/**
	 * WebアプリケーションのSFOサーバ（クライアント側）
	 */
	private CltWebApplicationSFOServer cltWebAppSFOServer = null;

	/**
	 * cltWebAppSFOServerを取得するためのFactory
	 */
	private CltApplicationSFOServerFactory factory = null;

	/**
	 * J2EEサーバー情報
	 */
	private J2EEServerInfo j2eeServerInfo = null;

	/**
	 * Web コンテナ情報文字列
	 */
	private final String containerInfo;

	/**
	 * コンストラクタ
	 */
	public GSessionSFOController(
		WebSFOApplicationInfoEx2 webSFOAppInfo,
		String sfoServerName,
		J2EEServerInfo j2eeServerInfo,
		String j2eeAppName,
		String containerInfo) {

		// The superclass reads contextroot and gSessionControl from webSFOAppInfo, so both are
		// fixed for the life of this controller.
		super(webSFOAppInfo, j2eeAppName, sfoServerName);
		this.j2eeServerInfo = j2eeServerInfo;
		this.containerInfo = containerInfo;
	}

	/**
	 * WebアプリケーションのSFOサーバを利用するための準備を行う。
	 * FactoryからcltWebApplicationSFOServerを取得し、初期化する。
	 *
	 * @return		初期化の成否(true:成功/false:失敗)
	 */
	public boolean init() {
		factory = CltApplicationSFOServerFactory.getApplicationSFOServerFactory();
		try {
			// The server class is chosen by name; any exception here, including a
			// ClassCastException when the returned object is not a CltWebApplicationSFOServer, is
			// logged and init returns false with cltWebAppSFOServer left null.
			cltWebAppSFOServer = (CltWebApplicationSFOServer)factory.getApplicationSFOServer(
				"com.elbelio.software.was.sfo.web.CltWebApplicationEJBSFOServer", webSFOAppInfo);
		} catch (Exception ex) {
			logger.log(1L, "KDJE80701-E", ex);
			return false;
		}

		cltWebAppSFOServer.setSFOServerName(sfoServerName);
		// containerInfo is written into the shared j2eeServerInfo before it is handed to the
		// server, so the server's own init below already sees it.
		j2eeServerInfo.setContainerInfo(containerInfo);
		cltWebAppSFOServer.setJ2EEServerInfo(j2eeServerInfo);
		cltWebAppSFOServer.setSFOApplicationInfo(webSFOAppInfo);
		if (cltWebAppSFOServer.init() == false) return false;

		return true;
	}

	/**
	 * GセッションのロックをGセッションIDを取得し、取得できたらGセッションをロックする。<br>
	 * Servlet実行前に実行される。
	 *
	 * @param	httpRequest	HTTPリクエスト
	 * @param	httpResponse	HTTPレスポンス
	 */
	public void preInvoke(HttpServletRequest httpRequest, HttpServletResponse httpResponse) {

		// Only requests built by getSFORequest get G session handling; any other request passes
		// through untouched, and postInvoke skips it the same way.
		if (!(httpRequest instanceof SFOHttpRequestWrapper)) return;

		SFOHttpRequestWrapper sfoRequest = (SFOHttpRequestWrapper)httpRequest;
		HttpSession httpSession = null;
		String gSessionId = null;
		// The unwrapped container request is what the lock helpers receive as httpRequest, while
		// the locked proxy is stored on the wrapper.
		HttpServletRequest orgRequest = (HttpServletRequest)sfoRequest.getRequest();
		gSessionId = (String)sfoRequest.getAttribute("com.elbelio.software.web.sfo.gsession_id");

		// HttpSessionを取得
		httpSession = sfoRequest.getSession(false);

		// Cases: session and ID locks; session, no ID and a matching mode looks the ID up in the
		// session; session with a mismatched mode only warns; no session but an ID gets and locks;
		// neither does nothing. For example, mode "cookie" with a session ID sent in the URL takes
		// the warning branch.
		if (httpSession != null) {
			if (gSessionId != null) {
				// Gセッションをロックする
				doLock(orgRequest, httpResponse, sfoRequest, httpSession, gSessionId);
			} else if(	"both".equals(gSessionControl)								||
						("cookie".equals(gSessionControl) && httpRequest.isRequestedSessionIdFromCookie())	||
						("url-rewriting".equals(gSessionControl) && httpRequest.isRequestedSessionIdFromURL())	){
				// Gセッション制御の設定とセッションIDの受け渡し方法が一致する場合
				// HttpSessionに保持したGセッションIDをチェックする
				gSessionId = (String)httpSession.getAttribute("com.elbelio.software.web.sfo.gsession_id");
				if (gSessionId != null) {
					// Copying the ID found in the HttpSession onto the request lets later readers
					// of the request attribute see the same ID.
					httpRequest.setAttribute("com.elbelio.software.web.sfo.gsession_id", gSessionId);
					// GセッションIDが取得できた場合、リクエストに設定してGセッションをロックする
					doLock(orgRequest, httpResponse, sfoRequest, httpSession, gSessionId);
				} else {
					// GセッションIDが取得できなければ、Gセッションを生成
					doCreateAndLock(orgRequest, httpResponse, sfoRequest, httpSession);
				}
			} else {
				// getId on an invalidated HttpSession throws IllegalStateException, which is
				// logged instead of the warning.
				try {
					if (logger.isWarningMsgEnabled())
					logger.message(2L, "KDJE34524-W",
						new String[] {j2eeAppName, contextroot, httpSession.getId(), gSessionControl});
				} catch (IllegalStateException ex) {
					// HttpSessionが無効化されていた場合
					logger.log(1L, "KDJE80737-E", ex);
				}
			}
		} else {
			// Without an HttpSession no new G session is created; one is only fetched by an ID
			// that is already present.
			if (gSessionId != null) {
				// Gセッションを取得し、ロックする
				doGetAndLock(orgRequest, httpResponse, sfoRequest, gSessionId);
			}
		}

	}


	/**
	 * ロックしているGセッションをアンロックする。<br>
	 * Servlet実行後に実行される。
	 *
	 * @param	httpRequest	HTTPリクエスト
	 * @param	httpResponse	HTTPレスポンス
	 */
	public void postInvoke(HttpServletRequest httpRequest, HttpServletResponse httpResponse) {

		if (!(httpRequest instanceof SFOHttpRequestWrapper)) return;

		SFOHttpRequestWrapper sfoRequest = (SFOHttpRequestWrapper)httpRequest;
		HttpSession currentHttpSession = null;
		// Null when preInvoke locked nothing, for example after the maximum G session count forced
		// the HttpSession to be invalidated.
		HttpGSessionProxy lockingGSProxy = sfoRequest.getLockingGSessionProxy();
		currentHttpSession =  sfoRequest.getSession(false);

		if (lockingGSProxy != null) {
			if (currentHttpSession != null) {
				// Gセッションをアンロックし、更新する
				doUnlockAndUpdate(sfoRequest, httpResponse, currentHttpSession, lockingGSProxy);
			} else {
				// HttpSessionが取得できない場合
				// GセッションIDを解除し、Gセッションをアンロックして無効化する
				unsetGId(sfoRequest, httpResponse, lockingGSProxy.getGSessionId(), null);
				// The ID is cleared before the unlock, and hSession is passed as null because
				// there is no session to clear.
				cltWebAppSFOServer.unlockAndInvalidateCltGSession(lockingGSProxy);
			}
		}
	}


	/**
	 * SFOサーバをFactoryから削除し、終了処理を行う。
	 *
	 * @param	isErrorOccurred	処理中でエラーが発生した場合にtrueを指定,処理中にエラーが発生しなかった場合にfalse
	 */
	public void destroy(boolean isErrorOccurred) {
		// These null checks let destroy run after init failed, when the factory or the server was
		// never obtained.
		if (factory != null) {
			if (cltWebAppSFOServer != null) factory.removeApplicationSFOServer(cltWebAppSFOServer);
		}
		super.destroy(isErrorOccurred);
	}

	/**
	 * The wrapper carries the server, cookie name, application name, context root and control mode
	 * that the lock helpers and unsetGId rely on.
	 */
	public SFOHttpRequestWrapper getSFORequest(HttpServletRequest httpRequest, HttpServletResponse httpResponse) {

		SFOHttpRequestWrapper sfoRequest = new SFOHttpRequestWrapper(
			httpRequest, httpResponse, cltWebAppSFOServer, webSFOAppInfo.getGIdCookieName(),
			j2eeAppName, contextroot, gSessionControl);
		return sfoRequest;

	}

	/**
	 * GセッションIDが取得できた場合に、Gセッションをロックする。
	 * ロックできなかった場合は、Gセッションを新しく生成する。
	 *
	 * @param httpRequest HTTPリクエスト
	 * @param httpResponse	HTTPレスポンス
	 * @param sfoRequest SFOリクエスト
	 * @param httpSession HTTPセッション
	 * @param gSessionId Gセッション情報のID
	 */
	private void doLock(HttpServletRequest httpRequest, HttpServletResponse httpResponse,
		SFOHttpRequestWrapper sfoRequest, HttpSession httpSession, String gSessionId) {

		// Gセッションのロック
		HttpGSessionProxy hGSProxy = null;
		String gsControl = (String)httpRequest.getAttribute(
			"com.elbelio.software.web.sfo.gsession_control");
		// A missing control attribute is passed to the server as an empty string, never null.
		if (gsControl == null) gsControl = "";
		try {
			// If the HttpSession was invalidated, the fallback locks by ID alone; if that also
			// fails, the ID is cleared from the request and cookie, and the null result then leads
			// to a new G session.
			hGSProxy = cltWebAppSFOServer.lockCltGSession(gSessionId, httpSession, gsControl, httpRequest);
		} catch (IllegalStateException ex) {
			// HTTPセッションが無効化されていた場合
			logger.log(1L, "KDJE80737-E", ex);
			hGSProxy = cltWebAppSFOServer.getAndLockCltGSession(gSessionId, httpRequest, gsControl);
			if (hGSProxy != null) {
				sfoRequest.setLockingGSessionProxy(hGSProxy);
			} else {
				// GセッションIDを解除
				unsetGId(httpRequest, httpResponse, gSessionId, null);
			}
		}

		// Gセッションのロック成功
		if (hGSProxy != null) {
			// A local lock is not published by ID, so the ID is cleared from the request, the
			// session and the cookie.
			sfoRequest.setLockingGSessionProxy(hGSProxy);

			// ローカルロック状態の場合
			if (hGSProxy.getStatus() == HttpGSessionProxy.STATUS_LOCAL_LOCK) {
				// GセッションIDを解除
				unsetGId(httpRequest, httpResponse, gSessionId, httpSession);
			}
		} else {
			// A failed lock leaves the request without a G session, so a new one is created for
			// the same HttpSession.
			doCreateAndLock(httpRequest, httpResponse, sfoRequest, httpSession);
		}
	}

	/**
	 * Creates and locks a new G session; the proxy is stored only when creation succeeds, and its
	 * ID is published only when the lock is not local.
	 */
	private void doCreateAndLock(HttpServletRequest httpRequest, HttpServletResponse httpResponse,
		SFOHttpRequestWrapper sfoRequest, HttpSession httpSession) {
		// 新しくGセッションを生成して、ロック
		HttpGSessionProxy hGSProxy = null;
		try {
			hGSProxy = cltWebAppSFOServer.createAndLockCltGSession(httpSession, httpRequest);
			// ローカルロックでなければGセッションIDを設定
			if (!hGSProxy.isLockedLocal()) {
				setGId(httpRequest, httpResponse, hGSProxy, httpSession);
			}
			sfoRequest.setLockingGSessionProxy(hGSProxy);
		} catch (OutOfMaxGSessionsException ex) {
			// Gセッション数が最大値を超えた場合、HTTPセッションを無効化する
			if (logger.isWarningCmpEnabled())
			logger.message(2L, "KDJE34223-W",
						new String[]{j2eeAppName, contextroot, httpSession.getId()});
			// Invalidating the session leaves no proxy on the request, so postInvoke does nothing
			// for it.
			httpSession.invalidate();

		} catch (IllegalStateException ex) {
			// セッションが既に無効化されているため
			logger.log(1L, "KDJE80737-E", ex);
		}
	}

	/**
	 * GセッションIDよりGセッション情報を取得し、Gセッション情報をロックする。<br>
	 * 取得に成功した場合はSFOリクエストにロック中のGセッションを設定し、
	 * 失敗した場合はGセッションIDを解除する。
	 *
	 * @param httpRequest HTTPリクエスト
	 * @param httpResponse	HTTPレスポンス
	 * @param sfoRequest SFOリクエスト
	 * @param gSessionId Gセッション情報のID
	 */
	private void doGetAndLock(HttpServletRequest httpRequest, HttpServletResponse httpResponse,
		SFOHttpRequestWrapper sfoRequest, String gSessionId) {

		// Gセッションのロック
		String gsControl = (String)httpRequest.getAttribute(
			"com.elbelio.software.web.sfo.gsession_control");
		// As in doLock, a missing control attribute becomes an empty string.
		if (gsControl == null) gsControl = "";
		HttpGSessionProxy hGSProxy = cltWebAppSFOServer.getAndLockCltGSession(
			gSessionId, httpRequest, gsControl);
		if (hGSProxy != null) {
			sfoRequest.setLockingGSessionProxy(hGSProxy);
		} else {
			// No G session exists for this ID, so it is cleared; hSession is null because this
			// path runs without an HttpSession.
			unsetGId(httpRequest, httpResponse, gSessionId, null);
		}
	}

	/**
	 * ロックしていたGセッション情報をHttpSessionの情報で更新し、アンロックする。
	 * 更新できなかった場合は、GセッションIDを解除する。
	 *
	 * @param httpRequest HTTPリクエスト
	 * @param httpResponse HTTPレスポンス
	 * @param httpSession HTTPセッション
	 * @param hGSProxy アンロックするHttpGSessionProxy
	 */
	private void doUnlockAndUpdate(HttpServletRequest httpRequest, HttpServletResponse httpResponse,
		HttpSession httpSession, HttpGSessionProxy hGSProxy) {

		try {
			// A false result clears the ID from the request, the HttpSession and the cookie, so
			// the next request starts without it.
			if (cltWebAppSFOServer.unlockAndUpdateCltGSession(hGSProxy, httpSession, httpRequest) == false) {
				// GセッションIDを解除
				unsetGId(httpRequest, httpResponse, hGSProxy.getGSessionId(), httpSession);
			}
		} catch (OutOfMaxGSessionsException ex2) {
			// Gセッション数が最大値を超えた場合、HTTPセッションを無効化する
			if (logger.isWarningCmpEnabled())
			logger.message(2L, "KDJE34224-W",
				new String[] { j2eeAppName, contextroot, httpSession.getId()});
			// Exceeding the maximum G session count while updating ends the HttpSession itself.
			httpSession.invalidate();
		}
	}

}
