package com.prirelia.xml.registry.common;

import com.prirelia.xml.registry.uddi.ConnectionImpl;

import java.util.HashMap;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.BusinessLifeCycleManager;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.CapabilityProfile;
import javax.xml.registry.DeclarativeQueryManager;
import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.ClassificationScheme;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
* <p>
* クラス名　RegistryServiceImpl
* </p>
* <p>
* 本クラスはUDDIレジストリ用のRegistryServiceインターフェースです。<br>
* サービス機能を生成します。<br><br>
* UDDIレジストリにアクセスするためにBusinessQueryManagerImpl、<br>
* BusinessLifeCycleManagerImplクラスのインスタンスを生成します。<br>
* <br>
* レジストリ固有の処理はRegistrySpecificServiceに委譲します。<br>
* </p>
*/
public final class RegistryServiceImpl implements RegistryService {

	private BusinessLifeCycleManager m_objBusinessLCM;
	private BusinessQueryManager m_objBusinessQM;
	private String m_strServiceId;

	/**
	 * Holds asynchronous responses keyed by request ID. An entry stays until getBulkResponse takes
	 * it out.
	 */
	private HashMap m_objMapBulkResponses = new HashMap();
	private String m_defaultPostalSchemeId;
	private RegistrySpecificService m_objRegSpecificService;

/**
* <p>
* メソッド名  RegistryServiceImpl
* </p>
*
* @param f_objRegSpecificService - RegistrySpecificService型
* @exception JAXRException
* 						JAXRERROR
*
* <br><br>
* <p>
* 　RegistryServiceImplを生成します。<br><br>
* コンストラクタです。<br>
* サービスIDを生成し、RegistrySpecificServiceを保持します。<br>
* </p>
*/
	public RegistryServiceImpl (RegistrySpecificService f_objRegSpecificService)
														throws JAXRException {
		try {
			// The ID is generated before the specific service is stored. If generation fails, the
			// exception is logged and the constructor aborts.
			m_strServiceId = Helper.generateUUID();
		}catch(JAXRException l_objJAXRException){	//他のERROR

			Trace.addLog(2, "KDCCR3005-E" , "ER",
						 "RegistryServiceImpl::RegistryServiceImpl",l_objJAXRException);

			throw l_objJAXRException;
		}

		m_objRegSpecificService = f_objRegSpecificService;
	}

/**
* <p>
* メソッド名  getConverter
* </p>
*
* @return Converter型
*
* @exception JAXRException
* 						JAXRERROR
*
* <br><br>
* <p>
* 　RegistrySpecificServiceからConverterインスタンスを取得します。<br>
* </p>
*/
	public Converter getConverter() throws JAXRException {

		try {
			return m_objRegSpecificService.getRSSConverter();
		}catch(JAXRException l_objJAXRException){	//他のERROR
			Trace.addLog(2, "KDCCR3005-E" , "ER",
						 "RegistryServiceImpl::getConverter",l_objJAXRException);
			throw l_objJAXRException;
		}
	}

/**
* <p>
* メソッド名  getCapabilityProfile
* </p>
*
* @return CapabilityProfile型
*
* @exception JAXRException
* 						JAXRERROR
*
* <br><br>
* <p>
* 　RegistrySpecificServiceからCapabilityProfileインスタンスを取得します。<br>
* </p>
*/
	public CapabilityProfile getCapabilityProfile() throws JAXRException {

		try {
			return m_objRegSpecificService.getRSSCapabilityProfile();
		} catch(JAXRException l_objJAXRException){
			Trace.addLog(2, "KDCCR3005-E" , "ER",
							 "RegistryServiceImpl::getCapabilityProfile",l_objJAXRException);
			throw l_objJAXRException;
		}
	}

/**
 * <p>
 * メソッド名   getBusinessLifeCycleManager
 * </p>
 *
 *
 * @return BussinessLifeCycleManager 型 - BusinessLifeCycleManagerImplのインスタンス。
 *
 * <p>
 * 最初の利用の際のみ（すなわちnullの場合）にBusinessLifeCycleManagerImplの新インスタンスを生成し、<br>
 * 以後保持します。
 * </p>
 */
	public BusinessLifeCycleManager getBusinessLifeCycleManager()
															throws JAXRException {
		// Created on first use and reused afterwards. Every caller of this instance shares one
		// lifecycle manager.
		if (m_objBusinessLCM == null) {
			m_objBusinessLCM = new BusinessLifeCycleManagerImpl(this);
		}
		return m_objBusinessLCM;
	}

/**
* <p>
* メソッド名   getBusinessQueryManager
* </p>
*
*
* @return BussinessQueryManager 型 - BusinessQueryManagerImplのインスタンス。
*
* <p>
* 最初の利用の際のみ（すなわちnullの場合）にBusinessQueryManagerImplの
* 新インスタンスを生成し、以後保持します。
* </p>
*/
	public BusinessQueryManager getBusinessQueryManager() throws JAXRException {
		// Created on first use and reused afterwards, so every caller shares one query manager.
		if (m_objBusinessQM == null) {
			m_objBusinessQM = new BusinessQueryManagerImpl(this);
		}
		return m_objBusinessQM;
	}

