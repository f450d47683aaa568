/*
 * Answers a request whose URL matches a configured pattern directly by setting a status, an
 * optional Location header, and a body taken from a file or from ResponseSender's content for the
 * status. The constructor reads the settings once from system properties into a list of
 * URLPatterns sorted with URLPattern.sort and a map from each pattern to its RedirectSetting.
 * redirect scans the list in that order and uses the first match. It returns false only when no
 * pattern matches, leaving the request to normal processing. Every other path returns true,
 * including failures that were only logged. Status 200 serves the file in place, and a file that
 * cannot be sent then turns into a 500 error.
 */
package com.elbelio.software.web.contents.redirect;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.contents.InputStreamReadException;
import com.elbelio.software.web.contents.ResponseSender;
import com.elbelio.software.web.contents.URLPattern;
import com.elbelio.software.web.tools.RequestUtils;
import com.elbelio.software.web.tools.WebContainerUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Request;
import org.apache.catalina.Response;

/**
 * リダイレクト処理クラス
 * 
 */
public class HttpRedirector {
	/** リダイレクトロケーション */
	private static final String LOCATION = "Location";
	
	/** Content-Type */
	private static final String CONTENT_TYPE = "Content-Type";
	
	/** デフォルトコンテントタイプ */
	private static final String DEFAULT_CONTENT_TYPE = "text/html";

	/** リクエスト URL のパターン */
	private ArrayList urlPatterns = new ArrayList(10);

	/** key = リクエスト URL パターン, value = RedirectSetting */
	private HashMap settings = new HashMap(10);

	/** ファイルの内容を送信オブジェクト */
	private ResponseSender sender = new ResponseSender();

	/** ログ出力オブジェクト */
	private static Logger logger = Logger.getLogger("WebContainer");

	/**
	 * コンストラクタ <br>
	 * 設定を読み込みます。 <br>
	 */
	public HttpRedirector() {
		// Settings are fixed at construction; later changes to the system properties are not seen.
		init();
	}

