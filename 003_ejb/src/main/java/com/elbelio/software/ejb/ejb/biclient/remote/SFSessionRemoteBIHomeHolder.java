/*
 * Streamable holder wrapping one SFSessionRemoteBIHome reference in a mutable value field, so it
 * can be filled from or written to a CORBA stream; reading, writing and the TypeCode all go
 * through SFSessionRemoteBIHomeHelper.
 */
package com.elbelio.software.ejb.ejb.biclient.remote;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * The holder class for SFSessionRemoteBIHome.
 */
public final class SFSessionRemoteBIHomeHolder
	implements Streamable
{
	public SFSessionRemoteBIHome value;

	public SFSessionRemoteBIHomeHolder() {}

	public SFSessionRemoteBIHomeHolder(SFSessionRemoteBIHome	initial)
	{
		value = initial;
	}

	public void _read(InputStream	istream)
	{
		value = SFSessionRemoteBIHomeHelper.read(istream);
	}

	public TypeCode _type()
	{
		return SFSessionRemoteBIHomeHelper.type();
	}

	public void _write(OutputStream ostream)
	{
		SFSessionRemoteBIHomeHelper.write(ostream,value);
	}

}
