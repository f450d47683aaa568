// Stand-in for the ORB product's API (com.mivotro.vbroker): the list of POALifeCycleInterceptors of a scope,
// which com.mivotro.vbroker.orb.ORB calls in the order they were added.
package com.mivotro.vbroker.PortableServerExt;

public interface POALifeCycleInterceptorManager {
    void add(POALifeCycleInterceptor interceptor);
}
