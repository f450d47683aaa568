package com.sun.jts.pi;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;
import org.omg.CosTransactions.ADAPTS;
import org.omg.CosTransactions.OTSPolicy;
import org.omg.CosTransactions.OTS_POLICY_TYPE;

/**
 * The OTS policy of a target; ADAPTS is the one assumed when the target's IOR carries no OTS
 * policy component.
 */
public class OTSPolicyImpl extends LocalObject implements OTSPolicy {

    /**
     * One shared instance for targets whose IOR carries no OTS policy.
     */
    public static final OTSPolicyImpl _ADAPTS = new OTSPolicyImpl(ADAPTS.value);

    private final short value;

    public OTSPolicyImpl(short value) {
        this.value = value;
    }

    /** The policy value (REQUIRES, FORBIDS or ADAPTS). */
    public short tpv() {
        // Same value as value(); both read the one final field.
        return value;
    }

    public short value() {
        return value;
    }

    /**
     * Always OTS_POLICY_TYPE, whatever the value.
     */
    public int policy_type() {
        return OTS_POLICY_TYPE.value;
    }

    public Policy copy() {
        // A new instance with the same value; the original is untouched.
        return new OTSPolicyImpl(value);
    }

    /**
     * The only state is a final short, so there is nothing to release.
     */
    public void destroy() {
    }
}
