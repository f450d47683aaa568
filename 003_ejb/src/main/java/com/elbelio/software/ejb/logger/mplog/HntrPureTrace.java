/*
 * Writes fixed-width trace lines into a ring of numbered files named basePath1.log up to
 * basePathN.log, moving to the next file when the current one reaches the size limit. startTrace
 * checks its arguments, creates the parent directory, picks the newest existing file and reopens
 * it for appending. The put methods then check initialisation and level and pass to putMsg, which
 * formats each line, rotates files and writes. m_fileNo, m_currentFileSize, m_file and m_fileOut
 * carry the open file between these calls. startTrace must succeed before putting, traceBackup or
 * endTrace, and a second startTrace is refused until endTrace runs.
 */
package com.elbelio.software.ejb.logger.mplog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jp.co.elbelio.soft.hntrlib2.HntrErrCode;
import jp.co.elbelio.soft.hntrlib2.HntrTrace;

/**
 * HntrTraceインタフェースの純Java実装です。
 */
public class HntrPureTrace implements HntrTrace {

	/**
	 * 出力メッセージの連番を保存するためのメンバ変数です。
	 */
	protected static int m_msgCount = 0;

	/**
	 * logLevelを保存するためのメンバ変数です。
	 */
	private int m_logLevel = 0;

	/**
	 * fileThresholdを保存するためのメンバ変数です。
	 */
	private int m_fileThreshold = 0;

	//==============================================
	//	トレースファイル関係
	//==============================================
	/**
	 * トレースファイルのサイズを保存するメンバ変数です。
	 */
	protected long m_fileSize=0;

	/**
	 * トレースファイルの個数を保存するメンバ変数です。
	 */
	protected int m_fileNum=0;

	/**
	 * トレースファイルの基本となるパス名を保存するメンバ変数です。
	 */
	protected String m_basePath=null;

	/**
	 * startTrace()で指定されたアプリケーション名を保存するメンバ変数です。
	 */
	private String m_appName = null;

	/**
	 * トレースファイルユーティリティです。
	 */
	protected File m_file=null;
	/**
	 * Stream to the current trace file; openTrace creates it and closeTraceFile closes it and sets
	 * it back to null.
	 */
	protected FileOutputStream m_fileOut=null;

	/**
	 * startTrace()の成功/失敗を保存するメンバ変数です。
	 */
	private boolean m_isInitialized = false;

	/**
	 * 現在書き込み対象のトレースファイル番号を保存するメンバ変数です。
	 */
	protected int m_fileNo=1;

	/**
	 * 現在書き込み対象のトレースファイルのサイズを覚えておくメンバ変数です。
	 */
	protected long m_currentFileSize = 0;

	/**
	 * エラー情報を格納するメンバ変数
	 */
	private HntrErrCode m_errCode = new HntrErrCode();

// public method
	/**
	 * ログレベルを設定します。<br>
	 * @param logLevel          設定するログレベル
	 * @return 変更前のログレベルを値を返します。
	 */
	public synchronized int setLogLevel(int logLevel) {
		int	preLevel = m_logLevel;
		// Values outside -1 to 1000 are silently ignored, but the previous level is still
		// returned, so callers cannot tell a rejected value from an accepted one. A level of -1
		// makes isLevelOk refuse every message.
		if(-1 <= logLevel && logLevel <= 1000) {
			m_logLevel = logLevel;
		}
		return preLevel;
	}

	/**
	 * ログレベルを取得します。<br>
	 * @return 現在のログレベルを返します。
	 */
	public int getLogLevel() {
		return m_logLevel;
	}

	/**
	 * ファイル格納ログレベルを設定します。<br>
	 * @param  fileThreshold          設定するファイル格納ログレベル
	 * @return 変更前のファイル格納ログレベル値を返します。
	 */
	public synchronized int setFileThreshold(int fileThreshold) {
		int	preFileThreshold = m_fileThreshold;
		// Same -1 to 1000 range as setLogLevel; a threshold of -1 also makes isLevelOk refuse
		// every message.
		if(-1 <= fileThreshold && fileThreshold <= 1000) {
			m_fileThreshold = fileThreshold;
		}
		return preFileThreshold;
	}

