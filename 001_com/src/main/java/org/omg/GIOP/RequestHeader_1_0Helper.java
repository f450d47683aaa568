/*
 * Marshals RequestHeader_1_0 to and from CDR streams and Any values, and builds its struct
 * TypeCode once. read and write walk the six fields in the same order: service context list,
 * request id, response-expected flag, object key octets, operation name and requesting principal
 * octets. Each octet sequence goes out as a long length followed by the raw bytes. read takes it
 * back through readOctetSequence.
 */
package org.omg.GIOP;

import org.omg.CORBA.ORB;

public final class RequestHeader_1_0Helper
{
    private static boolean _inited = false;
    private static boolean _initing = false;

    private static ORB _orb() { return ORB.init();  }

    public static RequestHeader_1_0 read(org.omg.CORBA.portable.InputStream _in)
    {
        RequestHeader_1_0 _o = new RequestHeader_1_0();
        _o.service_context = org.omg.IOP.ServiceContextListHelper.read(_in);
        _o.request_id = _in.read_ulong();
        _o.response_expected = _in.read_boolean();
        _o.object_key = readOctetSequence(_in);
        _o.operation = _in.read_string();
        _o.requesting_principal = readOctetSequence(_in);
        return _o;
    }

    /**
     * Reads a length-prefixed octet sequence while allocating at most the bytes already received
     * plus one more chunk. The buffer starts at min(len, 8192) and doubles each time it fills,
     * capped at len.
     */
    private static byte[] readOctetSequence(org.omg.CORBA.portable.InputStream _in)
    {
        int len = _in.read_long();
        // A negative length is rejected with MARSHAL; an unsigned count above 2^31-1 read as
        // signed is one such case.
        if (len < 0)
            throw new org.omg.CORBA.MARSHAL();
        byte[] buf = new byte[Math.min(len, 8192)];
        int off = 0;
        // Worked case with len 20000: buffers of 8192, 16384 and then 20000 are filled by reads of
        // 8192, 8192 and 3616 bytes, so the final array is exactly len long. With len 0 the loop
        // is skipped and an empty array is returned.
        while (off < len)
        {
            if (off == buf.length)
            {
                // The doubling uses long arithmetic, so a large buffer length cannot overflow int
                // before min caps it at len.
                byte[] grown = new byte[(int) Math.min((long) len, buf.length * 2L)];
                System.arraycopy(buf, 0, grown, 0, off);
                buf = grown;
            }
            int n = buf.length - off;
            _in.read_octet_array(buf, off, n);
            off += n;
        }
        return buf;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, RequestHeader_1_0 _o)
    {
        org.omg.IOP.ServiceContextListHelper.write(_out, _o.service_context);
        _out.write_ulong(_o.request_id);
        _out.write_boolean(_o.response_expected);
        // object_key and requesting_principal must be non-null here, because their lengths are
        // read directly.
        _out.write_long(_o.object_key.length);
        _out.write_octet_array(_o.object_key, 0, _o.object_key.length);
        _out.write_string(_o.operation);
        _out.write_long(_o.requesting_principal.length);
        _out.write_octet_array(_o.requesting_principal, 0, _o.requesting_principal.length);
    }

    public static void insert(org.omg.CORBA.Any _a, RequestHeader_1_0 _obj)
    {
        _a.insert_Streamable(new RequestHeader_1_0Holder(_obj));
    }

    public static RequestHeader_1_0 extract(org.omg.CORBA.Any _a)
    {
	RequestHeader_1_0 r;
        if (_a instanceof com.mivotro.vbroker.CORBA.Any) 
        {
           RequestHeader_1_0Holder ph = new RequestHeader_1_0Holder();
           ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(ph);
	   r = ph.value;
	} 
	else 
	   r = read(_a.create_input_stream());

	return r;
    }

    private static boolean _initializing = false;
    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null)
                {
                    // Same re-entry guard as the reply header helper: a nested TypeCode that leads
                    // back here on the same thread gets a recursive TypeCode instead.
                    if (_initializing)
                    {
                        // recursive typedef: return recursive typecode
                        return ORB.init().create_recursive_tc( id() );
                    }
                    _initializing = true;
                    org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[6];
                    _members[0] = new org.omg.CORBA.StructMember("service_context", org.omg.IOP.ServiceContextListHelper.type(), null);
                    _members[1] = new org.omg.CORBA.StructMember("request_id", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong), null);
                    _members[2] = new org.omg.CORBA.StructMember("response_expected", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean), null);
                    _members[3] = new org.omg.CORBA.StructMember("object_key", _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)), null);
                    _members[4] = new org.omg.CORBA.StructMember("operation", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
                    _members[5] = new org.omg.CORBA.StructMember("requesting_principal", _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)), null);
                    _type = _orb().create_struct_tc(id(), "RequestHeader_1_0", _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() 
    { 
        return "IDL:GIOP/RequestHeader_1_0:1.0";
    }
}
