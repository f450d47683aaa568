package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.cm.LogicalConnection;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.jta.distributedtx.interceptor.OTSInterceptorCallbackImpl;
import com.elbelio.software.ejb.jta2.CommandException;
import com.elbelio.software.ejb.jta2.JTA2TransactionManager;
import com.elbelio.software.ejb.jta2.NonXATransactionManagerImpl;
import com.elbelio.software.ejb.jta2.pjots.TransactionManagerImpl;
import com.elbelio.software.ejb.jta2.utility.JTAMessage;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.MBeanFactory;
import com.elbelio.software.ejb.porting1_3_1.ejb.containers.TransactionEventListener;
import com.elbelio.software.ejb.server.EJBServer;
import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.InvocationException;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ResourceHandle;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.ejb.MessageDrivenBean;
import javax.transaction.RollbackException;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAResource;

import org.omg.CORBA.ORB;

/**
 * Subclasses supply the demarcation methods and the per-handle enlistResource and delistResource;
 * this class loops those two calls over the handles the mapper holds for a component instance, so
 * a subclass's enlistResource and delistResource are invoked once per mapped handle on every
 * enlist or delist pass.
 */
public abstract class J2EETransactionManagerImpl implements J2EETransactionManager, RecoveryManagerFactory {
    
    /**
     * Read once at class load from the server setting. In handleResourceError it decides whether a
     * failed handle is closed or destroyed through the pool manager (true) or by casting it to
     * LogicalConnection and forcing cleanup or destruction (false).
     */
    private static final boolean CM_COMPATIBLEMODE_ENABLED = EJBServer.CM_COMPATIBLEMODE_ENABLED;
    
  /**
   * The pure Java OTS implementation is used unless the
   * <code>ejbserver.distributedtx.ots.InProcessMode.enabled</code>
   * system property is set to "false", in which case the native OTS
   * implementation is used.
   */
    private static final boolean USE_PUREJAVA_OTS =
        ! System.getProperty("ejbserver.distributedtx.ots.InProcessMode.enabled",
                "true").equals("false");
    
    /*
     * If XA_TRANSACTION_ENABLED is set to false, all transactions 
     * will be treated as non-XA transaction. 
     */
    private static final boolean XA_TRANSACTION_ENABLED = Boolean.getBoolean
    ("ejbserver.distributedtx.XATransaction.enabled");
    
    /**
     * Boolean.valueOf accepts "true" in any letter case, and the property defaults to "true" when
     * unset, so any other value makes this false. When true, registerTransactionListener never
     * looks up component or application names.
     */
    public static final boolean CLIENT_SIDE = Boolean.valueOf
    (System.getProperty("ejbserver.client.clientside", "true")).booleanValue();
    
    
    /**
     * Set once in the ORB constructor to an XA or non-XA manager. The no-argument constructor
     * leaves it null, and isNullTransaction, isTimedOut and executeListTrnCommand dereference it
     * without a check.
     */
    protected final JTA2TransactionManager jta2Tm;
    /**
     * Supplies the current and previous ComponentInvocation used by the enlist, delist,
     * pre/post-invoke and registration methods. It is fetched once from the Switch singleton and
     * never replaced.
     */
    protected final InvocationManager invMgr;
    /**
     * Used only in compatible mode to close or destroy a failed handle, and handed to each
     * J2EETransactionEventListener created in registerTransactionListener.
     */
    protected final PoolManager poolmgr;
    /**
     * Shared singleton mapping a component instance to its resource handles.
     * registerComponentResource adds entries, and unregisterComponentResource and
     * handleResourceError remove them. Every enlist and delist pass reads the array for the
     * invocation's instance, so only handles mapped here are ever enlisted by this class.
     */
    protected final J2EEInstanceToResourceMapper j2eeInstanceToResourceMapper;
    
    /**
     * Set to the recovery manager by the ORB constructor in XA mode, otherwise null until
     * setEnlistEventListener is called.
     */
    protected EnlistEventListener enlistEventListener = null;
    
    /**
     * After the ORB constructor finishes this is always a positive number of seconds: either the
     * parsed property or 180. getTransactionTimeout returns it, and startService hands it to the
     * MBean factory.
     */
    protected int defaultTimeoutValue; // seconds 
    /**
     * Null until registerTransactionAverageTimeCollector is called; while null,
     * registerTransactionSynchronization registers nothing and does not count.
     */
    protected TransactionAverageTimeCollector transactionAverageTimeCollector;
    /**
     * Raised by one for each TransactionSynchronization registered through
     * registerTransactionSynchronization and lowered through decrementActiveTransactionCount. Both
     * constructors start it at zero.
     */
    protected int activeTransactionCount;
   
    /**
     * System property holding the default transaction timeout in seconds.
     * A value which cannot be parsed as integer or is not positive is
     * reported with the MessageId KDJE31005 and replaced by the default.
     */
    protected static final String PROP_TIMEOUT_VALUE =
        "ejbserver.jta.TransactionManager.defaultTimeOut";
    /*  
     * Default transaction timeout value (in seconds) is 3 minutes.
     */
    protected static final int DEFAULT_TIMEOUT_VALUE = 180;
    /*
     * Recovery manager
     */
    protected RecoveryManager recoveryManager = null;




    /**
     * trace id of TransactionManager.begin() method is entered
     */
    public static final short TRACE_ID_TM_BEGIN_ENTER = -30703;

    /**
     * trace id of TransactionManager.begin() method successfully returned
     */
    public static final short TRACE_ID_TM_BEGIN_RETURN = -30702;

    /**
     * trace id of TransactionManager.begin() method is entered with transaction timeout parameter
     */
    public static final short TRACE_ID_TM_BEGIN_INT_ARG_ENTER = -30701;

    /**
     * trace id of TransactionManager.begin() method is successfully executed with transaction timeout parameter
     */
    public static final short TRACE_ID_TM_BEGIN_INT_ARG_RETURN = -30700;

    /**
     * trace id of TransactionManager.commit() method is entered
     */
    public static final short TRACE_ID_TM_COMMIT_ENTER = -30699;

    /**
     * trace id of TransactionManager.commit() method successfully returned
     */
    public static final short TRACE_ID_TM_COMMIT_RETURN = -30698;

    /**
     * trace id of TransactionManager.rollback() method is entered
     */
    public static final short TRACE_ID_TM_ROLLBACK_ENTER = -30697;

