/*
 * Publishes a web container as an MBean that holds active thread, waiting request and overflow
 * request statistics and wraps the embedded servlet engine and its connectors in child MBeans. It
 * listens to an Embedded instance. createObject picks up a ThreadControlGroupManager. The start
 * event collects the engine, server name and connectors, initializes the statistics and their
 * bounds, registers this MBean and starts an EngineMBean, and the stop event deregisters it and
 * detaches the listener. Other components feed the statistics through the setter and increment
 * methods and keep per-context valves in a concurrent map.
 */
package com.elbelio.software.ejb.management.mbean;

import com.elbelio.software.ejb.management.StatisticsProvider;
import com.elbelio.software.ejb.management.mbean.util.J2EEManagedObjectMBeanAdapter;
import com.elbelio.software.ejb.management.mbean.web.Ajp13ConnectorMBean;
import com.elbelio.software.ejb.management.mbean.web.ContainerMBean;
import com.elbelio.software.ejb.management.mbean.web.CoyoteConnectorMBean;
import com.elbelio.software.ejb.management.mbean.web.EngineMBean;
import com.elbelio.software.ejb.management.mbean.web.HostMBean;
import com.elbelio.software.ejb.management.mbean.web.ThreadControlGroupManagerMBean;
import com.elbelio.software.ejb.management.mbean.web.WebContainerMBeanUtility;
import com.elbelio.software.ejb.management.stats.HWebContainerStats;
import com.elbelio.software.ejb.management.stats.statistics.BoundedRangeStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.CountStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;
import com.elbelio.software.ejb.management.util.MBeanResource;
import com.elbelio.software.web.tcg.ThreadControlGroupManager;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.MBeanException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.RuntimeOperationsException;
import javax.management.j2ee.statistics.Stats;

import org.apache.ajp.tomcat4.Ajp13Connector;
import org.apache.catalina.Connector;
import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.LifecycleListener;
import org.apache.catalina.Pipeline;
import org.apache.catalina.Valve;
import org.apache.catalina.startup.Embedded;
import org.apache.catalina.startup.EmbeddedListener;
import org.apache.coyote.tomcat5.CoyoteConnector;

