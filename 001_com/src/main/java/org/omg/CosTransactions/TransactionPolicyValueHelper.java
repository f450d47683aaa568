/*
 * Handles TransactionPolicyValue, an IDL alias of unsigned short held in a Java short. It moves
 * the value through streams and Any values and builds its alias TypeCode once, caching it for
 * later calls.
 */
package org.omg.CosTransactions;

/** 
* 
  * This data type is used to indicate a transaction policy.
 **/
public final class TransactionPolicyValueHelper 
{
    

    private static org.omg.CORBA.ORB _orb()
    { 
        return org.omg.CORBA.ORB.init(); 
    }



    public static short read(org.omg.CORBA.portable.InputStream stream)
    {
        return stream.read_ushort();
    }


    public static void write(org.omg.CORBA.portable.OutputStream stream, short value)
    {
        stream.write_ushort(value);
    }


    /**
     * The alias TypeCode is set on the Any before the value is inserted.
     */
    public static void insert(org.omg.CORBA.Any any, short value)
    {
        any.type(type());
        any.insert_ushort(value);
    }

    public static short extract(org.omg.CORBA.Any any)
    {
        return any.extract_ushort();
    }

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;

    
    /**
     * Same double-checked lazy creation as the other helpers, using the same TypeCode class lock.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if(_type == null)
                {
                    // The alias wraps the primitive ushort TypeCode. Both come from ORB.init(),
                    // the no-argument singleton ORB.
                    org.omg.CORBA.TypeCode temp_type = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort);
                    _type = _orb().create_alias_tc(id(), "TransactionPolicyValue", temp_type);
                }
            }
        return _type;
    }


    public static String id()
    {
        return "IDL:omg.org/CosTransactions/TransactionPolicyValue:1.0";
    }

}
