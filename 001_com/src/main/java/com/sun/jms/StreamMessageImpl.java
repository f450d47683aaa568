/*
 * Implements a JMS stream message whose body is a sequence of typed values packed into one byte
 * array. While the body is writable, each write method appends a type code byte and then the value
 * to an in-memory DataOutputStream. reset or setBodyModifiable(false) moves that buffer into buf
 * and switches to read mode, where a lazily built DataInputStream over buf serves the read
 * methods. Readers mark the position before each type code, so a rejected conversion rewinds and
 * the same value can be read again with another method. Byte arrays may be read in chunks across
 * several readBytes calls, and other reads are refused until such an array is finished.
 */
package com.sun.jms;

import com.sun.jms.util.JmsResourceBundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.text.MessageFormat;

import javax.jms.JMSException;
import javax.jms.MessageEOFException;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotReadableException;
import javax.jms.MessageNotWriteableException;
import javax.jms.StreamMessage;

public class StreamMessageImpl extends MessageImpl implements StreamMessage, Serializable {
  private static final long serialVersionUID = 1;
  
  /**
   * Localized texts for the exception messages thrown here, looked up by key.
   */
  static JmsResourceBundle resource = JmsResourceBundle.getBundle("com.sun.jms.LocalStrings");
  
  /**
   * Limits this class's serialized state to buf, so the stream objects and read cursors are
   * rebuilt after deserialization; the byte-array class is resolved once through classForName and
   * cached in byteArrayClass.
   */
  private static final ObjectStreamField[] serialPersistentFields = { new ObjectStreamField("buf", (StreamMessageImpl.byteArrayClass == null) ? (StreamMessageImpl.byteArrayClass = classForName("[B")) : StreamMessageImpl.byteArrayClass) };
  
  /**
   * Type codes written as the first byte of each value; their numbers also index typeCodeStrings,
   * so the two must keep the same order.
   */
  public static final byte UNKNOWN_TYPECODE = 0;
  
  public static final byte BOOLEAN_TYPE = 1;
  
  public static final byte BYTE_TYPE = 2;
  
  public static final byte CHAR_TYPE = 3;
  
  public static final byte DOUBLE_TYPE = 4;
  
  public static final byte FLOAT_TYPE = 5;
  
  public static final byte INT_TYPE = 6;
  
  public static final byte LONG_TYPE = 7;
  
  public static final byte SHORT_TYPE = 8;
  
  public static final byte STRING_TYPE = 9;
  
  public static final byte BYTES_TYPE = 10;
  
  public static final byte NULL_OBJECT = 11;
  
  public static final byte OBJECT_TYPE = 12;
  
  /**
   * Names used in error messages, indexed by type code; index 0 is the fallback for any code
   * outside 0 to 12.
   */
  private static final String[] typeCodeStrings = { "invalid type code", "boolean", "byte", "char", "double", "float", "integer", "long", "short", "String", "byte array", "null object", "object" };
  
  // Body data: each value is stored as a type code byte followed by the value itself.
  byte[] buf;
  
  /**
   * Body kept by clearBody on a delivered, read-only message, and placed into the copy returned by
   * getDeliveredMessage.
   */
  transient byte[] deliveredBuf;
  
  /**
   * Read view over buf; both it and dis are built lazily by getDis and set to null whenever buf
   * changes or reading should restart from the first value.
   */
  transient ByteArrayInputStream bais;
  
  /**
   * Write buffer for the body while it is writable; setBodyModifiable(false) copies it into buf
   * and drops it, and init creates a new one.
   */
  transient ByteArrayOutputStream baos;
  
  transient DataInputStream dis;
  
  transient DataOutputStream dos;
  
  /**
   * True when the next readBytes call starts a new byte-array field rather than continuing one.
   */
  private transient boolean first_time_readBytes;
  
  /**
   * Bytes of the current byte-array field not yet returned by readBytes.
   */
  private transient int available_bytes;
  
  private static final int READ_LIMIT = 2147483647;
  
  static Class byteArrayClass;
  
  /**
   * Creates the input streams on first use, starting at offset 0 of buf; later calls return the
   * same stream, so each read continues where the last one stopped.
   */
  private DataInputStream getDis() {
    if (this.dis == null) {
      this.bais = new ByteArrayInputStream(this.buf);
      this.dis = new DataInputStream(this.bais);
    } 
    return this.dis;
  }
  
