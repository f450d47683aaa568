package com.elbelio.software.ejb.ext.monitor;

/**
 * スレッド監視機能の動作シーケンスを外部に開示するためのIFです。
 */
public interface ThreadMonitor {
	
	/**
	 * スレッド監視機能を開始する
	 * @param time 	監視する時間
	 */
	public void startMonitor(int time);	
	
	/**
	 * スレッド監視機能を開始する
	 * @param time 	監視する時間
	 * @param beSession Session Beanの遅延/非遅延指定フラグ
	 */
	public void startMonitor(int time, boolean beSession);	
	
	/**
	 * スレッド監視機能を停止する
	 */
	public void stopMonitor();
}
