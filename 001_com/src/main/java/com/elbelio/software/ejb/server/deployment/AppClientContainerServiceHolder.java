/*
 * Mutable container that lets an AppClientContainerService reference travel where CORBA needs a
 * Streamable, such as out and inout parameters; reading, writing and the TypeCode all go through
 * AppClientContainerServiceHelper.
 */
package com.elbelio.software.ejb.server.deployment;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class AppClientContainerServiceHolder implements Streamable
{
	public AppClientContainerService value;

	public AppClientContainerServiceHolder()
	{}

	public AppClientContainerServiceHolder(AppClientContainerService _value)
	{
		value = _value;
	}

	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = AppClientContainerServiceHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		AppClientContainerServiceHelper.write(out, value);
	}

	public TypeCode _type()
	{
		return AppClientContainerServiceHelper.type();
	}
}
