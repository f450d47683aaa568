package com.sun.enterprise;

import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolConfiguration;
import com.sun.enterprise.deployment.ServiceLevels;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;

import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.Xid;

/**
	PoolManager is a component responsible for creating resources of
	a configurable type and transaction-aware caching of those resources.

 */
public interface PoolManager extends ServiceLevels
{
	     /** 
	     Get resources from the resource pool. Handle 1PC, 2PC and
	     access to shared 2PC resource.
		 @param spec ResourceSpec that should uniquely identify a
		 	resource to be handed out.
		 @param alloc ResourceAllocator that will allocate
		 	resources on demand
		 @param info Client security information
		 
		 @return Handle to a resource, already enlisted in transaction
		 	if there was one
		 @throw PoolingException -- if there is any error in getting or creating
		 	a resource.
	     */
         public Object getResource(ResourceSpec spec, ResourceAllocator alloc,
				ClientSecurityInfo info)
				throws PoolingException;

	     /** 
	     get the resource reference object on the resource reference name 

		 @param resourceName Name of the resource reference
	     */
	    public ResourceReferenceDescriptor getResourceReference(
					String resourceName);

	     /** 
	     Callback for enlisting resources. This is for the case when
	     the application explicitely enlists resources.

	     @see javax.transaction.TransactionManager

	     @param tx the current transaction
	     @param h ResourceHandle 
	     @throw RollbackException -- if this enlistment causes the transaction to
	     	get rolledback for any reason
	     @throw SystemException -- if any error
	     */
	    public void resourceEnlisted (Transaction tx, ResourceHandle h)
			throws IllegalStateException, RollbackException, SystemException;

	     /** 
	     Callback for resource being returned back to pool
	     
	     @param h ResourceHandle
	     */
	    public void resourceClosed(ResourceHandle h);

	    /**
	     * Reports a broken resource so the pool does not hand it out again.
	     */
	    public void resourceErrorOccurred(ResourceHandle h);

	    /**
	     * status takes the javax.transaction.Status values.
	     */
	    public void transactionCompleted(Transaction xid, int status);

    /**
     * removeAssociated also discards resources tied to this handle.
     */
    public void putbackResourceToPool(ResourceHandle h, boolean removeAssociated)    ;

    public void removeAssociateResources(ResourceHandle h)    ;

     /**
      * Unlike getResource, takes an explicit transaction and returns the raw handle.
      */
     public ResourceHandle getResourceFromPool(ResourceSpec spec, ResourceAllocator
        alloc, ClientSecurityInfo info, Transaction tx)            throws PoolingException            ;

    /**
     * Shared resources are keyed by spec, caller security info and Xid, so a branch with the same
     * Xid reuses one handle.
     */
    public ResourceHandle getSharedResource( ResourceSpec spec, ResourceAllocator alloc, ClientSecurityInfo info, Xid xid, ResourceHandle h) 
                throws PoolingException;


    public void freeSharedResource(ResourceHandle h, Xid xid)
	throws PoolingException;


     /**
      * Checks the same key that getSharedResource uses.
      */
     public boolean sharedResourceExists(ResourceSpec spec, ClientSecurityInfo info, Xid xid);


    public boolean isSharedResourceHandle(ResourceHandle h);


    public void deleteIfSharedResourceHandle(ResourceHandle h);


	/**
		register an unused resource with a possibly new resource
		specification.
	*/
    public void registerResource(ResourceHandle rh)
	throws PoolingException;

    /**
     * level selects how far the unregistration goes.
     */
    public void unregisterResource(ResourceHandle rh, int level);


	/**
		Cleanup all resources associated with a service that is being
		removed from the system
	*/
    public void emptyResourcePool(ResourceSpec spec);

	/** 
		Allow service timer code to resize any pools that might
		have dynamic pool size configurations.  This is called
		at the lowest priority available (most likely throttled
		to a very slow check interval)
	*/
    public void resizeAllPools(boolean forceResizeCheck); 

    /**
     * Each allocator in the array supplies resources to the new pool.
     */
    public void startPool(ResourceSpec spec, PoolConfiguration pc,
        ResourceAllocator[] alloc, boolean registerWithMBeanServer)
                throws PoolingException  ;
    
    /**
     * The opposite of startPool
     */

    public void stopPool(ResourceSpec spec);


    /**
     * Clears resources of at least startAge and returns how many were affected.
     */
    public int clearPools(ResourceSpec spec, int startAge)    ;
 
    public void closeResourceHandle(ResourceHandle h);

    public void destroyResourceHandle(ResourceHandle h);

    public void transactionTimeout(Transaction tx);

}
