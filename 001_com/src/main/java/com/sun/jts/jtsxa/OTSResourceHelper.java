/*
 * Converts OTSResource object references to and from CORBA streams and Any values, supplies their
 * repository id and interface TypeCode, and turns plain CORBA objects into OTSResource stubs.
 * Reading, extracting, narrowing and binding all end in the private narrow, which either returns
 * an object that already is an OTSResource or wraps the object's delegate in a new
 * _OTSResourceStub. Reading and binding skip the remote type check that extract and the public
 * narrow perform.
 */
package com.sun.jts.jtsxa;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class OTSResourceHelper
{
    /**
     * Built lazily by type() and shared by every caller once set.
     */
    private static TypeCode _type;
    private static boolean _initializing;
    
  private static ORB _orb()
  {
    return ORB.init();
  }
  /**
	 * Extract OTSResource from a stream
	 */
  public static OTSResource read(InputStream in)
  {
    // Reads the reference as a _OTSResourceStub and narrows it without the remote _is_a check.
    return narrow((org.omg.CORBA.Object) in.read_Object(_OTSResourceStub.class), true);
  }
  /**
	 * Insert OTSResource into a stream
	 */
  public static void write(OutputStream out, OTSResource value)
  {
    // Null is written as a nil reference; anything that is not an ObjectImpl cannot be marshalled
    // and is rejected with BAD_PARAM.
    if (value == null || value instanceof org.omg.CORBA.portable.ObjectImpl)
      out.write_Object((org.omg.CORBA.portable.ObjectImpl) value);
    else throw new org.omg.CORBA.BAD_PARAM();
  }
  /**
	 * Insert OTSResource into an Any
	 */
  public static void insert(Any a, OTSResource that)
  {
    a.insert_Object(that, type());
  }
  /**
	 * Extract OTSResource from an Any
	 */
  public static OTSResource extract(Any a)
  {
    // Uses the checked narrow, so an object that denies being this interface raises BAD_PARAM.
    return narrow(a.extract_Object());
  }
  public static TypeCode type()
  {
    // Double-checked: the outer test avoids locking once the TypeCode exists, and the inner test
    // stops two threads that both saw null from each creating one.
    if (OTSResourceHelper._type == null)
      {
        synchronized (org.omg.CORBA.TypeCode.class)
        {
          if (OTSResourceHelper._type == null)
            OTSResourceHelper._type = _orb().create_interface_tc(id(),
                "OTSResource");
        }
      }
    return OTSResourceHelper._type;
  }
  /**
	 * The Id of this parameter class
	 */
  public static String id()
  {
    return "IDL:jtsxa/OTSResource:1.0";
  }
  /**
	 * read an abtract interface
	 */
  public Object read_Object(InputStream in)
  {
    return read(in);
  }
  /**
	 * insert an abtract interface
	 */
  public void write_Object(OutputStream out, Object value)
  {
    if (value instanceof OTSResource)
      write(out, (com.sun.jts.jtsxa.OTSResource) value);
    else throw new org.omg.CORBA.BAD_PARAM();
  }
  /**
	 * The Id of this parameter class
	 */
  public String get_id()
  {
    return id();
  }
  /**
	 * The type of this parameter class
	 */
  public TypeCode get_type()
  {
    return type();
  }
  /**
	 * Narrow function for the parameter type.
	 */
  public static com.sun.jts.jtsxa.OTSResource narrow(org.omg.CORBA.Object obj)
  {
    return narrow(obj, false);
  }
  /**
   * Same as narrow but skips the _is_a round trip, so an object of another interface still becomes
   * a stub.
   */
  public static com.sun.jts.jtsxa.OTSResource unchecked_narrow(
      org.omg.CORBA.Object obj)
  {
    return narrow(obj, true);
  }
  /**
   * A true is_a means the check is skipped. The order is: null maps to null, an existing
   * OTSResource is returned unchanged, the checked case asks the object via _is_a(ID), and
   * otherwise a new stub takes the object's delegate so its calls go through the same ORB binding.
   */
  private static com.sun.jts.jtsxa.OTSResource narrow(org.omg.CORBA.Object obj,
      boolean is_a)
  {
    if (obj == null)
      return null;
    if (obj instanceof OTSResource)
      return (com.sun.jts.jtsxa.OTSResource) obj;
    else if (!is_a && !obj._is_a(ID))
      throw new BAD_PARAM();
    else
      {
        ObjectImpl o = (ObjectImpl) obj; 
        _OTSResourceStub newStub = new _OTSResourceStub();
        newStub._set_delegate(o._get_delegate());
        return newStub;
      }
  }
  private static final String ID = "IDL:jtsxa/OTSResource:1.0";
  /**
	 * The bind() methods.
	 */
  public static com.sun.jts.jtsxa.OTSResource bind(ORB orb)
  {
    return bind(orb, null, null, null);
  }
  public static com.sun.jts.jtsxa.OTSResource bind(ORB orb, String server)
  {
    return bind(orb, server, null, null);
  }
  public static com.sun.jts.jtsxa.OTSResource bind(ORB orb, String server, String host,
      BindOptions options)
  {
    // Binding needs the imported vendor ORB subclass; any other ORB is rejected with BAD_PARAM,
    // and the bound object is narrowed unchecked.
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new BAD_PARAM();
    return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(ID, server, host,
        options), true);
  }
  public static com.sun.jts.jtsxa.OTSResource bind(ORB orb, String svcname,
      byte[] key)
  {
    return bind(orb, svcname, key, null, null);
  }
  public static com.sun.jts.jtsxa.OTSResource bind(ORB orb, String svcname,
      byte[] key, String host, BindOptions options)
  {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new BAD_PARAM();
    return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(svcname, key,
        host, options), true);
  }
}
