/*
 * Keeps response-time statistics for one EJB home interface, remote or local, and exposes them as
 * CollEnterpriseBeanHomeMBean attributes. There are two EventRecorders. recordResponseTime feeds
 * client-side times into eveRecRes, and recordEjbMethodTime feeds container-side times into
 * eveRecEjb. The getters read maximum, minimum and time-based average back from them.
 * setCollectStatistics is the master switch: samples are kept and getters report live values only
 * while it is true. Turning it on starts the recorders and notifies the TargetHome; turning it off
 * stops and clears them. The switch, the sampling time and reset are also forwarded to every
 * registered method MBean.
 */
package com.elbelio.software.ejb.mbean;

import com.prirelia.mngsvr.hmx.mgmt.util.EventRecorder;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * HomeインタフェースのMBean実装クラス
 */
public class CollEnterpriseBeanHome implements CollEnterpriseBeanHomeMBean, MBeanHomeRecorder {

    /**
     * このEnterpriseBeanHomeMBeanがつながっているターゲットHome（EJBのHomeインスタンス）
     * nullの場合はダミーなのでどこにもつながっていない。
     */
    private TargetHome targetHome = null;
    /**
     * Read once per instance at construction; only the exact string "true" in system property
     * ejbserver.mbean.debug turns on the extra SysMsgLog output in getters, recorders, validation
     * and finalize.
     */
    boolean debug = System.getProperty("ejbserver.mbean.debug", "false").equals("true");

    /**
     * 生成されたインスタンスの数
     */
    private static long counter = 0;
    /**
     * コンストラクトされたときに割り振られるID
     */
    private long instanceId;

    /**
     * MBean名 （定数）
     */
    protected String mbeanName = ":type=EnterpriseBeanHome,name=" + (-1);
    /**
     * Set from the bean's remote or local home interface name by the two-argument constructor, to
     * "dummy name" by the no-argument one, and replaceable later through setName.
     */
    private String name = null;

    private String localName         = null;

    /**
     * 応答時間の集計用EventRecorder
     */
    private EventRecorder eveRecEjb;
    /**
     * Both recorders are built with the same interval and cycle count and are always started,
     * stopped, cleared and re-timed together.
     */
    private EventRecorder eveRecRes;

    /**
     * 応答時間最大
     */
    private long responseMaxTime = 0;
    /**
     * 応答時間最小
     */
    private long responseMinTime = 0;
    /**
     * 応答時間平均
     */
    private double responseAveTime = 0;

    /**
     * 応答時間最大
     */
    private long responseEjbMaxTime = 0;
    /**
     * 応答時間最小
     */
    private long responseEjbMinTime = 0;
    /**
     * 応答時間平均
     */
    private double responseEjbAveTime = 0;

    /**
     * 統計情報解析実行flag
     *
     */
    private boolean collectStatistics;

    /**
     * 統計情報解析開始時刻
     */
    private long startTime;

    /**
     * 統計情報解析実行周期[sec]
     */
    private int samplingTime;

    /**
     * EnterpriseBeansMethod のMBeanのリスト
     */
    private ArrayList methodMBeanList = new ArrayList();

    /**
     * ObjectNameキャッシュバッファ(Stringオブジェクト)
     */
    private String[] methodMBeanNameArray;

    //---- 定数----------/
    private final int SB_SIZE = 16;
    /**
     * Returned by the max/min getters and getStartTime whenever statistics are off or no usable
     * value exists, and written into the cached statistic fields on disable and reset.
     */
    private final long INVALID_VALUE = -1;
    private final double INVALID_DOUBLE_VALUE = -1.0;
    private final boolean INITIAL_COLLECT_STATISTICS = false;
    private final int DEFAULT_SAMPLING_TIME = 10;
    /**
     * Caps samplingTime so that samplingTime * 1000, computed in int arithmetic, cannot overflow:
     * the cap is 2147483 seconds, and 2147483 * 1000 = 2147483000 still fits in an int.
     */
    private final int MAX_SAMPLING_TIME = Integer.MAX_VALUE / 1000;

