/*
 * Applies hysteresis to a count measured against an upper bound. highThresholdOccurred fires once
 * the count reaches highRate percent of the bound, and the listener stays quiet until the count
 * falls to lowRate percent. At that point lowThresholdOccurred fires and the listener re-arms.
 * setUpperBound computes both thresholds from the rates given to the constructor, and
 * checkThreshold compares each reported count against them.
 */
package com.elbelio.software.ejb.management.mbean.util;

import com.elbelio.software.ejb.management.stats.statistics.RateThresholdListener;

/**
 * <p>
 * AbstractRateThresholdListener
 * </p>
 *
 * <p>
 * 負荷検知モニタリングの制御を扱う共通クラス
 * </p>
 *
 * <p>
 * 故障判定・負荷検知モニタリング管理クラス
 * </p>
 */
public abstract class AbstractRateThresholdListener implements RateThresholdListener {

    /**
     * 監視する件数の上限
     */
    private long m_upperBound = 0L;

    /**
     * 上限引き上げ用閾値割合
     */
    private int m_highRate = 0;

    /**
     * 上限引き下げ用閾値割合
     */
    private int m_lowRate = 0;

    /**
     * 上限引き上げ用閾値
     */
    private long m_highThreshold = 0L;

    /**
     * 上限引き下げ用閾値
     */
    private long m_lowThreshold = 0L;

    /**
     * 閾値通知済みフラグ
     */
    private boolean m_thresholdFlag = false;

    /**
     * 割合のモニタリングを初期化する
     * 
     * @param highRate
     *            上限引き上げ用閾値割合
     * @param lowRate
     *            上限引き下げ用閾値割合
     * 
     * @exception IllegalArgumentException
     *            コンストラクタの引数エラー:lowRateが不正値
     * @exception IllegalArgumentException
     *            コンストラクタの引数エラー:highRateが不正値
     * @exception IllegalArgumentException
     *            コンストラクタの引数エラー:highRate < lowRate
     */
    public AbstractRateThresholdListener(final int highRate, final int lowRate) {
        // highRate must be 1..100 and lowRate 0..99, with highRate >= lowRate. Equal rates such as
        // 80/80 are allowed.
        if (highRate <= 0 || 100 < highRate) {
            // throwIllegalArgEx always throws, so a failed check stops construction before any
            // field is assigned.
            throwIllegalArgEx("highRate > 0 && 100 >= highRate");
        }
        if (lowRate < 0 || 100 <= lowRate) {
            throwIllegalArgEx("lowRate >= 0 && 100 > lowRate");
        }
        if (highRate < lowRate) {
            throwIllegalArgEx("highRate >= lowRate");
        }
        m_highRate = highRate;
        m_lowRate = lowRate;
    }

    /**
     * 閾値の初期化<br>
     * 
     * @param upperBound
     *            上限値
     */
    public final void setUpperBound(final long upperBound) {
        // Rejecting zero and negative bounds also keeps the divisor in calcRate nonzero once a
        // bound has been set.
        if (upperBound <= 0) {
            throwIllegalArgEx("Invalid upperBound:" + upperBound);
        }
        // Calling this again recomputes both thresholds but leaves m_thresholdFlag unchanged, so a
        // listener that has already fired keeps waiting for the low threshold.
        m_upperBound = upperBound;

        // 閾値を算出
        // 引き上げ用・・・切り上げ
        m_highThreshold = calcThreshold(m_highRate, true);
        // 引き下げ用・・・切り捨て
        m_lowThreshold = calcThreshold(m_lowRate, false);
    }

    private void throwIllegalArgEx(final String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * 閾値件数を算出
     * 
     * @param rate
     *            基準割合
     * @param ceil
     *            true・・・切り上げ、false・・・切り捨て
     * @return 閾値
     */
    private final long calcThreshold(final int rate, final boolean ceil) {
        // The long product is divided as a double. With a bound of 7, a high rate of 80 gives 5.6,
        // which rounds up to 6. A low rate of 30 gives 2.1, which rounds down to 2.
        final double call = m_upperBound * rate / 100.0;
        return (ceil) ? (long) Math.ceil(call) : (long) Math.floor(call);
    }

    /**
     * {@inheritDoc}<br>
     * 
     * 件数をチェックして、閾値を超えている場合には閾値イベントを発生させる。
     * 
     * 【注意1】このメソッドが呼び出されるまでは閾値イベントは発生しない。
     * 【注意2】なお、イベントが欠落する可能性があるため、差分(基準値)の長い間隔でもう一度呼び出していただいたほうが確実
     * 
     */
    public final void checkThreshold(final long current) {
        // 閾値通知済みの場合
        if (m_thresholdFlag) {
            // While the flag is set, only the low threshold is checked, so counts that stay high
            // do not fire again.
            if (current <= lowThreshold()) {
                // 引き下げ閾値以下の場合は、閾値通知完了
                lowThresholdOccurred(current);

                // Re-arms the high-threshold check for the next call.
                m_thresholdFlag = false;
            }

        } else {
            // 閾値通知済みでない場合
            if (current >= highThreshold()) {
                // 引き上げ用閾値を超えている場合は、閾値通知
                highThresholdOccurred(current);

                // Marks the high event as sent until the count drops to the low threshold or
                // below.
                m_thresholdFlag = true;
            }
        }
    }

    /**
     * 引き上げ閾値を取得
     * 
     * @return 引き上げ閾値
     */
    public final long highThreshold() {
        return m_highThreshold;
    }

    /**
     * 引き下げ閾値を取得
     * 
     * @return 引き下げ閾値
     */
    public final long lowThreshold() {
        return m_lowThreshold;
    }

    /**
     * 引き上げ閾値が発生した場合のイベント
     *
     * @param current
     *            現在の件数
     */
    public final void highThresholdOccurred(final long current) {
        // Converts the count to a percentage of the bound and passes both values to the
        // two-argument overload.
        final float rate = calcRate(current);
        highThresholdOccurred(rate, current);
    }

    /**
     * 引き下げ閾値が発生した場合のイベント
     *
     * @param current
     *            現在の件数
     */
    public final void lowThresholdOccurred(final long current) {
        final float rate = calcRate(current);
        lowThresholdOccurred(rate, current);
    }

    /**
     * 現在回数から割合を算出
     * 
     * @param current
     *            現在回数
     * @return 現在の割合
     */
    private final float calcRate(final long current) {
        // The division is done in float. A count of 6 with a bound of 7 gives about 85.71.
        return current / (float) m_upperBound * 100.0f;
    }

}
