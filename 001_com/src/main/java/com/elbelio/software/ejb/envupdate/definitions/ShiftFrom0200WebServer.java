/*
 * Copies each web container's webapps directory from the old installation into the container
 * directory of the same name in the new one, on Windows only. It lists the old containers root and
 * skips plain files. Each pair of webapps paths goes to Utility.copyDirectory, which creates the
 * target and overwrites files of the same name.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;
import com.elbelio.software.ejb.envupdate.Logger;

import java.io.File;

/**
 * 環境定義移行処理において、Web コンテナ単位に
 * 既存JavaServletを引き継ぐ機能の実装
 */
public class ShiftFrom0200WebServer extends ShiftMinorVer {

    /**
     * <P>
     * No.6-No.10 Webコンテナ単位に webapps/ 以下のファイルを上書きコピーする<br>
     * </P>
     * 
     * @throws ConvertException
     */
    public final void shiftBetweenNo6andNo10() throws ConvertException {

        if (Mode.checkDebugMode()) {
            Logger.getInstance().println(
                    "start : class = ShiftFrom0200WebServer : "
                            + "method = shiftBetweenNo6andNo10");
        }
        String os = UpgradeInformation.getOSType();

        // Any OS type other than Unix goes on; getOSType returns Unix for every OS name except the
        // two Windows ones.
        if (os.equals(UpgradeInformation.TYPE_UNIX)) {
            if (Mode.checkDebugMode()) {
                Logger.getInstance().println(
                        "start : class = ShiftFrom0200WebServer : "
                                + "method = shiftBetweenNo6andNo10"
                                + " : not exec : because UNIX");
            }

            return; // UNIXの場合は、本メソッドは何もしない。
        }
        String oldInstallDir = UpgradeInformation.getOldInstallDir();
        String newInstallDir = UpgradeInformation.getNewInstallDir();

        // Webコンテナのインストールパスを取得
        String oldPath = CCPathSet.getWebContainersRoot(oldInstallDir);
        String newPath = CCPathSet.getWebContainersRoot(newInstallDir);

        String copyPath = null;
        String orgPath = null;
        File[] dirList = null;
        String dirName = null;

        // instances直下のディレクトリを取得する
        File oldInstDirObj = new File(oldPath);
        // listFiles returns null when the old root is missing or is not a directory, and then
        // nothing is copied.
        dirList = oldInstDirObj.listFiles();

        // instances直下のディレクトリが有効な場合
        if (dirList != null) {
            // 全instanceのディレクトリを取得するfor loop
            for (int i = 0; i < dirList.length; i++) {

                if (dirList[i].isDirectory() == false) {
                    // ファイルだった場合は処理しない
                    continue;
                }

                dirName = dirList[i].getName();

                // 移行先
                copyPath = newPath + File.separator + dirName
                        + File.separator + "webapps";

                // 移行元
                orgPath = oldPath + File.separator + dirName
                        + File.separator + "webapps";

                // An old container without a webapps directory makes copyDirectory throw
                // ConvertException, which ends the loop and leaves later containers uncopied.
                Utility.copyDirectory(orgPath, copyPath);
            }
        }

    }
}
