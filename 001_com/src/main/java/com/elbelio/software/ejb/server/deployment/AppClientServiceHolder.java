/*
 * Streamable container for an AppClientService reference, used where CORBA needs a holder such as
 * out and inout parameters; every operation delegates to AppClientServiceHelper.
 */
package com.elbelio.software.ejb.server.deployment;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class AppClientServiceHolder implements Streamable
{
	public AppClientService value;

	public AppClientServiceHolder()
	{}

	public AppClientServiceHolder(AppClientService _value)
	{
		value = _value;
	}

	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = AppClientServiceHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		AppClientServiceHelper.write(out, value);
	}

	public TypeCode _type()
	{
		return AppClientServiceHelper.type();
	}
}
