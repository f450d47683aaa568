// Stand-in for the reference server's ORB integration of the transaction service
// (com.sun.corba.ee.internal.TxPOA): the TSIdentification through which a transaction service
// gives the ORB its sender and receiver of transaction contexts, which the request interceptors
// then read.
package com.sun.corba.ee.internal.TxPOA;

import org.omg.CORBA.TSIdentification;
import org.omg.CORBA.TSIdentificationPackage.AlreadyIdentified;
import org.omg.CosTSPortability.Receiver;
import org.omg.CosTSPortability.Sender;

public class TSIdentificationImpl implements TSIdentification {
    private Sender sender;
    private Receiver receiver;

    public synchronized void identify_sender(Sender sender) throws AlreadyIdentified {
        if (this.sender != null) throw new AlreadyIdentified();
        this.sender = sender;
    }

    public synchronized void identify_receiver(Receiver receiver) throws AlreadyIdentified {
        if (this.receiver != null) throw new AlreadyIdentified();
        this.receiver = receiver;
    }

    public synchronized Sender getSender() {
        return sender;
    }

    public synchronized Receiver getReceiver() {
        return receiver;
    }
}
