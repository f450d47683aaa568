package com.elbelio.software.ejb.ext.jms1_3_1.endpoint;

import javax.resource.ResourceException;
import javax.resource.spi.security.PasswordCredential;

/**
 * 
 * JRAから呼び出されるMessage Driven Bean の設定情報・属性を設定するためのI/Fです。
 *
 */
public interface MessagingConnector
{
	/**
	 * Message Driven Beanサーバ開始時に呼び出されます。
	 * @throws ResourceException
	 */
	public void start() throws ResourceException;

	/**
	 * Message Driven Beanサーバ停止時に呼び出されます。
	 */
	public void stop();

	/** ログ出力用のディレクトリーを設定します。
	* @param  logDirPath	Message Driven Beanのログ出力先ディレクトリー名
	*/
	public void setLogDirPath( String logDirPath );

	/** Message Driven Bean用のメッセージログライタを設定します。
	* 	@param messageLog  Message Driven Bean用のメッセージログライタ
	*	@exception ResourceException
	*/
	public void setMessageLogWriter( Object messageLog ) throws ResourceException;

	/**
	 * Message Driven Beanサーバに接続してメッセージ配信に必要なサービスの要求を行うためのユーザの認証に必要な認証情報（ユーザID・パスワード）を設定します。
	 * @param  passwordCredential javax.resource.spi.PasswordCredential
	 */
	public void setPasswordCredential( PasswordCredential passwordCredential );

	/**
	 * サーバ名を設定します。ログ出力に使用します。
	 * @param  serverName Message Driven Beanサーバのサーバ名
	 */
	public void setServerName( String serverName );

	/**
	 * 表示名を設定します。ログ出力に使用します。
	 * @param  displayName アプリケーションサーバの表示名
	 */
	public void setDisplayName( String displayName );


}
