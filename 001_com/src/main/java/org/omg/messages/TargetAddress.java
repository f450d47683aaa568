/*
 * Holds a discriminated union keyed by a short tag whose values come from KeyAddr (0), ProfileAddr
 * (1) and ReferenceAddr (2). These tags select an object key byte array, a tagged profile or
 * addressing info respectively, and any other tag carries nothing. Each setter stores its value,
 * sets its tag and leaves the default state. Each getter throws BAD_OPERATION unless the union has
 * left the default state and holds the matching tag. toString and equals keep per-thread maps, so
 * a nested call on the same thread for the same object stops instead of recursing.
 */
package org.omg.messages;

import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.IDLEntity;

public final class TargetAddress implements IDLEntity
{
    /**
     * One slot is shared by all three branches, and the tag decides which cast each getter
     * applies.
     */
    private Object _object;
    private short  _disc;
    /**
     * Starts true and is package-visible. While it is true, every getter throws and only the tag
     * is meaningful.
     */
    boolean _defaultState = true;

    public short discriminator() {
        return _disc;
    }

    public void __default() {
        _disc  = -32768;   /* a discriminator value never used */
        _object = null;
        _defaultState = true;
    }

    public void __default(short _d) {
        // The interface fields work as case labels because they are implicitly static final with
        // constant initialisers.
        switch(_d) {
            case KeyAddr.value:
            case ProfileAddr.value:
            case ReferenceAddr.value:
                throw new BAD_OPERATION("__default");
            default:
                break;
        }
        // Any other tag, for example 7, is stored with an empty slot and the union stays in the
        // default state.
        _disc = _d;
        _object  = null;
        _defaultState = true;
    }

    public byte[] object_key() {
        // A fresh instance reports tag 0 but still throws here, because the default-state flag is
        // checked first.
        if (_defaultState || _disc != KeyAddr.value)
            throw new BAD_OPERATION("object_key");
        return (byte[])_object;
    }

    public void  object_key(byte[] d) {
        _disc = KeyAddr.value;
        _object  = d;
        _defaultState = false;
    }

    public org.omg.IOP.TaggedProfile profile() {
        if (_defaultState || _disc != ProfileAddr.value)
            throw new BAD_OPERATION("profile");
        return (org.omg.IOP.TaggedProfile)_object;
    }

    public void  profile(org.omg.IOP.TaggedProfile d) {
        _disc = ProfileAddr.value;
        _object  = d;
        _defaultState = false;
    }

    public org.omg.messages.IORAddressingInfo ior() {
        if (_defaultState || _disc != ReferenceAddr.value)
            throw new BAD_OPERATION("ior");
        return (org.omg.messages.IORAddressingInfo)_object;
    }

    public void  ior(org.omg.messages.IORAddressingInfo d) {
        _disc = ReferenceAddr.value;
        _object  = d;
        _defaultState = false;
    }

    private transient Hashtable _printMap = null;
    public String toString() {
        StringBuffer sb = new StringBuffer("union org.omg.messages.TargetAddress {");
        Thread t = Thread.currentThread();
        boolean isinit = false;

        // The map is created lazily under this object's lock, and only the thread that creates it
        // skips the lookup below.
        if ( _printMap == null )
        {
            synchronized ( this )
            {
                if ( _printMap == null )
                {
                    isinit = true;
                    _printMap = new Hashtable();
                }
            }
        }

        // A thread already printing this object gets "...}" instead of descending again.
        if ( !isinit && _printMap.get(t) != null)
        {
            sb.append("...}");
            return sb.toString();
        }
        else _printMap.put(t, this);

        if ( _defaultState == false )
        {
            switch(_disc) {
                case KeyAddr.value:
                    sb.append("\nbyte[] object_key=");
                    sb.append("{");
                    // A null key prints as "{null}". Otherwise the bytes print as signed decimals
                    // separated by commas, so the bytes 3 and -2 give "{3,-2}".
                    if ( object_key() == null)
                        sb.append(object_key());
                    else {
                        for (int _w = 0; _w < object_key().length; _w++)
                        {
                            sb.append(object_key()[_w]);
                            if (_w < object_key().length-1)
                                sb.append(",");
                        }
                    }
                    sb.append("}");
                    sb.append("\n");
                    break;

                case ProfileAddr.value:
                    sb.append("\norg.omg.IOP.TaggedProfile profile=");
                    sb.append(profile());
                    sb.append("\n");
                    break;

                case ReferenceAddr.value:
                    sb.append("\norg.omg.messages.IORAddressingInfo ior=");
                    sb.append(ior());
                    sb.append("\n");
                    break;
            }
        }

        // Removing the entry lets later calls on this thread print in full; a default-state union
        // prints only the opening text and "}".
        _printMap.remove(t);

        sb.append("}");
        return sb.toString();
    }

    private transient Hashtable _cmpMap = null;
    public boolean equals(Object t) {
        if (this == t) return true;
        if (t == null) return false;
        Thread th = Thread.currentThread();
        boolean isinit = false;

        if ( _cmpMap == null )
        {
            synchronized ( this )
            {
                if ( _cmpMap == null )
                {
                    isinit = true;
                    _cmpMap = new Hashtable();
                }
            }
        }

        if ( !isinit )
        {
            // During this thread's own comparison, a re-entrant call matches only the recorded
            // object, by identity.
            Object ccheck = _cmpMap.get(th);
            if ( ccheck != null )
            {
                if (t == ccheck)
                    return true;
                else
                    return false;
            }
        }

        if (t instanceof TargetAddress) {
            TargetAddress that = (TargetAddress)t;
            _cmpMap.put(th, t);
            boolean flag = true;
            // Tags are compared first. Values are compared only when the tags agree, first by
            // identity and then through the held value's equals.
            flag = (_disc == that._disc);
            if (flag)
                flag = (_object == that._object) || (_object != null && that._object != null && _object.equals(that._object));

            _cmpMap.remove(th);
            return flag;
        }
        else {
            return false;
        }
    }

} // union
