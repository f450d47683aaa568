/*
 * Serves remote EJBApplication calls over RMI-IIOP by forwarding each operation, with its
 * arguments, to the EJBApplication target set through setTarget, and returning that target's
 * result as is. This covers deploy, undeploy, state and name queries, renaming, persisting
 * descriptors and config, and the lookup of runtime, service and stub data. Many operations also
 * have an overload that takes a CommandInfo, which is passed through unchanged; the tie adds no
 * logic of its own and keeps no state between calls. The ORB set by orb(ORB) serves only
 * deactivate and thisObject, which reach the root POA through it.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.tools.CommandInfo;
import com.elbelio.software.ejb.tools.UpdateListFile;

import java.net.URL;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.BitSet;
import java.util.Date;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class _EJBApplication_Tie extends EJBApplicationPOA
    implements Tie
{

    /**
     * Target of every forwarded call, assigned by setTarget; until then any business method throws
     * NullPointerException.
     */
    private EJBApplication _delegate;
    /**
     * ORB used to resolve the root POA; if it is unset, deactivate silently does nothing and
     * thisObject returns null.
     */
    private ORB _orb;

    public _EJBApplication_Tie()
    {
    }

    public void changeMode(int mode)
        throws RemoteException
    {
        _delegate.changeMode(mode);
    }

    public void changeMode(int mode, CommandInfo info)
        throws RemoteException
    {
        _delegate.changeMode(mode, info);
    }

    public void checkApplicationDirectory(CommandInfo info)
        throws RemoteException
    {
        _delegate.checkApplicationDirectory(info);
    }

    /**
     * Looks up the root POA and deactivates this servant by the id its default POA assigns; every
     * exception is swallowed, so the caller cannot tell whether deactivation happened.
     */
    public void deactivate()
    {
        try
        {
            org.omg.CORBA.Object obj = _orb.resolve_initial_references("RootPOA");
            POA poa = POAHelper.narrow(obj);
            poa.deactivate_object(_default_POA().servant_to_id(this));
        }
        catch(Exception exception) { }
    }

    public void delete()
        throws RemoteException
    {
        _delegate.delete();
    }

    /**
     * The timeout and monitor go to the target unchanged, and the EJBAppRuntime it returns is
     * handed back as is.
     */
    public EJBAppRuntime deploy(EJBDeployMonitor onlineMonitor, int timeout)
        throws RemoteException
    {
        return _delegate.deploy(onlineMonitor, timeout);
    }

    /**
     * deployToRunningServer and info reach the target as given; the tie keeps nothing between
     * deploy calls.
     */
    public EJBAppRuntime deploy(EJBDeployMonitor onlineMonitor, int timeout, boolean deployToRunningServer, CommandInfo info)
        throws RemoteException
    {
        return _delegate.deploy(onlineMonitor, timeout, deployToRunningServer, info);
    }

    /**
     * The update list is forwarded without inspection; its contents are the target's concern.
     */
    public EJBAppRuntime deployUpdateApplication(EJBDeployMonitor onlineMonitor, int timeout, UpdateListFile updateList)
        throws RemoteException
    {
        return _delegate.deployUpdateApplication(onlineMonitor, timeout, updateList);
    }

    public int getApplicationControlType()
        throws RemoteException
    {
        return _delegate.getApplicationControlType();
    }

    public String getApplicationDirectoryPath(CommandInfo info)
        throws RemoteException
    {
        return _delegate.getApplicationDirectoryPath(info);
    }

    public String getApplicationId()
        throws RemoteException
    {
        return _delegate.getApplicationId();
    }

    public int getApplicationType(CommandInfo info)
        throws RemoteException
    {
        return _delegate.getApplicationType(info);
    }

    public int getContainerVersion(CommandInfo info)
        throws RemoteException
    {
        return _delegate.getContainerVersion(info);
    }

    public Date getDeployDate()
        throws RemoteException
    {
        return _delegate.getDeployDate();
    }

    public EJBAppRuntime getEJBAppRuntime()
        throws RemoteException
    {
        return _delegate.getEJBAppRuntime();
    }

    public EJBAppRuntime getEJBAppRuntime(CommandInfo info)
        throws RemoteException
    {
        return _delegate.getEJBAppRuntime(info);
    }

    public EJBService getEJBService()
        throws RemoteException
    {
        return _delegate.getEJBService();
    }

    public EJBService getEJBService(CommandInfo info)
        throws RemoteException
    {
        return _delegate.getEJBService(info);
    }

    public URL[] getJarCodeBase()
        throws RemoteException
    {
        return _delegate.getJarCodeBase();
    }

    public JarService getJarService()
        throws RemoteException
    {
        return _delegate.getJarService();
    }

    public JarService getJarService(CommandInfo info)
        throws RemoteException
    {
        return _delegate.getJarService(info);
    }

    public String getName()
        throws RemoteException
    {
        return _delegate.getName();
    }

    public String getName(CommandInfo info)
        throws RemoteException
    {
        return _delegate.getName(info);
    }

    public URL getPersistedAppDesc(CommandInfo info)
        throws RemoteException
    {
        return _delegate.getPersistedAppDesc(info);
    }

    public URL getPersistedConfig(CommandInfo info)
        throws RemoteException
    {
        return _delegate.getPersistedConfig(info);
    }

    public BitSet getRestartState()
        throws RemoteException
    {
        return _delegate.getRestartState();
    }

    /**
     * Unlike the other operations, this one also declares the checked Exception, so anything the
     * target throws propagates as is.
     */
    public String getStartOrder(String applicationControlType)
        throws RemoteException, Exception
    {
        return _delegate.getStartOrder(applicationControlType);
    }

    public BitSet getState()
        throws RemoteException
    {
        return _delegate.getState();
    }

    public BitSet getState(CommandInfo info)
        throws RemoteException
    {
        return _delegate.getState(info);
    }

    public String getStateForListApp()
        throws RemoteException
    {
        return _delegate.getStateForListApp();
    }

    public String getStateForListApp(CommandInfo info)
        throws RemoteException
    {
        return _delegate.getStateForListApp(info);
    }

    /**
     * Returns the target's array of byte arrays without wrapping it; null or empty results pass
     * straight through.
     */
    public byte[][] getStubsJar()
        throws RemoteException
    {
        return _delegate.getStubsJar();
    }

    public byte[][] getStubsJar(CommandInfo info)
        throws RemoteException
    {
        return _delegate.getStubsJar(info);
    }

    public Remote getTarget()
    {
        return _delegate;
    }

    public boolean isDeployable()
        throws RemoteException
    {
        return _delegate.isDeployable();
    }

    public boolean isDeployed()
        throws RemoteException
    {
        return _delegate.isDeployed();
    }

    public boolean isDeployed(CommandInfo info)
        throws RemoteException
    {
        return _delegate.isDeployed(info);
    }

    public boolean isPersisted()
        throws RemoteException
    {
        return _delegate.isPersisted();
    }

    public boolean isRunning()
        throws RemoteException
    {
        return _delegate.isRunning();
    }

    public boolean isRunning(CommandInfo info)
        throws RemoteException
    {
        return _delegate.isRunning(info);
    }

    public  ORB orb()
    {
        return _orb;
    }

    public  void orb(ORB orb)
    {
        _orb = orb;
    }

    /**
     * The descriptor bytes are handed over as received, so a null or empty array is left for the
     * target to handle.
     */
    public URL persistAppDesc(byte[] ejbJarXml)
        throws RemoteException
    {
        return _delegate.persistAppDesc(ejbJarXml);
    }

    public URL persistConfig()
        throws RemoteException
    {
        return _delegate.persistConfig();
    }

    /**
     * Same pass-through as the no-argument persistConfig, only with the supplied bytes added.
     */
    public URL persistConfig(byte[] ejbJarXml)
        throws RemoteException
    {
        return _delegate.persistConfig(ejbJarXml);
    }

    public void rename(String newName)
        throws RemoteException
    {
        _delegate.rename(newName);
    }

    public void rename(String newName, CommandInfo info)
        throws RemoteException
    {
        _delegate.rename(newName, info);
    }

    /**
     * Casts the Remote to EJBApplication, so a mismatched target fails with ClassCastException
     * when it is installed.
     */
    public void setTarget(Remote target)
    {
        _delegate = (EJBApplication)target;
    }

    /**
     * Obtains this servant's object reference from the root POA and gives null instead of an
     * exception when the ORB is missing or the lookup fails.
     */
    public org.omg.CORBA.Object thisObject()
    {
        org.omg.CORBA.Object obj = null;
        try
        {
            obj = _orb.resolve_initial_references("RootPOA");
            POA poa = POAHelper.narrow(obj);
            obj = poa.servant_to_reference(this);
        }
        catch(Exception exception)
        {
            obj = null;
        }
        return obj;
    }

    /**
     * Both undeploy variants only forward the call; any ordering rules relative to deploy or other
     * state changes are enforced by the target, not here.
     */
    public void undeploy()
        throws RemoteException
    {
        _delegate.undeploy();
    }

    public void undeploy(CommandInfo info)
        throws RemoteException
    {
        _delegate.undeploy(info);
    }

}
