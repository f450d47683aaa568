/*
 * Publishes one resource adapter as an MBean with three kinds of attributes. Descriptor strings
 * and config properties come from the ConnectorDescriptor held by the ConnectorTargetMBean. Pool
 * sizes and the user id are read live from that target. Timing and count statistics come from
 * eight EventRecorder objects, which the record* methods feed only while collectStatistics is
 * true. setCollectStatistics starts or stops and clears the recorders and passes the flag on to
 * the target. reset stops, clears and restarts them, and each statistic getter returns -1 (or -1.0
 * once the sentinels are set) while collection is off.
 */
package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.mgmt.util.EventRecorder;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.support.enterprise.resource.mbean.ConnectorTargetMBean;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * Each instance holds its own recorders and cached averages, so statistics are kept per adapter
 * instance, not per class.
 */
public class CollResourceAdapter extends CollResource implements CollResourceAdapterMBean, MBeanResourceAdapterRecorder {

    /**
     * Set once in a constructor from the shared counter; the first instance gets 0, the next 1,
     * and so on.
     */
    private long instanceID;

    /**
     * Shared by both constructors and read and incremented only inside a lock on
     * CollResourceAdapter.class.
     */
    private static long counter = 0;

    /** ConnectorTargetMBeanのインスタンス */
    private ConnectorTargetMBean conResouce = null;

    /** ConnectorDescriptorのインスタンス */
    private ConnectorDescriptor conDescriptor = null;

    /**
     * Holds getConnection elapsed times; it feeds the max, min and average getConnection getters,
     * and its started time is what getStartTime reports.
     */
    private EventRecorder eveRecConTime;

    /**
     * Holds createConnection elapsed times, which back the three CreateConnection time getters.
     */
    private EventRecorder eveRecXAConTime;

    /**
     * Counts getConnection failures; only its event count is ever read back.
     */
    private EventRecorder eveRecErrCount;
    /**
     * Counts connection errors reported through recordConnectionErrorCount and read by
     * getConnectionErrorCount.
     */
    private EventRecorder eveRecFATALErrCount;

    /**
     * The four recorders below count ManagedConnection creations, Connection creations, cleanups
     * and destroys; each is fed with the fixed countValue and countReqest.
     */
    private EventRecorder eveRecMConCount;
    private EventRecorder eveRecConCount;
    private EventRecorder eveRecCleanupCount;
    private EventRecorder eveRecDestroyCount;

    /** MBean 名称 */
    protected String mbeanName = ":" + "type=" + "ResourceAdapter" + "," + "name=" + "-1";

    /** リソースアダプタのデバッグメッセージ出力用に使用する定数 */
    private static final boolean debug = Boolean.getBoolean("ejbserver.jca.mbean.debug")
            || Boolean.getBoolean("ejbserver.jca.CollResourceAdaptor.debug");

    /**
     * ConMaxTimeを示すフィールド
     * コンストラクタ、setCollectStatistics()およびreset()で初期化
     */
    private long conMaxTime = 0L;

    /**
     * ConMinTimeを示すフィールド
     * コンストラクタ、setCollectStatistics()およびreset()で初期化
     */
    private long conMinTime = 0L;

    /**
     * ConAveTimeを示すフィールド<BR>
     * コンストラクタ、setCollectStatistics()およびreset()で初期化
     */
    private double conAveTime = 0.0;

    /**
     * XACreateConMaxTimeを示すフィールド
     * コンストラクタ、setCollectStatistics()およびreset()で初期化
     */
    private long createConMaxTime = 0L;

    /**
     * CeateConMinTimeを示すフィールド
     * コンストラクタ、setCollectStatistics()およびreset()で初期化
     */
    private long createConMinTime = 0L;

    /**
     * CeateConAveTimeを示すフィールド<BR>
     * コンストラクタ、setCollectStatistics()およびreset()で初期化
     */
    private double createConAveTime = 0.0;

    /** ConMaxTime,ConMinTimeの初期値を示す定数<BR> */
    private final long INVALID_VALUE = -1L;

    /** 統計情報を収集していない場合に返す回数の値を示す定数<BR> */
    private final int INVALID_INT_VALUE = -1;

    /** ConAveTimeの初期値を示す定数<BR> */
    private final double INVALID_DOUBLE_VALUE = -1.0;

    /** CollectStatisticsの初期値を示す定数<BR> */
    private final boolean INITIAL_COLLECT_STATISTICS = false;

    /** SamplingTimeの初期値を示す定数(sec)<BR> */
    private final int DEFAULT_SAMPLING_TIME = 10;

    /** SamplingTimeの最大値を示す定数(sec)<BR> */
    private final int MAX_SAMPLING_TIME = 2147483;

    /** Cycleの初期値を示す定数<BR> */
    private final int DEFAULT_CYCLE = 10;

    private final int DEFAULT_INT_VALUE = 0;