  /**
   * A new message starts with an empty write buffer and no byte array in progress.
   */
  public StreamMessageImpl() {
    this.first_time_readBytes = true;
    this.available_bytes = 0;
    init();
  }
  
  /**
   * An existing output stream is emptied, and the body read view becomes empty.
   */
  private void init() {
    if (this.baos == null) {
      this.baos = new ByteArrayOutputStream();
      this.dos = new DataOutputStream(this.baos);
    } else {
      this.baos.reset();
    } 
    // The previous body is dropped here; clearBody relies on this after saving it in deliveredBuf.
    this.buf = new byte[0];
    this.bais = null;
    this.dis = null;
  }
  
  /**
   * Copies another stream message: the source is reset into read mode, and each value is read back
   * with readObject and appended with writeObject, so it keeps its type code. The loop ends only
   * when the source throws MessageEOFException.
   */
  public StreamMessageImpl(StreamMessage message) throws JMSException {
    super(message);
    this.first_time_readBytes = true;
    this.available_bytes = 0;
    init();
    message.reset();
    try {
      while (true) {
        writeObject(message.readObject());
      } 
    } catch (MessageEOFException e) {}
  }
  
  /**
   * Switches this message to read mode first, logging a failure instead of throwing it. It then
   * returns either a copy from the superclass carrying the body saved in deliveredBuf, when
   * modifiedAfterDelivery reports true, or this message itself.
   */
  public MessageImpl getDeliveredMessage() {
    try {
      reset();
    } catch (JMSException e) {
      logger.warning(e);
    } 
    if (modifiedAfterDelivery()) {
      StreamMessageImpl deliveredMessage = (StreamMessageImpl)super.getDeliveredMessage();
      deliveredMessage.buf = this.deliveredBuf;
      return deliveredMessage;
    } 
    return this;
  }
  
  /**
   * Serialization hook: if the body is still writable, pending writes are flushed and copied into
   * buf before the default write, because buf alone carries the body.
   */
  private void writeObject(ObjectOutputStream stream) throws IOException {
    if (isBodyModifiable()) {
      if (this.dos != null)
        this.dos.flush(); 
      if (this.baos != null)
        this.buf = this.baos.toByteArray(); 
    } 
    stream.defaultWriteObject();
  }
  
