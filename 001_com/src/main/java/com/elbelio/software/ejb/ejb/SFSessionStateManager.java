/*
 * Runs the life cycle of the stateful session bean contexts of one container. create builds a
 * context and bean instance, injects it, builds each local or remote view the container supports,
 * and pushes the context onto the active stack. prepare and release bracket each call by setting
 * the context status. remove and discard pull a context from either stack, unexport its remote
 * views and call leave() to give back the client slot that pass() took in create. invokeEjbRemove
 * runs the bean's ejbRemove or PreDestroy callback and then removes or discards the context, and
 * both sweep and close use it to end contexts.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.Gate;
import com.elbelio.software.ejb.core.IdentityStack;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.ejb.biservant.local.SFSessionLocalBIProxyBase;
import com.elbelio.software.ejb.ejb.biservant.remote.SFSessionRemoteBIProxyBase;
import com.elbelio.software.ejb.ejb.interceptor.InvocationContextBase;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.util.Collection;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.SessionBean;
import javax.interceptor.InvocationContext;

/**
 * A SessionBeanStatefulStateManager class which controls a life cycle of 
 * a session based bean.
 *
 */
public final class SFSessionStateManager  extends Gate {

    /**
     * Switches read once at class initialization; each log or profiler call below is guarded by
     * one of them, so its arguments are not built when the switch is off.
     */
    private static final boolean ERR = LogOutput.MTLOG_ERROR;
    private static final boolean WAR = LogOutput.MTLOG_WARNING;
    private static final boolean INF = LogOutput.MTLOG_INFORMATION;
    private static final boolean DBG = LogOutput.MTLOG_DEBUG;
    static final boolean PRF = CprfWrapper.PRF_ENABLED;

    /**
     * Supplies the bean class, the view classes, the adapters and the transaction, invocation and
     * exception managers that every method here relies on.
     */
    private final SFSessionContainer ejbContainer;

    /**
     * Contexts are looked up, added and removed in these stacks while synchronized on this
     * manager; close and sweep clone them under that lock and then iterate the clone without it.
     */
    private final IdentityStack activeInstances;
    private final IdentityStack passiveInstances;

    /**
     * A Timeout specifying the expiration time of the active instances
     * held by this pool
     **/
    public long timeoutForActiveInstance = 0;

    /**
     * A Timeout specifying the expiration time of the passive instances
     * held by this pool
     **/
    public long timeoutForPassiveInstance = 0;

    /************************************************************
     * Please use invokeEjbRemove to invoke ejbRemove() method. *
     ***********************************************************/

    /**
     * A constructor of this class.
     **/
    public SFSessionStateManager(final SFSessionContainer ec) {
        ejbContainer = ec;
        // Both stacks start empty, so the first context comes only from create.
        activeInstances	= new IdentityStack();
        passiveInstances	= new IdentityStack();
    }

    /**
     * To start the SessionBeanStatefulStateManager.
     **/
    public final void open() throws Exception {
        super.open();
    } // open

