/*
 * Deploys and runs one stateless session bean and keeps the pool of its bean instances. deploy
 * builds the home. start then links the remote and local homes to this bean, creates the shared
 * EJB objects, builds an InstancePool whose factory makes each instance, and optionally registers
 * MBeans. The factory loads and instantiates the bean class, then calls setSessionContext and
 * ejbCreate under a prepared thread context. It then restores the caller's thread state, including
 * any transaction it suspended. doAfterStart fills the pool to its minimum size, and stop drops
 * the pool. registerEJBwithCTM publishes the remote home's CORBA reference to a queue wrapper.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.common.ThreadState;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.mbean.MBeanFactory;
import com.elbelio.software.ejb.mbean.TargetStatelessSessionBean;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.resource.ConnectionEventListener;
import com.elbelio.software.ejb.resource.Transaction;
import com.elbelio.software.ejb.rmi.EjbPortableRemoteObject;
import com.elbelio.software.ejb.rmi.StatelessSessionEjbObjectAdapter;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;

import java.lang.reflect.Method;
import java.rmi.NoSuchObjectException;
import java.util.Collection;
import java.util.Hashtable;

import javax.ejb.SessionBean;

/**
 * Container-side object for one stateless session bean; fields it reads but does not declare, such
 * as isRemote, isLocal, home, localHome, TXOTS and doManage, are inherited from EJBean or its
 * ancestors.
 */
