package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.sun.enterprise.Invocation;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionSynchronization;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

/**
 * The container-managed transaction of one bean method call: created by {@link #getInstance}
 * before the call (ContainerTransactionImpl for the server's own transactions,
 * ContainerTransaction2PCImpl with the full JTA), {@link #beforeCallTX} sets up the transaction
 * the method runs in as its attribute asks, {@link #afterCallTX} completes or restores it.
 * <p>
 * t1 is the caller's transaction, t2 the one begun (or resumed) for the call. A transaction the
 * call joins gets this object as its Synchronization, which hands the completion on to a bean
 * that implements SessionSynchronization.
 */
public abstract class ContainerTransaction implements Synchronization {

    /** The transaction attributes by number, as the containers and the synchronizer number them. */
    public static final int TX_NOT_SUPPORTED = 0;
    public static final int TX_BEAN_MANAGED = 1;
    public static final int TX_REQUIRED = 2;
    public static final int TX_SUPPORTS = 3;
    public static final int TX_REQUIRES_NEW = 4;
    public static final int TX_MANDATORY = 5;
    public static final int TX_NEVER = 6;

    /**
     * Indexed by the TX_ constants above: entry n is the name of value n, so the two must change
     * together.
     */
    private static final String[] TX_ATTR_NAMES = {
        "TX_NOT_SUPPORTED", "TX_BEAN_MANAGED", "TX_REQUIRED", "TX_SUPPORTS",
        "TX_REQUIRES_NEW", "TX_MANDATORY", "TX_NEVER"
    };

    /**
     * Indexed by the javax.transaction.Status values 0 to 9 in order, STATUS_ACTIVE being 0. Any
     * other value is logged as its number.
     */
    private static final String[] TX_STATUS_NAMES = {
        "STATUS_ACTIVE", "STATUS_MARKED_ROLLBACK", "STATUS_PREPARED", "STATUS_COMMITTED",
        "STATUS_ROLLEDBACK", "STATUS_UNKNOWN", "STATUS_NO_TRANSACTION", "STATUS_PREPARING",
        "STATUS_COMMITTING", "STATUS_ROLLING_BACK"
    };

    /**
     * Read once, when this class is initialized.
     */
    protected static final boolean enableLog =
        Boolean.getBoolean("ejbserver.ejb.ContainerTransaction.debug.enabled");

    protected static final Logger logger = EJBLog.getInstance("Message");

    protected EJBean bean = null;
    protected EJBContextImpl ctx = null;
    protected Object inst = null;
    /** The caller's transaction. */
    protected Transaction t1 = null;
    /** The transaction begun or resumed for the call. */
    protected Transaction t2 = null;
    protected int transactionAttribute = TX_NOT_SUPPORTED;
    protected Method currentMethod = null;
    protected boolean hasClientTransaction = false;
    protected boolean useClientTransaction = false;
    protected boolean hasContainerTransaction = false;
    protected boolean hasBeanTransaction = false;
    /** Set while the bean's afterCompletion runs: the bean may then not use the transaction. */
    protected boolean afterCompletion = false;
    protected boolean unspecifiedTransaction = false;
    /** The invocation of the call, set by EJBThreadLocal.setInvocation. */
    private Invocation invocation = null;

    protected ContainerTransaction() {
    }

    /**
     * The container transaction of a call on the method of the index: the two-phase commit one
     * when the server runs the full JTA.
     */
    public static ContainerTransaction getInstance(EJBean bean, EJBContextImpl ctx, int methodIndex)
        throws Exception {
        // useFullJTA reads its system property on each call, so each call's choice follows the
        // current setting.
        if (EJBServer.useFullJTA()) {
            return new ContainerTransaction2PCImpl(bean, ctx, methodIndex);
        }
        return new ContainerTransactionImpl(bean, ctx, methodIndex);
    }

    // ---------------------------------------------------------------- what the subclasses do

    /** True when the transactions are those of the full JTA (two-phase commit). */
    public abstract boolean isFullJTA();

