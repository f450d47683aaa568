// Stand-in for the ORB product's API (com.mivotro.vbroker): the interceptor managers of one scope
// of com.mivotro.vbroker.orb.ORB (the ORB itself, one bound object reference or one POA), handed
// to the project's interceptors as an InterceptorManagerControl.
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptorManager;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.BindInterceptorManager;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptor;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptorManager;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.omg.CORBA.LocalObject;
import org.omg.PortableServer.POA;

class InterceptorScope extends LocalObject implements InterceptorManagerControl {
    static final String BIND = "Bind";
    static final String CLIENT_REQUEST = "ClientRequest";
    static final String SERVER_REQUEST = "ServerRequest";
    static final String POA_LIFE_CYCLE = "POALifeCycle";
    static final String IOR_CREATION = "IORCreation";
    static final String SERVICE_RESOLVER = "ServiceResolver";

    private final Map<String, java.lang.Object> managers = new HashMap<String, java.lang.Object>();

    /** The POA of a POA scope. */
    final POA poa;

    InterceptorScope(POA poa, String... names) {
        this.poa = poa;
        for (String name : names) {
            managers.put(name, SERVICE_RESOLVER.equals(name) ? new Resolvers() : new Interceptors());
        }
    }

    public java.lang.Object get_manager(String name) {
        return managers.get(name);
    }

    /** The interceptors added to the manager of the name, in their order; none when there is none. */
    List<java.lang.Object> interceptors(String name) {
        java.lang.Object m = managers.get(name);
        return m instanceof Interceptors ? ((Interceptors) m).list : new CopyOnWriteArrayList<java.lang.Object>();
    }

    /** The resolver of an initial reference name, or null. */
    ServiceResolverInterceptor resolver(String name) {
        java.lang.Object m = managers.get(SERVICE_RESOLVER);
        return m == null ? null : ((Resolvers) m).table.get(name);
    }

    static final class Interceptors implements BindInterceptorManager, ClientRequestInterceptorManager,
            ServerRequestInterceptorManager, POALifeCycleInterceptorManager, IORCreationInterceptorManager {
        final List<java.lang.Object> list = new CopyOnWriteArrayList<java.lang.Object>();

        public void add(BindInterceptor i) { list.add(i); }
        public void add(ClientRequestInterceptor i) { list.add(i); }
        public void add(ServerRequestInterceptor i) { list.add(i); }
        public void add(POALifeCycleInterceptor i) { list.add(i); }
        public void add(IORCreationInterceptor i) { list.add(i); }
    }

    static final class Resolvers implements ServiceResolverInterceptorManager {
        final Map<String, ServiceResolverInterceptor> table =
            new ConcurrentHashMap<String, ServiceResolverInterceptor>();

        public void add(String name, ServiceResolverInterceptor resolver) {
            table.put(name, resolver);
        }
    }
}
