/*
 * A plain struct that pairs a profile index with an IOR. toString prints both fields, and equals
 * compares the index and then the IOR, by identity or else through its equals. Both methods keep a
 * per-thread map of objects in progress, so a nested call for this object on the same thread ends
 * early instead of recursing. Each map is created lazily under the object's lock, and only the
 * thread that creates it skips the lookup on that call.
 */
package org.omg.messages;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class IORAddressingInfo implements IDLEntity
{
    /**
     * Carried on the wire as an unsigned long, which the helper casts into this signed int.
     */
    public  int selected_profile_index;
    public org.omg.IOP.IOR ior;

    public IORAddressingInfo() {}
    public IORAddressingInfo(int selected_profile_index,org.omg.IOP.IOR ior) {
        this.selected_profile_index = selected_profile_index;
        this.ior = ior;
    }

    private transient Hashtable _printMap = null;
    public String toString() {
        StringBuffer sb = new StringBuffer("struct org.omg.messages.IORAddressingInfo {");
        Thread t = Thread.currentThread();
        boolean isinit = false;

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

        // A thread already printing this object gets "...}" instead of a second full rendering.
        if ( !isinit && _printMap.get(t) != null)
        {
            sb.append("...}");
            return sb.toString();
        }
        else _printMap.put(t, this);

        sb.append("\n");
        sb.append("int selected_profile_index=");
        sb.append(selected_profile_index);
        sb.append(",\n");
        sb.append("org.omg.IOP.IOR ior=");
        // A null IOR prints as "null".
        sb.append(ior);
        sb.append("\n");

        // Clearing the entry lets later calls on this thread print in full.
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

        if (t instanceof IORAddressingInfo) {
            IORAddressingInfo that = (IORAddressingInfo)t;
            _cmpMap.put(th, t);
            boolean flag = true;
            flag = (this.selected_profile_index == that.selected_profile_index);
            if (flag)
                flag = (this.ior == that.ior) || (this.ior != null && that.ior != null && this.ior.equals(that.ior));

            _cmpMap.remove(th);
            return flag;
        }
        else {
            return false;
        }
    }
}
