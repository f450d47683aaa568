package com.sun.jms;

import com.sun.jms.util.JMSProperties;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;

import javax.jms.BytesMessage;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotWriteableException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;
import javax.jms.Topic;

/**
 * Implements the header, the properties and the delivery state common to all
 * messages; the subclasses add the body. A message without a body is sent as
 * a plain MessageImpl (the service's control messages are such).
 * <p>
 * Besides the JMS header the message carries the ids the service routes it by
 * (factory, connection, session, producer and consumer), its delivery count and,
 * on the service side, its reference count and the time it was received.
 * A persistent message is stored in the database table "message".
 *
 */
public class MessageImpl implements Message, Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    static Logger logger = Log.getLogger(Log.COMMON_LOGGER);

    static JmsResourceBundle resource = JmsResourceBundle.getBundle("com.sun.jms.LocalStrings");

    /** Table of the persistent messages */
    public static final String DB_TABLE_NAME = "message";

    /** Its columns: message id, destination name, destination type, the serialized message */
    public static final String DB_MSGID_FIELD = "msg_id";
    public static final String DB_DESTNAME_FIELD = "dest_name";
    public static final String DB_DESTTYPE_FIELD = "dest_type";
    public static final String DB_MSG_FIELD = "msg";

    static final String CREATE_MESSAGE_TABLE_STMT =
        "CREATE TABLE " + DB_TABLE_NAME + " ( " + DB_MSGID_FIELD + " VARCHAR(255), "
        + DB_DESTNAME_FIELD + " VARCHAR(255), " + DB_DESTTYPE_FIELD + " INT, "
        + DB_MSG_FIELD + " BLOB )";

    static final String CREATE_MSGID_INDEX_STMT =
        "CREATE INDEX " + DB_TABLE_NAME + "_id_idx ON " + DB_TABLE_NAME + " ( " + DB_MSGID_FIELD + " )";

    /** How often a message is redelivered before the client gives up */
    static final int maxRedeliveryCount = getMaxRedeliveryCount();

    /** Order in which the service received the messages */
    private static long arrivalCounter = 0;

    // JMS header
    private String messageID;
    private long timestamp;
    private String correlationID;
    private Destination replyTo;
    private Destination destination;
    private int deliveryMode = DeliveryMode.PERSISTENT;
    private boolean redelivered;
    private String type;
    private long expiration;
    private int priority = Message.DEFAULT_PRIORITY;

    /** The properties, by name; values are Boolean, Byte, Short, Integer, Long, Float, Double or String */
    private HashMap properties = new HashMap();

    private boolean bodyModifiable = true;
    private boolean propertiesModifiable = true;

    // routing ids
    private String factoryID;
    private int connectionID;
    private int sessionID;
    private int producerID;
    private int consumerID;
    private int internalMessageID;

    private int deliveryCount;
    private int closeMessageForServerSession;

    /** the delivery state of the received copy */
    private transient boolean delivered;
    private transient boolean modifiedAfterDelivery;
    private transient HashMap deliveredProperties;

    /** the client session that received the message */
    private transient ClientSession session;

    /** service side: how many subscriptions still hold the message */
    private transient int refCount;
    private transient long receivedTime;
    private transient long arrivalOrder;

    public MessageImpl() {
    }

    /**
     * Copies the header and the properties of a message of another provider.
     */
    public MessageImpl(Message msg) throws JMSException {
        setJMSMessageID(msg.getJMSMessageID());
        setJMSTimestamp(msg.getJMSTimestamp());
        setJMSCorrelationID(msg.getJMSCorrelationID());
        setJMSReplyTo(msg.getJMSReplyTo());
        setJMSDestination(msg.getJMSDestination());
        setJMSDeliveryMode(msg.getJMSDeliveryMode());
        setJMSRedelivered(msg.getJMSRedelivered());
        setJMSType(msg.getJMSType());
        setJMSExpiration(msg.getJMSExpiration());
        setJMSPriority(msg.getJMSPriority());
        // Properties go through setObjectProperty, so a foreign property whose type JMS does not
        // allow fails the whole copy with MessageFormatException.
        for (Enumeration e = msg.getPropertyNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            setObjectProperty(name, msg.getObjectProperty(name));
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so callers need no throws clause.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    private static int getMaxRedeliveryCount() {
        // Used when the property is unset or is not a number; with 8, a message exceeds the limit
        // on its ninth delivery.
        int value = 8;
        try {
            String prop = JMSProperties.getInstance().getProperty(JMSProperties.MAX_REDELIVERY_ATTEMPTS);
            if (prop != null) {
                value = Integer.valueOf(prop).intValue();
            }
        } catch (NumberFormatException nfe) {
            // invalid value, going with the default
        }
        return value;
    }

    /**
     * Returns m itself when it is one of this provider's messages, else a copy of it
     * of the matching type.
     */
    public static Message createNativeMessage(Message m) throws JMSException {
        // Returned as is, not copied, so the caller and this provider share the one object.
        if (m instanceof MessageImpl) {
            return m;
        }
        // A foreign message implementing several body interfaces takes the first type matched, in
        // this order.
        if (m instanceof TextMessage) {
            return new TextMessageImpl((TextMessage) m);
        }
        if (m instanceof MapMessage) {
            return new MapMessageImpl((MapMessage) m);
        }
        if (m instanceof ObjectMessage) {
            return new ObjectMessageImpl((ObjectMessage) m);
        }
        if (m instanceof StreamMessage) {
            return new StreamMessageImpl((StreamMessage) m);
        }
        if (m instanceof BytesMessage) {
            return new BytesMessageImpl((BytesMessage) m);
        }
        // No known body type: only the header and the properties are carried over.
        return new MessageImpl(m);
    }

    /**
     * The JMSMessageID of the seq-th message sent by a session.
     */
    public static String makeJMSMessageID(String factoryID, int connectionID, int sessionID, int seq) {
        // Factory "F1", connection 3, session 2, seq 17 give "ID:F1-3-2-17"; JMS requires the
        // "ID:" prefix.
        return "ID:" + factoryID + "-" + connectionID + "-" + sessionID + "-" + seq;
    }

    // ---------------------------------------------------------------- header

    public String getJMSMessageID() throws JMSException {
        return messageID;
    }

    public void setJMSMessageID(String id) throws JMSException {
        messageID = id;
    }

    public long getJMSTimestamp() throws JMSException {
        return timestamp;
    }

    public void setJMSTimestamp(long timestamp) throws JMSException {
        this.timestamp = timestamp;
    }

    public byte[] getJMSCorrelationIDAsBytes() throws JMSException {
        // Both directions use the platform default charset, so bytes set here read back the same
        // on the same platform.
        return correlationID == null ? null : correlationID.getBytes();
    }

    public void setJMSCorrelationIDAsBytes(byte[] correlationID) throws JMSException {
        this.correlationID = correlationID == null ? null : new String(correlationID);
    }

    public void setJMSCorrelationID(String correlationID) throws JMSException {
        this.correlationID = correlationID;
    }

    public String getJMSCorrelationID() throws JMSException {
        return correlationID;
    }

    public Destination getJMSReplyTo() throws JMSException {
        return replyTo;
    }

    public void setJMSReplyTo(Destination replyTo) throws JMSException {
        this.replyTo = replyTo;
    }

    public Destination getJMSDestination() throws JMSException {
        return destination;
    }

    public void setJMSDestination(Destination destination) throws JMSException {
        this.destination = destination;
    }

    public int getJMSDeliveryMode() throws JMSException {
        return deliveryMode;
    }

    public void setJMSDeliveryMode(int deliveryMode) throws JMSException {
        this.deliveryMode = deliveryMode;
    }

    public boolean getJMSRedelivered() throws JMSException {
        return redelivered;
    }

    public void setJMSRedelivered(boolean redelivered) throws JMSException {
        this.redelivered = redelivered;
    }

    public String getJMSType() throws JMSException {
        return type;
    }

    public void setJMSType(String type) throws JMSException {
        this.type = type;
    }

    public long getJMSExpiration() throws JMSException {
        return expiration;
    }

    public void setJMSExpiration(long expiration) throws JMSException {
        this.expiration = expiration;
    }

    public int getJMSPriority() throws JMSException {
        return priority;
    }

    public void setJMSPriority(int priority) throws JMSException {
        this.priority = priority;
    }

    // ------------------------------------------------------------ properties

    public void clearProperties() throws JMSException {
        // Only the first clear after delivery saves the map, because it also makes the properties
        // modifiable; later clears keep the delivered properties.
        if (delivered && !propertiesModifiable) {
            deliveredProperties = properties;
            modifiedAfterDelivery = true;
        }
        // A new map, not clear(), so the map saved in deliveredProperties keeps its entries.
        properties = new HashMap();
        propertiesModifiable = true;
    }

    public boolean propertyExists(String name) throws JMSException {
        return properties.containsKey(name);
    }

    public Enumeration getPropertyNames() throws JMSException {
        return Collections.enumeration(properties.keySet());
    }

    public Object getObjectProperty(String name) throws JMSException {
        return properties.get(name);
    }

    /**
     * Conversions as the JMS specification allows them: a value reads as its own type,
     * as a wider type of the same kind and as a String; a String reads as any type it parses to.
     */
    public boolean getBooleanProperty(String name) throws JMSException {
        Object value = properties.get(name);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        // A missing property reads as false; a String that is not "true" in any case also reads as
        // false.
        if (value == null || value instanceof String) {
            return Boolean.valueOf((String) value).booleanValue();
        }
        // value is never null here: null was handled above, as conversionError needs it.
        throw conversionError(name, value, "boolean");
    }

    public byte getByteProperty(String name) throws JMSException {
        Object value = properties.get(name);
        if (value instanceof Byte) {
            return ((Byte) value).byteValue();
        }
        // A missing property or an unparsable String throws NumberFormatException, not
        // MessageFormatException.
        if (value == null || value instanceof String) {
            return Byte.parseByte((String) value);
        }
        throw conversionError(name, value, "byte");
    }

    public short getShortProperty(String name) throws JMSException {
        Object value = properties.get(name);
        // Only widening is allowed: an Integer or Long stored value cannot be read as short.
        if (value instanceof Byte || value instanceof Short) {
            return ((Number) value).shortValue();
        }
        if (value == null || value instanceof String) {
            return Short.parseShort((String) value);
        }
        throw conversionError(name, value, "short");
    }

    public int getIntProperty(String name) throws JMSException {
        Object value = properties.get(name);
        if (value instanceof Byte || value instanceof Short || value instanceof Integer) {
            return ((Number) value).intValue();
        }
        if (value == null || value instanceof String) {
            return Integer.parseInt((String) value);
        }
        throw conversionError(name, value, "int");
    }

    public long getLongProperty(String name) throws JMSException {
        Object value = properties.get(name);
        if (value instanceof Byte || value instanceof Short || value instanceof Integer
                || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value == null || value instanceof String) {
            return Long.parseLong((String) value);
        }
        throw conversionError(name, value, "long");
    }

    public float getFloatProperty(String name) throws JMSException {
        Object value = properties.get(name);
        if (value instanceof Float) {
            return ((Float) value).floatValue();
        }
        // A missing float property throws NullPointerException, unlike the integral getters, which
        // throw NumberFormatException.
        if (value == null) {
            throw new NullPointerException(name);
        }
        if (value instanceof String) {
            return Float.parseFloat((String) value);
        }
        throw conversionError(name, value, "float");
    }

    public double getDoubleProperty(String name) throws JMSException {
        Object value = properties.get(name);
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value == null) {
            throw new NullPointerException(name);
        }
        if (value instanceof String) {
            return Double.parseDouble((String) value);
        }
        throw conversionError(name, value, "double");
    }

    public String getStringProperty(String name) throws JMSException {
        Object value = properties.get(name);
        // Any stored value reads as its toString(); a missing property reads as null.
        return value == null ? null : value.toString();
    }

    public void setBooleanProperty(String name, boolean value) throws JMSException {
        putProperty(name, Boolean.valueOf(value));
    }

    public void setByteProperty(String name, byte value) throws JMSException {
        putProperty(name, new Byte(value));
    }

    public void setShortProperty(String name, short value) throws JMSException {
        putProperty(name, new Short(value));
    }

    public void setIntProperty(String name, int value) throws JMSException {
        putProperty(name, new Integer(value));
    }

    public void setLongProperty(String name, long value) throws JMSException {
        putProperty(name, new Long(value));
    }

    public void setFloatProperty(String name, float value) throws JMSException {
        putProperty(name, new Float(value));
    }

    public void setDoubleProperty(String name, double value) throws JMSException {
        putProperty(name, new Double(value));
    }

    public void setStringProperty(String name, String value) throws JMSException {
        putProperty(name, value);
    }

    /**
     * Only the primitive wrappers and String are property values.
     */
    public void setObjectProperty(String name, Object value) throws JMSException {
        // null is accepted and stored, and then reads as a missing property.
        if (value != null && !(value instanceof Boolean || value instanceof Number
                || value instanceof String)) {
            throw new MessageFormatException(name + ": " + value.getClass().getName());
        }
        // Number subclasses other than the six wrappers, such as BigDecimal, are rejected too.
        if (value instanceof Number && !(value instanceof Byte || value instanceof Short
                || value instanceof Integer || value instanceof Long
                || value instanceof Float || value instanceof Double)) {
            throw new MessageFormatException(name + ": " + value.getClass().getName());
        }
        putProperty(name, value);
    }

    private void putProperty(String name, Object value) throws JMSException {
        // Read-only from setDeliveredTrue until clearProperties makes the properties writable
        // again.
        if (!propertiesModifiable) {
            throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
        }
        properties.put(name, value);
    }

    /**
     * value must not be null.
     */
    private MessageFormatException conversionError(String name, Object value, String to) {
        return new MessageFormatException(name + ": " + value.getClass().getName()
                + " can not be read as " + to);
    }

    // --------------------------------------------------------- body and state

    /**
     * The body (of the subclasses) is kept; a plain message has none.
     */
    public void clearBody() throws JMSException {
        // Only the first clear after delivery counts; the subclasses save and reset their own
        // body.
        if (delivered && !bodyModifiable) {
            modifiedAfterDelivery = true;
        }
        setBodyModifiable(true);
    }

    public boolean isBodyModifiable() {
        return bodyModifiable;
    }

    public void setBodyModifiable(boolean modifiable) {
        bodyModifiable = modifiable;
    }

    public boolean hasBeenDelivered() {
        return delivered;
    }

    /**
     * Marks the message as handed to the application: from now on its body and its
     * properties are read-only until cleared.
     */
    public void setDeliveredTrue() {
        // delivered stays true for good; the modifiable flags change back only through clearBody
        // and clearProperties.
        delivered = true;
        setBodyModifiable(false);
        propertiesModifiable = false;
    }

    /**
     * True when the application cleared the body or the properties of the delivered
     * message.
     */
    public boolean modifiedAfterDelivery() {
        return modifiedAfterDelivery;
    }

    /**
     * The message as it was delivered: this one, or, when the application changed it
     * since, a copy holding the delivered properties (the subclasses put back the
     * delivered body).
     */
    public MessageImpl getDeliveredMessage() {
        if (!modifiedAfterDelivery) {
            return this;
        }
        // The clone shares the header values and, with the same transient fields, the session.
        MessageImpl copy = (MessageImpl) clone();
        // Null when only the body was cleared: the clone's current properties are then the
        // delivered ones.
        if (deliveredProperties != null) {
            // Copied, so the delivered message does not share its map with this one.
            copy.properties = new HashMap(deliveredProperties);
        }
        // Makes the copy answer getDeliveredMessage with itself and stay read-only like a
        // delivered message.
        copy.modifiedAfterDelivery = false;
        copy.deliveredProperties = null;
        copy.setBodyModifiable(false);
        copy.propertiesModifiable = false;
        return copy;
    }

    public Object clone() {
        try {
            MessageImpl m = (MessageImpl) super.clone();
            // Property values are immutable wrappers and Strings, so copying the map is enough to
            // keep the two messages apart.
            m.properties = new HashMap(properties);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * Acknowledges through the session that received the message; a message that was
     * not received (or a control message) has none, and nothing is done.
     */
    public void acknowledge() throws JMSException {
        // The session decides which messages this acknowledges; see ClientSession.acknowledge.
        if (session != null) {
            session.acknowledge(this);
        }
    }

    public void setSession(ClientSession session) {
        this.session = session;
    }

    // ----------------------------------------------------------- routing ids

    public String getFactoryID() {
        return factoryID;
    }

    public void setFactoryID(String factoryID) {
        this.factoryID = factoryID;
    }

    public int getConnectionID() {
        return connectionID;
    }

    public void setConnectionID(int connectionID) {
        this.connectionID = connectionID;
    }

    public int getSessionID() {
        return sessionID;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public int getProducerID() {
        return producerID;
    }

    public void setProducerID(int producerID) {
        this.producerID = producerID;
    }

    public int getConsumerID() {
        return consumerID;
    }

    public void setConsumerID(int consumerID) {
        this.consumerID = consumerID;
    }

    public int getInternalMessageID() {
        return internalMessageID;
    }

    public void setInternalMessageID(int id) {
        internalMessageID = id;
    }

    // -------------------------------------------------------------- delivery

    public int getDeliveryCount() {
        return deliveryCount;
    }

    public void setDeliveryCount(int deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    public void incrementDeliveryCount() {
        deliveryCount++;
    }

    public boolean exceedsMaxRedeliveryCount() {
        // Strictly greater: with the default 8, counts 0 to 8 pass and 9 exceeds.
        return deliveryCount > maxRedeliveryCount;
    }

    /**
     * 0: an ordinary message of a server session; 1: the last message, after which the
     * server session is closed; 2: that close is under way.
     */
    public int getCloseMessageForServerSession() {
        return closeMessageForServerSession;
    }

    public void setCloseMessageForServerSession(int value) {
        closeMessageForServerSession = value;
    }

    public boolean hasExpired() {
        // Expiration 0 means the message never expires; a set value is an absolute time in
        // milliseconds.
        return expiration != 0 && System.currentTimeMillis() > expiration;
    }

    public boolean isPersistent() {
        return deliveryMode == DeliveryMode.PERSISTENT;
    }

    /**
     * Called by the service when the message comes in: notes the time and the order
     * of its arrival.
     */
    public void receivedByServer() {
        // arrivalCounter is shared by all messages, hence the class lock: each call gets a unique,
        // increasing order.
        receivedTime = System.currentTimeMillis();
        synchronized (MessageImpl.class) {
            // arrivalOrder is transient: a message read back with fromBytes has 0 until this is
            // called again.
            arrivalOrder = ++arrivalCounter;
        }
    }

    public long getTimeSinceReceivedByServer() {
        return System.currentTimeMillis() - receivedTime;
    }

    public int getRefCount() {
        return refCount;
    }

    public void incrementRefCount() {
        refCount++;
    }

    public void resetRefCount() {
        // Back to one holder, not zero.
        refCount = 1;
    }

    // ----------------------------------------------------------- destination

    public String getDestinationName() {
        // Null when the destination is null, neither a Queue nor a Topic, or its name lookup fails
        // (the failure is logged).
        try {
            if (destination instanceof Queue) {
                return ((Queue) destination).getQueueName();
            }
            if (destination instanceof Topic) {
                return ((Topic) destination).getTopicName();
            }
        } catch (JMSException e) {
            logger.warning(e);
        }
        return null;
    }

    public boolean hasTopicDestination() {
        return destination instanceof Topic;
    }

    public boolean hasQueueDestination() {
        return destination instanceof Queue;
    }

    // -------------------------------------------------------------- database

    public static void createTable(Connection con) throws SQLException {
        Statement stmt = con.createStatement();
        try {
            // The table first, since the index is built on it; the statement is closed even if
            // either step fails.
            stmt.execute(CREATE_MESSAGE_TABLE_STMT);
            logger.finest(DB_TABLE_NAME);
            stmt.execute(CREATE_MSGID_INDEX_STMT);
        } finally {
            stmt.close();
        }
    }

    /**
     * Stores the message through the session's "INSERT INTO message VALUES ( ?, ?, ?, ? )".
     */
    public void store(Connection con, PreparedStatement insertStmt) throws SQLException {
        if (logger.isLogging(Log.FINEST)) {
            logger.finest("DATABASE EVENT: storing " + messageID + " in the db");
        }
        insertStmt.setString(1, messageID);
        // May be null; see getDestinationName.
        insertStmt.setString(2, getDestinationName());
        // Queue is 0 topic is 1, as in the destination table
        insertStmt.setInt(3, hasQueueDestination() ? 0 : 1);
        // Transient state (delivery flags, session, reference count, arrival time and order) is
        // not stored.
        insertStmt.setBytes(4, toBytes());
        insertStmt.executeUpdate();
    }

    /**
     * Deletes the message through the session's "DELETE FROM message WHERE msg_id = ?".
     */
    public void remove(Connection con, PreparedStatement deleteStmt) throws SQLException {
        if (logger.isLogging(Log.FINEST)) {
            logger.finest("DATABASE EVENT: removing " + messageID + " from the db");
        }
        deleteStmt.setString(1, messageID);
        deleteStmt.executeUpdate();
    }

    /**
     * Deletes all the stored messages of a destination.
     */
    public static void removeAll(Connection con, String destinationName) throws SQLException {
        PreparedStatement stmt = con.prepareStatement(
            "DELETE FROM " + DB_TABLE_NAME + " WHERE " + DB_DESTNAME_FIELD + " = ?");
        try {
            stmt.setString(1, destinationName);
            stmt.executeUpdate();
        } finally {
            stmt.close();
        }
    }

    /**
     * Reads back a message stored by store (the subscriptions recover their messages so).
     */
    public static MessageImpl fromBytes(byte[] data) throws SQLException {
        try {
            // Both failures become SQLException, so readers of the table handle a single exception
            // type.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                // The object read back has its transient fields at their defaults: not delivered,
                // no session, reference count 0.
                return (MessageImpl) in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new SQLException(e.toString());
        }
    }

    private byte[] toBytes() throws SQLException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new SQLException(e.toString());
        }
    }

    /**
     * Logs the layout of the message table.
     */
    public static void printDatabaseDebugInfo() {
        logger.debugInfo("message table: " + DB_TABLE_NAME + " (" + DB_MSGID_FIELD + ", "
                + DB_DESTNAME_FIELD + ", " + DB_DESTTYPE_FIELD + ", " + DB_MSG_FIELD + ")");
    }

    public String toString() {
        return getClass().getName() + " [" + messageID + " priority=" + priority
                + " destination=" + getDestinationName() + " properties=" + properties + "]";
    }

    /**
     * Orders a destination's buffer: compare(a, b) is positive when a goes before b,
     * that is when a has a higher priority, or the same priority and came in first.
     */
    public static class PriorityComparator implements Comparator, Serializable {
        /**
         * Stateless, so one shared instance serves every buffer.
         */
        private static final PriorityComparator instance = new PriorityComparator();

        public static PriorityComparator getInstance() {
            return instance;
        }

        public int compare(Object o1, Object o2) {
            MessageImpl a = (MessageImpl) o1;
            MessageImpl b = (MessageImpl) o2;
            // For JMS priorities 0 to 9 the difference cannot overflow; priority 7 against 4 gives
            // 3, so the first goes ahead.
            if (a.priority != b.priority) {
                return a.priority - b.priority;
            }
            // Two messages never passed to receivedByServer both have order 0 and compare equal.
            if (a.arrivalOrder == b.arrivalOrder) {
                return 0;
            }
            // The smaller arrival order came in first and so goes before.
            return a.arrivalOrder < b.arrivalOrder ? 1 : -1;
        }
    }

    /**
     * Orders messages as they were sent: by the service's arrival order.
     */
    public static class MessageIDComparator implements Comparator, Serializable {
        private static final MessageIDComparator instance = new MessageIDComparator();

        public static MessageIDComparator getInstance() {
            return instance;
        }

        public int compare(Object o1, Object o2) {
            long a = ((MessageImpl) o1).arrivalOrder;
            long b = ((MessageImpl) o2).arrivalOrder;
            // Compared rather than subtracted, since a long difference cast to int could change
            // sign.
            return a < b ? -1 : (a == b ? 0 : 1);
        }
    }
}
