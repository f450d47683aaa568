/*
 * Reads a request timeout in seconds from the system property ejbserver.rmi.request.timeout once,
 * in the static initializer, and keeps it in REQUEST_TIMEOUT. setRequestTimeout later applies that
 * value to a given ORB: it builds three timeout policies and adds them as overrides through the
 * ORBPolicyManager. A value of 0, which is also what missing or rejected input becomes, leaves the
 * ORB untouched. Failures while applying are logged and swallowed.
 */
package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.common.LogOutput;

import org.omg.CORBA.ORB;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.PolicyManagerHelper;
import org.omg.CORBA.SetOverrideType;

/**
 * <p><code>ORBModifier</code> provides the configuration extension functionality concerning ORB.
 * Currently it provides following additional functions:
 * <ul>
 * <li>Request timeout capabilities
 * </ul>
 */
public final class ORBModifier
{

    /**
     * <p>Constant values of ORBModifier class.</p>
     */

    public static final String NAME_REQUEST_TIMEOUT = "ejbserver.rmi.request.timeout";
    /**
     * Default, invalid and minimum all equal 0, and setRequestTimeout treats 0 as no timeout to
     * apply; the accepted range is 0 to 86400 seconds inclusive.
     */
    public static final int DEFAULT_REQUEST_TIMEOUT = 0;
    public static final int INVALID_REQUEST_TIMEOUT = 0;
    public static final int MINIMUM_REQUEST_TIMEOUT = 0;
    public static final int MAXIMUM_REQUEST_TIMEOUT = 86400;
    /**
     * Set only by the static initializer here, but public and non-final, so setRequestTimeout uses
     * whatever value it holds at call time.
     */
    public static int REQUEST_TIMEOUT;
    public static final String MSG_REQUEST_TIMEOUT_SET_FAILED = "Exception occurred in request timeout setting : ";

    private static final String PREFIX = "ORBModifier: ";
    private static final boolean DEBUG = Static.DEBUG;

    static {
        // For request timeout
        initializeRequestTimeout();
    }

    /**
     * <p>
     * Primitive constructor. Constructor of this class is not to be
     * instanciated.
     * </p>
     */
    private ORBModifier() {
    }

    /**
     * <p>
     * Initializes REQUEST_TIMEOUT from the system property.
     * </p>
     * 
     */
    private static final void initializeRequestTimeout() {
        boolean isInvalid = false;   // specified value is invalid?
        // The property is read once when the class loads; changing it afterwards has no effect on
        // REQUEST_TIMEOUT.
        String reqTimeout = System.getProperty(ORBModifier.NAME_REQUEST_TIMEOUT);
        if (reqTimeout == null) {
            REQUEST_TIMEOUT = ORBModifier.DEFAULT_REQUEST_TIMEOUT;
            if (LogOutput.onMaintenanceInformation()) {
                LogOutput.maintenanceLogInformation(
                    "KDJE90500-I",
                    new Object[] {
                        ORBModifier.NAME_REQUEST_TIMEOUT,
                        Integer.toString(REQUEST_TIMEOUT) });
            }
        } else {
            try {
                int tout = Integer.parseInt(reqTimeout);
                // Out-of-range numbers fall back to 0 and are flagged: "90000" exceeds 86400 and
                // "-5" is below 0, while "30" is kept as 30.
                if (tout > ORBModifier.MAXIMUM_REQUEST_TIMEOUT ||
                        tout < ORBModifier.MINIMUM_REQUEST_TIMEOUT) {
                    REQUEST_TIMEOUT = ORBModifier.DEFAULT_REQUEST_TIMEOUT;
                    isInvalid = true;
                } else {
                    REQUEST_TIMEOUT = tout;
                }
            } catch (NumberFormatException nfe) {
                // Text that is not an integer, such as "30s", also falls back to 0 and is flagged.
                REQUEST_TIMEOUT = DEFAULT_REQUEST_TIMEOUT;
                isInvalid = true;
            }
            // The warning records the property name, the rejected text and the 0 actually used; a
            // missing property instead produced only an informational message.
            if (isInvalid) {
                LogOutput.messageLogError(
                    "KDJE51600-W",
                    new Object[] {
                        ORBModifier.NAME_REQUEST_TIMEOUT,
                        reqTimeout,
                        Integer.toString(REQUEST_TIMEOUT) });
            }
        }
    }

    /**
     * <p>
     * Configure request timeout on an ORB.
     * </p>
     * 
     * @param orb
     *            ORB object which the request timeout is set.
     */
    public static void setRequestTimeout(ORB orb) {
        if (DEBUG)
            Log.debug(PREFIX + "Request timeout specified: "
                      + REQUEST_TIMEOUT + " sec, ORB=" + orb);
        // A zero timeout returns before touching the ORB, so no policies are created for it.
        if (ORBModifier.REQUEST_TIMEOUT == ORBModifier.DEFAULT_REQUEST_TIMEOUT) {
            return;
        }

        // Configure request timeout on an ORB
        try {
            int reqTimeout = ORBModifier.REQUEST_TIMEOUT;

            // The seconds value is widened to long before scaling to 100-nanosecond units, since
            // 86400 × 10,000,000 exceeds the int range; 30 seconds becomes 300,000,000.
            org.omg.CORBA.Any any = orb.create_any();
            // 0.1 micro second
            any.insert_ulonglong((long) reqTimeout * 10000000);
            // timeout policies
            org.omg.CORBA.Policy policy1 = orb.create_policy(32, any);
            org.omg.CORBA.Policy policy2 = orb.create_policy(1447645956, any);
            org.omg.CORBA.Policy policy3 = orb.create_policy(31, any);
            // resolve PolicyManager
            PolicyManager manager = PolicyManagerHelper.narrow(orb.resolve_initial_references("ORBPolicyManager"));
            // store a policy to a PolicyManager as an override
            manager.set_policy_overrides(new org.omg.CORBA.Policy[] { policy1, policy2, policy3 },
                                         SetOverrideType.ADD_OVERRIDE);
            if(LogOutput.onMaintenanceInformation()) {
                Object[] fmtArgs = new Object[]{Integer.toString(reqTimeout), manager, orb};
                LogOutput.maintenanceLogInformation("KDJE90516-I", fmtArgs);
            }
        } catch (org.omg.CORBA.PolicyError e) {
            if (DEBUG) {
                Log.debug(PREFIX + MSG_REQUEST_TIMEOUT_SET_FAILED + e.toString());
            }
            // Each failure is logged under DEBUG and printed but not rethrown, so the caller
            // continues with an ORB that has no timeout overrides.
            e.printStackTrace();
        } catch (org.omg.CORBA.ORBPackage.InvalidName e) {
            if (DEBUG) {
                Log.debug(PREFIX + MSG_REQUEST_TIMEOUT_SET_FAILED + e.toString());
            }
            e.printStackTrace();
        } catch (org.omg.CORBA.InvalidPolicies e) {
            if (DEBUG) {
                Log.debug(PREFIX + MSG_REQUEST_TIMEOUT_SET_FAILED + e.toString());
            }
            e.printStackTrace();
        } catch (Throwable t) {
            if (DEBUG) {
                Log.debug(PREFIX + "Throwable occurred in request timeout setting : " + t.toString());
            }
            t.printStackTrace();
        }
    }
}
