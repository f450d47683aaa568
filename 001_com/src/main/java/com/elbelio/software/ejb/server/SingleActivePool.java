package com.elbelio.software.ejb.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a container class of <CODE>EJBInstance</CODE>.<br>
 * This class does SingleActive.<br>
 *
 */
public final class SingleActivePool extends ActivePool {

    /**
     * EJBContexts in the ready state, by key.
     */
    private final Map readyBeans = new HashMap();

    /**
     * The constructor of SingleActivePool.<br>
     *
     * @param         bean          EnterpriseBean.
     * @param         inst          The number of Instances.
     */
    public SingleActivePool(EntityEJBean bean, int inst) {

        super(bean, inst);

    }

    /**
     * Returns size of <CODE>ReadyBeans</CODE> object.
     *
     * @return       int   the size of <CODE>ReadyBeans</CODE> object.
     */
    protected int getReadyBeansSize() {

        // The pool keeps at most one context per key; adding under an existing key replaces the
        // earlier context.
        return readyBeans.size();
    }

    /**
     * This method gets <CODE>EJBContext</CODE> in <CODE>ReayBeans</CODE>.<br>
     *
     * @param  key <CODE>Key</CODE> object.
     * @param  transaction applicable <CODE>Transaction</CODE> object.
     * @return EJBContext.null if no applicable EJBContext
     * exists.
     */
    protected Object getReadyBeansContext(Object key,
                                          ContainerTransaction transaction) {

        // The transaction is ignored: lookups match by key alone, so every transaction sees the
        // same context for a key.
        return readyBeans.get(key);
    }

    /**
     * This method adds <CODE>EJBContext</CODE> to <CODE>ReadyBeans</CODE>.<br>
     *
     * @param    key           <CODE>Key</CODE> object.
     * @param    ctx           <CODE>EJBContext</CODE> object.
     * @param    transaction   <CODE>applicable Transaction</CODE> object.
     */
    protected void addReadyBeansContext(Object key,
                                        EJBContextImpl ctx,
                                        ContainerTransaction transaction) {

        // Plain put, so a second add for the same key overwrites the stored context and returns
        // nothing about the old one.
        readyBeans.put(key, ctx);
    }

    /**
     * This method adds <CODE>EJBContext</CODE> to <CODE>ReadyBeans</CODE>.<br>
     *
     * @param    key           <CODE>Key</CODE> object.
     * @param    ctx           <CODE>EJBContext</CODE> object.
     * @param    transaction   applicable <CODE>Transaction</CODE> object.
     */
    protected void addReadyBeansContextAlways(Object key,
                                              EJBContextImpl ctx,
                                              ContainerTransaction transaction) {

        // Same as addReadyBeansContext here, because a single-entry-per-key map has no duplicate
        // case to force.
        readyBeans.put(key, ctx);
    }

    /**
     * This method deletes <CODE>EJBContext</CODE> in <CODE>ReadyBeans</CODE>.<br>
	 * If nothing matched, it does nothing.
     *
     * @param    key    <CODE>key object</CODE>.
     * @param    ctx    <CODE>EJBContext</CODE>. Not used by this pool.
     *
     * @return  the removed <CODE>EJBContext</CODE>, or null.
     */
    protected Object removeReadyBeansContext(Object key, EJBContextImpl ctx) {

        // Removal is by key only; the passed context is not compared, so a different context
        // stored under that key is still removed.
        return readyBeans.remove(key);
    }

    /**
     * This method gets each <CODE>EJBContext</CODE> in <CODE>ReayBeans</CODE>.<br>
     *
     * @return <CODE>List</CODE> object.
     */
    protected List getReadyBeansCollections() {

        // A snapshot copy, so callers can iterate or change the pool without affecting the
        // returned list.
        return new ArrayList(readyBeans.values());
    }

    /**
     * This method gets all <CODE>EJBContexts</CODE> belong to specified key.<br>
     *
     * Not supported by this pool; this method throws
     * <CODE>IllegalStateException</CODE>.
     *
     * @param  key <CODE>Key</CODE> object.
     */
    protected List getReadydBeansForKey(Object key) {

        // These per-key operations assume several contexts per key; with one context per key they
        // are never valid and always throw.
        throw new IllegalStateException(
                      "Internal Error Call at "+
                      "SingleActivePool.getReadydBeansForKey()" );
    }

    /**
     * This method gets and deletes all <CODE>EJBContexts</CODE> belong
     * to the specified key.<br>
     *
     * Not supported by this pool; this method throws
     * <CODE>IllegalStateException</CODE>.
     *
     * @param  key <CODE>Key</CODE> object.
     * @return <CODE>List</CODE> object.
     */
    protected List removeReadyBeansForKey(Object key) {

        throw new IllegalStateException(
                      "Internal Error Call at "+
                      "SingleActivePool.removeReadyBeansForKey()" );
    }

    /**
     * This method deletes the instances belonging to the specified
     * <CODE>Key</CODE> of <CODE>ReadyBeans</CODE>.<br>
     *
     * Not supported by this pool; this method throws
     * <CODE>IllegalStateException</CODE>.
     *
     * @param    key  <CODE>Key</CODE> object.
     */
    public synchronized void removeInstanceForKey(Object key) {

        throw new IllegalStateException(
                      "Internal Error Call at "+
                      "SingleActivePool.removeInstanceForKey()" );
    }

    /**
     * This method resets <CODE>EJBContext</CODE> in
     * <CODE>ReadyBeans</CODE>.<br>
     *
     * Not supported by this pool; this method throws
     * <CODE>IllegalStateException</CODE>.
     *
     * @param     key        <CODE>Key</CODE> object.
     * @param     ctxOld     <CODE>EJBContext</CODE> before a reset.
     * @param     transaction   <CODE>Transaction</CODE> object.
     */
    public synchronized void resetInstance(Object key,
                                           EntityContextImpl ctxOld,
                                           ContainerTransaction transaction) {

        throw new IllegalStateException(
                      "Internal Error Call at "+
                      "SingleActivePool.resetInstance()" );
    }

    /**
     * This method gets the number of <CODE>EJBContexts</CODE>
     * belonging to the specified <CODE>Key</CODE>.<br>
     *
     * Not supported by this pool; this method throws
     * <CODE>IllegalStateException</CODE>.
     *
     * @param    key  <CODE>Key</CODE>.
     * @return   int  the number of <CODE>EJBContexts</CODE>.
     */
    public synchronized int getInstanceCount(Object key) {

        throw new IllegalStateException(
                      "Internal Error Call at "+
                      "SingleActivePool.getInstanceCount()" );
    }
}
