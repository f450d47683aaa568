/*
 * Searches for concepts by find qualifiers, name patterns, classifications, identifiers and
 * external links, and puts the result into a BulkResponseImpl owned by the caller. The constructor
 * only records the five criteria and creates a UDDIConverter. execute forwards the criteria to
 * findConcepts and merges what it returns into the response. A JAXRException or RuntimeException
 * is logged and stored in the response as a one-element list, so errors reach the caller through
 * the response.
 */
package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

public final class FindConceptsExecuteCommand extends ExecuteCommand{
  RegistryService m_objRegistryService;
  UDDIConverter   m_objUDDIConverter;
  
  /**
   * Shared with the caller, which reads the found concepts or the stored exception from it after
   * execute.
   */
  BulkResponseImpl m_objBulkResponse;       // レスポンス
  
  // search Paramater
  Collection       m_objFindQualifiers;     // 検索修飾子のコレクション
  Collection       m_objNamePatterns;       // 名前パターンのコレクション
  Collection       m_objClassifications;    //　分類のコレクション
  /**
   * Identifiers come before external links in both the constructor signature and the findConcepts
   * call.
   */
  Collection       m_objIdentifiers;        // 識別子のコレクション
  Collection       m_objExternalLinks;      // 外部リンクのコレクション
  
  /**
   * 
   * コンストラクタです。
   * 
   * @param f_objRegistryService RegistryService
   * @param f_objBulkResponse BulkResponseImpl
   * @param f_objFindQualifiers Collection
   * @param f_objNamePatterns Collection
   * @param f_objClassifications Collection
   * @param f_objExternalLinks Collection
   * @param f_objIdentifiers Collection
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public FindConceptsExecuteCommand(
      final RegistryService f_objRegistryService,
      final BulkResponseImpl f_objBulkResponse,
      final Collection f_objFindQualifiers,
      final Collection f_objNamePatterns,
      final Collection f_objClassifications,
      final Collection f_objIdentifiers,
      final Collection f_objExternalLinks)
    throws JAXRException {
    
    m_objBulkResponse        = f_objBulkResponse;
    m_objRegistryService     = f_objRegistryService;
    
    // The constructor takes its arguments in the order qualifiers, name patterns, classifications,
    // identifiers, external links. Callers must follow this signature order; all five are raw
    // Collections, so a swap still compiles.
    m_objFindQualifiers      = f_objFindQualifiers;
    m_objNamePatterns        = f_objNamePatterns;
    m_objClassifications     = f_objClassifications;
    m_objIdentifiers         = f_objIdentifiers;
    m_objExternalLinks       = f_objExternalLinks;
    
    // A separate converter is made for each command from the same registry service.
    m_objUDDIConverter  = new UDDIConverter(f_objRegistryService);
    
  }

  /**
   * 概念(ConceptImpl)の検索を行います。<br>
   * 検索結果はレスポンス(BulkResponseImpl)に設定されます。<br>
   * 例外が発生した場合は、レスポンスに例外を設定します。<br>
   * 
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public void execute() throws JAXRException {
    try {
      // The five criteria are passed in signature order. If findConcepts throws, the merge is
      // skipped and only the exception reaches the response.
      m_objBulkResponse.modifyBulkResponse(
              m_objUDDIConverter.findConcepts(
                            m_objFindQualifiers,
                            m_objNamePatterns,
                            m_objClassifications,
                            m_objIdentifiers,
                            m_objExternalLinks));
    }catch (JAXRException l_objException) {
          // コミュニケーション例外とレジストリ例外。
          Trace.addLog(2, "KDCCR3005-E",
              "ER","FindConceptsExecuteCommand::execute",l_objException);
          // The search is a single call, so a failure produces exactly one entry in this list.
          Collection l_objCollection = new ArrayList();
          l_objCollection.add(l_objException);
          // 例外の設定。
          m_objBulkResponse.setExceptions(l_objCollection);
    }catch (RuntimeException l_objRuntimeException){
      // Unchecked failures are logged with the "EC" marker and stored in the response like the
      // registry errors above.
      Trace.addLog(2, "KDCCR3005-E",
          "EC","FindConceptsExecuteCommand::execute",l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      // 例外の設定。
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }

}
