/*
 * Watches how many file descriptors the current process holds, reading the count and the limit
 * through ProcessResource. The constructor reads the system properties for watching, file output,
 * interval and threshold, falling back to defaults with a warning, and fills two three-entry
 * arrays (current, max, threshold) that it places on one shared ResourceWatcherResult. Each
 * checkThreshold call refreshes only the current count in those arrays and sets the warning ID
 * when the count reaches the threshold. When the count cannot be read, watching and file output
 * both end up disabled, and the interval and threshold keep their defaults.
 */
package com.elbelio.software.ejb.watcher;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.util.ProcessResource;

/**
 * ファイルディスクリプタ監視を行うクラスです。<br>
 */
public class FileDescriptorWatcher extends ResourceWatcher {
	
	/** プロパティ：ファイルディスクリプタ監視を行うかどうかを指定します。 */
	private static final String PROPS_FILE_DESCRITOR_ENABLED = "ejbserver.watch.fileDescriptor.enabled";
	
	/** プロパティ：ファイルディスクリプタ数の監視間隔を指定します。 */
	private static final String PROPS_FILE_DESCRITOR_INTERVAL = "ejbserver.watch.fileDescriptor.interval";
	
	/** プロパティ：ファイルディスクリプタのしきい値を指定します。 */
	private static final String PROPS_FILE_DESCRITOR_THRESHOLD = "ejbserver.watch.fileDescriptor.threshold";
	
	/** プロパティ：ファイルディスクリプタ情報のファイル出力を行うかどうかを指定します。 */
	private static final String PROPS_FILE_DESCRITOR_WRITE_FILE_ENABLED = "ejbserver.watch.fileDescriptor.writefile.enabled";
	
	/** ファイルディスクリプタ監視で使用するファイルログのファイル名 */
	private static final String FILE_DESCRIPTOR_LOG_CHANNEL_NAME = "FileDescriptorWatchLogFile";
	
	/** デフォルトの監視間隔 */
	private static final int DEFAULT_INTERVAL = 60;
	
	/** 出力ログ項目の数 */
	private static final int WRITE_FILE_LENGTH = 3;
	
	/** メッセージログ */
	private static Logger messageLogger = EJBLog.getInstance("Message");
	
	/** fileDescriptorEnabled */
	private boolean fileDescriptorEnable = true;
	
	/** fileDescriptorThreshold */
	private int fileDescriptorThreshold = Integer.MAX_VALUE;
	
	/** fileDescriptorInterval */
	private int fileDescriptorInterval = DEFAULT_INTERVAL;
	
	/** fileDescriptorWritefileEnable */
	private boolean fileDescriptorWritefileEnable = true;
	
	/** 現在値 */
	private int fileDescriptorCount = 0;
	
	/** 最大値 */
	private int fileDescriptorMax = -1;
	
	/** サポートしないOSではfalseに変更する */
	private boolean fileDescriptorSupport = true;
	
	/** fileDescriptorResult */
	private ResourceWatcherResult fileDescriptorResult = new ResourceWatcherResult();
	
	/** アラートログ出力値 */
	private String[] alertLogMessage = new String[WRITE_FILE_LENGTH];
	
	/** メッセージログタイトル */
	private String[] logTitle = {"Current", "Max", "Threshold"};
	
	/** メッセージログ値 */
	private String[] logMessage = new String[WRITE_FILE_LENGTH];
	
