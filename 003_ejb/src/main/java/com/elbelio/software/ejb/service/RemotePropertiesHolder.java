/*
 * Streamable holder that carries one RemoteProperties reference for out and inout parameters.
 * _read, _write and _type all go through RemotePropertiesHelper, so value is read back with an
 * unchecked narrow.
 */
package com.elbelio.software.ejb.service;

public final class RemotePropertiesHolder
	implements org.omg.CORBA.portable.Streamable
{
  public RemoteProperties value;

  public RemotePropertiesHolder() {
  }

  public RemotePropertiesHolder(RemoteProperties __arg) {
    value = __arg;
  }

  public void _read(org.omg.CORBA.portable.InputStream $in) {
    value = RemotePropertiesHelper.read($in);
  }

  public org.omg.CORBA.TypeCode _type() {
    return RemotePropertiesHelper.type();
  }

  public void _write(org.omg.CORBA.portable.OutputStream $out) {
    RemotePropertiesHelper.write($out, value);
  }
}
