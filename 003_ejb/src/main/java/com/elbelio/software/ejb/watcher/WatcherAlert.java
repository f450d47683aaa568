/*
 * Writes an alert to the message log from a ResourceWatcherResult, using its message ID, message
 * values and send values. It does nothing when the result is null or its ID is null or empty.
 */
package com.elbelio.software.ejb.watcher;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

/**
 * WatcherResultを基にアラート出力を行うクラス
 */
class WatcherAlert {
    /** ロガークラス */
    static private Logger logger = EJBLog.getInstance(
                                                "Message");

    /**
     * アラート出力
     *
     * 引数の値を基にログ出力を実際に実行する
     *
     * @param pResult ResourceWatcherResult
     */
    public final void alert(ResourceWatcherResult pResult) {
        if (pResult != null) {
            String msgId = pResult.getMsgID();
            // Watchers below their threshold set the ID to null, so this check is what suppresses
            // their alerts.
            if ((msgId != null) && (msgId.length() > 0)) {
                Object[] msgvalue = pResult.getMsgValue();
                String[] sendvalue = pResult.getSendValue();
                logger.logrb(1L, msgId, msgvalue, sendvalue);
            }
        }
    }

}
