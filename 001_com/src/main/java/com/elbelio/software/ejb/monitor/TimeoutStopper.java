/*
 * A background thread that polls a ThreadManagerImpl at the interval
 * ThreadManagerImpl.MTD_OBS_INTERVAL and calls its cancelMethod(false) whenever that manager's
 * existTimeOut flag is set. It loops until another thread calls setStopped(true). It logs a start
 * and an end message with the thread name when information logging is on.
 */
package com.elbelio.software.ejb.monitor;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;

public final class TimeoutStopper extends Thread {
    private static final boolean INF = LogOutput.MTLOG_INFORMATION;

            /**
             * Checked once per loop pass, so a stop request takes effect only after the current
             * sleep and check finish.
             */
            private boolean stopped  = false ;
            private ThreadManagerImpl thdMgr = null;

            public TimeoutStopper(String type, ThreadManagerImpl thdMgr) {
                super(type) ;
                this.thdMgr = thdMgr ;
                }

            public final void setStopped(boolean bool) {
                stopped = bool ;
                }

            public final boolean getStopped() {
                return stopped ;
                }

            @Override
            public final void run() {
            if(INF) MonitorLogger.KDJE81119( getName() );   // message
                // setStopped(true) で停止する
                while(!stopped) {
                    try {
                        Thread.sleep(ThreadManagerImpl.MTD_OBS_INTERVAL);
                        if (thdMgr.existTimeOut) {
                            thdMgr.cancelMethod(false);
                        }

                    } catch (Throwable t) {
                        ExceptionLog.putCatchTrace(
                           "Throwable",
                           t,
                           "com.elbelio.software.ejb.monitor.TimeoutStopper.run",
                           "com/elbelio/software/ejb/monitor/TimeoutStopper.java",
                           41);
                       }
                    }
			if(INF) MonitorLogger.KDJE81120( getName() );   // message
                }
}
