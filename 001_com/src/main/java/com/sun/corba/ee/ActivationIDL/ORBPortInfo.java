/*
 * Plain IDL struct pairing an orbId string with an int port, with a field-by-field text form and
 * equality.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.portable.IDLEntity;

public final class ORBPortInfo
      implements IDLEntity
{
  public String orbId;
  public int port;

  public ORBPortInfo()
  {
    // The no-argument form starts orbId as an empty string rather than null, while port starts at
    // zero.
    orbId = ""; // initialize to the default value
  }

  public ORBPortInfo( String _orbId, int _port)
  {
    orbId = _orbId;
    port = _port;
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer("struct com.sun.corba.ee.ActivationIDL.ORBPortInfo {");
    buffer.append("\n");
    buffer.append("java.lang.String orbId=");
    buffer.append((orbId != null) ? "\"" + orbId + "\"" : null);
    buffer.append(",\n");
    buffer.append("int port=");
    buffer.append(port);
    buffer.append("\n");
    buffer.append("}");
    return buffer.toString();
  }

  public boolean equals( Object o)
  {
    if (this == o)
    {
      return true;
    }

    if (o == null)
    {
      return false;
    }

    if (o instanceof ORBPortInfo)
    {
      ORBPortInfo p = (ORBPortInfo )o;
      boolean eq = true;
      // Equal only when the orbId strings match, including when both are null, and the ports are
      // equal; for example ("a",1) and ("a",2) differ.
      eq = eq && ((this.orbId == p.orbId) || (this.orbId != null && p.orbId != null && this.orbId.equals(p.orbId)));
      eq = eq && (this.port == p.port);
      return eq;
    }
    else
      return false;
  }

}
