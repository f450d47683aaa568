/*
 * Deletes concepts by key through a UDDIConverter, with the work deferred from construction to
 * execute. On success the converter's return value is merged into the caller's BulkResponseImpl.
 * On a registry or runtime failure, the exception is logged and written into that same response.
 * The caller therefore checks the response rather than catching exceptions.
 */
package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

public final class DeleteConceptsExecuteCommand extends ExecuteCommand{
  RegistryService m_objRegistryService;
  UDDIConverter   m_objUDDIConverter;
  
  /**
   * Shared with the caller, which supplies it before execute and reads the result or the exception
   * from it afterwards.
   */
  BulkResponseImpl m_objBulkResponse;        // レスポンス
  Collection       m_objConcepts;        // 概念のキーのコレクション

  /**
   * 
   * コンストラクタです。
   * 
   * @param f_objRegistryService RegistryService
   * @param f_objBulkResponse BulkResponseImpl
   * @param f_objConcepts Collection
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public DeleteConceptsExecuteCommand(
      final RegistryService f_objRegistryService,
      final BulkResponseImpl f_objBulkResponse,
      final Collection f_objConcepts)
    throws JAXRException {
    
    m_objBulkResponse    = f_objBulkResponse;
    m_objRegistryService = f_objRegistryService;
    m_objConcepts     = f_objConcepts;
    // The converter is bound to the registry service given here, and all deletes from this command
    // go through it.
    m_objUDDIConverter   = new UDDIConverter(f_objRegistryService);
    
  }

  /**
   * 概念(ConceptImpl)の削除を行います。
   * 概念のキー(javax.xml.registry.infomodel.Key)が渡されるので、
   * このキーに対応しているエンティティ情報を削除します。<br>
   * 例外が発生した場合は、レスポンスに例外を設定します。<br>
   * 
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public void execute() throws JAXRException {
    // The try block also covers modifyBulkResponse, so a failure while merging the result is
    // reported the same way as a failed delete.
    try {
      // 達成
      m_objBulkResponse.modifyBulkResponse(
          m_objUDDIConverter.deleteConcepts(m_objConcepts));
    }catch (JAXRException l_objException) {
          // コミュニケーション例外とレジストリ例外。
          Trace.addLog(2, "KDCCR3005-E",
              "ER","DeleteConceptsExecuteCommand::execute",l_objException);
          Collection l_objCollection = new ArrayList();
          l_objCollection.add(l_objException);
          // 例外の設定。
          m_objBulkResponse.setExceptions(l_objCollection);
    }catch (RuntimeException l_objRuntimeException){
      // Unchecked failures follow the registry-error path but are logged with "EC" instead of
      // "ER". The response holds both kinds the same way.
      Trace.addLog(2, "KDCCR3005-E",
          "EC","DeleteConceptsExecuteCommand::execute",l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      // 例外の設定。
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }
}
