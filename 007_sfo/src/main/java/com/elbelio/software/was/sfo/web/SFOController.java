/*
 * Forms the base of the failover controllers and holds the application settings shared by
 * subclasses: app info, context root, J2EE application name, SFO server name and G session control
 * mode. Subclasses implement init, preInvoke, postInvoke and getSFORequest. setGId and unsetGId
 * publish or clear a G session ID in three places: a request attribute, an HttpSession attribute
 * and a cookie scoped to the context root. getSFOResponse wraps the response for URL rewriting,
 * and destroy logs an end message.
 */
package com.elbelio.software.was.sfo.web;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.core.WebSFOApplicationInfoEx2;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Failoverするためのファサードクラス。
 *
 */
public abstract class SFOController {

	/**
	 * Loggerクラス
	 */
	protected static Logger logger = Logger.getLogger("FailOver");

	/**
	 * WebSFOApplicationInfo
	 */
	protected WebSFOApplicationInfoEx2 webSFOAppInfo = null;

	/**
	 * コンテキストルート
	 */
	protected final String contextroot;

	/**
	 * J2EEアプリケーション名
	 */
	protected final String j2eeAppName;

	/**
	 * SFOサーバ上の管理名
	 */
	protected final String sfoServerName;


	/**
	 * Gセッションの制御方法。
	 *  「cookie」：Cookieの値を引き継ぐ
	 *  「url-rewriting」：URLの値を引き継ぐ
	 *  「both」：CookieとURLの値を引き継ぐ
	 */
	protected final String gSessionControl;

	/**
	 * コンストラクタ
	 */
	public SFOController(
		WebSFOApplicationInfoEx2 webSFOAppInfo,
		String j2eeAppName,
		String sfoServerName) {

		this.webSFOAppInfo = webSFOAppInfo;
		// The context root comes from the application name and is later used as the cookie path.
		contextroot = webSFOAppInfo.getApplicationName();
		this.j2eeAppName = j2eeAppName;
		this.sfoServerName = sfoServerName;

		/* Gセッション制御の設定を取得 */
		gSessionControl = webSFOAppInfo.getGSessionControl();

	}

	/**
	 * 初期化を行う。
	 * 
	 * @return		初期化の成否(true:成功/false:失敗)
	 */
	public abstract boolean init();

	/**
	 * Servlet実行前処理
	 * 
	 * @param httpRequest	HTTPリクエスト
	 * @param httpResponse	HTTPレスポンス
	 */
	public abstract void preInvoke(HttpServletRequest httpRequest, HttpServletResponse httpResponse);

	/**
	 * Servlet実行後処理
	 * 
	 * @param httpRequest	HTTPリクエスト
	 * @param httpResponse	HTTPレスポンス
	 */
	public abstract void postInvoke(HttpServletRequest httpRequest, HttpServletResponse httpResponse);

	/**
	 * 終了処理を行い、終了メッセージを出力する。
	 *
	 * @param	isErrorOccurred	処理中でエラーが発生した場合にtrueを指定,処理中にエラーが発生しなかった場合にfalse
	 */
	public void destroy(boolean isErrorOccurred) {
		// Only the message differs between the two cases; the normal end message also names the
		// SFO server.
		if(isErrorOccurred) {
			logger.message(1L, "KDJE34201-E",
				new String[]{j2eeAppName, contextroot});
		} else {
			logger.message(1L, "KDJE34204-I",
				new String[]{j2eeAppName, contextroot,sfoServerName});
		}
	}
	
	public abstract SFOHttpRequestWrapper getSFORequest(HttpServletRequest httpRequest, HttpServletResponse httpResponse);
	
	public HttpServletResponse getSFOResponse(SFOHttpRequestWrapper sfoRequest, HttpServletResponse httpResponse) {
		// Cookieのみで制御する場合以外は、URLにGセッションIDを付加するレスポンスを返す
		if(!"cookie".equals(webSFOAppInfo.getGSessionControl())) {
			// Any mode other than "cookie", including "both" or null, gets the wrapper with the
			// URL parameter name.
			return new SFOHttpResponseWrapper(sfoRequest, httpResponse,
				webSFOAppInfo.getGIdURLParamName());
		}
		else {
			return httpResponse;
		}
	}

	/**
	 * Gセッションに関する制御タグの設定を行う
	 * また、Cookieにも値を設定する
	 *
	 * @param request HTTPリクエスト
	 * @param response	HTTPレスポンス
	 * @param lockingGSProxy Gセッション情報を管理するクラス
	 * @param hSession HTTPセッション
	 */
	protected void setGId(HttpServletRequest request, HttpServletResponse response,
		HttpGSessionProxy lockingGSProxy, HttpSession hSession) {

		String newGSessionId = lockingGSProxy.getGSessionId();
		// A locally locked proxy publishes nothing.
		if (lockingGSProxy.isLockedLocal() == false) {
			// Gセッション制御属性をクリアし、GセッションIDを設定
			request.setAttribute(
				"com.elbelio.software.web.sfo.gsession_control", null);
			// Clearing the control attribute before setting the ID keeps a stale control value
			// from travelling with the new ID.
			request.setAttribute(
				"com.elbelio.software.web.sfo.gsession_id", newGSessionId);

			// 新規にHTTPセッションに設定
			hSession.setAttribute(
				"com.elbelio.software.web.sfo.gsession_id", newGSessionId);

			// url-rewritingの場合は、Cookieの設定は行わない
			if (gSessionControl.equals("url-rewriting")) return;

			// Cookieに設定
			Cookie addCookie = new Cookie(webSFOAppInfo.getGIdCookieName(), newGSessionId);
			// Scoping the cookie to the context root limits it to this application; unsetGId uses
			// the same path so its delete matches.
			addCookie.setPath(contextroot);
			response.addCookie(addCookie);
		}
	}

	/**
	 * Gセッションに関する制御タグをクリアする
	 *
	 * @param request HTTPリクエスト
	 * @param response	HTTPレスポンス
	 * @param gSessionId Gセッション情報のID
	 * @param hSession HTTPセッション
	 */
	protected void unsetGId(HttpServletRequest request, HttpServletResponse response,
		String gSessionId, HttpSession hSession) {

		// Gセッション制御属性とGセッションIDをクリア
		request.setAttribute("com.elbelio.software.web.sfo.gsession_control", null);
		// The request attributes are cleared in every mode, before any mode-dependent step.
		request.setAttribute("com.elbelio.software.web.sfo.gsession_id", null);

		if (hSession != null) {
			// HttpSessionのGセッションIDをクリア
			hSession.setAttribute("com.elbelio.software.web.sfo.gsession_id", null);
		}

		// URLモードの場合は、以下の処理は不要
		if (gSessionControl.equals("url-rewriting")) return;

		// レスポンスがコミット済みの場合はCookieを削除できない
		if (response.isCommitted() && (gSessionId != null)) {
			// Once a response is committed, the cookie cannot be replaced, so only an
			// informational message records the ID.
			if (logger.isInformationMsgEnabled())
			logger.message(4L, "KDJE34240-I",
				new String[] {j2eeAppName, contextroot, gSessionId});
		} else {
			// 無効化とする
			Cookie delCookie = new Cookie(webSFOAppInfo.getGIdCookieName(), "");
			// A maximum age of zero tells the browser to delete the cookie with this name and
			// path.
			delCookie.setMaxAge(0);
			delCookie.setPath(contextroot);
			response.addCookie(delCookie);
		}
	}
}
