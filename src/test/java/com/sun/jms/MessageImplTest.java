/*
 * Tests the JMS message classes against an embedded Derby database that is created in memory
 * before each test and dropped after it, so no rows or tables carry over between tests. One test
 * stores a persistent text message through the service's insert statement, turns the stored bytes
 * back into a message, and deletes the row again. The others check how properties convert between
 * types, how a delivered message becomes read-only and keeps a snapshot of its delivered body, how
 * clearing a stream body discards what was written, and how the priority comparator orders a
 * destination's buffer.
 */
package com.sun.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotWriteableException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A JMS message carries its body and properties from the producer, through the
 * service's message store, to the consumer.
 */
public class MessageImplTest {

    /**
     * Connection to the in-memory store, opened in openDatabase and closed in dropDatabase, so
     * each test gets its own connection.
     */
    private Connection db;

    @Before
    public void openDatabase() throws Exception {
        // Sends Derby's log into target instead of letting it create a derby.log file in the
        // working directory.
        System.setProperty("derby.stream.error.file", "target/derby.log");
        // Loading the embedded driver registers it with DriverManager, so the jdbc:derby URL below
        // can be resolved.
        Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
        // With create=true, Derby creates the in-memory database jmsstore if it is not already
        // there.
        db = DriverManager.getConnection("jdbc:derby:memory:jmsstore;create=true");
    }

    @After
    public void dropDatabase() throws Exception {
        // The test's own connection is closed before the database is dropped.
        db.close();
        try {
            // With drop=true the in-memory database is discarded, so the next test's createTable
            // starts from no table at all.
            DriverManager.getConnection("jdbc:derby:memory:jmsstore;drop=true");
        } catch (SQLException expected) {
            // Derby reports a dropped database with an exception
        }
    }

    @Test
    public void persistentMessageIsStoredAndReadBackWithBodyAndProperties() throws Exception {
        TextMessageImpl sent = new TextMessageImpl();
        sent.setText("order 42");
        sent.setIntProperty("quantity", 3);
        sent.setStringProperty("customer", "acme");
        sent.setJMSDestination(new QueueImpl("orders"));
        sent.setJMSDeliveryMode(DeliveryMode.PERSISTENT);
        // The test later expects these four parts to read back as "ID:f1-2-3-4", that is, "ID:"
        // followed by the parts joined with hyphens.
        sent.setJMSMessageID(MessageImpl.makeJMSMessageID("f1", 2, 3, 4));

        // the service's table and statements (service.SessionImpl.createPreparedStatements)
        MessageImpl.createTable(db);
        // There are four placeholders, one for each column of the table that createTable makes;
        // the query below reads only dest_name and msg.
        PreparedStatement insert = db.prepareStatement("INSERT INTO message VALUES ( ?, ?, ?, ? )");
        PreparedStatement delete = db.prepareStatement("DELETE FROM message WHERE msg_id = ?");
        // store binds the message into the insert statement, and the query then expects exactly
        // one row, whose destination name is "orders".
        sent.store(db, insert);

        ResultSet rs = db.createStatement().executeQuery("SELECT dest_name, msg FROM message");
        assertTrue(rs.next());
        assertEquals("orders", rs.getString(1));
        // fromBytes rebuilds a message of the same concrete class from the stored bytes, so the
        // cast holds; the body, both properties and the ID must all survive the round trip.
        TextMessageImpl received = (TextMessageImpl) MessageImpl.fromBytes(rs.getBytes(2));
        rs.close();

        assertEquals("order 42", received.getText());
        assertEquals(3, received.getIntProperty("quantity"));
        assertEquals("acme", received.getStringProperty("customer"));
        assertEquals("ID:f1-2-3-4", received.getJMSMessageID());

        // The delete runs with the deserialized copy, not the sent one, so a count of 0 shows that
        // the copy still matches the stored row by its ID.
        received.remove(db, delete);
        rs = db.createStatement().executeQuery("SELECT COUNT(*) FROM message");
        rs.next();
        assertEquals(0, rs.getInt(1));
        rs.close();
    }

