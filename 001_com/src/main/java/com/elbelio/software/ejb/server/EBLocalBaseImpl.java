/*
 * Wraps a local entity bean so that each business call is bracketed by per-key locking, binding of
 * a pooled context, persistence callbacks and pool cleanup. Before a call, __beforeCallPk takes
 * the primary-key mutex and __beforeCallCtx binds a pooled EntityContextImpl to the thread.
 * __beforeCallSync locks the per-key TransactionMutex for the chosen transaction, and
 * __beforeCallTX runs load and ejbLoad when needed. After the call, __afterCall runs ejbStore and
 * store, maps the result and calls __doPostProcessPool to hand the context back to the pool.
 * __afterCallSync releases locks. The isShort flag decides whether the locks are released in
 * __afterCallSync or in __doPostProcessPool, and the fields sync, currentTx, clientTx and pkSync
 * carry lock state from the before-call steps to the after-call steps.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.mbean.MBeanFactory;
import com.elbelio.software.ejb.mbean.TargetEntityComponent;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EnterpriseBean;
import javax.ejb.EntityBean;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.RemoveException;
import javax.transaction.Transaction;

/**
 * Entity layer over BLocalBaseImpl: it answers every kind query as entity and adds primary-key
 * identity, load/store/remove callbacks and the two per-key locks; it registers itself with the
 * MBean factory as a TargetEntityComponent.
 */
public abstract class EBLocalBaseImpl extends BLocalBaseImpl implements TargetEntityComponent{

	/**
	 * Identity of the entity this object stands for; __obtainPrimaryKey and __beforeCallSync treat
	 * null as a removed bean and throw NoSuchObjectLocalException.
	 */
	private Object pk = null;
	/**
	 * Taken from the bean in __setBean; when null, the persistence-manager load, store and remove
	 * steps are skipped while ejbLoad, ejbStore and ejbRemove still run.
	 */
	private PersistenceManager pMgr = null;
	/**
	 * Defaults to true and is overwritten from the entity descriptor only when a bean is supplied
	 * at initialization.
	 */
	private boolean reentrant = true;
	private String nsName = null;
	/**
	 * Copied from the bean. When EJBean.TXOTS is false or this is false, this class runs
	 * load/store itself and post-processes the pool; otherwise those steps are skipped here.
	 */
	private boolean isCMP = false;
	/**
	 * Milliseconds timestamp set by __markPassivated and reset to 0 by __markActivated, so 0 means
	 * not marked as passivated.
	 */
	private long markedTime = 0L;

	/**
	 * Result of the base __beforeCallSync for the current call; reset to false by __finalizeSync.
	 */
	private boolean isInvoked = false;
	/**
	 * Primary key that currently holds the TransactionMutex; non-null means the lock is held and
	 * still has to be released, and __finalizeSync clears it so the lock is not released twice.
	 */
	private Object sync = null;
	/**
	 * Set only after PrimaryKeyMutex.lock succeeds; __afterCallPk unlocks only while it is
	 * non-null, so a repeated after-call does not unlock twice.
	 */
	private Object pkSync = null;
	/**
	 * Owner passed to TransactionMutex.lock; kept so the matching unlock uses the same
	 * transaction.
	 */
	private Transaction currentTx = null;
	private Transaction clientTx = null;
	/**
	 * True (the default) releases both locks at the end of each call in __afterCallSync; false
	 * keeps them until __doPostProcessPool.
	 */
	private boolean isShort = true;

	/**
	 * Shared per-key lock, supplied only by the three-argument constructor; the other constructors
	 * leave it null.
	 */
	private PrimaryKeyMutex mutex= null; 

	private static final String HEADER = "[EBLocalBaseImpl]";
	/**
	 * Read once at class load through Boolean.getBoolean, so it is true only when the system
	 * property equals "true" ignoring case; when true, __beforeCallPk and __afterCallPk skip the
	 * primary-key mutex.
	 */
	private static final boolean ctsMode = java.lang.Boolean.getBoolean("ejbserver.j2ee.cts");

	/**
	 * Leaves bean, key and mutex null, so reentrant, isCMP and nsName keep their field defaults.
	 */
	public EBLocalBaseImpl() {
		this.__initializeEntity(null, null, null);
	}

	public EBLocalBaseImpl(EntityEJBean eb, Object pk) {
		super(eb);
		this.__initializeEntity(eb, pk, null);
	}

	public EBLocalBaseImpl(EntityEJBean eb, Object pk, PrimaryKeyMutex mutex) {
		super(eb);
		this.__initializeEntity(eb, pk, mutex);
	}

	/**
	 * Order matters: the mutex and bean are set before the key, and descriptor, name and CMP
	 * settings are read only when a bean is given, because they all come through eb or the
	 * just-set bean.
	 */
	protected final void __initializeEntity(EntityEJBean eb, Object pk, PrimaryKeyMutex mutex) {
		this.__setPrimaryKeyMutex(mutex);
		this.__setBean(eb);
		this.__setPrimaryKey(pk);
		if(null != eb) {
			this.__setReentrant(((EjbEntityDescriptor)this.__getDescriptor()).isReentrant());
			this.__setNSName(((BLocalHomeImpl)eb.getLocalHome()).__getNSName());
			this.isCMP = eb.isCMP();
		}
	}
	/**
	 * Drops context and bean; because __setBean only replaces pMgr for a non-null bean, pMgr keeps
	 * its last value.
	 */
	protected final void __finalizeEntity() {
		this.__setCtx(null);
		this.__setBean(null);
	}

	/**
	 * Only the context is dropped, so the bean and key stay and a later __activateEntity can
	 * rebind a context.
	 */
	protected final void __passivateEntity() {
		this.__setCtx(null);
	}

	protected final void __activateEntity(EntityContextImpl context) {
		this.__setCtx(context);
	}

	/**
	 * Clears all TransactionMutex bookkeeping; callers copy sync and currentTx into locals first
	 * because the unlock that follows still needs them.
	 */
	protected final void __finalizeSync() {
		this.isInvoked = false;
		this.sync = null;
		this.currentTx = null;
		this.clientTx = null;
	}

	@Override
	protected final boolean __isEntity() { return true; }
	@Override
	protected final boolean __isSession() { return false; }
	@Override
	protected final boolean __isStateless() { return false; }
	@Override
	protected final boolean __isStateful() { return false; }

