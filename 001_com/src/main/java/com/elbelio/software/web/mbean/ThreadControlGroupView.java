/*
 * Exposes one thread control group as a management bean. It reads live and configured limits
 * directly from the group. It also records levels of active threads and waiting requests in two
 * LevelRecorders and counts overflowed requests. The group drives it through lifecycle events
 * (destroy, addContext) and through statistics callbacks, which are wired only while collection is
 * on. startup adds the listener and registers the bean; shutdown undoes both and removes itself
 * from the parent manager view. Child web application views are kept in a set guarded by its own
 * lock, and every history getter returns -1 unless a child exists and collection is enabled.
 */
package com.elbelio.software.web.mbean;

import com.prirelia.mngsvr.hmx.mgmt.util.LevelRecorder;
import com.elbelio.software.web.container.ThreadControlDynamicModifyFailedException;
import com.elbelio.software.web.tcg.ThreadControlGroup;
import com.elbelio.software.web.tcg.ThreadControlGroupEvent;
import com.elbelio.software.web.tcg.ThreadControlGroupListener;
import com.elbelio.software.web.tcg.ThreadControlGroupStatisticsListener;

import java.util.HashSet;
import java.util.Iterator;

import org.apache.catalina.Context;

/**
 * ThreadControlGroupを管理するMBean上の実態。
 */
