/*
 * A HashMap that also carries the source version, target version and target property file name of
 * one shift step through plain setters and getters. The three fields are kept apart from the map
 * entries and stay null until set.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import java.util.HashMap;

/**
 * 環境定義のプロパティファイル書換えのシフト処理を記載する。
 */
public class ShiftConfig extends HashMap {

    /**
     * Version being migrated from; nothing in this class checks its format.
     */
    private String oldVer;

    private String newVer;

    private String fName;

    /**
     * * 移行元バージョンを設定します。
     * 
     * @param oldV
     *            移行元バージョン<br>
     */
    public final void setOldVersion(String oldV) {
        oldVer = oldV;
    }

    /**
     * * 移行元バージョンを取り出します。
     * 
     * @return 移行元バージョン<br>
     */
    public final String getOldVersion() {
        return oldVer;
    }

    /**
     * * 移行先バージョンを設定します。
     * 
     * @param newV
     *            移行先バージョン<br>
     */
    public final void setNewVersion(String newV) {
        newVer = newV;
    }

    /**
     * * 移行先バージョンを取り出します。
     * 
     * @return 移行先バージョン<br>
     */
    public final String getNewVersion() {
        return newVer;
    }

    /**
     * * 変更対象のプロパティファイル名を設定します。
     * 
     * @param filename
     *            変更対象のプロパティファイル名<br>
     */
    public final void setFileName(String filename) {
        fName = filename;
    }

    /**
     * * 変更対象のプロパティファイル名を取り出します。
     * 
     * @return 変更対象のプロパティファイル名<br>
     */
    public final String getFileName() {
        return fName;
    }
}
