/*
 * Server-side bridge, inheriting from JarInstallerPOA, that forwards every installer request
 * (applications, users, groups, connectors, connection factories, JMS resources and notification
 * listeners) to the JarInstaller given to setTarget. It adds no logic of its own: arguments and
 * return values pass straight through, and declared exceptions such as PoolingException or
 * JMSException reach the caller unchanged. The ORB set through orb(ORB) serves only deactivate and
 * thisObject, which look up the root POA. setTarget must come first, since every forwarded call
 * dereferences the delegate.
 */
package com.sun.enterprise.tools.deployment.backend;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POAHelper;

public class _JarInstaller_Tie extends com.sun.enterprise.tools.deployment.backend.JarInstallerPOA
    implements javax.rmi.CORBA.Tie {

    private JarInstaller _delegate;

    private ORB _orb;

    public void deactivate()
    {
        try
        {
            // Deactivates this servant's id through the root POA; errors, including an unset ORB,
            // are swallowed, so a failed deactivation goes unnoticed.
            POAHelper.narrow(_orb.resolve_initial_references("RootPOA")).deactivate_object(_default_POA().servant_to_id(this));
        }
        catch (Exception e) {}
    }


    public void addConnectionFactory(java.lang.String name, java.lang.String ra, java.lang.String poolDes, java.lang.String failedDes, java.lang.String jndiName, java.util.Properties properties)
        throws java.rmi.RemoteException, com.sun.enterprise.resource.PoolingException
    {
        // All six arguments are forwarded in the same order; nothing is checked here.
        _delegate.addConnectionFactory(name, ra, poolDes, failedDes, jndiName, properties);
    }


    /**
     * The listener is handed over as received, so registration and its lifetime are up to the
     * delegate.
     */
    public void addRemoteNotificationListener(RemoteNotificationListener rnl)
        throws java.rmi.RemoteException
    {
        _delegate.addRemoteNotificationListener(rnl);
    }


    public void changed()
        throws java.rmi.RemoteException
    {
        _delegate.changed();
    }


    public void createDestination(com.sun.enterprise.repository.JmsDestinationResource resource)
        throws java.rmi.RemoteException, javax.jms.JMSException
    {
        _delegate.createDestination(resource);
    }


    public void createJmsConnectionFactory(com.sun.enterprise.repository.JmsCnxFactoryResource resource)
        throws java.rmi.RemoteException, javax.jms.JMSException
    {
        _delegate.createJmsConnectionFactory(resource);
    }

    public void deleteDestination(com.sun.enterprise.repository.JmsDestinationResource resource)
        throws java.rmi.RemoteException, javax.jms.JMSException
    {
        _delegate.deleteDestination(resource);
    }


    public void deleteJmsConnectionFactory(com.sun.enterprise.repository.JmsCnxFactoryResource resource)
        throws java.rmi.RemoteException, javax.jms.JMSException
    {
        _delegate.deleteJmsConnectionFactory(resource);
    }

    /**
     * The byte array is passed through as the same reference, and any PoolingException propagates
     * unchanged.
     */
    public void deployConnector(byte[] buf, java.lang.String name)
        throws java.rmi.RemoteException, com.sun.enterprise.resource.PoolingException
    {
        _delegate.deployConnector(buf, name);
    }


    public com.sun.enterprise.deployment.Application getApplicationForName(java.lang.String name)
        throws java.rmi.RemoteException
    {
        return _delegate.getApplicationForName(name);
    }


    public java.util.Vector getApplicationNames()
        throws java.rmi.RemoteException
    {
        return _delegate.getApplicationNames();
    }


    public java.util.Vector getGroupNames()
        throws java.rmi.RemoteException
    {
        return _delegate.getGroupNames();
    }


    public java.rmi.Remote getTarget()
    {
        return _delegate;
    }


    public java.util.Vector getUserNames()
        throws java.rmi.RemoteException
    {
        return _delegate.getUserNames();
    }


    public java.util.Set listConnectorResources()
        throws java.rmi.RemoteException
    {
        return _delegate.listConnectorResources();
    }


    public com.sun.enterprise.resource.ConnectorInfo listConnectors()
        throws java.rmi.RemoteException, com.sun.enterprise.resource.PoolingException
    {
        return _delegate.listConnectors();
    }


    public org.omg.CORBA.ORB orb()
    {
        return _orb;
    }


    public void orb(org.omg.CORBA.ORB orb)
    {
        this._orb = orb;
    }


    public void removeConnectionFactory(java.lang.String str)
        throws java.rmi.RemoteException, com.sun.enterprise.resource.PoolingException
    {
        _delegate.removeConnectionFactory(str);
    }


    public void removeRemoteNotificationListener(RemoteNotificationListener rnl)
        throws java.rmi.RemoteException
    {
        _delegate.removeRemoteNotificationListener(rnl);
    }


    public void setTarget(java.rmi.Remote target)
    {
        // Throws ClassCastException if the Remote is not a JarInstaller.
        _delegate = (JarInstaller) target;
    }


    public org.omg.CORBA.Object thisObject() {
        org.omg.CORBA.Object obj = null;
        try {
            // Any failure, including an unset ORB, is caught, leaving obj null.
            obj = POAHelper.narrow(_orb.resolve_initial_references("RootPOA")).servant_to_reference(this);
        }
        catch(Exception e)
        {}
        return obj;
    }


    public void undeployConnector(java.lang.String str)
        throws java.rmi.RemoteException, com.sun.enterprise.resource.PoolingException
    {
        // Like the other operations, this forwards directly to the delegate and fails with
        // NullPointerException if setTarget was never called.
        _delegate.undeployConnector(str);
    }
}
