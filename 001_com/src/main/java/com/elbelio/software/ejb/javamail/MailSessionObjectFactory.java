package com.elbelio.software.ejb.javamail;

import com.elbelio.software.ejb.jndi.ObjectFactory;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.util.Hashtable;

import javax.mail.Session;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;

/**
 * <p>Title: MailSessionObjectFactory</p>
 * <p>Description: </p>
 */
public final class MailSessionObjectFactory implements ObjectFactory {

    /** Private, static, local return values for type and name **/
    private static final boolean debug = false;
    private static final String JAVAMAIL_NAME = "userName";
    private static final String JAVAMAIL_MAILFROM = "mailFrom";
    private static final String JAVAMAIL_MAILHOST = "mailHost";
    private static final String JAVAMAIL_MAILPROTOCOL = "mailProtocol";
    private static final String JAVAMAIL_DESCRIPTION = "description";

    public MailSessionObjectFactory() {
        initialize();
    }


    /**
     * Initialization of this class.
     */
    private void initialize() {
    }


    /**
     * Clean up.
     */
    @Override
    public void finalize() {
    }


    /*
     * getObjectInstance
     * @param obj -- the reference object
     * @param name -- the JNDI name that this object is bound to, relative to ctx
     * @param ctx -- the naming context in which the binding is performed
     * @param env -- the environment parameters
     * This is the main interface method to this object factory
     */
    public Object getObjectInstance(Object obj, Name name, Context ctx, Hashtable environment) throws Exception {
        // A null Name is passed on as a null String; the name is not used further.
        return getObjectInstance(obj, (name != null? name.toString() : null), ctx, environment);
    }

    public Object getObjectInstance(Object obj,
                                    String name,
                                    Context ctx,
                                    Hashtable environment
        ) throws Exception {

        Object returned = null;
        // Must have the bindItem that was originally bound
        if (obj != null) {
            // Get our parsable object from the Reference.
            Reference ref = (Reference) obj;

            String cntName = ref.getClassName();
            if (debug) {
                System.out.println("MailSessionObjectFactory.getObjectInstance: entered cntName="
                                   + cntName);
            }

            // Check the ObjectFactory type from the param
            if (cntName.equals(MailSession.class.getName())) {
                // Only references naming MailSession are handled; any other class name returns
                // null.
                MailSession ms = new MailSession();
                setMailSessionProperties(ms, ref);
                // javax.mail.Session classs will be returned.
                return Session.getInstance(
                    ms.getMailProperties(), // java.util.Properties
                    null                             // javax.mail.Authenticator
                    );
            } else if (debug) {
                System.out.println("MailSessionObjectFactory.getObjectInstance: cntName is invalid "
                                   + cntName);
            }
        } else {
            SysMsgLog.println("MailSessionObjectFactory.getObjectInstance(): failed");
        }
        return returned;
    }


    /**
     * Set the property values of javax.mail.Session
     * @param ms MailSession object
     * @param ref the reference object
     */
    private void setMailSessionProperties(MailSession ms, Reference ref) {
        try {
            if (ms != null && ref != null) {
                // setMailFrom
                ms.setMailFrom((String) ref.get(getMailFromAddr()).getContent());
                ms.setDescription((String) ref.get(getDescriptionAddr()).getContent());
                ms.setMailProtocol((String) ref.get(getMailProtocolAddr()).getContent());
                // The host is stored as the unresolved name; getMailHost resolves it later, when
                // getMailProperties is called.
                ms.setMailHost((String) ref.get(getMailHostAddr()).getContent());
                ms.setUserName((String) ref.get(getUserNameAddr()).getContent());

            } else {
                SysMsgLog.println("setMailSessionProperties.setPoolProperties(): failed, ms="
                                   + ms + ",ref=" + ref);
            }
        } catch (Exception e) {
            ExceptionLog.putCatchTrace("Exception", e,
                "com.elbelio.software.ejb.javamail.MailSessionObjectFactory.setMailSessionProperties", "com/elbelio/software/ejb/javamail/MailSessionObjectFactory.java", 168);
            SysMsgLog.println("setMailSessionProperties.setPoolProperties(): caught exception" + e);
        }
    }


    public static final String getUserNameAddr() {
        return JAVAMAIL_NAME;
    }

    public static final String getDescriptionAddr() {
        return JAVAMAIL_DESCRIPTION;
    }

    public static final String getMailFromAddr() {
        return JAVAMAIL_MAILFROM;
    }

    public static final String getMailHostAddr() {
        return JAVAMAIL_MAILHOST;
    }

    public static final String getMailProtocolAddr() {
        return JAVAMAIL_MAILPROTOCOL;
    }
}
