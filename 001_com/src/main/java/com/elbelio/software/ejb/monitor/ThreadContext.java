/*
 * Tracks the monitored calls of one thread as a stack of J2EEContext: addJ2EEContext pushes a call
 * with a fresh id and binds the thread, and removeJ2EEContext pops it, along with any later call
 * left on the stack, and unbinds the thread when the stack empties. checkTimeOut marks overdue
 * calls and moves the status to TIMEOUT. existForceMethod and setStopThread record a force-stop
 * target. cancelMethod then stops the thread, retrying while it runs in a critical section, and
 * stores RUNNING or STOP_FAILED, which getCancelFailedThreadID reports once and resets. All shared
 * state is guarded by this object's monitor, which cancelMethod releases while it sleeps and stops
 * the thread.
 */
package com.elbelio.software.ejb.monitor;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.EJBApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

/**<p>
 * メソッド監視の対象となる一つのスレッドの状態を保持するクラスです。
 * <p>
 * The thread's monitored calls are kept as a stack of J2EEContext (the newest last). The thread
 * is bound (field thread) while at least one call is monitored. The timer marks calls that ran
 * past their observation time; the cancel threads stop the call of a timed-out context, of an
 * application being stopped or of a thread named by stopthread.
 */
public class ThreadContext {

    /**
     * Log switches read once when the class loads; every logging call below is guarded by one of
     * them.
     */
    private static final boolean ERR = LogOutput.MTLOG_ERROR;
    private static final boolean INF = LogOutput.MTLOG_INFORMATION;

    /** 状態：実行中 */
    public static final int RUNNING = 0;
    /** 状態：タイムアウト（キャンセル待ち） */
    public static final int TIMEOUT = 1;
    /** 状態：キャンセル中 */
    public static final int STOPPING = 2;
    /** 状態：キャンセル失敗 */
    public static final int STOP_FAILED = 3;

    /**
     * Indexed by the status constants 0 to 3; getStatusString prints any other value as its
     * decimal number.
     */
    private static final String[] STATUS_STRINGS = {"running", "timeout", "stopping", "stop failed"};

    /** 監視中のスレッド（監視中の呼び出しがない場合はnull） */
    public Thread thread = null;

    /** setMessageで設定されたメッセージ */
    public String message = null;

    /** 強制停止（アプリケーション停止・スレッド停止）の対象であるか */
    public boolean force = false;

    /** 強制停止の対象のJ2EEContextのID */
    public int stopAppTargetID = -1;

    /** 強制停止の対象のJ2EEContextの開始時刻 */
    public long stopAppTargetStartTime = -1L;

    /** 監視中の呼び出し（J2EEContext）、最新が末尾 */
    private final ArrayList contexts = new ArrayList();

    /** 状態 */
    private int status = RUNNING;

    /** 次に割り当てるJ2EEContextのID */
    private int nextID = 0;

    //----------------------------------------------------------------------
    // 監視開始・終了
    //----------------------------------------------------------------------
    /** 監視開始：呼び出しを追加します。 */
    public synchronized void addJ2EEContext(J2EEContext jc) {
        // The first call on an empty stack binds the current thread and starts the new round of
        // monitoring as RUNNING, whatever status the last round ended with.
        if (this.contexts.isEmpty()) {
            this.thread = Thread.currentThread();
            this.status = RUNNING;
        }
        // The id lets stopMonitor check that the context it removes is the invocation popped.
        jc.id = ++this.nextID;
        // A context that already names a thread keeps it; otherwise it takes the bound thread,
        // which for the first call is the current one.
        if (jc.thread == null) {
            jc.thread = this.thread;
        }
        // Appending keeps the list in start order, so searches from the end find the innermost
        // call.
        this.contexts.add(jc);
    }

