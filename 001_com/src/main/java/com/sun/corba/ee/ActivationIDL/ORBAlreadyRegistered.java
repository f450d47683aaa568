/*
 * CORBA user exception carrying one orbId string, with a text form that quotes it and equality
 * based only on that string.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.UserException;

public final class ORBAlreadyRegistered
    extends UserException
{
  public String orbId;

  public ORBAlreadyRegistered()
  {
    super(ORBAlreadyRegisteredHelper.id());
    
  }

  /**
   * Chains to the no-argument constructor, so the message is just the repository id.
   */
  public ORBAlreadyRegistered( String orbId)
  {
    this();
    this.orbId = orbId;
  }

  /**
   * The first argument is appended to the repository id to form the message, and the second
   * becomes the field.
   */
  public ORBAlreadyRegistered( String id, String orbId)
  {
    super(ORBAlreadyRegisteredHelper.id() + " " + id);
    this.orbId = orbId;
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer("exception com.sun.corba.ee.ActivationIDL.ORBAlreadyRegistered {");
    buffer.append("\n");
    buffer.append("java.lang.String orbId=");
    // A null orbId appends the text null instead of a quoted value.
    buffer.append((orbId != null) ? "\"" + orbId + "\"" : null);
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

    if (o instanceof ORBAlreadyRegistered)
    {
      ORBAlreadyRegistered p = (ORBAlreadyRegistered )o;
      boolean eq = true;
      // Two null orbIds count as equal; otherwise both must be non-null and equal strings.
      eq = eq && ((this.orbId == p.orbId) || (this.orbId != null && p.orbId != null && this.orbId.equals(p.orbId)));
      return eq;
    }
    else
      return false;
  }

}
