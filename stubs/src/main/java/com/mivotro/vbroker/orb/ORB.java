// Stand-in for the ORB product's API (com.mivotro.vbroker): the ORB class the server names in
// org.omg.CORBA.ORBClass. It is the served glassfish ORB, with on top:
// - the services named in vbroker.orb.dynamicLibs (ServiceLoader classes, comma-separated),
//   started after the ORB is initialised and shut down with it;
// - the "VisiBrokerInterceptorControl" initial reference and the interceptors of the ORB
//   product's kind, called from portable interceptors (see InterceptorBridge);
// - initial reference names resolved by the ServiceResolver interceptors added for them;
// - bind by name (through the naming service at the host) and by POA name and object id (on
//   this machine);
// - Anys with the direct access of com.mivotro.vbroker.CORBA.Any;
// - the policy overrides of the ORB and of each thread (ORBPolicyManager, PolicyCurrent) and of
//   each object reference (PolicyDelegate);
// - local calls that hand the stub the servant it was activated with (LocalDispatcher).
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.BindOptions;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class ORB extends com.sun.corba.ee.impl.orb.ORBImpl implements com.mivotro.vbroker.CORBA.ORB {
    /** The initial reference name of the ORB's InterceptorManagerControl. */
    public static final String CONTROL = "VisiBrokerInterceptorControl";
    /** The property naming the ServiceLoader classes to start. */
    public static final String DYNAMIC_LIBS = "vbroker.orb.dynamicLibs";
    /** The served ORB's server id, which its persistent POAs need. */
    private static final String SERVER_ID = "org.omg.CORBA.ORBServerId";
    private static final String DEFAULT_SERVER_ID = "1";
    private static final String PERSISTENT_PORT = "com.sun.corba.ee.POA.ORBPersistentServerPort";
    private static final String SERVER_PORT = "com.sun.corba.ee.ORBServerPort";

    /** The ORB's interceptor managers. */
    final InterceptorScope control = new InterceptorScope(null, InterceptorScope.BIND,
        InterceptorScope.POA_LIFE_CYCLE, InterceptorScope.SERVICE_RESOLVER);

    /** The interceptor managers of each bound reference, by its delegate. */
    private final Map<java.lang.Object, InterceptorScope> bound =
        Collections.synchronizedMap(new WeakHashMap<java.lang.Object, InterceptorScope>());

    /** The interceptor managers of each POA, by its path of names. */
    private final Map<String, InterceptorScope> poas = new ConcurrentHashMap<String, InterceptorScope>();

    private final List<ServiceLoader> services = new ArrayList<ServiceLoader>();

    private Properties properties = new Properties();

    protected void set_parameters(String[] args, Properties props) {
        Properties p = new Properties();
        if (props != null) {
            for (String key : props.stringPropertyNames()) p.setProperty(key, props.getProperty(key));
        }
        p.setProperty("org.omg.PortableInterceptor.ORBInitializerClass." + InterceptorBridge.class.getName(), "");
        // the product's listener settings, under the names the served ORB reads
        String port = p.getProperty("vbroker.se.iiop_tp.scm.iiop_tp.listener.port");
        String host = p.getProperty("vbroker.se.iiop_tp.host");
        if (port != null && !p.containsKey(SERVER_PORT)) p.setProperty(SERVER_PORT, port);
        if (host != null && !p.containsKey("com.sun.corba.ee.ORBServerHost")) p.setProperty("com.sun.corba.ee.ORBServerHost", host);
        // The product's ORB finds an object of a persistent POA by the POA's name and the object's
        // id alone, at the port it listens on. The served ORB also wants a server id, the same on
        // every start, and writes a port set apart for persistent references into them: the
        // listener's port, chosen here when the settings leave it to the ORB (none or 0).
        if (!p.containsKey(SERVER_ID)) p.setProperty(SERVER_ID, DEFAULT_SERVER_ID);
        if (!p.containsKey(PERSISTENT_PORT)) {
            String listen = p.getProperty(SERVER_PORT);
            if (listen == null || Integer.parseInt(listen.trim()) == 0) {
                listen = String.valueOf(freePort());
                p.setProperty(SERVER_PORT, listen);
            }
            p.setProperty(PERSISTENT_PORT, listen);
        }
        properties = p;
        super.set_parameters(args, p);
        setClientDelegateFactory(new com.sun.corba.ee.spi.protocol.ClientDelegateFactory() {
            public com.sun.corba.ee.spi.protocol.ClientDelegate create(
                    com.sun.corba.ee.spi.transport.ContactInfoList contactInfoList) {
                return new PolicyDelegate(ORB.this, contactInfoList);
            }
        });
        LocalDispatcher.register(this);
        startServices();
    }

    private static int freePort() {
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            return s.getLocalPort();
        } catch (java.io.IOException e) {
            throw new INITIALIZE("no free port for the ORB's listener: " + e);
        }
    }

    private void startServices() {
        String names = properties.getProperty(DYNAMIC_LIBS, System.getProperty(DYNAMIC_LIBS, ""));
        for (String name : names.split(",")) {
            name = name.trim();
            if (name.length() == 0) continue;
            try {
                ClassLoader cl = Thread.currentThread().getContextClassLoader();
                Class<?> c = cl == null ? Class.forName(name) : Class.forName(name, true, cl);
                services.add((ServiceLoader) c.newInstance());
            } catch (Exception e) {
                throw new INITIALIZE("cannot load service " + name + ": " + e);
            }
        }
        for (ServiceLoader s : services) s.init(this);
        for (ServiceLoader s : services) s.init_complete(this);
    }

    public void shutdown(boolean waitForCompletion) {
        for (ServiceLoader s : services) s.shutdown(this);
        services.clear();
        super.shutdown(waitForCompletion);
    }

    /** A name a ServiceResolver interceptor was added for is resolved by it, else by the ORB. */
    public org.omg.CORBA.Object resolve_initial_references(String name) throws InvalidName {
        ServiceResolverInterceptor r = control.resolver(name);
        org.omg.CORBA.Object obj = r == null ? null : r.resolve(name);
        return obj != null ? obj : super.resolve_initial_references(name);
    }

    public org.omg.CORBA.Any create_any() {
        return new AnyImpl(this);
    }

    public org.omg.CORBA.Object bind(String repositoryId, String objectName, String host,
                                     BindOptions options) {
        if (objectName == null) {
            throw new OBJECT_NOT_EXIST("bind of " + repositoryId + " needs an object name");
        }
        try {
            org.omg.CORBA.Object ns = isLocal(host)
                ? resolve_initial_references("NameService")
                : string_to_object("corbaloc:iiop:" + host + ":"
                    + properties.getProperty("org.omg.CORBA.ORBInitialPort", "900") + "/NameService");
            NamingContextExt nc = NamingContextExtHelper.narrow(ns);
            org.omg.CORBA.Object obj = nc.resolve_str(objectName);
            if (repositoryId != null && !obj._is_a(repositoryId)) {
                throw new BAD_PARAM(objectName + " is no " + repositoryId);
            }
            return obj;
        } catch (org.omg.CORBA.UserException e) {
            throw new OBJECT_NOT_EXIST(objectName + ": " + e);
        }
    }

    public org.omg.CORBA.Object bind(String poaName, byte[] objectId, String host,
                                     BindOptions options) {
        if (!isLocal(host)) {
            throw new OBJECT_NOT_EXIST("POA " + poaName + " is not on this machine: " + host);
        }
        try {
            POA poa = POAHelper.narrow(resolve_initial_references("RootPOA"));
            for (String name : poaName.split("/")) {
                if (name.length() > 0) poa = poa.find_POA(name, true);
            }
            return poa.id_to_reference(objectId);
        } catch (org.omg.CORBA.UserException e) {
            throw new OBJECT_NOT_EXIST(poaName + ": " + e);
        }
    }

    private static boolean isLocal(String host) {
        if (host == null || host.length() == 0 || host.equals("localhost")) return true;
        try {
            InetAddress a = InetAddress.getByName(host);
            return a.isLoopbackAddress() || a.equals(InetAddress.getLocalHost());
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * The interceptor managers of the reference; on its first use the bind interceptors are
     * called, and may add client request interceptors to them.
     */
    InterceptorScope bound(org.omg.CORBA.Object target) {
        java.lang.Object key = ((org.omg.CORBA.portable.ObjectImpl) target)._get_delegate();
        InterceptorScope scope;
        synchronized (bound) {
            scope = bound.get(key);
            if (scope != null) return scope;
            scope = new InterceptorScope(null, InterceptorScope.CLIENT_REQUEST);
            bound.put(key, scope);
        }
        List<java.lang.Object> binders = control.interceptors(InterceptorScope.BIND);
        if (!binders.isEmpty()) {
            IORValue ior = IORValue.of(target);
            for (java.lang.Object b : binders) {
                Closure c = new Closure();
                IORValue other = ((BindInterceptor) b).bind(ior, target, true, c);
                if (other != null) ior = other;
                ((BindInterceptor) b).bind_succeeded(ior, target, 0, scope, c);
            }
        }
        return scope;
    }

    InterceptorScope newPoaScope(POA poa, String[] path) {
        InterceptorScope scope = new InterceptorScope(poa, InterceptorScope.SERVER_REQUEST,
            InterceptorScope.IOR_CREATION);
        poas.put(String.join("/", path), scope);
        return scope;
    }

    InterceptorScope poaScope(String[] path) {
        return poas.get(String.join("/", path));
    }
}
