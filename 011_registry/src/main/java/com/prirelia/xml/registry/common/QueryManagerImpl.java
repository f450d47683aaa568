package com.prirelia.xml.registry.common;

import com.prirelia.xml.registry.uddi.GetRegistryObjectsByKeysExecuteCommand;
import com.prirelia.xml.registry.uddi.GetRegistryObjectsByTypeExecuteCommand;
import com.prirelia.xml.registry.uddi.GetRegistryObjectsExecuteCommand;

import java.util.Collection;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.JAXRException;
import javax.xml.registry.QueryManager;
import javax.xml.registry.RegistryService;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.RegistryObject;

/**
*　<p>
*　クラス名　QueryManagerImpl
*　</p>
*　<p>
*　本クラスは登録アクセスの為に、クエリ インターフェースを提供します。<br>
*　RegistryServiceImplから取得したConverterオブジェクトを用いてクエリ結果を取得します。<br>
*　処理結果は、BulkResponseImplクラスのインスタンスとして戻ってきます。
*　</p>
*/

public class QueryManagerImpl implements QueryManager {

	//レジストリサービスを指すRegistryService型
	RegistryServiceImpl m_objService;

	//コンバータを指すConverter型
	Converter m_objConverter;

/**
* <p>
* メソッド名   QueryManagerImpl
* </p>
*/
	public QueryManagerImpl() {
	}

/**
* <p>
* メソッド名   QueryManagerImpl
* </p>
*
*
* @param f_objService - RegistryServiceImpl型。
*
* @exception JAXRException 予期しないエラーが発生した場合
* <br><p>
* コンストラクタです。<br>
* メンバに設定を行います。<br>
* </p>
*/
	public QueryManagerImpl(RegistryServiceImpl f_objService)
																	throws JAXRException{

		// クエリ作成用のインスタンスを生成
		try {
			// The converter is fetched once here. Synchronous queries use this instance rather
			// than asking the service again.
			m_objService = f_objService;
			m_objConverter = m_objService.getConverter();
		} catch(JAXRException l_objJAXRException) {//他のERROR
			Trace.addLog(2, "KDCCR3005-E" , "ER",
					"QueryManagerImpl::QueryManagerImpl", l_objJAXRException);
			// A JAXRException is rethrown as is. Any runtime failure, including a null service, is
			// wrapped so callers see only JAXRException.
			throw l_objJAXRException;
		} catch(RuntimeException l_objException) {
			Trace.addLog(2, "KDCCR3005-E" , "EC",
							"QueryManagerImpl::QueryManagerImpl", l_objException);
			throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E") , l_objException);
		}
	}

/**
* <p>
* メソッド名  getRegistryObjects
* </p>
* <br><p>
* この方法は、サポートされていません。
* </p>
*
* @param  f_objKeys - java.util.Collection型。
*
* @exception javax.xml.registry.UnsupportedCapabilityException 常にスローされます
*/
	public BulkResponse getRegistryObjects(Collection f_objKeys)throws JAXRException {
		
		// This overload always fails. Its log entry comes first so the call still appears in the
		// trace.
		Trace.addLog(2, "KDCCR2008-E" , "ER",
						"QueryManagerImpl::getRegistryObjects");
		throw new UnsupportedCapabilityException
				(Helper.loadStringWithMsgID("KDCCR2008-E"));
	}



/**
* <p>
* メソッド名  getRegistryObjects
* </p>
*
*
* @return  BulkResponse型 - UDDIから取得したXMLから変換した
* インターフェースオブジェクト
*
* @exception javax.xml.registry.JAXRException予期しないエラーが発生した場合
* <br><br>
* <p>
* RegistryObjectを取得します。<br>
* 同期の場合はConverterから結果を取得し、<br>
* 非同期の場合は処理中のBulkResponseを登録し、別スレッドで取得処理を実行します。<br>
* </p>
*/
	public BulkResponse getRegistryObjects() throws JAXRException {

		// The "FB" entry here and the "FE" entry in finally bracket every outcome: synchronous,
		// asynchronous or thrown.
		Trace.addLog(3, "KDCCR2201-I" , "FB",
	 						"QueryManagerImpl::getRegistryObjects");
		try{

			// This response object is built even on the synchronous path, where it is discarded.
			BulkResponseImpl l_objResponse = new BulkResponseImpl();
			// 同期・非同期を判別
			if(!m_objService.getConnection().isSynchronous()) {
				//非同期の場合
				l_objResponse.setStatus(3);
				// The response is registered under its request ID before the worker starts. A
				// getBulkResponse call made right after return can then find it. If registration
				// throws, no thread is started.
				m_objService.addAsynchronousBulkResponse(l_objResponse);

				GetRegistryObjectsExecuteCommand l_objGROEC =
						new GetRegistryObjectsExecuteCommand(
											m_objService, l_objResponse);

				// The worker fills the same response object that is returned. Its exceptions are
				// only logged by ThreadManager and never reach this caller.
				ThreadManager.invoke(l_objGROEC);

				return l_objResponse;
			} else {
				// 同期の場合
				return m_objConverter.getRegistryObjects();
			}
		// 他のERROR
		}  catch(JAXRException l_objJAXRException) {
			Trace.addLog(2, "KDCCR3005-E" , "ER",
								 "QueryManagerImpl::getRegistryObjects", l_objJAXRException);
			// Logged at this level and rethrown unchanged. Runtime failures below are wrapped so
			// the method only throws JAXRException.
			throw l_objJAXRException;
		} catch(RuntimeException l_objException) {
			Trace.addLog(2, "KDCCR3005-E" , "EC",
			 "QueryManagerImpl::getRegistryObjects", l_objException);
			throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E")
															, l_objException);
		} finally {
			Trace.addLog(3, "KDCCR2202-I" , "FE",
	 						"QueryManagerImpl::getRegistryObjects");
		}

	}

