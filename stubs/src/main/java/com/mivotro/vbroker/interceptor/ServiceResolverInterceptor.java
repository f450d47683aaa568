// Stand-in for the ORB product's API (com.mivotro.vbroker): a resolver of an initial reference
// name the ORB does not know itself.
package com.mivotro.vbroker.interceptor;

public interface ServiceResolverInterceptor {
    org.omg.CORBA.Object resolve(String name);
}
