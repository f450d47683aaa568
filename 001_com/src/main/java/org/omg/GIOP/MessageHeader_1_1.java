/*
 * Holds a GIOP 1.1 message header as public mutable fields: the magic chars, the version, a flags
 * octet, the message type and the size. toString renders the magic array element by element and
 * the other fields through their own toString. equals compares the fields in declaration order and
 * stops at the first mismatch. Both methods guard against recursion with lazily created
 * per-instance maps keyed by the current thread, so a nested call that reaches this object again
 * is cut short.
 */
package org.omg.GIOP;

public final class MessageHeader_1_1 implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * The helper writes exactly four chars and rejects any other length, but nothing in this class
   * enforces that.
   */
  public char magic[] = null;
  public org.omg.GIOP.Version GIOP_version = null;
  /**
   * Octets are held in signed Java bytes, so wire values 128 to 255 show here as -128 to -1.
   */
  public byte flags = (byte) 0;
  public byte message_type = (byte) 0;
  /**
   * An unsigned size in a signed int, which wraps above 2147483647.
   */
  public int message_size = (int) 0;

  public MessageHeader_1_1 ()
  {
  } // ctor

  public MessageHeader_1_1 (char[] _magic, org.omg.GIOP.Version _GIOP_version, byte _flags, byte _message_type, int _message_size)
  {
    magic = _magic;
    GIOP_version = _GIOP_version;
    flags = _flags;
    message_type = _message_type;
    message_size = _message_size;
  } // ctor

  /**
   * Records which threads are inside toString on this object; it is transient and created on first
   * use.
   */
  private transient java.util.Hashtable _printMap = null;
  public String toString() {
    StringBuffer buf = new StringBuffer("struct org.omg.GIOP.MessageHeader_1_1 {");
    java.lang.Thread thr = java.lang.Thread.currentThread();
    boolean outer = false;

    // Double-checked creation; only the thread that builds the map treats itself as the outermost
    // call.
    if (_printMap == null) {
      synchronized(this) {
        if (_printMap == null) {
          outer = true;
          _printMap = new java.util.Hashtable();
        }
      }
    }

    // A same-thread re-entry while this object is still printing yields "...}" instead of
    // recursing.
    if (outer == false && _printMap.get(thr) != null) {
      buf.append("..." + "}");
      return buf.toString();
    } else {
      _printMap.put(thr, this);
    }

    buf.append("\n");
    // print the char[] field: magic
    buf.append("char[] magic=");
    buf.append("{");
    // A null array prints as "{null}". A non-null array prints each char quoted and
    // comma-separated, so 'a','b' gives "{'a','b'}".
    if (magic == null) {
      buf.append((Object) magic);
    } else for (int i=0;i<magic.length;i++) {
      buf.append('\'').append(magic[i]).append('\'');
      if (i<magic.length-1) buf.append(",");
    }
    buf.append("}");
    buf.append(",\n");
    // print the Version field: GIOP_version
    buf.append("org.omg.GIOP.Version GIOP_version=").append(GIOP_version);
    buf.append(",\n");
    // print the byte field: flags
    buf.append("byte flags=").append(flags);
    buf.append(",\n");
    // print the byte field: message_type
    buf.append("byte message_type=").append(message_type);
    buf.append(",\n");
    // print the int field: message_size
    buf.append("int message_size=").append(message_size);
    buf.append("\n");
    // The entry is removed before the closing brace, so the next top-level call on this thread
    // prints fully.
    _printMap.remove(thr);
    buf.append("}");
    return buf.toString();
  }

  private transient java.util.Hashtable _cmpMap = null;
  public boolean equals(java.lang.Object o_) {
    if (this == o_) {
      return true;
    }
    if (o_ == null) {
      return false;
    }
    boolean ret_ = false;
    java.lang.Thread thr = java.lang.Thread.currentThread();
    boolean outer = false;
    if (_cmpMap == null) {
      synchronized(this) {
        if (_cmpMap == null) {
          outer = true;
          _cmpMap = new java.util.Hashtable();
        }
      }
    }
    // A same-thread re-entry answers by identity with the partner already recorded, so a cycle
    // that returns to the same pair counts as equal.
    if (outer == false) {
      Object o = _cmpMap.get(thr);
      if (o != null) {
        return o_ == o;
      }
    }
    if (!(o_ instanceof MessageHeader_1_1)) {
      return false;
    }

    // The partner is stored before the fields are compared, so nested equals calls can find it.
    _cmpMap.put(thr, o_);

    MessageHeader_1_1 object_ = (MessageHeader_1_1)o_;
    boolean base_ = true;
    // A null magic equals only a null magic.
    base_ = java.util.Arrays.equals(magic, object_.magic);
    if (base_) {
      // Versions match when both are null or when Version.equals says so; this check runs only if
      // the magic arrays already match.
      base_ = (
        (GIOP_version == object_.GIOP_version)
        ||
        ((GIOP_version != null) && (object_.GIOP_version != null) && GIOP_version.equals(object_.GIOP_version))
      );
      if (base_) {
        base_ = (flags == object_.flags);
        if (base_) {
          base_ = (message_type == object_.message_type);
          if (base_) {
            base_ = (message_size == object_.message_size);
          }
        }
      }
    }
    ret_ = base_;

    _cmpMap.remove(thr);
    return ret_;
  }

} // class MessageHeader_1_1
