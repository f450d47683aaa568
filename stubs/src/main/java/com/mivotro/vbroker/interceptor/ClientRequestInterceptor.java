// Stand-in for the ORB product's API (com.mivotro.vbroker): an interceptor of the requests of
// one bound object reference; com.mivotro.vbroker.orb.ORB calls it from the served glassfish
// ORB's portable client request interceptor.
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;

import org.omg.CORBA.Environment;

public interface ClientRequestInterceptor {
    /** Before the request is marshalled: service contexts may be added to the list. */
    void preinvoke_premarshal(org.omg.CORBA.Object target, String operation,
                              ServiceContextListHolder contexts, Closure closure);

    /** After the request is marshalled (the stream is null: the ORB keeps it). */
    void preinvoke_postmarshal(org.omg.CORBA.Object target, OutputStream buf, Closure closure);

    /** After the reply, with its service contexts. */
    void postinvoke(org.omg.CORBA.Object target, ServiceContext[] contexts, InputStream in,
                    Environment env, Closure closure);

    void exception_occurred(org.omg.CORBA.Object target, Environment env, Closure closure);
}
