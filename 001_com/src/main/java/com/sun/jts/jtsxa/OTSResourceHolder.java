package com.sun.jts.jtsxa;

/**
 * Holder class for : OTSResource
 * 
 */
public final class OTSResourceHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Public and mutable, so that out and inout parameters can be filled in by _read.
     */
    public com.sun.jts.jtsxa.OTSResource value;
    public OTSResourceHolder()
    {
    }
    public OTSResourceHolder(com.sun.jts.jtsxa.OTSResource initial)
    {
        value = initial;
    }
    /**
	 * Read AbstractInterfaces from buffer
	 */
    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // Replaces whatever value held before with the reference read from the stream.
        value = OTSResourceHelper.read( in);
    }
    /**
	 * Write AbstractInterfaces into buffer
	 */
    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        OTSResourceHelper.write( out, value );
    }
    /**
	 * The type of this parameter class
	 */
    public org.omg.CORBA.TypeCode _type()
    {
        return OTSResourceHelper.type();
    }
}
