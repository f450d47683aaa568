/*
 * Implements a JMS map message whose body is a HashMap from names to boxed primitives, Strings and
 * byte arrays. Setters check isBodyModifiable before writing, and they turn a NullPointerException
 * into a JMSException that links the original. Getters follow the JMS conversion rules: they widen
 * smaller numeric types, parse Strings and reject anything else with MessageFormatException.
 * clearBody keeps the read-only delivered map in deliveredBody, and getDeliveredMessage puts it
 * back onto the copy the superclass returns.
 */
package com.sun.jms;

import com.sun.jms.util.JmsResourceBundle;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotWriteableException;

public class MapMessageImpl
extends MessageImpl
implements MapMessage, Serializable {

    private static final long serialVersionUID=1L;
    static JmsResourceBundle resource =
                             JmsResourceBundle.getBundle("com.sun.jms.LocalStrings");

    private HashMap body;
    /**
     * Transient, so it is not serialized; it holds the map saved by clearBody until
     * getDeliveredMessage reattaches it.
     */
    private transient HashMap deliveredBody; // This is the body at delivery time

    public MapMessageImpl() {
        init();
    }

    /**
     * Each body reset comes here and replaces the map with a new one (11 is only its starting
     * capacity), so a map held in deliveredBody or shared by a clone is left untouched.
     */
    private void init() {
	body = new HashMap(11);
    }

    public MapMessageImpl(MapMessage message) throws javax.jms.JMSException {
	super(message);
	init();

	// Copies entries one at a time through setObject, so the same type checks apply; an entry
	// whose read or write throws JMSException is logged and skipped, and the other entries are
	// still copied.
	Enumeration names = message.getMapNames();
	while (names.hasMoreElements()) {
	    String name = (String) names.nextElement();
	    try {
	        setObject(name, message.getObject(name));
	    }
	    catch (JMSException e) {
	    	logger.warning(e);
	    }
	}
    }

    public Object clone() {
	MapMessageImpl m = (MapMessageImpl) super.clone();
	// The map is copied only while the body is writable; for a read-only body the clone shares the
	// same HashMap, and no setter writes to it while isBodyModifiable is false.
	if (isBodyModifiable() && body != null) {
            m.body = (HashMap) body.clone();
        }
	return m;
    }

    public void clearBody() throws JMSException {
        // Saves the map only while the delivered body is read-only; a later call made while the
        // body is writable leaves the saved map as it is.
        if (hasBeenDelivered() && !isBodyModifiable())
            deliveredBody = body;

	super.clearBody();
        init();
    }

    public MessageImpl getDeliveredMessage() {

	// An unmodified message already is its delivered form and is returned without copying;
	// otherwise the saved map is put onto the superclass copy.
	if (!modifiedAfterDelivery())
	    return this;

	MapMessageImpl m = (MapMessageImpl) super.getDeliveredMessage();
	m.body = deliveredBody;
	return m;
    }

    public boolean getBoolean(String name) throws JMSException {
	boolean value = false;
	Object object = body.get(name);
	// A stored Boolean is returned directly; a String goes through Boolean.valueOf, which gives
	// true only for "true" in any letter case, so "yes" and a missing name (null) both give false.
	if (object instanceof Boolean)
	    return ((Boolean)object).booleanValue();
	else if (object instanceof String || object == null)
	    return Boolean.valueOf((String)object).booleanValue();
	else
	    throw new MessageFormatException(resource.getString("mapmessageimpl.invalid_type_conversion"));
    }

    public byte getByte(String name) throws JMSException {
	byte value = 0;
	Object object = body.get(name);
	// A missing name reaches Byte.valueOf(null), which throws NumberFormatException, as does a
	// String such as "300" that lies outside -128..127.
	if (object instanceof Byte)
	    return ((Byte) object).byteValue();
	else if (object instanceof String || object == null)
	    return Byte.valueOf((String)object).byteValue();
	else
	    throw new MessageFormatException(resource.getString("mapmessageimpl.invalid_type_conversion"));
    }

    public short getShort(String name) throws JMSException {
	short value = 0;
	Object object = body.get(name);
	// Accepts a Byte widened to short (Byte 5 gives 5) or a Short; wider types such as Integer are
	// refused even when the value fits.
	if (object instanceof Byte)
	    return ((Byte) object).shortValue();
	else if (object instanceof Short)
	    return ((Short) object).shortValue();
	else if (object instanceof String || object == null)
	    return Short.valueOf((String)object).shortValue();
	else
	    throw new MessageFormatException(resource.getString("mapmessageimpl.invalid_type_conversion"));
    }

    public char getChar(String name) throws JMSException {
	char value = 0;
	Object object = body.get(name);
	// Unlike the numeric getters, a missing name throws NullPointerException rather than being
	// parsed, and a String is never converted, even when it is one character long.
	if (object == null)
	    throw new NullPointerException(resource.getString("mapmessageimpl.attempted_to_read_null_value_as_char"));
	else if (object instanceof Character)
	    return ((Character) object).charValue();
	else
	    throw new MessageFormatException(resource.getString("mapmessageimpl.invalid_type_conversion"));
    }

    public int getInt(String name) throws JMSException {
	int value = 0;
	Object object = body.get(name);
	// Widens Byte and Short, so a stored Short 7 returns 7 and the String "42" returns 42, while a
	// Long is refused even when it fits.
	if (object instanceof Byte)
	    return ((Byte) object).intValue();
	else if (object instanceof Short)
	    return ((Short) object).intValue();
	else if (object instanceof Integer)
	    return ((Integer) object).intValue();
	else if (object instanceof String || object == null)
	    return Integer.valueOf((String)object).intValue();
	else
	    throw new MessageFormatException(resource.getString("mapmessageimpl.invalid_type_conversion"));
    }

    public long getLong(String name) throws JMSException {
	long value = 0;
	Object object = body.get(name);
	// Widens along Byte, Short, Integer and Long; Float and Double are refused, so no fraction is
	// silently dropped.
	if (object instanceof Byte)
	    return ((Byte) object).longValue();
	else if (object instanceof Short)
	    return ((Short) object).longValue();
	else if (object instanceof Integer)
	    return ((Integer) object).longValue();
	else if (object instanceof Long)
	    return ((Long) object).longValue();
	else if (object instanceof String || object == null)
	    return Long.valueOf((String)object).longValue();
	else
	    throw new MessageFormatException(resource.getString("mapmessageimpl.invalid_type_conversion"));
    }

    public float getFloat(String name) throws JMSException {
	float value = 0;
	Object object = body.get(name);
	// Only a Float or a parsable String is accepted; Float.valueOf(null) throws
	// NullPointerException, so a missing name fails with that exception.
	if (object instanceof Float)
	    return ((Float) object).floatValue();
	else if (object instanceof String || object == null)
	    return Float.valueOf((String)object).floatValue();
	else
	    throw new MessageFormatException(resource.getString("mapmessageimpl.invalid_type_conversion"));
    }

    public double getDouble(String name) throws JMSException {
	double value = 0;
	Object object = body.get(name);
	// A Float widens to double (0.5f gives 0.5), and a missing name throws NullPointerException
	// from Double.valueOf(null), as in getFloat.
	if (object instanceof Float)
	    return ((Float) object).doubleValue();
	else if (object instanceof Double)
	    return ((Double) object).doubleValue();
	else if (object instanceof String || object == null)
	    return Double.valueOf((String)object).doubleValue();
	else
	    throw new MessageFormatException(resource.getString("mapmessageimpl.invalid_type_conversion"));
    }

    public String getString(String name) throws JMSException {
	String value = null;
	Object object = body.get(name);
	// A missing name returns null rather than throwing; Integer 42 gives "42" and Character 'x'
	// gives "x", while a byte[] is refused.
	if (object == null)
	    return null;
	else if (object instanceof Boolean || object instanceof Byte || object instanceof Short ||
	    object instanceof Character || object instanceof Integer || object instanceof Long ||
	    object instanceof Float || object instanceof Double || object instanceof String)
	    return String.valueOf(object);
	else
	    throw new MessageFormatException(resource.getString("mapmessageimpl.invalid_type"));
    }

    public byte[] getBytes(String name) throws JMSException {
	byte[] value = null;
	Object object = body.get(name);
	// Returns the stored array itself, so edits the caller makes to it change the body.
	if (object == null)
	    return null;
	else if (object instanceof byte[])
	    return (byte[]) object;
	else
	    throw new MessageFormatException(resource.getString("mapmessageimpl.invalid_type"));
    }

    public Object getObject(String name) throws JMSException {
	return body.get(name);
    }

    public Enumeration getMapNames() throws JMSException {
	// Copies the keys into a Vector, so the enumeration does not follow later puts or a body
	// reset.
	Vector keys = new Vector(body.keySet());
	return keys.elements();
    }

    public void setBoolean(String name, boolean value) throws JMSException {
    	// Each setter follows this pattern: a read-only body raises MessageNotWriteableException,
    	// and otherwise the boxed value replaces any earlier value of any type under that name.
    	if (isBodyModifiable()) {
	    try {
	    	body.put(name, new Boolean(value));
	    }
	    catch (NullPointerException e) {
	    	JMSException ne = new JMSException(e.getMessage());
		ne.setLinkedException(e);
		throw ne;
	    }
    	}
    	else {
    	    throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
    	}
    }

    public void setByte(String name, byte value) throws JMSException {
    	if (isBodyModifiable()) {
	    try {
	    	body.put(name, new Byte(value));
	    }
	    catch (NullPointerException e) {
	    	JMSException ne = new JMSException(e.getMessage());
		ne.setLinkedException(e);
		throw ne;
	    }
    	}
    	else {
    	    throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
    	}
    }

    public void setShort(String name, short value) throws JMSException {
    	if (isBodyModifiable()) {
	    try {
	    	body.put(name, new Short(value));
	    }
	    catch (NullPointerException e) {
	    	JMSException ne = new JMSException(e.getMessage());
		ne.setLinkedException(e);
		throw ne;
	    }
    	}
    	else {
    	    throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
    	}
    }

    public void setChar(String name, char value) throws JMSException {
    	if (isBodyModifiable()) {
	    try {
	    	body.put(name, new Character(value));
	    }
	    catch (NullPointerException e) {
	    	JMSException ne = new JMSException(e.getMessage());
		ne.setLinkedException(e);
		throw ne;
	    }
    	}
    	else {
    	    throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
    	}
    }

    public void setInt(String name, int value) throws JMSException {
    	if (isBodyModifiable()) {
	    try {
	    	body.put(name, new Integer(value));
	    }
	    catch (NullPointerException e) {
	    	JMSException ne = new JMSException(e.getMessage());
		ne.setLinkedException(e);
		throw ne;
	    }
    	}
    	else {
    	    throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
    	}
    }

    public void setLong(String name, long value) throws JMSException {
    	if (isBodyModifiable()) {
	    try {
	    	body.put(name, new Long(value));
	    }
	    catch (NullPointerException e) {
	    	JMSException ne = new JMSException(e.getMessage());
		ne.setLinkedException(e);
		throw ne;
	    }
    	}
    	else {
    	    throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
    	}
    }

    public void setFloat(String name, float value) throws JMSException {
    	if (isBodyModifiable()) {
	    try {
	    	body.put(name, new Float(value));
	    }
	    catch (NullPointerException e) {
	    	JMSException ne = new JMSException(e.getMessage());
		ne.setLinkedException(e);
		throw ne;
	    }
    	}
    	else {
    	    throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
    	}
    }

    public void setDouble(String name, double value) throws JMSException {
    	if (isBodyModifiable()) {
	    try {
	    	body.put(name, new Double(value));
	    }
	    catch (NullPointerException e) {
	    	JMSException ne = new JMSException(e.getMessage());
		ne.setLinkedException(e);
		throw ne;
	    }
    	}
    	else {
    	    throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
    	}
    }

    public void setString(String name, String value) throws JMSException {
    	if (isBodyModifiable()) {
	    try {
	    	body.put(name, value);
	    }
	    catch (NullPointerException e) {
	    	JMSException ne = new JMSException(e.getMessage());
		ne.setLinkedException(e);
		throw ne;
	    }
    	}
    	else {
    	    throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
    	}
    }

    public void setBytes(String name, byte[] value) throws JMSException {
    	if (isBodyModifiable()) {
	    try {
		// Stores a private copy so later changes to the caller's array leave the body alone; a
		// null array fails on value.length and is reported as a JMSException.
		int length = value.length;
		byte[] buffer = new byte[length];
		System.arraycopy(value, 0, buffer, 0, length);
	    	body.put(name, buffer);
	    }
	    catch (NullPointerException e) {
	    	JMSException ne = new JMSException(e.getMessage());
		ne.setLinkedException(e);
		throw ne;
	    }
    	}
    	else {
    	    throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
    	}
    }

    public void setBytes(String name, byte[] value, int offset, int length) throws JMSException {
    	if (isBodyModifiable()) {
	    try {
		// With offset 2 and length 3 over a 10-byte array, bytes 2 to 4 are stored; a negative
		// length or a range past the end raises a runtime exception that is passed on unconverted.
		byte[] buffer = new byte[length];
		System.arraycopy(value, offset, buffer, 0, length);
	    	body.put(name, buffer);
	    }
	    catch (NullPointerException e) {
	    	JMSException ne = new JMSException(e.getMessage());
		ne.setLinkedException(e);
		throw ne;
	    }
    	}
    	else {
    	    throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
    	}
    }

    public void setObject(String name, Object value) throws JMSException {
    	if (isBodyModifiable()) {
	    try {
		// Only types the getters understand are stored, and a null value matches none of them, so
		// it gets MessageFormatException; a byte[] is stored as given, without the copy setBytes
		// makes.
		if (value instanceof Boolean || value instanceof Byte || value instanceof Short ||
		    value instanceof Character || value instanceof Integer || value instanceof Long ||
		    value instanceof Float || value instanceof Double || value instanceof String ||
		    value instanceof byte[])
		    body.put(name, value);
		else
		    throw new MessageFormatException(resource.getString("mapmessageimpl.invalid_type"));
	    }
	    catch (NullPointerException e) {
	    	JMSException ne = new JMSException(e.getMessage());
		ne.setLinkedException(e);
		throw ne;
	    }
    	}
    	else {
    	    throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
    	}
    }

    public boolean itemExists(String name) throws JMSException {
	// Also true for a name stored with a null value through setString.
	return body.containsKey(name);
    }
}
