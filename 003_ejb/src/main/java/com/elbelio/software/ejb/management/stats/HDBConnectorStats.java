/*
 * Groups six statistics for a database connector: two bounded-range values followed by four
 * counts. The constructor passes all six to HStatsAdapter in a fixed array and then records each
 * one's name. Every getter finds its statistic by that name through getStatistic and casts it to
 * the JSR-77 type it was built as. Because lookup goes by name and not by position, a later
 * setStatisticImpl with a reordered array still resolves, as long as the names match.
 */
package com.elbelio.software.ejb.management.stats;

import com.elbelio.software.ejb.management.stats.statistics.BoundedRangeStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.CountStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;

import javax.management.j2ee.statistics.BoundedRangeStatistic;
import javax.management.j2ee.statistics.CountStatistic;

/**
 * データベースコネクション設定を管理するためのクラスです。<br>
 * <br>
 */
public class HDBConnectorStats extends HStatsAdapter {

    /**
     * 名称定義
     */
    private final String POOLED_PREPARED_STATEMENT_COUNT;
   private final String POOLED_CALLABLE_STATEMENT_COUNT;
   private final String INVOKED_PREPARE_STATEMENT_METHOD_COUNT;
   private final String INVOKED_PREPARE_CALL_METHOD_COUNT;
   private final String POOLED_PREPARED_STATEMENT_HIT_COUNT;
   private final String POOLED_CALLABLE_STATEMENT_HIT_COUNT;

    /**
     * コンストラクタ
     */
    public HDBConnectorStats(
            BoundedRangeStatisticImpl pooledPreparedStatementCount,
            BoundedRangeStatisticImpl pooledCallableStatementCount,
            CountStatisticImpl invokedPrepareStatementMethodCount,
            CountStatisticImpl invokedPrepareCallMethodCount,
            CountStatisticImpl pooledPreparedStatementHitCount,
            CountStatisticImpl pooledCallableStatementHitCount) {
        // This array order sets what getStatistics returns. The getters below do not depend on it,
        // because they search by name.
        super(
                new StatisticImpl[]{
                        pooledPreparedStatementCount,
                        pooledCallableStatementCount,
                        invokedPrepareStatementMethodCount,
                        invokedPrepareCallMethodCount,
                        pooledPreparedStatementHitCount,
                        pooledCallableStatementHitCount});

        // Names are read after super, so each argument must be non-null or getName throws
        // NullPointerException. If two arguments share a name, getStatistic returns the first
        // match in the array, so the getters for both names return the same object.
        POOLED_PREPARED_STATEMENT_COUNT = pooledPreparedStatementCount.getName();
        POOLED_CALLABLE_STATEMENT_COUNT = pooledCallableStatementCount.getName();
        INVOKED_PREPARE_STATEMENT_METHOD_COUNT
                = invokedPrepareStatementMethodCount.getName();
        INVOKED_PREPARE_CALL_METHOD_COUNT
                = invokedPrepareCallMethodCount.getName();
        POOLED_PREPARED_STATEMENT_HIT_COUNT
                = pooledPreparedStatementHitCount.getName();
        POOLED_CALLABLE_STATEMENT_HIT_COUNT
                = pooledCallableStatementHitCount.getName();
    }

    /**
     * pooledPreparedStatementCountを取得します。<br>
     * @return pooledPreparedStatementCount
     */
    public BoundedRangeStatistic getPooledPreparedStatementCount() {
        // Returns null when no statistic in the current array has this name, for example after
        // setStatisticImpl replaced the array. A statistic of another type under this name throws
        // ClassCastException.
        return (BoundedRangeStatistic) getStatistic(
                POOLED_PREPARED_STATEMENT_COUNT);
    }

    /**
     * pooledCallableStatementCountを取得します。<br>
     * @return pooledCallableStatementCount
     */
    public BoundedRangeStatistic getPooledCallableStatementCount() {
        return (BoundedRangeStatistic) getStatistic(
                POOLED_CALLABLE_STATEMENT_COUNT );
    }

    /**
     * invokedPrepareStatementMethodCountを取得します。<br>
     * @return invokedPrepareStatementMethodCount
     */
    public CountStatistic getInvokedPrepareStatementMethodCount() {
        return (CountStatistic) getStatistic(
                INVOKED_PREPARE_STATEMENT_METHOD_COUNT);
    }

    /**
     * invokedPrepareCallMethodCountを取得します。<br>
     * @return invokedPrepareCallMethodCount
     */
    public CountStatistic getInvokedPrepareCallMethodCount() {
        return (CountStatistic) getStatistic(
                INVOKED_PREPARE_CALL_METHOD_COUNT);
    }

    /**
     * pooledPreparedStatementHitCountを取得します。<br>
     * @return pooledPreparedStatementHitCount
     */
    public CountStatistic getPooledPreparedStatementHitCount() {
        return (CountStatistic) getStatistic(
                POOLED_PREPARED_STATEMENT_HIT_COUNT);
    }

    /**
     * pooledCallableStatementHitCountを取得します。<br>
     * @return pooledCallableStatementHitCount
     */
    public CountStatistic getPooledCallableStatementHitCount() {
        return (CountStatistic) getStatistic(
                POOLED_CALLABLE_STATEMENT_HIT_COUNT);
    }

}