    /**
    * 応答時間履歴集計サイクル(EventRecorderの生成引数)
    */
    private final int DEFAULT_CYCLE = 10;

    /**
     * Home/LHomeそれぞれのCollEnterpiseBeanHomeのダミーインスタンスを生成するためのコンストラクタ
     */
    public CollEnterpriseBeanHome() {
        // No TargetHome is attached, so enabling statistics notifies nobody. The max/min getters
        // still return -1 while off, but getResponseAveTime returns the 999.0 set here until
        // statistics are first switched on.
        targetHome = null;
        name = "dummy name";
        // The static counter is shared by both constructors, so the first instance created gets id
        // 0, the next 1, and so on.
        instanceId = counter++;

        responseMaxTime = 999L;
        responseMinTime = 999L;
        responseAveTime = 999.0;

        responseEjbMaxTime = 999L;
        responseEjbMinTime = 999L;
        responseEjbAveTime = 999.0;

        collectStatistics = INITIAL_COLLECT_STATISTICS;
        startTime = -1;
        samplingTime = DEFAULT_SAMPLING_TIME;

        // EventRecorder の２つのインタバル（引数）を算出
        // 指定したsamplingTime（サンプリング間隔[sec]）の１／１０に設定（ミリ秒）
        long interval = (samplingTime * 1000) / DEFAULT_CYCLE;

        // １０回のサイクル(保存のサイクル)を記録するEventRecorderを生成
        eveRecRes = new EventRecorder(interval, DEFAULT_CYCLE); // 応答時間
        // With the default samplingTime of 10 seconds, interval = (10 * 1000) / 10 = 1000 ms, so
        // each recorder is created with a 1000 ms interval and 10 cycles.
        eveRecEjb = new EventRecorder(interval, DEFAULT_CYCLE); // Ejbメソッド
    }

    /**
     * コンストラクタ.
     * 指定したTargetHome（EJBのHomeインスタンス）と連携をとるHomeMBeanを作成し初期化する。
     * CollEnterpiseBeanのコンストラクタから呼び出される。
     * CollEnterpriseBeanHome（Local）
     *
     * @param home リモートまたはローカルHomeインタフェース
     * @param isRemote リモートHomeを連携させるときはtrue.
     */
    public CollEnterpriseBeanHome(TargetHome home, boolean isRemote) {
        // The home must not be null, because it is dereferenced immediately to read the interface
        // name.
        targetHome      = home;
        // isRemote only selects which interface name of the target bean is read; every other field
        // is initialised the same way in both cases.
        if (isRemote) {
            // Remoteに連携させる
            name            = (targetHome.__getTargetEnterpriseBean()).getHomeInterfaceName();
        } else {
            // Localに連携させる
            name            = (targetHome.__getTargetEnterpriseBean()).getLocalHomeInterfaceName();
        }
        // Unlike the dummy constructor, all six statistic fields start at -1, so
        // getResponseAveTime returns -1.0 before statistics are ever enabled.
        instanceId      = counter++;
        responseMaxTime = INVALID_VALUE;
        responseMinTime = INVALID_VALUE;
        responseAveTime = INVALID_VALUE;
        responseEjbMaxTime = INVALID_VALUE;
        responseEjbMinTime = INVALID_VALUE;
        responseEjbAveTime = INVALID_VALUE;
        collectStatistics = INITIAL_COLLECT_STATISTICS;
        startTime = -1;
        samplingTime    = DEFAULT_SAMPLING_TIME;

        // EventRecorder の２つのインタバル（引数）を算出
        // 指定したsamplingTime（サンプリング間隔[sec]）の１／１０に設定（ミリ秒）
        long interval = (samplingTime * 1000) / DEFAULT_CYCLE;

        // １０回のサイクル(保存のサイクル)を記録するEventRecorderを生成
        eveRecRes = new EventRecorder(interval, DEFAULT_CYCLE); // 応答時間
        eveRecEjb = new EventRecorder(interval, DEFAULT_CYCLE); // Ejbメソッド
    }

