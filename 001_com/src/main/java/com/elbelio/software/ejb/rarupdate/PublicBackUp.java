/*
 * Backs up the resource adapter related files of J2EE servers from {public dir}/ejb/{server} into
 * rarupdate_bk/ejb/{server} under a public directory. Each makeBackUpDir overload first renames an
 * existing rarupdate_bk to a name with a timestamp suffix and records rename failures in
 * errorDirectory. For each server it then checks the source tree with directoryCheck, lists the
 * entries to copy with getResourceFiles, and copies them in directoryCopy. The result is written
 * back into each J2EEServerInfo: BACKUPINFO on success, BACKUPBORDER when the check fails or
 * nothing is found, and BACKUPERROR after a rename failure or an exception. The logger,
 * errorDirectory, entry count and calendar are static and shared by every instance and call.
 */
package com.elbelio.software.ejb.rarupdate;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.FileInfoProperties;
import com.elbelio.software.ejb.tools.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * 公開ディレクトリ配下のリソースアダプタ関連ファイルのバックアップを行うクラスです。
 * <p>
 * バックアップの世代数は「1世代のみ」とします。
 * 既存のバックアップディレクトリは、日時を付加した名前に変更してからバックアップを行います。
 *
 */
final public class PublicBackUp {

    /** メッセージ出力ロガー */
    private static Logger logger = null;

    /**
     * デバッグ用ロガーです。
     */
    private Logger rarupdateDebugLog = null;

    /**
     * One Calendar shared by all instances; getTimeIdDir resets it to the current time before each
     * read.
     */
    private static Calendar cal = Calendar.getInstance();
    
    /**
     * バックアップ対象ファイルの数です。ゼロの場合、バックアップ処理は行いません。
     */
    private static int count = 0;

    /**
     * 公開ディレクトリとバックアップ時のエラーメッセージを管理するHashMapです。<br>
     * キーは<b>java.io.File</b>型で公開ディレクトリです。 <br>
     * 値は<b>java.lang.String</b>型でエラーメッセージです。
     */
    private static HashMap errorDirectory;

    /**
     * 公開ディレクトリの下に位置する、バックアップディレクトリです。
     */
    private static final String RARUPDATEBK = "rarupdate_bk";

    /**
     * 公開ディレクトリの下に位置する、アプリケーションのディレクトリです。
     */
    private static final String APPSPATH = "apps";

    /**
     * 公開ディレクトリの下に位置する、サーバ固有の pathname のディレクトリです。 このディレクトリは J2EE サーバ主体で存在します。
     */
    private static final String EJBPATH = "ejb";

    /**
     * 公開ディレクトリの下に位置する、インポートディレクトリです。
     */
    private static final String IMPORTPATH = "import";

    /**
     * 公開ディレクトリの下に位置する、ネイティブ関連のディレクトリです。
     */
    private static final String NATIVELIBS = "nativelibs";

    /**
     * RARのディレクトリの pathname です。
     */
    private static final String RARSPATH = "rars";

    /**
     * J2EE サーバ共通のRARJARのディレクトリです。<br>
     */
    private static final String RARJARPATH = "rarjars";

    /**
     * アンダーバー文字です。
     */
    private static final String UNDERBAR = "_";

    /**
     * Detail text stored in errorDirectory for a public directory whose rarupdate_bk could not be
     * renamed; it later appears in the KDJE42271-E message.
     */
    private static final String RENAMEERROR =
    	"An attempt to rename a old backup directory has failed.";

    /**
     * Message of the exception thrown when directoryCopy cannot create a backup directory.
     */
    private static final String DIRINVALID = "The status of the public directory is invalid ";

    /**
     * Message of the exception thrown by copyBackUpFile when the parent directory of a target file
     * cannot be created.
     */
    private static final String DIRCANNOTMAKE = "Cannot make directory";

    /**
     * デバッグモードかどうかの判定用プロパティーです。
     */
    private static final boolean isDebug = Boolean.getBoolean("ejbserver.rarupdate.debug");
    
    /* ************************************************************************
     * メッセージ文字列<br/>
     * ************************************************************************
     */
    private static final String MESSAGE_I_CORYPATH_ID =
        "KDJE22183-I";
    
    /**
     * Written only to the debug log, naming the server directory about to be listed.
     */
    private static final String MESSAGE_I_CORYPATH_TEXT =
        "The public directory to copy path={0}";

