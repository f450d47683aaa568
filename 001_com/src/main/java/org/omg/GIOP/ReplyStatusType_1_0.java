/*
 * Models the GIOP 1.0 reply status enum as four shared constant instances, keyed by the integer
 * codes 0 to 3.
 */
package org.omg.GIOP;

public final class ReplyStatusType_1_0 implements org.omg.CORBA.portable.IDLEntity
{
    private int _value;
    public static final int _NO_EXCEPTION = 0;
    public static final int _USER_EXCEPTION = 1;
    public static final int _SYSTEM_EXCEPTION = 2;
    public static final int _LOCATION_FORWARD = 3;
    /**
     * The constructor is protected and from_int hands back these constants, so values decoded
     * through from_int are these same objects. equals still compares by code, so other instances
     * with the same code match too.
     */
    public static final ReplyStatusType_1_0 NO_EXCEPTION = new ReplyStatusType_1_0(_NO_EXCEPTION);
    public static final ReplyStatusType_1_0 USER_EXCEPTION = new ReplyStatusType_1_0(_USER_EXCEPTION);
    public static final ReplyStatusType_1_0 SYSTEM_EXCEPTION = new ReplyStatusType_1_0(_SYSTEM_EXCEPTION);
    public static final ReplyStatusType_1_0 LOCATION_FORWARD = new ReplyStatusType_1_0(_LOCATION_FORWARD);

    public int value() { return _value; }

    /**
     * Maps a wire code to its constant. Any code outside 0 to 3, for example 4 or -1, raises
     * BAD_PARAM, so a stream carrying an unknown status fails to decode.
     */
    public static ReplyStatusType_1_0 from_int(int _value) {
        switch (_value) {
            case _NO_EXCEPTION:
                return NO_EXCEPTION;
            case _USER_EXCEPTION:
                return USER_EXCEPTION;
            case _SYSTEM_EXCEPTION:
                return SYSTEM_EXCEPTION;
            case _LOCATION_FORWARD:
                return LOCATION_FORWARD;
            default:
                throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    protected ReplyStatusType_1_0(int value) {
        _value = value;
    }

    public String toString() {
        switch (_value) {
            case _NO_EXCEPTION:
                return "NO_EXCEPTION";
            case _USER_EXCEPTION:
                return "USER_EXCEPTION";
            case _SYSTEM_EXCEPTION:
                return "SYSTEM_EXCEPTION";
            case _LOCATION_FORWARD:
                return "LOCATION_FORWARD";
            // Reachable only for a subclass built with an out-of-range code, since the constants
            // cover 0 to 3.
            default:
                throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    public boolean equals(Object rhs) {
        if (this == rhs)
            return true;

        if (rhs == null)
            return false;

        return rhs instanceof ReplyStatusType_1_0 ?
                _value == ((ReplyStatusType_1_0) rhs)._value : false;
    }

}
