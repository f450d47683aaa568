/*
 * Log channel that sends messages through an HNTRLib HntrPureTrace. It relies on its base class
 * for parameter defaults, trace start-up and message sending. The base constructor settles the
 * settings first, and only then is the trace started, which ends the process if the log files
 * cannot be opened. The static methods describe the five constructor parameters (name,
 * description, filename, filenum, filesize) as parallel arrays, in the order newChannelInstance
 * takes them.
 */
package com.elbelio.software.ejb.logger;

import jp.co.elbelio.soft.hntrlib2.HntrPureTrace;

/**
 * HNTRLibへログを出力するログチャネル
 *
 */
public class HntrLogChannel extends HntrLogChannelBase implements LogChannel
{
    private static final String DEFAULT_CHANNEL_NAME = "HntrLogChannel";
    private static final String DEFAULT_CHANNEL_DESCRIPTION =
        "A channel which outputs log information using HNTRLib";

    /**
     * コンストラクタ(public不可)
     * 
     * @param name 名前
     * @param description 説明
     */
    protected HntrLogChannel(String name,
                            String description, String filename,
					        String fnum, String fsize)
    {
        // The base constructor resolves defaults through getDefaultChannelName and
        // getDefaultChannelDescription before this constructor's body runs. That works only
        // because both methods return static constants rather than instance fields.
        super(name, description, filename, fnum, fsize);
        HntrPureTrace tracel = new HntrPureTrace();
        // The trace is started after the base has validated filename, filenum and filesize,
        // because startTrace passes those resolved values to the library.
        startTrace(tracel);
    }
    
    protected void finalize() {
        // Delegates to the base, which ends the trace if one was started.
        super.finalize();
    }

    public static String[] channelConstructorParameters()
    {
        // コンストラクタパラメータ名を設定
        String params[] = new String[5];

        params[0] = "name";
        params[1] = "description";
        params[2] = "filename";
        params[3] = "filenum";
        params[4] = "filesize";

        return params;
    }

    /**
     * コンストラクタパラメータの初期値を取得する
     * @return コンストラクタパラメータの初期値の配列
     */
    public static String[] channelConstructorParameterDefaultValues()
    {
        // コンストラクタパラメータの初期値を設定
        String values[] = new String[5];

        values[0] = DEFAULT_CHANNEL_NAME;
        values[1] = DEFAULT_CHANNEL_DESCRIPTION;
        values[2] = DEFAULT_FILENAME;
        values[3] = DEFAULT_FILENUM;
        values[4] = DEFAULT_FILESIZE;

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

        String descriptions[] = new String[5];

        descriptions[0] = replace0001;
        descriptions[1] = replace0009;
        descriptions[2] = replace0028;
        descriptions[3] = replace0029;
        descriptions[4] = replace0030;

        return descriptions;
    }

    /** フラットファイルリング型ログチャネルのインスタンスを生成する
     * 
     * @param name  名前
     * @param desc  説明
     * @param filename ログファイル名
     * @param fnum ログファイルのセット数
     * @param fsize ログファイルのファイルサイズ
     * @return HntrLogChannel   HntrLogChannel インスタンス
     */
    public static HntrLogChannel newChannelInstance( String name,
					String desc,
					String filename,
					String fnum,
					String fsize)
   {
        // Nulls and invalid numbers are passed through unchanged, and the base constructor
        // replaces them with defaults.
        HntrLogChannel instance = new HntrLogChannel(name, desc, filename, fnum, fsize);
        return instance;
    }


    public String[] channelConstructorParameterActualValues() 
    {
        String conps[] = new String[5];
        conps[0] = getChannelName();
        conps[1] = getChannelDescription();
        // Reports the resolved values: filename as an absolute path and the parsed counts. For
        // example, an input of "20" for filenum shows here as "2".
        conps[2] = filename;
        conps[3] = Integer.toString(filenum);
        conps[4] = Integer.toString(filesize);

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
