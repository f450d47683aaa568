/*
 * Holder for passing a RemotePropertyChangeListener reference as an out or inout CORBA parameter.
 * _read, _write and _type all delegate to RemotePropertyChangeListenerHelper, so value is narrowed
 * and typed by that helper's rules.
 */
package com.elbelio.software.ejb.service;

public final class RemotePropertyChangeListenerHolder
	implements org.omg.CORBA.portable.Streamable
{
  /**
   * Public and mutable: _read overwrites it, and _write sends whatever it holds at that moment.
   */
  public RemotePropertyChangeListener value;

  public RemotePropertyChangeListenerHolder() {
  }

  public RemotePropertyChangeListenerHolder(RemotePropertyChangeListener __arg) {
    value = __arg;
  }

  public void _read(org.omg.CORBA.portable.InputStream $in) {
    value = RemotePropertyChangeListenerHelper.read($in);
  }

  public org.omg.CORBA.TypeCode _type() {
    return RemotePropertyChangeListenerHelper.type();
  }

  public void _write(org.omg.CORBA.portable.OutputStream $out) {
    RemotePropertyChangeListenerHelper.write($out, value);
  }

};