    /**
     * 文字列の属性が取得できない場合に返す既定値<BR>
     */
    private final String DEFAULT_STRING_VALUE = "";

    /**
     * Gates every record* method and every statistic getter; it changes only in the synchronized
     * setCollectStatistics, while readers check it without the lock.
     */
    private boolean collectStatistics;

    /**
     * Stamped with the current time on start and reset and set to -1 on stop; getStartTime does
     * not read it but asks eveRecConTime instead.
     */
    private long startTime;

    /**
     * Sampling window in seconds, kept within 1..MAX_SAMPLING_TIME by setSamplingTime. The
     * recorder interval is this value times 1000 divided by DEFAULT_CYCLE, so the default of 10 s
     * gives 10*1000/10 = 1000.
     */
    private int samplingTime;

    /**
     * Scratch timestamp written by every record*Count call just before it is passed to a recorder.
     */
    private long countTime = 0;

    /**
     * Value sent with every count event; the count getters read the number of events, not these
     * values.
     */
    private int countValue = 0;

    /**
     * Fixed request tag sent with every count event.
     */
    private String countReqest = "countReqest";

    /**
     * Builds an instance with no connector target or descriptor, so the descriptor getters return
     * "" and the pool getters return 0. Because the two average getters return their fields while
     * collection is off, they report 999 until a stop or reset sets the sentinels; the max/min
     * getters use locals and still report -1.
     */
    public CollResourceAdapter() {

        this.resourceType = "ResourceAdapter";
        this.name = "dummy name";
        conMaxTime = 999;
        conMinTime = 999;
        conAveTime = 999;
        createConMaxTime = 999;
        createConMinTime = 999;
        createConAveTime = 999;

        collectStatistics = INITIAL_COLLECT_STATISTICS;
        startTime = -1;
        samplingTime = DEFAULT_SAMPLING_TIME;

        // The cast makes the multiplication long; with the default 10 s and 10 cycles each
        // recorder gets 1000.
        long interval = (long) samplingTime * 1000 / DEFAULT_CYCLE;

        eveRecConTime = new EventRecorder(interval, DEFAULT_CYCLE);

        eveRecXAConTime = new EventRecorder(interval, DEFAULT_CYCLE);

        eveRecErrCount = new EventRecorder(interval, DEFAULT_CYCLE);
        eveRecFATALErrCount = new EventRecorder(interval, DEFAULT_CYCLE);

        eveRecMConCount = new EventRecorder(interval, DEFAULT_CYCLE);
        eveRecConCount = new EventRecorder(interval, DEFAULT_CYCLE);
        eveRecCleanupCount = new EventRecorder(interval, DEFAULT_CYCLE);
        eveRecDestroyCount = new EventRecorder(interval, DEFAULT_CYCLE);

        // counter++ is a read-then-write, so the class lock keeps instances built at the same time
        // from receiving the same id.
        synchronized (CollResourceAdapter.class) {
            this.instanceID = counter++;
        }
    }

    /**
     * リソースアダプタ情報を保持するMBeanのコンストラクタ
     */
    public CollResourceAdapter(ConnectorTargetMBean conResouce) {

        // Unlike the no-arg constructor, this one uses the -1 sentinels, so every statistic getter
        // reports -1 or -1.0 until collection starts.
        this.resourceType = "ResourceAdapter";

        // With a null target, conResouce and conDescriptor stay null, so the string getters return
        // "", getConfigProperties is empty and the pool getters return 0.
        if (conResouce != null) {

            // リソースの名前を取得
            this.name = conResouce.getMBeanResourceName();

            // ConnectorTargetMBeanの参照を保持する
            this.conResouce = conResouce;

            // ConnectorTargetMBeanから、ConnectorDescriptorを取得する
            this.conDescriptor = conResouce.getMBeanDescriptor();
        }

        conMaxTime = INVALID_VALUE;
        conMinTime = INVALID_VALUE;
        conAveTime = INVALID_DOUBLE_VALUE;

        createConMaxTime = INVALID_VALUE;
        createConMinTime = INVALID_VALUE;
        createConAveTime = INVALID_DOUBLE_VALUE;

        collectStatistics = INITIAL_COLLECT_STATISTICS;
        startTime = INVALID_VALUE;

        samplingTime = DEFAULT_SAMPLING_TIME;
        // Same interval rule as the no-arg constructor: 10 * 1000 / 10 = 1000, shared by all eight
        // recorders.
        long interval = (long) samplingTime * 1000 / DEFAULT_CYCLE;

        eveRecConTime = new EventRecorder(interval, DEFAULT_CYCLE);

        eveRecXAConTime = new EventRecorder(interval, DEFAULT_CYCLE);

        eveRecErrCount = new EventRecorder(interval, DEFAULT_CYCLE);
        eveRecFATALErrCount = new EventRecorder(interval, DEFAULT_CYCLE);

        eveRecMConCount = new EventRecorder(interval, DEFAULT_CYCLE);
        eveRecConCount = new EventRecorder(interval, DEFAULT_CYCLE);
        eveRecCleanupCount = new EventRecorder(interval, DEFAULT_CYCLE);
        eveRecDestroyCount = new EventRecorder(interval, DEFAULT_CYCLE);

        synchronized (CollResourceAdapter.class) {
            this.instanceID = counter++;
        }
    }

