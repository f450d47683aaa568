/*
 * Measures how full the thread-dump store is, as the percentage of dump files counted by
 * ThreaddumpCounter against its maximum file count. It produces a warning at a configurable
 * percentage and an error at 100%, and supplies Rate, Current, Max and Threshold columns for a log
 * file. The constructor reads the settings from system properties into static fields, so each new
 * instance re-reads them and overwrites them for all instances. checkThreshold rewrites the first
 * two slots of one values array and fills in one result object that it returns on every call.
 */
package com.elbelio.software.ejb.watcher;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.watcher.util.ThreaddumpCounter;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * <PRE>
 * ThreaddumpWatcherクラス
 *
 * Threaddumpの使用量を取得する。閾値を超えている場合はメッセージを
 * 出力する。ログファイルに使用量を出力する。
 *
 * </PRE>
 */
public class ThreaddumpWatcher extends ResourceWatcher {
    
    /** KDJE34580-Wメッセージ出力ID */
    public static final String OVER_THRESHOLD_MSG_ID = "KDJE34580-W";
    
    /** KDJE34581-Eメッセージ出力ID */
    public static final String OVER_MAX_MSG_ID = "KDJE34581-E";

    /** KDJE34582-Wメッセージ出力ID */
    public static final String INVALID_PROP_ID = "KDJE34582-W";
    
    /** TRUEの文字列 */
    private static final String TRUESTRING = "true";

    /** FALSEの文字列 */
    private static final String FALSESTRING = "false";

    /** ログファイルの列0のヘッダ */
    private static final String TITLE0 = "Rate";
    
    /** ログファイルの列1のヘッダ */
    private static final String TITLE1 = "Current";

    /** ログファイルの列2のヘッダ */
    private static final String TITLE2 = "Max";

    /** ログファイルの列3のヘッダ */
    private static final String TITLE3 = "Threshold";
    
    /** 出力チャンネル名 */
    private static final String RES_FILE_NAME = "ThreaddumpWatchLogFile";

    /** ENABLEDのプロパティ名 */
    private static final String ENABLED_NAME = "ejbserver.watch.threaddump.enabled";

    /** INTERVALのプロパティ名 */
    private static final String INTERVAL_NAME = "ejbserver.watch.threaddump.interval";

    /** THRESHOLDのプロパティ名 */
    private static final String THRESHOLD_NAME = "ejbserver.watch.threaddump.threshold";

    /** WRITEFILEENABLEDのプロパティ名 */
    private static final String WRITEFILE_ENABLED_NAME = "ejbserver.watch.threaddump.writefile.enabled";

    /** ENABLEDのデフォルト値 */
    private static final boolean ENABLED_DEF = true;

    /** INTERVALのデフォルト値 */
    private static final int INTERVAL_DEF = 30;

    /** THRESHOLDのデフォルト値 */
    private static final int THRESHOLD_DEF = 80;
    
    /** WRITEFILEENABLEDのデフォルト値 */
    private static final boolean WRITEFILE_ENABLED_DEF = true;

    /** ENABLED値 */
    private static boolean ENABLED = ENABLED_DEF;

    /** INTERVAL値 */
    private static int INTERVAL = INTERVAL_DEF;

    /** THRESHOLD値 */
    private static int THRESHOLD = THRESHOLD_DEF;

    /** WRITEFILEENABLED値 */
    private static boolean WRITEFILE_ENABLED = WRITEFILE_ENABLED_DEF;

    /** 最大ファイル数 */
    private static int FILE_NUM = 0;
    
    /** ログファイル用の行ヘッダ配列 */
    private Object[] title = null;
    
    /** ログファイル用の値配列 */
    private Object[] values = null;
    
    /** 結果格納クラス */
    private ResourceWatcherResult resultData = null;

    /** メッセージロガー */
    private static Logger messageLogger = EJBLog.getInstance(
                                                "Message");

