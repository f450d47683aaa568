/*
 * Wraps each call through the local interface of a stateful session bean, using two flags that are
 * only read and written under this object's monitor: one rejects a call while another is running,
 * the other marks the instance as removed. __beforeCall rejects a missing bean, sets the
 * in-progress flag, runs the superclass step and marks removal when the target is a no-argument
 * void remove. __beforeCallCtx and __beforeCallTX then link the session context with the container
 * transaction and set up thread-local state. __afterCall maps the outcome to an exception, hands
 * the context back to the active pool to be released, removed or discarded, clears the in-progress
 * flag and restores the saved thread-local table. The remaining methods implement isIdentical, run
 * ejbRemove for an internal removal, and build information and error log records.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.MBeanFactory;
import com.elbelio.software.ejb.mbean.TargetStatefulComponent;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.EnterpriseBean;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;

/**
 * Stateful-session variant of BLocalBaseImpl; the four fixed __isXxx answers below report session
 * and stateful, and the typed accessors cast the base bean and context back to the stateful types.
 */
public abstract class SFSBLocalBaseImpl extends BLocalBaseImpl implements TargetStatefulComponent {
    
    /** Concurrent access check flag */
    private boolean isMethodInProgress = false;
    
    /** Removed flag */
    private boolean isRemoved = false;
    
    /**
     * message for <code>MethodInProgressException</code>
     */
    public static String CONCUR_MSG = "Concurrent method call";
    
    //--------------------------------------------------------------------------
    //   Constructor
    //--------------------------------------------------------------------------
    
    public SFSBLocalBaseImpl() {
    }
    
    /**
     * @param bean bean
     * @param ctx context
     */
    public SFSBLocalBaseImpl(StatefulSessionEJBean bean, SessionContextImpl ctx) {
        // Stores the typed bean and context in the base class; __getBean and __getCtx later cast
        // them back.
        super(bean, ctx);
    }
    
    //--------------------------------------------------------------------------
    //   Base Class Methods
    //--------------------------------------------------------------------------
    
    /**
     * @return false 
     */
    @Override
    protected final boolean __isEntity() {
        // These four constant answers let the base class branch on bean kind: never entity, always
        // session, never stateless, always stateful.
        return false;
    }
    
    /**
     * @return true 
     */
    @Override
    protected final boolean __isSession() {
        return true;
    }
    
    /**
     * @return false 
     */
    @Override
    protected final boolean __isStateless() {
        return false;
    }
    
    /**
     * @return true 
     */
    @Override
    protected final boolean __isStateful() {
        return true;
    }
    
    //--------------------------------------------------------------------------
    //   Cast base bean and base context
    //--------------------------------------------------------------------------

    /**
     * @return StatefulSessionEJBean
     */
    protected final StatefulSessionEJBean __getBean() {
        // The cast succeeds as long as the base bean was stored as a StatefulSessionEJBean, for
        // example through __setBean or the typed constructor.
        return (StatefulSessionEJBean)__getBaseBean();
    }
    
    /**
     * @param bean StatefulSessionEJBean to be set
     */
    protected final void __setBean(StatefulSessionEJBean bean) {
        __setBaseBean(bean);
    }
    
    /**
     * @return SFSBContextImpl
     */
    protected final SFSBContextImpl __getCtx() {
        // The constructor accepts any SessionContextImpl, but this cast needs an SFSBContextImpl,
        // so a context of another kind makes this getter throw ClassCastException.
        return (SFSBContextImpl)__getBaseCtx();
    }
    
    /**
     * @param ctx SFSBContextImpl to be set
     */
    protected final void __setCtx(SFSBContextImpl ctx) {
        __setBaseCtx(ctx);
    }
    
    //--------------------------------------------------------------------------
    //   Method preparation
    //--------------------------------------------------------------------------

    /** @return true: specified method is remove(), false: other method */
    protected final boolean __isRemoveMethod(int key) {
        // Resolves the method key to its reflective Method through the bean's method list.
        Method method = __getBean().getMethodList().getMethod(key);
        // All three tests must hold: remove() returning void matches, while remove(Object) or a
        // remove returning boolean does not.
        return method.getName().equals("remove")
            && 0 == method.getParameterTypes().length
            && method.getReturnType().getName().equals("void");
    }
    
