/*
 * Holds the fields of a request header as public mutable fields, and adds text rendering and value
 * equality. toString and equals each keep a map per instance, keyed by the current thread and
 * created lazily under a lock on the instance. The map records the call in progress, so when a
 * chain of references leads back to the same object on the same thread, the call stops instead of
 * recursing. Arrays are rendered element by element and compared with java.util.Arrays.equals, so
 * service contexts are matched by their own equals.
 */
package org.omg.GIOP;

import java.util.Hashtable;

public final class RequestHeader_1_1 implements org.omg.CORBA.portable.IDLEntity {
  /**
   * Only operation gets a value here; every array field stays null until it is assigned, and
   * toString shows each null array as {null}.
   */
  public RequestHeader_1_1() {
    operation = "";
  }

  /**
   * Stores the given references as they are; the arrays are not copied, so later changes the
   * caller makes to them show through in this object.
   */
  public RequestHeader_1_1(org.omg.IOP.ServiceContext service_context[], int request_id, boolean response_expected, byte reserved[], byte object_key[], String operation, byte requesting_principal[]) {
    this.service_context = service_context;
    this.request_id = request_id;
    this.response_expected = response_expected;
    this.reserved = reserved;
    this.object_key = object_key;
    this.operation = operation;
    this.requesting_principal = requesting_principal;
  }

  public org.omg.IOP.ServiceContext service_context[];
  public int request_id;
  public boolean response_expected;
  public byte reserved[];
  public byte object_key[];
  public String operation;
  public byte requesting_principal[];

  /**
   * Maps a thread to this object while that thread is inside toString; transient, so it is never
   * serialized with the struct.
   */
  private transient Hashtable _printMap = null;

  public String toString() {
    StringBuffer _toString = new StringBuffer("struct org.omg.GIOP.RequestHeader_1_1 {");
    Thread _t = Thread.currentThread();
    boolean _isOld = false;
    // Double-checked creation. _isOld is true only when this call created the map, so no earlier
    // call on this thread can be in progress and the lookup is skipped.
    if (_printMap == null) {
      synchronized (this) {
        if (_printMap == null) {
          _printMap = new Hashtable();
          _isOld = true;
        }
      }
    }
    // A thread that is already printing this object reaches this point only through a cycle of
    // references back to it; it appends ...} instead of recursing without end.
    if (_isOld == false && _printMap.get(_t) != null) {
      _toString.append("..."+ '}');
      return _toString.toString();
    }
    _printMap.put(_t, this);
    _toString.append("\n");    _toString.append("org.omg.IOP.ServiceContext[] service_context=");
    _toString.append("{");
// A null array prints as {null} and an empty one as {}; elements are joined with commas, so the
// bytes 1, 0, -1 print as {1,0,-1}.
if (service_context == null) { _toString.append(service_context);
} else {
    
    for(int i=0;i<service_context.length;i++) {
      _toString.append(service_context[i]);
    if (i < service_context.length-1) _toString.append(",");}
}
_toString.append("}");
_toString.append(",\n");
    _toString.append("int request_id=");
    _toString.append(request_id);
_toString.append(",\n");
    _toString.append("boolean response_expected=");
    _toString.append(response_expected);
_toString.append(",\n");
    _toString.append("byte[] reserved=");
    _toString.append("{");
if (reserved == null) { _toString.append(reserved);
} else {
    
    for(int i=0;i<reserved.length;i++) {
      _toString.append(reserved[i]);
    if (i < reserved.length-1) _toString.append(",");}
}
_toString.append("}");
_toString.append(",\n");
    _toString.append("byte[] object_key=");
    _toString.append("{");
if (object_key == null) { _toString.append(object_key);
} else {
    
    for(int i=0;i<object_key.length;i++) {
      _toString.append(object_key[i]);
    if (i < object_key.length-1) _toString.append(",");}
}
_toString.append("}");
_toString.append(",\n");
    _toString.append("java.lang.String operation=");
    // A non-null operation is wrapped in double quotes; a null one prints as bare null.
    _toString.append(operation != null ? ('"'+operation+'"'): null);
_toString.append(",\n");
    _toString.append("byte[] requesting_principal=");
    _toString.append("{");
if (requesting_principal == null) { _toString.append(requesting_principal);
} else {
    
    for(int i=0;i<requesting_principal.length;i++) {
      _toString.append(requesting_principal[i]);
    if (i < requesting_principal.length-1) _toString.append(",");}
}
_toString.append("}");
_toString.append("\n");
    // Clearing this thread's entry lets the next toString on the same thread print in full.
    _printMap.remove(_t);
_toString.append('}');
    return _toString.toString();
}
  private transient Hashtable _cmpMap = null;

  /**
   * Field-by-field comparison, stopping at the first mismatch. Array fields that are both null
   * compare equal; a null array never equals a non-null one.
   */
  public boolean equals(Object _cmp) {
    if (this == _cmp)
      return true;
    if (_cmp == null)
      return false;
    Thread _t = Thread.currentThread();
    boolean _isOld = false;
    // Created the same way as _printMap; here each thread maps to the object it is currently being
    // compared against.
    if (_cmpMap == null) {
      synchronized (this) {
        if (_cmpMap == null) {
          _cmpMap = new Hashtable();
          _isOld = true;
        }
      }
    }
    // Re-entry on this thread means a cycle led back here; the result is true only when the same
    // pair is being compared again, so the cycle counts as equal.
    if (_isOld == false) {
      Object _other = _cmpMap.get(_t);
      if (_other != null) {
        return _cmp == _other;
      }
    }
    if (_cmp instanceof RequestHeader_1_1) {
      _cmpMap.put(_t, _cmp);
      boolean _equals = true;
      RequestHeader_1_1 tst = (RequestHeader_1_1)_cmp;
      _equals = java.util.Arrays.equals(service_context, tst.service_context);
      if (_equals) _equals = request_id == tst.request_id;
      if (_equals) _equals = response_expected == tst.response_expected;
      if (_equals) _equals = java.util.Arrays.equals(reserved, tst.reserved);
      if (_equals) _equals = java.util.Arrays.equals(object_key, tst.object_key);
      // Two null operations are equal; a null and a non-null one are not.
      if (_equals) _equals = operation == tst.operation || operation != null && tst.operation!=null && operation.equals(tst.operation);
      if (_equals) _equals = java.util.Arrays.equals(requesting_principal, tst.requesting_principal);
      _cmpMap.remove(_t);
      return _equals;
    }
    return false;
  }
}
