/*
 * Keeps a bounded set of activated entity bean contexts keyed by primary key, drawing fresh
 * contexts from a parent instance pool and handing them back on passivation, removal or discard.
 * getInstance looks a key up in the ready set; on a miss it takes a context from the parent pool,
 * runs ejbActivate through activateInstance and stores the context through addInstance, which
 * blocks callers while the ready set is full. A background Passivator thread is woken when the
 * ready count reaches a percentage watermark of the maximum. It calls passivate(int), which runs
 * ejbPassivate on unlocked, passivation-enabled contexts to free room, and later releaseInstance
 * calls work off any shortfall it leaves. The ready-set state, wait counts and totals are guarded
 * by the pool's own monitor, and subclasses supply the ready-set storage through the abstract
 * methods.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistentState;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.Switch;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.ejb.DuplicateKeyException;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.EntityBean;

abstract public class ActivePool {
    /**
     * Boolean.getBoolean reads a system property, so debug tracing is fixed once at class load and
     * is on only when the property is the text "true".
     */
    public static final boolean DEBUG = Boolean.getBoolean("ejbserver.ejb.entitypool.debug.enabled");
    public static final String  HEADER = "[EntityBeanPool]";
    public static final int     MAXMETHODS = 50;
    /**
     * logStatus takes these names as its action argument and compares them by reference; the
     * string literals that callers pass are compile-time constants and are interned, so they are
     * the same objects as these fields.
     */
    public static final String  ADDENTITY = "AddEntity";
    public static final String  ACTIVATEENTITY = "ActivateEntity";
    public static final String  GETENTITY = "GetEntity";
    public static final String  RELEASEENTITY = "ReleaseEntity";
    public static final String  PASSIVATEENTITY = "PassivateEntity";
    public static final String  REMOVEENTITY = "RemoveEntity";
    public static final String  DISCARDENTITY = "DiscardEntity";
    public static final String  REMOVEENTITY_FORKEY = "RemoveEntityForKey";
    public static final String  RESETENTITY = "ResetEntity";

    private final EntityEJBean container;
    /**
     * Idle lifetime in milliseconds, or zero or less for none; passivate(int) passivates any
     * context whose last access is at least this old, even past its target count.
     */
    private final int lifetime;
    private final char commitTimeOption;
    private final boolean isOptionA;
    private final boolean isOptionB;
    private final boolean isOptionC;

    private final InstancePool instancePool;
    /**
     * Maximum number of ready contexts; zero or less means unbounded, which skips the wait in
     * addInstance and creates no Passivator.
     */
    private final int poolMaxSize;
    /**
     * Percentage of poolMaxSize that the Passivator asks passivate(int) to free on each run.
     */
    private final int passivatingRatio;
    /**
     * Percentage of poolMaxSize at which passivation is triggered; for example, max 100 and a
     * watermark of 80 give a trigger at 80 ready contexts.
     */
    private final int passivatingHighWatermark;
    private final String ejbType;
    private final boolean supportsRemote;
    private final boolean supportsLocal;
    private final String homeClassName;
    private final String remoteClassName;
    private final String localHomeClassName;
    private final String localClassName;
    private final String ejbClassName;
    /**
     * Null when the pool is unbounded, so passivate() and shutdown() check it before use.
     */
    private final ActivePool.Passivator passivator;

    /**
     * Threads currently blocked in addInstance or addInstanceforHome waiting for room;
     * passivate(int) treats this as a minimum target, and releaseInstance counts it as demand.
     */
    private int waitingThreads = 0;
    /**
     * Shortfall left by the last passivate(int) run; releaseInstance passivates one released
     * context for each unit and counts it down.
     */
    private int passivatingThreads = 0;
    /**
     * Written only by the Passivator thread: true while it is working, false while it waits, so
     * that addInstance does not re-signal a busy thread.
     */
    private boolean isPassivating = false;
    private int totalPassivatedEntities = 0;
    private int totalPassivatingErrors = 0;
    private int totalWaitingThreads = 0;

    /**
     * Calls counted by logStatus at warning level; once it reaches 50 the per-action counters stop
     * growing and each call logs their summary instead.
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
     * When false, the next logStatus call is skipped and turns it back on; it is cleared after
     * each ActivateEntity log.
     */
    private boolean isLogging = true;
    /**
     * Upper bound on race retries in getInstance(Object, ContainerTransaction).
     */
    private final int iterMax;



    /**
     * Keeps only the text after the last dot of the object's string form, e.g. "a.b.Foo@1f"
     * becomes "Foo@1f"; with no dot, lastIndexOf gives -1, so the whole string is kept.
     */
    private final String _name(Object clazz) {
        String str = String.valueOf(clazz);
        return str.substring(str.lastIndexOf('.') + 1);
    }

    /**
     * Debug trace sequence number, shared by all threads; it is only advanced while DEBUG is true.
     */
    private long _counter = 0;

    private final String _current() {
        return String.valueOf(_counter);
    }

    private final String _increment() {
        // Wraps to 1 instead of overflowing into negative numbers at Long.MAX_VALUE.
        _counter = (Long.MAX_VALUE == _counter)? 1 : (_counter + 1);
        return String.valueOf(_counter);
    }

    /**
     * Builds a debug trace line that also reports the current ready count, the maximum and the
     * commit option; it calls getReadyBeansSize, so its result depends on the subclass storage.
     */
    private final String _state(String current, String action, Object bean, Object context) {
            return (new StringBuilder()).append(" (").append(current).append(") ").append(action).append(" ")
                .append(_name(context)).append("(").append(_name(bean)).append(")")
                .append(", Ready: ").append(String.valueOf(getReadyBeansSize()))
                .append(", Max: ").append(String.valueOf(poolMaxSize))
                .append(", Option: ").append(String.valueOf(commitTimeOption)).toString();

    }

    private final String _state(String current, String action, Object context) {
            return (new StringBuilder()).append(" (").append(current).append(") ").append(action).append(" ")
                .append(_name(context)).toString();
    }

    /**
     * Builds the debug trace line for passivate(int) with every sizing parameter, so a run's
     * target can be checked against the configured ratio and watermark.
     */
    private final String _ratio(String current, String action, Object context, int ratio) {
            return (new StringBuilder()).append(" (").append(current).append(") ").append(action).append(" ")
                .append(_name(context)).append(", Threads: ").append(String.valueOf(ratio))
                .append(", Ready: ").append(String.valueOf(getReadyBeansSize()))
                .append(", Max: ").append(String.valueOf(poolMaxSize))
                .append(", Option: ").append(String.valueOf(commitTimeOption))
                .append(", Lifetime: ").append(String.valueOf(lifetime))
                .append(", Ratio: ").append(String.valueOf(passivatingRatio))
                .append(", Threshold: ").append(String.valueOf(passivatingHighWatermark)).toString();

    }



    /**
     * Copies all configuration from the container once, so later changes to the container's
     * settings do not reach this pool.
     */
    public ActivePool(EntityEJBean ejbean, int maxlifetime) {
        container = ejbean;
        // Any lifetime above 2147483 (Integer.MAX_VALUE / 1000, rounded down) is raised to
        // Integer.MAX_VALUE. Smaller positive values are converted from seconds to milliseconds;
        // zero and negatives are kept as given. Line
        // 630 treats a lifetime of zero or less as "no expiry".
        lifetime = (2147483 < maxlifetime)? Integer.MAX_VALUE : (0 < maxlifetime)? maxlifetime * 1000 : maxlifetime;
        commitTimeOption = container.getEntityCacheOption();
        isOptionA = container.isOptionA();
        isOptionB = container.isOptionB();
        isOptionC = container.isOptionC();
        instancePool = container.getPool();
        poolMaxSize = container.getActivatedPoolMaxSize();
        passivatingRatio = container.getPassiveTarget();
        passivatingHighWatermark = container.getPassiveCondition();
        ejbType = container.getEnterpriseBeanType();
        supportsRemote = container.isRemote();
        supportsLocal = container.isLocal();
        homeClassName = container.getHomeClassName();
        remoteClassName = container.getRemoteClassName();
        localHomeClassName = container.getLocalHomeClassName();
        localClassName = container.getLocalClassName();
        ejbClassName = container.getEjbClassName();
        // The Passivator is created and started only for a bounded pool; it takes its sizing from
        // this pool's getters, so poolMaxSize, passivatingRatio and passivatingHighWatermark must
        // already be set here.
        if(0 < poolMaxSize) {
            passivator = new ActivePool.Passivator(ejbean.getBeanName(), this);
            passivator.start();
        } else {
            passivator = null;
        }
        // Reads the retry bound from a system property; a non-number, or a value below 1, falls
        // back to 10.
        String s = System.getProperty("ejbserver.container.entity.activepool.getinstance.iterationmax", "10");
        int i;
        try {
            i = Integer.parseInt(s);
            if(i < 1) {
                i = 10;
            }
        }
        catch(NumberFormatException _ex) {
            i = 10;
        }
        iterMax = i;
    }

    /**
     * Stores an activated context under its key, first making room if the pool is bounded;
     * duplicate handling is left to addReadyBeansContext, which may throw DuplicateKeyException.
     */
    public final synchronized void addInstance(Object primaryKey, EntityContextImpl context, ContainerTransaction unit)
        throws IllegalArgumentException, DuplicateKeyException
    {
        String current = null;
        if(DEBUG) {
            current = _increment();
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Adding", primaryKey, context)).toString());
        }
        if(null == primaryKey) {
            throw new IllegalArgumentException("Invalid primary key");
        }
        if(null == context) {
            throw new IllegalArgumentException("Invalid EntityBean");
        }
        // The container's remote and local objects for the key are activated before the pool may
        // block, so they exist even while this thread waits.
        container.activateEjbRemoteLocalObject(primaryKey);
        if(0 < poolMaxSize) {
            // Wakes the Passivator once the ready count reaches the watermark; the percentage is
            // truncated, e.g. max 15 and watermark 70 give 10.5, so the trigger is at 10.
            if(!isPassivating() && (int)((float)poolMaxSize / 100F * (float)passivatingHighWatermark) <= getReadyBeansSize()) {
                passivate();
            }
            // Blocks while the ready set is full; wait releases this monitor so passivateInstance,
            // removeInstance or discardInstance can free a slot and call notifyAll, after which
            // the loop re-checks the size.
            while(poolMaxSize <= getReadyBeansSize()) {
                waitingThreads++;
                totalWaitingThreads++;
                try {
                    super.wait();
                } catch(InterruptedException interruptedexception) {
                    // An interrupt is logged and swallowed, and the loop waits again if there is
                    // still no room.
                    ExceptionLog.putCatchTrace("InterruptedException", interruptedexception, "com.elbelio.software.ejb.server.ActivePool.addInstance", "com/elbelio/software/ejb/server/ActivePool.java", 242);
                } finally {
                    waitingThreads--;
                }
            }
        }
        addReadyBeansContext(primaryKey, context, unit);
        logStatus("AddEntity", context);
        if(DEBUG) {
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Added", primaryKey, context)).toString());
        }
    }

    /**
     * Same as addInstance, including the wait for room, but stores through
     * addReadyBeansContextAlways.
     */
    public final synchronized void addInstanceforHome(Object primaryKey, EntityContextImpl context, ContainerTransaction unit)
        throws IllegalArgumentException, DuplicateKeyException
    {
        String current = null;
        if(DEBUG) {
            current = _increment();
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Adding", primaryKey, context)).toString());
        }
        if(null == primaryKey) {
            throw new IllegalArgumentException("Invalid primary key");
        }
        if(null == context) {
            throw new IllegalArgumentException("Invalid EntityBean");
        }
        container.activateEjbRemoteLocalObject(primaryKey);
        if(0 < poolMaxSize) {
            if(!isPassivating() && (int)((float)poolMaxSize / 100F * (float)passivatingHighWatermark) <= getReadyBeansSize()) {
                passivate();
            }
            while(poolMaxSize <= getReadyBeansSize()) {
                waitingThreads++;
                totalWaitingThreads++;
                try {
                    super.wait();
                } catch(InterruptedException interruptedexception) {
                    ExceptionLog.putCatchTrace("InterruptedException", interruptedexception, "com.elbelio.software.ejb.server.ActivePool.addInstanceforHome", "com/elbelio/software/ejb/server/ActivePool.java", 290);
                } finally {
                    waitingThreads--;
                }
            }
        }
        addReadyBeansContextAlways(primaryKey, context, unit);
        logStatus("AddEntity", context);
        if(DEBUG) {
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Added", primaryKey, context)).toString());
        }

    }

    /**
     * Runs the bean's ejbActivate for a context that is not yet in the ready set; getInstance
     * calls it before addInstance.
     */
    public final synchronized void activateInstance(Object primaryKey, EntityContextImpl context)
        throws IllegalArgumentException, IllegalStateException
    {
        String current = null;
        if(DEBUG) {
            current = _increment();
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Activating", primaryKey, "EntityBean")).toString());
        }
        if(null == primaryKey) {
            throw new IllegalArgumentException("Invalid primary key");
        }
        if(null == context) {
            throw new IllegalArgumentException("Invalid EntityBean");
        }
        EntityBean entitybean = (EntityBean)context.getInstance();
        // The context is marked not method-ready while the callback runs and is marked ready again
        // only after it succeeds.
        context.setMethodReady(false);
        CprfTime cprftime = null;
        try {
            if(LogUtils.logInformationEnabled()) {
                LogUtils.logInformation(this, "KDJE23590-I", (new StringBuilder()).append("Container call back ").append(ejbClassName).append(".ejbActivate().").append(LogUtils.logDebugEnabled() ? (new StringBuilder()).append(":EnterpriseBeanType=").append(ejbType).append(supportsRemote ? (new StringBuilder()).append(",HomeInterfaceClassName=").append(homeClassName).append(",RemoteInterfaceClassName=").append(remoteClassName).toString() : "").append(supportsLocal ? (new StringBuilder()).append(",LocalHomeInterfaceClassName=").append(localHomeClassName).append(",LocalInterfaceClassName=").append(localClassName).toString() : "").append(",EnterpriseBean=").append(String.valueOf(entitybean)).append(",PrimaryKey=").append(String.valueOf(primaryKey)).toString() : "").toString());
            }
            if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26))
            {
                cprftime = CprfWrapper.putTraceEnter((short)-31727);
            }
            // The current EJB context is pushed for the callback, and the finally block pops it
            // even when ejbActivate throws, so the invocation stack stays balanced.
            Switch.getSwitch().getInvocationManager().push(EJBThreadLocal.getCurrentContext());
            try {
                entitybean.ejbActivate();
            } finally {
                Switch.getSwitch().getInvocationManager().pop();
            }
            if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26))
            {
                CprfWrapper.putTraceExit((short)-31726, cprftime);
            }
            if(LogUtils.logInformationEnabled()) {
                LogUtils.logInformation(this, "KDJE23591-I", (new StringBuilder()).append("Container called back ").append(ejbClassName).append(".ejbActivate().").append(LogUtils.logDebugEnabled() ? (new StringBuilder()).append(":EnterpriseBean=").append(String.valueOf(entitybean)).append(",PrimaryKey=").append(String.valueOf(primaryKey)).toString() : "").toString());
            }
        }
        catch(Throwable throwable) {
            ExceptionLog.putCatchTrace("Throwable", throwable, "com.elbelio.software.ejb.server.ActivePool.activateInstance", "com/elbelio/software/ejb/server/ActivePool.java", 378);
            if(LogUtils.logErrorEnabled()) {
                LogUtils.logError(this, "KDJE23592-E", (new StringBuilder()).append("Container caught Throwable thrown by ").append(ejbClassName).append(".ejbActivate().").append(":EnterpriseBean=").append(String.valueOf(entitybean)).append(",PrimaryKey=").append(String.valueOf(primaryKey)).append(",Throwable=").append(String.valueOf(throwable)).toString());
            }
            ContainerLogger.log(1L, (new StringBuilder()).append("Exception in Bean.ejbActivate() method call: ").append(throwable.getMessage()).toString());
            // On any failure the context goes to the parent pool's discard path rather than back
            // to reuse, and callers see only IllegalStateException.
            discardInstance(context);
            if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26))
            {
                CprfWrapper.putTraceException((short)-31726, cprftime, throwable);
            }
            throw new IllegalStateException("Could not activate EntityBean");

        }
        context.setMethodReady(true);
        // Marks the context so its persistent state is loaded before use, since ejbActivate alone
        // does not load it.
        context.needsLoad(true);
        logStatus("ActivateEntity", context);
        if(DEBUG) {
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Activated", primaryKey, context)).toString());
        }
    }

    /**
     * Looks the key up with no transaction.
     */
    public final EntityContextImpl getInstance(Object primaryKey) throws Exception
    {
        return getInstance(primaryKey, null);
    }

    /**
     * Returns the ready context for the key, or activates and stores a new one. Up to iterMax
     * attempts are made; an attempt fails only when another thread stores the same key while this
     * one is taking a fresh context from the parent pool.
     */
    public final EntityContextImpl getInstance(Object primaryKey, ContainerTransaction unit) throws Exception
    {
        EntityContextImpl context = null;
        String current = null;
        int i = 0;
        if(DEBUG) {
            current = _increment();
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Getting", primaryKey, "EntityBean")).toString());
        }
        if(null == primaryKey) {
            throw new IllegalArgumentException("Invalid primary key");
        }
        while (i < iterMax) {
            synchronized(this) {
                // The lookup and its follow-up steps run under this monitor so another thread
                // cannot passivate or remove the context between the lookup and the flag change.
                context = (EntityContextImpl)getReadyBeansContext(primaryKey, unit);
                if (null != context) {
                    // Under option B a cached context is marked to reload its state on every get.
                    if(isOptionB) {
                        context.needsLoad(true);
                    }
                    // Blocks passivate(int) from picking this context while the caller uses it;
                    // releaseInstance clears the flag.
                    context.setPassivateDisabled(true);
                    logStatus("GetEntity", context);
                    if(DEBUG) {
                        SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Got", primaryKey, context)).toString());
                    }
                    return context;
                }
            }
            if (null == context) {
                // The parent pool is asked outside this monitor, so the key must be looked up
                // again once the monitor is taken back.
                context = getInstance();
                synchronized(this) {
                    // If the key appeared meanwhile, the fresh context goes back to the parent
                    // pool and the loop starts over, which then finds the stored context on the
                    // next lookup.
                    if (null != getReadyBeansContext(primaryKey, unit)) {
                        // Already exist
                        instancePool.releaseInstance(context);
                        // Only lost races count toward iterMax; with the default of 10, the
                        // eleventh attempt is never made and the method throws.
                        i++;
                        continue;
                    } else {
                        context.setPrimaryKey(primaryKey);
                        context.setPassivateDisabled(true);
                        // Activation comes before storing, so a failed ejbActivate throws out of
                        // this method with the context already discarded and nothing added under
                        // the key.
                        activateInstance(primaryKey, context);
                        // addInstance may wait for room here; the monitor is reentrant and wait
                        // releases it fully, so other threads can still passivate while this one
                        // waits.
                        addInstance(primaryKey, context, unit);
                        logStatus("GetEntity", context);
                        if(DEBUG) {
                            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Got", primaryKey, context)).toString());
                        }
                        return context;
                    }
                }
            }
        }
        throw new IllegalStateException("Could not get Instance from Ready Pool");
    }

    /**
     * Releases as a non-recursive call, so the re-entry count alone does not keep the context
     * active.
     */
    public final void releaseInstance(Object primaryKey, EntityContextImpl context) throws IllegalArgumentException, IllegalStateException
    {
        releaseInstance(primaryKey, context, false);
    }

    /**
     * Ends a caller's use of a context and decides whether to passivate it at once.
     */
    public final synchronized void releaseInstance(Object primaryKey, EntityContextImpl context, boolean recursive)
            throws IllegalArgumentException, IllegalStateException
    {
        String current = null;
        if(DEBUG) {
            current = _increment();
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Releasing", primaryKey, context)).toString());
        }
        if(null == primaryKey) {
            throw new IllegalArgumentException("Invalid primary key");
        }
        if(null == context) {
            throw new IllegalArgumentException("Invalid EntityBean");
        }
        // Makes the context a candidate for passivate(int) again.
        context.setPassivateDisabled(false);
        // Waiting threads are counted with the ready contexts because each waiter will add one
        // more once room is made.
        int ready = getReadyBeansSize() + waitingThreads;
        boolean isoptionc = isOptionC;
        // overCapacity is true when earlier passivation fell short (passivatingThreads > 0), or
        // when the pool is bounded and ready plus waiting has reached the maximum. For example,
        // max 10 with 9 ready and 1 waiting gives 10, so overCapacity is true.
        boolean overCapacity = !(0 >= passivatingThreads && (0 >= poolMaxSize || poolMaxSize > ready));
        // The bean is passivated on release if it is not re-entered (times of 1 or less), or if
        // this is not a recursive release. In addition, either option C must apply or overCapacity
        // must be true. Each such passivation pays off one unit of the shortfall recorded by
        // passivate(int).
        if((1 >= context.getTimes() || !recursive) && (isoptionc || overCapacity)) {
            if(0 < passivatingThreads) {
                passivatingThreads--;
            }
            passivateInstance(primaryKey, context);
        }
        logStatus("ReleaseEntity", context);
        if(DEBUG)
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Released", primaryKey, "EntityBean")).toString());
    }

    /**
     * Runs ejbPassivate and removes the context from the ready set, returning it to the parent
     * pool; a context with a re-entry count above 1, or one that checkReentrant reports as
     * re-entered, is left untouched with no error.
     */
    public final synchronized void passivateInstance(Object primaryKey, EntityContextImpl context) throws IllegalArgumentException, IllegalStateException
    {
        String current = null;
        if(DEBUG) {
            current = _increment();
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Passivating", primaryKey, context)).toString());
        }
        if(null == primaryKey) {
            throw new IllegalArgumentException("Invalid primary key");
        }
        if(null == context) {
            throw new IllegalArgumentException("Invalid EntityBean");
        }
        if(1 >= context.getTimes() && !context.checkReentrant(true))
        {
                EntityBean entitybean = (EntityBean)context.getInstance();
                context.setMethodReady(false);
                Hashtable hashtable = null;
                CprfTime cprftime = null;
                try {
                    // Installs the container and context as the thread's EJB state for the
                    // callback; the saved table is restored in the finally block.
                    hashtable = EJBThreadLocal.setup(container, context);
                    if(LogUtils.logInformationEnabled()) {
                        LogUtils.logInformation(this, "KDJE23015-I", (new StringBuilder()).append("Container call back ").append(ejbClassName).append(".ejbPassivate().").append(LogUtils.logDebugEnabled() ? (new StringBuilder()).append(":EnterpriseBeanType=").append(ejbType).append(supportsRemote ? (new StringBuilder()).append(",HomeInterfaceClassName=").append(homeClassName).append(",RemoteInterfaceClassName=").append(remoteClassName).toString() : "").append(supportsLocal ? (new StringBuilder()).append(",LocalHomeInterfaceClassName=").append(localHomeClassName).append(",LocalInterfaceClassName=").append(localClassName).toString() : "").append(",EnterpriseBean=").append(String.valueOf(entitybean)).append(",PrimaryKey=").append(String.valueOf(primaryKey)).toString() : "").toString());
                    }
                    if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26))
                    {
                        cprftime = CprfWrapper.putTraceEnter((short)-31725);
                    }
                    Switch.getSwitch().getInvocationManager().push(EJBThreadLocal.getCurrentContext());
                    try {
                        entitybean.ejbPassivate();
                    } finally {
                        Switch.getSwitch().getInvocationManager().pop();
                    }
                    if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26))
                    {
                        CprfWrapper.putTraceExit((short)-31724, cprftime);
                    }
                    if(LogUtils.logInformationEnabled()) {
                        LogUtils.logInformation(this, "KDJE23641-I", (new StringBuilder()).append("Container called back ").append(ejbClassName).append(".ejbPassivate().").append(LogUtils.logDebugEnabled() ? (new StringBuilder()).append(":EnterpriseBean=").append(String.valueOf(entitybean)).append(",PrimaryKey=").append(String.valueOf(primaryKey)).toString() : "").toString());
                    }
                    // The context is removed from the ready set only after ejbPassivate succeeds;
                    // on failure it is removed by discardInstance instead.
                    totalPassivatedEntities++;
                    context.setMethodReady(true);
                    removeReadyBeansContext(primaryKey, context);
                }
                catch(Throwable throwable) {
                    ExceptionLog.putCatchTrace("Throwable", throwable, "com.elbelio.software.ejb.server.ActivePool.passivateInstance", "com/elbelio/software/ejb/server/ActivePool.java", 608);
                    if(CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26))
                    {
                        CprfWrapper.putTraceException((short)-31724, cprftime, throwable);
                    }
                    if(LogUtils.logErrorEnabled()) {
                        LogUtils.logError(this, "KDJE23642-E", (new StringBuilder()).append("Container caught Throwable thrown by ").append(ejbClassName).append(".ejbPassivate().").append(":EnterpriseBean=").append(String.valueOf(entitybean)).append(",PrimaryKey=").append(String.valueOf(primaryKey)).append(",Throwable=").append(String.valueOf(throwable)).toString());
                    }
                    ContainerLogger.log(1L, (new StringBuilder()).append("Exception in Bean.ejbPassivate() method call: ").append(throwable.getMessage()).toString());
                    totalPassivatingErrors++;
                    try {
                        // Errors from discarding are logged and dropped so the caller always gets
                        // the same IllegalStateException for a failed passivation.
                        discardInstance(primaryKey, context);
                    }
                    catch(Throwable throwable1) {
                        ExceptionLog.putCatchTrace("Throwable", throwable1, "com.elbelio.software.ejb.server.ActivePool.passivateInstance", "com/elbelio/software/ejb/server/ActivePool.java", 628);
                    }
                    throw new IllegalStateException("Could not passivate EntityBean");
                } finally {
                    // This cleanup runs on success and on failure: thread state is restored, and
                    // the container's remote and local objects for the key are passivated either
                    // way.
                    if(null != hashtable) {
                        EJBThreadLocal.restore(hashtable);
                    }
                    EJBObject ejbobject = ((EJBContextImpl)context).obtainEJBObject();
                    EJBLocalObject ejblocalobject = ((EJBContextImpl)context).obtainEJBLocalObject();
                    container.passivateEjbRemoteLocalObject(primaryKey, ejbobject, ejblocalobject);
                }
                // The stub objects are told of the passivation only after a successful callback,
                // because a failure has already thrown.
                if(context.hasEJBObject()) {
                    ((EBBaseImpl)context.obtainEJBObject()).__passivateEntity();
                }
                if(context.hasEJBLocalObject()) {
                    ((EBLocalBaseImpl)context.obtainEJBLocalObject()).__passivateEntity();
                }
                // The context is cleared and pooled for reuse with another key.
                releaseInstance(context);
                logStatus("PassivateEntity", context);
                if(DEBUG) {
                    SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Passivated", primaryKey, "EntityBean")).toString());
                }
                // Waiters in addInstance re-check the size; notifyAll is used because each waiter
                // needs its own check of the ready count.
                if(0 < waitingThreads) {
                    super.notifyAll();
                }
          }
    }

    /**
     * Takes a context out of the ready set without ejbPassivate and returns it to the parent pool;
     * a context that is not found causes IllegalStateException and is not returned.
     */
    public final synchronized void removeInstance(Object primaryKey, EntityContextImpl context) throws IllegalArgumentException, IllegalStateException
    {
        String current = null;
        if(DEBUG) {
            current = _increment();
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Removing", primaryKey, context)).toString());
        }
        if(null == primaryKey) {
            throw new IllegalArgumentException("Invalid primary key");
        }
        if(null == context) {
            throw new IllegalArgumentException("Invalid EntityBean");
        }
        if(null == removeReadyBeansContext(primaryKey, context)) {
            throw new IllegalStateException("Could not remove EntityBean");
        }
        releaseInstance(context);
        logStatus("RemoveEntity", context);
        if(DEBUG) {
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Removed", primaryKey, "EntityBean")).toString());
        }
        if(0 < waitingThreads) {
            super.notifyAll();
        }
    }

    /**
     * Like removeInstance, but the context goes to the parent pool's discard path, so it is not
     * reused.
     */
    public final synchronized void discardInstance(Object primaryKey, EntityContextImpl context) throws IllegalArgumentException, IllegalStateException
    {
        String current = null;
        if(DEBUG) {
            current = _increment();
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Discarding", primaryKey, context)).toString());
        }
        if(null == primaryKey) {
            throw new IllegalArgumentException("Invalid primary key");
        }
        if(null == context) {
            throw new IllegalArgumentException("Invalid EntityBean");
        }
        if(null == removeReadyBeansContext(primaryKey, context)) {
            throw new IllegalStateException("Could not discard EntityBean");
        }
        discardInstance(context);
        logStatus("DiscardEntity", context);
        if(DEBUG) {
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Discarded", primaryKey, "EntityBean")).toString());
        }
        if(0 < waitingThreads) {
            super.notifyAll();
        }

    }

    /**
     * Takes a context from the parent pool without holding this pool's monitor; the caller owns it
     * until it is stored, released or discarded.
     */
    public final EntityContextImpl getInstance() throws Exception
    {
        String current = null;
        if(DEBUG) {
            current = _increment();
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Getting from parent pool", "EnterpriseBean")).toString());
        }
        EntityContextImpl context = (EntityContextImpl)instancePool.getInstance();
        if(DEBUG) {
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Got from parent pool", context)).toString());
        }
        return context;
    }

    /**
     * Hands a context back to the parent pool for reuse; it does not touch the ready set, so
     * callers must remove it from there first.
     */
    public final void releaseInstance(EntityContextImpl context) throws IllegalArgumentException
    {
        String current = null;
        if(DEBUG) {
            current = _increment();
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Releasing to parent pool", context)).toString());
        }
        if(null == context) {
            throw new IllegalArgumentException("Invalid EntityBean");
        }
        // For CMP 1.x beans under TXOTS, the bean's persistent status is reset before the context
        // is cleared.
        if(EJBean.TXOTS && container.isCMP() && !container.isCMP20()) {
            ((PersistentState)context.getInst()).__setStatus(0);
        }
        context.clear();
        instancePool.releaseInstance(context);
        if(DEBUG) {
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Released to parent pool", "EnterpriseBean")).toString());
        }
    }

    /**
     * Sends a context to the parent pool's discard path; like releaseInstance, it leaves the ready
     * set alone.
     */
    public final void discardInstance(EntityContextImpl context) throws IllegalArgumentException
    {
        String current = null;
        if(DEBUG) {
            current = _increment();
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Discarding from parent pool", context)).toString());
        }
        if(null == context) {
            throw new IllegalArgumentException("Invalid EntityBean");
        }
        instancePool.discardInstance(context);
        if(DEBUG) {
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_state(current, "Discarded from parent pool", "EnterpriseBean")).toString());
        }
    }

    /**
     * Synchronized so the count is read while no add or remove is in progress.
     */
    public final synchronized int countReadyInstances() {
        return getReadyBeansSize();
    }

    public final synchronized int countAllInstances() {
        return getReadyBeansSize();
    }

    public final synchronized int countTotalPassivatedEntities() {
        return totalPassivatedEntities;
    }

    public final synchronized int countTotalPassivatingErrors() {
        return totalPassivatingErrors;
    }

    public final synchronized int countTotalWaitingThreads() {
        return totalWaitingThreads;
    }

    public final synchronized int countWaitingThreads() {
        return waitingThreads;
    }

    /**
     * Wakes the Passivator; notify needs the Passivator's own monitor, which run() holds only
     * while it marks itself idle and waits.
     */
    public final void passivate() {
        if(null != passivator) {
            synchronized(passivator) {
                passivator.notify();
            }
        }
    }

    /**
     * Passivates contexts in the ready list's sorted order until the target is met, also
     * passivating any context idle past the lifetime, and records any part of the target it could
     * not meet.
     */
    public final synchronized void passivate(int threads) throws IllegalStateException {
        String current = null;
        if(DEBUG) {
            current = _increment();
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_ratio(current, "Adjusting", this, threads)).toString());
        }
        int i = 0;
        // The previous shortfall is dropped; this run's result replaces it.
        passivatingThreads = 0;
        // The target is at least the number of blocked adders, e.g. a target of 3 with 5 waiting
        // threads becomes 5.
        threads = Math.max(threads, waitingThreads);
        List list = getReadyBeansCollections();
        // Collections.sort uses the contexts' natural ordering, which sets the order in which
        // passivation candidates are tried.
        Collections.sort(list);
        Object obj = null;
        EntityContextImpl entitycontextimpl;
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            entitycontextimpl = (EntityContextImpl)iterator.next();
            // Contexts in use (passivation disabled) or locked by another thread are skipped
            // rather than waited for.
            if(!entitycontextimpl.getPassivateDisabled() && entitycontextimpl.trylock()) {
                // A context with no primary key cannot be passivated by key, so it is unlocked and
                // left as is.
                if(null == entitycontextimpl.pk) {
                    entitycontextimpl.unlock();
                } else {
                    // Passivates while under target, or when idle too long; for example, with a
                    // lifetime of 60000 ms, a context last used 70 s ago is passivated even after
                    // the target is met.
                    if(i < threads || (0 < lifetime && lifetime <= System.currentTimeMillis() - entitycontextimpl.getLastAccessTime())) {
                        passivateInstance(entitycontextimpl.pk, entitycontextimpl);
                        i++;
                    }
                    entitycontextimpl.unlock();
                }
            }
        }

        if(i < threads) {
            // Records the unmet part, capped at what is still ready; for example, a target of 10
            // with 4 passivated and 3 left ready records 3, which releaseInstance then pays off.
            passivatingThreads = Math.min(getReadyBeansSize(), threads - i);
        }
        if(DEBUG) {
            SysMsgLog.println((new StringBuilder()).append(HEADER).append(_ratio(current, "Adjusted", this, threads)).toString());
        }




    }

    /**
     * Stops the Passivator and waits at most one second for its thread to end.
     */
    public final void shutdown() {
        if(null != passivator) {
            passivator.shutdown();
            try {
                passivator.join(1000L);
            } catch(InterruptedException interruptedexception) {
                ExceptionLog.putCatchTrace("InterruptedException", interruptedexception, "com.elbelio.software.ejb.server.ActivePool.shutdown", "com/elbelio/software/ejb/server/ActivePool.java", 933);
            }
        }
    }

    /**
     * Read by the Passivator's constructor to copy the sizing into the thread.
     */
    protected final int getPoolMaxSize() {
        return poolMaxSize;
    }

    protected final int getPassivatingRatio() {
        return passivatingRatio;
    }

    protected final int getPassivatingHighWatermark() {
        return passivatingHighWatermark;
    }

    protected final void isPassivating(boolean flag) {
        isPassivating = flag;
    }

    protected final boolean isPassivating() {
        return isPassivating;
    }

    /**
     * Background thread that sleeps until passivate() or shutdown() wakes it and, when the ready
     * count is at or above the watermark, frees the configured share of the pool.
     */
    protected final  class Passivator extends Thread {
        private final ActivePool entityPool;
        private final int poolMaxSize;
        private final int passivatingRatio;
        private final int passivatingHighWatermark;
        private boolean isRunning = false;

        public Passivator(String beanname, ActivePool entitypool) {
            super(beanname);
            entityPool = entitypool;
            poolMaxSize = entityPool.getPoolMaxSize();
            passivatingRatio = entityPool.getPassivatingRatio();
            passivatingHighWatermark = entityPool.getPassivatingHighWatermark();
        }

        /**
         * A zero maximum leaves the thread unstarted; otherwise isRunning is set before the thread
         * starts so that run() enters its loop.
         */
        public final void start() {
            if(0 == poolMaxSize) {
                return;
            } else {
                isRunning = true;
                super.start();
                return;
            }
        }

        /**
         * Each pass marks the pool idle, waits for a signal, then works outside its own monitor so
         * that passivate() callers are not blocked while contexts are passivated.
         */
        public final void run() {
            int i;
            int j;
            while(isRunning) {
                try {
                    synchronized(this) {
                        entityPool.isPassivating(false);
                        try {
                            super.wait();
                        } catch(InterruptedException interruptedexception) {
                            ExceptionLog.putCatchTrace("InterruptedException", interruptedexception, "com.elbelio.software.ejb.server.ActivePool.Passivator.run", "com/elbelio/software/ejb/server/ActivePool.java", 1023);
                        }
                        // Checked right after waking so that a shutdown() signal ends the thread
                        // instead of starting another pass.
                        if(!isRunning) {
                            break;
                        }
                        entityPool.isPassivating(true);
                    }
                    i = entityPool.countReadyInstances();
                    // The count is read again after waking because other threads may have freed
                    // room since the signal was sent.
                    if(i >= (int)((float)poolMaxSize / 100F * (float)passivatingHighWatermark)) {
                        // The target is the ratio share of the maximum plus any excess over the
                        // maximum; for example, max 100, ratio 20 and 105 ready give 20 + 5 = 25.
                        j = (int)((float)poolMaxSize / 100F * (float)passivatingRatio) + (poolMaxSize < i ? i - poolMaxSize : 0);
                        try {
                            entityPool.passivate(j);
                        } catch(Exception exception) {
                            ExceptionLog.putCatchTrace("Exception", exception, "com.elbelio.software.ejb.server.ActivePool.Passivator.run", "com/elbelio/software/ejb/server/ActivePool.java", 1040);
                        }
                    }
                } catch(Throwable throwable) {
                    // Any failure in a pass is logged and the loop continues, so one bad context
                    // does not stop passivation.
                    ExceptionLog.putCatchTrace("Throwable", throwable, "com.elbelio.software.ejb.server.ActivePool.Passivator.run", "com/elbelio/software/ejb/server/ActivePool.java", 1043);
                }
            }
        }

        /**
         * Synchronized because notify needs this monitor; clearing the flag first makes the woken
         * run() loop exit.
         */
        public final synchronized void shutdown() {
            isRunning = false;
            super.notify();
        }

    }

    /**
     * Reports pool activity: at debug level it logs every call, and at warning level it counts
     * calls by action and, after 50, logs the totals. The call right after an ActivateEntity is
     * skipped, so in getInstance's miss path the activate call is logged, the following AddEntity
     * call is not, and GetEntity is.
     */
    protected final void logStatus(String s, EntityContextImpl context) {
        if(LogUtils.logDebugEnabled()) {
            if(!isLogging) {
                isLogging = true;
                return;
            }
            if(ActivePool.ACTIVATEENTITY == s) {
                isLogging = false;
            }
            int readyBeans = getReadyBeansSize();
            Object bean = context.getInst();
            EJBObject ejbobject = context.obtainEJBObject();
            EJBLocalObject ejblocalobject = context.obtainEJBLocalObject();
            LogUtils.logDebug(this, "KDJE24020-I", (new StringBuilder()).append("EnterpriseBean Lifecycle Management [").append(ejbType).append("] / Session Control Status").append(":SessionControl=[Max=").append(String.valueOf(poolMaxSize)).append(",Ready=").append(String.valueOf(readyBeans)).append("],Method=").append(s).append(",Bean=[Type=").append(ejbType).append(",Bean=").append(String.valueOf(bean)).append(",Context=").append(String.valueOf(context)).append(",EJBObject=").append(String.valueOf(ejbobject)).append(",EJBLocalObject=").append(String.valueOf(ejblocalobject)).append("]").toString());
        } else {
        if(LogUtils.logWarningEnabled()) {
            if(!isLogging) {
                isLogging = true;
                return;
            }
            if(ActivePool.ACTIVATEENTITY == s) {
                isLogging = false;
            }
            // After 50 counted calls the counters are not reset, so from then on every call logs
            // the same summary.
            if(50 > methods) {
                methods++;
                if(ActivePool.ADDENTITY == s) {
                    addMethods++;
                } else if(ActivePool.ACTIVATEENTITY == s) {
                    activateMethods++;
                } else if(ActivePool.GETENTITY == s) {
                    getMethods++;
                } else if(ActivePool.RELEASEENTITY == s) {
                    releaseMethods++;
                } else if(ActivePool.PASSIVATEENTITY == s) {
                    passivateMethods++;
                } else if(ActivePool.REMOVEENTITY == s) {
                    removeMethods++;
                } else if(ActivePool.DISCARDENTITY == s) {
                    discardMethods++;
                }
            } else {
                int readyBeans = getReadyBeansSize();
                LogUtils.logWarning(this, "KDJE24021-I", (new StringBuilder()).append("EnterpriseBean Lifecycle Management [").append(ejbType).append("] / Session Control Status").append(":SessionControl=[Max=").append(String.valueOf(poolMaxSize)).append(",Ready=").append(String.valueOf(readyBeans)).append("],Methods=[AddEntity=").append(String.valueOf(addMethods)).append(",ActivateEntity=").append(String.valueOf(activateMethods)).append(",GetEntity=").append(String.valueOf(getMethods)).append(",ReleaseEntity=").append(String.valueOf(releaseMethods)).append(",PassivateEntity=").append(String.valueOf(passivateMethods)).append(",RemoveEntity=").append(String.valueOf(removeMethods)).append(",DiscardEntity=").append(String.valueOf(discardMethods)).append("]").toString());
                return;
            }
        } else {
            return;
        }
      }
    }

    /**
     * Removes the context from the parent pool's set of contexts in use; the ready set is not
     * touched.
     */
    protected void removeInstanceNotPool(EJBContextImpl context) {
        instancePool.removeInstanceFromUsingBeans(context);
    }

    /**
     * Storage for ready contexts is supplied by subclasses; this class calls the add, remove,
     * lookup and list methods while holding its own monitor.
     */
    abstract protected int getReadyBeansSize();
    abstract protected Object getReadyBeansContext(Object primaryKey, ContainerTransaction unit);
    abstract protected void addReadyBeansContext(Object primaryKey, EJBContextImpl context, ContainerTransaction unit);
    abstract protected void addReadyBeansContextAlways(Object obj, EJBContextImpl ejbcontextimpl, ContainerTransaction containertransaction);
    abstract protected Object removeReadyBeansContext(Object primaryKey, EJBContextImpl context);
    abstract protected List getReadyBeansCollections();
    abstract protected List getReadydBeansForKey(Object primaryKey);
    abstract protected List removeReadyBeansForKey(Object primaryKey);
    abstract public void removeInstanceForKey(Object obj);
    abstract public void resetInstance(Object primaryKey, EntityContextImpl context, ContainerTransaction unit);
    abstract public int getInstanceCount(Object primaryKey);

    private static final String COMMENT = "EnterpriseBean Lifecycle Management";

}