    /**
     * Returns the sequence number fixed at construction.
     */
    @Override
    public long getInstanceID() {
        return instanceID;
    }

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの Description を返します。
     *  @return リソースアダプタの Description<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getDescription() {

        // Both a missing descriptor and a null description map to "", so callers never see null;
        // the descriptor getter is called a second time for the return.
        if (conDescriptor == null) {
            return DEFAULT_STRING_VALUE;
        } else if (conDescriptor.getConnectorDescription() == null) {
            return DEFAULT_STRING_VALUE;
        }

        return conDescriptor.getConnectorDescription();
    }

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの VendorName を返します。
     *  @return リソースアダプタの VendorName<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getVendorName() {

        // Same null handling as getDescription; the following descriptor getters repeat this
        // pattern field by field.
        if (conDescriptor == null) {
            return DEFAULT_STRING_VALUE;
        } else if (conDescriptor.getVendorName() == null) {
            return DEFAULT_STRING_VALUE;
        }

        return conDescriptor.getVendorName();
    }

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの                         SpecVersionを返します。
     *  @return リソースアダプタの                                                       SpecVersion<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getSpecVersion() {

        if (conDescriptor == null) {
            return DEFAULT_STRING_VALUE;
        } else {
            if (conDescriptor.getSpecVersion() == null) {
                return DEFAULT_STRING_VALUE;
            }
        }

        return conDescriptor.getSpecVersion();
    }

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの                         EISType を返します。
     *  @return リソースアダプタの                                               EISType<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getEISType() {

        if (conDescriptor == null) {
            return DEFAULT_STRING_VALUE;
        } else {
            if (conDescriptor.getEisType() == null) {
                return DEFAULT_STRING_VALUE;
            }
        }

        return conDescriptor.getEisType();
    }

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの Versionを返します。
     *  @return リソースアダプタの                                               Version<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getVersion() {

        if (conDescriptor == null) {
            return DEFAULT_STRING_VALUE;
        } else {
            if (conDescriptor.getVersion() == null) {
                return DEFAULT_STRING_VALUE;
            }
        }

        return conDescriptor.getVersion();
    }

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの                         ConnectionFactoryInterfaceNameを返します。
     *  @return リソースアダプタの                                               ConnectionFactoryInterfaceName<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getConnectionFactoryInterfaceName() {

        if (conDescriptor == null) {
            return DEFAULT_STRING_VALUE;
        } else {
            if (conDescriptor.getConnectionFactoryInterface() == null) {
                return DEFAULT_STRING_VALUE;
            }
        }

        return conDescriptor.getConnectionFactoryInterface();
    }

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの                         ConnectionFactoryImplNameを返します。
     *  @return リソースアダプタの                                               ConnectionFactoryImplName<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getConnectionFactoryImplName() {

        if (conDescriptor == null) {
            return DEFAULT_STRING_VALUE;
        } else {
            if (conDescriptor.getConnectionFactoryImpl() == null) {
                return DEFAULT_STRING_VALUE;
            }
        }

        return conDescriptor.getConnectionFactoryImpl();
    }

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの                         ManagedConnectionFactoryImplNameを返します。
     *  @return リソースアダプタの                                               ManagedConnectionFactoryImplName<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getManagedConnectionFactoryImplName() {

        if (conDescriptor == null) {
            return DEFAULT_STRING_VALUE;
        } else {
            if (conDescriptor.getManagedConnectionFactoryImpl() == null) {
                return DEFAULT_STRING_VALUE;
            }
        }

        return conDescriptor.getManagedConnectionFactoryImpl();
    }

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの                         ConnectionInterfaceNameを返します。
     *  @return リソースアダプタの                                               ConnectionInterfaceName<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getConnectionInterfaceName() {

        if (conDescriptor == null) {
            return DEFAULT_STRING_VALUE;
        } else {
            if (conDescriptor.getConnectionInterface() == null) {
                return DEFAULT_STRING_VALUE;
            }
        }

        return conDescriptor.getConnectionInterface();
    }

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの                         ConnectionImplNameを返します。
     *  @return リソースアダプタの                                               ConnectionImplName<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getConnectionImplName() {

        if (conDescriptor == null) {
            return DEFAULT_STRING_VALUE;
        } else {
            if (conDescriptor.getConnectionImpl() == null) {
                return DEFAULT_STRING_VALUE;
            }
        }

        return conDescriptor.getConnectionImpl();
    }

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの                         TransactionSupportを返します。
     *  @return リソースアダプタの                                               TransactionSupport<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getTransactionSupport() {

        if (conDescriptor == null) {
            return DEFAULT_STRING_VALUE;
        } else {
            if (conDescriptor.getTransSupport() == null) {
                return DEFAULT_STRING_VALUE;
            }
        }

        return conDescriptor.getTransSupport();
    }

