/*
 * Base of every statistic here, holding name, unit, description and two timestamps, with
 * NOT_AVAILABLE (-1) marking an unset value. Subclasses call sampling before each update, so the
 * first update stamps both the start time and the last sample time. reset clears the record
 * through the subclass hook resetRecord, sets the start time only if it is still unset, and always
 * moves the last sample time. Subclasses also supply copy, tmpNotAvailable and getValues, and
 * toString prints the getValues array in its order.
 */
package com.elbelio.software.ejb.management.stats.statistics;

import java.io.Serializable;
import java.util.Arrays;

import javax.management.j2ee.statistics.Statistic;

/**
 * javax.management.j2ee.statistics.Statisticの抽象クラス
 * StatisticImplは全ての統計情報クラスの基底クラス。
 * 
 */
abstract public class StatisticImpl implements Statistic, Cloneable, Serializable {

    /** 未取得状態値 */
    public static final long NOT_AVAILABLE = -1;
    
    /** 統計情報の名称 */
    private String m_name;

    /** 統計情報の単位 */
    private String m_unit;

    /** 統計情報の説明 */
    private String m_desc;

    /** 設定・リセットされた時間 */
    private long m_startTime;

    /** 統計値が変更された時間 */
    private long m_lastSampTime;

    /**
     * コンストラクタ
     * @param name 名称
     * @param unit 単位
     * @param desc 統計情報の説明
     */
    protected StatisticImpl (String name, String unit, String desc) {
        m_name = name;
        m_unit = unit;
        m_desc = desc;

        m_startTime = NOT_AVAILABLE;
        m_lastSampTime = NOT_AVAILABLE;
    }

    /**
     * 統計情報の名称
     * @see javax.management.j2ee.statistics.Statistic#getName()
     * @return 統計情報の名称
     */
    public final String getName() {
        return m_name;
    }

    /**
     * 統計情報の単位
     * @see javax.management.j2ee.statistics.Statistic#getUnit()
     * @return 統計情報の単位
     */
    public final String getUnit() {
        return m_unit;
    }

    /**
     * 統計情報の説明
     * @see javax.management.j2ee.statistics.Statistic#getDescription()
     * @return 統計情報の説明
     */
    public final String getDescription() {
        return m_desc;
    }

    /**
     * サンプリング初回時の時間取得
     * @return サンプリング開始時間
     */
    public final long getStartTime() {
        return m_startTime;
    }

    /**
     * サンプリング最終時間の取得
     * @return 最終サンプリング取得時間
     */
    public final long getLastSampleTime() {
        return m_lastSampTime;
    }

    public final void setName(String name) {
        m_name = name;
    }

    public final void setUnit(String unit) {
        m_unit = unit;
    }

    public final void setDescription(String desc) {
        m_desc = desc;
    }

    public final void setStartTime(long time) {
        m_startTime = time;
    }

    /**
     * サンプリング最終時間に現在時刻をセットする
     */
    public final void setLastSampleTime() {
        m_lastSampTime = System.currentTimeMillis();
    }

    public final void setLastSampleTime(long time) {
        m_lastSampTime = time;
    }

    /**
     * 現在時刻で記録をリセットする
     */
    final public void reset() {
        // This overload is not synchronized itself; the overload it calls takes the lock.
        reset(System.currentTimeMillis());
    }

    /**
     * 指定時刻で記録をリセットする
     * @param currentTimeMillies リセット時刻
     */
    synchronized final public void reset(long currentTimeMillies) {
        // Runs under this instance's lock; the subclasses' synchronized overrides simply re-enter
        // it.
        resetRecord();
        // An existing start time is kept, so reset marks a new record period only through the last
        // sample time.
        if (m_startTime == NOT_AVAILABLE) {
            setStartTime(currentTimeMillies);
        }
        setLastSampleTime(currentTimeMillies);
    }

    @Override
    protected Object clone() {
        Object c = null;

        try {
            // The class implements Cloneable, so Object.clone makes a shallow field-by-field copy;
            // if it ever failed, null would be returned.
            c = (Object)super.clone();
        }
        catch (java.lang.CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return c;
    }
    
    /**
     * 初回サンプリング時に、開始時間と最終サンプル時間を挿入する
     */
    final protected void sampling() {
        // Only the first sampling sets the times; later updates leave the last sample time
        // unchanged unless reset or setLastSampleTime moves it.
        if (m_startTime == NOT_AVAILABLE) {
            m_startTime = m_lastSampTime = System.currentTimeMillis();
        }
    }

    /**
     * 記録を消去する
     */
    protected abstract void resetRecord();

    /**
     * このインスタンスのコピーを生成して返す。リセットされない。
     * 使用項目の差し替えなどがあるので、必要に応じてオーバーライドする。
     * @return 統計値オブジェクト
     */
    public abstract StatisticImpl copy();
    
    /**
     * 一時的な取得不可状態にセットする
     */
    public abstract void tmpNotAvailable();
    
    /**
     * 統計値配列の生成・取得。適用順は定義順。非サンプリング値もあり
     * @return 統計値配列 
     */
    public abstract Object[] getValues();

    /**
     * 内容を文字列化して返す。
     * @return 文字列
     */
    @Override
    public String toString() {
        // %tT formats each long as milliseconds since the epoch in local time, so an unset time of
        // -1 prints as the clock time one millisecond before the epoch.
        return String.format("[Nm=%s, Unt=%s, Dsc=%s, ST=%tT, LST=%tT, Typ=%s, Vals=%s]",
                             m_name, m_unit, m_desc, m_startTime, m_lastSampTime,
                             this.getClass().getSimpleName(), Arrays.toString(getValues()));
    }
    
}
