/*
 * Runs as a named timer whose actionPerform sweeps the ready instances of one stateful session
 * bean's active pool and removes those idle longer than the timeout. setActivePool must be called
 * before the timer fires, since actionPerform dereferences activePool, and nothing expires until
 * setTimeout sets a positive value. For each expired instance, the sweep first marks the EJB
 * object and local object as removed. removeInstance then calls ejbRemove inside a pushed
 * invocation context and drops the context from the pool. shutdown clears the pool reference
 * before delegating to the superclass.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.sun.enterprise.Switch;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import javax.ejb.EJBObject;
import javax.ejb.SessionBean;

/**
 * アクティブプール内のタイムアウトしたインスタンスを削除するタイマー
 */
public class RemoveTimerForActiveInstance
    extends Timer {
    /////////////////////////////////////////////////////////
    // 変数
    /////////////////////////////////////////////////////////

    private static String			TIMERNAME	= "InstanceRemover";

  /////////////////////////////////////////////////////////
  // インスタンス変数
  /////////////////////////////////////////////////////////
    private SFSBActivePool		activePool		= null;		// アクティブプール
    /**
     * Idle limit in milliseconds, compared against the time since last access; at its initial
     * value of 0, no instance ever expires.
     */
    private long				timeout			= 0;		// タイムアウト値
    private StatefulSessionEJBean	ejbean			= null;
    private String				appName			= null;
    private String				beanName		= null;

  /////////////////////////////////////////////////////////
  // 構築
  /////////////////////////////////////////////////////////

    /**
     * コンストラクタ
     *
     */
    public RemoveTimerForActiveInstance
				(StatefulSessionEJBean ejbean, long time)
    {
    	// The timer name is application name, underscore, bean name and then InstanceRemover with
    	// no separator, for example app1_CartBeanInstanceRemover.
    	super(
    	    ejbean.getContainer().getApplicationName()+ "_" +
    	    ejbean.getBeanName() + TIMERNAME,
    	    time
    	    );

    	this.ejbean			= ejbean;
    	this.appName		= ejbean.getContainer().getApplicationName();
    	this.beanName		= ejbean.getBeanName();
    }

  /////////////////////////////////////////////////////////
  // public メソッド
  /////////////////////////////////////////////////////////

    /**
     * タイムアウトしたインスタンスを削除する。
     */
    @Override
    public void actionPerform() {
    	// When debug is set, checker dumps the pool contents before and after the sweep.
    	if(debug) {
    	    SysMsgLog.println(
    			"start timeout action (" + appName + ":" + beanName + ")"
    		);
    	    this.checker();
    	}

    	long removedCount = 0;

    	// Only ready instances are swept, whereas checker lists all instances in the pool.
    	Collection		allInstance	= activePool.getReadyInstances();
    	Iterator		i = allInstance.iterator();

    	while(i.hasNext()){
    		SFSBContextImpl sc = (SFSBContextImpl)i.next();
    		SFSBBaseImpl impl		= null;
    		// The non-short-circuit | in the next condition makes both obtain calls run, so impl
    		// and local_impl are both filled when a bean has both views. A context with neither
    		// view, or whose trylock fails, is skipped without calling unlock.
    		SFSBLocalBaseImpl local_impl	= null;

    		// EJBオブジェクトがありロックが取れた場合のみ対象とする
    		if ( null != sc &&
    		      (null != (impl		= (SFSBBaseImpl)sc.obtainEJBObject()) |
    		       null != (local_impl	= (SFSBLocalBaseImpl)sc.obtainEJBLocalObject())) &&
    		    sc.trylock()){
    			// トランザクション外で最終アクセス時刻からタイムアウトしたか判定
    			if(!sc.isInTransaction() &&
    					isExpired(sc.getLastAccessTime())) {
    				// メソッド実行中は削除しない
    				if ((null != impl       && impl.__isMethodInProgress() ) ||       
    				    (null != local_impl && local_impl.__isMethodInProgress())) {
    					// Each early exit after a successful trylock unlocks first, since the loop
    					// would otherwise leave the context locked.
    					sc.unlock();
    					continue;
     				}
    				
    				try{
    					// 削除済みに設定する
    					if(null != impl){
    						// __testAndSetRemoved throws when the object is already marked
    						// removed. That routes the instance to the catch below, so an instance
    						// already marked removed is not passed to removeInstance.
    						impl.__testAndSetRemoved();
    					}
    					if (null != local_impl){
    						local_impl.__testAndSetRemoved();
    					}
    				}
    				catch(Exception ex){	// 既に削除されている
    				    ExceptionLog.putCatchTrace("Exception", ex,
    				            "com.elbelio.software.ejb.server.RemoveTimerForActiveInstance.actionPerform",
    				            "com/elbelio/software/ejb/server/RemoveTimerForActiveInstance.java", 81);
    				    if(debug){
    					    SysMsgLog.println("this instance had been already removed.");
    					}
    					sc.unlock();
    					continue;
    				}
    				
    				// Runs while the context is still locked; the unlock after this branch
    				// releases it.
    				removeInstance(sc);

    				ContainerLogger.log(
    						128L, "removed instance of " + appName + ":" + beanName);
    				SysMsgLog.println("removed instance of " + appName + ":" + beanName);
    				removedCount++;
    			}
    			// ロック解放
    			sc.unlock();
    		}
    	}

    	// KDJE43117-I is logged only when at least one instance was removed, and it carries that
    	// count.
    	if ( 0 < removedCount ) {
    		LogOutput.messageLogError("KDJE43117-I", new String[]{
    				appName, beanName, Long.toString(removedCount)
    		});
    	}

    	if (debug) {
    		SysMsgLog.println(
    				"end timeout action (" + appName + ":" + beanName + ")"
    		);
    		this.checker();
    	}
    }

    
    /**
     * Calls ejbRemove with this bean's thread-local context set up, then removes the context from
     * the pool. The pool removal also happens when ejbRemove throws an Exception, which is logged
     * rather than propagated.
     */
    private void removeInstance(SFSBContextImpl sc) {
      SessionBean		impl	= null;
      // setup returns the previous thread-local state, which restore puts back after the call so
      // the timer thread does not keep this bean's context.
      Hashtable svStack = EJBThreadLocal.setup(this.ejbean, sc);

      try {
        // A context without a bean instance skips ejbRemove but is still removed from the pool.
        if (null != (impl = (SessionBean)sc.getInstance())) {
          if (LogUtils.logInformationEnabled()) {
            String message = null;
            // Errors from building or writing the log message are caught as Throwable, so a
            // logging failure does not prevent ejbRemove.
            try {
              message = new StringBuffer()
              .append("Container call back ").append(Util.getEnterpriseBeanClassName(this.ejbean)).append(".ejbRemove().")
              .toString();
              if (LogUtils.logDebugEnabled()) {
                EJBObject obj = sc.obtainEJBObject();
                message
                += new StringBuffer()
                .append(":EnterpriseBeanType=STATEFUL Session Bean")
                .append(",HomeInterfaceClassName=").append(Util.getHomeInterfaceClassName(this.ejbean))
                .append(",RemoteInterfaceClassName=").append(Util.getRemoteInterfaceClassName(this.ejbean))
                .append(",EJBObject=").append((null == obj) ? "null" : obj.toString())
                .append(",EnterpriseBean=").append((null == impl) ? "null" : impl.toString())
                .toString();
              }
              LogUtils.logInformation(this, "KDJE23443-I", message);
            }
            catch(Throwable t) {
              LogUtils.logLoggingError(this, "KDJE23443-I", t);
            }
          }
          // invocation 
          Switch.getSwitch().getInvocationManager().push(EJBThreadLocal.getCurrentContext());
          // The current context is pushed onto the invocation manager only for the duration of
          // ejbRemove; the finally block pops it even if ejbRemove throws.
          try {
            impl.ejbRemove();
          }
          finally {
            Switch.getSwitch().getInvocationManager().pop();
          }
          if (LogUtils.logInformationEnabled()) {
            String message = null;
            try {
              message = new StringBuffer()
              .append("Container called back ").append(Util.getEnterpriseBeanClassName(this.ejbean)).append(".ejbRemove().")
              .toString();
              if (LogUtils.logDebugEnabled()) {
                EJBObject obj = sc.obtainEJBObject();
                message
                += new StringBuffer()
                .append(":EJBObject=").append((null == obj) ? "null" : obj.toString())
                .append(",EnterpriseBean=").append((null == impl) ? "null" : impl.toString())
                .toString();
              }
              LogUtils.logInformation(this, "KDJE23444-I", message);
            }
            catch(Throwable t) {
              LogUtils.logLoggingError(this, "KDJE23444-I", t);
            }
          }
        }
      }
      catch (Exception e) {
        ExceptionLog.putCatchTrace("Exception", e,
                "com.elbelio.software.ejb.server.RemoveTimerForActiveInstance.removeInstance",
                "com/elbelio/software/ejb/server/RemoveTimerForActiveInstance.java", 166);
        if (LogUtils.logErrorEnabled()) {
          try {
            LogUtils.logError(this, "KDJE23445-E", new StringBuilder()
            .append("Container caught Exception thrown by ").append(Util.getEnterpriseBeanClassName(this.ejbean)).append(".ejbRemove().")
            .append(":Exception=").append(e.toString())
            .toString());
          }
          catch(Throwable t) {
            LogUtils.logLoggingError(this, "KDJE23445-E", t);
          }
        }
        ContainerLogger.log(1L, e.getMessage());
      }

      EJBThreadLocal.restore(svStack);

      activePool.removeInstance(sc);
    }

    /**
     * shutdown
     */
    @Override
    public void shutdown() {

	// After this, actionPerform would fail on the null reference until setActivePool is called
	// again.
	activePool = null;

	super.shutdown();
    }

    /**
     * アクティブプール（Readyインスタンスプール）をセットする。
     * @param a アクティブプール
     */
    public void setActivePool(SFSBActivePool a) {
	activePool = a;
    }

    /**
     * アクティブプール（Readyインスタンスプール）を返す。
     * @return アクティブプール
     */
    public SFSBActivePool getActivePool() {
	return activePool;
    }

    /**
     * タイムアウト値をセットする。
     * @param t タイムアウト値
     */
    public void setTimeout(long t) {
	timeout = t;
    }

    /**
     * タイムアウト値を返す。
     * @return タイムアウト値
     */
    public long getTimeout() {
	return timeout;
    }

    /**
     * タイムアウトしたか判断する。
     * @param lastTime アクセス時刻
     */
    private boolean isExpired(long lastTime) {
    	if(debug){
    		SysMsgLog.println("current time : " + System.currentTimeMillis());
    		SysMsgLog.println("access  time : " + lastTime);
    		SysMsgLog.println("remainder    : " + (System.currentTimeMillis() - lastTime));
    		SysMsgLog.println("timeout      : " + getTimeout());
    	}
    	boolean rc = false;
    	// Example: with a timeout of 600000 and an instance last accessed 700000 ms ago, 700000 >
    	// 600000 expires it. At exactly 600000 the instance is kept, because the comparison is
    	// strict.
    	if(getTimeout() > 0) {
    		rc = (System.currentTimeMillis() - lastTime) > getTimeout();
    	}
    	return rc;
    }

  /////////////////////////////////////////////////////////
  // デバッグ用
  /////////////////////////////////////////////////////////

    // アクティブプール内のインスタンス情報を出力する
    public void checker(){
    	SFSBContextImpl ctx = null;
    	// Lists every instance, not only ready ones, and uses lock instead of trylock; a context
    	// that cannot be locked is reported and skipped.
    	Collection sync = getActivePool().getAllInstances();
    	Iterator it = sync.iterator();

    	SysMsgLog.println("** active pool size : "+sync.size());

    	while(it.hasNext()){
    		ctx = (SFSBContextImpl)it.next();
    		if(null == ctx){
    			continue;
    		}
    		try{
    			ctx.lock();
    		}
    		catch(Exception ie){
    		    ExceptionLog.putCatchTrace("Exception", ie,
    		            "com.elbelio.software.ejb.server.RemoveTimerForActiveInstance.checker",
    		            "com/elbelio/software/ejb/server/RemoveTimerForActiveInstance.java", 241);
    			SysMsgLog.println("remove timer could not lock context : " + ctx);
    			continue;
    		}
    		SysMsgLog.println("-------------------------------------------------");
    		SysMsgLog.println("** ctx : " + ctx);
    		SysMsgLog.println("** last access time : " + ctx.getLastAccessTime());
    		SysMsgLog.println();
    		ctx.unlock();
    	}
    }
}