    /**
     * Set removed status to Remove
     * Exception when removed instance is invoked.
     */
    public final synchronized void __testAndSetRemoved() {
        // The check and the set run under one monitor, so when two threads call remove, exactly
        // one gets through and the other gets NoSuchObjectLocalException.
        if (__isRemoved()) {
            throw new NoSuchObjectLocalException("bean was removed or undeployed ");
        }
        __setRemoved(true);
    }

    /**
     * Set the flag of method invocation
     * @throws Exception  MethodInProgressException when a method is already in progress
     */
    public final synchronized void __testAndSetMethodInProgress() throws Exception {
        // The check-and-set is atomic for the same reason, so only one of two concurrent callers
        // sets the flag. The rejected caller's exception later reaches __afterCall, which turns it
        // into an EJBException on the path without a transaction.
        if (__isMethodInProgress()) {
            throw new MethodInProgressException(CONCUR_MSG);
        }
        __setMethodInProgress(true);
    }

    /**
     * Set the flag of method invocation
     * @param flag  truth value
     */
    public final synchronized void __setMethodInProgress(boolean flag) {
        // Used by __afterCall to release the flag once a call has finished.
        isMethodInProgress = flag;
    }

    /**
     * Set the removed state of the bean
     * @param flag  truth value
     */
    public final synchronized void __setRemoved(boolean flag) {
        // Plain setter; __testAndSetRemoved is the path used during invocation.
        isRemoved = flag;
    }

    /**
     * Check the removed state of the bean
     * @return true: removed, false: not removed
     */
    public final synchronized boolean __isRemoved() {
        return isRemoved;
    }

    /**
     * Check the flag of method invocation
     * @return true: method invocation, false: not
     */
    public final synchronized boolean __isMethodInProgress() {
        return isMethodInProgress;
    }

    //--------------------------------------------------------------------------
    //   Before invocation
    //--------------------------------------------------------------------------

    /**
     *
     * Immediately prior to call
     * @param key  method key value
     * @return ContainerTransaction instance
     * @exception Exception   exception when already bean is removed or
     *                      beans or undeployed is removed
     */
    @Override
    protected final ContainerTransaction __beforeCall(int key) throws Exception {
        
        // check that bean is not removed even if entering invocation
        synchronized(this){
            // The null check and the flag set share this monitor, and the synchronized helpers
            // re-enter it. A null bean means the instance was removed or undeployed.
            if (null == __getBean()) {
                throw new NoSuchObjectLocalException("bean was removed or undeployed ");
            }
            // If another call is running, the exception leaves here before super.__beforeCall, so
            // no transaction step runs for the rejected call.
            __testAndSetMethodInProgress();
        }  // synchronized

        // The superclass step runs only after this call owns the in-progress flag; its result is
        // returned unchanged.
        ContainerTransaction ctx = super.__beforeCall(key);
        // For example, a key that resolves to remove() sets isRemoved here, so a second remove()
        // on the same object fails in __testAndSetRemoved.
        if (__isRemoveMethod(key)) {
            __testAndSetRemoved();
        }
        return ctx;
    }
    
    /**
     * @param ctx Context before call
     * @return Hashtable Preserved threadlocal `EJBThreadLocal` 
     */
    protected final Hashtable __beforeCallCtx(ContainerTransaction ctx) {
        // Reads the bean and context once so that the links and the thread-local setup use the
        // same pair.
        StatefulSessionEJBean bean = __getBean();
        SFSBContextImpl sctx = __getCtx();
        // The two-way link is made only for the side that is non-null, so a call without a
        // transaction leaves the context's transaction set to nothing.
        if (null != sctx) {
            sctx.setContainerTransaction(ctx);
        }
        if (null != ctx) {
            ctx.setContext(sctx);
        }
        // The table returned here holds the previous thread-local state; __afterCall restores it
        // in its finally block when it is passed in as ht.
        return EJBThreadLocal.setup(bean, sctx);
    }
    