    /**
     * 監視終了：呼び出しを削除します。
     *
     * @param api APIで開始した監視の終了であるか（idは-1）
     * @param id 終了するJ2EEContextのID
     */
    public synchronized void removeJ2EEContext(boolean api, int id) {
        // Searches from the newest call down: with api true it matches the newest context that is
        // not a j2eeCall, otherwise the context with the given id; for ids 1, 2, 3 and id 2 the
        // index is 1.
        int index = -1;
        for (int i = this.contexts.size() - 1; i >= 0; i--) {
            J2EEContext jc = (J2EEContext) this.contexts.get(i);
            if (api ? !jc.j2eeCall : jc.id == id) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            // No monitored call matches: the monitor was stopped without being started.
            if (ERR) {
                MonitorLogger.KDJE81135(this);
            }
            return;
        }
        // Calls started after this one and never stopped (an exception skipped their stop) end
        // with it.
        while (this.contexts.size() > index) {
            // Removes from the end until the size equals index, so the matched context goes too;
            // with ids 1, 2, 3 and index 1, contexts 3 and then 2 are removed.
            J2EEContext jc = (J2EEContext) this.contexts.remove(this.contexts.size() - 1);
            if (this.force && jc.id == this.stopAppTargetID) {
                // The call to be force-stopped has ended (stopped or returned): nothing is left
                // to stop on this thread.
                this.force = false;
                this.stopAppTargetID = -1;
                this.stopAppTargetStartTime = -1L;
            }
        }
        // With no call left, the unbound thread makes checkTimeOut, existForceMethod, cancelMethod
        // and getThreadInfo treat this thread as idle.
        if (this.contexts.isEmpty()) {
            this.thread = null;
            this.message = null;
            this.status = RUNNING;
        }
    }

    //----------------------------------------------------------------------
    // 状態
    //----------------------------------------------------------------------
    /** キャンセル中であるか */
    public synchronized boolean isStopping() {
        return this.status == STOPPING;
    }

    /** 状態の文字列 */
    public synchronized String getStatusString() {
        return getStatusString(this.status);
    }

    /** 状態の文字列 */
    public static String getStatusString(int status) {
        if (status >= 0 && status < STATUS_STRINGS.length) {
            return STATUS_STRINGS[status];
        }
        return Integer.toString(status);
    }

    /** 監視中の呼び出しの数 */
    public synchronized int getMethodInfoCount() {
        return this.contexts.size();
    }

    //----------------------------------------------------------------------
    // タイムアウトチェック
    //----------------------------------------------------------------------
    /**
     * 監視時間を過ぎた呼び出しに印を付けます。
     *
     * @return 新たにタイムアウトした呼び出しがある場合true
     */
    public synchronized boolean checkTimeOut() {
        // Only a RUNNING thread is checked: once TIMEOUT or being stopped, no new calls are marked
        // until cancelMethod sets the status again.
        if (this.thread == null || this.status != RUNNING) {
            return false;
        }
        long now = Clock.getCurrentTime();
        boolean newTimeout = false;
        for (int i = 0; i < this.contexts.size(); i++) {
            J2EEContext jc = (J2EEContext) this.contexts.get(i);
            // A monitoring time of 0 means the call is not observed.
            if (!jc.timeout && jc.monitorTime > 0 && now - jc.startTime > jc.monitorTime) {
                // The flag stays on the context, so each call counts as a new timeout only once.
                jc.timeout = true;
                newTimeout = true;
            }
        }
        if (newTimeout) {
            this.status = TIMEOUT;
        }
        return newTimeout;
    }

    //----------------------------------------------------------------------
    // 停止処理
    //----------------------------------------------------------------------
    /**
     * 強制停止対象のアプリケーションの呼び出しがあるかを確認し、あれば強制停止の対象にします。
     */
    public synchronized boolean existForceMethod(String applicationName) {
        if (this.thread == null) {
            return false;
        }
        for (int i = 0; i < this.contexts.size(); i++) {
            J2EEContext jc = (J2EEContext) this.contexts.get(i);
            // The oldest call of the application becomes the target; its id and start time let
            // removeJ2EEContext drop the target when that call ends.
            if (jc.nameContext != null && applicationName.equals(jc.nameContext.applicationName)) {
                this.force = true;
                this.stopAppTargetID = jc.id;
                this.stopAppTargetStartTime = jc.startTime;
                return true;
            }
        }
        return false;
    }

    /**
     * スレッドID（スレッドのハッシュコード）が一致すれば、最新の呼び出しを強制停止の対象にします。
     */
    public synchronized boolean setStopThread(int id) {
        // The id is compared with the thread's hashCode, the same value getThreadInfo and
        // getCancelFailedThreadID report; only the newest call is targeted.
        if (this.thread == null || this.thread.hashCode() != id || this.contexts.isEmpty()) {
            return false;
        }
        J2EEContext jc = (J2EEContext) this.contexts.get(this.contexts.size() - 1);
        this.force = true;
        this.stopAppTargetID = jc.id;
        this.stopAppTargetStartTime = jc.startTime;
        return true;
    }