    //-----------------/
    //   IDL→JAVAマッピングgetterメソッド群
    //-----------------/
    /**
     * Homeインタフェース名.
     *
     * @return Homeインタフェース名
     */
    public String getName() {
        return name;
    }

    //-----------------------/
    //---応答時間の取得--------------/
    //-----------------------/
    public void setName(String name) {
        // Only replaces the value reported by getName and stringify; the TargetHome is not
        // consulted again.
        this.name = name;
    }

    /**
     * EJB実行（クライアントアプリの応答時間）の最大時間の取得
     * 黒い矢印
     * @return EJB実行の応答最大時間[msec]
     */
    public long getResponseMaxTime() {

        // 計測中の場合のみ実体の値を更新。でなければデフォルト値（-1）を設定
        long ret = INVALID_VALUE;
        // The max/min getters never store into responseMaxTime and the related fields; they query
        // the recorder on every call while collecting.
        if (collectStatistics) {
            EventRecorder.Value val;
            val = eveRecRes.getMaxValue();
            // The recorder value is used only when its time is non-negative, otherwise -1 stays;
            // the cast truncates the double toward zero, so 12.9 ms is reported as 12.
            if (val.time >= 0) {
                ret = (long) val.value;
            }
            if (debug) {
                SysMsgLog.println("EBHMBean:responseMaxTime=" + ret + "(ERecValue:" + val.time + "," + val.value + "," + val.request + ")");
            }
        }
        return ret;
    }

    /**
     * EJB実行（クライアントアプリの応答時間）の最小時間の取得
     * 黒い矢印
     * @return EJB実行の応答最小時間[msec]
     */
    public long getResponseMinTime() {

        // 計測中の場合のみ実体の値を更新。でなければデフォルト値（-1）を設定
        long ret = INVALID_VALUE;
        if (collectStatistics) {
            EventRecorder.Value val;
            // Same non-negative-time rule and truncation as the maximum, applied to the minimum of
            // eveRecRes.
            val = eveRecRes.getMinValue();
            if (val.time >= 0) {
                ret = (long) val.value;
            }
            if (debug) {
                SysMsgLog.println("EBHMBean:responseMinTime=" + ret + "(ERecValue:" + val.time + "," + val.value + "," + val.request + ")");
            }
        }
        return ret;
    }

    /**
     * EJB実行（クライアントアプリの応答時間）の平均時間の取得
     * 赤い矢印
     * @return EJB実行の応答平均時間[msec]
     */
    public double getResponseAveTime() {

        // 計測中の場合のみ実体の値を更新。でなければ前回値をそのまま返す
        if (collectStatistics == true) {
            // Unlike max/min, the average is stored in the field. While statistics are off, the
            // stored value is returned unchanged: -1.0 after setCollectStatistics(false), or the
            // constructor's starting value before the first enable.
            responseAveTime = eveRecRes.getTimeBasedAverage();
            if (debug) {
                SysMsgLog.println("EBHMBean:responseAveTime=" + responseAveTime);
            }
        }
        return responseAveTime;
    }

    /**
     * EJB実行（EJBコンテナ内処理の応答時間）の最大時間の取得
     * 黒い矢印
     * @return EJB実行コンテナ内処理の応答最大時間[msec]
     */
    public long getResponseEjbMaxTime() {

        // 計測中の場合のみ実体の値を更新。でなければデフォルト値（-1）を設定
        long ret = INVALID_VALUE;
        if (collectStatistics) {
            // TODO-- 複数メソッドでの最大時間が違ったものになる可能性
            EventRecorder.Value val;
            // Reads eveRecEjb, which only receives samples through recordEjbMethodTime, not the
            // client-side recorder.
            val = eveRecEjb.getMaxValue();
            if (val.time >= 0) {
                ret = (long) val.value;
            }
            if (debug) {
                SysMsgLog.println("EBHMBean:responseEjbMaxTime=" + ret + "(ERecValue:" + val.time + "," + val.value + "," + val.request + ")");
            }
        }
        return ret;
    }

