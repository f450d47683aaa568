/*
 * Holds the GIOP 1.0 locate-request header: a request id and the object key bytes of the target.
 * toString prints the key byte by byte, and equals compares keys by content. Both use
 * per-instance, thread-keyed maps that mark a thread as already inside this instance. A nested
 * call on the same instance by that thread therefore stops early.
 */
package org.omg.GIOP;

public final class LocateRequestHeader_1_0 implements org.omg.CORBA.portable.IDLEntity
{
    public int request_id;
    /**
     * The constructor stores the caller's array as given, so later changes the caller makes to it
     * show through this struct.
     */
    public byte[] object_key;

    public LocateRequestHeader_1_0()
    {
    }

    public LocateRequestHeader_1_0(int request_id, byte[] object_key)
    {
        this.request_id = request_id;
        this.object_key = object_key;
    }
    /**
     * Lazily created and transient. An entry means the keyed thread is currently printing this
     * instance.
     */
    private transient java.util.Hashtable _printMap = null;

    public String toString()
    {
        StringBuffer expandedStringBuffer =
            new StringBuffer("struct " + LocateRequestHeader_1_0.class.getName()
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
                // Re-entry by the same thread appends "..." and jumps to the closing brace.
                if (_printMap.get(cur) != null)
                {
                    expandedStringBuffer.append("...");
                    break doBreak;
                }
            }
            _printMap.put(cur,this);

            {
                expandedStringBuffer.append("\n");
                expandedStringBuffer.append("int request_id=");
                expandedStringBuffer.append(this.request_id);
                expandedStringBuffer.append(",\n");
            }
            expandedStringBuffer.append("byte[] object_key=");
            expandedStringBuffer.append("{");
            // A null key prints as {null}. Otherwise the bytes print as signed decimals separated
            // by commas, so bytes 0x01, 0xFE and 0x03 show as {1,-2,3}, and an empty key shows as
            // {}.
            if (this.object_key == null)
            {
                expandedStringBuffer.append(this.object_key);
            }
            else
            {
                for (int nc = 0; nc < this.object_key.length; nc++)
                {
                    expandedStringBuffer.append(this.object_key[nc]);
                    if (nc < this.object_key.length - 1)
                    {
                        expandedStringBuffer.append(",");
                    }
                }
            }
            expandedStringBuffer.append("}");
            expandedStringBuffer.append("\n");
            // Removing the entry lets the next toString on this thread print in full.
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
                // A nested compare on this instance by the same thread is true only against the
                // object the outer compare holds.
                return (obj == currentObj);
            }
        }

        if (obj instanceof LocateRequestHeader_1_0)
        {
            // Recording obj marks this thread as comparing this instance until the entry is
            // removed below.
            _cmpMap.put(currentThread, obj);
        }
        else
        {
            return false;
        }

        boolean comparisonStatus = false;
        LocateRequestHeader_1_0 that = (LocateRequestHeader_1_0) obj;
        {
            comparisonStatus = true;
            {
                // Keys are compared only when the ids match.
                comparisonStatus =
                    ((this.request_id == that.request_id));
            }

            if (comparisonStatus == false)
            {
            }
            else
            {
                // A null object_key equals only a null object_key; other keys are compared byte by byte.
                comparisonStatus = java.util.Arrays.equals(this.object_key, that.object_key);

            }

        }
        _cmpMap.remove(currentThread);
        return comparisonStatus;
    }
}
