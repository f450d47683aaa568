/*
 * Holds the six statement-pool statistics of a database connector: the current sizes of the
 * prepared and callable statement pools, the counts of prepare calls, and the pool hit counts. The
 * constructor creates the statistic objects through MBeanResource. initStatistics then clears them
 * and, from the pool settings, decides which pool statistics are enabled. Later size and hit
 * updates are silently ignored for any pool that was not enabled. A system property read at class
 * load turns every mutating method into a no-op, while the getters still return the statistic
 * objects.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.management.stats.HDBConnectorStats;
import com.elbelio.software.ejb.management.stats.statistics.BoundedRangeStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.CountStatisticImpl;
import com.elbelio.software.ejb.management.util.MBeanResource;

public class StatisticsManager
{
    /**
     * Read once at class load; Boolean.getBoolean is true only when the property's value equals
     * "true" ignoring case, and the switch cannot change afterwards.
     */
    private static final boolean STATISTICS_DISABLED =
           Boolean.getBoolean("ejbserver.statistics.dbconnector.disabled");

    /**
     * A single group name is shared by all six statistics created in the constructor.
     */
    private static final String DB_CONNECTOR_STATS_NAME =
        HDBConnectorStats.class.getSimpleName();

    /**
     * Statistic names passed to MBeanResource.createStatisticImpl; the other five constants below
     * serve the same purpose.
     */
    public static final String STATISTIC_POOLED_PREPARED_STATEMENT_COUNT =
        "PooledPreparedStatementCount";

    public static final String STATISTIC_POOLED_CALLABLE_STATEMENT_COUNT =
        "PooledCallableStatementCount";

    public static final String STATISTIC_INVOKED_PREPARE_STATEMENT_METHOD_COUNT =
        "InvokedPrepareStatementMethodCount";

    public static final String STATISTIC_INVOKED_PREPARE_CALL_METHOD_COUNT =
        "InvokedPrepareCallMethodCount";

    public static final String STATISTIC_POOLED_PREPARED_STATEMENT_HIT_COUNT =
        "PooledPreparedStatementHitCount";

    public static final String STATISTIC_POOLED_CALLABLE_STATEMENT_HIT_COUNT =
        "PooledCallableStatementHitCount";

    private BoundedRangeStatisticImpl pooledPreparedStatementCount;

    private BoundedRangeStatisticImpl pooledCallableStatementCount;

    private CountStatisticImpl invokedPrepareStatementMethodCount;

    private CountStatisticImpl invokedPrepareCallMethodCount;

    private CountStatisticImpl pooledPreparedStatementHitCount;

    private CountStatisticImpl pooledCallableStatementHitCount;

    /**
     * Set only by initStatistics and cleared by clearStatistics; they gate the pool-size and
     * hit-count updates and decide which statistics resetStats touches.
     */
    private boolean isPreparedStatementPool = false;

    private boolean isCallableStatementPool = false;


    /**
     * コンストラクタ。
     *
     */
    public StatisticsManager(){
        // Each result is cast to the concrete statistic class expected for that name; a mismatch
        // would throw ClassCastException here and abort construction.
        pooledPreparedStatementCount = (BoundedRangeStatisticImpl) (Object)
            MBeanResource.
               createStatisticImpl(DB_CONNECTOR_STATS_NAME, STATISTIC_POOLED_PREPARED_STATEMENT_COUNT);
        pooledCallableStatementCount = (BoundedRangeStatisticImpl) (Object)
            MBeanResource.
               createStatisticImpl(DB_CONNECTOR_STATS_NAME, STATISTIC_POOLED_CALLABLE_STATEMENT_COUNT);
        invokedPrepareStatementMethodCount = (CountStatisticImpl) (Object)
            MBeanResource.
               createStatisticImpl(DB_CONNECTOR_STATS_NAME, STATISTIC_INVOKED_PREPARE_STATEMENT_METHOD_COUNT);
        invokedPrepareCallMethodCount = (CountStatisticImpl) (Object)
            MBeanResource.
               createStatisticImpl(DB_CONNECTOR_STATS_NAME, STATISTIC_INVOKED_PREPARE_CALL_METHOD_COUNT);
        pooledPreparedStatementHitCount = (CountStatisticImpl) (Object)
            MBeanResource.
               createStatisticImpl(DB_CONNECTOR_STATS_NAME, STATISTIC_POOLED_PREPARED_STATEMENT_HIT_COUNT);
        pooledCallableStatementHitCount = (CountStatisticImpl) (Object)
            MBeanResource.
               createStatisticImpl(DB_CONNECTOR_STATS_NAME, STATISTIC_POOLED_CALLABLE_STATEMENT_HIT_COUNT);
    }

    /**
     * 統計情報を初期化します。
     * @param paramMin 最小プールサイズ（未使用）
     * @param paramMax 最大プールサイズ（コネクションプール数）
     * @param paramPreparedStatementsPerConnection コネクションあたりのPreparedStatementプールサイズ
     * @param paramCallableStatementsPerConnection コネクションあたりのCallableStatementプールサイズ
     */
    public void initStatistics(int paramMin,
                               int paramMax,
                               int paramPreparedStatementsPerConnection,
                               int paramCallableStatementsPerConnection){
        // When disabled, the statistics keep whatever state the constructor gave them and neither
        // pool flag is ever set.
        if(STATISTICS_DISABLED) return;
        // Clearing first lowers both flags, so a second call with a pool size of zero disables a
        // pool that an earlier call had enabled.
        clearStatistics();
        long sTime = System.currentTimeMillis();
        // -1 stands for an unbounded upper limit and is kept whenever paramMax is not positive.
        long ps_max = -1; //上限なし
        long cs_max = -1; //上限なし
        if(paramMax > 0){
            // The long cast keeps large products from overflowing int; for example, 100000
            // connections × 50000 statements = 5,000,000,000, which is beyond the int range.
            ps_max = (long) paramMax * paramPreparedStatementsPerConnection;
            cs_max = (long) paramMax * paramCallableStatementsPerConnection;
        }
        // For example, paramMax = 10 with 5 prepared statements per connection enables the pool
        // with an upper bound of 50. paramMax = -1 with 5 per connection enables it with bound -1,
        // and paramMax = 0 leaves it disabled.
        if((paramMax != 0) && (paramPreparedStatementsPerConnection > 0)){
            isPreparedStatementPool = true;
            pooledPreparedStatementCount.setUpperBound(ps_max);
            // The current value is recorded as 0 before the reset, so later add and subtract calls
            // start counting from an empty pool.
            pooledPreparedStatementCount.record(0);
            pooledPreparedStatementCount.reset(sTime);
            pooledPreparedStatementHitCount.reset(sTime);
        }
        if((paramMax != 0) && (paramCallableStatementsPerConnection > 0)){
            isCallableStatementPool = true;
            pooledCallableStatementCount.setUpperBound(cs_max);
            pooledCallableStatementCount.record(0);
            pooledCallableStatementCount.reset(sTime);
            pooledCallableStatementHitCount.reset(sTime);
        }
        // The prepare-call counters are reset on every initialization, whether or not any pool is
        // enabled.
        invokedPrepareStatementMethodCount.reset(sTime);
        invokedPrepareCallMethodCount.reset(sTime);
    }

    /**
     * 統計情報をリセットします。
     */
    public synchronized void resetStats(){
        // Only statistics of enabled pools get a new start time; all reset statistics share the
        // same timestamp.
        if(STATISTICS_DISABLED) return;
        long sTime = System.currentTimeMillis();
        if(isPreparedStatementPool){
            pooledPreparedStatementCount.reset(sTime);
            pooledPreparedStatementHitCount.reset(sTime);
        }
        if(isCallableStatementPool){
            pooledCallableStatementCount.reset(sTime);
            pooledCallableStatementHitCount.reset(sTime);
        }
        invokedPrepareStatementMethodCount.reset(sTime);
        invokedPrepareCallMethodCount.reset(sTime);
    }

    /**
     * PreparedStatementプールのキャッシュ数をインクリメントする。
     */
    public void incrementPooledPreparedStatementCurrentSize(){
        if(STATISTICS_DISABLED) return;
        // Delegates, so increment and add share one locked update path.
        addPooledPreparedStatementCurrentSize(1);
    }

    /**
     * PreparedStatementプールのキャッシュ数をデクリメントする。
     */
    public void decrementPooledPreparedStatementCurrentSize(){
        if(STATISTICS_DISABLED) return;
        subtractPooledPreparedStatementCurrentSize(1);
    }

    /**
     * PreparedStatementプールのキャッシュ数を加算する。
     * @param addValue プール内に増加した数
     */
    public void addPooledPreparedStatementCurrentSize(int addValue){
        if(STATISTICS_DISABLED) return;
        if(isPreparedStatementPool){
            // The read of getCurrent and the following record form a read-modify-write, so they
            // are guarded by the statistic's own lock. With current = 3, two concurrent increments
            // then always end at 5, never at 4.
            synchronized(pooledPreparedStatementCount){
                long val = pooledPreparedStatementCount.getCurrent() + addValue;
                pooledPreparedStatementCount.record(val);
            }
        }
    }

    /**
     * PreparedStatementプールのキャッシュ数を減算する。
     * @param subValue プール内から減少した数
     */
    public void subtractPooledPreparedStatementCurrentSize(int subValue){
        if(STATISTICS_DISABLED) return;
        if(isPreparedStatementPool){
            synchronized(pooledPreparedStatementCount){
                // Same locked read-modify-write as the add path; the resulting value is recorded
                // as computed, without a check against zero or the bounds.
                long val =  pooledPreparedStatementCount.getCurrent() - subValue;
                pooledPreparedStatementCount.record(val);
            }
        }
    }

    /**
     * CallableStatementプールのキャッシュ数をインクリメントする。
     */
    public void incrementPooledCallableStatementCurrentSize(){
        if(STATISTICS_DISABLED) return;
        addPooledCallableStatementCurrentSize(1);
    }

    /**
     * CallableStatementプールのキャッシュ数をデクリメントする。
     */
    public void decrementPooledCallableStatementCurrentSize(){
        if(STATISTICS_DISABLED) return;
        subtractPooledCallableStatementCurrentSize(1);
    }

    /**
     * CallableStatementプールのキャッシュ数を加算する。
     * @param addValue プール内に増加した数
     */
    public void addPooledCallableStatementCurrentSize(int addValue){
        if(STATISTICS_DISABLED) return;
        if(isCallableStatementPool){
            // Guards the read-modify-write of the callable-pool size on its own lock, independent
            // of the prepared-statement pool's lock.
            synchronized(pooledCallableStatementCount){
                long val = pooledCallableStatementCount.getCurrent() + addValue;
                pooledCallableStatementCount.record(val);
            }
        }
    }

    /**
     * CallableStatementプールのキャッシュ数を減算する。
     * @param subValue プール内から減少した数
     */
    public void subtractPooledCallableStatementCurrentSize(int subValue){
        if(STATISTICS_DISABLED) return;
        if(isCallableStatementPool){
            synchronized(pooledCallableStatementCount){
                long val = pooledCallableStatementCount.getCurrent() - subValue;
                pooledCallableStatementCount.record(val);
            }
        }
    }

    /**
     * prepareStatement(String) メソッド呼出回数をインクリメントする。
     */
    public void incrementInvokedPrepareStatementMethodCount(){
        if(STATISTICS_DISABLED) return;
        // The prepare-call counters are not gated by the pool flags, so they count calls even when
        // no statement pool is configured.
        invokedPrepareStatementMethodCount.increment();
    }

    /**
     * prepareCall(String) メソッド呼出回数をインクリメントする。
     */
    public void incrementInvokedPrepareCallMethodCount(){
        if(STATISTICS_DISABLED) return;
        invokedPrepareCallMethodCount.increment();
    }

    /**
     * PreparedStatementプールに対するヒット数をインクリメントします。
     */
    public void incrementPooledPreparedStatementHitCount(){
        if(STATISTICS_DISABLED) return;
        // Hits are counted only for an enabled pool, matching the gating of the size statistic.
        if(isPreparedStatementPool){
            pooledPreparedStatementHitCount.increment();
        }
    }

    /**
     * CallableStatementプールに対するヒット数をインクリメントします。
     */
    public void incrementPooledCallableStatementHitCount(){
        if(STATISTICS_DISABLED) return;
        if(isCallableStatementPool){
            pooledCallableStatementHitCount.increment();
        }
    }

    /**
     * PooledPreparedStatementCountを返す。
     */
    public BoundedRangeStatisticImpl getPooledPreparedStatementCount(){
        // Returns the instance held by this manager itself, so callers observe every later update
        // and reset.
        return pooledPreparedStatementCount;
    }

    /**
     * PooledCallableStatementCountを返す。
     */
    public BoundedRangeStatisticImpl getPooledCallableStatementCount(){
        return pooledCallableStatementCount;
    }

    /**
     * InvokedPrepareStatementMethodCountを返す。
     */
    public CountStatisticImpl getInvokedPrepareStatementMethodCount(){
        return invokedPrepareStatementMethodCount;
    }

    /**
     * InvokedPrepareCallMethodCountを返す。
     */
    public CountStatisticImpl getInvokedPrepareCallMethodCount(){
        return invokedPrepareCallMethodCount;
    }

    /**
     * PooledPreparedStatementHitCount を返す。
     */
    public CountStatisticImpl getPooledPreparedStatementHitCount(){
        return pooledPreparedStatementHitCount;
    }

    /**
     * PooledCallableStatementHitCount を返す。
     */
    public CountStatisticImpl getPooledCallableStatementHitCount(){
        return pooledCallableStatementHitCount;
    }

    /**
     * 各統計情報をクリアーします。
     */
    private void clearStatistics(){
        // Lowering the flags first makes any size or hit update that arrives during
        // re-initialization a no-op until initStatistics sets them again.
        isPreparedStatementPool = false;
        isCallableStatementPool = false;

        pooledPreparedStatementCount.tmpNotAvailable();
        // -1 serves as the marker for no start time and for unset bounds, the same value
        // initStatistics uses for an unbounded limit.
        pooledPreparedStatementCount.setStartTime(-1L);
        pooledPreparedStatementCount.setUpperBound(-1L);
        pooledPreparedStatementCount.setLowerBound(-1L);

        pooledCallableStatementCount.tmpNotAvailable();
        pooledCallableStatementCount.setStartTime(-1L);
        pooledCallableStatementCount.setUpperBound(-1L);
        pooledCallableStatementCount.setLowerBound(-1L);

        invokedPrepareStatementMethodCount.tmpNotAvailable();
        invokedPrepareStatementMethodCount.setStartTime(-1L);

        invokedPrepareCallMethodCount.tmpNotAvailable();
        invokedPrepareCallMethodCount.setStartTime(-1L);

        pooledPreparedStatementHitCount.tmpNotAvailable();
        pooledPreparedStatementHitCount.setStartTime(-1L);

        pooledCallableStatementHitCount.tmpNotAvailable();
        pooledCallableStatementHitCount.setStartTime(-1L);
    }
}
