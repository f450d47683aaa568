package com.prirelia.xml.registry.common;

import javax.xml.registry.CapabilityProfile;
import javax.xml.registry.Connection;
import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.ClassificationScheme;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 *    レジストリアクセスのためのインターフェースを提供する抽象クラス
 *
 */
public abstract class RegistrySpecificService {

	/**
	 * <p>
	 * メソッド名   getRSSConverter
	 * </p>
	 *
	 *
	 * @return Converter 型
	 * @exception javax.xml.registry.JAXRException
	 *
	 * <p>
	 *   変換クラスを取得します。<br>
	 * </p>
	 */
	public abstract Converter getRSSConverter(
	) throws JAXRException;

	/**
	 * <p>
	 * メソッド名   getRSSConnection
	 * </p>
	 *
	 *
	 * @return Connection 型
	 * <p>
	 *  接続オブジェクトを取得するときに利用します。<br>
	 * </p>
	 */
	public abstract Connection getRSSConnection(
	);

	/**
	 * <p>
	 * メソッド名   getRSSCapabilityProfile
	 * </p>
	 *
	 *
	 * @return CapabilityProfile 型
	 * @exception JAXRException 予期せぬエラー
	 *
	 * <p>
	 * サポート可能な各機能の可否の情報を取得します。<br>
	 * </p>
	 */
	public abstract CapabilityProfile getRSSCapabilityProfile(
	) throws JAXRException;

	/**
	 * <p>
	 * メソッド名   makeRSSRequest
	 * </p>
	 *
	 * @param f_strRequest 要求文字列
	 * @return 応答文字列
	 * @exception JAXRException 予期せぬエラー
	 *
	 * <p>
	 *  レジストリ固有の要求を処理します。<br>
	 * </p>
	 */
	public abstract String makeRSSRequest(
		String f_strRequest
	) throws JAXRException;

	/**
	 * <p>
	 * メソッド名   getRSSDefaultPostalScheme
	 * </p>
	 *
	 * @return ClassificationScheme(分類の分類方法を表す)
	 * @exception JAXRException 予期せぬエラー
	 *
	 * <p>
	 *  デフォルトの住所分類スキームを取得します。<br>
	 * </p>
	 */
	public abstract ClassificationScheme getRSSDefaultPostalScheme(
	) throws JAXRException;

	/**
	 * <p>
	 * メソッド名   sendRSSMessage
	 * </p>
	 *
	 *
	 * @param f_objDocument document型。クエリのXMLDocument値。
	 * @param f_bIsSecure boolean型。  true の場合は認証情報埋め込み処理を行う情報を。
	 * 							false の場合は認証情報埋め込み処理を行わない情報を。
	 * @param f_bPublishORQuery boolean型。true の場合は公開処理用のインスタンスを。
	 * 							false の場合はクエリ処理用のインスタンスを。
	 *
	 * @return Node 型 -  UDDIからの応答。
	 *
	 * @exception javax.xml.registry.JAXRException
	 *
	 * <p>
	 * メッセージをレジストリへ送信し、応答を返します。<br>
	 * RegistryServiceImpl.sendMessageから呼び出されます。
	 * </p>
	 */
	public abstract Node sendRSSMessage(
		Document f_objDocument,
		boolean f_bIsSecure,
		boolean f_bPublishORQuery
	) throws JAXRException;

}
