/*
 * Builds a Current servant by composition. The tie is the skeleton the ORB dispatches to, and each
 * Current operation it receives is forwarded unchanged to a separate CurrentOperations object.
 * Declared exceptions from that object pass straight back to CurrentPOA's dispatcher, which
 * marshals them.
 */
package org.omg.CosTransactions;

public class CurrentPOATie
   extends CurrentPOA
{
   /**
    * Target of every forwarded call. It can be replaced at any time through the setter, and while
    * it is null each operation throws NullPointerException.
    */
   private CurrentOperations _delegate;
   /**
    * Optional. When it is null, _default_POA defers to the base Servant's default.
    */
   private org.omg.PortableServer.POA _poa;
   public CurrentPOATie(final CurrentOperations delegate){
      this._delegate = delegate;
   }
   public CurrentPOATie(final CurrentOperations delegate,final org.omg.PortableServer.POA poa){
      this._delegate = delegate;
	  this._poa      = poa;
   }
   public CurrentOperations _delegate(){
      return this._delegate;
   }
   /**
    * Swaps the implementation behind the tie without replacing the tie object the ORB dispatches
    * to.
    */
   public void _delegate(final CurrentOperations delegate){
      this._delegate = delegate;
   }
   public org.omg.PortableServer.POA _default_POA()
   {
      if(_poa != null) return this._poa;
      else             return super._default_POA();
   }


	//----------------------------------------
	// Current::begin
	//----------------------------------------
	public void begin()
		throws SubtransactionsUnavailable
   {
		// Like every forwarder here, this adds no checks of its own, and delegate exceptions
		// propagate unchanged.
		_delegate.begin();
	}


	//----------------------------------------
	// Current::commit
	//----------------------------------------
	public void commit(boolean report_heuristics)
		throws NoTransaction, HeuristicMixed, HeuristicHazard
   {
		_delegate.commit(report_heuristics);
	}


	//----------------------------------------
	// Current::rollback
	//----------------------------------------
	public void rollback()
		throws NoTransaction
   {
		_delegate.rollback();
	}


	//----------------------------------------
	// Current::rollback_only
	//----------------------------------------
	public void rollback_only()
		throws NoTransaction
   {
		_delegate.rollback_only();
	}


	//----------------------------------------
	// Current::get_status
	//----------------------------------------
	public Status get_status()
   {
		return _delegate.get_status();
	}


	//----------------------------------------
	// Current::get_transaction_name
	//----------------------------------------
	public String get_transaction_name()
   {
		return _delegate.get_transaction_name();
	}


	//----------------------------------------
	// Current::set_timeout
	//----------------------------------------
	public void set_timeout(int seconds)
   {
		_delegate.set_timeout(seconds);
	}


	//----------------------------------------
	// Current::get_timeout
	//----------------------------------------
	public int get_timeout()
   {
		return _delegate.get_timeout();
	}


	//----------------------------------------
	// Current::get_control
	//----------------------------------------
	public Control get_control()
   {
		return _delegate.get_control();
	}


	//----------------------------------------
	// Current::suspend
	//----------------------------------------
	public Control suspend()
   {
		return _delegate.suspend();
	}


	//----------------------------------------
	// Current::resume
	//----------------------------------------
	public void resume(Control which)
		throws InvalidControl
   {
		_delegate.resume(which);
	}

}