	/**
	 * 共有メモリ格納ログレベルを設定します。<br>
	 * 当メソッドは何もしません。
	 * @param  shmThreshold          設定する共有メモリ格納ログレベル
	 * @return 常に-1を返します。
	 */
	public int setShmThreshold(int shmThreshold) {
		return -1;
	}

	/**
	 * トレース／メッセージログ出力処理を開始します。<br>
	 * @param appName                   アプリケーション名
	 * @param basePath                  トレースファイルの基本となるパス名
	 * @param fileNum                   トレースファイル数
	 * @param fileSize                  トレースファイルのサイズ[byte]
	 * @return Hntrlibのリターンコードを返します。
	 */
	public HntrErrCode startTrace(String appName, String basePath, int fileNum, int fileSize) {
		if (m_isInitialized) {
			// 初期化失敗(すでに初期化済み)
			HntrErrCode errCode = new HntrErrCode();
			errCode.setApiNameAndPos(HntrErrCode.cs_apiName[6], HntrErrCode.cs_errPos[11]);
			return errCode;
		}
		// fileNum must be 1 to 16 and fileSize at least 4096 bytes, so 4095 is rejected; both
		// checks report the same error position.
		if(fileNum < 1 || fileNum > 16 ) {
			// 引数のファイル個数異常
			HntrErrCode errCode = new HntrErrCode();
			errCode.setApiNameAndPos(HntrErrCode.cs_apiName[6], HntrErrCode.cs_errPos[1]);
			return errCode;
		}
		if(fileSize < 1024*4) {
			// 引数のファイルサイズ異常
			HntrErrCode errCode = new HntrErrCode();
			errCode.setApiNameAndPos(HntrErrCode.cs_apiName[6], HntrErrCode.cs_errPos[1]);
			return errCode;
		}

		// 引数をメンバに保存
		m_appName = appName;
		// Stored before opening, because openTraceFile, searchNewestTraceFileName and openTrace
		// read these members rather than parameters.
		m_basePath = basePath;
		m_fileNum = fileNum;
		m_fileSize = fileSize;

		// トレースファイルの準備
		HntrErrCode errCode;
		errCode = openTraceFile();
		// The flag is set only when the file opened; on failure the new members stay stored, but
		// every later put or backup call is refused as uninitialised.
		if(errCode != null) {
			errCode.addApiName(HntrErrCode.cs_apiName[6]);
			m_isInitialized = false;
		} else {
			m_isInitialized = true;
		}
		return errCode;
	}

	/**
	 * トレース／メッセージログ出力処理を開始します(マルチバイト対応版)。<br>
	 */
	public HntrErrCode startTrace2(String appName, String basePath, int fileNum, int fileSize) {
		HntrErrCode errCode = startTrace(appName, basePath, fileNum, fileSize);
		// The wrapper adds its own name to the error so the caller sees both API names.
		if( errCode != null )
			errCode.addApiName("HntrTrace.startTrace2");
		return errCode;
	}

	/**
	 * トレース／メッセージログ出力処理を終了します。<br>
	 * @return Hntrlibのリターンコードを返します。<br>
	 */
	public HntrErrCode endTrace() {
		HntrErrCode errCode = null;
		if (m_isInitialized) {
			// Cleared before closing, so even if close fails the trace counts as ended and
			// startTrace may be called again.
			m_isInitialized = false;
			errCode = closeTraceFile();
			if( errCode != null )
				errCode.addApiName(HntrErrCode.cs_apiName[7]);
		} else {
			// 初期化失敗(未初期化)
			errCode = new HntrErrCode();
			errCode.setApiNameAndPos(HntrErrCode.cs_apiName[7], HntrErrCode.cs_errPos[11]);
		}
		return errCode;
	}


	/**
	 *	メッセージIDによるログの出力
	 */
	public HntrErrCode putWithId(int level,	String msgId, String msg) {
		HntrErrCode errCode;
		// Out-of-range levels return null, the same as a successful write, so callers cannot tell
		// a filtered message from a written one.
		if(m_isInitialized) {
			// ログレベルのチェック １点判定
			if( isLevelOk(level) ) {
				// 書き出し、戻り値のチェックを行う
				errCode = putMsg( m_appName, msgId, null, msg );
				if( errCode != null )
					errCode.addApiName(HntrErrCode.cs_apiName[9]);
			} else {
				// ログレベル範囲外 何もせずに復帰
				errCode = null;
			}
		} else {
			// 初期化失敗(未初期化)
			errCode = new HntrErrCode();
			errCode.setApiNameAndPos(HntrErrCode.cs_apiName[9], HntrErrCode.cs_errPos[11]);
		}
		return errCode;
	}


