package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.management.StatisticsProvider;
import com.elbelio.software.ejb.management.mbean.util.J2EEResourceMBeanAdapter;
import com.elbelio.software.ejb.management.stats.HJCAConnectionPoolStats;
import com.elbelio.software.ejb.management.stats.HJCAConnectionStats;
import com.elbelio.software.ejb.management.stats.HJCAStats;
import com.elbelio.software.ejb.management.stats.statistics.BoundedRangeStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.CountStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.MBeanResource;

import javax.management.MBeanException;
import javax.management.RuntimeOperationsException;
import javax.management.j2ee.statistics.Stats;

public class HJCAResource extends J2EEResourceMBeanAdapter implements StatisticsProvider
{
    private static Logger logger = LogUtil.getLogger();

    private BoundedRangeStatisticImpl poolSize;
    private BoundedRangeStatisticImpl activePoolSize;
    private BoundedRangeStatisticImpl waitingThreadCount;

    private CountStatisticImpl failedRequestCount;

    // for management of MinimumSize/MaximumSize value
    private boolean poolUseEnable;
    
    /**
     * Shared counter behind waitingThreadCount; only the synchronized methods change it.
     */
    private long waitingCount = 0;

    public HJCAResource() throws RuntimeOperationsException, MBeanException
    {
       // Names come in a fixed order from MBeanResource; indices 0 to 3 must match the casts
       // below.
       String className = HJCAConnectionPoolStats.class.getSimpleName();
        String[] str = MBeanResource.getStatisticNames(className);
        poolSize = 
            (BoundedRangeStatisticImpl) MBeanResource.createStatisticImpl(className, str[0]);
        activePoolSize = 
            (BoundedRangeStatisticImpl) MBeanResource.createStatisticImpl(className, str[1]);
        waitingThreadCount = 
            (BoundedRangeStatisticImpl) MBeanResource.createStatisticImpl(className, str[2]);
        failedRequestCount = 
            (CountStatisticImpl) MBeanResource.createStatisticImpl(className, str[3]);
    }

    /**
     *  initialize HJCAResource statistics.
     *
     *  @param minimumSize ResourceAdapter's getMinimumSize method result value.
     *  @param maximumSize ResourceAdapter's getMaximumSize method result value.
     */
    public void initStatistic(long minimumSize, long maximumSize)
    {
        if (logger.isMntDbg())
        {
            logger.traceFB("lowerBound=" + minimumSize +
                            "upperBound=" + maximumSize);
        }

        // Both bounds zero means no pool, so pool statistics stay frozen and only failures are
        // counted.
        if (minimumSize == 0 && maximumSize == 0)
        {
            poolUseEnable = false;
        }
        else
        {
            poolUseEnable = true;
        }

        long time = System.currentTimeMillis();

        if (poolUseEnable)
        {
            // Recording 0 before reset makes the reset baseline start from an empty pool.
            poolSize.record(0);
            poolSize.reset(time);
    
            activePoolSize.record(0);
            activePoolSize.reset(time);
    
            waitingThreadCount.record(0);
            waitingThreadCount.reset(time);
    
            // Bounds are set after reset, so the limits are reported from the very first sample.
            poolSize.setLowerBound(minimumSize);
            poolSize.setUpperBound(maximumSize);
            // Active connections never exceed the maximum pool size, so that is also their upper
            // bound.
            activePoolSize.setUpperBound(maximumSize);
        }

        // Failed requests are tracked even when pooling is off.
        failedRequestCount.reset(time);
        
        if (logger.isMntDbg())
        {
            logger.traceFE("");
        }
    }

    /**
     *  Records current value of ConnectionPoolSize.
     *
     *  This method record connection pooling value if poolUseEnable is true.
     *
     *  @param currentPoolSize current value of ConnectionPoolSize.
     */
    public void recordPoolSize(long currentPoolSize)
    {
        if (logger.isMntDbg())
        {
            logger.traceFB("current=" + currentPoolSize);
        }

        // Not synchronized; a value recorded during getStats may or may not appear in that
        // snapshot.
        if (poolUseEnable)
        {
            poolSize.record(currentPoolSize);
        }

        if (logger.isMntDbg())
        {
            logger.traceFE("");
        }
    }