public final class HWebContainer extends J2EEManagedObjectMBeanAdapter implements StatisticsProvider, EmbeddedListener,
        ContainerMBean, LifecycleListener {
    /* ActiveThreadCount の統計情報 */
    private BoundedRangeStatisticImpl activeThreadCountStatistics = null;

    /* WaitingRequestCount の統計情報 */
    private BoundedRangeStatisticImpl waitingRequestCountStatistics = null;

    /* OverflowRequestCount の統計情報 */
    private CountStatisticImpl overflowRequestCountStatistics = null;

    /**
     * Built in startup from the server name and used again for deregistration on the stop event.
     */
    private ObjectName objectName = null;

    /**
     * Engine name taken in startup; it fills the J2EEServer key of the object name.
     */
    private String serverName = null;

    /**
     * Created in createObject, and null unless a ThreadControlGroupManager was passed in.
     */
    private ThreadControlGroupManagerMBean tcgManagerMBean = null;

    /**
     * Set in startup only after registration succeeds, so it is null before the start event or if
     * registration failed.
     */
    private EngineMBean engineMBean = null;

    /**
     * Set only when the Embedded exposes an in-process HTTP connector.
     */
    private CoyoteConnectorMBean coyoteConnectorMBean = null;

    /**
     * Set only when the Embedded exposes an AJP connector.
     */
    private Ajp13ConnectorMBean ajp13ConnectorMBean = null;

    private Embedded embedded = null;

    private Engine engine = null;

    private ThreadControlGroupManager tcgManager = null;

    /**
     * Maps each web application context to its request statistics valve, using a concurrent map so
     * entries can be added and removed without the bean's lock.
     */
    private ConcurrentHashMap<Context, Valve> valveMap = new ConcurrentHashMap<Context, Valve>();

    /**
     * Read once at construction; Boolean.getBoolean is true only when the property holds the text
     * true, ignoring case.
     */
    private final boolean tcgEnabled;

    /**
     * Resolved on the first registHWebModule call and reused afterwards.
     */
    private HostMBean hostMBean = null;

    public HWebContainer() throws MBeanException, RuntimeOperationsException {
        // When stats are unavailable the three statistic fields stay null, which is why getStats,
        // resetStats and startup check availability first.
        if (isStatsAvailable()) {
            String[] statNames = MBeanResource.getStatisticNames(WebContainerMBeanUtility.HWEBCONTAINER_STATS_NAME);

            /* ActiveThreadCount の統計情報を作成 */
            this.activeThreadCountStatistics = (BoundedRangeStatisticImpl) MBeanResource.createStatisticImpl(
                    WebContainerMBeanUtility.HWEBCONTAINER_STATS_NAME, statNames[0]);

            /* WaitingRequestCount の統計情報を作成 */
            this.waitingRequestCountStatistics = (BoundedRangeStatisticImpl) MBeanResource.createStatisticImpl(
                    WebContainerMBeanUtility.HWEBCONTAINER_STATS_NAME, statNames[1]);

            /* OverflowRequestCount の統計情報を作成 */
            this.overflowRequestCountStatistics = (CountStatisticImpl) MBeanResource.createStatisticImpl(
                    WebContainerMBeanUtility.HWEBCONTAINER_STATS_NAME, statNames[2]);
        }

        this.tcgEnabled = Boolean.getBoolean("webserver.container.thread_control.enabled");
    }

    public boolean getStatsAvailable() {
        return isStatsAvailable();
    }

    public synchronized Stats getStats() {
        if (!isStatsAvailable()) {
            return null;
        }

        // The snapshot lists active thread, waiting request and overflow request statistics in
        // that order, each taken from copy().
        HWebContainerStats stats = new HWebContainerStats(
                new StatisticImpl[] {this.activeThreadCountStatistics.copy(), this.waitingRequestCountStatistics.copy(),
                        this.overflowRequestCountStatistics.copy()});

        return stats;
    }

    public synchronized void resetStats() {
        if (!isStatsAvailable()) {
            return;
        }

        long currentTime = System.currentTimeMillis();

        /* ActiveThreadCount の統計情報をリセットする */
        this.activeThreadCountStatistics.reset(currentTime);

        /* WaitingRequestCount の統計情報をリセットする */
        this.waitingRequestCountStatistics.reset(currentTime);

        /* OverflowRequestCount の統計情報をリセットする */
        if (this.tcgEnabled) {
            // The overflow count is reset only when thread control is enabled; otherwise its count
            // carries across resets.
            this.overflowRequestCountStatistics.reset(currentTime);
        }
    }

    /**
     * Intentionally empty: the statistic name and level are ignored.
     */
    public synchronized void setStatsLevel(String statisticName, int statsLevel) {
    }

    String getServerName() {
        return this.serverName;
    }

    public EngineMBean getEngineMBean() {
        return this.engineMBean;
    }

    public void setActiveThreadCount(long activeThreadCount) {
        this.activeThreadCountStatistics.record(activeThreadCount);
    }

    public void setWaitingCount(long count) {
        this.waitingRequestCountStatistics.record(count);
    }

    public void incrementOverflowRequestCount(long overflowRequestCount) {
        // Adds a batch amount through get and set; for example, a count of 5 incremented by 3
        // becomes 8.
        this.overflowRequestCountStatistics.setCount(this.overflowRequestCountStatistics.getCount() + overflowRequestCount);
    }

    public void incrementOverflowRequestCount() {
        this.overflowRequestCountStatistics.increment();
    }

    public Valve getRequestStatisticsValve(Context context) {
        return this.valveMap.get(context);
    }

    public void setRequestStatisticsValve(Context context, Valve valve) {
        this.valveMap.put(context, valve);
    }

    /**
     * The valve is looked up and removed from the context's pipeline before its map entry is
     * dropped; the cast requires the context to implement Pipeline.
     */
    public void removeRequestStatisticsValve(Context context) {
        ((Pipeline) context).removeValve(this.valveMap.get(context));

        this.valveMap.remove(context);
    }

    public void registHWebModule(Context context) {

        // The engine MBean must already exist, which means startup must have completed
        // registration.
        if (this.hostMBean == null) {
            List<ContainerMBean> list = this.getEngineMBean().findChildren();

            /* 最後の子要素を Host として保持する */
            Iterator<ContainerMBean> ites = list.iterator();
            // Every child overwrites hostMBean, so the last one is kept; with children [A, B] the
            // host becomes B, and each child must be a HostMBean for the cast to succeed.
            while (ites.hasNext()) {
                this.hostMBean = (HostMBean) ites.next();
            }
        }

        ContainerMBean containerMBean = this.hostMBean.findChild(context);

        // Only children that are HWebModule instances get registered; a missing child or any other
        // type is ignored.
        if (containerMBean != null) {
            if (containerMBean instanceof HWebModule) {
                ((HWebModule) containerMBean).registMBean();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.catalina.LifecycleListener#lifecycleEvent(org.apache.catalina.LifecycleEvent)
     */
    public void lifecycleEvent(LifecycleEvent event) {
        String type = event.getType();
        // Only start and stop events are handled, and all other event types are ignored.
        if (Lifecycle.START_EVENT.equals(type)) {
            this.startup(event.getLifecycle());
        } else if (Lifecycle.STOP_EVENT.equals(type)) {
            /* MBean の登録を解除する */
            WebContainerMBeanUtility.deregisterMBean(this.objectName);
            // Deregistration comes first, and then this bean detaches itself from the lifecycle.
            this.shutdown(event.getLifecycle());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.catalina.startup.EmbeddedListener#createObject(java.lang.Object)
     */
    public void createObject(Object object) {
        // Objects of any other type are ignored.
        if (object instanceof ThreadControlGroupManager) {
            this.tcgManager = (ThreadControlGroupManager) object;
            this.tcgManagerMBean = new ThreadControlGroupManagerMBean(this, this.tcgManager);
        }
    }

    /**
     * Lifecycles other than Embedded are ignored, so none of this state is set up for them.
     */
    private void startup(Lifecycle lifecycle) {
        /* Embedded のリスナの場合のみ */
        if (lifecycle instanceof Embedded) {
            /* Embedded のインスタンスを取得する */
            this.embedded = (Embedded) lifecycle;

            /* Engine のインスタンスを取得する */
            this.engine = this.embedded.getContainer();

            /* Engine の名前(サーバ名)を取得する */
            this.serverName = this.engine.getName();

            /* CoyoteConnector を取得し Connector が Coyote の場合のみ存在する */
            Connector connector = this.embedded.getInprocessHttpConnector();
            // The cast requires the in-process HTTP connector to be a CoyoteConnector.
            if (connector != null) {
                /* CoyoteConnectorMBean を作成する */
                this.coyoteConnectorMBean = new CoyoteConnectorMBean(this, (CoyoteConnector) connector);
            }

            /* Ajp13Connector を取得し Connector が Ajp13 の場合のみ存在する */
            connector = this.embedded.getAjpConnector();
            if (connector != null) {
                /* Ajp13ConnectorMBean を作成する */
                this.ajp13ConnectorMBean = new Ajp13ConnectorMBean(this, (Ajp13Connector) connector);
            }

            // Order matters here: values are first recorded as 0, then reset stamps the current
            // time, and setBoundaryValue needs the connector MBeans created above.
            if (isStatsAvailable()) {
                /* 統計情報の初期化＆リセットを行う */
                this.initializeCurrentStatistics();

                this.resetStats();

                /* 統計情報の上限値をセットする */
                this.setBoundaryValue();
            }

            /* オブジェクト名を作成する */
            this.objectName = WebContainerMBeanUtility.createObjectName(":j2eeType=WebContainer,"
                    + "name=WebContainer,J2EEServer=%s", this.serverName);

            /* 作成した MBean を登録する */
            ObjectInstance objectInstance = WebContainerMBeanUtility.registerMBean(this, this.objectName);
            // If registration fails, the listener detaches itself and engineMBean stays null, so
            // later registHWebModule calls cannot find a host.
            if (objectInstance == null) {
                this.shutdown(lifecycle);
                return;
            }

            /* Engine をラップする MBean のインスタンスを作成する */
            this.engineMBean = new EngineMBean(this.engine, this);

            /* EngineMBean を起動する */
            this.engineMBean.startup();
        }
    }

    /**
     * When thread control is enabled, the queue size property is parsed as the waiting request
     * bound and must hold a valid long. The AJP connector's bound wins when both connectors exist,
     * and having neither throws an IllegalStateException out of startup.
     */
    private void setBoundaryValue() {
        /* 統計情報の上限値をセットする */
        if (this.tcgEnabled) {
            this.waitingRequestCountStatistics.setUpperBound(Long.parseLong(System.getProperty(
                    "webserver.container.thread_control.queue_size")));
        }

        // -1 is only a starting value: every branch below either replaces it or throws.
        long upperValue = -1;

        if (this.ajp13ConnectorMBean != null) {
            upperValue = this.ajp13ConnectorMBean.getActiveThreadsUpperBound();
        } else if (this.coyoteConnectorMBean != null) {
            upperValue = this.coyoteConnectorMBean.getActiveThreadsUpperBound();
        } else {
            throw new IllegalStateException("Failed to set upper bound of connector");
        }

        this.activeThreadCountStatistics.setUpperBound(upperValue);
    }

    /**
     * A null array returns at once; otherwise every element's count is set to -1.
     */
    private void setNotAvailableCountStatistic(CountStatisticImpl... countStatistic) {
        if (countStatistic == null) {
            return;
        }

        for (int i = 0; i < countStatistic.length; i++) {
            countStatistic[i].setCount(-1L);
        }
    }

    /**
     * Only the two range statistics get a current value of 0, and the overflow count is left
     * unchanged.
     */
    private void initializeCurrentStatistics() {
        /* ActiveThreadCount 統計情報の初期化 */
        this.activeThreadCountStatistics.record(0);

        /* WaitingRequestCount 統計情報の初期化 */
        this.waitingRequestCountStatistics.record(0);
    }

    /**
     * Removes this bean as a lifecycle listener and, for Embedded, also as an embedded listener.
     */
    private void shutdown(Lifecycle lifecycle) {
        /* 自身を Lifecycle からデタッチする */
        lifecycle.removeLifecycleListener(this);

        /* Embedded のリスナの場合のみ */
        if (lifecycle instanceof Embedded) {
            ((Embedded) lifecycle).removeEmbeddedListener(this);
        }
    }
}