    /**
     * {1} is filled from the static count, the number of entries collected for the server.
     */
    private static final String MESSAGE_I_SERVERBACKUPSTART_ID =
        "KDJE42254-I";
    private static final String MESSAGE_I_SERVERBACKUPSTART_TEXT =
        "Processing to back up the server will now start. (server name = {0}, the number of file = {1})";
    private static final String MESSAGE_I_SERVERBACKUPEND_ID =
        "KDJE42255-I";
    private static final String MESSAGE_I_SERVERBACKUPEND_TEXT =
        "Processing to back up the server has finished. (server name = {0})";
    /**
     * {1} holds either the rename message or the text of the exception that stopped the backup.
     */
    private static final String MESSAGE_E_BACKUPFAILED_ID =
        "KDJE42271-E";
    private static final String MESSAGE_E_BACKUPFAILED_TEXT =
        "An attempt to create a backup for the server has failed. (server name = {0}, detail = {1})";
    
    /**
     * Package-private, so only code in this package creates instances; because the fields are
     * static, state left by one instance is seen by the next.
     */
    PublicBackUp() {}

    /**
     * J2EE サーバ毎に、公開ディレクトリ配下のバックアップを行います。
     * 既存のバックアップディレクトリは、日時を付加した名前に変更します。
     * 結果は J2EEServerInfo のステータスに設定します。
     *
     * @param psl
     *            J2EEServerInfoのリスト
     *
     * @return 引数と同じ内容のJ2EEServerInfoのリスト
     *
     * @see J2EEServerInfo
     */
    ArrayList makeBackUpDir(ArrayList psl) {
	// ロガー
	logger = EJBLog.getInstance("Message");

	// 当該J2EEサーバ数
	final int psLimit = psl.size();

	// 公開ディレクトリを管理するSet
	HashSet setPS = new HashSet(psLimit);

	// 公開ディレクトリの集合を取得
	setPS = publicSet(psl);

	// errorDirectory is replaced on every call before any rename, so only failures from this run
	// decide which servers skip the copy.
	final int pssLimit = setPS.size();
	this.errorDirectory = new HashMap(pssLimit);
	// バックアップディレクトリの世代を下げる
	renameBackUpDir(setPS);

	// J2EEサーバ名
	J2EEServerInfo psi = null;
	File psImpl = null;
	String serverName = null;

	// This local count hides the static field of the same name; it only counts down the list size
	// so that it.next() is called once per entry.
	int count = psLimit;
	Iterator it = psl.iterator();
	while (count > 0) {
	    try {
		// J2EEServerInfoエントリ取得
		psi = (J2EEServerInfo) it.next();
		// 公開ディレクトリとサーバ名を取得
		psImpl = psi.getPublicDirectory();
		serverName = psi.getServerName();
		// A server whose public directory could not have its old backup renamed gets BACKUPERROR
		// with the rename message as detail and is not copied. A server without an ejb/{server}
		// directory was left out of the rename, still reaches backUpDir, and gets 1 there because
		// nothing is listed.
		if (errorDirectory.containsKey(psImpl)) {
		    // 世代を下げられなかった公開ディレクトリはバックアップを取らずに運用系エラーにする。
		    String m = (String) errorDirectory.get(psImpl);

		    logger.log(1L, MESSAGE_E_BACKUPFAILED_ID,
			MESSAGE_E_BACKUPFAILED_TEXT,
			new String[] { serverName, m });

		    psi.setStatus(J2EEServerInfo.BACKUPERROR);
		} else {
		    // backUpDir returns 0 after a copy and 1 when the check fails or no entry is found;
		    // only exceptions lead to BACKUPERROR.
		    if (this.backUpDir(psImpl, serverName) == 0) {
			// バックアップ処理に成功したときは初期値にする
			psi.setStatus(J2EEServerInfo.BACKUPINFO);
		    } else {
			// 戻り値が0でない場合、バックアップ処理に失敗した
			psi.setStatus(J2EEServerInfo.BACKUPBORDER);
		    }
		}

	    } catch (Exception e) {
		// The stack trace and the error message are logged and the loop goes on, so one failing
		// server does not stop the others.
		ExceptionLog.putStackTraceLog(e);

		// バックアップの保存エラーで当該psは運用系エラーにする。
		logger.log(1L, MESSAGE_E_BACKUPFAILED_ID,
		    MESSAGE_E_BACKUPFAILED_TEXT,
		    new String[] { serverName, e.toString() });

		psi.setStatus(J2EEServerInfo.BACKUPERROR);
	    }

	    count--;
	}

	// The same list object is returned; only the statuses of its entries have changed.
	return psl;
    }