    /**
     * To close the SessionBeanStatefulStateManager.
     **/
    public final void close(int deployMode) {
        if (INF) { EJBLogger.KDJE24621(ejbContainer, deployMode); }

        // Gate state is cleared before any context is torn down.
        super.clear();

        IdentityStack al1 = null;
        IdentityStack al2 = null;

        // The clones are iterated outside the lock, while discard and remove take the monitor
        // again and remove entries from the live stacks.
        synchronized(this) {
            al1 = (IdentityStack) activeInstances.clone();
            al2 = (IdentityStack) passiveInstances.clone(); // clear passive first
        }

        // Every passive context is discarded and removed; a failure on one is logged and the loop
        // moves on to the next.
        Iterator iter = al2.iterator();

        SFSessionContextImpl ctx = null;

        while (iter.hasNext()) {
            try {
                ctx = (SFSessionContextImpl) iter.next();

                // discard unexports the remote views and calls leave(); ctx.remove() then ends the
                // context object itself.
                discard(ctx); // remove all the objects in passive

                ctx.remove();
            } catch (Throwable throwable) {
                ExceptionLog.putCatchTrace(
                    "Throwable"
                  , throwable
                  , "com.elbelio.software.ejb.ejb.SFSessionStateManager.close"
                  , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
                  , 125);
                /* ignore */
            }/* try-catch */
        }/* while */

        iter = al1.iterator();

        // With deployMode 3 no bean callback runs: each active context has its transaction cleared
        // and is discarded directly; any other mode goes through checkin and, when there is no
        // transaction, through invokeEjbRemove.
        if (deployMode == 3) {
            while (iter.hasNext()) {
                try {
                    ctx = (SFSessionContextImpl) iter.next(); // clear any transaction
                    ejbContainer.transactionManager.clear(ctx.j2eeContext);

                    discard(ctx); // remove all the objects in active
                    ctx.remove();
                } catch (Throwable throwable) {
                    ExceptionLog.putCatchTrace(
                        "Throwable"
                      , throwable
                      , "com.elbelio.software.ejb.ejb.SFSessionStateManager.close"
                      , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
                      , 142);
                    /* ignore */ // nothing to do here
                }
            } // while

        } else {
            while (iter.hasNext()) {

                try {
                    try {
                        ctx = (SFSessionContextImpl) iter.next();

                        // A NoSuchObjectLocalException from checkin skips the context entirely,
                        // and an EJBException leads to forced clean-up without a callback.
                        ctx.checkin();

                    } catch (NoSuchObjectLocalException nsole) {
                        ExceptionLog.putCatchTrace(
                            "NoSuchObjectLocalException"
                          , nsole
                          , "com.elbelio.software.ejb.ejb.SFSessionStateManager.close"
                          , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
                          , 154);
                        // continue also skips the checkout(true) at the end of the loop body for
                        // this context.
                        continue;
                    } catch (EJBException ee) {
                        ExceptionLog.putCatchTrace(
                            "EJBException"
                          , ee
                          , "com.elbelio.software.ejb.ejb.SFSessionStateManager.close"
                          , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
                          , 158);

                        ejbContainer.transactionManager.clear(ctx.j2eeContext);

                        discard(ctx); // remove all the objects in active
                        ctx.remove();

                        // checkout(true) is called here because the continue below skips the one
                        // at the end of the loop body.
                        ctx.checkout(true);
                        continue;
                    }

                    // A context still tied to a transaction is discarded without a callback;
                    // otherwise invokeEjbRemove runs ejbRemove or PreDestroy and removes it.
                    if (ctx.j2eeContext.transaction != null) { // clear transaction
                        ejbContainer.transactionManager.clear(ctx.j2eeContext);
                        discard(ctx); // remove all the objects in active
                        ctx.remove();
                    } else { // invoke ejbRemove() if no transaction
                        invokeEjbRemove(ctx);
                    }

                    ctx.checkout(true);
                } catch (Throwable throwable) {
                    ExceptionLog.putCatchTrace(
                        "Throwable"
                      , throwable
                      , "com.elbelio.software.ejb.ejb.SFSessionStateManager.close"
                      , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
                      , 177);
                    /* ignore */
                }

            } // while(iter.hasNext())
        }

        // The stacks are emptied after both loops, including any entries whose clean-up threw, and
        // the active count is then recorded from the emptied stack.
        activeInstances.clear();
        passiveInstances.clear();
        ejbContainer.recordActiveSessionCount(getActiveSessionCount());

    } // close


