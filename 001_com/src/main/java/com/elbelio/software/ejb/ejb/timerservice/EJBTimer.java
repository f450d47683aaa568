/*
 * Implements the javax.ejb.Timer contract for a timer owned by a session-bean container, pairing a
 * small state machine (CREATING, EXIST, CANCELLING, NONE) with the caller's JTA transaction.
 * Public Timer methods first check the bean type and the invocation state. checkExecuteStatus then
 * maps the timer status plus the current transaction to an ExecuteStatus, which decides whether to
 * throw, cancel at once, or defer the cancel. A deferred cancel takes a one-permit semaphore,
 * marks the timer CANCELLING and registers an EJBTimerCancelSynchronization, whose afterCompletion
 * calls commitCancelTx or rollbackCancelTx; both release that permit. Instance state is guarded by
 * this object's monitor, and the schedule manager removes timers by primary key.
 */
package com.elbelio.software.ejb.ejb.timerservice;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.ejb.SFSessionContainer;
import com.elbelio.software.ejb.ejb.SLSessionContainer;
import com.elbelio.software.ejb.ejb.timerservice.callback.EJBTimeoutCallbackProxy;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.Switch;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;

import javax.ejb.EJBException;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.Timer;
import javax.ejb.TimerHandle;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

/**
 * Base implementation of an EJB timer.
 * 
 */
public abstract class EJBTimer implements Timer {
	/**
	 * Read once at class load; when false, every performance-trace call in cancel is skipped and
	 * cpt stays null.
	 */
	private final static boolean PRF = CprfWrapper.PRF_ENABLED;
	/**
	 * Trace event identifiers passed to EJBTimerPrfTracer: the first marks entry into cancel, the
	 * second both its normal exit and an exit by exception.
	 */
	private final static short PRF＿TIMER_CANCEL_ENT_ID = -31640;
	private final static short PRF_TIMER_CANCEL_EXI_ID = -31639;

	/* -----------------------------------------------
	 * Instance field.
	 * ----------------------------------------------- */
	private final long creationtime;
	/**
	 * Absolute expiration in epoch millis; with the interval constructor it is creationtime plus
	 * the interval.
	 */
	private final long initialExpiration;
	private final Serializable info;
	private final EJBTimeoutCallbackProxy proxy;
	/**
	 * Starts equal to initialExpiration and changes only through setNextTimeout; getTimeRemaining
	 * and getNextTimeout read it.
	 */
	private long nextTimeout;
	private final EJBContainer container;

	/**
	 * Handle of the scheduled task; stays null until setScheduledFuture is called, and delete
	 * cancels it only when it was set.
	 */
	private ScheduledFuture future = null;

	/**
	 * Obtained once per instance; equals, hashCode and the schedule manager's removeTimer all
	 * identify the timer by this key.
	 */
	private final EJBTimerPrimaryKey key = EJBTimerPrimaryKey.getInstance();
	/**
	 * Every instance starts in CREATING, so Timer methods throw NoSuchObjectLocalException until
	 * setStatus moves it on, except inside the creating transaction.
	 */
	private EJBTimerStatus status = EJBTimerStatus.CREATING;
	/**
	 * One fair permit acts as a cancel lock that can outlive a single call: reserveDelete keeps it
	 * until the cancelling transaction completes.
	 */
	private Semaphore semaphore = new Semaphore(1, true);

	/**
	 * Transaction that is creating or cancelling this timer; checkExecuteStatus compares it with
	 * the caller's transaction to tell the same transaction from a different one.
	 */
	private Transaction relatedTx = null;
	/**
	 * Fetched from the server singleton when the timer is constructed, so the server instance must
	 * exist before any timer is built.
	 */
	private EJBTimerScheduleManager scheduleMng = EJBServer.getEJBServerInstance().getEjbTimerScheduleManager();