    /**
     * 指定した公開ディレクトリのバックアップディレクトリに、すべての J2EE サーバのバックアップを行います。<br />
     * 保存に失敗しても中断せず全てのＪ２ＥＥサーバのバックアップを試行します。<br />
     *
     * @param psiExePsPath
     *            公開ディレクトリ
     * @param psl
     *            J2EEServerInfoのリスト
     * @return 引数と同じ内容のJ2EEServerInfoのリスト
     *
     * @see J2EEServerInfo
     */
    ArrayList makeBackUpDir(final File psiExePsPath, final ArrayList psl) {
	// ロガー
	logger = EJBLog.getInstance("Message");

	// psイテレータ
	Iterator it;

	// J2EEサーバ名
	J2EEServerInfo psi = null;

	// Only one public directory, psiExePsPath, is renamed here, so the map needs room for just one
	// entry.
	final int psLimit = 1;
	// 公開ディレクトリを管理するHashMap
	this.errorDirectory = new HashMap(psLimit);

	// バックアップディレクトリの世代を下げる
	renameBackUpDir(psiExePsPath);

	// 世代を下げられなかった場合は、すべての J2EE サーバをエラーとする。
	if (errorDirectory.containsKey(psiExePsPath)) {
	    // バックアップの保存エラーで当該psは運用系エラーにする。
	    final String m = (String) errorDirectory.get(psiExePsPath);
	    // When that rename failed, every server gets BACKUPERROR with the same rename message, and
	    // nothing is copied.
	    int num = psl.size();

	    Iterator errit = psl.iterator();
	    while(num > 0) {
		J2EEServerInfo errpsi = (J2EEServerInfo)errit.next();
		logger.log(1L, MESSAGE_E_BACKUPFAILED_ID,
		    MESSAGE_E_BACKUPFAILED_TEXT,
		    new String[] { errpsi.getServerName(), m });
		// 運用系エラーとする
		errpsi.setStatus(J2EEServerInfo.BACKUPERROR);
		num--;
	    }
	} else {
	    // バックアップ先ディレクトリ
	    final String dirEjb = RARUPDATEBK + File.separator + EJBPATH;

	    // All servers share this destination root under psiExePsPath, each in a subdirectory named
	    // after the server.
	    File copyDir = new File(psiExePsPath, dirEjb);

	    // J2EEサーバ名
	    File psImpl = null;
	    String serverName = null;

	    int count = psl.size();

	    it = psl.iterator();
	    while (count > 0) {

		try {
		    // J2EEServerInfoエントリ取得
		    psi = (J2EEServerInfo) it.next();
		    // 公開ディレクトリとサーバ名を取得
		    psImpl = psi.getPublicDirectory();
		    serverName = psi.getServerName();
		    // バックアップサーバ単位のバックアップディレクトリ
		    File copyDirX = new File(copyDir, serverName);
		    // The source comes from each server's own public directory, so servers from several
		    // public directories are all backed up under psiExePsPath.
		    File appDir = new File(psImpl + File.separator + EJBPATH,
			serverName);

		    // Same status mapping as the other overload: 0 gives BACKUPINFO, 1 gives BACKUPBORDER,
		    // and an exception gives BACKUPERROR.
		    if (directoryCopy(appDir, copyDirX, serverName) == 0) {
			// バックアップ処理に成功したときだけ
			// バックアップの結果ステータスをデフォルトにする
			psi.setStatus(J2EEServerInfo.BACKUPINFO);
		    } else {
			// 戻り値が0でない場合、バックアップ失敗
			psi.setStatus(J2EEServerInfo.BACKUPBORDER);
		    }

		} catch (Exception e) {
		    ExceptionLog.putStackTraceLog(e);

		    logger.log(1L, MESSAGE_E_BACKUPFAILED_ID,
			MESSAGE_E_BACKUPFAILED_TEXT,
			new String[] { serverName, e.toString() });

		    // バックアップの保存エラーで当該psは運用系エラーにする。
		    psi.setStatus(J2EEServerInfo.BACKUPERROR);
		}

		count--;
	    }
	}
	return psl;
    }

    /**
     * <b>バックアップディレクトリの世代を下げる</b><br />
     * <p>
     * 集合に含まれるすべての公開ディレクトリについて、バックアップディレクトリの世代を下げます。
     *
     * @param ee
     *            J2EE サーバの公開ディレクトリ(File)の集合
     */
    private void renameBackUpDir(final HashSet ee) {

	// この処理での公開ディレクトリ名
	File d = null;

	// Same countdown pattern as makeBackUpDir: the set size bounds the number of next() calls.
	int count = ee.size();
	Iterator it = ee.iterator();
	while (count > 0) {
	    // 公開ディレクトリ取得
	    d = (File) it.next();

	    // バックアップディレクトリの世代を下げる
	    renameBackUpDir(d);

	    count--;
	}
    }

    /**
     * <b>バックアップディレクトリの世代を下げる</b><br />
     * <p>
     * 現在のバックアップディレクトリを、同じ名前に日時をプラスした名前に変更します。<br />
     * 変更に失敗した場合は、エラーとして記録します。
     *
     * @param d
     *            J2EE サーバの公開ディレクトリ
     */
    private void renameBackUpDir(File d) {
    	// A missing rarupdate_bk, or one that is not a directory, means there is nothing to keep,
    	// so there is no rename and no error.
    	File old = new File(d, RARUPDATEBK);

	// 古いバックアップディレクトリ
	// バックアップが存在しない場合は、この処理をすべてスルー。
	if (old.exists() && old.isDirectory()) {
	    // getTimeIdDir picks a name not currently used by a directory; if renameTo still returns
	    // false, the public directory is recorded with RENAMEERROR and its servers skip the copy.
	    if (!old.renameTo(getTimeIdDir(old))) {
		this.errorDirectory.put(d, RENAMEERROR);
	    }
	}
	// 新しいバックアップのフルパス作成の必要なし
	// コピー時に必要なディレクトリが作成される。
    }