    /**
     * キャンセルに失敗したスレッドのIDを返します。失敗していなければnull。
     * 返した後は、次のキャンセルのために状態を実行中に戻します。
     */
    public synchronized String getCancelFailedThreadID(boolean appStop) {
        if (this.status != STOP_FAILED) {
            return null;
        }
        // Resetting to RUNNING makes each failure reported once; "null" is returned when the
        // thread was already unbound.
        this.status = RUNNING;
        return this.thread != null ? Integer.toString(this.thread.hashCode()) : "null";
    }

    /**
     * 呼び出しをキャンセルします（スレッドを停止します）。
     * クリティカルセクション実行中の場合は、リトライ回数まで間隔をおいて再試行します。
     *
     * @param appStop 強制停止（アプリケーション停止・スレッド停止）の場合true、タイムアウトの場合false
     */
    public void cancelMethod(boolean appStop) {
        J2EEContext target = null;
        Thread t = null;
        // The target is chosen and STOPPING set under the lock, which is then released so the
        // thread can go on running and ending its calls during the retries.
        synchronized (this) {
            t = this.thread;
            if (t == null) {
                return;                 // 呼び出しは終了済み
            }
            // A force stop uses the id recorded by existForceMethod or setStopThread; a timeout
            // uses the oldest timed-out context whose cancel flag is set.
            target = appStop ? findContext(this.stopAppTargetID) : findCancelTimeout();
            if (target == null) {
                // Timed out but nothing may be cancelled: back to RUNNING so checkTimeOut can mark
                // later calls.
                if (!appStop && this.status == TIMEOUT) {
                    this.status = RUNNING;  // タイムアウトしたがキャンセル指定なし
                }
                return;
            }
            this.status = STOPPING;
        }
        if (INF) {
            MonitorLogger.KDJE81131(this, appStop);
        }

        // The critical class set is looked up by application name; with no name or no collection,
        // classFiles stays null.
        String appName = target.nameContext != null ? target.nameContext.applicationName : null;
        HashSet classFiles = null;
        CriticalCollection critical = ThreadManagerImpl.criticalColl;
        if (critical != null && appName != null) {
            classFiles = critical.get(appName);
        }

        // The result kept when the retries run out.
        int newStatus = STOP_FAILED;
        try {
            for (long retry = 0; ; retry++) {
                // The stack is captured before the check below, outside the lock, so the check
                // sees whether the call still runs after the capture.
                StackTraceElement[] ste = t.getStackTrace();
                synchronized (this) {
                    // The thread was unbound or rebound, or the target popped: the call ended on
                    // its own, so nothing is stopped and the result is RUNNING.
                    if (this.thread != t || !this.contexts.contains(target)) {
                        newStatus = RUNNING;    // キャンセル前に呼び出しが終了した
                        break;
                    }
                }
                // Without a CriticalCollection the thread is stopped at once; otherwise only when
                // the captured stack is outside the critical section of the application's classes.
                if (critical == null || !critical.isCritical(ste, classFiles)) {
                    stopThread(t);
                    newStatus = RUNNING;
                    break;
                }
                // クリティカルセクション実行中
                if (INF) {
                    MonitorLogger.KDJE81138(ste);
                }
                // retry counts from 0, so with MTD_OBS_RETRY 3 the stack is checked at 0, 1, 2 and
                // 3 with three sleeps between before STOP_FAILED stays.
                if (retry >= ThreadManagerImpl.MTD_OBS_RETRY) {
                    if (ERR) {
                        MonitorLogger.KDJE81139(ste);
                    }
                    break;
                }
                Thread.sleep(ThreadManagerImpl.MTD_OBS_RETRY_INTERVAL);
            }
        } catch (Throwable e) {
            // Any Throwable, an interrupted sleep among them, ends with STOP_FAILED.
            ExceptionLog.putCatchTrace("Throwable", e,
                    "com.elbelio.software.ejb.monitor.ThreadContext.cancelMethod",
                    "com/elbelio/software/ejb/monitor/ThreadContext.java", 270);
            if (ERR) {
                MonitorLogger.KDJE81126(this, e);
            }
            newStatus = STOP_FAILED;
        }
        synchronized (this) {
            // STOP_FAILED stays until getCancelFailedThreadID reads it or the stack empties.
            this.status = newStatus;
        }
        if (INF) {
            MonitorLogger.KDJE81134(this, appStop);
        }
    }

