package com.elbelio.software.ejb.ejb.timerservice;

import javax.transaction.Status;
import javax.transaction.Synchronization;

/**
 * <p>
 * タイマーキャンセル時に、トランザクションと一緒にキャンセルを行うために使用する。<br />
 * このクラスはトランザクションにこのタイマーキャンセルのシンクロナイザを登録し、
 * トランザクション完了時のイベントを受けて処理が可能となる。
 * </p>
 *
 */
public final class EJBTimerCancelSynchronization implements Synchronization {
	private final EJBTimer timer;

	/**
	 * <p>
	 * EJBTimerCancelSynchronizationのコンストラクタ
	 * </p>
	 * @param timer キャンセルするタイマー
	 */
	public EJBTimerCancelSynchronization(EJBTimer timer) {
		this.timer = timer;
	}

	/**
	 * <p>
	 * トランザクション完了前通知
	 * ここでは何もしない
	 * </p>
	 * 
	 * @see javax.transaction.Synchronization#beforeCompletion()
	 */
	public void beforeCompletion() {
		// 何もしない
	}

	/**
	 * <p>
	 * トランザクション完了後通知
	 * </p>
	 * <p>
	 * トランザクションがコミットされている場合はタイマーのキャンセル処理を行う。<br />
	 * トランザクションがロールバックされた場合はキャンセルは無効とする。<br />
	 * </p>
	 * @param status トランザクションステータス
	 * 
	 * @see javax.transaction.Synchronization#afterCompletion(int)
	 */
	public void afterCompletion(int status) {
		// Only COMMITTED and ROLLEDBACK are acted on. Any other status leaves the timer in
		// CANCELLING with its lock held.
		if (status == Status.STATUS_COMMITTED) {
			// コミットされている場合
			timer.commitCancelTx();
		}
		else if (status == Status.STATUS_ROLLEDBACK) {
			// ロールバックされている場合
			timer.rollbackCancelTx();
		}
	}
}
