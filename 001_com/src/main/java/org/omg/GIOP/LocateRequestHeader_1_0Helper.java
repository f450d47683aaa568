/*
 * Marshals LocateRequestHeader_1_0 between CORBA streams, Any values and its struct TypeCode. The
 * encoding is request_id as an unsigned long, then the object key as a length-prefixed octet
 * sequence. read decodes the key through readOctets, which grows its buffer as bytes arrive, and
 * write emits the same layout. extract decodes from the Any's stream unless the Any can return the
 * struct through a holder.
 */
package org.omg.GIOP;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;

public final class LocateRequestHeader_1_0Helper
{
    static private boolean _inited = false;
    private static boolean _initing = false;

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static LocateRequestHeader_1_0 read(org.omg.CORBA.portable.InputStream in)
    {
        LocateRequestHeader_1_0 header = new LocateRequestHeader_1_0();
        header.request_id = in.read_ulong();
        {
            // The length prefix is read as a signed long, so values above 2147483647 come out
            // negative and readOctets rejects them.
            int length = in.read_long();
            header.object_key = readOctets(in, length);
        }
        return header;
    }

    /**
     * Reads exactly length octets. The buffer starts at no more than 8192 bytes and doubles,
     * capped at length, each time it fills, so a large declared length does not allocate the whole
     * array up front. For length 20000, 8192 bytes are read, the buffer grows to 16384 and 8192
     * more are read, then it grows to 20000 for the last 3616. A length of 0 returns an empty
     * array.
     */
    private static byte[] readOctets(org.omg.CORBA.portable.InputStream in,
            int length)
    {
        if (length < 0)
        {
            throw new org.omg.CORBA.MARSHAL("invalid sequence length " + length);
        }
        byte[] data = new byte[Math.min(length, 8192)];
        int offset = 0;
        while (offset < length)
        {
            if (offset == data.length)
            {
                // The long arithmetic stops the doubled size from overflowing int before it is
                // capped at length.
                data = java.util.Arrays.copyOf(data,
                        (int) Math.min((long) length, 2L * data.length));
            }
            int count = data.length - offset;
            in.read_octet_array(data, offset, count);
            offset += count;
        }
        return data;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out,
            LocateRequestHeader_1_0 header)
    {
        out.write_ulong(header.request_id);
        // object_key must be non-null, since its length is written as the sequence prefix before
        // the bytes.
        out.write_long(header.object_key.length);
        out.write_octet_array(header.object_key, 0, header.object_key.length);
    }

    public static void insert(org.omg.CORBA.Any any, LocateRequestHeader_1_0 header)
    {
        any.insert_Streamable(new LocateRequestHeader_1_0Holder(header));
    }

    public static LocateRequestHeader_1_0 extract(org.omg.CORBA.Any any)
    {
        LocateRequestHeader_1_0 result;
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            LocateRequestHeader_1_0Holder holder = new LocateRequestHeader_1_0Holder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            result = holder.value;
        }
        else
        {
            result = read(any.create_input_stream());
        }
        return result;
    }

    private static org.omg.CORBA.TypeCode _type = null;
    static private boolean _initializing = false;

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    if (_initializing)
                    {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    StructMember _members[] = new StructMember[2];
                    _members[0] = new StructMember("request_id",
                            org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_ulong),
                            null);
                    _members[1] = new StructMember("object_key",
                            org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_octet)),
                            null);
                    _type =
                        org.omg.CORBA.ORB.init().create_struct_tc(LocateRequestHeader_1_0Helper.id(),
                                                                  "LocateRequestHeader_1_0",
                                                                  _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:GIOP/LocateRequestHeader_1_0:1.0";
    }
}
