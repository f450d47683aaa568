/*
 * Formats epoch-millisecond timestamps as text using one shared SimpleDateFormat in the default
 * time zone.
 */
package com.elbelio.software.was.sfo.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * タイムスタンプ編集ユーティリティクラス<br>
 * タイムスタンプの編集に必要となる、SimpleDateFormatの生成回数を抑えるクラス<br>
 *
 */
final public class TimeFormatUtil {

    /** データフォーマット文字列 */
    private static final String TIME_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS";

    /** データフォーマットオブジェクト */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);

    /**
     * タイムスタンプを文字列に編集する
     *
     * @param time 編集するタイムスタンプ
     * @return タイムスタンプ編集された文字列
     */
    public static String format(long time){
        // SimpleDateFormat keeps internal state while formatting, so all callers take turns on the
        // shared instance.
        synchronized (dateFormat) {
            return dateFormat.format(new Date(time));
        }
    }

}