/**
* <p>
* メソッド名  getRegistryObject
* </p>
*
*
* @param  f_strId - java.lang.String型。
* <br>
*
* @return  RegistryObject 型
* <br><br>
* <p>
* この方法は、サポートされていません。
* </p>
*
* @exception javax.xml.registry.UnsupportedCapabilityException 常にスローされます
*/
	public RegistryObject getRegistryObject(String f_strId)
													throws JAXRException {
		
		Trace.addLog(2, "KDCCR2008-E" , "ER",
						"QueryManagerImpl::getRegistryObject");
		throw new UnsupportedCapabilityException
				(Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

/**
* <p>
* メソッド名  getRegistryObjects
* </p>
*
*
*
* @param  f_strObjectType - java.lang.String型。取得するオブジェクトの型。<br>
*
* @return  BulkResponse 型 -UDDIから取得したXMLから変換した
* インターフェースオブジェクト
*
* @exception javax.xml.registry.JAXRException 予期しないエラーが発生した場合
* <br>
* <p>
* 指定された型のRegistryObjectを取得します。<br>
* 同期の場合はConverterから結果を取得し、<br>
* 非同期の場合は処理中のBulkResponseを登録し、別スレッドで取得処理を実行します。<br>
* </p>
*/
	public BulkResponse getRegistryObjects(String f_strObjectType)
													throws JAXRException {

		// ログ出力
		String l_strArguments =
				"f_strObjectType : " + f_strObjectType;
		Trace.addLog(3, "KDCCR2201-I" , "FB", 
						"QueryManagerImpl::getRegistryObjects", l_strArguments);
		try {

			BulkResponseImpl l_objResponse = new BulkResponseImpl();
			// 同期・非同期を判別
			if(!m_objService.getConnection().isSynchronous()) {
				// 非同期の場合
				l_objResponse.setStatus(3);
				// Registration must happen before the thread is started, for the same reason as in
				// getRegistryObjects().
				m_objService.addAsynchronousBulkResponse(l_objResponse);

				GetRegistryObjectsByTypeExecuteCommand l_objGROBTEC =
				new GetRegistryObjectsByTypeExecuteCommand(
				m_objService, l_objResponse, f_strObjectType);

				// The object type passes to the worker unchanged. Any validation of it happens in
				// the command or converter.
				ThreadManager.invoke(l_objGROBTEC);
				return l_objResponse;
			} else {
				// 同期の場合
				return m_objConverter.getRegistryObjects(f_strObjectType);
			}
		// 他のERROR
		} catch(JAXRException l_objJAXRException) {
				Trace.addLog(2, "KDCCR3005-E" , "ER",
					 "QueryManagerImpl::getRegistryObjects", l_objJAXRException);			
			throw l_objJAXRException;
		} catch(RuntimeException l_objException) {
			Trace.addLog(2, "KDCCR3005-E" , "EC",
				 "QueryManagerImpl::getRegistryObjects", l_objException);
			throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E")
								, l_objException);
		} finally {
			Trace.addLog(3, "KDCCR2202-I" , "FE", 
									"QueryManagerImpl::getRegistryObjects");
		}

	}	// method end


/**
* <p>
* メソッド名  getRegistryObject
* </p>
*
*
* @param  f_strId - java.lang.String型。RegistryObjectのID値。
*
* @param  f_strType - java.lang.String型。取得するオブジェクトの型。
*
* @return  RegistryObject 型
*
* @exception javax.xml.registry.JAXRException 予期しないエラーが発生した場合
* <br>
* <p>
* 指定されたIDと型に一致するRegistryObjectをConverterから取得します。
* </p>
*/
	public RegistryObject getRegistryObject(String f_strId, String f_strType) throws JAXRException {
		
		String b_strArguments = 
				"f_strId : " + f_strId + " f_strType : " + f_strType;
		Trace.addLog(3, "KDCCR2201-I" , "FB", 
						"QueryManagerImpl::getRegistryObject", b_strArguments);
		try {

			// Always synchronous, whatever the connection mode. No BulkResponse is registered for
			// this call.
			return m_objConverter.getRegistryObject(f_strId, f_strType);

		} catch(JAXRException l_objJAXRException) {		// 他のERROR
			Trace.addLog(2, "KDCCR3005-E" , "ER",
							"QueryManagerImpl::getRegistryObject", l_objJAXRException);
			throw l_objJAXRException;
		} catch(RuntimeException l_objException) {
			Trace.addLog(2, "KDCCR3005-E" , "EC",
							"QueryManagerImpl::getRegistryObject", l_objException);
			throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);
		} finally {
			Trace.addLog(3, "KDCCR2202-I" , "FE", 
							"QueryManagerImpl::getRegistryObject");
		}
	}

