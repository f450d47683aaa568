/*
 * Supplies callers with a ThreadMonitor; here get only logs a warning message and always returns
 * null, so callers must handle a null monitor.
 */
package com.elbelio.software.ejb.ext.monitor;

import com.elbelio.software.ejb.common.LogOutput;

/**
 * スレッド監視機能へアクセスするためのファクトリークラスです。
 */
public class ThreadMonitorFactory {
	private ThreadMonitorFactory(){
	}
	
	/**
	 * スレッド監視機能は提供されないため、警告メッセージを出力してnullを返します。
	 * @return 常にnull
 	 */
	public static synchronized ThreadMonitor get(){
		LogOutput.messageLogError("KDJE52709-W");	
		return null;		
	}
}