	/**
	 * コンストラクタ<br>
	 *   ファイルディスクリプタ監視で使用する初期値を設定します。<br>
	 */
	public FileDescriptorWatcher() {
		
		// ファイルディスクリプタ数の取得
		fileDescriptorCount  = ProcessResource.getFileDescriptorCount();
		
		// 利用可能ファイルディスクリプタ最大数を取得
		fileDescriptorMax = ProcessResource.getFileDescriptorMax();
		
		// ファイルディスクリプタ数の取得に失敗した(サポートしないOS)
		if(-1 == fileDescriptorCount){
			// A count of -1 is taken to mean descriptor counting is unsupported. This must be set
			// before the two property checks, because they use it to choose between a warning with
			// default true and a silent false.
			fileDescriptorSupport = false;
		}
		
		// 有効無効チェック
		checkFileDescriptorEnableProp();
		
		// ファイル出力有効無効チェック
		checkFileDescriptorWriteEnableProp();
		
		// This branch runs only when a property explicitly said true on an unsupported platform.
		// Together with the checks above, it makes both flags false whenever counting is
		// unsupported, so no interval or threshold is read.
		if(!fileDescriptorSupport && (fileDescriptorEnable || fileDescriptorWritefileEnable)) {
			
			// 非対応メッセージ
			messageLogger.logrb(1L, "KDJE34523-I", new String[] {"Not supported"});
			
			// ファイルディスクリプタ数の取得に失敗した場合(サポートしないOS)
			fileDescriptorEnable = false;
			fileDescriptorWritefileEnable = false;
		}
		
		// 有効または、ファイル出力が有効な場合のみ処理を行う
		if((fileDescriptorEnable) || (fileDescriptorWritefileEnable)) {
			
			// 監視間隔の取得・チェック
			try{
				// Integer.parseInt throws NumberFormatException for a missing property as well as
				// for non-numeric text, so an unset interval also logs KDJE34530-W and falls back
				// to 60.
				fileDescriptorInterval = Integer.parseInt(System.getProperty(PROPS_FILE_DESCRITOR_INTERVAL));
				// Zero and negative intervals are rejected. The warning reports the raw property
				// text and the substituted default.
				if(fileDescriptorInterval < 1) {
					fileDescriptorInterval = DEFAULT_INTERVAL;
					// 属性値範囲不正メッセージ
					messageLogger.logrb(1L, "KDJE34530-W", new String[] {PROPS_FILE_DESCRITOR_INTERVAL, System.getProperty(PROPS_FILE_DESCRITOR_INTERVAL), String.valueOf(fileDescriptorInterval)});
				}
			}catch(NumberFormatException nfe){
				// エラー発生時はデフォルト値とする
				fileDescriptorInterval = DEFAULT_INTERVAL;
				// 属性値取得失敗メッセージ
				messageLogger.logrb(1L, "KDJE34530-W", new String[] {PROPS_FILE_DESCRITOR_INTERVAL, System.getProperty(PROPS_FILE_DESCRITOR_INTERVAL), String.valueOf(fileDescriptorInterval)});
			}
			
			// しきい値の取得・チェック
			try {
				// As with the interval, an unset threshold throws NumberFormatException and
				// becomes Integer.MAX_VALUE, which raises no alert unless the clamp below lowers
				// it.
				fileDescriptorThreshold = Integer.parseInt(System.getProperty(PROPS_FILE_DESCRITOR_THRESHOLD));
				if(fileDescriptorThreshold < 1) {
					fileDescriptorThreshold = Integer.MAX_VALUE;
					// 属性値範囲不正メッセージ
					messageLogger.logrb(1L, "KDJE34530-W", new String[] {PROPS_FILE_DESCRITOR_THRESHOLD, System.getProperty(PROPS_FILE_DESCRITOR_THRESHOLD), String.valueOf(fileDescriptorThreshold)});
				}
			}catch(NumberFormatException nfe){
				// エラー発生時はデフォルト値とする
				fileDescriptorThreshold = Integer.MAX_VALUE;
				// 属性値取得失敗メッセージ
				messageLogger.logrb(1L, "KDJE34530-W", new String[] {PROPS_FILE_DESCRITOR_THRESHOLD, System.getProperty(PROPS_FILE_DESCRITOR_THRESHOLD), String.valueOf(fileDescriptorThreshold)});
			}
			
			// しきい値がファイルディスクリプタ最大数を超える場合、しきい値をファイルディスクリプタ最大数とする
			if((fileDescriptorMax != -1) && (fileDescriptorThreshold > fileDescriptorMax)){
				// しきい値がファイルディスクリプタ最大数を超えました。しきい値をファイルディスクリプタ最大数としました。
				messageLogger.logrb(1L, "KDJE30311-W", new String[] {"fileDescriptor", Integer.toString(fileDescriptorThreshold), Integer.toString(fileDescriptorMax)});
				// Example: with a limit of 1024 and no threshold property, the threshold goes from
				// Integer.MAX_VALUE to 1024 after the KDJE30311-W warning, so an alert fires once
				// every available descriptor is held. A max of -1 means the limit is unknown, and
				// no clamp is applied.
				fileDescriptorThreshold = fileDescriptorMax;
			}
			
			// ファイル初期値を設定
			// 現在値
			logMessage[0] = String.valueOf(fileDescriptorCount);
			// 最大値
			if(fileDescriptorMax > 0){
				// A max of zero or below is written as "-", both here and in the alert values
				// below.
				logMessage[1] = String.valueOf(fileDescriptorMax);
			}else{
				logMessage[1] = "-";
			}
			// しきい値
			logMessage[2] = String.valueOf(fileDescriptorThreshold);
			// logMessage feeds the file log row and alertLogMessage the alert message. They hold
			// the same three values but are separate arrays, and checkThreshold rewrites only
			// index 0 of each.
			fileDescriptorResult.setValue(logMessage);
			
			// アラートメッセージの値を設定
			// 現在値
			alertLogMessage[0] = String.valueOf(fileDescriptorCount);
			// 最大値
			if(fileDescriptorMax > 0){
				alertLogMessage[1] = String.valueOf(fileDescriptorMax);
			}else{
				alertLogMessage[1] = "-";
			}
			// しきい値
			alertLogMessage[2] = String.valueOf(fileDescriptorThreshold);
			fileDescriptorResult.setMsgValue(alertLogMessage);
			
		}
		
	}
	
