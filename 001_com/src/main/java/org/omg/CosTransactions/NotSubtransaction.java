/*
 * User exception with no fields. Its message is the repository id, with a space and the reason
 * appended when one is supplied. toString ignores the reason and prints an empty body.
 */
package org.omg.CosTransactions;

public final class NotSubtransaction extends org.omg.CORBA.UserException
{

  public NotSubtransaction ()
  {
    super(NotSubtransactionHelper.id());
  } //ctor

  public NotSubtransaction (String $reason)
  {
    // Passing "none" gives a message made of the id followed by " none".
    super(NotSubtransactionHelper.id() + ' ' + $reason);
  } //ctor


  public String toString()
  {
    StringBuffer _str = new StringBuffer("exception org.omg.CosTransactions.NotSubtransaction {");
    _str.append("}");
    return _str.toString();
  } //toString


} // class NotSubtransaction
