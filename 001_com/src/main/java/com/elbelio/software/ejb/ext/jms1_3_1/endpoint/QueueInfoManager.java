package com.elbelio.software.ejb.ext.jms1_3_1.endpoint;

/**
 * QueueInfo関係の処理を行う
 *
 */
public interface QueueInfoManager {
    /**
     * MDBプールに対しQueueInfo情報を登録する
     * @param queueName queue名
     * @param queueJndiName queue接続名
     * @param queueInfo QueueInfo情報
     * @exception QueueInfoException 登録に失敗した
     * @exception IllegalArgumentException queueName or queueInfo == null
     */
    public void registerQueueInfo(String queueName, String queueJndiName, String queueInfo) throws QueueInfoException, IllegalArgumentException;

    /**
     * MDBプール内のQueueInfo情報を削除する
     * @param queueName queue名
     * @exception QueueInfoException 登録済みの所属プールがなかった、または登録済みqueueNameがなかった
     * @exception IllegalArgumentException queueName = null
     */
    public void unregisterQueueInfo(String queueName) throws QueueInfoException, IllegalArgumentException;

}
