/*
 * Holds a Configuration for CORBA out and inout parameters, leaving stream reading, writing and
 * type lookup to ConfigurationHelper.
 */
package com.sun.enterprise.repository;

public final class ConfigurationHolder  implements org.omg.CORBA.portable.Streamable {

  /**
   * Replaced by _read; may be null, which write passes straight to the stream.
   */
  public com.sun.enterprise.repository.Configuration value;

  public ConfigurationHolder() {
  }

  public ConfigurationHolder(com.sun.enterprise.repository.Configuration value) {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = com.sun.enterprise.repository.ConfigurationHelper.read(in);
  }

  public org.omg.CORBA.TypeCode _type() {
    return com.sun.enterprise.repository.ConfigurationHelper.type();
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    com.sun.enterprise.repository.ConfigurationHelper.write(out, value);
  }
}
