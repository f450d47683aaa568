package com.elbelio.software.web.mbean;

import com.prirelia.mngsvr.hmx.mgmt.util.EventRecorder;
import com.prirelia.mngsvr.hmx.mgmt.util.LevelRecorder;
import com.elbelio.software.web.ajp.SemaphoreListener;

import org.apache.catalina.Connector;
import org.apache.coyote.tomcat5.CoyoteConnector;

/**
 * This class is to monitor the performance of Component Container's
 * InprocessHttpServer Connector.<br />
 * (モジュール内HTTP通信サービス(InprocessHTTPサーバ)の統計情報を
 * 管理するMBean。)<br />
 *
 */
public class InprocessHttpServerView extends ConnectorView implements
        SemaphoreListener, InprocessHttpServerViewMBean {
    
    /** 
     * MBeanのType。
     */
    private static final String MBEAN_TYPE = "InprocessHttpServer";
    
    /**
     * TCGのManagerViewクラス。
     */
    private ThreadControlGroupManagerView tcgManagerView = null;

    /**
     * TCGが有効かのフラグ。
     */
    private boolean tcgEnabled = false;
    
    // statistics
    /** スレッド数の統計情報管理クラス */
    private LevelRecorder threadCountLR = new LevelRecorder(
            this.samplingInterval, this.samplingCount);

    /** アクティブスレッド数の統計情報管理クラス */
    private LevelRecorder activeThreadCountLR = new LevelRecorder(
            this.samplingInterval, this.samplingCount);

    /** スレッドプール数の統計情報管理クラス */
    private LevelRecorder poolingThreadCountLR = new LevelRecorder(
            this.samplingInterval, this.samplingCount);

    /** HTTPコネクション数の統計情報管理クラス */
    private LevelRecorder connectionCountLR = new LevelRecorder(
            this.samplingInterval, this.samplingCount);

    /** HTTP持続コネクション数の統計情報管理クラス */
    private LevelRecorder persistentConnectionCountLR = new LevelRecorder(
            this.samplingInterval, this.samplingCount);

    /** HTTP 1コネクションでの処理リクエスト数の統計情報管理クラス */
    private EventRecorder persistentRequestCountER = new EventRecorder(
            this.samplingInterval, this.samplingCount);

    /** 持続コネクションの要求待ち時間の統計情報管理クラス */
    private EventRecorder persistentRequestWaitingTimeER = new EventRecorder(
            this.samplingInterval, this.samplingCount);

    /** 採取中のリクエスト待ち数の統計情報管理クラス */
    private LevelRecorder waitingRequestCountLR = new LevelRecorder(
            this.samplingInterval, this.samplingCount);

    /** 拒否数 */
    private long rejectionRequestCount = 0;

    // //////////////////////////
    // ここからはpublicメソッド //
    // //////////////////////////

    public InprocessHttpServerView(WebContainerView parentMBean,
            Connector connector) {
        super(parentMBean, connector);
    }

    /**
     * to set the number of the HTTP connection.
     */
    public void setConnectionCount(int connectionCount) {
        this.connectionCountLR.setLevel(connectionCount);
    }

    /**
     * Not used in InprocessHttpServer.<br>
     * {@inheritDoc}
     * @param waitReqCount 要求待ちリスト数
     */
    public void setWaitCount(int waitReqCount) {
    }

    /**
     * @see com.elbelio.software.web.ajp.SemaphoreListener#waiterListIncreased(int)
     */
    public void waiterListIncreased(int waitReqCount) {
        // Increases and decreases both just record the new waiting-list length the listener
        // reports.
        this.waitingRequestCountLR.setLevel(waitReqCount);
    }

    /**
     * @see com.elbelio.software.web.ajp.SemaphoreListener#waiterListDecreased(int)
     */
    public void waiterListDecreased(int waitReqCount) {
        this.waitingRequestCountLR.setLevel(waitReqCount);
    }

    /**
     * to set the number of active threads in the thread pool.
     */
    public void setActiveCount(int activeConnectionCount) {
        this.activeThreadCountLR.setLevel(activeConnectionCount);
    }

    /**
     * to set the number of threads in the thread pool.
     */
    public void setTotalThreadCount(int totalThreadCount) {
        this.threadCountLR.setLevel(totalThreadCount);
    }

    /**
     * to set the number of pooling threads.
     */
    public void setPoolingThreadCount(int poolingThreadCount) {
        this.poolingThreadCountLR.setLevel(poolingThreadCount);
    }

    /**
     * {@inheritDoc}
     * 
     * @param persistentConnectionCount
     *            the number of persistent HTTP connection.
     */
    public void setPersistentConnectionCount(int persistentConnectionCount) {
        this.persistentConnectionCountLR.setLevel(persistentConnectionCount);
    }

    /**
     * {@inheritDoc}
     * 
     * @param time
     *            Request received time.
     * @param requestCount
     *            Processed request count.
     * @param uri
     *            Request URL.
     */
    public void setPersistentRequestCount(long time, int requestCount,
            String uri) {
        this.persistentRequestCountER.record(time, requestCount, uri);
    }

    /**
     * {@inheritDoc}
     * 
     * @param time
     *            Request received time.
     * @param waitingTime
     *            Request waiting time.
     * @param uri
     *            Request URL.
     */
    public void setPersistentRequestWaitingTime(long time, int waitingTime,
            String uri) {
        this.persistentRequestWaitingTimeER.record(time, waitingTime, uri);
    }

    /**
     * @see com.elbelio.software.web.ajp.SemaphoreListener#addRejectionRequestCount()
     */
    public void addRejectionRequestCount() {
        // At Integer.MAX_VALUE the counter goes back to 0 before incrementing, so the next value
        // after MAX_VALUE is 1.
        if (this.rejectionRequestCount == Integer.MAX_VALUE) {
            this.rejectionRequestCount = 0;
        }
        this.rejectionRequestCount++;
    }

    /**
     * Startup process<br>
     * 
     * @see com.elbelio.software.web.mbean.ConnectorView#startup()
     *  起動処理.
     */
    protected void startup() {
        // Set MBean Name
        initializeMBeanName(MBEAN_TYPE);
        
        // tcgEnabled is read only after super.startup. Until then it is false, and the
        // TCG-dependent getters take the connector path.
        super.startup();
        
        this.tcgEnabled = ((CoyoteConnector)this.connector).isTcgEnabled();
    }

    /**
     * Shutdown process<br>
     * 
     * @see com.elbelio.software.web.mbean.ConnectorView#shutdown()
     * 終了処理.
     */
    protected void shutdown() {
        super.shutdown();
    }

    /**
     * Start this MBean.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.ObjectView#
     *          startStatistics()引数の生成時刻を用いる統計情報の管理開始処理.
     */
    protected synchronized void startStatistics() {
        // If the connector refuses the listener with IllegalStateException, the error is logged
        // and statistics still start. Level updates then do not arrive through the listener.
        try {
            ((CoyoteConnector)this.connector).setConnectorListener(this);
        } catch (IllegalStateException e) {
            hLogger.log(1L, "KDJE19235-E", e);
        }
        
        // Each level recorder is seeded with the live value and startTime, so its first interval
        // begins at the current level and not at zero.
        this.threadCountLR.start(getThreadCount(), startTime);
        this.activeThreadCountLR.start(getActiveThreadCount(), startTime);
        this.poolingThreadCountLR.start(getPoolingThreadCount(), startTime);
        this.connectionCountLR.start(getConnectionCount(), startTime);
        this.persistentConnectionCountLR.start(
                getPersistentConnectionCount(), startTime);
        // In TCG mode getWaitingRequestCount returns -1, so this recorder is seeded with -1.
        this.waitingRequestCountLR.start(
                getWaitingRequestCount(), startTime);
        // The event recorders start empty, because they hold per-request samples rather than a
        // level.
        this.persistentRequestCountER.start();
        this.persistentRequestWaitingTimeER.start();
        // The rejection count covers only the current statistics period.
        this.rejectionRequestCount = 0;
    }

    /**
     * Stop this mbean.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.ObjectView#stopStatistics()
     *  統計情報の管理停止処理.
     */
    protected synchronized void stopStatistics() {
        try {
            ((CoyoteConnector)this.connector).setConnectorListener(null);
        } catch (IllegalStateException e) {
            hLogger.log(1L, "KDJE19235-E", e);
        }
        
        // Every recorder is stopped and started again, so each is left running in a fresh state
        // after statistics are turned off.
        this.threadCountLR.stop();
        this.threadCountLR.start();
        this.activeThreadCountLR.stop();
        this.activeThreadCountLR.start();
        this.poolingThreadCountLR.stop();
        this.poolingThreadCountLR.start();
        this.connectionCountLR.stop();
        this.connectionCountLR.start();
        this.persistentConnectionCountLR.stop();
        this.persistentConnectionCountLR.start();
        this.waitingRequestCountLR.stop();
        this.waitingRequestCountLR.start();
        this.persistentRequestCountER.stop();
        this.persistentRequestCountER.start();
        this.persistentRequestWaitingTimeER.stop();
        this.persistentRequestWaitingTimeER.start();
        this.rejectionRequestCount = 0;
    }

    /**
     * To set sampling time (seconds).<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.ConnectorView#setSamplingTime()
     * @param samplingTime
     *            Sampling time(seconds).
     */
    public synchronized void setSamplingTime(int samplingTime) {
        // Valid range is minSamplingTime to maxSamplingTime seconds. Out-of-range values are
        // logged and ignored, and the previous setting stays.
        if (samplingTime > this.maxSamplingTime
                || samplingTime < this.minSamplingTime) {
            hLogger
                    .log(
                            1L,
                            "KDJE19048-E",
                            "Invalid value of sampling time is specified.(seconds) : {"
                                    + samplingTime + "}");
            return;
        }
        // An unchanged value returns before any recorder or startTime is touched.
        if (this.samplingTime == samplingTime) {
            return;
        }
        this.samplingTime = samplingTime;
        // Interval is samplingInterval * samplingTime / samplingCount, using integer division. For
        // example, 1000 * 60 / 10 gives 6000. Only the interval changes; the cycle count set at
        // construction stays.
        int tmpSamplingInterval = this.samplingInterval * this.samplingTime
                / this.samplingCount;
        this.threadCountLR.setInterval(tmpSamplingInterval);
        this.activeThreadCountLR.setInterval(tmpSamplingInterval);
        this.poolingThreadCountLR.setInterval(tmpSamplingInterval);
        this.connectionCountLR.setInterval(tmpSamplingInterval);
        this.persistentConnectionCountLR.setInterval(tmpSamplingInterval);
        this.waitingRequestCountLR.setInterval(tmpSamplingInterval);
        this.persistentRequestCountER.setInterval(tmpSamplingInterval);
        this.persistentRequestWaitingTimeER.setInterval(tmpSamplingInterval);

        // The time base restarts at the change. Each level recorder is re-seeded with its live
        // value, and the rejection count starts over.
        startTime = System.currentTimeMillis();
        this.threadCountLR.setLevel(getThreadCount());
        this.activeThreadCountLR.setLevel(getActiveThreadCount());
        this.poolingThreadCountLR.setLevel(getPoolingThreadCount());
        this.connectionCountLR.setLevel(getConnectionCount());
        this.persistentConnectionCountLR
                .setLevel(getPersistentConnectionCount());
        this.waitingRequestCountLR
                .setLevel(getWaitingRequestCount());
        this.rejectionRequestCount = 0;
    }

    /**
     * to get the port number.<br>
     * {@inheritDoc}
     * @see com.elbelio.software.web.mbean.ConnectorView#getPortNumber()
     */
    public int getPortNumber() {
        return ((CoyoteConnector) this.connector).getPort();
    }

    /**
     * to get the maximum of back log.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.ConnectorView#getBackLogUpperBound()
     */
    public int getBackLogUpperBound() {
        return ((CoyoteConnector) this.connector).getBacklog();
    }

    /**
     * to get the number of threads in the thread pool.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getThreadCount()
     */
    public int getThreadCount() {
        return ((CoyoteConnector) this.connector).getThreadCount();
    }

    /**
     * to get the allowed maximum number of threads in the thread pool.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getThreadCountUpperBound()
     */
    public int getThreadCountUpperBound() {
        return ((CoyoteConnector) this.connector).getMaxConnections();
    }

    /**
     * to get the allowed minimum number of threads in the thread pool.<br>
     * {@inheritDoc}
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getThreadCountLowerBound()
     * @return the allowed minimum number of threads.
     */
    public int getThreadCountLowerBound() {
        // With start threads kept, the lower bound is the initial thread count. Otherwise it is
        // the smaller of init and maxSpare, so init 10 and maxSpare 5 give 5.
        if (((CoyoteConnector) this.connector).getKeepStartThreads()) {
            // 起動時スレッドを維持する場合は初期スレッド数を返す。
            return ((CoyoteConnector) this.connector).getInitThreads();

        } else {
            // スレッドプール下限値は、
            // InitとMaxSpareThreadsのうち小さい方を返す。
            int init = ((CoyoteConnector) this.connector).getInitThreads();
            int maxSpare = ((CoyoteConnector) this.connector)
                    .getMaxSpareThreads();
            return (init > maxSpare) ? maxSpare : init;
        }
    }

    /**
     * to get the high water mark of the number of threads.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getThreadCountHighWaterMark()
     */
    public long getThreadCountHighWaterMark() {
        return this.collectStatistics ? this.threadCountLR.getMaxLevel().value
                : -1;
    }

    /**
     * to get the low water mark of the number of threads.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getThreadCountLowWaterMark()
     */
    public long getThreadCountLowWaterMark() {
        return this.collectStatistics ? this.threadCountLR.getMinLevel().value
                : -1;
    }

    /**
     * to get average the number of threads.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getThreadCountAverage()
     */
    public long getThreadCountAverage() {
        return this.collectStatistics ? (long) this.threadCountLR
                .getAverageLevel() : -1;
    }

    /**
     * to get the peak delta of the number of threads.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getThreadCountPeak()
     */
    public long getThreadCountPeak() {
        return this.collectStatistics ? this.threadCountLR.getPeakLevel() : -1;
    }

    /**
     * 稼動スレッド数を取得します.<br>
     * {@inheritDoc}
     * TCGの場合は、TCGManagerのgetActiveThreadCount()を使用します.
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getActiveThreadCount
     */
    public int getActiveThreadCount() {
        if (this.tcgEnabled) {
            // The TCG manager view is fetched lazily from the parent, which must be a
            // WebContainerView. Later calls reuse the cached view.
            if (this.tcgManagerView == null) {
                this.tcgManagerView = ((WebContainerView) this.parentMBean)
                        .getThreadControlGroupManagerView();
            }
            return this.tcgManagerView.getActiveThreadCount();
        } else {
            return ((CoyoteConnector) this.connector).getActiveThreads();
        }
    }

    /**
     * to get the allowed maximum number of threads in the active thread pool.<br>
     * {@inheritDoc}
     * TCGの場合は、TCGManagerのgetMaxThreads()の返り値を使用します.
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getActiveThreadCountUpperBound()
     */
    public long getActiveThreadCountUpperBound() {
        // In TCG mode the upper bound comes from the TCG manager view; otherwise it comes from the
        // connector's execute-thread limit.
        if (this.tcgEnabled) {
            if (this.tcgManagerView == null) {
                this.tcgManagerView = ((WebContainerView) this.parentMBean)
                        .getThreadControlGroupManagerView();
            }
            return this.tcgManagerView.getMaxThreads();
        } else {
            return ((CoyoteConnector) this.connector).getMaxExecuteThreads();
        }
    }

    /**
     * to get the number of active threads in the thread pool.<br>
     * {@inheritDoc}
     * TCGの場合は使用しないため-1固定にします.
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getActiveThreadCountHighWaterMark()
     */
    public long getActiveThreadCountHighWaterMark() {
        // Returns -1 in TCG mode and when statistics are off. The recorded active-thread history
        // is reported only for the connector's own pool.
        return this.collectStatistics && !this.tcgEnabled ? 
                this.activeThreadCountLR.getMaxLevel().value : -1;
    }

    /**
     * to get the low water mark of the number of active threads in the thread
     * pool.<br>
     * {@inheritDoc}
     * TCGの場合は使用しないため-1固定にします.
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getActiveThreadCountLowWaterMark()
     */
    public long getActiveThreadCountLowWaterMark() {
        return this.collectStatistics && !this.tcgEnabled ? 
                this.activeThreadCountLR.getMinLevel().value : -1;
    }

    /**
     * to get average the number of threads in the thread pool.<br>
     * {@inheritDoc}
     * TCGの場合は使用しないため-1固定にします.
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getActiveThreadCountAverage()
     */
    public long getActiveThreadCountAverage() {
        return this.collectStatistics && !this.tcgEnabled ? (long) this.activeThreadCountLR
                .getAverageLevel() : -1;
    }

    /**
     * to get the peak delta of the number of active threads.<br>
     * {@inheritDoc}
     * TCGの場合は使用しないため-1固定にします.
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getActiveThreadCountPeak()
     */
    public long getActiveThreadCountPeak() {
        return this.collectStatistics && !this.tcgEnabled ? (long) this.activeThreadCountLR
                .getPeakLevel() : -1;
    }

    /**
     * to get the number of pooling threads.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPoolingThreadCount()
     */
    public int getPoolingThreadCount() {
        return ((CoyoteConnector) this.connector).getPoolingThreads();
    }

    /**
     * to get the allowed maximum number of pooling threads.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPoolingThreadCountUpperBound()
     */
    public int getPoolingThreadCountUpperBound() {
        return ((CoyoteConnector) this.connector).getMaxSpareThreads();
    }

    /**
     * to get the allowed minimum number of pooling threads.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPoolingThreadCountLowerBound()
     */
    public int getPoolingThreadCountLowerBound() {
        return ((CoyoteConnector) this.connector).getMinSpareThreads();
    }

    /**
     * to get the high water mark of the number of pooling threads.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPoolingThreadCountHighWaterMark()
     */
    public long getPoolingThreadCountHighWaterMark() {
        return this.collectStatistics ? this.poolingThreadCountLR
                .getMaxLevel().value : -1;
    }

    /**
     * to get the low water mark of the number of pooling threads.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPoolingThreadCountLowWaterMark()
     */
    public long getPoolingThreadCountLowWaterMark() {
        return this.collectStatistics ? this.poolingThreadCountLR
                .getMinLevel().value : -1;
    }

    /**
     * to get average the number of pooling threads.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPoolingThreadCountAverage()
     */
    public long getPoolingThreadCountAverage() {
        return this.collectStatistics ? (long) this.poolingThreadCountLR
                .getAverageLevel() : -1;
    }

    /**
     * to get the peak delta of the number of pooling threads.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPoolingThreadCountPeak()
     */
    public long getPoolingThreadCountPeak() {
        return this.collectStatistics ? this.poolingThreadCountLR
                .getPeakLevel() : -1;
    }

    /**
     * to get the number of connections.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getConnectionCount()
     */
    public int getConnectionCount() {
        return ((CoyoteConnector) this.connector).getConnections();
    }

    /**
     * to get the allowed maximum number of connections.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getConnectionCountUpperBound()
     */
    public int getConnectionCountUpperBound() {
        return ((CoyoteConnector) this.connector).getMaxConnections();
    }

    /**
     * to get the high water mark of the number of connections.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getConnectionCountHighWaterMark()
     */
    public long getConnectionCountHighWaterMark() {
        return this.collectStatistics ? this.connectionCountLR.getMaxLevel().value
                : -1;
    }

    /**
     * to get the low water mark of the number of connections.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getConnectionCountLowWaterMark()
     */
    public long getConnectionCountLowWaterMark() {
        return this.collectStatistics ? this.connectionCountLR.getMinLevel().value
                : -1;
    }

    /**
     * to get average the number of connections.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getConnectionCountAverage()
     */
    public long getConnectionCountAverage() {
        return this.collectStatistics ? (long) this.connectionCountLR
                .getAverageLevel() : -1;
    }

    /**
     * to get the peak delta of the number of connections.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getConnectionCountPeak()
     */
    public long getConnectionCountPeak() {
        return this.collectStatistics ? this.connectionCountLR.getPeakLevel()
                : -1;
    }

    /**
     * to get the number of persistent connections.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionCount()
     */
    public int getPersistentConnectionCount() {
        return ((CoyoteConnector) this.connector).getPersistentConnections();
    }

    /**
     * to get the allowed maximum number of persistent connections.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionCountUpperBound()
     */
    public int getPersistentConnectionCountUpperBound() {
        return ((CoyoteConnector) this.connector).getPersistentMaxConnections();
    }

    /**
     * to get the high water mark of the number of persistent connections.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionCountHighWaterMark()
     */
    public long getPersistentConnectionCountHighWaterMark() {
        return this.collectStatistics ? this.persistentConnectionCountLR
                .getMaxLevel().value : -1;
    }

    /**
     * to get the low water mark of the number of persistent connections.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionCountLowWaterMark()
     */
    public long getPersistentConnectionCountLowWaterMark() {
        return this.collectStatistics ? this.persistentConnectionCountLR
                .getMinLevel().value : -1;
    }

    /**
     * to get average the number of persistent connections.<br>
     * {@inheritDoc}
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionCountAverage()
     */
    public long getPersistentConnectionCountAverage() {
        return this.collectStatistics ? (long) this.persistentConnectionCountLR
                .getAverageLevel() : -1;
    }

    /**
     * to get the peak delta of the number of persistent connections.<br>
     * {@inheritDoc}
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionCountPeak()
     */
    public long getPersistentConnectionCountPeak() {
        return this.collectStatistics ? this.persistentConnectionCountLR
                .getPeakLevel() : -1;
    }

    /**
     * to get the allowed maximum number of requests in persistent connections..<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionProcessedRequestCountUpperBound()
     */
    public int getPersistentConnectionProcessedRequestCountUpperBound() {
        return ((CoyoteConnector) this.connector).getPersistentMaxRequests();
    }

    /**
     * to get the high water mark of processed requests count of persistent
     * connections.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionProcessedRequestCountMax()
     */
    public long getPersistentConnectionProcessedRequestCountMax() {
        EventRecorder.Value val = this.persistentRequestCountER.getMaxValue();
        // A time of 0 means no event has been recorded, and that is reported as -1. Unlike the
        // average and peak, this getter does not check collectStatistics.
        return val.time > 0 ? (long) val.value : -1;
    }

    /**
     * to get the low water mark of processed requests count of persistent
     * connections.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionProcessedRequestCountMin()
     */
    public long getPersistentConnectionProcessedRequestCountMin() {
        EventRecorder.Value val = this.persistentRequestCountER.getMinValue();
        return val.time > 0 ? (long) val.value : -1;
    }

    /**
     * to get average processed requests count of persistent connections.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionProcessedRequestCountAve()
     */
    public double getPersistentConnectionProcessedRequestCountAve() {
        // Returns -1 when statistics are off. This is a double, so callers see -1.0.
        return this.collectStatistics ? this.persistentRequestCountER
                .getTimeBasedAverage() : -1;
    }

    /**
     * to get the peek delta of processed requests count of persistent
     * connections.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionProcessedRequestCountPeak()
     */
    public long getPersistentConnectionProcessedRequestCountPeak() {
        return this.collectStatistics ? (long) this.persistentRequestCountER
                .getPeakValue() : -1;
    }

    /**
     * to get the allowed maximum waiting time of persistent connections request.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionRequestWaitingTimeUpperBound()
     */
    public long getPersistentConnectionRequestWaitingTimeUpperBound() {
        // The connector timeout is in seconds and is reported in milliseconds, so 30 becomes
        // 30000.
        return ((CoyoteConnector) this.connector).getPersistentTimeout() * 1000;
    }

    /**
     * to get the high water mark of the wait time of persistent connection's
     * request.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionRequestWaitingTimeMaxTime()
     */
    public long getPersistentConnectionRequestWaitingTimeMaxTime() {
        EventRecorder.Value val = this.persistentRequestWaitingTimeER.getMaxValue();
        // A time of 0 means no waiting-time event has been recorded, and that is reported as -1
        // whether or not statistics are on.
        return val.time > 0 ? (long) val.value : -1;
    }

    /**
     * to get the low water mark of the wait time of persistent connection's
     * request.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionRequestWaitingTimeMinTime()
     */
    public long getPersistentConnectionRequestWaitingTimeMinTime() {
        EventRecorder.Value val = this.persistentRequestWaitingTimeER.getMinValue();
        return val.time > 0 ? (long) val.value : -1;
    }

    /**
     * to get average of the wait time of persistent connection's request.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionRequestWaitingTimeAveTime()
     */
    public double getPersistentConnectionRequestWaitingTimeAveTime() {
        return this.collectStatistics ? this.persistentRequestWaitingTimeER
                .getTimeBasedAverage() : -1;
    }

    /**
     * to get the peek delta of the wait time of persistent connection's
     * request.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getPersistentConnectionRequestWaitingTimePeak()
     */
    public long getPersistentConnectionRequestWaitingTimePeak() {
        return this.collectStatistics ? this.persistentRequestWaitingTimeER
                .getPeakValue() : -1;
    }

    /**
     * to get the number of waiting requests.<br>
     * {@inheritDoc}
     * TCGの場合使用しないので常に-1を返します.
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getWaitingRequestCount()
     */
    public int getWaitingRequestCount() {
        // Returns -1 in TCG mode. startStatistics and setSamplingTime also feed this value into
        // the waiting-request recorder.
        return this.tcgEnabled ? -1 : 
            ((CoyoteConnector) this.connector).getWaitingRequestCount();
    }

    /**
     * to get the high water mark of the number of waiting requests.<br>
     * {@inheritDoc}
     * TCGの場合使用しないので常に-1を返します.
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getWaitingRequestCountHighWaterMark()
     */
    public long getWaitingRequestCountHighWaterMark() {
        // Returns -1 in TCG mode and when statistics are off, matching getWaitingRequestCount.
        return this.collectStatistics && !this.tcgEnabled ? 
                this.waitingRequestCountLR.getMaxLevel().value : -1;
    }

    /**
     * to get the low water mark of the number of waiting requests.<br>
     * {@inheritDoc}
     * TCGの場合使用しないので-1を返します.
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getWaitingRequestCountLowWaterMark()
     */
    public long getWaitingRequestCountLowWaterMark() {
        return this.collectStatistics && !this.tcgEnabled ? 
                this.waitingRequestCountLR.getMinLevel().value : -1;
    }

    /**
     * to get average the number of waiting requests.<br>
     * {@inheritDoc}
     * TCGの場合使用しないので-1を返します.
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getWaitingRequestCountAverage()
     */
    public long getWaitingRequestCountAverage() {
        return this.collectStatistics && !this.tcgEnabled ? 
                (long) this.waitingRequestCountLR.getAverageLevel() : -1;
    }

    /**
     * to get the peek delta of the number of waiting requests.<br>
     * {@inheritDoc}
     * TCGの場合使用しないので-1を返します.
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getWaitingRequestCountPeak()
     */
    public long getWaitingRequestCountPeak() {
        return this.collectStatistics && !this.tcgEnabled ? this.waitingRequestCountLR
                .getPeakLevel() : -1;
    }
    
    /**
     * to get the number of the rejection requests count.<br>
     * {@inheritDoc}
     * 
     * @see com.elbelio.software.web.mbean.InprocessHttpServerViewMBean#
     *          getRejectionRequestCount()
     */
    public long getRejectionRequestCount() {
        // Returns -1 when statistics are off. While they are on, the value counts rejections since
        // the last start, stop or sampling-time change.
        return this.collectStatistics ? this.rejectionRequestCount : -1;
    }

    /**
     * ThreadControlGroupManagerViewへのactiveThreadCount通知（未使用）.
     * 
     * @param activeThreadCount アクティブスレッド数
     */
    public void notifyActiveThreadCount(int activeThreadCount) {
    }
}
