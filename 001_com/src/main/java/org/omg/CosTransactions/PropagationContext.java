/*
 * Holds a transaction's propagation context (timeout, current identity, parent identities and an
 * Any of extra data) in public fields, which PropagationContextHelper marshals in that order.
 * toString and equals record the calling thread in a per-instance table while they run, so a
 * nested value that leads back to this object on the same thread ends the recursion instead of
 * looping forever.
 */
package org.omg.CosTransactions;

public final class PropagationContext implements org.omg.CORBA.portable.IDLEntity
{
	public int timeout;
	public org.omg.CosTransactions.TransIdentity current;
	public org.omg.CosTransactions.TransIdentity[] parents;
	public org.omg.CORBA.Any implementation_specific_data;
	public PropagationContext() {} // ctor

	public PropagationContext (int _timeout, org.omg.CosTransactions.TransIdentity _current, org.omg.CosTransactions.TransIdentity[] _parents, org.omg.CORBA.Any _implementation_specific_data)
	{
		timeout = _timeout;
		current = _current;
		parents = _parents;
		implementation_specific_data = _implementation_specific_data;
	} // ctor

/**
 * Maps each thread currently inside toString on this instance; it is created lazily and is not
 * serialized.
 */
private transient java.util.Hashtable _printMap=null;

public java.lang.String toString() 
{
    boolean firstTime=false;
    StringBuffer buf = new StringBuffer("struct org.omg.CosTransactions.PropagationContext {");
    Thread thread = Thread.currentThread();
    
    // Double-checked lazy creation; the thread that creates the table skips the re-entry check
    // because the table was just empty.
    if(_printMap==null){
        synchronized (this) {
            if(_printMap==null) {
                firstTime=true;
                _printMap = new java.util.Hashtable();
            }
        }
    }
    // A thread that is already printing this instance gets a truncated "...}" instead of
    // recursing.
    if(firstTime==false && _printMap.get(thread)!=null) {
        buf.append("...}");
        return buf.toString();
    }
    else {
        _printMap.put(thread,this);
    }

    buf.append("\n");
    buf.append("int timeout=");
    buf.append(timeout);
    buf.append(",\n");

    buf.append("org.omg.CosTransactions.TransIdentity current=");
    buf.append(current);
    buf.append(",\n");
    buf.append("org.omg.CosTransactions.TransIdentity[] parents=");
    buf.append("{");
    // A null array prints as "{null}", and two entries print as "{p0,p1}".
    if(parents==null) {
        buf.append(parents);
    }
    else {
        for(int index=0;index<parents.length;index++) {
            buf.append(parents[index]);
            if(index<parents.length-1) {
                buf.append(",");
            }
        }
    }
    buf.append("}");
    buf.append(",\n");

    buf.append("org.omg.CORBA.Any implementation_specific_data=");
    buf.append(implementation_specific_data);
    buf.append("\n");
    // Clearing the entry lets later calls on this thread print in full.
    _printMap.remove(thread);

    buf.append("}");
    return buf.toString();
}

/**
 * Maps each thread currently inside equals on this instance to the object it is being compared
 * with.
 */
private transient java.util.Hashtable _cmpMap=null;

public boolean equals(java.lang.Object rhs) 
{
    if (this == rhs) return true;
    if (rhs == null) return false;
    
    boolean firstTime=false;
    Thread thread = Thread.currentThread();
    if(_cmpMap==null){
        synchronized (this) {
            if(_cmpMap==null) {
                firstTime=true;
                _cmpMap = new java.util.Hashtable();
            }
        }
    }
    // On re-entry during a comparison on the same thread, the result is only whether rhs is the
    // object already under comparison.
    if(firstTime==false) {
        Object obj=_cmpMap.get(thread); 
        if(obj!=null) {
            return (rhs==obj)?true:false;
        }
    }
    if (rhs instanceof PropagationContext) {
        _cmpMap.put(thread,rhs);
        PropagationContext that = (PropagationContext)rhs;

        boolean _ret=true;
        _ret = timeout == that.timeout;
        if(!_ret) {
            _cmpMap.remove(thread);
            return false;
        }
        _ret = current == that.current || (current != null && that.current != null && current.equals(that.current));
        if(!_ret) {
            _cmpMap.remove(thread);
            return false;
        }
        // Lengths must match before the elements are compared pairwise, so {a, b} against {a} is
        // false without touching any element.
        _ret = (parents.length == ((TransIdentity[])(that.parents)).length);
        if(_ret) {
            for(int index=0;index<parents.length && _ret;index++) {
                _ret = parents[index] == that.parents[index] || (parents[index] != null && that.parents[index] != null && parents[index].equals(that.parents[index]));
            }
        }
        // Every exit removes the thread's entry so the next comparison starts fresh.
        if(!_ret) {
            _cmpMap.remove(thread);
            return false;
        }
        _ret = implementation_specific_data == that.implementation_specific_data || (implementation_specific_data != null && that.implementation_specific_data != null && implementation_specific_data.equals(that.implementation_specific_data));
        if(!_ret) {
            _cmpMap.remove(thread);
            return false;
        }
        _cmpMap.remove(thread);
        return _ret;
    }
    else {
        return false;
    }
}


} // class PropagationContext
