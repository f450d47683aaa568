// Stand-in for the ORB product's API (com.mivotro.vbroker): the resolvers of initial reference
// names, consulted by com.mivotro.vbroker.orb.ORB for names the served glassfish ORB does not know.
package com.mivotro.vbroker.interceptor;

public interface ServiceResolverInterceptorManager {
    void add(String name, ServiceResolverInterceptor resolver);
}
