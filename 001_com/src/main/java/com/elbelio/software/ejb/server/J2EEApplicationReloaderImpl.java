/*
 * Watches a set of registered files and reloads the container's application when one of their
 * modification times changes. A polling thread does this, and an administrative command can
 * trigger it too. start() launches a thread that runs run(). That loop waits the configured check
 * interval on stopSync, scans the files through modified(), waits the update interval, and then
 * calls autoReload(). Both that path and commandReload() end in doReloadApplication() or
 * reloadWebApplication(). Those record the current scope and the delay and force flags, which are
 * read back while web components reload. Locks are taken in the order this, then targetList, then
 * stopSync: targetList guards the file map, stopSync guards isThreadDone and serves as the wait
 * and notify monitor, and the reload methods synchronize on this.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.http.DeployInfo;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.BlockadeException;
import com.elbelio.software.ejb.server.deployment.EJBServerException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * 内部用のアプリケーションリローダー。<BR>
 */
public final class J2EEApplicationReloaderImpl implements J2EEApplicationReloader, Runnable
{
    /**
     * 停止同期オブジェクト
     */
    private Object stopSync;

    /**
     * スレッド。
     */
    private Thread thread;

    /**
     * モジュール名。
     */
    private String applicationName;

    /**
     * J2EEApplicationContainer。
     */
    private J2EEApplicationContainer container;

    /**
     * リロードファイルパス名リスト。<BR>
     */
    private HashMap<File, Long> targetList;

    /**
     * スレッドが停止処理中。
     */
    private boolean isThreadDone = true;

    /**
     * リロード実行中 true;
     */
    private boolean isReloading = false;

    /**
     * webApplicationDelayExecの値。
     */
    private boolean isWebApplicationDelayExec = false;

    /**
     * webApplicationForceReload の値。
     */
    private boolean isWebApplicationForceReload = false;

    /**
     * リロードスコープ。<BR>
     */
    private String currentReloadScope;

    /**
     * RMIログ出力用。
     */
    private Logger mRMISvLogger;

    /**
     * ミリ秒。
     */
    private static final long UNIT = 1000;

    /**
     * Timekeeper objects are created only when this flag is true, and every later use of them is
     * guarded by the same flag, so they are never touched while null.
     */
    private static final boolean PROFILING = J2EEApplicationContainer.PROFILING;
    private static final String HEADER = "J2EEApplicationReloaderImpl";
    private static final String DORELOADAPP = "doReloadApplication ";
    private static final String RELOADWEBAPP = "reloadWebApplication";


    /**
     * コンストラクタ
     *
     * @param container J2EEApplicationContainer
     */
    private J2EEApplicationReloaderImpl(J2EEApplicationContainer container)
    {
        stopSync = new Object();
        this.container = container;
        applicationName = container.getApplicationName();
        targetList = new HashMap<File, Long>();
        // Starts as the configured scope; commandReload and autoReload overwrite it with the scope
        // of the reload they actually run.
        currentReloadScope = ReloadProperties.getReloadScope();
        mRMISvLogger = Logger.getLogger("sun.rmi.server.call");
    }

    /**
     * {@link J2EEApplicationReloaderImpl} インスタンスを作成します。
     *
     * @param container J2EEApplicationContainer
     * @return インスタンス
     */
    public static J2EEApplicationReloader createJ2EEApplicationReloader(J2EEApplicationContainer container){
        // A reloader exists only for containers whose application type is 1 and only when the
        // configured scope is not "none"; callers must be ready for null.
        boolean isWeb = ( container.getApplicationType() == 1 );

        if ( !isWeb || ReloadProperties.isReloadScope("none") )
        {
            return null;
        }

        return new J2EEApplicationReloaderImpl(container);
    }


