package com.elbelio.software.ejb.rarupdate;

import java.io.File;
import java.util.HashSet;

/**
 * 運用ディレクトリ更新で必要となる J2EE サーバに関する情報を保持します。<br>
 */
public final class J2EEServerInfo {
    /**
     * J2EE サーバ名です。
     */
    private String serverName;

    /**
     * J2EE サーバの公開ディレクトリです。
     */
    private File publicDirectory;
    /**
     * J2EEサーバのバックアップ結果ステータスです。
     */
    private int backupStatus = 0;

    /**
     * 運用ディレクトリ中の各ＪＡＲＩＤディレクトリです
     */
    private HashSet<String> jarIdDirSubNames;

    /* ----------------------------------
     * ステータス値
     * ---------------------------------- */
    /**
     * 保存なし初期値です。
     */
    public final static int BACKUPINFO = 0;

    /**
     * バックアップ前のチェック処理エラーで、バックアップ保存が終わらない場合のステータスです。
     */
    public final static int BACKUPBORDER = 1;

    /**
     * バックアップ保存エラーで、バックアップ保存が終わらない場合のステータスです。
     */
    public final static int BACKUPERROR = 4;

    /**
     * 回復時に復帰前のチェック処理正常ステータスです。
     */
    public final static int STATUS_RECOVER_CHECK_OK = 5;

    /**
     * 回復時に復帰前のチェック処理異常ステータスです。
     */
    public final static int STATUS_RECOVER_CHECK_NG = 6;

    /**
     * 回復時にバックアップ保存なしステータスです。
     */
    public final static int STATUS_RECOVER_NO_BACKUP = 7;

    /**
     * <b>J2EEServerInfoインスタンス生成</b><br>
     * 
     * 引数のJ2EEサーバ名と公開ディレクトリを保持します。
     * (1)J2EE サーバ名を保持<br>
     * (2) 公開ディレクトリを保持<br>
     * <br>
     * 
     * @param serverName
     *            J2EE サーバ名
     * @param dir
     *            J2EE サーバの公開ディレクトリ
     */
    public J2EEServerInfo(final String serverName, final File dir) {
	//(1)J2EE サーバ名を保持
	this.serverName = serverName;
	//(2) 公開ディレクトリを保持
	this.publicDirectory = dir;
    }

    /**
     * <b>J2EE サーバ名取得</b><br>
     * 
     * J2EEServerInfoインスタンスが保持している、J2EE サーバ名を返します。<br>
     * 
     * <br>
     * 
     * @return J2EE サーバ名
     */
    public String getServerName() {
	return this.serverName;
    }

    /**
     * <b>公開ディレクトリ取得</b><br>
     * 公開ディレクトリを取得します。<br>
     * 
     * <br>
     * 
     * @return J2EE サーバの公開ディレクトリ
     */
    public File getPublicDirectory() {
	return this.publicDirectory;
    }

    /**
     * <b>バックアップ結果ステータス設定</b><br>
     * バックアップ結果を保持します。<br>
     * BACKUPINFO = 0; //保存なし初期値<br>
     * BACKUPBORDER = 1; //バックアップ前のチェック処理異常<br>
     * //運用に波及するエラーステータス <br>
     * BACKUPERROR = 4; //バックアップ保存エラー<br>
     * <br>
     * 
     * @param s
     *            バックアップ結果
     */
    public void setStatus(int s) {
	// No range check is made; callers are expected to pass one of the constants above.
	this.backupStatus = s;
    }

    /**
     * <b>バックアップ結果ステータス取得</b><br>
     * バックアップ結果を取得します。
     * <p>
     * 以下の値をとります。<br>
     * BACKUPINFO = 0; //保存なし初期値<br>
     * BACKUPBORDER = 1; //バックアップ前のチェック処理異常<br>
     * //運用に波及するエラーステータス <br>
     * BACKUPERROR = 4; //バックアップ保存エラー<br>
     *
     * @return バックアップ結果
     */
    public int getStatus() {
	return this.backupStatus;
    }

    /**
     * The set is stored by reference, so later changes made by the caller are visible through the
     * getter.
     */
    public void setJarIdDirSubNames(HashSet<String> subDirs) {
	this.jarIdDirSubNames = subDirs;
    }

    public HashSet<String> getJarIdDirSubNames() {
	return jarIdDirSubNames;
    }

    /**
     * <b>文字列出力</b><br>
     * このインスタンスの持つ値から、文字列を生成して返します。<br>
     * 
     * <p>
     * <br>
     * 
     * @return 文字列
     */
    public String toString() {
	String pdString = null;

	if (this.publicDirectory == null)
	    pdString = "null";
	else
	    pdString = this.publicDirectory.getPath();

	// A null public directory prints as "null" instead of throwing.
	return "name = " + this.serverName + ", pd = " + pdString;
    }
}
