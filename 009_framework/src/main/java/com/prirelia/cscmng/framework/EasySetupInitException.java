package com.prirelia.cscmng.framework;

/**
 * Easy Setupフレームワーク初期化時の例外クラスです。
 * 
 * このクラスはExceptionを継承します。
 * 
 */
public class EasySetupInitException extends java.lang.Exception {

	/**
	 * Fixed serial version so serialized instances stay compatible while the class is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Easy Setupフレームワークの初期化時の例外クラスです。デフォルトコンストラクタです。
	 */
	public EasySetupInitException() {
		super();
	}

	/**
	 * Easy Setupフレームワークの初期化時の例外クラスです。 メッセージを指定するコンストラクタです。
	 * 
	 * @param msg
	 *            例外メッセージ
	 */
	public EasySetupInitException(String msg) {
		super(msg);
	}
}
