package com.sun.corba.ee.ActivationIDL;

/**
 * Streamable holder that lets POAName values pass through an Any or an out parameter.
 */
public final class POANameHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Stays null until set; writing a null value throws in the helper.
     */
    public String[] value;
    
    // constructors
    public POANameHolder ()
    {
    }
    public POANameHolder (String[] $value)
    {
        value = $value;
    }
    
    // read the sequence from stream
    public void _read (org.omg.CORBA.portable.InputStream $input)
    {
        value = POANameHelper.read ($input);
    }
    
    // write sequence to stream
    public void _write (org.omg.CORBA.portable.OutputStream $output)
    {
        POANameHelper.write ($output, value);
    }
    
    // get the TypeCode
    public org.omg.CORBA.TypeCode _type ()
    {
        return POANameHelper.type ();
    }
} // POANameHolder
