package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import com.elbelio.software.ejb.deployment.ContainerTransaction;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.ejb.EJBTransactionManager;
import com.elbelio.software.ejb.jta.distributedtx.UserTransactionImpl;
import com.elbelio.software.ejb.namespace.ApplicationNamespace;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.server.EJBContextImpl;
import com.elbelio.software.ejb.server.TransactionSynchronizer;
import com.sun.enterprise.ComponentContext;
import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.Container;
import com.sun.enterprise.EJBLocalRemoteObject;
import com.sun.enterprise.Invocation;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;

import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.RemoveException;
import javax.transaction.UserTransaction;

/**
 * The base of the containers of this package (the message-driven bean container): one container
 * serves one bean of a deployed application, with the bean's class loaded through the
 * application's class loader, the transaction attribute of each of the bean's methods read from
 * its descriptor, and the server's invocation and transaction managers.
 * <p>
 * A call runs between the subclass's preInvoke and postInvoke, which hand the transaction work to
 * the bean's TransactionSynchronizer (<code>txSync_</code>).
 */
public abstract class BaseContainer implements Container {

    protected final EjbDescriptor ejbDescriptor;
    protected final ClassLoader loader;
    protected final ContainerNamespace containerNamespace;
    protected final ApplicationNamespace applicationNamespace;
    protected final TransactionSynchronizer txSync_;

    /** The bean's class. */
    protected final Class ejbClass;

    /** The transaction attribute (EJBTransactionManager's numbers) of each public method of the bean's class. */
    protected final Hashtable methodTable = new Hashtable();

    protected final InvocationManager invocationManager;
    protected final J2EETransactionManager transactionManager;

    /** The bean demarcates its own transactions. */
    protected final boolean isBeanManagedTran;

    /** Set once undeploy has begun. */
    protected boolean undeployed = false;