	/**
     * リソース監視処理を行います。<br>
     * 
     * @return	ResourceWatcherResult  リソース監視のログ出力値
     */
	protected ResourceWatcherResult checkThreshold() {
		
		// ファイルディスクリプタの取得
		fileDescriptorCount = ProcessResource.getFileDescriptorCount();
		
		//アラートメッセージ用ファイルディスクリプタ数
		alertLogMessage[0] = String.valueOf(fileDescriptorCount);
		// Both arrays are set again on the same result object on every call, so the max and
		// threshold entries from construction carry over unchanged.
		fileDescriptorResult.setMsgValue(alertLogMessage);
		
		// メッセージログ値を更新
		logMessage[0] = String.valueOf(fileDescriptorCount);
		fileDescriptorResult.setValue(logMessage);
		
		// ファイルディスクリプタ数のしきい値チェック
		if(fileDescriptorCount >= fileDescriptorThreshold) {
		
			// KDJE34520-W ファイルディスクリプタ数がしきい値に達しました。
			fileDescriptorResult.setMsgID("KDJE34520-W");
			// The comparison is inclusive: with threshold 1000, a count of exactly 1000 already
			// sets KDJE34520-W. ResourceWatcher.watch() then passes this result to the manager's
			// alert when isWatch() is true.
			fileDescriptorResult.setSendValue(alertLogMessage);
			
		} else {
			
			// しきい値未満のためファイル出力のみ
			fileDescriptorResult.setMsgID(null);
			
		}
		
		// The same ResourceWatcherResult instance is returned on every call. watch() hands it to
		// its own result's setResult under a lock.
		return fileDescriptorResult;
	}
	
	/**
	 * 監視対象を監視するかどうかを返却します。<br>
	 * ファイルディスクリプタの場合
	 * ejbserver.watch.fileDescriptor.enabledによって<br>
	 * 返却値を返します。<br>
	 * 
	 * @return		boolean
	 */
	protected boolean isWatch() {
		// ResourceWatcher.watch() calls the manager's alert only while this is true.
		return fileDescriptorEnable;
	}
	
	/**
	 * ファイル出力を行うかどうかを返却します。<br>
	 * ファイルディスクリプタの場合
	 * ejbserver.watch.fileDescriptor.writefile.enabledによって<br>
	 * 返却値を返します。<br>
	 * 
	 * @return		boolean
	 */
	protected boolean isWrite() {
		return fileDescriptorWritefileEnable;
	}
	
	/**
	 * リソース監視の監視間隔を返却します。<br>
	 * ファイルディスクリプタの場合
	 * ejbserver.watch.fileDescriptor.intervalによって<br>
	 * 返却値を返します。<br>
	 * 
	 * @return		int
	 */
	protected int getInterval() {
		return fileDescriptorInterval;
	}
	
	/**
	 * ファイルログの名前を返却します。<br>
	 * ファイルディスクリプタ監視の場合は、
	 * "FileDescriptorWatchLogFile"となります。
	 * 
	 * @return		String
	 */
	protected String getName() {
		return FILE_DESCRIPTOR_LOG_CHANNEL_NAME;
	}
	
