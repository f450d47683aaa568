/*
 * Tracks the stateful session bean contexts of one container in two sets: ready contexts that hold
 * a live bean, and sleeping contexts whose bean has been passivated through a SessionPassivator.
 * Callers move a context through addInstance, getInstance (which reactivates a sleeping context),
 * releaseInstance and removeInstance or discardInstance, and all of these synchronize on the pool.
 * When the ready set reaches a high watermark, addInstance wakes a background Passivator thread;
 * it computes how many beans to passivate and calls passivate(int), which passivates idle contexts
 * in sorted order. Any shortfall is left as a quota that releaseInstance spends on the next
 * released contexts. When passivation is enabled, addInstance blocks while the ready set is full,
 * and passivate, remove and discard wake those waiters.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.sun.enterprise.Switch;

import java.rmi.NoSuchObjectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.SessionBean;

public final class SFSBActivePool {
	/**
	 * Each flag is true only when the named system property is set to "true"; PASSIVATABLE selects
	 * the file-based passivator and turns on the size limit in addInstance.
	 */
	public final static boolean DEBUG = Boolean.getBoolean("ejbserver.ejb.sessionpool.debug.enabled");
	public final static boolean PASSIVATABLE = Boolean.getBoolean("ejbserver.stateful.passivate.switch");
	/**
	 * Scan interval in minutes, default 5; the constructor converts it to milliseconds for the
	 * remove timer.
	 */
	public final static long INTERVAL = Long.getLong("ejbserver.container.remove.scan.interval", 5L).longValue();

	public final static String HEADER = "[SessionBeanPool]";
	public final static int MAXMETHODS = 50;
	/**
	 * logStatus compares these names with ==, so callers must pass these constants, not equal
	 * strings built elsewhere.
	 */
	public final static String ADDSESSION = "AddSession";
	public final static String ACTIVATESESSION = "ActivateSession";
	public final static String GETSESSION = "GetSession";
	public final static String RELEASESESSION = "ReleaseSession";
	public final static String PASSIVATESESSION = "PassivateSession";
	public final static String REMOVESESSION = "RemoveSession";
	public final static String DISCARDSESSION = "DiscardSession";

	/**
	 * Contexts whose bean is active; passivateInstance moves them to sleepingBeans and
	 * activateInstance moves them back.
	 */
	private final Collection readyBeans = new HashSet();
	private final Collection sleepingBeans = new HashSet();

	/**
	 * Source of every setting read in the constructor, and the container passed to
	 * EJBThreadLocal.setup around ejbPassivate.
	 */
	private final StatefulSessionEJBean container;

	private final int poolMaxSize;
	private final long readyTimeout;
	private final long sleepingTimeout;
	private final int passivatingRatio;
	private final int passivatingHighWatermark;
	private final SessionPassivator sessionPassivator;
	private final RemoveTimerForActiveInstance removeTimer;
	private final String ejbType;
	private final boolean supportsRemote;
	private final boolean supportsLocal;
	private final String homeClassName;
	private final String remoteClassName;
	private final String localHomeClassName;
	private final String localClassName;
	private final String ejbClassName;
	private final Passivator passivator;

	/**
	 * Threads blocked in addInstance right now; notifyAll is only sent when this is positive.
	 */
	private int waitingThreads = 0;
	/**
	 * Remaining quota, set by passivate(int), of contexts to passivate as they are released;
	 * releaseInstance spends one unit per passivation.
	 */
	private int passivatingThreads = 0;
	/**
	 * True while the Passivator is working after a wake-up, so addInstance does not signal it
	 * again.
	 */
	private boolean isPassivating = false;
	private int totalPassivatedSessions = 0;
	private int totalPassivatingErrors = 0;
	/**
	 * Running total of waits in addInstance; unlike waitingThreads it never goes down.
	 */
	private int totalWaitingThreads = 0;

	/**
	 * Warning-level call tallies for logStatus; methods stops growing at MAXMETHODS, and after
	 * that each logged call writes a summary.
	 */
	private int methods = 0;
	private int addMethods = 0;
	private int activateMethods = 0;
	private int getMethods = 0;
	private int releaseMethods = 0;
	private int passivateMethods = 0;
	private int removeMethods = 0;
	private int discardMethods = 0;
	/**
	 * Cleared by logStatus after an AddSession entry so that the next logStatus call is skipped.
	 */
	private boolean isLogging = true;

	/**
	 * Sequence number that ties each debug "-ing" line to its matching "-ed" line.
	 */
	private long _counter = 0;

	private static final String COMMENT = "EnterpriseBean Lifecycle Management";

	/**
	 * Keeps the text after the last dot of the object's string form, so "a.b.Foo@1f" becomes
	 * "Foo@1f"; a null object gives "null".
	 */
	private final String _name(Object object) {
		final String actual = String.valueOf(object);

		return actual.substring(actual.lastIndexOf('.') + 1);
	}

	private final String _current() {
		return String.valueOf(_counter);
	}

	private final String _increment() {
		// Wraps back to 1 at Long.MAX_VALUE so that the debug sequence never overflows to a
		// negative value.
		_counter = (Long.MAX_VALUE == _counter) ? 1L : _counter + 1L;

		return String.valueOf(_counter);
	}

	private final String _state(String count, String state, Object object) {
		return " (" + count + ") " + state + " " + _name(object) + ", Ready: " + String.valueOf(this.readyBeans.size()) + ", Sleeping: " + String.valueOf(this.sleepingBeans.size())
			+ ", Max: " + String.valueOf(this.poolMaxSize);
	}

	/**
	 * Like _state, but also prints the passivation target and the pool settings, for the debug
	 * lines of passivate(int).
	 */
	private final String _ratio(String count, String state, Object object, int threads) {
		return " (" + count + ") " + state + " " + _name(object) + ", Threads: " + String.valueOf(threads) + ", Ready: " + String.valueOf(this.readyBeans.size()) + ", Sleeping: " + String.valueOf(this.sleepingBeans.size())
			+ ", Max: " + String.valueOf(this.poolMaxSize) + ", ReadyTimeout: " + String.valueOf(this.readyTimeout) + ", SleepingTimeout: " + String.valueOf(this.sleepingTimeout) + ", Ratio: " + String.valueOf(this.passivatingRatio)
			+ ", Threshold: " + String.valueOf(this.passivatingHighWatermark);
	}

	/**
	 * Reads the pool limits from the container, starts a Passivator thread only when a positive
	 * maximum size is configured, and starts a remove timer only when both the ready timeout and
	 * the scan interval are positive.
	 */
	public SFSBActivePool(StatefulSessionEJBean container) throws Exception {
		this.container = container;
		this.poolMaxSize = container.getActivatedPoolMaxSize();
		this.readyTimeout = container.getTimeoutForActivateInstance();
		this.sleepingTimeout = container.getTimeoutForPassivateInstance();
		this.passivatingRatio = container.getPassiveTarget();
		this.passivatingHighWatermark = container.getPassiveCondition();

		if (0 < this.poolMaxSize) {
			this.passivator = new Passivator(container.getBeanName(), this);
			this.passivator.start();
		} else
			this.passivator = null;

		// The file-based passivator is used only when the passivation switch property is set;
		// otherwise bean instances are kept in memory by LightSessionPassivator.
		this.sessionPassivator = PASSIVATABLE ? (SessionPassivator) new SessionPassivatorToFile() : (SessionPassivator) new LightSessionPassivator();

		// Remove 管理スレッド起動
		if (0 < this.readyTimeout) {
			// clamp to Long.MAX_VALUE when converting minutes to milliseconds would overflow
			final long scanInterval = (153722867280912L < INTERVAL) ? Long.MAX_VALUE : INTERVAL * 60L * 1000L;

			// A zero or negative INTERVAL yields a non-positive scanInterval, so no timer is
			// started.
			if (0 < scanInterval) {
				this.removeTimer = new RemoveTimerForActiveInstance(container, scanInterval);
				this.removeTimer.setActivePool(this);
				this.removeTimer.setTimeout(this.readyTimeout);
				this.removeTimer.start();
				// readyTimeout is logged in minutes: a timeout of 600000 ms is reported as 10.
				LogOutput.messageLogError("KDJE43116-I", new String[] { container.getContainer().getApplicationName(), container.getBeanName(), Long.toString(this.readyTimeout / 60000L) });
			} else {
				this.removeTimer = null;
				SysMsgLog.println("not start remove timer because of interval = 0");
			}
		}
		else {
			this.removeTimer = null;
			SysMsgLog.println("not start remove timer because of timeout = 0");
		}

		this.ejbType = container.getEnterpriseBeanType();
		this.supportsRemote = container.isRemote();
		this.supportsLocal = container.isLocal();
		this.homeClassName = container.getHomeClassName();
		this.remoteClassName = container.getRemoteClassName();
		this.localHomeClassName = container.getLocalHomeClassName();
		this.localClassName = container.getLocalClassName();
		this.ejbClassName = container.getEjbClassName();
	}

	/**
	 * Puts a context into the ready set. It rejects null and duplicates, and when passivation is
	 * enabled with a positive maximum it may wake the Passivator and may block until room is free.
	 */
	public final synchronized void addInstance(SFSBContextImpl context) throws IllegalArgumentException, IllegalStateException {
		String current = null;

		if (DEBUG) {
			current = _increment();
			SysMsgLog.println(HEADER + _state(current, "Adding", context));
		}

		if (null == context)
			throw new IllegalArgumentException("Invalid " + "STATEFUL" + " SessionBean");

		if (this.readyBeans.contains(context))
			throw new IllegalStateException("Could not add " + "STATEFUL" + " SessionBean");

		// The threshold is poolMaxSize times the watermark percent, truncated: with max 100 and
		// watermark 80, the Passivator is woken once 80 or more contexts are ready and it is not
		// already running.
		if (PASSIVATABLE && 0 < this.poolMaxSize) {
			if (!isPassivating() && (int) (this.poolMaxSize / 100.0F * this.passivatingHighWatermark) <= this.readyBeans.size())
				passivate();

			// Waits in a loop because a wake-up does not guarantee room; another thread may have
			// filled the freed slot. wait releases the pool lock so that passivate, remove and
			// discard can run and call notifyAll.
			while (this.poolMaxSize <= this.readyBeans.size()) {
				++this.waitingThreads;
				++this.totalWaitingThreads;

				try {
					super.wait();
				} catch (final InterruptedException e) {
					ExceptionLog.putCatchTrace("InterruptedException", e, "com.elbelio.software.ejb.server.SFSBActivePool.addInstance", "com/elbelio/software/ejb/server/SFSBActivePool.java", 225);
				} finally {
					// Decremented in finally so the count stays right however the wait ends.
					--this.waitingThreads;
				}
			}
		}

		this.readyBeans.add(context);
		logStatus(ADDSESSION, context);

		if (DEBUG)
			SysMsgLog.println(HEADER + _state(current, "Added", context));
	}

	/**
	 * Restores a sleeping context's bean, runs ejbActivate, and re-adds the context to the ready
	 * set. Any failure discards the context and throws the remote or local form of the
	 * no-such-object exception, depending on the current invocation.
	 */
	public final synchronized void activateInstance(SFSBContextImpl context) throws IllegalArgumentException, IllegalStateException, NoSuchObjectException, NoSuchObjectLocalException {
		String current = null;

		if (DEBUG) {
			current = _increment();
			SysMsgLog.println(HEADER + _state(current, "Activating", "SessionBean"));
		}

		if (null == context)
			throw new IllegalArgumentException("Invalid " + "STATEFUL" + " SessionBean");

		if (!this.sleepingBeans.contains(context))
			throw new IllegalStateException("Could not activate " + "STATEFUL" + " SessionBean");

		SessionBean bean = null;

		try {
			// Cancels the sleeping-timeout timer set by passivateInstance, so it no longer fires
			// once the bean is back in use.
			if (null != context.timer) {
				context.timer.cancel();
				context.timer = null;
			}

			context.obj = bean = sessionPassivator.activate(context);
			// Removed only after a successful restore; if activate throws, the context is still in
			// sleepingBeans, so discardInstance below can find it.
			this.sleepingBeans.remove(context);
		} catch (final Exception e) {
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.SFSBActivePool.activateInstance", "com/elbelio/software/ejb/server/SFSBActivePool.java", 287);

			// discardInstance is also synchronized; this thread already holds the pool lock, so
			// the reentrant call proceeds at once.
			discardInstance(context);

			if (EJBThreadLocal.isRemoteInvocation())
				throw new NoSuchObjectException("Could not restore " + "STATEFUL" + " SessionBean");
			throw new NoSuchObjectLocalException("Could not restore " + "STATEFUL" + " SessionBean");
		}

		try {
			if (LogUtils.logInformationEnabled())
				LogUtils.logInformation(	this, "KDJE23430-I",
											"Container call back " + this.ejbClassName + ".ejbActivate()." +
											(LogUtils.logDebugEnabled() ?
											":EnterpriseBeanType=" + this.ejbType + (this.supportsRemote ? ",HomeInterfaceClassName=" + this.homeClassName + ",RemoteInterfaceClassName=" + this.remoteClassName : "") + (this.supportsLocal ? ",LocalHomeInterfaceClassName=" + this.localHomeClassName + ",LocalInterfaceClassName=" + this.localClassName : "") +
											",EnterpriseBean=" + String.valueOf(bean) :
											"")
										);

			// Pushes the current EJB invocation context so that ejbActivate runs inside it; the
			// finally pop keeps the invocation stack balanced even when the callback throws.
			Switch.getSwitch().getInvocationManager().push(EJBThreadLocal.getCurrentContext());

			try {
				bean.ejbActivate();
			} finally {
				Switch.getSwitch().getInvocationManager().pop();
			}

			if (LogUtils.logInformationEnabled())
				LogUtils.logInformation(	this, "KDJE23431-I",
											"Container called back " + this.ejbClassName + ".ejbActivate()." +
											(LogUtils.logDebugEnabled() ? ":EnterpriseBean=" + String.valueOf(bean) : "")
										);
		} catch (final Throwable e) {
			ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.SFSBActivePool.activateInstance", "com/elbelio/software/ejb/server/SFSBActivePool.java", 328);

			if (LogUtils.logErrorEnabled())
				LogUtils.logError(	this, "KDJE23432-E",
										"Container caught Throwable thrown by " + this.ejbClassName + ".ejbActivate()." +
										":EnterpriseBean=" + String.valueOf(bean) +
										",Throwable=" + String.valueOf(e)
									);

			++this.totalPassivatingErrors;
			// The context was taken out of sleepingBeans above, so it is put back here; without
			// this, discardInstance would find it in neither set and throw IllegalStateException
			// instead of the no-such-object exception.
			this.sleepingBeans.add(context);

			discardInstance(context);

			if (EJBThreadLocal.isRemoteInvocation())
				throw new NoSuchObjectException("Could not activate " + "STATEFUL" + " SessionBean");
			throw new NoSuchObjectLocalException("Could not activate " + "STATEFUL" + " SessionBean");
		}

		// Goes through addInstance, so activation obeys the same size limit and may wait for room
		// while this thread holds the lock through wait.
		addInstance(context);
		logStatus(ACTIVATESESSION, context);

		if (DEBUG)
			SysMsgLog.println(HEADER + _state(current, "Activated", context));
	}

	/**
	 * Returns the same context after checking that the pool knows it; a context that reports
	 * itself passivated is first activated, which can throw if restoring fails.
	 */
	public final synchronized SFSBContextImpl getInstance(SFSBContextImpl context) throws IllegalArgumentException, IllegalStateException, NoSuchObjectException, NoSuchObjectLocalException {
		String current = null;

		if (DEBUG) {
			current = _increment();
			SysMsgLog.println(HEADER + _state(current, "Getting", "SessionBean"));
		}

		if (null == context)
			throw new IllegalArgumentException("Invalid " + "STATEFUL" + " SessionBean");

		if (!this.readyBeans.contains(context) && !this.sleepingBeans.contains(context))
			throw new IllegalStateException("Could not get " + "STATEFUL" + " SessionBean");

		if (context.isPassivated()) {
			activateInstance(context);
		}

		logStatus(GETSESSION, context);

		if (DEBUG)
			SysMsgLog.println(HEADER + _state(current, "Got", context));

		return context;
	}

	/**
	 * Marks the end of a use. If passivate(int) left a quota and the context is not in a
	 * transaction, the quota drops by one and this context is passivated at once.
	 */
	public final synchronized void releaseInstance(SFSBContextImpl context) throws IllegalArgumentException, IllegalStateException {
		String current = null;

		if (DEBUG) {
			current = _increment();
			SysMsgLog.println(HEADER + _state(current, "Releasing", context));
		}

		if (null == context)
			throw new IllegalArgumentException("Invalid " + "STATEFUL" + " SessionBean");

		if (!this.readyBeans.contains(context))
			throw new IllegalStateException("Could not release " + "STATEFUL" + " SessionBean");

		if (0 < this.passivatingThreads && !context.isInTransaction()) {
			--this.passivatingThreads;

			passivateInstance(context);
		}

		logStatus(RELEASESESSION, context);

		if (DEBUG)
			SysMsgLog.println(HEADER + _state(current, "Released", "SessionBean"));
	}

	/**
	 * Calls ejbPassivate, stores the bean through the SessionPassivator, and moves the context
	 * from ready to sleeping. It returns quietly when the context is already passivated or has no
	 * bean. If the callback throws, the context is discarded instead.
	 */
	public final synchronized void passivateInstance(SFSBContextImpl context) throws IllegalArgumentException, IllegalStateException {
		String current = null;

		if (DEBUG) {
			current = _increment();
			SysMsgLog.println(HEADER + _state(current, "Passivating", context));
		}

		if (null == context)
			throw new IllegalArgumentException("Invalid " + "STATEFUL" + " SessionBean");

		SessionBean bean = (SessionBean) context.getInst();

		// This check comes before the membership check, so a passivated or empty context returns
		// without an error even if it is in neither set.
		if (context.isPassivated() || null == bean)
			return;

		if (!this.readyBeans.contains(context))
			throw new IllegalStateException("Could not passivate " + "STATEFUL" + " SessionBean");

		Hashtable previousThreadContext = null;

		try {
			// Installs the thread-local context for this bean; the saved previous value is
			// restored in the finally block below, on both success and failure.
			previousThreadContext = EJBThreadLocal.setup(this.container, context);

			if (LogUtils.logInformationEnabled())
				LogUtils.logInformation(	this, "KDJE23420-I",
											"Container call back " + this.ejbClassName + ".ejbPassivate()." +
											(LogUtils.logDebugEnabled() ?
											":EnterpriseBeanType=" + this.ejbType + (this.supportsRemote ? ",HomeInterfaceClassName=" + this.homeClassName + ",RemoteInterfaceClassName=" + this.remoteClassName : "") + (this.supportsLocal ? ",LocalHomeInterfaceClassName=" + this.localHomeClassName + ",LocalInterfaceClassName=" + this.localClassName : "") +
											",EnterpriseBean=" + String.valueOf(bean) : ""
											)
										);

			Switch.getSwitch().getInvocationManager().push(EJBThreadLocal.getCurrentContext());

			try {
				bean.ejbPassivate();
			} finally {
				Switch.getSwitch().getInvocationManager().pop();
			}

			if (LogUtils.logInformationEnabled())
				LogUtils.logInformation(	this, "KDJE23421-I",
											"Container called back " + this.ejbClassName + ".ejbPassivate()." +
											(LogUtils.logDebugEnabled() ? ":EnterpriseBean=" + String.valueOf(bean) : "")
										);
		} catch (final Throwable e) {
			ExceptionLog.putCatchTrace("Throwable", e, "com.elbelio.software.ejb.server.SFSBActivePool.passivateInstance", "com/elbelio/software/ejb/server/SFSBActivePool.java", 504);

			if (LogUtils.logErrorEnabled())
				LogUtils.logError(	this, "KDJE23642-E",
										"Container caught Throwable thrown by " + this.ejbClassName + ".ejbPassivate()." +
										":EnterpriseBean=" + String.valueOf(bean) +
										",Throwable=" + String.valueOf(e)
									);

			// A bean whose ejbPassivate threw is dropped from the pool; return skips storing and
			// the state change, while the finally block still restores the thread context.
			discardInstance(context);

			return;
		} finally {
			if (null != previousThreadContext)
				EJBThreadLocal.restore(previousThreadContext);
		}

		try {
			this.sessionPassivator.passivate(context, bean);
		} catch (final Exception e) {
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.SFSBActivePool.passivateInstance", "com/elbelio/software/ejb/server/SFSBActivePool.java", 525);
		}

		context.setState(3);

		// A sleeping-timeout timer is attached only when the timeout is positive; activateInstance
		// cancels it.
		if (0L < this.sleepingTimeout)
			context.timer = new BeanTimer(this.sleepingTimeout, context);

		++this.totalPassivatedSessions;
		this.readyBeans.remove(context);
		this.sleepingBeans.add(context);

		logStatus(PASSIVATESESSION, context);

		if (DEBUG)
			SysMsgLog.println(HEADER + _state(current, "Passivated", "SessionBean"));

		// The ready set just shrank by one, so threads blocked in addInstance are woken to recheck
		// the size.
		if (0 < this.waitingThreads)
			super.notifyAll();
	}

	/**
	 * Takes a context out of whichever set holds it, lets the passivator drop any stored bean,
	 * shuts the context down, and wakes waiting adders.
	 */
	public final synchronized void removeInstance(SFSBContextImpl context) throws IllegalArgumentException, IllegalStateException {
		String current = null;

		if (DEBUG) {
			current = _increment();
			SysMsgLog.println(HEADER + _state(current, "Removing", context));
		}

		if (null == context)
			throw new IllegalArgumentException("Invalid " + "STATEFUL" + " SessionBean");

		// The sleeping set is tried only when the context was not in the ready set; a context in
		// neither set raises IllegalStateException.
		if (!this.readyBeans.remove(context) && !this.sleepingBeans.remove(context))
			throw new IllegalStateException("Could not remove " + "STATEFUL" + " SessionBean");

		try {
			// Failures to delete stored state are logged only, so the context is still shut down
			// and removed.
			this.sessionPassivator.destroy(context);
		} catch (final Exception e) {
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.SFSBActivePool.removeInstance", "com/elbelio/software/ejb/server/SFSBActivePool.java", 580);
		}

		context.shutdown();
		logStatus(REMOVESESSION, context);

		if (DEBUG)
			SysMsgLog.println(HEADER + _state(current, "Removed", "SessionBean"));

		if (0 < this.waitingThreads)
			super.notifyAll();
	}

	/**
	 * Follows the same steps as removeInstance but is logged as a discard; it is used when
	 * activation or passivation fails.
	 */
	public final synchronized void discardInstance(SFSBContextImpl context) throws IllegalArgumentException, IllegalStateException {
		String current = null;

		if (DEBUG) {
			current = _increment();
			SysMsgLog.println(HEADER + _state(current, "Discarding", context));
		}

		if (null == context)
			throw new IllegalArgumentException("Invalid " + "STATEFUL" + " SessionBean");

		if (!this.readyBeans.remove(context) && !this.sleepingBeans.remove(context))
			throw new IllegalStateException("Could not discard " + "STATEFUL" + " SessionBean");

		try {
			this.sessionPassivator.destroy(context);
		} catch (final Exception e) {
			ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.SFSBActivePool.discardInstance", "com/elbelio/software/ejb/server/SFSBActivePool.java", 628);
		}

		context.shutdown();
		logStatus(DISCARDSESSION, context);

		if (DEBUG)
			SysMsgLog.println(HEADER + _state(current, "Discarded", "SessionBean"));

		if (0 < this.waitingThreads)
			super.notifyAll();
	}

	public final SessionPassivator getPassivator() {
		return this.sessionPassivator;
	}

	public final synchronized Collection getReadyInstances() {
		// Returns a shallow copy taken under the lock, so callers can iterate it without holding
		// the pool lock while the pool changes.
		return (Collection) ((HashSet) this.readyBeans).clone();
	}

	public final synchronized Collection getSleepingInstances() {
		return (Collection) ((HashSet) this.sleepingBeans).clone();
	}

	/**
	 * Builds a new set from both pools; a context present in both would appear only once.
	 */
	public final synchronized Collection getAllInstances() {
		final Collection beans = new HashSet(this.readyBeans);

		beans.addAll(this.sleepingBeans);

		return beans;
	}

	public final synchronized int countReadyInstances() {
		return this.readyBeans.size();
	}

	public final synchronized int countSleepingInstances() {
		return this.sleepingBeans.size();
	}

	public final synchronized int countAllInstances() {
		return this.readyBeans.size() + this.sleepingBeans.size();
	}

	public final synchronized int countTotalPassivatedSessions() {
		return this.totalPassivatedSessions;
	}

	public final synchronized int countTotalPassivatingErrors() {
		return this.totalPassivatingErrors;
	}

	public final synchronized int countTotalWaitingThreads() {
		return this.totalWaitingThreads;
	}

	public final synchronized int countWaitingThreads() {
		return this.waitingThreads;
	}

	/**
	 * Wakes the Passivator thread, which waits on its own monitor; this takes no pool lock, so
	 * addInstance can call it while holding that lock.
	 */
	public final void passivate() {
		if (null != this.passivator) {
			synchronized (this.passivator) {
				this.passivator.notify();
			}
		}
	}

	/**
	 * Passivates up to threads idle contexts, or at least as many as there are blocked adders. It
	 * works on a snapshot outside the pool lock and leaves any shortfall as a quota for
	 * releaseInstance.
	 */
	public final void passivate(int threads) {
		String current = null;

		if (DEBUG) {
			current = _increment();
			SysMsgLog.println(HEADER + _ratio(current, "Adjusting", this, threads));
		}

		int count = 0;
		Collection beans;
		synchronized (this) {
			// Snapshot, quota reset and target adjustment happen together under the lock; the loop
			// below runs outside it, so addInstance and releaseInstance are not held up.
			beans = (Collection) ((HashSet) this.readyBeans).clone();
			this.passivatingThreads = 0;
			threads = Math.max(threads, this.waitingThreads);
		}

		final List list = new ArrayList(beans);

		// Sorting uses the contexts' own ordering, so SFSBContextImpl must be Comparable or this
		// throws ClassCastException; that ordering decides which contexts are passivated first.
		Collections.sort(list);

		final Iterator iterator = list.iterator();

		while (iterator.hasNext()) {
			final SFSBContextImpl context = (SFSBContextImpl) iterator.next();

			// trylock skips contexts that another thread holds, so busy beans are never passivated
			// and this loop never blocks on one.
			if (!context.trylock())
				continue;

			// Contexts that are already passivated or in a transaction are left alone but still
			// unlocked.
			if (context.isPassivated() || context.isInTransaction())
				context.unlock();
			else {
				if (count < threads) {
					passivateInstance(context);
					count++;
				}

				context.unlock();
			}
		}

		// Leftover quota is capped by the ready count: a target of 10 with 4 passivated and 30
		// ready leaves 6; with only 3 ready, it leaves 3.
		if (count < threads) {
			synchronized (this) {
				this.passivatingThreads = Math.min(this.readyBeans.size(), threads - count);
			}
		}

		if (DEBUG)
			SysMsgLog.println(HEADER + _ratio(current, "Adjusted", this, threads));
	}

	/**
	 * Stops the Passivator, waits at most one second for it to end, then stops the remove timer;
	 * an interrupt during the join is logged and shutdown continues.
	 */
	public final void shutdown() {
		if (null != this.passivator) {
			this.passivator.shutdown();

			try {
				this.passivator.join(1000L);
			} catch (final InterruptedException e) {
				ExceptionLog.putCatchTrace("InterruptedException", e, "com.elbelio.software.ejb.server.SFSBActivePool.shutdown", "com/elbelio/software/ejb/server/SFSBActivePool.java", 843);
			}
		}

		// Remove 管理スレッド終了
		if (null != this.removeTimer)
			this.removeTimer.shutdown();
	}

	protected final int getPoolMaxSize() {
		return this.poolMaxSize;
	}

	protected final int getPassivatingRatio() {
		return this.passivatingRatio;
	}

	protected final int getPassivatingHighWatermark() {
		return this.passivatingHighWatermark;
	}

	protected final void isPassivating(boolean flag) {
		this.isPassivating = flag;
	}

	protected final boolean isPassivating() {
		return this.isPassivating;
	}

	/**
	 * Background thread that sleeps on its own monitor until passivate() or shutdown() notifies
	 * it, then computes a passivation target and hands it to the pool.
	 */
	protected final class Passivator extends Thread {
		private final SFSBActivePool sessionPool;
		private final int poolMaxSize;
		private final int passivatingRatio;
		private final int passivatingHighWatermark;
		private boolean isRunning = false;

		public Passivator(final String name, final SFSBActivePool sessionPool) {
			super(name);
			this.sessionPool = sessionPool;
			this.poolMaxSize = sessionPool.getPoolMaxSize();
			this.passivatingRatio = sessionPool.getPassivatingRatio();
			this.passivatingHighWatermark = sessionPool.getPassivatingHighWatermark();
		}

		public final void start() {
			// The constructor creates this thread only for a positive maximum size, so this check
			// guards direct use.
			if (0 == this.poolMaxSize)
				return;

			this.isRunning = true;

			super.start();
		}

		public final void run() {
			while (this.isRunning) {
				synchronized (this) {
					// Clears the pool's passivating flag before waiting, so the next addInstance
					// over the watermark can signal again.
					this.sessionPool.isPassivating(false);

					try {
						super.wait();
					} catch (final InterruptedException e) {
						ExceptionLog.putCatchTrace("InterruptedException", e, "com.elbelio.software.ejb.server.SFSBActivePool.Passivator.run", "com/elbelio/software/ejb/server/SFSBActivePool.java", 942);
					}

					// Checked after each wake-up so that shutdown() ends the thread instead of
					// starting another passivation round.
					if (!this.isRunning)
						return;

					this.sessionPool.isPassivating(true);
				}

				final int count = this.sessionPool.countReadyInstances();

				// Skips the round when the ready count has dropped back below the watermark share
				// of the maximum since the signal.
				if (count < (int) ((float) this.poolMaxSize / 100.0F * (float) this.passivatingHighWatermark))
					continue;

				// Target equals the ratio share of the maximum plus any overflow: with max 100,
				// ratio 20 and 105 ready, it is 20 + 5 = 25.
				final int threads = (int) ((float) this.poolMaxSize / 100.0F * (float) this.passivatingRatio) + (this.poolMaxSize < count ? count - this.poolMaxSize : 0);

				try {
					this.sessionPool.passivate(threads);
				} catch (final Exception e) {
					ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.SFSBActivePool.Passivator.run", "com/elbelio/software/ejb/server/SFSBActivePool.java", 958);
				}
			}
		}

		/**
		 * Synchronized on the thread so that the notify reaches run() while it waits on the same
		 * monitor.
		 */
		public final synchronized void shutdown() {
			this.isRunning = false;

			super.notify();
		}
	}

	/**
	 * In-memory passivator: keeps each bean object in a map keyed by its context, so nothing is
	 * serialized. activate returns null for an unknown context, and destroy drops the entry.
	 */
	protected final class LightSessionPassivator implements SessionPassivator {
		private final HashMap sessions = new HashMap();

		public LightSessionPassivator() {
		}

		public final synchronized void passivate(final SessionContextImpl context, final SessionBean bean) {
			this.sessions.put(context, bean);
		}

		public final synchronized SessionBean activate(final SessionContextImpl context) {
			return (SessionBean) this.sessions.get(context);
		}

		public final synchronized void destroy(final SessionContextImpl context) {
			this.sessions.remove(context);
		}
	}

	/**
	 * Always called with the pool lock held. At debug level it writes one detailed line per call.
	 * At warning level it tallies calls per method until MAXMETHODS is reached, then writes a
	 * summary with the running totals. In both modes the call right after an AddSession entry is
	 * skipped.
	 */
	private final void logStatus(String method, SFSBContextImpl context) {
		if (LogUtils.logDebugEnabled()) {
			// Skips this call and re-arms logging; the flag is cleared after an AddSession entry,
			// so, for example, the ActivateSession entry that follows the add inside
			// activateInstance is not written.
			if (!this.isLogging) {
				this.isLogging = true;
				return;
			} else if (ADDSESSION == method)
				this.isLogging = false;

			final int ready = this.readyBeans.size();
			final int sleeping = this.sleepingBeans.size();
			final Object bean = context.getInst();
			final EJBObject eo = context.obtainEJBObject();
			final EJBLocalObject elo = context.obtainEJBLocalObject();

			LogUtils.logDebug(	this, "KDJE24010-I",
								new StringBuilder()
									.append(COMMENT).append(" [").append(this.ejbType).append("]").append(" / ").append("Session Control Status")
									.append(":")
									.append("SessionControl=[")
									.append("Max=").append(String.valueOf(this.poolMaxSize))
										.append(",").append("Ready=").append(String.valueOf(ready))
										.append(",").append("Sleeping=").append(String.valueOf(sleeping))
										.append(",").append("Total=").append(String.valueOf(ready + sleeping))
									.append("]")
										.append(",").append("Method=").append(method)
									.append(",").append("Bean=[")
										.append("Type=").append(this.ejbType)
										.append(",").append("Bean=").append(String.valueOf(bean))
										.append(",").append("Context=").append(String.valueOf(context))
										.append(",").append("EJBObject=").append(String.valueOf(eo))
										.append(",").append("EJBLocalObject=").append(String.valueOf(elo))
									.append("]")
								.toString()
							);
		} else if (LogUtils.logWarningEnabled()) {
			if (!this.isLogging) {
				this.isLogging = true;
				return;
			} else if (ADDSESSION == method)
				this.isLogging = false;

			// The first 50 counted calls only update the tallies; once methods reaches MAXMETHODS,
			// every later counted call writes a warning, and the totals are never reset.
			if (MAXMETHODS > this.methods) {
				++this.methods;

				if (ADDSESSION == method)
					++this.addMethods;
				else if (ACTIVATESESSION == method)
					++this.activateMethods;
				else if (GETSESSION == method)
					++this.getMethods;
				else if (RELEASESESSION == method)
					++this.releaseMethods;
				else if (PASSIVATESESSION == method)
					++this.passivateMethods;
				else if (REMOVESESSION == method)
					++this.removeMethods;
				else if (DISCARDSESSION == method)
					++this.discardMethods;

				return;
			}

			final int ready = this.readyBeans.size();
			final int sleeping = this.sleepingBeans.size();

			LogUtils.logWarning(	this, "KDJE24011-I",
									new StringBuilder()
										.append(COMMENT).append(" [").append(this.ejbType).append("]").append(" / ").append("Session Control Status")
										.append(":")
										.append("SessionControl=[")
										.append("Max=").append(String.valueOf(this.poolMaxSize))
											.append(",").append("Ready=").append(String.valueOf(ready))
											.append(",").append("Sleeping=").append(String.valueOf(sleeping))
											.append(",").append("Total=").append(String.valueOf(ready + sleeping))
										.append("]")
											.append(",").append("Methods=[")
											.append("AddSession=").append(String.valueOf(this.addMethods))
												.append(",").append("ActivateSession=").append(String.valueOf(this.activateMethods))
												.append(",").append("GetSession=").append(String.valueOf(this.getMethods))
												.append(",").append("ReleaseSession=").append(String.valueOf(this.releaseMethods))
												.append(",").append("PassivateSession=").append(String.valueOf(this.passivateMethods))
												.append(",").append("RemoveSession=").append(String.valueOf(this.removeMethods))
												.append(",").append("DiscardSession=").append(String.valueOf(this.discardMethods))
										.append("]")
									.toString()
								);
		}
	}

}