    /**
     *  CollResourceAdapter がコントルールするリソースアダプタの                         ConfigPropertiesを返します。
     *  @return リソースアダプタの                                               ConfigProperties<BR>
     *      <ul>
     *          <li>コンフィグレーション・プロパティの name属性をKey値として、返します</li>
     *          <li>value値に、コンフィグレーション・プロパティのvalue値を保持します</li>
     *      </ul>
     */
    public Hashtable getConfigProperties() {

        // A new table is built on every call, so a caller's changes to it never reach the
        // descriptor.
        Hashtable tmpHashtable = new Hashtable();

        Set envSet = null;
        Iterator itr = null;
        EnvironmentProperty envProperty = null;

        // Without a descriptor the empty table is returned. Each property's name becomes the key
        // and its value the value; a repeated name keeps the last one the set iterator yields, and
        // Hashtable throws NullPointerException for a null name or value.
        if (conDescriptor != null) {
            envSet = conDescriptor.getConfigProperties();
            itr = envSet.iterator();

            while (itr.hasNext()) {

                envProperty = (EnvironmentProperty) itr.next();
                tmpHashtable.put(envProperty.getName(), envProperty.getValue());
            }
        }

        return tmpHashtable;
    }

    /**
     *  @return リソースアダプタの                                               ManagedConnection作成回数を返します。<BR>
     *          統計情報を収集していない場合は、-1を返します。
     */
    public int getMConCreateCount() {

        // -1 while not collecting, otherwise the event count since reset from the recorder fed by
        // recordMConCreateCount.
        int createCount = INVALID_INT_VALUE;

        if (collectStatistics == true) {

            // eveRecMConCountからManagedConnection作成回数を取得します。
            createCount = eveRecMConCount.getEventCountSinceReset();
        }
        return createCount;
    }

    /**
     *  @return リソースアダプタの                                               Connectionインスタンス生成回数を返します。<BR>
     *          統計情報を収集していない場合は、-1を返します。
     */
    public int getConCreateCount() {

        // -1 while not collecting, otherwise the count fed by recordConCreateCount.
        int createCount = INVALID_INT_VALUE;

        if (collectStatistics == true) {

            // eveRecConCountからConnectionインスタンス生成回数を取得します。
            createCount = eveRecConCount.getEventCountSinceReset();
        }
        return createCount;
    }

    /**
     *  MBean の値を返します。<BR>
     *  @return リソースアダプタの                                               ManagedConnectionのcleanup回数を返します。<BR>
     *          統計情報を収集していない場合は、-1を返します。
     */
    public int getMConCleanupCount() {

        // -1 while not collecting, otherwise the count fed by recordMConCleanupCount.
        int cleanupCount = INVALID_INT_VALUE;

        if (collectStatistics == true) {

            // eveRecCleanupCountからManagedConnectionのcleanup回数を取得します。
            cleanupCount = eveRecCleanupCount.getEventCountSinceReset();
        }
        return cleanupCount;
    }

    /**
     *  MBean の値を返します。<BR>
     *  @return リソースアダプタの                                               ManagedConnectionのdestroy回数を返します。<BR>
     *          統計情報を収集していない場合は、-1を返します。
     */
    public int getMConDestroyCount() {

        // -1 while not collecting, otherwise the count fed by recordMConDestroyCount.
        int destroyCount = INVALID_INT_VALUE;

        if (collectStatistics == true) {

            // eveRecDestroyCountからManagedConnectionのdestroy回数を取得します。
            destroyCount = eveRecDestroyCount.getEventCountSinceReset();
        }
        return destroyCount;
    }

    /**
     *  CollResourceAdapter がコントルールするコネクションプールのUserIdを返します。
     *  @return コネクションプールのUserId<BR>
     *  ただし、取得に失敗した場合は空文字列("")を返します。
     */
    public String getUserId() {

        // Same pattern as the descriptor getters, but reading from the connector target.
        if (conResouce == null) {
            return DEFAULT_STRING_VALUE;
        } else if (conResouce.getMBeanUserId() == null) {
            return DEFAULT_STRING_VALUE;
        }

        return conResouce.getMBeanUserId();
    }

    /**
     *  CollResourceAdapter がコントルールするコネクションプールの                         PoolUpperBoundを返します。
     *  @return コネクションプールの                                             PoolUpperBound<BR>
     *          ただし、取得に失敗した場合は0を返します。
     */
    public int getPoolUpperBound() {

        // Returns 0 without a target, so a real bound of 0 cannot be told apart from a missing
        // target; the other pool getters behave the same way.
        if (conResouce == null) {
            return 0;
        }

        return conResouce.getMBeanPoolUpperBound();
    }

