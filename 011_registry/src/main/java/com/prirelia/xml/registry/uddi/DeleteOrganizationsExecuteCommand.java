/*
 * Deletes organizations by key: the constructor stores the keys, the registry service and the
 * response, and builds a UDDIConverter. execute sends the keys to deleteOrganizations and merges
 * the returned result into the response. A JAXRException or RuntimeException raised there is
 * logged and set on the response as the only element of a new list. Neither kind of exception
 * leaves execute.
 */
package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

public final class DeleteOrganizationsExecuteCommand extends ExecuteCommand {
  RegistryService m_objRegistryService;
  UDDIConverter   m_objUDDIConverter;
  
  BulkResponseImpl m_objBulkResponse;         // レスポンス
  /**
   * The keys are forwarded unchanged to deleteOrganizations; this class does not inspect them.
   */
  Collection       m_objOrganizations;         // 組織のキーのコレクション

  /**
   * 
   * コンストラクタです。
   * 
   * @param f_objRegistryService RegistryService
   * @param f_objBulkResponse BulkResponseImpl
   * @param f_objOrganizations Collection
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public DeleteOrganizationsExecuteCommand(
      final RegistryService f_objRegistryService,
      final BulkResponseImpl f_objBulkResponse,
      final Collection f_objOrganizations)
    throws JAXRException {
    
    m_objBulkResponse    = f_objBulkResponse;
    m_objRegistryService = f_objRegistryService;
    m_objOrganizations      = f_objOrganizations;
    // A new converter is made for each command from the same registry service.
    m_objUDDIConverter  = new UDDIConverter(f_objRegistryService);
  }

  /**
   * 組織(OrganizationImpl)の削除を行います。
   * 組織のキー(javax.xml.registry.infomodel.Key)が渡されるので、
   * このキーに対応しているエンティティ情報を削除します。<br>
   * 例外が発生した場合は、レスポンスに例外を設定します。<br>
   * 
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public void execute() throws JAXRException {
    // The merge runs only after deleteOrganizations returns. A failure in either step lands in one
    // of the catch blocks below.
    try {
    // 達成。
      m_objBulkResponse.modifyBulkResponse(
             m_objUDDIConverter.deleteOrganizations(m_objOrganizations)
             );
    } catch(JAXRException l_objException) {
          // コミュニケーション例外とレジストリ例外。
          Trace.addLog(2, "KDCCR3005-E",
              "ER","DeleteOrganizationsExecuteCommand::execute",l_objException);
          Collection l_objCollection = new ArrayList();
          l_objCollection.add(l_objException);
          // 例外の設定。
          m_objBulkResponse.setExceptions(l_objCollection);
    } catch (RuntimeException l_objRuntimeException){
      // Runtime failures are logged under the same message code with the "EC" marker, then stored
      // exactly as registry errors are.
      Trace.addLog(2, "KDCCR3005-E",
          "EC","DeleteOrganizationsExecuteCommand::execute",l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      // 例外の設定。
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }
}
