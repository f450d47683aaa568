/*
 * Callback for CfgFileEditor: convertJ2EECfg edits the loaded config lines and signals failure
 * with ConvertException.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;

/**
 * J2EEサーバの動作パラメータ（usrconf.cfg, usrconf.ctl）のための変換機能を実現するためのインタフェースです。
 * <p>
 * アップデート先のJ2EEサーバの動作パラメータ（usrconf.cfg, usrconf.ctl）設定に対して、アップデート元のJ2EEサーバの動作パラメータ設定を展開したり、
 * 属性の変更を行うタスク処理を行います。
 * </p>
 * <p>すべてのタスク処理中に、予期せぬ例外が発生した場合には、ConvertExceptionを発生させてください。
 * 例外を受け取ったFileEditorクラスのデータ処理を中断させて、不正な環境データの捕捉を担当します。</p>
 */
public interface J2EECfgConverter {
	public abstract void convertJ2EECfg(final CfgFileEditor cfg) throws ConvertException;
}
