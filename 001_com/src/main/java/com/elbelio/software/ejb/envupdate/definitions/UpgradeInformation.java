/*
 * Holds the OS name, the old and new versions and the old and new installation directories of an
 * upgrade in static fields loaded from a batch file by readFile. The five values come from the
 * first five lines in a fixed order, and every getter returns null until readFile has succeeded.
 * The version helpers reformat the stored strings with hyphens, and getOSType folds the OS names
 * into Windows or Unix for the shift classes.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;
import com.elbelio.software.ejb.envupdate.Logger;

/**
 * アップグレード先の情報とアップグレード元の情報を取得する。<br/>
 * 本クラスはBATファイルから情報を取得する。<br/>
 */
public final class UpgradeInformation {

    /**
     * コンストラクタ。
     */
    private UpgradeInformation() {
    }

    /**
     * OS名.
     */
    private static String osName = null;

    /**
     * アップグレード元バージョン.
     */
    private static String oldVersion = null;

    /**
     * アップグレード元インストールパス.
     */
    private static String oldInstallDir = null;

    /**
     * アップグレード先バージョン(新しいバージョン).
     */
    private static String newVersion = null;

    /**
     * アップグレード先インストールパス(新しいバージョンのバイナリ・定義ファイルが置かれているパス).
     */
    private static String newInstallDir = null;

    /**
     * Windows環境.
     */
    public static final String OS_WINDOWS = "Windows";

    /**
     * Windows IPF環境.
     */
    public static final String OS_WINDOWS_IPF = "Windows-IPF";

    /**
     * AIX環境.
     */
    public static final String OS_AIX = "AIX";

    /**
     * HP-UX環境.
     */
    public static final String OS_HP_UX = "HP-UX";

    /**
     * HP-UX IPF環境.
     */
    public static final String OS_HP_UX_IPF = "HP-UX-IPF";

    /**
     * Linux環境.
     */
    public static final String OS_LINUX = "Linux";

    /**
     * Linux IPF環境.
     */
    public static final String OS_LINUX_IPF = "Linux-IPF";

    /**
     * Solaris環境.
     */
    public static final String OS_SOLARIS = "SunOS";

    /**
     * OSタイプ(Windows系).
     */
    public static final String TYPE_WINDOWS = "Windows";

    /**
     * OSタイプ(UNIX系,Linux含む).
     */
    public static final String TYPE_UNIX = "Unix";

    /**
     * バージョン文字列中のメジャーバージョン部の長さ.<br>
     * 例:バージョン0100の場合、「01」の部分。
     */
    public static final int VV_LENGTH = 2;

    /**
     * バージョン文字列中のメジャーバージョン + マイナーバージョン部の長さ.<br>
     * 例:バージョン0100の場合、「0100」の部分。
     */
    public static final int VVRR_LENGTH = 4;

    /**
     * OS名の行.<br>
     * ※各項目は上から順番に定義されていなければならない。<br>
     * ※バージョン形式チェックはしない。<br>
     */
    private static final int OS_NAME_LINE = 0;

    /**
     * OLD_VERSION行.
     */
    private static final int OLD_VERSION_LINE = OS_NAME_LINE + 1;

    /**
     * OLD_INSTALLPATH行.
     */
    private static final int OLD_INSTALLDIR_LINE = OLD_VERSION_LINE + 1;

    /**
     * NEW_VERSION行.
     */
    private static final int NEW_VERSION_LINE = OLD_INSTALLDIR_LINE + 1;

    /**
     * NEW_INSTALLPATH行.
     */
    private static final int NEW_INSTALLDIR_LINE = NEW_VERSION_LINE + 1;

    /**
     * 必要な最小行数.
     */
    private static final int CFG_MAX_LINE = NEW_INSTALLDIR_LINE + 1;

