// Stand-in for the ORB product's form of the OMG CORBA API: the client stub of CORBA::Current,
// the base of the project's CosTransactions Current stub. CORBA::Current has no operations of
// its own; the requests go through the served ORB's delegate.
package org.omg.CORBA;

public class _CurrentStub extends org.omg.CORBA.portable.ObjectImpl implements Current {
    private static final String[] __ids = { "IDL:omg.org/CORBA/Current:1.0" };

    public String[] _ids() {
        return __ids.clone();
    }
}