    /**
     * To create an EJBSessionContextBase.
     *
     * @return the created EJBSessionContextBase object
     * @exception java.lang.Exception
     *            if the creation of the EJBSessionContextBase fails.
     */
    public final EJBContextBase create() throws Exception {

        // control # of clients
        if (!super.pass()) {
            // Logs the upper limit and the current passenger count from Gate before rejecting the
            // client with an EJBException.
            if (ERR) { EJBLogger.KDJE24595(upperLimit, passengers); }
            throw new EJBException("The number of clients exceeded a max limit.");
        }

        // Declared outside the try so the catch can clean up according to how far creation got; it
        // stays null if the constructor below throws.
        SFSessionContextImpl  ctx = null;// for exception handling
        CprfTime              st  = null;

        try { // exception handling for creation

            ctx = new SFSessionContextImpl(ejbContainer);  // for exception handling

            if (INF) { EJBLogger.KDJE24622(ejbContainer); }

            // The status is advanced at each stage: 1 before instantiation, 2 after it, 3 before
            // setSessionContext and injection, 4 after injection and 5 once the views exist. The
            // catch block switches on this value.
            ctx.j2eeContext.status = 1;

            Object ejb;

            // Class.newInstance needs an accessible no-argument constructor and passes on whatever
            // that constructor throws.
            ejb = ejbContainer.ejbClass.newInstance(); 

            ctx.j2eeContext.status = 2;

            if (INF) { EJBLogger.KDJE24623(ejbContainer, ejb); }

            ctx.set(ejb, ejbContainer);
            // Makes this context the current one while the bean's setter and injection run; the
            // finally block unsets it even when a step throws.
            ejbContainer.invocationManager.set(ctx.j2eeContext);

            try {

            ctx.j2eeContext.status = 3;

            // Only beans that implement SessionBean get setSessionContext; every bean still goes
            // through injection below.
            if (ejb instanceof SessionBean) {

                if (INF) { EJBLogger.KDJE24624(ejbContainer, ejb, ctx); }

                // Profiler enter and exit bracket the setter; if it throws, case 3 of the catch
                // passes st to exception_C, and st is still null when PRF is off.
                if (PRF) { st = EJBPRFManager.enter_C((short) -31719); }
                ((SessionBean) ejb).setSessionContext(ctx);
                if (PRF) { EJBPRFManager.exit_C((short) -31718, st); }

                if (INF) { EJBLogger.KDJE24625(ejbContainer, ejb, ctx); }
            }

            // A failure here also leaves the status at 3, so case 3 handles injection errors as
            // well as setter errors.
            ejbContainer.diManager.inject(ejb, ctx, true);

            ctx.j2eeContext.status = 4;

// LocalObject
            SFSessionLocalObjectBase         localObject        = null;
            SFSessionObjectBase              remoteObject       = null;
            SFSessionLocalBIProxyBase        localBIImpl        = null;
            SFSessionRemoteBIProxyBase       remoteBIImpl       = null;

            // Each supported view is built through its constructor that takes an EJBContainer and
            // is linked back to ctx; views that are not supported stay null and go to ctx.create
            // as null.
            if (ejbContainer.supportsLocal) {
                localObject = (SFSessionLocalObjectBase) ejbContainer.ejbLocalObjectImplClass.getConstructor(new Class[]{EJBContainer.class}).newInstance(new Object[]{ejbContainer});
                localObject.ejbContext = ctx;

                if (EJBContainer.MNG) {
                    EJBMBeanManager.create(localObject);
                }
            }
// Remote (RMI-IIOP)
            if (ejbContainer.supportsRemote) {
                remoteObject = (SFSessionObjectBase) ejbContainer.ejbObjectImplClass.getConstructor(new Class[]{EJBContainer.class}).newInstance(new Object[]{ejbContainer});
                remoteObject.ejbContext = ctx;

                // The remote component object is exported against ejbObjectClass. At status 5 the
                // catch unexports it again through ctx.ejbObject.
                ejbContainer.ejbRemoteComponentAdapter.exportObject(remoteObject, ejbContainer.ejbObjectClass);

                if (EJBContainer.MNG) {
                    EJBMBeanManager.create(remoteObject);
                }
            }
// LocalBusinessInterface
            if (ejbContainer.supportsLocalBI) {
                localBIImpl = (SFSessionLocalBIProxyBase) ejbContainer.ejbLocalBIProxyImplClass.getConstructor(new Class[]{EJBContainer.class}).newInstance(new Object[]{ejbContainer});
                localBIImpl.ejbContext = ctx;
            }

// RemoteBusinessInterface
            if (ejbContainer.supportsRemoteBI) {
                remoteBIImpl = (SFSessionRemoteBIProxyBase) ejbContainer.ejbRemoteBIProxyImplClass.getConstructor(new Class[]{EJBContainer.class}).newInstance(new Object[]{ejbContainer});
                remoteBIImpl.ejbContext = ctx;

                // The remote business proxy is exported against its proxy interface class, and at
                // status 5 it is unexported through ctx.ejbRemoteBIProxyImpl.
                ejbContainer.ejbRemoteBIAdapter.exportObject(remoteBIImpl, ejbContainer.ejbRemoteBIProxyInterfaceClass);

            }
            ctx.create(ejb, ejbContainer, remoteObject, localObject, localBIImpl, remoteBIImpl);

            } finally {
                // Runs before the outer catch, so the invocation manager is unset whether or not
                // creation succeeded.
                ejbContainer.invocationManager.unset(ctx.j2eeContext);
            }

            // sweep skips any context whose isInvoking flag is set, so the new context is not
            // expired right after creation.
            ctx.isInvoking = true;
            ctx.j2eeContext.status = 5;

            synchronized (this) { // insert this context to active pool
                // A context already present is rejected; the status is then 5, so the catch also
                // unexports its remote views.
                if (activeInstances.contains(ctx)) {
                    if (ERR) { EJBLogger.KDJE24627(); }
                    throw new IllegalStateException("Could not add STATEFUL SessionBean");
                }

                activeInstances.add(ctx);
                // The count is recorded inside the lock, so it matches the add just made.
                ejbContainer.recordActiveSessionCount(getActiveSessionCount());

                if (DBG) { EJBLogger.KDJE24657(this, ctx, activeInstances.size(), passiveInstances.size()); }
            }

            if (DBG) { EJBLogger.KDJE24628(ctx); }

            return ctx;

        } catch (Throwable throwable) {
            // The catch logs the error, releases the slot, cleans up according to ctx's status and
            // then rethrows.
            ExceptionLog.putCatchTrace(
                "Throwable"
              , throwable
              , "com.elbelio.software.ejb.ejb.SFSessionStateManager.create"
              , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
              , 306);
            /* free the slot acquired by pass() */
            super.leave();

            if (null != ctx) {
                // Example: if the ejbObjectImplClass constructor throws, the status is 4, so case
                // 4 runs ctx.remove() and sets the status to -1. A failure inside newInstance
                // leaves the status at 1, so only the status is reset.
                switch(ctx.j2eeContext.status) {
                case 1:{
                    ctx.j2eeContext.status
                    = -1;
                } break;
                case 2:{
                    ctx.remove();
                    ctx.j2eeContext.status
                    = -1;
                } break;
                case 3:{

                    if (PRF) { EJBPRFManager.exception_C((short) -31718, st, throwable); }

                    if (ERR) { EJBLogger.KDJE24626(ejbContainer, throwable); }

                    ctx.remove();
                    ctx.j2eeContext.status = -1;
                } break;
                case 4:{
                    ctx.remove();
                    ctx.j2eeContext.status = -1;
                } break;
                case 5:{
                    ctx.isInvoking = false;

                    ctx.remove();

                    try {
                        // Each unexport has its own try, so a failure in one still lets the other
                        // run.
                        if (ejbContainer.supportsRemote) {
                            ejbContainer.ejbRemoteComponentAdapter.unexportObject(ctx.ejbObject);
                        }
                    } catch (Throwable throwable1) {
                        ExceptionLog.putCatchTrace(
                            "Throwable"
                          , throwable1
                          , "com.elbelio.software.ejb.ejb.SFSessionStateManager.create"
                          , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
                          , 319);
                        /* ignore */
                    }

                    try {
                        if (ejbContainer.supportsRemoteBI) {
                            ejbContainer.ejbRemoteBIAdapter.unexportObject(ctx.ejbRemoteBIProxyImpl);
                        }
                    } catch (Throwable throwable1) {
                        ExceptionLog.putCatchTrace(
                            "Throwable"
                          , throwable1
                          , "com.elbelio.software.ejb.ejb.SFSessionStateManager.create"
                          , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
                          , 327);
                        /* ignore */
                    }

                    ctx.ejbLocalObject = null;
                    ctx.ejbObject = null;

                    ctx.j2eeContext.status
                    = -1;
                } break;
                }/* switch */

            }/* if */

            if (ERR) { EJBLogger.KDJE24629(throwable); }
            // Exceptions and Errors are rethrown unchanged; any other Throwable is wrapped in an
            // IllegalStateException, because the method only declares Exception.
            if (throwable instanceof java.lang.Exception) { throw (java.lang.Exception)throwable; }
            else if (throwable instanceof java.lang.Error) { throw (java.lang.Error)throwable; }
            else { throw new IllegalStateException(throwable.toString()); }
        } // try
    } // create


/**
     * To prepare  EJBSessionContextBase to invoke EJB method and inquiry
     * whether SessionBean is valid or not.
     **/
    public final void prepare(EJBContextBase ctx)
    throws Exception {

        // A context must be in the active or the passive stack; otherwise prepare throws before it
        // touches the status. The lock is released before activation.
        synchronized (this) { // active pool
            if (!activeInstances.contains(ctx)) {
                if (!passiveInstances.contains(ctx)) {
                    if (ERR) { EJBLogger.KDJE24630(); }
                    throw new IllegalStateException("Could not get STATEFUL SessionBean");
                }
            } /* if */
        }

// if ctx is in passive pool, activate

        if (9 != ctx.j2eeContext.status) {
            // When the status is not 9, a status of 15 or 14 leads to activate; any other value
            // goes straight on.
            if (15
                == ctx.j2eeContext.status) {
                activate(ctx);
            } else if (14
                == ctx.j2eeContext.status) {
                activate(ctx);
            }
        }

        // Set in every case that returns normally. Because release sets the status to 9, a prepare
        // that follows a release skips activation.
        ctx.j2eeContext.status = 11;
    } // prepare

