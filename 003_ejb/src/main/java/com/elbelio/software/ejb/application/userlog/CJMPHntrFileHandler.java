/*
 * Writes log records through an HntrTrace writer into a bounded set of rotating files.
 * Construction runs in a fixed order: initData sets defaults, configure layers the "default"
 * properties and then the per-handler properties, and setParams applies any constructor arguments.
 * A subclass must then call setupHntrTrace with a writer to start the trace and reserve the file
 * name. The startTrace flag is shared by isLoggable, flush, publish and close, so nothing is
 * written before a successful start and nothing is closed twice. publish picks the app and message
 * IDs, may bracket the write with performance enter and exit events, and formats and writes under
 * the instance lock.
 */
package com.elbelio.software.ejb.application.userlog;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.io.IOException;
import java.util.logging.Formatter;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

import jp.co.elbelio.soft.hntrlib2.HntrErrCode;
import jp.co.elbelio.soft.hntrlib2.HntrTrace;

public class CJMPHntrFileHandler extends CJLogHandler {
	/**
	 * ログのライタ
	 */
	private HntrTrace trace = null;

	/**
	 * ユーザ記述フィールドの最大長
	 */
	private static final int APPNAME_LENGTH = 16; //HntrLib

	/**
	 * 指定されたログ出力ファイルのパス名<br>
	 * メッセージ出力に使用する<br>
	 */
	private String specifiedPathName = "user_log";

	/**
	 * 最終的なログ出力ファイルのパス名<br>
	 * 取込トレースの開始とファイル名の重複チェックに使用する<br>
	 */
	private String pathName = "user_log"; // 内部で使用するファイル名

	/**
	 * 最大ファイル数
	 */
	private int maxFileNum = 2;

	/**
	 * 最大ファイルサイズ
	 */
	private int maxFileSize = 1048576; // byte

	/**
	 * 既定のアプリケーション名
	 */
	private String defAppName = "user_app";

	/**
	 * 既定のメッセージ名
	 */
	private String defMsgID = "0001";

	/**
	 * Formatterが使用するSeparatorを保持する
	 */
	private String defSeparator = "|";

	/**
	 * トレース出力開始したかのフラグ。取込トレース出力が開始されたらtrueとする。
	 */
	private boolean startTrace = false;

	/**
	 * トレースの自動フラッシュの有無
	 */
	private boolean autoFlush = false;

	// ── プライベートな定数 ──────────────────────────────

	/**
	 * 取込トレースのMODEオプション
	 */
	private static final int MPHNTRLIB_MODEOPTION = 0x20;

	/**
	 * リトライ回数 取込トレースファイルのロック
	 */
	private static final String PROP_RETRYCOUNT = "ejbserver.client.log.lockRetryCount";

	/**
	 * リトライ間隔 取込トレースファイルのロック
	 */
	private static final String PROP_RETRYINTERVAL = "ejbserver.client.log.lockInterval";

	// ── プロテクトな定数 ────────────────────────────────

	/**
	 * 最小ファイル数
	 */
	protected static final int MIN_FILE_COUNT = 2;

	/**
	 * 最大ファイル数
	 */
	protected static final int MAX_FILE_COUNT = 64;

	/**
	 * 最小ファイルサイズ
	 */
	protected static final int MIN_FILE_SIZE = 8192;

	/**
	 * 最大ファイルサイズ
	 */
	protected static final int MAX_FILE_SIZE = 16777216; // 16Mbyte

	/**
	 * 最小ファイル数を返します。<br>
	 * @return 最小ファイル数
	 */
	protected int getMinFileCount() {
		// These bounds are instance methods over the constants, so a subclass can return different
		// limits by overriding them.
		return MIN_FILE_COUNT;
	}

	/**
	 * 最大ファイル数を返します。<br>
	 * @return 最大ファイル数
	 */
	protected int getMaxFileCount() {
		return MAX_FILE_COUNT;
	}

