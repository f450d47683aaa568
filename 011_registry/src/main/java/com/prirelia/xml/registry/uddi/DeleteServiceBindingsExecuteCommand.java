/*
 * Deletes service bindings by key and reports the outcome through a BulkResponseImpl owned by the
 * caller. Construction captures the inputs and creates a UDDIConverter for the given registry
 * service. execute makes one call to deleteServiceBindings and merges its result into the
 * response. If a JAXRException or RuntimeException is thrown, it is logged and stored in the
 * response, so execute returns normally.
 */
package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

public final class DeleteServiceBindingsExecuteCommand extends ExecuteCommand {
  RegistryService m_objRegistryService;
  UDDIConverter   m_objUDDIConverter;
  
  BulkResponseImpl m_objBulkResponse;        // 失敗/達成レスポンス
  /**
   * The key collection is handed unchanged to the converter in execute.
   */
  Collection m_objServiceBindings;         // サービスバインディングのキーのコレクション

  /**
   * 
   * コンストラクタです。
   * 
   * @param f_objRegistryService RegistryService
   * @param f_objBulkResponse BulkResponseImpl
   * @param f_objServiceBindings Collection
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public DeleteServiceBindingsExecuteCommand(
      final RegistryService f_objRegistryService,
      final BulkResponseImpl f_objBulkResponse,
      final Collection f_objServiceBindings)
    throws JAXRException {
    
    m_objBulkResponse    = f_objBulkResponse;
    m_objRegistryService = f_objRegistryService;
    m_objServiceBindings = f_objServiceBindings;
    // The converter wraps the same registry service that is kept in the field above.
    m_objUDDIConverter = new UDDIConverter(f_objRegistryService);
    
  }

  /**
   * サービスバインディング(ServiceBindingImpl)の削除を行います。
   * サービスバインディングのキー(javax.xml.registry.infomodel.Key)が渡されるので、
   * このキーに対応しているエンティティ情報を削除します。<br>
   * 例外が発生した場合は、レスポンスに例外を設定します。<br>
   * 
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public void execute() throws JAXRException {
    try {
          // The delete call is evaluated before modifyBulkResponse, so a thrown exception leaves
          // the response without a merged result.
          m_objBulkResponse.modifyBulkResponse(
              m_objUDDIConverter.deleteServiceBindings(m_objServiceBindings));
    }catch (JAXRException l_objException) {
          // コミュニケーション例外とレジストリ例外。
          Trace.addLog(2, "KDCCR3005-E",
              "ER","DeleteServiceBindingsExecuteCommand::execute",l_objException);
          // The response gets a fresh list holding just this exception, whatever the number of
          // bindings requested.
          Collection l_objCollection = new ArrayList();
          l_objCollection.add(l_objException);
          // 例外の設定。
          m_objBulkResponse.setExceptions(l_objCollection);
    }catch (RuntimeException l_objRuntimeException){
      Trace.addLog(2, "KDCCR3005-E",
          "EC","DeleteServiceBindingsExecuteCommand::execute",l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      // 例外の設定。
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }
}