	/**
	 *	メッセージIDによるログの出力(マルチバイトメッセージ)
	 */
	public HntrErrCode putWithIdMb(int level, String msgId, String msg)
 {
		HntrErrCode errCode = putWithId(level, msgId, msg);
		if( errCode != null )
			errCode.addApiName("HntrTrace.putWithIdMb");
		return errCode;
	}


	/**
	 *	アプリケーション名指定、メッセージIDによるログの出力
	 */
	public HntrErrCode putWithIdEx(int level, String appName, String msgId, String msg) {
		HntrErrCode errCode;
		// Same flow as putWithId, except the application name comes from the argument instead of
		// the one stored by startTrace.
		if(m_isInitialized) {
			// ログレベルのチェック １点判定
			if( isLevelOk(level) ) {
				// 書き出し、戻り値のチェックを行う
				errCode = putMsg( appName, msgId, null, msg );
				if( errCode != null )
					errCode.addApiName(HntrErrCode.cs_apiName[35]);
			} else {
				// ログレベル範囲外 何もせずに復帰
				errCode = null;
			}
		} else {
			// 初期化失敗(未初期化)
			errCode = new HntrErrCode();
			errCode.setApiNameAndPos(HntrErrCode.cs_apiName[35], HntrErrCode.cs_errPos[11]);
		}
		return errCode;
	}


	/**
	 *	アプリケーション名指定、メッセージIDによるログの出力(マルチバイトメッセージ)
	 */
	public HntrErrCode putWithIdExMb(int level, String appName, String msgId, String msg)
 {
		HntrErrCode errCode = putWithIdEx(level, appName, msgId, msg);
		if( errCode != null )
			errCode.addApiName("HntrTrace.putWithIdExMb");
		return errCode;
	}


	/**
	 * メッセージタイプ付き出力処理
	 * @param level メッセージログレベル
	 * @param appName アプリケーション名
	 * @param msgId メッセージ識別子
	 * @param msgType メッセージタイプ
	 * @param msg メッセージ内容
	 * @return エラー情報オブジェクト
	 */
	public HntrErrCode putWithMsgType(int level, String appName, String msgId, String msgType, String msg) {
		HntrErrCode errCode;
		if(m_isInitialized) {
			// ログレベルのチェック １点判定
			if( isLevelOk(level) ) {
				// 書き出し、戻り値のチェックを行う
				errCode = putMsg( appName, msgId, msgType, msg );
				if( errCode != null )
					errCode.addApiName( HntrErrCode.cs_apiName[36]);
			} else {
				// ログレベル範囲外 何もせずに復帰
				errCode = null;
			}
		} else {
			// 初期化失敗(未初期化)
			errCode = new HntrErrCode();
			errCode.setApiNameAndPos(HntrErrCode.cs_apiName[36], HntrErrCode.cs_errPos[11]);
		}
	    return errCode;
	}


	/**
	 * メッセージタイプ付き出力処理(マルチバイトメッセージ)
	 * @param level メッセージログレベル
	 * @param appName アプリケーション名
	 * @param msgId メッセージ識別子
	 * @param msgType メッセージタイプ
	 * @param msg メッセージ内容
	 * @return エラー情報オブジェクト
	 */
	public HntrErrCode putWithMsgTypeMb(int level, String appName, String msgId, String msgType, String msg) {
		HntrErrCode errCode = putWithMsgType(level, appName, msgId, msgType, msg);
		if( errCode != null )
			errCode.addApiName("Hntrlib.putWithMsgTypeMb");
		return errCode;
	}


