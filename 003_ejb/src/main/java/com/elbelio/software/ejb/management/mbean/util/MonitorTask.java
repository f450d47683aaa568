package com.elbelio.software.ejb.management.mbean.util;

/**
 * <p>
 * MonitorTask<br>
 * </p>
 *
 * <p>
 * MonitorTimerクラスに登録する監視タスクに実装するインターフェースです。
 * </p>
 */
public interface MonitorTask {

	/**
	 * 監視を実行します。
	 * <p>
	 * {@link MonitorTimer}クラスで設定したインターバルで定期的に呼び出されます。
	 * </p>
	 */
	public void monitor();
}