    /**
     * EJB実行（EJBコンテナ内処理の応答時間）の最小時間の取得
     * 黒い矢印
     * @return EJB実行処理コンテナ内処理の応答最小時間[msec]
     */
    public long getResponseEjbMinTime() {

        // 計測中の場合のみ実体の値を更新。でなければデフォルト値（-1）を設定
        long ret = INVALID_VALUE;
        if (collectStatistics) {
            // TODO-- 複数メソッドでの最小時間が違ったものになる可能性
            EventRecorder.Value val;
            // Same fallback and truncation as getResponseEjbMaxTime, taken from the minimum of
            // eveRecEjb.
            val = eveRecEjb.getMinValue();
            if (val.time >= 0) {
                ret = (long) val.value;
            }
            if (debug) {
                SysMsgLog.println("EBHMBean:responseEjbMinTime=" + ret + "(ERecValue:" + val.time + "," + val.value + "," + val.request + ")");
            }
        }
        return ret;
    }

    /**
     * EJB実行（EJBコンテナ内処理の応答時間）の平均時間の取得
     * 赤い矢印
     * @return EJB実行コンテナ内処理の応答平均時間[msec]
     */
    public double getResponseEjbAveTime() {

        // 計測中の場合のみ実体の値を更新。でなければ前回値をそのまま返す
        if (collectStatistics == true) {
            // Same caching rule as getResponseAveTime, applied to the container-side recorder.
            responseEjbAveTime = eveRecEjb.getTimeBasedAverage();
            if (debug) {
                SysMsgLog.println("EBHMBean:responseEjbAveTime=" + responseEjbAveTime);
            }
        }
        return responseEjbAveTime;
    }

    /**
     * 統計情報解析実行の有無取得
     * @return 統計情報解析実行の有無
     */
    public boolean getCollectStatistics() {
        return collectStatistics;
    }

    /**
     * 統計情報解析実行の有無更新
     * @param newVal 統計情報解析実行の有無
     */
    public synchronized void setCollectStatistics(boolean newVal) {
        // Only a real off-to-on or on-to-off change touches the recorders, the target home and
        // startTime; passing the current value falls through to the empty branch.
        if (newVal && !collectStatistics) {
            // 統計情報解析をONにする処理
            collectStatistics = newVal;
            // 応答時間の集計機能起動
            eveRecRes.start();
            // Both recorders are started before the target home is notified and before startTime
            // is stamped.
            eveRecEjb.start();
            // targetEnterpriseBeanの計測準備実行（HomeMBeanからTargetEnterpriseBeanに通
            // 知）
            if (targetHome != null) {
                // Skipped for an instance built with the no-argument constructor, whose targetHome
                // is null.
                targetHome.__setCollectStatistics(true);
            }
            // 統計情報の解析開始時を取得（getterで値を返すため）
            startTime = System.currentTimeMillis();
        } else if (!newVal && collectStatistics) {
            // 統計情報解析OFFの処理
            collectStatistics = newVal;
            // targetEnterpriseBeanの計測準備終了
            if (targetHome != null) {
                // The flag is already false at this point, so recordResponseTime and
                // recordEjbMethodTime, which test it first, add no samples while the recorders are
                // stopped and cleared.
                targetHome.__setCollectStatistics(false);
            }

            // EnterpriseBeanHome自身のEventRecorder処理
            eveRecRes.stop();
            eveRecEjb.stop();
            // 値を初期化（未稼動と等価になる）
            eveRecRes.clearRecords();
            // Clearing after stopping leaves both recorders empty, so the next enable starts with
            // no earlier samples.
            eveRecEjb.clearRecords();

            responseMaxTime = INVALID_VALUE;
            responseMinTime = INVALID_VALUE;
            responseAveTime = INVALID_DOUBLE_VALUE;

            responseEjbMaxTime = INVALID_VALUE;
            responseEjbMinTime = INVALID_VALUE;
            responseEjbAveTime = INVALID_DOUBLE_VALUE;

            startTime = -1;
        } else {
            // Do nothing.
        }

        // Runs after every branch, so each method MBean receives newVal even when this home's own
        // state did not change.
        Iterator ite = methodMBeanList.iterator();
        while (ite.hasNext()) {
            ((CollEnterpriseBeanMethodMBean) ite.next()).setCollectStatistics(newVal);
        }
    }

