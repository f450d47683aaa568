/*
 * Adapts any ServerOperations object into a POA servant by forwarding shutdown, install and
 * uninstall unchanged to the delegate. The delegate can be replaced later through
 * _delegate(ServerOperations).
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.PortableServer.POA;

public class ServerPOATie extends ServerPOA
{
  private ServerOperations _delegate;

  private POA _poa;
  public ServerPOATie (ServerOperations delegate) {
    _delegate = delegate;
  }
  public ServerPOATie (ServerOperations delegate, POA poa) {
    _delegate = delegate;
    _poa = poa;
  }
  public ServerOperations _delegate() {
    return _delegate;
  }
  public void _delegate (ServerOperations delegate) {
    _delegate = delegate;
  }
  /**
   * The POA given to the two-argument constructor wins. With the one-argument constructor _poa
   * stays null and the inherited default POA is used.
   */
  public POA _default_POA() {
    if (_poa != null)
      return _poa;
    else
      return super._default_POA();
  }
  public void shutdown()
  {
    _delegate.shutdown();
  }

  public void install()
  {
    _delegate.install();
  }

  public void uninstall()
  {
    _delegate.uninstall();
  }

} // class ServerPOATie