	/**
	 * ログファイル消去処理（世代数）
	 * @param logFilePath ログファイルのパス
	 * @param numSaveSeq 残す世代数
	 */
	public HntrErrCode logFileClearByNum
	 (String logFilePath, int numSaveSeq) {
		HntrErrCode errCode = null;
		// Slashes become the platform separator so getSpecifiedFilelist can split directory from
		// file-name prefix.
		logFilePath = logFilePath.replace('/',File.separatorChar);
		try {
			String[] fnames = getSpecifiedFilelist(logFilePath);
			// ログファイルが見つからない場合はエラー
			if(fnames == null) {
				errCode = new HntrErrCode();
				errCode.setApiNameAndPos(HntrErrCode.cs_apiName[12], HntrErrCode.cs_errPos[13]);
				return errCode;
			}
			Vector vecFiles = new Vector(Array.getLength(fnames));
			// Each name is read back as a File; directories that match the filter are skipped and
			// never deleted.
			for(int i=0; i<Array.getLength(fnames); i++) {
				File file = new File(fnames[i]);
				if(file.isDirectory()) continue;
				long lastModifyDate = file.lastModified();
				HntrFileOrderInfo fileInfo =
					new HntrFileOrderInfo(file, lastModifyDate);
				int j;
				// ファイルのソート
				for(j=0; j<vecFiles.size(); j++) {
					if(((HntrFileOrderInfo)vecFiles.elementAt(j)).isOlder(fileInfo)) {
						break;
					}
				}
				// 要素をソートして配列に追加
				if(j < vecFiles.size()) {
					vecFiles.insertElementAt(fileInfo, j);
				} else {
					vecFiles.addElement(fileInfo);
				}
			}
			// ファイルの削除
			for (int k=numSaveSeq; k<vecFiles.size(); k++) {
				boolean result = ((HntrFileOrderInfo)vecFiles.elementAt(k)).m_file.delete();
				// A failed delete does not stop the loop; later files are still tried and only the
				// last failure's error object is returned.
				if(result == false) {
					errCode = new HntrErrCode();
					errCode.setApiNameAndPos(HntrErrCode.cs_apiName[12], HntrErrCode.cs_errPos[8]);
				}
			}

		} catch (Throwable e) {
			errCode = new HntrErrCode();
			errCode.setApiNameAndPos(HntrErrCode.cs_apiName[12], e.getMessage());
		}
		return errCode;
	}


	/**
	 * ログファイル消去処理（時間）
	 * 当メソッドは未実装で、常にエラーを返します
	 * @param logFilePath ログファイルのパス
	 * @param saveTime 残す時間
	 */
	public HntrErrCode logFileClearByTime
(String logFilePath,int saveTime) {
		HntrErrCode errCode;
		errCode = new HntrErrCode();
		errCode.setApiNameAndPos(HntrErrCode.cs_apiName[12], "logFileClearByTime is not implemented.");
		return errCode;
	}


	/**
	 * トレースのバックアップ
	 * @param backupFilePath ログファイルのパス
	 */
	public HntrErrCode traceBackup(String backupFilePath) {
		// 初期化失敗(未初期化)
		if( !m_isInitialized ) {
			HntrErrCode errCode = new HntrErrCode();
			errCode.setApiNameAndPos(HntrErrCode.cs_apiName[14], HntrErrCode.cs_errPos[11]);
			return errCode;
		}

		try {
			// バックアップファイルオブジェクトの作成
			File fileBackupTrace = new File(backupFilePath);

			// バックアップファイルが存在している場合削除
			if(fileBackupTrace.exists()) {
				fileBackupTrace.delete();
			}

			FileOutputStream fileOut = new FileOutputStream(fileBackupTrace);

			// 対象となるトレースファイルのバイナリデータをバックアップファイルに書き込み
			// 対象ログファイル番号
			File readFile;
			int targetFileNum = 0;
			// Copying starts at the file after the current one and wraps, so the current file
			// comes last; with 4 files and m_fileNo 2 the order is 3, 4, 1, 2.
			targetFileNum = m_fileNo + 1;
			byte[] buffer = new byte[1024];
			int n;
			for(int i=1; i<=m_fileNum; i++) {
				if(targetFileNum > m_fileNum ) {
					targetFileNum = 1;
				}

				String pathName = m_basePath + targetFileNum +".log";
				readFile = new File(pathName);

				// Numbers with no file yet, such as before the ring has filled, are skipped
				// without error.
				if(readFile.isFile()) {
					FileInputStream fileIn = new FileInputStream(readFile);
					while((n = fileIn.read(buffer)) >= 0) {
						fileOut.write(buffer,0,n);
					}
					fileIn.close();
				}
				targetFileNum++;
			}

			fileOut.close();
		} catch (IOException e) {
			HntrErrCode errCode = new HntrErrCode();
			errCode.setApiNameAndPos(HntrErrCode.cs_apiName[14], e.getMessage());
			return errCode;
		} catch (Throwable e) {
			HntrErrCode errCode = new HntrErrCode();
			errCode.setApiNameAndPos(HntrErrCode.cs_apiName[14], e.getMessage());
			return errCode;
		}
		// 正常終了時はnullを返す
		return null;
	}


