package com.elbelio.software.ejb.cm;

import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;

import javax.resource.ResourceException;
import javax.transaction.Transaction;

/**
 * Abstract logical connection handed to the application.
 * (抽象メソッドの実装は、サブクラスで独自に実装します。)
 *
 */
public abstract class LogicalConnection extends ResourceHandle {
    
    // コンストラクタ
    public LogicalConnection(Object userHandle, ResourceSpec resourceSpec) {
        // The last two super arguments are passed as null. The physical resource is attached later
        // through associateResource.
        super(userHandle, resourceSpec, null, null);
    }
    
    /** Returns the user handle of this Logical Connection.
     * @return user handle
     */
    public abstract Object getUserHandle();
    
    /** Resources (physical Connection) is associated with the Logical Connection.
     * @param resource Physical Resource Connection
     * @exception ResourceException if data has failed
     */
    public abstract void associateResource(Resource resource) throws ResourceException;

    /** Removes the association between the resource (physical Connection) and the Logical Connection.
     */
    public abstract void resetAssociation() throws ResourceException;

    /** Confirm that the connection to the specified resource (the physical connection) is possible.
     * @param resource Physical Resource Connection
     * @return Resource available
     */
    public abstract boolean isAssociatableWith(Resource resource);

    /** Connection object is associated resources (the physical Connection), returns the resources that refers to it.
     * @return Connection object is associated resources (the physical Connection)
     */
    public abstract Resource getAssociatedResource();

    /** Called when the resource is enlisted in the given transaction.
     */
    public abstract void resourceEnlisted( Transaction tx );
    
    /**
     * This cleans up the connection forcibly, without the normal close path.
     */
    public abstract void forceCleanup();
    
    /**
     * This destroys the connection forcibly, without the normal close path.
     */
    public abstract void forceDestroy();
    
    /** Closes the connection automatically.
     */
    public abstract void closeAutomatically();

    /**
     * This returns the parent resource of this connection. It is declared separately from
     * getAssociatedResource.
     */
    public abstract Resource getParentResource();

}