    /* (非 Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        // Logs the thread start under the application name; the matching message after the loop
        // logs its end.
        if (ContainerMaintenanceText.ERROR_ENABLED)
            ContainerMaintenanceText.error("KDJE22190-I", new String[]{applicationName});

        // Each pass has three phases: sleep for the check interval, look for changes, and, if any,
        // sleep for the update interval before reloading.
        while (true)
        {
            synchronized(stopSync)
            {
                // Checked before waiting so a stop() issued before this thread reached the monitor
                // is not missed, since its notify would otherwise be lost and the thread would
                // sleep a full interval.
                if (isThreadDone == true) break;
                try
                {
                    // Intervals are configured in seconds, and UNIT turns them into milliseconds:
                    // a check interval of 5 gives wait(5000). stop() uses notify to cut this wait
                    // short.
                    stopSync.wait(ReloadProperties.getCheckInterval()*UNIT);
                }
                catch(InterruptedException ie)
                {
                    // An interrupt only ends the wait early; it is logged and the loop continues,
                    // ending only when isThreadDone is set.
                    ExceptionLog.putCatchTrace("InterruptedException",ie,"com.elbelio.software.ejb.server.J2EEApplicationReloaderImpl.run","com/elbelio/software/ejb/server/J2EEApplicationReloaderImpl.java",174);
                    ExceptionLog.putStackTraceLog(ie);
                }
                if (isThreadDone == true) break;
            }

            // Holding this keeps the scan and reload from overlapping with commandReload, which is
            // synchronized on the same object.
            synchronized(this)
            {
                // Continuing releases the lock on this and returns to the check-interval wait.
                if(!modified()) continue;

                synchronized(stopSync)
                {
                    if (isThreadDone == true) break;
                    int updateInterval = ReloadProperties.getUpdateInterval();
                    // An interval of zero skips the wait entirely, because wait(0) would block
                    // until a notify instead of not waiting.
                    if ( updateInterval != 0  )
                    {
                        try
                        {
                            // Gives the changed files time to settle before the reload runs, for
                            // example 3 seconds as wait(3000); a stop() during this wait ends the
                            // loop without reloading.
                            stopSync.wait(updateInterval*UNIT);
                        }
                        catch(InterruptedException ie)
                        {
                            ExceptionLog.putStackTraceLog(ie);
                        }
                    }    
                    if (isThreadDone == true) break;
                }

                // Runs while still holding this, and outside stopSync so that stop() can set the
                // flag during a long reload.
                autoReload();
            }
        }

        if (ContainerMaintenanceText.ERROR_ENABLED)
            ContainerMaintenanceText.error("KDJE22191-I", new String[]{applicationName});

    }

    /* (非 Javadoc)
     * @see com.elbelio.software.ejb.server.J2EEApplicationReloader#start()
     */
    public void start()
    {
        // リロード中の場合は開始しない
        if(isReloading() == true)
        {
            return;
        }

        // Cleared even when no thread is started below, so updateList also refreshes the stored
        // times after command reloads in scopes that do not poll.
        synchronized(stopSync)
        {
            isThreadDone = false;
        }

        // Polling applies only to the "app" scope and only when automatic reload is enabled.
        if (!ReloadProperties.isReloadScope("app"))
        {
            return;
        }

        if (!ReloadProperties.isAutoReload())
        {
            return;
        }

        // A thread still running (a stop without undeploy keeps it: an automatic reload that failed
        // to start the application) goes on watching; one stop() ended is made anew, as a Thread
        // starts only once.
        if (thread == null || !thread.isAlive())
        {
            // The thread is named after the application, so it can be told apart in thread dumps.
            thread = new Thread(this,"ReloadThread[" + applicationName + "]");
            thread.start();
        }
    }

    /* (非 Javadoc)
     * @see com.elbelio.software.ejb.server.J2EEApplicationReloader#stop()
     */
    public void stop()
    {
        // No polling thread exists outside the "app" scope, so there is nothing to stop.
        if (!ReloadProperties.isReloadScope("app"))
        {
            return;
        }

        if (thread == null)
        {
            return;
        }

        synchronized(stopSync)
        {
            // The flag is set under stopSync so that the waiting loop sees it as soon as notify
            // wakes it.
            setThreadDone();
            stopSync.notify();
        }

        try
        {
            // Blocks until run() has left its loop, which includes any reload currently in
            // progress, because the flag is only rechecked between phases.
            thread.join();
        }
        catch(InterruptedException ie)
        {
            ExceptionLog.putStackTraceLog(ie);
        }
    }

