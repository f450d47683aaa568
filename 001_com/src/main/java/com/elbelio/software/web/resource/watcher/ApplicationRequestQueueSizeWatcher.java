/*
 * Watches how many requests wait in one application's ThreadControlGroup, measured against a queue
 * size this watcher caches, and raises KDJE34621-W when the rounded percentage reaches the
 * threshold. The size is read from the group at construction and later changed only through
 * setQueueSize, which ApplicationQueueSizeListener calls on "setQueueSize" events. A size of 0
 * means nothing to watch: isWatch and isWrite then report false, and the start and end messages
 * change to match. The size is read and written under this object's lock. isStarted records
 * whether startWatcher has run, so that later size changes log start or end messages.
 */
package com.elbelio.software.web.resource.watcher;

import com.elbelio.software.ejb.watcher.ResourceWatcher;
import com.elbelio.software.ejb.watcher.ResourceWatcherResult;
import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.resource.watcher.util.ResourceWatcherValueVerifier;
import com.elbelio.software.web.tcg.ThreadControlGroup;

import java.text.NumberFormat;

/**
 * アプリケーションリクエストキューリークを監視するためのWatcherクラス。
 * 各アプリケーションのチェックは、コンテキストルート単位で、もっているリク
 * エストキューのサイズを監視する。
 * 監視対象となるApplicationQueueSizeListenerから設定された指定コンテキスト
 * ルートへのリクエストキューの最大値をもとに監視を行う。実際にここで監視対
 * 象とするのは、実際のRequestQueueサイズではなく、そのキューのWaitingCount
 * になる。
 * @see ApplicationQueueSizeListener
 */
public class ApplicationRequestQueueSizeWatcher extends ResourceWatcher {
    private static Logger logger = Logger.getLogger("WebContainer");

    private static boolean DEFAULT_ENABLED = true;
    private static int DEFAULT_THRESHOLD = 80;
    private static int DEFAULT_INTERVAL  = 30;
    //ログファイル出力のデフォルト値
	private static boolean DEFAULT_WRITEFILE_ENABLED = true;

    private boolean enabled = DEFAULT_ENABLED;
    private int threshold = DEFAULT_THRESHOLD;
    private int interval  = DEFAULT_INTERVAL;
    //ログファイルへの記録有無
    private boolean writefileEnabled = DEFAULT_WRITEFILE_ENABLED;
    
    private String contextRootName = "";
    private String j2eeApplicationName = "";
    
    // Watch 対象となる、TCGインスタンス
    private ThreadControlGroup tcg = null;
    // 現在のQuqueSize
    private int queueSize = -1;
    
    // 本Watcherの開始/停止状態。
    // Watcherの開始以降（startWatcher()の呼び出し以降）何らかの理由でステート
    // の変化があった場合に
    // より適切なログを出力する為、内部状態を保持している。
    private boolean isStarted = false;
    
    // 出力順：1 アプリケーションID 2 コンテキストルート名 3 使用率 4 待ち行列の数 5 キューの最大エントリ数 6 しきい値(%)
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
    public static String WATCHER_ALERT_MESSAGE_ID = "KDJE34621-W";
    
    /**
     * リソースリーク関連情報のログ出力チャンネル名
     */
    private static final String LOG_CHANNEL_NAME = "RequestQueueWatchLogFile";
    
    /**
     * リクエストキューとして使用しているTCGへの参照値を受け取り初期化する。
     * @param tcg TCGインスタンス
     */
    public ApplicationRequestQueueSizeWatcher(ThreadControlGroup tcg) {
        // The group must not be null, because its queue size is read right away as the starting
        // value.
        this.tcg = tcg;
        // 生成時点のQueueSizeを初期値として保持する
        queueSize = tcg.getQueueSize();
    }
    