    protected BaseContainer(EjbDescriptor ejbDescriptor, ClassLoader loader,
                            ContainerNamespace containerNamespace,
                            ApplicationNamespace applicationNamespace,
                            TransactionSynchronizer txSync)
        throws Exception
    {
        this.ejbDescriptor = ejbDescriptor;
        this.loader = loader;
        this.containerNamespace = containerNamespace;
        this.applicationNamespace = applicationNamespace;
        this.txSync_ = txSync;
        // A class missing from the application's loader makes the constructor throw, so the
        // container is never built.
        this.ejbClass = loader.loadClass(ejbDescriptor.getEjbClassName());
        this.invocationManager = Switch.getSwitch().getInvocationManager();
        this.transactionManager = Switch.getSwitch().getTransactionManager();
        // Only the exact, case-sensitive string "Bean" selects bean-managed transactions. Any
        // other value, including null, means container-managed.
        this.isBeanManagedTran = "Bean".equals(ejbDescriptor.getTransactionType());

        // getMethods returns the public methods, inherited ones included. getTxAttr looks up
        // inv.method with Method.equals, which compares the declaring class, so the invocation
        // must carry the Method as this class reports it.
        Method[] methods = ejbClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (isBeanManagedTran) {
                // With bean-managed transactions every method gets TX_BEAN_MANAGED and the
                // descriptor's attributes are not read.
                methodTable.put(methods[i], new Integer(EJBTransactionManager.TX_BEAN_MANAGED));
                continue;
            }
            // a method the descriptor gives no transaction attribute stays out of the table
            ContainerTransaction ct = ejbDescriptor.getContainerTransactionFor(methods[i]);
            if (ct != null) {
                // The stored number is the attribute's position in
                // EJBTransactionManager.transactionAttributes.
                methodTable.put(methods[i], new Integer(
                    EJBTransactionManager.transactionAttributes.indexOf(ct.getTransactionAttribute())));
            }
        }
    }

    // ---------------------------------------------------------------- what the subclasses do

    public abstract EJBObject getEJBObject(byte[] instanceKey);

    public abstract EJBObject createEJBObject() throws CreateException;

    abstract void removeBean(EJBLocalRemoteObject ejbObject, Method removeMethod, boolean local)
        throws RemoveException, EJBException;

    /** Destroys the bean instance of the context, which is not used again. */
    public abstract void forceDestroyBean(EJBContextImpl context);

    /** The context the call runs with. */
    public abstract ComponentContext getContext(Invocation inv);

    /** Gives back the context of a finished call. */
    public abstract void releaseContext(Invocation inv);

    abstract void afterBegin(EJBContextImpl context);

    abstract void beforeCompletion(EJBContextImpl context);

    abstract void afterCompletion(EJBContextImpl context, int status);

    public abstract void passivateEJB(ComponentContext context);

    // ---------------------------------------------------------------- read by the subclasses and contexts

    /**
     * The transaction attribute of the call's method, from the method table.
     */
    protected int getTxAttr(Invocation inv) {
        Integer attr = (Integer) methodTable.get(inv.method);
        // A container-managed method without an attribute fails at call time, not when the
        // container is built.
        if (attr == null) {
            throw new EJBException("Transaction Attribute not found for method " + inv.method);
        }
        return attr.intValue();
    }

    public boolean isBeanManagedTx() {
        return isBeanManagedTran;
    }

    /**
     * Only a bean that demarcates its own transactions gets the UserTransaction.
     */
    public UserTransaction getUserTransaction() throws IllegalStateException {
        if (!isBeanManagedTran) {
            throw new IllegalStateException("only beans with bean-managed transactions can obtain UserTransaction");
        }
        // Each call returns a new UserTransactionImpl.
        return new UserTransactionImpl();
    }

    public ContainerNamespace getContainerNamespace() {
        return containerNamespace;
    }

    public ApplicationNamespace getApplicationNamespace() {
        return applicationNamespace;
    }

    // ---------------------------------------------------------------- Container

    public EjbDescriptor getEjbDescriptor() {
        return ejbDescriptor;
    }

    public ClassLoader getClassLoader() {
        return loader;
    }

    public String getComponentId() {
        return ejbDescriptor.getName();
    }

    /**
     * The base class refuses this; calls run through the subclass's preInvoke and postInvoke.
     */
    public void preInvoke(Invocation inv) {
        throw new EJBException("preInvoke(Invocation) not supported");
    }

    public void postInvoke(Invocation inv) {
        throw new EJBException("postInvoke(Invocation) not supported");
    }

    /** A bean-managed transaction begun in a call becomes the call's transaction. */
    public void doAfterBegin(ComponentInvocation inv) {
        try {
            // The transaction the bean has just begun on this thread is recorded as the call's
            // transaction. A SystemException is rethrown unchecked.
            inv.transaction = transactionManager.getTransaction();
        } catch (javax.transaction.SystemException e) {
            throw new EJBException(e);
        }
    }

    public void doAfterApplicationDeploy() {
    }

    public void undeploy() {
        // Only set here and never cleared.
        undeployed = true;
    }

    /** Entity operations: this container serves no entity beans. */
    public EJBObject getEJBObjectForPrimaryKey(Object pk) {
        // These entity-bean and home operations always throw in this container.
        throw new EJBException("operation not allowed");
    }

    public EJBLocalObject getEJBLocalObjectForPrimaryKey(Object pk) {
        throw new EJBException("operation not allowed");
    }

    public void removeBeanUnchecked(EJBLocalObject localObject) {
        throw new EJBException("operation not allowed");
    }

    public void removeBeanUnchecked(Object primaryKey) {
        throw new EJBException("operation not allowed");
    }

    public void postCreate(Invocation inv, Object primaryKey) {
        throw new EJBException("operation not allowed");
    }

    public Object postFind(Invocation inv, Object primaryKeys, Object[] findParams) {
        throw new EJBException("operation not allowed");
    }

    public EJBMetaData getEJBMetaData() {
        throw new EJBException("operation not allowed");
    }

    public EJBHome getEJBHome() {
        throw new EJBException("operation not allowed");
    }

    /**
     * The type is fully qualified because java.lang.SecurityManager would otherwise be meant.
     */
    public com.sun.enterprise.SecurityManager getSecurityManager() {
        throw new EJBException("operation not allowed");
    }

    public String toString() {
        // Gives, e.g., "<subclass name>[MyBean]".
        return getClass().getName() + "[" + ejbDescriptor.getName() + "]";
    }
}
