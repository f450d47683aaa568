/*
 * CORBA Streamable holder for a RemoteFileReader reference: _read and _write move value through
 * RemoteFileReaderHelper, and _type returns the helper's lazily created interface TypeCode.
 */
package com.sun.enterprise.log;

public final class RemoteFileReaderHolder implements org.omg.CORBA.portable.Streamable
{

	public com.sun.enterprise.log.RemoteFileReader value;

	public RemoteFileReaderHolder()
	{
	}

	public RemoteFileReaderHolder(com.sun.enterprise.log.RemoteFileReader initial)
	{
		value = initial;
	}

	public void _read(org.omg.CORBA.portable.InputStream _in)
	{
		value = RemoteFileReaderHelper.read(_in);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return RemoteFileReaderHelper.type();
	}

	public void _write(org.omg.CORBA.portable.OutputStream _out)
	{
		RemoteFileReaderHelper.write(_out, value);
	}

}
