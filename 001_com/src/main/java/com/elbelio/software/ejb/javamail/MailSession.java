package com.elbelio.software.ejb.javamail;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Properties;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

/*
 *  MailSession
 */

public class MailSession implements Referenceable, Serializable {

    private static String MAIL_FROM = "mail.from";
    private static String MAIL_HOST = "mail.host";
    private static final String EMPTY_STRING = "";


    public MailSession() {
    }


    /**
     * Clears references only; none of these fields hold resources that need releasing.
     */
    @Override
    public void finalize() {
        mailFrom = null;
        mailProtocol = null;
        userName = null;
        mockMailHost = null;
        mailHost = null;
        description = null;
    }


    // ----------------------------
    // Referenceable implementations
    // ----------------------------

    public Reference getReference() {
        // The reference names MailSessionObjectFactory, so a JNDI lookup rebuilds the object
        // through that factory, not by deserialising this one.
        Reference ref = new Reference(this.getClass().getName(),
            MailSessionObjectFactory.class.getName(), null);
        setReferenceAddrs(ref);
        return(ref);
    }


    /**
     * The value for mailFrom.<p>
     */
    private String mailFrom = EMPTY_STRING;


    /**
     * Returns the value of mailFrom.<p>
     * @return the value of mailFrom.
     */
    public final String getMailFrom() {
        return this.mailFrom;
    }


    /**
     * Sets the value of mailFrom.<p>
     * @param mailFrom The value of mailFrom.
     */
    public final void setMailFrom(String mailFrom) {
        this.mailFrom = mailFrom;
    }


    /**
     * The value for mailHost.<p>
     */
    private String mockMailHost = EMPTY_STRING;
    /**
     * mailHost caches the resolved address; setMailHost clears it, so the next lookup
     * resolves the new name.
     */
    private String mailHost = null;


    /**
     * Returns the value of mailHost.<p>
     * @return the value of mailHost.
     */
    public final String getMailHost() {
        return getTrueMailHost();
    }


    /**
     * Returns the "true" value of mailHost.<p>
     * This may do lookup to get IP address from hostname.
     * @return the value of mailHost.
     */
    private final String getTrueMailHost() {
        if (null != mailHost) { return this.mailHost; }

        try {
            // Resolves the configured name to an IP text form; an empty name resolves to the local
            // loopback address.
            this.mailHost = InetAddress.getByName(mockMailHost).getHostAddress();
            return this.mailHost;
        } catch (UnknownHostException e) {
            // The log call runs with this class's privileges so logging works even when the
            // caller's security context lacks them.
            AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        ExceptionLog.putCatchTrace("UnknownHostException", e,
                            "com.elbelio.software.ejb.javamail.MailSession.getTrueMailHost", "com/elbelio/software/ejb/javamail/MailSession.java", 146);
                        return null;
                    }});
        }
        // If resolving fails, the unresolved name is returned and nothing is cached, so the next
        // call tries again.
        return mockMailHost;
    }


    /**
     * Sets the value of mailHost.<p>
     * @param mailHost The value of mailHost.
     */
    public final void setMailHost(String mailHost) {
        this.mockMailHost = mailHost;
        this.mailHost = null;
    }


    /**
     * The value for mailProtocol.<p>
     */
    private String mailProtocol = EMPTY_STRING;
    /**
     * Returns the value of mailProtocol.<p>
     * @return the value of mailProtocol.
     */
    public final String getMailProtocol() {
        return this.mailProtocol;
    }
    /**
     * Sets the value of mailProtocol.<p>
     * @param mailProtocol The value of mailProtocol.
     */
    public final void setMailProtocol(String mailProtocol) {
        this.mailProtocol = mailProtocol;
    }


    private String userName = EMPTY_STRING;
    public final String getUserName() {
        return userName;
    }
    public final void setUserName(String s) {
        userName = s;
    }


    private String description = EMPTY_STRING;
    public final String getDescription() {
        return description;
    }
    public final void setDescription(String d) {
        description = d;
    }


    // add the property values to the reference.
    protected void setReferenceAddrs(Reference ref) {
        // Address names come from the factory's getters, so the same keys are used when the
        // factory reads them back.
        if (ref != null) {
            ref.add(new StringRefAddr(MailSessionObjectFactory.getMailFromAddr(),
                                      getMailFrom()));
            ref.add(new StringRefAddr(MailSessionObjectFactory.getMailProtocolAddr(),
                                      getMailProtocol()));
            // Calling getMailHost here may trigger a DNS lookup and stores the resolved address,
            // not the configured name, in the reference.
            ref.add(new StringRefAddr(MailSessionObjectFactory.getMailHostAddr(),
                                      getMailHost()));
            ref.add(new StringRefAddr(MailSessionObjectFactory.getUserNameAddr(),
                                      getUserName()));
            ref.add(new StringRefAddr(MailSessionObjectFactory.getDescriptionAddr(),
                                      getDescription()));
        }
    }


    public Properties getMailProperties() {
        Properties prop = new Properties();
        prop.put(MAIL_FROM, getMailFrom());
        // Properties.put throws on a null value, so a null mailFrom or a null host set through
        // setMailHost makes this fail.
        prop.put(MAIL_HOST, getMailHost());
        return prop;
    }


    @Override
    public String toString() {
        // Prints the cached mailHost, which stays null until a getter has resolved it.
        return "MailConfiguration: [" + userName + "," + mailFrom + "," + mailHost + "]";
    }
}
