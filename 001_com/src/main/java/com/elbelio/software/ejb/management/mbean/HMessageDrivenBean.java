/*
 * Holds the pool and message statistics of a message-driven bean as a managed object. Nothing is
 * sampled here: the bean's owner pushes values through the record and increment methods. The
 * constructor always creates three statistics from the names that MBeanResource lists for
 * HMessageDrivenBeanStats. initStatistic sets the pool bounds and a common start time. getStats
 * returns copies only while statistics are available.
 */
package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.management.StatisticsProvider;
import com.elbelio.software.ejb.management.mbean.util.EJBMBeanAdapter;
import com.elbelio.software.ejb.management.stats.HMessageDrivenBeanStats;
import com.elbelio.software.ejb.management.stats.statistics.BoundedRangeStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.CountStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.MBeanResource;

import javax.management.MBeanException;
import javax.management.RuntimeOperationsException;
import javax.management.j2ee.statistics.Stats;

/**
 *
 * MessageDrivenBean
 */
public class HMessageDrivenBean extends EJBMBeanAdapter
implements StatisticsProvider {

    private static Logger logger = LogUtil.getLogger();
    /**
     * Created unconditionally in the constructor, so the record and increment methods use them
     * without any availability check.
     */
    private BoundedRangeStatisticImpl pooledInstanceCount;
    private BoundedRangeStatisticImpl activePooledInstanceCount;
    private CountStatisticImpl messageCount;

    public HMessageDrivenBean()
        throws RuntimeOperationsException, MBeanException
    {
        // Names are used by position: 0 pooled instances, 1 active pooled instances, 2 messages;
        // each cast depends on that order.
        String messageDrivenBeanStats = HMessageDrivenBeanStats.class.getSimpleName();
        String[] statistics = MBeanResource.getStatisticNames(
            messageDrivenBeanStats
        );

        pooledInstanceCount = (BoundedRangeStatisticImpl) MBeanResource
            .createStatisticImpl(messageDrivenBeanStats, statistics[0]);

        activePooledInstanceCount = (BoundedRangeStatisticImpl) MBeanResource
            .createStatisticImpl(messageDrivenBeanStats, statistics[1]);

        messageCount = (CountStatisticImpl) MBeanResource.createStatisticImpl(
            messageDrivenBeanStats, statistics[2]);
    }

    /**
     * Records 0 into both pool statistics, then resets all three at one shared time. Only the
     * pooled count gets a lower bound; the active count gets just the upper bound. Example:
     * minPoolSize 2 and maxPoolSize 10 bound the pooled count to 2..10 and cap the active count at
     * 10.
     */
    public void initStatistic(long minPoolSize, long maxPoolSize) {
        if (logger.isMntDbg()) {
            logger.traceFB(
                "lowerBound=" + minPoolSize + "upperBound=" + maxPoolSize
            );
        }

        long reset = System.currentTimeMillis();

        pooledInstanceCount.record(0);
        pooledInstanceCount.reset(reset);

        activePooledInstanceCount.record(0);
        activePooledInstanceCount.reset(reset);

        messageCount.reset(reset);

        pooledInstanceCount.setLowerBound(minPoolSize);
        pooledInstanceCount.setUpperBound(maxPoolSize);
        activePooledInstanceCount.setUpperBound(maxPoolSize);

        if (logger.isMntDbg()) {
            logger.traceFE("");
        }
    }

    /**
     * RecordPooledInstanceCount
     *
     * @param current
     */
    public void recordPooledInstanceCount(long current) {
        if (logger.isMntDbg()) {
            logger.traceFB("current=" + current);
        }

        // Not gated by isStatsAvailable, so values are recorded whether or not statistics are
        // currently exposed.
        pooledInstanceCount.record(current);

        if (logger.isMntDbg()) {
            logger.traceFE("");
        }
        return;
    }

    /**
     * RecordActivePooledInstanceCount
     *
     * @param current
     */
    public void recordActivePooledInstanceCount(long current) {
        if (logger.isMntDbg()) {
            logger.traceFB("current=" + current);
        }

        activePooledInstanceCount.record(current);

        if (logger.isMntDbg()) {
            logger.traceFE("");
        }

        return;
    }

    /**
     * IncrementMessageCount
     */
    public void incrementMessageCount() {
        if (logger.isMntDbg()) {
            logger.traceFB("");
        }

        // Adds one per call; only resetStats or initStatistic restarts the count.
        messageCount.increment();

        if (logger.isMntDbg()) {
            logger.traceFE("");
        }
        return;
    }

    /**
     * getStats
     *
     * @return Stats
     */
    public synchronized Stats getStats() {

        if (logger.isMntDbg()) {
            logger.traceFB("");
        }

        HMessageDrivenBeanStats stats = null;
        // When statistics are unavailable, null is returned and traced.
        if (this.isStatsAvailable()) {
            StatisticImpl[] impls =
            { pooledInstanceCount.copy(), this.activePooledInstanceCount.copy(),
                this.messageCount.copy() };

            stats = new HMessageDrivenBeanStats(impls);
        }

        if (logger.isMntDbg()) {
            logger.traceFE("stats = " + stats);
        }

        return stats;
    }

    /**
     * ResetStats
     */
    public synchronized void resetStats() {

        if (logger.isMntDbg()) {
            logger.traceFB("");
        }

        // All three statistics are reset with the same timestamp; when statistics are unavailable
        // this does nothing.
        if (this.isStatsAvailable()) {
            long reset = System.currentTimeMillis();
            this.pooledInstanceCount.reset(reset);
            this.activePooledInstanceCount.reset(reset);
            this.messageCount.reset(reset);

        }

        if (logger.isMntDbg()) {
            logger.traceFE("");
        }

    }

    /**
     * SetStatsLevel
     *
     * @param parentKey
     * @param statsLevel
     */
    public synchronized void setStatsLevel(String parentKey, int statsLevel) {}

}
