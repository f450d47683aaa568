/*
 * Server-side skeleton for the Locator interface. The POA calls _invoke with an operation name,
 * which a static table maps to a dispatch group and a method index. The static _invoke then
 * unmarshals the arguments, calls the subclass's LocatorOperations method, and marshals either the
 * result or a declared user exception. Subclasses supply the four operations; _this activates or
 * looks up the servant's reference and narrows it with LocatorHelper.
 */
package com.sun.corba.ee.ActivationIDL;

import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocation;
import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationHelper;
import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationPerORB;
import com.sun.corba.ee.ActivationIDL.LocatorPackage.ServerLocationPerORBHelper;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class LocatorPOA extends Servant
      implements InvokeHandler, LocatorOperations
{

  public Locator _this()
  {
    return LocatorHelper.narrow(super._this_object());
  }

  public Locator _this( ORB orb)
  {
    return LocatorHelper.narrow(super._this_object(orb));
  }

  public String[] _ids()
  {
    return __ids;
  }

  public String[] _all_interfaces(POA poa, byte[] objectId)
  {
    return __ids;
  }

  /**
   * Must match LocatorHelper.id(); _ids and _all_interfaces return this shared array whatever POA
   * or object id is passed.
   */
  private static String[] __ids =
  {
    "IDL:ActivationIDL/Locator:1.0"
  };

  public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler)
  {
    // Unknown operation names get BAD_OPERATION; only group 0 exists, so the second entry picks
    // the operation.
    int[] indices = (int [] )_methods.get(method);
    if (indices == null)
    {
      throw new  BAD_OPERATION();
    }

    // Example: getEndpoint maps to {0,2}, so the static _invoke reads one string, calls
    // getEndpoint and writes an int reply.
    switch (indices[0])
    {
    case 0:
      return _invoke(this, indices[1], _input, handler);
    default:
      throw new  BAD_OPERATION();
    } // switch
  }

  // operation name -> {dispatch group, method index}
  private static Dictionary _methods = new Hashtable();

  static
  {
    _methods.put("locateServer",new int[]{0,0});
    _methods.put("locateServerForORB",new int[]{0,1});
    _methods.put("getEndpoint",new int[]{0,2});
    _methods.put("getServerPortForType",new int[]{0,3});
  }

  /**
   * Static so that a tie or any other LocatorOperations implementation can reuse the same
   * unmarshalling. Arguments are read in the order the caller wrote them. Each declared user
   * exception becomes an exception reply written by its own helper, while any other exception
   * propagates to the ORB.
   */
  public static OutputStream _invoke(LocatorOperations _object, int _method_index, InputStream _input, ResponseHandler handler)
  {
    OutputStream _output = null;
    switch (_method_index)
    {
    case 0:
    {
      try
      {
        int serverId = _input.read_long();
        String endpointType = _input.read_string();
        ServerLocation _return = _object.locateServer(serverId, endpointType);
        // The reply is created only after the call returns, so an exception thrown by the
        // operation never leaves a half-written normal reply.
        _output = handler.createReply();
        ServerLocationHelper.write(_output, _return);
      }
      catch (NoSuchEndPoint _exception)
      {
        _output = handler.createExceptionReply();
        NoSuchEndPointHelper.write(_output, _exception);
      }
      catch (ServerNotRegistered _exception)
      {
        _output = handler.createExceptionReply();
        ServerNotRegisteredHelper.write(_output, _exception);
      }
      catch (ServerHeldDown _exception)
      {
        _output = handler.createExceptionReply();
        ServerHeldDownHelper.write(_output, _exception);
      }

      break;
    }
    case 1:
    {
      try
      {
        int serverId = _input.read_long();
        String orbId = _input.read_string();
        ServerLocationPerORB _return = _object.locateServerForORB(serverId, orbId);
        _output = handler.createReply();
        ServerLocationPerORBHelper.write(_output, _return);
      }
      catch (InvalidORBid _exception)
      {
        _output = handler.createExceptionReply();
        InvalidORBidHelper.write(_output, _exception);
      }
      catch (ServerNotRegistered _exception)
      {
        _output = handler.createExceptionReply();
        ServerNotRegisteredHelper.write(_output, _exception);
      }
      catch (ServerHeldDown _exception)
      {
        _output = handler.createExceptionReply();
        ServerHeldDownHelper.write(_output, _exception);
      }

      break;
    }
    case 2:
    {
      try
      {
        String endpointType = _input.read_string();
        int _return = _object.getEndpoint(endpointType);
        _output = handler.createReply();
        _output.write_long(_return);
      }
      catch (NoSuchEndPoint _exception)
      {
        _output = handler.createExceptionReply();
        NoSuchEndPointHelper.write(_output, _exception);
      }

      break;
    }
    case 3:
    {
      try
      {
        // The struct argument is read before the string because that is the parameter order of the
        // operation.
        ServerLocationPerORB serverLocation = ServerLocationPerORBHelper.read(_input);
        String endpointType = _input.read_string();
        int _return = _object.getServerPortForType(serverLocation, endpointType);
        _output = handler.createReply();
        _output.write_long(_return);
      }
      catch (NoSuchEndPoint _exception)
      {
        _output = handler.createExceptionReply();
        NoSuchEndPointHelper.write(_output, _exception);
      }

      break;
    }
    default:
      throw new BAD_OPERATION();
    } // switch
    // Every branch that reaches this point has assigned either a normal reply or an exception
    // reply.
    return _output;
  }

}
