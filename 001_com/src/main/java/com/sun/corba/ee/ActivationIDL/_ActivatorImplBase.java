/*
 * Skeleton base for an Activator implementation, built on the inherited Skeleton class. Each
 * constructor wraps this object in an ActivatorPOATie stored in the inherited _tie field, so calls
 * reaching the tie land on the subclass's Activator methods.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.PortableServer.POA;

public abstract class _ActivatorImplBase extends com.mivotro.vbroker.CORBA.portable.Skeleton 
 implements com.sun.corba.ee.ActivationIDL.Activator
{


  /**
   * The object already implements Activator, so it serves as its own typed reference without
   * narrowing.
   */
  public com.sun.corba.ee.ActivationIDL.Activator _this() { return this; }

public String[] _ids() { return __ids; }

public String[] _all_interfaces(POA poa, byte[] objId)
  {
    return __ids;
  }
  private static String[] __ids = {
      "IDL:ActivationIDL/Activator:1.0"
      };


  protected _ActivatorImplBase (String name) 
  {
    super (name);
    _tie = new com.sun.corba.ee.ActivationIDL.ActivatorPOATie (this);
  }


  public _ActivatorImplBase () 
  {
    super ();
    _tie = new com.sun.corba.ee.ActivationIDL.ActivatorPOATie (this);
  }

} // class _ActivatorImplBase
