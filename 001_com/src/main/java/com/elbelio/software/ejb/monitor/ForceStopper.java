/*
 * A thread that asks the given ThreadManagerImpl to cancel its monitored method with force set to
 * true, logging start and end messages under the thread's name when information logging is on. Any
 * Throwable from the cancel is caught and logged, so the end message is still written.
 */
package com.elbelio.software.ejb.monitor;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;

/**
 * メソッドの強制停止を行うスレッドです。<br>
 */
public final class ForceStopper extends Thread {

	private	static	final	boolean INF		= LogOutput.MTLOG_INFORMATION;

	private ThreadManagerImpl thdMgr = null;

	/**
	 * コンストラクタです。<br>
	 */
	public ForceStopper(String title, ThreadManagerImpl impl) {
		super(title);
		this.thdMgr = impl;
	}

	/**
	 * 実行処理です。<br>
	 */
	public final void run() {

		// Monitor Force Stop Start
		if(INF) MonitorLogger.KDJE81117(getName());

		// メソッド強制停止
		try {
			thdMgr.cancelMethod(true/*force*/);
		} catch (Throwable e) {
			ExceptionLog.putCatchTrace
				("Throwable", 
					e,
					"com.elbelio.software.ejb.monitor.ForceStopper.run",
					"com/elbelio/software/ejb/monitor/ForceStopper.java",
					29);
		}

		// Monitor Force Stop End
		if(INF) MonitorLogger.KDJE81118(getName());
	}
}
