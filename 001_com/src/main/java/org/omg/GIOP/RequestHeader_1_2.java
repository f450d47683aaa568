/*
 * Holds a request header as public mutable fields, with text rendering and value equality. In this
 * header the target is a TargetAddress and response handling is one octet of flags. toString and
 * equals keep lazily created maps per instance, keyed by the current thread, so a reference cycle
 * back to this object on the same thread is cut short instead of recursing.
 */
package org.omg.GIOP;

import java.util.Hashtable;

public final class RequestHeader_1_2 implements org.omg.CORBA.portable.IDLEntity {
  /**
   * Only operation is set here; reserved, target and service_context stay null until they are
   * assigned.
   */
  public RequestHeader_1_2() {
    operation = "";
  }

  /**
   * Keeps the given references without copying the arrays or the target.
   */
  public RequestHeader_1_2(int request_id, byte response_flags, byte reserved[], org.omg.GIOP.TargetAddress target, String operation, org.omg.IOP.ServiceContext service_context[]) {
    this.request_id = request_id;
    this.response_flags = response_flags;
    this.reserved = reserved;
    this.target = target;
    this.operation = operation;
    this.service_context = service_context;
  }

  public int request_id;
  public byte response_flags;
  public byte reserved[];
  public org.omg.GIOP.TargetAddress target;
  public String operation;
  public org.omg.IOP.ServiceContext service_context[];

  /**
   * Maps a thread to this object while that thread is inside toString.
   */
  private transient Hashtable _printMap = null;

  public String toString() {
    StringBuffer _toString = new StringBuffer("struct org.omg.GIOP.RequestHeader_1_2 {");
    Thread _t = Thread.currentThread();
    boolean _isOld = false;
    // _isOld is true only when this call created the map, so no lookup is needed.
    if (_printMap == null) {
      synchronized (this) {
        if (_printMap == null) {
          _printMap = new Hashtable();
          _isOld = true;
        }
      }
    }
    // Reaching this point again on the same thread means a cycle; the call appends ...} and
    // returns.
    if (_isOld == false && _printMap.get(_t) != null) {
      _toString.append("..."+ '}');
      return _toString.toString();
    }
    _printMap.put(_t, this);
    _toString.append("\n");    _toString.append("int request_id=");
    _toString.append(request_id);
_toString.append(",\n");
    _toString.append("byte response_flags=");
    _toString.append(response_flags);
_toString.append(",\n");
    _toString.append("byte[] reserved=");
    _toString.append("{");
// A null array prints as {null}, an empty one as {}, and elements are separated by commas.
if (reserved == null) { _toString.append(reserved);
} else {
    
    for(int i=0;i<reserved.length;i++) {
      _toString.append(reserved[i]);
    if (i < reserved.length-1) _toString.append(",");}
}
_toString.append("}");
_toString.append(",\n");
    _toString.append("org.omg.GIOP.TargetAddress target=");
    // target is appended through its own toString, or as null.
    _toString.append(target);
_toString.append(",\n");
    _toString.append("java.lang.String operation=");
    _toString.append(operation != null ? ('"'+operation+'"'): null);
_toString.append(",\n");
    _toString.append("org.omg.IOP.ServiceContext[] service_context=");
    _toString.append("{");
if (service_context == null) { _toString.append(service_context);
} else {
    
    for(int i=0;i<service_context.length;i++) {
      _toString.append(service_context[i]);
    if (i < service_context.length-1) _toString.append(",");}
}
_toString.append("}");
_toString.append("\n");
    _printMap.remove(_t);
_toString.append('}');
    return _toString.toString();
}
  private transient Hashtable _cmpMap = null;

  /**
   * Stops at the first differing field. A null reserved or service_context array equals only a
   * null array.
   */
  public boolean equals(Object _cmp) {
    if (this == _cmp)
      return true;
    if (_cmp == null)
      return false;
    Thread _t = Thread.currentThread();
    boolean _isOld = false;
    // Maps each thread to the object it is currently comparing against.
    if (_cmpMap == null) {
      synchronized (this) {
        if (_cmpMap == null) {
          _cmpMap = new Hashtable();
          _isOld = true;
        }
      }
    }
    // On re-entry through a cycle, the result is true only when the same pair is compared again.
    if (_isOld == false) {
      Object _other = _cmpMap.get(_t);
      if (_other != null) {
        return _cmp == _other;
      }
    }
    if (_cmp instanceof RequestHeader_1_2) {
      _cmpMap.put(_t, _cmp);
      boolean _equals = true;
      RequestHeader_1_2 tst = (RequestHeader_1_2)_cmp;
      if (_equals) _equals = request_id == tst.request_id;
      if (_equals) _equals = response_flags == tst.response_flags;
      if (_equals) _equals = java.util.Arrays.equals(reserved, tst.reserved);
      // target and operation match when both are null or when equals holds; a null on one side
      // only fails.
      if (_equals) _equals = target == tst.target || target != null && tst.target!=null && target.equals(tst.target);
      if (_equals) _equals = operation == tst.operation || operation != null && tst.operation!=null && operation.equals(tst.operation);
      if (_equals) _equals = java.util.Arrays.equals(service_context, tst.service_context);
      _cmpMap.remove(_t);
      return _equals;
    }
    return false;
  }
}