	protected final EntityEJBean __getBean() { return (EntityEJBean)this.__getBaseBean(); }
	/**
	 * pMgr is refreshed only for a non-null bean, so clearing the bean leaves the previous
	 * persistence manager in place.
	 */
	protected final void __setBean(EntityEJBean bean) {
		this.__setBaseBean(bean);
		if (null != bean) {
			this.pMgr = bean.getPersistenceManager();
		}
	}

	protected final EntityContextImpl __getCtx() { return (EntityContextImpl)this.__getBaseCtx(); }
	protected final void __setCtx(EntityContextImpl ctx) { this.__setBaseCtx(ctx); }

	protected final String __getNSName() { return this.nsName; }
	protected final void __setNSName(String nsName) { this.nsName = nsName; }

	protected final boolean __getReentrant() { return this.reentrant; }
	protected final void __setReentrant(boolean reentrant) { this.reentrant = reentrant; }

	protected final PrimaryKeyMutex __getPrimaryKeyMutex(){
		return this.mutex;
	}

	protected final void __setPrimaryKeyMutex(PrimaryKeyMutex pkMutex){
		this.mutex = pkMutex;
	}

	/**
	 * Takes the primary-key mutex for this entity after confirming the object still exists;
	 * skipped entirely when ctsMode is set.
	 */
	protected final void __beforeCallPk() throws Exception {

		this.checkObjectIsExist();
		if(ctsMode){
			return;
		}

		// Fails fast before blocking on the mutex if the bean has already been finalized.
		if ( this.__getBean()== null)
			throw new NoSuchObjectLocalException("EntityBean was removed");

		Object pk = this.__obtainPrimaryKeyForcibly();
		PrimaryKeyMutex pkMutex = this.__getPrimaryKeyMutex();

		// IllegalStateException from lock is logged and rethrown unchanged; any other Throwable is
		// wrapped in an IllegalStateException with the original as cause.
		try{
			pkMutex.lock(pk);
		}catch(IllegalStateException ise){
			ExceptionLog.putCatchTrace("IllegalStateException", ise,
					"com.elbelio.software.ejb.server.EBLocalBaseImpl.__beforeCallPk",
					"com/elbelio/software/ejb/server/EBLocalBaseImpl.java", 192);
			LogOutput.maintenanceLogError("KDJE24502-E", new String[]{ise.toString()});
			throw ise;
		}
		catch(Throwable t){
			// lock() is not expected to throw any other exception.
			ExceptionLog.putCatchTrace("Throwable", t,
					"com.elbelio.software.ejb.server.EBLocalBaseImpl.__beforeCallPk",
					"com/elbelio/software/ejb/server/EBLocalBaseImpl.java", 197);

			LogOutput.maintenanceLogError("KDJE24503-E", new String[]{t.toString()});
			throw (IllegalStateException) new IllegalStateException("Unexpected error occurred at PrimaryKey lock").initCause(t);
		}

		// Marked only after the lock is really held, so __afterCallPk unlocks only what was
		// locked.
		this.pkSync = pk;

		// Checked again after the lock because __finalizeEntity can clear the bean while this
		// thread waits; pkSync is already set here, so a later __afterCallPk still releases the
		// mutex.
		if ( this.__getBean()== null)
			throw new NoSuchObjectLocalException("EntityBean was removed");

		return;
	}

	/**
	 * Releases the primary-key mutex taken by __beforeCallPk; failures are only logged, so the
	 * after-call path keeps running.
	 */
	protected final void __afterCallPk(){

		if(ctsMode){
			return;
		}

		Object pk = this.__obtainPrimaryKeyForcibly();
		PrimaryKeyMutex pkMutex = this.__getPrimaryKeyMutex();

		try{
			// pkSync is cleared before unlock so that even if unlock throws, no stale marker
			// causes a second unlock.
			if(null != this.pkSync){
				this.pkSync = null;
				pkMutex.unlock(pk);
			}
		}catch(Throwable t){
			// unlock() is not expected to throw any other exception.
			ExceptionLog.putCatchTrace("Throwable", t,
					"com.elbelio.software.ejb.server.EBLocalBaseImpl.__afterCallPk",
					"com/elbelio/software/ejb/server/EBLocalBaseImpl.java", 220);
			LogOutput.maintenanceLogError("KDJE24504-E", new String[]{t.toString()});
		}

	}


	/**
	 * Binds a pooled EntityContextImpl for pk to this object and the current thread. Returns the
	 * thread state saved by EJBThreadLocal.setup, which the caller later passes to __afterCall as
	 * state so the previous thread state is restored.
	 */
	protected final Hashtable __beforeCallCtx(ContainerTransaction ctrtx) throws Exception {
		Transaction tx = null;
		if(null != ctrtx) { 
			tx = ctrtx.getTransaction();
		}	

		EntityEJBean eb = this.__getBean();

		if(null == tx ){
			eb.getDummyTransaction();
		}

		Hashtable threadState = null;
		Hashtable returnValue = null;
		try {
			returnValue = EJBThreadLocal.setup(eb, null);

			// The pool hands out the context for this key, and activation makes it visible to
			// __getCtx for the rest of the call.
			EntityContextImpl ctx = eb.getActivePool().getInstance(this.pk);
			this.__activateEntity(ctx);

			EJBContextImpl context = this.__getCtx();
			// Context, XA resources and cached connections are published in the thread-local map
			// so code running during the call can find them.
			threadState = EJBThreadLocal.getThreadState();
			threadState.put("context", context);
			threadState.put("xaresources", context.getXAResources());
			threadState.put("cachedconnections", context.getCachedConnections());
			context.setEJBLocalObject(this);
			// A bean that also has a remote view gets its remote object linked to the same
			// context.
			if(eb.isRemote())
				context.setEJBObject(eb.getEJBObjectImpl(this.pk));
			context.setContainerTransaction(ctrtx);
			// Links the container transaction and the context in both directions so either side
			// can reach the other.
			if(null != ctrtx){
				ctrtx.setContext(context);
			}

		} catch (Exception ex){
			ExceptionLog.putCatchTrace("Exception", ex,
					"com.elbelio.software.ejb.server.EBLocalBaseImpl.__beforeCallCtx",
					"com/elbelio/software/ejb/server/EBLocalBaseImpl.java", 278);
			LogOutput.maintenanceLogError("KDJE24505-E", new String[]{ex.toString()});
			// On failure the thread state saved by setup is restored here, because the caller
			// never receives it to restore itself.
			if(null != returnValue){ 
				EJBThreadLocal.restore(returnValue);
			}
			throw ex;
		}
		return returnValue;

	}

