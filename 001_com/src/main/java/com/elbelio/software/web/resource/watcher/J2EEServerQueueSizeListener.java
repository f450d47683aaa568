/*
 * Stops a ResourceWatcher when its ThreadControlGroup is destroyed. Each event's type is checked,
 * only "destroy" calls watcher.stop(), and every other type, such as queue size changes, is
 * ignored.
 */
package com.elbelio.software.web.resource.watcher;

import com.elbelio.software.ejb.watcher.ResourceWatcher;
import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.tcg.ThreadControlGroupEvent;
import com.elbelio.software.web.tcg.ThreadControlGroupListener;

/**
 * リクエストキューを監視するWatcherを、TCGの破棄に合わせて停止するためのListenerクラス。
 */
public final class J2EEServerQueueSizeListener implements ThreadControlGroupListener {
    private static Logger hlog = Logger.getLogger("WebContainer");
    
    /**
     * 監視対象Watcherへの参照。
     */
    private ResourceWatcher watcher = null;
    
    /**
     * コンストラクタ。
     * @param watcher
     *          ResourceWatcher
     */
    public J2EEServerQueueSizeListener(ResourceWatcher watcher) {
        this.watcher = watcher;
    }
    
    /**
     * ThreadControlGroupEvent を受け取る。ここでは、
     * 「destroy」のみ受け取り、Watcherを停止する。
     * TCG ThreadControlGroupListener の実装。
     * @param event ThreadControlGroupEvent
     */
    public void threadControlGroupEvent(ThreadControlGroupEvent event) {
        String type = event.getType();
        
        // getType() must not return null, because equals is called on it. stop runs once for each
        // "destroy" event received.
        if (type.equals("destroy")){ // stopwatcher
            watcher.stop();
        }
    }
     
}
