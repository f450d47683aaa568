/*
 * Represents a three-member IDL enumeration as a class with one shared instance for each ordinal
 * from 0 to 2. from_int maps wire integers to those instances, and toString maps an instance back
 * to its member name. Both throw BAD_PARAM for any ordinal outside 0 to 2.
 */
package org.omg.GIOP;

public final class LocateStatusType_1_0 implements org.omg.CORBA.portable.IDLEntity
{
  private int _value;

  /**
   * The constructor is protected, so instances normally come from the constants or from from_int.
   * Because equals compares ordinals, a separately built instance with ordinal 1 still equals
   * OBJECT_HERE.
   */
  protected LocateStatusType_1_0 (int value) {
    this._value = value;
  }

  public int value() {
    return _value;
  }

  public static LocateStatusType_1_0 from_int(int i) {
    switch (i) {
    case 0: return UNKNOWN_OBJECT;
    case 1: return OBJECT_HERE;
    case 2: return OBJECT_FORWARD;
    // For example, from_int(3) or from_int(-1) throws BAD_PARAM rather than returning null.
    default: throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  public String toString() {
    switch (_value) {
    case 0: return "UNKNOWN_OBJECT";
    case 1: return "OBJECT_HERE";
    case 2: return "OBJECT_FORWARD";
    default: throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  public boolean equals(java.lang.Object o_) {
    if (this == o_) {
      return true;
    }
    if (o_ == null) {
      return false;
    }
    return (o_ instanceof LocateStatusType_1_0) ? this._value == ((LocateStatusType_1_0)o_)._value : false;
  }
  /**
   * The int constants let callers switch on value(), and each one matches a case in from_int and
   * toString.
   */
  public final static int _UNKNOWN_OBJECT = 0;
  public final static LocateStatusType_1_0 UNKNOWN_OBJECT = new LocateStatusType_1_0(_UNKNOWN_OBJECT);
  public final static int _OBJECT_HERE = 1;
  public final static LocateStatusType_1_0 OBJECT_HERE = new LocateStatusType_1_0(_OBJECT_HERE);
  public final static int _OBJECT_FORWARD = 2;
  public final static LocateStatusType_1_0 OBJECT_FORWARD = new LocateStatusType_1_0(_OBJECT_FORWARD);

} // class LocateStatusType_1_0