    /**
     * 統計解析実行開始した時刻（time値）の取得
     * @return startTime 統計解析実行開始時刻
     */
    public long getStartTime() {
        if (collectStatistics) {
            // Reports the start time held by eveRecRes rather than the startTime field; -1
            // whenever statistics are off.
            return eveRecRes.getStartedTime();
        } else {
            return INVALID_VALUE;
        }
    }

    // startTimeの更新方法未定義

    /**
     * 統計解析実行周期の取得[sec]
     * @return samplingTime 統計解析実行周期[sec]
     */
    public int getSamplingTime() {
        return samplingTime;
    }

    /**
     * 統計解析実行周期の更新[sec]
     * @param newVal 統計解析実行周期[sec]
     */
    public synchronized void setSamplingTime(int newVal) {
        // The accepted range is 1 to MAX_SAMPLING_TIME inclusive. Zero, negatives and larger
        // values throw, and nothing is changed on rejection; with debug on, the exception is also
        // logged before the throw.
        if ((newVal < 1) || (MAX_SAMPLING_TIME < newVal)) {
            if (debug) {
                IllegalArgumentException ex = new IllegalArgumentException("SamplingTime value out of range.");
                SysMsgLog.println("EBCMBean:Throwing Exception " + ex);
                ExceptionLog.putStackTraceLog(ex);
            }
            throw new IllegalArgumentException("SamplingTime value out of range.");
        }
        // A value of 3 gives an interval of (3 * 1000) / 10 = 300 ms, applied to both recorders.
        samplingTime = newVal;

        // 統計情報の解析サンプリング実行周期（ここでミリ秒に変換）
        // EventRecorder の２つのインタバル（引数）を算出
        // 指定したsamplingTime（サンプリング間隔[sec]）の１／１０に設定（ミリ秒）
        int interval = (samplingTime * 1000) / DEFAULT_CYCLE;
        // EventRecorderのインタバルを変更する
        eveRecRes.setInterval(interval);
        eveRecEjb.setInterval(interval);

        // The seconds value, not the millisecond interval, is forwarded to every method MBean.
        Iterator ite = methodMBeanList.iterator();
        while (ite.hasNext()) {
            ((CollEnterpriseBeanMethodMBean) ite.next()).setSamplingTime(newVal);
        }
    }