	/**
	 * @return 最小ファイルサイズ
	 */
	protected int getMinFileSize() {
		return MIN_FILE_SIZE;
	}

	/**
	 * @return 最大ファイルサイズ
	 */
	protected int getMaxFileSize() {
		return MAX_FILE_SIZE;
	}

	// ── プライベートな変数 ──────────────────────────────

	/**
	 * ユーザ性能測定ファイルに出力するか<br>
	 */
	private boolean prfEnabled = true;

	/**
	 * ジェネリック領域のインデックス。ユーザ性能測定機能を使用時にこのインデックスに値を設定する
	 */
	public static final int PRF_INDEX = 2;

	/**
	 * ジェネリックフィールドのoffset値。ユーザ性能測定機能を使用時に、offset値が一致した場合のみログを出力する。
	 */
	public static final int PRF_OFFSET = 28;

	/**
	 * ユーザ性能測定のEnterイベント
	 */
	public static final int PRF_ENTER_EVENT_ID = 0x9c02;

	/**
	 * ユーザ性能測定のExitイベント
	 */
	public static final int PRF_EXIT_EVENT_ID = 0x9c03;

	/**
	 * ユーザ性能測定機能の使用可否を指定するプロパティキー
	 */
	private final String USERLOG_PRF_ENABLED = "ejbserver.application.userlog.prf.enabled";

	/**
	 * ログ出力時のメッセージ制御<br>
	 * デフォルトとしてメッセージを出力する
	 */
	private boolean userlogMessageEnable = true;

	// ── プライベートなメソッド ──────────────────────────

	/**
	 * トレース出力開始をセットアップします。コンストラクタで設定を反映した後に呼び出します。
	 * @param trace ログライタ
	 * @throws IOException ログ出力先が使用不可<br>
	 *         MHNTRのstartTraceがnullを返さなければIOExceptionをthrowします。<br>
	 */
	protected final void setupHntrTrace(HntrTrace trace) throws IOException {
		// 物理ファイル名が重複していないかどうかのフラグ
		boolean doCheckUniqueFileName = CJLogManager.checkUniqueFileName(pathName);
		// The trace is set up only when no other handler has reserved this path. Otherwise
		// startTrace stays false and the check below throws.
		if (doCheckUniqueFileName) {
			// 取込トレース開始
			this.trace = trace;
			// エンコードの設定
			if (getEncoding() != null) {
				// The encoding is given to the writer before startTrace is called.
				this.trace.setEncoding(getEncoding());
			}
			// リトライ回数
			Integer retryCount = Integer.getInteger(PROP_RETRYCOUNT);
			// Integer.getInteger returns null when the system property is unset or is not a
			// number, and then the writer keeps its own retry settings.
			if (retryCount != null)
				this.trace.setLockRetryTimes(retryCount);
			// リトライインターバル
			Integer lockInterval = Integer.getInteger(PROP_RETRYINTERVAL);
			if (lockInterval != null)
				this.trace.setLockSleepTime(lockInterval.intValue());
			// ログ出力を行うファイルの指定をする
			HntrErrCode ret = this.trace.startTrace(defAppName,
											   pathName,
												 maxFileNum,
												 maxFileSize,
											   MPHNTRLIB_MODEOPTION
											  );
			// A null result means the start succeeded. Only then is the flag set and the name
			// reserved, so a failed start never holds the file name.
			if(ret == null){
				startTrace = true;
				// 物理ファイル名を使用済みとして登録する
				CJLogManager.reserveFileName(pathName, getHandlerName());
				// ユーザログハンドラの初期化の出力
				if(userlogMessageEnable){
					// The startup message reports the path as the user gave it
					// (specifiedPathName), not the converted pathName.
					CJLogManager.getCJLogErrorManager().outKDJE30402I(
						this.getClass().getName(),
						getHandlerName(),
						specifiedPathName, Integer.toString(maxFileNum), Integer.toString(maxFileSize),
						null, getLevel().toString(), null,
						getFilter(),
						getFormatter(),
						getEncoding(),
						defAppName, defMsgID, defSeparator,
						null, null, null);
				}
			}
		}
		// This is reached both when the name is already taken and when startTrace failed. Subclass
		// constructors call this method, so the IOException makes construction fail.
		if(startTrace != true){
			// 取込トレースを用いるHandlerに共通のエラーメッセージ
			CJLogManager.getCJLogErrorManager().outKDJE30421E(this.getClass().getName(), getHandlerName(), specifiedPathName);
			throw new IOException();
		}
	}