	/**
	 * Creates a <code>EJBTimer</code> instance with initialExpirarion value.
	 *
	 * @param creationtime the creation time in millis.
	 * @param date the specified initial expiration
	 * @param info the specified timer information.
	 * @param proxy invoke timeout method.
	 * @param container the <code>EJBContainer</code> that this timer belongs to.
	 */
	public EJBTimer(long creationtime, Date date, Serializable info, EJBTimeoutCallbackProxy proxy, EJBContainer container) {
		this.creationtime = creationtime;
		// date must not be null; its millis become both the initial expiration and the first
		// nextTimeout.
		this.initialExpiration = date.getTime();
		this.info = info;
		this.proxy = proxy;
		this.container = container;
		this.nextTimeout = this.initialExpiration;
	}

	/**
	 * Creates a <code>EJBTimer</code> instance with intervalDuration value.
	 * 
	 * @param creationtime the creation time in millis.
	 * @param intervalDuration the specified initial duration
	 * @param info the specified timer information.
	 * @param proxy invoke timeout method.
	 * @param container the <code>EJBContainer</code> that this timer belongs to.
	 */
	public EJBTimer(long creationtime, long intervalDuration, Serializable info, EJBTimeoutCallbackProxy proxy, EJBContainer container) {
		// Converts a relative duration to an absolute date, e.g. creationtime 1000 with
		// intervalDuration 500 gives an initial expiration and nextTimeout of 1500.
		this(creationtime, new Date(creationtime + intervalDuration), info, proxy, container);
	}

	/**
	 * Timers are equal when their primary keys are equal.
	 */
	public boolean equals(Object object) {
		// Only another EJBTimer can be equal, and only by primary key, so two timers with
		// identical info and times stay distinct.
		if (object instanceof EJBTimer) {
			return ((EJBTimer)object).getTimerPrimaryKey().equals(key);
		}
		return false;
	}
	
	/**
	 * Hashcode is primary key hashcode.
	 */
	public int hashCode() {
		// Uses the same key as equals, keeping hash-based collections consistent.
		return key.hashCode();
	}

