// Stand-in for the ORB product's API (com.mivotro.vbroker): an interceptor of the creation and
// destruction of POAs; com.mivotro.vbroker.orb.ORB calls it from the served glassfish ORB's
// portable IOR interceptor when a POA is created.
package com.mivotro.vbroker.PortableServerExt;

import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;

import org.omg.CORBA.PolicyListHolder;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

public interface POALifeCycleInterceptor {
    /**
     * A POA was created; the control gives the managers of that POA's interceptors. InvalidPolicy
     * refuses the POA.
     */
    void create(POA poa, PolicyListHolder policies, IORValueHolder poaRef,
                InterceptorManagerControl control) throws InvalidPolicy;

    void destroy(POA poa);
}
