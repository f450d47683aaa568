package com.elbelio.software.web.mbean;

import com.elbelio.software.web.tcg.ThreadControlGroup;
import com.elbelio.software.web.tcg.ThreadControlGroupManager;
import com.elbelio.software.web.tcg.ThreadControlGroupManagerEvent;
import com.elbelio.software.web.tcg.ThreadControlGroupManagerListener;

import java.util.HashSet;

/**
 * Observes a ThreadControlGroupManager and creates a view for each
 * thread control group added to it.
 *
 */
public final class ThreadControlGroupManagerView extends RequestStatisticsView
    implements ThreadControlGroupManagerListener {
    private static final String MBEAN_TYPE = "ThreadControlGroupManager";

    /**
     * tcg manager to be observed.
     */
    private ThreadControlGroupManager tcgManager = null;

    /**
     * Table containing created objects.
     */
    private HashSet childMBeans = new HashSet();

    private ThreadControlGroupView defaultTCGView = null;

    /**
     * Constructor
     *
     * @param parentMBean
     *            Parent MBean object
     * @param tcgManager
     *            tcg manager to be observed
     */
    public ThreadControlGroupManagerView(RequestStatisticsView parentMBean, ThreadControlGroupManager tcgManager) {
        super(parentMBean);
        this.tcgManager = tcgManager;
    }

    /**
     * Startup method.
     *
     */
    protected void startup() {
        super.startup();

        initializeMBeanName("ThreadControlGroupManager");

        // Views for thread control groups are created only after this listener is added, by
        // addThreadControlGroup events.
        tcgManager.addThreadControlGroupManagerListener(this);
    }

    /**
     * Shutdown method.
     *
     */
    protected void shutdown() {
        // The parent must be a WebContainerView; its reference to this view is cleared after the
        // listener is removed.
        tcgManager.removeThreadControlGroupManagerListener(this);

        ((WebContainerView)parentMBean).setThreadControlGroupManagerView(null);

        super.shutdown();
    }

    private void rememberChild(ThreadControlGroupView child) {
        // The set's monitor guards defaultTCGView as well, so that add and remove keep the default
        // consistent.
        synchronized (childMBeans) {
            childMBeans.add(child);

            // 最初に登録されたThreadControlGroupを
            // WebContainerViewに通知する
            if (defaultTCGView == null) {
                defaultTCGView = child;
                ((WebContainerView)parentMBean).setThreadControlGroupView(defaultTCGView);
            }
        }
    }

    public void forgetChild(ThreadControlGroupView child) {
        synchronized (childMBeans) {
            childMBeans.remove(child);

            // WebContainerViewからの参照を明示的に削除する
            if (defaultTCGView == child) {
                defaultTCGView = null;
                ((WebContainerView)parentMBean).setThreadControlGroupView(null);
            }
        }
    }

    private void createChildMBean(ThreadControlGroup threadControlGroup) {
        ThreadControlGroupView tcgView = new ThreadControlGroupView(this, threadControlGroup);
        // The child is remembered before startup so that it is already known if the default is set
        // during startup.
        rememberChild(tcgView);
        tcgView.startup();
    }

    /**
     * ThreadControlGroupManagerListener interface.
     * if adding or removing tcg are requested, do the proper actions.
     *
     */
    public void threadControlGroupManagerEvent(ThreadControlGroupManagerEvent event) {
        String type = event.getType();

        // A destroy event shuts this view down. Remove events do nothing here, because each child
        // calls forgetChild itself.
        if (type.equals("destroy")) {
            shutdown();
        } else if (type.equals("addThreadControlGroup")) {
            Object obj = event.getData();
            createChildMBean((ThreadControlGroup)obj);
        } else if (type.equals("removeThreadControlGroup")) {
            // Nothing to do here.
        }
    }

    //
    // Start of methods for this class (alphabetical order)
    //

    /**
     *
     * @return maximum number of threads to be created
     */
    public int getMaxThreads() {
        return tcgManager.getMaxThreads();
    }

    /**
     *
     * @return number of active threads in the thread pool
     */
    public int getActiveThreadCount() {
        return tcgManager.getActiveThreadCount();
    }

    //
    // End of methods for this class (alphabetical order)
    //

    //
    // Start of internal methods
    //

    /**
     * 指定されたThreadControlGroupがデフォルトである場合true、デフォルトでない場合falseを返す。
     *
     * @param tcgView ThreadControlGroup
     * @return true：デフォルトである場合、false：デフォルトでない場合
     */
    public boolean isDefaultThreadControlGroupView(ThreadControlGroupView tcgView) {
        // This is an identity check; it is false for every view while no default is set.
        return tcgView == defaultTCGView;
    }
}
