/*
 * Drives transaction handling around each EJB invocation and passes the transaction manager's
 * synchronization callbacks on to session, entity and message-driven beans. preInvoke pushes the
 * invocation onto the invocation manager. When EJBean.TXOTS is set, preInvokeTx then chooses to
 * suspend, join or begin a transaction from the method's transaction attribute code. postInvoke
 * mirrors this through postInvokeTx, which commits or rolls back transactions the container
 * started, maps exceptions, and resumes the client transaction stored in invocation.clientTx. Bean
 * contexts are registered with a per-transaction Synchronizer; afterBegin, beforeCompletion and
 * afterCompletion then drive SessionSynchronization beans and call ejbLoad and ejbStore on CMP
 * entities. Many Container methods not used for this role throw IllegalStateException.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.porting1_3_1.ejb.containers.MessageBeanContainer;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.Container;
import com.sun.enterprise.Invocation;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.Synchronizer;
import com.sun.enterprise.SynchronizerManager;
import com.sun.enterprise.jms.SessionWrapper;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.EnterpriseBean;
import javax.ejb.EntityBean;
import javax.ejb.NoSuchEntityException;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.SessionSynchronization;
import javax.ejb.TransactionRequiredLocalException;
import javax.ejb.TransactionRolledbackLocalException;
import javax.jms.Session;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

/**
 * Bound to one bean's container and descriptor. The fields are set only in the constructors, so
 * all per-call data travels in the Invocation and bean context objects passed to each method.
 */
