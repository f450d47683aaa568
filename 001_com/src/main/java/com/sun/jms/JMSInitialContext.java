/*
 * Builds two JNDI contexts during construction and hands them out through getters. One comes from
 * the default environment, the other from JMS provider properties, which use the ORB when one can
 * be obtained. Each naming failure is logged as severe and ends the JVM with status -1, so a
 * constructed instance holds both contexts.
 */
package com.sun.jms;

import com.elbelio.software.ejb.rmi.CORBA.OrbHandle;
import com.sun.jms.util.JMSProperties;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.text.MessageFormat;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.omg.CORBA.ORB;

/**
 * Holds the external (standard) and the internal JMS naming contexts.
 */
public class JMSInitialContext {

    public static Logger logger             =  Log.getLogger(0);
    /**
     * Source of the message templates that the two failure logs fill with the exception text.
     */
    static JmsResourceBundle resource       =  JmsResourceBundle.getBundle("com.sun.jms.LocalStrings");

    /** JMS provider properties */
    private JMSProperties props                             = null;

    /** internal, orb-level context */
    private InitialContext internalContext       = null;

    /** normal InitialContext */
    private InitialContext externalContext       = null;

    public JMSInitialContext()
    throws NamingException
    {
    props                                         = JMSProperties.getInstance();

    try {
        // Uses the default JNDI environment from system properties and jndi.properties.
        externalContext                           = new InitialContext();
    } catch (NamingException e ) {
    logger.severe(
                  MessageFormat.format(
                           resource.getString("jmsinitialcontext.external_jndi_failure"),
                           e.toString()
                           )
                  );
    System.exit(-1);
    }

    try {
        Hashtable env                             = new Hashtable();
        // The key is the standard factory property with a prefix,
        // com.sun.jms.internal.java.naming.factory.initial.
        env.put( Context.INITIAL_CONTEXT_FACTORY,
         props.getProperty( "com.sun.jms.internal." + Context.INITIAL_CONTEXT_FACTORY) );

        ORB orb = null;
        try {
        // Any exception here is swallowed and leaves orb null. That includes the
        // NullPointerException Hashtable.put throws if getOrb returns null.
        orb = OrbHandle.getHandle().getOrb();
        env.put("java.naming.corba.orb", orb);
        } catch (Exception e) {
        // no ORB handle available; the provider URL is used instead
        }
        // The provider URL is read from com.sun.jms.internal.java.naming.provider.url and set only
        // when no ORB was placed in the environment.
        if(orb==null) {
        env.put( Context.PROVIDER_URL,
        props.getProperty( "com.sun.jms.internal." + Context.PROVIDER_URL) );
        }
        internalContext                           = new InitialContext(env);
       } catch (NamingException e ) {
           logger.severe(
                          MessageFormat.format(
                          resource.getString("jmsinitialcontext.internal_jndi_failure"),
                           e.toString()
                           )
                  );
       System.exit(-1);
       }
    }

    public InitialContext getExternalContext() {
        return externalContext;
    }

    public InitialContext getInternalContext() {
        return internalContext;
    }
}