    /**
     * Clear returned EJBSessionContextBase for enable to reuse it.
     * @param ctx EJBSessionContextBase to clear
     */
    public final void release(EJBContextBase ctx)
        throws IllegalStateException {

        // Only the active stack is checked here, so a context that is only in the passive stack
        // makes release throw.
        synchronized (this) { // active pool
            if (!activeInstances.contains(ctx)) {
                if (ERR) { EJBLogger.KDJE24631(); }
                throw new IllegalStateException("Could not release STATEFUL SessionBean");
            } /* if */

            if (DBG) { EJBLogger.KDJE24660(this, ctx, activeInstances.size(), passiveInstances.size()); }
        }

        // Set outside the lock, after membership has been confirmed.
        ctx.j2eeContext.status = 9;

    } // release


    /**
     * To remove EJBSessionContextBase
     * @param ctx to remove
     */
    public final void remove(SFSessionContextImpl ctx)
        throws Exception {

        // The MBean is removed before the stack check, so it is gone even when the check below
        // throws.
        if (EJBContainer.MNG) {
            EJBMBeanManager.remove(ctx);
        }

        synchronized(this) {
            // The active stack is tried first, then the passive one. A context in neither stack
            // throws before leave(), so removing the same context twice does not release its slot
            // twice.
            if (!activeInstances.remove(ctx)) {
                if (!passiveInstances.remove(ctx)) {
                    if (ERR) { EJBLogger.KDJE24632(); }
                    throw new IllegalStateException("Could not remove STATEFUL SessionBean");
                }
            }

            ejbContainer.recordActiveSessionCount(getActiveSessionCount());

            if (DBG) { EJBLogger.KDJE24658(this, ctx, activeInstances.size(), passiveInstances.size()); }
        }

// RemoteObject(RMI-IIOP)

        try{

            // Unexport failures are logged and ignored, so the stacks, the references and the slot
            // are still handled below.
            if (ejbContainer.supportsRemote) {
                ejbContainer.ejbRemoteComponentAdapter.unexportObject(ctx.ejbObject);
            }

        }catch(Throwable throwable){
            ExceptionLog.putCatchTrace(
                "Throwable"
              , throwable
              , "com.elbelio.software.ejb.ejb.SFSessionStateManager.remove"
              , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
              , 452);
            /* ignore */
        }

// RemoteBusinessInterface

        try{

            if (ejbContainer.supportsRemoteBI) {
                ejbContainer.ejbRemoteBIAdapter.unexportObject(ctx.ejbRemoteBIProxyImpl);
            }

        }catch(Throwable throwable){
            ExceptionLog.putCatchTrace(
                "Throwable"
              , throwable
              , "com.elbelio.software.ejb.ejb.SFSessionStateManager.remove"
              , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
              , 460);

            /* ignore */
        }

        ctx.ejbLocalObject = null;
        ctx.ejbObject = null;

        // remove ends with status 17 and discard ends with -1; apart from that the two methods do
        // the same steps.
        ctx.j2eeContext.status = 17;
        super.leave();
    } // remove


