/*
 * Declares a resource pool. It hands out handles for a spec, allocator and transaction, takes them
 * back on close or error, and tracks enlistment and transaction completion. It can be resized,
 * emptied or cleared with a mode, and it reports its retry settings and capacity.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;

import java.util.HashSet;
import java.util.Set;

import javax.transaction.SystemException;
import javax.transaction.Transaction;

public interface ResourcePool{

    int getRetryCount();

    /**
     * The retry interval is a long while the retry count is an int.
     */
    long getRetryInterval();

	ResourceHandle getResource(ResourceSpec resourceSpec, ResourceAllocator alloc, Transaction transaction);

    void resourceClosed(ResourceHandle h);

    void resourceErrorOccurred(ResourceHandle h);

    void addResource(ResourceSpec spec, ResourceHandle handle);

    void resourceEnlisted(Transaction tran, ResourceHandle h) throws IllegalStateException, SystemException;

    void transactionCompleted(Transaction tran, int status);

    void resizePool(boolean pruneConnections);

	void emptyPool();

    boolean canAdd();

    void decrementCount();

    boolean isAvailable();

    void clearPool(int clearMode);

    /**
     * Return the sets of enlisted handles and of isolated handles for one transaction.
     */
    HashSet getEnlistResource(Transaction tran);

    Set getIsolateResourceHandles(Transaction tran);
}