public final class ThreadControlGroupView
                        extends RequestStatisticsView
                        implements ThreadControlGroupViewMBean,
                                       ThreadControlGroupListener,
                                       ThreadControlGroupStatisticsListener
{

    /**
     * The Type of this MBean.
     */
    private static final String MBEAN_TYPE = "ThreadControlGroup";
    
    /**
     * Web実行基盤の ThreadControlGroupインスタンス
     */
    private ThreadControlGroup threadControlGroup = null;
    
    /**
     * 配下にControlGroupが存在するかどうかのフラグ
     */
    private boolean isHasChildren = false;
    
    /**
     * 配下のContext(ControlGroup)が格納されるHashSet
     */
    private HashSet childMBeans = new HashSet();
       
    /**
     * Number of running worker threads.
     * @see com.prirelia.mngsvr.hmx.mgmt.util.LevelRecorder
     */
    private LevelRecorder activeThreadCountLR =
      new LevelRecorder(samplingInterval, samplingCount);

    /**
     * Number of waiting requests
     * @see com.prirelia.mngsvr.hmx.mgmt.util.LevelRecorder
     */
    private LevelRecorder waitingRequestCountLR =
      new LevelRecorder(samplingInterval, samplingCount);

    /**
     * リクエストのオーバーフロー数
     */
    private long overflowRequestCount = 0;

    /* 
     * ThreadControlGroup動的変更処理のリターン値
     */
    private static final int CONFIG_MODDIFY_OK                         = 0;
    /**
     * Negative codes returned by modifyThreadControlGroupConfig: -1 when called on the default
     * group, -2 when the group throws IllegalArgumentException, -3 when it throws
     * ThreadControlDynamicModifyFailedException.
     */
    private static final int CONFIG_MODDIFY_FAILED_ILLEGAL_INVOKE      = -1;
    private static final int CONFIG_MODDIFY_FAILED_RANGE               = -2;
    private static final int CONFIG_MODDIFY_FAILED_VALIDITY            = -3;
    
    /** 
     * constructor. ThreadControlGroupを管理するMBeanのコンストラクタ 
     * @param parentMBean 親のMBeanへの参照
     * @param threadControlGroup 該当するThreadControlGroup
     */
    public ThreadControlGroupView(RequestStatisticsView parentMBean,
                                  ThreadControlGroup threadControlGroup)
    {
        // The parent is later cast to ThreadControlGroupManagerView in shutdown and
        // modifyThreadControlGroupConfig, and its parent to WebContainerView in
        // getWebApplicationView, so this view must be built under that manager.
        super(parentMBean);
        this.threadControlGroup = threadControlGroup;
    }

    /**
     * 開始時MBean名の付与、ThreadControlGroupListenerの追加を行う。
     */
    protected void startup()
    {
        super.startup();
        // The name must exist before registerMBean uses mbeanName below.
        initializeMBeanName(MBEAN_TYPE);
        // The listener is added before registration and stays even if registration fails, so a
        // destroy event still reaches shutdown.
        threadControlGroup.addThreadControlGroupListener(this);
        try {
            serverWrapper.registerMBean(this, mbeanName);
        } catch(WrappedMBeanException e) {
            //ここではROLLBACKせず、startup()の処理をそのまま進めていく
        }
    }

    /**
     * 終了時、MBean情報の削除、 ThreadControlGroupListenerの削除を行う。
     */
    protected void shutdown()
    {
        // Detaching the statistics listener first means no level or overflow callbacks arrive
        // while the bean is being torn down.
        stopStatistics();
        try {
            serverWrapper.unregisterMBean(mbeanName);
        } catch(WrappedMBeanException e) {
            //ここではROLLBACKせず、shutdownの処理をそのまま進めていく
        }
        threadControlGroup.removeThreadControlGroupListener(this);

        /* 
         * This MBean does not have any sense without
         * being under the ThreadControlGroupManagerView.
         */
        ((ThreadControlGroupManagerView)parentMBean).forgetChild(this);
        
        super.shutdown();
    }

    /**
     * 該当するMBean配下に、Context(MBean)を格納し、
     * isHasChildrenフラグをtrueにする。
     * @param child 該当MBean配下に格納されるChild(MBean)
     */
    public void rememberChild(ContainerView child)
    {
        synchronized(childMBeans) {
            // The flag turns true on the first add; adding a child already in the set leaves the
            // set unchanged, since HashSet ignores duplicates.
            if(!isHasChildren) {
                isHasChildren = true;    
            }        
            childMBeans.add(child);
        }
    }

    /**
     * 該当するMBean配下から、Context(MBean)情報を取り除き、
     * HashSetのサイズが０ならisHasChildrenフラグをfalseにする。
     * @param child 該当MBean配下から取り除かれるChild(MBean)
     */
    public void forgetChild(ContainerView child)
    {
        synchronized(childMBeans) {
            childMBeans.remove(child);
            // Removing an absent child is harmless; the flag drops to false only when the last
            // child leaves, which makes every history getter return -1 again.
            if(childMBeans.size() == 0) {
                isHasChildren = false;
            }
        }
    }
    
    /**
     * 配下に存在するMBeanを全て配列で返す。
     * @return 該当Context配下に存在するMBeanの配列
     */
    public Object[] findChildMBeans()
    {
        synchronized(childMBeans) {
            // Returns a copied array so callers can iterate without holding the lock.
            return childMBeans.toArray();
        }
    }

    /**
     * 統計情報の取得を開始する。開始時の各測定項目の値をセットする。
     */
    protected synchronized void startStatistics()
    {
        // Registering as statistics listener makes the group call setActiveThreadCount,
        // setWaitingRequestCount and the overflow methods on this view.
        threadControlGroup.setThreadControlGroupStatisticsListener(this);
        long startTime = System.currentTimeMillis();
        // Both recorders get the same start time and are seeded with the current live values,
        // giving the first interval a baseline.
        activeThreadCountLR.start(getActiveThreadCount(), startTime);
        waitingRequestCountLR.start(getWaitingRequestCount(), startTime);
        overflowRequestCount = 0;
    }

    /**
     * 統計情報の取得を停止する。
     */
    protected synchronized void stopStatistics()
    {           
        // Clearing the listener stops further level and overflow callbacks from the group.
        threadControlGroup.setThreadControlGroupStatisticsListener(null);        
        activeThreadCountLR.stop();
        // Each recorder is stopped and then start is called with no arguments; together with
        // zeroing the counter, the next run does not carry over the previous overflow count.
        activeThreadCountLR.start();
        waitingRequestCountLR.stop();
        waitingRequestCountLR.start();
        overflowRequestCount = 0;        
    }

    /**
     * 該当するContextに対応するWebApplicationViewに対して、
     * ThreadControlGroupViewを登録する。
     * @param context ThreadControlGroupに追加された
     * WebApplicationViewに対応するContext 
     */
    private void addContext(Context context)
    {
        // The Context is looked up across every host; when no view matches, an error is logged and
        // nothing is linked.
        WebApplicationView webApView = getWebApplicationView(context);
        if(webApView != null) {
            // The link goes both ways, so the web application view can report its group and can
            // remove itself through forgetChild in its own shutdown.
            webApView.setThreadControlGroupView(this);  
            rememberChild(webApView);
       } else {
           hLogger.log(1L, "KDJE19235-E", new Error("The WebApplicationView corresponding to the Context does not exist."));  
       }
    }

    /**
     * 該当Contextに対応するWebApplicationViewを返す。
     * @param context WebApplicationViewに対応するContext
     * @return WebApplicationView Contextに対応するWebApplicationView,対応が
     * ないなら、null
     */
    private synchronized WebApplicationView getWebApplicationView(Context context){
        //TCGManagerViewの親（WebContainerView）を取得        
        WebContainerView webConView = (WebContainerView)parentMBean.getParentMBean();
        // Relies on the parent chain manager view → WebContainerView; any other hierarchy fails
        // here with ClassCastException.
        EngineView engineView = (EngineView)webConView.getEngineView();

        //すべてのHostをループ
        Iterator hostsItr = engineView.findChildMBeans().iterator();
        ContainerView conView = null;
        // Hosts are searched in the order findChildMBeans returns them, and the first host whose
        // findChildMBean matches the Context wins.
        while(hostsItr.hasNext()){

            //Hostに対応するWebApplicationを探す
            conView = ((HostView)hostsItr.next()).findChildMBean(context);            
            if(conView != null){
                //見つかったら返す
                return (WebApplicationView)conView;  
            }  
        }
        //該当のContextに対応するWebApplicationViewが見つからないとき
        return null;
    }

    /**
     * ThreadControlGroupのイベントを受け取る.
     * @param event  イベントの通知内容
     * @see ThreadControlGroupEvent
     */
    public void threadControlGroupEvent(ThreadControlGroupEvent event)
    {
        String type = event.getType();
        // Only destroy and addContext act; removeContext is accepted and ignored, other types fall
        // through, and the type must be non-null.
        if(type.equals("destroy")) {
            shutdown();
        } else if(type.equals("addContext")) {
            // For addContext, the event data is expected to be the Context being added.
            addContext((Context)event.getData());
        } else if(type.equals("removeContext")) {
        }
    }

    /**
     * 実行中のスレッド数をセットする.
     * @param activeThreadCount 実行中のスレッド数
     */
    public void setActiveThreadCount(int activeThreadCount)
    {
        // Called by the group while this view is its statistics listener; each level feeds the
        // recorder's high, low, average and peak values.
        activeThreadCountLR.setLevel(activeThreadCount);
    }

    /**
     * 該当ThreadControlGroupの実行待ちリクエスト数をセットする。
     * @param waitingRequestCount 該当ThreadControlGroupの実行待ちリクエスト数
     */
    public void setWaitingRequestCount(int waitingRequestCount)
    {
        waitingRequestCountLR.setLevel(waitingRequestCount);
    }

    /**
     * リクエストのオーバーフローを知らせるメソッド.
     * リクエストのオーバーフローが発生した時にWebコンテナによって呼び出される
     * @see com.elbelio.software.web.tcg.ThreadControlGroupStatisticsListener#calledOverflowRequest()
     */
    public void calledOverflowRequest()
    {
        // Incremented once per overflow notification and set back to 0 by startStatistics,
        // stopStatistics and setSamplingTime.
        overflowRequestCount++;
    }
    
    /**
     * リクエストのオーバーフローを知らせるメソッド.
     * リクエストのオーバーフローが発生した時にWebコンテナによって呼び出される。
     * @param overflowRequestCount 増加させるオーバーフローリクエストの数
     * @see com.elbelio.software.web.tcg.ThreadControlGroupStatisticsListener#incrementOverflowRequesCount(int)
     */
    public void incrementOverflowRequesCount(int overflowRequestCount)
    {
        // Adds a batch to the running count, e.g. a count of 3 followed by
        // incrementOverflowRequesCount(2) gives 5.
        this.overflowRequestCount += overflowRequestCount;
    }

    
    /**
     * 該当ThreadControlGroupのContext群(MBean群)のobjectNameを返す。
     * @return String[]　配下にあるWebAppのObjectName格納String[]
     */
    public String[] getWebApplicationViews()
    {
        Object[] list = null;
        synchronized(childMBeans) {
            // Copies the set under its lock and builds names outside it; addContext adds only
            // WebApplicationViews, and any other ContainerView passed to rememberChild would fail
            // the cast below.
            list = childMBeans.toArray();
        }
        String[] webAppNames = new String[list.length];
        for(int i = 0; i < list.length; i++) {
            webAppNames[i] = ((WebApplicationView)list[i]).getMBeanName();
        }
        return webAppNames;
    }
    
    /* 履歴統計情報(LevelRecorder)を用いない統計情報値取得メソッド群 */
    public int getExclusiveThreadCountUpperBound() {
        // These non-history getters read straight from the group and work whether or not
        // collection is on.
        return threadControlGroup.getConfigExclusiveThreads();
    }
    
    public int getActiveThreadCount() {
        return threadControlGroup.getThreadCount();
    }

    public int getCurrentThreadCountUpperBound() {
        // The current upper bound is read separately from the configured maximum returned by
        // getActiveThreadCountUpperBound.
        return threadControlGroup.getCurrentMaxThreads();   
    }

    public int getActiveThreadCountUpperBound() {
        return threadControlGroup.getConfigMaxThreads();
    }
  
    public int getWaitingRequestCount() {
        return threadControlGroup.getWaitingCount();
    }

    public int getWaitingRequestCountUpperBound() {
        return threadControlGroup.getConfigQueueSize();
    }
    
    /* 履歴統計情報(LevelRecorder)を用いる統計情報値取得メソッド群 */
    
    /* LevelRecorder値を用いる統計情報値取得メソッド群(activeThreadCount) */

    public long getActiveThreadCountHighWaterMark() {
        // -1 means no data: it is returned when no web application belongs to the group or when
        // collection is off.
        if(isHasChildren && collectStatistics) {
          return activeThreadCountLR.getMaxLevel().value;
        } else {
          return -1L;
      }      
    }

    public long getActiveThreadCountLowWaterMark() {
        if(isHasChildren && collectStatistics) {
          return activeThreadCountLR.getMinLevel().value;
        } else {
          return -1L;
      }      
    }

    public long getActiveThreadCountAverage() {
        if(isHasChildren && collectStatistics) {
            // The recorder's average is truncated toward zero by the cast, e.g. 2.7 becomes 2.
            return (long) activeThreadCountLR.getAverageLevel();
        } else {
            return -1L;
        }
    }

    public long getActiveThreadCountPeak() {
        if(isHasChildren && collectStatistics) {        
          // Peak comes from getPeakLevel, a separate figure from the high-water mark taken from
          // getMaxLevel.
          return activeThreadCountLR.getPeakLevel();
        } else {
          return -1L;
      }      
    }
    
    /* LevelRecorder値を用いる統計情報値取得メソッド群(waitingRequestCount) */

    public long getWaitingRequestCountHighWaterMark() {
        if(isHasChildren && collectStatistics) {
            return waitingRequestCountLR.getMaxLevel().value;
        } else {
            return -1L;
        }
        
    }

    public long getWaitingRequestCountLowWaterMark() {
        if(isHasChildren && collectStatistics) {        
            return waitingRequestCountLR.getMinLevel().value;
        } else {
            return -1L;
        }      
    }

    public long getWaitingRequestCountAverage() {
        if(isHasChildren && collectStatistics) {        
            return (long) waitingRequestCountLR.getAverageLevel();
        } else {
            return -1L;
        }        
    }

    public long getWaitingRequestCountPeak() {
        if(isHasChildren && collectStatistics) { 
            return waitingRequestCountLR.getPeakLevel();
        } else {
            return -1L;
        }
    }

    public long getOverflowRequestCount() {
        if(isHasChildren && collectStatistics) {
          // The raw counter since the last startStatistics, stopStatistics or sampling-time
          // change.
          return overflowRequestCount;
        } else {
          return -1L;
        }      
    }
    
    /**
     * 統計値の記録を開始し、対応するMBeanに値を反映する。
     * @param collectStatistics 統計値の記録の開始＝true、停止＝false
     */
    public synchronized void setCollectStatistics(boolean collectStatistics)
    {
        // Setting the current value again does nothing, so a repeated true does not restart the
        // recorders or clear the overflow count.
        if(this.collectStatistics == collectStatistics) return;
        // The field is updated before startStatistics or stopStatistics runs.
        this.collectStatistics = collectStatistics;
        if(collectStatistics) {
            startStatistics();
        } else {
            stopStatistics();
        }
    }

    /**
     * 統計値の記録を開始しているかをboolean値で返す。
     * @return boolean 統計値の記録の開始＝true、停止＝false
     */
    public boolean getCollectStatistics()
    {
        return collectStatistics;
    }

    /**
     * 統計値の記録を開始した時点のUTC時刻(ミリ秒)を返す。
     * @return long  統計値の記録を開始した時点のUTC時刻
     */
    public long getStartTime()
    {
        if(collectStatistics) {
            // The start time comes from the active-thread recorder only; both recorders were
            // started with the same timestamp.
            return activeThreadCountLR.getStartedTime();
        } else {
            return -1L;
        }
    }

    /**
     * 統計値の記録を行う期間(秒)をセットする。
     * パラメタの値が、1以上 maxSamplingTime以下であるかをチェックする。
     * @param samplingTime Sampling time (seconds)
     */
    public synchronized void setSamplingTime(int samplingTime)
    {
        // The valid range is 1 to maxSamplingTime inclusive; an out-of-range value is logged and
        // ignored, and the previous setting stays.
        if( (samplingTime > maxSamplingTime) // must be less than max
        || (samplingTime < 1) ) { // must be greater than 0
            hLogger.log(1L, "KDJE19048-E",   "Invalid value of sampling time is specified."
                    +"(seconds) : {"+samplingTime+"}" );
            
            return;
        }
        
        // 同じ値のセットの場合は何もしない
        if(this.samplingTime == samplingTime) return;
        this.samplingTime = samplingTime;
        // Integer arithmetic with the multiplication first, e.g. samplingInterval 1000,
        // samplingTime 60, samplingCount 100 gives 1000*60/100 = 600; dividing first would
        // truncate early.
        int interval = samplingInterval * samplingTime / samplingCount;
        activeThreadCountLR.setInterval(interval);
        waitingRequestCountLR.setInterval(interval);

        // Current live values are fed in right after the interval change, and the overflow count
        // restarts from 0.
        activeThreadCountLR.setLevel(getActiveThreadCount());
        waitingRequestCountLR.setLevel(getWaitingRequestCount());
        overflowRequestCount = 0;
    }

    /**
     * 統計値をリセットする。この時点の統計値は0に初期化される。
     */
    public void reset() {
        // Without active collection, reset does nothing.
        if(collectStatistics) {
            resetStatistics();
        }
    }
    
    public int modifyThreadControlGroupConfig
    (int maxThreads, int exclusiveThread, int queueSize){
       // The default group is refused before the group is touched: the call is logged and -1 is
       // returned.
       if( ((ThreadControlGroupManagerView)parentMBean).isDefaultThreadControlGroupView(this)) {
           hLogger.log(1L, "KDJE19367-E", 
           "A change of the parameters of the thread control per web application cannot be made to the Default TCG.");           
           return CONFIG_MODDIFY_FAILED_ILLEGAL_INVOKE;       
       }

       try{
           // Only these two exception types are mapped, to -2 and -3; any other exception reaches
           // the caller.
           threadControlGroup.modifyThreadControlGroupConfig
               (maxThreads, exclusiveThread, queueSize);
           //正常終了
           return CONFIG_MODDIFY_OK;
           
       } catch(IllegalArgumentException exception){
           //定義適用不可能違反例外

           return CONFIG_MODDIFY_FAILED_RANGE;
       } catch(ThreadControlDynamicModifyFailedException exception){
           //動的変更操作条件違反

           return CONFIG_MODDIFY_FAILED_VALIDITY;
       }
    }

    
}
