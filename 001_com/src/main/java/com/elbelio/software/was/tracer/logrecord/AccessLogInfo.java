package com.elbelio.software.was.tracer.logrecord;

/**
アクセスログのレコードの情報の抽象インタフェースクラスです。
*/
public interface AccessLogInfo {
	/** 接続してきたクライアントのIPアドレスを返します。
	 @return クライアントのIPアドレス
	 */
	public String getClientAddress();

	/** 接続してきたクライアントのホスト名を返します。
	 @return クライアントのホスト名
	 */
	public String getClientHost();

	/** HTTPステータスの送信バイト数を返します。
	 @return HTTPステータスの送信バイト数
	 */
	public long getSendByteLength();

	/** HTTPプロトコルの名称を返します。
	 @return ProtocolID:MajorVersion.MinorVersion
	 */
	public String getRequestProtocol();

	/** HTTPメソッドを返します。
	 @return HTTPメソッドを返します。
	 */
	public String getRequestMethod();

	/** HTTPのクエリストリングを返します。
	 @return queryString
	 */
	public String getQueryString();

	/** request lineを返します。
	 @return request Line
	 */
	public String getRequestLine();

	/** 要求されたURL(request_uri)を返します。
	 @return URL
	 */
	public String getURL();

	/** リクエストに対するステータスコードを返します。
	 @return HTTPステータスコード
	 */
	public int getStatusCode();

	/** HTTP要求のセッションIDを返します。
	 @return セッションID
	 */
	public String getSessionID();

	/** 認証されたユーザー名を返します。
	 @return 認証されたユーザー名
	 */
	public String getAuthenticationUserName();

	/** リクエストのヘッダ情報の内、一致したヘッダ情報のＩｄを返します。
	 @return 一致したヘッダ情報のＩｄ
	 */
	public String getRequestHeader(String headerName);

	/** Cookieの情報を返します。
	 @return cookie情報( cookieName + ":" + value)
	 */
	public String getCookieValue(String value);

	/** リスポンスのヘッダ情報の内、一致したヘッダ情報を返します。
	 @return リスポンスのヘッダ情報の内、一致したヘッダ
	 */
	public String getResposeHearder(String headerName);

}