    //------------------/
    //   MgmtBeanInterfaceメソッド群--------------------
    //------------------/
    /**
     * MgmtBeanリセット.
     * リセット操作は、その対象プロパティ値をリセット系のデフォルト値にすることを意味する。
     * リセット系のデフォルト値は“−1”とする。
     */
    public void reset() {
        // 計測中の場合のみ初期化する
        if (collectStatistics) {
            // 最大、最小値、平均時間をリセット
            responseMaxTime = INVALID_VALUE;
            // Only while collecting: the fields go to -1 (the averages to -1.0), both recorders
            // are stopped, cleared and started again so counting resumes from empty, and startTime
            // is restamped. When statistics are off, this block changes nothing.
            responseMinTime = INVALID_VALUE;
            responseAveTime = INVALID_VALUE;

            // 最大、最小値、平均時間をリセット
            responseEjbMaxTime = INVALID_VALUE;
            responseEjbMinTime = INVALID_VALUE;
            responseEjbAveTime = INVALID_VALUE;
            // EventRecorderによる集計の一時停止
            eveRecRes.stop();
            eveRecEjb.stop();

            // EventRecorderの記録内容を初期化
            eveRecRes.clearRecords();
            eveRecEjb.clearRecords();

            // 集計再開
            eveRecRes.start();
            eveRecEjb.start();

            // 統計解析開始時刻を再取得（getterで値を返すため）
            startTime = System.currentTimeMillis();
        }
        // 下位EnterpriseBeanMethodMBeanのResetも行う。
        // 計測していない場合の中身の状態は何であろうとreset可能とする。
        Iterator ite = methodMBeanList.iterator();
        // Method MBeans are reset whether or not this home is collecting.
        while (ite.hasNext()) {
            ((CollEnterpriseBeanMethodMBean) ite.next()).reset();
        }
        // MonitorSettingパラメタは操作しない
    }

    //----/
    //   その他public操作メソッド群--------------------
    //----/
    /**
     * this EnterpriseBeanHome のObjectNameの文字列値
     * @return ":type=EnterpriseBeanHome,name=[homeid]" 形式のObjectName値
     */
    public String getMBeanName() { return mbeanName; }

    /**
     * インスタンスを一意に定めるID.
     * <p>
     * CollEnterpriseBeanHome :
     *      マッピングシーケンスは 0 から作られる。
     */
    protected long getInstanceId() {
        return instanceId;
    }

    /**
     * Homeインタフェースの応答時間を記録する
     * @param msec Homeインタフェースの実行時間[msec]
     */
    public void recordResponseTime(long msec, int request, String source) {
        // 計測中は、どんな場合でも加算しにいく
        if (collectStatistics) {
            // Any Throwable raised while recording is caught and logged instead of being
            // propagated to the caller.
            try {
                // Remoteメソッド起動要求時刻（その計測している時刻）で集計する
                if (request >= 0) {
                    // Negative request values are not recorded but, with debug on, are still
                    // logged; while statistics are off the whole call does nothing.
                    eveRecRes.record(msec, request, source);
                }
                if (debug) {
                    SysMsgLog.println("EBHMBean:recordResponseTime:" + msec + "," + request + "," + source);
                }
            } catch (Throwable t) {
                // 例外がスローされても、業務上特殊処理は行わない。
                SysMsgLog.println("Exception in recording Home Response time:" + t);
                ExceptionLog.putStackTraceLog(t);
            }
        }
    }

    /**
     * EJBメソッドの実行時間を記録する
     * @param msec Homeインタフェースの実行時間[msec]
     */
    public void recordEjbMethodTime(long msec, int request, String source) {
        // 計測中は、どんな場合でも加算しにいく
        if (collectStatistics) {
            try {
                // Remoteメソッド起動要求時刻（その計測している時刻）で集計する
                if (request >= 0) {
                    // Same rules as recordResponseTime, but the sample goes to eveRecEjb.
                    eveRecEjb.record(msec, request, source);
                }
                if (debug) {
                    SysMsgLog.println("EBHMBean:recordEjbMethodTime:" + msec + "," + request + "," + source);
                }
            } catch (Throwable t) {
                // 例外がスローされても、業務上特殊処理は行わない。
                SysMsgLog.println("Exception in recording Home EjbMethod time:" + t);
                ExceptionLog.putStackTraceLog(t);
            }
        }
    }

