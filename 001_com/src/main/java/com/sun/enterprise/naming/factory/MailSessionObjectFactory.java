package com.sun.enterprise.naming.factory;

import com.sun.enterprise.deployment.MailConfiguration;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;

/**
 * The MailSessionObjectFactory returns a MailSession object.
 * The reference that is passed to this factory resolves to the configuration information for
 * the MailSession. A MailSession is instantiated with the mail properties of
 * that configuration and returned to the caller.
 *
 */

public class MailSessionObjectFactory
    extends SerialObjectFactory
{

    public static final boolean debug = false;


    public MailSessionObjectFactory()
    {
    }

    /**
     *	Create a MailSession instance based on the given parameters. refObj
     *	param resolves to the MailConfiguration instance with mail parameters
     *	The properties will be used in the creation of Mail Session instance
     *      by calling the static method getInstance()
     * 
     *	@param refObj      ref object instance
     *	@param nameContext name context where object was bound
     *	@param name        name to which the refObj was bound
     *  @param type        environment parameters
     *
     */

    public Object getObjectInstance(Object refObj , Name name , Context nameContext ,
                                    Hashtable  type )
        throws Exception
    {
        // The superclass resolves the "url" address through the serial context factory. The result
        // must be a MailConfiguration, else ClassCastException. Session.getInstance builds a new
        // Session on every call, with no authenticator.
        return javax.mail.Session.getInstance(
            ((MailConfiguration)super.getObjectInstance( refObj , name , nameContext , type)).getMailProperties(),
            null);

    }

}
