/*
 * Marshals the member-less NameAlreadyBound exception to and from CORBA streams and Any values,
 * and builds its exception TypeCode on first request. On the wire the exception is only its
 * repository id string: write emits id(), and read checks that the next string equals id() before
 * returning a fresh instance.
 */
package com.sun.corba.ee.ActivationIDL.InitialNameServicePackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class NameAlreadyBoundHelper
{

    /**
     * ORB.init() with no arguments returns the singleton ORB, which is enough for building
     * TypeCodes.
     */
    private static ORB _orb ()
    {
        return ORB.init();
    } // _orb


    public static NameAlreadyBound read (InputStream $in)
    {
        // the exception carries nothing but its repository id
        String _id = $in.read_string();
        // A different id means the stream holds some other exception, so reading stops with
        // MARSHAL rather than returning the wrong object.
        if (!_id.equals(id()))
            throw new MARSHAL("Mismatched repository id");

        return new NameAlreadyBound ();

    } // read

    public static void write (OutputStream $out, com.sun.corba.ee.ActivationIDL.InitialNameServicePackage.NameAlreadyBound $s)
    {
        // write the repository id.
        $out.write_string(id());
    } // write

    public static void insert (Any $a, com.sun.corba.ee.ActivationIDL.InitialNameServicePackage.NameAlreadyBound $s)
    {
        $a.insert_Streamable(new NameAlreadyBoundHolder($s));
    } // insert

    public static NameAlreadyBound extract (Any $a)
    {
        // VisiBroker's Any can hand back the streamable directly
        if ((Object)$a instanceof com.mivotro.vbroker.CORBA.Any) {
                NameAlreadyBoundHolder $h = new NameAlreadyBoundHolder();
                ((com.mivotro.vbroker.CORBA.Any)(Object)$a).extract_Streamable($h);
                return $h.value;
        } else {
                // Any other Any implementation is decoded from its input stream through read, so
                // the id check applies there too.
                return read($a.create_input_stream());
        }
    } // extract

    private static TypeCode _type;
    private static boolean _initializing;
    public static TypeCode type ()
    {
        // Tested once without the lock and again inside it, so only the first caller builds the
        // TypeCode; the lock is the TypeCode class object.
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    StructMember[] _m;
                    _m = new StructMember[0];
                    _type = _orb().create_exception_tc(id(), "NameAlreadyBound", _m);
                } // if
            } // synchronized
        } // if
        return (TypeCode)_type;
    } // type

    public static String id ()
    {
        return "IDL:ActivationIDL/InitialNameService/NameAlreadyBound:1.0";
    } // id

} // class NameAlreadyBoundHelper
