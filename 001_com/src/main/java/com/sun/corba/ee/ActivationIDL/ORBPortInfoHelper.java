/*
 * Marshals ORBPortInfo as the orbId string followed by the port long, and wraps it in a holder for
 * insertion into an Any. It lazily builds a struct TypeCode whose members use the ORBid0Helper and
 * TCPPortHelper types. type() is guarded by the TypeCode class lock and also by a flag, so a
 * nested request during construction gets a recursive TypeCode by id instead of looping.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ORBPortInfoHelper
{
  private static boolean _inited = false;
  private static boolean _initing = false;

  private static ORB _orb()
  {
    return ORB.init();
  }

  public static ORBPortInfo read( InputStream _input)
  {
    // read starts from the default struct and overwrites both fields, so the stream order must be
    // orbId then port, as write sends them.
    ORBPortInfo _result = new ORBPortInfo();
    _result.orbId = _input.read_string();
    _result.port = _input.read_long();
    return _result;
  }

  public static void write( OutputStream _output, ORBPortInfo _struct)
  {
    _output.write_string(_struct.orbId);
    _output.write_long(_struct.port);
  }

  public static void insert( Any _any, ORBPortInfo _struct)
  {
    _any.insert_Streamable(new ORBPortInfoHolder(_struct));
  }

  /**
   * Same split as the other helpers: the broker's Any yields the stored holder's value, and any
   * other Any is decoded with read.
   */
  public static ORBPortInfo extract( Any _any)
  {
	ORBPortInfo test;
	if (_any instanceof com.mivotro.vbroker.CORBA.Any)
	{
		ORBPortInfoHolder holder = new ORBPortInfoHolder();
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
  private static boolean _initializing;

  public static TypeCode type()
  {
    if (_type == null)
    {
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          // guards against re-entrant construction of the same type code
          if (_initializing)
          {
              // The recursive TypeCode is returned without being cached, so _type stays null until
              // the outer call finishes.
              return _orb().create_recursive_tc( id() );
          }
          else
          {
        	  // The flag is set before the member TypeCodes are built, because those helper calls
        	  // are where a nested call back into this method would come from.
        	  _initializing = true;
	          StructMember[] members = new StructMember[2];
	          members[0] = new StructMember("orbId", ORBid0Helper.type(), null);
	          members[1] = new StructMember("port", TCPPortHelper.type(), null);
	          _type = _orb().create_struct_tc(id(), "ORBPortInfo", members);
	          _initializing = false;
          }
        }
      }
    }

    return _type;
  }

  public static String id()
  {
    return "IDL:ActivationIDL/ORBPortInfo:1.0";
  }
}