    /**
     * trace id of TransactionManager.rollback() method successfully returned
     */
    public static final short TRACE_ID_TM_ROLLBACK_RETURN = -30696;

    // Enables the MBean registration in startService.
    public static final boolean MANAGEABLE = 
    Boolean.getBoolean("ejbserver.instrumentation.enabled");
    /**
     * Loaded by reflection in startService, and only when MANAGEABLE is true, so the factory class
     * need not be present when instrumentation is off.
     */
    public static final String MBEAN_FACTORY_NAME =
    "com.elbelio.software.ejb.mbean.MBeanFactoryImpl";


    /**
     * Leaves every final collaborator null and does not read the timeout property, install the OTS
     * callback or create a recovery manager. Only the timeout gets a usable value.
     */
    public J2EETransactionManagerImpl() {
        // Needed only for other subclasses, dont do anything here. Called by 
        // subclasses default constructor.
        jta2Tm = null;
        poolmgr = null;
        j2eeInstanceToResourceMapper = null;
        invMgr = null;
        // Fixed at 180 seconds here; the property is consulted only by the ORB constructor.
        defaultTimeoutValue = DEFAULT_TIMEOUT_VALUE;
    }


    /**
     * Initialize resolvers, singletons, and underlying transaction manager
     */
    public J2EETransactionManagerImpl(final ORB orb) {

        // Initialises the logging properties before the first check of enableModuleTrace, so the
        // trace flags are settled before any trace call in this constructor.
        J2EETMLog.initProperty();

        if (J2EETMLog.enableModuleTrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.<init>", 160);
        }
        
        // XA_TRANSACTION_ENABLED comes from Boolean.getBoolean, which is true only when the
        // property is set to "true" in any letter case. With the property unset, the non-XA
        // manager is built and no recovery manager is created.
        if (XA_TRANSACTION_ENABLED) {
        	// USE_PUREJAVA_OTS is true unless the InProcessMode property is exactly "false", so a
        	// value such as "FALSE" still selects the pure Java manager. The fully qualified class
        	// in the else branch is the other TransactionManagerImpl, which is used when the
        	// property is "false".
        	if ( USE_PUREJAVA_OTS)
        		jta2Tm = TransactionManagerImpl.instance(orb);
        	else
        		jta2Tm = com.elbelio.software.ejb.jta2.TransactionManagerImpl.instance(orb);
        } else {
            // Chosen when XA is off: a fresh instance rather than a shared singleton, and the
            // XA-only recovery setup below is skipped.
            jta2Tm = new NonXATransactionManagerImpl(); 
        }
        /**
         * Get the value of transaction default timeout if set by 
         * "ejbserver.jta.TransactionManager.defaultTimeOut" property,
         * or take the default value, i.e. 3 minutes.
         */
        try {
           // The default string makes an unset property parse to 180. For example, "300" gives 300
           // seconds; "3m" throws NumberFormatException and falls back to 180 with the message;
           // "0" or "-5" parse without error and are caught by the range check that follows.
           defaultTimeoutValue = Integer.parseInt(
               System.getProperty(PROP_TIMEOUT_VALUE,
               Integer.toString(DEFAULT_TIMEOUT_VALUE)));
        }
        catch (NumberFormatException ex) {
            ExceptionLog.putCatchTrace("NumberFormatException", 
                ex,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.J2EETransactionManagerImpl",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 179);
            J2EETMLog.putMessage(0, 
                JTAMessage.KDJE31005);
            defaultTimeoutValue = DEFAULT_TIMEOUT_VALUE;
        }
        // Catches values that parsed but are not positive, since a timeout of zero or less would
        // be unusable. For example, "-1" is logged with the same message as a parse failure and
        // replaced by 180.
        if (defaultTimeoutValue <= 0) {
           J2EETMLog.putMessage(0, 
               JTAMessage.KDJE31005);
           defaultTimeoutValue = DEFAULT_TIMEOUT_VALUE;
        }

        // Installed on whichever manager was chosen, XA or non-XA, and before the recovery manager
        // exists.
        OTSInterceptorCallbackImpl oTSInterceptorCallbackImpl =
            new OTSInterceptorCallbackImpl();
        jta2Tm.setOTSInterceptorCallback(oTSInterceptorCallbackImpl);

        // In XA mode the same recovery manager object is both what getRecoveryManager returns and
        // the enlist event listener. In non-XA mode both stay null.
        if (XA_TRANSACTION_ENABLED) {
            // Initializing a recovery manager for distributed transactions.
            recoveryManager = RecoveryManagerImpl.createRecoveryManager(orb);
            //set the recovery manager as an enlist event listener
            setEnlistEventListener(recoveryManager);
        }
        
        // Both managers are taken from the Switch singleton once; they are final fields and are
        // never refreshed for the life of this object.
        poolmgr = Switch.getSwitch().getPoolManager();
        invMgr = Switch.getSwitch().getInvocationManager();
        activeTransactionCount = 0;

        // The mapper is a process-wide singleton, so every instance of this class shares the same
        // instance-to-handle mappings.
        j2eeInstanceToResourceMapper = J2EEInstanceToResourceMapper.getInstance();

        if (J2EETMLog.enableModuleTrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.<init>", 207);
        }
    }

    
    public static J2EETransactionManager createTransactionManager() {
    	return null;
    }

    
  /**
   * Support for set the Enlist/Delist Event Listener
   * 
   * @param el the supplied EnlistEventListener
   */
  public void setEnlistEventListener(EnlistEventListener el) {
    // Replaces any earlier listener, including the recovery manager installed by the constructor
    // in XA mode; null is accepted.
    this.enlistEventListener = el;
  }
    
  /**
   * Called by registerTransactionSynchronization only after a synchronization was registered
   * successfully, so a failed registration leaves the count unchanged.
   */
  final void incrementActiveTransactionCount() {
  	activeTransactionCount++;
  }

  final void decrementActiveTransactionCount() {
  	activeTransactionCount--;
  }
  
  /**
   * Counts only transactions registered while a collector was set; it stays zero if
   * registerTransactionAverageTimeCollector was never called.
   */
  public int getActiveTransactionCount() {
  	return activeTransactionCount;	
  }

  /**
   * Does nothing without a collector. The count is raised only after registerSynchronization
   * returns, and any exception is logged and swallowed, so the caller continues and that
   * transaction simply goes untimed and uncounted.
   */
  protected void registerTransactionSynchronization(final Transaction tran) {
    try {
      if (transactionAverageTimeCollector != null) {
        tran.registerSynchronization(new TransactionSynchronization(this, transactionAverageTimeCollector));
        incrementActiveTransactionCount();
      }
    } catch (Exception ex) {
      ExceptionLog.putCatchTrace("Exception", ex, "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.registerTransactionSynchronization", "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 261);
    }
  }
  
  
  /**
   * Registers a J2EETransactionEventListener as timeout listener and as
   * synchronization of the transaction. Unless suspend is set or this is the
   * client side, the names of the current component and application are passed on.
   * 
   * @param tran the transaction to register the listener with
   * @param suspend enable/disable the suspend mode
   * 
   * @throws IllegalStateException when failed to register the listener as synchronization
   * @throws SystemException when failed to register the listener
   */
    protected void registerTransactionListener(
        final J2EETransaction tran, boolean suspend)
    throws IllegalStateException, SystemException {
        
        // Both names stay null in suspend mode, on the client side, or when there is no current
        // invocation; the listener is then built with null names.
        String compName = null;
        String appName = null;
        
        if ( !suspend  && !CLIENT_SIDE) {
            //
            // Gets current component name for logging and data recovery
            //
            final ComponentInvocation inv = invMgr.getCurrentInvocation();
            if (inv != null) {
                compName = inv.getComponentName();
                // Casts the current invocation to J2EEContext to read the application name; a
                // ClassCastException from a different invocation type is not caught here and
                // reaches the caller.
                appName = ((J2EEContext)inv).nameContext.applicationName;
            }
        }
        
        final J2EETransactionEventListener listener =
            new J2EETransactionEventListener( 
                tran, poolmgr, compName, appName, suspend);

        // The timeout listener is registered before the synchronization, so if synchronization
        // registration fails the timeout listener stays registered with the transaction.
        tran.registerTimeoutListener(listener);
        
        try {
            // A RollbackException means the transaction can no longer accept synchronizations; it
            // is rethrown as IllegalStateException with the original as cause so the method keeps
            // its declared exceptions.
            tran.registerSynchronization(listener);
        } catch (RollbackException ex) {
            IllegalStateException e = new IllegalStateException(ex.toString());
            e.initCause(ex);
            throw e;
        }
    }

    
    /**
     * Reports whether the current transaction is a null transaction.
     */
    public boolean isNullTransaction() throws SystemException {
        if (J2EETMLog.enableModuleTrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.isNullTransaction", 326);
        }
        // Pure delegation to the underlying manager; the trace records the boolean result as text.
        boolean result = jta2Tm.isNullTx();
        if (J2EETMLog.enableModuleTrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.isNullTransaction", 332, String.valueOf(result));
        }
        return result;
    }
    
    
    public boolean isTimedOut() throws SystemException {
        if (J2EETMLog.enableModuleTrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.isTimedOut", 340);
        }
        // Also pure delegation; the result is whatever the underlying manager reports for the
        // calling thread's transaction.
        boolean result = jta2Tm.isTimedOut();
        if (J2EETMLog.enableModuleTrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.isTimedOut", 346, String.valueOf(result));
        }
        return result;
    }

    
    /**
     * Enlist the resource into the transaction
     * 
     * @param tx the transaction to be enlisted
     * @param h the resource handle
     * @return the result
     * @throws RollbackException
     * @throws IllegalStateException
     * @throws SystemException
     */
    abstract public boolean enlistResource(Transaction tx, ResourceHandle h)
    throws RollbackException, IllegalStateException, SystemException;

    
    /**
     * Enlist the resources of the current component into the current transaction
     */
    public void enlistComponentResources() throws RemoteException {
        // Enlists the current invocation's mapped handles in the transaction returned by
        // getTransaction. Checked enlist failures are reported to an MDB container and swallowed,
        // so the caller returns normally; runtime exceptions and errors become RemoteException.
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources", 365);
        }

        // Holds the first checked enlist failure so it can be passed to an MDB's container after
        // the try block; it is never rethrown to the caller.
        Exception runtimeEx = null;
        // first obtain the current component invocation
        ComponentInvocation inv = invMgr.getCurrentInvocation();
        
        // The transaction is stored on the invocation first because
        // enlistComponentResourcesForInternal reads it from there. When getTransaction returns
        // null the internal pass returns without enlisting anything, and a null invocation fails
        // here with a NullPointerException that is wrapped as RemoteException.
        try {
            // obtain the transaction associated with the component
            inv.setTransaction( getTransaction() );
            
            // enlist all the resources related to the component with the transaction
            enlistComponentResourcesForInternal( inv);
        }
        catch ( RollbackException e ) {
            ExceptionLog.putCatchTrace("RollbackException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 376);
            runtimeEx = e;
        }
        catch ( IllegalStateException e ) {
            ExceptionLog.putCatchTrace("IllegalStateException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 379);
            runtimeEx = e;
        }
        catch ( SystemException e )    {
            ExceptionLog.putCatchTrace("SystemException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 382);
            runtimeEx = e;
        }
        catch ( RuntimeException e )    {
            ExceptionLog.putCatchTrace("RuntimeException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 385);
            // An empty message is used and the runtime exception is kept only as the cause of the
            // RemoteException.
            throw new RemoteException( "", e );
        }
        catch ( Error e )  {
            ExceptionLog.putCatchTrace("Error",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 389);
            throw new RemoteException( "", e );
        }
        
        // Notify the enlist error to the container
        // when the component is an MDB.
        try {
            // Only message-driven bean instances are notified, and only when a checked enlist
            // failure was recorded; other components see no signal of the failure from this
            // method.
            if ( runtimeEx != null && 
                inv.getInstance() instanceof MessageDrivenBean ) {
                // The container context of the MDB is a TransactionEventListener.
                TransactionEventListener listener = 
                    (TransactionEventListener)inv.getContainerContext();
                // Relies on the MDB's container context being a TransactionEventListener; a
                // ClassCastException here is caught by the Throwable handler below.
                listener.enlistErrorOccurred(runtimeEx);
            }
        } catch (Throwable ex) {
            // Any failure while notifying is logged and dropped so that notification cannot change
            // this method's outcome.
            ExceptionLog.putCatchTrace("Throwable",
                ex,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 400);
        }
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources", 405);
        }
    }

    
    /**
     * Enlist the component resources into the transaction associated to the user transaction (Bean Managed Transaction)
     */
    public void enlistComponentResourcesForUserTran()
      throws RollbackException, IllegalStateException, SystemException
      {
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResourceForUserTran", 418);
        }

        // Same steps as enlistComponentResources, but checked enlist failures propagate to the
        // bean-managed caller and no MDB notification is made.
        ComponentInvocation inv = invMgr.getCurrentInvocation();
        inv.setTransaction(getTransaction());
        enlistComponentResourcesForInternal(inv);
        if (J2EETMLog.enableAPITrace) {
          J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResourceForUserTran", 427);
        }
      }

    /**
     * Delist all the component resources from the transaction
     *
     * @param suspendResources whether the resources are suspended
     * @throws RemoteException
     */
    public void delistComponentResources(boolean suspendResources) throws RemoteException {
        // Delists the current invocation's handles, with TMSUSPEND when suspendResources is true
        // and TMSUCCESS otherwise.
        if (J2EETMLog.enableModuleTrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.delistComponentResources", 443, "suspend=" + suspendResources);
        }
        // first obtain the current component invocation
        ComponentInvocation inv =
            invMgr.getCurrentInvocation();
        try {
            // The private overload catches and logs its own Exception failures, so what reaches
            // these handlers is mostly errors or runtime failures thrown outside its inner try.
            delistComponentResources(inv, suspendResources);
        }
        catch ( InvocationException e ) {
            ExceptionLog.putCatchTrace("InvocationException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.delistComponentResources",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 453);
            // Only the nested exception of the InvocationException is carried into the
            // RemoteException, not the wrapper itself.
            throw new RemoteException( "", e.getNestedException() );
        }
        catch ( Throwable e )    {
            ExceptionLog.putCatchTrace("Throwable",
                 e,
                 "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.delistComponentResources",
                 "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 456);
            throw new RemoteException( "", e );
        }
        if (J2EETMLog.enableModuleTrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.delistComponentResources", 461);
        }
    }

    
    /**
     * Register a component resource with the instance of the current
     * invocation, if that invocation needs to enlist.
     */
    public void registerComponentResource(ResourceHandle h) {
        // Maps the handle to the current invocation's instance so that later enlist and delist
        // passes for that instance include it.
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.registerComponentResource", 476, "h=" + h);
        }
        try {
            J2EEContext inv = (J2EEContext)invMgr.getCurrentInvocation();
            Object j2eeInstance = inv.getInstance();
            // Nothing is mapped when there is no instance or the invocation does not need
            // enlisting, so such handles are never enlisted by this class. The instance is stored
            // on the handle so unregisterComponentResource can find the mapping key without a
            // current invocation.
            if (j2eeInstance != null && inv.needToEnlist == true) {
                h.setComponentInstance(j2eeInstance);
                j2eeInstanceToResourceMapper.addMapping( j2eeInstance, h );
            }
        }
        catch (InvocationException e) {
            //No component is being invoked
        }
        catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.registerComponentResource",
                 "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 492);
            throw e;
        }
        catch (Error e) {
            ExceptionLog.putCatchTrace("Error",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.registerComponentResource",
                 "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 495);
            throw e;
        }
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.registerComponentResource", 500);
        }
    }

    
    /**
     * Unregister a component resource
     */
    public void unregisterComponentResource(ResourceHandle h) {
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.unregisterComponentResource", 516, "h=" + h);
        }
        try {
            // Uses the instance recorded on the handle rather than the current invocation, so the
            // handle can be unregistered from any thread. A handle that was never mapped has a
            // null instance and is skipped.
            Object j2eeInstance = h.getComponentInstance();
            if (j2eeInstance != null) {
                // The instance is cleared before the mapping is removed; a failure in
                // removeMapping therefore still leaves the handle detached from its instance.
                h.setComponentInstance(null);
                j2eeInstanceToResourceMapper.removeMapping(j2eeInstance, h);
            }
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.unregisterComponentResource",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 529);
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.unregisterComponentResource",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 532);
            throw e;
        }
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.unregisterComponentResource", 537);
        }
    }

    
    /**
     * Handle a resource exception, usually, due to enlist/delist failing
     */
    private void handleResourceError(ResourceHandle h,
        Throwable ex, Transaction tx, ComponentInvocation inv) {
        // Handles a handle whose enlist or delist failed: the mapping is removed, the handle is
        // delisted, the transaction is marked rollback-only, and the connection is cleaned up or
        // destroyed depending on the kind of failure.
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.handleResourceError", 546, "h=" + h + ", ex=" + ex + ", tran=" + tx + ", inv=" + inv);
        }