    /**
     * @param ctx CTX before call (need if CTX is not null)
     * @exception Exception Throwable of Bean Class invoked
     */
    @Override
    protected final void __beforeCallTX(ContainerTransaction ctx) throws Exception {
        StatefulSessionEJBean bean = __getBean();
        SFSBContextImpl sctx = __getCtx();
        // preInvoke needs both a transaction and a context; otherwise only the superclass step
        // runs.
        if (null != ctx && null != sctx) {
            EJBThreadLocal.preInvoke(bean, sctx, ctx);
        }
        super.__beforeCallTX(ctx);
    }
    
    //--------------------------------------------------------------------------
    //   After invocation
    //--------------------------------------------------------------------------
    
    /**
     * @param ctx CTX before call (need if CTX is not null)
     * @param throwable <code>Throwable</code> after call
     * @param reuseInstance reuse the instance  
     * @param ht Hashtable Preserved threadlocal `EJBThreadLocal` 
     * @return Exception
     */
    protected final Exception __afterCall(ContainerTransaction ctx, Throwable throwable, boolean reuseInstance, Hashtable ht) {
        
        // bean already removed or undeployed
        if (throwable instanceof NoSuchObjectLocalException && null == __getBean()) {
            // When the bean is already gone and the call failed with NoSuchObjectLocalException,
            // that exception is returned unchanged. This return comes before the try, so the pool,
            // flag and thread-local restore steps are not reached.
            return (NoSuchObjectLocalException)throwable;
        }

        // The bean captured here is the one passed to exception mapping and postInvoke.
        StatefulSessionEJBean bean = __getBean();
        Exception exceptionAfterCall = null;

        try {
            SFSBContextImpl sctx = __getCtx();
            if (null == sctx) {
                // bean removed
                if (__isRemoved()) {
                    // For a removed bean that has no context, the call's own throwable is
                    // returned, so a null throwable means the call succeeded; the finally still
                    // restores thread-local state.
                    return (Exception)throwable;
                }else{
                    // abnormality case
                    return new EJBException("Runtime Exception in bean ");
                }
            }
            // Recorded for every call that reaches this point, with or without a transaction, and
            // whether or not it failed.
            sctx.markLastAccessTime(); // set lastAccessTime (for timeout monitoring)
    
            // without transaction
            if (null == ctx) {
                // exception of concurrent access invocation
                if (throwable instanceof MethodInProgressException) {
                    // A rejected concurrent call leaves the in-progress flag set, because that
                    // flag belongs to the call that is still running.
                    return new EJBException(CONCUR_MSG);
                }
                // Other calls without a transaction clear the flag before their throwable is
                // mapped and skip the pool handling below.
                __setMethodInProgress(false);  // cancel concurrent access
                return __mapException(throwable,bean);
            }
            // with transaction
            exceptionAfterCall = super.__afterCall(ctx, throwable, false);  // did not return instance to instance pool
            
            if (null != ctx && null != sctx) {
                // The bean-level result is exposed on the context only while postInvoke runs.
                sctx.setException(exceptionAfterCall);
                
                try {
                    // A failure here is logged and does not stop the pool handling that follows.
                    EJBThreadLocal.postInvoke(bean, ctx);
                }
                catch (Exception e) {
                    ExceptionLog.putCatchTrace("Exception"
                        , e
                        , "com.elbelio.software.ejb.server.SFSBLocalBaseImpl.__afterCall"
                        , "com/elbelio/software/ejb/server/SFSBLocalBaseImpl.java"
                        , 221);
                    // abnormality case
                    LogOutput.maintenanceLogError("KDJE24488-E", new String[] {e.toString()});
                    // The earlier exception takes precedence. If super returned null and
                    // postInvoke throws IllegalStateException, that IllegalStateException is the
                    // result; if super returned an EJBException, that EJBException is kept.
                    exceptionAfterCall = (null == exceptionAfterCall ? e : exceptionAfterCall);
                }

                // Clearing it keeps this call's exception from being visible to later calls
                // through the context.
                sctx.setException(null);
            }
            
            // Three outcomes. If the result is an EJBException, the instance is discarded whatever
            // the value of reuseInstance. If reuseInstance is true and the result is anything
            // else, the instance is removed. If reuseInstance is false and the result is not an
            // EJBException, the instance is released back to the pool.
            if(reuseInstance || (exceptionAfterCall instanceof EJBException)){
                // When doManaged is set, this object's MBean is removed, and so is the MBean of
                // the remote EJBObject when the bean is remote and the context holds one.
                if(doManaged){
                    __removeComponentMBean();
                    if(bean.isRemote() && null != sctx && sctx.hasEJBObject()){
                        ((SFSBBaseImpl)sctx.obtainEJBObject()).__removeComponentMBean();
                    }
                }
                if(exceptionAfterCall instanceof EJBException){
                    // Discarding lowers the instance count, as the trailing comment says;
                    // removeInstance is used for the other case.
                    __getBean().getActivePool().discardInstance(sctx);  // decrease the instance pool
                }
                else{
                    __getBean().getActivePool().removeInstance(sctx);
                }
            }
            else{
                __getBean().getActivePool().releaseInstance(sctx);
            }

            // Reached only when nothing above threw; the catch below returns without touching the
            // flag.
            __setMethodInProgress(false);  // cancel concurrent access
        
        }
        catch (Throwable t) {
            // Any Throwable from the steps above, Errors included, is logged here instead of
            // propagating to the caller.
            ExceptionLog.putCatchTrace("Throwable"
                , t
                , "com.elbelio.software.ejb.server.SFSBLocalBaseImpl.__afterCall"
                , "com/elbelio/software/ejb/server/SFSBLocalBaseImpl.java"
                , 246);
            // abnormality case
            LogOutput.maintenanceLogError("KDJE24489-E", new String[] {t.toString()});
            // Prefers an exception that was already computed, then t itself if it is an Exception.
            // Otherwise it wraps t: an Error from releaseInstance with no earlier exception comes
            // back as a RuntimeException whose cause is that Error.
            return (null != exceptionAfterCall ? exceptionAfterCall
                 : t instanceof Exception ? (Exception)t
                 : new RuntimeException("Unexpected Throwable ", t));
        }
        finally {
            if (null != ht) {
                // Runs on every exit from the try, including its early returns, and puts back the
                // thread-local table saved by __beforeCallCtx.
                EJBThreadLocal.restore(ht);
            }
        }
        // A null result means the call completed without an exception to report.
        return exceptionAfterCall;
    }
    
