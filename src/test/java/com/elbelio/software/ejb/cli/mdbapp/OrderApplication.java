/*
 * Builds a deployable archive for a message-driven round trip: a bean that listens on a queue and
 * a servlet that sends to it. buildEar fills the EJB-JAR and the WAR into byte buffers and closes
 * each one. Only then does it copy their bytes in as entries of the outer archive. The queue
 * argument goes into the runtime descriptor twice, once as the bean's destination and once for the
 * servlet's jms/Orders reference, so the bean receives what the servlet sends.
 */
package com.elbelio.software.ejb.cli.mdbapp;

import static com.elbelio.software.ejb.cli.testapp.TestApplication.put;
import static com.elbelio.software.ejb.cli.testapp.TestApplication.putClass;
import static com.elbelio.software.ejb.cli.testapp.TestApplication.putText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarOutputStream;

/**
 * Builds the order application, orders.ear, from the classes of this package: an EJB-JAR with the
 * message-driven bean OrderReceiver on a queue, and a WAR with OrderServlet at /orders/send; its
 * runtime descriptor names the queue of the bean and of the servlet's jms/Orders and the
 * connection factory of its jms/OrdersQCF.
 */
public final class OrderApplication {

    /**
     * Also the base of the file name, so the archive is written as orders.ear.
     */
    public static final String NAME = "orders";

    private OrderApplication() {
    }

    /** Writes orders.ear into the directory, for the queue and factory of the names; returns it. */
    public static File buildEar(File dir, String queue, String factory) throws IOException {
        // The EJB-JAR is assembled in memory because it becomes one entry of the outer archive,
        // not a file of its own.
        ByteArrayOutputStream ejbJar = new ByteArrayOutputStream();
        JarOutputStream ejb = new JarOutputStream(ejbJar);
        // onMessage runs under Required, so each delivery happens in a container transaction.
        putText(ejb, "META-INF/ejb-jar.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\""
            + " \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">\n"
            + "<ejb-jar>\n  <display-name>orders-ejb</display-name>\n  <enterprise-beans>\n"
            + "    <message-driven><ejb-name>OrderReceiver</ejb-name><ejb-class>" + OrderReceiverBean.class.getName()
            + "</ejb-class><transaction-type>Container</transaction-type><message-driven-destination>"
            + "<destination-type>javax.jms.Queue</destination-type></message-driven-destination></message-driven>\n"
            + "  </enterprise-beans>\n  <assembly-descriptor><container-transaction><method><ejb-name>OrderReceiver"
            + "</ejb-name><method-name>onMessage</method-name></method><trans-attribute>Required</trans-attribute>"
            + "</container-transaction></assembly-descriptor>\n</ejb-jar>\n");
        putClass(ejb, "", OrderReceiverBean.class);
        // Closing writes the jar's central directory; bytes taken before this would not form a
        // readable jar.
        ejb.close();

        ByteArrayOutputStream war = new ByteArrayOutputStream();
        JarOutputStream web = new JarOutputStream(war);
        // The servlet maps to /send, and with the context root /orders its address becomes
        // /orders/send. Both references are logical names under java:comp/env that the runtime
        // descriptor binds.
        putText(web, "WEB-INF/web.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\""
            + " \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n"
            + "<web-app>\n  <display-name>orders-web</display-name>\n"
            + "  <servlet><servlet-name>send</servlet-name>"
            + "<servlet-class>" + OrderServlet.class.getName() + "</servlet-class></servlet>\n"
            + "  <servlet-mapping><servlet-name>send</servlet-name><url-pattern>/send</url-pattern></servlet-mapping>\n"
            + "  <resource-ref><res-ref-name>jms/OrdersQCF</res-ref-name><res-type>javax.jms.QueueConnectionFactory"
            + "</res-type><res-auth>Container</res-auth></resource-ref>\n"
            + "  <resource-env-ref><resource-env-ref-name>jms/Orders</resource-env-ref-name>"
            + "<resource-env-ref-type>javax.jms.Queue</resource-env-ref-type></resource-env-ref>\n"
            + "</web-app>\n");
        // A WAR loads its classes from WEB-INF/classes/, while the bean class sits at the
        // EJB-JAR's root.
        putClass(web, "WEB-INF/classes/", OrderServlet.class);
        web.close();

        File ear = new File(dir, NAME + ".ear");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(ear));
        try {
            // These module names must equal the entry names put at the end of the try, or the
            // server finds no module.
            putText(out, "META-INF/application.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\""
                + " \"http://java.sun.com/dtd/application_1_3.dtd\">\n"
                + "<application>\n  <display-name>" + NAME + "</display-name>\n"
                + "  <module><ejb>orders-ejb.jar</ejb></module>\n"
                + "  <module><web><web-uri>orders-web.war</web-uri><context-root>/orders</context-root></web></module>\n"
                + "</application>\n");
            // For example buildEar(dir, "q", "f") puts "q" in two jndi-name elements, for
            // jms/Orders and the bean, and "f" in the one for jms/OrdersQCF. Arguments go in as
            // they are, without XML escaping.
            putText(out, "META-INF/sun-j2ee-ri.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<hitachi-j2ee-app>"
                + "<web><display-name>orders-web</display-name><context-root>/orders</context-root><resource-ref>"
                + "<res-ref-name>jms/OrdersQCF</res-ref-name><jndi-name>" + factory + "</jndi-name></resource-ref>"
                + "<resource-env-ref><resource-env-ref-name>jms/Orders</resource-env-ref-name><jndi-name>" + queue
                + "</jndi-name></resource-env-ref></web>"
                + "<enterprise-beans><module-name>orders-ejb</module-name><ejb><ejb-name>OrderReceiver</ejb-name>"
                + "<jndi-name>" + queue + "</jndi-name></ejb></enterprise-beans></hitachi-j2ee-app>\n");
            put(out, "orders-ejb.jar", ejbJar.toByteArray());
            put(out, "orders-web.war", war.toByteArray());
        } finally {
            // The finally closes the file even when a write fails.
            out.close();
        }
        return ear;
    }
}