	/**
	 * <p>
	 * メソッド名   getConnection
	 * </p>
	 *
	 *
	 * @return ConnectionImpl 型 -ConnectionImpl オブジェクト
	 *
	 * <p>
	 * 接続オブジェクトを返します。
	 * </p>
	 * <br><br>
	 */
	public ConnectionImpl getConnection() {
		// The cast requires the specific service to return a ConnectionImpl. Any other Connection
		// type fails here with ClassCastException.
		return (ConnectionImpl)m_objRegSpecificService.getRSSConnection();
	}

	/**
	 * <p>
	 * メソッド名   getDeclarativeQueryManager
	 * </p>
	 *
	 *
	 * @return DelarativeQueryManager 型 -サポートされていないオブジェクトです。
	 *
	 * <p>
	 * この方法はサポートされておらず、常にUnsupportedCapabilityExceptionをスローします。
	 * 代わりにBusinessQueryManagerを使用してください。
	 * </p>
	 * <br><br>
	 */
	public DeclarativeQueryManager getDeclarativeQueryManager()
		throws JAXRException, UnsupportedCapabilityException {
		
		// This always throws. Callers must use getBusinessQueryManager instead.
		Trace.addLog(2, "KDCCR2008-E" , "ER",
						 "RegistryServiceImpl::getDeclarativeQueryManager");
		throw new UnsupportedCapabilityException
				(Helper.loadStringWithMsgID("KDCCR2008-E"));
	}


	/**
	 * <p>
	 * メソッド名   makeRegistrySpecificRequest
	 * </p>
	 *
	 *
	 * @param f_strRequest - String型。要求文字列。
	 *
	 *
	 * @return String 型 -応答文字列。
	 *
	 * <p>
	 * レジストリ固有の要求をRegistrySpecificServiceに渡して処理します。
	 * </p>
	 * <br><br>
	 */
	public String makeRegistrySpecificRequest(String f_strRequest)
															throws JAXRException {
		try {
			return m_objRegSpecificService.makeRSSRequest(f_strRequest);
		}catch(JAXRException l_objJAXRException){	//他のERROR
			Trace.addLog(2, "KDCCR3005-E" , "ER",
						 "RegistryServiceImpl::makeRegistrySpecificRequest",l_objJAXRException);
			throw l_objJAXRException;
		}
	}

	/**
	 * <p>
	 * メソッド名   getDefaultPostalScheme
	 * </p>
	 *
	 *
	 * @return ClassificationScheme 型 -  デフォルトの住所分類スキーム
	 *
	 * @exception javax.xml.registry.JAXRException JAXRERROR
	 *
	 * <p>
	 * RegistrySpecificServiceからデフォルトの住所分類スキームを取得します。
	 * </p>
	 * <br><br>
	 */
	public ClassificationScheme getDefaultPostalScheme() throws JAXRException {

		try {
			return m_objRegSpecificService.getRSSDefaultPostalScheme();
		}catch(JAXRException l_objJAXRException){	//他のERROR
			Trace.addLog(2, "KDCCR3005-E" , "ER",
						 		  "RegistryServiceImpl::getDefaultPostalScheme",l_objJAXRException);
			throw l_objJAXRException;
		}
	}