    /**
     * Remove the MBean.
     */
    protected final void __removeComponentMBean(){
        try{
            // The factory implementation is loaded and instantiated by name on each call. Any
            // Exception from loading, instantiating or remove is logged and not rethrown, so MBean
            // removal cannot fail __afterCall with an Exception.
            MBeanFactory factory = (MBeanFactory)Class.forName("com.elbelio.software.ejb.mbean.MBeanFactoryImpl").newInstance();
            factory.remove(this,"EnterpriseBeanComponent");
        }
        catch(Exception e){
            ExceptionLog.putCatchTrace("Exception"
                , e
                , "com.elbelio.software.ejb.server.SFSBLocalBaseImpl.__removeComponentMBean"
                , "com/elbelio/software/ejb/server/SFSBLocalBaseImpl.java"
                , 272);
            // abnormality case
            LogOutput.maintenanceLogError("KDJE24490-E", new String[] { e.toString() });
        }
    }

    //--------------------------------------------------------------------------
    //   Override EJBObject, Handle, and HomeHandle Interface
    //--------------------------------------------------------------------------
    
    /**
     * @param object EJBLocalObject
     * @return <code>TRUE</code> if both objects are the same, <code>FALSE</code> if otherwise
     */
    @Override
    public final boolean isIdentical(EJBLocalObject object) {
        
        // log
        if (LogUtils.logInformationEnabled()) {
            // Logging is wrapped in a Throwable catch, so a logging failure cannot change the
            // result; the debug level adds the bean type, implementation name and both objects.
            try{
                String intf = Util.getLocalInterfaceClassName(__getBaseBean());
                StringBuffer buff = new StringBuffer();
                buff.append("Client call "); buff.append(intf);
                buff.append(".isIdentical(javax.ejb.EJBLocalObject).");
                if (LogUtils.logDebugEnabled()) {
                    buff.append(":EnterpriseBeanType=");
                    buff.append("STATEFUL Session Bean");
                    buff.append(",");
                    buff.append("EJBLocalObjectImplClassName=");
                    buff.append(intf); buff.append("EJBLocalImpl");
                    buff.append(",");
                    buff.append("EJBLocalObject(this)=");
                    buff.append(toString());
                    buff.append(",");
                    buff.append("EJBLocalObject=");
                    buff.append(null == object ? "null" : object.toString());
                }
                LogUtils.logInformation(this, "KDJE23109-I", buff.toString());
            }
            catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23109-I", t);
            }
        }
        