    /**
     * <b>サーバ主体配下をバックアップ</b>
     * <p>
     * {公開ディレクトリ}/ejb/{サーバ名} を
     * {公開ディレクトリ}/rarupdate_bk/ejb/{サーバ名} にバックアップします。
     *
     * @param psImpl
     *            公開ディレクトリ
     *
     * @param serverName
     *            サーバ名
     *
     * @return 0:正常終了、1:バックアップを行わなかった
     */
    private int backUpDir(File psImpl, String serverName) throws Exception {

	// バックアップ対象のサーバ主体ディレクトリの親
	String dirEjb = psImpl + File.separator + EJBPATH;

	// バックアップ対象アプリケーション
	File appDir = new File(dirEjb, serverName);

	// バックアップディレクトリ
	StringBuffer bufSb = new StringBuffer(psImpl.getPath().length()
	    + serverName.length() + RARUPDATEBK.length() + EJBPATH.length()
	    + 3);
	// The capacity adds three separators to the lengths of the parts, so with one-character
	// separators the buffer never grows; the result is {public dir}/rarupdate_bk/ejb/{server}.
	bufSb.append(psImpl.getPath());
	bufSb.append(File.separator);
	bufSb.append(RARUPDATEBK);
	bufSb.append(File.separator);
	bufSb.append(EJBPATH);
	bufSb.append(File.separator);
	bufSb.append(serverName);
	// バックアップ先ディレクトリ
	File copyDir = new File(bufSb.toString());

	return directoryCopy(appDir, copyDir, serverName);
    }