	/**
	 * 出力書き出し用文字コード変換
	 * 当メソッドは何もしません
	 * @param enc 変換後の文字コード
	 */
	public HntrErrCode setEncoding(String enc) {
		return null;
	}


	/**
	 * 出力書き出し用文字コード取得
	 * 　当メソッドは何の値も返しません
	 */
	public String getEncoding() {
		return null;
	}


	/**
	 *	動的にファイル属性を変更する
	 *	当メソッドは何もしません
	 *
	 */
public HntrErrCode chFileAttr(int owner)	{
		return null;
	}


	/**
	 * ログレベルをチェックする。
	 * @param level
	 * @return boolean true:　 ログレベルOK 　false:　ログレベル範囲外
	 */
	private boolean isLevelOk( int level ) {
		// A -1 in either setting disables all output.
		if( m_logLevel == -1 || m_fileThreshold == -1 ) {
			return false;
		} else {
			// The level must lie between the file threshold and the log level, both inclusive;
			// with log level 50 and threshold 10, levels 10 to 50 pass while 5 and 51 do not.
			if( (m_logLevel >= level) && ( level >= m_fileThreshold)) {
				return true;
			} else {
				return false;
			}
		}
	}


	/**
	 * 指定パスからファイルリストを取得して、
	 * 文字列ファイルリストにして返します。
	 */
	private String[] getSpecifiedFilelist(String logFilePath){
		String[] fnames;
		String parentPath = "";
		String prefix = "";
		// Splits the path into a directory and a file-name prefix; for "logs" + separator + "app"
		// the parent is "logs" and the prefix is "app".
		int lastIndex = logFilePath.lastIndexOf(File.separatorChar);
		// With no separator, the whole path becomes the prefix and the parent is left empty.
		if(lastIndex == -1){
			parentPath = "";
			prefix = logFilePath;
		}else{
			parentPath = logFilePath.substring(0,lastIndex);
			// 最後に'/'のみである場合エラーとする
			if(lastIndex + 1 == logFilePath.length()){
				return null;
			}
			prefix = logFilePath.substring(lastIndex+1);
		}

		File cdir = new File(parentPath);
		if(cdir.isDirectory() == false) return null;

		HntrFnameFilter mFnameFilter = new HntrFnameFilter(parentPath,prefix);
		fnames = cdir.list(mFnameFilter);

		// 配列で取得した文字列を絶対パスにして再設定
		for(int i=0; i<Array.getLength(fnames); i++) {
			fnames[i] = parentPath + File.separatorChar + fnames[i];
		}
		return fnames;
	}


	// ディレクトリの存在を確認し、無ければ親階層から再帰的に作成する
	private HntrErrCode chkAndMkDir(String dirname) {
		File dir = null;
		try {
			dir = new File(dirname);
			// An existing directory is accepted as is; an existing regular file with that name is
			// an error.
			if(dir.exists()) {
				// すでにディレクトリが存在する場合
				if(dir.isDirectory()) {
					return null;
				} else {
					// 同じ名前でファイルが存在した場合
					HntrErrCode errCode = new HntrErrCode();
					errCode.setApiNameAndPos("", HntrErrCode.cs_errPos[17]);
					return errCode;
				}
			} else {
				// 親階層のチェックを再帰的に行う
				String parent = dir.getParent();
				// Recursion stops at an existing ancestor or at a null parent, such as a relative
				// path with no further ancestor.
				HntrErrCode errCode = null;
				if(parent != null) {
					errCode = chkAndMkDir(parent);
				}
				if(errCode != null) {
					return errCode;
				}
				// mkdir creates only the last level, which is why the parents must exist already.
				if(!dir.mkdir()) {
					errCode = new HntrErrCode();
					errCode.setApiNameAndPos("", HntrErrCode.cs_errPos[21]);
					return errCode;
				} else {
					return null;
				}
			}
		} catch (Throwable e) {
			HntrErrCode errCode = new HntrErrCode();
			errCode.setApiNameAndPos("", e.getMessage());
			return errCode;
		}
	}