    /**
     *  CollResourceAdapter がコントルールするコネクションプールの                         PoolLowerBoundを返します。
     *  @return コネクションプールの                                             PoolLowerBound<BR>
     *          ただし、取得に失敗した場合は0を返します。
     */
    public int getPoolLowerBound() {

        if (conResouce == null) {
            return 0;
        }

        return conResouce.getMBeanPoolLowerBound();
    }

    /**
     *  CollResourceAdapter がコントルールするコネクションプールの                         CurrentPoolSizeを返します。
     *  @return コネクションプールの                                             CurrentPoolSize<BR>
     *          ただし、取得に失敗した場合は0を返します。
     */
    public int getCurrentPoolSize() {

        if (conResouce == null) {
            return 0;
        }

        return conResouce.getMBeanCurrentPoolSize();
    }

    /**
     *  CollResourceAdapter がコントルールするコネクションプールの                         ActiveConnectionCountを返します。
     *  @return コネクションプールの                                             ActiveConnectionCount<BR>
     *          ただし、取得に失敗した場合は0を返します。
     */
    public int getActiveConnectionCount() {

        if (conResouce == null) {
            return 0;
        }

        return conResouce.getMBeanActiveConnectionCount();
    }

    /**
     *  CollResourceAdapter がコントルールするコネクションプールの                         FreeConnectionCountを返します。
     *  @return コネクションプールの                                             FreeConnectionCount<BR>
     *          ただし、取得に失敗した場合は0を返します。
     */
    public int getFreeConnectionCount() {

        if (conResouce == null) {
            return 0;
        }

        return conResouce.getMBeanFreeConnectionCount();
    }

    /**
     * コネクションを取得するのに使用された
     * 最大時間(getConnectionの処理時間の最大値)を返します。
     */
    public long getGetConnectionMaxTime() {

        // This local hides the field of the same name, so the field is neither read nor updated
        // here.
        long conMaxTime = INVALID_VALUE;
        long contime = INVALID_VALUE;
        EventRecorder.Value erValue = null;

        if (collectStatistics == true) {
            erValue = eveRecConTime.getMaxValue();
            // A Value whose time is negative leaves the result at -1. Otherwise its value is
            // converted to long; for example a time of 5 and a value of 12 give 12.
            if (erValue.time >= 0) {
                contime = (long) erValue.value;
                conMaxTime = contime;
            }
            if (debug) {
                SysMsgLog.println("ResourceAdapterMBean:ConnecionMaxTime="
                        + conMaxTime + "(ERecValue:" + erValue.time + ","
                        + erValue.value + "," + erValue.request + ")");
            }
        }

        return conMaxTime;
    }

    /**
     * コネクションを取得するのに使用された
     * 最小時間(getConnectionの処理時間の最小値)を返します。
     */
    public long getGetConnectionMinTime() {

        long conMinTime = INVALID_VALUE;
        long contime = INVALID_VALUE;
        EventRecorder.Value erValue = null;

        if (collectStatistics == true) {
            erValue = eveRecConTime.getMinValue();
            if (erValue.time >= 0) {
                contime = (long) erValue.value;
                conMinTime = contime;
            }
            if (debug) {
                SysMsgLog.println("ResourceAdapterMBean:ConnecionMinTime="
                        + conMinTime + "(ERecValue:" + erValue.time + ","
                        + erValue.value + "," + erValue.request + ")");
            }
        }

        return conMinTime;
    }

    /**
     * コネクションを取得するのに使用された平均時間
     * (getConnectionの処理時間の平均値)を返します。
     */
    public double getGetConnectionAveTime() {

        // Caches the recorder's time-based average in the field and returns it; while collection
        // is off the cached value is returned, which is -1.0 after a stop or reset.
        if (collectStatistics == true) {
            conAveTime = eveRecConTime.getTimeBasedAverage();
            if (debug) {
                SysMsgLog.println("ResourceAdapterMBean:ConnectionAveTime=" + conAveTime);
            }
        }

        return conAveTime;
    }

    /**
     * コネクションの新規作成を行う処理時間(createConnectionの処理時間の最大値)を返します。
     */
    public long getCreateConnectionMaxTime() {

        // Works the same way as getGetConnectionMaxTime, but over the createConnection recorder.
        long conMaxTime = INVALID_VALUE;
        long contime = INVALID_VALUE;
        EventRecorder.Value erValue = null;

        if (collectStatistics == true) {
            erValue = eveRecXAConTime.getMaxValue();
            if (erValue.time >= 0) {
                contime = (long) erValue.value;
                conMaxTime = contime;
            }
            if (debug) {
                SysMsgLog.println("ResourceAdapterMBean:CreateConnectionMaxTime="
                        + conMaxTime + "(ERecValue:" + erValue.time + ","
                        + erValue.value + "," + erValue.request + ")");
            }
        }

        return conMaxTime;
    }