    /** Called immediately before the bean method. */
    public abstract void beforeCallTX() throws Exception;

    /** Called immediately after the bean method, with what it threw (null if nothing). */
    public abstract void afterCallTX(Throwable exception) throws Exception;

    /**
     * Before a reentrant call (a bean calling itself back within its call): the transaction is
     * that of the outer call, so only the attribute's rule against a missing transaction holds.
     */
    public void beforeCallReentrant() throws Exception {
        // Only TX_MANDATORY is checked. Every other attribute accepts the outer call's transaction
        // as it is, and nothing is begun or suspended.
        if (transactionAttribute == TX_MANDATORY && !isLiving(getTransaction())) {
            throw new javax.transaction.TransactionRequiredException(
                "No Transaction active in method with TX_MANDATORY");
        }
    }

    /**
     * After a reentrant call: a system exception marks the outer call's transaction for roll back.
     */
    public void afterCallReentrant(Throwable exception) throws Exception {
        // An application exception leaves the transaction alone. A system exception marks it only
        // while it is still living.
        if (exception != null && !isAppException(exception)) {
            Transaction tx = getTransaction();
            if (isLiving(tx)) {
                tx.setRollbackOnly();
            }
        }
    }

    /**
     * Maps what the method threw before the container maps it to the client's view. This base
     * passes it on.
     */
    Throwable mapException(Throwable ex) {
        return ex;
    }

    // ---------------------------------------------------------------- the call's transaction

    /** The transaction the method runs in: the caller's when it is used, else the call's own. */
    public Transaction getTransaction() {
        // When the caller's transaction is not used, this is t2 even if t2 is null.
        return useClientTransaction ? t1 : t2;
    }

    public Transaction getCurrentTransaction() {
        return getTransaction();
    }

    public Transaction getClientTransaction() {
        return t1;
    }

    public int getTransactionAttribute() {
        return transactionAttribute;
    }

    public Method getCurrentMethod() {
        return currentMethod;
    }

    public EJBContextImpl getContext() {
        return ctx;
    }

    public Invocation getInvocation() {
        return invocation;
    }

    void setInvocation(Invocation invocation) {
        this.invocation = invocation;
    }

    public void setAfterCompletion(boolean afterCompletion) {
        this.afterCompletion = afterCompletion;
    }

    public void setContext(EJBContextImpl ctx) {
        this.ctx = ctx;
        this.inst = (ctx == null) ? null : ctx.getInst();
    }

    public boolean useClientTransaction() {
        return useClientTransaction;
    }

    public boolean hasClientTransaction() {
        return hasClientTransaction;
    }

    public boolean hasContainerTransaction() {
        return hasContainerTransaction;
    }

    public boolean hasBeanTransaction() {
        return hasBeanTransaction;
    }

    /** The status of the call's transaction; STATUS_NO_TRANSACTION when it has none. */
    public int getStatus() throws SystemException {
        Transaction tx = getTransaction();
        return (tx == null) ? Status.STATUS_NO_TRANSACTION : tx.getStatus();
    }

    /** EJBContext.getRollbackOnly: only within a transaction. */
    public boolean getRollbackOnly() throws IllegalStateException {
        Transaction tx = getTransaction();
        if (tx == null) {
            throw new IllegalStateException("No transaction");
        }
        try {
            int status = tx.getStatus();
            // A transaction that is marked, rolling back or rolled back counts as rollback only.
            // Every other status, STATUS_UNKNOWN included, gives false.
            return status == Status.STATUS_MARKED_ROLLBACK || status == Status.STATUS_ROLLEDBACK
                || status == Status.STATUS_ROLLING_BACK;
        } catch (SystemException e) {
            // EJBContext's method declares only IllegalStateException, so the SystemException
            // becomes its cause.
            throw (IllegalStateException) new IllegalStateException(e.toString()).initCause(e);
        }
    }

    /** EJBContext.setRollbackOnly: only within a transaction. */
    public void setRollbackOnly() throws IllegalStateException {
        Transaction tx = getTransaction();
        if (tx == null) {
            throw new IllegalStateException("No transaction");
        }
        try {
            tx.setRollbackOnly();
        } catch (SystemException e) {
            throw (IllegalStateException) new IllegalStateException(e.toString()).initCause(e);
        }
    }