    /**
     * <b>ルートディレクトリ配下をバックアップサーバディレクトリへコピーします。</b>
     * <p>
     * バックアップ対象ファイルごとに、対になるディレクトリを作成し、ファイルのバイナリコピーを行います。
     * コピー中に失敗した場合は、バックアップ先を削除して例外を投げます。
     *
     * @param srcdir
     *            バックアップ保存対象ディレクトリ配下のルート
     *
     * @param dstdir
     *            バックアップ保存ディレクトリ配下のルート
     * @param serverName
     *            サーバ名
     *
     * @return 処理結果
     * 	&nbsp;値の1はチェックエラー、またはバックアップ対象ファイルがないことを表します。<br>
     * 	&nbsp;値の0は正常終了を表します。
     *
     * @throws Exception
     *             内部処理で発生した例外は、Exceptionとして投げます。
     *
     */
    private int directoryCopy(File srcdir, File dstdir, String serverName)
	throws Exception {

	// fileEntryの分類結果格納リスト
	TreeSet fileEntryList = null;

	// 保守対象のアプリケーション配下 rars ディレクトリ存在チェック
	int dirStatus = directoryCheck(srcdir);
	// A failed check returns 1 before anything is created in the backup directory; the caller
	// turns this into BACKUPBORDER.
	if (dirStatus == 1) {
	    // エラーメッセージ出力処理は呼び出し元で実施
	    return 1;
	}

	// デバッグログを取得
	if (isDebug) {
	    // The debug logger must be fetched before getResourceFiles, which writes to it under the
	    // same isDebug flag.
	    rarupdateDebugLog = EJBLog.getInstance("cjrarupdateDebug");
	}
	
	// tree set に自然順序で整列
	// バックアップするファイル
	fileEntryList = getResourceFiles(srcdir);
	
	// ファイル数が０の場合、バックアップはしない。
	if (PublicBackUp.count == 0) {
	    // The static count is the number of entries getResourceFiles just collected; zero means no
	    // RAR-related entry exists, so no backup directory is made and 1 is returned.
	    return 1;
	}

	// finrCount bounds the loop to the set size; it equals the static count shown in the start
	// message, because the listed subtrees never produce the same relative path twice.
	int finrCount = fileEntryList.size();

	// アプリケーション配下 rars の fileinfo.properties に一致するパターン
	String fileName = "^" + APPSPATH + ".+" + RARSPATH + ".+"
	    + "fileinfo\\.properties" + "$";

	logger.log(1L, MESSAGE_I_SERVERBACKUPSTART_ID,
	    MESSAGE_I_SERVERBACKUPSTART_TEXT, new String[] { serverName,
		Integer.toString(count) });

	// バックアップ対象ファイル数だけループ
	File targetFile;
	File destFile;
	// Each entry is a path relative to srcdir, resolved again against both srcdir and dstdir
	// below.
	Iterator it = fileEntryList.iterator();
	while (finrCount > 0) {
	    // バックアップ対象ファイルの取得とベースパス差し替え

	    // バックアップ対象ファイル取得
	    targetFile = (File) it.next();
	    // バックアップ対象の相対パス
	    String entry = targetFile.getPath();
	    // バックアップ対象フルパスを取得
	    targetFile = new File(srcdir, entry);
	    destFile = new File(dstdir, entry);

	    try {
		// A directory entry only gets an empty directory in the backup, because getResourceFiles
		// lists such entries without their contents.
		if (targetFile.isDirectory()) {
		    // バックアップ保存ディレクトリ作成
		    if (!destFile.exists()) {
			// If mkdirs returns false while the directory is still missing, this counts as a
			// failure and goes to the cleanup below.
			if (!destFile.mkdirs()) {
			    throw new Exception(
				DIRINVALID);
			}
		    }
		} else {
		    // Regular files are copied byte for byte, and copyBackUpFile creates any missing
		    // parent directories itself.
		    copyBackUpFile(targetFile, destFile);
		}

		// 拡張後RARJARファイルのバックアップ処理
		if (entry.matches(fileName)) {

		    // Pattern example: apps/app1/rars/ra1/fileinfo.properties matches, so the extracted
		    // RAR it names is also copied into dstdir/apps/app1/rars/ra1;
		    // rars/ra1/fileinfo.properties does not match, because the path must start with apps.
		    copyRarOfAppDir(srcdir, new File(entry), dstdir);
		}

	    } catch (Exception e) {
		// 例外から発生したファイル・ディレクトリの削除
		try {
		    // Any failure deletes the whole server backup directory dstdir before rethrowing; if
		    // that directory does not exist yet or cannot be deleted, the IOException is only
		    // logged and the original exception still propagates.
		    delBackupDir(dstdir);
		} catch (IOException ioe) {
		    ExceptionLog.putStackTraceLog(ioe);
		}
		// バックアップ失敗は、運用に波及するエラーとみなすのでそのまま例外を投げます。
		throw e;
	    }

	    finrCount--;
	}

	// バックアップのネイティブライブラリに実行権限を与える。
	File nativelib = new File(dstdir, NATIVELIBS);
	// Runs after all copies; each direct child of the backed-up nativelibs directory is given
	// execute permission through FileUtil.
	if (nativelib.isDirectory()) {
	    File[] libfiles = nativelib.listFiles();
	    if (libfiles != null) {
		for (int i = 0; i < libfiles.length; i++) {
		    FileUtil.setExecuteEnabled(libfiles[i].getAbsolutePath(), true);
		}
	    }
	}
	
	logger.log(1L, MESSAGE_I_SERVERBACKUPEND_ID,
	    MESSAGE_I_SERVERBACKUPEND_TEXT, new String[]{serverName});
	    
	// バックアップ処理が正常終了なら０を返す。
	return 0;
    }

    /**
     * アプリケーション配下rarsに存在する、拡張後のRARファイルのバックアップ処理を行います。
     *
     * @param source
     *            ソースベースディレクトリ
     * @param rarEntry
     *            ソースベースディレクトリからの fileinfo.properties の相対パス
     * @param target
     *            バックアップ対象ベースディレクトリ
     */
    private void copyRarOfAppDir(File source, File rarEntry, File target)
	throws Exception {
	// バックアップ対象となるアプリのRAR保存ディレクトリ
	File targetApp = new File(target, rarEntry.getParent());

	// ソース側の fileinfo.properties
	File sourceXml = new File(source, rarEntry.getPath());

	// 拡張後のRARファイルの取得
	FileInfoProperties fip = new FileInfoProperties(sourceXml);
	// getExtractPath gives the path of the extracted RAR file; null means there is nothing more to
	// copy.
	String extfpr = fip.getExtractPath();

	if (extfpr == null) {
	    // 拡張後RAR出力ディレクトリがない場合、拡張後RARJARファイルのバックアップ処理は行わない
	    return;
	} else {
	    // 拡張後ファイルオブジェクト生成
	    File est = new File(extfpr);
	    // The file keeps its own name and is placed in the backup copy of the directory that holds
	    // fileinfo.properties.
	    copyBackUpFile(est, new File(targetApp, est.getName()));
	}
    }

