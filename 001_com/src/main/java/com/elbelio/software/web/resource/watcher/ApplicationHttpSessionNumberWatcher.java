/*
 * Watches one web application's HTTP session count through a Catalina ManagerBase. It compares
 * current sessions with the maximum and raises KDJE34640-W when the rounded percentage reaches the
 * threshold. The application and context root names are stored first and then go into every
 * verifier call and every log message. getWatcherEnabled checks the manager's maximum and can
 * switch watching or file output off based on it. checkThreshold produces a six-value row in
 * TITLEs order on each call.
 */
package com.elbelio.software.web.resource.watcher;

import com.elbelio.software.ejb.watcher.ResourceWatcher;
import com.elbelio.software.ejb.watcher.ResourceWatcherResult;
import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.resource.watcher.util.ResourceWatcherValueVerifier;

import java.text.NumberFormat;

import org.apache.catalina.session.ManagerBase;

/**
 *セッション数リソースリーク監視用Watcherクラス（WebAppごと）
 */

public class ApplicationHttpSessionNumberWatcher extends ResourceWatcher{
	private static Logger logger = Logger.getLogger("WebContainer");
	private static final boolean DEFAULT_ENABLED = true;
	private static final int DEFAULT_THRESHOLD = 80;
	private static final int DEFAULT_INTERVAL  = 30;
	//ログファイル出力のデフォルト値
    private static final boolean DEFAULT_WRITEFILE_ENABLED = true;

    private boolean enabled = DEFAULT_ENABLED;
    private int threshold = DEFAULT_THRESHOLD;
    private int interval  = DEFAULT_INTERVAL;
    //ログファイルへの記録有無
    private boolean writefileEnabled = DEFAULT_WRITEFILE_ENABLED;

    private String contextRootName = "";
    private String j2eeApplicationName = "";

    private ManagerBase mngr = null;

    private static final String[] TITLEs = {
        "J2eeApplicationName",
        "ContextRootName",
        "Rate",
        "Current",
        "Max",
        "Threshold"
    };

    /**
     * 警告メッセージ識別子
     */
    public static final String WATCHER_ALERT_MESSAGE_ID = "KDJE34640-W";
	//ログ出力チャンネル名
    private static final String LOG_CHANNEL_NAME = "HttpSessionWatchLogFile";

	public ApplicationHttpSessionNumberWatcher(ManagerBase mngr) {
		this.mngr = mngr;
	}

	public ResourceWatcherResult checkThreshold() {
        // 現在値と上限値を取得
        int current = mngr.getCurrentSessions();
        String current_str = String.valueOf(current);
        // A getMaxSessions result of -1 is treated as no limit. Max and rate show "-", and the
        // rate stays -1, which is below any threshold of 0 or more, so no alert is raised.
        int max = mngr.getMaxSessions();
        String max_str = null;
        if (max == -1){
        	max_str = "-";
        }else{
        	max_str = String.valueOf(max);
        }
		// rateを算出
        float rate = -1;
        String rate_str = null;
        if (max == -1){
        	rate_str = "-";
        }else{
        	// Example: 45 of 50 sessions gives 90.0, formatted as "90" and parsed back to 90,
        	// which reaches the default threshold of 80. A max of 0 reaching this line would give
        	// Infinity or NaN; getWatcherEnabled turns both flags off for that case.
        	rate = (float) (100 * current) / max;
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(1);
			rate_str = nf.format(new Float(rate));
        	try{
        	    // Parsing back can fail when the default locale's format uses a decimal comma or a
        	    // grouping separator. The unrounded rate is then used.
        	    rate = Float.parseFloat(rate_str);
        	} catch(NumberFormatException nfe){
        	    // 処理なし
        	}
        }

        // しきい値と制限値により出力判定
		boolean withMsg = false;
 		if (enabled && rate >= threshold) {
			withMsg = true;
		}
        // 得られた結果を出力先にセット
        ResourceWatcherResult result = new ResourceWatcherResult();
        String[] info = new String[6];

        info[0] = j2eeApplicationName;
        info[1] = contextRootName;
        info[2] = rate_str;
        info[3] = current_str;
        info[4] = max_str;
        info[5] = String.valueOf(threshold);

        if (withMsg) {
            result.setMsgID(WATCHER_ALERT_MESSAGE_ID);
            result.setMsgValue(info);
        }
        // One array serves as the alert values, the recorded value and the sent value.
        result.setValue(info);
        result.setSendValue(info);
        return result;
	}

	/**
	 * IResourceWatcherインターフェースの定義。
	 * @return Enabled状態
	 * 	true: 監視動作を行う
	 * 	false: 監視動作を行わない
	 */
	public boolean isWatch() {
		return enabled;
	}

	/**
	 * IResourceWatcherインターフェースの定義。
	 * Watcherのwritefile値を返す。
	 * writefile=true：ログファイルへリソース監視情報を記録する
	 * writefile=false：ログファイルへリソース監視情報を記録しない
	 * @return ログファイルへの記録状態
	 */
	public boolean isWrite() {
		return writefileEnabled;
	}

