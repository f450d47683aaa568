/*
 * Streamable holder for one LockService reference. It reads, writes and reports its type by
 * delegating to LockServiceHelper.
 */
package com.elbelio.software.ejb.server.deployment;

public final class LockServiceHolder implements org.omg.CORBA.portable.Streamable {
    /**
     * This public field is what _read fills and _write sends. It may be null.
     */
    public LockService value ;
    
    public LockServiceHolder(){}
    
    public LockServiceHolder(LockService value) {
	this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream is) {
	value = LockServiceHelper.read(is);
    }
    
    public org.omg.CORBA.TypeCode _type() {
	return LockServiceHelper.type();
    }
    
    public void _write(org.omg.CORBA.portable.OutputStream os) {
	LockServiceHelper.write(os, value);
    }

}
