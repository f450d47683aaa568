/*
 * Java mapping of the CosTransactions TransactionPolicy policy object, exposing tpv.
 */
package org.omg.CosTransactions;

public interface TransactionPolicy
    extends TransactionPolicyOperations, org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity
{
}
