/*
 * Carries a TransactionPolicyComponent as an out or inout parameter or as an Any payload. Reading,
 * writing and typing all go through TransactionPolicyComponentHelper.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.portable.Streamable;

/**
 * The <code>Holder</code> class for <code>TransactionPolicyComponent</code>
 **/

public final class TransactionPolicyComponentHolder
    implements Streamable
{

    /**
     * Public and mutable: _read replaces it, and _write sends whatever it holds at the moment of
     * the call, null included.
     */
    public TransactionPolicyComponent value;

    public TransactionPolicyComponentHolder()
    {
    }


    public TransactionPolicyComponentHolder(TransactionPolicyComponent initial)
    {
        value = initial;
    }


    public void _read(org.omg.CORBA.portable.InputStream stream)
    {
        value = TransactionPolicyComponentHelper.read(stream);
    }


    public void _write(org.omg.CORBA.portable.OutputStream stream)
    {
        TransactionPolicyComponentHelper.write(stream, value);
    }


    public org.omg.CORBA.TypeCode _type()
    {
        return TransactionPolicyComponentHelper.type();
    }

}
