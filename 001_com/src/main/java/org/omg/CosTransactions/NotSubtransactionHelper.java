package org.omg.CosTransactions;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * Helper class for : NotSubtransaction
 * 
 */
public final class NotSubtransactionHelper
{
    private static ORB _orb()
    {
        return ORB.init();
    }

    /**
     * Read org.omg.CosTransactions.NotSubtransaction from a marshalled stream.
     * @param in the input stream to read from
     */
    public static org.omg.CosTransactions.NotSubtransaction read(org.omg.CORBA.portable.InputStream in)
    {
        // The marshalled form is only the repository id, because the exception has no members; a
        // different id means the stream holds some other exception, so reading stops with MARSHAL.
        if (!in.read_string().equals(id())) 
        {
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id"); 
        }
        // Nothing follows the id, so a fresh instance is the whole value.
        NotSubtransaction _result = new NotSubtransaction();
        return _result;
    }

    /**
     * Write org.omg.CosTransactions.NotSubtransaction into a marshalled stream.
     * @param out the output stream to write into
     * @param s the org.omg.CosTransactions.NotSubtransaction value to be written to the stream
     */
    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.CosTransactions.NotSubtransaction s)
    {
        // Only the id is written, which is exactly what read expects; s itself adds nothing to the
        // stream.
        out.write_string(id());
    }

    /**
     * Insert a org.omg.CosTransactions.NotSubtransaction into an any.
     * @param a the org.omg.CORBA.Any to insert into
     * @param s the org.omg.CosTransactions.NotSubtransaction value to be written to the any
     */
    public static void insert(org.omg.CORBA.Any a, org.omg.CosTransactions.NotSubtransaction s)
    {
        a.insert_Streamable(new org.omg.CosTransactions.NotSubtransactionHolder(s));
    }

    /**
     * Extract a org.omg.CosTransactions.NotSubtransaction from an any.
     * @param a the org.omg.CORBA.Any to extract from
     * @return org.omg.CosTransactions.NotSubtransaction the extracted org.omg.CosTransactions.NotSubtransaction value
     */
    public static org.omg.CosTransactions.NotSubtransaction extract(org.omg.CORBA.Any a)
    {
        // The VisiBroker Any can hand back the stored streamable through a holder; any other Any
        // is decoded from its stream with read.
        if (a instanceof com.mivotro.vbroker.CORBA.Any)
        {
            org.omg.CosTransactions.NotSubtransactionHolder aHolder = new org.omg.CosTransactions.NotSubtransactionHolder();
            ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(aHolder);
            return aHolder.value;
        }
        else
        {
            return read(a.create_input_stream());
        }
    }

    private static TypeCode _type;
    private static boolean _initializing;

    /**
     * Return the org.omg.CosTransactions.NotSubtransaction TypeCode.
     * @return org.omg.CORBA.TypeCode
     */
    public static TypeCode type()
    {
        // Double-checked lazy init, locked on the TypeCode class that every helper here shares;
        // the field is not volatile, so the outer check relies on the ORB returning a fully built
        // TypeCode.
        if (_type == null) 
        {
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    org.omg.CORBA.StructMember[] str;
                    // Zero members matches read and write, which carry only the id.
                    str = new org.omg.CORBA.StructMember[0];
                    _type = _orb().create_exception_tc(id(), "NotSubtransaction", str);
                }
            }
        }
        return _type;
    }

    /**
     * Return the org.omg.CosTransactions.NotSubtransaction IDL ID.
     * @return String the ID
     */
    public static String id()
    {
        return "IDL:omg.org/CosTransactions/NotSubtransaction:1.0";
    }

}