    /**
     * To discard EJBSessionContextBase.
     **/
public final void discard(SFSessionContextImpl ctx)
    throws Exception {

        // Same MBean removal and stack check as remove; a context in neither stack throws before
        // leave() is reached.
        if (EJBContainer.MNG) {
            EJBMBeanManager.remove(ctx);
        }


        synchronized(this) {
            if (!activeInstances.remove(ctx)) {
                if (!passiveInstances.remove(ctx)) {
                    if (ERR) { EJBLogger.KDJE24633(); }
                    throw new IllegalStateException("Could not discard STATEFUL SessionBean");
                }
            }

            ejbContainer.recordActiveSessionCount(getActiveSessionCount());

            if (DBG) { EJBLogger.KDJE24659(this, ctx, activeInstances.size(), passiveInstances.size()); }
        }


// RemoteObject(RMI-IIOP)

        try{

            if (ejbContainer.supportsRemote) {
                ejbContainer.ejbRemoteComponentAdapter.unexportObject(ctx.ejbObject);
            }

        }catch(Throwable throwable){
            ExceptionLog.putCatchTrace(
                "Throwable"
              , throwable
              , "com.elbelio.software.ejb.ejb.SFSessionStateManager.discard"
              , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
              , 494);
            /* ignore */
        }


// RemoteBusinessInterface

        try{

            if (ejbContainer.supportsRemoteBI) {
                ejbContainer.ejbRemoteBIAdapter.unexportObject(ctx.ejbRemoteBIProxyImpl);
            }


        }catch(Throwable throwable){
            ExceptionLog.putCatchTrace(
                "Throwable"
              , throwable
              , "com.elbelio.software.ejb.ejb.SFSessionStateManager.discard"
              , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
              , 502);
            /* ignore */
        }


        ctx.ejbLocalObject = null;
        ctx.ejbObject = null;


        // Set to -1 so the status differs from the 17 that remove sets.
        ctx.j2eeContext.status = -1;

        super.leave();
    }