    /**
     *  Records current value of ActiveConnectionPoolSize.
     *
     *  This method record active connection pooling value if poolUseEnable is true.
     *
     *  @param currentActivePoolSize current value of ActiveConnectionPoolSize.
     */
    public void recordActivePoolSize(long currentActivePoolSize)
    {
        if (logger.isMntDbg())
        {
            logger.traceFB("current=" + currentActivePoolSize);
        }

        if (poolUseEnable)
        {
            activePoolSize.record(currentActivePoolSize);
        }

        if (logger.isMntDbg())
        {
            logger.traceFE("");
        }
    }

    /**
     *  Increments waitingThreadCount value.
     *
     *  This method increments waiting thread counter,
     *  and The result is recorded as statistic's current value.
     */
    public synchronized void incrementWaitingThreadCount()
    {
        if (logger.isMntDbg())
        {
            logger.traceFB("");
        }

        // Synchronized so concurrent waits cannot lose an increment; e.g. two waits from 0 record
        // 1 and then 2.
        waitingThreadCount.record(++waitingCount);

        if (logger.isMntDbg())
        {
            logger.traceFE("");
        }
    }

    /**
     *  Decrements waitingThreadCount value.
     *
     *  This method decrement waiting thread counter,
     *  and The result is recorded as statistic's current value.
     */
    public synchronized void decrementWaitingThreadCount()
    {
        if (logger.isMntDbg())
        {
            logger.traceFB("");
        }

        // Nothing stops it going below zero if decrements outnumber increments.
        waitingThreadCount.record(--waitingCount);

        if (logger.isMntDbg())
        {
            logger.traceFE("");
        }
    }

    /*
     * increments failed request counter of HJCAResource
     */
    public void incrementFailedRequestCount()
    {
        if (logger.isMntDbg())
        {
            logger.traceFB("");
        }

        failedRequestCount.increment();

        if (logger.isMntDbg())
        {
            logger.traceFE("");
        }
    }

    
    /**
     *  Returns HJCAStats instance of active JCAResource.
     *
     *  This method return HJCAStats instance that member has active
     *  JCA resource statistics values.
     *
     *  @return HJCAStats instance of active JCAResource.
     */
    public synchronized Stats getStats() {
        if (logger.isMntDbg()) {
            logger.traceFB(""); 
        }
        HJCAStats hjcaStats = null;
        // Returns null when statistics are unavailable; callers must check.
        if (isStatsAvailable()) { 
            // Copies are taken under the lock, so the returned stats don't change when later
            // records happen.
            hjcaStats = new HJCAStats(
                    new HJCAConnectionStats[] {
                            new HJCAConnectionStats()
                    },
                    new HJCAConnectionPoolStats[] {
                        new HJCAConnectionPoolStats(
                                new StatisticImpl[] { 
                                        poolSize.copy(),
                                        activePoolSize.copy(),
                                        waitingThreadCount.copy(),
                                        failedRequestCount.copy()
                                })
                    }
            );
        }
        if (logger.isMntDbg()) {
            logger.traceFE("stats = " + hjcaStats); 
        }
        return hjcaStats;
    }

    /**
     * If Statistics are enable, this method reset all stats that member has.
     */
    public synchronized void resetStats()
    {
        if (logger.isMntDbg())
        {
            logger.traceFB("");
        }

        if (isStatsAvailable())
        {
            long time = System.currentTimeMillis();
            // Pool statistics are reset only when pooling is on, matching initStatistic.
            if (poolUseEnable)
            {
                poolSize.reset(time);
                activePoolSize.reset(time);
                waitingThreadCount.reset(time);
            }
            failedRequestCount.reset(time);
        }

        if (logger.isMntDbg())
        {
            logger.traceFE("");
        }
    }


    /**
     *  This method do nothing.
     *
     *  @param statistic statistic name.
     *  @param level statistic level.
     */
    public synchronized void  setStatsLevel(String statistic, int level) {}	
}
