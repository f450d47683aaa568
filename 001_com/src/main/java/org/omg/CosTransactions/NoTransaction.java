/*
 * User exception with no fields. Its message is the repository id, followed by a space and the
 * reason when one is given. toString prints an empty body whatever the reason was.
 */
package org.omg.CosTransactions;

public final class NoTransaction extends org.omg.CORBA.UserException
{

  public NoTransaction ()
  {
    super(NoTransactionHelper.id());
  } //ctor

  public NoTransaction (String $reason)
  {
    // For a reason of "late" the message becomes the id, a space, then "late".
    super(NoTransactionHelper.id() + ' ' + $reason);
  } //ctor


  public String toString()
  {
    StringBuffer _str = new StringBuffer("exception org.omg.CosTransactions.NoTransaction {");
    _str.append("}");
    return _str.toString();
  } //toString


} // class NoTransaction
