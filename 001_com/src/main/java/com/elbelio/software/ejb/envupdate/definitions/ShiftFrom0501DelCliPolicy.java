/*
 * Deletes cli.policy from the server/bin and web/sysconf directories of the new installation. Each
 * deletion goes through Utility.deleteFile, so an absent file counts as success and a failed
 * deletion is only logged as a warning, and the second deletion runs regardless.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.Logger;

import java.io.File;

/**
 * 環境定義アップデータの機能を実装<br>
 * EJB Server/Web Server のcli.policy ファイルを削除する。
 */
public class ShiftFrom0501DelCliPolicy extends ShiftMinorVer {

    /**
     * <P>
     * No.1-No.2 EJB Serverでcli.policyファイルを削除する
     * ・Web Serverのcli.policyファイルを削除する <br/>
     * </P>
     */
    public final void shiftNo1andNo2() {

        if (Mode.checkDebugMode()) {
            Logger.getInstance().println(
                    "start : class = ShiftFrom0501DelCliPolicy : method"
                            + " = shiftNo1andNo2");
        }
        // 新しいバージョンのインストールパスを取得する
        String newInstallDir = UpgradeInformation.getNewInstallDir();

        String cliFilePath = newInstallDir + File.separator + "server"
                + File.separator + "bin" + File.separator + "cli.policy";
        Utility.deleteFile(cliFilePath);

        cliFilePath = newInstallDir + File.separator + "web" + File.separator
                + "sysconf" + File.separator + "cli.policy";
        Utility.deleteFile(cliFilePath);

    }
}