        // java.rmi.NoSuchObjectException is not thrown
        
        // EJBObject is equal to null
        if (object == null) {
            // A null argument gives false, without an exception.
            return false;
        }
        // The class-loading check below uses the bean's own class loader and the local class name
        // from its descriptor.
        StatefulSessionEJBean bean = __getBean();
        EjbDescriptor ejbDesc = bean.getEjbDescriptor();
        ClassLoader loader = bean.getClassLoader();
        // class of either class is not found, false return
        String objectClassName = ejbDesc.getLocalClassName();
        try{
            // The check only verifies that the class loads; a ClassNotFoundException makes the
            // method return false with a warning instead of throwing.
            loader.loadClass(objectClassName);
        }
        catch(ClassNotFoundException e){
            ExceptionLog.putCatchTrace("ClassNotFoundException"
                , e
                , "com.elbelio.software.ejb.server.SFSBLocalBaseImpl.isIdentical"
                , "com/elbelio/software/ejb/server/SFSBLocalBaseImpl.java"
                , 318);
            // java.rmi.NoSuchObjectException is not thrown
            if(LogUtils.logWarningEnabled()){
                try{
                    LogUtils.logWarning(this, "KDJE23232-W",
                        "Container return false.Container caught ClassNotFoundException."
                        + "There is no "
                        + Util.getLocalInterfaceClassName(__getBaseBean()) + " in classpath.");
                }
                catch(Throwable t){
                    LogUtils.logLoggingError(this, "KDJE23232-W", t);
                }
            }
            return false;
        }

        // discriminate identical between classes that represent EJBObject
        boolean flag = this.equals(object);

