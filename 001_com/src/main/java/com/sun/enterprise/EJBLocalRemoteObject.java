package com.sun.enterprise;

import javax.ejb.SessionContext;

/**
 * Contains information required by an instance of an ejb. An instance of 
 * this object is associated with each ejb instance in the container. This 
 * is used to increase the performance of the container by preventing lookups
 * by an ejb identifying the container and its primary key to obtain information
 * about the ejb instance.
 */
public abstract class EJBLocalRemoteObject {

	/**
	 * Compile-time constant; while it is false, any code guarded by it is dropped by the compiler.
	 */
	protected final static  boolean	debug	= false;

	/**
	 * Transient fields are not carried through Java serialization, so after deserialization the
	 * container must call setContainer again.
	 */
	protected transient Container container;
	/**
	 * Null until setKey is called; only entity beans are expected to set it.
	 */
	protected transient Object primaryKey = null;
	/**
	 * Starts false and changes only through setRemoved; any removal checks rely on this flag
	 * alone.
	 */
	private transient boolean removed = false;
	/**
	 * Null until setContext; clearContext returns it to null, so callers must handle null.
	 */
	private transient SessionContext context = null; 

	/**
	 * This method is used by the container to save a pointer to the
	 * container object associated with this ejb.
	 */
	public final void setContainer(Container container){
	    this.container = container;
	}

	public final Container getContainer(){
	    return container;
	}

	public final void setRemoved(boolean removed){
	    this.removed = removed;
	}

	public final boolean isRemoved(){
	    return this.removed;
	}

	/**
	 * This method is used by the container to save a pointer to the
	 * primary key object.
	 */
	public final void setKey(Object primaryKey){
	    this.primaryKey = primaryKey;
	}

	/**
	 * This method returns a pointer to the ejb instances primary key.
	 * This is only used by entity beans.
	 */
	public final Object getKey(){
	    return primaryKey;
	}

    public final SessionContext getContext()
    {
        return context;
    }

    public final void setContext(SessionContext context)
    {
        this.context = context;
    }

    public final void clearContext()
    {
        context = null;
    }

}