    /**
     * ファイルのバイナリコピーを行います。
     *
     * @param source
     *            保守ファイル取得用のFileオブジェクト
     * @param target
     *            保守ファイル作成用のFileオブジェクト
     */
    private void copyBackUpFile(File source, File target) throws Exception {
	// ファイルエントリInputStream
	InputStream is = null;
	// ファイルエントリOutputStream
	OutputStream os = null;

	try {
	    // The parent is null for a single-name path, and then no directory is created.
	    File t = target.getParentFile();
	    if (t == null) {
		// 親ディレクトリがない場合NULL
	    } else {
		if (!t.exists()) {
		    // コピー先にディレクトリが存在しない場合
		    // ディレクトリを作成
		    if(!t.mkdirs()) {
			//ディレクトリの作成に失敗した場合
			throw new Exception(DIRCANNOTMAKE);
		    }
		}
	    }

	    // ファイルのバイナリコピーを行う

	    // ファイルエントリ格納InputStream
	    is = new BufferedInputStream(new FileInputStream(source));

	    // ファイルエントリ格納OutputStream
	    os = new BufferedOutputStream(new FileOutputStream(target));

	    FileUtil.copy(is, os);
	    // Flushing inside the try makes a failed write of the buffered tail show up here, since
	    // errors from close in the finally block are ignored.
	    os.flush();

	} catch (Exception e) {
	    throw e;
	} finally {
	    // Each stream is closed in its own try, so a failing input close still lets the output
	    // close run, and neither close can replace an exception from the copy.
	    try {
		if (is != null) {
		    is.close();
		}
	    } catch (Exception e) {
		// 無視
	    }
	    try {
		if (os != null) {
		    os.close();
		}
	    } catch (Exception e) {
		// 無視
	    }
	}
    }

    /**
     * バックアップ対象ファイルのリストを作成します。
     *
     * <b>1. RAR関連ファイルの収集</b><br>
     * 以下のディレクトリ配下のファイルを収集します。<br>
     * apps/{アプリ}/rars/{RAR}、rars/{RAR}、import/rars/{RAR}<br>
     *
     * <b>2. 共有領域配下の収集</b><br>
     * 1.で１つ以上ファイルが見つかった場合のみ、以下を収集します。<br>
     * 2-a) nativelibs 配下のファイル<br>
     * 2-b) rarjars 配下のファイル<br>
     * <p>
     * 収集したファイル数は count に設定します。
     *
     * @param s
     *            バックアップ対象のサーバ主体ディレクトリ
     *
     * @return バックアップ対象ファイルの相対パスの集合
     * @throws Exception
     */
    private TreeSet getResourceFiles(File s) throws Exception {
    	
    	//デバッグモード出力
    	if (isDebug) {
    	    // rarupdateDebugLog is set only in directoryCopy, and this method is reached only from
    	    // there, after that assignment.
    	    rarupdateDebugLog.log(1L,
    		MESSAGE_I_CORYPATH_ID,
	    	MESSAGE_I_CORYPATH_TEXT,
    	        new String[]{s.getPath()});
	    }

	// Reset first because count is a static field still holding the previous server's total; it
	// counts every added entry, file or directory.
	PublicBackUp.count = 0;

	// バックアップファイルリストの受け皿
	TreeSet bak = new TreeSet();

	// (1-a)○アプリ配下の収集/////////////

	File appdir = new File(s, APPSPATH);
	// listFiles returns null when apps does not exist or is not a directory, so a missing tree
	// simply adds nothing.
	File[] subs = appdir.listFiles();

	if (subs != null && subs.length > 0) {
	    for (int i = 0; i < subs.length; i++) {
		// アプリ配下のrarsのエントリ確認
		File rarspath = new File(subs[i], RARSPATH);
		// アプリ配下にRAR検索ディレクトリが存在するかどうかの判定
		if (rarspath.exists() && rarspath.isDirectory()) {
		    // rar単位のエントリを取得
		    File[] rars = rarspath.listFiles();

		    if (rars != null) {
			// rar単位のエントリ配下を２階層目まで開く
			for (int j = 0; j < rars.length; j++) {
			    // アプリケーション配下データ追加
			    File[] rardiff = rars[j].listFiles();
			    // Only direct children of each apps/{app}/rars/{rar} are added, for example
			    // apps/app1/rars/ra1/fileinfo.properties; nothing deeper is listed.
			    if (rardiff != null) {
				for (int k = 0; k < rardiff.length; k++) {
				    bak.add(relativize(s, rardiff[k]));
				    count++;
				}
			    }
			}
		    }
		}
	    }
	}

	// (1-b)共通領域配下の収集/////////////

	File commons = new File(s, RARSPATH);
	// Shared area: the direct children of each rars/{rar} are added in the same way.
	subs = commons.listFiles();

	if (subs != null && subs.length > 0) {

	    for (int i = 0; i < subs.length; i++) {
		File[] rarentry = subs[i].listFiles();
		if (rarentry != null) {
		    for (int j = 0; j < rarentry.length; j++) {
			bak.add(relativize(s, rarentry[j]));
			count++;
		    }
		}
	    }

	}

	// インポート配下を集める
	String impdiff = IMPORTPATH + File.separator + RARSPATH;
	// Same two-level listing under import/rars.
	File imprars = new File(s, impdiff);
	subs = imprars.listFiles();

	if (subs != null && subs.length > 0) {

	    for (int i = 0; i < subs.length; i++) {
		File[] rarentry = subs[i].listFiles();
		if (rarentry != null) {
		    for (int j = 0; j < rarentry.length; j++) {
			bak.add(relativize(s, rarentry[j]));
			count++;
		    }
		}
	    }

	}
	
	// ファイルが０でなければ、共有領域も収集する
	if (count == 0) {
	    // 対象がないときは何もしないで返す。
	    return bak;
	}

	// (2-a)○共有領域配下からネイティブライブラリファイル収集/////////////
	File nativelibs = new File(s, NATIVELIBS);
	// Reached only when the RAR listings found at least one entry; then every direct child of
	// nativelibs is added.
	subs = nativelibs.listFiles();

	if (subs != null && subs.length > 0) {

	    for (int i = 0; i < subs.length; i++) {
		bak.add(relativize(s, subs[i]));
		count++;
	    }

	}

	// (2-b)○共有領域配下からJARファイル収集/////////////
	File rarjars = new File(s, RARJARPATH);
	// Likewise, every direct child of rarjars is added.
	subs = rarjars.listFiles();

	if (subs != null && subs.length > 0) {

	    for (int i = 0; i < subs.length; i++) {
		bak.add(relativize(s, subs[i]));
		count++;
	    }

	}

	return bak;
    }

