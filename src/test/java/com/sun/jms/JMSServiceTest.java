/*
 * Starts a naming service and the JMS service as JVMs of their own. It then runs the
 * administrator, JmsConfig and this class's own main as a client in further JVMs, and checks what
 * they print or write to log files. Every child JVM is built by java(), which passes the same
 * naming URL, store and log settings as system properties and uses the temporary folder as its
 * working directory. start() leaves a process running, while run() waits for its exit and returns
 * its standard output. Both record the process in started so stopAll() kills it after each test.
 */
package com.sun.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elbelio.software.ejb.cli.SampleServer;
import com.sun.jms.admin.Administrator;
import com.sun.jms.spi.DurableSubscription;

import java.io.File;
import java.net.Socket;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The JMS service and its tools as the README runs them: the naming service, the service with its
 * factories bound there, the administrator, a client and JmsConfig, each in a JVM of its own with
 * its settings given as system properties.
 */
public class JMSServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds every process launched during the current test, including ones run() already waited
     * for, so that stopAll() can reach all of them.
     */
    private final List<Process> started = new ArrayList<Process>();

    /**
     * Read by java() to build the naming URL, so a test must assign it before its first start() or
     * run(); a test that never assigns it passes port 0.
     */
    private int namingPort;

    @After
    public void stopAll() {
        for (Process p : started) {
            // The naming service and the JMS service never end by themselves, so they are killed
            // rather than waited for.
            p.destroyForcibly();
        }
    }

    @Test
    public void clientSendsAndReceivesThroughTheService() throws Exception {
        // The port is chosen before anything starts so that the naming config written below and
        // the corbaname URL from java() name the same port.
        namingPort = SampleServer.freePort();
        File namingConfig = tmp.newFile("naming.properties");
        java.nio.file.Files.write(namingConfig.toPath(), ("vbroker.se.iiop_tp.scm.iiop_tp.listener.port=" + namingPort).getBytes());
        start("com.mivotro.vbroker.naming.ExtFactory", "-config", namingConfig.getPath());
        // Until the naming service listens, the connect is refused with an IOException, which
        // waitFor() counts as "not yet".
        waitFor(() -> { new Socket("localhost", namingPort).close(); return true; }, "naming service");

        File log = new File(tmp.getRoot(), "jms.log");
        // The service writes its log to the jms.log path that java() passes as the logfile
        // property, and that is the file polled below.
        start("com.sun.jms.service.JMSServiceImpl");
        // the service has recovered its (no) destinations from its store
        waitFor(() -> log.exists() && SampleServer.read(log).contains("SELECT * FROM destination"), "JMS service");

        // Both options go to one administrator run, so the listing printed last must already
        // contain the queue created just before it.
        String listed = run("com.sun.jms.admin.Administrator", "-createQueue", "OrdersQ", "-listDestinations");
        assertTrue(listed, listed.endsWith("\nName= OrdersQ Type=com.sun.jms.QueueImpl\n"));
        // The expected tail is blue first, chosen by the selector although red was sent first,
        // then red, then null from the empty queue.
        String received = run(JMSServiceTest.class.getName(), "OrdersQ");
        assertTrue(received, received.endsWith("\nblue order\nred order\nnull\n"));
    }

    /** JmsConfig keeps the destinations it creates in the installation's configuration. */
    @Test
    public void jmsConfigListsWhatAnEarlierRunCreated() throws Exception {
        run("com.sun.enterprise.jms.JmsConfig", "-createQueue", "CfgQ", "-createTopic", "CfgT");
        File messages = new File(tmp.getRoot(), "ejbserver1.log");
        // The creating run must not itself list the destinations into the log, so the later
        // listing shows they were kept between the two JVMs.
        assertTrue(!messages.exists() || !SampleServer.read(messages).contains("JMS Destination"));
        run("com.sun.enterprise.jms.JmsConfig", "-listDestinations");
        String listed = SampleServer.read(messages);
        assertTrue(listed, listed.contains("< JMS Destination : CfgQ , javax.jms.Queue >"));
        assertTrue(listed, listed.contains("< JMS Destination : CfgT , javax.jms.Topic >"));
    }

    /** A delete of a durable subscription that does not reach the service is reported. */
    @Test
    public void deletingADurableSubscriptionTheServiceDidNotGetFails() throws Exception {
        Administrator admin = new Administrator("localhost", null, null);
        // The private service field is replaced through reflection with a proxy, so no naming or
        // JMS process is needed for this test.
        java.lang.reflect.Field service = Administrator.class.getDeclaredField("service");
        service.setAccessible(true);
        // the stub of a stopped service: each call ends in a RemoteException
        service.set(admin, java.lang.reflect.Proxy.newProxyInstance(JMSService.class.getClassLoader(),
            new Class<?>[] {JMSService.class}, (proxy, method, args) -> {
                throw new RemoteException("service stopped");
            }));
        try {
            admin.deleteDurableSubscription(new DurableSubscription() {
                public String getClientID() { return "c1"; }
                public String getSubscriptionName() { return "s1"; }
                public String getSelector() { return null; }
                public String getTopicName() { return "PricesT"; }
            });
            fail("the subscription was reported deleted");
        } catch (JMSException e) {
            // The JMSException must carry the RemoteException as its linked exception, which shows
            // the failed remote call was wrapped and not ignored.
            assertTrue(String.valueOf(e.getLinkedException()), e.getLinkedException() instanceof RemoteException);
        }
    }

    /**
     * The client: sends a red and a blue message to the queue, takes the blue one by a selector,
     * then the other, and finds the queue empty.
     */
    public static void main(String[] args) throws Exception {
        // The context takes its factory and provider URL from the system properties that java()
        // sets.
        InitialContext ctx = new InitialContext();
        QueueConnectionFactory factory = (QueueConnectionFactory) ctx.lookup("QueueConnectionFactory");
        Queue queue = (Queue) ctx.lookup(args[0]);
        QueueConnection connection = factory.createQueueConnection();
        QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
        String[] colors = {"red", "blue"};
        for (int i = 0; i < colors.length; i++) {
            TextMessage m = session.createTextMessage(colors[i] + " order");
            m.setStringProperty("color", colors[i]);
            // Both messages are sent before connection.start(), because only delivery to receivers
            // needs a started connection.
            session.createSender(queue).send(m);
        }
        connection.start();
        // The selector matches only the message whose color property is blue; receive waits up to
        // 20000 ms and returns null if nothing arrives.
        QueueReceiver blue = session.createReceiver(queue, "color = 'blue'");
        print(blue.receive(20000));
        // The selective receiver is closed before the unfiltered one is made, so only one receiver
        // is left on the queue.
        blue.close();
        QueueReceiver any = session.createReceiver(queue);
        print(any.receive(20000));
        // receiveNoWait returns null at once on an empty queue, and print() writes that as "null".
        print(any.receiveNoWait());
        connection.close();
        // run() asserts an exit value of 0, and this exit gives it explicitly.
        System.exit(0);
    }

    private static void print(Message m) throws Exception {
        // Every message is cast to TextMessage, which holds here because the client sends only
        // text messages.
        System.out.println(m == null ? null : ((TextMessage) m).getText());
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * The condition is polled every 200 ms for up to 90 seconds. An IOException means "not yet",
     * and any other exception ends the wait at once. The condition is checked once more before the
     * deadline assertion fails.
     */
    private static void waitFor(Condition condition, String what) throws Exception {
        long end = System.currentTimeMillis() + 90000;
        while (true) {
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (java.io.IOException notYet) {
            }
            assertTrue(what + " did not start in time", System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
    }

    private void start(String main, String... args) throws Exception {
        // Standard error is merged into a fresh file, so a long-running process never blocks on an
        // unread output pipe.
        started.add(java(main, args).redirectErrorStream(true).redirectOutput(tmp.newFile()).start());
    }

    /** Runs main to its end; returns what it printed on its standard output. */
    private String run(String main, String... args) throws Exception {
        File out = tmp.newFile();
        File err = tmp.newFile();
        Process p = java(main, args).redirectOutput(out).redirectError(err).start();
        started.add(p);
        // A child that is still running after 120 seconds fails the test instead of hanging it.
        assertTrue(main + " did not end", p.waitFor(120, TimeUnit.SECONDS));
        // The child's standard error goes into the failure message, so a nonzero exit shows its
        // cause.
        assertEquals(main + ":\n" + SampleServer.read(err), 0, p.exitValue());
        return SampleServer.read(out);
    }

    /** A JVM with the README's settings of the service, its naming and its store. */
    private ProcessBuilder java(String main, String... args) {
        // For example, port 1050 gives corbaname::localhost:1050. This one URL serves both the
        // client naming properties and the service's internal ones.
        String naming = "corbaname::localhost:" + namingPort;
        List<String> command = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path"),
            "--add-exports", "java.naming/com.sun.naming.internal=ALL-UNNAMED",
            "-Dorg.omg.CORBA.ORBClass=com.mivotro.vbroker.orb.ORB",
            "-Dorg.omg.CORBA.ORBSingletonClass=com.mivotro.vbroker.orb.ORBSingleton",
            "-Djava.naming.factory.initial=com.elbelio.software.ejb.jndi.InsContextFactory",
            "-Djava.naming.provider.url=" + naming,
            "-Dcom.sun.jms.internal.java.naming.factory.initial=com.elbelio.software.ejb.jndi.InsContextFactory",
            "-Dcom.sun.jms.internal.java.naming.provider.url=" + naming,
            "-Dcom.sun.jms.service.bindAdministeredObjects=true",
            "-Dcom.sun.jms.service.jdbc.dbpath=memory:",
            "-Dcom.sun.jms.service.jdbc.dbname=jms",
            "-Dcom.sun.jms.service.logfile=" + new File(tmp.getRoot(), "jms.log"),
            "-Dcom.sun.jms.service.loglevel=FINEST",
            "-Dderby.stream.error.file=" + new File(tmp.getRoot(), "derby.log"),
            "-Dcom.sun.enterprise.home=" + tmp.getRoot(),
            main));
        // Arguments after the main class reach the child's main unchanged.
        command.addAll(Arrays.asList(args));
        // Children run in the temporary root, which is also the enterprise home, so files they
        // write land there.
        return new ProcessBuilder(command).directory(tmp.getRoot());
    }
}
