package com.sun.enterprise;

import com.elbelio.software.ejb.deployment.EjbDescriptor;

import java.rmi.Remote;
import java.util.Enumeration;

import javax.transaction.TransactionManager;

/**
 * Contract through which a server creates, looks up and removes ejb containers, all keyed by a
 * numeric contextId. The same id is used by protocol handlers to reach a container and its target
 * objects, so an id must stay registered until removeContainer is called for it.
 */
public interface ContainerFactory {

    /**
     * Called by a server to create and initialize a new container 
     * for an ejb or ejb's.
     *
     * @param ejbDescriptor - EjbDescriptor passed by Deployment
     *					Manager to deploy a module containing
     *					EJB's.
     * @param loader - ClassLoader to be used to load application
     *					classes for container's ejb's
     * @param securityMgr - SecurityManager to be used by the new
     *					container.
     *
     * @returns a new container initialized and ready to process 
     *		client requests.
     *
     * @throws Exception -- forwards all exceptions.
     */
    public Container createContainer(EjbDescriptor ejbDescriptor, 
				ClassLoader loader,
				SecurityManager securityMgr)
				throws Exception;

    /**
     * Lookup and return container associated with a contextId.
     * This is used to allow a remote protocol manager (jrmp/iiop/...)
     * to find the appropriate container when de-marshalling a field.
     *
     * @param contextId - Container unique identifier.
     */
    public Container getContainer(long contextId);

    /**
     * Remove container with id contextId.  This is used when a module
     * is being undeployed to release the resources allocated to that
     * ejb container.  
     *
     * @param contextId - id of container to destroy
     */
    public void removeContainer(long contextId);

    /**
     * Return a list of all registered container names
     */
    public Enumeration listContainers();

    /**
     * Returns the transaction manager instance to be used by this
     * container factory and by the container instances that are
     * created by this factory.
     */
    public TransactionManager getTransactionMgr();

    /**
     * Called by protocol handler to instantiate objects in the server.
     *
     * @param contextId - Container unique identifier.
     * @param ejbIdentity - EJB instance identifier unique to this
     *			container.
     *
     * @returns Remote interface implemented by the target object.
     */
    public Remote getTargetObject(long contextId, byte[] ejbIdentity);
    

    /**
     * Called by protocol handler to release a target ejb instance 
     * lock that was acquired by getTargetObject.  This is needed to 
     * coordinate container level ejb caching and lifecycle operations
     * with operations triggered by in-flight client requests.
     *
     * @param target - The target object whose instance lock is to be
     *			released.
     */
    public void releaseTargetObject(Remote target);

    /**
     * Called by container code in servlet web container to lookup
     * information describing service references.
     */
    public EjbDescriptor getEjbDescriptor(long contextId);
}