	/**
	 * 最新のトレースファイルを選別します。
	 */
	private void searchNewestTraceFileName() {
		// 作業変数の初期化
		long	newestFileDate   = 0;
		// newestFileSize starts at the size limit but is replaced as soon as the first existing
		// file is found.
		long	size = m_fileSize;
		int	trcFileNo  = 0;
		int	newestFileNo     = 0;
		long	newestFileSize   = size;
		String	trcPathName;
		File trcFile;

		String basePath = m_basePath.replace('/',File.separatorChar);

		try {
			// トレースファイルセットアップ
			for(trcFileNo = 1; trcFileNo <= m_fileNum; trcFileNo++) {
				// ターゲットとなるトレースファイルのパス名を作成する。
				trcPathName = basePath + trcFileNo +".log";
				trcFile = new File(trcPathName);
				if(trcFile.exists()) {
					// ターゲットのファイルが存在したとき
					long actualTime = trcFile.lastModified();

					if(newestFileNo==0) {
						newestFileDate   = actualTime;
						newestFileNo     = trcFileNo;
						newestFileSize   = trcFile.length();
					}
					// 時間的に新しかったとき
					else if(actualTime > newestFileDate) {
						newestFileDate   = actualTime;
						newestFileNo     = trcFileNo;
						newestFileSize   = trcFile.length();
					}
					// 同じ時刻だったとき
					else if(actualTime == newestFileDate && (trcFileNo - newestFileNo == 1)) {
						// 前の書き込み対象ログファイルのサイズをチェック
						if(newestFileSize < size) {
							// 前が最大サイズに達していないときは、
							// 今回の方が前以下のサイズの場合のみ今回のログファイルを対象とする
							if(newestFileSize >= trcFile.length()) {
								newestFileDate   = actualTime;
								newestFileNo     = trcFileNo;
								newestFileSize   = trcFile.length();
							}
						} else {
							// 前が最大サイズに達しているときは、今回の方が新しいと判断する
							newestFileDate   = actualTime;
							newestFileNo     = trcFileNo;
							newestFileSize   = trcFile.length();
						}
					}
				}
			}
		} catch(Throwable e) {
			// 何もしない
		}

		// With no existing file, writing starts at file 1.
		if(newestFileNo == 0) {
			m_fileNo = 1;
		} else {
			m_fileNo = newestFileNo;
		}

	}

	/**
	 * トレースファイルを開く
	 * @param isOpenOld 既存のファイルにオープン（追加書き込み）するならtrue
	 *                  常に新しいファイルをオープンするならfalse
	 */
	protected synchronized HntrErrCode openTrace(boolean isOpenOld) {
		try {
			// Keeps m_fileNo within 1 to m_fileNum before building the path.
			if(m_fileNo < 1 || m_fileNo > m_fileNum) {
				m_fileNo = 1;
			}

			// パス名を作成
			String pathName = m_basePath + m_fileNo +".log";
			pathName = pathName.replace('/',File.separatorChar);

			// オープンにあてはまるものを判断する
			m_file = new File(pathName);
			// When appending to a file already at the size limit, the next number, wrapping to 1,
			// is opened instead and truncated rather than appended.
			if( isOpenOld && m_file.exists() && m_file.length() >= m_fileSize) {
				// ターゲットファイルが存在し、サイズが最大まで大きくなっている場合は新しい
				// ファイルをターゲットにする
				m_fileNo++;
				if(m_fileNo > m_fileNum) {
					m_fileNo = 1;
				}
				// パス名の変更
				pathName = m_basePath + m_fileNo +".log";
				pathName = pathName.replace('/',File.separatorChar);
				isOpenOld = false;
				// Fileオブジェクトの変更
				m_file = new File(pathName);
			}

			// A fresh open deletes the old file and restarts the size count; an append starts the
			// count at the existing length so rotation still happens at the limit.
			if(!isOpenOld) {
				if(m_file.exists()) m_file.delete();
				m_currentFileSize = 0;
			} else {
				// 開くファイルの終了位置を保存
				m_currentFileSize = m_file.length();
			}

			//出力ストリームを生成
			m_fileOut =
				new FileOutputStream(m_file.toString(), isOpenOld);
			// ログの始まりを示すメッセージの書き出し
			String msg = createHeadLineMsg();
			// A header is written on every open, appended or fresh, and counted toward the file
			// size.
			m_fileOut.write(msg.getBytes());

			m_currentFileSize += msg.length();

		} catch (Throwable e) {
			HntrErrCode errCode = new HntrErrCode();
			errCode.setApiNameAndPos("", e.getMessage());
			return errCode;
		}
		return null;
	}