	/**
	 * 既定の値を設定します。コンストラクタで設定を反映する前に設定します。
	 */
	private void initData() {
		// Defaults are set first so that configure and setParams can override them.
		setLevel(DEF_LOG_LEVEL);
		pathName = getDefaultPathName();
	}

	/**
	 * 取込トレース出力の設定を変更します。
	 * @param prefix 使用するプロパティを取得するためのキーの接頭辞となる文字列。
	 */
	private void setProperties(String prefix) {
		LogManager manager = LogManager.getLogManager();
		// The buffer is sized for the fixed key text plus the prefix.
		StringBuffer buff = new StringBuffer("ejbserver.application.userlog.CJLogHandler.".length() + prefix.length());
		buff.append("ejbserver.application.userlog.CJLogHandler.");
		// An empty prefix returns before any property is read, which leaves every current value
		// unchanged.
		if(prefix == null || prefix.length() == 0){
			return;
		}
		buff.append(prefix);
		// For example, the prefix "default" gives the key
		// "ejbserver.application.userlog.CJLogHandler.default". Each getter below receives the
		// current value as its fallback, so a key missing under this prefix keeps what an earlier
		// call set.
		String keyPrefix = buff.toString();
		// --- 親から引き取る ------------------
		super.setProperties(manager, keyPrefix);
		// --- 自分で引き取る ------------------
		// 物理ファイル名
		String[] current = {specifiedPathName, pathName};
		String[] pathNames = getPathName(manager, keyPrefix, current);
		// An identity comparison: the current array coming back unchanged means no path was
		// configured, so both names are kept.
		if(pathNames != null && pathNames != current){
			specifiedPathName = pathNames[0];
			pathName           = pathNames[1];
		}
		// 物理ファイル数の上限
		maxFileNum = getMaxFileCount(manager, keyPrefix, maxFileNum);
		// 物理ファイルのサイズの上限
		maxFileSize = getMaxFileSize(manager, keyPrefix, maxFileSize);
		// アプリ名
		defAppName = getAppName(manager, keyPrefix, defAppName);
		// メッセージ名
		defMsgID = getMsgID(manager, keyPrefix, defMsgID);
		// セパレータ
		defSeparator = getSeparator(manager, keyPrefix, defSeparator);
		// フォーマッタがCJSimpleFormatterのときはセパレータをセットする
		if(getFormatter() instanceof CJSimpleFormatter){
			((CJSimpleFormatter)getFormatter()).setSeparator(defSeparator);
		}
		// バッファの自動フラッシュ
		autoFlush = getAutoFlush(manager, keyPrefix, autoFlush);
	}

