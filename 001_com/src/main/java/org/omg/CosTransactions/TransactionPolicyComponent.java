package org.omg.CosTransactions;

/**
 * The tagged component that carries a target's transaction policy value in its IOR.
 */
public final class TransactionPolicyComponent implements org.omg.CORBA.portable.IDLEntity
{
	/**
	 * The no-argument constructor leaves this at 0.
	 */
	public short tpv;
	public TransactionPolicyComponent() {} // ctor

	public TransactionPolicyComponent (short _tpv)
	{
		tpv = _tpv;
	} // ctor
}
