/*
 * Reports how full a ThreadControlGroup's waiting queue is and raises alert KDJE34621-W when the
 * fill rate reaches the threshold. The group is passed in at construction. init reads the
 * threshold and interval from system properties, and getWatcherEnabled reads the enabled and
 * writefile flags. checkThreshold builds a six-value row in TITLEs order (application name,
 * context root, rate, current, max, threshold), and its two name columns are always "-" for this
 * watcher. The remaining getters hand these settings and the log channel name to the
 * ResourceWatcher base.
 */
package com.elbelio.software.web.resource.watcher;

import com.elbelio.software.ejb.watcher.ResourceWatcher;
import com.elbelio.software.ejb.watcher.ResourceWatcherResult;
import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.tcg.ThreadControlGroup;

import java.text.NumberFormat;

/**
 * Ajp13接続用リクエストキューのリークを監視するWatcherクラス。
 */
public class Ajp13RequestQueueSizeWatcher extends ResourceWatcher {
    private static Logger logger = Logger.getLogger("WebContainer");
    
    private static final boolean DEFAULT_ENABLED = true;
    private static final int DEFAULT_THRESHOLD = 80;
    private static final int DEFAULT_INTERVAL  = 30;
    //ログファイル出力のデフォルト値
    private static final boolean DEFALT_WRITEFILE_ENABLED = true;
    //TCG
    private ThreadControlGroup tcg = null;
    
    private boolean enabled = DEFAULT_ENABLED;
    private int threshold = DEFAULT_THRESHOLD;
    private int interval  = DEFAULT_INTERVAL;
    private boolean writefileEnabled = DEFALT_WRITEFILE_ENABLED;
    private static String J2EE_APP_NAME = "-";
    private static String CONTEXT_ROOT_NAME = "-";
    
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
    private static final String WATCHER_ALERT_MESSAGE_ID = "KDJE34621-W";
    
    /**
     * リソースリーク関連情報のログ出力チャンネル名
     */
    private static final String LOG_CHANNEL_NAME = "RequestQueueWatchLogFile";
    
    /**
     * コンストラクタ。
     */
    public Ajp13RequestQueueSizeWatcher(ThreadControlGroup tcg) {
        this.tcg = tcg;
    }
    
    /**
     * IResourceWatcherインターフェースの定義。
     * Watcherが使用値、しきい値を返すメソッド。Watcherが使用値（整数）としきい値（整数）より大きければ、
     * 指定された警告メッセージIDで通知する。
     * @return 使用値、しきい値及び警告表示の有無
     */
    public ResourceWatcherResult checkThreshold() {
        // 使用率
        float rate = 0;
        String rate_str = "";
        // 現在値
        String current_str = "";
        // 上限値
        int max;
        String max_str = "";
        
        // 現在の待ち行列指定数の取得
        int current = tcg.getWaitingCount();
        current_str = String.valueOf(current);
        // queueSizeの取得
        // UI_Groupのlist-sizeの指定値と合わせるため
        // QueueSizeを上限値とする
        max = tcg.getQueueSize();
        // queueSizeが不明の場合、比例計算処理で異常が発生するので、事前に検査する
        if(max == -1){
            max_str = "-";
        } else {
            max_str = String.valueOf(max);
        }
        
        // A max of -1 means the size is unknown. The rate becomes -1 and both max and rate show
        // "-"; a rate of -1 is below any threshold of 0 or more.
        if(max == -1){
                rate_str = "-";
                rate = -1;
        } else {
                // This is float division, then a round to one decimal through format and parse, so
                // the comparison uses the reported value. Example: current 7 and max 9 give
                // 77.777..., which becomes "77.8" and then 77.8, below 80. A max of 0 yields
                // Infinity, or NaN when current is also 0, and NaN never passes the >= test.
                rate = (float) (100 * current) / max;
                // 小数点以下の出力を指定する場合には、NumberFormatクラスを使用する
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(1);
                rate_str = nf.format(new Float(rate));
                try{
                    // The formatted text may fail to parse back, for example when the default
                    // locale uses a decimal comma or a grouping separator appears above 999. In
                    // that case the unrounded rate is kept.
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
   
        // The same info array is passed as the message values, the recorded value and the sent
        // value.
        ResourceWatcherResult result = new ResourceWatcherResult();
        String[] info = new String[6];
        info[0] = J2EE_APP_NAME;
        info[1] = CONTEXT_ROOT_NAME;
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
     * WatcherのEnable値を返す。
     * Enabled値がtrueの場合，trueを返す。
     * @return WatcherのEnable値
     */
    public boolean isWatch() {
        return enabled;
    }
    
    /**
     * IResourceWatcherインターフェースの定義。
     * WatcherのWritefile値を返す
     * Writefile値がtrueの場合，trueを返す
     * @return WatcherのWritefile値
     */
    public boolean isWrite() {
        return writefileEnabled;
    }
    
    /**
     * IResourceWatcherインターフェースの定義。
     * Watcherの呼び出し間隔を整数で返す。単位は秒である。デフォルト値は 30（秒）を返す。
     * @return 呼び出し間隔（秒）
     */
    public int getInterval() {
        return interval;
    }
    
    /**
     * IResourceWatcherインターフェースの定義。
     * Watcher固有のTITLE行の値を返す。
     * @return TITLE行の値
     */
    public Object[] getTitle() {
        return TITLEs;
    }
    
    /**
     * IResourceWatcherインターフェースの定義。
     * Watcher固有のWatcher名を返す。
     * ログファイルのチャネル名を返す。
     * @return ログファイル名
     */
    public String getName() {
        return LOG_CHANNEL_NAME;
    }
    
    /**
     * start時の処理。
     * 指定されたメッセージIDで通知する。
     */
    protected void startWatcher() {
        logger.message(1L, "KDJE34622-I");
    }
    
    /**
     * end時の処理。
     * 指定されたメッセージIDで通知する。
     */
    protected void endWatcher() {
        logger.message(1L, "KDJE34623-I");
    }
    
    /**
     * システムプロパティからThreshold値とInterval値を取得して設定する。
     */
    public void init() {
        // If a property is missing or not numeric, Integer.parseInt throws NumberFormatException.
        // If the threshold property fails, the interval keeps its previous value.
        String value = System.getProperty("ejbserver.watch.defaultRequestQueue.threshold");
        threshold = Integer.parseInt(value);
        value = System.getProperty("ejbserver.watch.defaultRequestQueue.interval");
        interval = Integer.parseInt(value);
    }
    
    /**
     * Enabled値取得。
     * WatcherプロパティのEnabled値を取得する。
     */
    public boolean getWatcherEnabled() {
        // Boolean.getBoolean is true only when the property equals "true", ignoring case, so an
        // absent property turns off a flag whose default was true. The result is true when either
        // watching or file output is on.
        enabled = Boolean.getBoolean("ejbserver.watch.defaultRequestQueue.enabled");
        writefileEnabled = Boolean.getBoolean("ejbserver.watch.defaultRequestQueue.writefile.enabled");
        return enabled || writefileEnabled;
    }
}
