// Stand-in for the reference server's ORB integration of the transaction service
// (com.sun.corba.ee.CosTransactions): the interface a transaction service implements to be
// started on an ORB, which gives it the TSIdentification to register its sender and receiver.
package com.sun.corba.ee.CosTransactions;

import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TSIdentification;
import org.omg.CosTransactions.Current;

public interface TransactionService {
    void identify_ORB(ORB orb, TSIdentification ident, Properties props);

    Current get_current();
}
