package com.elbelio.software.ejb.ejb.timerservice;

import javax.transaction.Status;
import javax.transaction.Synchronization;

/**
 * <p>
 * タイマー作成時に、トランザクションと一緒にコミットを行うために使用する。<br />
 * このクラスはトランザクションにこのタイマー作成のシンクロナイザを登録し、
 * トランザクション完了時のイベントを受けて処理が可能となる。
 * </p>
 *
 */
public final class EJBTimerCreateSynchronization implements Synchronization {
	private final EJBTimerServiceImpl ts;
	private final EJBTimer timer;

	/**
	 * <p>
	 * EJBTimerCreateSynchronizationのコンストラクタ
	 * </p>
	 * @param ts EJBTimerServiceImplのインスタンス
	 * @param timer タイマー
	 */
	public EJBTimerCreateSynchronization(EJBTimerServiceImpl ts, EJBTimer timer) {
		this.ts = ts;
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
	 * トランザクションがコミットされている場合はタイマー作成を確定する。<br />
	 * トランザクションがロールバックされた場合はタイマー作成を取り消す。<br />
	 * </p>
	 * @param status トランザクションステータス
	 * 
	 * @see javax.transaction.Synchronization#afterCompletion(int)
	 */
	public void afterCompletion(int status) {
		// Only COMMITTED and ROLLEDBACK are acted on. Any other completion status leaves timer
		// creation neither confirmed nor undone.
		if (status == Status.STATUS_COMMITTED) {
			// コミットされている場合
			ts.commitCreateTimerTx(timer);
		}
		else if (status == Status.STATUS_ROLLEDBACK) {
			// ロールバックされている場合
			ts.rollbackCreateTimerTx(timer);
		}
	}
}