	/**
	 * IResourceWatcherインターフェースの定義。
	 * @return	呼び出し間隔（秒）
	 */
	public int getInterval() {
		return interval;
	}

	/**
	 * IResourceWatcherインターフェースの定義。
	 * @return TITLE行の値
	 */
	public Object[] getTitle() {
		return TITLEs;
	}

	/**
	 * IResourceWatcherインターフェースの定義。
	 * @return ログファイル名
	 */
	public String getName() {
		return LOG_CHANNEL_NAME;
	}

	/**
	 * Start and end messages carry the application and context root names, so their setters should
	 * run before the watcher starts.
	 */
	protected void startWatcher() {
		logger.message(1L, "KDJE34641-I", new String[]{j2eeApplicationName, contextRootName});
	}
	protected void endWatcher() {
		logger.message(1L, "KDJE34642-I", new String[]{j2eeApplicationName, contextRootName});
	}

    /**
     * ApplicationにてParse済みのcontext-root-nameをセットする
     */
    public void setContextRootName(String contextRootName){
    	this.contextRootName = contextRootName;
    }
    public void setJ2eeApplicationName(String j2eeApplicationName){
    	this.j2eeApplicationName = j2eeApplicationName;
    }

	/**
     * WatcherプロパティのEnabled値を設定する。
     * 不正な値の場合はデフォルト値を設定する。
     * @param value enabled値
     */
    public  void setEnabled(String value){
    	// The names are passed as they stand now, so they are empty strings unless their setters
    	// ran first. DEFAULT_ENABLED is passed alongside the raw text.
    	this.enabled = ResourceWatcherValueVerifier.verify(j2eeApplicationName,
    		                                           contextRootName,
    		                                           "session",
    		                                           "watcher-enabled",
    		                                           value,
    		                                           DEFAULT_ENABLED);
    }

    /**
     * WatcherプロパティのThreshold値を設定する。
     * 不正な値の場合はデフォルト値を設定する。
     * @param value threshold値
     */
    public  void setThreshold(String value){
        // The threshold is checked against THRESHOLD_MAX and THRESHOLD_MIN from
        // ResourceWatcherProperties, declared as 100 and 1, with 80 as the default given to the
        // verifier.
        threshold = ResourceWatcherValueVerifier.verify(j2eeApplicationName,
        		                                        contextRootName,
                                                        "session",
                                                        "watcher-threshold",
                                                        value,
                                                        ResourceWatcherProperties.THRESHOLD_MAX,
                                                        ResourceWatcherProperties.THRESHOLD_MIN,
                                                        DEFAULT_THRESHOLD);
    }

    /**
     * WatcherプロパティのInterval値を設定する。
     * 不正な値の場合はデフォルト値を設定する。
     * @param value interval値
     */
    public  void setInterval(String value){
        // The interval bounds are INTERVAL_MAX and INTERVAL_MIN, declared as Integer.MAX_VALUE and
        // 1.
        interval = ResourceWatcherValueVerifier.verify(j2eeApplicationName,
                                                       contextRootName,
                                                       "session",
                                                       "watcher-interval",
                                                       value,
                                                       ResourceWatcherProperties.INTERVAL_MAX,
                                                       ResourceWatcherProperties.INTERVAL_MIN,
                                                       DEFAULT_INTERVAL);
    }

    /**
     * WatcherプロパティのWritefile値を設定する。
     * 不正な値の場合はデフォルト値を設定する。
     * @param value writefile値
     */
    public void setWritefileEnabled(String value){
    	writefileEnabled = ResourceWatcherValueVerifier.verify(j2eeApplicationName,
                                                        contextRootName,
                                                        "request queue",
                                                        "watcher-writefile-enabled",
                                                        value,
                                                        DEFAULT_WRITEFILE_ENABLED);
    }
    
    /**
     * Enabled値取得。
     * WatcherプロパティのEnabled値を取得する。
     */
    public boolean getWatcherEnabled(){
    	// These checks run only when at least one flag is on. A maximum of 0 turns both flags off
    	// and logs KDJE34643-I with "No target". A maximum of -1 turns only watching off, and logs
    	// "No upper limit" just when file output is also off. Example: with both flags on and max
    	// -1, writefile stays on, nothing is logged and the method returns true, so rows are still
    	// written with "-" for max and rate but never alert.
    	int max = mngr.getMaxSessions();
    	if(enabled || writefileEnabled){
 		    if (max == 0) {
		        enabled = false;
		        writefileEnabled =false;
		        logger.message(1L, "KDJE34643-I", new String[]{j2eeApplicationName, contextRootName, "No target"});
		    }
		    if (enabled && max == -1) {
		        //max=-1（上限なし）　指定した場合は、表示を行うが監視動作（表示）は実施しない
		        enabled = false;
		        if(!writefileEnabled){
	    	        logger.message(1L, "KDJE34643-I", new String[]{j2eeApplicationName, contextRootName, "No upper limit"});
		        }
		    }
    	}
	    return enabled || writefileEnabled;
    }

}
