/*
 * Keeps a pool of bean contexts built by a factory, split between a stack of idle contexts and a
 * set of contexts in use, and moves each context between them as callers get, release, remove or
 * discard it. A get pops an idle context, creates a new one while the in-use count is under the
 * maximum, or else waits on the pool's monitor until a release, discard, removal or raised limit
 * calls notifyAll. When an instance timeout is set, a waiting get gives up with an
 * EnteringTimeoutException. All public access to the two collections goes through methods
 * synchronized on the pool, and waitingThreads decides whether a change needs to wake anyone.
 * Contexts carry a state number: 1 while idle, 2 while in use, 4 once removed or discarded.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.EnteringTimeoutException;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Stack;

public class InstancePool {

    /**
     * Read once at class load, and true only when the system property holds "true".
     */
    public static final boolean DEBUG = Boolean.getBoolean(
        "ejbserver.ejb.instancepool.debug.enabled");

    public static final String HEADER = "[EnterpriseBeanPool]";

    /**
     * createInstance casts whatever create returns to EJBContextImpl, so an implementation
     * returning another type fails there with a ClassCastException.
     */
    public interface InstanceFactory {
        public Object create() throws Exception;
    }

    /**
     * Number of calls logStatus counts at warning level before it writes one summary line.
     */
    public static final int MAXMETHODS = 50;

    /**
     * logStatus compares operation names by reference, so only these constants match its checks.
     */
    public static final String INITIALIZEPOOL = "InitializePool";
    public static final String CREATEBEAN = "CreateBean";
    public static final String GETBEAN = "GetBean";
    public static final String RELEASEBEAN = "ReleaseBean";
    public static final String REMOVEBEAN = "RemoveBean";
    public static final String DISCARDBEAN = "DiscardBean";
    public static final String FINALIZEPOOL = "FinalizePool";
	
    /**
     * Length in milliseconds of each bounded wait in getInstanceTimeLimited, 1000 unless the
     * system property sets it; the timeout is measured in steps of this size.
     */
    private static final long WAITING_INTERVAL =
        Long.getLong("ejbserver.container.instance.timeout.interval", 1000);

    private static final boolean ERR = LogOutput.MTLOG_ERROR;

    /**
     * Idle contexts in state 1, reused last-in first-out so the most recently released one is
     * handed out first.
     */
    private final Stack pooledBeans = new Stack();
    /**
     * Contexts handed out and not yet returned, in state 2; membership and removal go through
     * equals and hashCode.
     */
    private final Collection usingBeans = new HashSet();

    private final EJBean container;
    private final InstanceFactory factory;

    private final String ejbType;
    private final boolean supportsRemote;
    private final boolean supportsLocal;
    private final String homeClassName;
    private final String remoteClassName;
    private final String localHomeClassName;
    private final String localClassName;
    private final String ejbClassName;

    /**
     * Upper limit on contexts in use; 0 means no limit.
     */
    private int poolMaxSize = 0;
    /**
     * Idle count that setPoolMinSize pre-fills and adjust does not shrink below.
     */
    private int poolMinSize = 0;

    /**
     * Number of threads currently blocked in a get; notifyAll is only issued when this is
     * positive.
     */
    private int waitingThreads = 0;

    /**
     * Timeout in seconds; 0 selects the get path that waits without limit.
     */
    private int instanceTimeout = 0;
    private long instanceTimeoutMilliSec = 0;
    
    /**
     * Call counts for the warning-level summary in logStatus, reset each time a summary is
     * written.
     */
    private int methods = 0;
    private int createMethods = 0;
    private int getMethods = 0;
    private int releaseMethods = 0;
    private int removeMethods = 0;
    private int discardMethods = 0;
    /**
     * Sequence number that tags debug lines, so the start and end lines of one call carry the same
     * number.
     */
    private long _counter = 0;
    
	private static final String COMMENT = "EnterpriseBean Lifecycle Management";
	
    /**
     * Keeps the text after the last dot; for "a.b.Foo@1f" it gives "Foo@1f", and with no dot
     * lastIndexOf gives -1 so the whole string is kept.
     */
    private final String _name(final Object object) {
        final String name = String.valueOf(object);
        return name.substring(name.lastIndexOf('.') + 1);
    }
    
    private final String _current() {
        return (String.valueOf(this._counter));
    }
    
    /**
     * Wraps from Long.MAX_VALUE back to 1 so the tag never turns negative; only synchronized
     * methods call it, so the pool lock guards the counter.
     */
    private final String _increment() {
        this._counter = (Long.MAX_VALUE == this._counter) ?
            1 : (this._counter + 1);
        return (String.valueOf(this._counter));
    }
    
    /**
     * Reads both collections, so it runs only under the pool lock held by its callers.
     */
    private final String _state(final String COUNT, final String text, final Object INSTANCE) {
        return (" (" + COUNT + ") " + text + " " + _name(INSTANCE)) +
            ", Pooled: " + String.valueOf(this.pooledBeans.size()) +
            ", Using: " + String.valueOf(this.usingBeans.size()) +
            ", Min: " + String.valueOf(this.poolMinSize) +
            ", Max: " + String.valueOf(this.poolMaxSize);
    }
    
    /**
     * Same snapshot as _state with a fixed ratio field, used by adjust's debug output.
     */
    private final String _ratio(final String COUNT, final String text, final Object INSTANCE) {
        return (" (" + COUNT + ") " + text + " " + _name(INSTANCE)) +
            ", Pooled: " + String.valueOf(this.pooledBeans.size()) +
            ", Using: " + String.valueOf(this.usingBeans.size()) +
            ", Min: " + String.valueOf(this.poolMinSize) +
            ", Max: " + String.valueOf(this.poolMaxSize) +
            ", Ratio: " + 30;
    }
    
    /**
     * Bean descriptors are copied from the container once here; the minimum starts at 0, so
     * nothing is created until setPoolMinSize or a get asks for it.
     */
    public InstancePool(final EJBean container, final InstanceFactory factory) {
        this.container = container;
        this.factory = factory;
        this.ejbType = container.getEnterpriseBeanType();
        this.supportsRemote = container.isRemote();
        this.supportsLocal = container.isLocal();
        this.homeClassName = container.getHomeClassName();
        this.remoteClassName = container.getRemoteClassName();
        this.localHomeClassName = container.getLocalHomeClassName();
        this.localClassName = container.getLocalClassName();
        this.ejbClassName = container.getEjbClassName();
        this.poolMaxSize = container.getInstancePoolMaxSize();
        // A negative configured maximum becomes 0, which means unlimited.
        this.poolMaxSize = (0 < this.poolMaxSize) ? this.poolMaxSize : 0;
        this.poolMinSize = 0;
    }

    /**
     * Negative sizes become 0 (unlimited), and a positive size below the minimum is raised to it:
     * with min 5, size 3 gives 5, while size 0 stays 0.
     */
    public final synchronized void setPoolMaxSize(int size) {

		EJBContextImpl bean = null;

        size = (0 < size) ? size : 0;
        size = ((0 < size) && (this.poolMinSize > size))? this.poolMinSize : size;
		
        final int current = this.poolMaxSize;

        this.poolMaxSize = size;

        if (DEBUG) {
            final String COUNT = _increment();
            SysMsgLog.println(HEADER + _state(
                COUNT, "Initialized max size", this));
        }

        // Waiters only need waking when the limit rose or became unlimited; raising 10 to 20 wakes
        // them, lowering 20 to 10 does not.
        if ((0 == this.poolMaxSize) || (current < this.poolMaxSize)) {

            if (0 < this.waitingThreads) {
                super.notifyAll();
            }
        }
    }

    /**
     * Clamps the minimum to 0 and, when a maximum is set, to that maximum, then creates the
     * missing idle contexts. With max 10, size 15 and 3 idle, the minimum becomes 10 and 7
     * contexts are created. A factory exception propagates at once, leaving the new minimum set
     * and the contexts already pushed in the pool.
     */
    public final synchronized void setPoolMinSize(int size) throws Exception {

		EJBContextImpl bean = null;

        size = (0 < size) ? size : 0;
        this.poolMinSize = ((0 < this.poolMaxSize) &&
            (this.poolMaxSize < size)) ? this.poolMaxSize : size;

        // Negative when enough contexts are already idle, in which case the loop creates nothing.
        final int MAX = this.poolMinSize - this.pooledBeans.size();

        for (int i = 0; i < MAX; i++) {
            this.pooledBeans.push(createInstance());
        }
        logStatus(INITIALIZEPOOL, null);

        if (DEBUG) {
            final String COUNT = _increment();
            SysMsgLog.println(HEADER + _state(
                COUNT, "Initialized min size", this));
        }

        // New idle contexts may serve blocked gets, so waiters are woken.
        if ((0 == this.poolMinSize) || (0 < MAX)) {

            if (0 < this.waitingThreads) {
                super.notifyAll();
            }
        }
    }

    /**
     * Converted with a long multiplication so large second values cannot overflow int; 30 gives
     * 30000. Changing to or from 0 switches the path later gets take.
     */
    public final synchronized void setInstanceTimeout(int _timeout) {
        this.instanceTimeout = _timeout;
        this.instanceTimeoutMilliSec = this.instanceTimeout*1000L;
    }

    /**
     * The new context is marked idle but added to neither collection; setPoolMinSize pushes it
     * onto the stack and the get paths mark it in use. Factory exceptions propagate unchanged.
     */
    public final synchronized EJBContextImpl createInstance()
        throws Exception {

        String COUNT = null;

        if (DEBUG) {
            COUNT = _increment();
            SysMsgLog.println(HEADER + _state(
                COUNT, "Creating", "EnterpriseBean"));
        }

        final EJBContextImpl CONTEXT =
            (EJBContextImpl) this.factory.create();
        CONTEXT.setState(1);
        logStatus(CREATEBEAN, CONTEXT);

        if (DEBUG) {
            SysMsgLog.println(HEADER + _state(COUNT, "Created", CONTEXT));
        }
        return CONTEXT;
    }

    /**
     * Reads instanceTimeout without the lock to pick a path; the blocking itself happens inside
     * synchronized methods, where wait releases the lock.
     */
    public final EJBContextImpl getInstance() throws Exception {
        if (0 == instanceTimeout) {
            return getInstanceTimeUnlimited();
        } else {
            return getInstanceTimeLimited();
        }
    }
    
    /**
     * Tries an idle context first, then creation while the in-use count is under the maximum, and
     * otherwise waits. With max 2, two in use and none idle, the caller blocks until another
     * thread frees a slot.
     */
    private final synchronized EJBContextImpl getInstanceTimeUnlimited()
        throws Exception {

        String COUNT = null;

        if (DEBUG) {
            COUNT = _increment();
            SysMsgLog.println(HEADER + _state(
                COUNT, "Getting", "EnterpriseBean"));
        }

        EJBContextImpl context = null;

        // The checks are repeated after every wakeup, since another woken thread may already have
        // taken the freed context or slot.
        do {
            if (0 < this.pooledBeans.size()) {
                context = (EJBContextImpl) this.pooledBeans.pop();
                break;
            } else if ((0 == this.poolMaxSize) || (this.usingBeans.size()
                    < this.poolMaxSize)) {
                context = createInstance();
                break;
            } else {

                    try {
                        this.waitingThreads++;
                        super.wait();
                    } catch (final InterruptedException e) {
                        ExceptionLog.putCatchTrace("InterruptedException", e,
                            "com.elbelio.software.ejb.server.InstancePool.getInstanceTimeUnlimited",
                            "com/elbelio/software/ejb/server/InstancePool.java", 288);
                    } finally {
                        // Decremented in finally so the count stays right whether wait returns
                        // normally or is interrupted.
                        this.waitingThreads--;
                    }

            }
        } while (null == context);

        // State 2 is what releaseInstance and discardInstance require.
        context.setState(2);
        this.usingBeans.add(context);
        logStatus(GETBEAN, context);

        if (DEBUG) {
            SysMsgLog.println(HEADER + _state(COUNT, "Got", context));
        }
        return context;
    }
    
    /**
     * Same order of choices as the unlimited path, but waits in steps of WAITING_INTERVAL and adds
     * each step to waitingTime. With a 3-second timeout, totals of 1000, 2000 and 3000 are not
     * over the limit, and the fourth step makes 4000 > 3000 and throws.
     */
    private final synchronized EJBContextImpl getInstanceTimeLimited()
        throws Exception {

        String COUNT = null;

        if (DEBUG) {
            COUNT = _increment();
            SysMsgLog.println(HEADER + _state(
                COUNT, "Getting", "EnterpriseBean"));
        }

        EJBContextImpl context = null;
        long waitingTime = 0;

        do {
            if (null == context) {

                if (0 < this.pooledBeans.size()) {
                    context = (EJBContextImpl) this.pooledBeans.pop();
                } else {

                    if ((0 == this.poolMaxSize) || (this.usingBeans.size()
                        < this.poolMaxSize)) {
                        context = createInstance();
                    } else if ((0 != this.poolMaxSize) &&
                        (this.usingBeans.size() >= this.poolMaxSize)) {

                        try {
                            this.waitingThreads++;
                            super.wait(WAITING_INTERVAL);
                        } catch (final InterruptedException e) {
                            ExceptionLog.putCatchTrace("InterruptedException", e,
                                "com.elbelio.software.ejb.server.InstancePool.getInstanceTimeLimited",
                                "com/elbelio/software/ejb/server/InstancePool.java", 344);
                        } finally {
                            this.waitingThreads--;
                            // A full interval is added even when notifyAll ends the wait early, so
                            // notifications make the real time spent shorter than waitingTime.
                            waitingTime += WAITING_INTERVAL;
                        }
                        
                        if (instanceTimeoutMilliSec < waitingTime) {

                            if (ERR) {
                                // The error is logged only when error logging is on; the exception
                                // below is thrown either way.
                                com.elbelio.software.ejb.ejb.EJBLogger.KDJE24909(
                                    instanceTimeoutMilliSec, waitingTime,
                                    this.container.beanName);
                            }

                            final String MESSAGE = com.elbelio.software.ejb.ejb.EJBLogger.KDJE43144(
                                this.container.applicationnamespace.getApplicationName(),
                                this.container.beanName,
                                this.instanceTimeout);
                            
                            throw new EnteringTimeoutException(MESSAGE);
                        }
                    }
                }
            }
        } while (null == context);

        context.setState(2);
        this.usingBeans.add(context);
        logStatus(GETBEAN, context);

        if (DEBUG) {
            SysMsgLog.println(HEADER + _state(COUNT, "Got", context));
        }
        return context;
    }

    /**
     * Checks in order for null, state 2, no attached EJBObject or EJBLocalObject, and presence in
     * the in-use set; the first failed check throws and leaves the pool unchanged. On success the
     * context goes back on the idle stack and waiters are woken.
     */
    public final synchronized void releaseInstance(
        final EJBContextImpl context)
        throws IllegalArgumentException, IllegalStateException {

        String COUNT = null;

        if (DEBUG) {
            COUNT = _increment();
            SysMsgLog.println(HEADER + _state(COUNT, "Releasing", context));
        }

        if (null == context) {
            throw new IllegalArgumentException("Invalid EnterpriseBean");
        } else if (2 != context.getState()) {
            throw new IllegalStateException(
                "Illegal EnterpriseBean's state");
        } else if (context.hasEJBObject() ||
            context.hasEJBLocalObject()) {
            throw new IllegalStateException("Dirty EnterpriseBean");
        } else if (!this.usingBeans.remove(context)) {
            throw new IllegalStateException(
                "Could not release Enterprisebean");
        } else {

            if (LogUtils.logWarningEnabled()) {
                
                // Compares the idle count before the push with the maximum; this only writes a
                // warning, and the context is pushed anyway.
                if ((0 < this.poolMaxSize) && (this.poolMaxSize <
                    this.pooledBeans.size())) {
                    LogUtils.logWarning(this, "KDJE24002-W",
                        "Container detected that EnterpriseBean pool size exceeded user-specified maximum size.");
                }
            }

            context.setState(1);
            this.pooledBeans.push(context);
            logStatus(RELEASEBEAN, context);

            if (DEBUG) {
                SysMsgLog.println(HEADER + _state(COUNT, "Released", context));
            }

            // An idle context now exists, so blocked gets may proceed.
            if (0 < this.waitingThreads) {
                super.notifyAll();
            }
        }
    }

    /**
     * Only for idle contexts still on the stack; the context is shut down and marked 4, and no
     * waiter is woken.
     */
    public final synchronized void removeInstance(
        final EJBContextImpl context)
        throws IllegalArgumentException, IllegalStateException {

        String COUNT = null;

        if (DEBUG) {
            COUNT = _increment();
            SysMsgLog.println(HEADER + _state(COUNT, "Removing", context));
        }
        
        if (null == context) {
            throw new IllegalArgumentException("Invalid EnterpriseBean");
        } else if (1 != context.getState()) {
            throw new IllegalStateException(
                "Illegal EnterpriseBean's state");
        } else if (!this.pooledBeans.remove(context)) {
            throw new IllegalStateException(
                "Could not remove EnterpriseBean");
        } else {
            context.shutdown();
            context.setState(4);
            logStatus(REMOVEBEAN, context);

            if (DEBUG) {
                SysMsgLog.println(HEADER + _state(COUNT, "Removed", "EnterpriseBean"));
            }
        }
    }

    /**
     * Drops an in-use context without a state check and shuts it down with the thread-local
     * context set up for this container and bean. Waiters are woken first because the in-use count
     * fell. Every Throwable is caught and logged, so this never throws to its caller, and an
     * unknown context is only logged.
     */
    public final synchronized void removeInstanceFromUsingBeans(
        final EJBContextImpl context) {

        Hashtable saved = null;
        try {

			if (this.usingBeans.remove(context)) {
                if (0 < this.waitingThreads) {
                    super.notifyAll();
                }
                saved =
                    EJBThreadLocal.setup(this.container, context);
                context.shutdown();
                context.setState(4);
                logStatus(REMOVEBEAN, context);
            } else {
				if (ERR) {
                    EJBLoggerForOld.KDJE24929(context);
				}
			}

        } catch (final Throwable e) {
            ExceptionLog.putCatchTrace("Throwable", e,
                "com.elbelio.software.ejb.server.InstancePool.removeInstanceFromUsingBeans",
                "com/elbelio/software/ejb/server/InstancePool.java", 499);
        } finally {

            // saved stays null when the context was not found or setup failed, so restore runs
            // only after a setup.
            if (null != saved) {
                EJBThreadLocal.restore(saved);
            }
        }
    }
    
    /**
     * Same checks as releaseInstance except the attached-object check; the context's opened
     * connections are closed and it is marked 4 instead of being pooled, and the freed slot wakes
     * waiters.
     */
    public final synchronized void discardInstance(
        final EJBContextImpl context)
        throws IllegalArgumentException, IllegalStateException {

        String COUNT = null;

        if (DEBUG) {
            COUNT = _increment();
            SysMsgLog.println(HEADER + _state(COUNT, "Discarding", context));
        }

        if (null == context) {
            throw new IllegalArgumentException("Invalid EnterpriseBean");
        } else if (2 != context.getState()) {
            throw new IllegalStateException(
                "Illegal EnterpriseBean's state");
        } else if (!this.usingBeans.remove(context)) {
            throw new IllegalStateException(
                "Could not release Enterprisebean");
        } else {
            context.closeAllBeanOpenedConnection();
            context.setState(4);
            logStatus(DISCARDBEAN, context);

            if (DEBUG) {
                SysMsgLog.println(HEADER + _state(COUNT, "Discarded", "EnterpriseBean"));
            }
            if (0 < this.waitingThreads) {
                super.notifyAll();
            }
        }
    }

    /**
     * Returns a copy, so later pool changes are not seen through it and changes to it do not reach
     * the pool.
     */
    public final synchronized Collection getPooledInstances() {
        return ((Collection)this.pooledBeans.clone());
    }

    public final synchronized Collection getUsingInstances() {
        // The cast relies on usingBeans being the HashSet built by the field initializer.
        return ((Collection)((HashSet)this.usingBeans).clone());
    }

    /**
     * The union is a HashSet, so stack order is lost.
     */
    public final synchronized Collection getAllInstances() {

        final Collection collection = new HashSet(this.pooledBeans);
        collection.addAll(this.usingBeans);
        return (collection);
    }

    public final synchronized int countPooledInstances() {
        return this.pooledBeans.size();
    }

    public final synchronized int countUsingInstances() {
        return this.usingBeans.size();
    }

    public final synchronized int countAllInstances() {
        return this.pooledBeans.size() + this.usingBeans.size();
    }

    public final synchronized int countWaitingThreads() {
        return (this.waitingThreads);
    }

    /**
     * Does nothing while the idle count is at or below the minimum; otherwise removes about 30
     * percent of idle contexts, rounded up, never dropping below the minimum.
     */
    public final synchronized void adjust() throws IllegalStateException {
		
        String COUNT = null;

        if (DEBUG) {
            COUNT = _increment();
            SysMsgLog.println(HEADER + _ratio(COUNT, "Adjusting", this));
        }

        final int SIZE = this.pooledBeans.size();

        if (SIZE <= this.poolMinSize) {

            if (DEBUG) {
                SysMsgLog.println(HEADER + _ratio(COUNT, "Not adjusted, because unwanted", this));
            }

            return;
        }

        // Shrink the pooled instances by about 30 percent, but not below the minimum size.
        int calculated = (int) (((float) SIZE / 10f) * 3f) +
            ((0 < (SIZE % 10))? 1 : 0);
        // For 14 idle and min 2: 1.4 * 3 = 4.2 truncates to 4, plus 1 because 14 % 10 is 4, so 5
        // are removed and 9 stay. For 5 idle and min 4, 2 would leave 3, so only 1 is removed.
        calculated = ((SIZE - calculated) < this.poolMinSize) ?
            (SIZE - this.poolMinSize) : calculated;
        Hashtable saved = null;

        for (int i = 0; i < calculated; i++) {

            // removeInstance deletes the peeked context from the stack, so the next peek sees the
            // one below it.
            final EJBContextImpl CONTEXT =
                (EJBContextImpl) this.pooledBeans.peek();
            try {
                saved = EJBThreadLocal.setup(this.container, CONTEXT);
                removeInstance(CONTEXT);
            } catch (final Throwable e) {
                ExceptionLog.putCatchTrace("Throwable", e,
                    "com.elbelio.software.ejb.server.InstancePool.adjust",
                    "com/elbelio/software/ejb/server/InstancePool.java", 668);
            } finally {

                if (null != saved) {
                    EJBThreadLocal.restore(saved);
                }
            }
        }

        if (DEBUG) {
            SysMsgLog.println(HEADER + _ratio(COUNT, "Adjusted", this));
        }
    }
    
    /**
     * Only logs the finalize event; the contexts themselves are not shut down here.
     */
    public final synchronized void shutdown() {
        logStatus(FINALIZEPOOL, null);
    }

    /**
     * At debug level, writes a full status line on every call. Otherwise at warning level, it
     * counts calls per operation and writes a summary only after MAXMETHODS counted calls. The
     * 51st call writes the counts of the previous 50, is not counted itself, and resets the
     * counters. InitializePool calls skip counting and write a summary at once.
     */
    private final void logStatus(final String METHOD, final EJBContextImpl CONTEXT) {
        if(LogUtils.logDebugEnabled()) {
            final int pooled = this.pooledBeans.size();
            final int using  = this.usingBeans.size();
            
            final Object object = (null != CONTEXT)?
                CONTEXT.getInst() : null;
            
            // InitializePool and FinalizePool pass a null context, so the bean and context fields
            // are left out for them.
            LogUtils.logDebug(this,
                "KDJE24000-I",
                new StringBuilder()
                .append(COMMENT)
                .append(" [" + this.ejbType + "]")
                .append(" / EnterpriseBeanPool Status")
                .append(":EnterpriseBeanPool=[")
                .append(
                    "Max=" + String.valueOf(this.poolMaxSize) +
                    ",Min=" + String.valueOf(this.poolMinSize) +
                    ",Pooled=" + String.valueOf(pooled) +
                    ",Using=" + String.valueOf(using) +
                    ",Total=" + String.valueOf(pooled + using)
                )
                .append("]")
                .append(",Method=" + METHOD)
                .append(",EnterpriseBean")
                .append(
                    "=[Type=" + this.ejbType +
                    ((INITIALIZEPOOL != METHOD) && (FINALIZEPOOL != METHOD) ?
                    (
                        ",EnterpriseBean=" + String.valueOf(object) +
                        ",EJBContext=" + String.valueOf(CONTEXT)
                    ) : "") +
                    "]"
                )
                .toString());
                
        } else if(LogUtils.logWarningEnabled()) {
        
            // Count calls and write a summary only once per MAXMETHODS calls.
            if ((InstancePool.MAXMETHODS > this.methods) &&
                (INITIALIZEPOOL != METHOD)) {
                this.methods++;
                // FinalizePool calls raise only the total, not any per-operation count.
                if (CREATEBEAN == METHOD) {
                    this.createMethods++;
                } else if (GETBEAN == METHOD) {
                    this.getMethods++;
                } else if (RELEASEBEAN == METHOD) {
                    this.releaseMethods++;
                } else if (REMOVEBEAN == METHOD) {
                    this.removeMethods++;
                } else if (DISCARDBEAN == METHOD) {
                    this.discardMethods++;
                }
                return;
            }

            final int pooled = this.pooledBeans.size();
            final int using  = this.usingBeans.size();
            LogUtils.logWarning(this, "KDJE24001-I", COMMENT
                + " [" + this.ejbType + "]"
                + " / EnterpriseBeanPool Status"
                + ":EnterpriseBeanPool=["
                + "Max=" + String.valueOf(this.poolMaxSize)
                + ",Min=" + String.valueOf(this.poolMinSize)
                + ",Pooled=" + String.valueOf(pooled)
                + ",Using=" + String.valueOf(using)
                + ",Total=" + String.valueOf(pooled + using)
                + ",Methods=["
                + "CreateBean=" + String.valueOf(this.createMethods)
                + ",GetBean=" + String.valueOf(this.getMethods)
                + ",ReleaseBean=" + String.valueOf(this.releaseMethods)
                + ",RemoveBean=" + String.valueOf(this.removeMethods)
                + ",DiscardBean=" +String.valueOf(this.discardMethods)
                + "]");

            // Resetting here starts a new counting window.
            this.releaseMethods = this.getMethods = this.createMethods =
            this.methods = this.discardMethods = this.removeMethods = 0;
        }
    }

}
