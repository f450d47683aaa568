/*
 * Holds a GIOP IOR addressing value: an IOR plus the index of the profile chosen within it.
 * toString and equals guard against reference cycles with per-instance maps keyed by the current
 * thread. An entry records that the thread is already printing or comparing this instance. A
 * nested call on the same instance by that thread then stops early instead of recursing.
 */
package org.omg.GIOP;

public final class IORAddressingInfo implements org.omg.CORBA.portable.IDLEntity
{
    public int selected_profile_index;
    public org.omg.IOP.IOR ior;

    public IORAddressingInfo()
    {
    }

    public IORAddressingInfo(int selected_profile_index, org.omg.IOP.IOR ior)
    {
        this.selected_profile_index = selected_profile_index;
        this.ior = ior;
    }
    /**
     * Created lazily on the first toString and transient, so it is not serialized with the struct.
     */
    private transient java.util.Hashtable _printMap = null;

    public String toString()
    {
        StringBuffer expandedStringBuffer =
            new StringBuffer("struct " + IORAddressingInfo.class.getName()
                             + " {");
        doBreak:
        {
            Thread cur = Thread.currentThread();

            boolean doingNewTable = false;
            if (_printMap == null)
            {
                synchronized (this)
                {
                    if (_printMap == null)
                    {
                        doingNewTable = true;
                        _printMap = new java.util.Hashtable();
                    }
                }
            }

            // a thread already printing this struct is inside a cycle
            if (doingNewTable == false)
            {
                // A second entry by the same thread means printing came back here through ior. In
                // that case "..." is appended, the body is skipped, and only the closing brace
                // follows.
                if (_printMap.get(cur) != null)
                {
                    expandedStringBuffer.append("...");
                    break doBreak;
                }
            }
            _printMap.put(cur,this);

            {
                expandedStringBuffer.append("\n");
                expandedStringBuffer.append("int selected_profile_index=");
                expandedStringBuffer.append(this.selected_profile_index);
                expandedStringBuffer.append(",\n");
            }
            expandedStringBuffer.append("org.omg.IOP.IOR ior=");
            // For index 2 and a null ior the output is "struct org.omg.GIOP.IORAddressingInfo {",
            // then "int selected_profile_index=2,", then "org.omg.IOP.IOR ior=null", then "}".
            expandedStringBuffer.append(this.ior);
            expandedStringBuffer.append("\n");
            _printMap.remove(cur);
        }
        expandedStringBuffer.append("}");
        return expandedStringBuffer.toString();
    }
    private transient java.util.Hashtable _cmpMap = null;

    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }

        Thread currentThread = Thread.currentThread();

        boolean doingNewTable = false;
        if (_cmpMap == null)
        {
            synchronized (this)
            {
                if (_cmpMap == null)
                {
                    doingNewTable = true;
                    _cmpMap = new java.util.Hashtable();
                }
            }
        }

        // a thread already comparing this struct is inside a cycle
        if (doingNewTable == false)
        {
            Object currentObj = _cmpMap.get(currentThread);
            if (currentObj != null)
            {
                // A nested compare on this instance by the same thread counts as equal only
                // against the object the outer compare is checking.
                return (obj == currentObj);
            }
        }

        if (obj instanceof IORAddressingInfo)
        {
            _cmpMap.put(currentThread, obj);
        }
        else
        {
            return false;
        }

        boolean comparisonStatus = false;
        IORAddressingInfo that = (IORAddressingInfo) obj;
        {
            comparisonStatus = true;
            {
                comparisonStatus =
                    ((this.selected_profile_index == that.selected_profile_index));
            }

            if (comparisonStatus == false)
            {
            }
            else
            {
                // Two null iors are equal, and a null ior never equals a non-null one. Otherwise
                // IOR.equals decides.
                comparisonStatus =
                    ((this.ior == that.ior || this.ior != null
                      && that.ior != null && this.ior.equals(that.ior)));
            }

        }
        // Clearing the entry lets later compares on this thread run the full check again.
        _cmpMap.remove(currentThread);
        return comparisonStatus;
    }
}
