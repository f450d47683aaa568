package com.sun.corba.ee.ActivationIDL.InitialNameServicePackage;

import org.omg.CORBA.UserException;

/** Thrown when an object is already registered with the name
   * server.
*/	
public final class NameAlreadyBound
    extends UserException
{

    public NameAlreadyBound ()
    {
        // The message is only the repository id, so a caught instance can be told apart from
        // others by its text alone.
        super(NameAlreadyBoundHelper.id());
    } // ctor

    public NameAlreadyBound (String $reason)
    {
        // The reason is appended after a space, which keeps the repository id as the leading token
        // of the message.
        super(NameAlreadyBoundHelper.id() + " " + $reason);
    } // ctor

    public String toString ()
    {
        // The exception has no members, so nothing goes between the braces.
        StringBuffer $result = 
          new StringBuffer( "exception com.sun.corba.ee.ActivationIDL.InitialNameServicePackage.NameAlreadyBound {" );
        

        $result.append("}");

        return $result.toString();
    } // toString

} // class NameAlreadyBound
