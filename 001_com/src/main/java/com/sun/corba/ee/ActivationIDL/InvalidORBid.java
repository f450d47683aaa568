/*
 * User exception with no fields; its message is the repository id, and a reason passed to the
 * constructor is appended after a space, so reason "x" gives the id, a space, then x.
 */
package com.sun.corba.ee.ActivationIDL;

public final class InvalidORBid
  extends org.omg.CORBA.UserException
{

  public InvalidORBid()
  {
    super(com.sun.corba.ee.ActivationIDL.InvalidORBidHelper.id());
  }

  public InvalidORBid(String _reason)
  {
    super(com.sun.corba.ee.ActivationIDL.InvalidORBidHelper.id() + " " + _reason);
  }

  public String toString()
  {
    // toString shows only the empty exception body, not the message or any reason.
    StringBuffer _buf = new StringBuffer("exception com.sun.corba.ee.ActivationIDL.InvalidORBid {");
    _buf.append("}");
    return _buf.toString();
  }


}