public final class TransactionSynchronizer
    implements Container
{

    /**
     * Message used by every Container operation this class does not support; each of those methods
     * throws IllegalStateException with it.
     */
    private static final String THROWABLE_OPERATIONNOTALLOWED =
        "Operation not allowed";
    private static final String TERM_COMPONENTID = "";
    /**
     * Method name that isMethodUnspecifiedTransaction compares against; only a method with this
     * name, no parameters and a void return type matches.
     */
    private static final String REMOVE = "remove";

    /**
     * Prefixes for the messages sent to ContainerLogger when a bean's SessionSynchronization
     * callback throws; the exception's message is appended.
     */
    private static final String AFTERBEGIN_MSG =
        "Exception in Bean.afterBegin() method call: ";
    private static final String BEFORECOMPLETION_MSG =
        "Exception in Bean.beforeCompletion() method call: ";
    private static final String AFTERCOMPLETION_MSG =
        "Exception in Bean.afterCompletion() method call: ";
    /**
     * Message of the IllegalStateException that doAfterBegin raises when the invocation carries no
     * bean context; doAfterBegin then wraps it in an EJBException.
     */
    private static final String DOAFTERBEGIN_MSG =
        "javax.transaction.UserTransaction.begin() is not " +
            "allowed in setSessionContext() and ejbCreate() " +
            "of Stateless Session Bean.";

    /**
     * Log-level switches copied from LogOutput; DBG gates the timeout log calls in startNewTx.
     */
    private static final boolean ERR = LogOutput.MTLOG_ERROR;
    private static final boolean WAR = LogOutput.MTLOG_WARNING;
    private static final boolean INF = LogOutput.MTLOG_INFORMATION;
    private static final boolean DBG = LogOutput.MTLOG_DEBUG;

    private static final boolean CTS =
    	Boolean.getBoolean("ejbserver.j2ee.cts");
    /**
     * Read once from a system property when the class loads. When true, preInvokeTx, postInvokeTx,
     * the completion callbacks and isMethodUnspecifiedTransaction print diagnostic traces.
     */
    private static final boolean debug =
        Boolean.getBoolean("ejbserver.ejb.container.2pctx.debug.enabled");

    //
    // Beans declaration
    //
    private final EJBean ejbContainer;

    /**
     * Decides the bean-kind flags below and supplies the per-method transaction timeouts read in
     * startNewTx.
     */
    private final EjbDescriptor ejbDescriptor;

    /**
     * Bean-kind flags computed once in the two-argument constructor; the no-argument constructor
     * leaves every one of them false.
     */
    private final boolean isSession;
    private final boolean isStatelessSession;
    private final boolean isMessageDriven;
    private boolean isEntity;

    /**
     * True only for entity beans whose persistence type is exactly "Container". It gates the
     * ejbLoad and ejbStore handling and every cast to EntityContextImpl.
     */
    private boolean isCMP;

    /**
     * True when the descriptor's transaction type is "Bean"; the stateful session branches of the
     * three completion callbacks then return at once.
     */
    private final boolean isBeanManagedTran;

    //
    // Helper classes
    //
    private final InvocationManager           invocationManager;
    /**
     * Taken from the global Switch and used for status, begin, suspend, resume, commit and
     * rollback on the calling thread's transaction.
     */
    private final J2EETransactionManager      transactionManager;
    /**
     * Maps each Transaction to its Synchronizer; contexts are registered there so that the
     * completion callbacks reach them.
     */
    private final SynchronizerManager synchronizerManager;

    /**
     * Leaves every reference null and every flag false, so only methods that touch none of these
     * fields work on such an instance.
     */
    public TransactionSynchronizer()
    {
        ejbContainer = null;
        ejbDescriptor = null;
        isSession = false;
        isMessageDriven = false;
        isStatelessSession = false;
        isEntity = false;
        isCMP = false;
        isBeanManagedTran = false;

        invocationManager = null;
        transactionManager = null;
        synchronizerManager = null;
    }

    /**
     * Derives the bean-kind flags from the descriptor's runtime type. For example, an
     * EjbEntityDescriptor with persistence type "Container" sets isEntity and isCMP to true and
     * leaves isSession and isMessageDriven false. The three managers are fetched from the Switch
     * singleton once and kept for the instance's lifetime.
     */
    public TransactionSynchronizer(EJBean ejbContainer,
                                         EjbDescriptor ejbDescriptor)
    {
        this.ejbContainer = ejbContainer;

        this.ejbDescriptor = ejbDescriptor;
        this.isSession = this.ejbDescriptor instanceof EjbSessionDescriptor;

        this.isMessageDriven =
            this.ejbDescriptor instanceof EjbMessageBeanDescriptor;
        // The cast is reached only when isSession is true, because && short-circuits.
        this.isStatelessSession = isSession &&
            ((EjbSessionDescriptor) this.ejbDescriptor).isStateless();
        this.isEntity = this.ejbDescriptor instanceof EjbEntityDescriptor;
        this.isCMP = false;
        if (isEntity) {
            if ("Container".equals(
                ((EjbEntityDescriptor) ejbDescriptor).getPersistenceType()))
            {
                this.isCMP = true;
            }
        }
        // Any value other than exactly "Bean", null included, counts as container-managed.
        this.isBeanManagedTran =
            "Bean".equals(this.ejbDescriptor.getTransactionType());

        this.invocationManager   = Switch.getSwitch().getInvocationManager();
        this.transactionManager  = Switch.getSwitch().getTransactionManager();

        synchronizerManager = Switch.getSwitch().getSynchronizerManager();
    }

    /**************************************************************************/
    /*****************  Synchronizer (Container) interface  ********************/
    /**************************************************************************/

    public final EJBObject getEJBObjectForPrimaryKey(Object pk)
    {
        throw new IllegalStateException(THROWABLE_OPERATIONNOTALLOWED);
    }

    public final EJBLocalObject getEJBLocalObjectForPrimaryKey(Object pk)
    {
        throw new IllegalStateException(THROWABLE_OPERATIONNOTALLOWED);
    }

    public final void removeBeanUnchecked(EJBLocalObject localObject)
    {
        throw new IllegalStateException(THROWABLE_OPERATIONNOTALLOWED);
    }

    public final void removeBeanUnchecked(Object primaryKey)
    {
        throw new IllegalStateException(THROWABLE_OPERATIONNOTALLOWED);
    }

    /**
     * Pushes the invocation, then applies the transaction attribute when EJBean.TXOTS is set. Any
     * Exception, including the transaction exceptions from preInvokeTx, is logged and thrown as a
     * CannotInvokeException wrapping an EJBException.
     */
    public final void preInvoke(Invocation invocation)
    {
        try {

            // Runs first; if it throws, preInvokeTx is not reached and no transaction work is
            // done.
            this.invocationManager.preInvoke(invocation);

            if (EJBean.TXOTS) {
                preInvokeTx(invocation);
            }

        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e,
                "com.elbelio.software.ejb.server.TransactionSynchronizer.preInvoke",
                "com/elbelio/software/ejb/server/TransactionSynchronizer.java", 169);

            // An existing EJBException is kept as it is; any other exception becomes an
            // EJBException with the original as its cause.
            EJBException ee;

            if (e instanceof EJBException) {
                ee = (EJBException) e;
            } else {
                ee = new EJBException(e.getMessage(), e);
            }

            throw new CannotInvokeException(ee);
        }

    }

    /**
     * Pops the invocation, then finishes the transaction work. An Exception from either step is
     * stored in invocation.exception instead of being thrown, an EJBException as it is and
     * anything else wrapped in a new EJBException.
     */
    public final void postInvoke(Invocation invocation)
    {
        try {
            // Runs before postInvokeTx; an exception here skips postInvokeTx for this call.
            this.invocationManager.postInvoke(invocation);

            if (EJBean.TXOTS) {
                postInvokeTx(invocation);
            }

        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e,
                "com.elbelio.software.ejb.server.TransactionSynchronizer.postInvoke",
                "com/elbelio/software/ejb/server/TransactionSynchronizer.java", 193);

            if (e instanceof EJBException) {
                invocation.exception = (EJBException) e;
            } else {
                invocation.exception = new EJBException(e);
            }
        }

        // Handle the CannotInvokeException as a valid/special case
        if ((invocation.exception != null) &&
            (invocation.exception instanceof CannotInvokeException)) {
            // If the CannotInvokeException thrown by preInvoke is stored in invocation.exception,
            // it is turned back into the exception it carries.
            invocation.exception = ((CannotInvokeException)
                invocation.exception).exception;
        }
    }

    public final void postCreate(Invocation invocation, Object key)
    {
        throw new IllegalStateException(THROWABLE_OPERATIONNOTALLOWED);
    }

    public final Object postFind(Invocation invocation, Object enum_,
                                 Object[] keys)
    {
        throw new IllegalStateException(THROWABLE_OPERATIONNOTALLOWED);
    }

    public final EjbDescriptor getEjbDescriptor()
    {
        return this.ejbDescriptor;
    }

    public final EJBMetaData getEJBMetaData()
    {
        throw new IllegalStateException(THROWABLE_OPERATIONNOTALLOWED);
    }

    public final ClassLoader getClassLoader()
    {
        throw new IllegalStateException(THROWABLE_OPERATIONNOTALLOWED);
    }

    public final EJBHome getEJBHome()
    {
        throw new IllegalStateException(THROWABLE_OPERATIONNOTALLOWED);
    }

    /**
     * Delegates to the owning container's security synchronizer; this is one of the Container
     * methods that does not throw.
     */
    public final com.sun.enterprise.SecurityManager getSecurityManager()
    {
        return ejbContainer.getSecuritySynchronizer();
    }

    /**
     * Binds the thread's newly begun transaction to the invocation's context and registers that
     * context with the transaction's Synchronizer, so that the completion callbacks reach it. A
     * missing context is refused with DOAFTERBEGIN_MSG. Each failure, including that
     * IllegalStateException, surfaces as an EJBException.
     */
    public final void doAfterBegin(ComponentInvocation invocation)
    {
        Invocation inv = (Invocation) invocation;

        try { 

            EJBContextImpl ctx = (EJBContextImpl) inv.context;
            // Fetched before the null check; a SystemException from this lookup is also turned
            // into an EJBException.
            Transaction tx = this.transactionManager.getTransaction();

            if (ctx == null) {
                //you cannot do setSessionContext() and ejbCreate()
                throw new IllegalStateException(DOAFTERBEGIN_MSG);
            }

            ctx.setTransaction(tx);

            // The boolean result is ignored; a RollbackException or SystemException from
            // registration becomes an EJBException.
            registerSynchronization(ctx, tx);

        } catch (javax.transaction.SystemException se) {
            throw new EJBException(se);
        } catch (javax.transaction.RollbackException re) {
            throw new EJBException(re);
        } catch (java.lang.IllegalStateException ise) {
            throw new EJBException(ise);
        } 
    }

    public final void doAfterApplicationDeploy()
    {
        throw new IllegalStateException(THROWABLE_OPERATIONNOTALLOWED);
    }

    public final void undeploy() {
        throw new IllegalStateException(THROWABLE_OPERATIONNOTALLOWED);
    }

    public final String getComponentId()
    {
        return TERM_COMPONENTID;
    }

    /**************************************************************************/

    public final void preInvokeTx(Invocation invocation)
        throws Exception {

        // Sets up the thread's transaction from invocation.transactionAttribute: codes 0 to 6 map
        // to the cases below and any other code fails. A client transaction the bean must not use
        // is suspended into invocation.clientTx, and postInvokeTx resumes it. Under TX_REQUIRED,
        // when no client transaction exists, clientTx is set to null so that postInvokeTx
        // completes the container's own transaction. previousTx is the transaction the context is
        // already tied to; the checks use it to refuse a second unfinished transaction.
        Method method = invocation.method;
        boolean methodUnspecifiedTx	= false;

        // For stateful session beans, home methods and the no-argument remove are forced to code 0
        // (TX_NOT_SUPPORTED) whatever the descriptor says. methodUnspecifiedTx then exempts them
        // from the SessionSynchronization checks. The change is written into the invocation, so
        // postInvokeTx sees the same code.
        if (ejbContainer instanceof StatefulSessionEJBean) {
            methodUnspecifiedTx = isMethodUnspecifiedTransaction(method);
	    if (methodUnspecifiedTx) {
                invocation.transactionAttribute = 0;
                                                 // TX_NOT_SUPPORTED;
	    }
        }

        // Status of the thread's current transaction, one of the javax.transaction.Status
        // constants.
        int txStatus                = this.transactionManager.getStatus();
        boolean                       nullTransaction       = false;
        // Only remote calls ask whether the client sent a "null" transaction; for local calls
        // nullTransaction stays false.
        if (!invocation.isLocal) {
            nullTransaction = this.transactionManager.isNullTransaction();
        }
        int methodTxAttr            = invocation.transactionAttribute;
        EJBContextImpl              ejbContext            = (EJBContextImpl)
            invocation.context;
        // Recorded because afterBegin, beforeCompletion and afterCompletion run later without the
        // invocation and need the method that started the work.
        if (isCMP) {
            ((EntityContextImpl) ejbContext).setLastMethod(method);
        }

        EnterpriseBean              ejb = (EnterpriseBean) invocation.ejb;
        Transaction                 previousTx            = null;

        // Stateful session beans keep a transaction across calls as the context's bean
        // transaction. Message-driven and CMP beans use the context's current transaction. Other
        // kinds leave previousTx null, which passes the unfinished-transaction checks and lets
        // useClientTx join.
        if(isSession && !isStatelessSession) {
            previousTx = ((SFSBContextImpl) ejbContext).getBeanTransaction();
        } else if (isMessageDriven || isCMP) {
            previousTx = ejbContext.getTransaction();
        }

        if(debug) {
            ContainerMaintenanceText.debug(
                "KDJE24200-D",
                "<EJB_2PCTX>[{0}] in preInvokeTx(args x1) DEBUG: inv_info:{1} method:{2} methodTxAttr:{3} txStatus:{4} isNullTx:{5} ejb:{6} ejbContext:{7} prevTx:{8}",
                new Object[] {
                    toString(), invocation.toString(), method.getName(),
                    ContainerTransaction.getMethodTxAttr(methodTxAttr),
                    ContainerTransaction.getTransactionStatus(txStatus),
                    nullTransaction, ejb.toString(),
                    ejbContext.toString(), previousTx
                }
            );
        }

        switch (methodTxAttr) {

          case 0: // TX_NOT_SUPPORTED

            // A SessionSynchronization bean is refused TX_NOT_SUPPORTED unless its method was
            // forced to code 0 as an unspecified method above.
            if (ejb instanceof SessionSynchronization &&
                    ! methodUnspecifiedTx)
            {
                if (debug) {
                    ContainerMaintenanceText.debug(
                        "KDJE24236-D",
                        "<EJB_2PCTX>[{0}] in preInvokeTx(args x1) DEBUG: TX_NOT_SUPPORTED specified for bean implementing SessionSynchronization",
                        new Object[] { toString() });
                }
                throw new EJBException("TX_NOT_SUPPORTED specified for " +
                        "bean implementing SessionSynchronization");
            }

            // Suspends whenever there is an active transaction or a client "null" transaction, and
            // stores the result for postInvokeTx to resume. For example, STATUS_ACTIVE suspends;
            // STATUS_NO_TRANSACTION with nullTransaction false stores nothing.
            if (txStatus == Status.STATUS_NO_TRANSACTION && !nullTransaction) {
                // no tx to suspend 
            } else {
                // suspend "null" as well as "active" tx 
                invocation.clientTx = this.transactionManager.suspend();
            }

            // Check for unregistered tx association ...

            checkUnfinishedTx(previousTx, invocation);

            // A CMP bean running without a transaction loads its state now; postInvokeTx then
            // calls postInvokeNoTx to store it.
            if (isCMP) {
                preInvokeNoTx(invocation);
            }

            break;
            // 'TX_NOT_SUPPORTED'

          case 2: // TX_REQUIRED

            //
            // Enroll bean in client's tx or
            // begin new tx if client has no tx
            //

            if (nullTransaction) {
                // A null client transaction is refused instead of being replaced by a container
                // transaction.
                throw new TransactionRequiredLocalException();
            }

            // With no client transaction, clientTx is cleared so that postInvokeTx takes the
            // completeNewTx path. Otherwise the current transaction is recorded and joined.
            if (txStatus == Status.STATUS_NO_TRANSACTION) {
                invocation.clientTx = null;
                startNewTx(previousTx, invocation);
            } else {
                invocation.clientTx = this.transactionManager.getTransaction();
                useClientTx(previousTx, invocation);
            }
            break;
            // TX_REQUIRED

          case 3: // TX_SUPPORTS

            //
            // Use client tx if client supplied one,
            // else treat like TX_NOT_SUPPORTED
            //

            if (ejb instanceof SessionSynchronization &&
                    ! methodUnspecifiedTx)
            {
                if (debug) {
                    ContainerMaintenanceText.debug(
                        "KDJE24237-D",
                        "<EJB_2PCTX>[{0}] in preInvokeTx(args x1) DEBUG: TX_SUPPORTS specified for bean implementing SessionSynchronization",
                        new Object[] { toString() });
                }
                throw new EJBException("TX_SUPPORTS specified for " +
                        "bean implementing SessionSynchronization");
            }

            // As under TX_REQUIRED, a null client transaction is refused.
            if (nullTransaction) {
                throw new TransactionRequiredLocalException();
            }

            // An existing client transaction is joined. postInvokeTx reads the status again after
            // the call to pick the matching exception path.
            if (txStatus != Status.STATUS_NO_TRANSACTION) {
                useClientTx(previousTx, invocation);

            } else {
                // we still have to check any unregistered tx associations
                // e.g. SFSB left in tx from preceding invocation

                checkUnfinishedTx(previousTx, invocation);

                if (isCMP) {
                    preInvokeNoTx(invocation);
                }
            }

            break;
            // TX_SUPPORTS

          case 4: // TX_REQUIRES_NEW

            // Any client or null transaction is suspended before a new one begins, so the bean
            // never runs in the caller's transaction.
            if (txStatus == Status.STATUS_NO_TRANSACTION && !nullTransaction) {
                // no tx to suspend
            } else {
                // suspend "null" as well as "active" tx
                invocation.clientTx = this.transactionManager.suspend();
            }

            startNewTx(previousTx, invocation);
            break;
            // TX_REQUIRES_NEW

          case 5: // TX_MANDATORY

            //
            // Enroll bean in client's tx or throw exception
            //

            if (!nullTransaction && (txStatus != Status.STATUS_NO_TRANSACTION)) {
                useClientTx(previousTx, invocation);
            } else {
                // "null" transaction or no client tx
                throw new TransactionRequiredLocalException();
            }

            break;
            // TX_MANDATORY

          case 6: // TX_NEVER

            // Refused even for unspecified methods, but methods forced to code 0 above never reach
            // this case.
            if (ejb instanceof SessionSynchronization) {
                if (debug) {
                    ContainerMaintenanceText.debug(
                        "KDJE24238-D",
                        "<EJB_2PCTX>[{0}] in preInvokeTx(args x1) DEBUG: TX_NEVER specified for bean implementing SessionSynchronization",
                        new Object[] { toString() });
                }
                throw new EJBException("TX_NEVER specified for " +
                        "bean implementing SessionSynchronization");
            }

            // Runs only with neither a real nor a null client transaction; a client transaction in
            // any status other than none is an error.
            if (!nullTransaction && (txStatus == Status.STATUS_NO_TRANSACTION)) {

                // Check for unregistered tx association ...

                checkUnfinishedTx(previousTx, invocation);

                if (isCMP) {
                    preInvokeNoTx(invocation);
                }
            } else {
                throw new EJBException(
                    "EJB cannot be invoked in global transaction");
            }

            break;
            // TX_NEVER

          case 1: // TX_BEAN_MANAGED

            // A bean-managed bean that implements SessionSynchronization is refused.
            if (ejb instanceof SessionSynchronization) {
                if (debug) {
                    ContainerMaintenanceText.debug(
                        "KDJE24235-D",
                        "<EJB_2PCTX>[{0}] in preInvokeTx(args x1) DEBUG: TX_BEAN_MANAGED specified for bean implementing SessionSynchronization",
                        new Object[] { toString() });
                }
                throw new EJBException("TX_BEAN_MANAGED specified for " +
                        "bean implementing SessionSynchronization");
            }

            if (txStatus == Status.STATUS_NO_TRANSACTION && !nullTransaction) {
                // no tx to suspend 
            } else {
                // suspend "null" as well as "active" tx
                invocation.clientTx = this.transactionManager.suspend();
            }

            //
            // Re-associate a stateful session bean with its previous tx
            // unless there is none or it has ended
            //
            if (isSession && !isStatelessSession) {

                // Resumes the stateful bean's earlier user transaction, which
                // checkExceptionBeanMgTx suspended and saved at the end of a previous call, then
                // enlists resources in it. A null or ended transaction is left alone.
                if (previousTx == null || (previousTx.getStatus() == Status.STATUS_NO_TRANSACTION)) {
                    // Previous tx is no longer usable
                } else {
                    this.transactionManager.resume(previousTx);
                    this.transactionManager.enlistComponentResources();
                }
            }

            break;
            // TX_BEAN_MANAGED

          default:
            // Codes outside 0 to 6 fail here, before the bean method runs.
            throw new EJBException("Bad transaction attribute");

        }
        // switch (methodTxAttr)

    }

    //
    // Fail if bean is associated with another unfinished tx
    //
    private final void checkUnfinishedTx(Transaction previousTx,
                                         Invocation invocation)
    {
        // Message-driven and stateless session beans are never checked. For any other bean, a
        // previousTx in any status other than STATUS_NO_TRANSACTION counts as unfinished.
        try {
            // The IllegalStateException thrown here is not caught by the SystemException handler,
            // so it propagates unchanged.
            if (!isMessageDriven && !isStatelessSession && previousTx != null && (previousTx.getStatus() != Status.STATUS_NO_TRANSACTION)) {
                throw new IllegalStateException(
                    "Bean is associated with a different unfinished transaction"); 
            }
        } catch (javax.transaction.SystemException se) {
            throw new EJBException(se);
        }		
    }

    //
    // Begin a new tx for this method
    //
    private final void startNewTx(Transaction previousTx,
                                  Invocation invocation)
        throws Exception
    {
        // Begins a container transaction for the invocation, binds it to the context, enlists
        // resources and registers the context for callbacks. The check comes first, so a bean
        // still tied to an unfinished transaction never gets a second one.
        checkUnfinishedTx(previousTx, invocation);

        EJBContextImpl  ejbContext   = (EJBContextImpl) invocation.context;
        Transaction     systemTx     = null;
        // Per-method timeout from the descriptor, as text. Null, non-numeric, zero or negative
        // values all fall back to the transaction manager's default timeout. For example, "30"
        // begins with 30, "abc" logs the parse error and uses the default, and "-5" also uses the
        // default.
        String transactionTimeoutStr =
        	ejbDescriptor.getTransactionTimeoutFor(invocation.method);

        int transactionTimeout = 0;
        
        if (transactionTimeoutStr != null)
        {
            try
            {
                transactionTimeout = Integer.parseInt(transactionTimeoutStr);
            }
            catch (NumberFormatException nfe)
            {
            	ExceptionLog.putCatchTrace("NumberFormatException", nfe,
            		"com.elbelio.software.ejb.server.TransactionSynchronizer.startNewTx",
            		"com/elbelio/software/ejb/server/TransactionSynchronizer.java", 526);

                transactionTimeout = 0;
            }
        }

        if (transactionTimeout <= 0) {
            //it is not set or malformed
            //Start with default tx timeout
            systemTx = this.transactionManager.beginAndGetTx();
            if (DBG) {
                com.elbelio.software.ejb.ejb.EJBLogger.KDJE24906(
                    ejbContainer,
                    invocation);
            }
        } else {
            //we set the timeout for this tx
            systemTx = 
                this.transactionManager.beginAndGetTx(transactionTimeout);
            if (DBG) {
                com.elbelio.software.ejb.ejb.EJBLogger.KDJE24907(
                    ejbContainer,
                    invocation,
                    transactionTimeout);
            }
        }

        ejbContext.setTransaction(systemTx);
        
        // Stateful contexts also keep it as the current transaction; afterCompletion clears it
        // again.
        if (ejbContext instanceof SFSBContextImpl) {
            ((SFSBContextImpl) ejbContext).setCurrentTX(systemTx);
        }

        // The component's resources are enlisted in the new transaction before the registration
        // and afterBegin below.
        this.transactionManager.enlistComponentResources();

        // Finders of CMP beans are not registered for synchronization
        boolean regista = false;
        Method method = invocation.method;
        // CMP home finders skip registration but count as registered, so afterBegin still runs for
        // them. For other methods, afterBegin runs only when the Synchronizer accepts the context,
        // and a CMP context is then given sync status 1.
        if(ejbContainer.isHomeFinder(method) && isCMP) {
            regista = true;
        } else {
            regista = registerSynchronization(ejbContext, systemTx); 
            if(isCMP && regista) {
                ((EntityContextImpl) ejbContext).
                    setSyncStatus (1);
            }
        }
        if(regista) { 
            afterBegin(ejbContext);
        }
    }
    
    //
    // Use client's tx supplied at invocation
    //
    private final void useClientTx(Transaction previousTx,
                                   Invocation invocation)
    {
        // -1 marks a status not yet read; previousTxStatus stays -1 when previousTx is null, so
        // the join branch below is taken.
        int              systemTxStatus      = -1;
        int              previousTxStatus    = -1;
        Transaction      activeTransaction   = null;
        EJBContextImpl   ejbContext          = (EJBContextImpl) invocation.
            context;
        // Any failure reading the two statuses marks the thread's transaction rollback-only and is
        // reported as TransactionRolledbackLocalException.
        try {
            activeTransaction   = this.transactionManager.getTransaction();
            systemTxStatus      = activeTransaction.getStatus();

            if (previousTx != null) {
                previousTxStatus = previousTx.getStatus();
            }
        } catch (Exception e) {
            try {
                this.transactionManager.setRollbackOnly();
            } catch (Exception e1) {
                // Do nothing here: Exception will be thrown below anyway
            }
 
            throw new TransactionRolledbackLocalException("", e); 
        }

        // An aborted client tx is refused, except for unspecified
        // methods of stateless session beans
        if (!(isStatelessSession && isMethodUnspecifiedTransaction(invocation.method)) && ((systemTxStatus==Status.STATUS_MARKED_ROLLBACK) || (systemTxStatus==Status.STATUS_ROLLEDBACK) || (systemTxStatus==Status.STATUS_ROLLING_BACK))) 
        {
            // Reached for a client transaction that is marked rollback, rolled back or rolling
            // back. The exception is a stateless session bean whose method is a home method or the
            // no-argument remove; that call goes on to the join branches instead.
            throw new TransactionRolledbackLocalException(
                "Client's transaction aborted");
        // Join the client transaction if bean is not already enrolled
        } else if ((previousTx == null) || (previousTxStatus == Status.STATUS_NO_TRANSACTION)) {
            // First use of this transaction by the context: bind it, enlist resources, and for
            // beans other than stateless session and message-driven, register for callbacks and
            // run afterBegin. A failure in enlisting, registering or afterBegin marks the client
            // transaction rollback-only and is thrown as TransactionRolledbackLocalException.
            ejbContext.setTransaction(activeTransaction);
            if (ejbContext instanceof SFSBContextImpl) {
                ((SFSBContextImpl) ejbContext).setCurrentTX(activeTransaction);
            }

            try {
                this.transactionManager.enlistComponentResources();

                if(!isStatelessSession && !isMessageDriven) {
                    boolean regista = false;
                    Method method = invocation.method;
                    if(ejbContainer.isHomeFinder(method) && isCMP) {
                        regista = true;
                    } else {
                        regista = registerSynchronization(
                            ejbContext, activeTransaction);
                        // Sync status 2 marks a CMP context that joined a client transaction,
                        // unlike the 1 set in startNewTx; isInvolvedinClientTx tests for 2.
                        if(isCMP && regista) {
                            ((EntityContextImpl) ejbContext).setSyncStatus (
                                2);
                        }
                    }
                    if(regista) { 
                        afterBegin(ejbContext);
                    }
                }

            } catch (Exception e) {
                try {
                    this.transactionManager.setRollbackOnly();
                } catch (Exception e1) {
                    // Do nothing here: Exception below anyway
                }

                throw new TransactionRolledbackLocalException("", e); 
            }
        } else if (!previousTx.equals(activeTransaction)) {
            // bean is enrolled in another unfinished tx
            if (isSession) {
                // Only session beans are refused when their earlier unfinished transaction differs
                // from the client's; other kinds go on without enlisting.
                throw new IllegalStateException(
                    "EJB is already associated with an incomplete transaction");
            }
        } else {
            // client tx is same as (already enrolled) previous tx
            try {
                    // The same transaction as before: resources are enlisted again, with no second
                    // registration and no afterBegin.
                    this.transactionManager.enlistComponentResources();
            } catch (Exception e) {
                try {
                    this.transactionManager.setRollbackOnly();
                } catch (Exception e1) {
                    // Do nothing here: Exception below anyway
                }

                throw new TransactionRolledbackLocalException("", e); 
            }
        }
    }


    /**
     * Registers the context with the Synchronizer of systemTx and returns its answer.
     * Message-driven contexts are registered through their JMS session, and only when that session
     * is a SessionWrapper; any other session gives false, so no afterBegin follows. All other
     * contexts are registered directly.
     */
    private final boolean registerSynchronization(EJBContextImpl ejbContext, Transaction systemTx)
        throws RollbackException, SystemException
    {
        boolean result = false;
        Synchronizer synchronizer = (Synchronizer)
            synchronizerManager.getSynchronizer(systemTx);


        if (ejbContext instanceof MessageBeanContextImpl) {
            Session session = ((MessageBeanContextImpl) ejbContext).getSession();
            if (session instanceof SessionWrapper) {
                SessionWrapper sessionWrapper = (SessionWrapper) session;
                result = synchronizer.addMDBSynchronization((SessionWrapper)session);
            }
        } else {
            result = synchronizer.addEJBSynchronization(ejbContext);
        }
        return result;
    }

    /**
     * Undoes, after the bean method returns or throws, what preInvokeTx set up for the same code,
     * then stores the possibly replaced exception back in invocation.exception. Container-started
     * transactions are committed or rolled back through completeNewTx. A joined client transaction
     * is only marked rollback-only on a system exception. A suspended client transaction is
     * resumed, and it is marked rollback-only when a local call ended in a system exception.
     */
    public final void postInvokeTx(Invocation invocation)
        throws Exception {

        Method method               = invocation.method;
        Throwable exceptionThrown           = invocation.exception;
        // Read again after the bean ran, so under TX_SUPPORTS and bean-managed methods it reflects
        // what is on the thread now.
        int txStatus                = this.transactionManager.getStatus();
        int methodTxAttr            = invocation.transactionAttribute;
        EJBContextImpl ejbContext   = (EJBContextImpl) invocation.context;
        EnterpriseBean   ejb     = (EnterpriseBean) invocation.ejb;
        // Starts as the thrown exception and is replaced only by the helpers below; the default
        // case keeps it unchanged.
        Throwable returnedException = exceptionThrown;

        if(debug) {
            ContainerMaintenanceText.debug(
                "KDJE24201-D",
                "<EJB_2PCTX>[{0}] in postInvokeTx(args x1) DEBUG: inv_info:{1} method:{2} methodTxAttr:{3} txStatus:{4} exception:{5} ejbContext:{6} ejb:{7}",
                new Object[] {
                    toString(), invocation.toString(), method.getName(),
                    ContainerTransaction.getMethodTxAttr(methodTxAttr),
                    ContainerTransaction.getTransactionStatus(txStatus),
                    exceptionThrown, ejb.toString(),
                    ejbContext.toString()
                }
            );
        }

        switch (methodTxAttr) {

          case 0: // TX_NOT_SUPPORTED

            // The bean ran without a transaction, so only the CannotInvokeException unwrapping and
            // the message-driven cleanup of checkExceptionNoTx apply.
            if (exceptionThrown != null) {
	      returnedException = checkExceptionNoTx(ejbContext, exceptionThrown); 
            }

            if (isCMP) {
                postInvokeNoTx(invocation);
            }

            //
            // Re-associate with client tx and mark it rollback only
            // for a system exception of a local call
            //
            if (invocation.clientTx != null) {
		// The client transaction is resumed after postInvokeNoTx, so the CMP store runs before the
		// client's transaction is back on the thread. It is marked rollback-only only for local
		// callers whose returned exception is a RuntimeException, Error or RemoteException.
		this.transactionManager.resume(invocation.clientTx);
                if (invocation.isLocal &&
                    isSystemUncheckedException(returnedException)) {
                    invocation.clientTx.setRollbackOnly();
                }
	    }
            break;

          case 2: // TX_REQUIRED

            //
            // If no client tx at invocation, then this method ran in a 
            // private tx,
            // else wait until client completes tx for completion processing
            //

            if (invocation.clientTx == null) {
                // A null clientTx means preInvokeTx began this transaction, so it is completed
                // now. With a client transaction, completion is left to the client, and a system
                // exception only marks it rollback-only.
                returnedException = completeNewTx(ejbContext, exceptionThrown);
            } else {
		if (exceptionThrown != null) {
		    returnedException = checkExceptionClientTx(
                        ejbContext, exceptionThrown);
		}
            }
            break;
            // TX_REQUIRED

          case 3: // TX_SUPPORTS

            //
            // If client tx at invocation, the join the tx,
            // else you get treated like a TX_NOT_SUPPORTED bean
            //

            if (txStatus != Status.STATUS_NO_TRANSACTION) {
		// A live status means preInvokeTx joined the client's transaction, which is handled like
		// TX_REQUIRED with a client transaction.
		if (exceptionThrown != null) {
                    returnedException = checkExceptionClientTx(
                        ejbContext, exceptionThrown);
		}
            } else { // treat like TX_NOT_SUPPORTED 
	
		if (exceptionThrown != null) {
		    returnedException = checkExceptionNoTx(
                        ejbContext, exceptionThrown);
		}
		if (isCMP) {
		    postInvokeNoTx(invocation);
		}
            } 
            break;
            // TX_SUPPORTS

          case 4: // TX_REQUIRES_NEW

            // always complete the new tx started by the container
            returnedException = completeNewTx(ejbContext, exceptionThrown);

            //
            // resume the client tx suspended at invocation
            //

            if (invocation.clientTx != null) {

                // The client transaction is resumed only after the new one has been committed or
                // rolled back, because the thread carries one transaction at a time.
                this.transactionManager.resume(invocation.clientTx);

                if (invocation.isLocal &&
                    isSystemUncheckedException(returnedException)) {
                    invocation.clientTx.setRollbackOnly();
                }
	    }
            
            break;
            // TX_REQUIRES_NEW

          case 5: // TX_MANDATORY

            //
            // If exceptionThrown thrown, mark tx rollback only if system exceptionThrown
            // 

            if (exceptionThrown != null) {
                returnedException = checkExceptionClientTx(
                    ejbContext, exceptionThrown);
            }

            break;
            // TX_MANDATORY

          case 6: // TX_NEVER

            // Mirrors TX_NOT_SUPPORTED. preInvokeTx neither suspends nor records a transaction for
            // this code, so the resume below acts only if clientTx was already set.
            if (exceptionThrown != null) {
                returnedException = checkExceptionNoTx(
                    ejbContext, exceptionThrown);
            }

            if (isCMP) {
                postInvokeNoTx(invocation);
            }

            if (invocation.clientTx != null) {
                this.transactionManager.resume(invocation.clientTx);
                if (invocation.isLocal &&
                    isSystemUncheckedException(returnedException)) {
                    invocation.clientTx.setRollbackOnly();
                }
            }

            break;
            // TX_NEVER

          case 1: // TX_BEAN_MANAGED

            // The helper decides whether the bean's unfinished transaction is kept, rolled back or
            // reported; then the client transaction suspended in preInvokeTx is resumed.
            returnedException = checkExceptionBeanMgTx(
                ejbContext, exceptionThrown, txStatus);
            if (invocation.clientTx != null) {
                this.transactionManager.resume(invocation.clientTx);
                if (invocation.isLocal &&
                    isSystemUncheckedException(returnedException)) {
                    invocation.clientTx.setRollbackOnly();
                }
            }
            break;
            // TX_BEAN_MANAGED

          default:
            // Unknown codes leave the exception untouched; preInvokeTx already refused them.
            break;
        }

        // Written back last; postInvoke then unwraps any CannotInvokeException still present.
        invocation.exception = returnedException;
    } 

    /**************************************************************************/
    /********************** Private Instance methods **************************/
    /**************************************************************************/

    //
    // Complete a tx started by container for specified invocation context
    //
    private final Throwable completeNewTx(EJBContextImpl ejbContext,
                                          Throwable exceptionThrown)
        throws Exception
    {
        // Completes the transaction preInvokeTx began. It rolls back on a system exception, rolls
        // back when the status is marked rollback, and commits otherwise. A CannotInvokeException
        // is unwrapped first so the test sees the real exception. An application exception still
        // commits: a checked exception from the bean with an active status ends in commit and is
        // returned as is.
        Throwable       returnedException = exceptionThrown;

        if (returnedException instanceof CannotInvokeException) {
            returnedException = (Throwable)
                ((CannotInvokeException) returnedException).exception;
        }

        Transaction invocationTx = transactionManager.getTransaction();
        // With no transaction on the thread there is nothing to complete, and the mapped exception
        // is returned.
        if (invocationTx == null) {
            return returnedException;
        }
        int txStatus = transactionManager.getStatus();

        //
        // Force rollback if bean method raised system exceptionThrown
        //
        if (returnedException != null &&
            isSystemUncheckedException(returnedException)) {

            // Must rollback
            try {

                // Message-driven instances cannot be recycled,
                // so we must destroy them at end of failed tx...
                if (isMessageDriven) {
                    ((MessageBeanContainer)
                        ((MessageBeanContextImpl) ejbContext).
                            getBaseContainer()).forceDestroyBean(ejbContext);
                }
                
            } finally {
                // The rollback is in finally, so it runs even if destroying the message-driven
                // instance throws. An exception from the rollback itself is not caught here and
                // leaves postInvokeTx.
                transactionManager.rollback();
            }

        } else {
            try {
                // complete in normal manner
                if (txStatus == Status.STATUS_MARKED_ROLLBACK) {

                    transactionManager.rollback();

                } else {
                    transactionManager.commit();
                }

            } catch (RollbackException re) {
                // A RollbackException from commit replaces the bean's own result with an
                // aborted-transaction EJBException; any other completion failure gives the generic
                // EJBException below.
                returnedException =
                    new EJBException("Transaction aborted " +
                        "(possibly due to transaction time out).", re);

            } catch (Exception e) {
                returnedException =
                    new EJBException("Unable to complete container-managed transaction.", e);
            }
        }

        return returnedException;
    }

    /**
     * Resolves a bean-managed call by what the bean left on the thread. With no transaction,
     * exceptions are handled as for no transaction and a stateful bean's saved transaction is
     * cleared. With a transaction still open, a stateful bean keeps it suspended for its next call
     * unless it threw a system exception, which rolls it back. A stateless bean's transaction is
     * rolled back and an EJBException replaces the result. Any other kind is rolled back, a
     * message-driven instance is destroyed, and an EJBException is logged and returned. A
     * CannotInvokeException is only unwrapped.
     */
    private final Throwable checkExceptionBeanMgTx(EJBContextImpl ejbContext,
						    Throwable exceptionThrown,
                                                    int txStatus)
        throws Exception {
        Throwable returnedException = exceptionThrown;

        // Map CannotInvokeException to valid EJB exceptionThrown
        if ((exceptionThrown != null) &&
            (exceptionThrown instanceof CannotInvokeException)) {

            returnedException = (Throwable)
                ((CannotInvokeException) exceptionThrown).exception;
        } else {
            // Read after the bean returned: none means the bean ended whatever it began, or began
            // nothing.
            if (txStatus == Status.STATUS_NO_TRANSACTION) {
                if (exceptionThrown != null) {
                    returnedException =
                        checkExceptionNoTx(ejbContext, exceptionThrown);
                }
                // Clearing it leaves preInvokeTx nothing to resume on the bean's next call.
                if (isSession && !isStatelessSession) {
                    ((SFSBContextImpl) ejbContext).setBeanTransaction(null);
                }
            } else {
                //
                // Bean has returned w/o completing tx...
                //
		if (isSession && !isStatelessSession) {                
		    // Filter out system exceptions
		    if (! isSystemUncheckedException(exceptionThrown)) {
			// Save tx for the bean's next invocation
			Transaction tx = 
			    this.transactionManager.suspend();
			((SFSBContextImpl) ejbContext).setBeanTransaction(tx);
		    } else {    
			// The stateful bean's result is kept as it is; only the transaction is discarded.
			transactionManager.rollback();
		    }
		} else if (isStatelessSession) {
		    transactionManager.rollback();
                    returnedException =
                        new EJBException("Stateless SessionBean method returned without completing transaction");
                } else {
                    // Must rollback
                    try {
                        // Message-driven instances cannot be recycled,
                        // so we must destroy them at end of failed tx...
                        if (isMessageDriven) {
                            ((MessageBeanContainer)
                                ((MessageBeanContextImpl) ejbContext).
                                    getBaseContainer()).
                                        forceDestroyBean(ejbContext);
			}
                    } finally {
                        this.transactionManager.rollback();
                    }
                    returnedException =
                        new EJBException(
                            "MessageDrivenBean method returned without completing transaction");
                    ExceptionLog.putStackTraceLog(returnedException);
                }
            }
        }
        return returnedException;
    }

    /**
     * Do tx completion stuff that is common to normal return
     * or exceptionThrown return.
     */
    private final Throwable checkExceptionNoTx(
        EJBContextImpl ejbContext,
        Throwable exceptionThrown)
        throws Exception {

        // Map CannotInvokeException to valid EJB exceptionThrown
        if (exceptionThrown instanceof CannotInvokeException) {

            return (Throwable)
                ((CannotInvokeException) exceptionThrown).exception;
        }

        Throwable returnedException = exceptionThrown;

        // Only system exceptions, as isSystemUncheckedException defines them, cause work here: a
        // message-driven instance is destroyed. The exception itself is returned unchanged in
        // every case.
        if ((exceptionThrown != null) &&
            isSystemUncheckedException(exceptionThrown)) {
            // Message-driven instances cannot be recycled,
            // so we must destroy them at end of failed tx...

            if (isMessageDriven) {
                ((MessageBeanContainer)
                    ((MessageBeanContextImpl) ejbContext).getBaseContainer()).
                        forceDestroyBean(ejbContext);
            }
        }

        return returnedException;
    }

    /**
     * Complete tx processing for invocation in caller's tx, or 
     * throw an exception back to caller so it can respond.
     */
    private final Throwable checkExceptionClientTx(
        EJBContextImpl ejbContext,
        Throwable exceptionThrown)
        throws Exception {
        
        if (exceptionThrown instanceof CannotInvokeException) {
            return (Throwable)
                ((CannotInvokeException) exceptionThrown).exception;
        }

        Throwable returnedException = exceptionThrown;

        // Mark client tx for rollback if system exceptionThrown
        if (isSystemUncheckedException(exceptionThrown)) {
            // Marks the thread's transaction, which is the client's joined transaction here, so
            // the client cannot commit the failed method's work. The exception is still returned
            // for the caller to handle.
            transactionManager.setRollbackOnly();
        }

        return returnedException;
    }

    /**
     * RuntimeException, Error and RemoteException, with their subclasses, count as system
     * exceptions; null and checked application exceptions give false. For example, EJBException
     * counts, while a checked exception declared by the bean does not.
     */
    private final boolean isSystemUncheckedException(Throwable t) {
        boolean result = false;
        if ((t != null) && ((t instanceof java.lang.RuntimeException) ||
            (t instanceof java.lang.Error) ||
            (t instanceof java.rmi.RemoteException))) {

            result = true;
        }
        return result;
    }

    //
    // This method is called-back by the TransactionManager whenever
    // container-managed tx begins 
    //
    public final void afterBegin(EJBContextImpl ejbContext)
    {
        // startNewTx and useClientTx call this after registration. For a stateful
        // container-managed bean implementing SessionSynchronization, it calls the bean's
        // afterBegin with logs and optional trace points around it; a throw is logged, the
        // context's transaction is marked rollback-only, and an EJBException is raised. For a CMP
        // entity it runs ejbLoad when needed, unless the context is in state 4 or
        // ejbContainer.isCreateHomeFinder accepts the last method. For a message-driven bean it
        // notifies the bean's container.
        if (isSession && !isStatelessSession) {

            if (isBeanManagedTran) {
                // Bean demarcated by user 
                // (UserTransaction.begin and UserTransaction.commit).
                return;
            }

           EnterpriseBean beanInstance = ejbContext.getEJB();
           if (!(beanInstance instanceof SessionSynchronization)) {
              // Bean does not implement SessionSynchronization interface
              return;
           }

            SessionSynchronization enterpriseBean =
                (SessionSynchronization) beanInstance;

            // Trace handle from the enter point; it stays null when tracing is off, and the exit
            // and exception trace calls receive it as it is.
            CprfTime pt = null;
            try {

                // モジュール間結合点----Bean呼び出し前ログポイント 
                if(LogUtils.logInformationEnabled()) try {

                    String logFormat_0 = 
                    "Container call back " +
                        Util.getEnterpriseBeanClassName(ejbContainer) +
                            ".afterBegin().";
                    String logFormat_3 = logFormat_0;

                    // The bean and interface class names are appended only when debug logging is
                    // on.
                    if(LogUtils.logDebugEnabled()) {
                        logFormat_3 += 
                            ":EnterpriseBeanType=" +
                            Util.getEnterpriseBeanType(ejbContainer) +
                            ",HomeInterfaceClassName=" +
                            Util.getHomeInterfaceClassName(ejbContainer) +
                            ",RemoteInterfaceClassName=" +
                            Util.getRemoteInterfaceClassName(ejbContainer) +
                            ",LocalHomeInterfaceClassName="  +
                            Util.getLocalHomeInterfaceClassName(ejbContainer) +
                            ",LocalInterfaceClassName=" +
                            Util.getLocalInterfaceClassName(ejbContainer) +
                            ",EnterpriseBean=" +
                            (null == enterpriseBean ? "null" :
                                enterpriseBean.toString());
                    }
                    LogUtils.logInformation(this, "KDJE24225-I", logFormat_3);

                } catch(Throwable throwable){
                    // A failure while building or writing the log is reported separately and never
                    // stops the callback.
                    LogUtils.logLoggingError(this, "KDJE24225-I", throwable);
                }

                if (CprfWrapper.PRF_ENABLED &&
                        CprfWrapper.isLevelC(26)) {
                    pt = CprfWrapper.putTraceEnter((short) -31713);
                }
                // The bean callback itself; everything around it is logging or tracing.
                enterpriseBean.afterBegin();
                if (CprfWrapper.PRF_ENABLED &&
                        CprfWrapper.isLevelC(26)) {
                    CprfWrapper.putTraceExit((short) -31712, pt);
                }

                // モジュール間結合点----Bean呼び出し後ログポイント 
                if(LogUtils.logInformationEnabled()) try {

                    String logFormat_0 = 
                    "Container called back " +
                        Util.getEnterpriseBeanClassName(ejbContainer) +
                            ".afterBegin().";
                    String logFormat_3 = logFormat_0;

                    if(LogUtils.logDebugEnabled()) {
                        logFormat_3 += 
                            ":EnterpriseBean=" +
                            (null == enterpriseBean ? "null" :
                                enterpriseBean.toString());
                    }
                    LogUtils.logInformation(this, "KDJE24226-I", logFormat_3);

                } catch(Throwable throwable){
                    LogUtils.logLoggingError(this, "KDJE24226-I", throwable);
                }

            } catch (Throwable beanThrown) {

                ExceptionLog.putCatchTrace("Throwable", beanThrown,
                		"com.elbelio.software.ejb.server.TransactionSynchronizer.afterBegin",
                		"com/elbelio/software/ejb/server/TransactionSynchronizer.java", 1127);

                if(LogUtils.logErrorEnabled()) try {

                    String logFormat_0 =
                        "Container caught Throwable thrown by " +
                            Util.getEnterpriseBeanClassName(ejbContainer) +
                                ".afterBegin().";
                    String logFormat_3 = logFormat_0;

                    logFormat_3 += ":Throwable=" + beanThrown.toString();

                    LogUtils.logError(this, "KDJE24227-E", logFormat_3);

                } catch(Throwable throwable){
                    LogUtils.logLoggingError(this, "KDJE24227-E", throwable);
                }

                // Log bean's afterBegin() exceptionThrown
                ContainerLogger.log(1L,
                                    AFTERBEGIN_MSG +
                                        beanThrown.getMessage());

                // Set rollback status to prevent bean from using connection
                try {

                    // The context's transaction, bound by startNewTx or useClientTx before this
                    // callback, is marked rollback-only. Errors while doing so are only logged.
                    Transaction tx = ejbContext.getTransaction();
                    if (tx != null && tx.getStatus() != Status.STATUS_NO_TRANSACTION) {
                        try {
                            tx.setRollbackOnly();
                        } catch (SystemException se) {
                            ExceptionLog.putCatchTrace("SystemException", se,
                            		"com.elbelio.software.ejb.server.TransactionSynchronizer.afterBegin",
                            		"com/elbelio/software/ejb/server/TransactionSynchronizer.java", 1149);

                            ContainerLogger.log(
                                1L,
                                    AFTERBEGIN_MSG +
                                        se.getMessage());
                        }
                    }
                } catch (Exception e) {
                    // Suppress exception ..
                }

                if (CprfWrapper.PRF_ENABLED &&
                        CprfWrapper.isLevelC(26)) {
                    CprfWrapper.putTraceException((short) -31712, pt, beanThrown);
                }

                // Mask all the exceptionThrown into EJBException
                throw new EJBException("Error during SessionSynchronization.afterBegin(), EJB instance discarded");
            }

        } else if (!isStatelessSession) {
            // Entities that are not CMP fall through with nothing to do.
            if (isCMP) {
                EntityContextImpl ctx = (EntityContextImpl) ejbContext;

                // Nothing to load for a discardable context
                if (ctx.getState() == 4)
                    return;

                // The method recorded by preInvokeTx decides whether state must be loaded.
                Method m = (Method) ctx.getLastMethod();

                // afterCompletion sets needsLoad back to true after any end other than commit, so
                // state is reloaded in the next transaction; it is cleared only after a successful
                // load.
                if (!ejbContainer.isCreateHomeFinder(m) && ctx.needsLoad()) {
                    try {

                        callEJBLoad((EntityBean) ejbContext.getInstance(),
                                    ejbContext);

                    } catch (NoSuchEntityException nsee) {
                        // NoSuchEntityException from ejbLoad becomes NoSuchObjectLocalException
                        // and any other failure becomes EJBException; in both cases needsLoad
                        // stays true.
                        throw new NoSuchObjectLocalException(
                            "NoSuchEntityException thrown by ejbLoad, EJB " +
                                "instance discarded");
                    } catch (Exception e) {
                        throw new EJBException(e);
                    }
                    ctx.needsLoad(false);
                }
            } else {
                if (isMessageDriven) {
                    MessageBeanContextImpl ctx =
                        (MessageBeanContextImpl) ejbContext;

                    ((MessageBeanContainer) ctx.getBaseContainer()).
                        doAfterTransactionBegin(ctx);
                }
            }
        }
    }


    //
    // ejbLoad() for CMP.
    //
    protected void callEJBLoad(EntityBean bean, EJBContextImpl context)
        throws Exception {

        // Calls ejbLoad with information logs before and after it, debug detail that includes the
        // primary key, and optional trace points. Logging failures are reported and swallowed. Any
        // Exception from ejbLoad is logged and rethrown unchanged for the caller to map.
        CprfTime pt = null;
        try {

            // モジュール間結合点----Bean呼び出し前ログポイント 
            if(LogUtils.logInformationEnabled()) try {

                String logFormat_0 = 
                "Container call back " +
                    Util.getEnterpriseBeanClassName(
                        (EntityEJBean) ejbContainer) +
                            ".ejbLoad().";
                String logFormat_3 = logFormat_0;

                if(LogUtils.logDebugEnabled()) {
                    // The primary key is fetched only to build the debug text.
                    Object obj = ((EntityContextImpl) context).
                        obtainPrimaryKeyForcibly();
                    logFormat_3 += 
                        " EnterpriseBeanType=Entity Bean" +
                        " ,EnterpriseBean=" +
                        (null == bean ? "null" :
                            bean.toString()) +
                        ",PrimaryKey=" +
                        (null == obj ? "null" :
                            obj.toString());
                }
                LogUtils.logInformation(this, "KDJE23153-I", logFormat_3);

            } catch (Throwable throwable) {
                LogUtils.logLoggingError(this, "KDJE23153-I", throwable);
            }

            if (CprfWrapper.PRF_ENABLED &&
                    CprfWrapper.isLevelC(26)) {
                pt = CprfWrapper.putTraceEnter((short) -31723);
            }
            bean.ejbLoad();
            if (CprfWrapper.PRF_ENABLED &&
                    CprfWrapper.isLevelC(26)) {
                CprfWrapper.putTraceExit((short) -31722, pt);
            }

            // モジュール間結合点----Bean呼び出し後ログポイント 
            if(LogUtils.logInformationEnabled()) try {

                String logFormat_0 = 
                "Container called back " +
                    Util.getEnterpriseBeanClassName(
                        (EntityEJBean) ejbContainer) +
                            ".ejbLoad().";
                String logFormat_3 = logFormat_0;

                if(LogUtils.logDebugEnabled()) {
                    Object obj = ((EntityContextImpl) context).
                        obtainPrimaryKeyForcibly();
                    logFormat_3 += 
                        " EnterpriseBeanType=Entity Bean" +
                        " ,EnterpriseBean=" +
                        (null == bean ? "null" :
                            bean.toString()) +
                        ",PrimaryKey=" +
                        (null == obj ? "null" :
                            obj.toString());
                }
                LogUtils.logInformation(this, "KDJE23154-I", logFormat_3);

            } catch (Throwable throwable) {
                LogUtils.logLoggingError(this, "KDJE23154-I", throwable);
            }

        } catch (Exception beanThrown) {

            ExceptionLog.putCatchTrace("Exception", beanThrown,
            		"com.elbelio.software.ejb.server.TransactionSynchronizer.callEJBLoad",
            		"com/elbelio/software/ejb/server/TransactionSynchronizer.java", 1256);

            if(LogUtils.logErrorEnabled()) try {

                String logFormat_0 =
                    "Container caught Exception thrown by " +
                        Util.getEnterpriseBeanClassName(
                            (EntityEJBean) ejbContainer) +
                                ".ejbLoad().";
                String logFormat_3 = logFormat_0;

                    // Here the primary key is fetched whenever error logging is enabled, not only
                    // in debug mode.
                    Object obj =
                        ((EntityContextImpl) context).obtainPrimaryKeyForcibly();
                    logFormat_3 += " EnterpriseBean=" +
                        (null == bean ? "null" :
                            bean.toString()) +
                        ":PrimaryKey=" +
                        (null == obj ? "null" : obj.toString()) +
                        ",Exception=" + beanThrown.toString();

                LogUtils.logError(this, "KDJE23155-E", logFormat_3);

            } catch (Throwable throwable) {
                LogUtils.logLoggingError(this, "KDJE23155-E", throwable);
            }

            if (CprfWrapper.PRF_ENABLED &&
                    CprfWrapper.isLevelC(26)) {
                CprfWrapper.putTraceException((short) -31722, pt, beanThrown);
            }

            // Rethrown as it is, so callers can still tell NoSuchEntityException apart from other
            // failures.
            throw beanThrown;
        }
    }

    //
    // ejbStore() for CMP.
    //
    protected void callEJBStore(EntityBean bean, EJBContextImpl context) 
        throws Exception {

        // The same logging, tracing and rethrow pattern as callEJBLoad, around ejbStore;
        // enlistResourcesAndStore maps the rethrown exception.
        CprfTime pt = null;
        try {

            // モジュール間結合点----Bean呼び出し前ログポイント 
            if(LogUtils.logInformationEnabled()) try {

                String logFormat_0 = 
                "Container call back " +
                    Util.getEnterpriseBeanClassName(
                        (EntityEJBean) ejbContainer) +
                            ".ejbStore().";
                String logFormat_3 = logFormat_0;

                if(LogUtils.logDebugEnabled()) {
                    Object obj = ((EntityContextImpl) context).
                        obtainPrimaryKeyForcibly();
                    logFormat_3 += 
                        " EnterpriseBeanType=Entity Bean" +
                        " ,EnterpriseBean=" +
                        (null == bean ? "null" :
                            bean.toString()) +
                        ",PrimaryKey=" +
                        (null == obj ? "null" :
                            obj.toString());
                }
                LogUtils.logInformation(this, "KDJE23156-I", logFormat_3);

            } catch (Throwable throwable) {
                LogUtils.logLoggingError(this, "KDJE23156-I", throwable);
            }

            if (CprfWrapper.PRF_ENABLED &&
                    CprfWrapper.isLevelC(26)) {
                pt = CprfWrapper.putTraceEnter((short) -31721);
            }

            bean.ejbStore();

            if (CprfWrapper.PRF_ENABLED &&
                    CprfWrapper.isLevelC(26)) {
                CprfWrapper.putTraceExit((short) -31720, pt);
            }

            // モジュール間結合点----Bean呼び出し後ログポイント 
            if(LogUtils.logInformationEnabled()) try {

                String logFormat_0 = 
                "Container called back " +
                    Util.getEnterpriseBeanClassName(
                        (EntityEJBean) ejbContainer) +
                            ".ejbStore().";
                String logFormat_3 = logFormat_0;

                if(LogUtils.logDebugEnabled()) {
                    Object obj = ((EntityContextImpl) context).
                        obtainPrimaryKeyForcibly();
                    logFormat_3 += 
                        " EnterpriseBeanType=Entity Bean" +
                        " ,EnterpriseBean=" +
                        (null == bean ? "null" :
                            bean.toString()) +
                        ",PrimaryKey=" +
                        (null == obj ? "null" :
                            obj.toString());
                }
                LogUtils.logInformation(this, "KDJE23157-I", logFormat_3);

            } catch (Throwable throwable) {
                LogUtils.logLoggingError(this, "KDJE23157-I", throwable);
            }

        } catch (Exception beanThrown) {

            ExceptionLog.putCatchTrace("Exception", beanThrown,
            		"com.elbelio.software.ejb.server.TransactionSynchronizer.callEJBStore",
            		"com/elbelio/software/ejb/server/TransactionSynchronizer.java", 1336);

            if(LogUtils.logErrorEnabled()) try {

                String logFormat_0 =
                    "Container caught Exception thrown by " +
                        Util.getEnterpriseBeanClassName(
                            (EntityEJBean) ejbContainer) +
                                ".ejbStore().";
                String logFormat_3 = logFormat_0;

                    Object obj =
                        ((EntityContextImpl) context).obtainPrimaryKeyForcibly();
                    logFormat_3 += " EnterpriseBean=" +
                        (null == bean ? "null" :
                            bean.toString()) +
                        ":PrimaryKey=" +
                        (null == obj ? "null" : obj.toString()) +
                        ",Exception=" + beanThrown.toString();

                LogUtils.logError(this, "KDJE23158-E", logFormat_3);

            } catch (Throwable throwable) {
                LogUtils.logLoggingError(this, "KDJE23158-E", throwable);
            }

            if (CprfWrapper.PRF_ENABLED &&
                    CprfWrapper.isLevelC(26)) {
                CprfWrapper.putTraceException((short) -31720, pt, beanThrown);
            }

            throw beanThrown;
        }
    }


    //
    // This method is called back by the TransactionManager whenever
    // a container-managed tx is going to be completed.
    //
    public final void beforeCompletion(EJBContextImpl ejbContext)
    {
        // Runs before a transaction completes. A stateful container-managed SessionSynchronization
        // bean gets beforeCompletion after the component's resources are enlisted; a throw marks
        // the context's transaction rollback-only and becomes an EJBException. A CMP entity not in
        // state 4 is stored when its last method was a business method other than remove, or a
        // create method after its EJB object or local object exists, and only if the context holds
        // no system exception. postInvokeNoTx also calls this directly.
        if(debug) System.out.println("[TranscationSynchronizer]beforeCompletion context=" + ejbContext);
        if (isSession && !isStatelessSession) { 

            if (isBeanManagedTran) {
                // Bean demarcated by user 
                // (UserTransaction.begin and UserTransaction.end).
                return;
            }

           EnterpriseBean beanInstance = ejbContext.getEJB();
           if (!(beanInstance instanceof SessionSynchronization)) {
              // bean does not implement SessionSynchronization interface
              return;
           }


            SessionSynchronization enterpriseBean =
                (SessionSynchronization) beanInstance;

            try {

                // モジュール間結合点----Bean呼び出し前ログポイント 
                if(LogUtils.logInformationEnabled()) try {

                    String logFormat_0 = 
                    "Container call back " +
                        Util.getEnterpriseBeanClassName(ejbContainer) +
                            ".beforeCompletion().";
                    String logFormat_3 = logFormat_0;

                    if(LogUtils.logDebugEnabled()) {
                        logFormat_3 += 
                            ":EnterpriseBeanType=" +
                            Util.getEnterpriseBeanType(ejbContainer) +
                            ",HomeInterfaceClassName=" +
                            Util.getHomeInterfaceClassName(ejbContainer) +
                            ",RemoteInterfaceClassName=" +
                            Util.getRemoteInterfaceClassName(ejbContainer) +
                            ",LocalHomeInterfaceClassName="  +
                            Util.getLocalHomeInterfaceClassName(ejbContainer) +
                            ",LocalInterfaceClassName=" +
                            Util.getLocalInterfaceClassName(ejbContainer) +
                            ",EnterpriseBean=" +
                            (null == beanInstance ? "null" :
                             ((Object) beanInstance).toString());
                    }
                    LogUtils.logInformation(this, "KDJE24228-I", logFormat_3);

                } catch(Throwable throwable){
                    LogUtils.logLoggingError(this, "KDJE24228-I", throwable);
                }

                // Resources are enlisted before the bean's beforeCompletion so that the bean can
                // use them within the completing transaction.
                transactionManager.enlistComponentResources();

                enterpriseBean.beforeCompletion();

                // モジュール間結合点----Bean呼び出し後ログポイント 
                if(LogUtils.logInformationEnabled()) try {

                    String logFormat_0 = 
                    "Container called back " +
                        Util.getEnterpriseBeanClassName(ejbContainer) +
                            ".beforeCompletion().";
                    String logFormat_3 = logFormat_0;

                    if(LogUtils.logDebugEnabled()) {
                        logFormat_3 += 
                            ":EnterpriseBean=" +
                            (null == beanInstance ? "null" :
                             ((Object) beanInstance).toString());
                    }
                    LogUtils.logInformation(this, "KDJE24229-I", logFormat_3);

                } catch(Throwable throwable){
                    LogUtils.logLoggingError(this, "KDJE24229-I", throwable);
                }

            } catch (Throwable beanThrown) {

                ExceptionLog.putCatchTrace("Throwable", beanThrown,
                		"com.elbelio.software.ejb.server.TransactionSynchronizer.beforeCompletion",
                		"com/elbelio/software/ejb/server/TransactionSynchronizer.java", 1413);

                if(LogUtils.logErrorEnabled()) try {

                    String logFormat_0 =
                        "Container caught Throwable thrown by " +
                            Util.getEnterpriseBeanClassName(ejbContainer) +
                                ".beforeCompletion().";
                    String logFormat_3 = logFormat_0;

                    logFormat_3 += ":Throwable=" + beanThrown.toString();

                    LogUtils.logError(this, "KDJE24230-E", logFormat_3);

                } catch(Throwable throwable){
                    LogUtils.logLoggingError(this, "KDJE24230-E", throwable);
                }

                // Log bean's beforeCompletion() exceptionThrown
                ContainerLogger.log(1L,
                                    BEFORECOMPLETION_MSG +
                                        beanThrown.getMessage());

                // Set rollback status to prevent bean from using connection
                try {

                    Transaction tx = ejbContext.getTransaction();
                    if (tx != null && tx.getStatus() != Status.STATUS_NO_TRANSACTION) {
                        try {
                            tx.setRollbackOnly();
                        } catch (SystemException se) {
                            ExceptionLog.putCatchTrace("SystemException", se,
                            		"com.elbelio.software.ejb.server.TransactionSynchronizer.beforeCompletion",
                            		"com/elbelio/software/ejb/server/TransactionSynchronizer.java", 1436);

                            ContainerLogger.log(
                                1L,
                                    BEFORECOMPLETION_MSG +
                                        se.getMessage());
                        }
                    }
                } catch (Exception e) {
                    // Suppress exception ..
                }

                // Mask all the exceptionThrown into EJBException
                throw new EJBException("Error during SessionSynchronization.beforeCompletion, EJB instance discarded");
            }
        } else if (!isStatelessSession) {
            if (isCMP) {
                EntityContextImpl ctx = (EntityContextImpl) ejbContext;
  
                // A discardable context is not stored.
                if (ctx.getState() == 4)
                    return;

                // Otherwise, get the last method of the invoked transaction.
                Method method = (Method) ctx.getLastMethod();
                String methodName = method.getName();


                // A system exception recorded in the context suppresses the store, so the failed
                // method's state is not written.
                if (!isSystemUncheckedException(ctx.getException())) {

                    // Business methods other than remove are stored. Create methods are stored
                    // only once an EJB object or local object exists. Any other method is not
                    // stored here.
                    if (ejbContainer.isBusinessMethod(method) && 
                        !ejbContainer.isRemoveMethod(method)) {
                        enlistResourcesAndStore(ctx);

	            } else if (ejbContainer.isCreateHomeFinder(method) &&
                    methodName.startsWith("create") &&
	                        (ctx.hasEJBObject() || ctx.hasEJBLocalObject())) {

	                // Store after create only if the EJB object exists
                        enlistResourcesAndStore(ctx);
                    }
                }
            }
        }
    }

    /**
     * Enlists resources in the current transaction, then runs ejbStore. NoSuchEntityException
     * becomes NoSuchObjectLocalException and any other failure becomes EJBException, so
     * beforeCompletion raises only unchecked exceptions.
     */
    private void enlistResourcesAndStore(EntityContextImpl ctx) {
        EntityBean bean = (EntityBean) ctx.getEJB();        

        try {

            transactionManager.enlistComponentResources();
            callEJBStore(bean, ctx);

        } catch (javax.ejb.NoSuchEntityException nsee) {
            throw new NoSuchObjectLocalException(
                "NoSuchEntityException thrown by ejbStore, EJB instance discarded");
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    //
    // This method is called back by the TransactionManager whenever
    // a transaction is completed.
    //
    public final void afterCompletion(EJBContextImpl ejbContext, int status)
    {
        // Runs after a transaction ends, with its javax.transaction.Status code. For stateful
        // container-managed SessionSynchronization beans, it unbinds the transaction and calls
        // afterCompletion(committed) with the current context pushed on the invocation manager,
        // logging and swallowing any throw. For CMP entities not in state 4, it resets the sync
        // status, clears the transaction, post-processes the EJB object and local object after
        // business, remove and create methods, and asks for a reload after any end other than
        // commit.
        if(debug) System.out.println("[TranscationSynchronizer]afterCompletion context=" +  ejbContext +"status=" + status);

        if (isSession && !isStatelessSession) {
            if (isBeanManagedTran) {
                // Bean demarcated by user 
                // (UserTransaction.begin and UserTransaction.end).
                return;
            }

            EnterpriseBean beanInstance = ejbContext.getEJB();
            if (!(beanInstance instanceof SessionSynchronization)) {
                // bean does not implement SessionSynchronization interface
                return;
            }

            SessionSynchronization enterpriseBean =
                (SessionSynchronization) beanInstance;

            // Only STATUS_COMMITTED gives true; rolled back, unknown or any other code gives
            // false.
            boolean committed = (status == Status.STATUS_COMMITTED);

            //
            // Disassociate tx from ejbContext before 
            // calling back client code
            //
            ejbContext.setTransaction(null);
            ((SFSBContextImpl) ejbContext).setCurrentTX(null);

            ContainerTransaction ct = null;

            try {

                // モジュール間結合点----Bean呼び出し前ログポイント 
                if(LogUtils.logInformationEnabled()) try {

                    String logFormat_0 = 
                    "Container call back " +
                        Util.getEnterpriseBeanClassName(ejbContainer) +
                            ".afterCompletion(boolean).";
                    String logFormat_3 = logFormat_0;

                    if(LogUtils.logDebugEnabled()) {
                        logFormat_3 += 
                            ":EnterpriseBeanType=" +
                            Util.getEnterpriseBeanType(ejbContainer) +
                            ",HomeInterfaceClassName=" +
                            Util.getHomeInterfaceClassName(ejbContainer) +
                            ",RemoteInterfaceClassName=" +
                            Util.getRemoteInterfaceClassName(ejbContainer) +
                            ",LocalHomeInterfaceClassName="  +
                            Util.getLocalHomeInterfaceClassName(ejbContainer) +
                            ",LocalInterfaceClassName=" +
                            Util.getLocalInterfaceClassName(ejbContainer) +
                            ",EnterpriseBean=" +
                            (null == beanInstance ? "null" :
                             ((Object) beanInstance).toString()) +
                             ",Status=" +
                             String.valueOf(status);
                    }
                    LogUtils.logInformation(this, "KDJE24231-I", logFormat_3);

                } catch(Throwable throwable){
                    LogUtils.logLoggingError(this, "KDJE24231-I", throwable);
                }

                // Prevent Bean from calling a tx-sensitive method
                // e.g. userTransactionImpl.commit()), here.
                ct = ejbContext.getContainerTransaction();
                ct.setAfterCompletion(true);
    
                InvocationManager im =
                    Switch.getSwitch().getInvocationManager();
                // The current thread context is pushed so the bean callback runs as an invocation.
                // The pop in finally keeps the stack balanced even when the bean throws.
                im.push(EJBThreadLocal.getCurrentContext());
                try { 
                
                    enterpriseBean.afterCompletion(committed);

                } finally {
                    im.pop();
                } 

                // モジュール間結合点----Bean呼び出し後ログポイント 
                if(LogUtils.logInformationEnabled()) try {

                    String logFormat_0 = 
                    "Container called back " +
                        Util.getEnterpriseBeanClassName(ejbContainer) +
                            ".afterCompletion(boolean).";
                    String logFormat_3 = logFormat_0;

                    if(LogUtils.logDebugEnabled()) {
                        logFormat_3 += 
                            ":EnterpriseBean=" +
                            (null == beanInstance ? "null" :
                             ((Object) beanInstance).toString()) +
                             ",Status=" +
                             String.valueOf(status);
                    }
                    LogUtils.logInformation(this, "KDJE24232-I", logFormat_3);

                } catch(Throwable throwable){
                    LogUtils.logLoggingError(this, "KDJE24232-I", throwable);
                }

            } catch (Throwable beanThrown) {

                ExceptionLog.putCatchTrace("Throwable", beanThrown,
                		"com.elbelio.software.ejb.server.TransactionSynchronizer.afterCompletion",
                		"com/elbelio/software/ejb/server/TransactionSynchronizer.java", 1575);

                if(LogUtils.logErrorEnabled()) try {

                    String logFormat_0 =
                        "Container caught Throwable thrown by " +
                            Util.getEnterpriseBeanClassName(ejbContainer) +
                                ".afterCompletion(boolean).";
                    String logFormat_3 = logFormat_0;

                    logFormat_3 += ":Throwable=" + beanThrown.toString();

                    LogUtils.logError(this, "KDJE24233-E", logFormat_3);

                } catch(Throwable throwable){
                    LogUtils.logLoggingError(this, "KDJE24233-E", throwable);
                }

                // Print bean's post-completion() exceptionThrown and swallow it
                ContainerLogger.log(1L,
                                    AFTERCOMPLETION_MSG +
                                    beanThrown.getMessage());

            } finally {

                // Return control to Container
                ct.setAfterCompletion(false);

                // Released together with the bean transaction below, which leaves the context free
                // for its next transaction.
                ejbContext.setContainerTransaction(null);
            }

            ((SFSBContextImpl) ejbContext).setBeanTransaction(null);

        } else if (!isStatelessSession && isCMP) {
            EntityContextImpl ctx = (EntityContextImpl) ejbContext;

            // Just return for a discardable context
            if (ctx.getState() == 4)
                return;

            // Resets the status set by startNewTx or useClientTx, so isInvolvedinClientTx gives
            // false from now on.
            ctx.setSyncStatus(0);

            // create method whose EJB object exists
            Method method = ctx.getLastMethod();
            // True only for a create method that ejbContainer.isCreateHomeFinder accepts and whose
            // EJB object or local object now exists. For example, a create with neither object yet
            // gives false.
            boolean isEndMethod =
                 ejbContainer.isCreateHomeFinder(method) &&
                 method.getName().startsWith("create");
            isEndMethod = isEndMethod &&
                 (ctx.hasEJBObject() || ctx.hasEJBLocalObject());

            ctx.setTransaction(null);

            // Notify afterCompletion to CMP EJBObject and EJBLocalObject
            boolean isRemove = ejbContainer.isRemoveMethod(method);
            if (ejbContainer.isBusinessMethod(method) ||
                isRemove || isEndMethod) {
                 EBBaseImpl eb =
                     (EBBaseImpl) ctx.obtainEJBObject();
                 EBLocalBaseImpl eblocal =
                     (EBLocalBaseImpl) ctx.obtainEJBLocalObject();
                 Exception exception = ctx.getException();
                 // *** postprocess for invoked EJBObject or EJBLocalObject
                 boolean processed = false;
                 // The remote EJB object is post-processed when it was invoked in this transaction
                 // or the method was such a create. A RemoteException or CORBA SystemException
                 // stored in the context also counts as handled.
                 if (eb != null && (eb.__isInvoked() || isEndMethod)) {
                     eb.__doPostProcessPool(ctx, isRemove);
                     processed = true;
                 }
                 if (eb != null &&
                    ((exception instanceof java.rmi.RemoteException)
                    || (exception instanceof
                    org.omg.CORBA.SystemException))) {
                    processed = true;
                 }
                 if (eblocal != null &&
                    (eblocal.__isInvoked() || isEndMethod)) {
                     // If the remote object was already post-processed, the local object only
                     // finalizes its sync; otherwise it does the pool post-processing itself, so
                     // that work happens once.
                     if(processed) { // EJBObject already post-processed
                         eblocal.__finalizeSync();
                     } else {
                         eblocal.__doPostProcessPool(ctx, isRemove);
                     }
                     processed = true;
                 }
                 if (eblocal != null &&
                    (exception instanceof javax.ejb.EJBException)) {
                     processed = true;
                 }
                 // When neither object was handled, the context is reported only in debug mode.
                 if (!processed && debug) {
                     SysMsgLog.println(
                        "[TransactionSynchronizer]afterCompletion invalid context"
                     );
                 }
            }

            // After a rollback or any other end but commit, the next afterBegin or preInvokeNoTx
            // reloads state with ejbLoad.
            if (status != Status.STATUS_COMMITTED) {
                ctx.needsLoad(true); 
            }

        }
    }

    /**
     * For CMP calls without a transaction, loads state with ejbLoad when the context needs it. It
     * skips contexts in state 4 and methods that ejbContainer.isCreateHomeFinder accepts. Load
     * failures are mapped as in afterBegin, and needsLoad is cleared only after success.
     */
    void preInvokeNoTx(Invocation inv) {
        EntityContextImpl ctx = (EntityContextImpl) inv.context;

        if (ctx.getState() == 4)
            return;

        if (ctx.needsLoad() && !ejbContainer.isCreateHomeFinder(inv.method)) {
            EntityBean bean = (EntityBean) ctx.getEJB();

            try {
                callEJBLoad(bean, ctx);
            } catch (NoSuchEntityException nsee) {
                throw new NoSuchObjectLocalException(
                    "NoSuchEntityException thrown by ejbLoad, EJB instance " +
                        "discarded");
            } catch (Exception e) {
                throw new EJBException(e);
            }
            ctx.needsLoad(false);
        }
    }

    /**
     * Completes a CMP call that ran without a transaction. It sets up the bean's thread-local call
     * flow and a cleared invocation stack, runs beforeCompletion so ejbStore is called, and
     * restores the saved invocations. It then runs afterCompletion as if committed and finally
     * restores the call flow. A RuntimeException from any phase is rethrown after that phase's
     * cleanup; other throwables are logged and end the method quietly.
     */
    void postInvokeNoTx(Invocation inv) {

        EJBContextImpl ctx = (EJBContextImpl) inv.context;

        Hashtable oldCallFlow = null;
        ArrayList oldInvocations = null;
        ComponentInvocation currentInv;

        try {

            // The catch below restores whichever of the call flow and the saved invocations were
            // already obtained, in reverse order.
            oldCallFlow    = EJBThreadLocal.setup(ctx.getBean(), ctx);
            currentInv     = EJBThreadLocal.getCurrentContext();
            // The current invocations are saved and cleared, so only currentInv is on the stack
            // while ejbStore runs.
            oldInvocations = invocationManager.clearInvocation();
            invocationManager.preInvoke(currentInv);

        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
            		"com.elbelio.software.ejb.server.TransactionSynchronizer.postInvokeNoTx",
            		"com/elbelio/software/ejb/server/TransactionSynchronizer.java", 1760);

            if (null != oldInvocations) {
                try { invocationManager.restoreInvocation(oldInvocations); }
                catch (Exception ex) {}
            }
            if (null != oldCallFlow) {
                try { EJBThreadLocal.restore(oldCallFlow); }
                catch (Exception ex) {}
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            return;
        }

        try {
            currentInv.setTransaction(null);
            beforeCompletion(ctx);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
            		"com.elbelio.software.ejb.server.TransactionSynchronizer.postInvokeNoTx",
            		"com/elbelio/software/ejb/server/TransactionSynchronizer.java", 1770);

            try { EJBThreadLocal.restore(oldCallFlow); }
            catch (Exception ex) {}
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            return;
        } finally {
            // postInvoke and the restore run even after a failure; their own exceptions are
            // ignored.
            try { invocationManager.postInvoke(currentInv); }
            catch (Exception ex) {}
            try { invocationManager.restoreInvocation(oldInvocations); }
            catch (Exception ex) {}
        }

        try {
            // Passing a commit status keeps needsLoad unset, and the sync status reset and object
            // post-processing run as after a real commit.
            afterCompletion(ctx, Status.STATUS_COMMITTED);
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
            		"com.elbelio.software.ejb.server.TransactionSynchronizer.postInvokeNoTx",
            		"com/elbelio/software/ejb/server/TransactionSynchronizer.java", 1781);

            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
        } finally {
            try { EJBThreadLocal.restore(oldCallFlow); }
            catch (Exception ex) {}
        }
    }

    /**
     * The same unwrapping as in postInvoke, for use elsewhere in the package; any other value,
     * null included, is returned unchanged.
     */
    static Throwable mapException(Throwable t) {
        if(t instanceof CannotInvokeException) {
            t = ((CannotInvokeException) t).exception;
        }
        return t;
    }

    /**
     * Reports the session bean methods that preInvokeTx and useClientTx treat specially: any home
     * method in the container's method list, or remove with no parameters and a void return.
     * Entity and message-driven beans, a null method and a null container give false. For example,
     * remove() gives true and remove(Object) gives false.
     */
    private final boolean isMethodUnspecifiedTransaction(Method method) {

        boolean unspecified = false;

        if (method == null ||
            ejbContainer == null ||
            isEntity ||
            isMessageDriven) {

            return unspecified;
        }

        EJBMethodList methodList = ejbContainer.getMethodList();
        String methodName = method.getName();
        if (methodName == null) {
            return unspecified;
        }
        // 'Unspecified' methods in a bean
        if (methodList.isHomeMethod(method)) {

            unspecified = true;

        } else if (methodName.equals(REMOVE) &&
            (method.getParameterTypes().length == 0) &&
            (method.getReturnType() == void.class)) {

            unspecified = true;
        }
        if (debug) {
            ContainerMaintenanceText.debug(
                "KDJE24234-D",
                "<EJB_2PCTX>[{0}] in isMethodUnspecifiedTransaction(args x1) DEBUG: methodName={1}, unspecified={2}",
                new Object[] {
                    toString(), methodName, Boolean.toString(unspecified)
                }
            );
        }
        return unspecified;
    }

    /**
     * Before a finder other than findByPrimaryKey that will run in the client's transaction, calls
     * shadowCompletion on that transaction's Synchronizer; any failure becomes an EJBException.
     * The invocation is read through the context's container transaction, so that must be set when
     * this is called.
     */
    public void preFind(EntityContextImpl ctx) {
        Invocation inv =
            ((EJBContextImpl) ctx).getContainerTransaction().getInvocation();

        if (willInvokeWithClientTx(inv) &&
            !inv.method.getName().equals("findByPrimaryKey")) {

            Object eo = null;
            try {
                // The thread's transaction is the client's here, because willInvokeWithClientTx
                // required one.
                Transaction tx = this.transactionManager.getTransaction();
                Synchronizer synchronizer =
                    this.synchronizerManager.getSynchronizer(tx);
                synchronizer.shadowCompletion();
            } catch (SystemException se) {
                throw new EJBException(se);
            } catch (Exception e) {
                throw new EJBException(e);
            }
        }
    }

    /**
     * True only when a transaction is on the thread and the code is 3, 2 or 5 (TX_SUPPORTS,
     * TX_REQUIRED, TX_MANDATORY). For example, code 2 with an active status gives true, and code 4
     * gives false.
     */
    private boolean willInvokeWithClientTx(Invocation inv) {

        int txStatus;
        try {
            txStatus = this.transactionManager.getStatus();
        } catch (SystemException se) {
            throw new EJBException(se);
        }

        if (txStatus == Status.STATUS_NO_TRANSACTION) {
            return false;
        }

        int methodTxAttr = inv.transactionAttribute;

        // TX_SUPPORTS, TX_REQUIRED or TX_MANDATORY
        return methodTxAttr == 3 ||
            methodTxAttr == 2 ||
                methodTxAttr == 5;
    }

    /**
     * True only when the context's transaction has a status other than none, its Synchronizer
     * exists and has the context registered, and the sync status is the 2 set by useClientTx. Any
     * exception is logged and gives false.
     */
    protected final boolean isInvolvedinClientTx(EntityContextImpl ctx) {
        try {

            Transaction tx = ((EJBContextImpl) ctx).getTransaction();
            if ((tx != null) &&
                (tx.getStatus() != Status.STATUS_NO_TRANSACTION)) {

                Synchronizer synchronizer =
                    this.synchronizerManager.findSynchronizer(tx);

                if ((synchronizer != null) &&
                    (synchronizer.isRegistered(ctx)) &&
                    (ctx.getSyncStatus() == 2)) {

                        return true;
                }
                return false;
            }

            return false;

        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e,
            		"com.elbelio.software.ejb.server.TransactionSynchronizer.isInvolvedinClientTx",
            		"com/elbelio/software/ejb/server/TransactionSynchronizer.java", 1837);

            if (debug) {
                SysMsgLog.println(
                    "In TransactionShnchronizer#isInvoledinClientTx ex=" +
                        e.toString()
                );
            }
        }
        return false;
    }
}