	/**
	 * ファイルログのタイトルを返却します。<br>
	 * リソース監視の場合は、
	 * Current, Max, Thresholdとなります。
	 * 
	 * @return		Object[]
	 */
	protected Object[] getTitle() {
		return logTitle;
	}
	
	/**
	 * ファイルディスクリプタの監視を開始します。
	 * 監視またはファイル出力が有効な場合、KDJE34521-Iを出力します。
	 */
	protected void startWatcher() {
		
		// ファイルディスクリプタ監視の開始を行う。
		if((fileDescriptorEnable) || (fileDescriptorWritefileEnable)) {
			
			// ファイルディスクリプタ監視 開始
			messageLogger.logrb(1L, "KDJE34521-I");
			
		}
	}
	
	/**
	 * ファイルディスクリプタ監視を終了します。<br>
	 */
	protected void endWatcher() {
		
		// Called from stop() after the manager has been told to stop this watcher. Nothing is
		// logged when both features are off, which includes every unsupported platform.
		if((fileDescriptorEnable) || (fileDescriptorWritefileEnable)) {
			
			// ファイルディスクリプタ監視 終了
			messageLogger.logrb(1L, "KDJE34522-I");
			
		}
	}
	
	/**
	 * ejbserver.watch.fileDescriptor.enabledのチェックをします。
	 * ejbserver.watch.fileDescriptor.enabledの値がtrue、又はfalseの場合に、システムプロパティの値を使用します。
	 * ejbserver.watch.fileDescriptor.enabledの値がtrue、又はfalse以外の場合は、警告メッセージを出力して、fileDescriptorEnableの値をtrueにします。
	 */
	private void checkFileDescriptorEnableProp(){
		// The comparison ignores case, so "TRUE" and "False" are accepted. A missing property is
		// null and counts as invalid.
		if(!"true".equalsIgnoreCase(System.getProperty(PROPS_FILE_DESCRITOR_ENABLED)) && !"false".equalsIgnoreCase(System.getProperty(PROPS_FILE_DESCRITOR_ENABLED))){
			// On an unsupported platform, an invalid or missing value disables watching without a
			// warning.
			if(fileDescriptorSupport){
				//監視属性値不正。デフォルト値を設定
				messageLogger.logrb(1L, "KDJE34530-W", new String[] {PROPS_FILE_DESCRITOR_ENABLED, System.getProperty(PROPS_FILE_DESCRITOR_ENABLED), "true"});
				fileDescriptorEnable = true;
			}else{
				//未サポートOSの時はfalse
				fileDescriptorEnable = false;
			}
		}else{
			fileDescriptorEnable = "true".equalsIgnoreCase(System.getProperty(PROPS_FILE_DESCRITOR_ENABLED));
		}
	}
	
	/**
	 * ejbserver.watch.fileDescriptor.writefile.enabledのチェックをします。
	 * ejbserver.watch.fileDescriptor.writefile.enabledの値がtrue、又はfalseの場合に、システムプロパティの値を使用します。
	 * ejbserver.watch.fileDescriptor.writefile.enabledの値がtrue、又はfalse以外の場合は、警告メッセージを出力して、fileDescriptorWritefileEnableの値をtrueにします。
	 */
	private void checkFileDescriptorWriteEnableProp(){
		// Same rules as the enabled check: true or false in any case is used as given; anything
		// else becomes true with a warning on supported platforms, and false without one
		// otherwise.
		if(!"true".equalsIgnoreCase(System.getProperty(PROPS_FILE_DESCRITOR_WRITE_FILE_ENABLED)) && !"false".equalsIgnoreCase(System.getProperty(PROPS_FILE_DESCRITOR_WRITE_FILE_ENABLED))){
			if(fileDescriptorSupport){
				// 監視属性値不正。デフォルト値を設定
				messageLogger.logrb(1L, "KDJE34530-W", new String[] {PROPS_FILE_DESCRITOR_WRITE_FILE_ENABLED, System.getProperty(PROPS_FILE_DESCRITOR_WRITE_FILE_ENABLED), "true"});
				fileDescriptorWritefileEnable = true;
			}else{
				// 未サポートOSの時はfalse
				fileDescriptorWritefileEnable = false;
			}
		}else{
			fileDescriptorWritefileEnable = "true".equalsIgnoreCase(System.getProperty(PROPS_FILE_DESCRITOR_WRITE_FILE_ENABLED));
		}
	}
	
}
