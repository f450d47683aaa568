package com.elbelio.software.ejb.ext.jms1_3_1.endpoint;

/**
 * QueueInfoManagerの切り替えを実施する
 *
 */
public interface QueueInfoNotifier {
    /**
     * 設定するQueueInfoManagerの設定を行う
     * @param mgr QueueInfoManagerのインスタンス
     */
    public void setQueueInfoManager(QueueInfoManager mgr);

}