    /**
     * IResourceWatcherインターフェースの定義。
     * Watcherが使用値としきい値と比較する。
     * 使用値がしきい値以上になった場合には通知する。
     */
    public ResourceWatcherResult checkThreshold() {
        // 使用率
        float rate = 0;
        String rate_str = "";
        // 現在値
        int current;
        String current_str = "";
        // 上限値
        int max;
        String max_str = "";
        
        // 現在の待ち行列指定数の取得
        current = tcg.getWaitingCount();
        // Only the group's waiting count is measured; the max comes from the cached queueSize.
        current_str = String.valueOf(current);
        // queueSizeの取得
        max = queueSize;
        // queueSizeが不明の場合、比例計算処理で異常が発生するので、事前に検査する
        if(max == -1){
            max_str = "-";
        } else {
            max_str = String.valueOf(max);
        }
        
        // queueSizeIsUnknownの場合（=-1）は取得不可のため "-" を設定する
        if(max == -1){
            // For an unknown size, rate -1 is below any threshold of 0 or more, so no alert is
            // raised, and max and rate show "-".
            rate_str = "-";
            rate = -1;
        } else {
            // Example: 3 waiting with queueSize 4 gives 75.0, formatted as "75" and parsed to 75,
            // under the default of 80. 4 of 5 gives exactly 80 and alerts, because the test is >=.
            // A queueSize of 0 would give Infinity or NaN, but isWatch and isWrite report false
            // for that size.
            rate = (float) (100 * current) / max;
            // 小数点以下の出力を指定する場合には、NumberFormatクラスを使用する
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(1);
            rate_str = nf.format(new Float(rate));
            
            try{
                // A parse failure, as with a decimal comma or a grouping separator in the default
                // locale, keeps the unrounded rate.
                rate = Float.parseFloat(rate_str);
            } catch(NumberFormatException nfe){
                // 処理なし
            }
        }
        
        // 以下の条件を満たしていれば、上限値到達の可能性ありということで警告出力を実施する。
        // 1 プロパティの Enabled=trueが設定されている
        // 2 Watcherの使用値（使用率）がしきい値（以上）に達した
        boolean withMsg = false;
        if (enabled && rate >= threshold){   
            withMsg = true;
        }
        
        // 得られた結果を出力先にセットする
        ResourceWatcherResult result = new ResourceWatcherResult();
        String[] info = new String[6];
        
        info[0] = j2eeApplicationName;
        info[1] = contextRootName;
        info[2] = rate_str;
        info[3] = current_str;
        info[4] = max_str;
        info[5] = String.valueOf(threshold);
        
        if (withMsg){
            result.setMsgID(WATCHER_ALERT_MESSAGE_ID);
            result.setMsgValue(info);
        }
        // データを配列にセットしてResourceWatcherResultにセットする
        result.setValue(info);
        result.setSendValue(info);
        
        return result;
    }
    
    /**
     * IResourceWatcherインターフェースの定義。
     * WatcherのEnable値を返す
     * @return WatcherのEnable値（true：監視動作を行う、false：監視動作を行わない）
     */
    public boolean isWatch(){
    	// The lock orders this read with setQueueSize. A size of -1 still counts as watchable;
    	// only 0 stops watching.
    	synchronized(this) {
    		return (queueSize != 0) && enabled;
    	}
    }
    
    /**
     * IResourceWatcherインターフェースの定義。
     * WatcherのWritefile値を返す
     * Writefile値がtrueの場合，trueを返す
     * @return WatcherのWritefile値
     */
    public boolean isWrite(){
    	synchronized(this) {
    		// Same rule as isWatch: file output is reported off while the queue size is 0.
    		return (queueSize != 0) && writefileEnabled;
    	}
    }
    
    /**
     * IResourceWatcherインターフェースの定義。
     * Watcherの呼び出し間隔を整数で返す。単位は秒である。デフォルト値は 30（秒）を返す。
     * @return Watcherの呼び出し間隔
     */
    public int getInterval(){
        return interval;
    }
    
    /**
     * IResourceWatcherインターフェースの定義。
     * Watcher固有のタイトル行値を返す。
     * @return Watcher固有のタイトル行値
     */
    public Object[] getTitle(){
        return TITLEs;
    }
    
    /**
     * IResourceWatcherインターフェースの定義。
     * Watcher固有のWatcher名を返す。
     * ログファイルのチャネル名を返す。
     * @return Watcher名
     */
    public String getName(){
        return LOG_CHANNEL_NAME;
    }
    
    /**
     * start時の処理。
     * 指定されたメッセージIDで通知する。
     */
    protected void startWatcher(){
        // From here on, setQueueSize logs transitions between zero and non-zero sizes.
        isStarted = true;	
        synchronized(this) {
            // A size of 0 logs KDJE34627-I with "No target" instead of the start message. A later
            // change to a non-zero size logs the start message through setQueueSize.
            if(queueSize != 0){
                logger.message(1L, "KDJE34624-I", new String[]{j2eeApplicationName, contextRootName});
            }else{
                logger.message(1L, "KDJE34627-I", new String[]{j2eeApplicationName, contextRootName, "No target"});
            }
        }
    }
    
