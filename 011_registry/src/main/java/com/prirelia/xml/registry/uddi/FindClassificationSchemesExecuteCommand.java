/*
 * Searches for classification schemes matching find qualifiers, name patterns, classifications and
 * external links. The results go into a caller-supplied BulkResponseImpl. The constructor only
 * stores these four criteria and creates a UDDIConverter. execute passes them, in that order, to
 * findClassificationSchemes and merges the result into the response. A JAXRException or
 * RuntimeException is logged and stored in the response as the single element of a new list
 * instead of being thrown.
 */
package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

public final class FindClassificationSchemesExecuteCommand extends ExecuteCommand{
  RegistryService m_objRegistryService;
  UDDIConverter   m_objUDDIConverter;
  
  /**
   * The caller passes this in and reads it afterwards. It holds either the matching schemes or the
   * exception.
   */
  BulkResponseImpl m_objBulkResponse;       // レスポンス
  
  // search Paramater
  Collection       m_objFindQualifiers;     // 検索修飾子のコレクション
  /**
   * All four criteria are raw Collections. The compiler cannot catch them being swapped, so their
   * positions in the converter call are what keeps them apart.
   */
  Collection m_objNamePatterns;                // 名前パターンのコレクション
  Collection m_objClassifications;            //　分類のコレクション
  Collection m_objExternalLinks;              // 外部リンクのコレクション
  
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
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public FindClassificationSchemesExecuteCommand(
      final RegistryService f_objRegistryService,
      final BulkResponseImpl f_objBulkResponse,
      final Collection f_objFindQualifiers,
      final Collection f_objNamePatterns,
      final Collection f_objClassifications,
      final Collection f_objExternalLinks)
    throws JAXRException {
    
    // Only references to the criteria are kept. The search runs later, in execute, not here.
    m_objBulkResponse        = f_objBulkResponse;
    m_objRegistryService     = f_objRegistryService;
    
    m_objFindQualifiers      = f_objFindQualifiers;
    m_objNamePatterns        = f_objNamePatterns;
    m_objClassifications     = f_objClassifications;
    m_objExternalLinks       = f_objExternalLinks;
    
    // The converter is built from the registry service stored above and is used only by execute.
    m_objUDDIConverter  = new UDDIConverter(f_objRegistryService);
    
  }

  /**
   * 業界スキーマ(ClassificationScheme)の検索を行います。<br>
   * 検索結果はレスポンス(BulkResponseImpl)に設定されます。<br>
   * 例外が発生した場合は、レスポンスに例外を設定します。<br>
   * 
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public void execute() throws JAXRException {
    try {
      // The argument order (qualifiers, name patterns, classifications, external links) follows
      // the fields. If the search throws, modifyBulkResponse is not called.
      m_objBulkResponse.modifyBulkResponse(
              m_objUDDIConverter.findClassificationSchemes(
                            m_objFindQualifiers,
                            m_objNamePatterns,
                            m_objClassifications,
                            m_objExternalLinks));
    }catch (JAXRException l_objException) {
          // コミュニケーション例外とレジストリの例外。
          Trace.addLog(2, "KDCCR3005-E",
              "ER","FindClassificationSchemesExecuteCommand::execute",l_objException);
          // On failure the response receives a list of size 1 holding this exception, whatever the
          // number of criteria.
          Collection l_objCollection = new ArrayList();
          l_objCollection.add(l_objException);
          // 例外の設定。
          m_objBulkResponse.setExceptions(l_objCollection);
    }catch (RuntimeException l_objRuntimeException){
      // Runtime failures are logged with "EC" rather than "ER" but reported to the caller in the
      // same way.
      Trace.addLog(2, "KDCCR3005-E",
          "EC","FindClassificationSchemesExecuteCommand::execute",l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      // 例外の設定。
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }
}