	/**
	 * ユーザログ出力の設定を定義ファイル(ユーザコンフィグ,シスコンフィグ)の内容に再設定します。
	 */
	private void configure() {
		// デフォルトのトレース出力の制御を引き取る
		setProperties("default");
		// ユーザトレースの個別の制御を引き取る
		setProperties(getHandlerName());
		// ユーザ性能測定機能の使用可否を取得する
		String prfEnabledStr = System.getProperty(USERLOG_PRF_ENABLED);
		// This runs after both setProperties calls and reads a system property, not LogManager.
		// Any value other than "false" (in any case) enables measurement: "FALSE" disables it,
		// while "no" still enables it.
		if (prfEnabledStr != null){
			prfEnabled = !prfEnabledStr.toLowerCase().equals("false");
		}
	}
	/**
	 * 出力ディレクトリなどの属性をセットする。
	 * コンストラクタでデフォルトでの設定ののち定義ファイルの属性を取り込みAPI指定の属性をセット。
	 * @param appName ユーザアプリケーションの名前
	 * @param msgID ユーザメッセージID
	 * @param pathName 出力先パスの相対または絶対指定
	 * @param fileNum 出力ファイルの数
	 * @param fileSize 出力ファイルあたりの最大サイズ
	 * @param logMessageEnable ユーザログ出力のメッセージを出力するかを指定
	 * @param prfEnable ユーザ性能測定機能による測定を有効にするか
	 */
	private void setParams(String appName, String msgID, String pathName, int fileNum, int fileSize, boolean logMessageEnable, boolean prfEnable) {
		// 取込トレースのアプリケーション名指定
		if(appName != null){
			// A null argument keeps the value taken from the properties; the same applies to msgID
			// below.
			defAppName = appName;
		}
		// 取込トレースのメッセージID指定
		if(msgID != null){
			defMsgID = msgID;
		}
		// PathNameの指定
		if(pathName != null){
			// specifiedPathName keeps the form the user gave, which is used in messages. pathName
			// holds the converted name, which is used for the uniqueness check and the trace. When
			// conversion returns null, a warning names the rejected value and the value kept.
			String uniquePathName = convertPathName(pathName);
			if(uniquePathName != null) {
				this.specifiedPathName = pathName;
				this.pathName = uniquePathName;
			}
			else{
				// 警告
				CJLogManager.getCJLogErrorManager().outKDJE30412W(
						"PathName",
						pathName,
						this.specifiedPathName);
			}
		}
		// Zero means the count was not specified. A value that checkMaxFileCount rejects is
		// reported and the previous count stays.
		if (fileNum != 0) {
			// ファイル数の指定
			if (checkMaxFileCount(fileNum)) {
				this.maxFileNum = fileNum;
			} else {
				// 警告
				CJLogManager.getCJLogErrorManager().outKDJE30412W(
						"FileNumber",
						Integer.toString(fileNum),
						Integer.toString(maxFileNum));
			}
		}
		// 1ファイルのサイズの指定
		if (fileSize != 0) {
			// The same rule applies to size: zero is ignored, and a rejected size keeps the
			// previous maxFileSize after a warning.
			if (checkMaxFileSize(fileSize)) {
				this.maxFileSize = fileSize;
			} else {
				// 警告
				CJLogManager.getCJLogErrorManager().outKDJE30412W(
						"FileSize",
						Integer.toString(fileSize),
						Integer.toString(maxFileSize));
			}
		}
		// ユーザログ出力メッセージの出力フラグ指定
		this.userlogMessageEnable = logMessageEnable;
		// ユーザ性能測定機能の制御を指定
		this.prfEnabled = prfEnable;
	}

	// ── 公開コンストラクタ ────────────────────────────────

	/**
	 * デフォルトのプロパティの値で<br>
	 * 取込トレースのインスタンスを生成します。<br>
	 */
	public CJMPHntrFileHandler() throws IOException {
		// Neither constructor starts the trace, so isLoggable returns false until a subclass calls
		// setupHntrTrace.
		this.initData();
		this.configure();
	}

	/**
	 * デフォルトのプロパティの値で<br>
	 * 指定した名前の取込トレースのインスタンスを生成します。<br>
	 */
	public CJMPHntrFileHandler(String name) throws IOException {
		super(name);
		initData();
		configure();
	}

