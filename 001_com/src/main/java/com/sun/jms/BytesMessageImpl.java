/*
 * Keeps the body as bytes in one of two states. While it is writable, writes go through dos into
 * baos. setBodyModifiable(false), called by reset(), snapshots baos into buf and drops both output
 * streams. Reads then go through a DataInputStream over buf, made on the first read. clearBody
 * after delivery keeps the delivered bytes in deliveredBuf, so getDeliveredMessage can return a
 * copy with them. Serialization moves a writable body into buf, and a message read back from a
 * stream is read-only.
 */
package com.sun.jms;

import com.sun.jms.util.JmsResourceBundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.MessageEOFException;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotReadableException;
import javax.jms.MessageNotWriteableException;

/**
 * Implements a message with body consisting of a stream of uninterpreted bytes.
 * The body is written while the message is new or cleared and read after reset()
 * or delivery, in the order it was written.
 *
 */
public class BytesMessageImpl extends MessageImpl implements BytesMessage, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Texts of the exception messages, looked up by key such as messageimpl.read_only.
     */
    static JmsResourceBundle resource = JmsResourceBundle.getBundle("com.sun.jms.LocalStrings");

    /** The message body, complete once the body is read-only */
    byte[] buf = new byte[0];

    /**
     * Set only by the first clearBody while the delivered body is still read-only, so later clears
     * cannot replace it with a rebuilt body.
     */
    transient byte[] deliveredBuf;

    /**
     * baos and dos are non-null only while the body is writable; dis is null until a read, and is
     * reset whenever buf changes.
     */
    transient ByteArrayOutputStream baos;
    transient DataOutputStream dos;
    transient DataInputStream dis;

    public BytesMessageImpl() {
        init();
    }

    /**
     * Copies the body of a message of another provider; the source is reset, so it is
     * left read-only with its read position at the end.
     */
    public BytesMessageImpl(BytesMessage message) throws JMSException {
        super(message);
        init();
        message.reset();
        // Each chunk is appended with the count actually read, so a final partial chunk of 300
        // bytes adds just 300 bytes, not 1024.
        byte[] chunk = new byte[1024];
        int n;
        while ((n = message.readBytes(chunk)) > 0) {
            writeBytes(chunk, 0, n);
        }
    }

    /**
     * Shared by the constructors and clearBody: written bytes start from nothing, buf is empty and
     * any reader is dropped.
     */
    private void init() {
        baos = new ByteArrayOutputStream();
        dos = new DataOutputStream(baos);
        buf = new byte[0];
        dis = null;
    }

    /**
     * Every write goes through here, so a read-only body refuses writes with
     * MessageNotWriteableException.
     */
    private DataOutputStream out() throws JMSException {
        if (!isBodyModifiable()) {
            throw new MessageNotWriteableException(resource.getString("messageimpl.read_only"));
        }
        return dos;
    }

    /**
     * The reader is kept between calls, so each read continues where the previous one stopped.
     */
    private DataInputStream in() throws JMSException {
        if (isBodyModifiable()) {
            throw new MessageNotReadableException(resource.getString("messageimpl.write_only"));
        }
        if (dis == null) {
            dis = new DataInputStream(new ByteArrayInputStream(buf));
        }
        return dis;
    }

    /**
     * Running out of bytes, such as readInt with 2 bytes left, maps to MessageEOFException; other
     * failures become MessageFormatException linked to the cause.
     */
    private JMSException readError(IOException e) {
        if (e instanceof EOFException) {
            return new MessageEOFException(e.toString());
        }
        JMSException ex = new MessageFormatException(e.toString());
        ex.setLinkedException(e);
        return ex;
    }

    private JMSException writeError(IOException e) {
        JMSException ex = new JMSException(e.toString());
        ex.setLinkedException(e);
        return ex;
    }

    /**
     * Going read-only takes the bytes written so far as the body; reading starts at its
     * first byte.
     */
    public void setBodyModifiable(boolean modifiable) {
        super.setBodyModifiable(modifiable);
        if (!modifiable) {
            // baos is null when the body is already read-only, such as after a second reset or
            // deserialization; buf is then kept as it is.
            if (baos != null) {
                try {
                    dos.flush();
                } catch (IOException e) {
                }
                // Flushed first so bytes buffered in dos are not lost from the snapshot.
                buf = baos.toByteArray();
                baos = null;
                dos = null;
            }
            // Dropping the reader rewinds reading: after reading 4 of 10 bytes, reset makes the
            // next read start at byte 0.
            dis = null;
        }
    }

    public long getBodyLength() throws JMSException {
        // Called only for its check, so the length is available only once the body is read-only.
        in();
        return buf.length;
    }

    public void reset() throws JMSException {
        setBodyModifiable(false);
    }

    public void clearBody() throws JMSException {
        // Saved before init replaces buf, so the body as delivered survives the clear.
        if (hasBeenDelivered() && !isBodyModifiable() && deliveredBuf == null) {
            deliveredBuf = buf;
        }
        super.clearBody();
        init();
    }

    public MessageImpl getDeliveredMessage() {
        if (modifiedAfterDelivery()) {
            // The copy gets the delivered bytes and no reader, so it reads them from their first
            // byte.
            BytesMessageImpl copy = (BytesMessageImpl) super.getDeliveredMessage();
            copy.buf = deliveredBuf;
            copy.dis = null;
            return copy;
        }
        // Without a change after delivery, this message itself is still the delivered one.
        return this;
    }

    public Object clone() {
        BytesMessageImpl copy = (BytesMessageImpl) super.clone();
        // A writable copy gets its own output stream holding the bytes written so far, so later
        // writes to either message do not reach the other.
        if (baos != null) {
            copy.baos = new ByteArrayOutputStream();
            copy.dos = new DataOutputStream(copy.baos);
            try {
                dos.flush();
                copy.dos.write(baos.toByteArray());
            } catch (IOException e) {
            }
        }
        copy.dis = null;
        return copy;
    }

    /**
     * A writable body is taken from the output stream before it is written out.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        // baos is transient, so a writable body would be lost unless it is moved into buf, which
        // is serialized.
        if (baos != null) {
            dos.flush();
            buf = baos.toByteArray();
        }
        stream.defaultWriteObject();
    }

    private void readObject(java.io.ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // Guards against a stream holding a null body, so reads and getBodyLength see an empty
        // body instead.
        if (buf == null) {
            buf = new byte[0];
        }
        // A message read from a stream is left read-only; its baos and dos are transient and come
        // back null, so there is nothing to snapshot.
        super.setBodyModifiable(false);
    }

    public boolean readBoolean() throws JMSException {
        try { return in().readBoolean(); } catch (IOException e) { throw readError(e); }
    }

    public byte readByte() throws JMSException {
        try { return in().readByte(); } catch (IOException e) { throw readError(e); }
    }

    public int readUnsignedByte() throws JMSException {
        try { return in().readUnsignedByte(); } catch (IOException e) { throw readError(e); }
    }

    public short readShort() throws JMSException {
        try { return in().readShort(); } catch (IOException e) { throw readError(e); }
    }

    public int readUnsignedShort() throws JMSException {
        try { return in().readUnsignedShort(); } catch (IOException e) { throw readError(e); }
    }

    public char readChar() throws JMSException {
        try { return in().readChar(); } catch (IOException e) { throw readError(e); }
    }

    public int readInt() throws JMSException {
        try { return in().readInt(); } catch (IOException e) { throw readError(e); }
    }

    public long readLong() throws JMSException {
        try { return in().readLong(); } catch (IOException e) { throw readError(e); }
    }

    public float readFloat() throws JMSException {
        try { return in().readFloat(); } catch (IOException e) { throw readError(e); }
    }

    public double readDouble() throws JMSException {
        try { return in().readDouble(); } catch (IOException e) { throw readError(e); }
    }

    public String readUTF() throws JMSException {
        try { return in().readUTF(); } catch (IOException e) { throw readError(e); }
    }

    /**
     * Fills value from the body; returns the number of bytes read, or -1 at the end.
     */
    public int readBytes(byte[] value) throws JMSException {
        return readBytes(value, value.length);
    }

    /**
     * Returns fewer than length bytes when less remains, and -1 at the end: a 10-byte body read
     * with length 4 gives 4, 4, 2, then -1.
     */
    public int readBytes(byte[] value, int length) throws JMSException {
        try {
            return in().read(value, 0, length);
        } catch (IOException e) {
            throw readError(e);
        }
    }

    public void writeBoolean(boolean value) throws JMSException {
        try { out().writeBoolean(value); } catch (IOException e) { throw writeError(e); }
    }

    public void writeByte(byte value) throws JMSException {
        try { out().writeByte(value); } catch (IOException e) { throw writeError(e); }
    }

    public void writeShort(short value) throws JMSException {
        try { out().writeShort(value); } catch (IOException e) { throw writeError(e); }
    }

    public void writeChar(char value) throws JMSException {
        try { out().writeChar(value); } catch (IOException e) { throw writeError(e); }
    }

    public void writeInt(int value) throws JMSException {
        try { out().writeInt(value); } catch (IOException e) { throw writeError(e); }
    }

    public void writeLong(long value) throws JMSException {
        try { out().writeLong(value); } catch (IOException e) { throw writeError(e); }
    }

    public void writeFloat(float value) throws JMSException {
        try { out().writeFloat(value); } catch (IOException e) { throw writeError(e); }
    }

    public void writeDouble(double value) throws JMSException {
        try { out().writeDouble(value); } catch (IOException e) { throw writeError(e); }
    }

    public void writeUTF(String value) throws JMSException {
        try { out().writeUTF(value); } catch (IOException e) { throw writeError(e); }
    }

    public void writeBytes(byte[] value) throws JMSException {
        writeBytes(value, 0, value.length);
    }

    public void writeBytes(byte[] value, int offset, int length) throws JMSException {
        try { out().write(value, offset, length); } catch (IOException e) { throw writeError(e); }
    }

    /**
     * Writes the primitive wrappers, String and byte[]; anything else is a format error.
     */
    public void writeObject(Object value) throws JMSException {
        // Each wrapper goes to its typed write and a String to writeUTF; null throws
        // NullPointerException, and any other type throws MessageFormatException.
        if (value instanceof Boolean) {
            writeBoolean(((Boolean) value).booleanValue());
        } else if (value instanceof Byte) {
            writeByte(((Byte) value).byteValue());
        } else if (value instanceof Short) {
            writeShort(((Short) value).shortValue());
        } else if (value instanceof Character) {
            writeChar(((Character) value).charValue());
        } else if (value instanceof Integer) {
            writeInt(((Integer) value).intValue());
        } else if (value instanceof Long) {
            writeLong(((Long) value).longValue());
        } else if (value instanceof Float) {
            writeFloat(((Float) value).floatValue());
        } else if (value instanceof Double) {
            writeDouble(((Double) value).doubleValue());
        } else if (value instanceof String) {
            writeUTF((String) value);
        } else if (value instanceof byte[]) {
            writeBytes((byte[]) value);
        } else if (value == null) {
            throw new NullPointerException();
        } else {
            throw new MessageFormatException(value.getClass().getName());
        }
    }

    public String toString() {
        // The count of written bytes while the body is writable, and the length of buf once it is
        // read-only.
        return super.toString() + ": contains " + (baos != null ? baos.size() : buf.length) + " bytes";
    }
}
