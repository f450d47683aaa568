/*
 * Marshals ORBAlreadyRegistered as its repository id followed by the orbId string, and checks that
 * id when reading. It also builds the exception TypeCode lazily, with one orbId member typed by
 * ORBid0Helper. extract uses the broker Any's streamable path when it is available, and otherwise
 * decodes through read.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ORBAlreadyRegisteredHelper
{
  private static ORB _orb()
  {
    return ORB.init();
  }

  public static ORBAlreadyRegistered read( InputStream _input)
  {
    // The result is created before the id check, but it is returned only when the id matches; on a
    // mismatch MARSHAL is thrown and orbId is never read.
    ORBAlreadyRegistered _result = new ORBAlreadyRegistered();
    if (!_input.read_string().equals(id()))
    {
      throw new  MARSHAL("Mismatched repository id");
    }

    _result.orbId = _input.read_string();
    return _result;
  }

  public static void write( OutputStream _output, ORBAlreadyRegistered _exception)
  {
    // The write order, id then orbId, must mirror read.
    _output.write_string(id());
    _output.write_string(_exception.orbId);
  }

  public static void insert( Any _any, ORBAlreadyRegistered _exception)
  {
    _any.insert_Streamable(new ORBAlreadyRegisteredHolder(_exception));
  }

  public static ORBAlreadyRegistered extract( Any _any)
  {
	ORBAlreadyRegistered test;
	if (_any instanceof com.mivotro.vbroker.CORBA.Any)
	{
		ORBAlreadyRegisteredHolder holder = new ORBAlreadyRegisteredHolder();
		((com.mivotro.vbroker.CORBA.Any)_any).extract_Streamable(holder);
		test=holder.value;
	}
	else
	{
	    test = read(_any.create_input_stream());
	}
	return test;
  }

  private static TypeCode _type;

  public static TypeCode type()
  {
    if (_type == null)
    {
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          StructMember[] members = new StructMember[1];
          // The member list must line up with the fields that write sends after the id.
          members[0] = new StructMember("orbId", ORBid0Helper.type(), null);
          _type = _orb().create_exception_tc(id(), "ORBAlreadyRegistered", members);
        }
      }
    }

    return _type;
  }

  public static String id()
  {
    return "IDL:ActivationIDL/ORBAlreadyRegistered:1.0";
  }
}