	/**
	 * <p>
	 * メソッド名   addAsynchronousBulkResponse
	 * </p>
	 *
	 *
	 * @param f_objBulkResponse BulkResponse型。非同期実行で処理中のBulkResponse
	 *  　<br>
	 * @return void
	 *
	 * @exception javax.xml.registry.JAXRException JAXRERROR
	 *
	 * <p>
	 * BulkResponseのリクエストIDをキーとして、BulkResponseをマップに保存します。<br>
	 * </p>
	 */
	public void addAsynchronousBulkResponse(BulkResponse f_objBulkResponse) throws JAXRException {
		try {
			// HashMap.put replaces an earlier response that has the same request ID, and that
			// earlier one can no longer be retrieved.
			m_objMapBulkResponses.put(f_objBulkResponse.getRequestId(), f_objBulkResponse);
		}catch(JAXRException l_objJAXRException){	//他のERROR
			Trace.addLog(2, "KDCCR3005-E" , "ER",
					  "RegistryServiceImpl::addAsynchronousBulkResponse",l_objJAXRException);
			throw l_objJAXRException;
		}
	}

	/**
	 * <p>
	 * メソッド名   getBulkResponse
	 * </p>
	 *
	 *
	 * @param f_strRequestId java.lang.String型。
	 *
	 *
	 * @return BulkResponse 型 -非同期応答用インターフェース
	 *
	 * @exception  javax.xml.registry.InvalidRequestException
	 * 			InvalidRequestException
	 * <p>
	 * RequestIDに一致するBulkResponseをマップから除去して返します。<br>
	 * 見つからない場合は
	 * <pre>InvalidRequestException</pre>
	 * <br>を投げます。<br>
	 *
	 * <br>
	 * </p>
	 */
	public BulkResponse getBulkResponse(String f_strRequestId)
															throws JAXRException {

		// The entry is removed, so each response can be fetched only once. A second call with the
		// same ID, an unknown ID or null takes the exception path.
		Object l_objResponse = m_objMapBulkResponses.remove(f_strRequestId);

		if (l_objResponse == null) {
			
			Trace.addLog(2, "KDCCR1004-E" , "ER","RegistryServiceImpl::getBulkResponse");
			throw new InvalidRequestException(Helper.loadStringWithMsgID("KDCCR1004-E"));
		} else {
			return (BulkResponse)l_objResponse;
		}

	}


	/**
	 * <p>
	 * メソッド名   sendMessage
	 * </p>
	 *
	 *
	 * @param f_objDocument document型。クエリのXMLDocument値。
	 * @param f_bIsSecure boolean型。  true の場合は認証情報埋め込み処理を行う情報を。
	 * 							false の場合は認証情報埋め込み処理を行わない情報を。
	 * @param f_bPublishORQuery boolean型。true の場合は公開処理用のインスタンスを。
	 * 							false の場合はクエリ処理用のインスタンスを。
	 *
	 *
	 * @return Node 型 -  UDDIからの応答。
	 *
	 * @exception javax.xml.registry.JAXRException JAXRERROR
	 *
	 * <p>
	 * RegistrySpecificServiceを通してメッセージを送信し、応答を返します。<br>
	 * </p>
	 */
	public Node sendMessage(Document f_objDocument,
		boolean f_bIsSecure, boolean f_bPublishORQuery) throws JAXRException {

		try{
			// The two flags are passed through unchanged. Their meaning is defined by the specific
			// service's sendRSSMessage.
			return m_objRegSpecificService.sendRSSMessage(
										f_objDocument, f_bIsSecure , f_bPublishORQuery) ;
		}catch(JAXRException l_objJAXRException){	//他のERROR
			Trace.addLog(2, "KDCCR3005-E" , "ER",
							 "RegistryServiceImpl::sendMessage",l_objJAXRException);
			throw l_objJAXRException;
		}
	}
}