	/**
	 * Cancels this timer.
	 * 
	 * @throws javax.ejb.NoSuchObjectLocalException - no longer valid.
	 * @throws IllegalStateException - state violation
	 * @throws EJBException 
	 */
	public void cancel()
		throws IllegalStateException, NoSuchObjectLocalException, EJBException {
		// Holding the monitor for the whole cancel keeps status, relatedTx and the lock decision
		// atomic against other Timer calls and transaction callbacks.
		synchronized (this) {
			CprfTime cpt = null;
			if (PRF) {
				cpt = EJBTimerPrfTracer.putTraceEnter(PRF＿TIMER_CANCEL_ENT_ID, container.ejbClassName, null);
			}

			try {
				// Checks run in a fixed order: bean type first, then whether the current
				// invocation state allows Timer calls, and only then the transaction lookup.
				if (!checkBeanType()) {
					String errMsg = EJBTimerLogger.logErrorAndGetMessage(
							"KDJE43159-E",
							container.getEJBName(),
							container.getBeanType());
					throw new IllegalStateException(errMsg);
				}

				if (!checkEJBMethodState()) {
					String errMsg = EJBTimerLogger.logErrorAndGetMessage(
							"KDJE43152-E",
							container.getEJBName(),
							getCallerMethodName(),
							"javax.ejb.Timer.cancel");
					throw new IllegalStateException(errMsg);
				}

				// A null transaction means the caller runs outside a transaction; its status then
				// defaults to STATUS_NO_TRANSACTION.
				Transaction tx = container.transactionManager.transactionManager.getTransaction();

				// TX×NULL×Timer.getStatus()結果をロジックへ引数として渡す
				int status = Status.STATUS_NO_TRANSACTION;
				if (tx != null) {
					status = tx.getStatus();
				}
				ExecuteStatus execStatus = checkExecuteStatus(tx, status);

				switch (execStatus) {
					// Another transaction is cancelling and the caller has none. lock blocks until
					// that transaction's callback releases the permit. If the timer is EXIST
					// again, that cancel rolled back and this call cancels at once.
					case CANCELLING_AND_NO_TX:
						lock();
						// ロック取得後もタイマーが存在するか否か
						if (this.status == EJBTimerStatus.EXIST) {
							commitCancelTx();
						}
						else {
							release();
							String errMsg = EJBTimerLogger.logErrorAndGetMessage(
									"KDJE43153-E",
									container.getEJBName(),
									getCallerMethodName(),
									"javax.ejb.Timer.cancel");
							throw new NoSuchObjectLocalException(errMsg);
						}
						break;
		
					// NoSuchObjectLocalException
					case CANCELLING_AND_SAME_TX:
					case NONE:
						{
							// The caller already cancelled this timer in its own transaction, or
							// the timer is gone.
							String errMsg = EJBTimerLogger.logErrorAndGetMessage(
									"KDJE43153-E",
									container.getEJBName(),
									getCallerMethodName(),
									"javax.ejb.Timer.cancel");
							throw new NoSuchObjectLocalException(errMsg);
						}

					// IllegalStateException
					case EXIST_AND_NO_ACTIVE_TX:
						{
							// The timer exists but the caller's transaction is neither active nor
							// marked for rollback, e.g. it is already committing.
							String errMsg = EJBTimerLogger.logErrorAndGetMessage(
									"KDJE43163-E",
									"javax.ejb.Timer.cancel");
							throw new IllegalStateException(errMsg);
						}

					case CREATING_AND_NO_TX:
					case CREATING_AND_DIFF_TX:
						{
							// Outside the creating transaction, a timer still being created is
							// treated as absent.
							String errMsg = EJBTimerLogger.logErrorAndGetMessage(
									"KDJE43162-E",
									"javax.ejb.Timer.cancel");
							throw new NoSuchObjectLocalException(errMsg);
						}

					// 排他処理が必要
					case CANCELLING_AND_DIFF_TX:
						// Waits for the other cancelling transaction to finish. If it rolled back,
						// the timer is EXIST again and this transaction reserves its own cancel;
						// otherwise the timer was removed.
						lock();
						// ロック取得後もタイマーが存在するか否か
						if (this.status == EJBTimerStatus.EXIST) {
							reserveDelete(tx);
						}
						else {
							release();
							String errMsg = EJBTimerLogger.logErrorAndGetMessage(
									"KDJE43153-E",
									container.getEJBName(),
									getCallerMethodName(),
									"javax.ejb.Timer.cancel");
							throw new NoSuchObjectLocalException(errMsg);
						}
						break;

					case EXIST_AND_ACTIVE_TX:
						// Takes the lock before reserving; the permit stays held until this
						// transaction commits or rolls back.
						lock();
						reserveDelete(tx);
						break;
					case EXIST_AND_NO_TX:
						// No transaction, so the timer is removed immediately through the same
						// path a committed cancel uses.
						commitCancelTx();
						break;
					case CREATING_AND_SAME_TX:
						// タイマー作成のcommit待ち、あるいはタイマー作成したトランザクション内で、
						// タイマーキャンセルしようとしているケース
						setStatus(EJBTimerStatus.NONE);
						// Cancelling inside the creating transaction drops the timer from
						// scheduling at once and marks it NONE, so later calls throw.
						scheduleMng.removeTimer(this.key);
						break;
				}
				// Exit tracing happens only on the normal path; each catch below records the
				// throwable with the same exit identifier instead.
				if (PRF && cpt != null) {
					EJBTimerPrfTracer.putTraceExit(PRF_TIMER_CANCEL_EXI_ID, container.ejbClassName, cpt);
				}
			}
			catch (SystemException se) {
				ExceptionLog.putCatchTrace("SystemException", se,
						"com.elbelio.software.ejb.ejb.timerservice.EJBTimer.cancel",
						"com/elbelio/software/ejb/ejb/timerservice/EJBTimer.java", 305);
				// SystemException can arise from getTransaction or getStatus and is wrapped so
				// callers see only the exceptions Timer declares.
				EJBException ee = new EJBException(se);
				if (PRF && cpt != null) {
					EJBTimerPrfTracer.putTraceThrowable(PRF_TIMER_CANCEL_EXI_ID, container.ejbClassName, cpt, ee);
				}
				throw ee;
			}
			catch (RuntimeException re) {
				ExceptionLog.putCatchTrace("RuntimeException", re,
						"com.elbelio.software.ejb.ejb.timerservice.EJBTimer.cancel",
						"com/elbelio/software/ejb/ejb/timerservice/EJBTimer.java", 310);
				if (PRF && cpt != null) {
					EJBTimerPrfTracer.putTraceThrowable(PRF_TIMER_CANCEL_EXI_ID, container.ejbClassName, cpt, re);
				}
				throw re;
			}
			catch (Error e) {
				ExceptionLog.putCatchTrace("Error", e,
						"com.elbelio.software.ejb.ejb.timerservice.EJBTimer.cancel",
						"com/elbelio/software/ejb/ejb/timerservice/EJBTimer.java", 315);
				if (PRF && cpt != null) {
					EJBTimerPrfTracer.putTraceThrowable(PRF_TIMER_CANCEL_EXI_ID, container.ejbClassName, cpt, e);
				}
				throw e;
			}
		}
	}