    /**
     * ベースディレクトリからの相対パスを取り出します。
     * <p>
     * [例]<br>
     * base: /base/server<br>
     * file: /base/server/rars/a/b.xml
     * <p>
     * result: rars/a/b.xml<br>
     *
     * @param base
     *            ベースディレクトリ
     *
     * @param ditoff
     *            対象ファイル
     *
     * @return 相対パスのファイル
     */
    private File relativize(File base, File ditoff) {
	// Both paths are made absolute so the length of the base path can be cut from the front of the
	// child path; this yields a relative path because every caller passes a file obtained by
	// listing directories under base.
	final File bAbsDir = new File(base.getAbsolutePath());
	final File dAbsDir = new File(ditoff.getAbsolutePath());

	String sAb = bAbsDir.getAbsolutePath();
	String ditoffAb = dAbsDir.getAbsolutePath();
	String targetPath = ditoffAb.substring(sAb.length());
	// 先頭にセパレータが存在する場合は取り除きます。
	if (targetPath.startsWith(File.separator))
	    targetPath = targetPath.substring(1);
	return new File(targetPath);
    }

    /**
     * <b>バックアップ対象の公開ディレクトリを取り出します。<br />
     * </b>
     * <p>
     * 公開ディレクトリ配下に ejb/{サーバ名} ディレクトリが存在する J2EE サーバの
     * 公開ディレクトリを、重複なくSetに収めます。
     *
     * @param psl
     *            J2EEServerInfoのリスト
     *
     * @return 公開ディレクトリのSet
     *
     * @see J2EEServerInfo
     */
    private HashSet publicSet(ArrayList psl) {

	// このJ2EEServerInfo
	J2EEServerInfo esi = null;

	// 公開ディレクトリ
	File epsImpl = null;

	int count = psl.size();

	// 公開ディレクトリを管理するSet
	HashSet pslSet = new HashSet(count);

	for (int i = 0; i < count; i++) {
	    // ServerInfoエントリ取得
	    esi = (J2EEServerInfo) psl.get(i);
	    // 公開ディレクトリ
	    epsImpl = esi.getPublicDirectory();
	    // サーバ主体のディレクトリが存在する場合だけ対象にする
	    File serverDir = new File(epsImpl, EJBPATH + File.separator + esi.getServerName());
	    // Example: two servers sharing a public directory, both with ejb/{server} present, give
	    // one set entry, so that directory's backup is renamed only once.
	    if (serverDir.exists() && serverDir.isDirectory()) {
		pslSet.add(epsImpl);
	    }
	}

	return pslSet;
    }