    /**
     * コンストラクタ
     */
    public ThreaddumpWatcher() {
        super();
        checkEnabledProp();
        checkIntervalProp();
        checkThresholdProp();
        checkWriteFileEnabledProp();
        // The maximum is read once, here, and used as the divisor for every rate.
        FILE_NUM = ThreaddumpCounter.getMaxDumpFile();

        // Slots 0 and 1 (rate and current count) are filled on each check; slots 2 and 3 (max and
        // threshold) are fixed now.
        values = new Object[4];
        values[0] = null;
        values[1] = null;
        values[2] = Integer.toString(FILE_NUM);
        values[3] = Integer.toString(THRESHOLD);
        
        title = new Object[4];
        title[0] = TITLE0;
        title[1] = TITLE1;
        title[2] = TITLE2;
        title[3] = TITLE3;

        resultData = new ResourceWatcherResult();
    }

    /**
     * 値チェック
     *  
     *  @return 結果格納クラス
     */
    protected ResourceWatcherResult checkThreshold() {
        int num = ThreaddumpCounter.getFileCount();
        // The multiply happens in int before the float division. Example: 9 files of 10 gives
        // 90.0, and 2 of 3 gives 66.666….
        float rate = ((float)(100 * num) / FILE_NUM);
        // Locale.US gives a dot decimal separator and no grouping, so Float.valueOf can parse the
        // text back. At most one fraction digit is kept: 90.0 prints as "90" and 66.666… as
        // "66.7".
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMaximumFractionDigits(1);
        nf.setGroupingUsed(false);
        String rateStr = nf.format(new Float(rate));
        values[0] =rateStr;
        // The comparison uses the rounded text. For example, 79.96 prints as "80" and therefore
        // reaches a threshold of 80.
        float rateint = Float.valueOf(rateStr).floatValue(); 
        values[1] = Integer.toString(num);

        resultData.setValue(values);
        // The message and send arrays are fresh copies, so the next tick's rewrite of values does
        // not change an alert already handed out.
        if (THRESHOLD <= rateint) {
            Object[] msgvalues = new Object[4];
            msgvalues[0] = values[0];
            msgvalues[1] = values[1];
            msgvalues[2] = values[2];
            msgvalues[3] = values[3];
            resultData.setMsgValue(msgvalues);

            String[] sendvalues = new String[4];
            sendvalues[0] = (String)values[0];
            sendvalues[1] = (String)values[1];
            sendvalues[2] = (String)values[2];
            sendvalues[3] = (String)values[3];
            resultData.setSendValue(sendvalues);
            // A rate of 100 or more, for example 10 files of 10, uses the error ID instead of the
            // warning ID.
            if (100 <= rateint) {
                resultData.setMsgID(OVER_MAX_MSG_ID);
            } else {
                resultData.setMsgID(OVER_THRESHOLD_MSG_ID);
            }
        } else {
            // Below the threshold all message fields are cleared, so WatcherAlert logs nothing.
            resultData.setMsgValue(null);
            resultData.setSendValue(null);
            resultData.setMsgID(null);
        }
        return resultData;
    }

    /**
     * 開始処理
     */
    protected void startWatcher() {
        // The start message is logged only when watching or writing is enabled.
        if (ENABLED || WRITEFILE_ENABLED) {
            messageLogger.logrb(1L, "KDJE34583-I");
        }
    }

    /**
     * 終了処理
     */
    protected void endWatcher() {
        if (ENABLED || WRITEFILE_ENABLED) {
            messageLogger.logrb(1L, "KDJE34584-I");
        }
    }
    
    /**
     * インターバル
     *
     * @return インターバル時間(秒)
     */
    protected int getInterval() {
        return INTERVAL;
    }

    /**
     * チャンネル名
     *
     * @return チャンネル名
     */
    protected String getName() {
        return RES_FILE_NAME;
    }

    /**
     * タイトル行
     *
     * @return タイトル行配列
     */
    protected Object[] getTitle() {
        return title;
    }

    /**
     * 値チェックの有無
     * 
     * @return true:ON　false:OFF
     */
    protected boolean isWatch() {
        return ENABLED;
    }

    /**
     * ファイルへの書き込みの有無
     * 
     * @return true:ON　false:OFF
     */
    protected boolean isWrite() {
        return WRITEFILE_ENABLED;
    }

