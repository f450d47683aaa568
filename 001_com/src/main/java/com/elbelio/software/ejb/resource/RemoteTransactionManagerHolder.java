/*
 * Carries one RemoteTransactionManager in the public value field as a CORBA Streamable. Reading,
 * writing and reporting the type are all delegated to RemoteTransactionManagerHelper, so the
 * holder adds no marshalling logic of its own.
 */
package com.elbelio.software.ejb.resource;

public final class RemoteTransactionManagerHolder
		implements org.omg.CORBA.portable.Streamable 
{
	public RemoteTransactionManager value;
	public RemoteTransactionManagerHolder()
	{
	}
	public RemoteTransactionManagerHolder(RemoteTransactionManager value)
	{
		this.value = value;
	}
	public void _read(org.omg.CORBA.portable.InputStream i)
	{
		value = RemoteTransactionManagerHelper.read(i);
	}
	public void _write(org.omg.CORBA.portable.OutputStream o)
	{
		RemoteTransactionManagerHelper.write(o,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return RemoteTransactionManagerHelper.type();
	}
}
