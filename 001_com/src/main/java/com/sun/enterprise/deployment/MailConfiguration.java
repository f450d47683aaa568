package com.sun.enterprise.deployment;

import java.io.Serializable;
import java.util.Properties;

/**
 * The settings of a JavaMail session resource: the mail host, the sender and the user name.
 * Bound in the naming service and turned into a javax.mail.Session by the mail session factory.
 */
public class MailConfiguration implements com.elbelio.software.ejb.deployment.MailConfiguration, Serializable {

    /**
     * The standard JavaMail property names for the default host, the sender address and the user.
     */
    private static final String PROP_NAME_HOST = "mail.host";
    private static final String PROP_NAME_FROM = "mail.from";
    private static final String PROP_NAME_USER = "mail.user";

    /**
     * Final and set only in the constructor, so a configuration never changes once made.
     */
    private final String mailHost;
    private final String mailFrom;
    private final String username;

    public MailConfiguration(String username, String mailFrom, String mailHost) {
        this.username = username;
        this.mailFrom = mailFrom;
        this.mailHost = mailHost;
    }

    public String getMailHost() {
        return mailHost;
    }

    public String getMailFrom() {
        return mailFrom;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The settings as JavaMail session properties; a setting that is not given is left out.
     */
    public Properties getMailProperties() {
        // A new Properties on every call, so a caller may change it without affecting this
        // configuration.
        Properties props = new Properties();
        // Properties does not take null values, so a missing setting is left out instead of
        // stored.
        if (mailHost != null) {
            props.setProperty(PROP_NAME_HOST, mailHost);
        }
        if (mailFrom != null) {
            props.setProperty(PROP_NAME_FROM, mailFrom);
        }
        if (username != null) {
            props.setProperty(PROP_NAME_USER, username);
        }
        return props;
    }

    public String toString() {
        return "MailConfiguration[" + username + ", " + mailFrom + ", " + mailHost + "]";
    }
}
