package org.omg.CosTransactions;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * Helper class for : OTSPolicyValue
 * 
 */
public final class OTSPolicyValueHelper
{
    private static ORB _orb()
    {
        return ORB.init();
    }

    /**
     * Read org.omg.CosTransactions.OTSPolicyValue from a marshalled stream.
     * @param in the input stream to read from
     */
    public static short read(org.omg.CORBA.portable.InputStream in)
    {
        // OTSPolicyValue is an alias of unsigned short held in a Java short: the wire value 65535
        // reads as -1.
        return in.read_ushort();
    }

    /**
     * Write org.omg.CosTransactions.OTSPolicyValue into a marshalled stream.
     * @param out the output stream to write into
     * @param s the org.omg.CosTransactions.OTSPolicyValue value to be written to the stream
     */
    public static void write(org.omg.CORBA.portable.OutputStream out, short s)
    {
        out.write_ushort(s);
    }

    /**
     * Insert a org.omg.CosTransactions.OTSPolicyValue into an any.
     * @param a the org.omg.CORBA.Any to insert into
     * @param s the org.omg.CosTransactions.OTSPolicyValue value to be written to the any
     */
    public static void insert(org.omg.CORBA.Any a, short s)
    {
        // The alias TypeCode is set before the value so the Any reports OTSPolicyValue, not a bare
        // ushort.
        a.type(type());
        a.insert_ushort(s);
    }

    /**
     * Extract a org.omg.CosTransactions.OTSPolicyValue from an any.
     * @param a the org.omg.CORBA.Any to extract from
     * @return short the extracted org.omg.CosTransactions.OTSPolicyValue value
     */
    public static short extract(org.omg.CORBA.Any a)
    {
        return a.extract_ushort();
    }

    private static TypeCode _type;
    private static boolean _initializing;

    /**
     * Return the org.omg.CosTransactions.OTSPolicyValue TypeCode.
     * @return org.omg.CORBA.TypeCode
     */
    public static TypeCode type()
    {
        if (_type == null) 
        {
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    // The alias wraps the primitive ushort TypeCode, keeping the same encoding
                    // with this id.
                    org.omg.CORBA.TypeCode _base = _orb().get_primitive_tc(TCKind.tk_ushort);
                    _type = _orb().create_alias_tc(id(), "OTSPolicyValue", _base);
                }
            }
        }
        return _type;
    }

    /**
     * Return the org.omg.CosTransactions.OTSPolicyValue IDL ID.
     * @return String the ID
     */
    public static String id()
    {
        return "IDL:omg.org/CosTransactions/OTSPolicyValue:1.0";
    }

}
