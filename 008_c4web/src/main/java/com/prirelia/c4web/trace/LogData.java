package com.prirelia.c4web.trace;

import java.util.logging.Logger;

import jp.co.elbelio.soft.hntrlib2.HntrPureTrace;

/**
 * ログ機能用オブジェクト.
 */
public class LogData {

    /** ＡＰトレース用オブジェクト */
    public final HntrPureTrace h_Trace;
    
    /** リモートトレース用オブジェクト */
    public final Logger h_Log;
    
    /** メッセージ識別用のシーケンス */
    private int h_Seq;
    
    /** 参照回数保持 */
    private int h_RefCount;
    
    /** アプリケーション名 */
    public String h_AppName;
    
    /** 実際に実行されているアプリケーションのトレースレベル */
    public int traceLevel;

    /** コンストラクタ.
     * @param a_Trace  ＡＰトレース用オブジェクト
     * @param a_Log    リモートトレース用オブジェクト
     * @param appName アプリケーション名
     * @param level トレースレベル
     */
    public LogData(HntrPureTrace a_Trace, Logger a_Log, String appName, int level) {
        h_Trace = a_Trace;
        h_Log   = a_Log;
        h_Seq   = 0;
        h_RefCount = 0;
        h_AppName = appName;
        traceLevel = level;
    }

    /** シーケンス取得.
     * 0 ～ +2147483647 の範囲で取得する.
     * @return シーケンス
     */
    public synchronized int getSeq() {
        // The sequence wraps from Integer.MAX_VALUE to 0, so the first value is 1, 0 appears only
        // after a wrap, and the value never goes negative.
        if (h_Seq < Integer.MAX_VALUE) {
            ++h_Seq;
        } else {
            h_Seq = 0;
        }
        return h_Seq;
    }
    
    /**
     * 参照回数を+1加算する
     * @return 加算した結果
     */
    public synchronized int countUpRef() {
        // The count is not bounded at zero; balancing increments and decrements is left to the
        // caller.
        return ++h_RefCount;
    }
    
    /**
     * 参照回数を-1減算する
     * @return 減算した結果
     */
    public synchronized int countDownRef() {
        return --h_RefCount;
    }
}