    /**
     * リロード対象ファイルに更新があるかを調べます。<BR>
     *
     * @return 更新があった場合はtrue、それ以外はfalse
     */
    private boolean modified()
    {
        boolean isModified = false;

        try
        {
            // Holding the map lock keeps registerReloadFile and updateList from changing entries
            // during the scan.
            synchronized(targetList)
            {
                for (Map.Entry<File, Long> entry: targetList.entrySet()) {
                    File file = entry.getKey();
                    long lastmodified = entry.getValue();

                    // Only the polling thread abandons the scan on stop; a scan called by
                    // commandReload on another thread runs to the end.
                    synchronized( stopSync )
                    {
                        // The polling thread stops scanning as soon as a stop is requested. The
                        // result stays false in that case, so no reload is triggered.
                        if (isThreadDone && Thread.currentThread() == thread)
                        {
                            // isModified は false
                            break;

                        }
                    }

                    long lastmod = file.lastModified();
                    // Unchanged times are skipped, and so is a file that has vanished
                    // (lastModified returns 0 and the file does not exist), so deleting a file
                    // does not trigger a reload. Example: stored 1000 and current 2000 counts as
                    // modified, while stored 1000 and a missing file does not.
                    if ( lastmodified == lastmod || (lastmod == 0 && !file.exists()) ) continue;

                    //KDJE42288-I
                    if(ContainerMessageText.ERROR_ENABLED)
                        ContainerMessageText.error("KDJE42288-I", new String[]{applicationName, file.getAbsolutePath()});
                    // The first changed file is enough; the rest are not examined or logged.
                    isModified = true;
                    break;
                }
            }
        }
        catch (Throwable ie)
        {
            // Any failure during the scan is logged and reported as "not modified", so no reload
            // follows from an error.
            ExceptionLog.putCatchTrace("Throwable",ie,"com.elbelio.software.ejb.server.J2EEApplicationReloaderImpl.modified","com/elbelio/software/ejb/server/J2EEApplicationReloaderImpl.java",343);
            ExceptionLog.putStackTraceLog(ie);

            //KDJE42280-E
            if(ContainerMessageText.ERROR_ENABLED)
                ContainerMessageText.error("KDJE42280-E", new String[]{applicationName, ie.toString()});
        }
        return isModified;
    }

    /**
     * リロード処理中かを設定します。<BR>
     *
     * @param flag リロード処理中の場合はtrue、それ以外はfalse
     */
    private void setIsReloading(boolean flag)
    {
        isReloading = flag;
    }

    /* (非 Javadoc)
     * @see com.elbelio.software.ejb.server.J2EEApplicationReloader#isReloading()
     */
    public boolean isReloading()
    {
        return isReloading;
    }

    /**
     * 内部スレッドを停止中に設定します。<BR>
     */
    public void setThreadDone()
    {
        isThreadDone = true;
    }

    /**
     * このオブジェクトを破棄します。<BR>
     */
    public void doDestruct()
    {
        // After destruction the instance cannot be reused; for example, isReloadScope then hits a
        // null scope and reports it as an EJBServerException.
        container = null;
        applicationName = null;
        currentReloadScope = null;
        thread = null;
        targetList.clear();
    }

    /**
     * ファイルをリロード対象に登録します。
     *
     * @param file ファイル
     */
    public void registerReloadFile(File file)
    {
        // A null file is ignored instead of being stored as a key.
        if ( file == null ) return;

        try
        {
            synchronized(targetList)
            {
                // Stores the file's current time as its baseline, so only later changes count.
                // Registering the same path again replaces the baseline, because File keys compare
                // by path.
                targetList.put(file, new Long(file.lastModified()));
            }
        }
        catch(Throwable ie)
        {
            ExceptionLog.putCatchTrace("Throwable",ie,"com.elbelio.software.ejb.server.J2EEApplicationReloaderImpl.registerReloadFile","com/elbelio/software/ejb/server/J2EEApplicationReloaderImpl.java",420);
            ExceptionLog.putStackTraceLog(ie);

            //KDJE42280-E
            if(ContainerMessageText.ERROR_ENABLED)
                ContainerMessageText.error("KDJE42280-E", new String[]{applicationName, ie.toString()});
        }
    }

