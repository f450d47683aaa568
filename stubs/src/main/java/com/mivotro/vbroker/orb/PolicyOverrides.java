// Stand-in for the ORB product's API (com.mivotro.vbroker): the policy overrides that the served
// glassfish ORB does not keep. One instance is the ORB's "ORBPolicyManager" (overrides of the
// whole ORB); its Current is the "PolicyCurrent" (overrides of the calling thread). Both hold the
// policies they are given and hand them back by type; ADD_OVERRIDE replaces the policies of the
// same types and keeps the others, SET_OVERRIDE replaces them all.
package com.mivotro.vbroker.orb;

import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyCurrent;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.SetOverrideType;

class PolicyOverrides extends LocalObject implements PolicyManager {
    private Policy[] policies = new Policy[0];

    public synchronized Policy[] get_policy_overrides(int[] types) {
        return select(policies, types);
    }

    public synchronized void set_policy_overrides(Policy[] given, SetOverrideType how) {
        policies = override(policies, given, how);
    }

    /** The policies of the given types; all of them when no type is given. */
    static Policy[] select(Policy[] from, int[] types) {
        if (types.length == 0) return from.clone();
        List<Policy> out = new ArrayList<Policy>();
        for (Policy p : from) {
            for (int t : types) {
                if (p.policy_type() == t) out.add(p);
            }
        }
        return out.toArray(new Policy[out.size()]);
    }

    static Policy[] override(Policy[] old, Policy[] given, SetOverrideType how) {
        List<Policy> out = new ArrayList<Policy>();
        if (how.value() == SetOverrideType._ADD_OVERRIDE) {
            for (Policy p : old) {
                boolean replaced = false;
                for (Policy g : given) {
                    if (g.policy_type() == p.policy_type()) replaced = true;
                }
                if (!replaced) out.add(p);
            }
        }
        for (Policy g : given) out.add(g);
        return out.toArray(new Policy[out.size()]);
    }

    /** The overrides of each thread. */
    static final class Current extends LocalObject implements PolicyCurrent {
        private final ThreadLocal<Policy[]> policies = new ThreadLocal<Policy[]>() {
            protected Policy[] initialValue() {
                return new Policy[0];
            }
        };

        public Policy[] get_policy_overrides(int[] types) {
            return select(policies.get(), types);
        }

        public void set_policy_overrides(Policy[] given, SetOverrideType how) {
            policies.set(override(policies.get(), given, how));
        }
    }
}
