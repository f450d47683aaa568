package com.sun.enterprise.iiop;

import com.mivotro.vbroker.IOP.ComponentValue;

/**
 * A tagged component to add to an EJB object reference: its tag and its already encoded data
 * (the OTS policy component 31 and invocation policy component 32 of POAEJBORB).
 */
public final class VBJTaggedComponent extends ComponentValue
{
    public VBJTaggedComponent(int tag, byte[] data)
    {
	// The data is handed to ComponentValue as given; no encoding happens here.
	super(tag, data);
    }
}