    /**
     * コネクションの新規作成を行う処理時間(createConnectionの処理時間の最小値)を返します。
     */
    public long getCreateConnectionMinTime() {

        // Minimum counterpart of getCreateConnectionMaxTime; a Value with negative time yields -1.
        long conMinTime = INVALID_VALUE;
        long contime = INVALID_VALUE;
        EventRecorder.Value erValue = null;

        if (collectStatistics == true) {
            erValue = eveRecXAConTime.getMinValue();
            if (erValue.time >= 0) {
                contime = (long) erValue.value;
                conMinTime = contime;
            }
            if (debug) {
                SysMsgLog.println("ResourceAdapterMBean:ConnecionMinTime="
                        + conMinTime + "(ERecValue:" + erValue.time + ","
                        + erValue.value + "," + erValue.request + ")");
            }
        }

        return conMinTime;
    }

    /**
     * コネクションの新規作成を行う平均時間
     * (createConnectionの処理時間の平均値)を返します。
     */
    public double getCreateConnectionAveTime() {

        // Caches into createConAveTime, so while collection is off this getter returns the last
        // cached value, the same as getGetConnectionAveTime.
        if (collectStatistics == true) {
            createConAveTime = eveRecXAConTime.getTimeBasedAverage();
            if (debug) {
                SysMsgLog.println("ResourceAdapterMBean:ConnectionAveTime=" + createConAveTime);
            }
        }

        return createConAveTime;
    }

    /**
     * getConnectionの取得に失敗した回数を返します。
     */
    public int getGetConnectionFailedCount() {

        // -1 while not collecting, otherwise the events recorded by
        // recordGetConnectionFailedCount.
        int errCount = INVALID_INT_VALUE;

        if (collectStatistics == true) {
            // eveRecErrCountからgetConnectionの取得に失敗した回数を取得します。
            errCount = eveRecErrCount.getEventCountSinceReset();
        }

        return errCount;
    }

    /**
     * コネクションエラーの発生回数を返します
     */
    public int getConnectionErrorCount() {

        // -1 while not collecting, otherwise the events recorded by recordConnectionErrorCount.
        int fatalErrCount = INVALID_INT_VALUE;

        if (collectStatistics == true) {
            // eveRecFATALErrCountからconnection errorの発生回数を取得します。
            fatalErrCount = eveRecFATALErrCount.getEventCountSinceReset();
        }

        return fatalErrCount;
    }

    /**
     * 統計情報を収集するか否かを示す値を返します
     * <ul>
     * <li>統計情報を収集しない場合はfalse</li>
     * <li>統計情報を収集する場合はtrue</li>
     * </ul>
     */
    public boolean getCollectStatistics() {

        return this.collectStatistics;
    }

    /**
     * 統計情報を収集するか否かを示す値を設定します
     * <ul>
     * <li>統計情報を収集しない場合はfalse</li>
     * <li>統計情報を収集する場合はtrue</li>
     * </ul>
     */
    public synchronized void setCollectStatistics(boolean collectStatistics) {

        // Acts only on a real change; calling with the current value does nothing, so it never
        // restarts the recorders. On start the flag is set before the recorders start. On stop it
        // is cleared first, so record* calls are turned away before the recorders are stopped and
        // cleared.
        if (collectStatistics == true && this.collectStatistics == false) {
            // 統計情報の収集を開始(false→true)
            this.collectStatistics = collectStatistics;

            eveRecConTime.start();
            eveRecXAConTime.start();

            eveRecErrCount.start();
            eveRecFATALErrCount.start();

            eveRecMConCount.start();
            eveRecConCount.start();
            eveRecCleanupCount.start();
            eveRecDestroyCount.start();

            // Without a target only the local recorders are started.
            if (conResouce != null) {
                // ConnectorTargetに対して、統計情報の収集を開始する。
                conResouce.setMBeanCollectStatistics(true);
            }
            startTime = System.currentTimeMillis();
        } else if (collectStatistics == false && this.collectStatistics == true) {
            // 統計情報の収集を停止(true→false)
            this.collectStatistics = collectStatistics;

            if (conResouce != null) {
                // ConnectorTargetに対して、統計情報の収集を停止する。
                conResouce.setMBeanCollectStatistics(false);
            }

            // Stopping also clears every recorder, so a later start begins from empty records and
            // counts.
            eveRecConTime.stop();
            eveRecXAConTime.stop();

            eveRecConTime.clearRecords();
            eveRecXAConTime.clearRecords();

            eveRecErrCount.stop();
            eveRecFATALErrCount.stop();

            eveRecErrCount.clearRecords();
            eveRecFATALErrCount.clearRecords();

            eveRecMConCount.stop();
            eveRecConCount.stop();
            eveRecCleanupCount.stop();
            eveRecDestroyCount.stop();

            eveRecMConCount.clearRecords();
            eveRecConCount.clearRecords();
            eveRecCleanupCount.clearRecords();
            eveRecDestroyCount.clearRecords();

            // Restoring the sentinels makes the two average getters report -1.0 while collection
            // is off.
            conMaxTime = INVALID_VALUE;
            conMinTime = INVALID_VALUE;
            conAveTime = INVALID_DOUBLE_VALUE;

            createConMaxTime = INVALID_VALUE;
            createConMinTime = INVALID_VALUE;
            createConAveTime = INVALID_DOUBLE_VALUE;

            startTime = INVALID_VALUE;
        }
    }

