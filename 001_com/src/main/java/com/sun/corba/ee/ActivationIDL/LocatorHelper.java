/*
 * Converts generic object references into Locator stubs, marshals them on CORBA streams and Anys,
 * and describes the interface with a lazily built TypeCode. narrow and unchecked_narrow share one
 * private path. That path returns null for null, passes through objects that already implement
 * Locator, and otherwise wraps the reference's delegate in a new stub. Only the checked form asks
 * the remote object for its repository id first. The bind overloads, read and extract all return
 * their results through that same narrowing.
 */
package com.sun.corba.ee.ActivationIDL;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class LocatorHelper
{
  public static Locator narrow( org.omg.CORBA.Object obj)
  {
    return narrow(obj, false);
  }

  public static Locator unchecked_narrow( org.omg.CORBA.Object obj)
  {
    return narrow(obj, true);
  }

  /**
   * When is_a is true the remote _is_a round trip is skipped, so the caller vouches for the type.
   */
  private static Locator narrow( org.omg.CORBA.Object obj, boolean is_a)
  {
    if (obj == null)
    {
      return null;
    }

    if (obj instanceof Locator )
    {
      return (Locator )obj;
    }

    // A checked narrow of a reference whose remote type does not match this repository id fails
    // with BAD_PARAM instead of returning null.
    if (!is_a && !obj._is_a(id()))
    {
      throw new BAD_PARAM();
    }

    // The cast expects every reference that is not already a Locator to be an ObjectImpl, and the
    // new stub is given the same delegate, so both address the same remote object.
    ObjectImpl _objimpl = ( ObjectImpl)obj;
    _LocatorStub _stub = new _LocatorStub();
    _stub._set_delegate(_objimpl._get_delegate());
    return _stub;
  }

  public static Locator bind( ORB orb)
  {
    return bind(orb, null, (String )null, null);
  }

  public static Locator bind( ORB orb, String poa)
  {
    return bind(orb, poa, (String )null, null);
  }

  /**
   * Works only on the broker's own ORB subclass, whose bind looks an object up by repository id,
   * POA name and object name; any other ORB gets BAD_PARAM. The result is narrowed unchecked
   * because the lookup already used this id.
   */
  public static Locator bind( ORB orb, String poa, String obj, BindOptions options)
  {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB ))
    {
      throw new  BAD_PARAM();
    }

    com.mivotro.vbroker.CORBA.ORB _vborb = ( com.mivotro.vbroker.CORBA.ORB )orb;
    org.omg.CORBA.Object bind = _vborb.bind(id(), poa, obj, options);
    return narrow(bind, true);
  }

  public static Locator bind( ORB orb, String poa, byte[] obj)
  {
    return bind(orb, poa, obj, (String )null, null);
  }

  /**
   * Binds by raw object id and host instead of by repository id, then narrows unchecked in the
   * same way.
   */
  public static Locator bind( ORB orb, String poa, byte[] obj, String host, BindOptions options)
  {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB ))
    {
      throw new  BAD_PARAM();
    }

    com.mivotro.vbroker.CORBA.ORB _vborb = ( com.mivotro.vbroker.CORBA.ORB )orb;
    org.omg.CORBA.Object bind = _vborb.bind(poa, obj, host, options);
    return narrow(bind, true);
  }

  public Object read_Object( InputStream _input)
  {
    return LocatorHelper.read(_input);
  }

  /**
   * Lets a helper instance act as a generic marshaller; anything that is not a Locator is rejected
   * before delegating to the static write.
   */
  public void write_Object( OutputStream _output, Object _object)
  {
    if (!(_object instanceof Locator ))
    {
      throw new  BAD_PARAM();
    }

    LocatorHelper.write(_output, ( Locator )_object);
  }

  public String get_id()
  {
    return LocatorHelper.id();
  }

  public TypeCode get_type()
  {
    return LocatorHelper.type();
  }

  private static ORB _orb()
  {
    return ORB.init();
  }

  public static Locator read( InputStream _input)
  {
    // The stub class hint lets the stream build a _LocatorStub directly, so narrowing is
    // unchecked.
    return narrow(_input.read_Object(_LocatorStub.class), true);
  }

  public static void write( OutputStream _output, Locator _object)
  {
    // Null passes this check and reaches write_Object; any non-null Locator that is not an
    // ObjectImpl is rejected.
    if (_object != null && !(_object instanceof ObjectImpl))
    {
      throw new  BAD_PARAM();
    }

    _output.write_Object(_object);
  }

  public static void insert( Any _any, Locator _object)
  {
    _any.insert_Object(_object, type());
  }

  public static Locator extract( Any _any)
  {
    return narrow(_any.extract_Object());
  }

  private static TypeCode _type;

  public static TypeCode type()
  {
    // Double-checked lazy initialisation under the TypeCode class lock builds the interface
    // TypeCode once from the default singleton ORB.
    if (_type == null)
    {
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          _type = _orb().create_interface_tc(id(),"Locator");
        }
      }
    }

    return _type;
  }

  public static String id()
  {
    return "IDL:ActivationIDL/Locator:1.0";
  }
}
