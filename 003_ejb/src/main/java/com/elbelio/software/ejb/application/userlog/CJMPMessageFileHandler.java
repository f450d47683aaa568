package com.elbelio.software.ejb.application.userlog;

import java.io.IOException;

import jp.co.elbelio.soft.hntrlib2.HntrPureTrace;

/**
 * HntrLibMのHntrPureTraceでログを出力するハンドラ
 */
public class CJMPMessageFileHandler extends CJMPHntrFileHandler {
	/**
	 * デフォルトのプロパティの値で<br>
	 * 取込トレースのインスタンスを生成します。<br>
	 */
	public CJMPMessageFileHandler() throws IOException {
		super();
		// ライタを設定してトレースを開始する
		setupHntrTrace( new HntrPureTrace() );
	}

	/**
	 * デフォルトのプロパティの値で<br>
	 * 指定した名前の取込トレースのインスタンスを生成します。<br>
	 */
	public CJMPMessageFileHandler(String name) throws IOException {
		super(name);
		// ライタを設定してトレースを開始する
		setupHntrTrace( new HntrPureTrace() );
	}

	/**
	 * Handlerの生成時に既定の属性値以外で初期化します。<br>
	 * @param name ハンドラ名
	 * @param appName アプリケーション名
	 * @param msgID メッセージID
	 * @param pathName 出力先パス
	 * @param fileNum 出力ファイルの数
	 * @param fileSize 出力ファイルあたりの最大サイズ
	 * @exception IOException ログ出力先が使用不可
	 */
    public CJMPMessageFileHandler(String name, String appName, String msgID, String pathName, int fileNum, int fileSize) throws IOException {
        super(name, appName, msgID, pathName, fileNum, fileSize);
		// ライタを設定してトレースを開始する
		setupHntrTrace( new HntrPureTrace() );
	}

	/**
	 * Handlerの生成時に既定の属性値以外で初期化します。<br>
	 * @param name ハンドラ名
	 * @param appName アプリケーション名
	 * @param msgID メッセージID
	 * @param pathName 出力先パス
	 * @param fileNum 出力ファイルの数
	 * @param fileSize 出力ファイルあたりの最大サイズ
	 * @param logMessageEnable ユーザログ出力のメッセージを出力するか
	 * @param prfEnable ユーザ性能測定機能による測定を有効にするか
	 * @exception IOException ログ出力先が使用不可
	 */
    public CJMPMessageFileHandler(String name, String appName, String msgID, String pathName, int fileNum, int fileSize,
            boolean logMessageEnable, boolean prfEnable) throws IOException {
        super(name, appName, msgID, pathName, fileNum, fileSize, logMessageEnable, prfEnable);
		// ライタを設定してトレースを開始する
		setupHntrTrace( new HntrPureTrace() );
	}
}
