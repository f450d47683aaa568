/*
 * Servant that fills the CoordinatorResource skeleton by forwarding every operation to a
 * CoordinatorResourceOperations delegate, so the implementation need not extend the POA base
 * class. The delegate can be swapped at any time through _delegate(delegate), and each later call
 * goes to the new one. A POA given to the constructor overrides the default that the base class
 * picks.
 */
package com.sun.jts.otsidl;

import org.omg.CosTransactions.Coordinator;
import org.omg.CosTransactions.HeuristicCommit;
import org.omg.CosTransactions.HeuristicHazard;
import org.omg.CosTransactions.HeuristicMixed;
import org.omg.CosTransactions.HeuristicRollback;
import org.omg.CosTransactions.NotPrepared;
import org.omg.CosTransactions.Vote;
import org.omg.PortableServer.POA;

public class CoordinatorResourcePOATie extends CoordinatorResourcePOA {


    // Constructors

    public CoordinatorResourcePOATie(CoordinatorResourceOperations delegate) {
	super();
	// With this constructor _poa stays null, so _default_POA falls back to the base class.
	_delegate = delegate;
    }

    public CoordinatorResourcePOATie(CoordinatorResourceOperations delegate, POA poa) {
	super();
	_delegate = delegate;
	_poa = poa;
    }

    public CoordinatorResourceOperations _delegate() {
	return _delegate;
    }

    public void _delegate(CoordinatorResourceOperations delegate) {
	_delegate = delegate;
    }

    public POA _default_POA() {
	// The POA from the two-argument constructor, if any, wins over the inherited default.
	if (_poa != null) {
	    return _poa;
	}
	else {
	    return super._default_POA();
	}
    }

    public void commit_subtransaction(Coordinator parent){
	// Each forwarded call throws NullPointerException if the delegate is null, and any declared
	// heuristic or NotPrepared exception from the delegate passes through unchanged.
	_delegate.commit_subtransaction(parent);
    }

    public void rollback_subtransaction(){
	_delegate.rollback_subtransaction();
    }

    public Vote prepare()
        throws HeuristicMixed, HeuristicHazard {
	return _delegate.prepare();
    }

    public void rollback()
        throws HeuristicCommit, HeuristicMixed, HeuristicHazard {
	_delegate.rollback();
    }

    public void commit()
        throws NotPrepared, HeuristicRollback, HeuristicMixed, HeuristicHazard {
	_delegate.commit();
    }

    public void commit_one_phase()
        throws HeuristicHazard {
	_delegate.commit_one_phase();
    }

    public void forget(){
	_delegate.forget();
    }

    // Data fields

    private CoordinatorResourceOperations _delegate;
    private POA _poa;

}
