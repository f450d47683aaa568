package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.ThreadState;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.NameContext;
import com.sun.enterprise.Invocation;
import com.sun.enterprise.Switch;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The state of the bean call a thread runs, kept in the thread's environment table
 * ({@link ThreadState}), which the resource layer reads too: "context" (the EJBContextImpl of
 * the running bean), "xaresources" and "cachedconnections" (its resources), "transaction" (the
 * ID of its transaction), "invocationType" (remote or local) and the call's invocation, a
 * J2EEContext whose name context tells the java: naming where the bean's environment is.
 * <p>
 * A call runs: {@link #createInvocation} and {@link #setInvocation} (the invocation of the next
 * call), {@link #setup} (a new table for the bean, the caller's returned), {@link #preInvoke}
 * (the invocation is bound to the bean and pushed), the method, {@link #postInvoke} (popped),
 * and {@link #restore} with the caller's table.
 */
public final class EJBThreadLocal {

    private static final String CONTEXT = "context";
    private static final String XARESOURCES = "xaresources";
    private static final String CACHEDCONNECTIONS = "cachedconnections";
    private static final String INVOCATIONTYPE = "invocationType";
    private static final String REMOTEINVOCATION = "remote";
    /** The invocation of the bean running on the thread. */
    private static final String INVOCATION = "invocation";
    /** The invocation made for the next call, taken by its setup. */
    private static final String NEXT_INVOCATION = "nextInvocation";

    private EJBThreadLocal() {
    }

    /** The environment table of the current thread. */
    public static Hashtable getThreadState() {
        return ThreadState.getThreadEnv();
    }

    /**
     * Gives the thread a new table for a call on the bean with the context (null when the caller
     * puts the context itself): the caller's entries stay, those of its bean are replaced. Returns
     * the caller's table, for {@link #restore}.
     */
    public static Hashtable setup(EJBean bean, EJBContextImpl ctx) {
        Hashtable previous = getThreadState();
        // The prepared invocation is taken out of the caller's table, so only this one setup uses
        // it. A later call from the same caller cannot pick it up, and the table handed back for
        // restore no longer holds it.
        J2EEContext inv = (J2EEContext) previous.remove(NEXT_INVOCATION);
        // A copy, so the caller's table stays as it was apart from the removal above, and restore
        // brings its entries back unchanged.
        Hashtable env = new Hashtable(previous);
        // The entries of the caller's bean are dropped so the callee never sees the caller's
        // context, resources or invocation. With a null ctx the new table has none of them until
        // the caller puts its own.
        env.remove(CONTEXT);
        env.remove(XARESOURCES);
        env.remove(CACHEDCONNECTIONS);
        env.remove(INVOCATION);
        if (ctx != null) {
            env.put(CONTEXT, ctx);
            Vector xaResources = ctx.getXAResources();
            if (xaResources != null) {
                env.put(XARESOURCES, xaResources);
            }
            Object cached = ctx.getCachedConnections();
            if (cached != null) {
                env.put(CACHEDCONNECTIONS, cached);
            }
            // If setInvocation was not called, a fresh invocation is bound so the bean still gets
            // a name context.
            if (inv == null) {
                inv = new J2EEContext();
            }
            bind(inv, bean, ctx);
        }
        // With a null ctx a prepared invocation is still placed, though unbound; preInvoke binds
        // it later.
        if (inv != null) {
            env.put(INVOCATION, inv);
        }
        ThreadState.setThreadEnv(env);
        return previous;
    }

    /** Gives the thread back the table {@link #setup} returned. */
    public static void restore(Hashtable previous) {
        ThreadState.setThreadEnv(previous);
    }

    /**
     * Before the bean method: the call's invocation is bound to the bean and its context, the
     * context gets the container transaction, and the invocation becomes the current one.
     */
    public static void preInvoke(EJBean bean, EJBContextImpl ctx, ContainerTransaction tx) throws Exception {
        Hashtable env = getThreadState();
        J2EEContext inv = (J2EEContext) env.get(INVOCATION);
        // An invocation already bound to another context is replaced, so two beans never share
        // one. An unbound one, or one bound to this context, is reused and keeps the method and
        // attribute from createInvocation.
        if (inv == null || (inv.context != null && inv.context != ctx)) {
            inv = new J2EEContext();
            env.put(INVOCATION, inv);
        }
        bind(inv, bean, ctx);
        ctx.setContainerTransaction(tx);
        // the bean's synchronizer makes it the current invocation and, with the full JTA,
        // begins or joins the transaction its attribute asks for
        bean.getTransactionSynchronizer().preInvoke(inv);
    }

    /** After the bean method: its invocation stops being the current one. */
    public static void postInvoke(EJBean bean, ContainerTransaction tx) throws Exception {
        J2EEContext inv = getCurrentContext();
        if (inv != null) {
            // Kept so that only an exception the synchronizer sets during postInvoke is thrown
            // here; one already present before it is not thrown again.
            Object exception = inv.exception;
            bean.getTransactionSynchronizer().postInvoke(inv);
            // a failure of the transaction's completion reaches the caller
            if (inv.exception != exception && inv.exception instanceof Exception) {
                throw (Exception) inv.exception;
            }
        }
    }

    /** The invocation of the bean running on the thread; null outside a bean. */
    public static J2EEContext getCurrentContext() {
        return (J2EEContext) getThreadState().get(INVOCATION);
    }

    /** The context of the bean running on the thread; null when no bean calls. */
    public static Object getManagedContext() {
        return getThreadState().get(CONTEXT);
    }

    /** True when the call running on the thread came through a remote interface. */
    public static boolean isRemoteInvocation() {
        return REMOTEINVOCATION.equals(getThreadState().get(INVOCATIONTYPE));
    }

    /** A new invocation of the method, with its transaction attribute and interface kind. */
    public static J2EEContext createInvocation(Method method, int transactionAttribute, boolean isLocal) {
        J2EEContext inv = new J2EEContext();
        inv.method = method;
        inv.transactionAttribute = transactionAttribute;
        inv.isLocal = isLocal;
        return inv;
    }

    /**
     * Makes the invocation that of the next call on the thread and of its container transaction,
     * with the caller's transaction:
     * the thread's JTA transaction under the full JTA, else the one the container transaction
     * found.
     */
    public static void setInvocation(Invocation inv, ContainerTransaction tx) throws Exception {
        if (tx != null) {
            tx.setInvocation(inv);
            inv.clientTx = tx.isFullJTA() ? Switch.getSwitch().getTransactionManager().getTransaction()
                : tx.getClientTransaction();
        }
        // Put in the caller's table; the next setup removes it.
        getThreadState().put(NEXT_INVOCATION, inv);
    }

    /**
     * Binds the invocation to the bean instance of the context, as SynchronizerImpl maps a
     * context: the bean's synchronizer is its container, and the name context places its
     * java:comp environment (in the test tree for an application started in test mode).
     */
    private static void bind(J2EEContext inv, EJBean bean, EJBContextImpl ctx) {
        inv.context = ctx;
        inv.ejb = ctx.getEJB();
        inv.instance = inv.ejb;
        inv.container = bean.getTransactionSynchronizer();
        inv.componentName = bean.getBeanName();
        J2EEApplicationContainer app = bean.getContainer();
        NameContext names = new NameContext();
        names.applicationName = app.getApplicationName();
        names.archiveName = bean.getEjbBundleDescriptor().getArchivist().getArchiveUri();
        names.ejbName = bean.getBeanName();
        // Built from the same archive URI and bean name that start passes to createEJBEnvironment,
        // so it points at the environment made there.
        names.rootName = app.getApplicationNamespace().getEnvironmentPath(names.archiveName, names.ejbName);
        inv.nameContext = names;
        inv.isTesting = app.getMode();
    }
}
