// Stand-in for the ORB product's API (com.mivotro.vbroker): an interceptor of the requests to
// the objects of one POA; com.mivotro.vbroker.orb.ORB calls it from the served glassfish ORB's
// portable server request interceptor.
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;

import org.omg.CORBA.Environment;

public interface ServerRequestInterceptor {
    /** Before the servant is called, with the request's service contexts. */
    void preinvoke(org.omg.CORBA.Object target, String operation, ServiceContext[] contexts,
                   InputStream in, Closure closure);

    /** Before the reply is marshalled: service contexts may be added to the list. */
    void postinvoke_premarshal(org.omg.CORBA.Object target, ServiceContextListHolder contexts,
                               Environment env, Closure closure);

    /** After the reply is marshalled (the stream is null: the ORB keeps it). */
    void postinvoke_postmarshal(org.omg.CORBA.Object target, OutputStream buf, Closure closure);

    void exception_occurred(org.omg.CORBA.Object target, Environment env, Closure closure);
}
