/*
 * Holds the web-tier lock state of one G session: a status from the four constants, a local lock
 * counter, a reference count, validity and RW removal flags, the HTTP session ID and a work buffer
 * sized at construction. Instances are pooled by HttpGSessionProxyFactory, and recycle resets the
 * state before reuse. Only the reference count is updated under a lock; the other fields are read
 * and written without synchronization.
 */
package com.elbelio.software.was.sfo.web;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.client.CltGSessionProxyBase;

/**
 * HTTPセッションのロック管理情報クラス。<br>
 * Gセッション情報のロック、Gセッション情報の有効・無効判断などを<br>
 * 行うためのデータを保持する。
 *
 */
public final class HttpGSessionProxy extends CltGSessionProxyBase {
	private static Logger logger = Logger.getLogger("FailOver");

	/**
	 * 未ロック状態
	 */
	public static final int STATUS_UNLOCK = 0;

	/**
	 * リモートロック状態
	 */
	public static final int STATUS_REMOTE_LOCK = 1;

	/**
	 * ローカルロック状態
	 */
	public static final int STATUS_LOCAL_LOCK = 2;

	/**
	 * 計算のためにロック状態
	 */
	public static final int STATUS_LOCK_FOR_CALC = 3;

	// 作業用バッファを確保する
	public HttpGSessionProxy(int maxGSessionSize) {
		// The buffer size is fixed per instance; a negative size throws
		// NegativeArraySizeException.
		workBuffer = new byte[maxGSessionSize];
	}

	// ロック状態（STATUS_UNLOCK〜STATUS_LOCK_FOR_CALC）
	private int status = STATUS_UNLOCK;

	// ローカルロックのカウンタ
	private int localLockCounter = 0;

	// 参照カウンタ
	private int refCount = 0;
	/**
	 * countSync guards refCount only.
	 */
	private Object countSync = new Object();

	// ローカルで、有効か無効か（無効化されていないかどうか）
	private boolean valid = true;

	// RW削除フラグ
	private boolean rwRemove = false;

	// 作業用バッファ
	private byte[] workBuffer = null;

	private String httpSessionId = null;

	public byte[] getWorkBuffer() {
		return workBuffer;
	}

	/**
	 * このプロキシを別の用途に使用する場合に呼び出す。
	 */
	public void recycle() {
		// Every field declared here except workBuffer is reset, so a pooled proxy keeps its buffer
		// across uses.
		status = STATUS_UNLOCK;
		localLockCounter = 0;
		refCount = 0;
		valid = true;
		rwRemove = false;
		httpSessionId = null;
		super.recycle();
	}

	public void setHttpSessionId(String id) {
		httpSessionId = id;
	}

	public String getHttpSessionId() {
		return httpSessionId;
	}

	public int getLocalLockCount() {
		return localLockCounter;
	}

	public int localUnlock() {
		// The counter never drops below zero; an unlock at zero is logged with a new Throwable to
		// record the caller's stack and returns 0.
		if (localLockCounter > 0) localLockCounter--;
		else {
			// ロックされていない状態でのアンロックはエラーとして記録する
			logger.log(1L, "KDJE80700-E",
				new Throwable());
		}
		return localLockCounter;
	}

	public int localLock() {
		// Nested local locks add up with no upper bound; each needs a matching localUnlock.
		localLockCounter++;
		return localLockCounter;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setRemoteLock(String gSessionId) {
		// gSessionId is inherited from CltGSessionProxyBase; httpSessionId is left unchanged.
		this.gSessionId = gSessionId;
		status = STATUS_REMOTE_LOCK;
	}

	public void setLocalLock(String httpSessionId) {
		// Only the HTTP session ID is recorded; the inherited gSessionId is left as it was.
		this.httpSessionId = httpSessionId;
		status = STATUS_LOCAL_LOCK;
	}

	public boolean isLockedLocal() {
		return status == STATUS_LOCAL_LOCK;
	}

	public boolean isLocalValid() {
		return valid ;
	}

	public void setRWRemove(boolean rwRemove) {
		this.rwRemove = rwRemove;
	}

	public boolean getRWRemove() {
		return rwRemove;
	}

	public void setLocalValid(boolean valid) {
		this.valid = valid;
	}

	public int incrementRefCount() {
		synchronized (countSync) {
			refCount++;
			// The value is read under the lock, so it is the count this increment left.
			return refCount;
		}
	}

	public int decrementRefCount() {
		synchronized (countSync) {
			refCount--;
			// Like incrementRefCount, the value returned is read under the lock.
			return refCount;
		}
	}

	public int getRefCount() {
		// The count is copied under the lock so the value returned is one complete read.
		int refCount;
		synchronized (countSync) {
			refCount = this.refCount;
		}
		return refCount;
	}
}