	@Override
	protected final void __beforeCallTX(ContainerTransaction ctrtx) throws Exception { 

		EntityContextImpl ctx = this.__getCtx();
		if(null == ctx) {
			SysMsgLog.println("EB: beforeCallTX, ctx == null");
		}
		if(null == ctrtx) {
			SysMsgLog.println("EB: beforeCallTX, tx == null");
			return; 
		} 

		EntityEJBean eb = this.__getBean();

		if((null != ctrtx) && (null != ctx)) { 
			EJBThreadLocal.preInvoke(eb, ctx, ctrtx);
		} 

		ctrtx.getTransaction();

		boolean nested;
		// Nested means the context is already in use by an outer call, for example times 2 when a
		// callback re-enters the bean; nested calls never reload.
		if (null != ctx) {
			nested = ctx.getTimes() > 1;
		} else {
			nested = false;
		}                       

		super.__beforeCallTX(ctrtx, nested);

		// Load runs here only when EJBean.TXOTS is false or the bean is not CMP, the context
		// exists, it is flagged needsLoad and the call is not nested.
		if((!EJBean.TXOTS) || (!this.isCMP)) {

			if((null != ctx) && ctx.needsLoad() && !nested) {

				CprfTime _start = null;
				try {

					EntityBean instance = (EntityBean)this.__getInstance();
					if(null != instance) {
						// The persistence manager loads first and its result is kept in the
						// context; __afterCall later passes that same data to store.
						if(null != this.pMgr) ctx.setData(this.pMgr.load(instance, ctx));

						if (LogUtils.logInformationEnabled()) {
							try {
								String _s = 
									"Container call back "
									+ Util.getEnterpriseBeanClassName(this.__getBaseBean())
									+ ".ejbLoad().";
								if (LogUtils.logDebugEnabled()) {
									_s += ":EnterpriseBeanType=Entity Bean"
										+ ",LocalHomeInterfaceClassName=" 
										+ Util.getLocalHomeInterfaceClassName(this.__getBaseBean()) 
										+ ",LocalInterfaceClassName="
										+ Util.getLocalInterfaceClassName(this.__getBaseBean())
										+ ",EJBLocalObject=" + this.toString()
										+ ",EnterpriseBean=" + ((null==instance)?"null":instance.toString()) 
										+ ",PrimaryKey=" + ((null==this.pk)?"null":this.pk.toString());
								}
								LogUtils.logInformation(this, "KDJE23034-I", _s);

							} catch (Throwable t) {
								LogUtils.logLoggingError(this, "KDJE23034-I", t);
							}
						}	


						if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
							_start = CprfWrapper.putTraceEnter((short) -31723);
						}

						// ejbLoad runs after the data load, so the bean's callback sees freshly
						// loaded state.
						instance.ejbLoad();

						if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
							CprfWrapper.putTraceExit((short) -31722, _start);
						}

						if (LogUtils.logInformationEnabled()) {
							try {
								String _s = "Container called back " + Util.getEnterpriseBeanClassName(this.__getBaseBean()) + ".ejbLoad().";
								if (LogUtils.logDebugEnabled()) {

									_s +=
										":EJBLocalObject=" + this.toString() 
										+ ",EnterpriseBean=" + ((null==instance)?"null":instance.toString()) 
										+ ",PrimaryKey=" + ((null==this.pk)?"null":this.pk.toString());
								}
								LogUtils.logInformation(this, "KDJE23035-I", _s);

							} catch (Throwable t) {
								LogUtils.logLoggingError(this, "KDJE23035-I", t);
							}
						}

						// Cleared only after both load and ejbLoad succeed; on failure the flag
						// stays set and the next call tries again.
						ctx.needsLoad(false);
					}

				} catch (Throwable t) {
					ExceptionLog.putCatchTrace("Throwable", t,
							"com.elbelio.software.ejb.server.EBLocalBaseImpl.__beforeCallTX",
							"com/elbelio/software/ejb/server/EBLocalBaseImpl.java", 373);
					if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
						CprfWrapper.putTraceException((short) -31722, _start, t);
					}

					if (LogUtils.logErrorEnabled()) {
						try {
							String _s = 
								"Container caught Throwable thrown by PersistenceManager.load() or "
								+ Util.getEnterpriseBeanClassName(this.__getBaseBean()) 
								+ ".ejbLoad()." 
								+ ":PrimaryKey=" 
								+ ((null==this.pk)?"null":this.pk.toString())
								+ ",Throwable=" 
								+ t.toString();

							LogUtils.logError(this, "KDJE23605-E", _s);

						} catch (Throwable tt) {
							LogUtils.logLoggingError(this, "KDJE23605-E", tt);
						}
					}

					// Exceptions and Errors are rethrown as they are; any other Throwable is
					// wrapped in a RuntimeException.
					if(t instanceof Exception){ throw (Exception)t; }
					if(t instanceof Error){ throw (Error)t; }
					throw new RuntimeException("Unexpected Throwable ", t);

				}
			}
		}
	}

	/**
	 * Locks this key's TransactionMutex for the caller's transaction and records what is needed to
	 * unlock. The owner is the client transaction when the container uses it, else the current
	 * container transaction, else null. Without a transaction, only the base __beforeCallSync
	 * runs. RuntimeException and Error are rethrown unchanged; other Throwables become an
	 * IllegalStateException with cause.
	 */
	protected final boolean __beforeCallSync(ContainerTransaction tx) throws Exception {

		try {
			if (null != tx) {
				Object pk = this.pk;
				// A removed entity (null key) or an unbound context is rejected before any lock is
				// taken.
				if (null == pk) throw new NoSuchObjectLocalException("EntityBean was removed");
				if (null == this.__getCtx()) throw new IllegalStateException("EntityBean does not exist");
				Transaction t1 = null;
		
				if (tx.useClientTransaction()){
					t1 = tx.getClientTransaction();

					if(entityBeanSyncDebug) {
						SysMsgLog.println(HEADER + " Mutex: t1(" + t1 + ")");
					}
					
				} else if (tx.hasContainerTransaction()) {
					t1 = tx.getCurrentTransaction();

					if(entityBeanSyncDebug) {
						SysMsgLog.println(HEADER + " Mutex: t2(" + t1 +")");
					}
					
				} else {
					
					if(entityBeanSyncDebug) {
						SysMsgLog.println(HEADER + " Mutex: Thread(" + Thread.currentThread() + ")");
					}
				}

		
				Transaction t2 = t1;
				Transaction t3 = tx.getClientTransaction();
		
				// The mutex is fetched per primary key from the bean, so calls on the same key
				// share it.
				TransactionMutex m = this.__getBean().getTransactionMutex(pk);
		

				m.lock(t2);
		
				// Recorded only after lock returns, so sync non-null reliably means the lock is
				// held.
				this.sync = pk;
				this.currentTx = t2;
				this.clientTx = t3;
				// Decided only on the first entry (times 0) so nested entries keep the outer
				// decision. Example: no client transaction gives true; the same non-null
				// transaction for t2 and t3 with TXOTS set and a CMP bean gives false.
				if (0 == this.__getCtx().getTimes()) {
					this.isShort =
						(null == t3) || (t2 != t3)
						|| !EJBean.TXOTS || !this.isCMP;
				}
			}

			this.isInvoked = super.__beforeCallSync();

			return this.isInvoked;
		} catch (RuntimeException t) {
			ExceptionLog.putCatchTrace("RuntimeException", t,
					"com.elbelio.software.ejb.server.EBLocalBaseImpl.__beforeCallSync",
					"com/elbelio/software/ejb/server/EBLocalBaseImpl.java", 441);
			LogOutput.maintenanceLogError("KDJE24506-E", new String[]{t.toString()});
			throw t;
		} catch (Error t) {
			ExceptionLog.putCatchTrace("Error", t,
					"com.elbelio.software.ejb.server.EBLocalBaseImpl.__beforeCallSync",
					"com/elbelio/software/ejb/server/EBLocalBaseImpl.java", 446);
			LogOutput.maintenanceLogError("KDJE24507-E", new String[]{t.toString()});
			throw t;
		} catch (Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t,
					"com.elbelio.software.ejb.server.EBLocalBaseImpl.__beforeCallSync",
					"com/elbelio/software/ejb/server/EBLocalBaseImpl.java", 451);
			LogOutput.maintenanceLogError("KDJE24508-E", new String[]{t.toString()});
			throw (IllegalStateException) new IllegalStateException("Unexpected error occurred at invocation lock").initCause(t);
		} 

	}

	protected final boolean __isInvoked() { return this.isInvoked; }

	/**
	 * Synchronized on this, like the block in __doPostProcessPool, so the two release paths cannot
	 * release the same lock concurrently. Failures are logged and never thrown.
	 */
	protected final synchronized void __afterCallSync(ContainerTransaction tx, Exception ex,
							  boolean remove, boolean inCallback) {

		try {
			super.__afterCallSync(inCallback);

			if ((null != tx) && (null != this.sync)) {
				// Only the short mode releases here; in long mode __doPostProcessPool releases the
				// locks.
				if (this.isShort) {
					// While the context's times counter is still above zero, an outer call is
					// active, so the method returns before releasing either lock.
					if ((null != this.__getCtx()) && (0 < this.__getCtx().getTimes()))
						return;
		
					// Copies are taken before __finalizeSync clears the fields.
					Object pk = this.sync;
					Transaction t2 = this.currentTx;
		
					TransactionMutex m = null;
					// On removal the mutex is obtained through returnTransactionMutex instead of
					// getTransactionMutex.
					if (remove)
						m = this.__getBean().returnTransactionMutex(pk);
					else
						m = this.__getBean().getTransactionMutex(pk);
		
					this.__finalizeSync();
					// The entity is finalized only for a successful removal; a failed remove keeps
					// bean and context.
					if (remove && (null == ex)) this.__finalizeEntity();

					m.unlock(t2);
				}
			}

			if(this.isShort) {
				this.__afterCallPk();
			}

		} catch (Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t,
					"com.elbelio.software.ejb.server.EBLocalBaseImpl.__afterCallSync",
					"com/elbelio/software/ejb/server/EBLocalBaseImpl.java", 487);
			LogOutput.maintenanceLogError("KDJE24509-E", new String[]{t.toString()});

		}

	}

	/**
	 * Finishes a call and returns the exception to report, or null. Recomputes isShort, stores the
	 * bean when this class owns persistence, lets the base map the exception, runs postInvoke and
	 * then pool post-processing. Any Throwable from these steps becomes the result when none was
	 * set yet, and the finally block restores the thread state saved by __beforeCallCtx in every
	 * path.
	 */
	protected final Exception __afterCall(ContainerTransaction tx, Throwable ex,
					      boolean remove, Hashtable state,
					      boolean inCallback) {

		EntityEJBean eb = this.__getBean();
		Object instance = null;

		Exception result = null;

		try{ 

			EntityContextImpl context = this.__getCtx();
			boolean nested;
			if (null != context) { 
				nested = 1 < context.getTimes();
			} else {
				nested = false;
			}                       

			// When TXOTS is set and the bean is CMP, a top-level call outside a callback keeps its
			// locks (isShort false) only if the context is involved in the client transaction.
			if((!inCallback) && (!nested) && (EJBean.TXOTS) && this.isCMP) {

				if(null == context) {
					this.isShort = true; 
				} else if(this.__getEJBean().getTransactionSynchronizer().isInvolvedinClientTx(context)){
					this.isShort = false;
				}else {
					this.isShort = true;
				}
			} 

			// Without a transaction the base mapping is returned directly, skipping store,
			// postInvoke and pool handling.
			if(null == tx) { 
				return __mapException(ex, eb);
			}

			// Store runs only when this class owns persistence and the call either succeeded or
			// ended with an application exception; system exceptions skip it.
			if( 	((!EJBean.TXOTS) || (!this.isCMP))
				&&
				((null == ex) || __isApplicationException(ex))) {

				if((null != context) && !nested) {

					CprfTime _start = null;
					try {

						EntityBean eb_instance = (EntityBean)this.__getInstance();
						// A call that removes the bean is not stored.
						if((null != eb_instance) && !remove) {

							if (LogUtils.logInformationEnabled()) {
								try {
									String _s = "Container call back " + Util.getEnterpriseBeanClassName(this.__getBaseBean()) + ".ejbStore().";
									if (LogUtils.logDebugEnabled()) {

										_s += 
											":EnterpriseBeanType=Entity Bean" 
											+ ",HomeInterfaceClassName=" 
											+ Util.getLocalHomeInterfaceClassName(this.__getBaseBean())
											+ ",LocalInterfaceClassName=" + Util.getLocalInterfaceClassName(this.__getBaseBean())
											+ ",EJBLocalObject=" + this.toString()
											+ ",EnterpriseBean=" + ((null==eb_instance)?"null":eb_instance.toString())
											+ ",PrimaryKey=" + ((null==this.pk)?"null":this.pk.toString());
									}
									LogUtils.logInformation(this, "KDJE23036-I", _s);

								} catch (Throwable t) {
									LogUtils.logLoggingError(this, "KDJE23036-I", t);
								}
							}


							if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
								_start = CprfWrapper.putTraceEnter((short) -31721);
							}

							eb_instance.ejbStore();

							if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
								CprfWrapper.putTraceExit((short) -31720, _start);
							}


							if (LogUtils.logInformationEnabled()) {
								try {
									String _s = "Container called back " + Util.getEnterpriseBeanClassName(this.__getBaseBean()) + ".ejbStore().";
									if (LogUtils.logDebugEnabled()) {
										_s += ":EJBLocalObject=" + this.toString() 
												+ ",EnterpriseBean=" + ((null==eb_instance)?"null":eb_instance.toString()) 
												+ ",PrimaryKey=" + ((null==this.pk)?"null":this.pk.toString());
									}
									LogUtils.logInformation(this, "KDJE23037-I", _s);

								} catch (Throwable t) {
									LogUtils.logLoggingError(this, "KDJE23037-I", t);
								}
							}

							// ejbStore runs first, then the persistence manager writes the data
							// that the load in __beforeCallTX kept in the context.
							if(null != this.pMgr) this.pMgr.store(eb_instance, context, context.getData());

							context.needsLoad(false);

						}
					} catch (Throwable t) {
						ExceptionLog.putCatchTrace("Throwable", t,
								"com.elbelio.software.ejb.server.EBLocalBaseImpl.__afterCall",
								"com/elbelio/software/ejb/server/EBLocalBaseImpl.java", 581);

						if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
							CprfWrapper.putTraceException((short) -31720, _start, t);
						}

						if (LogUtils.logErrorEnabled()) {
							try {
								String _s = "Container caught Throwable thrown by PersistenceManager.store() or " 
											+ Util.getEnterpriseBeanClassName(this.__getBaseBean()) + ".ejbStore()."
											+ ":PrimaryKey=" + ((null==this.pk) ? "null" : this.pk.toString())
											+ ",Throwable=" + t.toString();

								LogUtils.logError(this, "KDJE23632-E", _s);

							} catch (Throwable tt) {
								LogUtils.logLoggingError(this, "KDJE23632-E", tt);
							}
						}

						// A store failure replaces the call's exception, so the base __afterCall
						// maps the store error.
						ex = t;

					}
				}
			}

			// Nested tells the base not to finish the outer invocation's work.
			result = super.__afterCall(tx, ex, nested);

			if((null != tx) && (null != context)) {
				context.setException(result);
				try {
					EJBThreadLocal.postInvoke(eb, tx);
				} catch(Exception e){
					ExceptionLog.putCatchTrace("Exception", e,
							"com.elbelio.software.ejb.server.EBLocalBaseImpl.__afterCall",
							"com/elbelio/software/ejb/server/EBLocalBaseImpl.java", 609);
					LogOutput.maintenanceLogError("KDJE24510-E", new String[]{e.toString()});

					// Keeps the first error: a postInvoke failure is reported only when the base
					// returned no exception.
					result = ((null==result)?e:result);
					context.setException(result);
				}
			}


			// Pool handling here matches the condition under which __beforeCallTX loads.
			if (null != context && (!EJBean.TXOTS || !this.isCMP)){
				__doPostProcessPool(context, remove);
			}
		}catch(Throwable e1){
			ExceptionLog.putCatchTrace("Throwable", e1,
					"com.elbelio.software.ejb.server.EBLocalBaseImpl.__afterCall",
					"com/elbelio/software/ejb/server/EBLocalBaseImpl.java", 622);
			LogOutput.maintenanceLogError("KDJE24511-E", new String[]{e1.toString()});

			if(null == result){
				if (e1 instanceof Exception){ result =  (Exception)e1; }
				else{ result = new RuntimeException("Unexpected Throwable ", e1); }
			}
			return result;

		} finally {
			if(null != state){
				EJBThreadLocal.restore(state);
			}
		}
		return result;

	}

	/**
	 * Hands the context back to the pool and, in long mode, releases the locks. It does nothing
	 * unless the context state is 2. A nested call only releases the instance; otherwise the
	 * outcome decides: an EJBException discards the instance, a remove removes it, and any other
	 * outcome releases it for reuse. The recorded exception is cleared at the end.
	 */
	protected final void __doPostProcessPool(EntityContextImpl context, boolean remove){

		if(context.getState() != 2) 
			return;

		boolean isSullf = false;
		EntityEJBean eb = this.__getBean();
		Exception ex = context.getException();
		boolean nested = (null != context) ? (context.getTimes() > 1) : false;

		if(nested == true){
			eb.getActivePool().releaseInstance(this.pk, context);
		} else {
			context.getContainerTransaction();
			context.setContainerTransaction(null);
			EBBaseImpl ebo = null;
			// The remote object is taken before the context is discarded or removed, since it is
			// reached through the context.
			if(eb.isRemote() && context.hasEJBObject()) 
				ebo = (EBBaseImpl) context.obtainEJBObject();

			if(ex instanceof EJBException){
				eb.getActivePool().discardInstance(this.pk, context);
				this.__setCtx(null);
				isSullf = true;
			}else if (remove) {
				eb.getActivePool().removeInstance(this.pk, context);
				this.__setCtx(null);
				isSullf = true;
			} else {
				eb.getActivePool().releaseInstance(this.pk, context);
				// needsLoad follows eb.isOptionB(), so that setting decides whether the next call
				// on the reused instance runs ejbLoad again.
				context.needsLoad(eb.isOptionB());
			}
			// Management beans are removed only when the instance left the pool, that is after a
			// discard or a remove.
			if(doManaged){if(isSullf)__removeComponentMBean(ebo);}

			synchronized(this) {
				// Mirrors the short-mode release in __afterCallSync; the sync check together with
				// __finalizeSync stops a second unlock of the same lock.
				if ((null != this.sync) && !this.isShort) {
					Object pk = this.sync;
					Transaction t2 = this.currentTx;
		
					TransactionMutex m = null;
					if (remove)
						m = eb.returnTransactionMutex(pk);
					else
						m = eb.getTransactionMutex(pk); 
		
					this.__finalizeSync();
					if (remove && (null == ex)) this.__finalizeEntity();

					m.unlock(t2);
				}

				if(!this.isShort) {
					this.__afterCallPk();
				}
			}

		}
		context.setException(null);        
	}

	/**
	 * Removes the management bean registered for this object and, if given, the one for the remote
	 * twin. The factory class is loaded by name at each call; any failure is logged and not
	 * thrown.
	 */
	protected final void __removeComponentMBean(EBBaseImpl ebo){	
		try{
			MBeanFactory factory = (MBeanFactory) Class.forName("com.elbelio.software.ejb.mbean.MBeanFactoryImpl").newInstance();
			factory.remove(this, "EnterpriseBeanComponent");
			if(null != ebo){
				ebo.__removeComponentMBean(null);	
			}
		}catch(Exception e){
			ExceptionLog.putCatchTrace("Exception", e,
					"com.elbelio.software.ejb.server.EBLocalBaseImpl.__removeComponentMBean",
					"com/elbelio/software/ejb/server/EBLocalBaseImpl.java", 725);

			LogOutput.maintenanceLogError("KDJE24512-E", new String[]{e.toString()});
		}
	}


	protected final void __setPrimaryKey(Object pk) { this.pk = pk; }

	/**
	 * Checks existence first, so a removed entity throws NoSuchObjectLocalException instead of
	 * returning a home.
	 */
	@Override
	public final EJBLocalHome getEJBLocalHome() {
		this.checkObjectIsExist();

		EJBLocalHome ret =  super.getEJBLocalHome();
		return ret;
	}
	@Override
	public final Object getPrimaryKey() {
		this.checkObjectIsExist();

		if (LogUtils.logInformationEnabled()) {
			String _s = null;
			try {
				_s = "KDJE23038-I";
				String rr = Util.getLocalInterfaceClassName(this.__getBaseBean());
				String _ss =
					"Client or Container (when Client call " 
					+ rr 
					+ ".isIdentical(javax.ejb.EJBLocalObject)) call " + rr + ".getPrimaryKey().";

				if (LogUtils.logDebugEnabled()) {
					_ss +=
						":EnterpriseBeanType=Entity Bean"
						+ ",EJBObjectImplClassName="
						+ rr + "EJBLocalImpl"
						+ ",EJBLocalObject="
						+ this.toString();	

				}
				LogUtils.logInformation(this, _s, _ss);

				_s = "KDJE23223-I";
				_ss = "Container return Primary Key.";

				if (LogUtils.logDebugEnabled()) {
					_ss +=
						":PrimaryKey=" + ((null==this.pk)?"null":this.pk.toString());
				}
				LogUtils.logInformation(this, _s, _ss);

			} catch (Throwable t) {
				LogUtils.logLoggingError(this, _s, t);
			}
		}

		return this.pk;
	}

	@Override
	public final boolean isIdentical(EJBLocalObject other) {
		this.checkObjectIsExist();

		if (LogUtils.logInformationEnabled()) {
			try {
				String rr = Util.getLocalInterfaceClassName(this.__getBaseBean());
				String _s =
					"Client or Container (when Client call " + rr 
					+ ".getEJBLocalObject()) call " + rr + ".isIdentical(javax.ejb.EJBLocalObject).";

				if (LogUtils.logDebugEnabled()) {
					_s +=
						":EnterpriseBeanType=Entity Bean"
						+ ",EJBLocalObjectImplClassName="
						+ rr + "EJBLocalImpl"
						+ ",EJBLocalObject="
						+ this.toString();
				}

				LogUtils.logInformation(this, "KDJE23039-I", _s);

			} catch (Throwable t) {
				LogUtils.logLoggingError(this, "KDJE23039-I", t);
			}
		}
		if(null == other) { return false; }
		// this.getEJBLocalHome() checks existence again; other.getPrimaryKey() is asked of the
		// other object, not of this one.
		boolean result = ( other.getEJBLocalHome().equals(this.getEJBLocalHome())
				   && other.getPrimaryKey().equals(this.pk));

		if (LogUtils.logInformationEnabled()) {
			try {

				String _s = "Container compare this EJBLocalHome and Primary Key with another EJBLocalHome and Primary Key of specified EJBLocalObject, and Container return EJBLocalObject identification(identical or not).";
				if (LogUtils.logDebugEnabled()) {
					_s += ":Identification=" + String.valueOf(result);

				}
				LogUtils.logInformation(this, "KDJE23042-I", _s);
	
			} catch (Throwable t) {
				LogUtils.logLoggingError(this, "KDJE23042-I", t);
			}
		}

		return result;
	}

	/**
	 * Runs ejbRemove and, when this class owns persistence, the persistence manager remove, then
	 * gives the local object impl for pk back to the bean. With no bound context only the log
	 * entry is written.
	 */
	protected final synchronized void __removeBean() throws RemoveException {

		if (LogUtils.logInformationEnabled()) {
			try {

				String rr = Util.getLocalInterfaceClassName(this.__getBaseBean());
				String _s =
					"Client call " 
					+ rr + ".remove().[Internal]";

				if (LogUtils.logDebugEnabled()) {
					_s +=
						":EnterpriseBeanType=Entity Bean"
						+ ",EJBLocalObjectImplClassName="
						+ rr + "EJBLocalImpl"
						+ ",EJBLocalObject="
						+ this.toString() 
						+ ",PrimaryKey=" + ((null==this.pk)?"null":this.pk.toString());
				}

				LogUtils.logInformation(this,"KDJE23044-I", _s);
			} catch (Throwable t) {
				LogUtils.logLoggingError(this,"KDJE23044-I", t);
			}
		}

		EntityContextImpl ctx = this.__getCtx(); 
		if(null != ctx) { 

			// Times above 1 means the remove comes from inside a callback of the same entity,
			// which is refused.
			if(ctx.getTimes() > 1) {
				throw new EJBException("Illegal remove in Entity callback");
			}

			CprfTime _start  = null;

			boolean monitor = false;
			try {

				EntityBean instance = (EntityBean)this.__getInstance();
				if(null != instance) {

					if (LogUtils.logInformationEnabled()) {
						try {
							String _s = "Container call back " + Util.getEnterpriseBeanClassName(this.__getBaseBean()) + ".ejbRemove().";
							if (LogUtils.logDebugEnabled()) {
								_s += 
									":EnterpriseBeanType=Entity Bean" 
									+ ",LocalHomeInterfaceClassName="
									+ Util.getLocalHomeInterfaceClassName(this.__getBaseBean())
									+ ",LocalInterfaceClassName="
									+ Util.getLocalInterfaceClassName(this.__getBaseBean())
									+ ",EJBLocalObject=" + this.toString()
									+ ",EnterpriseBean=" + ((null==instance)?"null":instance.toString())
									+ ",PrimaryKey=" + ((null==this.pk)?"null":this.pk.toString());
							}


							LogUtils.logInformation(this, "KDJE23045-I", _s);

						} catch (Throwable t) {
							LogUtils.logLoggingError(this, "KDJE23045-I", t);
						}
					}

					monitor = this.__startMonitor();

					if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
						_start = CprfWrapper.putTraceEnter((short) -31729);
					}

					instance.ejbRemove();

					if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
						CprfWrapper.putTraceExit((short) -31728, _start);
					}

					this.__stopMonitor(monitor);
					// Reset after stopping so the outer catch passes false when the failure came
					// after the monitor was already stopped.
					monitor = false;

					if (LogUtils.logInformationEnabled()) {
						try {
							String _s = "Container called back " + Util.getEnterpriseBeanClassName(this.__getBaseBean()) + ".ejbRemove().";
							LogUtils.logInformation(this, "KDJE23651-I", _s);

						} catch (Throwable t) {
							LogUtils.logLoggingError(this, "KDJE23651-I", t);
						}
					}

					if((!EJBean.TXOTS || !this.isCMP) && (null != this.pMgr)) {

						if (LogUtils.logInformationEnabled()) {
							try {
								String _s = "Container remove Data associated to Entity Bean on Persistence Manager.[Internal]";
								if (LogUtils.logDebugEnabled()) {
									_s += ":PrimaryKey=" + ((null==this.pk)?"null":this.pk.toString()) 
										+ ",EntityBean="
										+ ((null==instance)?"null":instance.toString());
								}
								LogUtils.logInformation(this, "KDJE23175-I", _s);

							} catch (Throwable t) {
								LogUtils.logLoggingError(this, "KDJE23175-I", t);
							}
						}


						this.pMgr.remove(instance, ctx);

						if (LogUtils.logInformationEnabled()) {
							try {
								String _s = "Container removed Data associated to Entity Bean on Persistence Manager.[Internal]";
								LogUtils.logInformation(this, "KDJE23176-I", _s);

							} catch (Throwable t) {
								LogUtils.logLoggingError(this, "KDJE23176-I", t);
							}
						}
					}

					// The instance is removed, so nothing is left to load.
					ctx.needsLoad(false);

				}

				// Errors while giving back the local object impl are logged only; the removal
				// itself has already succeeded at this point.
				try {
					if (LogUtils.logInformationEnabled()) {
						try {
							String _s = "Container unexport(deativate) EJBLocalObject.[Internal]";
							if (LogUtils.logDebugEnabled()) {
								_s += ":EJBLocalObject=" + this.toString() 
									+ ",PrimaryKey=" + ((null==this.pk)?"null":this.pk.toString());
							}

							LogUtils.logInformation(this, "KDJE23046-I", _s);

						} catch (Throwable t) {
							LogUtils.logLoggingError(this, "KDJE23046-I", t);
						}
					}


					if (LogUtils.logInformationEnabled()) {
						try {
							LogUtils.logInformation(this, "KDJE23047-I", "Container unexported(deactivated) EJBLocalObject.[Internal]");
						} catch (Throwable t) {
							LogUtils.logLoggingError(this, "KDJE23047-I", t);
						}
					}
					
					EntityEJBean entityEJBean = this.__getBean();
					if(null != entityEJBean) 
						entityEJBean.returnEjbRemoteLocalObjectImpl(this.pk);

				} catch (Throwable t) {
					ExceptionLog.putCatchTrace("Throwable", t,
							"com.elbelio.software.ejb.server.EBLocalBaseImpl.__removeBean",
							"com/elbelio/software/ejb/server/EBLocalBaseImpl.java", 929);

					if (LogUtils.logErrorEnabled()) {
						try {
							String _s = 
								"Container caught Throwable in " + Util.getLocalInterfaceClassName(this.__getBaseBean()) + ".remove().[Internal]"
								+ ":Throwable=" + t.toString();

							LogUtils.logError(this, "KDJE23179-E", _s);

						} catch (Throwable tt) {
							LogUtils.logLoggingError(this, "KDJE23179-E", tt);
						}
					}

				}

			} catch (Throwable t) {
				ExceptionLog.putCatchTrace("Throwable", t,
						"com.elbelio.software.ejb.server.EBLocalBaseImpl.__removeBean",
						"com/elbelio/software/ejb/server/EBLocalBaseImpl.java", 940);

				if ((CprfWrapper.PRF_ENABLED) && (CprfWrapper.isLevelC(26))) {
					CprfWrapper.putTraceException((short) -31728, _start, t);
				}
				this.__stopMonitor(monitor);
				if (LogUtils.logErrorEnabled()) {
					try {

						String _s = "Container caught Throwable thrown by PersistenceManager.remove() or " 
									+ Util.getEnterpriseBeanClassName(this.__getBaseBean()) + ".ejbRemove()." 
									+ ":PrimaryKey=" + ((null==this.pk)?"null":this.pk.toString())
									+ ",Throwable=" + t.toString();


						LogUtils.logError(this, "KDJE23652-E", _s);


					} catch (Throwable tt) {
						LogUtils.logLoggingError(this, "KDJE23652-E", tt);
					}
				}

				// RemoveException, RuntimeException and Error are rethrown as they are; any other
				// Throwable is wrapped in a RuntimeException.
				if (t instanceof RemoveException) { throw (RemoveException)t; }
				else if (t instanceof RuntimeException){ throw (RuntimeException)t; }
				else if (t instanceof Error){ throw (Error)t; }

				throw new RuntimeException("Unexpected Exception ", t);

			}

		}
	}

	public final void __markPassivated() { this.markedTime = System.currentTimeMillis(); }
	public final void __markActivated() { this.markedTime = 0L; }
	public final long __getMarkedTime() { return this.markedTime; }
	/**
	 * Strict key access: throws NoSuchObjectLocalException when the key is null.
	 */
	public final Object __obtainPrimaryKey() {
		if ( this.pk == null ) {
			throw new NoSuchObjectLocalException("EntityBean was removed");
		}
		return this.pk;
	}
	/**
	 * Returns the key even when null; the lock paths use this variant.
	 */
	public final Object __obtainPrimaryKeyForcibly() { return this.pk; }

	/**
	 * This and the following log helpers write only when the level is enabled and add detail only
	 * at debug level; a failure while logging goes to logLoggingError and never reaches the
	 * caller.
	 */
	protected final void __logRemove() { 

		if (LogUtils.logInformationEnabled()) {
			try {

				String rr = Util.getLocalInterfaceClassName(this.__getBaseBean());
				String _s =
					"Client call "
					+ rr + ".remove().";

				if (LogUtils.logDebugEnabled()) {

					_s +=
						":EnterpriseBeanType=Entity Bean"
						+ ",EJBLocalObjectImplClassName="
						+ rr 
						+ "EJBLocalImpl"
						+ ",EJBLocalObject=" + this.toString()
						+ ",PrimaryKey=" + ((null==this.pk)?"null":this.pk.toString());
				}

				LogUtils.logInformation(this,"KDJE23048-I", _s);
			} catch (Throwable t) {
				LogUtils.logLoggingError(this,"KDJE23048-I", t);
			}
		}

	}
	protected final void __logPostRemove() { 

		if (LogUtils.logInformationEnabled()) {
			try {

				LogUtils.logInformation(this, "KDJE23049-I", "Container removed EJBLocalObject.");

			} catch (Throwable t) {
				LogUtils.logLoggingError(this, "KDJE23049-I", t);
			}
		}

	}

	protected final void __logRemoveThrowable(Throwable t) { 

		if (LogUtils.logErrorEnabled()) {
			try {
				String _s = "Container caught Throwable in "
							+ Util.getLocalInterfaceClassName(this.__getBaseBean()) + ".remove()." 
							+ ":Throwable=" 
							+ t.toString();

				LogUtils.logError(this, "KDJE23173-E", _s);

			} catch (Throwable tt) {
				LogUtils.logLoggingError(this, "KDJE23173-E", tt);
			}
		}

	}

	protected final void __logMethod(String pName, final Class[] pArgs) { 

		if (LogUtils.logInformationEnabled()) {
			try {

				String rr = Util.getLocalInterfaceClassName(this.__getBaseBean());
				String _s = 
					"Client call " 
					+ rr + "." + pName + "("
					+ Util.getParameterTypeNames(pArgs) + ").";


				if (LogUtils.logDebugEnabled()) {

					_s +=
						":EnterpriseBeanType=Entity Bean"
						+ ",EJBLocalObjectImplClassName="
						+ rr + "EJBLocalImpl"
						+ ",EJBLocalObject=" + this.toString() 
						+ ",PrimaryKey=" + ((null==this.pk)?"null":this.pk.toString());
				}

				LogUtils.logInformation(this, "KDJE23054-I", _s);


			} catch (Throwable t) {
				LogUtils.logLoggingError(this, "KDJE23054-I", t);
			}
		}

		return; 
	}
	protected final void __logPostMethod(String pName, final Class[] pArgs, Class returnType) {

		if (LogUtils.logInformationEnabled()) {
			try {

				String _s = "Container return Value of " + Util.getLocalInterfaceClassName(this.__getBaseBean()) + "." + pName 
							+ "(" + Util.getParameterTypeNames(pArgs) 
							+ ") invocation.";

				if (LogUtils.logDebugEnabled()) {
					_s +=	":EJBLocalObject=" + this.toString()
					+ ",ReturnType=" + ((null==returnType)?"null":returnType.getName());
				}
				LogUtils.logInformation(this, "KDJE23055-I", _s);

			} catch (Throwable t) {
				LogUtils.logLoggingError(this, "KDJE23055-I", t);
			}
		}

		return; 
	}
	protected final void __logMethodThrowable(String pName, final Class[] pArgs, Throwable t) { 

		if (LogUtils.logErrorEnabled()) {
			try {

				String _s = 
					"Container caught Throwable in " 
					+ Util.getLocalInterfaceClassName(this.__getBaseBean()) + "." + pName + "(" 
					+ Util.getParameterTypeNames(pArgs) + ")."
					+ ":Throwable=" + t.toString();

				LogUtils.logError(this, "KDJE23152-E", _s);

			} catch (Throwable tt) {
				LogUtils.logLoggingError(this, "KDJE23152-E", tt);
			}
		}

	}

	protected final void __logEjbMethod(String pName, final Class[] pArgs, EnterpriseBean instance) {

		if (LogUtils.logInformationEnabled()) {
			try {
				String _s = "Container call back " + Util.getEnterpriseBeanClassName(this.__getBaseBean()) + "." + pName 
							+ "(" +
					Util.getParameterTypeNames(pArgs) + ").";


				if (LogUtils.logDebugEnabled()) {

					_s +=
						":EnterpriseBeanType=Entity Bean" 
						+ ",LocalHomeInterfaceClassName="
						+ Util.getLocalHomeInterfaceClassName(this.__getBaseBean())
						+ ",LocalInterfaceClassName="
						+ Util.getLocalInterfaceClassName(this.__getBaseBean())
						+ ",EJBLocalObject=" + this.toString()
						+ ",EnterpriseBean=" + ((null==instance)?"null":instance.toString()) 
						+ ",PrimaryKey=" + ((null==this.pk)?"null":this.pk.toString());
				}
				LogUtils.logInformation(this, "KDJE23056-I", _s);

			} catch (Throwable t) {
				LogUtils.logLoggingError(this, "KDJE23056-I", t);
			}
		}

	}
	protected final void __logPostEjbMethod(String pName, final Class[] pArgs, EnterpriseBean instance) {

		if (LogUtils.logInformationEnabled()) {
			try {
				String _s = "Container called back " + Util.getEnterpriseBeanClassName(this.__getBaseBean()) + "." + pName 
							+ "(" + Util.getParameterTypeNames(pArgs) 
							+ ").";

				if (LogUtils.logDebugEnabled()) {

					_s +=
						":EJBLocalObject=" + this.toString()
						+ ",EnterpriseBean=" + ((null==instance)?"null":instance.toString())
						+ ",PrimaryKey=" + ((null==this.pk)?"null":this.pk.toString());
				}
				LogUtils.logInformation(this, "KDJE23057-I", _s);

			} catch (Throwable t) {
				LogUtils.logLoggingError(this, "KDJE23057-I", t);
			}
		}

	}


	/**
	 * The object exists only when a bean is set and the bean's local object map still holds pk;
	 * otherwise NoSuchObjectLocalException is thrown. A null bean always counts as removed.
	 */
	protected final void checkObjectIsExist() throws NoSuchObjectLocalException {
		EntityEJBean entityEJBean = this.__getBean();
		boolean b = false;
		if (null != entityEJBean) {
			b = entityEJBean.containsKeyInEjbLocalObjectMap(pk);
		}
		if (!b) {
			throw new NoSuchObjectLocalException("EntityBean was removed");
		}
	}
}
