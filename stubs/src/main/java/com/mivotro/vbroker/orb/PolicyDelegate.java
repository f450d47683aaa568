// Stand-in for the ORB product's API (com.mivotro.vbroker): the policy overrides of an object
// reference (Object._set_policy_override), which the served glassfish ORB's client delegate does
// not take. The delegate of each reference holds the policies it is given, as PolicyOverrides
// does for the ORB and the threads, and hands them back by type (_get_policy); it does not
// enforce them. set_policy_override keeps them on the reference it is called on and returns it.
package com.mivotro.vbroker.orb;

import com.sun.corba.ee.impl.protocol.ClientDelegateImpl;
import com.sun.corba.ee.spi.transport.ContactInfoList;

import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;

class PolicyDelegate extends ClientDelegateImpl {
    private Policy[] policies = new Policy[0];

    PolicyDelegate(com.sun.corba.ee.spi.orb.ORB orb, ContactInfoList contactInfoList) {
        super(orb, contactInfoList);
    }

    /**
     * Changes and returns this reference; CORBA returns a new one, leaving this unchanged.
     */
    public synchronized org.omg.CORBA.Object set_policy_override(org.omg.CORBA.Object self, Policy[] given,
                                                                 SetOverrideType how) {
        policies = PolicyOverrides.override(policies, given, how);
        return self;
    }

    public synchronized Policy get_policy(org.omg.CORBA.Object self, int type) {
        Policy[] found = PolicyOverrides.select(policies, new int[] { type });
        return found.length > 0 ? found[0] : null;
    }
}