    /**
     * <b>引数のバックアップ対象ディレクトリ配下をチェック</b><br>
     * アプリケーション配下の rars ディレクトリにエントリがある場合、rarjars ディレクトリが存在するか確認します。<br>
     * 共通領域の rars 配下にエントリがある場合、rarjars ディレクトリと nativelibs ディレクトリが存在するか確認します。<br>
     * 存在しない場合はチェックエラーとします。<br>
     *
     * @param s
     *            チェック対象ディレクトリ
     *
     * @return 0:ステータスＯＫ、1:チェックエラー
     */
    private int directoryCheck(File s) throws Exception {
	// Returns 1 when any app has apps/{app}/rars as a directory but rarjars does not exist, or
	// when rars holds any subdirectory while rarjars or nativelibs does not exist; an absent or
	// empty tree returns 0.
	File appdir = new File(s, APPSPATH);
	File rarspath = new File(s, RARSPATH);
	File nativelib = new File(s, NATIVELIBS);
	File rarjarpath = new File(s, RARJARPATH);

	// アプリケーション数だけループ
	File[] subsAppDir = appdir.listFiles();
	if (subsAppDir != null && subsAppDir.length > 0) {
	    // アプリ配下のrarsのエントリ確認
	    for (int i = 0; i < subsAppDir.length; i++) {
		File rarspathApp = new File(subsAppDir[i], RARSPATH);

		// アプリ配下にRAR検索ディレクトリが存在するかどうかの判定
		if (rarspathApp.exists() && rarspathApp.isDirectory()) {
		    File[] subsAppRars = rarspathApp.listFiles();

		    if (subsAppRars != null) {
			// 共有領域ルート配下に対象フォルダが存在しない場合はエラー。
			if (!rarjarpath.exists() && !rarjarpath.isDirectory()) {
			    return 1;
			}
		    }
		}
	    }
	}

	// 共有領域の配下を確認
	File[] subSync = rarspath.listFiles();

	if (subSync != null && subSync.length > 0) {
	    for (int i = 0; i < subSync.length; i++) {
		File[] subsSyncDir = subSync[i].listFiles();
		if (subsSyncDir != null) {
		    // 共有領域ルート配下にフォルダが存在しない場合はエラー
		    if (!rarjarpath.exists() && !rarjarpath.isDirectory()
			|| !nativelib.exists() && !nativelib.isDirectory()) {
			// && binds tighter than ||, so this fails when rarjars is missing or when nativelibs
			// is missing.
			return 1;
		    }
		}
	    }
	}

	return 0;
    }

    /**
     * 指定ディレクトリの中身をすべて削除して、最後にディレクトリを削除します。
     *
     * @param d
     *            削除対象ディレクトリ
     *
     * @exception IOException
     *                ファイルまたはディレクトリの削除に失敗した場合
     */
    private void delBackupDir(File d) throws IOException {
	// Deletes depth first, children before their directory, because File.delete removes only an
	// empty directory.
	if (d.isDirectory()) {
	    // 配下のファイルを削除
	    File[] subs = d.listFiles();
	    for (int i = 0; i < subs.length; i++) {
		delBackupDir(subs[i]);
	    }

	    // A failed delete stops the walk at once with an IOException naming the path.
	    if (!d.delete()) {
		throw new IOException(
		    "An attempt to delete a directory has failed. Path = " + d);
	    }
	} else if (d.isFile()) {

	    // ファイル系ならそのまま削除
	    if (!d.delete()) {
		throw new IOException(
		    "An attempt to delete a file has failed. Path = " + d);
	    }

	} else {

	    // ファイルでもディレクトリでもないもの
	    throw new IOException("is not file or directory. path = " + d);
	}

    }

    /**
     * 移動先ディレクトリ名を取得します。
     *
     * @param oldDir
     *            日時をつけるバックアップディレクトリ
     *
     * @return 移動先となるディレクトリ
     */
    private File getTimeIdDir(File oldDir) {
    	// Builds {oldDir}_{timestamp}, where the timestamp has 17 digits: four for the year, two
    	// each for month, day, hour, minute and second, and three for milliseconds.
    	File id = null;
    	while (true) {
	    cal.setTime(new Date());
	    // Calendar.MONTH is zero-based, hence the + 1; the number patterns pad with zeros and use
	    // no grouping separator.
	    String stringDate =
		MessageFormat.format(
			"{0,number,0000}{1,number,00}{2,number,00}{3,number,00}{4,number,00}{5,number,00}{6,number,000}",
			new Integer[] {
				new Integer(cal.get(Calendar.YEAR)),
				new Integer(cal.get(Calendar.MONTH) + 1),
				new Integer(cal.get(Calendar.DATE)),
				new Integer(cal.get(Calendar.HOUR_OF_DAY)),
				new Integer(cal.get(Calendar.MINUTE)),
				new Integer(cal.get(Calendar.SECOND)),
				new Integer(cal.get(Calendar.MILLISECOND)) });
	    // バックアップフォルダパス取得
	    String source = oldDir.toString() + UNDERBAR + stringDate;
	    id = new File(source);
	    // Stops as soon as no directory has that name; otherwise it waits 10 ms and builds a new
	    // timestamp, so a name already taken within the same millisecond is not reused.
	    if (!id.isDirectory())
		break;

	    // 同時刻などの場合、再度ファイル名取得作業
	    try {
		// An interrupt only shortens the wait, and the loop continues.
		Thread.sleep(10);
	    } catch (InterruptedException e) {
	    }
	}
	return id;
    }

}
