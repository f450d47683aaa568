/*
 * Callback for PolicyFileEditor: convertJ2EEPolicy edits the loaded policy-file lines and signals
 * failure with ConvertException.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;

/**
 * J2EEサーバのポリシーファイル（java.policy）のための変換機能を実現するためのインタフェースです。
 * <p>
 * アップデート先のJ2EEサーバのポリシーファイル（java.policy）に対して、アップデート元のJ2EEサーバのポリシーファイルのセキュリティ設定を展開したり、
 * アップデート中に各バージョン間で相違の生じたセキュリティ設定の変更を行うタスク処理を行います。
 * </p>
 * <p>すべてのタスク処理中に、予期せぬ例外が発生した場合には、ConvertExceptionを発生させてください。
 * 例外を受け取ったFileEditorクラスのデータ処理を中断させて、不正な環境データの捕捉を担当します。</p>
 */
public interface J2EEPolicyConverter {
	public abstract void convertJ2EEPolicy(final PolicyFileEditor policy) throws ConvertException;
}