	/**
	 * Handlerの生成時に既定の属性値以外で初期化します。
	 * コンストラクタでデフォルトの設定ののち定義ファイルの属性を取り込みAPI指定の属性をセット。
	 * @param name ハンドラ名
	 * @param appName アプリケーション名
	 * @param msgID メッセージID
	 * @param pathName 出力先パス
	 * @param fileNum 出力ファイルの数
	 * @param fileSize 出力ファイルあたりの最大サイズ
	 * @exception IOException ログ出力先が使用不可
	 */
    public CJMPHntrFileHandler(String name, String appName, String msgID, String pathName, int fileNum, int fileSize) throws IOException {
        super(name);
        initData();
        configure();
        // This constructor passes true for both flags, so messages and performance measurement are
        // enabled even when the system property set prfEnabled to false.
        setParams(appName, msgID, pathName, fileNum, fileSize, true, true);
	}

	/**
	 * Handlerの生成時に既定の属性値以外で初期化します。
	 * コンストラクタでデフォルトの設定ののち定義ファイルの属性を取り込みAPI指定の属性をセット。
	 * @param name ハンドラ名
	 * @param appName アプリケーション名
	 * @param msgID メッセージID
	 * @param pathName 出力先パス
	 * @param fileNum 出力ファイルの数
	 * @param fileSize 出力ファイルあたりの最大サイズ
	 * @param logMessageEnable ユーザログ出力のメッセージを出力するか
	 * @param prfEnable ユーザ性能測定機能による測定を有効にするか
	 * @exception IOException ログ出力先が使用不可
	 */
    public CJMPHntrFileHandler(String name, String appName, String msgID, String pathName, int fileNum, int fileSize,
            boolean logMessageEnable, boolean prfEnable) throws IOException {
        super(name);
        initData();
        configure();
        setParams(appName, msgID, pathName, fileNum, fileSize, logMessageEnable, prfEnable);
	}
	// ── パブリックなメソッド ──────────────────────────────────

	/**
	 * フラッシュしてクローズする
	 */
	protected void finalize() throws IOException{
	    // Because close clears startTrace, running finalize after an explicit close does nothing.
	    flush();
	    close();
	}

	/**
	 * 取込トレースの終了
	 */
	public void close() {
		// 例外は発生させない
		if (trace != null && startTrace) {
			// 1度だけclose処理を実行
			startTrace = false;
			// 取込トレースを終了し、物理ファイル名の登録を解除する
			trace.endTrace();
			// The name is released after endTrace so another handler can then reserve the same
			// path.
			CJLogManager.releaseFileName(pathName);
			// ユーザログハンドラの終了の出力
			if(userlogMessageEnable){
				CJLogManager.getCJLogErrorManager().outKDJE30404I(specifiedPathName);
			}
        }
	}

	/**
	 * 取込トレースメモリーをフラッシュする
	 */
	public void flush() {
	    // Only a started handler flushes: close ends the trace, and finalize flushes before it
	    // closes. flushBuffer returns null on success.
	    if(startTrace && trace.flushBuffer() != null){
	        // A flush failure is only reported and never thrown to the caller.
	        CJLogManager.getCJLogErrorManager().outKDJE30428E(specifiedPathName);
	    }
	}

	/**
	 *
	 * @see com.elbelio.software.ejb.application.userlog.CJLogHandler#isLoggable(java.util.logging.LogRecord)
	 */
	public boolean isLoggable(LogRecord record) {
		// 取込トレースが開始されていない場合は、ログを出力しない。
		if (! startTrace)
			return false;

		// Once the trace has started, the level and filter decision is left to the parent.
		return super.isLoggable(record);
	}

