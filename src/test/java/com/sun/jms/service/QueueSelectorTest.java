/*
 * Tests message selection in the service queue's browse. Before each test, a fresh queue is filled
 * with four text messages, and the test waits until browsing with an empty selector lists all
 * four. The messages differ in color (two red, one blue, one without a color), in size (0 to 3),
 * in name and in delivery mode, so each selector picks a known subset; the IDs are sorted before
 * they are compared. After each test the queue is closed, and its delivery thread must end within
 * five seconds.
 */
package com.sun.jms.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.jms.TextMessageImpl;

import java.util.Arrays;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The JMS service's queue keeps the messages sent to it, and the administrator's browse
 * (getMessageIds) picks the ones a message selector selects; closing the queue stops
 * its delivery thread.
 */
public class QueueSelectorTest {

    /**
     * A new queue is made for each test under the same name, and closeQueue finds the queue's
     * delivery thread by that name.
     */
    private QueueImpl queue;

    /** The service keeps persistent messages in its database: an in-memory one here. */
    @BeforeClass
    public static void databaseInMemory() {
        System.setProperty("derby.stream.error.file", "target/derby.log");
        // These properties are set once for the class, before fillQueue creates the first queue.
        System.setProperty(DBManager.SERVICE_JDBC_DBPATH, "memory:");
        System.setProperty(DBManager.SERVICE_JDBC_DBNAME, "jmsSelectorTest");
    }

    @Before
    public void fillQueue() throws Exception {
        queue = new QueueImpl("selectorTestQueue", true);
        // The fixture: ID:0 is red, size 0, "order-1", persistent; ID:1 is blue, size 1,
        // "order_2"; ID:2 is red, size 2, "item-3", persistent; ID:3 has no color and no name and
        // has size 3.
        add("ID:0", "red", 0, "order-1", DeliveryMode.PERSISTENT);
        add("ID:1", "blue", 1, "order_2", DeliveryMode.NON_PERSISTENT);
        add("ID:2", "red", 2, "item-3", DeliveryMode.PERSISTENT);
        add("ID:3", null, 3, null, DeliveryMode.NON_PERSISTENT);
        // Browsing can lag behind the adds, so no test selects until all four messages are listed.
        waitForAll(4);
    }

    @After
    public void closeQueue() throws Exception {
        queue.close();
        // Searches every live thread for one whose name ends with the queue's name, joins it for
        // up to 5 seconds, and requires it to have ended.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().endsWith("messageBufferWaiter.selectorTestQueue")) {
                t.join(5000);
                assertTrue("the queue's delivery thread ends on close", !t.isAlive());
            }
        }
    }

    private void add(String id, String color, int size, String name, int mode) throws JMSException {
        TextMessageImpl m = new TextMessageImpl();
        m.setJMSMessageID(id);
        m.setJMSDeliveryMode(mode);
        // A null color or name leaves the property unset rather than setting it, and the IS NULL
        // and unknown-result cases depend on this.
        if (color != null) {
            m.setStringProperty("color", color);
        }
        if (name != null) {
            m.setStringProperty("name", name);
        }
        m.setIntProperty("size", size);
        m.setText("body " + id);
        queue.addMessage(m);
    }

    private void waitForAll(int count) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 seconds; the assertion after the loop fails the setup if
        // the count was never reached.
        while (queue.getMessageIds("").length < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(count, queue.getMessageIds("").length);
    }

    /**
     * Sorting removes any dependence on the order getMessageIds returns, so assertArrayEquals can
     * compare against the ascending lists that are expected.
     */
    private String[] select(String selector) throws JMSException {
        String[] ids = queue.getMessageIds(selector);
        Arrays.sort(ids);
        return ids;
    }

    @Test
    public void browseSelectsByPropertiesAndHeaders() throws Exception {
        assertArrayEquals(new String[] { "ID:2" }, select("color = 'red' AND size > 1"));
        assertArrayEquals(new String[] { "ID:1", "ID:2", "ID:3" }, select("size BETWEEN 1 AND 3"));
        assertArrayEquals(new String[] { "ID:0", "ID:2" }, select("JMSDeliveryMode = 'PERSISTENT'"));
        // size * 2 + 1 >= 3 holds for size >= 1, and together with size <= 2 this leaves sizes 1
        // and 2, which are ID:1 and ID:2.
        assertArrayEquals(new String[] { "ID:1", "ID:2" }, select("size * 2 + 1 >= 3 AND size <= 2"));
    }

    @Test
    public void missingPropertyIsUnknownNotFalse() throws Exception {
        // ID:3 has no color: neither the comparison nor its negation selects it
        assertArrayEquals(new String[] { "ID:1" }, select("NOT (color = 'red')"));
        // IS NULL is true for the missing color of ID:3, and in an OR the true side wins over an
        // unknown side, so ID:3 is selected with the others.
        assertArrayEquals(new String[] { "ID:3" }, select("color IS NULL"));
        assertArrayEquals(new String[] { "ID:0", "ID:1", "ID:2", "ID:3" }, select("color = 'red' OR size >= 0"));
        // a string never equals a number
        assertArrayEquals(new String[0], select("color = 1"));
    }

    @Test
    public void likeAndInFollowTheSelectorSyntax() throws Exception {
        // '-' is literal, so only order-1 matches; the escaped '\_' matches only a real
        // underscore, so only order_2 matches; a plain '_' matches any single character, so both
        // match.
        assertArrayEquals(new String[] { "ID:0" }, select("name LIKE 'order-%'"));
        assertArrayEquals(new String[] { "ID:1" }, select("name LIKE 'order\\_%' ESCAPE '\\'"));
        assertArrayEquals(new String[] { "ID:0", "ID:1" }, select("name LIKE 'order_%'"));
        // IN picks ID:1 and NOT LIKE picks item-3 (ID:2); ID:3 has no name, so its result is
        // unknown and it is not selected.
        assertArrayEquals(new String[] { "ID:1", "ID:2" }, select("color IN ('blue', 'green') OR name NOT LIKE 'order%'"));
    }

    @Test
    public void invalidSelectorIsRefused() {
        // Each selector is malformed: a comparison with no right side, an unclosed string, a
        // dangling AND, LIKE with a number, arithmetic without a comparison, and a literal before
        // IN. Each must throw JMSException with "invalid selector" in its message.
        String[] bad = { "color = ", "color = 'red", "size > 1 AND", "name LIKE 5", "size + 1", "1 IN ('a')" };
        for (int i = 0; i < bad.length; i++) {
            try {
                queue.getMessageIds(bad[i]);
                fail("accepted: " + bad[i]);
            } catch (JMSException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().indexOf("invalid selector") >= 0);
            }
        }
    }
}