    public final void optimize() {
    }

    public final void sweep() {
        // A timeout of zero or less turns sweeping off.
        if (this.timeoutForActiveInstance <= 0) {
            return; // sweep is not needed
        }

        Collection actives = null;

        synchronized(this) {
            // Cloned under the lock, because invokeEjbRemove below removes entries from the live
            // stack.
            actives = (Collection) activeInstances.clone();
        }

        Iterator iter = actives.iterator();

        SFSessionContextImpl ctx;
        long timeStamp = 0;
        long count = 0;

        // One timestamp is taken for the whole pass, so each context is compared against the same
        // instant.
        timeStamp = System.currentTimeMillis();

        while (iter.hasNext()) { // remove expired, idle contexts without transaction

            ctx = (SFSessionContextImpl) iter.next();

            // Only contexts that are idle, valid and free of a transaction are tested with
            // shouldExpire against the active timeout.
            if (!ctx.isInvoking) {
                if (!ctx.isInvalid) {
                    if (null == ctx.j2eeContext.transaction) {
                        if (ctx.shouldExpire(timeStamp, timeoutForActiveInstance)) { // still inactive

                            try {

                                if (INF) { EJBLogger.KDJE24596(ctx, timeoutForActiveInstance, timeStamp); }

                                // invokeEjbRemove catches its own failures; this catch guards
                                // against anything else that escapes.
                                invokeEjbRemove(ctx);

                            } catch (Throwable throwable) {
                                ExceptionLog.putCatchTrace(
                                    "Throwable"
                                  , throwable
                                  , "com.elbelio.software.ejb.ejb.SFSessionStateManager.sweep"
                                  , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
                                  , 549);
                                /* ignore anyway */
                            }

                            // Counted even when invokeEjbRemove threw, so the count is the number
                            // of contexts chosen for expiry.
                            count++;
                        }
                    }
                }
            }

        } // while(iter.hasNext())

        if (0 < count) {
            // Reports the number of expired contexts with the application and bean names, and only
            // when at least one was found.
            LogOutput.messageLogError("KDJE43117-I",
                new String[] {ejbContainer.applicationName,
                    ejbContainer.ejbName,
                    Long.toString(count) });
        }

    } // sweep

