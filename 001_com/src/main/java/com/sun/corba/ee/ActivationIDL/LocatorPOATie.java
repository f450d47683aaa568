/*
 * Lets a class that implements LocatorOperations without extending the skeleton serve Locator
 * requests. Each operation forwards to the held delegate, and the skeleton's dispatch reaches it
 * through these overrides. An optional POA given at construction replaces the inherited default
 * POA.
 */
package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocation;
import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationPerORB;

import org.omg.PortableServer.POA;

public class LocatorPOATie  extends LocatorPOA
{
  private LocatorOperations _delegate;

  private POA _poa;
  public LocatorPOATie( LocatorOperations delegate)
  {
    this._delegate = delegate;
  }

  public LocatorPOATie( LocatorOperations delegate, POA poa)
  {
    this._delegate = delegate;
    this._poa = poa;
  }

  public LocatorOperations _delegate()
  {
    return this._delegate;
  }

  /**
   * Swapping the delegate redirects every later request; a null delegate makes the next forwarded
   * call throw NullPointerException.
   */
  public void _delegate( LocatorOperations delegate)
  {
    this._delegate = delegate;
  }

  /**
   * Without a POA from the constructor, the servant falls back to the POA it inherits.
   */
  public POA _default_POA()
  {
    if (_poa != null)
    {
      return _poa;
    }
    else
    {
      return     super._default_POA();
    }
  }

  public ServerLocation locateServer( int serverId, String endpointType)
    throws NoSuchEndPoint, ServerNotRegistered, ServerHeldDown
  {
    return this._delegate.locateServer(serverId, endpointType);
  }

  public ServerLocationPerORB locateServerForORB( int serverId, String orbId)
    throws InvalidORBid, ServerNotRegistered, ServerHeldDown
  {
    return this._delegate.locateServerForORB(serverId, orbId);
  }

  public int getEndpoint( String endpointName)
    throws NoSuchEndPoint
  {
    return this._delegate.getEndpoint(endpointName);
  }

  public int getServerPortForType( ServerLocationPerORB loc, String endPointType)
    throws NoSuchEndPoint
  {
    return this._delegate.getServerPortForType(loc, endPointType);
  }

}