    @Test
    public void propertiesConvertOnlyAsTheSpecificationAllows() throws Exception {
        // Worked conversions: int 7 reads as long 7L and as string "7", and string "12" parses as
        // int 12; reading an int as short, or setting a list as a property, must raise
        // MessageFormatException.
        MessageImpl m = new MessageImpl();
        m.setIntProperty("i", 7);
        m.setStringProperty("s", "12");
        assertEquals(7L, m.getLongProperty("i"));
        assertEquals("7", m.getStringProperty("i"));
        assertEquals(12, m.getIntProperty("s"));
        try {
            m.getShortProperty("i");
            fail("an int property must not read as short");
        } catch (MessageFormatException expected) {
        }
        try {
            m.setObjectProperty("list", new ArrayList());
            fail("only primitive wrappers and strings are property values");
        } catch (MessageFormatException expected) {
        }
    }

    @Test
    public void deliveredMessageIsReadOnlyUntilClearedAndKeepsItsDeliveredBody() throws Exception {
        TextMessageImpl m = new TextMessageImpl();
        m.setText("first");
        m.setBooleanProperty("flag", true);
        // Once delivered, both the body and the properties refuse writes, and getDeliveredMessage
        // returns the message itself while nothing has changed.
        m.setDeliveredTrue();
        assertNotWriteable(m);
        assertSame(m, m.getDeliveredMessage());

        // clearBody makes the message writable again; after the new text is set,
        // getDeliveredMessage returns a separate message that still holds "first" and the flag,
        // while m now holds "second".
        m.clearBody();
        m.setText("second");
        TextMessageImpl delivered = (TextMessageImpl) m.getDeliveredMessage();
        assertEquals("first", delivered.getText());
        assertEquals("second", m.getText());
        assertTrue(delivered.getBooleanProperty("flag"));
    }

    @Test
    public void clearedStreamBodyIsNotSentAgain() throws Exception {
        StreamMessageImpl m = new StreamMessageImpl();
        // The 1 written here is dropped by clearBody, so after reset the first read returns 2, not
        // 1.
        m.writeInt(1);
        m.clearBody();
        m.writeInt(2);
        m.reset();
        assertEquals(2, m.readInt());
    }

    /**
     * Both a body setter and a property setter must throw MessageNotWriteableException; fail is
     * reached if either one is accepted.
     */
    private static void assertNotWriteable(TextMessageImpl m) throws JMSException {
        try {
            m.setText("changed");
            fail("the body of a delivered message is read-only");
        } catch (MessageNotWriteableException expected) {
        }
        try {
            m.setIntProperty("n", 1);
            fail("the properties of a delivered message are read-only");
        } catch (MessageNotWriteableException expected) {
        }
    }

    @Test
    public void destinationBufferPutsHigherPriorityFirstThenEarlierArrival() throws Exception {
        // service.DestinationImpl inserts a new message before the first buffered one
        // for which compare(buffered, new) <= 0
        MessageImpl low = message(1);
        MessageImpl highFirst = message(9);
        MessageImpl highSecond = message(9);
        // Tracing the insertion rule: for a buffered low message and a new high one, compare(low,
        // highFirst) <= 0, so high goes before low; for buffered highFirst and new highSecond,
        // compare > 0, so the later message lines up after the earlier one.
        Comparator order = MessageImpl.PriorityComparator.getInstance();
        assertTrue(order.compare(highFirst, low) > 0);
        assertTrue(order.compare(low, highFirst) <= 0);
        assertTrue(order.compare(highFirst, highSecond) > 0);
    }

    /**
     * highFirst and highSecond differ only in that receivedByServer was called on highFirst first,
     * and the equal-priority assertion relies on that order.
     */
    private static MessageImpl message(int priority) throws JMSException {
        MessageImpl m = new MessageImpl();
        m.setJMSPriority(priority);
        m.receivedByServer();
        return m;
    }
}