    /**
     * end時の処理。
     * 指定されたメッセージIDで通知する。
     */
    protected void endWatcher(){
        isStarted = false;
        synchronized(this) {
            // Nothing is logged for size 0, because either start logged "No target" or
            // setQueueSize already logged the end message when the size dropped to 0.
            if(queueSize != 0){
                logger.message(1L, "KDJE34625-I", new String[]{j2eeApplicationName, contextRootName});
            }
        }
    }
    
    /**
     * ApplicationにてParse済みのcontext-root-nameをセットする
     *
     * @param contextRootName contextRootName値
     */
    public void setContextRootName(String contextRootName){
        this.contextRootName = contextRootName;
    }

    public void setJ2eeApplicationName(String j2eeApplicationName){
    	this.j2eeApplicationName = j2eeApplicationName;
    }
    
    /**
     * Enabled値設定。
     * WatcherプロパティのEnabled値を設定する。
     * @param value enabled値
     */
    public void setEnabled(String value){
        // The names are passed as they stand, so setContextRootName and setJ2eeApplicationName
        // should run first, or the verifier gets empty strings.
        this.enabled = ResourceWatcherValueVerifier.verify(j2eeApplicationName,
    		                                               contextRootName,
    		                                               "request queue",
    		                                               "watcher-enabled",
    		                                               value,
    		                                               DEFAULT_ENABLED);
    }
    
    /**
     * Threshold値設定。
     * WatcherプロパティのThreshold値を設定する。
     * @param value threshold値
     */
    public void setThreshold(String value){
    	// The bounds come from ResourceWatcherProperties (declared as 1 to 100), with a default of
    	// 80.
    	threshold = ResourceWatcherValueVerifier.verify(j2eeApplicationName,
                                                        contextRootName,
                                                        "request queue",
                                                        "watcher-threshold",
                                                        value,
                                                        ResourceWatcherProperties.THRESHOLD_MAX,
                                                        ResourceWatcherProperties.THRESHOLD_MIN,
                                                        DEFAULT_THRESHOLD);
    }
    
    /***
     * Interval値設定。
     * WatcherプロパティのInterval値を設定する。
     * @param value interval値
     */
    public void setInterval(String value){
        // The interval bounds are INTERVAL_MIN and INTERVAL_MAX (declared as 1 and
        // Integer.MAX_VALUE), with a default of 30 seconds.
        interval = ResourceWatcherValueVerifier.verify(j2eeApplicationName,
                                                       contextRootName,
                                                       "request queue",
                                                       "watcher-interval",
                                                       value,
                                                       ResourceWatcherProperties.INTERVAL_MAX,
                                                       ResourceWatcherProperties.INTERVAL_MIN,
                                                       DEFAULT_INTERVAL);
    }

    /**
     * Writefile値設定。
     * WatcherプロパティのWritefileEnabled値を設定する。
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
     * This shares the object's lock with isWatch, isWrite and the blocks in startWatcher and
     * endWatcher. Before startWatcher nothing is logged. Afterwards an unchanged size returns
     * early, a change from 0 logs the start message, and a change to 0 logs the end message.
     * Changes such as 5 to 10, or -1 to 8, are silent.
     */
    public synchronized void setQueueSize(int queueSize){
        // 監視スレッドからの参照と並行してQueueSizeが変更される可能性があるため、排他が必要
        
        int old = this.queueSize;
        this.queueSize = queueSize;
        
        // startwatcherが呼ばれていたら、queueSizeが変化した事によって以下の処理を行う
        // [0 -> 1 - ∞ ]の場合: 監視開始メッセージを出力
        // [1 - ∞ -> 0 ]の場合: 監視終了メッセージを出力
        if(isStarted){
            if(queueSize == old)
                return;
                
            if(old == 0){
                logger.message(1L, "KDJE34624-I", new String[]{j2eeApplicationName, contextRootName});
            }else if(queueSize == 0){
                logger.message(1L, "KDJE34625-I", new String[]{j2eeApplicationName, contextRootName});
            }
        }
    }
    
    /**
     * Enabled値取得。
     * WatcherプロパティのEnabled値を取得する。
     * @return WatcherプロパティのEnabled値
     */
    public boolean getWatcherEnabled(){
        // The queue size is not consulted here; a size of 0 is handled by isWatch and isWrite
        // instead.
        return enabled || writefileEnabled;
    }
}
