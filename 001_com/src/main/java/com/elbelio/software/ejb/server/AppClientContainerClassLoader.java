package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * クライアントコンテナ用クラスローダーです。
 *
 */
class AppClientContainerClassLoader extends URLClassLoader {
	/** デバッグモード */
	private static final boolean debug =
		System.getProperty("ejbserver.appclientcontainerserver.debug", "false")
			.equals("true");

	/** TestUtilのクラスオブジェクト */
	private Class mLoadedClass = null;

	/**
	 * コンストラクタ
	 * @param urls URLの配列
	 */
	AppClientContainerClassLoader(URL[] urls) {
	    super(urls);
	}
	
	/**
	 * コンストラクタ
	 * @param urls URLの配列
	 * @param parent 親クラスローダー
	 */
	AppClientContainerClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}
	
	/**
	 * addでの動作は、ほとんどaddURLと一緒だが、アクセス制御はできているので、addPathの
	 * 名前でパッケージ内に公開する。
	 * @param url urlです。
	 */
	void addPath(URL url) {
		addURL(url);
	}

	/**
	 * TestUtilをセットする
	 * @param loadedClass The mLoadedClass to set.
	 */
	void setLoadedClass(Class loadedClass) {
		mLoadedClass = loadedClass;
	}

	/**
	 * クラスをロードする
	 * 引数のクラス名がTestUtilと一致する場合はキャッシュしてあるクラスを返す。
	 * @param name クラス名
	 * @return ロードされたClass オブジェクト
	 * @exception ClassNotFoundException
	 */
	protected Class loadClass(String name, boolean resolve)
		throws ClassNotFoundException {
		// A null name is rejected here, before the name comparison below would call equals on it;
		// the error is logged and then thrown.
		if (null == name) {
			IllegalArgumentException e = new IllegalArgumentException("load class name is null."); 
			ExceptionLog.putStackTraceLog(e);
			throw e;
		}
		// Only an exact name match with the cached class is intercepted. Every other name, and
		// every name while nothing is cached, goes through normal parent-first delegation.
		// Returning the cached Class object lets several loaders share one copy of its static
		// state.
		if (null == mLoadedClass || name.equals(mLoadedClass.getName()) == false) {
			return super.loadClass(name,resolve);
		}
		if (debug) {
			SysMsgLog.println("AppClientContainerClassLoader: Return a loaded class.");
		}
		return mLoadedClass;
	}

	/**
	 * クラスをロードする
	 * 引数のクラス名がTestUtilと一致する場合はキャッシュしてあるクラスを返す。
	 * @param name クラス名
	 * @return ロードされたClass オブジェクト
	 * @exception ClassNotFoundException
	 */
	public Class loadClass(String name) throws ClassNotFoundException {
		if (null == name) {
			IllegalArgumentException e = new IllegalArgumentException("load class name is null.");
			ExceptionLog.putStackTraceLog(e);
			throw e;
		}
		// Routed through the two-argument form so the cache check applies here too.
		return loadClass(name, false);
	}
}
