/*
 * Builds one text line per stats type for the schema file and one per record for the data files,
 * and leaves only the joining of fields to subclasses through concat. Both kinds of line start
 * with date, object name and stats path columns, then give each statistic a start-time column
 * followed by its attribute columns. A record lines up with its schema only when the statistics
 * and their values come in the same order as the names in the matching StatsInfo.
 */
package com.elbelio.software.ejb.management.statsfile.impl;

import com.elbelio.software.ejb.management.stats.CollectedStats;
import com.elbelio.software.ejb.management.stats.HStats;
import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;
import com.elbelio.software.ejb.management.statsfile.StatsFormatter;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.specinfo.StatisticInfo;
import com.elbelio.software.ejb.management.util.specinfo.StatsInfo;

import java.util.ArrayList;
import java.util.List;

import javax.management.j2ee.statistics.Statistic;

/**
 * 統計情報を書式化するフォーマッタの抽象クラス<br>
 * 1レコード形式のテキスト形式を提供する。
 */
public abstract class RecordStatsFormatter implements StatsFormatter {
    // static /////////////////////////////////////////////////////////////////

    /*** 自身のLogger */
    private static final Logger LOG = LogUtil.getLogger();

    /** タイムゾーン */
    public static final String TZ = String.format("(%tz)", 0L);

    /*** ヘッダの定数 */
    public static final String DATE = "Date" + TZ;
    /*** オブジェクト名 */
    public static final String OBJ_NAME = "ObjectName";
    /*** リソースのパス */
    public static final String STATS_PATH = "StatsPath";
    /*** 統計開始日時の名前部分を構成する */
    public static final String SFX_STIME= ".StartTime" + TZ; //stat名の"."のあと

    /*** "%s.%s"（統計情報種別名 + "." + StatsAttrsKey） */
    public static final String FMT_HEADER = "%s.%s";
    /*** "%1$tY/%1$tm/%1$td %1$tH:%1$tM:%1$tS.%1$tL"（年+"/"+月+"/"+日 時:分:秒.ミリ秒(少数点以下3桁)） */
    public static final String FMT_DATE =
        "%1$tY/%1$tm/%1$td %1$tH:%1$tM:%1$tS.%1$tL";

    // 定義メソッド ///////////////////////////////////////////////////////////

    /**
     * 遣り取りするテキスト情報を生成する。<br>
     * StatisticInfoからtext生成<br>
     *
     * @param statsInfo 統計情報種別
     * @return Schema文字列
     */
    public String createSchemaText(final StatsInfo statsInfo) {
        if (LOG.isMntDbg()) {
            LOG.traceFB("statsInfo=" + statsInfo);
        }
        if (statsInfo == null) {
            throw LOG.trcFE(new IllegalArgumentException("statsInfo is null"));
        }
        final String[] statisticNames = statsInfo.getStatisticNames();
        // This exception is not an IOException, so it passes through
        // AbstractSFWriter.createSchemaFile and out of activate.
        if (statisticNames == null || statisticNames.length == 0) {
            throw LOG.trcFE(new IllegalArgumentException("statistic is empty"));
        }
        // 予測サイズ = ["Date", "ObjectName", "StatsPath"].length + statisticNames*"StartTime", count, average, maximum, minimum
        final List<String> keys = new ArrayList<String>(3 + statisticNames.length * 5);
        keys.add(DATE);
        keys.add(OBJ_NAME);
        keys.add(STATS_PATH);

        for (final String name : statisticNames) {
            final StatisticInfo info = statsInfo.getStatisticInfo(name);
            // A statistic A with attributes x and y yields the columns "A.StartTime(+0900)", "A.x"
            // and "A.y", where the parenthesized offset is TZ, the default zone's offset at the
            // epoch.
            keys.add(name + SFX_STIME);
            for (final String attrName : info.getAttrNames()) {
                keys.add(String.format(FMT_HEADER, name, attrName));
            }
        }
        return LOG.trcFE(
            concat(
                keys.toArray(new String[keys.size()])));
    }

    /**
     * CollectedのStatisticをTextに書式化する。<br>
     *
     * @param collectedStats 出力する統計情報（書式情報含む）
     * @return 出力文字列
     */
    public String format(final CollectedStats collectedStats) {
        if (LOG.isMntDbg()) {
            LOG.traceFB("collectedStats=" + collectedStats);
        }
        if (collectedStats == null) {
            throw LOG.trcFE(new IllegalArgumentException("collectedStats is null"));
        }
        final HStats hstats = collectedStats.getHStats();
        final Statistic[] statistics = (hstats != null) ? hstats.getStatistics() : null;
        // println catches this IllegalArgumentException and drops the record.
        if (hstats == null || statistics == null || statistics.length == 0) {
            throw LOG.trcFE(new IllegalArgumentException("invalid contents"));
        }
        // 予測サイズ = ["Date", "ObjectName", "StatsPath"].length + statisticNames*"StartTime", count, average, maximum, minimum
        final List<Object> values =
            new ArrayList<Object>(3 + statistics.length * 5);
        // The time stamp is rendered in the default zone down to milliseconds, matching the zone
        // shown in the Date header.
        values.add(String.format(FMT_DATE, collectedStats.getTimeStamp()));
        values.add(collectedStats.getObjectName().getCanonicalName());
        values.add(collectedStats.getStatsPath());
        for (final Statistic statistic : statistics) {
            // Statistic.getStartTimeは1/1000sec単位
            final long startTime = statistic.getStartTime();
            // An unknown start time of -1 is written as the literal "-1" rather than formatted as
            // a date.
            values.add(
                (startTime == -1) ?
                    String.valueOf(-1L) :
                    String.format(FMT_DATE, startTime));
            // Each statistic must be a StatisticImpl. Any other type raises ClassCastException,
            // which println does not catch.
            for (final Object value :
                ((StatisticImpl) statistic).getValues()) {
                values.add(value);
            }
        }
        return LOG.trcFE(
            concat(
                values.toArray(new Object[values.size()])));
    }

    /**
     * 配列を文字列として繋ぐ。
     *
     * @param args 繋ぐ文字列
     * @return 連結後文字列
     */
    protected abstract String concat(final Object args[]);
}
