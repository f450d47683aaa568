/*
 * Field-less CORBA user exception whose message is its repository id, optionally followed by a
 * space and extra text; toString shows only the empty struct form.
 */
package com.sun.corba.ee.ActivationIDL;

import org.omg.CORBA.UserException;

public final class NoSuchEndPoint
    extends UserException
{

  public NoSuchEndPoint()
  {
    super(NoSuchEndPointHelper.id());
    
  }

  public NoSuchEndPoint( String id)
  {
    super(NoSuchEndPointHelper.id() + " " + id);
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer("exception com.sun.corba.ee.ActivationIDL.NoSuchEndPoint {");
    buffer.append("}");
    return buffer.toString();
  }

}
