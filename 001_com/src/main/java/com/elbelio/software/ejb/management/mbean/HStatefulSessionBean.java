/*
 * Keeps one bounded-range statistic, the active session count, for a stateful session bean and
 * publishes it through the statistics provider methods. The constructor creates the statistic from
 * the first name MBeanResource lists for the stats class. initStatistic then gives it a starting
 * value, start time and upper bound before recordActiveSessionCount feeds in new values. getStats
 * and resetStats are synchronized and only touch the statistic when stats are available; otherwise
 * getStats returns null and resetStats does nothing.
 */
package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.management.StatisticsProvider;
import com.elbelio.software.ejb.management.mbean.util.SessionBeanMBeanAdapter;
import com.elbelio.software.ejb.management.stats.HStatefulSessionBeanStats;
import com.elbelio.software.ejb.management.stats.statistics.BoundedRangeStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.MBeanResource;

import javax.management.MBeanException;
import javax.management.RuntimeOperationsException;
import javax.management.j2ee.statistics.Stats;

public class HStatefulSessionBean extends SessionBeanMBeanAdapter implements StatisticsProvider {
    /** Logger */
    private static Logger logger = LogUtil.getLogger();

    private BoundedRangeStatisticImpl activeSessionCount;

    public HStatefulSessionBean() throws RuntimeOperationsException, MBeanException {
        String statsName = HStatefulSessionBeanStats.class.getSimpleName();

        // The cast requires MBeanResource to build a BoundedRangeStatisticImpl for the first
        // listed statistic name, and that list must have at least one entry.
        activeSessionCount = (BoundedRangeStatisticImpl) MBeanResource.createStatisticImpl(statsName, MBeanResource.getStatisticNames(
                statsName)[0]);
    }

    /**
     * 統計情報を初期化します。
     * @param upperBound 上限値
     */
    public void initStatistic(long upperBound) {
        if (logger.isMntDbg()) {
            logger.traceFB("upperBound=" + upperBound);
        }

        long currentTime = System.currentTimeMillis();

        //ActiveSessionCount
        activeSessionCount.record(0L);
        // Zero is recorded before reset, so the statistic holds a current value of 0 when its time
        // is set to now.
        activeSessionCount.reset(currentTime);
        activeSessionCount.setUpperBound(upperBound);

        if (logger.isMntDbg()) {
            logger.traceFE("");
        }
    }

    public void recordActiveSessionCount(long current) {
        if (logger.isMntDbg()) {
            logger.traceFB("current=" + current);
        }

        // Unlike getStats and resetStats, this method is not synchronized, so recording does not
        // wait on the bean's lock.
        activeSessionCount.record(current);

        if (logger.isMntDbg()) {
            logger.traceFE("");
        }
    }

    /**
     * ActiveSessionCount を返します。
     * @return ActiveSessionCount
     */
    public synchronized Stats getStats() {
        if (logger.isMntDbg()) {
            logger.traceFB("");
        }

        HStatefulSessionBeanStats stats = null;

        if (isStatsAvailable()) {
            // The stats object wraps the result of copy() rather than the live field, and stays
            // null when stats are unavailable.
            stats = new HStatefulSessionBeanStats(new StatisticImpl[]{activeSessionCount.copy()});
        }

        if (logger.isMntDbg()) {
            logger.traceFE("stats = " + stats);
        }

        return stats;
    }

    /**
     * ActiveSessionCount をリセットします。
     */
    public synchronized void resetStats() {
        if (logger.isMntDbg()) {
            logger.traceFB("");
        }

        if (isStatsAvailable()) {
            long currentTime = System.currentTimeMillis();

            // Only reset is called here, so the upper bound set in initStatistic is not passed
            // again.
            activeSessionCount.reset(currentTime);
        }

        if (logger.isMntDbg()) {
            logger.traceFE("");
        }
    }

    /**
     * Intentionally empty: the statistic name and level are ignored.
     */
    public synchronized void setStatsLevel(String statisticName, int statsLevel) {
    }
}
