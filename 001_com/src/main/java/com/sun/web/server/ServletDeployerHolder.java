/*
 * Streamable holder that keeps one ServletDeployer in its public value field for CORBA out and
 * inout parameters. Reading, writing and the type code all go through ServletDeployerHelper.
 */
package com.sun.web.server;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * <code>ServletDeployerHolder</code> declares a keyword <code>public</code>
 * to a variable <code>ServletDeployer value</code>.
 */


public final class ServletDeployerHolder
  implements Streamable
{
  public ServletDeployer value;

  public ServletDeployerHolder()
  {
  }

  public ServletDeployerHolder(ServletDeployer initial)
  {
    value = initial;
  }

  public void _read(InputStream stream)
  {
    value = ServletDeployerHelper.read(stream);
  }

  public TypeCode _type()
  {
    return ServletDeployerHelper.type();
  }

  public void _write(OutputStream stream)
  {
    ServletDeployerHelper.write(stream, value);
  }
}