public class StatelessSessionEJBean extends EJBean
    implements TargetStatelessSessionBean
{
    /**
     * Bean-type label returned by getEnterpriseBeanType; note the log messages below spell the
     * type differently and do not use this constant.
     */
    public static final String STATELESSSESSIONBEAN = "STATELESS SessionBean"; 
    /**
     * Prefix of the message sent to ContainerLogger when thread setup or setSessionContext fails
     * inside the instance factory; the exception message is appended.
     */
    private static final String SETSESSIONCONTEXT_MSG = "Exception in Bean.setSessionContext() method call: ";
    /**
     * Key of the thread-environment entry holding the caller's transaction context string; it is
     * blanked while container callbacks run and put back afterwards.
     */
    private static final String THRDENV_TXCONTEXT = "transaction";
    /**
     * Value written under the transaction-context key to blank it while the caller's transaction
     * is suspended.
     */
    private static final String EMPTY_STRING = "";

    
    /**
     * Remote EJB object shared by all clients of this bean, created once by getEJBObjectImpl;
     * volatile so the double-checked locking there publishes a fully linked object.
     */
    protected volatile SLSBBaseImpl ejbObject = null;

    /**
     * Local counterpart of ejbObject, created once by getEJBLocalObjectImpl under the same
     * double-checked pattern.
     */
    protected volatile SLSBLocalBaseImpl ejbLocalObject = null;

    /**
     * Pool of bean contexts; null until start assigns it and null again after stop, so the pool
     * statistics getters and perform only work while the bean is started.
     */
    protected InstancePool pool;
    
    /**
     * Final, so every subclass reports the same bean-type label.
     */
    public final String getEnterpriseBeanType() {
        return STATELESSSESSIONBEAN;
    }

    /**
     * Runs the base deployment, then builds the home; a LocalDeploymentException is traced and
     * rethrown unchanged, while any other exception is converted into a LocalDeploymentException
     * carrying KDJE43070-E and the exception text.
     */
    public void deploy(J2EEApplicationContainer J2EEAppHome,
                       EjbDescriptor ejbDesc)
        throws LocalDeploymentException
    {
        try {
            super.deploy(J2EEAppHome, ejbDesc);
            buildHome();
        } catch (LocalDeploymentException e) {
            // The trace is recorded before rethrowing, so the exception appears in the exception
            // log even if the caller later swallows it.
            ExceptionLog.putCatchTrace(
                "LocalDeploymentException", e, 
                    "com.elbelio.software.ejb.server.StatelessSessionEJBean.deploy",
                    "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                    67);
            throw e;
        } catch (Exception e) {
            ExceptionLog.putCatchTrace(
                "Exception", e, 
                    "com.elbelio.software.ejb.server.StatelessSessionEJBean.deploy",
                    "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                    70);
            // Any non-deployment failure from the base deploy or buildHome is reported in this one
            // form, so callers only need to handle LocalDeploymentException.
            EJBExceptionProcesser.throwLocalDeploymentException(
                "KDJE43070-E",
                new String[] { e.toString() });
        }
    }
    

    /**
     * Order matters: base start first, then the homes are linked and the EJB objects created, then
     * the pool is built, then MBeans are registered; the MBean step reads ejbObject and
     * ejbLocalObject, so those must already exist.
     */
    public void start()
        throws Exception
    {
        try {
            super.start();
        
            // The remote home gets this bean through __setBean before the remote EJB object is
            // created; calling getEJBObjectImpl here creates the shared object eagerly so later
            // calls from the factory only read it.
            if (isRemote) {
                ((SLSBHomeImpl) home).__setBean(this);
                getEJBObjectImpl();
            }
            // Same steps for the local view; a bean can have both views, and each is set up
            // independently.
            if (isLocal) {
                ((SLSBLocalHomeImpl) localHome).__setBean(this);
                getEJBLocalObjectImpl();
            }
        
            // instance pool factory object
            InstancePool.InstanceFactory instanceFactory =
                
                new InstancePool.InstanceFactory() {
                    // Builds one pooled instance and returns its context: context, bean class, new
                    // instance, setSessionContext, EJB objects, then ejbCreate. A failure at any
                    // step throws, and the thread state changed for the callbacks is restored on
                    // every path.
                    public Object create()
                        throws Exception
                    {
                        // The context is tied to this bean before anything else, so it is fully
                        // linked when handed to the bean in setSessionContext.
                        SLSBContextImpl ctx = new SLSBContextImpl();

                        ctx.setBean(StatelessSessionEJBean.this);

                        // The bean class is loaded through this bean's class loader by the name in
                        // the descriptor, so the class is resolved inside the application rather
                        // than the container.
                        Class ejbImplClass =
                            StatelessSessionEJBean.this.getClassLoader()
                            .loadClass(StatelessSessionEJBean.this.getEjbDescriptor().getEjbClassName());

                        // Every logging block in this factory catches Throwable and reports it
                        // through logLoggingError, so a failure while building a log message never
                        // stops instance creation.
                        if (LogUtils.logInformationEnabled()) {

                            try {
                                StringBuilder buf = new StringBuilder("Container call back ");
                                buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getEjbClassName())
                                    .append("().");

                                // Details such as interface class names are added only when debug
                                // logging is on; with only information logging the message holds
                                // just the class name.
                                if (LogUtils.logDebugEnabled()) {
                                    buf.append(":");
                                    buf.append("EnterpriseBeanType=");
                                    buf.append("STATELESS Session Bean");

                                    if (StatelessSessionEJBean.this.isRemote) {
                                        buf.append(",").append("HomeInterfaceClassName=");
                                        buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getHomeClassName());
                                        buf.append(",").append("RemoteInterfaceClassName=");
                                        buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getRemoteClassName());
                                    }
                                
                                    if (StatelessSessionEJBean.this.isLocal) {
                                        buf.append(",").append("LocalHomeInterfaceClassName=");
                                        buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getLocalHomeClassName());
                                        buf.append(",").append("LocalInterfaceClassName=");
                                        buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getLocalClassName());
                                    }
                                }
                    
                                LogUtils.logInformation(this, "KDJE23460-I",
                                                        buf.toString());
                            } catch (Throwable thrown) {
                                LogUtils.logLoggingError(this, "KDJE23460-I", thrown);
                            }                   
                        }

                        // newInstance needs an accessible no-argument constructor, and the cast
                        // needs the class to implement SessionBean, or a ClassCastException ends
                        // creation here.
                        SessionBean instance = (SessionBean) ejbImplClass.newInstance();

                        if (LogUtils.logInformationEnabled()) {

                            try {
                                StringBuilder buf = new StringBuilder("Container called back ");
                                buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getEjbClassName())
                                    .append("().");

                                if (LogUtils.logDebugEnabled()) {
                                    buf.append(":");
            
                                    buf.append("EnterpriseBean=");
                                    buf.append(null == instance ? "null" : instance.toString());   
                                }
                    
                                LogUtils.logInformation(this, "KDJE23461-I",
                                                        buf.toString());
                            } catch (Throwable thrown) {
                                LogUtils.logLoggingError(this, "KDJE23461-I", thrown);
                            }
                        }        

                        // The instance is attached to the context before the thread is prepared,
                        // because the later ejbCreate call fetches it back through
                        // ctx.getInstance().
                        ctx.setInstance(instance);

                        // The remote home is used whenever a remote view exists, otherwise the
                        // local home; the previous thread environment it returns is saved and
                        // later handed to EJBThreadLocal.restore on both the failure and normal
                        // paths.
                        Hashtable oldThrdEnv = null;
                        if(isRemote){
                            oldThrdEnv = ((SLSBHomeImpl)home).__beforeCallCtx(ctx);
                        } else {
                            oldThrdEnv = ((SLSBLocalHomeImpl)localHome).__beforeCallCtx(ctx);
                        }
                        // The context is marked not ready while container callbacks run; the
                        // finally block below sets it back to true whether or not ejbCreate
                        // succeeded.
                        ctx.setMethodReady(false);

                        // These are declared outside the try blocks because both the catch below
                        // and the later finally block need them to resume the suspended
                        // transaction and restore the context string.
                        com.elbelio.software.ejb.resource.TransactionManager tm
                            = null;
                        com.elbelio.software.ejb.resource.Transaction res
                            = null;
                       
                        String txctx = null;
                        Hashtable thrdEnv = null;
                    
                        J2EEContext ejbThreadContext = 
                            (J2EEContext) EJBThreadLocal.getCurrentContext();
            
                        /**
                         * Get the current invocation manager
                         * managing my thread properties;
                         **/
                        InvocationManager invocationManager = 
                            Switch.getSwitch().getInvocationManager();
            
                        try{

                            // Two modes: with TXOTS the invocation manager's preInvoke and
                            // postInvoke bracket the callbacks; otherwise any living caller
                            // transaction resource is suspended by hand and the context is pushed
                            // and later popped.
                            if(TXOTS){
                                invocationManager.preInvoke(ejbThreadContext);
                            } else {
                            
                                // txctx starts as a non-null empty string, so the restore checks
                                // below put nothing back unless a real, non-empty context string
                                // was read from the thread environment.
                                txctx = new String();
                                tm = ConnectionEventListener.getTransactionManager();
                                if(tm != null){
                                    res = (com.elbelio.software.ejb.resource.Transaction) tm.getTransactionResource();
                                }
                                // A living transaction resource is suspended and kept in res for
                                // resuming later; otherwise res is set to null so the restore
                                // steps skip the resume.
                                if(ContainerTransaction.isLiving(res)){
                                    tm.suspendResource();
                        
                                    thrdEnv = ThreadState.getThreadEnv();
                                    if (thrdEnv != null) {
                                        txctx = (String)thrdEnv.get(THRDENV_TXCONTEXT);
                                        if (txctx != null && txctx.length() != 0){
                                            // The context string is blanked only when non-empty;
                                            // its original value stays in txctx so it can be
                                            // written back after the callbacks.
                                            thrdEnv.put(THRDENV_TXCONTEXT, EMPTY_STRING);
                                        }
                                    }
                                } else {
                                    res = null;
                                }
                            
                                // Pushed only in the non-TXOTS mode; each path that leaves this
                                // factory pops it exactly once.
                                invocationManager.push(ejbThreadContext);
                            }

                            if (LogUtils.logInformationEnabled()) {

                                try {
                                    StringBuilder buf = new StringBuilder("Container call back ");
                                    buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getEjbClassName())
                                        .append(".setSessionContext(javax.ejb.SessionContext).");

                                    if (LogUtils.logDebugEnabled()) {
                                        buf.append(":");
                                        buf.append("EnterpriseBeanType=");
                                        buf.append("STATELESS Session Bean");

                                        if (StatelessSessionEJBean.this.isRemote) {
                                            buf.append(",").append("HomeInterfaceClassName=");
                                            buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getHomeClassName());
                                            buf.append(",").append("RemoteInterfaceClassName=");
                                            buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getRemoteClassName());     
                                        }

                                        if (StatelessSessionEJBean.this.isLocal) {
                                            buf.append(",").append("LocalHomeInterfaceClassName=");
                                            buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getLocalHomeClassName());
                                            buf.append(",").append("LocalInterfaceClassName=");
                                            buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getLocalClassName());
                                        }
                                        buf.append(",").append("EnterpriseBean=");
                                        buf.append(null == instance ? "null" : instance.toString()); 
                                        buf.append(",").append("SessionContext=");
                                        buf.append(null == ctx ? "null" : ctx.toString());   
                                    }
                                    LogUtils.logInformation(this, "KDJE23470-I",
                                                            buf.toString());
                                } catch (Throwable thrown) {
                                    LogUtils.logLoggingError(this, "KDJE23470-I", thrown);
                                }                   
                            }        

                            CprfTime cprfTime = null;
                            // Profiling traces run only when profiling is enabled and the level
                            // check passes; cprfTime from the enter call is passed to the matching
                            // exit or exception trace.
                            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC((short)26)) {
                                cprfTime = CprfWrapper.putTraceEnter((short)0x8419);
                        }
            
                            try {
                                // A failure is wrapped as an EJBCallbackMethodException of type
                                // SET_SESSION_CONTEXT, which populateInstancePool uses to name
                                // setSessionContext in its deployment error.
                                instance.setSessionContext(ctx);
                            } catch (Exception e) {
                                ExceptionLog.putCatchTrace(
                                    "Exception", e, 
                                    "com.elbelio.software.ejb.server.StatelessSessionEJBean.start",
                                    "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                                    214);
                                if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC((short)26)) {
                                    CprfWrapper.putTraceException((short)0x841A, cprfTime, e);
                                }
                                throw new EJBCallbackMethodException(
                                        EJBCallbackMethodException.CallbackMethodType.SET_SESSION_CONTEXT, e);
                            }
            
                            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC((short)26)) {
                                CprfWrapper.putTraceExit((short)0x841A, cprfTime);
                        }

                            if (LogUtils.logInformationEnabled()) {

                                try {
                                    StringBuilder buf = new StringBuilder("Container called back ");
                                    buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getEjbClassName())
                                        .append(".setSessionContext(javax.ejb.SessionContext).");

                                    if (LogUtils.logDebugEnabled()) {
                                        buf.append(":");
                                        buf.append("EnterpriseBean=");
                                        buf.append(null == instance ? "null" : instance.toString()); 
                                        buf.append(",").append("SessionContext=");
                                        buf.append(null == ctx ? "null" : ctx.toString()); 
                                    }
                                    LogUtils.logInformation(this, "KDJE23471-I",
                                                            buf.toString());
                                } catch (Throwable thrown) {
                                    LogUtils.logLoggingError(this, "KDJE23471-I", thrown);
                                }                   
                            }        

                        } catch(Exception e){

                            // This catch must undo the thread setup itself, because the finally
                            // block further down covers only the ejbCreate stage. For example, if
                            // setSessionContext throws, the suspended transaction is resumed, the
                            // context string restored, the invocation manager popped or
                            // post-invoked and the environment restored, then the error is
                            // rethrown.
                            ExceptionLog.putCatchTrace(
                                "Exception", e, 
                                    "com.elbelio.software.ejb.server.StatelessSessionEJBean.start",
                                    "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                                    250);

                            if (LogUtils.logErrorEnabled()) {

                                try {
                                    LogUtils.logError(this, "KDJE23472-E",
                                        new StringBuilder("Container caught Exception thrown by ").append(StatelessSessionEJBean.this.getEjbDescriptor().getEjbClassName())
                                            .append(".setSessionContext(javax.ejb.SessionContext).")
                                            
                                            .append(":")
                                            .append("Exception=")
                                            .append(e.toString()).toString());
                                } catch (Throwable thrown) {
                                    LogUtils.logLoggingError(this, "KDJE23472-E", thrown);
                                }                   
                            }

                            // Written to the container log even when error logging is disabled,
                            // with the exception message after the fixed prefix.
                            ContainerLogger.log(1L, SETSESSIONCONTEXT_MSG+
                                                e.getMessage());
            
                            if (TXOTS) {

 
                                invocationManager.postInvoke(ejbThreadContext);
                           
                            } else {

                        
                                // Resumes only a transaction this factory actually suspended; with
                                // res null nothing is resumed and the context string is left as it
                                // is.
                                if (res != null) {
                                    tm.resumeResource(res);
                                    if (txctx != null && txctx.length() != 0) {
                                        thrdEnv.put(THRDENV_TXCONTEXT, txctx);
                                    }                                       
                                }
                                invocationManager.pop();
                            }
                            EJBThreadLocal.restore(oldThrdEnv);                             
                        
                            // The original exception is rethrown, so an EJBCallbackMethodException
                            // from setSessionContext reaches the pool's caller with its callback
                            // type intact.
                            throw e;
                        }

                    // The context receives the shared EJB objects; start created them before
                    // building the pool, so these calls return the existing singletons.
                    if (StatelessSessionEJBean.this.isRemote()) {
                        ctx.setEJBObject(StatelessSessionEJBean.this.getEJBObjectImpl());
                    }

                    if (StatelessSessionEJBean.this.isLocal()) {
                        ctx.setEJBLocalObject(StatelessSessionEJBean.this.getEJBLocalObjectImpl());
                    }
                
                    // Declared outside the try so the catch below can pass it to the exception
                    // trace.
                    CprfTime cprfTime = null;
                    try {
                        if (LogUtils.logInformationEnabled()) {

                            try {
                                StringBuilder buf = new StringBuilder("Container call back ");
                                buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getEjbClassName())
                                    .append(".ejbCreate().");

                                if (LogUtils.logDebugEnabled()) {
                                    buf.append(":");

                                    buf.append("EnterpriseBeanType=");
                                    buf.append("STATELESS Session Bean");

                                    if (StatelessSessionEJBean.this.isRemote) {
                                        buf.append(",").append("HomeInterfaceClassName=");
                                        buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getHomeClassName());
                                        buf.append(",").append("RemoteInterfaceClassName=");
                                        buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getRemoteClassName());    
                                    }

                                    if (StatelessSessionEJBean.this.isLocal) {
                                        buf.append(",").append("LocalHomeInterfaceClassName=");
                                        buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getLocalHomeClassName());
                                        buf.append(",").append("LocalInterfaceClassName=");
                                        buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getLocalClassName());
                                    }
                                    buf.append(",").append("EnterpriseBean=");
                                    buf.append(null == instance ? "null" : instance.toString());   
                                }
                    
                                LogUtils.logInformation(this, "KDJE23480-I",
                                                        buf.toString());
                            } catch (Throwable thrown) {
                                LogUtils.logLoggingError(this, "KDJE23480-I", thrown);
                            }                   
                        }        

                        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC((short)26)) {
                                cprfTime = CprfWrapper.putTraceEnter((short)0x840B);
                        }

                        // ejbCreate is looked up by reflection as a public no-argument method; if
                        // it is missing, NoSuchMethodException is thrown before the inner try, so
                        // it reaches the outer catch without being wrapped as an EJB_CREATE
                        // callback failure.
                        Method ejbCreateMethod1 = ctx.getInstance().getClass().getMethod("ejbCreate");
                        Object obj = ctx.getInstance();

                        try {
                                // Reflection wraps an exception thrown by the bean in
                                // InvocationTargetException, and the catch wraps that again as an
                                // EJBCallbackMethodException of type EJB_CREATE.
                                ejbCreateMethod1.invoke(obj);
                        } catch (Exception e) {
                            ExceptionLog.putCatchTrace(
                                "Exception", e, 
                                    "com.elbelio.software.ejb.server.StatelessSessionEJBean.start",
                                    "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                                    328);
                            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC((short)26)) {
                                    CprfWrapper.putTraceException((short)0x840C, cprfTime, e);
                                 }
                            throw new EJBCallbackMethodException(
                                EJBCallbackMethodException.CallbackMethodType.EJB_CREATE,
                                e);
                        }

                        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC((short)26)) {
                                    CprfWrapper.putTraceExit((short)0x840C, cprfTime);
                         }

                        if (LogUtils.logInformationEnabled()) {

                            try {
                                StringBuilder buf = new StringBuilder("Container called back ");
                                buf.append(StatelessSessionEJBean.this.getEjbDescriptor().getEjbClassName())
                                    .append(".ejbCreate().");

                                if (LogUtils.logDebugEnabled()) {
                                    buf.append(":");
                                 
                                    buf.append("EnterpriseBean=");
                                    buf.append(null == instance ? "null" : instance.toString());   
                                }
                    
                                LogUtils.logInformation(this, "KDJE23481-I",
                                                        buf.toString());
                            } catch (Throwable thrown) {
                                LogUtils.logLoggingError(this, "KDJE23481-I", thrown);
                            }                   
                        } 
 
                        // The finally block still runs after this return and can replace the
                        // returned context with an IllegalStateException.
                        return ctx;
                    } catch (Exception e) {

                        // Traces and logs the failure, then rethrows it unchanged; the finally
                        // block restores thread state before the exception leaves the factory.
                        ExceptionLog.putCatchTrace(
                            "Exception", e, 
                                "com.elbelio.software.ejb.server.StatelessSessionEJBean.start",
                                "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                                363);

                        if (LogUtils.logErrorEnabled()) {

                            try {
                                LogUtils.logError(this, "KDJE23482-E",
                                    new StringBuilder("Container caught Exception thrown by ").append(StatelessSessionEJBean.this.getEjbDescriptor().getEjbClassName())
                                        .append(".ejbCreate().")
                                       
                                        .append(":")
                                        .append("Exception=")
                                        .append(e.toString()).toString());
                            } catch (Throwable thrown) {
                                LogUtils.logLoggingError(this, "KDJE23482-E", thrown);
                            }                   
                        }  
            
                        // Runs after an inner ejbCreate failure has already recorded its own
                        // exception trace, so one failure can produce two profiling exception
                        // traces.
                        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelC((short)26)) {
                                    CprfWrapper.putTraceException((short)0x840C, cprfTime, e);
                                 }

                        throw e;
                    }finally{
                        /*
                         * Prepare for cleaning the thread state   
                         * The thread state (current transaction if 
                         exist must be resumed
                         and the invocation manager must be left 
                         on the current state 
                         * Restore invocation
                         * Put back the current transaction resource
                         * in the TM
                         **/
                
                        /* ejbcreate inside tx and ctx data changed
                         * throw Exception if tx are incompleted
                         **/        
                        IllegalStateException incomplete = null;
                        // Only the non-TXOTS mode suspended a transaction by hand, so only that
                        // mode has manual transaction cleanup here.
                        if(!TXOTS){
                            // The finally block checks whether ejbCreate began its own
                            // transaction: a transaction on the thread that is not the suspended
                            // one. If that transaction is still in status 0 or 1, it is rolled
                            // back and an IllegalStateException is thrown once the rest of this
                            // block has restored the thread state.
                            if(tm != null){
                                Transaction tx = tm.getTransactionResource();
                                // equals(res) tells a transaction begun during ejbCreate apart
                                // from the caller's suspended one; when res is null, any
                                // transaction found on the thread is treated as begun during
                                // ejbCreate.
                                if(tx != null && !tx.equals(res)){
                                    int status = tx.getStatus();
                                    if(status == 0 || status == 1){
                                        tx.rollback();
                                        if (txctx != null && 
                                            txctx.length() != 0){
                                            thrdEnv.put(THRDENV_TXCONTEXT, txctx);
                                        }
                                        // The exception is thrown at the end of this block, after
                                        // the caller transaction is resumed and the invocation
                                        // manager is popped.
                                        incomplete = new IllegalStateException("transaction incompletion in stateless session bean ejbCreate ");
                                    }                       
                                }
                            }
                        
                            // Puts the caller's transaction back after any incomplete one has been
                            // rolled back, then restores its context string.
                            if(res != null) {
                                tm.resumeResource(res);
                                if (txctx != null && txctx.length() != 0) {
                                    thrdEnv.put(THRDENV_TXCONTEXT, txctx);
                                }
                            }
                        }
                        // The thread environment saved by __beforeCallCtx is restored before the
                        // context is marked ready.
                        EJBThreadLocal.restore(oldThrdEnv);
                        // Set on every path through this block, including failures, so the flag
                        // cleared earlier is never left false.
                        ctx.setMethodReady(true);
                
                        // Pairs with the preInvoke or push done before the callbacks, matching the
                        // mode chosen there.
                        if (TXOTS) {
                            invocationManager.postInvoke(ejbThreadContext);
                        } else {
                            invocationManager.pop();
                        }
                        // Thrown last so the thread is fully restored first; being thrown from
                        // finally, it replaces either the returned context or an exception already
                        // on its way out.
                        if (incomplete != null) {
                            throw incomplete;
                        }
                    }
                 }
                };

            // The pool receives this bean and the factory; populateInstancePool later asks the
            // pool for its minimum size, so callback failures surface there.
            pool = new InstancePool(this, instanceFactory);

            // register MBeans
            if (doManage) {
                // Any failure while creating or registering MBeans is traced and ignored, so
                // management problems never fail start.
                try {
                    // The factory implementation is loaded by name through reflection and created
                    // with its no-argument constructor.
                    Class factoryClass =
                        Class.forName("com.elbelio.software.ejb.mbean.MBeanFactoryImpl");
        
                    MBeanFactory factory =
                        (MBeanFactory) factoryClass.newInstance();
        
                    // register ejb object itself
                    factory.create(this, "EnterpriseBean");
        
                    // register remote object
                    if (null != ejbObject) {
                        // register remote
                        factory.create(ejbObject, "Component");
                    }

                    // register local object
                    if (null != ejbLocalObject) {
                        // register local
                        factory.create(ejbLocalObject, "Component");
                    }

                    // register methods
                    factory.create(this, "Method");
                } catch (Exception e) {
                    ExceptionLog.putCatchTrace(
                        "Exception", e, 
                            "com.elbelio.software.ejb.server.StatelessSessionEJBean.start",
                            "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                            423);
                    // ignore
                }
            }
        } catch (LocalDeploymentException e) {
            // Same policy as deploy: LocalDeploymentException passes through unchanged, anything
            // else becomes KDJE43071-E.
            ExceptionLog.putCatchTrace(
                "LocalDeploymentException", e, 
                    "com.elbelio.software.ejb.server.StatelessSessionEJBean.start",
                    "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                    427);
            throw e;
        } catch (Exception e) {
            // Covers failures in the base start, the home linking, EJB object creation and pool
            // construction; MBean failures never reach here.
            ExceptionLog.putCatchTrace(
                "Exception", e, 
                    "com.elbelio.software.ejb.server.StatelessSessionEJBean.start",
                    "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                    430);
            EJBExceptionProcesser.throwLocalDeploymentException(
                "KDJE43071-E",
                new String[] { e.toString() });
        }
    }

    /**
     * Runs after start; fills the pool through populateInstancePool, converting any failure that
     * is not already a LocalDeploymentException into KDJE43097-E with the bean name and exception
     * text.
     */
    public void doAfterStart()
        throws Exception
    {
        try {
            super.doAfterStart();
            populateInstancePool();
        } catch (LocalDeploymentException e) {
            ExceptionLog.putCatchTrace(
                "LocalDeploymentException", e, 
                    "com.elbelio.software.ejb.server.StatelessSessionEJBean.doAfterStart",
                    "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                    441);
            throw e;
        } catch (Exception e) {
            ExceptionLog.putCatchTrace(
                "Exception", e, 
                    "com.elbelio.software.ejb.server.StatelessSessionEJBean.doAfterStart",
                    "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                    444);
            EJBExceptionProcesser.throwLocalDeploymentException(
                "KDJE43097-E",
                new String[] { getEjbDescriptor().getEjbName(),
                               e.toString() });
        }
    }
    
    /**
     * After the base stop, the pool reference is dropped, so later calls to the pool statistics
     * getters or perform would find pool null until start runs again.
     */
    public void stop(int flags, int timeout)
        throws LocalDeploymentException
    {
        super.stop(flags, timeout); 

        // dispose of instance pool
        pool = null;
    }
    

    /**
     * Populate the InstancePool to the minimum size.
     */
    public void populateInstancePool()
        throws Exception
    {
        // A null descriptor means the bean has not been deployed yet; the call logs a message and
        // returns without touching the pool.
        if (getEjbDescriptor() == null) {
            SysMsgLog.println("populateInstancePool called too early"); 
            
            return;

        }

        // Setting the minimum size lets the pool create instances through the factory built in
        // start, so setSessionContext and ejbCreate failures show up here as
        // EJBCallbackMethodException.
        int poolMinSize = getInstancePoolMinSize();
    
        try {
            getPool().setPoolMinSize(poolMinSize);
        } catch (EJBCallbackMethodException e) {
            ExceptionLog.putCatchTrace(
                "EJBCallbackMethodException", e, 
                    "com.elbelio.software.ejb.server.StatelessSessionEJBean.populateInstancePool",
                    "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                    473);
            // Message arguments are the bean name, the failing callback's signature and the
            // exception text; if the callback type is neither EJB_CREATE nor SET_SESSION_CONTEXT,
            // args[1] stays null.
            String[] args = new String[3];
            args[0] = getEjbDescriptor().getEjbName();
            if (e.getMethodType() ==
                EJBCallbackMethodException.CallbackMethodType.EJB_CREATE) {
                args[1] = "ejbCreate()";
            } else if (e.getMethodType() ==
                       EJBCallbackMethodException.CallbackMethodType.SET_SESSION_CONTEXT) {
                args[1] = "setSessionContext(javax.ejb.SessionContext)";
            }
            args[2] = e.toString();
        
            EJBExceptionProcesser.throwLocalDeploymentException(
                "KDJE43061-E",
                args);
        } catch (Exception e) {
            // Any other failure, including a missing ejbCreate method, becomes KDJE43060-E with
            // just the bean name and exception text.
            ExceptionLog.putCatchTrace(
                "Exception", e, 
                    "com.elbelio.software.ejb.server.StatelessSessionEJBean.populateInstancePool",
                    "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                    484);
            EJBExceptionProcesser.throwLocalDeploymentException(
                "KDJE43060-E",
                new String[] { getEjbDescriptor().getEjbName(),
                               e.toString() });
        }
    }

  
    public InstancePool getPool() {
        return pool;
    }
    
    /**
     * The count methods below delegate straight to the pool and need start to have run.
     */
    public int getActiveBeanCount() {
        return pool.countUsingInstances();
    }
    
    public int getFreeBeanCount() {
        return pool.countPooledInstances();
    }
    
    public int getWaitingCount() {
        return pool.countWaitingThreads();
    }

    public Collection getContexts() {
        return pool.getAllInstances();
    }


    /**
     * Lets the pool adjust itself; final, so subclasses cannot change what the periodic call does.
     */
    public final void perform() { getPool().adjust(); }

    /**
     * A failure to build the adapter is traced and printed only; ejbObjectAdapter keeps whatever
     * value it had before.
     */
    public final void createObjectAdapter() {
        try {
            ejbObjectAdapter = new StatelessSessionEjbObjectAdapter(this);
        } catch (Exception e) {
            ExceptionLog.putCatchTrace(
                "Exception", e, 
                    "com.elbelio.software.ejb.server.StatelessSessionEJBean.createObjectAdapter",
                    "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                    531);
            SysMsgLog.println("createEJBOBjectAdapter failed with " + e);
        }
    }

    /**
     * Double-checked lazy creation: the object gets this bean through __setBean before it is
     * stored in the volatile field, so no thread sees it unlinked; later calls skip the lock once
     * the field is set.
     */
    public SLSBBaseImpl getEJBObjectImpl()
        throws Exception
    {
        if (ejbObject == null) {
            synchronized (this) {
                if (ejbObject == null) {
                    SLSBBaseImpl o = (SLSBBaseImpl) createEJBObjectImpl();
                    o.__setBean(this);
                    ejbObject = o;
                }
            }
        }
        return ejbObject;
    }

    /**
     * Local-view version of getEJBObjectImpl with the same locking and publish order.
     */
    public SLSBLocalBaseImpl getEJBLocalObjectImpl() throws Exception{
        if (ejbLocalObject == null) {
            synchronized (this) {
                if (ejbLocalObject == null) {
                    SLSBLocalBaseImpl o = (SLSBLocalBaseImpl) createEJBLocalObjectImpl();
                    o.__setBean(this);
                    ejbLocalObject = o;
                }
            }
        }
        return ejbLocalObject;
    }



    /**
     * Publishes the remote home to the given queue wrapper. The bean must have a remote view, the
     * entry count must not exceed a non-zero pool maximum, and the path comes from the external
     * name or else the JNDI name. Each failing check is reported as a LocalDeploymentException.
     */
    public void registerEJBwithCTM(CTMQueueWrapper ctmQueue,
                                   int jndiEntryCount)
        throws LocalDeploymentException 
    {
        int poolMax = getInstancePoolMaxSize();
        Object home = null;
        Object object = null;
        Object remote = null;
        String id = getBeanName(); 


        // A bean with only a local view cannot be registered, since the registration needs the
        // remote home's object reference.
        if (!isRemote()) {
            // this stateless session bean is local.
            EJBExceptionProcesser.throwLocalDeploymentException(
                "KDJE43096-E",
                new String[] { id });
        }

        // 0 indicates unlimited poolsize.
        if (poolMax != 0 && jndiEntryCount > poolMax) {
            EJBExceptionProcesser.throwLocalDeploymentException(
                "KDJE43084-E",
                new String[] { id });
        }

        // An external name in the descriptor takes precedence; only when it is absent is a path
        // derived from the JNDI name through the application namespace.
        String path = getEjbDescriptor().getExternalName();

        if (path == null) {  
            try {
                String jndiName = ejbDesc.getJndiName();
                path = applicationnamespace.getEJBHomePathBase(jndiName);
            } catch (javax.naming.NamingException e) {
                ExceptionLog.putCatchTrace(
                    "NamingException", e, 
                        "com.elbelio.software.ejb.server.StatelessSessionEJBean.registerEJBwithCTM",
                        "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                        596);
                EJBExceptionProcesser.throwLocalDeploymentException(
                    "KDJE43085-E" ,
                    new String[] { id, 
                                   ctmQueue.getName(), 
                                   id });
            }
        }

        org.omg.CORBA.Object corbaObject = null;

        // Get the object reference for the home object.
        try {      
            // The remote home is turned into a CORBA object reference; NoSuchObjectException is
            // reported as KDJE43086-E.
            corbaObject = EjbPortableRemoteObject.toObjectReference(getHome());
        } catch(NoSuchObjectException e) {
            ExceptionLog.putCatchTrace(
                "NoSuchObjectException", e, 
                    "com.elbelio.software.ejb.server.StatelessSessionEJBean.registerEJBwithCTM",
                    "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                    606);
            EJBExceptionProcesser.throwLocalDeploymentException(
                "KDJE43086-E",
                new String[] { id, 
                               ctmQueue.getName(),
                               id });

        }

        // The maintenance message includes the resolved path and the home's string form, logged
        // only when maintenance information logging is on.
        if (LogOutput.onMaintenanceInformation()) {
            LogOutput.maintenanceLogInformation("KDJE24468-I",
                                                new String[] { id ,
                                                               ctmQueue.getName(), 
                                                               path, 
                                                               getHome().toString() });
        }
                    
        try {
            // A RuntimeException from the queue wrapper becomes KDJE43111-E with the bean name and
            // the exception message.
            ctmQueue.registerStatelessEJBHome( path, corbaObject );
        } catch ( RuntimeException e ) {
            ExceptionLog.putCatchTrace(
                "RuntimeException", e, 
                    "com.elbelio.software.ejb.server.StatelessSessionEJBean.registerEJBwithCTM",
                    "com/elbelio/software/ejb/server/StatelessSessionEJBean.java",
                    618);
            EJBExceptionProcesser.throwLocalDeploymentException(
                "KDJE43111-E", 
                new String[] { id, e.getMessage()  } );
        }

        // Written after a successful registration, without the enabled check used by the messages
        // around it.
        LogOutput.maintenanceLogError("KDJE24470-I", 
                                      new String[] { id, 
                                                     ctmQueue.getName()  });           

        if (LogOutput.onMessageInformation()) {
            LogOutput.messageLogInformation("KDJE43098-I", new String[] { id, 
                                                                          ctmQueue.getName() });
        }
    }

    /**
     * The long-returning methods below serve the management interface by widening the int counts
     * from the pool.
     */
    public long getWaitingSessionCount() {
        return getWaitingCount();
    }

    public long getCurrentPoolSize() {
        return pool.countAllInstances(); // counts instances in use as well.
    }

    public long getActiveSessionBeanCount() {
        return getActiveBeanCount();
    }

    public long getFreeSessionBeanCount() {
        return getFreeBeanCount();

    }

}