    /**
     * リロード対象リスト内の lastModified を更新します。<BR>
     */
    private void updateList()
    {
        try 
        {
        	synchronized(targetList)
        	{
            	// Each put replaces the value of a key that is already present and does not change
            	// the map's structure, so iterating keySet while updating stays valid.
            	for ( File file :  targetList.keySet() ) {
            		synchronized(stopSync)
            		{
            			// Once isThreadDone is set, including its initial value before any
            			// start(), the refresh stops and the remaining entries keep their previous
            			// times.
            			if (isThreadDone == true) break;
            		}

            		// A vanished file is stored with time 0; if it reappears, its new time differs
            		// from 0 and counts as a change.
            		targetList.put(file, new Long(file.lastModified()));
            	}
        	}
        }
        catch(Throwable ie)
        {
            ExceptionLog.putCatchTrace("Throwable",ie,"com.elbelio.software.ejb.server.J2EEApplicationReloaderImpl.updateList","com/elbelio/software/ejb/server/J2EEApplicationReloaderImpl.java",452);
            ExceptionLog.putStackTraceLog(ie);

            //KDJE42280-E
            if(ContainerMessageText.ERROR_ENABLED)
                ContainerMessageText.error("KDJE42280-E", new String[]{applicationName, ie.toString()});
        }
    }

    /**
     * 管理コマンドからの指示によるリロード指示。<BR>
     *
     * @return リロードステータス
     * <pre>
     * 1 : リロードを行いました。
     * 0 : リロードを行いませんでした。
     * </pre>
     * @throws EJBServerException リロードに失敗した場合
     * @throws BlockadeException 暗黙的な停止処理中でリロードに失敗した場合
     */
    public synchronized int commandReload() throws EJBServerException, BlockadeException
    {
	    try
	    {
	        int webStatus = 0;
	        // The "none" scope is rejected with an error, although the factory method does not
	        // create instances for that scope.
	        if( ReloadProperties.isReloadScope("none") )
	        {
	            //KDJE42284-E
	            if(ContainerMessageText.ERROR_ENABLED)
	                ContainerMessageText.error("KDJE42284-E", new String[]{applicationName, ReloadProperties.getReloadScope()});
	            
	            throw new EJBServerException("KDJE42284-E", MessageLogger.formatrb("KDJE42284-E", new String[]{applicationName, ReloadProperties.getReloadScope()}));
	        }
	
	        if( ReloadProperties.isReloadScope("app") )
	        {
	            // In the "app" scope a changed file forces a full application reload, which
	            // reports status 1.
	            if( modified() )
	            {
	                // The scope is recorded before the reload so that isReloadScope and
	                // getCurrentReloadScope reflect the work in progress.
	                currentReloadScope = "app";
	
	                // Command reloads turn the delay flag off, while timer reloads turn it on;
	                // both clear the force flag.
	                webApplicationNoDelayExec();
	                webApplicationNormalReload();
	
	                doReloadApplication();
	                webStatus = 1;
	            }
	            // アプリケーション稼働中の場合は Web アプリケーションのみリロードする
	            else if( container.beRunning() ) 
	            {
	                // Nothing changed and the application is running, so only the web components
	                // are reloaded, and the scope is recorded as "web".
	                currentReloadScope = "web";
	
	                webApplicationNoDelayExec();
	                webApplicationNormalReload();
	
	                webStatus = reloadWebApplication();
	            }
	            else if( !container.beGenerated() )
	            {
	                //KDJE42290-E
	                if(ContainerMessageText.ERROR_ENABLED)
	                    ContainerMessageText.error("KDJE42290-E", new String[]{applicationName});
	    
	                // Neither running nor generated: there is nothing to redeploy. If the
	                // application is generated but not running and nothing changed, no branch
	                // applies and status 0 is returned.
	                throw new EJBServerException("KDJE42290-E", MessageLogger.formatrb("KDJE42290-E", new String[]{applicationName}));
	            }
	        }
	        else if( ReloadProperties.isReloadScope("web") )
	        {
	            currentReloadScope = "web";
	
	            webApplicationNoDelayExec();
	            webApplicationNormalReload();
	
	            webStatus = reloadWebApplication();
	        }
	        else if( ReloadProperties.isReloadScope("jsp") )
	        {
	            currentReloadScope = "jsp";
	
	            webApplicationNoDelayExec();
	            webApplicationNormalReload();
	
	            webStatus = reloadWebApplication();
	        }
	        else
	        {
	            //KDJE42284-E
	            if(ContainerMessageText.ERROR_ENABLED)
	                ContainerMessageText.error("KDJE42284-E", new String[]{applicationName, "none"});
	            
	            throw new EJBServerException("KDJE42284-E", MessageLogger.formatrb("KDJE42284-E", new String[]{applicationName, "none"}));
	        }
	        
	        // Status 0 means nothing was reloaded, and that is logged as an informational message
	        // rather than an error.
	        if (webStatus == 0) 
	        {
                if(ContainerMessageText.ERROR_ENABLED)
                {
                    //KDJE42285-I
                    ContainerMessageText.error("KDJE42285-I", new String[]{applicationName});
                }
	        }
	
	        return webStatus;
	    }
	    catch( EJBServerException ex )
	    {
	        // Exceptions of the declared types are rethrown as they are, so the Throwable handler
	        // below does not wrap them.
	        throw ex;
	    }
	    catch( BlockadeException ex )
	    {
	        throw ex;
	    }
	    catch( Throwable ex )
	    {
	        ExceptionLog.putCatchTrace("Throwable",ex,"com.elbelio.software.ejb.server.J2EEApplicationReloaderImpl.commandReload","com/elbelio/software/ejb/server/J2EEApplicationReloaderImpl.java",574);
	        // Any other failure is logged and handed to ExceptionUtil.convertIlligalToEJBServer,
	        // and its result is thrown.
	        throw ExceptionUtil.convertIlligalToEJBServer(ex);
	    }
	}

