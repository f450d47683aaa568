/*
 * Server-side skeleton for EJBObject. The ORB calls the instance _invoke with an operation name,
 * and _methodsTable turns that name into a {group, key} pair. The static _invoke then reads the
 * arguments, calls the matching EJBObjectOperations method and writes the reply. Subclasses supply
 * the five operations. Unknown names raise BAD_OPERATION, and any exception that is not a
 * SystemException leaves dispatch wrapped in UnknownException.
 */
package com.mivotro.ejb.javax.ejb;

import java.util.Dictionary;
import java.util.Hashtable;

import javax.ejb.EJBObject;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class EJBObjectPOA extends Servant
	implements InvokeHandler, EJBObjectOperations
{
	/**
	 * Wire operation names; each entry's index is the method key stored for it in _methodsTable,
	 * and attribute reads carry a _get_ prefix.
	 */
	private static String _methods[] = {
		"_get_handle",
		"_get_EJBHome",
		"_get_primaryKey",
		"remove",
		"isIdentical"
	};
	/**
	 * Maps each name to {group, key}, and only group 0 exists. For "remove", {0, 3} sends the
	 * request to case 3 of the static _invoke.
	 */
	private static Dictionary _methodsTable = new Hashtable();
	static
	{
		_methodsTable.put(_methods[0], new int[] { 0, 0 });
		_methodsTable.put(_methods[1], new int[] { 0, 1 });
		_methodsTable.put(_methods[2], new int[] { 0, 2 });
		_methodsTable.put(_methods[3], new int[] { 0, 3 });
		_methodsTable.put(_methods[4], new int[] { 0, 4 });
	}

	private static String[] __ids = {
		"RMI:javax.ejb.EJBObject:0000000000000000"
	};

    public String[] _all_interfaces (POA poa, byte[] objectId)
    {
        return __ids;
    }

	/**
	 * Static, so it can serve any EJBObjectOperations and not only this servant. Each reply stream
	 * is created only after the operation returns, so a thrown exception leaves no partly written
	 * reply.
	 */
	public static OutputStream _invoke(
			EJBObjectOperations obj,
			int methodKey,
			InputStream in,
			ResponseHandler rh)
	{
		OutputStream out = null;
		try
		{
			switch (methodKey)
			{

    // The Handle is written as an abstract interface, which needs a CORBA_2_3 stream. Any other
    // stream becomes BAD_PARAM, which the outer catch rethrows unchanged because it is a
    // SystemException.
    case 0:
      {
        javax.ejb.Handle ret = obj.getHandle();
        out = rh.createReply();
        try
        {
          org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream)out;
          output.write_abstract_interface(ret);
        }
        catch (ClassCastException ex)
        {
          throw new org.omg.CORBA.BAD_PARAM();
        }
      }
      break;

    case 1:
      {
        javax.ejb.EJBHome ret = obj.getEJBHome();
        out = rh.createReply();
        out.write_Object((org.omg.CORBA.Object) ret);
      }
      break;

    case 2:
      {
        Object ret = obj.getPrimaryKey();
        out = rh.createReply();
        // The key's type is not known here, so it travels as an Any.
        Util.writeAny(out, ret);
      }
      break;

    // A RemoteException is rethrown and, not being a SystemException, ends up wrapped in
    // UnknownException. A RemoveException becomes a user-exception reply: its repository id string
    // followed by the exception written as a value.
    case 3:
      try
      {
        obj.remove();
        out = rh.createReply();
      }
      catch (java.rmi.RemoteException __ex)
      {
        throw __ex;
      }
      catch (javax.ejb.RemoveException __ex)
      {
        out = rh.createExceptionReply();
        out.write_string("IDL:javax/ejb/RemoveEx:1.0");
        org.omg.CORBA_2_3.portable.OutputStream output = (org.omg.CORBA_2_3.portable.OutputStream)out;
        output.write_value(__ex);
      }
      break;

    case 4:
      {
        // The argument is read as a reference typed EJBObject and narrowed through
        // PortableRemoteObject before the call.
        javax.ejb.EJBObject arg0 = (javax.ejb.EJBObject) PortableRemoteObject.narrow(in.read_Object (ejbObjectClass != null ? ejbObjectClass
 : (ejbObjectClass = classForName("javax.ejb.EJBObject"))), ejbObjectClass != null ? ejbObjectClass
 : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
        boolean ret = obj.isIdentical(arg0);
        out = rh.createReply();
        out.write_boolean(ret);
      }
      break;

				default:
					throw new BAD_OPERATION();
			}
		}
		catch (SystemException ex)
		{
			throw ex;
		}
		catch (Throwable ex)
		{
			throw new UnknownException(ex);
		}
		return out;
	}

	/**
	 * A group other than 0 also raises BAD_OPERATION.
	 */
	public OutputStream _invoke(
			String method,
			InputStream _in,
			ResponseHandler rh)
	{
		int[] methodInfo = (int[]) _methodsTable.get(method);
		if (methodInfo == null)
		{
			throw new BAD_OPERATION();
		}
		switch (methodInfo[0])
		{

			case 0:
				return _invoke(this, methodInfo[1], _in, rh);
		}
		throw new BAD_OPERATION();
	}

	/**
	 * Uses the checked narrow, so it may make an _is_a call.
	 */
	public EJBObject _this()
	{
		return EJBObjectHelper.narrow(super._this_object());
	}

	public EJBObject _this(ORB orb)
	{
		return EJBObjectHelper.narrow(super._this_object(orb));
	}

	static Class classForName(String javaName)
	{
		try
		{
			return Class.forName(javaName);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}


	public abstract javax.ejb.Handle getHandle() throws java.rmi.RemoteException;
	public abstract javax.ejb.EJBHome getEJBHome() throws java.rmi.RemoteException;
	public abstract Object getPrimaryKey() throws java.rmi.RemoteException;
	public abstract void remove() throws java.rmi.RemoteException, javax.ejb.RemoveException;
	public abstract boolean isIdentical(javax.ejb.EJBObject obj) throws java.rmi.RemoteException;

	static Class ejbObjectClass;

}
