/*
 * Applies a request timeout to a single remote object reference, through one shared instance.
 * setRequestTimeout takes the stub's own ORB and builds three timeout policies from the timeout
 * scaled to 100-nanosecond units. It then returns the new reference produced by
 * _set_policy_override; the stub passed in is left as it was, so callers must use the returned
 * object. Any failure is logged and turned into IllegalStateException.
 */
package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.rmi.Remote;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.portable.ObjectImpl;

public class ObjectReferenceModifier {

    private static final ObjectReferenceModifier instance
        = new ObjectReferenceModifier();

    private ObjectReferenceModifier() {
    }

    public static ObjectReferenceModifier getInstance() {
        return instance;
    }

    /**
     * Unlike ORBModifier, this method does not range-check the timeout or skip 0: a value of 0 is
     * inserted as 0 and the overrides are still applied.
     */
    public Remote setRequestTimeout(final Remote stub,
                                    final int requestTimeout) {

        if (stub == null) {
            throw new IllegalArgumentException("Remote object must not be null.");
        }

        // extract target ORB
        ORB orb = null;
        org.omg.CORBA.Any any = null;
        org.omg.CORBA.Policy policy1 = null;
        org.omg.CORBA.Policy policy2 = null;
        org.omg.CORBA.Policy policy3 = null;
        Remote stub2 = null;
        try {
            // The stub must be a CORBA ObjectImpl; any other Remote fails this cast, and the
            // ClassCastException ends up in the Throwable handler below.
            orb = ((ObjectImpl) stub)._orb();
            // The long cast before scaling keeps large values from overflowing int: 60 seconds
            // becomes 600,000,000.
            any = orb.create_any();
            // request timeout (0.1 microsecond unit)
            any.insert_ulonglong((long) requestTimeout * 10000000);
            // timeout policies
            policy1 = orb.create_policy(32, any);
            policy2 = orb.create_policy(1447645956, any);
            policy3 = orb.create_policy(31, any);
            stub2 = (Remote) ((org.omg.CORBA.Object) stub)
                ._set_policy_override(new org.omg.CORBA.Policy[] { policy1, policy2, policy3 },
                                      SetOverrideType.ADD_OVERRIDE);
            if (LogOutput.onMaintenanceInformation()) {
                LogOutput.maintenanceLogInformation(
                    "KDJE90513-I",
                    new Object[]{
                        Integer.toString(requestTimeout),
                        stub == null ? null : Integer.toHexString(stub.hashCode()),
                        orb,
                        stub2 == null ? null : Integer.toHexString(stub2.hashCode())});
            }
        } catch (org.omg.CORBA.PolicyError e) {
            ExceptionLog.putCatchTrace("PolicyError", e,
                "com.elbelio.software.ejb.rmi.ObjectReferenceModifier.setRequestTimeout",
                "com/elbelio/software/ejb/rmi/ObjectReferenceModifier.java", 60);
            LogOutput.maintenanceLogError(
                "KDJE90514-E",
                new Object[]{e.toString(), orb});
            // Policy errors and every other Throwable are logged with their own message and
            // converted to IllegalStateException, so callers see a single unchecked type.
            throw new IllegalStateException("Cannot set policies");
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace("Throwable", e,
                "com.elbelio.software.ejb.rmi.ObjectReferenceModifier.setRequestTimeout",
                "com/elbelio/software/ejb/rmi/ObjectReferenceModifier.java", 66);
            LogOutput.maintenanceLogError(
                "KDJE90515-E",
                new Object[]{
                    e.toString(),
                    stub == null ? null : Integer.toHexString(stub.hashCode()),
                    Integer.toString(requestTimeout),
                    orb});
            throw new IllegalStateException("Caught an unexpected Throwable.");
        }
        return stub2;
    }
}
