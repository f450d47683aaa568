package com.prirelia.cscmng.framework;

import java.util.EventListener;

/**
 * Easy Setupからイベントを受け取るためのリスナークラスです。
 * 
 * 利用者は、本クラスを継承して下さい。
 * 
 * Easy Setup### Bがタスクの開始/終了、Easy Setup### Vがタスクの開始/終了/異常終了/
 * レジストリのコマンド出力/レジストリのエラー出力/スクリプトファイルのエコーにより 本クラスのputEventが呼び出されます。
 * Easy Setup### Eが全タスクの終了/異常終了により本クラスのputEventが呼び出されます。
 */
public abstract class EasySetupEventListener implements EventListener {

	/**
	 * Easy Setupフレームワークからイベントを受け取ります。
	 * 
	 * @param esi
	 *            EasySetupInfo
	 */
	public abstract void putEvent(EasySetupInfo esi);
}
