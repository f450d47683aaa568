/*
 * Reads and writes ServerLocationPerORB structs on CORBA streams, moves them in and out of Any
 * values, and builds their struct TypeCode once. The wire layout is the hostname string followed
 * by the endpoint list handled by EndpointInfoListHelper. read, write and the member array in
 * type() all follow that order, and changing one without the others breaks interoperation.
 */
package com.sun.corba.ee.ActivationIDL.LocatorPackage;

import com.sun.corba.ee.ActivationIDL.EndpointInfoListHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ServerLocationPerORBHelper
{

    private static ORB _orb ()
    {
        return ORB.init();
    } // _orb

    private static boolean _inited = false;

    public static ServerLocationPerORB read (InputStream $in)
    {
        ServerLocationPerORB $result = new ServerLocationPerORB();
        $result.hostname = $in.read_string();
        // The endpoint list is read only after the hostname, matching write.
        $result.ports = EndpointInfoListHelper.read($in);
        return $result;
    } // read

    public static void write (OutputStream $out, ServerLocationPerORB $s)
    {
        $out.write_string($s.hostname);
        EndpointInfoListHelper.write($out,$s.ports);
    } // write

    public static void insert (Any $a, ServerLocationPerORB $s)
    {
        $a.insert_Streamable(new ServerLocationPerORBHolder($s));
    } // insert

    public static ServerLocationPerORB extract (Any $a)
    {
        // VisiBroker's Any can hand back the streamable directly
        if ((Object)$a instanceof com.mivotro.vbroker.CORBA.Any) {
                ServerLocationPerORBHolder $h = new ServerLocationPerORBHolder();
                ((com.mivotro.vbroker.CORBA.Any)(Object)$a).extract_Streamable($h);
                return $h.value;
        } else {
                // Any other Any implementation is parsed from a fresh input stream through read.
                return read($a.create_input_stream());
        }
    } // extract

    private static boolean _initing = false;

    private static TypeCode _type;
    private static boolean _initializing;
    public static TypeCode type ()
    {
        // The outer null test skips the lock once the TypeCode exists; the inner test stops a
        // second thread from building it again.
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    // Set only while this thread builds the members; if
                    // EndpointInfoListHelper.type() leads back here, a recursive TypeCode for id()
                    // is returned instead.
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    StructMember[] _m;
                    _m = new StructMember[2];
                    _m[0] = new StructMember( "hostname", _orb().get_primitive_tc(TCKind.tk_string), null);
                    _m[1] = new StructMember( "ports", EndpointInfoListHelper.type(), null);
                    _type = _orb().create_struct_tc(id(), "ServerLocationPerORB", _m);
                    _initializing = false;
                } // if
            } // synchronized
        } // if
        return (TypeCode)_type;
    } // type

    public static String id ()
    {
        return "IDL:ActivationIDL/Locator/ServerLocationPerORB:1.0";
    } // id

} // class ServerLocationPerORBHelper
