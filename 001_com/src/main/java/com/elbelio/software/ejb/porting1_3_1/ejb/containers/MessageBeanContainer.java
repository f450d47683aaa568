/*
 * Runs a message-driven bean. It builds bean instances on JMS sessions, passes each message
 * through a before, on and after delivery sequence, and tears instances down when their listener
 * is destroyed or a delivery fails. The constructor reads the onMessage transaction attribute and
 * builds a concurrent MessageBeanHelper, which is started after deployment and closed on undeploy.
 * createMessageDrivenEJBListener pairs each new instance with a listener and records the pair in a
 * context-to-listener table. A delivery must run as beforeMessageDelivery, onMessage,
 * afterMessageDelivery on one thread, because the current invocation, the saved class loader and
 * any enlist error are all kept per thread.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import com.elbelio.software.ejb.cm.jms.JmsAdapter;
import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.NameContext;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.ext.jms1_3_1.mdb.TransactionTimeoutListener;
import com.elbelio.software.ejb.jta.distributedtx.J2EETransaction;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.management.mbean.HMessageDrivenBean;
import com.elbelio.software.ejb.mbean.MBeanMessageBeanRecorder;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.namespace.ApplicationNamespace;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.prf.CprfBuffer;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.server.ContainerTransaction;
import com.elbelio.software.ejb.server.EJBExceptionProcesser;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.server.EJBean;
import com.elbelio.software.ejb.server.MessageBeanContextImpl;
import com.elbelio.software.ejb.server.MessageDrivenEJBean;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.ComponentContext;
import com.sun.enterprise.EJBLocalRemoteObject;
import com.sun.enterprise.Invocation;
import com.sun.enterprise.InvocationException;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.jms.SessionWrapper;
import com.sun.enterprise.resource.ResourceHandle;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.MessageDrivenBean;
import javax.ejb.RemoveException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.transaction.Transaction;

public final class MessageBeanContainer
  extends BaseContainer
  implements TransactionEventListener
{
  /**
   * Read once from EJBServer when the class loads. When true, session resource handles are
   * registered with the Switch pool manager; otherwise they go to JmsAdapter.
   */
  private static final boolean CM_COMPATIBLEMODE_ENABLED = EJBServer.CM_COMPATIBLEMODE_ENABLED;
  
  /**
   * Per-thread slot for an error passed to enlistErrorOccurred. getEnlistError reads and clears
   * it, so each recorded error is reported to one delivery only.
   */
  private ThreadLocal warnFromTM = new ThreadLocal();
  private static final int POOLED = 1;
  private static final int INVOKING = 2;
  private static final int DESTROYED = 3;
  /**
   * Built in the constructor from the bean descriptor. start() runs in doAfterApplicationDeploy
   * and close() runs in undeploy. The helper also supplies the server session pool.
   */
  private MessageBeanHelper messageBeanHelper_ = null;
  private EJBean ejbean_ = null;
  /**
   * Maps each live bean context to the listener that owns it. Entries are added on listener
   * creation and on instance replacement, and removed on listener destruction and replacement.
   */
  private Hashtable messageBeanInstances_ = null;
  /**
   * True only when the transaction attribute value of onMessage is 2. It decides whether the
   * invocation keeps needToEnlist set for the whole delivery or only around the bean call.
   */
  private boolean msgDeliveryPartOfCMT_;
  /**
   * Transaction attribute value of onMessage, taken from methodTable. It is final and set once in
   * the constructor.
   */
  private final int txMode_;
  /**
   * Taken from the descriptor's hasQueueDest(). Only getDestinationType reads it.
   */
  private final boolean isQueue_;
  private final boolean mbeanDebug = false;
  /**
   * Method timing in onMessage is recorded only when both this system property is "true" and
   * setCollectStatistics(true) has been called.
   */
  final boolean doManaged = System.getProperty("ejbserver.instrumentation.enabled", "false").equals("true");
  private MBeanMessageBeanRecorder recorder_ = null;
  private boolean doStatistics_ = false;
  
  private static final String MONITOR_COUNT_NAME = "ejbserver.ejb.mdb.transaction.completion.monitor.count";
  private static final int MONITOR_COUNT_DEFAULT_VALUE = -1;
  private static final int MONITOR_COUNT_VALUE = Integer.getInteger("ejbserver.ejb.mdb.transaction.completion.monitor.count", -1).intValue();
  private static long MONITOR_INTERVAL_VALUE;
  private static final int LEVEL_A = 0;
  private static final int LEVEL_B = 1;
  private static final int LEVEL_C = 2;
  private static final int LEVEL_D = 3;
  private static final int BIT_SHIFT_EJB = 26;
  private static final int LAYER_EJB = 201326592;
  private static final int CPRF_DEFAULT = 0;
  private static final int TRACE_00 = 0;
  private static final int TRACE_01 = 1;
  private static final int TRACE_10 = 2;
  private static final int TRACE_11 = 3;
  private static final int SUCCESS = 0;
  private static final int FAILURE = 1;
  private CprfTime traceTime = null;
  private CprfBuffer userData = new CprfBuffer();
  /**
   * Instance field, not per thread. onMessage sets it to 1 after entering the closing level C
   * trace, and afterMessageDelivery closes that trace only when it is 1. beforeMessageDelivery
   * resets it to 0 when tracing is on.
   */
  private int levelCEntered = 0;
  /**
   * Decided in the constructor. Session resources are registered in preInvoke and unregistered in
   * postInvoke only when this is true.
   */
  private boolean enlistToTransaction = true;
  /**
   * Null until getMdbMBean is called. Until then onMessage does not increment the message count.
   */
  private HMessageDrivenBean mbean_ = null;
  /**
   * Holds, per thread, the context class loader that beforeMessageDelivery replaced, so that
   * afterMessageDelivery can put it back.
   */
  private ThreadLocal originalClassLoaderHolder = new ThreadLocal();
  /**
   * Turns on the SysMsgLog step tracing that runs through the delivery methods. The value is read
   * once when the container is built.
   */
  private boolean debug_ = Boolean.getBoolean("ejbserver.ejb.container.mdb.sysmsg.debug.enabled");
  
  static
  {
    MONITOR_INTERVAL_VALUE = 0L;
    int monitorTime = Integer.getInteger("ejbserver.ejb.mdb.transaction.completion.monitor.interval", 3).intValue();
    if (monitorTime <= 0) {
      MONITOR_INTERVAL_VALUE = 3000L;
    } else {
      MONITOR_INTERVAL_VALUE = monitorTime * 1000;
    }
  }
  
  /**
   * Looked up by reflection in the constructor. It serves as the key into methodTable and as the
   * invocation method for each delivery.
   */
  private Method onMessageMethod_ = null;
  /**
   * The public no-argument ejbCreate of the bean class, invoked reflectively on every new
   * instance.
   */
  private Method ejbCreateMethod_ = null;
  private com.sun.enterprise.SecurityManager securityManager_ = null;

  /** The security manager of the message-driven bean, set by the bean after it makes this container. */
  public void setSecurityManager(com.sun.enterprise.SecurityManager securityManager) {
    securityManager_ = securityManager;
  }

  public com.sun.enterprise.SecurityManager getSecurityManager() {
    return securityManager_;
  }
  
  /**
   * Fails construction, logging the bean name, if the bean class lacks a public onMessage(Message)
   * or a public no-argument ejbCreate, or if no transaction attribute is mapped for onMessage. Any
   * exception in these steps is logged and rethrown unchanged.
   */
  public MessageBeanContainer(EjbDescriptor ejbDescriptor, ClassLoader loader, ContainerNamespace containerNamespace, ApplicationNamespace applicationNamespace, EJBean bean)
    throws Exception
  {
    super(ejbDescriptor, loader, containerNamespace, applicationNamespace, bean.getTransactionSynchronizer());
    
    this.ejbean_ = bean;
    EjbMessageBeanDescriptor ejbMessageBeanDescriptor_ = (EjbMessageBeanDescriptor)ejbDescriptor;
    try
    {
      this.isQueue_ = ejbMessageBeanDescriptor_.hasQueueDest();
      
      this.messageBeanInstances_ = new Hashtable();
      
      // getMethod finds only public methods, including inherited ones. A missing method throws
      // NoSuchMethodException, which the catch below logs and rethrows.
      Class[] onMessageSignature = { Message.class };
      this.onMessageMethod_ = this.ejbClass.getMethod("onMessage", onMessageSignature);
      
      this.ejbCreateMethod_ = this.ejbClass.getMethod("ejbCreate", null);
      
      // methodTable is keyed by Method objects, so the lookup uses the exact Method found above.
      Integer txAttr = (Integer)this.methodTable.get(this.onMessageMethod_);
      if (txAttr == null)
      {
        StringBuffer msg = new StringBuffer().append("Message-driven Bean ( ").append(ejbMessageBeanDescriptor_.getName()).append("): Transaction Attribute does not found for method ").append(this.onMessageMethod_.getName());
        
        throw new EJBException(msg.toString());
      }
      this.txMode_ = txAttr.intValue();
      
      this.msgDeliveryPartOfCMT_ = (this.txMode_ == 2);
      
      String connectionFactoryName = ejbMessageBeanDescriptor_.getConnectionFactoryName();
      // Asks the connector container whether the bean's connection factory can use a local
      // transaction. If it can, the session is not enlisted in the container transaction.
      boolean canUseLocalTransaction = EJBServer.getEJBServerInstance().getConnectorContainer().canUseLocalTransactionOnMDB(connectionFactoryName);
      
      // For example, an attribute value of 2 with no local transaction possible gives true. Either
      // condition failing gives false, and then registerMessageBeanSession and
      // unregisterMessageBeanSession are skipped.
      this.enlistToTransaction = ((this.msgDeliveryPartOfCMT_) && (!canUseLocalTransaction));
      
      MessageBeanHelperFactory factory = new MessageBeanHelperFactory();
      // The helper gets a reference back to this container through setup. The bean's method
      // monitor is initialised only after that step succeeds.
      this.messageBeanHelper_ = factory.createConcurrentMessageBeanHelper(ejbMessageBeanDescriptor_);
      this.messageBeanHelper_.setup(this);
      this.ejbean_.initMethodMonitor(ejbDescriptor);
      if (LogMessage.DEBUG_MDB) {
        LogMessage.debug("KDJE24150-D", "<MDB>[{0}] in <<constractor>> DEBUG: ejbClass: {1} isQueue: {2} txAttr: {3} msgDeliveryPartOfCMT: {4} enlistToTransaction: {5}", new Object[] { toString(), this.ejbClass.toString(), Boolean.toString(this.isQueue_), ContainerTransaction.getMethodTxAttr(this.txMode_), Boolean.toString(this.msgDeliveryPartOfCMT_), Boolean.toString(this.enlistToTransaction) });
      }
    }
    catch (Exception ex)
    {
      ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.MessageBeanContainer", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 229);
      if (LogMessage.LOG_ERROR) {
        LogMessage.error("KDJE24134-E", "<MDB>[{0}] in <<constructor>> ERROR: Failed to create Container for Message-driven Bean:{1}.", new Object[] { toString(), ejbMessageBeanDescriptor_.getName() });
      }
      throw ex;
    }
  }
  
  /**
   * Message-driven beans have no home, so this and the EJBObject methods below always throw
   * instead of returning a value.
   */
  public void setEJBHome(EJBHome home)
    throws Exception
  {
    throw new Exception("Can't set EJB Home on Message-driven bean");
  }
  
  @Override
  public EJBObject getEJBObject(byte[] array)
  {
    throw new EJBException("No EJBObject for message-driven beans");
  }
  
  @Override
  public EJBObject createEJBObject()
    throws CreateException
  {
    throw new EJBException("No EJBObject for message-driven beans");
  }
  
  /**
   * Removal through a client object does not apply here. Instances are removed by
   * destroyMessageDrivenEJB or replaced by replaceMessageBeanInstance.
   */
  @Override
  void removeBean(EJBLocalRemoteObject ejblocalremoteobject, Method method, boolean bp)
    throws RemoveException, EJBException
  {
    throw new EJBException("not used in message-driven beans");
  }
  
  /**
   * Delegates to the helper built in the constructor.
   */
  public ServerSessionPool getServerSessionPool()
  {
    return this.messageBeanHelper_.getServerSessionPool();
  }
  
  /**
   * Returns "Container" when txMode_ is 2 or 0 and "Bean" for any other value.
   */
  public final String getTransactionType()
  {
    String str = "Bean";
    if ((this.txMode_ == 2) || (this.txMode_ == 0)) {
      str = "Container";
    }
    return str;
  }
  
  /**
   * Returns "Queue" when the descriptor has a queue destination and "Topic" otherwise.
   */
  public String getDestinationType()
  {
    String str = "Topic";
    if (this.isQueue_) {
      str = "Queue";
    }
    return str;
  }
  
  /**
   * Called after ejbRemove by destroyMessageDrivenEJB, and directly by replaceMessageBeanInstance
   * without ejbRemove. The context must be a MessageBeanContextImpl holding a MessageDrivenBean.
   */
  @Override
  public void forceDestroyBean(com.elbelio.software.ejb.server.EJBContextImpl ejb_context)
  {
    if (LogMessage.DEBUG_MDB) {
      LogMessage.debug("KDJE24151-D", "<MDB>[{0}] in forceDestroyBean(args x1) DEBUG: ejb_context: {1}", new Object[] { toString(), ejb_context });
    }
    MessageBeanContextImpl msg = (MessageBeanContextImpl)ejb_context;
    MessageDrivenBean bean = (MessageDrivenBean)msg.getEJB();
    
    // The transaction manager is told first, and the state is then set to 3, the DESTROYED value.
    // After that, releaseContext leaves the context alone and beforeMessageDelivery refuses it.
    this.transactionManager.componentDestroyed(bean);
    
    msg.setState(3);
  }
  
  /**
   * The one-argument invocation hooks are not supported. Deliveries use the private two-argument
   * preInvoke and postInvoke, which also receive the bean context.
   */
  @Override
  public void preInvoke(Invocation inv)
  {
    throw new EJBException("preInvoke(Invocation) not supported");
  }
  
  @Override
  public ComponentContext getContext(Invocation inv)
  {
    throw new EJBException("getContext(Invocation) not supported");
  }
  
  /**
   * Called from beforeMessageDelivery. It marks the context as in use (state 2, the INVOKING
   * value), fills the invocation from the context, pushes it on the invocation manager and then
   * runs the transaction pre-step. Any Throwable is logged and rethrown as an EJBException.
   */
  private void preInvoke(Invocation inv, MessageBeanContextImpl ejb_context)
    throws Exception
  {
    if (this.debug_) {
      SysMsgLog.println("[MDB] START preInvoke(args x2)");
    }
    try
    {
      ejb_context.setState(2);
      
      inv.context = ejb_context;
      inv.instance = ejb_context.getEJB();
      inv.ejb = ejb_context.getEJB();
      inv.container = this;
      
      // The attribute is looked up in the base class from the invocation, which needs inv.method
      // (set by the caller) and inv.container (set just above).
      inv.transactionAttribute = super.getTxAttr(inv);
      if (LogMessage.DEBUG_MDB) {
        LogMessage.debug("KDJE24152-D", "<MDB>[{0}] in preInvoke(args x2) DEBUG: inv:{1} ejb_context:{2} ejb:{3} container:{4} tx_attr:{5}", new Object[] { toString(), inv, inv.context, inv.ejb, inv.container, ContainerTransaction.getMethodTxAttr(inv.transactionAttribute) });
      }
      // The invocation must be current before the transaction step, because onMessage and
      // afterMessageDelivery later fetch it through getCurrentInvocation.
      this.invocationManager.preInvoke(inv);
      // The session handle is registered before preInvokeTx runs, so it is already known to the
      // pool manager or JmsAdapter when the transaction step starts.
      if (this.enlistToTransaction) {
        registerMessageBeanSession(ejb_context);
      }
      this.txSync_.preInvokeTx(inv);
    }
    catch (Throwable ex)
    {
      ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.preInvoke", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 368);
      if (LogMessage.LOG_ERROR) {
        LogMessage.error("KDJE24135-E", "<MDB>[{0}] in preInvoke(args x2) ERROR: Failed to execute preInvoke(args x2) method. the arguments(Invocation and MessageBeanContextImpl) is... inv:{1} ejb_context:{2}", new Object[] { toString(), inv, ejb_context });
      }
      // Checked and runtime exceptions keep their cause. An Error is turned into an EJBException
      // that keeps only its message.
      if ((ex instanceof Exception)) {
        throw new EJBException("Exception in MessageBeanContainer.preInvoke(args x2)", (Exception)ex);
      }
      throw new EJBException(ex.getMessage());
    }
    if (this.debug_) {
      SysMsgLog.println("[MDB] END preInvoke(args x2)");
    }
  }
  
  @Override
  public void postInvoke(Invocation inv)
  {
    throw new EJBException("postInvoke(Invocation) not supported in message-driven bean container");
  }
  
  /**
   * Called from afterMessageDelivery. It undoes preInvoke in reverse order: unregister the
   * session, pop the invocation, then end the transaction. Failures are not thrown; they are
   * stored in inv.exception, which afterMessageDelivery reads to decide whether to replace the
   * instance.
   */
  private void postInvoke(Invocation inv, MessageBeanContextImpl ejb_context)
    throws EJBException
  {
    if (this.debug_) {
      SysMsgLog.println("[MDB] START postInvoke(args x2");
    }
    if (LogMessage.DEBUG_MDB) {
      LogMessage.debug("KDJE24153-D", "<MDB>[{0}] in postInvoke(args x2) DEBUG: inv:{1} ejb_context:{2} inv.exception:{3} inv.ejb:{4} msgDeliveryPartOfCMT_:{5}", new Object[] { toString(), inv, ejb_context, inv.exception, inv.ejb, Boolean.toString(this.msgDeliveryPartOfCMT_), Boolean.toString(this.enlistToTransaction) });
    }
    // An exception from the bean call, recorded by onMessage, is only logged here. It is still
    // handled after the transaction step through the rethrow below.
    if (inv.exception != null) {
      try
      {
        LogMessage.error("KDJE24148-E", "<MDB>[{0}] in postInvoke(args x2) ERROR: Before calling postInvoke(args x2), exception occurred. exception:{1}", new Object[] { toString(), inv.exception.toString() });
      }
      catch (Throwable ex)
      {
        LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24148-E", ex.toString() });
      }
    }
    // With no bean on the invocation, nothing is unregistered, popped or released, and the context
    // keeps its current state.
    if (inv.ejb != null)
    {
      if (this.debug_) {
        SysMsgLog.println("[MDB] \t inv.EJB is : " + inv.ejb);
      }
      try
      {
        if (this.enlistToTransaction)
        {
          if (this.debug_) {
            SysMsgLog.println("[MDB] \t START unregisterMessageBeanSession(ctx)");
          }
          unregisterMessageBeanSession(ejb_context);
          if (this.debug_) {
            SysMsgLog.println("[MDB] \t END unregisterMessageBeanSession(ctx)");
          }
        }
        if (this.debug_) {
          SysMsgLog.println("[MDB] \t START invMgr.postInvoke().");
        }
        this.invocationManager.postInvoke(inv);
        if (this.debug_) {
          SysMsgLog.println("[MDB] \t END invMgr.postInvoke().");
        }
        // A pending inv.exception is thrown on purpose after the transaction step, so that the
        // catch below puts it back into inv.exception in EJBException form. For example, a
        // RuntimeException from the bean becomes an EJBException with that cause.
        this.txSync_.postInvokeTx(inv); if (inv.exception != null)
        {
          if (this.debug_) {
            SysMsgLog.println("[MDB] \t inv.EXP : " + inv.exception);
          }
          throw inv.exception;
        }
      }
      catch (Throwable ex)
      {
        ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.postInvoke", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 454);
        if (LogMessage.LOG_ERROR) {
          try
          {
            LogMessage.error("KDJE24136-E", "<MDB>[{0}] in postInvoke(args x2) ERROR: Failed to execute postInvoke(args x2). exception:{1}", new Object[] { toString(), ex.toString() });
          }
          catch (Throwable ex2)
          {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24136-E", ex2.toString() });
          }
        }
        if ((ex instanceof EJBException)) {
          inv.exception = ((EJBException)ex);
        } else if ((ex instanceof Exception)) {
          inv.exception = new EJBException("Exception in MessageBeanContainer.postInvoke(args x2)", (Exception)ex);
        } else {
          inv.exception = new EJBException(ex.getMessage());
        }
      }
      finally
      {
        // Runs even after a failure, so the context goes back to state 1 with no transaction
        // unless it was already destroyed.
        releaseContext(inv);
      }
    }
    if (this.debug_) {
      SysMsgLog.println("[MDB] END postInvoke(args x2)");
    }
  }
  
  /**
   * Creates a bean instance bound to the given session and wraps it in a concurrent listener. The
   * pair is recorded so that destroyMessageDrivenEJBListener and replaceMessageBeanInstance can
   * find it. Creation failures come out as CreateException.
   */
  public MessageListener createMessageDrivenEJBListener(Session session)
    throws Exception
  {
    if (LogMessage.DEBUG_MDB) {
      LogMessage.debug("KDJE24154-D", "<MDB>[{0}] in createMessageDrivenEJBListener(args x1) DEBUG: method start. session:{1}", new Object[] { toString(), session });
    }
    MessageBeanContextImpl context = createMessageDrivenEJB(session);
    MessageBeanListenerConcurrent listener = new MessageBeanListenerConcurrent(this, context);
    this.messageBeanInstances_.put(context, listener);
    if (LogMessage.DEBUG_MDB) {
      LogMessage.debug("KDJE24155-D", "<MDB>[0] in createMessageDrivenEJBListener(args x1) DEBUG: method end. session:{1} ejb_context:{2} msg_listener:{3} ", new Object[] { toString(), session, context, listener });
    }
    return listener;
  }
  
  /**
   * The listener must be a MessageBeanListener. A listener whose context was set to null by a
   * failed replacement is skipped, so no ejbRemove or destroy happens for it.
   */
  public void destroyMessageDrivenEJBListener(MessageListener listener)
    throws Exception
  {
    if (LogMessage.DEBUG_MDB) {
      LogMessage.debug("KDJE24156-D", "<MDB>[{0}] in destroyMessageDrivenEJBListener(args x1) DEBUG: method start. listener:{1}", new Object[] { toString(), listener });
    }
    MessageBeanListener concListener = (MessageBeanListener)listener;
    MessageBeanContextImpl msg = concListener.getBeanContext();
    if (msg != null)
    {
      this.messageBeanInstances_.remove(msg);
      checkDestoryMessageDrivenEJB(msg);
    }
    if (LogMessage.DEBUG_MDB) {
      LogMessage.debug("KDJE24157-D", "<MDB>[{0}] in destroyMessageDrivenEJBListener(args x1) DEBUG: remove ejb context from container. ejb_context:{1}", new Object[] { toString(), msg });
    }
  }
  
  /**
   * While the container is undeployed and the helper reports isRDBQ, ejbRemove and
   * forceDestroyBean are skipped. The context has already been removed from the table by the
   * caller.
   */
  private void checkDestoryMessageDrivenEJB(MessageBeanContextImpl msg)
    throws Exception
  {
    if ((((MessageBeanHelperBase)this.messageBeanHelper_).isRDBQ()) && (this.undeployed)) {
      return;
    }
    destroyMessageDrivenEJB(msg);
  }
  
  /**
   * Builds one instance in the order the bean expects: instantiate under the container's class
   * loader, call setMessageDrivenContext, mark the context, call ejbCreate, then set state 1. The
   * invocation manager carries a naming context for this bean during the callbacks. Any failure
   * becomes a CreateException without the original cause.
   */
  private MessageBeanContextImpl createMessageDrivenEJB(Session session)
    throws CreateException
  {
    J2EEContext iInv = null;
    Object invObj = null;
    MessageBeanContextImpl context = null;
    ClassLoader previousCL = null;
    try
    {
      // The previous loader is kept so that the finally block can put it back. The bean class and
      // its callbacks then run with the application's loader as the context loader.
      previousCL = setContextClassLoader(getClassLoader());
      
      // newInstance needs an accessible no-argument constructor. Its failures are caught by the
      // outer Throwable handler.
      MessageDrivenBean ejb = (MessageDrivenBean)this.ejbClass.newInstance();
      
      context = new MessageBeanContextImpl(ejb, this, session);
      context.setBean(this.ejbean_);
      
      iInv = new J2EEContext();
      iInv.instance = ejb;
      iInv.container = this;
      iInv.ejb = ejb;
      
      // The naming context carries the application name, archive URI, bean name and environment
      // path derived from the last two, for lookups the bean makes inside its callbacks.
      iInv.nameContext = new NameContext();
      iInv.nameContext.applicationName = this.ejbean_.getContainer().getApplicationName();
      iInv.nameContext.archiveName = this.ejbean_.getEjbBundleDescriptor().getArchivist().getArchiveUri();
      iInv.nameContext.ejbName = this.ejbean_.getBeanName();
      iInv.nameContext.rootName = this.ejbean_.getContainer().getApplicationNamespace().getEnvironmentPath(iInv.nameContext.archiveName, iInv.nameContext.ejbName);
      
      // Pushed before the callbacks and popped in the finally block only if it was created, so a
      // failure before this point leaves nothing on the invocation manager.
      this.invocationManager.preInvoke(iInv);
      try
      {
        if (LogMessage.LOG_INFORMATION)
        {
          String logMsgId = "KDJE24105-I";
          String logMsgText = "<MDB>[{0}] in createMessageDrivenEJB(args x1) INFORMATION: container call back {1}.setMessageDrivenContext(MessageDrivenContext ctx). {2}";
          StringBuffer finalStr = new StringBuffer("start.");
          if (LogMessage.LOG_DEBUG) {
            finalStr.append("  ejb_context:").append(context).append(" ejb:").append(ejb);
          }
          LogMessage.information(logMsgId, logMsgText, new Object[] { toString(), getEjbDescriptor().getEjbClassName(), finalStr.toString() });
        }
        try
        {
          ejb.setMessageDrivenContext(context);
        }
        catch (Exception ex)
        {
          // A callback exception is reported through throwLocalDeploymentException with the bean
          // name, the callback name and the exception text. If that throws, the enclosing catch
          // logs it and rethrows.
          String[] arrayOfString = new String[3];arrayOfString[0] = getEjbDescriptor().getEjbName();arrayOfString[1] = "setMessageDrivenContext()";arrayOfString[2] = ex.toString();EJBExceptionProcesser.throwLocalDeploymentException("KDJE43065-E", arrayOfString);
        }
        if (LogMessage.LOG_INFORMATION)
        {
          String logMsgId = "KDJE24105-I";
          String logMsgText = "<MDB>[{0}] in createMessageDrivenEJB(args x1) INFORMATION: container call back {1}.setMessageDrivenContext(MessageDrivenContext ctx). {2}";
          StringBuffer finalStr = new StringBuffer("end.");
          if (LogMessage.LOG_DEBUG) {
            finalStr.append("  ejb_context:").append(context).append(" ejb:").append(ejb);
          }
          LogMessage.information(logMsgId, logMsgText, new Object[] { toString(), getEjbDescriptor().getEjbClassName(), finalStr.toString() });
        }
      }
      catch (Exception ex)
      {
        ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.createMessageDrivenEJB", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 646);
        if (LogMessage.LOG_ERROR) {
          try
          {
            LogMessage.error("KDJE24101-E", "<MDB>[{0}] in createMessageDrivenEJB(args x1) ERROR: container caught Exception thrown by {1}.setMessageDrivenContext(MessageDrivenContext ctx).  Exception:{2}", new Object[] { toString(), getEjbDescriptor().getEjbClassName(), ex.toString() });
          }
          catch (Throwable ex2)
          {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24101-E", ex2.toString() });
          }
        }
        throw ex;
      }
      // Recorded only after setMessageDrivenContext returned, before ejbCreate runs.
      context.setContextCalled();
      try
      {
        if (LogMessage.LOG_INFORMATION)
        {
          String logMsgId = "KDJE24104-I";
          String logMsgText = "<MDB>[{0}] in createMessageDrivenEJB(args x1) INFORMATION: container call back {1}.ejbCreate() {2}. ";
          StringBuffer finalStr = new StringBuffer("start.");
          if (LogMessage.LOG_DEBUG) {
            finalStr.append("  ejb_context:").append(context).append(" ejb:").append(ejb);
          }
          LogMessage.information(logMsgId, logMsgText, new Object[] { toString(), getEjbDescriptor().getEjbClassName(), finalStr.toString() });
        }
        try
        {
          // Invoked reflectively with no arguments, so exceptions from the bean arrive wrapped in
          // InvocationTargetException.
          this.ejbCreateMethod_.invoke(ejb, null);
        }
        catch (Exception ex)
        {
          String[] arrayOfString = new String[3];arrayOfString[0] = getEjbDescriptor().getEjbName();arrayOfString[1] = "ejbCreate()";arrayOfString[2] = ex.toString();EJBExceptionProcesser.throwLocalDeploymentException("KDJE43065-E", arrayOfString);
        }
        if (LogMessage.LOG_INFORMATION)
        {
          String logMsgId = "KDJE24104-I";
          String logMsgText = "<MDB>[{0}] in createMessageDrivenEJB(args x1) INFORMATION: container call back {1}.ejbCreate() {2}. ";
          StringBuffer finalStr = new StringBuffer("end.");
          if (LogMessage.LOG_DEBUG) {
            finalStr.append("  ejb_context:").append(context).append(" ejb:").append(ejb);
          }
          LogMessage.information(logMsgId, logMsgText, new Object[] { toString(), getEjbDescriptor().getEjbClassName(), finalStr.toString() });
        }
      }
      catch (Exception ex)
      {
        ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.createMessageDrivenEJB", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 714);
        if (LogMessage.LOG_ERROR) {
          try
          {
            LogMessage.error("KDJE24202-E", "<MDB>[{0}] in createMessageDrivenEJB(args x1) ERROR: container caught Exception thrown by {1}.ejbCreate().  Exception:{2}", new Object[] { toString(), getEjbDescriptor().getEjbClassName(), ex.toString() });
          }
          catch (Throwable ex2)
          {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24202-E", ex2.toString() });
          }
        }
        throw ex;
      }
      // State 1 is the POOLED value. It is reached only when both callbacks succeed.
      context.setState(1);
    }
    catch (Throwable ex)
    {
      ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.createMessageDrivenEJB", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 737);
      if (LogMessage.LOG_ERROR) {
        LogMessage.error("KDJE24137-E", "<MDB>[{0}] in createMessageDrivenEJB(args x1) ERROR: Failed to create Message-driven Bean.  associated_session:{1}", new Object[] { toString(), session });
      }
      // Every failure, checked or not, ends as this CreateException. The cause is only in the
      // trace and error logs.
      throw new CreateException("Could not create Message-Driven EJB");
    }
    finally
    {
      // The loader is restored only if a previous one was captured. If setContextClassLoader
      // itself failed, previousCL is still null and nothing is restored.
      if (previousCL != null) {
        setContextClassLoader(previousCL);
      }
      if (iInv != null) {
        this.invocationManager.postInvoke(iInv);
      }
    }
    return context;
  }
  
  /**
   * Runs ejbRemove under the container's class loader and the bean's naming context, then always
   * calls forceDestroyBean. An exception from ejbRemove is logged but not thrown, so the context
   * still ends in state 3.
   */
  private void destroyMessageDrivenEJB(MessageBeanContextImpl msg)
    throws Exception
  {
    ClassLoader previousCL = null;
    J2EEContext iInv = null;
    
    MessageDrivenBean ejb = (MessageDrivenBean)msg.getEJB();
    try
    {
      previousCL = setContextClassLoader(getClassLoader());
      
      iInv = new J2EEContext();
      iInv.instance = ejb;
      iInv.container = this;
      iInv.ejb = ejb;
      
      iInv.nameContext = new NameContext();
      iInv.nameContext.applicationName = this.ejbean_.getContainer().getApplicationName();
      iInv.nameContext.archiveName = this.ejbean_.getEjbBundleDescriptor().getArchivist().getArchiveUri();
      iInv.nameContext.ejbName = this.ejbean_.getBeanName();
      iInv.nameContext.rootName = this.ejbean_.getContainer().getApplicationNamespace().getEnvironmentPath(iInv.nameContext.archiveName, iInv.nameContext.ejbName);
      
      this.invocationManager.preInvoke(iInv);
      try
      {
        if (LogMessage.LOG_INFORMATION)
        {
          String logMsgId = "KDJE24107-I";
          String logMsgText = "<MDB>[{0}] in destroyMessageDrivenEJB(args x1) INFORMATION: container call back {1}.ejbRemove(). {2}";
          StringBuffer finalStr = new StringBuffer("start.");
          if (LogMessage.LOG_DEBUG) {
            finalStr.append("  ejb_context: ").append(msg);
          }
          LogMessage.information(logMsgId, logMsgText, new Object[] { toString(), getEjbDescriptor().getEjbClassName(), finalStr.toString() });
        }
        ejb.ejbRemove();
        if (LogMessage.LOG_INFORMATION)
        {
          String logMsgId = "KDJE24107-I";
          String logMsgText = "<MDB>[{0}] in destroyMessageDrivenEJB(args x1) INFORMATION: container call back {1}.ejbRemove(). {2}";
          StringBuffer finalStr = new StringBuffer("end.");
          if (LogMessage.LOG_DEBUG) {
            finalStr.append("  ejb_context: ").append(msg);
          }
          LogMessage.information(logMsgId, logMsgText, new Object[] { toString(), getEjbDescriptor().getEjbClassName(), finalStr.toString() });
        }
      }
      catch (Exception ex)
      {
        ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.destroyMessageDrivenEJB", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 815);
        if (LogMessage.LOG_ERROR) {
          try
          {
            LogMessage.error("KDJE24203-E", "<MDB>[{0}] in destroyMessageDrivenEJB(args x1) ERRROR: container caught Exception thrown by {1}.ejbRemove().  Exception:{2}", new Object[] { toString(), getEjbDescriptor().getEjbClassName(), ex.toString() });
          }
          catch (Throwable ex2)
          {
            LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24203-E", ex2.toString() });
          }
        }
        throw ex;
      }
    }
    catch (Throwable ex)
    {
      // This catch swallows the failure after logging, so a failed ejbRemove does not stop
      // forceDestroyBean below.
      ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.destroyMessageDrivenEJB", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 834);
      if (LogMessage.LOG_ERROR) {
        LogMessage.error("KDJE24138-E", "<MDB>[{0}] in destroyMessageDrivenEJB(args x1) ERROR: Failed to destroy Message-driven Bean.  associated ejb_context:{1}", new Object[] { toString(), msg });
      }
    }
    finally
    {
      if (previousCL != null) {
        setContextClassLoader(previousCL);
      }
      if (iInv != null) {
        this.invocationManager.postInvoke(iInv);
      }
    }
    // Outside the try, so it runs after the loader is restored and the invocation is popped,
    // whether or not ejbRemove succeeded.
    forceDestroyBean(msg);
  }
  
  /**
   * Called from postInvoke's finally block. A destroyed context (state 3) is left untouched. Any
   * other context returns to state 1 and drops its transaction, ready for the next message.
   */
  @Override
  public void releaseContext(Invocation inv)
  {
    MessageBeanContextImpl ejb_context = (MessageBeanContextImpl)inv.context;
    if (ejb_context.getState() == 3) {
      return;
    }
    ejb_context.setState(1);
    ejb_context.setTransaction(null);
    if (LogMessage.DEBUG_MDB) {
      LogMessage.debug("KDJE24158-D", "<MDB>[{0}] in releaseContext(args x1) DEBUG: released ejb_context:{1} state:{2} current_tx:{3}", new Object[] { toString(), ejb_context, Integer.toString(ejb_context.getState()), ejb_context.getTransaction() });
    }
  }
  
  /**
   * Used only when enlistToTransaction is true. The session's resource handle goes to the pool
   * manager or to JmsAdapter, chosen by CM_COMPATIBLEMODE_ENABLED, which must match the registry
   * that unregisterMessageBeanSession uses.
   */
  private void registerMessageBeanSession(MessageBeanContextImpl ejb_context)
    throws Exception
  {
    if (LogMessage.DEBUG_MDB) {
      LogMessage.debug("KDJE24159-D", "<MDB>[{0}] in registerMessageBeanSession(args x1) DEBUG: method start.  ejb_context:{1}", new Object[] { toString(), ejb_context });
    }
    ResourceHandle h = getResourceHandle(ejb_context.getSession());
    if (CM_COMPATIBLEMODE_ENABLED)
    {
      PoolManager poolMgr = Switch.getSwitch().getPoolManager();
      poolMgr.registerResource(h);
    }
    else
    {
      JmsAdapter.registerResource(h);
    }
    if (LogMessage.DEBUG_MDB) {
      LogMessage.debug("KDJE24160-D", "<MDB>[{0}] in registerMessageBeanSession(args x1) DEBUG: method end.  ejb_context:{1} associated resource_handle:{2}", new Object[] { toString(), ejb_context, h });
    }
  }
  
  /**
   * Mirror of registerMessageBeanSession. A null handle is skipped, so a session whose handle was
   * lost does not fail the post-invoke step.
   */
  private void unregisterMessageBeanSession(MessageBeanContextImpl ejb_context)
  {
    if (this.debug_) {
      SysMsgLog.println("[MDB] START unregisterMessageBeanSession()");
    }
    if (LogMessage.DEBUG_MDB) {
      LogMessage.debug("KDJE24161-D", "<MDB>[{0}] in unregisterMessageBeanSession(args x1) DEBUG: method start.  ejb_context:{1}", new Object[] { toString(), ejb_context });
    }
    ResourceHandle h = getResourceHandle(ejb_context.getSession());
    if (this.debug_) {
      SysMsgLog.println("[MDB] \t ResourceHandle : " + h);
    }
    if (h != null) {
      if (CM_COMPATIBLEMODE_ENABLED)
      {
        PoolManager poolMgr = Switch.getSwitch().getPoolManager();
        if (this.debug_) {
          SysMsgLog.println("[MDB] CALL poolMgr.unregisterResource(args x3)");
        }
        // The same flag value is passed on both paths, so the pool manager and JmsAdapter get the
        // same unregister request.
        poolMgr.unregisterResource(h, 67108864);
        if (this.debug_) {
          SysMsgLog.println("[MDB] CALLED poolMgr.unregisterResource(args x3)");
        }
      }
      else
      {
        JmsAdapter.unregisterResource(h, 67108864);
      }
    }
    if (LogMessage.DEBUG_MDB) {
      LogMessage.debug("KDJE24162-D", "<MDB>[{0}] in unregisterMessageBeanSession(args x1) DEBUG: method end.  ejb_context:{1} associated resource_handle:{2}", new Object[] { toString(), ejb_context, h });
    }
    if (this.debug_) {
      SysMsgLog.println("[MDB] END unregisterMessageBeanSession()");
    }
  }
  
  /**
   * The session must be a SessionWrapper. Any other Session type throws ClassCastException here.
   */
  private ResourceHandle getResourceHandle(Session session)
  {
    SessionWrapper wrapper = (SessionWrapper)session;
    return wrapper.getResourceHandle();
  }
  
  /**
   * Message-driven instances need no per-transaction callbacks, so these transaction and
   * passivation hooks do nothing.
   */
  @Override
  void afterBegin(com.elbelio.software.ejb.server.EJBContextImpl ex) {}
  
  @Override
  void beforeCompletion(com.elbelio.software.ejb.server.EJBContextImpl ex) {}
  
  @Override
  void afterCompletion(com.elbelio.software.ejb.server.EJBContextImpl ex, int status) {}
  
  @Override
  public void passivateEJB(ComponentContext ctx) {}
  
  public void activateEJB(Object dataBuffer, Object selector) {}
  
  /**
   * Messages are consumed only from this point on, after deployment. A checked exception from
   * start() is wrapped in RuntimeException.
   */
  @Override
  public void doAfterApplicationDeploy()
  {
    if (LogMessage.DEBUG_MDB) {
      LogMessage.debug("KDJE24163-D", "<MDB>[{0}] in doAfterApplicationDeploy() DEBUG: method start. now ready to consume messages.", new Object[] { toString() });
    }
    try
    {
      this.messageBeanHelper_.start();
    }
    catch (Exception ex)
    {
      throw new RuntimeException(ex);
    }
  }
  
  /**
   * Sets undeployed before closing the helper, so that listener destruction during close sees it
   * in checkDestoryMessageDrivenEJB. The base class undeploy runs last.
   */
  @Override
  public void undeploy()
  {
    if (LogMessage.DEBUG_MDB) {
      LogMessage.debug("KDJE24164-D", "<MDB>[{0}] in undeploy() DEBUG: method start. now ready to stop the message consuming.", new Object[] { toString() });
    }
    this.undeployed = true;
    try
    {
      this.messageBeanHelper_.close();
    }
    catch (Exception ex)
    {
      throw new RuntimeException(ex);
    }
    super.undeploy();
  }
  
  /**
   * First of the three delivery calls for one message. It rejects a blocked bean, a listener with
   * no context or a destroyed context, switches the thread's context class loader, pushes the
   * invocation through preInvoke and checks for an enlist error. Failures are thrown as
   * RuntimeException or EJBException.
   */
  public void beforeMessageDelivery(Message msg, MessageListener listener)
  {
    // When the bean is blocked, throwRuntimeException is called with the application and bean
    // names before any tracing or invocation setup takes place.
    if (((MessageDrivenEJBean)this.ejbean_).isBlockaded) {
      EJBExceptionProcesser.throwRuntimeException("KDJE43130-E", 
      
        new String[] {
        this.ejbean_.getContainer().getApplicationName(), this.ejbean_
        .getBeanName() });
    }
    // Level A tracing spans the whole delivery. afterMessageDelivery closes it, and levelCEntered
    // is reset so a stale value from an earlier delivery is not used.
    if (CprfWrapper.PRF_ENABLED)
    {
      traceEnterAndSetLevelA(33829);
      this.levelCEntered = 0;
    }
    MessageBeanListener listenerObj = (MessageBeanListener)listener;
    MessageBeanContextImpl ejb_context = listenerObj.getBeanContext();
    if (this.debug_)
    {
      SysMsgLog.println("[MDB] START beforeMessageDelivery() ");
      SysMsgLog.println("[MDB] \t EJBContext : " + ejb_context);
      SysMsgLog.println("[MDB] \t MsgListener: " + listener);
    }
    if (LogMessage.DEBUG_MDB) {
      LogMessage.debug("KDJE24165-D", "<MDB>[{0}] in beforeMessageDelivery(args x2) DEBUG: message:{1} listener:{2} ejb_context:{3}", new Object[] { toString(), msg, listener, ejb_context });
    }
    // A null context is what a failed replaceMessageBeanInstance leaves on the listener. Further
    // deliveries through that listener stop here.
    if (ejb_context == null)
    {
      if (LogMessage.LOG_ERROR) {
        LogMessage.error("KDJE24139-E", "<MDB>[{0}] in beforeMessageDelivery(args x2) ERROR: Container does not have valid MessageBeanContext. Cannot execute this method any more.  message:{1} listener:{2}", new Object[] { toString(), msg, listener });
      }
      throw new EJBException("Message-driven Bean : unexpected exception occurred in beforeMessageDelivery(). EJBContext is null.");
    }
    if (ejb_context.getState() == 3)
    {
      if (LogMessage.LOG_ERROR) {
        LogMessage.error("KDJE24140-E", "<MDB>[{0}] in beforeMessageDelivery(args x2) ERROR: State of EJBContext is invalid(DESTROYED). Cannot execute this method any more.  message:{1} listener:{2}", new Object[] { toString(), msg, listener });
      }
      throw new EJBException("Message-driven Bean : unexpected exception occurred in beforeMessageDelivery(). state of EJBContext is DESTROYED.");
    }
    // Created outside the try so that the catch can still record the exception on it.
    J2EEContext iInv = new J2EEContext();
    try
    {
      // The previous loader is stored per thread. afterMessageDelivery restores it, not this
      // method.
      this.originalClassLoaderHolder.set(setContextClassLoader(this.loader));
      
      // preInvoke uses this method to look up the transaction attribute, so it must be set before
      // that call.
      iInv.method = this.onMessageMethod_;
      
      iInv.nameContext = new NameContext();
      iInv.nameContext.applicationName = this.ejbean_.getContainer().getApplicationName();
      iInv.nameContext.archiveName = this.ejbean_.getEjbBundleDescriptor().getArchivist().getArchiveUri();
      iInv.nameContext.ejbName = this.ejbean_.getBeanName();
      iInv.nameContext.rootName = this.ejbean_.getContainer().getApplicationNamespace().getEnvironmentPath(iInv.nameContext.archiveName, iInv.nameContext.ejbName);
      
      iInv.app_controlType = this.ejbean_.app_controlType;
      
      // This sets the context to state 2 and makes iInv the current invocation, which onMessage
      // and afterMessageDelivery fetch later.
      preInvoke(iInv, ejb_context);
    }
    catch (Throwable ex)
    {
      ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.beforeMessageDelivery", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 1118);
      if (CprfWrapper.PRF_ENABLED) {
        traceExceptionLevelA(33830, new EJBException("Exception in MessageBeanContainer"));
      }
      if (LogMessage.LOG_ERROR) {
        LogMessage.error("KDJE24141-E", "<MDB>[{0}] in beforeMessageDelivery(args x2) ERROR: Failed to execute beforeMessageDelivery(args x2).  message:{1} listener:{2} ejb_context:{3}", new Object[] { toString(), msg, listener, ((MessageBeanListener)listener).getBeanContext() });
      }
      iInv.exception = ex;
      if (this.debug_) {
        SysMsgLog.println("[MDB] \t caught exception in beforeMsgDelivery.");
      }
      // The original Throwable is kept as the cause. The PRF trace records only a generic
      // EJBException.
      throw new RuntimeException("Message-driven Bean: unexpected exception occurred.", ex);
    }
    // Checked after preInvoke, so an error recorded on this thread during the transaction step is
    // seen by this delivery. Reading it also clears the slot.
    Throwable ex = getEnlistError();
    if (ex != null)
    {
      if (this.debug_) {
        SysMsgLog.println("[MDB] \t error in J2EETM. now throw exception to TP1MQ.");
      }
      iInv.exception = ex;
      throw new RuntimeException("Message-driven Bean: unexpected exception occurred.", ex);
    }
    // For non-CMT delivery the invocation is not enlisted outside the bean call. onMessage sets
    // needToEnlist to true only around the call.
    if (!this.msgDeliveryPartOfCMT_) {
      iInv.needToEnlist = false;
    }
    if (this.debug_) {
      SysMsgLog.println("[MDB] END beforeMessageDelivery()");
    }
    // A level C trace is opened here and closed at the start of onMessage. Level B and level C use
    // the same timer slot, so the level C trace must be closed before level B starts.
    if (CprfWrapper.PRF_ENABLED) {
      traceEnterLevelC(33833);
    }
  }
  
  /**
   * Second delivery call. It calls the bean's onMessage on the invocation pushed by
   * beforeMessageDelivery. It is skipped when there is no current invocation or when one already
   * holds an exception. A RuntimeException or Error from the bean is stored in inv.exception and
   * thrown again as an EJBException.
   */
  public void onMessage(Message msg, MessageBeanListener listener)
  {
    // Closes the level C trace opened at the end of beforeMessageDelivery.
    if (CprfWrapper.PRF_ENABLED) {
      traceExitLevelC(33834);
    }
    if (this.debug_) {
      SysMsgLog.println("[MDB] START onMessage()");
    }
    Invocation inv = null;
    try
    {
      try
      {
        // An InvocationException is logged but not thrown, and inv stays null, so the bean call is
        // skipped.
        inv = (Invocation)this.invocationManager.getCurrentInvocation();
        if (this.debug_) {
          SysMsgLog.println("[MDB] \t invocation : " + inv);
        }
      }
      catch (InvocationException ex)
      {
        ExceptionLog.putCatchTrace("InvocationException", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.onMessage", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 1182);
        if (LogMessage.LOG_ERROR) {
          LogMessage.error("KDJE24142-E", "<MDB>[{0}] in {1} ERROR: Cannot get the current Invocation.  exception:{2}", new Object[] { toString(), "onMessage(args x2)", ex });
        }
      }
      // An exception already on the invocation, for example from the enlist check, means the bean
      // is not called for this message.
      if ((inv != null) && (inv.exception == null))
      {
        // For non-CMT delivery, enlisting is turned on only for the bean call. The finally block
        // turns it off again.
        if (!this.msgDeliveryPartOfCMT_) {
          ((J2EEContext)inv).needToEnlist = true;
        }
        MessageBeanContextImpl ejb_context = listener.getBeanContext();
        
        MessageListener mdb = null;
        long startTime = 0L;
        long endTime = 0L;
        try
        {
          mdb = (MessageListener)inv.ejb;
          // startTime stays 0 when statistics are off, and recordMethodTime ignores a start of 0.
          if ((this.doManaged) && (this.doStatistics_)) {
            startTime = System.currentTimeMillis();
          }
          try
          {
            if (LogMessage.LOG_INFORMATION)
            {
              String logMsgId = "KDJE24106-I";
              String logMsgText = "<MDB>[{0}] in onMessage(args x2) INFORMATION: Container call back {1}.onMessage(Message msg) {2}.";
              StringBuffer finalStr = new StringBuffer("start.");
              if (LogMessage.LOG_DEBUG) {
                finalStr.append("  ejb_context: ").append(ejb_context);
              }
              LogMessage.information(logMsgId, logMsgText, new Object[] { toString(), getEjbDescriptor().getEjbClassName(), finalStr.toString() });
            }
            // Every path that stops the monitor after it is started, the normal path and the catch
            // below, goes through this same flag test.
            if (MonitorEnv.ENABLE_MONITER) {
              this.ejbean_.startMonitor();
            }
            if (CprfWrapper.PRF_ENABLED) {
              traceEnterLevelB(33831);
            }
            if (this.mbean_ != null) {
              this.mbean_.incrementMessageCount();
            }
            // The invocation's ejb is the instance set in preInvoke, so it must implement
            // MessageListener. The call runs with the application's context class loader.
            mdb.onMessage(msg);
            if (CprfWrapper.PRF_ENABLED) {
              traceExitLevelB(33832);
            }
            if (MonitorEnv.ENABLE_MONITER) {
              this.ejbean_.stopMonitor();
            }
            if (LogMessage.LOG_INFORMATION)
            {
              String logMsgId = "KDJE24106-I";
              String logMsgText = "<MDB>[{0}] in onMessage(args x2) INFORMATION: Container call back {1}.onMessage(Message msg) {2}.";
              StringBuffer finalStr = new StringBuffer("end.");
              if (LogMessage.LOG_DEBUG) {
                finalStr.append("  ejb_context: ").append(ejb_context);
              }
              LogMessage.information(logMsgId, logMsgText, new Object[] { toString(), getEjbDescriptor().getEjbClassName(), finalStr.toString() });
            }
          }
          catch (Throwable ex)
          {
            ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.onMessage", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 1255);
            if (CprfWrapper.PRF_ENABLED) {
              traceExceptionLevelB(33832, ex);
            }
            if (MonitorEnv.ENABLE_MONITER) {
              this.ejbean_.stopMonitor();
            }
            if (LogMessage.LOG_ERROR) {
              try
              {
                LogMessage.error("KDJE24100-E", "<MDB>[{0}] in onMessage(args x2) ERROR: container caught Exception thrown by {1}.onMessage(Message message).  Exception:{2}", new Object[] { toString(), getEjbDescriptor().getEjbClassName(), ex.toString() });
              }
              catch (Throwable ex2)
              {
                LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24100-E", ex2.toString() });
              }
            }
            // Only unchecked exceptions leave the inner block. A checked Throwable from the bean
            // is logged and then ignored, and timing is still recorded for it.
            if ((ex instanceof RuntimeException)) {
              throw ((RuntimeException)ex);
            }
            if ((ex instanceof Error)) {
              throw ((Error)ex);
            }
          }
          // Reached only when the bean call completed or threw a checked Throwable. Failed calls
          // are not timed.
          if ((this.doManaged) && (this.doStatistics_)) {
            recordMethodTime(startTime, System.currentTimeMillis());
          }
        }
        catch (RuntimeException ex)
        {
          // Catches the RuntimeException rethrown from the bean call. Storing it in inv.exception
          // makes postInvoke handle it and makes afterMessageDelivery replace the instance.
          ExceptionLog.putCatchTrace("RuntimeException", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.onMessage", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 1300);
          if (CprfWrapper.PRF_ENABLED) {
            traceExceptionLevelB(33832, ex);
          }
          if (LogMessage.LOG_ERROR) {
            try
            {
              LogMessage.error("KDJE24144-E", "<MDB>[{0}] in onMessage(args x2) ERROR: {1} occurred.  inv:{2}", new Object[] { toString(), ex.toString(), inv.toString() });
            }
            catch (Throwable ex2)
            {
              LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24144-E", ex2.toString() });
            }
          }
          inv.exception = ex;
          if (this.debug_) {
            SysMsgLog.println("[MDB] END onMessage() throw RuntimeException");
          }
          // A level C trace is opened on the failure path as well, so that afterMessageDelivery
          // always has a level C trace to close once levelCEntered is 1.
          if (CprfWrapper.PRF_ENABLED)
          {
            traceEnterLevelC(33835);
            this.levelCEntered = 1;
          }
          // The RuntimeException is kept as the cause. The Error path below keeps only the
          // message.
          throw new EJBException(ex.getMessage(), ex);
        }
        catch (Error ex)
        {
          ExceptionLog.putCatchTrace("Error", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.onMessage", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 1328);
          if (CprfWrapper.PRF_ENABLED) {
            traceExceptionLevelB(33832, ex);
          }
          if (LogMessage.LOG_ERROR) {
            try
            {
              LogMessage.error("KDJE24145-E", "<MDB>[{0}] in onMessage(args x2) ERROR: {1} occurred. inv:{2}", new Object[] { toString(), ex.toString(), inv.toString() });
            }
            catch (Throwable ex2)
            {
              LogOutput.maintenanceLogError("KDJE24580-E", new String[] { "KDJE24145-E", ex2.toString() });
            }
          }
          inv.exception = ex;
          if (this.debug_) {
            SysMsgLog.println("[MDB] END onMessage() throw Error");
          }
          if (CprfWrapper.PRF_ENABLED)
          {
            traceEnterLevelC(33835);
            this.levelCEntered = 1;
          }
          throw new EJBException(ex.getMessage());
        }
      }
    }
    finally
    {
      // Resets enlisting after the bean call, whether it returned or threw, for non-CMT delivery.
      if (!this.msgDeliveryPartOfCMT_) {
        ((J2EEContext)inv).needToEnlist = false;
      }
    }
    if (this.debug_) {
      SysMsgLog.println("[MDB] END onMessage()");
    }
    // Reached only on the normal path. It opens the level C trace that afterMessageDelivery
    // closes.
    if (CprfWrapper.PRF_ENABLED)
    {
      traceEnterLevelC(33835);
      this.levelCEntered = 1;
    }
  }
  
  /**
   * Third delivery call. It pops the invocation through postInvoke, replaces the bean instance if
   * the invocation holds any exception, and restores the class loader that beforeMessageDelivery
   * saved. Failures are logged, not thrown.
   */
  public void afterMessageDelivery(Message msg, MessageListener listener)
  {
    // Only a level C trace opened by onMessage is closed. The flag is not reset here;
    // beforeMessageDelivery resets it.
    if ((CprfWrapper.PRF_ENABLED) && (this.levelCEntered == 1)) {
      traceExitLevelC(33836);
    }
    if (this.debug_) {
      SysMsgLog.println("[MDB] START afterMessageDelivery()");
    }
    if (LogMessage.LOG_DEBUG) {
      LogMessage.debug("KDJE24245-D", "<MDB>[{0}] in afterMessageDelivery(args x2) DEBUG: method start. message:{1} listener:{2}", new Object[] { toString(), msg, listener });
    }
    Invocation inv = null;
    Transaction tran = null;
    try
    {
      try
      {
        // The invocation must still be the one pushed by beforeMessageDelivery, so this call has
        // to run on the same thread.
        inv = (Invocation)this.invocationManager.getCurrentInvocation();
        if (this.debug_) {
          SysMsgLog.println("[MDB] \t invocation : " + inv);
        }
      }
      catch (InvocationException ex)
      {
        ExceptionLog.putCatchTrace("InvocationException", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.afterMessageDelivery", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 1395);
        if (CprfWrapper.PRF_ENABLED) {
          traceExceptionLevelA(33830, ex);
        }
        if (LogMessage.LOG_ERROR) {
          LogMessage.error("KDJE24142-E", "<MDB>[{0}] in {1} ERROR: Cannot get the current Invocation.  exception:{2}", new Object[] { toString(), "afterMessageDelivery(args x2)", ex });
        }
      }
      if (inv != null)
      {
        MessageBeanContextImpl ejb_context = ((MessageBeanListener)listener).getBeanContext();
        if (this.debug_) {
          SysMsgLog.println("[MDB] \t EJBContext : " + ejb_context);
        }
        try
        {
          // postInvoke records its own failures in inv.exception rather than throwing. This catch
          // only sees something it did not handle.
          postInvoke(inv, ejb_context);
        }
        catch (Throwable ex)
        {
          ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.afterMessageDelivery", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 1418);
          if (CprfWrapper.PRF_ENABLED) {
            traceExceptionLevelA(33830, ex);
          }
          if (LogMessage.LOG_ERROR) {
            LogMessage.error("KDJE24146-E", "<MDB>[{0}] in afterMessageDelivery(args x2) ERROR: Failed to execute postInvoke(args x2)  inv:{1} ejb_context:{2}", new Object[] { toString(), inv.toString(), ejb_context });
          }
        }
        // Covers a bean failure from onMessage, an enlist error from beforeMessageDelivery and a
        // failed post-invoke step. In each case the instance is discarded and a new one is built
        // on the same session.
        if (inv.exception != null) {
          replaceMessageBeanInstance(ejb_context, (MessageBeanListener)listener);
        }
      }
    }
    finally
    {
      // originalClassLoaderHolder is a per-thread field, not a local. It carries the loader saved
      // in beforeMessageDelivery across to this call, and it is cleared so a later delivery cannot
      // restore a stale loader.
      ClassLoader savedLoader = (ClassLoader)this.originalClassLoaderHolder.get();
      if (savedLoader != null)
      {
        setContextClassLoader(savedLoader);
        this.originalClassLoaderHolder.set(null);
      }
    }
    // Computed only for the debug log. When the invocation has no transaction, 6 is logged instead
    // of a status read from it.
    if (LogMessage.LOG_DEBUG)
    {
      String logMsgId = "KDJE24246-D";
      String logMsgText = "<MDB>[{0}] in afterMessageDelivery(args x2) DEBUG: method end. Transaction status:{1}";
      tran = inv.getTransaction();
      int status = 0;
      if (tran != null) {
        try
        {
          status = tran.getStatus();
        }
        catch (Throwable ex)
        {
          // status stays 0 when it cannot be read; this is only for the debug log
        }
      } else {
        status = 6;
      }
      LogMessage.debug(logMsgId, logMsgText, new Object[] { toString(), new Integer(status) });
    }
    if (this.debug_) {
      SysMsgLog.println("[MDB] END afterMessageDelivery()");
    }
    if (CprfWrapper.PRF_ENABLED) {
      traceExitLevelA(33830);
    }
  }
  
  /**
   * Registers a timeout listener for the context's session on its transaction. The transaction
   * must be a J2EETransaction and the session a SessionWrapper. If registration fails, the
   * session's own TransactionTimeoutListener is fired at once instead; if the session has none,
   * only a warning is logged.
   */
  public void doAfterTransactionBegin(MessageBeanContextImpl ejb_context)
  {
    SessionWrapper session = (SessionWrapper)ejb_context.getSession();
    TimeoutListenerImpl tl = new TimeoutListenerImpl(session);
    
    J2EETransaction tran = (J2EETransaction)ejb_context.getTransaction();
    try
    {
      if (LogMessage.LOG_INFORMATION)
      {
        String logMsgId = "KDJE24324-I";
        String logMsgText = "<MDB>[{0}] in doAfterTransactionBegin(args x1) INFORMATION: container call back {1}.registerTimeoutListener(SessionWrapper session) start. SessionWrapper:{2}";
        
        LogMessage.information(logMsgId, logMsgText, new Object[] { toString(), tran.toString(), session.toString() });
      }
      // A Throwable from registration is caught below, so this method never lets a failure escape.
      tran.registerTimeoutListener(tl);
      if (LogMessage.LOG_INFORMATION)
      {
        String logMsgId = "KDJE24325-I";
        String logMsgText = "<MDB>[{0}] in doAfterTransactionBegin(args x1) INFORMATION: container call back {1}.registerTimeoutListener(SessionWrapper session) end. SessionWrapper:{2}";
        
        LogMessage.information(logMsgId, logMsgText, new Object[] { toString(), tran.toString(), session.toString() });
      }
    }
    catch (Throwable ex)
    {
      ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.doAfterTransactionBegin", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 1496);
      
      LogMessage.error("KDJE24326-E", "<MDB>[{0}] in doAfterTransactionBegin() ERROR: container caught Throwable thrown by {1}.registerTimeoutListener(args x1). Throwable:{2} SessionWrapper:{3}", new Object[] { toString(), tran.toString(), ex.toString(), session.toString() });
      
      // The session's own listener is used as a fallback. Its timeoutOccurred is called directly
      // because registration with the transaction did not succeed.
      TransactionTimeoutListener strl = session.getTransactionTimeoutListener();
      if (strl != null) {
        try
        {
          if (LogMessage.LOG_INFORMATION)
          {
            String logMsgId = "KDJE24327-I";
            String logMsgText = "<MDB>[{0}] in doAfterTransactionBegin(args x1) INFORMATION: container call back {1}.timeoutOccurred(). start.";
            
            LogMessage.information(logMsgId, logMsgText, new Object[] { toString(), strl.toString() });
          }
          strl.timeoutOccurred();
          if (LogMessage.LOG_INFORMATION)
          {
            String logMsgId = "KDJE24328-I";
            String logMsgText = "<MDB>[{0}] in doAfterTransactionBegin(args x1) INFORMATION: container call back {1}.timeoutOccurred(). end.";
            
            LogMessage.information(logMsgId, logMsgText, new Object[] { toString(), strl.toString() });
          }
        }
        catch (Throwable ex2)
        {
          ExceptionLog.putCatchTrace("Throwable", ex2, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.doAfterTransactionBegin", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 1522);
          
          LogMessage.error("KDJE24329-E", "<MDB>[{0}] in doAfterTransactionBegin() ERROR: container caught Throwable thrown by {1}.timeoutOccurred(). Throwable:{2}", new Object[] { toString(), strl.toString(), ex2.toString() });
        }
      } else if (LogMessage.LOG_WARNING) {
        LogMessage.warning("KDJE24330-W", "<MDB>[{0}] in doAfterTransactionBegin() WARNING: JMS Session does not have TransactionTimeoutListener.", new Object[] { toString() });
      }
    }
  }
  
  /**
   * Discards a failed instance and binds a new one to the same session and listener. The old
   * context is destroyed without ejbRemove. If creation fails, the listener's context is set to
   * null, so later deliveries through it are rejected. The old context is always removed from the
   * table.
   */
  private void replaceMessageBeanInstance(MessageBeanContextImpl old_ctx, MessageBeanListener listener)
  {
    try
    {
      if (this.debug_)
      {
        SysMsgLog.println("[MDB] START replaceMessageBeanInstance()");
        SysMsgLog.println("[MDB] \t EJBContext : " + old_ctx + "  State : " + old_ctx.getState());
      }
      Session session = old_ctx.getSession();
      
      // A context that is already destroyed is not destroyed a second time.
      if (old_ctx.getState() != 3) {
        forceDestroyBean(old_ctx);
      }
      // For a helper that does not report isRDBQ, a session that has lost its resource handle is
      // given a new one before the instance is rebuilt, since later register and unregister calls
      // read the handle from the session.
      if (!((MessageBeanHelperBase)this.messageBeanHelper_).isRDBQ())
      {
        ResourceHandle h = getResourceHandle(session);
        if (this.debug_) {
          SysMsgLog.println("[MDB] \t old ResourceHandle : " + h);
        }
        if (h == null)
        {
          SessionWrapper session_wrapper = (SessionWrapper)session;
          session_wrapper.resetResourceHandle();
          if (this.debug_) {
            SysMsgLog.println("[MDB] \t created new ResourceHandle : " + session_wrapper.getResourceHandle());
          }
        }
      }
      // Uses the same session as the old instance. A failure here is a CreateException, handled by
      // the catch below.
      MessageBeanContextImpl new_ctx = createMessageDrivenEJB(session);
      if (this.debug_) {
        SysMsgLog.println("[MDB] \t new EJBContext : " + new_ctx);
      }
      // The listener is switched before the table is updated, so the next beforeMessageDelivery
      // through this listener uses the new context.
      listener.setBeanContext(new_ctx);
      
      this.messageBeanInstances_.put(new_ctx, listener);
      if (LogMessage.DEBUG_MDB) {
        LogMessage.debug("KDJE24143-D", "<MDB>[{0}] in replaceMessageBeanInstance(args x2) DEBUG: listener:{1} new_ejb_context(associate with listener):{2} old_ejb_context(try to remove from container):{3} session:{4}", new Object[] { toString(), listener, new_ctx, old_ctx, session });
      }
    }
    catch (Throwable ex)
    {
      ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer.replaceMessageBeanInstance", "com/elbelio/software/ejb/porting1_3_1/ejb/containers/MessageBeanContainer.java", 1588);
      if (LogMessage.LOG_ERROR) {
        LogMessage.error("KDJE24147-E", "<MDB>[{0}] in replaceMessageBeanInstance(args x2) ERROR: Failed to execute replaceMessageBeanInstance.  ejb_context(try to remove):{1} listener:{2}", new Object[] { toString(), old_ctx, listener });
      }
      // A null context makes beforeMessageDelivery throw and makes destroyMessageDrivenEJBListener
      // skip the destroy step for this listener.
      listener.setBeanContext(null);
    }
    finally
    {
      // Runs on both paths, so the old context never stays in the table. On success the table
      // holds only the new context for this listener.
      this.messageBeanInstances_.remove(old_ctx);
      if (this.debug_) {
        SysMsgLog.println("[MDB] \t old EJBContext:" + old_ctx + " was removed from MDBContainer.");
      }
    }
  }
  
  /**
   * Installs the loader on the current thread and returns the one it replaced. Callers restore by
   * passing that returned loader back in.
   */
  private ClassLoader setContextClassLoader(ClassLoader newLoader)
  {
    final ClassLoader loader = newLoader;
    final Thread currentThread = Thread.currentThread();
    
    ClassLoader originalClassLoader = currentThread.getContextClassLoader();
    // The change runs inside doPrivileged, so it is checked against this class's permissions
    // rather than those of callers further up the stack.
    AccessController.doPrivileged(new PrivilegedAction()
    {
      public Object run()
      {
        currentThread.setContextClassLoader(loader);
        return null;
      }
    });
    return originalClassLoader;
  }
  
  /**
   * Records nothing when no recorder is set or when start is 0, which is what onMessage passes
   * while statistics are off. For example, start 1000 and end 1250 record 250 ms against the end
   * timestamp.
   */
  private final void recordMethodTime(long start, long end)
  {
    if ((this.recorder_ != null) && (start != 0L)) {
      // The elapsed time is cast to int and the end time is passed as the timestamp.
      this.recorder_.recordEjbMethodTime(end, (int)(end - start), "EjbMethodTime");
    }
  }
  
  /**
   * Together with setCollectStatistics and the instrumentation property, this decides whether
   * onMessage times the bean call.
   */
  public final void setMessageBeanRecorder(MBeanMessageBeanRecorder r)
  {
    this.recorder_ = r;
  }
  
  public final void setCollectStatistics(boolean b)
  {
    this.doStatistics_ = b;
  }
  
  /**
   * Stores the error for the calling thread only. beforeMessageDelivery on the same thread picks
   * it up through getEnlistError and fails the delivery with it.
   */
  public void enlistErrorOccurred(Throwable throwable)
  {
    if (this.debug_)
    {
      SysMsgLog.println("[MDB] START enlistErrorOccurred(args x1)");
      SysMsgLog.println("[MDB] \t J2EETM set throwable : " + throwable);
    }
    this.warnFromTM.set(throwable);
    if (this.debug_) {
      SysMsgLog.println("[MDB] END enlistErrorOccurred(args x1)");
    }
  }
  
  /**
   * Returns the error stored for this thread, or null if there is none, and clears the slot so
   * that the next delivery starts clean.
   */
  private Throwable getEnlistError()
  {
    if (this.debug_) {
      SysMsgLog.println("[MDB] START getEnlistError()");
    }
    Throwable throwable = (Throwable)this.warnFromTM.get();
    if (this.debug_) {
      SysMsgLog.println("[MDB] \t throwable :" + throwable);
    }
    this.warnFromTM.set(null);
    if (this.debug_) {
      SysMsgLog.println("[MDB] END getEnlistError()");
    }
    return throwable;
  }
  
  /**
   * Level A timers use the "All" timer slot of MessageBeanContextImpl. Levels B and C share the
   * other slot.
   */
  private void traceEnterLevelA(int traceNo)
  {
    MessageBeanContextImpl.setPrfTimerAll(CprfWrapper.putTraceEnter((short)traceNo));
  }
  
  /**
   * Creates a new timer, passes it to putTraceExAndSet, and stores it as the level A timer that
   * traceExitLevelA or traceExceptionLevelA later consumes.
   */
  private void traceEnterAndSetLevelA(int traceNo)
  {
    CprfTime timer = new CprfTime();
    CprfWrapper.putTraceExAndSet((short)traceNo, null, timer, 0, null, null, 0, null);
    MessageBeanContextImpl.setPrfTimerAll(timer);
  }
  
  /**
   * When level B is not enabled for the layer shift 26, the shared timer is cleared so that a
   * later exit does not use a timer left over from an earlier trace.
   */
  private void traceEnterLevelB(int traceNo)
  {
    if (CprfWrapper.isLevelB(26)) {
      MessageBeanContextImpl.setPrfTimer(CprfWrapper.putTraceEnter((short)traceNo));
    } else {
      MessageBeanContextImpl.setPrfTimer(null);
    }
  }
  
  /**
   * Same pattern as level B, on the same shared slot, gated on level C for the layer shift 26.
   */
  private void traceEnterLevelC(int traceNo)
  {
    if (CprfWrapper.isLevelC(26)) {
      MessageBeanContextImpl.setPrfTimer(CprfWrapper.putTraceEnter((short)traceNo));
    } else {
      MessageBeanContextImpl.setPrfTimer(null);
    }
  }
  
  /**
   * Closes the delivery-wide trace with the stored level A timer and clears the slot.
   */
  private void traceExitLevelA(int traceNo)
  {
    CprfWrapper.putTraceExit((short)traceNo, MessageBeanContextImpl.getPrfTimerAll());
    MessageBeanContextImpl.setPrfTimerAll(null);
  }
  
  /**
   * Does nothing when level B is off, which matches traceEnterLevelB having stored null in that
   * case.
   */
  private void traceExitLevelB(int traceNo)
  {
    if (CprfWrapper.isLevelB(26))
    {
      CprfWrapper.putTraceExit((short)traceNo, MessageBeanContextImpl.getPrfTimer());
      MessageBeanContextImpl.setPrfTimer(null);
    }
  }
  
  private void traceExitLevelC(int traceNo)
  {
    if (CprfWrapper.isLevelC(26))
    {
      CprfWrapper.putTraceExit((short)traceNo, MessageBeanContextImpl.getPrfTimer());
      MessageBeanContextImpl.setPrfTimer(null);
    }
  }
  
  /**
   * A failure while writing the trace is logged instead of thrown, so tracing cannot break a
   * delivery. The level A timer is cleared only when the trace write succeeds.
   */
  private void traceExceptionLevelA(int traceNo, Throwable te)
  {
    try
    {
      CprfWrapper.putTraceException((short)traceNo, MessageBeanContextImpl.getPrfTimerAll(), te);
      MessageBeanContextImpl.setPrfTimerAll(null);
    }
    catch (Throwable t)
    {
      // The maintenance log shows the trace number as "0x" plus its last four hex digits. For
      // example, 33830 is 0x8426 in hex and is logged as "0x8426".
      String traceNo4 = Integer.toHexString(traceNo);
      traceNo4 = "0x" + traceNo4.substring(traceNo4.length() - 4, traceNo4.length());
      LogOutput.maintenanceLogError("KDJE24910-E", new String[] { traceNo4, "", "", t.toString() });
    }
  }
  
  /**
   * Same as the level A variant, except that it uses the shared timer slot and does nothing when
   * level B is off.
   */
  private void traceExceptionLevelB(int traceNo, Throwable te)
  {
    if (CprfWrapper.isLevelB(26)) {
      try
      {
        CprfWrapper.putTraceException((short)traceNo, MessageBeanContextImpl.getPrfTimer(), te);
        MessageBeanContextImpl.setPrfTimer(null);
      }
      catch (Throwable t)
      {
        String traceNoT = Integer.toHexString(traceNo);
        traceNoT = "0x" + traceNoT.substring(traceNoT.length() - 4, traceNoT.length());
        LogOutput.maintenanceLogError("KDJE24910-E", new String[] { traceNoT, "", "", t.toString() });
      }
    }
  }
  
  private void traceExceptionLevelC(int traceNo, Throwable te)
  {
    if (CprfWrapper.isLevelC(26))
    {
      CprfWrapper.putTraceException((short)traceNo, MessageBeanContextImpl.getPrfTimer(), te);
      MessageBeanContextImpl.setPrfTimer(null);
    }
  }
  
  /**
   * Fetches the management bean from the owning bean on every call and keeps it in mbean_. From
   * then on, onMessage increments its message count on each delivery.
   */
  public HMessageDrivenBean getMdbMBean()
  {
    this.mbean_ = ((MessageDrivenEJBean)this.ejbean_).getMdbMBean();
    return this.mbean_;
  }
}