    /**
     * 読込処理を行う。<br>
     * 
     * @param filename
     *            ファイル名
     * @throws ConvertException
     */
    public static void readFile(String filename) throws ConvertException {

        // バッチファイル読込インスタンス
        BatFileEditor batFileEditObj = new BatFileEditor(filename);

        // ファイルを読込み
        if (batFileEditObj.getSize() < CFG_MAX_LINE) {
            // ファイルが想定よりも少ないラインでこの場合はエラー
            Object[] sendArgs = { filename };
            // With fewer than five lines nothing is assigned; the error is logged, the converter's
            // error flag is set, and ConvertException carries the same message ID and file name.
            Logger.getInstance().println("KDJE30256-E", sendArgs, true);
            DefFilesConverter.setErrorWarningFlag();
            throw new ConvertException("KDJE30256-E", sendArgs);
        }

        // Line indexes 0 to 4 map to OS name, old version, old install directory, new version and
        // new install directory; lines after the fifth are ignored and no value is checked for
        // format.
        osName = batFileEditObj.getLine(OS_NAME_LINE);
        oldVersion = batFileEditObj.getLine(OLD_VERSION_LINE);
        oldInstallDir = batFileEditObj.getLine(OLD_INSTALLDIR_LINE);
        newVersion = batFileEditObj.getLine(NEW_VERSION_LINE);
        newInstallDir = batFileEditObj.getLine(NEW_INSTALLDIR_LINE);

        // Debug output shows all five values in brackets, so leading or trailing whitespace read
        // from the batch file can be seen.
        if (Mode.checkDebugMode()) {
            String msg = "Read Success = [" + filename + "]" + " : OS = ["
                    + osName + "]" + " : OldVersion = [" + oldVersion + "]"
                    + " : OldInstDir = [" + oldInstallDir + "]"
                    + " : NewVersion = [" + newVersion + "]"
                    + " : NewInstDir = [" + newInstallDir + "]";
            Logger.getInstance().println(msg);
        }
    }

    /**
     * アップグレード元バージョンを取得する。<br>
     * 
     * @return アップグレード元バージョン
     */
    public static String getOldVersion() {
        // Returns the raw string read from the second line, without hyphen formatting.
        return oldVersion;
    }

    /**
     * アップグレード元インストールパスを取得する。<br>
     * 
     * @return アップグレード元インストールパス
     */
    public static String getOldInstallDir() {

        return oldInstallDir;
    }

    /**
     * アップグレード先バージョン(新しいバージョン)を取得する。<br>
     * 
     * @return アップグレード先バージョン(新しいバージョン)
     */
    public static String getNewVersion() {

        return newVersion;
    }

    /**
     * アップグレード元のバージョンを取得する。<br/>
     * その際に、ハイフンを付加する。（例:0100 → 01-00）<br/>
     * 
     * @return アップグレード元のバージョン
     */
    public static String getOldVersionWithHyphen() {

        // Needs a version of at least four characters: the first two and next two are joined by a
        // hyphen, and any rest after the fourth becomes a third part, so 0100 gives 01-00 and
        // 070001 gives 07-00-01.
        String tmpVersion = oldVersion.substring(0, VV_LENGTH) + "-"
                + oldVersion.substring(VV_LENGTH, VVRR_LENGTH);

        if (oldVersion.length() > VVRR_LENGTH) {
            tmpVersion += "-" + oldVersion.substring(VVRR_LENGTH);
        }

        return tmpVersion;
    }

    /**
     * アップグレード先のバージョンを取得する。<br/>
     * その際に、ハイフンを付加する。（例:0100 → 01-00）
     * 
     * @return アップグレード先のバージョン
     */
    public static String getNewVersionWithHyphen() {

        // Same formatting as for the old version, applied to the new version string; for example
        // 0700 gives 07-00.
        String tmpVersion = newVersion.substring(0, VV_LENGTH) + "-"
                + newVersion.substring(VV_LENGTH, VVRR_LENGTH);

        if (newVersion.length() > VVRR_LENGTH) {
            tmpVersion += "-" + newVersion.substring(VVRR_LENGTH);
        }

        return tmpVersion;
    }

    /**
     * アップグレード先インストールパス(新しいバージョンのバイナリ・定義ファイルが置かれているパス)を取得する。<br>
     * 
     * @return アップグレード先インストールパス(新しいバージョンのバイナリ・定義ファイルが置かれているパス)
     */
    public static String getNewInstallDir() {

        // Base directory the shift classes use to find files of the new installation.
        return newInstallDir;
    }

    /**
     * OS名を返す。<br>
     * 
     * @return OS名
     */
    public static String getOSName() {

        return osName;
    }

    /**
     * OSタイプ名(Windows系かUnix(Linux系を含))を返す。<br>
     * 
     * @return OSタイプ名
     */
    public static String getOSType() {

        boolean isWindows = false;
        // Only the exact strings Windows and Windows-IPF count as Windows; every other name,
        // including an unknown one, yields Unix.
        if (osName.equals(OS_WINDOWS)) {
            isWindows = true;
        } else if (osName.equals(OS_WINDOWS_IPF)) {
            isWindows = true;

        }

        return (isWindows) ? (TYPE_WINDOWS) : (TYPE_UNIX);
    }

}
