package com.elbelio.software.ejb.ext.jms1_3_1.endpoint;

import javax.jms.Queue;
import javax.resource.ResourceException;

/**
 * Queue復旧処理の待ち合わせと状態の取得を行う
 *
 */
public interface QueueRestorationModifier {
    /**
     * Queue復旧処理の待ち合わせをする
     * @throws ResourceException 待ち合わせ処理の途中でエラーが発生した場合
     */
    public void waitRestorationCompletion() throws ResourceException;

    /**
     * Queue復旧処理のblocking状態の情報を取得する
     * @return boolean true : blocking状態
     */
    public boolean isBlockedState();

    /**
     * ダミーQueue情報を生成する
     * @return　ダミーQueue情報
     */
    public Queue getDummyQueueImpl();
}
