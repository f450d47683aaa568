/*
 * Receives CORBA requests for RemoteProperties and turns each into a call on a servant. The
 * instance _invoke maps the operation name through the methods table to a group and an operation
 * number. The static _invoke then reads that operation's arguments from the request stream, calls
 * the servant and writes the reply. Concrete subclasses supply the six abstract operations, and
 * the static form accepts any RemotePropertiesOperations, not only this servant.
 */
package com.elbelio.software.ejb.service;

import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * POA skeleton for RemoteProperties.
 */

public abstract class RemotePropertiesPOA extends org.omg.PortableServer.Servant
    implements com.elbelio.software.ejb.service.RemotePropertiesOperations,
      org.omg.CORBA.portable.InvokeHandler
{

  /**
   * The only repository id this servant reports from _all_interfaces.
   */
  private static String[] ids = { "RMI:com.elbelio.software.ejb.service.RemoteProperties:0000000000000000" };

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return ids;
  }

  private static java.util.Dictionary methods = new java.util.Hashtable();

  /**
   * Keys are operation names as they arrive in requests; the properties pair uses the CORBA
   * attribute accessor forms _get_ and _set_.
   */
  static
  {
    // each entry holds the handler group and the operation number within it
    methods.put("_get_properties", new int[] { 0, 0 });
    methods.put("_set_properties", new int[] { 0, 1 });
    methods.put("getProperty", new int[] { 0, 2 });
    methods.put("setProperty", new int[] { 0, 3 });
    methods.put("addPropertyChangeListener", new int[] { 0, 4 });
    methods.put("removePropertyChangeListener", new int[] { 0, 5 });
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String method,
      org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
  {
    // Get the method pointer from the dictionary for this method
    int[] m = (int[])methods.get(method);
    // An operation name missing from the table is rejected with BAD_OPERATION before any argument
    // is read.
    if (m == null)
      throw new org.omg.CORBA.BAD_OPERATION();

    org.omg.CORBA.portable.OutputStream out = null;

    // Only group 0 exists. For example, "getProperty" maps to {0, 2}, so the static _invoke runs
    // case 2.
    switch (m[0]) {
    case 0: // RemoteProperties operations
      out = _invoke(this, m[1], _input, handler);
      break;

    default:
      throw new org.omg.CORBA.BAD_OPERATION();
    }

    return out;
  }

  /**
   * Lazily cached classes used to read typed values and object references from the stream.
   */
  static Class hashMapClass;
  static Class listenerClass;

  static public org.omg.CORBA.portable.OutputStream _invoke(RemotePropertiesOperations _servant,
      int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    try {
      switch (method) {
      case 0: // get_properties
      {
        java.util.HashMap _result = _servant.getProperties();
        // The reply stream is created only after the servant call returns, so a thrown exception
        // leaves no reply to fill.
        out = handler.createReply();
        ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(
          ((java.io.Serializable)_result));
        break;
      }
      case 1: // set_properties
      {
        // read_value with an expected class decodes the incoming valuetype as a HashMap.
        java.util.HashMap p = (java.util.HashMap)((org.omg.CORBA_2_3.portable.InputStream)_input)
            .read_value(hashMapClass != null ? hashMapClass :
              (hashMapClass = loadClass("java.util.HashMap")));
        _servant.setProperties(p);
        out = handler.createReply();
        break;
      }
      case 2: // getProperty
      {
        // Keys arrive as boxed wide-string valuetypes, which can carry null.
        String key = org.omg.CORBA.WStringValueHelper.read(_input);
        java.lang.Object _result = _servant.getProperty(key);
        out = handler.createReply();
        // Util.writeAny writes the result as a CORBA any, so the value's runtime type travels with
        // it.
        javax.rmi.CORBA.Util.writeAny(out, _result);
        break;
      }
      case 3: // setProperty
      {
        String key = org.omg.CORBA.WStringValueHelper.read(_input);
        // The value arrives as a CORBA any, the same form in which getProperty writes its result.
        java.lang.Object value = javax.rmi.CORBA.Util.readAny(_input);
        _servant.setProperty(key, value);
        out = handler.createReply();
        break;
      }
      case 4: // addPropertyChangeListener
      {
        String key = org.omg.CORBA.WStringValueHelper.read(_input);
        // The listener arrives as an object reference and is narrowed to the listener interface so
        // the servant can call it remotely.
        com.elbelio.software.ejb.service.RemotePropertyChangeListener listener = (com.elbelio.software.ejb.service.RemotePropertyChangeListener)javax.rmi.PortableRemoteObject
            .narrow(
              _input.read_Object(listenerClass != null ? listenerClass :
                (listenerClass = loadClass("com.elbelio.software.ejb.service.RemotePropertyChangeListener"))),
              listenerClass != null ? listenerClass :
                (listenerClass = loadClass("com.elbelio.software.ejb.service.RemotePropertyChangeListener")));
        _servant.addPropertyChangeListener(key, listener);
        out = handler.createReply();
        break;
      }
      case 5: // removePropertyChangeListener
      {
        String key = org.omg.CORBA.WStringValueHelper.read(_input);
        com.elbelio.software.ejb.service.RemotePropertyChangeListener listener = (com.elbelio.software.ejb.service.RemotePropertyChangeListener)javax.rmi.PortableRemoteObject
            .narrow(
              _input.read_Object(listenerClass != null ? listenerClass :
                (listenerClass = loadClass("com.elbelio.software.ejb.service.RemotePropertyChangeListener"))),
              listenerClass != null ? listenerClass :
                (listenerClass = loadClass("com.elbelio.software.ejb.service.RemotePropertyChangeListener")));
        _servant.removePropertyChangeListener(key, listener);
        out = handler.createReply();
        break;
      }
      default:
        throw new org.omg.CORBA.BAD_OPERATION();
      }
    } catch (org.omg.CORBA.SystemException _exc) {
      // CORBA system exceptions, BAD_OPERATION from the default case among them, pass through
      // unchanged. Every other Throwable, including a RemoteException from the servant, is wrapped
      // in UnknownException.
      throw _exc;
    } catch (Throwable _exc) {
      throw new org.omg.CORBA.portable.UnknownException(_exc);
    }

    return out;
  }

  public RemoteProperties _this()
  {
    // Narrows the object reference activated for this servant to the RemoteProperties type.
    return RemotePropertiesHelper.narrow(super._this_object());
  }

  public RemoteProperties _this(org.omg.CORBA.ORB orb)
  {
    return RemotePropertiesHelper.narrow(super._this_object(orb));
  }

  public abstract void addPropertyChangeListener(String key, RemotePropertyChangeListener listener) throws RemoteException;

  static Class loadClass(String name)
  {
    try {
      return Class.forName(name);
    } catch (java.lang.ClassNotFoundException e) {
      // A missing class surfaces as NoClassDefFoundError, so the lazy class caches are never left
      // holding null.
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

  public abstract HashMap getProperties() throws RemoteException;

  public abstract Object getProperty(String key) throws RemoteException;

  public abstract void removePropertyChangeListener(String key, RemotePropertyChangeListener listener) throws RemoteException;

  public abstract void setProperties(HashMap properties) throws RemoteException;

  public abstract void setProperty(String key, Object value) throws RemoteException;

}