    /**
     * プロパティ値のチェック(ENABLED)
     */
    private void checkEnabledProp() {
        // The default string "true" is used when the property is unset, so no warning is logged in
        // that case. Only exact lowercase matches are accepted, so "TRUE" logs KDJE34582-W and
        // falls back to true.
        String enabled = System.getProperty(ENABLED_NAME,
                                            Boolean.toString(ENABLED_DEF));
        if (TRUESTRING.equals(enabled)) {
            ENABLED = true;
        } else if (FALSESTRING.equals(enabled)) {
            ENABLED = false;
        } else {
            String[] args = {ENABLED_NAME, enabled,
                             Boolean.toString(ENABLED_DEF)};
            messageLogger.logrb(1L, INVALID_PROP_ID, args);
            ENABLED = ENABLED_DEF;
        }
    }

    /**
     * プロパティ値のチェック(INTERVAL)
     */
    private void checkIntervalProp() {
        String interval = System.getProperty(INTERVAL_NAME,
                                             Integer.toString(INTERVAL_DEF));
        int value = INTERVAL_DEF;
        try {
            //プロパティ値のチェック   
            int intValue = Integer.parseInt(interval);
            // Any value of 1 or more is accepted. 0 or less, or non-numeric text, becomes 30
            // seconds with KDJE34582-W.
            if ((intValue <= Integer.MAX_VALUE)
                && (intValue >= 1)) {
                INTERVAL = intValue;
            } else {
                INTERVAL = INTERVAL_DEF;
                String[] args = {INTERVAL_NAME, interval,
                                 Integer.toString(INTERVAL_DEF)};
                messageLogger.logrb(1L, INVALID_PROP_ID, args);
            }
        } catch (NumberFormatException e) {
            INTERVAL = INTERVAL_DEF;
            String[] args = {INTERVAL_NAME, interval,
                             Integer.toString(INTERVAL_DEF)};
            messageLogger.logrb(1L, INVALID_PROP_ID, args);
        }
    }

    /**
     * プロパティ値のチェック(THRESHOLD)
     */
    private void checkThresholdProp() {
        String threshold = System.getProperty(THRESHOLD_NAME,
                                             Integer.toString(THRESHOLD_DEF));
        int value = THRESHOLD_DEF;
        try {
            //プロパティ値のチェック   
            int intValue = Integer.parseInt(threshold);
            // The threshold is a percentage from 1 to 100. For example, 150 or 0 becomes 80 with a
            // warning.
            if ((intValue <= 100)
                && (intValue >= 1)) {
                THRESHOLD = intValue;
            } else {
                THRESHOLD = THRESHOLD_DEF;
                String[] args = {THRESHOLD_NAME, threshold,
                                 Integer.toString(THRESHOLD_DEF)};
                messageLogger.logrb(1L, INVALID_PROP_ID, args);
            }
        } catch (NumberFormatException e) {
            THRESHOLD = THRESHOLD_DEF;
            String[] args = {THRESHOLD_NAME, threshold,
                             Integer.toString(THRESHOLD_DEF)};
            messageLogger.logrb(1L, INVALID_PROP_ID, args);
        }

    }

    /**
     * プロパティ値のチェック(WRITEFILE_ENABLED)
     */
    private void checkWriteFileEnabledProp() {
        String enabled = System.getProperty(WRITEFILE_ENABLED_NAME,
                                            Boolean.toString(WRITEFILE_ENABLED_DEF));
        // This follows the same exact-lowercase rule and default as the enabled flag.
        if (TRUESTRING.equals(enabled)) {
            WRITEFILE_ENABLED = true;
        } else if (FALSESTRING.equals(enabled)) {
            WRITEFILE_ENABLED = false;
        } else {
            String[] args = {WRITEFILE_ENABLED_NAME, enabled,
                             Boolean.toString(WRITEFILE_ENABLED_DEF)};
            messageLogger.logrb(1L, INVALID_PROP_ID, args);
            WRITEFILE_ENABLED = WRITEFILE_ENABLED_DEF;
        }
    }
}