    /**
     * 統計情報の収集を開始した時刻を返します
     * ・統計情報を収集している場合
     * -> getConnection時間の記録を開始した時刻
     * ・統計情報を収集していない場合
     * -> -1
     */
    public long getStartTime() {

        // Reports the started time of the getConnection recorder rather than the startTime field;
        // -1 while collection is off.
        if (collectStatistics == true) {

            return eveRecConTime.getStartedTime();
        }
        return INVALID_VALUE;
    }

    /**
     * 統計集計の集計範囲を記録する時間の長さ(秒)を返します
     */
    public int getSamplingTime() {

        return samplingTime;
    }

    /**
     * 統計集計の集計範囲を記録する時間の長さ(秒)を設定します
     * 範囲外の値の場合はIllegalArgumentExceptionを送出します。
     */
    public synchronized void setSamplingTime(int samplingTime) {

        long interval;

        // Accepts 1..2147483 seconds; 2147483 * 1000 = 2147483000, which stays below
        // Integer.MAX_VALUE. Only the two timing recorders get the new interval, for example 60 s
        // gives 6000; the six count recorders keep the interval set in the constructor.
        if ((samplingTime >= 1) && (MAX_SAMPLING_TIME >= samplingTime)) {
            this.samplingTime = samplingTime;

            interval = (long) samplingTime * 1000 / DEFAULT_CYCLE;

            eveRecConTime.setInterval(interval);
            eveRecXAConTime.setInterval(interval);
        } else {

            // In debug mode a separate exception is built just to log its stack trace; the one
            // thrown below is a new instance.
            if (debug) {
                IllegalArgumentException e = new IllegalArgumentException("SamplingTime value out of range.");

                SysMsgLog.println("ResourceAdapterMBean:Throwing Exception " + e);
                ExceptionLog.putStackTraceLog(e);
            }
            throw new IllegalArgumentException("SamplingTime value out of range.");
        }
    }

    /**
     * リソースアダプタの統計情報のリセットを行います
     * 記録を停止してクリアした後、記録を再開します。
     */
    public void reset() {

        // Runs whether or not collection is on and is not synchronized. It stops all eight
        // recorders, then clears them, then starts them again, so no records survive, and it sets
        // startTime to now. The count getters still return -1 while the flag is false.
        eveRecConTime.stop();
        eveRecXAConTime.stop();
        eveRecErrCount.stop();
        eveRecFATALErrCount.stop();
        eveRecMConCount.stop();
        eveRecConCount.stop();
        eveRecCleanupCount.stop();
        eveRecDestroyCount.stop();

        eveRecConTime.clearRecords();
        eveRecXAConTime.clearRecords();
        eveRecErrCount.clearRecords();
        eveRecFATALErrCount.clearRecords();
        eveRecMConCount.clearRecords();
        eveRecConCount.clearRecords();
        eveRecCleanupCount.clearRecords();
        eveRecDestroyCount.clearRecords();

        eveRecConTime.start();
        eveRecXAConTime.start();
        eveRecErrCount.start();
        eveRecFATALErrCount.start();
        eveRecMConCount.start();
        eveRecConCount.start();
        eveRecCleanupCount.start();
        eveRecDestroyCount.start();

        conMaxTime = INVALID_VALUE;
        conMinTime = INVALID_VALUE;
        conAveTime = INVALID_DOUBLE_VALUE;

        createConMaxTime = INVALID_VALUE;
        createConMinTime = INVALID_VALUE;
        createConAveTime = INVALID_DOUBLE_VALUE;

        startTime = System.currentTimeMillis();
    }

    /**
     * getConnection()の経過時間の記録
     */
    public void recordGetConMethodTime(long timestamp, int value, String request) {

        // Only records while collecting. Negative elapsed values are dropped, though the debug
        // line still logs them. Any Throwable from the recorder is logged and swallowed, so the
        // connection call that reports the time is never failed by statistics.
        if (collectStatistics == true) {
            try {
                if (value >= 0) {
                    eveRecConTime.record(timestamp, value, request);
                }
                if (debug) {
                    SysMsgLog.println("ResourceAdapterMBean:recordGetConMethodTime:"
                            + timestamp + "," + value + "," + request);
                }
            } catch (Throwable t) {
                SysMsgLog.println("Exception in recording GetConMethodTime:" + t);
                ExceptionLog.putStackTraceLog(t);
            }
        }
    }

