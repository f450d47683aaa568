/*
 * Wraps a ConfigService reference so it can be passed as a CORBA out or inout argument, leaving
 * all marshalling to ConfigServiceHelper.
 */
package com.elbelio.software.ejb.service;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class ConfigServiceHolder implements Streamable {

	public ConfigService value;

	public ConfigServiceHolder() {
	}

	public ConfigServiceHolder(ConfigService s) {
		value = s;
	}

	public void _read(org.omg.CORBA.portable.InputStream _in) {
		// The value read may be null when the stream carries a null reference.
		value = ConfigServiceHelper.read(_in);
	}

	public TypeCode _type() {
		return ConfigServiceHelper.type();
	}

	public void _write(org.omg.CORBA.portable.OutputStream _out) {
		ConfigServiceHelper.write(_out, value);
	}

}
