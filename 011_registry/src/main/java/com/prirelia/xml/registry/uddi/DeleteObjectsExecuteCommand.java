/*
 * Deletes registry entities identified by a collection of keys, forwarding the keys and a type
 * string to UDDIConverter.deleteObjects. The command captures its inputs at construction and acts
 * only when execute is called. The converter's result goes into the caller's BulkResponseImpl. Any
 * JAXRException or RuntimeException is logged and handed to the same response as a one-element
 * exception list.
 */
package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.BulkResponseImpl;
import com.prirelia.xml.registry.common.ExecuteCommand;
import com.prirelia.xml.registry.common.Trace;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.RegistryService;

public final class DeleteObjectsExecuteCommand extends ExecuteCommand{
  RegistryService m_objRegistryService;
  UDDIConverter   m_objUDDIConverter;
  
  BulkResponseImpl m_objBulkResponse;        // レスポンス
  Collection       m_objKeys;        // 指定されたキーのコレクション
  /**
   * This string is passed unchanged to deleteObjects together with the keys; this class neither
   * checks nor interprets it.
   */
  String           m_strObjectType;      // 削除する指定値の型

  /**
   * 
   * コンストラクタです。
   * 
   * @param f_objRegistryService RegistryService
   * @param f_objBulkResponse BulkResponseImpl
   * @param f_objKeys Collection
   * @param f_strObjectType String
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public DeleteObjectsExecuteCommand(
      final RegistryService f_objRegistryService,
      final BulkResponseImpl f_objBulkResponse,
      final Collection f_objKeys,
      final String f_strObjectType)
    throws JAXRException {
    
    m_objBulkResponse       = f_objBulkResponse;
    m_objRegistryService    = f_objRegistryService;
    m_objKeys               = f_objKeys;
    m_strObjectType         = f_strObjectType;
    // The converter is created from the registry service stored above, giving this command its own
    // instance.
    m_objUDDIConverter      = new UDDIConverter(f_objRegistryService);
    
  }

  /**
   * エンティティ情報の削除を行います。
   * エンティティ情報のキー(javax.xml.registry.infomodel.Key)が渡されるので、
   * このキーに対応しているエンティティ情報を削除します。<br>
   * 例外が発生した場合は、レスポンスに例外を設定します。<br>
   * 
   * @throws JAXRException
   * @see ExecuteCommand
   */
  public void execute() throws JAXRException {
    // If deleteObjects throws, modifyBulkResponse never runs, so the response receives the
    // exception alone and no partial result.
    try {
      // 達成
      m_objBulkResponse.modifyBulkResponse(
          m_objUDDIConverter.deleteObjects(m_objKeys,m_strObjectType));
    }catch (JAXRException l_objException) {
          // コミュニケーション例外とレジストリ例外。
          Trace.addLog(2, "KDCCR3005-E",
              "ER","DeleteObjectsExecuteCommand::execute",l_objException);
          // For example, a single call covering five keys that fails yields one list containing
          // one exception, not one entry per key.
          Collection l_objCollection = new ArrayList();
          l_objCollection.add(l_objException);
          // 例外の設定。
          m_objBulkResponse.setExceptions(l_objCollection);
    }catch (RuntimeException l_objRuntimeException){
      Trace.addLog(2, "KDCCR3005-E",
          "EC","DeleteObjectsExecuteCommand::execute",l_objRuntimeException);
      Collection l_objCollection = new ArrayList();
      l_objCollection.add(l_objRuntimeException);
      // 例外の設定。
      m_objBulkResponse.setExceptions(l_objCollection);
    }
  }
}
