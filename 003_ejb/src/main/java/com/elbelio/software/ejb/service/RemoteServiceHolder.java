/*
 * Streamable holder for a RemoteService reference used as an out or inout parameter; reading,
 * writing and typing all go through RemoteServiceHelper.
 */
package com.elbelio.software.ejb.service;

public final class RemoteServiceHolder
	implements org.omg.CORBA.portable.Streamable
{
  public RemoteService value;

  public RemoteServiceHolder() {
  }

  public RemoteServiceHolder(RemoteService __arg) {
    value = __arg;
  }

  public void _read(org.omg.CORBA.portable.InputStream $in) {
    value = RemoteServiceHelper.read($in);
  }

  public org.omg.CORBA.TypeCode _type() {
    return RemoteServiceHelper.type();
  }

  public void _write(org.omg.CORBA.portable.OutputStream $out) {
    RemoteServiceHelper.write($out, value);
  }
}
