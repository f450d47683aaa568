/*
 * Log channel built on HntrMLogChannelBase that adds lock-retry and automatic-flush settings to
 * the HNTRLib trace it creates. newChannelInstance parses the lock interval, lock timeout and
 * autoFlush strings. The constructor then lets the base validate the file settings, stores the
 * three extra values, configures an HntrPureTrace with the lock values and starts it. The static
 * methods describe the eight constructor parameters as parallel arrays whose indexes follow
 * newChannelInstance's argument order. channelConstructorParameterActualValues returns the values
 * in effect after parsing.
 */
package com.elbelio.software.ejb.logger;

import jp.co.elbelio.soft.hntrlib2.HntrPureTrace;

/**
 * HNTRLibへログを出力するログチャネル
 * 
 */
public class HntrMLogChannel extends HntrMLogChannelBase
											implements LogChannel {
    private static final String DEFAULT_CHANNEL_NAME = "HntrMLogChannel";
    private static final String DEFAULT_CHANNEL_DESCRIPTION = 
        "A channel which outputs log information using HNTRLib";

    /**
     * These are the same strings as params[5] to params[7] in channelConstructorParameters.
     */
    private static final String MP_LOCK_INTERVAL_PARAMETER = "lockinterval";
    private static final String MP_LOCK_TIMEOUT_PARAMETER = "locktimeout";
    private static final String MP_AUTO_FLUSH_PARAMETER = "autoFlush.enabled";

    protected static final String DEFAULT_MP_LOCK_INTERVAL =  "10";
    protected static final String DEFAULT_MP_LOCK_TIMEOUT =  "1000";
    protected static final String DEFAULT_MP_AUTO_FLUSH =  "true";

    private static final String MP_LOCK_INTERVAL_PARAMETER_DESCRIPTION = "Interval time (ms) of trial to get global lock";
    private static final String MP_LOCK_TIMEOUT_PARAMETER_DESCRIPTION = "Timeout to get global lock.";
    private static final String MP_AUTO_FLUSH_PARAMETER_DESCRIPTION = "Automatically flush.";

    /**
     * Kept for reporting in channelConstructorParameterActualValues; the trace itself receives the
     * values in the constructor.
     */
    protected int lockInterval;
    protected int lockTimeout;

    /**
     * コンストラクタ(public不可)
     * 
     * @param name 名前
     * @param description 説明
     * @param filename ログファイル名
     * @param fnum ログファイルセット数
     * @param fsize ログファイルサイズ
     */
    protected HntrMLogChannel(String name, String description, String filename,
					String fnum, String fsize, int lockTimeout, int lockInterval, boolean autoFlush)
    {
        // The base constructor runs setDefault, so the file name, count and size are already
        // resolved when the trace is configured below.
        super(name, description, filename, fnum, fsize);
        this.lockInterval = lockInterval;
        this.lockTimeout = lockTimeout;
        // autoFlush is a base-class field that send reads after every successful write, so it must
        // be set before the trace starts accepting messages.
        this.autoFlush = autoFlush;

        HntrPureTrace trace = new HntrPureTrace();

        // The timeout is passed to setLockRetryTimes and the interval to setLockSleepTime. Both
        // are set on the trace before it is handed to startTrace.
        trace.setLockRetryTimes(lockTimeout);
        trace.setLockSleepTime(lockInterval);

        startTrace(trace);
    }

    protected void finalize()
    {
        super.finalize();
    }

    public static String[] channelConstructorParameters()
    {
        // コンストラクタパラメータ名を設定
        String params[] = new String[8];

        params[0] = "name";
        params[1] = "description";
        params[2] = "filename";
        params[3] = "filenum";
        params[4] = "filesize";
        params[5] = "lockinterval";
        params[6] = "locktimeout";
        params[7] = "autoFlush.enabled";

        return params;
    }

    /**
     * コンストラクタパラメータの初期値を取得する
     * @return コンストラクタパラメータの初期値の配列
     */
    public static String[] channelConstructorParameterDefaultValues()
    {
        // コンストラクタパラメータの初期値を設定
        String values[] = new String[8];

        values[0] = DEFAULT_CHANNEL_NAME;
        values[1] = DEFAULT_CHANNEL_DESCRIPTION;
        values[2] = DEFAULT_FILENAME;
        values[3] = DEFAULT_FILENUM;
        values[4] = DEFAULT_FILESIZE;
        values[5] = DEFAULT_MP_LOCK_INTERVAL;
        values[6] = DEFAULT_MP_LOCK_TIMEOUT;
        values[7] = DEFAULT_MP_AUTO_FLUSH;

        return values;
    }

    /**
     * コンストラクタパラメータの説明を取得する
     * @return コンストラクタパラメータの説明の配列
     */
    public static String[] channelConstructorParameterDescriptions()
    {
        // 詳細メッセージの置き換え文字
        String replace0001 = "The LogChannel object name";
        String replace0009 = "A description of the channel";
        String replace0028 = "A log filename prefix for the log file";
        String replace0029 = "number of log files";
        String replace0030 = "Size of a log file in byte";

        String descriptions[] = new String[8];

        descriptions[0] = replace0001;
        descriptions[1] = replace0009;
        descriptions[2] = replace0028;
        descriptions[3] = replace0029;
        descriptions[4] = replace0030;
        descriptions[5] = MP_LOCK_INTERVAL_PARAMETER_DESCRIPTION;
        descriptions[6] = MP_LOCK_TIMEOUT_PARAMETER_DESCRIPTION;
        descriptions[7] = MP_AUTO_FLUSH_PARAMETER_DESCRIPTION;

        return descriptions;
    }

    /** フラットファイルロングリング型ログチャネルのインスタンスを生成する
     * 
     * @param name  名前
     * @param desc  説明
     * @param filename ログファイル名
     * @param fnum ログファイルのセット数
     * @param fsize ログファイルのファイルサイズ
     * @param lockInterval グローバルロック獲得前に入れるインターバル
     * @param lockTimeout グローバルロック獲得のタイムアウト
     * @param autoFlush 自動的にバッファをフラッシュする
     * @return HntrMLogChannel   HntrMLogChannel インスタンス
     */
    public static HntrMLogChannel newChannelInstance( String name,
						String desc,
						String filename,
						String fnum,
						String fsize,
						String lockInterval,
						String lockTimeout,
						String autoFlush)
    {
        // Null, negative or non-numeric values fall back to 10 without a warning. "-5" and "x"
        // both give 10, while "0" is kept.
        if(lockInterval == null) lockInterval = DEFAULT_MP_LOCK_INTERVAL;
        int lockint;
        try {
            lockint = Integer.parseInt(lockInterval);
            if (lockint < 0) {
                throw new NumberFormatException();
            }
        } catch(NumberFormatException e){
            lockint = Integer.parseInt(DEFAULT_MP_LOCK_INTERVAL);
        }

 		// The same rule applies with a default of 1000: "250" is kept and "-1" becomes 1000.
 		if(lockTimeout == null) lockTimeout = DEFAULT_MP_LOCK_TIMEOUT;
        int locktout;
        try {
            locktout = Integer.parseInt(lockTimeout);
            if (locktout < 0) {
                throw new NumberFormatException();
            }
        } catch(NumberFormatException e){
            locktout = Integer.parseInt(DEFAULT_MP_LOCK_TIMEOUT);
        }

        // Boolean(String) is true only for "true" in any letter case, so null, "yes" and "1" all
        // give false. A null autoFlush therefore does not take DEFAULT_MP_AUTO_FLUSH.
        boolean flush = ((Boolean) new Boolean(autoFlush)).booleanValue();

        // The constructor takes the timeout before the interval, the reverse of this method's
        // argument order.
        HntrMLogChannel instance = new HntrMLogChannel(name, desc, filename, fnum, fsize, locktout, lockint, flush);
        return instance;
    }

    public String[] channelConstructorParameterActualValues() 
    {
        String conps[] = new String[8];
        conps[0] = getChannelName();
        conps[1] = getChannelDescription();
        conps[2] = filename;
        conps[3] = Integer.toString(filenum);
        conps[4] = Integer.toString(filesize);
        // The lock values are the parsed numbers, so rejected inputs show as their defaults;
        // autoFlush shows as "true" or "false".
        conps[5] = Integer.toString(lockInterval);
        conps[6] = Integer.toString(lockTimeout);
        conps[7] = Boolean.toString(autoFlush);

        return conps;
    }
    
    /**
     * 名称のデフォルト値を取得する
     * 
     * @return String 名称のデフォルト値
     */
    protected String getDefaultChannelName() {
        return DEFAULT_CHANNEL_NAME;
    }
    
    /**
     * 説明のデフォルト値を取得する
     * 
     * @return String 説明のデフォルト値
     */
    protected String getDefaultChannelDescription() {
        return DEFAULT_CHANNEL_DESCRIPTION;
    }
}
