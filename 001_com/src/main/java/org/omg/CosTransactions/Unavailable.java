/*
 * A user exception whose message is its repository ID, optionally followed by a space and a
 * reason. toString shows an empty member list because the exception carries no fields.
 */
package org.omg.CosTransactions;

public final class Unavailable extends org.omg.CORBA.UserException
{

    public Unavailable()
    {
        super(UnavailableHelper.id());
    }


    public Unavailable(String why)
    {
        super(UnavailableHelper.id() + " " + why);
    }


    public String toString()
    {
        StringBuffer buf = new StringBuffer("exception org.omg.CosTransactions.Unavailable {");
        buf.append("}");
        return buf.toString();
    }

}
