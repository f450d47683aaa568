/*
 * Holds one RemoteTransaction in the public value field so it can be marshalled as a CORBA
 * Streamable. _read, _write and _type each hand off to RemoteTransactionHelper, so the marshalling
 * rules live in one place.
 */
package com.elbelio.software.ejb.resource;

public final class RemoteTransactionHolder
		implements org.omg.CORBA.portable.Streamable 
{
	public RemoteTransaction value;
	public RemoteTransactionHolder()
	{
	}
	public RemoteTransactionHolder(RemoteTransaction value)
	{
		this.value = value;
	}
	public void _read(org.omg.CORBA.portable.InputStream i)
	{
		value = RemoteTransactionHelper.read(i);
	}
	public void _write(org.omg.CORBA.portable.OutputStream o)
	{
		RemoteTransactionHelper.write(o,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return RemoteTransactionHelper.type();
	}
}