    /**
     * createConnection()の経過時間の記録
     */
    public void recordCreateConMethodTime(long timestamp, int value, String request) {

        // Same rules as recordGetConMethodTime, applied to the createConnection recorder.
        if (collectStatistics == true) {
            try {
                if (value >= 0) {
                    eveRecXAConTime.record(timestamp, value, request);
                }
                if (debug) {
                    SysMsgLog.println("ResourceAdapterMBean:recordCreateConMethodTime:"
                            + timestamp + "," + value + "," + request);
                }
            } catch (Throwable t) {
                SysMsgLog.println("Exception in recording CreateConMethodTime:" + t);
                ExceptionLog.putStackTraceLog(t);
            }
        }
    }

    /**
     * getConnectionの取得に失敗した回数の記録
     */
    public void recordGetConnectionFailedCount() {

        // Each call records one event stamped with the current time; failures are logged and
        // swallowed, as in the time recorders.
        if (collectStatistics == true) {
            try {
                countTime = System.currentTimeMillis();

                eveRecErrCount.record(countTime, countValue, countReqest);
                if (debug) {
                    SysMsgLog.println("ResourceAdapterMBean:recordGetConnectionFailedCount");
                }
            } catch (Throwable t) {
                SysMsgLog.println("Exception in recording GetConnectionFailedCount:" + t);
                ExceptionLog.putStackTraceLog(t);
            }
        }
    }

    /**
     * コネクションエラーの発生回数の記録
     */
    public void recordConnectionErrorCount() {

        // Same single-event pattern as recordGetConnectionFailedCount, on the connection-error
        // recorder.
        if (collectStatistics == true) {
            try {
                countTime = System.currentTimeMillis();

                eveRecFATALErrCount.record(countTime, countValue, countReqest);
                if (debug) {
                    SysMsgLog.println("ResourceAdapterMBean:recordConnectionErrorCount");
                }
            } catch (Throwable t) {
                SysMsgLog.println("Exception in recording ConnectionErrorCount:" + t);
                ExceptionLog.putStackTraceLog(t);
            }
        }
    }

    /**
     * ManagedConnectionの作成回数の記録
     */
    public void recordMConCreateCount() {

        // One event per ManagedConnection creation, read back by getMConCreateCount.
        if (collectStatistics == true) {
            try {
                countTime = System.currentTimeMillis();

                eveRecMConCount.record(countTime, countValue, countReqest);
                if (debug) {
                    SysMsgLog.println("ResourceAdapterMBean:recordMConCount");
                }
            } catch (Throwable t) {
                SysMsgLog.println("Exception in recording MConCount:" + t);
                ExceptionLog.putStackTraceLog(t);
            }
        }
    }

    /**
     * Connectionインスタンスの生成回数の記録
     */
    public void recordConCreateCount() {

        // One event per Connection instance creation, read back by getConCreateCount.
        if (collectStatistics == true) {
            try {
                countTime = System.currentTimeMillis();

                eveRecConCount.record(countTime, countValue, countReqest);
                if (debug) {
                    SysMsgLog.println("ResourceAdapterMBean:recordConCount");
                }
            } catch (Throwable t) {
                SysMsgLog.println("Exception in recording ConCount:" + t);
                ExceptionLog.putStackTraceLog(t);
            }
        }
    }

    /**
     * ManagedConnectionのcleanup回数の記録
     */
    public void recordMConCleanupCount() {

        // One event per cleanup, read back by getMConCleanupCount.
        if (collectStatistics == true) {
            try {
                countTime = System.currentTimeMillis();

                eveRecCleanupCount.record(countTime, countValue, countReqest);
                if (debug) {
                    SysMsgLog.println("ResourceAdapterMBean:recordMConCleanupCount");
                }
            } catch (Throwable t) {
                SysMsgLog.println("Exception in recording MConCleanupCount:" + t);
                ExceptionLog.putStackTraceLog(t);
            }
        }
    }

    /**
     * ManagedConnectionのdestroy回数の記録
     */
    public void recordMConDestroyCount() {

        // One event per destroy, read back by getMConDestroyCount.
        if (collectStatistics == true) {
            try {
                countTime = System.currentTimeMillis();

                eveRecDestroyCount.record(countTime, countValue, countReqest);
                if (debug) {
                    SysMsgLog.println("ResourceAdapterMBean:recordMConDestroyCount");
                }
            } catch (Throwable t) {
                SysMsgLog.println("Exception in recording MConDestroyCount:" + t);
                ExceptionLog.putStackTraceLog(t);
            }
        }
    }
}