	/**
	 * hntrlibMでログ出力を行う
	 */
	public void publish(LogRecord record) {
		// Every Throwable is swallowed at the end, so a logging failure never reaches the code
		// that logged.
		try {
			//isLoggableの判定
			if (!isLoggable(record))
				return;

			// 既定値をセット
			String app = defAppName;
			// A CJLogRecord can override each ID separately. For example, a record with an appName
			// but a null msgID is written with its own appName and defMsgID.
			String msg = defMsgID;
			// 個別に指定があれば上書き
			if ((record instanceof CJLogRecord)) {
				CJLogRecord rec = (CJLogRecord)record;
				if (rec.getAppName() != null)
					app = rec.getAppName();
				if (rec.getMsgID() != null)
					msg = rec.getMsgID();
			}

			// ユーザ性能測定機能
			CprfTime cprfTime = null;
			boolean isPrfEnabled = false;
			// The enter event fires only when the handler flag, the global PRF_ENABLED and the
			// level check at index 2, offset 28 all pass.
			if(prfEnabled && CprfWrapper.PRF_ENABLED){
				if (CprfWrapper.isLevelB(PRF_INDEX, PRF_OFFSET)){
					// イベント取得
					cprfTime = CprfWrapper.putTraceEnter((short)PRF_ENTER_EVENT_ID,app,msg);
					// This records that enter fired, so the exit event below is sent only in that
					// case.
					isPrfEnabled = true;
				}
			}

			// Formatting and writing are serialized on the handler, so concurrent publish calls do
			// not interleave inside the writer.
			synchronized (this) {
				String traceData = null;
				try{
					// フォーマッタはnullがあり得る
					Formatter formatter = getFormatter();
					// With no formatter, the raw message is written.
					if (formatter != null)
					traceData = formatter.format(record);
					else
					traceData = record.getMessage();
				}catch (Throwable e) {
					// フォーマットで例外が発生した場合は例外情報を記録する
					ExceptionLog.putCatchTrace(
							"Throwable", e,
							"com.elbelio.software.ejb.application.userlog.CJMPHntrFileHandler.publish",
							"com/elbelio/software/ejb/application/userlog/CJMPHntrFileHandler.java",
							579);
					// フォーマッタに依存しないものとする
					traceData = record.getMessage();
				}

				// ログ出力
				if (trace.putWithIdExMb(
						0, // 0(分類)
						app, // appName
						msg, // msgID
						traceData // トレースデータ
						) == null) {
					// flush - プロパティの"autoFlush.enabled"の値がtrue場合
					if(autoFlush){
						// With autoFlush enabled, every successful write is followed by a flush.
						flush();
					}
				} else {
					// エラーメッセージを出力
					CJLogManager.getCJLogErrorManager().outKDJE30423E(specifiedPathName, app + ";" + msg+";"+traceData);
				}
			} // synchronized

			// ユーザ性能測定機能
			if (isPrfEnabled){
				// The exit event is sent after the lock is released and reuses the enter event's
				// timing object.
				CprfWrapper.putTraceExit((short)PRF_EXIT_EVENT_ID,cprfTime,app,msg);
			}

		} catch (Throwable ex) {
			// 何もせず正常復帰する
		}
	}

	// ── ハンドラーの設定をパッケージスコープで引き取る ───

	final boolean getAutoFlush(LogManager manager, String keyPrefix, boolean value) {
		// 最初にシステムの設定を反映して、
		value = getAutoFlush(manager, CJLogManager.getSysconfSymbol(), keyPrefix, value);
		// その上に使用者の指定を設定する
		value = getAutoFlush(manager, CJLogManager.getUsrconfSymbol(), keyPrefix, value);
		// System configuration is applied first, and user configuration then overrides it, because
		// each step passes on the value from the step before.
		return value;
	}

	final boolean getAutoFlush(LogManager manager, String confPrefix, String keyPrefix, boolean value) {
		String key     = CJLogManager.getPrefixWithSymbol(confPrefix, keyPrefix);
		// The flag is read from the configuration prefix combined with keyPrefix, followed by
		// ".autoFlush.enabled". The current value is returned when that key is absent.
		String autoFlushKey = key + ".autoFlush.enabled";
		return CJLogManager.getBooleanProperty(manager, autoFlushKey, value);
	}
}
