/*
 * Removes files no longer needed in the new installation through one public entry,
 * shiftBetweenNo1andNo3, which runs three private steps in a fixed order. The steps remove the
 * webapps/ROOT directory of every web container, then libcjdump.dll on Windows, then server.policy
 * and the two usrconf files. All deletions use Utility helpers that log failures as warnings
 * instead of throwing, so a failure in one step does not stop the later ones.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.Logger;

import java.io.File;

/**
 * 環境定義アップデータの機能を実装<br>
 * 1.Webコンテナ配下のwebapps/ROOTディレクトリ削除処理 2.libcjdump.dllの削除処理 3.不要な定義ファイルの削除処理
 */
public class ShiftFrom0505DelFiles extends ShiftMinorVer {

    /**
     * <P>
     * No.1 Webコンテナ配下のwebapps\ROOTディレクトリを削除する <br/>
     * </P>
     */
    private void shiftNo1() {
        if (Mode.checkDebugMode()) {
            Logger.getInstance().println(
                    "start : class = ShiftFrom0505DelFiles : method"
                            + " = shiftNo1");
        }
        // 新しいバージョンのインストールパスを取得する
        String newInstallDir = UpgradeInformation.getNewInstallDir();
        // ファイルを削除する
        String oldPath = CCPathSet.getWebContainersRoot(newInstallDir);

        File[] dirList = null;
        String dirName = null;

        // instances直下のディレクトリを取得
        File oldInstDirObj = new File(oldPath);
        // oldPath holds the containers root of the new installation here; listFiles gives null
        // when it is missing, and then nothing is deleted.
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

                // deleteDirectory uses a single File.delete, so only an empty ROOT directory is
                // removed; otherwise a warning is logged and the loop goes on.
                String delPath = oldPath + File.separator + dirName
                        + File.separator + "webapps" + File.separator + "ROOT";

                // ファイルを削除
                Utility.deleteDirectory(delPath);
            }
        }

    }

    /**
     * <P>
     * No.2 lib\ 格納のlibcjdump.dllを削除する。<br/>
     * </P>
     */
    private void shiftNo2() {
        if (Mode.checkDebugMode()) {
            Logger.getInstance().println(
                    "start : class = ShiftFrom0505DelFiles : method"
                            + " = shiftNo2");
        }
        // The OS type is compared with OS_WINDOWS; TYPE_WINDOWS has the same string, so this holds
        // for both Windows OS names.
        String os = UpgradeInformation.getOSType();
        // Windows限定機能のため、非Windowsでは処理を抜ける
        if (os.equals(UpgradeInformation.OS_WINDOWS)) {
            // 新しいバージョンのインストールパスを取得する
            String newInstallDir = UpgradeInformation.getNewInstallDir();

            // ファイルを削除する
            String delPath = newInstallDir + File.separator + "lib"
                    + File.separator + "libcjdump.dll";
            Utility.deleteFile(delPath);

        }
    }

    /**
     * <P>
     * No.3 システム定義格納ディレクトリのserver.policy、ユーザ定義格納ディレクトリのusrconf.cfg,
     * usrconf.propertiesを削除する。
     * </P>
     */
    private void shiftNo3() {
        if (Mode.checkDebugMode()) {
            Logger.getInstance().println(
                    "start : class = ShiftFrom0505DelFiles : method"
                            + " = shiftNo3");
        }
        // 新しいバージョンのインストールパスを取得する
        String newInstallDir = UpgradeInformation.getNewInstallDir();

        // 新しいバージョンのパスからシステム定義格納ディレクトリ,ユーザ定義格納ディレクトリのパスを取得する。
        String sysconfFPath = CCPathSet.getJ2EESysconfRoot(newInstallDir);
        // Both roots are derived from the new installation directory, so nothing under the old
        // installation is touched.
        String usrconfFPath = CCPathSet.getJ2EEUsrconfRoot(newInstallDir);

        String targetFPath = null;

        // 1.システム定義格納ディレクトリの、server.policy を削除する。
        targetFPath = sysconfFPath + File.separator + "server.policy";
        // Each deleteFile result is ignored, so the three files are tried independently.
        Utility.deleteFile(targetFPath);

        // 2.ユーザ定義格納ディレクトリの、usrconf.cfgを削除する。
        targetFPath = usrconfFPath + File.separator + "usrconf.cfg";
        Utility.deleteFile(targetFPath);
        // 3.ユーザ定義格納ディレクトリの、usrconf.propertiesを削除する。
        targetFPath = usrconfFPath + File.separator + "usrconf.properties";
        Utility.deleteFile(targetFPath);

    }

    /**
     * <P>
     * No.1-No.3 環境定義移行処理において、ディレクトリ、ファイルなどの不要ファイル削除処理を実装する。<br>
     * </P>
     * 
     * @see #shiftNo1()
     * @see #shiftNo2()
     * @see #shiftNo3()
     */
    public final void shiftBetweenNo1andNo3() {

        if (Mode.checkDebugMode()) {
            Logger.getInstance().println(
                    "start : class = ShiftFrom0505DelFiles : method"
                            + " = shiftBetweenNo1andNo3");
        }

        // No.1 webapps\ROOTディレクトリを削除
        shiftNo1();

        // No.2 libcjdump.dllを削除
        shiftNo2();

        // No.3 不要な定義ファイルを削除
        shiftNo3();
    }
}
