/*
 * Keeps a registry of application containers, split into a normal-mode table and a test-mode table
 * keyed by application name, and runs two background daemon threads over them. createApplication
 * builds a J2EEApplicationContainer, files it by its flags value and on first use starts both
 * threads; rename, mode change and delete then move or drop entries in those tables. The timer
 * thread periodically calls perform on each container, and the remover thread periodically calls
 * sweep, each working on a snapshot of both tables. The remover's period is read at thread start
 * into a static field exposed by getRemoveTimeInterval.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.ext.ejb.container.EJBPoolOptimizer;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.server.deployment.ContainerManager;
import com.elbelio.software.ejb.server.deployment.EJBApplication;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.service.BaseService;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class ContainerManagerImpl 
    extends BaseService
    implements ContainerManager {

    private EJBService ejbServer;
    private ContainerNamespace containernamespace;
    private String managerName = "EJB Container Manager";
    private String serverName = null;
    /**
     * A flags value of 0 puts a container here, and any other value puts it in testApps. Hashtable
     * synchronizes each call, and the background threads also lock these tables while copying
     * their values.
     */
    private Hashtable<String, J2EEApplicationContainer>     normalApps = new Hashtable<String, J2EEApplicationContainer>();
    private Hashtable<String, J2EEApplicationContainer>     testApps = new Hashtable<String, J2EEApplicationContainer>();
    /**
     * Both thread fields stay null until the first createApplication creates and starts them.
     */
    private TimerThread timerThread;
    private RemoverThread removerThread;
    /**
     * Handed to every container built by createApplication; it is null when the three-argument
     * constructor is used.
     */
    private ClassLoader serverClassLoader = null;
    private ClassLoader serverClassLoaderForRemote = null;

    /**
     * Only the exact property value "true" enables the extra console messages.
     */
    private final boolean debug = System.getProperty("ejbserver.container.manager.debug", "false").equals("true");

    /**
     * 5 * 60 * 1000 = 300000 ms, the five-minute remover period used when the property cannot be
     * parsed.
     */
    private static final long DEFAULT_REMOVE_TIMER_INTERVAL = 5 * 60 * 1000; //デフォルトの値
    //これより大きい値なら無限大
    private static final long MAX_REMOVE_TIMER_INTERVAL_BY_MINUTE = Long.MAX_VALUE / (60 * 1000); 
    /**
     * Static, so it is shared by all instances: RemoverThread.start overwrites it and
     * RemoverThread.run sleeps for it.
     */
    private static long removetimerInterval = DEFAULT_REMOVE_TIMER_INTERVAL;

    public ContainerManagerImpl(String serverName, EJBService ejbServer, ContainerNamespace containernamespace)
        throws java.rmi.RemoteException {
        this.serverName = serverName;
        this.ejbServer = ejbServer;
        this.containernamespace = containernamespace;
    }

    /**
     * classLoaders needs at least two entries: index 0 becomes the server loader and index 1 the
     * loader for remote use.
     */
    public ContainerManagerImpl(String serverName, EJBService ejbServer, ContainerNamespace containernamespace, ClassLoader[] classLoaders)
        throws java.rmi.RemoteException {
        this(serverName, ejbServer, containernamespace);
        serverClassLoader = classLoaders[0];
        serverClassLoaderForRemote = classLoaders[1];
    }

    /**
     * Any Throwable from building or registering the container is logged and passed to
     * ExceptionMapper; null is returned only if the mapper returns normally.
     */
    public final EJBApplication createApplication(String appFullName, String appName, String fileName, int flags, int appClassLoaderType, String serverInfoDir) 
        throws RemoteException {
        if (debug)
            SysMsgLog.println(managerName + " managing application: " + appFullName);
        try {
            com.elbelio.software.ejb.server.J2EEApplicationContainer container;
            container = new J2EEApplicationContainer(appFullName, appName, fileName, flags, appClassLoaderType, serverInfoDir, ejbServer, containernamespace, serverClassLoader, serverClassLoaderForRemote);
            // Example: flags 0 stores the container in normalApps, while flags 1 or 2 both store
            // it in testApps. A second application with the same appName and mode replaces the
            // earlier container.
            if(flags == 0){
                // 通常モード
                normalApps.put(appName, container); 
            }else{
                // テストモード
                testApps.put(appName, container); 
            }
            // Each thread is created once per manager and marked as a daemon so it does not keep
            // the JVM alive. A TimerThread whose start declines to run stays assigned and is not
            // retried.
            if (null == timerThread) {
                timerThread = new TimerThread("Global NotifyThread");
                timerThread.setDaemon(true);
                timerThread.start();
            }
            if (null == removerThread) {
                removerThread = new RemoverThread("Global RemoverThread");
                removerThread.setDaemon(true);
                removerThread.start();
            }

            return container.getEJBApplication();
        } catch (Throwable ex) {
            ExceptionLog.putStackTraceLog(ex);
            ExceptionMapper.mapAndThrowException("createApplication: caught ", ex);
            return null;
        }
    }

    /**
     * リネーム指定されたアプリケーションのコンテナを新しいアプリケーション名
     * で登録する。
     * String oldAppName          アプリケーション名
     * String newAppName          アプリケーション名
     * int flags                  テストモードかを判断するフラグ
     * 
     */
    public final void renameApplication(String oldAppName, String newAppName, int flags){
        // oldAppName must be registered under the same mode, because remove returns null for a
        // missing name and Hashtable.put throws NullPointerException for a null value.
        if(flags == 0){
            // 通常モード
            J2EEApplicationContainer container = normalApps.remove(oldAppName);
            normalApps.put(newAppName, container);
        }else{
            // テストモード
            J2EEApplicationContainer container = testApps.remove(oldAppName);
            testApps.put(newAppName, container);
        }
    }

    /**
     * モードが変更する際にコンテナを変更する。
     * int oldFlags          切り替え前のテストモード
     * int newFlags          切り替え後のテストモード
     * String appName        アプリケーション名
     */
    final void changeApplicationMode(int oldFlags, int newFlags, String appName){
        // The old mode counts as test only when oldFlags is exactly 1, while the new mode is test
        // for any non-zero newFlags; for example, oldFlags 2 removes from normalApps.
        J2EEApplicationContainer container = null;
        // 古いフラグからコンテナを削除
        if(oldFlags == 1){
            // テストモード
            container = testApps.remove(appName);
        }else{
            // 通常モード
            container = normalApps.remove(appName);
        }
        // コンテナを新しいフラグにいれる
        if(newFlags == 0){
            // 通常モード
            normalApps.put(appName, container); 
        }else{
            // テストモード
            testApps.put(appName, container); 
        }
    }

    /**
     * 指定されたアプリケーションのコンテナを登録から削除する。
     * 既にアプリケーション名が登録されていなければfalseを返却する。
     * String appName          アプリケーション名
     *
     */
    public final boolean deleteApplication(String appName, int flags) 
        throws RemoteException {
        // Only the table chosen by flags is searched, so a name registered under the other mode
        // returns false and stays registered.
        if(flags == 0){
            // 通常モード
            if (normalApps.remove(appName) == null) return false;
        }else{
            // テストモード
            if (testApps.remove(appName) == null) return false;
        }
        return true;
    }

    public void shutdown() throws RemoteException {
        if (debug) {
            SysMsgLog.println("shutdown called");
        }
    }

    /**
     * The period comes from ejbserver.container.passivate.scan.interval, given in seconds; for
     * example, "30" gives a 30000 ms sleep between rounds.
     */
    private class TimerThread extends Thread implements EJBPoolOptimizer {
        private int timerInterval = 0; //ミリ秒
        private boolean stop = false;

        public TimerThread(String name) {
            super(name);
        }

        @Override
        public void start() {
            String intervalText = System.getProperty("ejbserver.container.passivate.scan.interval");
            if (intervalText != null) {
                try {
                    timerInterval = Integer.parseInt(intervalText) * 1000;
                } catch (NumberFormatException nfe) {
                    ExceptionLog.putCatchTrace("NumberFormatException", nfe, "com.elbelio.software.ejb.server.ContainerManagerImpl.TimerThread.start", "com/elbelio/software/ejb/server/ContainerManagerImpl.java", 228);
                    SysMsgLog.println("ContainerManagerImpl$TimerThread : badly formed ejbserver.passivate.internval property: " + intervalText);
                }
            }
            // A missing, unparsable, zero or negative value leaves timerInterval at 0 or below, so
            // the thread is never started and perform is never called.
            if (timerInterval <= 0) {
                if (debug) SysMsgLog.println("ContainerManagerImpl$TimerThread : "
                                           + timerInterval + " second intervals");
                return;
            }
            super.start();
        }

        public void shutdown() {
            stop = true;
        }

        @Override
        public void run() {
            if (debug) SysMsgLog.println("ContainerManagerImpl$TimerThread : "
                                       + String.valueOf(timerInterval / 1000)
                                       + " second intervals");
            // The loop ends only through the stop flag, which is checked once per cycle before
            // sleeping. An interrupt is logged and the round still runs, and any Throwable from a
            // round is logged so it does not end the thread.
            while (true) {
                try {
                    if (stop) {
                        return;
                    }
                    try {
                        Thread.sleep(timerInterval);
                    } catch (InterruptedException ie) {
                        ExceptionLog.putCatchTrace("InterruptedException", ie, "com.elbelio.software.ejb.server.ContainerManagerImpl.TimerThread.run", "com/elbelio/software/ejb/server/ContainerManagerImpl.java", 265);
                    }

                    notifyToJ2eeAppContainers(normalApps);
                    notifyToJ2eeAppContainers(testApps);
                    
                } catch (Throwable th) {
                    ExceptionLog.putStackTraceLog(th);
                }
            }
        }

        private void notifyToJ2eeAppContainers(Hashtable<String, J2EEApplicationContainer> apps) {
            J2EEApplicationContainer[] appArray = null;
            // Copying the values under the table's lock lets perform run without holding it, so
            // registrations are not blocked and later changes to the table do not affect this
            // pass.
            synchronized (apps) {
                appArray = apps.values().toArray(new J2EEApplicationContainer[0]);
            }
            for (J2EEApplicationContainer curApp : appArray) {
                if (debug) SysMsgLog.println("ContainerManagerImpl$TimerThread : now notify to " + curApp);
                curApp.perform();
            }
        }
    }

    /**
     * Sleeps removetimerInterval milliseconds between rounds and calls sweep on every container in
     * both tables, using the same snapshot approach as TimerThread.
     */
    private class RemoverThread extends Thread {
        private boolean stop = false;

        public RemoverThread(String name) {
            super(name);
        }

        @Override
        public void start() {
            // Resetting to 0 lets the final branch tell whether the parse-failure path has already
            // chosen the default.
            removetimerInterval = 0;
            long interval      = DEFAULT_REMOVE_TIMER_INTERVAL;
            String intervalText = System.getProperty("ejbserver.container.remove.scan.interval");
            //値の設定がなければ、デフォルトの値5(分)とする。
            if (intervalText == null) {
                // This property is read in minutes, unlike the timer thread's seconds.
                intervalText = "5";
            }
            // On a parse failure, interval keeps 300000 but removetimerInterval already holds the
            // default, so the last branch leaves it alone; for example, "abc" gives a 300000 ms
            // period.
            try {
                interval = Long.parseLong(intervalText);
            } catch (NumberFormatException nfe) {
                ExceptionLog.putCatchTrace("NumberFormatException", nfe, "com.elbelio.software.ejb.server.ContainerManagerImpl.RemoverThread.start", "com/elbelio/software/ejb/server/ContainerManagerImpl.java", 330);
                //ダメだったので、デフォルトの値にする
                removetimerInterval = DEFAULT_REMOVE_TIMER_INTERVAL;
                LogOutput.messageLogError("KDJE43122-W", new String[] {intervalText});
            }
            //インターバルを設定しなおす。
            if (MAX_REMOVE_TIMER_INTERVAL_BY_MINUTE < interval) {
                // The cap is Long.MAX_VALUE / 60000 minutes, so multiplying it back to
                // milliseconds cannot overflow a long.
                removetimerInterval = MAX_REMOVE_TIMER_INTERVAL_BY_MINUTE * 60 * 1000;
                LogOutput.messageLogError("KDJE43121-W");
            } 
            //0以下の場合は動かさない
            else if (interval <= 0) {
                // Zero and negative values both leave the period at 0 and return before
                // super.start, so no sweeping happens; they differ only in the message logged.
                if (interval == 0) {
                    removetimerInterval = 0; 
                    LogOutput.messageLogError("KDJE43120-I");
                } else {
                    removetimerInterval = 0;
                    LogOutput.messageLogError("KDJE43123-W");
                }
                return;
            } else {
                if (removetimerInterval == 0) {
                    // Example: "10" gives 10 * 60 * 1000 = 600000 ms.
                    removetimerInterval = interval * 60 * 1000; 
                    LogOutput.messageLogError("KDJE43119-I", new String[] {intervalText});
                }
            }
            super.start();
        }

        public void shutdown() {
            stop = true;
        }

        @Override
        public void run() {
            if (debug) SysMsgLog.println("ContainerManagerImpl$RemoverThread : "
                                       + String.valueOf(removetimerInterval / 1000)
                                       + " second intervals");
            while (true) {
                try {
                    if (stop) {
                        return;
                    }
                    try {
                        Thread.sleep(removetimerInterval);
                    } catch (InterruptedException ie) {
                        ExceptionLog.putCatchTrace("InterruptedException", ie, "com.elbelio.software.ejb.server.ContainerManagerImpl.RemoverThread.run", "com/elbelio/software/ejb/server/ContainerManagerImpl.java", 387);
                    }

                    sweepJ2eeAppContainers(normalApps);
                    sweepJ2eeAppContainers(testApps);
                    
                } catch (Throwable th) {
                    ExceptionLog.putStackTraceLog(th);
                }
            }
        }

        private void sweepJ2eeAppContainers(Hashtable<String, J2EEApplicationContainer> apps) {
            J2EEApplicationContainer[] appArray = null;
            synchronized (apps) {
                appArray = apps.values().toArray(new J2EEApplicationContainer[0]);
            }
            for (J2EEApplicationContainer curApp : appArray) {
                if (debug) SysMsgLog.println("ContainerManagerImpl$RemoverThread : now notify to " + curApp);
                curApp.sweep();
            }
        }
    }

    /**
     * Returns the period chosen by the latest RemoverThread.start, which is 0 when sweeping is
     * disabled and the 300000 default before any remover thread has started.
     */
    public static final long getRemoveTimeInterval() {
        return removetimerInterval;
    }
}
