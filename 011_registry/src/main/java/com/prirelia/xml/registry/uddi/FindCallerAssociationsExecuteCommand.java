/*
 * Searches for associations that involve the caller, filtered by confirmation state and
 * association types. The results go into a caller-supplied BulkResponseImpl. The constructor
 * records the parameters and builds a UDDIConverter. execute forwards them to
 * findCallerAssociations and merges the returned response. A JAXRException or RuntimeException is
 * logged and set on the response as a one-element list, so execute returns normally.
 */
package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

public final class FindCallerAssociationsExecuteCommand extends ExecuteCommand{
  RegistryService m_objRegistryService;
  UDDIConverter   m_objUDDIConverter;
  
  /**
   * This response is shared with the caller, which reads the search result or the stored exception
   * from it after execute.
   */
  BulkResponseImpl m_objBulkResponse;       // レスポンス
  
  // search Paramater
  Collection       m_objFindQualifiers;     // 検索修飾子のコレクション
  /**
   * The caller confirmation flag is a Boolean wrapper, not a primitive. It is stored exactly as
   * received, and this class supplies no default.
   */
  Boolean m_bConfirmedByCaller;
  /**
   * Like the flag above, this is kept as received and passed to the converter in the same position
   * of the call.
   */
  Boolean m_bConfirmedByOther;
  Collection m_objAssociationTypes;
  /**
   * 
   * コンストラクタです。
   * 
   * @param f_objRegistryService RegistryService
   * @param f_objBulkResponse BulkResponseImpl
   * @param f_objFindQualifiers Collection
   * @param f_bConfirmedByCaller Boolean
   * @param f_bConfirmedByOther Boolean
   * @param f_objAssociationTypes Collection
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public FindCallerAssociationsExecuteCommand(
      final RegistryService f_objRegistryService,
      final BulkResponseImpl f_objBulkResponse,
      final Collection f_objFindQualifiers,
      final Boolean f_bConfirmedByCaller,
      final Boolean f_bConfirmedByOther,
      final Collection f_objAssociationTypes)
    throws JAXRException {
    
    m_objBulkResponse        = f_objBulkResponse;
    m_objRegistryService     = f_objRegistryService;
    
    m_objFindQualifiers      = f_objFindQualifiers;
    // The two flags are assigned to distinct fields. The argument order, caller flag then other
    // flag, must match findCallerAssociations, because both are Booleans and swapping them would
    // still compile.
    m_bConfirmedByCaller     = f_bConfirmedByCaller;
    m_bConfirmedByOther      = f_bConfirmedByOther;
    m_objAssociationTypes    = f_objAssociationTypes;
    
    // The converter comes from the registry service stored above and serves only this command.
    m_objUDDIConverter  = new UDDIConverter(f_objRegistryService);
    
  }
  /**
   * 呼び出し元に関係する関連情報(AssociationImpl)の検索を行います。<br>
   * 検索結果はレスポンス(BulkResponseImpl)に設定されます。<br>
   * 例外が発生した場合は、レスポンスに例外を設定します。<br>
   * 
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public void execute() throws JAXRException {
    try {
      // The search runs inside the argument, so an exception skips modifyBulkResponse entirely.
      m_objBulkResponse.modifyBulkResponse(
              m_objUDDIConverter.findCallerAssociations(
                            m_objFindQualifiers,
                            m_bConfirmedByCaller,
                            m_bConfirmedByOther,
                            m_objAssociationTypes));
    }catch (JAXRException l_objException) {
          // コミュニケーション例外とレジストリ例外。
          Trace.addLog(2, "KDCCR3005-E",
              "ER","FindCallerAssociationsExecuteCommand::execute",l_objException);
          // The search is one call, so the response receives exactly one exception on failure.
          Collection l_objCollection = new ArrayList();
          l_objCollection.add(l_objException);
          // 例外の設定。
          m_objBulkResponse.setExceptions(l_objCollection);
    }catch (RuntimeException l_objRuntimeException){
      // Unchecked failures are logged with the "EC" marker and stored just like the registry
      // errors caught above.
      Trace.addLog(2, "KDCCR3005-E",
          "EC","FindCallerAssociationsExecuteCommand::execute",l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      // 例外の設定。
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }
}
