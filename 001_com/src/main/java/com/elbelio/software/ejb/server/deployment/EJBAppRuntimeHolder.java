/*
 * Holds an EJBAppRuntime reference for CORBA out and inout parameters, reading, writing and typing
 * its value through EJBAppRuntimeHelper.
 */
package com.elbelio.software.ejb.server.deployment;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class EJBAppRuntimeHolder implements Streamable {
	public EJBAppRuntime value;

	public EJBAppRuntimeHolder() {
	}

	public EJBAppRuntimeHolder(EJBAppRuntime initial) {
		value = initial;
	}

	/**
	 * Replaces value with a reference that is read and narrowed without the _is_a check.
	 */
	public void _read(InputStream i) {
		value = EJBAppRuntimeHelper.read(i);
	}

	public void _write(OutputStream o) {
		EJBAppRuntimeHelper.write(o, value);
	}

	public TypeCode _type() {
		return EJBAppRuntimeHelper.type();
	}
}
