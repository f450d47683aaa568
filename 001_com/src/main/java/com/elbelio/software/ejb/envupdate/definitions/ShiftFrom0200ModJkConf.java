/*
 * Updates the LoadModule line for jk_module in the mod_jk.conf under the new web redirector root
 * so that it points at the module library of the new installation. Paths come from
 * UpgradeInformation and CCPathSet, and the library name and quoting depend on the OS type. The
 * file is written back only when a line is added or replaced.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;
import com.elbelio.software.ejb.envupdate.Logger;

import java.io.File;

/**
 * 環境定義移行処理において、mod_jk.conf の定義を変更する。<br>
 */
public class ShiftFrom0200ModJkConf extends ShiftMinorVer {

    final static String MOD_JK_CONF = "mod_jk.conf";

    final static String MOD_JK_LIB_UNIX = "mod_jk.so";

    final static String MOD_JK_LIB_WIN = "mod_jk.dll";

    /**
     * Matches a LoadModule jk_module directive with any leading whitespace and at least one space
     * between tokens.
     */
    final static String LOAD_MODULE_PATTERN = "\\s*LoadModule\\s+jk_module\\s+";

    final static String LOAD_MODULE_DEFINE = "LoadModule jk_module ";

    /**
     * <P>
     * No.15 mod_jkモジュールの定義を更新する<br>
     * </P>
     * 
     * @throws ConvertException
     */
    public final void shiftNo15() throws ConvertException {

        if (Mode.checkDebugMode()) {
            Logger.getInstance().println(
                    "start : class = ShiftFrom0200ModJkConf "
                            + ": method = shiftNo15");
        }
        String os = UpgradeInformation.getOSType();
        String oldInstallDir = UpgradeInformation.getOldInstallDir();
        String newInstallDir = UpgradeInformation.getNewInstallDir();

        // Webサーバのインストールパスを取得
        String oldWebPath = CCPathSet.getWebRedirectorRoot(oldInstallDir);
        String newWebPath = CCPathSet.getWebRedirectorRoot(newInstallDir);

        String newCfgName = newWebPath + File.separator + MOD_JK_CONF;
        String oldBinSoPath = oldWebPath + File.separator;
        String newBinSoPath = newWebPath + File.separator;
        String befModulePath;
        String aftModulePath;

        // On Windows the path is quoted and ends in mod_jk.dll; every other OS type uses the bare
        // path ending in mod_jk.so.
        if (os.equals(UpgradeInformation.OS_WINDOWS)) {
            befModulePath = "\"" + oldBinSoPath + MOD_JK_LIB_WIN + "\"";
            aftModulePath = "\"" + newBinSoPath + MOD_JK_LIB_WIN + "\"";
        } else {
            befModulePath = oldBinSoPath + MOD_JK_LIB_UNIX;
            aftModulePath = newBinSoPath + MOD_JK_LIB_UNIX;
        }

        String newDefineLine = LOAD_MODULE_DEFINE + aftModulePath;

        CfgFileEditor cfgFileEditor = new CfgFileEditor(newCfgName);

        int modLineNo = -1;
        // 最終の LoadModule jk_module がある位置を特定する
        modLineNo = cfgFileEditor.findLastDefLine(LOAD_MODULE_PATTERN);
        // Only the last matching line is examined, so earlier LoadModule jk_module lines are left
        // as they are.
        if (modLineNo < 0) {
            // load module 行がない場合は最後に追加
            cfgFileEditor.addDefineLine(newDefineLine);
            cfgFileEditor.outFileAllLines(newCfgName);
        } else {
            // あれば、モジュールのパスをチェック（モジュール格納パスが移行先であれば変更する必要なし）
            String modLine = cfgFileEditor.getLine(modLineNo);
            // The search starts after the length of the directive keyword, and when the new module
            // path already appears the file is not rewritten.
            if (modLine.indexOf(aftModulePath, LOAD_MODULE_DEFINE.length()) < 0) {
                // jk_module格納パスが移行先でない場合
                cfgFileEditor.replaceDefineLine(modLineNo, newDefineLine);
                cfgFileEditor.outFileAllLines(newCfgName);
            }
        }

    }
}
