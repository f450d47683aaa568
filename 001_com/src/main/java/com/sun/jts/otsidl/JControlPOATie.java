/*
 * Servant that satisfies the JControl skeleton by passing every call to a JControlOperations
 * delegate. The delegate may be replaced through _delegate(delegate), and the new one serves later
 * calls. An optional POA from the constructor takes the place of the base class default.
 */
package com.sun.jts.otsidl;

import org.omg.CosTransactions.Coordinator;
import org.omg.CosTransactions.Terminator;
import org.omg.CosTransactions.Unavailable;
import org.omg.CosTransactions.otid_t;
import org.omg.PortableServer.POA;

public class JControlPOATie extends JControlPOA {


    // Constructors

    public JControlPOATie(JControlOperations delegate) {
	super();
	_delegate = delegate;
    }

    public JControlPOATie(JControlOperations delegate, POA poa) {
	super();
	_delegate = delegate;
	_poa = poa;
    }

    public JControlOperations _delegate() {
	return _delegate;
    }

    public void _delegate(JControlOperations delegate) {
	_delegate = delegate;
    }

    /**
     * The stored POA is used when one was supplied; otherwise the inherited choice applies.
     */
    public POA _default_POA() {
	if (_poa != null) {
	    return _poa;
	}
	else {
	    return super._default_POA();
	}
    }

    public Terminator get_terminator()
        throws Unavailable {
	// Unavailable from the delegate passes straight to the caller; a null delegate gives
	// NullPointerException.
	return _delegate.get_terminator();
    }

    public Coordinator get_coordinator()
        throws Unavailable {
	return _delegate.get_coordinator();
    }

    public otid_t getGlobalTID(org.omg.CosTransactions.StatusHolder status){
	// The status holder is passed as is, so the delegate fills it in alongside the returned id.
	return _delegate.getGlobalTID(status);
    }

    public long getLocalTID(org.omg.CosTransactions.StatusHolder status){
	return _delegate.getLocalTID(status);
    }

    public org.omg.CosTransactions.Status getTranState(){
	return _delegate.getTranState();
    }

    public void setTranState(org.omg.CosTransactions.Status status){
	_delegate.setTranState(status);
    }

    // Data fields

    private JControlOperations _delegate;
    private POA _poa;

}
