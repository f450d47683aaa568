// Stand-in for the ORB product's API (com.mivotro.vbroker): an interceptor of the first binding
// of an object reference; com.mivotro.vbroker.orb.ORB calls it before the first request of a
// reference goes out on the served glassfish ORB.
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.IOP.IORValue;

import org.omg.CORBA.Environment;

public interface BindInterceptor {
    /** Before the bind; a non-null result is the IOR to bind to instead. */
    IORValue bind(IORValue ior, org.omg.CORBA.Object target, boolean first_time, Closure closure);

    /** After a failed bind; a non-null result is an IOR to try instead. */
    IORValue bind_failed(IORValue ior, org.omg.CORBA.Object target, Closure closure);

    /** After the bind; the control gives the managers of this reference's interceptors. */
    void bind_succeeded(IORValue ior, org.omg.CORBA.Object target, int connection,
                        InterceptorManagerControl control, Closure closure);

    void exception_occurred(IORValue ior, org.omg.CORBA.Object target, Environment env,
                            Closure closure);
}