  /**
   * After the default read, the transient read view is cleared, a missing buf becomes empty, and
   * reset puts the body into read mode; a JMSException from reset is ignored.
   */
  private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
    stream.defaultReadObject();
    this.dis = null;
    this.bais = null;
    if (this.buf == null)
      this.buf = new byte[0]; 
    try {
      reset();
    } catch (JMSException e) {}
  }
  
  /**
   * Reads the one-byte type code that starts every value.
   */
  private byte getType() throws IOException {
    return getDis().readByte();
  }
  
  /**
   * Reads the four-byte length that precedes byte-array data and checks it against the bytes left
   * in buf. A negative length, or one past the end such as 10 with 6 bytes left, throws
   * EOFException, which callers turn into MessageEOFException.
   */
  private int getBytesLength() throws IOException {
    int length = getDis().readInt();
    if (length < 0 || length > getDis().available())
      throw new EOFException(""); 
    return length;
  }
  
  /**
   * Rewinds to the mark set before the type code, so the string that failed to parse stays
   * readable, then rethrows the original NumberFormatException unchanged; a failed rewind throws
   * JMSException instead.
   */
  private void handleNumberFormatException(NumberFormatException exception) throws JMSException {
    try {
      getDis().reset();
    } catch (IOException e) {
      throw new JMSException(resource.getString("streammessageimpl.ioexception_occurred_when_resetting_pointer"));
    } 
    throw exception;
  }
  
  /**
   * Rewinds to the mark set before the current type code; called before a MessageFormatException
   * so the rejected value can be read again with another method.
   */
  private void resetPointer() throws JMSException {
    try {
      getDis().reset();
    } catch (IOException e) {
      throw new JMSException(resource.getString("streammessageimpl.ioexception_occurred_when_resetting_pointer"));
    } 
  }
  
  /**
   * Each read method follows the same steps: refuse while writable, refuse in the middle of a byte
   * array, mark the position, read the type code, then convert an accepted type or rewind and
   * throw MessageFormatException. Here only boolean and String are accepted.
   */
  public boolean readBoolean() throws JMSException {
    boolean bool = false;
    if (isBodyModifiable())
      throw new MessageNotReadableException(resource.getString("messageimpl.write_only")); 
    checkForOutstandingReadBytes(1);
    try {
      // ByteArrayInputStream keeps its mark whatever read limit is passed, so the value can always
      // be rewound to its type code.
      getDis().mark(2147483647);
      byte type = getType();
      switch (type) {
        case 1:
          bool = getDis().readBoolean();
          return bool;
        case 9:
          // Any string other than "true" in any letter case yields false, e.g. "yes" reads as
          // false.
          bool = Boolean.valueOf(getDis().readUTF()).booleanValue();
          return bool;
      } 
      resetPointer();
      throw new MessageFormatException(MessageFormat.format(resource.getString("streammessageimpl.invalid_type_conversion"), new Object[] { typeCodeToString(type) }));
    } catch (EOFException e) {
      throw new MessageEOFException(resource.getString("streammessageimpl.end_of_message"));
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  public byte readByte() throws JMSException {
    byte b = 0;
    if (isBodyModifiable())
      throw new MessageNotReadableException(resource.getString("messageimpl.write_only")); 
    checkForOutstandingReadBytes(2);
    try {
      getDis().mark(2147483647);
      byte type = getType();
      switch (type) {
        case 2:
          b = getDis().readByte();
          return b;
        case 9:
          String str = getDis().readUTF();
          try {
            // A string out of byte range, e.g. "300", throws NumberFormatException, and
            // handleNumberFormatException rewinds before rethrowing it.
            b = Byte.valueOf(str).byteValue();
          } catch (NumberFormatException e) {
            handleNumberFormatException(e);
          } 
          return b;
      } 
      resetPointer();
      throw new MessageFormatException(MessageFormat.format(resource.getString("streammessageimpl.invalid_type_conversion"), new Object[] { typeCodeToString(type) }));
    } catch (EOFException e) {
      throw new MessageEOFException(resource.getString("streammessageimpl.end_of_message"));
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  public short readShort() throws JMSException {
    short s = 0;
    if (isBodyModifiable())
      throw new MessageNotReadableException(resource.getString("messageimpl.write_only")); 
    checkForOutstandingReadBytes(8);
    try {
      getDis().mark(2147483647);
      byte type = getType();
      switch (type) {
        case 2:
          // A stored byte widens with its sign kept, e.g. byte -1 reads as short -1.
          s = getDis().readByte();
          return s;
        case 8:
          s = getDis().readShort();
          return s;
        case 9:
          String str = getDis().readUTF();
          try {
            s = Short.valueOf(str).shortValue();
          } catch (NumberFormatException e) {
            handleNumberFormatException(e);
          } 
          return s;
      } 
      resetPointer();
      throw new MessageFormatException(MessageFormat.format(resource.getString("streammessageimpl.invalid_type_conversion"), new Object[] { typeCodeToString(type) }));
    } catch (EOFException e) {
      throw new MessageEOFException(resource.getString("streammessageimpl.end_of_message"));
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  /**
   * Only char values are accepted: a stored null raises NullPointerException rather than
   * MessageFormatException, and strings are not converted.
   */
  public char readChar() throws JMSException {
    char c = Character.MIN_VALUE;
    if (isBodyModifiable())
      throw new MessageNotReadableException(resource.getString("messageimpl.write_only")); 
    checkForOutstandingReadBytes(3);
    try {
      getDis().mark(2147483647);
      byte type = getType();
      switch (type) {
        case 3:
          c = getDis().readChar();
          return c;
        case 11:
          throw new NullPointerException(resource.getString("streammessageimpl.attempted_to_read_null_value_as_char"));
      } 
      resetPointer();
      throw new MessageFormatException(MessageFormat.format(resource.getString("streammessageimpl.invalid_type_conversion"), new Object[] { typeCodeToString(type) }));
    } catch (EOFException e) {
      throw new MessageEOFException(resource.getString("streammessageimpl.end_of_message"));
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  /**
   * Accepts byte, short and int values and numeric strings; a stored long is rejected and rewound.
   */
  public int readInt() throws JMSException {
    int i = 0;
    if (isBodyModifiable())
      throw new MessageNotReadableException(resource.getString("messageimpl.write_only")); 
    checkForOutstandingReadBytes(6);
    try {
      getDis().mark(2147483647);
      byte type = getType();
      switch (type) {
        case 2:
          i = getDis().readByte();
          return i;
        case 6:
          i = getDis().readInt();
          return i;
        case 8:
          i = getDis().readShort();
          return i;
        case 9:
          String str = getDis().readUTF();
          try {
            i = Integer.valueOf(str).intValue();
          } catch (NumberFormatException e) {
            handleNumberFormatException(e);
          } 
          return i;
      } 
      resetPointer();
      throw new MessageFormatException(MessageFormat.format(resource.getString("streammessageimpl.invalid_type_conversion"), new Object[] { typeCodeToString(type) }));
    } catch (EOFException e) {
      throw new MessageEOFException(resource.getString("streammessageimpl.end_of_message"));
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  /**
   * Accepts every integer type from byte to long, each widened with its sign kept, plus numeric
   * strings.
   */
  public long readLong() throws JMSException {
    long l = 0L;
    if (isBodyModifiable())
      throw new MessageNotReadableException(resource.getString("messageimpl.write_only")); 
    checkForOutstandingReadBytes(7);
    try {
      getDis().mark(2147483647);
      byte type = getType();
      switch (type) {
        case 2:
          l = getDis().readByte();
          return l;
        case 6:
          l = getDis().readInt();
          return l;
        case 7:
          l = getDis().readLong();
          return l;
        case 8:
          l = getDis().readShort();
          return l;
        case 9:
          String str = getDis().readUTF();
          try {
            l = Long.valueOf(str).longValue();
          } catch (NumberFormatException e) {
            handleNumberFormatException(e);
          } 
          return l;
      } 
      resetPointer();
      throw new MessageFormatException(MessageFormat.format(resource.getString("streammessageimpl.invalid_type_conversion"), new Object[] { typeCodeToString(type) }));
    } catch (EOFException e) {
      throw new MessageEOFException(resource.getString("streammessageimpl.end_of_message"));
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  /**
   * Only float values and strings convert; a stored double is rejected.
   */
  public float readFloat() throws JMSException {
    float f = 0.0F;
    if (isBodyModifiable())
      throw new MessageNotReadableException(resource.getString("messageimpl.write_only")); 
    checkForOutstandingReadBytes(5);
    try {
      getDis().mark(2147483647);
      byte type = getType();
      switch (type) {
        case 5:
          f = getDis().readFloat();
          return f;
        case 9:
          String str = getDis().readUTF();
          try {
            f = Float.valueOf(str).floatValue();
          } catch (NumberFormatException e) {
            handleNumberFormatException(e);
          } 
          return f;
      } 
      resetPointer();
      throw new MessageFormatException(MessageFormat.format(resource.getString("streammessageimpl.invalid_type_conversion"), new Object[] { typeCodeToString(type) }));
    } catch (EOFException e) {
      throw new MessageEOFException(resource.getString("streammessageimpl.end_of_message"));
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  public double readDouble() throws JMSException {
    double d = 0.0D;
    if (isBodyModifiable())
      throw new MessageNotReadableException(resource.getString("messageimpl.write_only")); 
    checkForOutstandingReadBytes(4);
    try {
      getDis().mark(2147483647);
      byte type = getType();
      switch (type) {
        case 4:
          d = getDis().readDouble();
          return d;
        case 5:
          // A stored float is widened to double with its binary value kept, e.g. 0.1f reads as
          // about 0.10000000149.
          d = getDis().readFloat();
          return d;
        case 9:
          String str = getDis().readUTF();
          try {
            d = Double.valueOf(str).doubleValue();
          } catch (NumberFormatException e) {
            handleNumberFormatException(e);
          } 
          return d;
      } 
      resetPointer();
      throw new MessageFormatException(MessageFormat.format(resource.getString("streammessageimpl.invalid_type_conversion"), new Object[] { typeCodeToString(type) }));
    } catch (EOFException e) {
      throw new MessageEOFException(resource.getString("streammessageimpl.end_of_message"));
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  /**
   * Any primitive type is rendered with String.valueOf and a stored null returns null; only byte
   * arrays and unknown codes fall through to the rewind.
   */
  public String readString() throws JMSException {
    String str = null;
    if (isBodyModifiable())
      throw new MessageNotReadableException(resource.getString("messageimpl.write_only")); 
    checkForOutstandingReadBytes(9);
    try {
      getDis().mark(2147483647);
      byte type = getType();
      switch (type) {
        case 1:
          str = String.valueOf(getDis().readBoolean());
          return str;
        case 2:
          str = String.valueOf(getDis().readByte());
          return str;
        case 8:
          str = String.valueOf(getDis().readShort());
          return str;
        case 6:
          str = String.valueOf(getDis().readInt());
          return str;
        case 7:
          str = String.valueOf(getDis().readLong());
          return str;
        case 5:
          str = String.valueOf(getDis().readFloat());
          return str;
        case 4:
          str = String.valueOf(getDis().readDouble());
          return str;
        case 3:
          str = String.valueOf(getDis().readChar());
          return str;
        case 9:
          str = String.valueOf(getDis().readUTF());
          return str;
        case 11:
          return str;
      } 
      resetPointer();
      throw new MessageFormatException(MessageFormat.format(resource.getString("streammessageimpl.invalid_type_conversion"), new Object[] { typeCodeToString(type) }));
    } catch (EOFException e) {
      throw new MessageEOFException(resource.getString("streammessageimpl.end_of_message"));
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  /**
   * Throws only in the middle of a byte array, that is, after readBytes returned a chunk and
   * available_bytes is still positive; typeCode names the requested type in the message.
   */
  private void checkForOutstandingReadBytes(int typeCode) throws MessageFormatException {
    if (!this.first_time_readBytes && this.available_bytes > 0)
      throw new MessageFormatException(MessageFormat.format(resource.getString("streammessageimpl.invalid_during_readbytes"), new Object[] { typeCodeToString(typeCode), new Integer(this.available_bytes) })); 
  }
  
  /**
   * Reads a byte-array field in chunks. The first call reads the type code and length; a null
   * value returns -1 and an empty array returns 0. For a 10-byte field and a 4-byte buffer, calls
   * return 4, 4 and 2, and the third leaves first_time_readBytes true, so the next call starts on
   * the following value.
   */
  public int readBytes(byte[] bytes) throws JMSException {
    int read = -1;
    if (isBodyModifiable())
      throw new MessageNotReadableException(resource.getString("messageimpl.write_only")); 
    try {
      if (this.first_time_readBytes) {
        getDis().mark(2147483647);
        byte type = getType();
        if (type == 10) {
          this.available_bytes = getBytesLength();
          if (this.available_bytes == 0)
            return 0; 
        } else {
          if (type == 11)
            return -1; 
          resetPointer();
          throw new MessageFormatException(MessageFormat.format(resource.getString("streammessageimpl.invalid_type_conversion"), new Object[] { typeCodeToString(type) }));
        } 
      } else if (this.available_bytes == 0) {
        this.first_time_readBytes = true;
        return -1;
      } 
      // If the buffer is larger than what is left, only the rest is copied and the field is
      // finished; otherwise the buffer is filled and the field stays open, even when nothing
      // remains.
      if (bytes.length > this.available_bytes) {
        read = getDis().read(bytes, 0, this.available_bytes);
        this.available_bytes = 0;
        this.first_time_readBytes = true;
      } else {
        read = getDis().read(bytes, 0, bytes.length);
        this.available_bytes -= bytes.length;
        this.first_time_readBytes = false;
      } 
    } catch (EOFException e) {
      throw new MessageEOFException(resource.getString("streammessageimpl.end_of_message"));
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
    return read;
  }
  
  /**
   * Returns each value boxed in its wrapper class, or as a String, a byte[] or null. A byte array
   * is read whole, after which the chunk state is cleared.
   */
  public Object readObject() throws JMSException {
    Object object = null;
    if (isBodyModifiable())
      throw new MessageNotReadableException(resource.getString("messageimpl.write_only")); 
    checkForOutstandingReadBytes(12);
    try {
      getDis().mark(2147483647);
      byte type = getType();
      switch (type) {
        case 1:
          object = new Boolean(getDis().readBoolean());
          return object;
        case 9:
          object = getDis().readUTF();
          return object;
        case 2:
          object = new Byte(getDis().readByte());
          return object;
        case 8:
          object = new Short(getDis().readShort());
          return object;
        case 6:
          object = new Integer(getDis().readInt());
          return object;
        case 7:
          object = new Long(getDis().readLong());
          return object;
        case 5:
          object = new Float(getDis().readFloat());
          return object;
        case 4:
          object = new Double(getDis().readDouble());
          return object;
        case 3:
          object = new Character(getDis().readChar());
          return object;
        case 10:
          int length = getBytesLength();
          byte[] bytes = new byte[length];
          object = bytes;
          int read = getDis().read(bytes, 0, length);
          // A short read means buf ended early, and it is reported as end of message.
          if (read != length)
            throw new EOFException(""); 
          this.first_time_readBytes = true;
          this.available_bytes = 0;
          return object;
        case 11:
          return object;
      } 
      resetPointer();
      throw new MessageFormatException(MessageFormat.format(resource.getString("streammessageimpl.invalid_type_conversion"), new Object[] { typeCodeToString(type) }));
    } catch (EOFException e) {
      throw new MessageEOFException(resource.getString("streammessageimpl.end_of_message"));
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  /**
   * Each write method refuses when read-only, then appends the type code followed by the
   * DataOutputStream encoding of the value, e.g. writeInt(5) appends five bytes: code 6 and then
   * 0, 0, 0, 5 in big-endian order.
   */
  public void writeBoolean(boolean value) throws JMSException {
    if (!isBodyModifiable())
      throw new MessageNotWriteableException(resource.getString("messageimpl.read_only")); 
    try {
      this.dos.writeByte(1);
      this.dos.writeBoolean(value);
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  public void writeByte(byte value) throws JMSException {
    if (!isBodyModifiable())
      throw new MessageNotWriteableException(resource.getString("messageimpl.read_only")); 
    try {
      this.dos.writeByte(2);
      this.dos.writeByte(value);
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  public void writeShort(short value) throws JMSException {
    if (!isBodyModifiable())
      throw new MessageNotWriteableException(resource.getString("messageimpl.read_only")); 
    try {
      this.dos.writeByte(8);
      this.dos.writeShort(value);
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  public void writeChar(char value) throws JMSException {
    if (!isBodyModifiable())
      throw new MessageNotWriteableException(resource.getString("messageimpl.read_only")); 
    try {
      this.dos.writeByte(3);
      this.dos.writeChar(value);
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  public void writeInt(int value) throws JMSException {
    if (!isBodyModifiable())
      throw new MessageNotWriteableException(resource.getString("messageimpl.read_only")); 
    try {
      this.dos.writeByte(6);
      this.dos.writeInt(value);
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  public void writeLong(long value) throws JMSException {
    if (!isBodyModifiable())
      throw new MessageNotWriteableException(resource.getString("messageimpl.read_only")); 
    try {
      this.dos.writeByte(7);
      this.dos.writeLong(value);
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  public void writeFloat(float value) throws JMSException {
    if (!isBodyModifiable())
      throw new MessageNotWriteableException(resource.getString("messageimpl.read_only")); 
    try {
      this.dos.writeByte(5);
      this.dos.writeFloat(value);
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  public void writeDouble(double value) throws JMSException {
    if (!isBodyModifiable())
      throw new MessageNotWriteableException(resource.getString("messageimpl.read_only")); 
    try {
      this.dos.writeByte(4);
      this.dos.writeDouble(value);
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  /**
   * A String is stored as code 9 and then writeUTF's two-byte length and modified UTF-8 bytes, so
   * text that encodes to more than 65535 bytes fails with an IOException wrapped as JMSException.
   * null is stored as the single NULL_OBJECT code.
   */
  public void writeString(String value) throws JMSException {
    if (!isBodyModifiable())
      throw new MessageNotWriteableException(resource.getString("messageimpl.read_only")); 
    try {
      if (value != null) {
        this.dos.writeByte(9);
        this.dos.writeUTF(value);
      } else {
        writeNull();
      } 
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  /**
   * Writes the whole array; a null array throws NullPointerException when its length is taken.
   */
  public void writeBytes(byte[] bytes) throws JMSException {
    writeBytes(bytes, 0, bytes.length);
  }
  
  /**
   * Stored as code 10, a four-byte length and the selected bytes; only the length is recorded, so
   * readers see just the slice and not the offset.
   */
  public void writeBytes(byte[] bytes, int offset, int length) throws JMSException {
    if (!isBodyModifiable())
      throw new MessageNotWriteableException(resource.getString("messageimpl.read_only")); 
    try {
      this.dos.writeByte(10);
      this.dos.writeInt(length);
      this.dos.write(bytes, offset, length);
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  /**
   * Dispatches on the wrapper type to the matching typed write, so the value is read back with its
   * own type code; null writes NULL_OBJECT, and any other type throws MessageFormatException.
   */
  public void writeObject(Object value) throws JMSException {
    if (value instanceof Boolean) {
      writeBoolean(((Boolean)value).booleanValue());
    } else if (value instanceof Byte) {
      writeByte(((Byte)value).byteValue());
    } else if (value instanceof Character) {
      writeChar(((Character)value).charValue());
    } else if (value instanceof Double) {
      writeDouble(((Double)value).doubleValue());
    } else if (value instanceof Float) {
      writeFloat(((Float)value).floatValue());
    } else if (value instanceof Integer) {
      writeInt(((Integer)value).intValue());
    } else if (value instanceof Long) {
      writeLong(((Long)value).longValue());
    } else if (value instanceof Short) {
      writeShort(((Short)value).shortValue());
    } else if (value instanceof String) {
      writeString((String)value);
    } else if (value instanceof byte[]) {
      writeBytes((byte[])value);
    } else if (value != null) {
      throw new MessageFormatException(resource.getString("streammessageimpl.invalid_type"));
    } else {
      writeNull();
    } 
  }
  
  /**
   * Writes the lone type code for a null value, with no payload after it.
   */
  private void writeNull() throws JMSException {
    try {
      this.dos.writeByte(11);
    } catch (IOException e) {
      JMSException jmsException = new JMSException(e.getMessage());
      jmsException.setLinkedException(e);
      throw jmsException;
    } 
  }
  
  /**
   * Switches to read mode: dropping the read view restarts reading at the first value, the chunk
   * flag starts a new field, and setBodyModifiable(false) moves any pending writes into buf.
   */
  public void reset() throws JMSException {
    this.dis = null;
    this.bais = null;
    this.first_time_readBytes = true;
    setBodyModifiable(false);
  }
  
  /**
   * Besides recording the flag in the superclass, going read-only flushes dos, copies its buffer
   * into buf and drops baos, so a later call keeps buf as it is; an IOException from flush is
   * ignored.
   */
  public void setBodyModifiable(boolean modifiable) {
    super.setBodyModifiable(modifiable);
    if (!modifiable) {
      try {
        if (this.dos != null)
          this.dos.flush(); 
      } catch (IOException e) {}
      if (this.baos != null) {
        this.buf = this.baos.toByteArray();
        this.baos = null;
      } 
      if (this.buf == null)
        this.buf = new byte[0]; 
    } 
  }
  
  /**
   * On a delivered, read-only message the current body is saved in deliveredBuf the first time
   * only, so repeated clears keep the delivered body; init then empties the body.
   */
  public void clearBody() throws JMSException {
    if (hasBeenDelivered() && !isBodyModifiable() && this.deliveredBuf == null)
      this.deliveredBuf = this.buf; 
    super.clearBody();
    init();
  }
  
  /**
   * A writable copy gets its own write buffer holding the bytes written so far, so later writes to
   * one message do not reach the other; a read-only copy drops its read view and starts reading at
   * the first value.
   */
  public Object clone() {
    StreamMessageImpl copy = (StreamMessageImpl)super.clone();
    if (isBodyModifiable()) {
      this.buf = new byte[0];
      copy.baos = new ByteArrayOutputStream();
      copy.dos = new DataOutputStream(copy.baos);
      if (this.baos != null)
        try {
          copy.dos.write(this.baos.toByteArray());
        } catch (IOException e) {} 
    } else {
      copy.bais = null;
      copy.dis = null;
    } 
    return copy;
  }
  
  /**
   * Only the superclass text and a fixed suffix are returned; the body values are not listed.
   */
  public String toString() {
    return String.valueOf(super.toString()) + ": contains ... ";
  }
  
  /**
   * Out-of-range codes, e.g. -1 or 13, throw ArrayIndexOutOfBoundsException inside the try and map
   * to the entry at index 0.
   */
  public String typeCodeToString(int typeCode) {
    try {
      return typeCodeStrings[typeCode];
    } catch (Throwable e) {
      return typeCodeStrings[0];
    } 
  }
  
  /**
   * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError with the
   * cause attached; used to resolve the byte-array class for serialPersistentFields.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
    } 
  }
}
