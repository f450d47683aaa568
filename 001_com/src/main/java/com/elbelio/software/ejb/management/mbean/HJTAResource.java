/*
 * Keeps two JTA counters, completed and rolled-back transactions, for one resource managed object
 * and hands them out as an HJTAStats snapshot. The constructor builds both counters from the
 * statistic names that MBeanResource lists for HJTAStats. initStatistic then resets them to a
 * shared start time, and the increment methods are called as transactions end. getStats and
 * resetStats act only while isStatsAvailable() is true.
 */
package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.management.StatisticsProvider;
import com.elbelio.software.ejb.management.mbean.util.J2EEResourceMBeanAdapter;
import com.elbelio.software.ejb.management.stats.HJTAStats;
import com.elbelio.software.ejb.management.stats.statistics.CountStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.MBeanResource;

import javax.management.MBeanException;
import javax.management.RuntimeOperationsException;
import javax.management.j2ee.statistics.Stats;

/**
 *  JTA statistics management class.
 *
 */
public class HJTAResource extends J2EEResourceMBeanAdapter 
        implements StatisticsProvider
{
    private static Logger logger = LogUtil.getLogger();

    //  JTA statistics members.
    private CountStatisticImpl completionCount;
    private CountStatisticImpl rolledbackCount;

    public HJTAResource() throws RuntimeOperationsException, MBeanException
    {
        super();

        String className = HJTAStats.class.getSimpleName();
        // The counters are bound by position: index 0 becomes the completion count and index 1 the
        // rollback count, so the order of names returned for HJTAStats must match.
        String[] str = MBeanResource.getStatisticNames(className);
        completionCount = 
            (CountStatisticImpl) MBeanResource.createStatisticImpl(className, str[0]);
        rolledbackCount = 
            (CountStatisticImpl) MBeanResource.createStatisticImpl(className, str[1]);
    }    

    /**
     *  This method initialize JTA statistics.
     */
    public void initStatistic()
    {
        if (logger.isMntDbg())
        {
            logger.traceFB("");
        }

        // One timestamp is taken and passed to both resets, so the two counters report the same
        // start time.
        long time = System.currentTimeMillis();
        completionCount.reset(time);
        rolledbackCount.reset(time);

        if (logger.isMntDbg())
        {
            logger.traceFE("");
        }
    }

    /**
     *  Increment completionCount value.
     */
    public void incrementCompletionCount() {
        // Unlike the rollback counter, completions are counted without trace logging.
        completionCount.increment();
    }

    /**
     *  Increment rolledbackCount value.
     */
    public void incrementRolledbackCount() {
        if (logger.isMntDbg()) {
            logger.traceFB("");
        }
        rolledbackCount.increment();
        if (logger.isMntDbg()) {
            logger.traceFE("");
        }
    }

    
    /**
     *  Returns HJTAStats instance of active JTAResource.
     *
     *  @return HJTAStats instance of active JTAResource.
     */
    public synchronized Stats getStats() {
        if (logger.isMntDbg()) {
            logger.traceFB(""); 
        }
        HJTAStats hjtaStats = null;
        // When statistics are unavailable, the method returns null rather than an empty HJTAStats.
        if (isStatsAvailable()) { 
            // The stats object is built from copy() results, not from the live fields, in the same
            // completion-then-rollback order the constructor used.
            hjtaStats = new HJTAStats(
                    new StatisticImpl[] { 
                            completionCount.copy(),
                            rolledbackCount.copy()
                    }
            );
        }
        if (logger.isMntDbg()) {
            logger.traceFE("stats = " + hjtaStats); 
        }
        return hjtaStats;
    }

    /**
     *  If statistics are available, this method resets all JTA statistics.
     */
    public synchronized void  resetStats() {
        if (logger.isMntDbg()) {
            logger.traceFB("");
        }
        if (isStatsAvailable()) {
            // As in initStatistic, both counters share one reset time; nothing is reset while
            // statistics are unavailable.
            long time = System.currentTimeMillis();
            completionCount.reset(time);
            rolledbackCount.reset(time);
        }

        if (logger.isMntDbg()) {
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