        // log
        if(LogUtils.logInformationEnabled()){
            // The result comes from plain equals on this object; the true or false value appears
            // in the log only at debug level.
            try{
                StringBuffer buff = new StringBuffer();
                buff.append("Container return EJBLocalObject identification(identical or not).");
                if(LogUtils.logDebugEnabled()){
                    buff.append(":Identification=");
                    buff.append(String.valueOf(flag));
                }
                LogUtils.logInformation(this, "KDJE23110-I", buff.toString());
            }
            catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23110-I", t);
            }
        }

        return flag;
    }
    
    /**
     * Calls ejbRemove() on the bean instance.
     * @exception RemoveException  exception that indicates that removal fails by internal processing
     */
    public final synchronized void __removeBean() throws RemoveException {

        // log record
        if (LogUtils.logInformationEnabled()) {
            // Logs the internal remove request before the instance is fetched; this whole method
            // holds the object's monitor, like the flag methods.
            try{
                String intf = Util.getLocalInterfaceClassName(__getBaseBean());
                StringBuffer buff = new StringBuffer();
                buff.append("Client call "); buff.append(intf);
                buff.append(".remove().[Internal]");
                if (LogUtils.logDebugEnabled()) {
                    buff.append(":EnterpriseBeanType=");
                    buff.append("STATEFUL Session Bean");
                    buff.append(",");
                    buff.append("EJBLocalObjectImplClassName=");
                    buff.append(intf); buff.append("EJBLocalImpl");
                    buff.append(",");
                    buff.append("EJBLocalObject=");
                    buff.append(toString());
                }
                LogUtils.logInformation(this, "KDJE23111-I", buff.toString());
            }
            catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23111-I", t);
            }
        }

        // Starts as null so the exception trace in the catch can still be issued when the failure
        // happens before putTraceEnter.
        CprfTime ct = null;
        // Everything inside, including the cast of the instance to SessionBean, is covered by the
        // Throwable catch below.
        try {
            // get Bean
            SessionBean bean = (SessionBean)__getInstance();
            // log record
            if (LogUtils.logInformationEnabled()) {
                try{
                    StringBuffer buff = new StringBuffer();
                    buff.append("Container call back "); buff.append(Util.getEnterpriseBeanClassName(__getBaseBean()));
                    buff.append(".ejbRemove().");
                    if (LogUtils.logDebugEnabled()) {
                        buff.append(":EnterpriseBeanType=");
                        buff.append("STATEFUL Session Bean");
                        buff.append(",");
                        buff.append("LocalHomeInterfaceClassName=");
                        buff.append(Util.getLocalHomeInterfaceClassName(__getBaseBean()));
                        buff.append(",");
                        buff.append("LocalInterfaceClassName=");
                        buff.append(Util.getLocalInterfaceClassName(__getBaseBean()));
                        buff.append(",");
                        buff.append("EJBLocalObject=");
                        buff.append(toString());
                        buff.append(",");
                        buff.append("EnterpriseBean=");
                        buff.append(null == bean ? "null" : bean.toString());
                    }
                    LogUtils.logInformation(this, "KDJE23112-I", buff.toString());
                }
                catch(Throwable t){
                    LogUtils.logLoggingError(this, "KDJE23112-I", t);
                }
            }
            // call ejbRemove on the bean instance
            if (bean != null) {
                // A null instance skips ejbRemove, its traces and its logs, and the method then
                // returns normally.
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
                    ct = CprfWrapper.putTraceEnter((short)0x840f);
                }
                bean.ejbRemove();
                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
                    // The exit trace uses the same ct as the enter trace; if ejbRemove throws,
                    // this line is skipped and the catch writes an exception trace with that ct
                    // instead.
                    CprfWrapper.putTraceExit((short)0x8410, ct);
                }
                // log record
                if (LogUtils.logInformationEnabled()) {
                    try{
                        StringBuffer buff = new StringBuffer();
                        buff.append("Container called back ");
                        buff.append(Util.getEnterpriseBeanClassName(__getBaseBean()));
                        buff.append(".ejbRemove().");
                        if (LogUtils.logDebugEnabled()) {
                            buff.append(":EJBLocalObject=");
                            buff.append(toString());
                            buff.append(",");
                            buff.append("EnterpriseBean=");
                            buff.append(null == bean ? "null" : bean.toString());
                        }
                        LogUtils.logInformation(this, "KDJE23113-I", buff.toString());
                    }
                    catch(Throwable t){
                        LogUtils.logLoggingError(this, "KDJE23113-I", t);
                    }
                }
            }
        }
        catch (Throwable t) {
            // Every failure is traced and logged before it is rethrown to the caller.
            ExceptionLog.putCatchTrace("Throwable"
                , t
                , "com.elbelio.software.ejb.server.SFSBLocalBaseImpl.__removeBean"
                , "com/elbelio/software/ejb/server/SFSBLocalBaseImpl.java"
                , 410);
            // Emitted under the same condition as the enter trace, so ct may still be null here if
            // the failure came first.
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC(26)) {
                CprfWrapper.putTraceException((short)0x8410, ct, t);
            }
            // log record
            if (LogUtils.logErrorEnabled()) {
                try{
                    StringBuffer buff = new StringBuffer();
                    buff.append("Container caught Throwable thrown by ");
                    buff.append(Util.getEnterpriseBeanClassName(__getBaseBean()));
                    buff.append(".ejbRemove().");
                    buff.append(":Throwable=");
                    buff.append(t.toString());
                    LogUtils.logError(this, "KDJE23442-E", buff.toString());
                }
                catch(Throwable e){
                    LogUtils.logLoggingError(this, "KDJE23442-E", e);
                }
            }
            // RemoveException, RuntimeException and Error are rethrown as they are; any other
            // checked exception is wrapped. For example, a RemoteException from ejbRemove reaches
            // the caller as a RuntimeException with it as the cause.
            if (t instanceof RemoveException) {
                throw (RemoveException)t;
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            if (t instanceof Error) {
                throw (Error)t;
            }
            throw new RuntimeException("Unexpected Exception ", t);
        }
    }
    
    /**
     * Log messages for remove()
     */
    protected final void __logRemove() {
        // Like every log helper here, it builds the text only when the level is enabled and
        // reports a failure of logging itself through logLoggingError, so logging never disturbs
        // the invocation.
        if (LogUtils.logInformationEnabled()) {
            try{
                // The interface name is also used to form the implementation class name, by
                // appending EJBLocalImpl.
                String intf = Util.getLocalInterfaceClassName(__getBaseBean());
                StringBuffer buff = new StringBuffer();
                buff.append("Client call "); buff.append(intf);
                buff.append(".remove().");
                if (LogUtils.logDebugEnabled()) {
                    buff.append(":EnterpriseBeanType=");
                    buff.append("STATEFUL Session Bean");
                    buff.append(",");
                    buff.append("EJBLocalObjectImplClassName=");
                    buff.append(intf); buff.append("EJBLocalImpl");
                    buff.append(",");
                    buff.append("EJBLocalObject=");
                    buff.append(toString());
                }
                LogUtils.logInformation(this, "KDJE23114-I", buff.toString());
            }
            catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23114-I", t);
            }
        }
    }
    
    /**
     * Log messages for the removal of the bean
     */
    protected final void __logPostRemove() {
        // Fixed message, written after the local object has been removed.
        if (LogUtils.logInformationEnabled()) {
            try{
                LogUtils.logInformation(this, "KDJE23115-I", "Container removed EJBLocalObject.");
            }
            catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23115-I", t);
            }
        }
    }
    
    /**
     * @param t Throwable occurred by remove processing
     */
    protected final void __logRemoveThrowable(Throwable t) {
        // Error level only; the message combines the local interface name with the throwable's
        // toString.
        if (LogUtils.logErrorEnabled()) {
            try{
                StringBuffer buff = new StringBuffer();
                buff.append("Container caught Throwable in ");
                buff.append(Util.getLocalInterfaceClassName(__getBaseBean()));
                buff.append(".remove().");
                buff.append(":Throwable=");
                buff.append(t.toString());
                LogUtils.logError(this, "KDJE23162-E", buff.toString());
            }
            catch(Throwable e){
                LogUtils.logLoggingError(this, "KDJE23162-E", e);
            }
        }
    }
    
    /**
     * @param methodName method name
     * @param cl argument type for the Class instance array
     */
    protected final void __logMethod(String methodName, Class[] cl) {
        // log record
        if (LogUtils.logInformationEnabled()) {
            // The message is built from the local interface name, the method name and the
            // parameter type names taken from cl; debug adds the bean type and this object.
            try{
                String intf = Util.getLocalInterfaceClassName(__getBaseBean());
                StringBuffer buff = new StringBuffer();
                buff.append("Client call "); buff.append(intf);
                buff.append("."); buff.append(methodName);
                buff.append("("); buff.append(Util.getParameterTypeNames(cl));
                buff.append(").");
                if (LogUtils.logDebugEnabled()) {
                    buff.append(":EnterpriseBeanType=");
                    buff.append("STATEFUL Session Bean");
                    buff.append(",");
                    buff.append("EJBLocalObjectImplClassName=");
                    buff.append(intf); buff.append("EJBLocalImpl");
                    buff.append(",");
                    buff.append("EJBLocalObject=");
                    buff.append(toString());
                }
                LogUtils.logInformation(this, "KDJE23116-I", buff.toString());
            }
            catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23116-I", t);
            }
        }
    }
    
    /**
     * @param methodName method name
     * @param cl argument type for the Class instance array
     * @param clazz return type
     */
    protected final void __logPostMethod(String methodName, Class[] cl, Class clazz) {
        // log record
        if (LogUtils.logInformationEnabled()) {
            // Pairs with __logMethod for the return of the same call; the debug level adds the
            // return type.
            try{
                StringBuffer buff = new StringBuffer();
                buff.append("Container return Value of ");
                buff.append(Util.getLocalInterfaceClassName(__getBaseBean()));
                buff.append(".");
                buff.append(methodName);
                buff.append("("); buff.append(Util.getParameterTypeNames(cl));
                buff.append(") invocation.");
                if (LogUtils.logDebugEnabled()) {
                    buff.append(":EJBLocalObject=");
                    buff.append(toString());
                    buff.append(",");
                    buff.append("ReturnType=");
                    // A null return type is printed as the text null.
                    buff.append(null == clazz ? "null" : clazz.getName());
                }
                LogUtils.logInformation(this, "KDJE23117-I", buff.toString());
            }
            catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23117-I", t);
            }
        }
    }
    
    /**
     * @param methodName method name
     * @param cl argument type for the Class instance array
     * @param t Throwable occurred
     */    
    protected final void __logMethodThrowable(String methodName, Class[] cl, Throwable t) {
        // Error level only; it names the interface method with its parameter types and appends the
        // throwable's toString.
        if (LogUtils.logErrorEnabled()) {
            try{
                StringBuffer buff = new StringBuffer();
                buff.append("Container caught Throwable in ");
                buff.append(Util.getLocalInterfaceClassName(__getBaseBean()));
                buff.append(".");
                buff.append(methodName);
                buff.append("("); buff.append(Util.getParameterTypeNames(cl));
                buff.append(").");
                buff.append(":Throwable=");
                buff.append(t.toString());
                LogUtils.logError(this, "KDJE23132-E",buff.toString());
            }
            catch(Throwable e){
                LogUtils.logLoggingError(this, "KDJE23132-E",e);
            }
        }
    }
    
    /**
     * The callback log of function
     * @param methodName method name
     * @param cl argument type for the Class instance array
     * @param bean feature bean instance
     */
    protected final void __logEjbMethod(String methodName, Class[] cl, EnterpriseBean bean) {
        // log record
        if (LogUtils.logInformationEnabled()) {
            // Logged before the container calls back the named method on the bean class; debug
            // adds both interface names and the bean instance.
            try{
                StringBuffer buff = new StringBuffer();
                buff.append("Container call back ");
                buff.append(Util.getEnterpriseBeanClassName(__getBaseBean()));
                buff.append(".");
                buff.append(methodName);
                buff.append("("); buff.append(Util.getParameterTypeNames(cl));
                buff.append(").");
                if (LogUtils.logDebugEnabled()) {
                    buff.append(":EnterpriseBeanType=");
                    buff.append("STATEFUL Session Bean");
                    buff.append(",");
                    buff.append("LocalHomeInterfaceClassName=");
                    buff.append(Util.getLocalHomeInterfaceClassName(__getBaseBean()));
                    buff.append(",");
                    buff.append("LocalInterfaceClassName=");
                    buff.append(Util.getLocalInterfaceClassName(__getBaseBean()));
                    buff.append(",");
                    buff.append("EJBLocalObject=");
                    buff.append(toString());
                    buff.append(",");
                    buff.append("EnterpriseBean=");
                    // A null bean is printed as the text null, so a missing instance can still be
                    // logged.
                    buff.append(null == bean ? "null" : bean.toString());
                }
                LogUtils.logInformation(this, "KDJE23118-I", buff.toString());
            }
            catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23118-I", t);
            }
        }
    }
    
    /**
     * The callback log of function
     * @param methodName method name
     * @param cl argument type for the Class instance array
     * @param bean feature bean instance
     */
    protected final void __logPostEjbMethod(String methodName, Class[] cl, EnterpriseBean bean) {
        // log record
        if (LogUtils.logInformationEnabled()) {
            // Pairs with __logEjbMethod and is logged after the callback returns; debug adds this
            // object and the bean instance.
            try{
                StringBuffer buff = new StringBuffer();
                buff.append("Container called back ");
                buff.append(Util.getEnterpriseBeanClassName(__getBaseBean()));
                buff.append(".");
                buff.append(methodName);
                buff.append("("); buff.append(Util.getParameterTypeNames(cl));
                buff.append(").");
                if (LogUtils.logDebugEnabled()) {
                    buff.append(":EJBLocalObject=");
                    buff.append(toString());
                    buff.append(",");
                    buff.append("EnterpriseBean=");
                    buff.append(null == bean ? "null" : bean.toString());
                }
                LogUtils.logInformation(this, "KDJE23119-I", buff.toString());
            }
            catch(Throwable t){
                LogUtils.logLoggingError(this, "KDJE23119-I", t);
            }
        }
    }
    
}
