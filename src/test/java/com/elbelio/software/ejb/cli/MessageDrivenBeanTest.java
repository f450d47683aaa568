package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.cli.mdbapp.OrderApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Rule;
import org.junit.Test;

/**
 * A message-driven bean in an imported application, run with the commands as the README says: in
 * the full JTA mode (SampleTXServer) it receives the messages its application's servlet sends to
 * its queue; the light mode refuses it.
 */
public class MessageDrivenBeanTest {

    @Rule
    public SampleServer sample = new SampleServer();

    /**
     * The JMS service connects to itself to recover its branches as JmsConfig's user dummy, whom
     * the standard security must know: he is added before the service is turned on. Then the
     * queue and connection factory stored with JmsConfig are bound in RESOURCES by the service the
     * server starts; the bean's container listens on the queue its runtime descriptor names, and
     * gets the two messages the servlet sends there through its references.
     */
    @Test
    public void beanReceivesTheMessagesTheServletSends() throws Exception {
        sample.install();
        sample.name = "SampleTXServer";
        sample.start();
        // Added while the server runs, before the JMS service is turned on, since the service
        // signs on as dummy when it starts.
        sample.command(0, "cjaddsec", "-type", "user", "-name", "dummy", "-password", "dummy");
        // Stopped before usrconf.properties is edited; APPEND keeps the settings already there.
        sample.stop();
        Files.write(new File(sample.home, "server/usrconf/ejb/SampleTXServer/usrconf.properties").toPath(),
                    "ejbserver.jms.rdbq.enabled=true\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        // JmsConfig runs while the server is stopped; the queue and factory it stores are bound
        // when the service starts with the server.
        sample.run(0, "com.sun.enterprise.jms.JmsConfig", "-createQueue", "OrdersQ",
                   "-createQueueConnectionFactory", "OrdersQCF");
        sample.start();
        sample.command(0, "cjimportapp", "-f",
            OrderApplication.buildEar(sample.tmp.newFolder("ear"), "OrdersQ", "OrdersQCF").getPath());
        sample.command(0, "cjstartapp", "-name", OrderApplication.NAME);
        assertEquals("sent 2\n", sample.get("/orders/send?order=first&order=second"));
        File received = new File(sample.home, "received.txt");
        // Delivery is not done when the servlet answers, so the file is polled every 200 ms, for
        // up to 30 seconds, until it holds two lines.
        long end = System.currentTimeMillis() + 30000;
        while (!(received.exists() && SampleServer.read(received).split("\n").length == 2)) {
            assertTrue("the bean did not receive both messages", System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
        // The messages arrive in the order they were sent.
        assertEquals("first\nsecond\n", SampleServer.read(received));
        sample.stop();
    }

    /**
     * In the light transaction mode the bean is refused at its deploy (KDJE24224-E); cjgetappprop
     * -type all of the imported application writes the bean's pool as the import set it (1), and
     * what the servlet's resource references are linked to (its factory, its queue); the bean's
     * properties are read and set with cjgetresprop and cjsetresprop on its EJB-JAR imported.
     */
    @Test
    public void beanIsRefusedInTheLightMode() throws Exception {
        // The light mode: SampleServer's default name, not SampleTXServer.
        sample.install();
        sample.start();
        File ear = sample.tmp.newFolder("ear");
        sample.command(0, "cjimportapp", "-f", OrderApplication.buildEar(ear, "OrdersQ", "OrdersQCF").getPath());
        sample.command(0, "cjgetappprop", "-name", OrderApplication.NAME, "-type", "all", "-c", new File(ear, "all.xml").getPath());
        String all = SampleServer.read(new File(ear, "all.xml"));
        // The pool maximum of 1 set at the import, and the servlet's factory reference linked to
        // OrdersQCF.
        assertTrue(all, all.contains("<maximum>1</maximum>") && all.contains("<linked-to>OrdersQCF</linked-to>"));
        // The queue reference carries no link.
        assertTrue(all, all.contains("<linked-queue/>"));
        // the bean's properties read and set on its EJB-JAR imported into the server
        // (hitachi-message-bean-property_7_0.dtd)
        EntityBeanCommandTest.importEjbJar(sample, new File(ear, "orders.ear"), "orders-ejb.jar");
        File prop = new File(ear, "bean.xml");
        sample.command(0, "cjgetresprop", "-type", "ejb", "-resname", "orders-ejb/OrderReceiver", "-c", prop.getPath());
        sample.command(0, "cjsetresprop", "-type", "ejb", "-resname", "orders-ejb/OrderReceiver", "-c", prop.getPath());
        // Ends with 1: the deploy of the message-driven bean is refused in the light mode.
        sample.command(1, "cjstartapp", "-name", OrderApplication.NAME);
        sample.stop();
        // The log of the light-mode server, under SampleServer.NAME.
        assertTrue(SampleServer.read(new File(sample.home, "public/ejb/" + SampleServer.NAME + "/logs/ejbserver1.log"))
            .contains("KDJE24224-E"));
    }
}
