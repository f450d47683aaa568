// Stand-in for the ORB product's API (com.mivotro.vbroker): a service that the ORB starts when
// it is initialised (com.mivotro.vbroker.orb.ORB loads the classes named in vbroker.orb.dynamicLibs).
package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.ORB;

public interface ServiceLoader {
    void init(ORB orb);

    void init_complete(ORB orb);

    void shutdown(ORB orb);
}
