// Stand-in for the ORB product's API (com.mivotro.vbroker): narrows the initial reference
// "VisiBrokerInterceptorControl" of com.mivotro.vbroker.orb.ORB.
package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.BAD_PARAM;

public final class InterceptorManagerControlHelper {
    private InterceptorManagerControlHelper() {
    }

    public static InterceptorManagerControl narrow(org.omg.CORBA.Object obj) {
        if (obj == null || obj instanceof InterceptorManagerControl) {
            return (InterceptorManagerControl) obj;
        }
        throw new BAD_PARAM("not an InterceptorManagerControl: " + obj.getClass().getName());
    }
}
