/*
 * Marshals NoSuchEndPoint as just its repository id, since the exception has no members, and
 * builds its exception TypeCode lazily. read rejects a stream whose leading id differs. extract
 * takes the broker's streamable path when the Any is the broker's own class, and otherwise
 * re-reads through an input stream.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class NoSuchEndPointHelper
{
  private static ORB _orb()
  {
    return ORB.init();
  }

  public static NoSuchEndPoint read( InputStream _input)
  {
    NoSuchEndPoint _result = new NoSuchEndPoint();
    // Example: a stream that starts with the ORBAlreadyRegistered id fails here with MARSHAL
    // instead of yielding the wrong exception.
    if (!_input.read_string().equals(id()))
    {
      throw new  MARSHAL("Mismatched repository id");
    }

    return _result;
  }

  public static void write( OutputStream _output, NoSuchEndPoint _exception)
  {
    _output.write_string(id());
  }

  public static void insert( Any _any, NoSuchEndPoint _exception)
  {
    _any.insert_Streamable(new NoSuchEndPointHolder(_exception));
  }

  public static NoSuchEndPoint extract( Any _any)
  {
	NoSuchEndPoint test;
	// The broker's Any can hand back the stored holder's value directly; a portable Any is decoded
	// with read, which also checks the id.
	if (_any instanceof com.mivotro.vbroker.CORBA.Any)
	{
		NoSuchEndPointHolder holder = new NoSuchEndPointHolder();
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
          // Zero members matches write, which sends nothing after the id.
          StructMember[] members = new StructMember[0];
          _type = _orb().create_exception_tc(id(), "NoSuchEndPoint", members);
        }
      }
    }

    return _type;
  }

  public static String id()
  {
    return "IDL:ActivationIDL/NoSuchEndPoint:1.0";
  }
}