    /** Stops the thread: a ThreadDeath is thrown in it from where it runs. */
    private static void stopThread(Thread t) {
        t.stop();
    }

    /** IDが一致する呼び出し */
    private J2EEContext findContext(int id) {
        // Called only under the lock from cancelMethod; ids are unique within this object because
        // nextID only grows.
        for (int i = 0; i < this.contexts.size(); i++) {
            J2EEContext jc = (J2EEContext) this.contexts.get(i);
            if (jc.id == id) {
                return jc;
            }
        }
        return null;
    }

    /** タイムアウトしたキャンセル可能な呼び出しのうち最も古いもの */
    private J2EEContext findCancelTimeout() {
        for (int i = 0; i < this.contexts.size(); i++) {
            J2EEContext jc = (J2EEContext) this.contexts.get(i);
            if (jc.timeout && jc.cancel) {
                return jc;
            }
        }
        return null;
    }

    //----------------------------------------------------------------------
    // スレッド情報
    //----------------------------------------------------------------------
    /**
     * スレッド情報（cjlistthreadの1行）を返します。
     *
     * @param listMode スタックトレースを含める場合true
     * @param state 対象のアプリケーション種別（EJBApplication.USER_APP、SYSTEM_APP）
     * @return {スレッドID, 状態, アプリケーション名, メソッド, 開始時刻, 監視時間(秒), スタックトレース}、
     *         対象の呼び出しがない場合null
     */
    public Object[] getThreadInfo(boolean listMode, int state) {
        J2EEContext jc = null;
        Thread t = null;
        String statusString = null;
        synchronized (this) {
            t = this.thread;
            if (t == null) {
                return null;
            }
            // From the newest call down, takes the innermost call whose control type is SYSTEM_APP
            // when state is SYSTEM_APP, or any other type otherwise.
            for (int i = this.contexts.size() - 1; i >= 0; i--) {
                J2EEContext c = (J2EEContext) this.contexts.get(i);
                boolean system = c.app_controlType == EJBApplication.SYSTEM_APP;
                if (system == (state == EJBApplication.SYSTEM_APP)) {
                    jc = c;
                    break;
                }
            }
            if (jc == null) {
                return null;
            }
            // Status is captured under the lock; the row is built afterwards from the chosen
            // context and thread.
            statusString = getStatusString(this.status);
        }
        String method = "";
        if (jc.method != null) {
            // Shown as declaring class name, a dot and method name; empty when the context has no
            // method.
            method = jc.method.getDeclaringClass().getName() + "." + jc.method.getName();
        }
        // Only the time of day of the start is shown, in the default time zone.
        SimpleDateFormat sdTime = new SimpleDateFormat("HH:mm:ss");
        // Monitoring time is shown in whole seconds, truncated: 5999 gives "5"; the stack trace is
        // included only in list mode, otherwise an empty array.
        return new Object[] {
            Integer.toString(t.hashCode()),
            statusString,
            jc.nameContext != null && jc.nameContext.applicationName != null
                    ? jc.nameContext.applicationName : "",
            method,
            sdTime.format(new Date(jc.startTime)),
            Long.toString(jc.monitorTime / 1000L),
            listMode ? t.getStackTrace() : new StackTraceElement[0]
        };
    }

    /**
     * Synchronized so the status, flag and calls are printed as one consistent snapshot.
     */
    public synchronized String toString() {
        StringBuffer sb = new StringBuffer(256);
        sb.append("[status=").append(getStatusString(this.status));
        sb.append(", force=").append(this.force);
        sb.append(", calls=").append(this.contexts.size());
        if (this.message != null) {
            sb.append(", message=").append(this.message);
        }
        for (int i = 0; i < this.contexts.size(); i++) {
            J2EEContext jc = (J2EEContext) this.contexts.get(i);
            sb.append(", {id=").append(jc.id);
            sb.append(", application=").append(jc.nameContext == null ? "" : jc.nameContext.applicationName);
            sb.append(", timeout=").append(jc.timeout);
            sb.append(", cancel=").append(jc.cancel).append("}");
        }
        sb.append("]");
        return sb.toString();
    }
}
