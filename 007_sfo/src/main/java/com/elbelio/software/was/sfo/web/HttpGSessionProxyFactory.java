/*
 * Pools HttpGSessionProxy objects so that their work buffers are reused. The pool starts with ten
 * proxies of the given buffer size and hands them out last-in first-out. When it is empty a new
 * proxy is made, and release adds proxies back with no upper limit, so the pool can grow past its
 * initial size.
 */
package com.elbelio.software.was.sfo.web;

import java.util.ArrayList;

/**
 * Gセッション情報のバッファを保持するクラス。<br>
 * このクラスを利用して、Gセッション情報のプーリング機能を実現する。
 *
 */
public final class HttpGSessionProxyFactory {
	/**
	 * バッファの初期サイズ（10）
	 */
	private static final int INITIAL_POOLING_GSESSION_NO = 10;

	/**
	 * 未使用のGSessionクラス
	 */
	private ArrayList gSessionPool = null;
	private int maxGSessionSize = 1024;

	/**
	 * コンストラクタ
	 * インスタンスを生成する。合わせてバッファを生成する。
	 */
	public HttpGSessionProxyFactory(int maxGSessionSize) {
		gSessionPool = new ArrayList(10);
		this.maxGSessionSize = maxGSessionSize;
		// Each prefilled proxy gets a buffer of maxGSessionSize bytes.
		for (int i = 0; i < INITIAL_POOLING_GSESSION_NO; i++)
			gSessionPool.add(new HttpGSessionProxy(maxGSessionSize));
	}

	/**
	 * Gセッション情報を取得する。
	 *
	 * @param gSessionId 設定するGセッションID
	 * @return GセッションIDを設定したHttpGSessionProxy
	 */
	public HttpGSessionProxy getHttpGSessionProxy(String gSessionId) {
		HttpGSessionProxy httpGSessionProxy = null;

		synchronized (gSessionPool) {
			int size = gSessionPool.size();
			if (size > 0) {
				// Taking the last element avoids shifting the list, so each get is constant time.
				httpGSessionProxy = (HttpGSessionProxy)gSessionPool.remove(size - 1);
				httpGSessionProxy.setGSessionId(gSessionId);
				return httpGSessionProxy;
			}
		}
		// A proxy made outside the lock belongs to the pool only after it is released.
		httpGSessionProxy = new HttpGSessionProxy(maxGSessionSize);
		httpGSessionProxy.setGSessionId(gSessionId);
		return httpGSessionProxy;
	}

	/**
	 * HTTPセッションGセッションを初期状態にリセットし、再利用バッファに戻す。
	 *
	 * @param httpGSessionProxy HTTPセッションGセッション
	 */
	public void relaseHttpGGSessionProxy(HttpGSessionProxy httpGSessionProxy) {
		// The proxy is reset before it is visible in the pool, so the next caller gets a clean
		// one; the releaser must not use it afterwards.
		httpGSessionProxy.recycle();

		synchronized (gSessionPool) {
			gSessionPool.add(httpGSessionProxy);
		}
	}
}