    //---/
    //   その他メソッド群
    //---/
    /**
     * このHomeに属するEnterpriseBeanMethodのMBean名称を取得する.
     * <p/>
     * @return EnterpriseBeanMethodのMBean名称（string値）の配列
     */
    public String[] getEnterpriseBeanMethods() {
        // 一度作ったらcacheして返し続け、自分からはいじらない
        if (methodMBeanNameArray == null) {
            // The array is built on the first call and the same array object is returned
            // afterwards. Method MBeans added later are therefore not listed, and a caller that
            // writes into the array changes the cached copy. An empty list yields a zero-length
            // array.
            int mmsize = methodMBeanList.size();
            methodMBeanNameArray = new String[mmsize];
            for (int i = 0; i < mmsize; i++) {
                CollEnterpriseBeanMethodMBean max = (CollEnterpriseBeanMethodMBean) methodMBeanList.get(i);
                methodMBeanNameArray[i] = max.getMBeanName();

            }
        }
        return methodMBeanNameArray;
    }

    /**
     * EnterpriseBeanMethodのMBeanをリストに追加する
     * @param ebean 追加するEnterpriseBeanMethodのMBean
     */
    public void addEnterpriseBeanMethod(CollEnterpriseBeanMethodMBean ebean) {
        // No duplicate check is made; an MBean added twice receives every forwarded switch,
        // sampling-time and reset call twice.
        methodMBeanList.add(ebean);
    }


 /**
     * debug メソッド.
     * full string of this MBean.
     * out:stdout
     */


    public void printAll() {
        // Goes through the getters, so while collecting each call queries the recorders and
        // refreshes the cached averages.
        SysMsgLog.println(getClass() + ":"
            + "\n\t" + "MBeanName=" + this.getMBeanName()
            + "\n\t" + "name=" + this.getName()
            + "\n\t" + "responseMaxTime=" + this.getResponseMaxTime()
            + "\n\t" + "responseMinTime=" + this.getResponseMinTime()
            + "\n\t" + "responseAveTime=" + this.getResponseAveTime()
            + "\n\t" + "responseEjbMaxTime=" + this.getResponseEjbMaxTime()
            + "\n\t" + "responseEjbMinTime=" + this.getResponseEjbMinTime()
            + "\n\t" + "responseEjbAveTime=" + this.getResponseEjbAveTime()
            + "\n\t" + "collectStatistics=" + this.getCollectStatistics()
            + "\n\t" + "startTime=" + this.getStartTime()
            + "\n\t" + "samplingTime=" + this.getSamplingTime()
            );
    }

    /**
     * get string value of this MBean.
     */
    public String stringify() {
        // 16 is only the initial capacity; the StringBuffer grows as the fields are appended, and
        // mbeanName and name are read directly rather than through getters.
        StringBuffer sbuf = new StringBuffer(SB_SIZE);
        sbuf.append(getClass());
        sbuf.append(",MBeanName=");
        sbuf.append(mbeanName);
        sbuf.append(",name=");
        sbuf.append(name);

        sbuf.append(",responseMaxTime=");
        sbuf.append(getResponseMaxTime());
        sbuf.append(",responseMinTime=");
        sbuf.append(getResponseMinTime());
        sbuf.append(",responseAveTime=");
        sbuf.append(getResponseAveTime());

        sbuf.append(",responseEjbMaxTime=");
        sbuf.append(getResponseEjbMaxTime());
        sbuf.append(",responseEjbMinTime=");
        sbuf.append(getResponseEjbMinTime());
        sbuf.append(",responseEjbAveTime=");
        sbuf.append(getResponseEjbAveTime());

        sbuf.append(",collectStatistics=");
        sbuf.append(getCollectStatistics());
        sbuf.append(",startTime=");
        sbuf.append(getStartTime());
        sbuf.append(",samplingTime=");
        sbuf.append(getSamplingTime());
        return sbuf.toString();
    }

    /*---------------*/
    /*  ファイナライザー*/
    /*---------------*/
    /**
     * finalization = EnterpriseBeansから切り離される
     */
    protected void finalize() {
        // Only writes a debug line; no recorder is stopped and nothing is released here.
        if (debug) {
            SysMsgLog.println(getClass() + ":finalize");
        }
    }
}
