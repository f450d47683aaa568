/*
 * Holds a discriminated union keyed by a short tag. Tag 0 carries an object key byte array, tag 1
 * a tagged profile, tag 2 addressing info, and any other tag carries nothing. Each setter stores
 * its value, sets the matching tag and leaves the default state. Each getter throws BAD_OPERATION
 * unless the union has left the default state and holds the matching tag. toString and equals keep
 * per-thread maps, so a nested call on the same thread for the same object stops instead of
 * recursing without end.
 */
package org.omg.GIOP;

import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.IDLEntity;

public final class TargetAddress implements IDLEntity
{
    /**
     * One slot is shared by all three branches, and the tag decides which cast the getters apply
     * to it.
     */
    private Object _object;
    private short  _disc;
    /**
     * Starts true, so a new instance reports tag 0, yet object_key() throws until a setter runs.
     * It is package-visible so the helper can test it when writing.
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

    /**
     * Only tags outside 0, 1 and 2 are accepted, so a union can carry an unused tag with no value;
     * for example, __default((short)5) sets tag 5 and clears the slot.
     */
    public void __default(short _d) {
        switch(_d) {
            case 0:
            case 1:
            case 2:
                throw new BAD_OPERATION("__default");
            default:
                break;
        }
        _disc = _d;
        _object  = null;
        _defaultState = true;
    }

    public byte[] object_key() {
        if (_defaultState || _disc != 0)
            throw new BAD_OPERATION("object_key");
        return (byte[])_object;
    }

    public void  object_key(byte[] d) {
        _disc = 0;
        _object  = d;
        _defaultState = false;
    }

    public org.omg.IOP.TaggedProfile profile() {
        if (_defaultState || _disc != 1)
            throw new BAD_OPERATION("profile");
        return (org.omg.IOP.TaggedProfile)_object;
    }

    public void  profile(org.omg.IOP.TaggedProfile d) {
        _disc = 1;
        _object  = d;
        _defaultState = false;
    }

    public org.omg.GIOP.IORAddressingInfo ior() {
        if (_defaultState || _disc != 2)
            throw new BAD_OPERATION("ior");
        return (org.omg.GIOP.IORAddressingInfo)_object;
    }

    public void  ior(org.omg.GIOP.IORAddressingInfo d) {
        _disc = 2;
        _object  = d;
        _defaultState = false;
    }

    private transient Hashtable _printMap = null;
    public String toString() {
        StringBuffer sb = new StringBuffer("union org.omg.GIOP.TargetAddress {");
        Thread t = Thread.currentThread();
        boolean isinit = false;

        // The map is created lazily under this object's lock, and only the thread that creates it
        // skips the lookup below on that call.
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

        // A thread already inside toString for this object finds itself in the map and gets "...}"
        // instead of descending again.
        if ( !isinit && _printMap.get(t) != null)
        {
            sb.append("...}");
            return sb.toString();
        }
        else _printMap.put(t, this);

        if ( _defaultState == false )
        {
            switch(_disc) {
                case 0:
                    sb.append("\nbyte[] object_key=");
                    sb.append("{");
                    // A null key prints as "{null}". Otherwise the bytes print as signed decimals
                    // separated by commas, so the bytes 1 and -1 give "{1,-1}".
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

                case 1:
                    sb.append("\norg.omg.IOP.TaggedProfile profile=");
                    sb.append(profile());
                    sb.append("\n");
                    break;

                case 2:
                    sb.append("\norg.omg.GIOP.IORAddressingInfo ior=");
                    sb.append(ior());
                    sb.append("\n");
                    break;
            }
        }

        // Removing the entry lets later, unrelated calls on this thread print in full; a
        // default-state union ends up as just the opening text plus "}".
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
            // While this thread is comparing this object, a re-entrant call matches only the
            // object recorded for that comparison, and only by identity.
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
            // identity and then through the held value's own equals.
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
