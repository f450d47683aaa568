/*
 * Lets an existing RepositoryOperations object serve requests without extending RepositoryPOA. The
 * inherited dispatcher calls these overrides, and each one forwards to the current delegate.
 */
package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.RepositoryPackage.ServerDef;

import org.omg.PortableServer.POA;

public class RepositoryPOATie extends RepositoryPOA
{
  /**
   * Can be replaced through _delegate(RepositoryOperations), and any operation called while it is
   * null throws NullPointerException.
   */
  private RepositoryOperations _delegate;
  /**
   * Stays null when the one-argument constructor is used, which makes _default_POA fall back to
   * the servant's inherited default.
   */
  private POA _poa;
  public RepositoryPOATie(RepositoryOperations delegate)
  {
    _delegate = delegate;
  }
  public RepositoryPOATie ( RepositoryOperations  delegate, POA poa) {
    _delegate = delegate;
    _poa = poa;
  }
  public RepositoryOperations _delegate()
  {
    return _delegate;
  }
  public void _delegate(RepositoryOperations delegate)
  {
    _delegate = delegate;
  }
  public POA _default_POA()
  {
    if (_poa != null) {
    return _poa;
    }
    else {
    return super._default_POA();
    }
  }
  /**
   * Exceptions from the delegate pass through unchanged, so the dispatcher still turns declared
   * ones into exception replies.
   */
  public int registerServer(ServerDef serverDef) throws ServerAlreadyRegistered, BadServerDefinition {
    return _delegate.registerServer(serverDef);
  }
  public void unregisterServer(int serverId) throws ServerNotRegistered {
    _delegate.unregisterServer(serverId);
  }
  public ServerDef getServer(int serverId) throws ServerNotRegistered {
    return _delegate.getServer(serverId);
  }
  public boolean isInstalled(int serverId) throws ServerNotRegistered {
    return _delegate.isInstalled(serverId);
  }
  public void install(int serverId) throws ServerNotRegistered,ServerAlreadyInstalled {
    _delegate.install(serverId);
  }
  public void uninstall(int serverId) throws ServerNotRegistered,ServerAlreadyUninstalled {
    _delegate.uninstall(serverId);
  }
  public int[] listRegisteredServers() {
    return _delegate.listRegisteredServers();
  }
  public String[] getApplicationNames() {
    return _delegate.getApplicationNames();
  }
  public int getServerID(String name) throws ServerNotRegistered {
    return _delegate.getServerID(name);
  }
}
