/*
 * Server-side skeleton for the deploy monitor. A subclass supplies the four abstract callbacks.
 * The ORB calls _invoke with an operation name, which is looked up in a static table; the
 * arguments are then read from the request stream and the matching callback is called. None of the
 * operations returns a value, so each reply stream is created empty after its callback returns.
 * _this turns the servant into a typed reference through EJBDeployMonitorHelper.
 */
package com.elbelio.software.ejb.server.deployment;

/**
 * Interface definition: EJBDeployMonitor.
 */

abstract public class EJBDeployMonitorPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, EJBDeployMonitorOperations{
static private String[] __ids = {
  "RMI:com.elbelio.software.ejb.server.deployment.EJBDeployMonitor:0000000000000000"
};

/**
 * Maps each operation name to a pair: the first entry selects the interface (only 0 is used) and
 * the second selects the case in the static _invoke. For example, "update" maps to {0, 1}, so case
 * 1 reads an int and then a KeyedMessage.
 */
static private java.util.Dictionary _methods = new java.util.Hashtable();

static {
  _methods.put("done", new int[]{0, 0});
  _methods.put("update", new int[]{0, 1});
  _methods.put("error", new int[]{0, 2});
  _methods.put("start", new int[]{0, 3});
}

public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId){
  return __ids;
}

public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream istream, org.omg.CORBA.portable.ResponseHandler rhandler){
  int[] methodCode = (int[])_methods.get(method);
  // A name missing from the table, or one with an interface index other than 0, ends in
  // BAD_OPERATION.
  if (methodCode == null)
    throw new org.omg.CORBA.BAD_OPERATION();
  org.omg.CORBA.portable.OutputStream ostream = null;
  switch (methodCode[0]){
    case 0:
      ostream = _invoke(this, methodCode[1], istream, rhandler);
    break;

    default:
      throw new org.omg.CORBA.BAD_OPERATION();
  }
  return ostream;
}

/**
 * Static, so it can dispatch to any EJBDeployMonitorOperations object, not only this servant.
 * CORBA system exceptions pass through unchanged; any other Throwable, including a RemoteException
 * from a callback, is wrapped in UnknownException.
 */
static public org.omg.CORBA.portable.OutputStream _invoke(EJBDeployMonitorOperations _obj, int _method, org.omg.CORBA.portable.InputStream istream, org.omg.CORBA.portable.ResponseHandler rhandler){
  org.omg.CORBA.portable.OutputStream ostream = null;
  try  {
    switch (_method) {
      case 0:
        {
          // The stream is cast to the CORBA 2.3 type because value types need read_value; the
          // class from _get_cl0 names the type to build.
          _obj.done((com.elbelio.software.ejb.server.deployment.KeyedMessage)((org.omg.CORBA_2_3.portable.InputStream)istream).read_value(_get_cl0()));
          ostream = (org.omg.CORBA.portable.OutputStream)rhandler.createReply();
        }
      break;

      case 1:
        {
          // Arguments are read in declaration order, the int first and then the message; reading
          // them in another order would misread the request.
          _obj.update(istream.read_long(), (com.elbelio.software.ejb.server.deployment.KeyedMessage)((org.omg.CORBA_2_3.portable.InputStream)istream).read_value(_get_cl0()));
          ostream = (org.omg.CORBA.portable.OutputStream)rhandler.createReply();
        }
      break;

      case 2:
        {
          _obj.error((com.elbelio.software.ejb.server.deployment.DeployingError[])((org.omg.CORBA_2_3.portable.InputStream)istream).read_value(_get_cl1()));
          ostream = (org.omg.CORBA.portable.OutputStream)rhandler.createReply();
        }
      break;

      case 3:
        {
          _obj.start(istream.read_long());
          ostream = (org.omg.CORBA.portable.OutputStream)rhandler.createReply();
        }
      break;

      default:
        throw new org.omg.CORBA.BAD_OPERATION();
    }
  }
  catch(org.omg.CORBA.SystemException ex) {
    throw ex;
  }
  catch(Throwable ex) {
    throw new org.omg.CORBA.portable.UnknownException(ex);
  }
  return ostream;
}

public EJBDeployMonitor _this(){
  return EJBDeployMonitorHelper.narrow(super._this_object());
}

public EJBDeployMonitor _this(org.omg.CORBA.ORB orb){
  return EJBDeployMonitorHelper.narrow(super._this_object(orb));
}

static private Class _cl0;

static Class _get_cl0(){
  if (_cl0 == null) {
    try {
      // Class objects are loaded on first use and kept; a ClassNotFoundException is rethrown as
      // NoClassDefFoundError.
      _cl0 = Class.forName("com.elbelio.software.ejb.server.deployment.KeyedMessage");
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  return _cl0;
}

static private Class _cl1;

static Class _get_cl1(){
  if (_cl1 == null) {
    try {
      // The array class is loaded by its JVM binary name, so the whole DeployingError array is
      // read as one value.
      _cl1 = Class.forName("[Lcom.elbelio.software.ejb.server.deployment.DeployingError;");
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  return _cl1;
}

abstract public void done(KeyedMessage p0) throws java.rmi.RemoteException;

abstract public void error(DeployingError[] p0) throws java.rmi.RemoteException;

abstract public void start(int p0) throws java.rmi.RemoteException;

abstract public void update(int p0, KeyedMessage p1) throws java.rmi.RemoteException;
}
