/*
 * Wraps one TargetAddress as a Streamable so it can go into or come out of an Any, handing
 * reading, writing and the type code to TargetAddressHelper.
 */
package org.omg.messages;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * <i>This class acts as a Holder for the TargetAddress union.</i>
 */
public final class TargetAddressHolder implements Streamable {
    
    /**
     * Null after the no-argument constructor until _read fills it.
     */
    public TargetAddress value;
    
    public TargetAddressHolder() {}
    
    public TargetAddressHolder(final TargetAddress initial) {
	value = initial;
    }
    
    public void _read(final InputStream in) {
	value = TargetAddressHelper.read(in);
    }
    
    public void _write(final OutputStream out) {
	TargetAddressHelper.write(out, value);
    }
    
    public TypeCode _type() {
	return TargetAddressHelper.type();
    }
}