    /** common part of ejbRemove()
     */
    public final void invokeEjbRemove(final SFSessionContextImpl ctx)
    {

        // Kept in a local variable because the forced clean-up paths still need it after discard
        // and remove.
        J2EEContext                      j2eeCtx  = ctx.j2eeContext;

        try {
            // prepare confirms that the context is in a stack and sets its status. If it fails,
            // the transaction is cleared and the context discarded without any callback.
            prepare(ctx);
        } catch (Throwable throwable) {
            ExceptionLog.putCatchTrace(
                "Throwable"
              , throwable
              , "com.elbelio.software.ejb.ejb.SFSessionStateManager.invokeEjbRemove"
              , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
              , 574);
            try {
                ejbContainer.transactionManager.clear(j2eeCtx);
                discard(ctx);
                ctx.remove();
            } catch (Throwable throwable1) {
                ExceptionLog.putCatchTrace(
                    "Throwable"
                  , throwable1
                  , "com.elbelio.software.ejb.ejb.SFSessionStateManager.invokeEjbRemove"
                  , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
                  , 580);
                /* ignore */
            }
            // Returns before invocationManager.set, so there is nothing to unset.
            return; /* don't have to unset from invocation manager*/
        }

        try {
            // Makes this context current for the callback; if that fails, the same forced discard
            // runs and no callback is made.
            ejbContainer.invocationManager.set(j2eeCtx);
        } catch (Throwable throwable) {
            ExceptionLog.putCatchTrace(
                "Throwable"
              , throwable
              , "com.elbelio.software.ejb.ejb.SFSessionStateManager.invokeEjbRemove"
              , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
              , 589);
            try {
                ejbContainer.transactionManager.clear(j2eeCtx);
                discard(ctx);
                ctx.remove();
            } catch (Throwable throwable1) {
                ExceptionLog.putCatchTrace(
                    "Throwable"
                  , throwable1
                  , "com.elbelio.software.ejb.ejb.SFSessionStateManager.invokeEjbRemove"
                  , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
                  , 595);
                /* ignore */
            }
            return; /* don't have to unset from invocation manager*/
        }

        // Status 16 is held while the callback runs and becomes 17 once it is done.
        j2eeCtx.status = 16;

        // beforeEjb20 picks the path: the bean is cast to SessionBean and ejbRemove is called
        // directly, or else a PREDESTROY invocation context is built reflectively and proceeds
        // through the interceptor chain.
        if (ejbContainer.ejbDescriptorBridge.beforeEjb20()) {

            CprfTime st = null;
            try {
                if (INF) { EJBLogger.KDJE24634(ejbContainer, (SessionBean) j2eeCtx.ejb); }

                if (PRF) { st = EJBPRFManager.enter_C((short) -31729); }
                ((SessionBean) j2eeCtx.ejb).ejbRemove();
                if (PRF) { EJBPRFManager.exit_C((short) -31728, st); }

                if (INF) { EJBLogger.KDJE24635(ejbContainer, (SessionBean) j2eeCtx.ejb); }

            } catch (Throwable throwable) {
                if (PRF) { EJBPRFManager.exception_C((short) -31728, st, throwable); }

                ExceptionLog.putCatchTrace(
                    "Throwable"
                  , throwable
                  , "com.elbelio.software.ejb.ejb.SFSessionStateManager.invokeEjbRemove"
                  , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
                  , 614);
                if (ERR) { EJBLogger.KDJE24594(ejbContainer, throwable); }

                // The failure is stored rather than thrown, so the unset and the removal below
                // still run.
                j2eeCtx.exception = throwable;
            }
        } else {// invoke PreDestroy through the interceptor chain

            try {
                ((InvocationContext) ejbContainer.invocationContextImplClass
                                       .getConstructor(new Class[] {EJBContextBase.class, InvocationContextBase.InterceptorMethodType.class})
                                       .newInstance(new Object[] {ctx, InvocationContextBase.InterceptorMethodType.PREDESTROY})
                                  ).proceed();

            } catch (Throwable throwable) {
                ExceptionLog.putCatchTrace(
                    "Throwable"
                  , throwable
                  , "com.elbelio.software.ejb.ejb.SFSessionStateManager.invokeEjbRemove"
                  , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
                  , 626);
                // Stored the same way as on the ejbRemove path, so both paths meet at the same
                // status and unset steps.
                j2eeCtx.exception = throwable;
            }

        }

        j2eeCtx.status = 17;

        try {
            ejbContainer.invocationManager.unset(j2eeCtx);
        } catch (Throwable throwable) {
            ExceptionLog.putCatchTrace(
                "Throwable"
              , throwable
              , "com.elbelio.software.ejb.ejb.SFSessionStateManager.invokeEjbRemove"
              , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
              , 636);
            // A failure to unset replaces any exception stored by the callback with the cause
            // returned by the exception manager.
            j2eeCtx.exception
            = ejbContainer.exceptionManager.toCause(throwable);
        }

        // log exception
        Throwable exception = j2eeCtx.exception;

        // The stored exception is logged once and then cleared, so the context carries none
        // afterwards.
        if (null != exception) { ExceptionLog.putStackTraceLog(exception); }

        j2eeCtx.exception = null;

        try {
            // What exceptionManager returns for this exception picks the path: the system case
            // discards the context with status -1, and any other case removes it with status 17.
            // Both clear the transaction first and then call ctx.remove().
            if (ejbContainer.exceptionManager.isSystemException(exception)) {
                ejbContainer.transactionManager.clear(j2eeCtx);
                discard(ctx);
                ctx.remove();
            } else {
                ejbContainer.transactionManager.clear(j2eeCtx);
                remove(ctx);
                ctx.remove();
            }

        } catch (Throwable throwable1) {
            ExceptionLog.putCatchTrace(
                "Throwable"
              , throwable1
              , "com.elbelio.software.ejb.ejb.SFSessionStateManager.invokeEjbRemove"
              , "com/elbelio/software/ejb/ejb/SFSessionStateManager.java"
              , 657);
            /* ignore */
        }

    } // invokeEjbRemove

    public final void  activate(EJBContextBase ctx) throws Exception {
    }


    public final void  passivate(SFSessionContextImpl ctx) {
    }

    /**
     * @return long
     */
    protected long getActiveSessionCount() {
        // Reads the stack's size field directly; the result is passed to recordActiveSessionCount
        // after each change.
        return activeInstances.size;
    }

    /**
     * @return long
     */
    protected long getPassiveSessionCount() {
        return passiveInstances.size;
    }

} // SFSessionStateManager
