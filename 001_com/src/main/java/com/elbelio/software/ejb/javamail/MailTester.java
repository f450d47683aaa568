/*
 * Checks a JavaMail resource before deployment: it reads the SMTP host and sender address from the
 * first resource in a descriptor, resolves the host, then opens and closes an SMTP connection.
 * Timeouts come from two system properties given in seconds, which createSecond turns into
 * milliseconds under a one-hour cap. Any failure on that path is logged and turned into a
 * LocalDeploymentException that carries message KDJE51500.
 */
package com.elbelio.software.ejb.javamail;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.server.MessageLogger;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.net.InetAddress;
import java.util.Properties;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;

/**
 * <p>Title: MailTester</p>
 * <p>Description: mail testing</p>
 */
public final class MailTester {

    /**
     * Property names looked up in the resource's JavaImpl settings.
     */
    public static final String PROP_MAILHOST = "mailHost";
    public static final String PROP_MAILFROM = "mailFrom";

    /**
     * Standard JavaMail session keys; JavaMail reads the two smtp timeouts in milliseconds.
     */
    public static final String JAVAMAIL_HOST   = "mail.host";
    public static final String JAVAMAIL_FROM   = "mail.from";
    public static final String JAVAMAIL_TIMEOUT = "mail.smtp.timeout";
    public static final String JAVAMAIL_CONNECTIONTIMEOUT = "mail.smtp.connectiontimeout";

    /**
     * System properties holding the timeouts in seconds; both default to 60.
     */
    public static final String PROP_CONNECTIONTIMEOUT =
           "ejbserver.mail.mailtest.connectiontimeout";
    public static final String PROP_TIMEOUT = "ejbserver.mail.mailtest.timeout";

    public static final String KDJE51500 = "KDJE51500-E";

    private MailTester() {}

    /**
     * Milliseconds per second, used to scale the configured seconds.
     */
    public static final int DEVIDE_MS2S = 1000;

    /**
     * Sixty seconds in milliseconds, returned whenever a configured value cannot be used.
     */
    public static final String DEFAULT_TIMEOUT  = "60000";


    /**
     * Mail testing
     * @param descrip  resource descriptor holding the JavaMail properties.
     */
    public static void testMailConfig(ResourceDescriptor descrip)
        throws LocalDeploymentException {

        String mailHost = null;
        String mailFrom = null;
        Properties properties = new Properties();
        Session session = null;
        Transport transport = null;
        String timeoutValue = null;
        String connectionTimeoutValue = null;
        String connectionInSec = System.getProperty(PROP_CONNECTIONTIMEOUT, "60");
        String timeoutInSec = System.getProperty(PROP_TIMEOUT, "60");
        String timeout = DEFAULT_TIMEOUT;
        String connectionTimeout = DEFAULT_TIMEOUT;

        try {
            Vector resources = descrip.getResources();

            // Only the first resource is read; when there are none, both values stay null and the
            // checks below fail.
            if (resources.size() > 0) {
                Resource resource = (Resource) resources.elementAt(0);
                JavaImpl implDescrip = resource.getJavaImpl();

                mailHost = implDescrip.getProperty(PROP_MAILHOST).getPropertyValue();

                mailFrom = implDescrip.getProperty(PROP_MAILFROM).getPropertyValue();
            }
            if (mailHost == null || mailHost.length() == 0) {
                throw new IllegalStateException("No SMTP host address");
            }
            if (mailFrom == null || mailFrom.length() == 0) {
                throw new IllegalStateException("No From address");
            }
            // The host is resolved here, so an unknown name fails the test before any connection
            // is tried.
            String ipAddress = InetAddress.getByName(mailHost).getHostAddress();

            properties.setProperty(JAVAMAIL_HOST, ipAddress);
            properties.setProperty(JAVAMAIL_FROM, mailFrom);
            timeoutValue = createSecond(timeoutInSec);
            connectionTimeoutValue = createSecond(connectionInSec);
            properties.setProperty(JAVAMAIL_TIMEOUT, timeoutValue);
            properties.setProperty(JAVAMAIL_CONNECTIONTIMEOUT,
                                   connectionTimeoutValue);

            session = Session.getInstance(properties);
            transport = session.getTransport("smtp");
            // connect with no arguments takes the host from the mail.host session property set
            // above.
            transport.connect();

            if (false == transport.isConnected()) {
                throw new MessagingException("cannot connect to " + mailHost);
            }
        } catch (Throwable t) {
            // Every failure is logged and rethrown as one deployment exception, including the
            // IllegalStateException thrown above and any error from the property lookups; mailHost
            // in the message arguments is still null if the failure came before it was read.
            ExceptionLog.putCatchTrace("Throwable", t,
                "com.elbelio.software.ejb.javamail.MailTester.testMailConfig", "com/elbelio/software/ejb/javamail/MailTester.java", 222);
            ExceptionLog.putStackTraceLog(t);
            String[] args = {mailHost, descrip.getDisplayName()};
            MessageLogger.logrb(1L, KDJE51500, args);
            throw new LocalDeploymentException(
                KDJE51500, MessageLogger.formatrb(KDJE51500), args);
        } finally {
            try {
                if (transport != null) {
                    // Closing runs on success and on failure; a close error is only logged, so it
                    // cannot replace the original exception.
                    transport.close();
                }
            } catch (Exception e) {
                ExceptionLog.putStackTraceLog(e);
            }
        }
    }


    private static String createSecond(String inSec) {
        int msTimeout = 0;
        try {
            // E.g. 30 becomes 30000, while 7200 becomes 7200000, which is over the one-hour cap of
            // 3600000 and yields the default; a negative input also yields the default.
            msTimeout = Integer.parseInt(inSec) * DEVIDE_MS2S;
            if (msTimeout < 0 || msTimeout > (60 * 60 * 1000)) { // 1 hour
                return DEFAULT_TIMEOUT;
            }
        } catch (Exception e) {
            // A non-numeric value such as abc is logged and falls back to 60000.
            ExceptionLog.putStackTraceLog(e);
            return DEFAULT_TIMEOUT;
        }

        return String.valueOf(msTimeout);
    }

}
