/*
 * Exception with no fields. Its message is the repository id, plus a space and the reason when one
 * is given. toString always prints an empty body, whatever the reason.
 */
package org.omg.CosTransactions;

public final class NotPrepared extends org.omg.CORBA.UserException
{

  public NotPrepared ()
  {
    super(NotPreparedHelper.id());
  } //ctor

  public NotPrepared (String $reason)
  {
    // For a reason of "x" the message is the id, then " x".
    super(NotPreparedHelper.id() + ' ' + $reason);
  } //ctor


  public String toString()
  {
    StringBuffer _str = new StringBuffer("exception org.omg.CosTransactions.NotPrepared {");
    _str.append("}");
    return _str.toString();
  } //toString


} // class NotPrepared
