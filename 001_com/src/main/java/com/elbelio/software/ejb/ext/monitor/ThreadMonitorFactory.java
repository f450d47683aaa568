/*
 * Hands out one shared ThreadMonitorImpl, created lazily under the class lock. It returns null
 * when monitoring is disabled or when creation fails.
 */
package com.elbelio.software.ejb.ext.monitor;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.monitor.ThreadMonitorImpl;

/**
 * ジョブ制御の実装クラスのファクトリクラスです。
 */
public class ThreadMonitorFactory {

    private static ThreadMonitorImpl obsMonitor = null;

    private ThreadMonitorFactory() {
    }

    /**
     * ジョブ制御の実装クラスのインスタンスを返します。
     * 監視が無効な場合は警告メッセージを出力して null を返します。
     * @return ジョブ制御の実装クラスのインスタンス
     */
    public static synchronized ThreadMonitor get() {
        try {

        	// When monitoring is disabled, the warning is logged on every call and nothing is
        	// cached.
        	if (MonitorEnv.ENABLE_MONITER) {
	            if (obsMonitor == null) {
	                obsMonitor = new ThreadMonitorImpl();
	            }
        	} else {
        		LogOutput.messageLogError("KDJE52709-W");
        		return null;
        	}
        	return obsMonitor;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.ext.monitor.ThreadMonitorFactory.get", 
            							"com/elbelio/software/ejb/ext/monitor/ThreadMonitorFactory.java", 53);
            return null;
        }
    }
}
