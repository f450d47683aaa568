package org.omg.CosTransactions;

/**
 * Operations of CosTransactions::TransactionPolicy: the transaction policy value a target
 * carries, read as the tpv attribute.
 */
public interface TransactionPolicyOperations extends org.omg.CORBA.PolicyOperations
{
    /**
     * A read-only IDL attribute; the stub fetches it as the operation "_get_tpv".
     */
    short tpv();
}
