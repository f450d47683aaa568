/*
 * Forwards ThreadControlGroup events to one ApplicationRequestQueueSizeWatcher. "destroy" stops
 * it, "setQueueSize" passes the new size on, and any other type is ignored.
 */
package com.elbelio.software.web.resource.watcher;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.tcg.ThreadControlGroupEvent;
import com.elbelio.software.web.tcg.ThreadControlGroupListener;

/**
 * アプリケーションリクエストキューリークを監視するためのListenerクラス。
 * 各アプリケーションのコンテキストルート単位で、もっているリクエストキューの
 * サイズを監視する。
 */
public final class ApplicationQueueSizeListener implements ThreadControlGroupListener {
    private static Logger hlog = Logger.getLogger("WebContainer");
    
    /**
     * ApplicationRequestQueueSizeWatcher参照で初期化。
     */
    private ApplicationRequestQueueSizeWatcher watcher = null;
    
    /**
     * コンストラクタ。
     * @param watcher
     *          ApplicationRequestQueueSizeWatcher
     */
    public ApplicationQueueSizeListener(ApplicationRequestQueueSizeWatcher
                                                                   watcher) {
        this.watcher = watcher;
    }
    
    /**
     * ThreadControlGroupEvent を受け取る。ここでは、note「setQueueSize」か
     * 「destroy」のみ受け取り、対応する処理を行う。
     * TCG ThreadControlGroupListener の実装。
     * @param event ThreadControlGroupEvent
     */
    public void threadControlGroupEvent(ThreadControlGroupEvent event) {
        String type = event.getType();
        
        // event.getType() must not be null, since equals is called on it.
        if (type.equals("destroy")){ // stopwatcher
            watcher.stop();
        } else if(type.equals("setQueueSize")) { // キューサイズ変更
            // The event data must be an Integer: null throws NullPointerException on unboxing and
            // any other type throws ClassCastException. Example: data 20 sets the watcher's
            // queueSize to 20, which logs the start message if the size was 0 and the watcher has
            // started.
            Integer data = (Integer)event.getData();
            watcher.setQueueSize(data.intValue());
        }
    }
     
}