    public void rollback() throws SystemException {
        Transaction tx = getTransaction();
        // With no transaction this does nothing, whereas setRollbackOnly throws.
        if (tx != null) {
            tx.rollback();
        }
    }

    public void registerSynchronization(Synchronization sync) throws Exception {
        Transaction tx = getTransaction();
        if (tx == null) {
            throw new IllegalStateException("No transaction");
        }
        tx.registerSynchronization(sync);
    }

    // ---------------------------------------------------------------- Synchronization

    /** After the call joined or began a transaction: SessionSynchronization.afterBegin. */
    protected void afterBegin() throws RemoteException {
        if (inst instanceof SessionSynchronization) {
            ((SessionSynchronization) inst).afterBegin();
        }
    }

    public void beforeCompletion() {
        if (inst instanceof SessionSynchronization) {
            try {
                ((SessionSynchronization) inst).beforeCompletion();
            } catch (RemoteException e) {
                ExceptionLog.putCatchTrace("RemoteException", e,
                    "com.elbelio.software.ejb.server.ContainerTransaction.beforeCompletion",
                    "com/elbelio/software/ejb/server/ContainerTransaction.java", 245);
                // Synchronization.beforeCompletion declares no checked exception, so the bean's
                // RemoteException leaves as an EJBException.
                throw new EJBException(e);
            }
        }
    }

