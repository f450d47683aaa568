/*
 * Holds a GIOP 1.2 locate-request header as a mutable struct with a request identifier and a
 * target address. toString and equals walk the fields in declaration order. Each uses its own
 * per-instance map, keyed by the current thread, to cut short a nested call that reaches the same
 * object again. Each map is created lazily on first use, and the call that creates it counts as
 * the outermost one.
 */
package org.omg.GIOP;

public final class LocateRequestHeader_1_2 implements org.omg.CORBA.portable.IDLEntity
{
    /**
     * An IDL unsigned long stored in a Java int, so identifiers above 2147483647 show up as
     * negative numbers here and in toString.
     */
    public int request_id = (int) 0;
  public org.omg.GIOP.TargetAddress target = null;

  public LocateRequestHeader_1_2 ()
  {
  } // ctor

  public LocateRequestHeader_1_2 (int _request_id, org.omg.GIOP.TargetAddress _target)
  {
    request_id = _request_id;
    target = _target;
  } // ctor

  /**
   * Records which threads are currently inside toString on this object; it is transient, so it is
   * not serialized with the struct.
   */
  private transient java.util.Hashtable _printMap = null;
  public String toString() {
    StringBuffer buf = new StringBuffer("struct org.omg.GIOP.LocateRequestHeader_1_2 {");
    java.lang.Thread thr = java.lang.Thread.currentThread();
    boolean outer = false;

    // Double-checked creation under the object's lock; outer becomes true only for the thread that
    // actually built the map.
    if (_printMap == null) {
      synchronized(this) {
        if (_printMap == null) {
          outer = true;
          _printMap = new java.util.Hashtable();
        }
      }
    }

    // A thread that re-enters toString on this object while still printing it gets a short "...}"
    // instead of recursing, so a cycle back through target prints "struct
    // org.omg.GIOP.LocateRequestHeader_1_2 {...}" at the inner level.
    if (outer == false && _printMap.get(thr) != null) {
      buf.append("..." + "}");
      return buf.toString();
    } else {
      _printMap.put(thr, this);
    }

    buf.append("\n");
    // print the int field: request_id
    buf.append("int request_id=").append(request_id);
    buf.append(",\n");
    // print the TargetAddress field: target
    buf.append("org.omg.GIOP.TargetAddress target=").append(target);
    buf.append("\n");
    // The thread's entry is dropped before returning, so a later top-level call on the same thread
    // prints in full again.
    _printMap.remove(thr);
    buf.append("}");
    return buf.toString();
  }

  /**
   * Maps each thread that is inside equals on this object to the object it is being compared with.
   */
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
    // On re-entry from the same thread, the answer is identity with the partner already under
    // comparison, so meeting the same pair again inside a cycle counts as equal and ends the
    // recursion.
    if (outer == false) {
      Object o = _cmpMap.get(thr);
      if (o != null) {
        return o_ == o;
      }
    }
    if (!(o_ instanceof LocateRequestHeader_1_2)) {
      return false;
    }

    // The partner is recorded before any field is compared, so a nested equals that leads back
    // here finds it.
    _cmpMap.put(thr, o_);

    LocateRequestHeader_1_2 object_ = (LocateRequestHeader_1_2)o_;
    boolean base_ = true;
    // Fields are checked in order and the first mismatch stops the chain; targets match when both
    // are null or when equals says so.
    base_ = (request_id == object_.request_id);
    if (base_) {
      base_ = (
        (target == object_.target)
        ||
        ((target != null) && (object_.target != null) && target.equals(object_.target))
      );
    }
    ret_ = base_;

    _cmpMap.remove(thr);
    return ret_;
  }

} // class LocateRequestHeader_1_2
