/*
 * Marshals the TransactionPolicyComponent struct, whose single field tpv is a
 * TransactionPolicyValue, by handing that field to TransactionPolicyValueHelper. read and write
 * work on raw streams. insert and extract wrap the struct in a holder so it can travel in an Any.
 * type builds the struct TypeCode once and caches it for later calls.
 */
package org.omg.CosTransactions;

/** 
* 
  * Its value is of data type TransactionPolicyValue.
  * Structure fields:
  * tpv - The transaction policy value.
 **/
public final class TransactionPolicyComponentHelper 
{
    

    private static org.omg.CORBA.ORB _orb()
    { 
        return org.omg.CORBA.ORB.init(); 
    }


    private static boolean _inited = false;
    private static boolean _initing = false;


    public static TransactionPolicyComponent read(org.omg.CORBA.portable.InputStream stream)
    {
        TransactionPolicyComponent retval = new TransactionPolicyComponent();
        retval.tpv = TransactionPolicyValueHelper.read(stream);
        return retval;

    }


    /**
     * Writes only tpv, which matches read's single field; a null value throws NullPointerException
     * when tpv is accessed.
     */
    public static void write(org.omg.CORBA.portable.OutputStream stream, TransactionPolicyComponent value)
    {
        TransactionPolicyValueHelper.write(stream, value.tpv);
    }


    public static void insert(org.omg.CORBA.Any any, TransactionPolicyComponent value)
    {
        any.insert_Streamable(new TransactionPolicyComponentHolder(value));
    }

    /**
     * For Any objects of the specific ORB's subclass, the holder's _read fills in the value
     * directly. Any other Any is read back through an input stream by read.
     */
    public static TransactionPolicyComponent extract(org.omg.CORBA.Any any)
    {
        TransactionPolicyComponent retval;
        if(any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            TransactionPolicyComponentHolder holder = new TransactionPolicyComponentHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
            retval = holder.value;
        } else
        {
            retval = read(any.create_input_stream());
        }
        return retval;
    }

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;

    
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if(_type == null)
                {
                    // Recursion guard: if building a member TypeCode re-enters type() on this
                    // thread (the lock is reentrant), a recursive placeholder naming the ID is
                    // returned instead of looping. The flag is cleared once the struct TypeCode
                    // exists.
                    if(_initializing)
                        return _orb().create_recursive_tc(id());
                    _initializing = true;
                    // The struct has one member, tpv, whose TypeCode is the ushort alias from
                    // TransactionPolicyValueHelper.
                    org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[1];
                    _members[0] = new org.omg.CORBA.StructMember("tpv", TransactionPolicyValueHelper.type(), null);
                    _type = _orb().create_struct_tc(id(), "TransactionPolicyComponent", _members);
                    _initializing = false;
                }
            }
        return _type;
    }


    public static String id()
    {
        return "IDL:omg.org/CosTransactions/TransactionPolicyComponent:1.0";
    }

}
