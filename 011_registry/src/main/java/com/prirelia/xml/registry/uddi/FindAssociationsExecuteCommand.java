/*
 * Searches for associations by source id, target id, association types and find qualifiers, and
 * puts the result in a caller-supplied BulkResponseImpl. The constructor only stores the search
 * parameters and creates a UDDIConverter. execute passes all four parameters to findAssociations
 * in one call and merges what it returns into the response. A JAXRException or RuntimeException is
 * logged and stored in the response as a one-element list. The caller reads either results or
 * errors from the same object.
 */
package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

public final class FindAssociationsExecuteCommand extends ExecuteCommand{
  RegistryService m_objRegistryService;
  UDDIConverter   m_objUDDIConverter;
  
  /**
   * The caller supplies this object and reads it after execute to get either the found
   * associations or the exception.
   */
  BulkResponseImpl m_objBulkResponse;       // レスポンス
  
  // search Paramater
  Collection       m_objFindQualifiers;     // 検索修飾子のコレクション
  /**
   * The source and target ids are forwarded as given; this class does not check them, so any null
   * handling is up to the converter.
   */
  String m_strSourceObjectId;
  String m_strTargetObjectId;
  /**
   * This collection is passed as the fourth argument of findAssociations, after the two ids.
   */
  Collection m_objAssociationTypes;
  /**
   * 
   * コンストラクタです。
   * 
   * @param f_objRegistryService RegistryService
   * @param f_objBulkResponse BulkResponseImpl
   * @param f_objFindQualifiers Collection
   * @param f_strSourceObjectId String
   * @param f_strTargetObjectId String
   * @param f_objAssociationTypes Collection
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public FindAssociationsExecuteCommand(
      final RegistryService f_objRegistryService,
      final BulkResponseImpl f_objBulkResponse,
      final Collection f_objFindQualifiers,
      final String f_strSourceObjectId,
      final String f_strTargetObjectId,
      final Collection f_objAssociationTypes) 
    throws JAXRException {
    
    // The search inputs are only stored here; no query runs until execute.
    m_objBulkResponse        = f_objBulkResponse;
    m_objRegistryService     = f_objRegistryService;
    
    m_objFindQualifiers      = f_objFindQualifiers;
    m_strSourceObjectId      = f_strSourceObjectId;
    m_strTargetObjectId      = f_strTargetObjectId;
    m_objAssociationTypes    = f_objAssociationTypes;
    
    // The converter is built last, from the same registry service kept above.
    m_objUDDIConverter  = new UDDIConverter(f_objRegistryService);
  }

  /**
   * 関連情報(AssociationImpl)の検索を行います。<br>
   * 検索結果はレスポンス(BulkResponseImpl)に設定されます。<br>
   * 例外が発生した場合は、レスポンスに例外を設定します。<br>
   * 
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public void execute() throws JAXRException {
    try {
      // The parameter order here (qualifiers, source id, target id, types) must match
      // findAssociations. The two ids are both Strings, so swapping them would still compile.
      m_objBulkResponse.modifyBulkResponse(
              m_objUDDIConverter.findAssociations(
                            m_objFindQualifiers,
                            m_strSourceObjectId,
                            m_strTargetObjectId,
                            m_objAssociationTypes));
    }catch (JAXRException l_objException) {
          // コミュニケーション例外とレジストリ例外。
          Trace.addLog(2, "KDCCR3005-E",
              "ER","FindAssociationsExecuteCommand::execute",l_objException);
          // If the search throws, no result is merged and the response holds only this one
          // exception.
          Collection l_objCollection = new ArrayList();
          l_objCollection.add(l_objException);
          // 例外の設定。
          m_objBulkResponse.setExceptions(l_objCollection);
    }catch (RuntimeException l_objRuntimeException){
      Trace.addLog(2, "KDCCR3005-E",
          "EC","FindAssociationsExecuteCommand::execute",l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      // 例外の設定。
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }
}
