package com.sun.enterprise;

import com.sun.enterprise.security.SecurityContext;

import javax.transaction.Transaction;

/**
 * One call into a component (a servlet, a bean or an application client): the instance called,
 * the container that holds it and the transaction it runs in. The invocation manager keeps a
 * stack of these per thread.
 */
public class ComponentInvocation {

    /**
     * Kinds returned by getInvocationType; -1 is returned as well, for the server's own work with
     * no component.
     */
    public static final int SERVLET_INVOCATION = 0;
    public static final int EJB_INVOCATION = 1;
    public static final int APP_CLIENT_INVOCATION = 2;

    /**
     * The component instance called.
     */
    public Object instance;

    /**
     * The container of the instance: a {@link Container} for a bean, the web application's
     * context for a servlet, null for an application client.
     */
    public Object container;

    /**
     * The transaction the call runs in, or null.
     */
    public Transaction transaction;

    /**
     * The name of the component, or null.
     */
    public String componentName;

    /**
     * The caller's security context, kept while the call runs under a run-as identity so it can
     * be restored afterwards.
     */
    public SecurityContext oldSecurityContext;

    public ComponentInvocation() {
    }

    /**
     * The transaction, component name and old security context stay null until set.
     */
    public ComponentInvocation(Object instance, Object container) {
        this.instance = instance;
        this.container = container;
    }

    /**
     * The kind of call, told from the kind of container: of none, an application client's in an
     * application client container, and in the server its own work of no component (-1, such as a
     * deploy's creating tables, whose connections are the pool's, not a client's).
     */
    public int getInvocationType() {
        // This test comes first: a bean's Container is also non-null, so the servlet test below
        // would otherwise catch it.
        if (container instanceof Container) {
            return EJB_INVOCATION;
        }
        if (container != null) {
            return SERVLET_INVOCATION;
        }
        // Reached only with no container. The answer then depends on the process-wide container
        // type set on the Switch.
        return Switch.getSwitch().getContainerType() == Switch.APPCLIENT_CONTAINER ? APP_CLIENT_INVOCATION : -1;
    }

    public String getComponentName() {
        return componentName;
    }

    public SecurityContext getOldSecurityContext() {
        return oldSecurityContext;
    }

    public void setOldSecurityContext(SecurityContext oldSecurityContext) {
        this.oldSecurityContext = oldSecurityContext;
    }

    public Object getInstance() {
        return instance;
    }

    public Object getContainerContext() {
        return container;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }
}