    /**
     * タイマーによるリロード指示。<BR>
     */
    private synchronized void autoReload()
    {
    	try
    	{
    		// Timer-driven reloads always use the "app" scope and enable delayed execution for web
    		// applications.
    		currentReloadScope = "app"; 
	        webApplicationDelayExec();
	        webApplicationNormalReload();
	
	        // Failures are already logged inside doReloadApplication, so they end here quietly and
	        // the polling thread keeps running.
	        doReloadApplication();
	    }
	    catch(EJBServerException ex)
	    {
	        // doReloadApplication でログ出力済みのため呼び出し元には伝えない
	    }
        catch(BlockadeException ex)
        {
	        // doReloadApplication でログ出力済みのため呼び出し元には伝えない
        }
	    catch(Throwable ie)
	    {
	        ExceptionLog.putCatchTrace("Throwable",ie,"com.elbelio.software.ejb.server.J2EEApplicationReloaderImpl.autoReload","com/elbelio/software/ejb/server/J2EEApplicationReloaderImpl.java",601);
	        ExceptionLog.putStackTraceLog(ie);
	    }
    }

    /**
     * アプリケーションをリロードします。<BR>
     * @throws EJBServerException リロードに失敗した場合
     * @throws BlockadeException 暗黙的な停止処理中でリロードに失敗した場合
     */
    private void doReloadApplication() throws EJBServerException, BlockadeException
    {
        try
        {
            // The Timekeeper measures the reload only when profiling is on; on an exception its
            // finish step is not reached.
            Timekeeper tik = (PROFILING) ? new Timekeeper(HEADER, DORELOADAPP) : null;
            if(PROFILING) {tik.start();}
    
            // Public callers can read this flag through isReloading, and start() refuses to launch
            // a thread while it is true.
            setIsReloading(true);
    
            // A running application is stopped and then redeployed, while an application that is
            // only generated is just deployed. Anything else is an error.
            if ( container.beRunning() )
            {
                //KDJE42277-I
                if(ContainerMessageText.ERROR_ENABLED)
                    ContainerMessageText.error("KDJE42277-I", new String[]{applicationName});
    
                container.getApplicationController().stopApplication(false, 0, Integer.MAX_VALUE, true);
                container.deploy(null,2);
    
                //KDJE42278-I
                if(ContainerMessageText.ERROR_ENABLED)
                    ContainerMessageText.error("KDJE42278-I", new String[]{applicationName});
            }
            else if ( container.beGenerated() )
            {
                container.deploy(null,2);
            }
            else
            {
                //KDJE42290-E
                throw new EJBServerException("KDJE42290-E", MessageLogger.formatrb("KDJE42290-E", new String[]{applicationName}));
            }
    
            if(PROFILING) {tik.finish();}
        }
        catch(EJBServerException e)
        {
            ExceptionLog.putCatchTrace("EJBServerException",e,"com.elbelio.software.ejb.server.J2EEApplicationReloaderImpl.doReloadApplication","com/elbelio/software/ejb/server/J2EEApplicationReloaderImpl.java",654);

            if (ContainerMessageText.ERROR_ENABLED)
                ContainerMessageText.error("KDJE42290-E", new String[]{applicationName, e.toString()});
            // Rethrown after logging, so commandReload can report it; autoReload discards it.
            throw e;
        }
        catch(BlockadeException e)
        {
            ExceptionLog.putCatchTrace("BlockadeException",e,"com.elbelio.software.ejb.server.J2EEApplicationReloaderImpl.doReloadApplication","com/elbelio/software/ejb/server/J2EEApplicationReloaderImpl.java",661); 
            
            if (ContainerMessageText.ERROR_ENABLED)
                ContainerMessageText.error("KDJE42290-E", new String[]{applicationName, e.toString()});
            throw e;
        }        
        catch( Throwable ex )
        {
            ExceptionLog.putCatchTrace("Throwable",ex,"com.elbelio.software.ejb.server.J2EEApplicationReloaderImpl.doReloadApplication","com/elbelio/software/ejb/server/J2EEApplicationReloaderImpl.java",667);
            ExceptionLog.putStackTraceLog(ex);
            
            //KDJE42290-E
            if(ContainerMessageText.ERROR_ENABLED)
                ContainerMessageText.error("KDJE42290-E", new String[]{applicationName, ex.toString()});
                
            // Unexpected failures are converted so that callers only see the declared exception
            // types.
            throw ExceptionUtil.convertIlligalToEJBServer(ex);
        }
        finally
        {
            // Runs on success and on failure alike.
            setIsReloading(false);
            // Refreshes the baselines so the same change does not trigger another reload: a file
            // stored at 1000 and now at 2000 is stored as 2000, and the next scan finds nothing.
            updateList();
        }
    }