	/**
	 * startTraceによって処理されるトレースファイルを開く
	 */
	protected HntrErrCode openTraceFile() {

		// Only the directory part is created, because the last segment is the file-name prefix;
		// "logs/trace" gives the directory "logs" and files such as logs/trace1.log.
		String basePath = m_basePath.replace('/',File.separatorChar);
		int lastIndex = basePath.lastIndexOf(File.separatorChar);
		if(lastIndex != -1) {
			HntrErrCode errCode = chkAndMkDir(basePath.substring(0,lastIndex));
			if(errCode != null) {
				return errCode;
			}
		}

		// 最新のログファイルの検索
		searchNewestTraceFileName();
		// Order matters: directory first, then choosing the file number, then opening in append
		// mode.
		return openTrace(true);
	}

	/**
	 * endTraceによって処理されるトレースファイルを閉じる
	 */
	protected HntrErrCode closeTraceFile() {

		try {
			if(m_fileOut != null) {
				m_fileOut.close();
			}
			// putMsg treats a null m_file as no open file and opens the next one.
			m_fileOut = null;
			m_file = null;

		} catch (Throwable e) {
			HntrErrCode errCode = new HntrErrCode();
			errCode.setApiNameAndPos("", e.getMessage());
			return errCode;
		}
		return null;
	}

	/**
	 * トレースファイル　行出力処理
	 * @param appName アプリケーション名
	 * @param messageId メッセージＩＤ
	 * @param messageType メッセージタイプ
	 * @param message メッセージ
	 */
	protected synchronized HntrErrCode putMsg(
		String appName,
		String messageId,
		String messageType,
		String message)
	{
		try {
			// A null id or message is rejected before formatting; a null appName reaches
			// modifyString and its exception is turned into an error below.
			if(messageId == null || message == null) {
 			   HntrErrCode errCode = new HntrErrCode();
 			   errCode.setApiNameAndPos("",HntrErrCode.cs_errPos[1]);
			   return errCode;
 			}

			String body;
			// typeの無いフォーマットの変換
			if(messageType == null) {
				// Without a type the id fills 21 columns; with one, 16 + space + 4 is also 21, so
				// the message text starts in the same column.
				body
					= modifyString(messageId, 21)
					+ " " + message;
			}else{
				body
					= modifyString(messageId, 16)
					+ " " + modifyString(messageType, 4)
					+ " " + message;
			}

			// Line layout: 4-digit counter, timestamp, 16-column application name, then the
			// Runtime and current Thread hash codes as 8 hex digits, lining up with the pid and
			// tid headings.
			String topMsg
				= intString(m_msgCount,4)
				+ " " + dateString()
				+ "     " + modifyString(appName, 16)
				+ " " + hexString(Runtime.getRuntime().hashCode())
				+ " " + hexString(Thread.currentThread().hashCode());

			String writeMsg = topMsg + " " + body + "\r\n";
			// The counter wraps from 9999 to 0 so it always fits four digits.
			m_msgCount++;
			if(m_msgCount >= 10000)			m_msgCount = 0;

			// 行出力処理
			// ファイルが開かれていないか最大サイズに達していれば、次のファイルを新しく開く
			if(m_file == null || m_currentFileSize >= m_fileSize ) {
				closeTraceFile();
				m_fileNo++;
				if(m_fileNo > m_fileNum) {
					m_fileNo = 1;
				}
				// The next file in the ring is opened fresh, truncating whatever it held.
				HntrErrCode errCode = openTrace(false);
				if( errCode != null ) {
					return errCode;
				}
			}

			m_fileOut.write(writeMsg.getBytes());

			// 毎回フラッシュすることにより、ファイルに出力されるようにする
			m_fileOut.flush();
			m_currentFileSize += writeMsg.length();

		} catch (Throwable e) {
			HntrErrCode errCode = new HntrErrCode();
			errCode.setApiNameAndPos("", e.getMessage());
			return errCode;
		}
		return null;
	}