	/**
	 * 初期化
	 */
	private void init() {
		String[] names = WebContainerUtils.getDefinitionNames("webserver.connector.inprocess_http.redirect.list");

		for (int i = 0; i < names.length; i++) {
			RedirectSetting setting = new RedirectSetting();
			// A missing or non-numeric status property makes Integer.parseInt throw
			// NumberFormatException out of the constructor.
			setting.status = Integer.parseInt(System
					.getProperty(WebContainerUtils.getPropertyKey(names[i],
							"webserver.connector.inprocess_http.redirect.",
							".status")));
			setting.redirectURL = System
					.getProperty(WebContainerUtils.getPropertyKey(names[i],
							"webserver.connector.inprocess_http.redirect.",
							".redirect_url"));
			// Empty values count as unset, so the null tests in redirect and at 602 treat them as
			// absent.
			if ("".equals(setting.redirectURL)) {
				setting.redirectURL = null;
			}
			setting.file = System
					.getProperty(WebContainerUtils.getPropertyKey(names[i],
							"webserver.connector.inprocess_http.redirect.",
							".file"));
			if ("".equals(setting.file)) {
				setting.file = null;
			}
			setting.contentType = System.getProperty(WebContainerUtils
					.getPropertyKey(
							names[i],
							"webserver.connector.inprocess_http.redirect.",
							".file.content_type"));

			String requestURL = System
					.getProperty(WebContainerUtils.getPropertyKey(names[i],
							"webserver.connector.inprocess_http.redirect.",
							".request_url"));
			URLPattern pattern = new URLPattern(requestURL);

			// Relative mode is used only when the pattern has a suffix and the redirect URL ends
			// with "/". The rest of the request URI is then appended to the redirect URL; any
			// other case uses the redirect URL as it stands.
			setting.isAbsolute = true;
			if (pattern.getSuffix() != null && setting.redirectURL != null
					&& setting.redirectURL.endsWith("/")) {
				setting.isAbsolute = false;
			}

			// Each pattern is both a list entry and the map key for its setting.
			urlPatterns.add(pattern);
			settings.put(pattern, setting);
		}

		// The sorted order decides which pattern redirect tries first.
		URLPattern.sort(urlPatterns);

		if (logger.isInformationCmpEnabled()) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < urlPatterns.size(); i++) {
				URLPattern pattern = (URLPattern) urlPatterns.get(i);
				RedirectSetting setting = (RedirectSetting) settings
						.get(pattern);
				sb.append(
						"The redirection function is enabled. (request url = ")
						.append(pattern.getPattern()).append(", status = ")
						.append(setting.status).append(", redirect url = ")
						.append(setting.redirectURL).append(", file = ")
						.append(setting.file).append(", content type = ")
						.append(setting.contentType).append(")");
				logger.log(4L, "KDJE19408-I", sb
						.toString());
				sb.delete(0, sb.length());
			}
		}
	}

	/**
	 * リダイレクト処理を行う。 <br>
	 * 
	 * @param request
	 *            HTTP リクエスト
	 * @param response
	 *            HTTP レスポンス
	 * @return true：リダイレクト処理あり, false：リダイレクト処理なし
	 */
	public boolean redirect(Request request, Response response) {
		HttpServletRequest hreq = (HttpServletRequest) request;

		RedirectSetting setting = null;
		URLPattern urlPattern = null;
		// Matching uses the comparison URI from RequestUtils, and the first match in list order
		// wins.
		String requestURI = RequestUtils.getRequestComparisonURI(hreq);
		for (int i = 0; i < urlPatterns.size(); i++) {
			urlPattern = (URLPattern) urlPatterns.get(i);
			if (urlPattern.match(requestURI)) {
				setting = (RedirectSetting) settings.get(urlPattern);
				break;
			}
		}

		// false tells the caller that nothing was written, so the request goes on as usual.
		if (setting == null) {
			return false;
		}

		HttpServletResponse hres = (HttpServletResponse) response;
		// Status 200 means serve the file in place without a Location header; any other status
		// with a redirect URL builds one.
		hres.setStatus(setting.status);
		// A non-200 status with no redirect URL gets no Location header, only the status and a
		// body.
		if (setting.status != HttpServletResponse.SC_OK && setting.redirectURL != null) {
			StringBuffer location = new StringBuffer(512);

			if (setting.isAbsolute) {
				location.append(setting.redirectURL);
			} else {
				// The tail comes from getRequestURI, not from the comparison URI. For example, if
				// getPrefix() returns "/old/" and the URI is "/old/a/b.html", then "a/b.html" is
				// appended to the redirect URL.
				location.append(setting.redirectURL).append(
						hreq.getRequestURI().substring(urlPattern.getPrefix().length()));
			}

			String query = hreq.getQueryString();
			if (query != null) {
				// The query joins with "?" or with "&", depending on whether the configured URL
				// already has a "?". For example, "/x?a=1" with query "b=2" gives "/x?a=1&b=2".
				if (setting.redirectURL.indexOf('?') == -1) {
					location.append('?');
				} else {
					location.append('&');
				}
				location.append(query);
			}
			hres.setHeader(LOCATION, location.toString());
		}

		ServletOutputStream out = null;

		try {
			// If the stream cannot be obtained, the status and any Location header stay set, no
			// body is written, and true still stops further processing.
			out = hres.getOutputStream();
		} catch (Throwable t) {
			// IllegalStateExceptionの場合がある。
			logger.log(1L, "KDJE19235-E", t);
			return true;
		}

		if (setting.file != null) {
			// The configured content type is set before the file is copied, even when it is null.
			hres.setHeader(CONTENT_TYPE, setting.contentType);
			try {
				sender.send(setting.file, out);
				hres.flushBuffer();
				return true;
			} catch (FileNotFoundException e) {
				// A missing file is logged as an error when status is 200, where the file is the
				// content itself, and as a warning otherwise. Control then falls through to the
				// code after the catches.
				if (setting.status == HttpServletResponse.SC_OK) {
					logger.message(1L, "KDJE39268-E", // NOI18N
							new String[] { hreq.getRequestURI(), setting.file });
					logger.log(1L, "KDJE19407-E", e); // NOI18N
				} else {
					logger.message(1L, "KDJE39256-W", // NOI18N
							new String[] { hreq.getRequestURI(), setting.file });
					logger.log(1L, "KDJE19401-W", e); // NOI18N
				}
			} catch (InputStreamReadException e) {
				logger.message(1L, "KDJE39257-E", // NOI18N
						new String[] { hreq.getRequestURI(), setting.file });
				logger.log(1L, "KDJE19402-E", // NOI18N
						e.getCause());
				// If part of the file already went out and the response is committed, nothing more
				// can be sent; otherwise control falls through to resend.
				if (hres.isCommitted()) {
					logger.log(1L, "KDJE19410-I",
							"The response has been committed.");
					return true;
				} else {
					logger.log(1L, "KDJE19411-I",
							"The response has not been committed.");
					// 処理を継続。
				}
			} catch (IOException e) {
				// Other I/O errors are logged only when information logging is on, and the request
				// is still reported as handled.
				if (logger.isInformationCmpEnabled()) {
					logger.message(4L, "KDJE39258-W", // NOI18N
							new String[] { hreq.getRequestURI() });
					logger.log(4L, "KDJE19403-W", e);
				}
				return true;
			}

			// A 200 reply has no default content to fall back on, so the response is reset to a
			// 500 error and marked as an error.
			if (setting.status == HttpServletResponse.SC_OK) {
				hres.reset();
				hres.setStatus(500);
				response.setError();
				return true;
			}

			// ファイルを送信できなかった場合は、既定のコンテンツを送信し直す。
			hres.resetBuffer();
		}

		// The default body for the status is sent as text/html; before a fallback, the buffer was
		// first cleared of any partial file bytes.
		hres.setHeader(CONTENT_TYPE, DEFAULT_CONTENT_TYPE);
		try {
			sender.send(setting.status, out);
			hres.flushBuffer();
		} catch (IOException e) {
			if (logger.isInformationCmpEnabled()) {
				logger.message(4L, "KDJE39258-W", // NOI18N
						new String[] { hreq.getRequestURI() });
				logger.log(4L, "KDJE19403-W", e);
			}
		}

		// true is returned even if sending the default content failed, because the status and
		// headers were already set.
		return true;
	}
}