	/**
	 * Shared entry check for the read-only Timer methods, with the same bean-type and invocation
	 * checks as cancel. It takes no lock and changes no state; it only throws when the timer is
	 * not visible to the caller.
	 */
	private void prepareTimerMethodAccess(String method)
		throws IllegalStateException, NoSuchObjectLocalException, EJBException {
		try {
			if (!checkBeanType()) {
				String errMsg = EJBTimerLogger.logErrorAndGetMessage(
						"KDJE43159-E",
						container.getEJBName(),
						container.getBeanType());
				throw new IllegalStateException(errMsg);
			}

			if (!checkEJBMethodState()) {
				String errMsg = EJBTimerLogger.logErrorAndGetMessage(
						"KDJE43152-E",
						container.getEJBName(),
						getCallerMethodName(),
						"javax.ejb.Timer." + method);
				throw new IllegalStateException(errMsg);
			}

			Transaction tx = container.transactionManager.transactionManager.getTransaction();

			// TX×NULL×Timer.getStatus()結果をロジックへ引数として渡す
			int status = Status.STATUS_NO_TRANSACTION;
			if (tx != null) {
				status = tx.getStatus();
			}
			ExecuteStatus execStatus = checkExecuteStatus(tx, status);

			switch (execStatus) {
				case CREATING_AND_NO_TX:
				case CREATING_AND_DIFF_TX:
					{
						String errMsg = EJBTimerLogger.logErrorAndGetMessage(
								"KDJE43162-E",
								"javax.ejb.Timer." + method);
						throw new NoSuchObjectLocalException(errMsg);
					}
		
				case CANCELLING_AND_SAME_TX:
				case NONE:
					{
						String errMsg = EJBTimerLogger.logErrorAndGetMessage(
								"KDJE43153-E",
								container.getEJBName(),
								getCallerMethodName(),
								"javax.ejb.Timer." + method);
						throw new NoSuchObjectLocalException(errMsg);
					}
				
				// Visible cases: a timer being created is visible inside its own transaction. A
				// timer being cancelled by another transaction, or outside one, stays visible
				// because that cancel may still roll back.
				case CREATING_AND_SAME_TX:
				case CANCELLING_AND_NO_TX:
				case CANCELLING_AND_DIFF_TX:
				case EXIST_AND_ACTIVE_TX:
				case EXIST_AND_NO_ACTIVE_TX:
				case EXIST_AND_NO_TX:
					break;
			}
		}
		catch (SystemException se) {
			ExceptionLog.putCatchTrace("SystemException", se,
					"com.elbelio.software.ejb.ejb.timerservice.EJBTimer.prepareTimerMethodAccess",
					"com/elbelio/software/ejb/ejb/timerservice/EJBTimer.java", 380);
			EJBException ee = new EJBException(se);
			throw ee;
		}
		catch (RuntimeException re) {
			ExceptionLog.putCatchTrace("RuntimeException", re,
					"com.elbelio.software.ejb.ejb.timerservice.EJBTimer.prepareTimerMethodAccess",
					"com/elbelio/software/ejb/ejb/timerservice/EJBTimer.java", 383);
			throw re;
		}
		catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e,
					"com.elbelio.software.ejb.ejb.timerservice.EJBTimer.prepareTimerMethodAccess",
					"com/elbelio/software/ejb/ejb/timerservice/EJBTimer.java", 386);
			throw e;
		}
	}

	/**
	 * Obtains the number of milliseconds that will elapse before the next scheduled timeout.
	 * 
	 * @throws javax.ejb.NoSuchObjectLocalException - no longer valid.
	 * @throws IllegalStateException - state violation
	 * @throws EJBException 
	 */
	public long getTimeRemaining()
		throws IllegalStateException, NoSuchObjectLocalException, EJBException {
		synchronized (this) {
			prepareTimerMethodAccess("getTimeRemaining");
			// Clamped at zero, e.g. nextTimeout 10000 with current time 12000 gives -2000 and
			// returns 0.
			long timeout = this.nextTimeout - System.currentTimeMillis();
			if (timeout < 0) {
				timeout = 0;
			}
			return timeout;
		}
	}

	/**
	 * Obtains the point in time at which the next timer expiration is scheduled to occur.
	 * 
	 * @throws javax.ejb.NoSuchObjectLocalException - no longer valid.
	 * @throws IllegalStateException - state violation
	 * @throws EJBException 
	 */
	public java.util.Date getNextTimeout()
		throws IllegalStateException, NoSuchObjectLocalException, EJBException {
		synchronized (this) {
			prepareTimerMethodAccess("getNextTimeout");
			// Returns a new Date on each call, so callers cannot change the stored time through
			// it.
			return new Date(this.nextTimeout);
		}
	}

	/**
	 * Returns the information associated with the timer at the time of creation.
	 * 
	 * @throws javax.ejb.NoSuchObjectLocalException - no longer valid.
	 * @throws IllegalStateException - state violation
	 * @throws EJBException 
	 */
	public java.io.Serializable getInfo()
		throws IllegalStateException, NoSuchObjectLocalException, EJBException {
		synchronized (this) {
			prepareTimerMethodAccess("getInfo");
			return this.info;
		}
	}

	/**
	 * Obtains a serializable handle for this Timer object.
	 * 
	 * @throws javax.ejb.NoSuchObjectLocalException - no longer valid.
	 * @throws IllegalStateException - state violation
	 * @throws EJBException 
	 */
	public TimerHandle getHandle()
		throws IllegalStateException, NoSuchObjectLocalException, EJBException {
		synchronized (this) {
			prepareTimerMethodAccess("getHandle");
			// Built while the monitor is held and only after the access check passed.
			return new EJBTimerHandleImpl(this);
		}
	}

	/**
	 * Sets the time of the next timeout.
	 */
	public void setNextTimeout(Date next) {
		synchronized (this) {
			// next must not be null; getTimeRemaining and getNextTimeout reflect the new value on
			// their next call.
			this.nextTimeout = next.getTime();
		}
	}
	
	/**
	 * Returns the time (in millis) of next timeout.
	 */
	public long getNextTimeoutLong() {
		synchronized (this) {
			return this.nextTimeout;
		}
	}

	/**
	 * Returns the primary key.
	 */
	public EJBTimerPrimaryKey getTimerPrimaryKey() {
		return key;
	}

	/**
	 * Returns the creation time.
	 */
	public long getCreationTime() {
		return this.creationtime;
	}

	/**
	 * Returns the initial expiration date.
	 */
	public long getInitialExpiration() {
		return this.initialExpiration;
	}

	/**
	 * Returns the callback proxy.
	 */
	public EJBTimeoutCallbackProxy getCallbackProxy() {
		return this.proxy;
	}

	/**
	 * Set the scheduled future.
	 */
	public void setScheduledFuture(ScheduledFuture future) {
		synchronized (this) {
			// Must be set for delete to cancel pending executions; a null future only skips that
			// step.
			this.future = future;
		}
	}

	/**
	 * Returns the current status.
	 */
	public EJBTimerStatus getStatus() {
		synchronized (this) {
			return this.status;
		}
	}

	/**
	 * Sets the current status.
	 */
	public void setStatus(EJBTimerStatus status) {
		synchronized (this) {
			this.status = status;
		}
	}

	/**
	 * gets this reference of EJBContainer.
	 */
	public EJBContainer getEJBContainer() {
		return this.container;
	}

	/**
	 * 呼び出し元のEJBにおいてトランザクション中にTimerのCancel
	 * イベントが発生した場合に、
	 * 当該トランザクション処理が終了した時点で実際にキャンセルする。
	 * 
	 * ・トランザクション終了時にタイマーがキャンセルされる
	 * ・トランザクションがロールバックされた場合は、タイマーはキャンセルされない。
	 * 
	 * 1. このメソッドがコール時，既にロックがかかっているので，ここではロックしない
	 * 2. トランザクションに登録するリスナは，トランザクションのコミット通知時以下の処理を行う．
	 * 2.1. ステータスにNONEをセットする
	 * 2.2. scheduleMng.removeTimerを発行し，当該タイマを削除する
	 * 2.3. ロック解除
	 * 
	 * @param tx Transaction
	 */
	private void reserveDelete(Transaction tx) {
		// キャンセルするトランザクションを保持
		this.relatedTx = tx;
		// Precondition: the caller holds the lock. Status becomes CANCELLING before the checks so
		// that any failure below goes through rollbackCancelTx, which restores EXIST and releases
		// the lock.
		this.status = EJBTimerStatus.CANCELLING;

		try {
			// Only STATUS_ACTIVE and STATUS_MARKED_ROLLBACK pass. The IllegalStateException thrown
			// for other states is caught by the RuntimeException handler below, which restores the
			// timer and rethrows.
			int status = tx.getStatus();
			// ロールバック済だが例外発生しなかった場合は、例外として処理
			// トランザクション非アクティブ状態か否か
			if (status != Status.STATUS_ACTIVE && status != Status.STATUS_MARKED_ROLLBACK) {
				String errMsg = EJBTimerLogger.logErrorAndGetMessage("KDJE43163-E", "javax.ejb.TimerService.createTimer");
				throw new IllegalStateException(errMsg);
			}
			// トランザクション非アクティブか否か
			// ロールバックorコミット済の場合はここで例外として処理
			try {
				// Per JTA, registration on a transaction marked for rollback throws
				// RollbackException, so that status passes the check above yet ends in
				// EJBException after the state is restored.
				tx.registerSynchronization(new EJBTimerCancelSynchronization(this));
			}
			catch (IllegalStateException e) {
				String errMsg = EJBTimerLogger.logErrorAndGetMessage("KDJE43163-E", "javax.ejb.TimerService.createTimer");
				throw new IllegalStateException(errMsg);
			}
		}
		catch (RollbackException e) {
			// Each failure path logs, restores EXIST, frees the lock and clears relatedTx before
			// propagating.
			ExceptionLog.putCatchTrace("RollbackException", e,
					"com.elbelio.software.ejb.ejb.timerservice.EJBTimer.reserveDelete",
					"com/elbelio/software/ejb/ejb/timerservice/EJBTimer.java", 587);
			// ここまで想定しない
			rollbackCancelTx();

			throw new EJBException(e);
		}
		catch (SystemException e) {
			ExceptionLog.putCatchTrace("SystemException", e,
					"com.elbelio.software.ejb.ejb.timerservice.EJBTimer.reserveDelete",
					"com/elbelio/software/ejb/ejb/timerservice/EJBTimer.java", 591);
			// ここまで想定しない
			rollbackCancelTx();

			throw new EJBException(e);
		}
		catch (RuntimeException re) {
			ExceptionLog.putCatchTrace("RuntimeException", re,
					"com.elbelio.software.ejb.ejb.timerservice.EJBTimer.reserveDelete",
					"com/elbelio/software/ejb/ejb/timerservice/EJBTimer.java", 595);
			// ここまで想定しない
			rollbackCancelTx();
			throw re;
		}
		catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e,
					"com.elbelio.software.ejb.ejb.timerservice.EJBTimer.reserveDelete",
					"com/elbelio/software/ejb/ejb/timerservice/EJBTimer.java", 599);
			// ここまで想定しない
			rollbackCancelTx();
			throw e;
		}
	}

	/** 
	 * EJBTimerCancelSynchronization用 
	 */
	public void commitCancelTx() {
		synchronized (this) {
			if (LogOutput.MSGLOG_INFORMATION) {
				EJBTimerLogger.logInfo("KDJE43149-I", this.container.getEJBName());
			}

			// Called by EJBTimerCancelSynchronization on commit and directly by cancel; status
			// becomes NONE inside delete, before the lock is freed.
			delete();

			// ロックを解除する
			release();

			// Cleared so a later checkExecuteStatus compares against no transaction.
			relatedTx = null;
		}
	}

	/** 
	 * EJBTimerCancelSynchronization用 
	 */
	public void rollbackCancelTx() {
		synchronized (this) {
			// ロールバックされた場合は、Cancelはなかった扱いにする
			// タイマーの状態を戻す
			status = EJBTimerStatus.EXIST;

			// A rolled-back cancel leaves the timer as if cancel had never been called, with the
			// permit freed for waiting threads.
			release();
			relatedTx = null;
		}
	}

	/** 
	 * タイマーを削除する。
	 */
	public void delete() {
		synchronized (this) {
			// Set first so any Timer call that follows sees NONE and throws
			// NoSuchObjectLocalException.
			status = EJBTimerStatus.NONE;

			if (this.future != null) {
				// false lets an execution that is already running finish; only future runs are
				// prevented.
				future.cancel(false);
			}
			// The schedule manager finds the timer to remove by primary key.
			scheduleMng.removeTimer(this.key);

			if (LogOutput.MSGLOG_INFORMATION) {
				EJBTimerLogger.logInfo("KDJE43150-I", this.container.getEJBName());
			}
		}
	}

	/**
	 * ロックする。
	 */
	public void lock() {
		synchronized (this) {
			// セマフォを取得
			while (true) {
				// wait releases this monitor, so release (which needs the same monitor) can run
				// and its notifyAll wakes the waiter, which then retries tryAcquire. An interrupt
				// is logged and the loop tries again.
				if (semaphore.tryAcquire() == false) {
					try {
						// セマフォが取得できなかった場合は、待機
						this.wait();
					}
					catch (InterruptedException e) {
						ExceptionLog.putCatchTrace("InterruptedException", e,
								"com.elbelio.software.ejb.ejb.timerservice.EJBTimer.lock",
								"com/elbelio/software/ejb/ejb/timerservice/EJBTimer.java", 675);
					}
				}
				else {
					break;
				}
			}
		}
	}

	/**
	 * ロックを解除する。
	 */
	public void release() {
		synchronized (this) {
			// Pairs with lock: returns the single permit and wakes every thread waiting in lock so
			// one of them can take it.
			semaphore.release();
			notifyAll();
		}
	}

	private final boolean checkBeanType() {
		// Only stateless and stateful session containers pass; any other container makes every
		// Timer method throw IllegalStateException.
		if (container instanceof SLSessionContainer) {
			// ステータス無状態SessionBeanの場合は処理継続
			return true;
		}
		if (container instanceof SFSessionContainer) {
			// ステータス有状態SessionBeanの場合は処理継続
			return true;
		}
		return false;
	}

	private final boolean checkEJBMethodState() {
		// Reads the status of the current invocation from the global invocation manager; only the
		// listed status values allow Timer calls.
		J2EEContext context = (J2EEContext) Switch.getSwitch()
				.getInvocationManager()
				.getCurrentInvocation();

		Object md = null;
		// タイマーメソッドの呼び出しを許可するコンテナ状態
		switch(context.status) {
		case 9:
		case 11:
		case 20:
		case 21:
			return true;
		default:
			return false;
		}
	}

	/**
	 * 現在処理中の処理とトランザクションから、次に取るべき行動を決定する。
	 * @param tx Transaction
	 * @param status TX×NULL×Timer.getStatus()
	 * @return ExecuteStatus ExecuteStatus
	 */
	protected ExecuteStatus checkExecuteStatus(Transaction tx, int status) {
		synchronized (this) {
			// Maps the timer status and the caller's transaction to one case, e.g. status EXIST
			// with a transaction reporting STATUS_MARKED_ROLLBACK gives EXIST_AND_ACTIVE_TX, so
			// cancel reserves a deferred delete.
			switch (this.status) {
				case EXIST:
					if (tx == null) {
						return ExecuteStatus.EXIST_AND_NO_TX;
					}
					else if (status == Status.STATUS_ACTIVE || status == Status.STATUS_MARKED_ROLLBACK) {
						return ExecuteStatus.EXIST_AND_ACTIVE_TX;
					}
					else {
						return ExecuteStatus.EXIST_AND_NO_ACTIVE_TX;
					}
				case CREATING:
					if (tx == null) {
						return ExecuteStatus.CREATING_AND_NO_TX;
					}
					else if (relatedTx != null && relatedTx.equals(tx)) {
						return ExecuteStatus.CREATING_AND_SAME_TX;
					}
					else {
						return ExecuteStatus.CREATING_AND_DIFF_TX;
					}
				case CANCELLING:
					if (tx == null) {
						return ExecuteStatus.CANCELLING_AND_NO_TX;
					}
					else if (relatedTx != null && relatedTx.equals(tx)) {
						return ExecuteStatus.CANCELLING_AND_SAME_TX;
					}
					else {
						return ExecuteStatus.CANCELLING_AND_DIFF_TX;
					}
				case NONE:
				default:
					// NONE and any status not listed map to NONE, which every caller turns into
					// NoSuchObjectLocalException.
					return ExecuteStatus.NONE;
			}
		}
	}

	/**
	 * 関連するトランザクションを取得する。
	 * @return Transaction
	 */
	public Transaction getRelatedTx() {
		synchronized (this) {
			return relatedTx;
		}
	}

	/**
	 * 関連するトランザクションを設定する。
	 * @param tx 関連するトランザクション
	 */
	public void setRelatedTx(Transaction tx) {
		synchronized (this) {
			relatedTx = tx;
		}
	}

	private String getCallerMethodName() {
		J2EEContext context = (J2EEContext)
			getEJBContainer().invocationManager.invocationManager.getCurrentInvocation();
		// "n/a" is used in messages when the invocation carries no method context.
		if (context.methodContext != null) {
			return context.methodContext.method.getName();
		}
		return "n/a";
	}

	protected String toStringForSubClass() {
		// Reads fields directly, without taking this monitor, for subclasses' toString output.
		StringBuilder strBuf = new StringBuilder();
		strBuf.append("info=")
			.append(info)
			.append(", container=")
			.append(container)
			.append(", key=")
			.append(key)
			.append(", creationtime=")
			.append(new Date(creationtime))
			.append(", nextTimeout=")
			.append(new Date(nextTimeout))
			.append(", status=")
			.append(status)
			.append(", relatedTx=")
			.append(relatedTx);
		return strBuf.toString();
	}

	/**
	 * タイマーの現在状態とトランザクションの組み合わせを
	 * enumで保持します。
	 *
	 */
	public static enum ExecuteStatus {
		/**
		 * Each constant names the timer status (EXIST, CREATING, CANCELLING) and how the caller's
		 * transaction relates to it; NONE stands for an already removed timer regardless of
		 * transaction.
		 */
		EXIST_AND_NO_TX,
		EXIST_AND_ACTIVE_TX,
		EXIST_AND_NO_ACTIVE_TX,
		CREATING_AND_NO_TX,
		CREATING_AND_SAME_TX,
		CREATING_AND_DIFF_TX,
		CANCELLING_AND_NO_TX,
		CANCELLING_AND_SAME_TX,
		CANCELLING_AND_DIFF_TX,
		NONE
	}
}