	/**
	 * 文字の長さを調整する
	 * @param in 入力予定の文字列
	 * @param length 変換する文字の長さ
	 */
	protected String modifyString(String in , int length) {
		String tMsg = "";
		String tempMsg = in;
		// Pads with spaces or cuts to exactly length characters: ("AB", 4) gives "AB  " and
		// ("ABCDEF", 4) gives "ABCD". A null input throws.
		int tInt = length - tempMsg.length();
		if(tInt == 0){
			tMsg = tempMsg;
		}else if(tInt < 0){
			tMsg = tempMsg.substring(0, length);
		}else{
			tMsg = tempMsg;
			for(int i=0; i<tInt; i++){
				tMsg += " ";
			}
		}
		return tMsg;
	}

	/**
	 * 整数を8桁の大文字16進文字列に変換する
	 * @param number 入力予定の整数
	 */
	protected String hexString(int number) {
		// Zeros are added on the left up to 8 digits: 255 gives "000000FF", while a negative
		// number already has 8 digits.
		String re = Integer.toHexString(number).toUpperCase();
		for(int i =  re.length(); i < 8; i++) {
			re = "0" + re;
		}
		return re;
	}

	/**
	 * 数値を指定桁数の0埋め文字列に変換する
	 * @param in 変換する数値
	 * @param length 桁数
	 */
	protected String intString(int in, int length) {
		// Zeros are added on the left only: (7, 4) gives "0007", while 12345 keeps all 5 digits.
		String re = Integer.toString(in);
		for(int i = re.length(); i < length; i++) {
			re = "0" + re;
		}
		return re;
	}

	/**
	 * yyyy/mm/dd hh:mm:ss.sss の形式で現在の日付が得られる。
	 */
	protected String dateString() {

		Calendar now = Calendar.getInstance();
		String re = "";

		re += intString(now.get(Calendar.YEAR),4) + "/";
		// Calendar.MONTH starts at 0, hence the +1.
		re += intString(now.get(Calendar.MONTH)+1,2) + "/";
		re += intString(now.get(Calendar.DAY_OF_MONTH),2) + " ";
		re += intString(now.get(Calendar.HOUR_OF_DAY),2) + ":";
		re += intString(now.get(Calendar.MINUTE),2) + ":";
		re += intString(now.get(Calendar.SECOND),2) + ".";
		re += intString(now.get(Calendar.MILLISECOND),3);

		return re;
	}

	/**
	 * ログの先頭行のメッセージを生成
	 */
	protected String createHeadLineMsg()
{

		String tMsg = "";
		tMsg += "**** ";
    	// The first header line holds the OS name and version padded to 60 columns, the time zone
    	// id padded to 32, and the current time. The second line holds column headings ending with
    	// the default locale language.
    	String obj = System.getProperty("os.name") +
    	      " " + System.getProperty("os.version");
    	tMsg += modifyString(obj, 60) + " ";
		tMsg += "                 ";

		TimeZone timeZone = TimeZone.getDefault();
		tMsg += modifyString("TZ="+timeZone.getID(),32) + " ";
		tMsg += dateString();
		tMsg += "\r\n     yyyy/mm/dd hh:mm:ss.sss                      pid      tid      message-id            ";

		tMsg += "message(LANG="+ Locale.getDefault().getLanguage() +")";
		tMsg += "\r\n";
		return tMsg;
	}

}
