/*
 * Wraps an ORBPortInfo array as a Streamable, for example as an out parameter or inside an Any,
 * and hands reading, writing and TypeCode lookups to ORBPortInfoListHelper.
 */
package com.sun.corba.ee.ActivationIDL;

public final class ORBPortInfoListHolder implements org.omg.CORBA.portable.Streamable
{
    public ORBPortInfo[] value;
    
    // constructors
    public ORBPortInfoListHolder ()
    {
    }
    public ORBPortInfoListHolder (ORBPortInfo[] $value)
    {
        value = $value;
    }
    
    // read the sequence from stream
    public void _read (org.omg.CORBA.portable.InputStream $input)
    {
        // Replaces the held array with a newly decoded one.
        value = ORBPortInfoListHelper.read ($input);
    }
    
    // write sequence to stream
    public void _write (org.omg.CORBA.portable.OutputStream $output)
    {
        ORBPortInfoListHelper.write ($output, value);
    }
    
    // get the TypeCode
    public org.omg.CORBA.TypeCode _type ()
    {
        return ORBPortInfoListHelper.type ();
    }
} // ORBPortInfoListHolder