    /**
     * The transaction ended: a stateful bean's context forgets it, and a SessionSynchronization
     * bean learns whether it committed (with the afterCompletion flag set).
     */
    public void afterCompletion(int status) {
        // The context forgets the transaction before the bean is told, so the bean's
        // afterCompletion already runs without it.
        if (ctx instanceof SFSBContextImpl) {
            ((SFSBContextImpl) ctx).setCurrentTX(null);
        }
        if (inst instanceof SessionSynchronization) {
            setAfterCompletion(true);
            try {
                ((SessionSynchronization) inst).afterCompletion(status == Status.STATUS_COMMITTED);
            } catch (Throwable t) {
                // Whatever the bean throws is logged and swallowed, since the transaction has
                // already ended. The flag reset and the debug log still run.
                ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.server.ContainerTransaction.afterCompletion",
                    "com/elbelio/software/ejb/server/ContainerTransaction.java", 266);
            } finally {
                // In finally, so the flag is cleared even when the bean throws.
                setAfterCompletion(false);
            }
        }
        if (enableLog) {
            SysMsgLog.println("ContainerTransaction.afterCompletion(" + getTransactionStatus(status) + ")");
        }
    }

    // ---------------------------------------------------------------- rules

    /** An application exception: neither a RemoteException nor a RuntimeException nor an Error. */
    protected static boolean isAppException(Throwable t) {
        // Every checked exception but RemoteException counts as an application exception.
        // CreateException is one; EJBException, a RuntimeException, is not.
        return !(t instanceof RemoteException || t instanceof RuntimeException || t instanceof Error);
    }

    /** True while the transaction has not ended (null is no transaction). */
    public static boolean isLiving(Transaction tx) {
        if (tx == null) {
            return false;
        }
        try {
            // Committed, rolled back, unknown and no transaction count as ended. So does a status
            // that cannot be read.
            switch (tx.getStatus()) {
            case Status.STATUS_ACTIVE:
            case Status.STATUS_MARKED_ROLLBACK:
            case Status.STATUS_PREPARED:
            case Status.STATUS_PREPARING:
            case Status.STATUS_COMMITTING:
            case Status.STATUS_ROLLING_BACK:
                return true;
            default:
                return false;
            }
        } catch (SystemException e) {
            return false;
        }
    }

    /** The method of the index in the bean's method list. */
    public static Method getCurrentMethod(EJBean bean, int methodIndex) {
        return bean.getMethodList().getMethod(methodIndex);
    }

    /**
     * The transaction attribute of the method of the index: TX_BEAN_MANAGED for a bean that
     * demarcates its own transactions, else the descriptor's container transaction for the
     * method; a method the descriptor names no attribute for runs as TX_REQUIRED.
     */
    public static int getTransactionAttribute(EJBean bean, int methodIndex) {
        EjbDescriptor desc = bean.getEjbDescriptor();
        // Bean-managed demarcation is decided before the method is looked up, so it holds for
        // every index, an unknown one included.
        if ("Bean".equals(bean.getTransactionType())) {
            return TX_BEAN_MANAGED;
        }
        Method method = getCurrentMethod(bean, methodIndex);
        com.elbelio.software.ejb.deployment.ContainerTransaction ct =
            (method == null || desc == null) ? null : desc.getContainerTransactionFor(method);
        // No method for the index, no descriptor, or no container transaction for the method all
        // give TX_REQUIRED.
        return (ct == null) ? TX_REQUIRED : toTxAttr(ct.getTransactionAttribute());
    }

    /** The number of a transaction attribute of a descriptor (NotSupported … Never). */
    static int toTxAttr(String attribute) {
        if (com.elbelio.software.ejb.deployment.ContainerTransaction.NOT_SUPPORTED.equals(attribute)) {
            return TX_NOT_SUPPORTED;
        } else if (com.elbelio.software.ejb.deployment.ContainerTransaction.SUPPORTS.equals(attribute)) {
            return TX_SUPPORTS;
        } else if (com.elbelio.software.ejb.deployment.ContainerTransaction.REQUIRES_NEW.equals(attribute)) {
            return TX_REQUIRES_NEW;
        } else if (com.elbelio.software.ejb.deployment.ContainerTransaction.MANDATORY.equals(attribute)) {
            return TX_MANDATORY;
        } else if (com.elbelio.software.ejb.deployment.ContainerTransaction.NEVER.equals(attribute)) {
            return TX_NEVER;
        }
        // Required, null and any unrecognised string all map to TX_REQUIRED.
        return TX_REQUIRED;
    }

    /**
     * True for the methods the specification gives no transaction attribute: those of a session
     * bean's home, and its remove().
     */
    static boolean isMethodUnspecifiedTransaction(EJBean bean, int methodIndex) {
        // Entity and message-driven beans never have an unspecified transaction.
        if (!(bean instanceof StatefulSessionEJBean || bean instanceof StatelessSessionEJBean)) {
            return false;
        }
        Method method = getCurrentMethod(bean, methodIndex);
        if (method == null) {
            return false;
        }
        return bean.getMethodList().isHomeMethod(method) || isRemove(method);
    }

    /** True when the method of the index is the bean's remove(). */
    static boolean isRemoveMethod(EJBean bean, int methodIndex) {
        Method method = getCurrentMethod(bean, methodIndex);
        return method != null && isRemove(method);
    }

    private static boolean isRemove(Method method) {
        // Only the no-argument void remove() counts. The home's remove(Object) and remove(Handle)
        // do not.
        return "remove".equals(method.getName()) && method.getParameterTypes().length == 0
            && method.getReturnType() == void.class;
    }

    /** The name of a transaction attribute number, for the logs. */
    public static String getMethodTxAttr(int attribute) {
        // Out of range gives the number as text, so logging never fails on a bad value.
        return (attribute >= 0 && attribute < TX_ATTR_NAMES.length) ? TX_ATTR_NAMES[attribute]
            : String.valueOf(attribute);
    }

    /** The name of a javax.transaction.Status value, for the logs. */
    public static String getTransactionStatus(int status) {
        return (status >= 0 && status < TX_STATUS_NAMES.length) ? TX_STATUS_NAMES[status]
            : String.valueOf(status);
    }

    public String toString() {
        return getClass().getName() + "@" + Integer.toHexString(hashCode()) + "[bean=" + bean
            + ", attribute=" + getMethodTxAttr(transactionAttribute) + ", t1=" + t1 + ", t2=" + t2 + "]";
    }
}
