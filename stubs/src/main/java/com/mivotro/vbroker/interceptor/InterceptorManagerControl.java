// Stand-in for the ORB product's API (com.mivotro.vbroker): the access to the interceptor
// managers of a scope (the ORB, one bound reference or one POA), by manager name: "Bind",
// "ClientRequest", "ServerRequest", "POALifeCycle", "IORCreation", "ServiceResolver".
package com.mivotro.vbroker.interceptor;

public interface InterceptorManagerControl extends org.omg.CORBA.Object {
    /** The manager of the name, or null when the scope has none of that name. */
    java.lang.Object get_manager(String name);
}