/**
* <p>
* メソッド名  getRegistryObjects
* </p>
*
* @param  f_strIds - java.util.Collection 型。RegistryObjectを指すUDDIキー
* <br>
*
* @param  f_strType - java.lang.String 型。 変換すべきオブジェクトの型。
* 　<br>
* @return  BulkResponse 型 - UDDIから取得したXMLから変換した
* インターフェースオブジェクト
*
* @exception javax.xml.registry.JAXRException 予期しないエラーが発生した場合
* <br><br>
* <p>
* 指定されたキーと型に一致するRegistryObjectを取得します。<br>
* 同期の場合はConverterから結果を取得し、<br>
* 非同期の場合は処理中のBulkResponseを登録し、別スレッドで取得処理を実行します。<br>
* </p>
*/
	public BulkResponse getRegistryObjects(Collection f_strIds, String f_strType) throws JAXRException {

		String l_strArguments =
						"f_strIds : " + f_strIds +
						" f_strType : " + f_strType;
		Trace.addLog(3, "KDCCR2201-I" , "FB",
						"QueryManagerImpl::getRegistryObjects", l_strArguments);
		try {

			BulkResponseImpl l_objResponse = new BulkResponseImpl();

			// 同期・非同期を判別
			if(!m_objService.getConnection().isSynchronous()) {
				// 非同期の場合
				l_objResponse.setStatus(3);
				m_objService.addAsynchronousBulkResponse(l_objResponse);

				// The key collection reference is passed to the worker thread as is. Changing it
				// after this call can affect the query still running.
				GetRegistryObjectsByKeysExecuteCommand l_objGROBKEC =
					new GetRegistryObjectsByKeysExecuteCommand(
							m_objService, l_objResponse, f_strIds, f_strType);

				ThreadManager.invoke(l_objGROBKEC);
				return l_objResponse;
			} else {
				// 同期の場合
				return m_objConverter.getRegistryObjects(f_strIds, f_strType);
			}
		} catch(JAXRException l_objJAXRException) {//他のERROR
			Trace.addLog(2, "KDCCR3005-E" , "ER",
					"QueryManagerImpl::getRegistryObjects", l_objJAXRException);
			throw l_objJAXRException;
		} catch(RuntimeException l_objException) {
			Trace.addLog(2, "KDCCR3005-E" , "EC",
					"QueryManagerImpl::getRegistryObjects", l_objException);
			throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E") , l_objException);
		} finally {
			Trace.addLog(3, "KDCCR2202-I" , "FE",
						"QueryManagerImpl::getRegistryObjects");
		}
	}

/**
* <p>
* メソッド名  getRegistryService
* </p>
*
* @return RegistryService型 <br><br>
*<p>
* 本QueryManagerが保持するRegistryServiceのインスタンスを返します。<br>
*</p>
*/

	public RegistryService getRegistryService() {
		// With the no-arg constructor this returns null. Every query then fails with a wrapped
		// NullPointerException.
		return m_objService;
	}

}
