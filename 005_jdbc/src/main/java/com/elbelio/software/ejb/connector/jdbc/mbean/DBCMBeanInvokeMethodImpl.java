package com.elbelio.software.ejb.connector.jdbc.mbean;

import com.elbelio.software.ejb.connector.jdbc.StatisticsManager;
import com.elbelio.software.ejb.management.mbean.ejbjta.MBeanInvokeMethod;
import com.elbelio.software.ejb.management.mbean.util.J2EEManagedObjectMBeanAdapter;
import com.elbelio.software.ejb.management.stats.HDBConnectorStats;
import com.elbelio.software.ejb.management.stats.HResourceAdapterStats;
import com.elbelio.software.ejb.management.util.MBeanResource;

import javax.management.ObjectName;
import javax.management.j2ee.statistics.Stats;

/**
 * DB Connector MBean {@link MBeanInvokeMethod} implementation class.
 */
public class DBCMBeanInvokeMethodImpl implements MBeanInvokeMethod {
    /**
     * Statistics name of Resource Adapter.
     */
    public static final String RESOURCE_ADAPTER_STATS_NAME = HResourceAdapterStats.class.getSimpleName();
    /**
     * Statistics name of Database Connector.
     */
    public static final String DB_CONNECTOR_STATS_NAME = HDBConnectorStats.class.getSimpleName();
    /** The statistics level of DB Connector. */
    private int dbConnectorStatsLevel = MBeanResource.getStatsLevel(DB_CONNECTOR_STATS_NAME);
    /** The statistics level of Resource Adapter. */
    private int resourceAdapterStatsLevel = MBeanResource.getStatsLevel(RESOURCE_ADAPTER_STATS_NAME);

    /** An object for locking for statistics level. */
    private final Object lockForStatsLevel = new Object();
    /** DB Connector MBean object name. */
    private ObjectName objectName;
    /** Statistics manager. */
    private final StatisticsManager statisticsManager;
    /** Whether DB Connector statistics are created and reset. */
    private boolean createDBConnectorStats = true;

    /**
     * Create a {@link DBCMBeanInvokeMethodImpl} object.
     * @param statisticsManager statistics manager
     */
    public DBCMBeanInvokeMethodImpl(StatisticsManager statisticsManager) {
        this.statisticsManager = statisticsManager;
    }

    /**
     * (not DB Connector Stats object but) Resource Adapter Stats object are returned.
     * @return {@link HResourceAdapterStats} object or <code>null</code> (Result varies with statistics level.)
     *         If DBConnector statistics is enabled, {@link HResourceAdapterStats} object is returned.
     *         If not, <code>null</code> is returned.
     */
    public synchronized Stats getStats() {
        // Only the DB Connector level gates the result; resourceAdapterStatsLevel is never read
        // here, so a Resource Adapter level change alone does not alter what is returned.
        HDBConnectorStats dbConnectorStats = null;
        if (createDBConnectorStats) {
            // The lock keeps the level from changing mid-check, while the method's own monitor
            // serializes callers of getStats.
            synchronized (lockForStatsLevel) {
                if (dbConnectorStatsLevel == J2EEManagedObjectMBeanAdapter.STATS_LEVEL_STANDARD) {
                    // Each counter is copied while the level lock is held, so the returned stats
                    // hold one snapshot that later pool activity does not change.
                    dbConnectorStats = new HDBConnectorStats(statisticsManager.getPooledPreparedStatementCount().copy(),
                                                             statisticsManager.getPooledCallableStatementCount().copy(),
                                                             statisticsManager.getInvokedPrepareStatementMethodCount().copy(),
                                                             statisticsManager.getInvokedPrepareCallMethodCount().copy(),
                                                             statisticsManager.getPooledPreparedStatementHitCount().copy(),
                                                             statisticsManager.getPooledCallableStatementHitCount().copy()
                                                            );
                }
            }
        }
        // Null is returned both when creation was stopped and when the level is not standard;
        // callers must handle null in either case.
        HResourceAdapterStats resourceAdapterStats = null;
        if (dbConnectorStats != null) {
            resourceAdapterStats = new HResourceAdapterStats();
            resourceAdapterStats.setDBConnector(dbConnectorStats);
        }
        return resourceAdapterStats;
    }

    /**
     * Reset statistics.
     */
    public void resetStats() {
        // This reads the flag without the lock, so a stop requested on another thread may not be
        // seen at once.
        if (createDBConnectorStats) statisticsManager.resetStats();
    }

    /**
     * Statistics setting changed.
     * @param statsName statistics name. {@link #DB_CONNECTOR_STATS_NAME} or {@link #RESOURCE_ADAPTER_STATS_NAME}
     *                 can be specified. However, <code>null</code> or "" can also be specified. In this case,
     *                 change statistics levels of all statistics.
     * @param statsLevel statistics level, e.g. {@link J2EEManagedObjectMBeanAdapter#STATS_LEVEL_STANDARD}
     */
    public void setStatsLevel(String statsName, int statsLevel) {
        // A null or empty name sets both levels together under one lock, so a reader never sees
        // only one of them updated.
        if (statsName == null || statsName.length() == 0) {
            synchronized (lockForStatsLevel) {
                resourceAdapterStatsLevel = statsLevel;
                dbConnectorStatsLevel = statsLevel;
            }
        } else if (statsName.equals(RESOURCE_ADAPTER_STATS_NAME)) {
            synchronized (lockForStatsLevel) {
                resourceAdapterStatsLevel = statsLevel;
            }
        } else if (statsName.equals(DB_CONNECTOR_STATS_NAME)) {
            synchronized (lockForStatsLevel) {
                dbConnectorStatsLevel = statsLevel;
            }
        }
    }

    /**
     * Set DB ConnectorMBean object name.
     * @param objectName DB ConnectorMBean object name.
     */
    public void setObjectName(ObjectName objectName) {
        this.objectName = objectName;
    }

    /**
     * Retrun DB ConnectorMBean object name.
     * @return DB ConnectorMBean object name.
     */
    public ObjectName getObjectName() {
        return objectName;
    }

    /**
     * Stop creating and resetting DB Connector statistics.
     */
    public void notCreateDBConnectorStats() {
        // There is no way back to true in this class, so once stopped, getStats always returns
        // null and resetStats does nothing.
        this.createDBConnectorStats = false;
    }
}
