/*
 * Callback for PropertyFileEditor: convertJ2EEProperties edits the loaded property lines and
 * signals failure with ConvertException.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;

/**
 * J2EEサーバのプロパティ（usrconf.properties）のための変換機能を実現するためのインタフェースです。
 * <p>
 * アップデート先のJ2EEサーバのプロパティ（usrconf.properties）に対して、アップデート元のJ2EEサーバのプロパティのユーザ設定を展開したり、
 * 各バージョン間で相違の生じた運用設定を削除、変更、または機能停止用としてコメントアウトするタスク処理を行います。
 * </p>
 * <p>すべてのタスク処理中に、予期せぬ例外が発生した場合には、ConvertExceptionを発生させてください。
 * 例外を受け取ったFileEditorクラスのデータ処理を中断させて、不正な環境データの捕捉を担当します。</p>
 */
public interface J2EEPropertiesConverter {
	public abstract void convertJ2EEProperties(final PropertyFileEditor properties) throws ConvertException;
}
