package com.sun.corba.ee.ActivationIDL;

/**
 * Streamable holder for ORBidList values used for Any insertion and out parameters.
 */
public final class ORBidListHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Null until assigned or read in.
     */
    public String[] value;
    
    // constructors
    public ORBidListHolder ()
    {
    }
    public ORBidListHolder (String[] $value)
    {
        value = $value;
    }
    
    // read the sequence from stream
    public void _read (org.omg.CORBA.portable.InputStream $input)
    {
        value = ORBidListHelper.read ($input);
    }
    
    // write sequence to stream
    public void _write (org.omg.CORBA.portable.OutputStream $output)
    {
        ORBidListHelper.write ($output, value);
    }
    
    // get the TypeCode
    public org.omg.CORBA.TypeCode _type ()
    {
        return ORBidListHelper.type ();
    }
} // ORBidListHolder
