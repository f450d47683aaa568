/*
 * Rotates the stats files on a fixed schedule. Switch times are derived from a configured time of
 * day in minutes and a period in hours, and a daemon Timer fires at each switch time after the
 * latest one. Each firing closes every writer and reopens it under a middle name built from the
 * most recent switch time, so each period's records land in a file named after that period's
 * start. switchPhase locks the manager, as do the inherited output and deactivate, so a switch
 * never splits a batch.
 */
package com.elbelio.software.ejb.management.statsfile.impl;

import com.elbelio.software.ejb.management.statsfile.StatsFileWriter;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.prop.PropUtil;

import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 統計情報ファイルを定期的に切り替える機能を持ったマネージャ。
 *
 */
public class PeriodicSFManager extends AbstractSFManager {

    // static /////////////////////////////////////////////////////////////////

    /** 自身のLogger */
    private static final Logger LOG = LogUtil.getLogger();

    // 基準時刻(分)と出力間隔(時間)
    private static final long BASE_TIME;
    private static final long PERIOD;
    static {
        BASE_TIME = PropUtil.getIntProperty(
            "ejbserver.management.stats_file.base_time",
            0,
            0,
            1439).getValue();

        PERIOD = PropUtil.getIntProperty(
            "ejbserver.management.stats_file.period",
            24,
            1,
            744).getValue();
    }

    /** (msec)個々のTimeZoneにおいて, 1970/01/01からの差分を取り出す。 */
    private static final long TZ_OFFSET = TimeZone.getDefault().getRawOffset();

    // メンバ /////////////////////////////////////////////////////////////////

    //スケジューラの基準時刻(msec)
    private long m_baseTime;

    //スケジューラ起動間隔(msec)
    private long m_period;

    //時刻変更時間 = baseTimeで定義された時刻
    private long m_activateOutputTime;

    /** 定期起動スケジューリングタイマ */
    private Timer m_timer;

    // コンストラクタ //////////////////////////////////////////////////////////

    /**
     * BASE_TIMEとPERIODの値を元に基準時刻と起動間隔を求めてから
     * 直近の切り替え時刻をactivateOutputTimeに保持する。
     */
    public PeriodicSFManager() {
        // This turns a local time of day into UTC epoch milliseconds. With BASE_TIME 0 and a +9
        // hour zone offset, m_baseTime is -32,400,000, which is local midnight of the epoch day;
        // with PERIOD 24, m_period is 86,400,000.
        m_baseTime = BASE_TIME * 60 * 1000 - TZ_OFFSET;
        m_period = PERIOD * 60 * 60 * 1000;
        // The last switch time is taken when the manager is constructed, not when start runs.
        m_activateOutputTime = getLastRecentSwitchTime();
    }

    // 定義メソッド ///////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     * PeriodicSFWriterを生成する。
     *
     * @see AbstractSFManager
     */
    @Override
    protected StatsFileWriter createStatsFileWriter(
        final String statsPath,
        final String statsName,
        final int historyNum) {

        return new PeriodicSFWriter(statsPath, statsName, historyNum);
    }

    //内部タイマによるスケジューリング処理をスタートする
    @Override
    protected void start() {
        if (LOG.isMntDbg()) {
            LOG.traceFB("");
        }

        // タイマーの起動日時、実行間隔を指定
        m_timer = new Timer(PeriodicSFManager.class.getName(), true);
        // The first firing is one period after that switch time, so the timer follows the switch
        // grid rather than the moment start is called.
        final long timerStartTime = m_activateOutputTime + m_period;
        final long timerPeriod = m_period; // msec単位
        if (LOG.isMntDbg()) {
            LOG.traceDBG(String.format("timerStartTime=%tc, period=%d(msec)",
                timerStartTime,
                timerPeriod));
        }

        //// タイマーイベントの実行処理
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 指定時刻から1周期以上遅れた場合は実行しない。遅延への対応。
                final long schedTime = scheduledExecutionTime();
                final long nowTime = System.currentTimeMillis(); // msec単位
                // scheduleAtFixedRate runs missed executions back to back when the first time is
                // already past or the timer was held up. Only runs less than one period late
                // actually switch files.
                if (nowTime - schedTime >= m_period) {
                    if (LOG.isMntDbg()) {
                        LOG.traceDBG(String.format("skip scheTime=%tc", schedTime));
                    }
                    return;
                }
                switchPhase();
            }
        };
        m_timer.scheduleAtFixedRate(
            task,
            new Date(timerStartTime),
            timerPeriod);

        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    /**
     * 基準時刻と起動間隔から求まる切り替え時刻のうち、
     * 現在時刻以前で最も現在時刻に近い時刻を返す。
     *
     * @return 前回の切り替え時刻
     */
    private long getLastRecentSwitchTime()  {

        // 基準時刻からの経過時間を起動間隔で切り捨てる
        return (System.currentTimeMillis() - m_baseTime) / m_period * m_period + m_baseTime;
    }

    //内部タイマによるスケジューリング処理をストップする
    @Override
    protected void stop() {
        if (m_timer != null) {
            // cancel discards the future firings; without a timer there is nothing to stop.
            m_timer.cancel();
        }
    }

    /**
     * Renders the year, month, day, hour, minute and numeric zone offset of one time. It must
     * match the yyyyMMddHHmmZ pattern that PeriodicSFWriter uses to read file times back.
     */
    private static final String FMT_MIDDLE = "%1$tY%1$tm%1$td%1$tH%1$tM%1$tz";
    /**
     * 統計情報ファイル名構成の内ファイル種別に依存する部分を指定する。
     *
     * @return ファイル名構成の中間部分
     */
    @Override
    protected String getMiddleName() {
        // getLastRecentSwitchTime floors the time since m_baseTime to whole periods. With a
        // 24-hour period and the base at local midnight, a call at local 15:00 returns that day's
        // midnight, which is formatted with an offset such as +0900.
        return String.format(
            FMT_MIDDLE,
            getLastRecentSwitchTime());
    }

    /**
     * スケジューリング機能で起動し、StatsFileWriterのcutover=切り替えを行う。
     * 各Writerのopen(String)/close()を呼び出す。
     */
    protected synchronized void switchPhase() {
        if (LOG.isMntDbg()) {
            LOG.traceFB("");
        }

        // Closing first releases the previous period's file. The open that follows recomputes the
        // name and prunes older files.
        closeWriters();
        openWriters(getMiddleName());

        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }
}