    /**
     * 現在のリロードスコープを確認します。<BR>
     *
     * @param scope リロードのスコープ
     * @return 真偽値
     * @throws EJBServerException スコープの参照に失敗した場合
     */
    public boolean isReloadScope(String scope) throws EJBServerException
    {
        try
        {
            // Throws NullPointerException after doDestruct has cleared the scope, and the handler
            // below reports that as an EJBServerException.
            return currentReloadScope.equals(scope);
        }
        catch(Throwable ie)
        {
            ExceptionLog.putCatchTrace("Throwable",ie,"com.elbelio.software.ejb.server.J2EEApplicationReloaderImpl.isReloadScope","com/elbelio/software/ejb/server/J2EEApplicationReloaderImpl.java",694);
            ExceptionLog.putStackTraceLog(ie);
            
            if(ContainerMessageText.ERROR_ENABLED)
                ContainerMessageText.error("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[]{ie.toString()});
            throw new EJBServerException("KDJE42115-E", "An unexpected exception occurred. Details = {0}", new String[]{ie.toString()});
        }
    }

    /**
     * Web アプリケーションの遅延実行を有効にします。<BR>
     */
    private void webApplicationDelayExec()
    {
        isWebApplicationDelayExec = true;
    }

    /**
     * Web アプリケーションの遅延実行を無効にします。<BR>
     */
    private void webApplicationNoDelayExec()
    {
        isWebApplicationDelayExec = false;
    }

    /**
     * webApplicationDelayExecの値を取得します。<BR>
     *
     * @return webApplicationDelayExecの値
     */
    public boolean isWebApplicationDelayExec()
    {
        // Public so that the web reload side can read the delay setting; reloadWebComponents
        // passes it on in the DeployInfo.
        return isWebApplicationDelayExec;
    }

    /**
     * Web アプリケーションの強制リロードを有効にします。<BR>
     */
    private void webApplicationForceReload()
    {
        isWebApplicationForceReload = true;
    }

    /**
     * Web アプリケーションの強制リロードを無効にします。<BR>
     */
    private void webApplicationNormalReload()
    {
        isWebApplicationForceReload = false;
    }

    /**
     * webApplicationForceReload の値を取得します。<br>
     *
     * @return webApplicationForceReload の値
     */
    public boolean isWebApplicationForceReload()
    {
        // Only webApplicationNormalReload is called in this class, so within this class the flag
        // is only ever reset to false.
        return isWebApplicationForceReload;
    }

    /**
     * 現在のリロードスコープを取得します。<BR>
     *
     * @return リロードスコープ
     */
    public String getCurrentReloadScope()
    {
        return currentReloadScope;
    }

    /**
     * WEBアプリケーションをリロードします。<BR>
     *
     * @return WEB アプリケーションステータス
     * <pre>
     * 1 : WEB アプリケーションをリロードしました。
     * 0 : WEB アプリケーションのリロードを行いませんでした。
     * </pre>
     * @throws LocalDeploymentException stub の生成に失敗した場合
     * @throws EJBServerException リロードに失敗した場合
     */
    private int reloadWebApplication() throws LocalDeploymentException, EJBServerException
    {
        try
        {
            Timekeeper tik = (PROFILING) ? new Timekeeper(HEADER, RELOADWEBAPP) : null;
            if(PROFILING) {tik.start();}
    
            // With no web bundle descriptors there is nothing to reload: the result is 0, and the
            // reloading flag is not set.
            if( 0 == container.getWebBundleDescriptors().size() )
            {
                return 0;
            }
    
            setIsReloading(true);
    
            // The deployer takes the container's current deployment and start modes so that the
            // generated stubs match how the application was deployed.
            J2EEApplicationDeployer deployer = new J2EEApplicationDeployer(container,container.getDeploymentMode(),container.getStartMode());
    
            // Stubs for the web components are generated before the components are reloaded; a
            // failure here skips the reload and propagates as a LocalDeploymentException.
            deployer.makeStubForWebComponents();
    
            int ret = reloadWebComponents();
    
            if(PROFILING) {tik.finish();}
    
            return ret;
        }
        finally
        {
            // Clears the flag on every exit, including exceptions and the early return.
            setIsReloading(false);
        }
    }

    /**
     * WEB コンポーネントをリロードします。<BR>
     *
     * @return WEB モジュールステータス
     * <pre>
     * 1 : リロードを行いました。
     * 0 : リロードを行いませんでした。
     * </pre>
     * @throws EJBServerException リロードに失敗した場合
     */
    private int reloadWebComponents() throws EJBServerException
    {
        Application appdd = container.getDeploymentDescriptor();

        try {
            DeployInfo info = new DeployInfo();
    	    DeployInfo.TestMode testMode = DeployInfo.TestMode.NORMAL;
    	    // A container mode of 1 selects the test mode, and any other value keeps normal mode.
    	    if ( container.getMode() == 1 )
    	    {
    	        testMode = DeployInfo.TestMode.TEST;
    	    }
            info.put("key_deployment_descriptor", appdd);
            info.put("key_test_mode",   testMode);
            // Both flags are read through the container's reloader, carrying over the delay and
            // force settings chosen by the caller of this reload.
            info.put("key_reload_delay",      new Boolean(container.getApplicationReloader().isWebApplicationDelayExec()));
            info.put("key_reload_force",      new Boolean(container.getApplicationReloader().isWebApplicationForceReload()));
    
            // The servlet reloader decides whether anything was reloaded; only its true or false
            // answer is used here.
            boolean isReload = container.getHTTPService().getServletReloader().reloadWebComponents(info);
    
            if( isReload ) 
            {
                // After a successful reload a garbage collection is requested before status 1 is
                // returned.
                System.gc();
                return 1;
            }
            else 
            {
                return 0;
            }
        }
        catch(Exception ex)
        {
            // EJBServerException に変換する。
            throw ExceptionUtil.convertIlligalToEJBServer(ex);
        }
    }
}
