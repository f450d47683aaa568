/*
 * Deletes services by key: execute passes the stored keys to UDDIConverter.deleteServices and
 * merges the returned response into the caller's BulkResponseImpl. Registry failures and runtime
 * failures are both logged and then recorded in that response as a single-element exception list.
 * The caller therefore learns of errors from the response rather than from a thrown exception.
 */
package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

public final class DeleteServicesExecuteCommand extends ExecuteCommand {
  RegistryService m_objRegistryService;
  UDDIConverter   m_objUDDIConverter;
  
  BulkResponseImpl m_objBulkResponse;       // レスポンス
  /**
   * These keys go to deleteServices exactly as received.
   */
  Collection       m_objServices;       // サービスのキーのコレクション

  /**
   * 
   * コンストラクタです。
   * 
   * @param f_objRegistryService RegistryService
   * @param f_objBulkResponse BulkResponseImpl
   * @param f_objServices Collection
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public DeleteServicesExecuteCommand(
      final RegistryService f_objRegistryService,
      final BulkResponseImpl f_objBulkResponse,
      final Collection f_objServices)
    throws JAXRException {
    
    m_objBulkResponse    = f_objBulkResponse;
    m_objRegistryService = f_objRegistryService;
    m_objServices        = f_objServices;
    // A converter is built here, bound to the supplied registry service, for use in execute.
    m_objUDDIConverter   = new UDDIConverter(f_objRegistryService);
    
  }

  /**
   * サービス(ServiceImpl)の削除を行います。
   * サービスのキー(javax.xml.registry.infomodel.Key)が渡されるので、
   * このキーに対応しているエンティティ情報を削除します。<br>
   * 例外が発生した場合は、レスポンスに例外を設定します。<br>
   * 
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public void execute() throws JAXRException {
    try {
          // If deleteServices throws, the merge is skipped, and only the catch block touches the
          // response.
          m_objBulkResponse.modifyBulkResponse(
              m_objUDDIConverter.deleteServices(m_objServices));
    }catch (JAXRException l_objException) {
          // コミュニケーション例外とレジストリ例外。
          Trace.addLog(2, "KDCCR3005-E",
              "ER","DeleteServicesExecuteCommand::execute",l_objException);
          Collection l_objCollection = new ArrayList();
          l_objCollection.add(l_objException);
          // 例外の設定。
          m_objBulkResponse.setExceptions(l_objCollection);
    }catch (RuntimeException l_objRuntimeException){
      // The "EC" marker in the log separates unchecked failures from registry errors, which are
      // logged as "ER". Both end up in the response the same way.
      Trace.addLog(2, "KDCCR3005-E",
          "EC","DeleteServicesExecuteCommand::execute",l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      // 例外の設定。
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }
}
