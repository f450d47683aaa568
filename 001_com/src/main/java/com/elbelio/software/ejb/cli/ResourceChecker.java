/*
 * Classifies a file as a resource adapter when it opens as a JAR and holds META-INF/ra.xml, and as
 * unknown in every other case.
 */
package com.elbelio.software.ejb.cli;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

/**
 * チェック対象リソースの種別チェッククラス。<br>
 *
 */
public final class ResourceChecker {

    public static final int RESOURCE_TYPE_UNKNOWN = 0; // 種別不明
    public static final int RESOURCE_TYPE_RA      = 1; // リソースアダプタ


    private static final String ENTRY_NAME_RAXML = "META-INF/ra.xml";

    /**
     * 引数で指定されたファイルの種別チェック
     *
     * @param   checkTarget    種別チェックを実施対象のファイル
     *
     * @return  RESOURCE_TYPE_UNKNOWN、RESOURCE_TYPE_RA のいずれか
     */
    public static int checkResoruceType(File checkTarget) {

        // Stays null when the JarFile constructor throws, so the finally block skips closing.
        JarFile checkTargetJarFile = null;

        try {
            try {
                checkTargetJarFile = new JarFile(checkTarget);
            } catch (IOException e) {
                // チェック対象ファイルをオープン出来なかった場合は
                // 種別不明で返す
                return RESOURCE_TYPE_UNKNOWN;
            }

            // The entry name is matched exactly, so an archive whose descriptor sits at another
            // path or case counts as unknown.
            if (null == checkTargetJarFile.getEntry(ENTRY_NAME_RAXML)) {
                // チェック対象ファイルに ra.xml が含まれていなかった場合は
                // 種別不明で返す
                return RESOURCE_TYPE_UNKNOWN;
            }

            return RESOURCE_TYPE_RA;

        } finally {
            // ファイルのクローズ処理
            if (null != checkTargetJarFile) {
                try {
                    // A failure on close is swallowed, so the type already chosen is still
                    // returned.
                    checkTargetJarFile.close();
                } catch (IOException e) {
                    // nop
                }
            }
        }

    }
}
