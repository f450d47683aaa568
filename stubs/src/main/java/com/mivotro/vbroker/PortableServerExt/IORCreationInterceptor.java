// Stand-in for the ORB product's API (com.mivotro.vbroker): an interceptor of the creation of
// each object reference of a POA, which may replace the IOR.
package com.mivotro.vbroker.PortableServerExt;

import com.mivotro.vbroker.IOP.IORValueHolder;

import org.omg.PortableServer.POA;

public interface IORCreationInterceptor {
    void create(POA poa, IORValueHolder ior);
}
