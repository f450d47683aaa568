/*
 * Server-side dispatch for the ActivationIDL Server interface. The ORB calls the instance _invoke
 * with an operation name, and the static _methods table maps that name to a pair of ints. The
 * static _invoke overload then runs the matching ServerOperations method on the given object and
 * builds an empty reply. Subclasses supply shutdown, install and uninstall, and _this narrows this
 * servant's object reference to the Server type.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.PortableServer.POA;

public abstract class ServerPOA extends org.omg.PortableServer.Servant
 implements com.sun.corba.ee.ActivationIDL.ServerOperations, org.omg.CORBA.portable.InvokeHandler
{

  public com.sun.corba.ee.ActivationIDL.Server _this() {
    return com.sun.corba.ee.ActivationIDL.ServerHelper.narrow(super._this_object());
  }

  public com.sun.corba.ee.ActivationIDL.Server _this(org.omg.CORBA.ORB orb) {
    return com.sun.corba.ee.ActivationIDL.ServerHelper.narrow(super._this_object(orb));
  }

  public String[] _ids() { return __ids; }

public String[] _all_interfaces(POA poa, byte[] objId)
  {
    return __ids;
  }
  /**
   * The single repository id returned by both _ids and _all_interfaces, so the servant reports the
   * same interface whatever POA or object id is passed.
   */
  private static String[] __ids = {
      "IDL:ActivationIDL/Server:1.0"
      };

  private static java.util.Dictionary _methods = new java.util.Hashtable();

  static {
    // Each entry is {group, index}. The first int picks the branch in the instance _invoke, and
    // only group 0 exists. The second int is the case number in the static _invoke, so "install"
    // reaches case 1.
    _methods.put ("shutdown", new int[] {0,0});
    _methods.put ("install",  new int[] {0,1});
    _methods.put ("uninstall",new int[] {0,2});
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) 
  {
    // An operation name missing from the table, such as "Shutdown" with a capital S, yields null
    // here and ends in BAD_OPERATION.
    int[] methodInfo = (int[])_methods.get (method);
    if (methodInfo == null)
      throw new org.omg.CORBA.BAD_OPERATION ();

    switch (methodInfo[0]) {
      case 0: 
        return _invoke (this, methodInfo[1], in, rh);
    }
    
    throw new org.omg.CORBA.BAD_OPERATION ();
  }

  public static org.omg.CORBA.portable.OutputStream _invoke (com.sun.corba.ee.ActivationIDL.ServerOperations obj, int methodId, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) 
  {
    org.omg.CORBA.portable.OutputStream out = null;
    
    switch (methodId) {
      case 0: {
        obj.shutdown();
        // All three operations take no arguments and return nothing, so nothing is read from in
        // and the reply stream carries no body.
        out = rh.createReply();

        break;
      }
      case 1: {
        obj.install();
        out = rh.createReply();

        break;
      }
      case 2: {
        obj.uninstall();
        out = rh.createReply();

        break;
      }

      default:
          throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return out;
  }

} // class ServerPOA
