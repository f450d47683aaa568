/*
 * Deletes the classification schemes whose keys are given, by calling a UDDIConverter, and records
 * the outcome in a BulkResponseImpl supplied by the caller. The constructor only stores its
 * arguments and builds the converter. The registry call happens in execute, which merges the
 * converter's result into the response. A JAXRException or RuntimeException is logged and stored
 * in the response instead of being rethrown.
 */
package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

public final class DeleteClassificationSchemesExecuteCommand extends ExecuteCommand {
  RegistryService m_objRegistryService;
  UDDIConverter   m_objUDDIConverter;
  
  /**
   * The caller owns this object and reads it after execute. It receives either the converter's
   * result or the caught exception.
   */
  BulkResponseImpl m_objBulkResponse;        // レスポンス
  Collection       m_objClassificationSchemes; // 業界スキーマのキーのコレクション

  /**
   * 
   * コンストラクタです。
   * 
   * @param f_objRegistryService RegistryService
   * @param f_objBulkResponse BulkResponseImpl
   * @param f_objClassificationSchemes Collection
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public DeleteClassificationSchemesExecuteCommand(
      final RegistryService f_objRegistryService,
      final BulkResponseImpl f_objBulkResponse,
      final Collection f_objClassificationSchemes)
    throws JAXRException {
    
    m_objBulkResponse           = f_objBulkResponse;
    m_objRegistryService        = f_objRegistryService;
    m_objClassificationSchemes  = f_objClassificationSchemes;
    // A new converter is built for each command from the same registry service that is stored
    // above.
    m_objUDDIConverter          = new UDDIConverter(f_objRegistryService);
    
  }

  /**
   * 業界スキーマ(ClassificationSchemeImpl)の削除を行います。
   * 業界スキーマのキー(javax.xml.registry.infomodel.Key)が渡されるので、
   * このキーに対応しているエンティティ情報を削除します。<br>
   * 例外が発生した場合は、レスポンスに例外を設定します。<br>
   * 
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public void execute() throws JAXRException {
    // The converter call is evaluated first, as the argument. If it throws, modifyBulkResponse is
    // never reached and the response gets only the exception.
    try {
      // 達成
      m_objBulkResponse.modifyBulkResponse(
          m_objUDDIConverter.deleteClassificationSchemes(m_objClassificationSchemes));
    }catch (JAXRException l_objException) {
          // コミュニケーション例外とレジストリ例外。
          Trace.addLog(2, "KDCCR3005-E",
              "ER","DeleteClassificationSchemesExecuteCommand::execute",l_objException);
          // However many keys were passed, the list holds exactly this one exception.
          Collection l_objCollection = new ArrayList();
          l_objCollection.add(l_objException);
          // 例外の設定。
          m_objBulkResponse.setExceptions(l_objCollection);
    }catch (RuntimeException l_objRuntimeException){
      Trace.addLog(2, "KDCCR3005-E",
          "EC","DeleteClassificationSchemesExecuteCommand::execute",l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      // 例外の設定。
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }
}