        try {
            // Unmapping comes first so that no later enlist or delist pass for this instance
            // retries the failed handle.
            Object j2eeInstance = inv.getInstance();
            if (j2eeInstance != null) {
                j2eeInstanceToResourceMapper.removeMapping(j2eeInstance, h);
            }

            try {
                // Only transactional handles in a non-null transaction are delisted; a local
                // transaction takes the non-XA delist path, any other the XA path, both with
                // TMSUCCESS.
                if (tx != null && h.isTransactional()) {
                    J2EETransaction j2eetran = (J2EETransaction) tx;
                    // A local transaction uses delistNonXAResource
                    if (j2eetran.isLocalTx()) {
                        j2eetran.delistNonXAResource(h, XAResource.TMSUCCESS);
                    } else {
                        j2eetran.delistResource(h, XAResource.TMSUCCESS);
                    }
                }
            } catch (Exception e) {
                // Delist failures are logged and ignored so the rollback marking and connection
                // handling below still run.
                ExceptionLog.putCatchTrace("Exception",
                    e,
                    "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.handleResourceError",
                    "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 573);
            }

            if (tx != null) {
                try {
                    // Both exceptions are ignored, since the transaction may already be completing
                    // or unable to change state, and the handle must still be released.
                    tx.setRollbackOnly();
                } catch (IllegalStateException e) {
                } catch (SystemException e) {
                }
            }

            // A RollbackException or IllegalStateException reflects the transaction's state, not
            // the connection, so the connection is only cleaned up. Any other failure destroys it.
            // For example, enlisting into a rollback-only transaction gives RollbackException and
            // forceCleanup, while a SystemException leads to forceDestroy.
            if (ex instanceof RollbackException || ex instanceof IllegalStateException) {
                // The connection is cleaned up rather than destroyed.
                try {
                    if (CM_COMPATIBLEMODE_ENABLED) {
                        poolmgr.closeResourceHandle(h);
                    } else {
                        // Outside compatible mode the handle is cast to LogicalConnection; a
                        // ClassCastException from another handle type is caught and logged by the
                        // handler below, leaving the handle neither cleaned nor destroyed.
                        LogicalConnection lc = (LogicalConnection)h;
                        lc.forceCleanup();
                    }
                } catch (Exception e) {
                    ExceptionLog.putCatchTrace("Exception",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.handleResourceError",
                        "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 598);
                }
            } else {
                try {
                    // Same mode split as the cleanup branch: the pool manager destroys the handle
                    // in compatible mode, the logical connection destroys itself otherwise.
                    if (CM_COMPATIBLEMODE_ENABLED) {
                        poolmgr.destroyResourceHandle(h);
                    } else {
                        LogicalConnection lc = (LogicalConnection)h;
                        lc.forceDestroy();
                    }
                } catch (Exception e) {
                    ExceptionLog.putCatchTrace("Exception",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.handleResourceError",
                        "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 609);
                }
            }
        } catch (RuntimeException ex1) {
            ExceptionLog.putCatchTrace("RuntimeException",
                ex1,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.handleResourceError",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 613);
            throw ex1;
        } catch (Error ex1) {
            ExceptionLog.putCatchTrace("Error",
                ex1,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.handleResourceError",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 616);
            throw ex1;
        }

        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.handleResourceError", 621);
        }
    }

    /**
     * Same as the no-argument form except that it uses the given invocation and the transaction
     * already stored on it, without calling getTransaction; it is final so subclasses cannot
     * change this contract.
     */
    public final void enlistComponentResources( ComponentInvocation inv )
        throws RemoteException {
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources", 639);
        }
            
        // Records the first checked failure for MDB notification only; as in the no-argument form
        // it is not rethrown.
        Exception runtimeEx = null;
        try {
            enlistComponentResourcesForInternal( inv);
        }
        catch ( RollbackException e ) {
            ExceptionLog.putCatchTrace("RollbackException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 645);
            runtimeEx = e;
        }
        catch ( IllegalStateException e ) {
            ExceptionLog.putCatchTrace("IllegalStateException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 648);
            runtimeEx = e;
        }
        catch ( SystemException e )    {
            ExceptionLog.putCatchTrace("SystemException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 651);
            runtimeEx = e;
        }
        catch ( RuntimeException e )    {
            ExceptionLog.putCatchTrace("RuntimeException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 654);
            throw new RemoteException( "", e );
        }
        catch ( Error e )  {
            ExceptionLog.putCatchTrace("Error",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 658);
            throw new RemoteException( "", e );
        }
        // Notify the enlist error to the container
        // when the component is an MDB.
        try {
            if ( runtimeEx != null && 
                inv.getInstance() instanceof MessageDrivenBean ) {
                // The container context of the MDB is a TransactionEventListener.
                TransactionEventListener listener = 
                    (TransactionEventListener)inv.getContainerContext();
                listener.enlistErrorOccurred(runtimeEx);
            }
        } catch (Throwable ex) {
            ExceptionLog.putCatchTrace("Throwable",
                ex,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 669);
        }
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResources", 674);
        }
    }
    
    
    /**
     * Tries every mapped handle even after a failure: each failing handle goes to
     * handleResourceError at once, and only the first failure is rethrown at the end. For example,
     * with three handles where the second throws SystemException and the third RollbackException,
     * all three are attempted, two are cleaned up, and the SystemException is thrown.
     */
    private final void enlistComponentResourcesForInternal( ComponentInvocation inv)
        throws RollbackException, IllegalStateException, SystemException {
            
        Transaction tx = inv.getTransaction();
        // No transaction on the invocation means nothing to enlist, so the method returns without
        // touching the mapper.
        if ( !isTransactionActive( tx ) )   return;
        
        Object j2eeInstance = inv.getInstance();
        // The mapper returns null for an instance with no registered handles, which is handled by
        // the null check below.
        Object[]    resources = j2eeInstanceToResourceMapper.getMapping( j2eeInstance );
        Throwable  lastEx = null;
        
        if ( resources != null ) {
            for ( int i = 0; i < resources.length; ++i ) {
                ResourceHandle resource = (ResourceHandle)resources[i];
                try {
                    // The boolean result of enlistResource is ignored; only exceptions count as
                    // failure.
                    enlistResource( tx, resource );        
                }  catch ( RollbackException e ) {
                    ExceptionLog.putCatchTrace("RollbackException",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResourcesForInternal",
                        "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 705);
                    handleResourceError( resource, e, tx, inv );
                    if ( lastEx == null ) {
                        lastEx = e;
                    }
                }
                catch ( IllegalStateException e )    {
                    ExceptionLog.putCatchTrace("IllegalStateException",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResourcesForInternal",
                        "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 711);
                    handleResourceError( resource, e, tx, inv );
                    if ( lastEx == null ) {
                        lastEx = e;
                    }
                }

                catch ( SystemException e )    {
                    // This handler, like the others, records the failure only if none was recorded
                    // earlier, so the first failure in handle order wins.
                    ExceptionLog.putCatchTrace("IllegalStateException",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResourcesForInternal",
                        "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 718);
                    handleResourceError( resource, e, tx, inv );
                    if ( lastEx == null ) {
                        lastEx = e;
                    }
                }
                catch ( RuntimeException e )    {
                    ExceptionLog.putCatchTrace("RuntimeException",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResourcesForInternal",
                        "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 725);
                    handleResourceError( resource, e, tx, inv );
                    if ( lastEx == null ) {
                        lastEx = e;
                    }
                }
                catch ( Error e )  {
                    ExceptionLog.putCatchTrace("Error",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.enlistComponentResourcesForInternal",
                        "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 732);
                    handleResourceError( resource, e, tx, inv );
                    if ( lastEx == null ) {
                        lastEx = e;
                    }
                }
            }
        }
        // lastEx can only hold one of the five types caught in the loop, so this chain rethrows it
        // with its original type.
        if ( lastEx != null )   {
            if ( lastEx instanceof RollbackException ) {
                throw (RollbackException)lastEx;
            }
            else if ( lastEx instanceof IllegalStateException ) {
                throw (IllegalStateException)lastEx;
            }
            else if ( lastEx instanceof SystemException ) {
                throw (SystemException)lastEx;
            }
            else if ( lastEx instanceof RuntimeException ) {
                throw (RuntimeException)lastEx;
            }
            else if ( lastEx instanceof Error ) {
                throw (Error)lastEx;
            }
        }
    }
    
    
    /**
     * Delists all the resources of the invocation's component from its transaction,
     * suspending them if requested. Failures other than IllegalStateException
     * are passed to handleResourceError.
     */
    private void delistComponentResources(ComponentInvocation inv, boolean suspend)
    throws InvocationException 
    {
    	// Delists every mapped handle of the invocation's instance. An IllegalStateException is
    	// only logged, so that handle stays mapped and the transaction is not marked
    	// rollback-only; any other failure goes through handleResourceError.
    	if (J2EETMLog.enableAPITrace) {
    	  J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.delistComponentResources", 772, "inv=" + inv + ", suspend=" + suspend);
        }
    	try {
         Transaction tx = inv.getTransaction();
         if (isTransactionActive(tx)) {
            Object j2eeInstance = inv.getInstance();
            Object[] resources = j2eeInstanceToResourceMapper.getMapping(j2eeInstance);
            if (resources != null) {
               // TMSUSPEND lets the handle be resumed later in the same transaction, while
               // TMSUCCESS ends its association; preInvoke passes suspend true and postInvoke
               // passes false.
               int flag = suspend ? XAResource.TMSUSPEND : XAResource.TMSUCCESS;

               for (int i = 0; i < resources.length; ++i) {
                   ResourceHandle resource = (ResourceHandle)resources[i];
                   try {
                       // Each handle is delisted independently, so one failure does not stop the
                       // others; the boolean result is ignored.
                       delistResource(tx, resource, flag);
                   }  catch ( IllegalStateException e ) {
                       // the transaction status is illegal.
                       // ignore the situation
                       ExceptionLog.putCatchTrace("IllegalStateException",
                           e,
                           "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.delistComponentResources",
                           "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 797);
                   } catch ( Exception e ) {
                       ExceptionLog.putCatchTrace("Exception",
                           e,
                           "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.delistComponentResources",
                           "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 800);
                       handleResourceError( resource, e, tx, inv );
                   }
               }
            }
         }
         
        }
        catch ( Exception e )    {
            // Failures outside the per-handle loop, such as a null invocation, are logged and the
            // method returns normally without throwing.
            ExceptionLog.putCatchTrace("Exception",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.delistComponentResources",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 807);
        }
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.delistComponentResources", 812);
        }
    }
    
    /**
     * Only null counts as inactive; the transaction's status is not consulted, so a rollback-only
     * transaction still passes.
     */
    private boolean isTransactionActive(Transaction tx)  {
        return tx != null;
    }

    /**
     * Called before an invocation: suspends the resources of the
     * previous invocation if it has a transaction.
     */
    public void preInvoke(ComponentInvocation prev) throws InvocationException {
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.preInvoke", 827, "prev=" + prev);
        }

        try {
            // The previous invocation's handles are suspended only when it carries a transaction,
            // so that work in the new invocation is kept out of it.
            if (prev != null && prev.getTransaction() != null) {
                delistComponentResources(prev, true);
            }
        }
        catch ( InvocationException e ) {
            ExceptionLog.putCatchTrace("InvocationException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.preInvoke",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 837);
            // The three handlers only add a trace before rethrowing; they do not change the
            // exception.
            throw e;
        }
        catch ( RuntimeException e )    {
            ExceptionLog.putCatchTrace("RuntimeException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.preInvoke",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 840);
            throw e;
        }
        catch ( Error e )  {
            ExceptionLog.putCatchTrace("Error",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.preInvoke",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 843);
            throw e;
        }
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.preInvoke", 848);
        }
    }
    
    
    /**
     * Called before an invocation: suspends the resources of the
     * previous invocation known to the invocation manager.
     */
    
    public void preInvoke()  throws InvocationException {
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.preInvoke", 856);
        }

        try {
        	// first obtain the previous component invocation 
        	ComponentInvocation inv =
        		invMgr.getPreviousInvocation();
		
    	if ( inv != null )    {
    			delistComponentResources( inv, true );
    	}
        }
        catch ( InvocationException e ) {
            ExceptionLog.putCatchTrace("InvocationException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.preInvoke",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 865);
            throw e;
        }
        catch ( RuntimeException e )    {
            ExceptionLog.putCatchTrace("RuntimeException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.preInvoke",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 868);
            throw e;
        }
        catch ( Error e )  {
            ExceptionLog.putCatchTrace("Error",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.preInvoke",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 871);
            throw e;
        }
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.preInvoke", 876);
        }

    }
    
    /**
     * Called after an invocation: delists the resources of the current
     * invocation and enlists those of the previous one again.
     */
    public void postInvoke(ComponentInvocation inv, ComponentInvocation prev) throws InvocationException {
    	if (J2EETMLog.enableAPITrace) {
    		  J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke", 884, "curr=" + inv + ", prev=" + prev);
        }
    	
    	try {
            // Order matters: the current invocation's handles are delisted with TMSUCCESS before
            // the previous invocation's handles are enlisted again into that invocation's
            // transaction, undoing the suspension made in preInvoke.
            if (inv != null && inv.getTransaction() != null) {
                delistComponentResources(inv, false);
            }
            if (prev != null && prev.getTransaction() != null) {
                //
                // Enlist all the resources related to the invocation
                // with the transaction.
                //
                try {
                    // Enlist failures are only logged here; each failing handle has already been
                    // unmapped and cleaned up or destroyed by handleResourceError, and the
                    // previous invocation continues.
                    enlistComponentResourcesForInternal( prev );
                }
                catch ( RollbackException e ) {
                    ExceptionLog.putCatchTrace("RollbackException",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke",
                        "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 898);
                }
                catch ( IllegalStateException e ) {
                    ExceptionLog.putCatchTrace("IllegalStateException",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke",
                        "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 901);
                }
                catch ( SystemException e )    {
                    ExceptionLog.putCatchTrace("IllegalStateException",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke",
                        "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 904);
                }
            }
        }
        catch ( InvocationException e ) {
            ExceptionLog.putCatchTrace("InvocationException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 909);
            throw e;
        }
        catch ( RuntimeException e )    {
            ExceptionLog.putCatchTrace("RuntimeException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 912);
            throw e;
        }
        catch ( Error e )  {
            ExceptionLog.putCatchTrace("Error",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 915);
            throw e;
        }
    	if (J2EETMLog.enableAPITrace) {
    		J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke", 920);
        }
    } 
    
    /**
     * Called after an invocation, using the invocations known to the
     * invocation manager.
     */
    public void postInvoke()  throws InvocationException {
    	if (J2EETMLog.enableAPITrace) {
    		J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke", 927);
        }
    	
        try {
            // first obtain the current and previous component invocations 
            ComponentInvocation inv = invMgr.getCurrentInvocation();
            ComponentInvocation prev = invMgr.getPreviousInvocation();
            delistComponentResources( inv, false );
            if ( prev != null )    {
                //
                // Enlist all the resources related to the invocation
                // with the transaction.
                //
                try {
                    // The previous invocation's handles are enlisted again into the transaction
                    // stored on it; with no transaction this returns without enlisting.
                    enlistComponentResourcesForInternal( prev );
                }
                catch ( RollbackException e ) {
                    ExceptionLog.putCatchTrace("RollbackException",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke",
                        "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 938);
                }
                catch ( IllegalStateException e ) {
                    ExceptionLog.putCatchTrace("IllegalStateException",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke",
                        "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 941);
                }
                catch ( SystemException e )    {
                    ExceptionLog.putCatchTrace("IllegalStateException",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke",
                        "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 944);
                }
            }
        }
        catch ( InvocationException e ) {
            ExceptionLog.putCatchTrace("InvocationException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 949);
            throw e;
        }
        catch ( RuntimeException e )    {
            ExceptionLog.putCatchTrace("RuntimeException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 952);
            throw e;
        }
        catch ( Error e )  {
            ExceptionLog.putCatchTrace("Error",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 955);
            throw e;
        }
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.postInvoke", 960);
        }
    }
    
    /**
     * Get all the resources related to the bean instance.
     * @param beanInstance:bean instance
     * @return the resources in the mapped resource hash set
     */
    public Object[] getResourceList(Object beanInstance) {
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.getResourceList", 974, "instance=" + beanInstance);
        }

        Object[] result = null;

        try {
            // Returns the mapper's array directly; it is null when the instance has no registered
            // handles.
            result = j2eeInstanceToResourceMapper.getMapping(beanInstance);
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.getResourceList",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 984);
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.getResourceList",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 987);
            throw e;
        }

        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.getResourceList", 992, String.valueOf(result));
        }
        return result;
    }
    
    
    /**
     * Delist the resource from the transaction
     * @param tx the transaction to be associated with
     * (can be taken by TransactionManager.getTransaction())
     * @param h the resource handle
     * @param flags delist flags in XAResource -
     * typically XAResource.TMSUCCESS or
     * XAResource.TMSUSPEND
     * @return the result
     * @throws IllegalStateException
     * @throws SystemException
     */
    abstract public boolean delistResource(Transaction tx, ResourceHandle h, int flags)
    throws IllegalStateException, SystemException;


    /**
     * Registers the synchronization with the current transaction, if any.
     * A RollbackException is reported as IllegalStateException.
     * @exception IllegalStateException
     * @exception SystemException
     */ 
    public void registerSynchronization(Synchronization sync) throws IllegalStateException, SystemException {
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.registerSynchronization", 1010, "sync=" + sync);
        }
        try {
            // With no current transaction the synchronization is silently not registered.
            Transaction tx = getTransaction();
            if (tx != null) {
                tx.registerSynchronization(sync); 
            }
        } catch (RollbackException e) {
            ExceptionLog.putCatchTrace("RollbackException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.registerSynchronization",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1022);
            // The RollbackException is turned into an IllegalStateException carrying only its
            // text; the original is logged, not attached as cause.
            throw new IllegalStateException(e.toString());
        } catch (IllegalStateException e) {
            ExceptionLog.putCatchTrace("IllegalStateException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.registerSynchronization",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1025);
            throw e;
        } catch (SystemException e) {
            ExceptionLog.putCatchTrace("SystemException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.registerSynchronization",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1028);
            throw e;
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.registerSynchronization",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1031);
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.registerSynchronization",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1034);
            throw e;
        }
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.registerSynchronization", 1039);
        }
    }
        

    abstract public void begin() throws javax.transaction.NotSupportedException, SystemException;
    
    abstract public void begin(int timeout) throws javax.transaction.NotSupportedException, SystemException;
 
    abstract public void commit() 
      throws  javax.transaction.RollbackException, 
            javax.transaction.HeuristicMixedException, 
            javax.transaction.HeuristicRollbackException,
            java.lang.SecurityException,
            java.lang.IllegalStateException,
            SystemException;
        
    /**
     * Does nothing in this class; a subclass may override it.
     */
    public void checkTransactionExport(boolean provisional) {
    }
    
    /**
     * Does nothing in this class; a subclass may override it.
     */
    public void checkTransactionImport() { 
    }
    
    
    abstract public int getStatus()
    throws  SystemException;

    
    /**
     * Get the transaction associated with the thread
     * @return transaction
     * @throws SystemException
     */
    abstract public Transaction getTransaction()
    throws  SystemException;

    
    /**
     * Resume a transaction from the thread
     * @param tx the transaction to be resumed
     * @throws InvalidTransactionException
     * @throws IllegalStateException
     * @throws SystemException
     */
    abstract public void resume(Transaction tx)
    throws  javax.transaction.InvalidTransactionException,
            IllegalStateException,
            SystemException;

    
    /**
     * Rollback the transaction 
     * @throws IllegalStateException
     * @throws SecurityException
     * @throws SystemException
     */
    abstract public void rollback() 
      throws  IllegalStateException, 
            java.lang.SecurityException,
            SystemException;
        
    
    /**
     * Does nothing in this class; a subclass may override it.
     */
    public void setRollbackOnlyIfActive() { 
    } 

      
    /**
     * Set rollback only for this transaction
     * @throws IllegalStateException
     * @throws SystemException
     */
    abstract public void setRollbackOnly() throws IllegalStateException, SystemException;

    
    /**
     * Set transaction timeout on this machine
     * @param second the timeout in seconds
     * @throws SystemException
     */
    abstract public void setTransactionTimeout(int second) throws SystemException;
    
    
    /**
     * Suspend the transaction associated to the thread
     * @return the suspended transaction
     * @throws SystemException
     */
    abstract public Transaction suspend() throws SystemException;

    
    public void startService() {
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.startService", 1058);
        }
        // MBean registration happens only with instrumentation enabled; any failure, including a
        // missing factory class, is logged and the service still starts.
        if ( MANAGEABLE ) {
            try {
                MBeanFactory factory = (MBeanFactory)
                    Class.forName( MBEAN_FACTORY_NAME ).newInstance();
            
                Vector v = new Vector();
                // The factory receives the default timeout as an Integer followed by this manager,
                // under the type name "TransactionFullJTA".
                v.add( new Integer( this.getTransactionTimeout() ) );
                v.add( this );
            
                factory.create( v, "TransactionFullJTA" );
            } catch ( Exception e ) {
                ExceptionLog.putCatchTrace("Exception",
                    e,
                    "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.startService",
                    "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1072);
            }
        }
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.startService", 1077);
        }
    }

    
    public void registerTransactionAverageTimeCollector(final TransactionAverageTimeCollector transactionAverageTimeCollector) {
      // Replacing the collector affects only transactions registered afterwards, since each
      // TransactionSynchronization is given the collector at construction.
      this.transactionAverageTimeCollector = transactionAverageTimeCollector;		
    }
    
    
    /**
     * Closes the connections of the bean instance for the current thread.
     * @param beanInstance
     */
    public void closeConnectionForCurrentThread(final Object beanInstance) {
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.closeConnectionForCurrentThread", 1250, "instance=" + beanInstance);
        }
        try {
            // Delegates to the mapper, which works with the handles of this instance on the
            // current thread; runtime failures are logged and rethrown.
            j2eeInstanceToResourceMapper.closeConnectionForCurrentThread(beanInstance);
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.closeConnectionForCurrentThread",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1259);
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.closeConnectionForCurrentThread",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1262);
            throw e;
        }

        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.closeConnectionForCurrentThread", 1267);
        }
    }
    
    
    /**
     * Called when the component is to be destroyed.
     * @param beanInstance
     */
    public void componentDestroyed(final Object beanInstance) {
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.componentDestroyed", 1274, "instance=" + beanInstance);
        }
        try {
            // Delegates the destruction of the instance to the mapper; runtime failures and errors
            // are logged and rethrown.
            j2eeInstanceToResourceMapper.componentDestroyed(beanInstance);
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.componentDestroyed",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1283);
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.componentDestroyed",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1286);
            throw e;
        }
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.componentDestroyed", 1291);
        }
    }
    
    
    
    /**
     * Forces completion of the instance's connections for the target thread
     * on a separate thread.
     */
    public void forcedCompletion(final Object instance, final Thread targetThread, Transaction tran, final String rootAPInfo) {
        // The mapper's forced completion runs on a new thread so the caller does not wait for it;
        // exceptions thrown inside run are not caught by the handlers below.
        final Thread t = new Thread() {
            public void run() {
                J2EETransactionManagerImpl.this.j2eeInstanceToResourceMapper.forcedCompletionForTargetThread(instance,targetThread, rootAPInfo );
            }
        };
        try {
            t.setName( "NoTransacion Forced Close" );
            // Only failures to start the thread are caught and logged; the caller is not told
            // whether forced completion took place.
            t.start();
        }
        catch ( IllegalThreadStateException e )  {
            ExceptionLog.putCatchTrace("IllegalThreadStateException",   
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.forcedCompletion",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1325);
        }
        catch ( SecurityException e )  {
            ExceptionLog.putCatchTrace("SecurityException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.forcedCompletion",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1327);
        }
        catch ( Exception ex )  {
            ExceptionLog.putCatchTrace("Exception",
                ex,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.forcedCompletion",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1329);
        }
    }
    
    
    /**
     * recover; only traces here
     */
    public void recover(XAResource[] xaresAry1) {
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.recover", 1337);
        }
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.recover", 1350);
        }
    }
    
    public RecoveryManager getRecoveryManager() {
        // Null in non-XA mode and after the no-argument constructor, since only the XA branch of
        // the ORB constructor creates one.
        return recoveryManager;
    }

    
    /**
     *Get the transaction timeout value. 
     *
     *@return default timeout value(Sec).
     * 
     */
    public int getTransactionTimeout() {
        // Always the value settled at construction, positive after the ORB constructor; nothing in
        // this class changes it later.
        return defaultTimeoutValue;
    }
    
    /**
     *@param        args the command arguments
     *@return       String result.
     *@exception    com.elbelio.software.ejb.server.LocalDeploymentException
     */
    public String executeListTrnCommand(String[] args)
    throws com.elbelio.software.ejb.server.LocalDeploymentException {
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.executeListTrnCommand", 1379);
        }
        String result;

        try {
            // Delegates the command to the underlying manager; a CommandException becomes a
            // LocalDeploymentException carrying its message id and message, and other runtime
            // failures are logged and rethrown.
            result = jta2Tm.executeListTrnCommand(args);
        } catch (CommandException ex) {
            ExceptionLog.putCatchTrace("CommandException",
                ex,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.executeListTrnCommand",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1386);
            throw new com.elbelio.software.ejb.server.LocalDeploymentException(ex.getMessageId(), ex.getMessage());
        } catch (RuntimeException e) {
            ExceptionLog.putCatchTrace("RuntimeException",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.executeListTrnCommand",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1389);
            throw e;
        } catch (Error e) {
            ExceptionLog.putCatchTrace("Error",
                e,
                "com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.executeListTrnCommand",
                "com/elbelio/software/ejb/jta/distributedtx/J2EETransactionManagerImpl.java", 1392);
            throw e;
        }

        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionManagerImpl.executeListTrnCommand", 1397);
        }
        return result;
    }

}
