// Stand-in for the ORB product's API (com.mivotro.vbroker): the list of ServerRequestInterceptors of a scope,
// which com.mivotro.vbroker.orb.ORB calls in the order they were added.
package com.mivotro.vbroker.interceptor;

public interface ServerRequestInterceptorManager {
    void add(ServerRequestInterceptor interceptor);
}
