// Stand-in for the ORB product's API (com.mivotro.vbroker): joins the project's interceptors of
// the ORB product's kind (bind, client/server request, POA life cycle, IOR creation) to the
// served glassfish ORB's portable interceptors. com.mivotro.vbroker.orb.ORB names this
// initializer in its properties; it registers the "VisiBrokerInterceptorControl" reference.
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptor;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;

import com.sun.corba.ee.impl.interceptors.IORInfoImpl;
import com.sun.corba.ee.impl.interceptors.ORBInitInfoImpl;
import com.sun.corba.ee.impl.misc.ORBUtility;
import com.sun.corba.ee.spi.oa.ObjectAdapter;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.UnknownUserException;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.IORInfo;
import org.omg.PortableInterceptor.IORInterceptor_3_0;
import org.omg.PortableInterceptor.ObjectReferenceFactory;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitializer;
import org.omg.PortableInterceptor.PolicyFactory;
import org.omg.PortableInterceptor.RequestInfo;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableInterceptor.SYSTEM_EXCEPTION;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

public class InterceptorBridge extends LocalObject implements ORBInitializer {
    /** Policy type of the bind support policy of POAs. */
    static final int BIND_SUPPORT_POLICY_TYPE = 1447645953;
    /**
     * Policy types the server creates that the served ORB does not know, kept as values: the
     * request and round-trip timeouts (31, 32), the product's own timeout (1447645956) and the
     * transaction policy of POAs (56).
     */
    static final int[] VALUE_POLICY_TYPES = { 31, 32, 1447645956, 56 };
    /**
     * Service context that lists the ids of the contexts the interceptors added, so that the
     * other side can hand them all to its interceptors (4 bytes each, big-endian).
     */
    static final int CONTEXT_IDS = 0x4d564200;

    public void pre_init(ORBInitInfo info) {
    }

    public void post_init(ORBInitInfo info) {
        org.omg.CORBA.ORB o = ((ORBInitInfoImpl) info).getORB();
        if (!(o instanceof ORB)) return;
        ORB orb = (ORB) o;
        try {
            info.register_initial_reference(ORB.CONTROL, orb.control);
            info.add_client_request_interceptor(new Client(orb));
            info.add_server_request_interceptor(new Server(orb));
            info.add_ior_interceptor(new Ior(orb));
            info.register_initial_reference("ORBPolicyManager", new PolicyOverrides());
            info.register_initial_reference("PolicyCurrent", new PolicyOverrides.Current());
        } catch (org.omg.CORBA.UserException e) {
            throw new org.omg.CORBA.INITIALIZE(e.toString());
        }
        info.register_policy_factory(BIND_SUPPORT_POLICY_TYPE, new ValuePolicyFactory());
        for (int type : VALUE_POLICY_TYPES) info.register_policy_factory(type, new ValuePolicyFactory());
    }

    // ---- service contexts --------------------------------------------------------------

    private static ServiceContext[] received(RequestInfo ri, boolean request) {
        org.omg.IOP.ServiceContext ids;
        try {
            // Only the contexts whose ids the sender listed under CONTEXT_IDS reach the
            // interceptors here, and none when that list is absent, whereas the ORB product hands
            // its request interceptors every service context of the request or reply.
            ids = request ? ((ServerRequestInfo) ri).get_request_service_context(CONTEXT_IDS)
                          : ((ClientRequestInfo) ri).get_reply_service_context(CONTEXT_IDS);
        } catch (BAD_PARAM none) {
            return new ServiceContext[0];
        }
        ByteBuffer b = ByteBuffer.wrap(ids.context_data);
        ServiceContext[] list = new ServiceContext[ids.context_data.length / 4];
        for (int i = 0; i < list.length; i++) {
            int id = b.getInt();
            org.omg.IOP.ServiceContext sc = request
                ? ((ServerRequestInfo) ri).get_request_service_context(id)
                : ((ClientRequestInfo) ri).get_reply_service_context(id);
            list[i] = new ServiceContext(sc.context_id, sc.context_data);
        }
        return list;
    }

    private static void send(RequestInfo ri, List<ServiceContext> list, boolean request) {
        if (list.isEmpty()) return;
        ByteBuffer ids = ByteBuffer.allocate(list.size() * 4);
        for (ServiceContext sc : list) {
            org.omg.IOP.ServiceContext c = new org.omg.IOP.ServiceContext(sc.context_id, sc.context_data);
            if (request) ((ClientRequestInfo) ri).add_request_service_context(c, true);
            else ((ServerRequestInfo) ri).add_reply_service_context(c, true);
            ids.putInt(sc.context_id);
        }
        org.omg.IOP.ServiceContext c = new org.omg.IOP.ServiceContext(CONTEXT_IDS, ids.array());
        if (request) ((ClientRequestInfo) ri).add_request_service_context(c, true);
        else ((ServerRequestInfo) ri).add_reply_service_context(c, true);
    }

    private static Environment environment(ORB orb, Any exception, short status) {
        Environment env = orb.create_environment();
        env.exception(status == SYSTEM_EXCEPTION.value
            ? ORBUtility.extractSystemException(exception) : new UnknownUserException(exception));
        return env;
    }

    /** A request in progress: its target and the closure of each interceptor. */
    private static final class State {
        final org.omg.CORBA.Object target;
        final Closure[] closures;

        State(org.omg.CORBA.Object target, int n) {
            this.target = target;
            closures = new Closure[n];
            for (int i = 0; i < n; i++) closures[i] = new Closure();
        }
    }

    /** The requests in progress on this thread, by request id. */
    private static final class Requests extends ThreadLocal<Map<Integer, State>> {
        protected Map<Integer, State> initialValue() {
            return new HashMap<Integer, State>();
        }

        State start(RequestInfo ri, org.omg.CORBA.Object target, int n) {
            State st = new State(target, n);
            get().put(ri.request_id(), st);
            return st;
        }

        State end(RequestInfo ri) {
            return get().remove(ri.request_id());
        }
    }

    // ---- client side -------------------------------------------------------------------

    static final class Client extends LocalObject
            implements org.omg.PortableInterceptor.ClientRequestInterceptor {
        private final ORB orb;
        private final Requests requests = new Requests();

        Client(ORB orb) { this.orb = orb; }

        public String name() { return "VisiBrokerClientRequest"; }

        public void destroy() { }

        public void send_request(ClientRequestInfo ri) {
            org.omg.CORBA.Object target = ri.target();
            List<java.lang.Object> chain = orb.bound(target).interceptors(InterceptorScope.CLIENT_REQUEST);
            if (chain.isEmpty()) return;
            Closure[] c = requests.start(ri, target, chain.size()).closures;
            ServiceContextListHolder holder = new ServiceContextListHolder(new ServiceContext[0]);
            for (int i = 0; i < c.length; i++) {
                ((ClientRequestInterceptor) chain.get(i)).preinvoke_premarshal(target, ri.operation(), holder, c[i]);
            }
            send(ri, java.util.Arrays.asList(holder.value), true);
            // preinvoke_postmarshal gets null as the payload stream here, unlike the ORB product,
            // which passes the stream the request was marshalled into.
            for (int i = 0; i < c.length; i++) {
                ((ClientRequestInterceptor) chain.get(i)).preinvoke_postmarshal(target, null, c[i]);
            }
        }

        public void send_poll(ClientRequestInfo ri) { }

        public void receive_reply(ClientRequestInfo ri) {
            State st = requests.end(ri);
            if (st == null) return;
            List<java.lang.Object> chain = orb.bound(st.target).interceptors(InterceptorScope.CLIENT_REQUEST);
            ServiceContext[] contexts = received(ri, false);
            // postinvoke gets null for both the payload stream and the Environment here, unlike
            // the ORB product, which passes the reply stream and an Environment.
            for (int i = 0; i < st.closures.length; i++) {
                ((ClientRequestInterceptor) chain.get(i)).postinvoke(st.target, contexts, null, null, st.closures[i]);
            }
        }

        public void receive_exception(ClientRequestInfo ri) {
            State st = requests.end(ri);
            if (st == null) return;
            List<java.lang.Object> chain = orb.bound(st.target).interceptors(InterceptorScope.CLIENT_REQUEST);
            Environment env = environment(orb, ri.received_exception(), ri.reply_status());
            for (int i = 0; i < st.closures.length; i++) {
                ((ClientRequestInterceptor) chain.get(i)).exception_occurred(st.target, env, st.closures[i]);
            }
        }

        public void receive_other(ClientRequestInfo ri) {
            requests.end(ri);
        }
    }

    // ---- server side -------------------------------------------------------------------

    static final class Server extends LocalObject
            implements org.omg.PortableInterceptor.ServerRequestInterceptor {
        private final ORB orb;
        private final Requests requests = new Requests();

        Server(ORB orb) { this.orb = orb; }

        public String name() { return "VisiBrokerServerRequest"; }

        public void destroy() { }

        public void receive_request_service_contexts(ServerRequestInfo ri) { }

        public void receive_request(ServerRequestInfo ri) {
            InterceptorScope scope = orb.poaScope(ri.adapter_name());
            if (scope == null) return;
            List<java.lang.Object> chain = scope.interceptors(InterceptorScope.SERVER_REQUEST);
            if (chain.isEmpty()) return;
            org.omg.CORBA.Object target = target(scope, ri);
            Closure[] c = requests.start(ri, target, chain.size()).closures;
            ServiceContext[] contexts = received(ri, true);
            // preinvoke gets null as the input stream here, unlike the ORB product, which passes
            // the stream holding the request's arguments.
            for (int i = 0; i < c.length; i++) {
                ((ServerRequestInterceptor) chain.get(i)).preinvoke(target, ri.operation(), contexts, null, c[i]);
            }
        }

        public void send_reply(ServerRequestInfo ri) {
            State st = requests.end(ri);
            if (st == null) return;
            Closure[] c = st.closures;
            org.omg.CORBA.Object target = st.target;
            List<java.lang.Object> chain = orb.poaScope(ri.adapter_name()).interceptors(InterceptorScope.SERVER_REQUEST);
            ServiceContextListHolder holder = new ServiceContextListHolder(new ServiceContext[0]);
            for (int i = 0; i < c.length; i++) {
                ((ServerRequestInterceptor) chain.get(i)).postinvoke_premarshal(target, holder, null, c[i]);
            }
            send(ri, java.util.Arrays.asList(holder.value), false);
            for (int i = 0; i < c.length; i++) {
                ((ServerRequestInterceptor) chain.get(i)).postinvoke_postmarshal(target, null, c[i]);
            }
        }

        public void send_exception(ServerRequestInfo ri) {
            State st = requests.end(ri);
            if (st == null) return;
            Closure[] c = st.closures;
            org.omg.CORBA.Object target = st.target;
            List<java.lang.Object> chain = orb.poaScope(ri.adapter_name()).interceptors(InterceptorScope.SERVER_REQUEST);
            Environment env = environment(orb, ri.sending_exception(), ri.reply_status());
            for (int i = 0; i < c.length; i++) {
                ((ServerRequestInterceptor) chain.get(i)).exception_occurred(target, env, c[i]);
            }
        }

        public void send_other(ServerRequestInfo ri) {
            requests.end(ri);
        }

        /** A reference to the target object of the request, made by its POA. */
        private static org.omg.CORBA.Object target(InterceptorScope scope, ServerRequestInfo ri) {
            final String repId = ri.target_most_derived_interface();
            org.omg.CORBA.Object ref = scope.poa.create_reference_with_id(ri.object_id(), repId);
            Target t = new Target(repId);
            t._set_delegate(((org.omg.CORBA.portable.ObjectImpl) ref)._get_delegate());
            return t;
        }
    }

    /** A reference of the ORB's own kind, so that its IOR can be read. */
    static final class Target extends ObjectImpl {
        private final String[] ids;

        Target(String repId) { ids = new String[] { repId }; }

        public String[] _ids() { return ids.clone(); }
    }

    // ---- POA life cycle and IOR creation ----------------------------------------------

    static final class Ior extends LocalObject implements IORInterceptor_3_0 {
        private final ORB orb;

        Ior(ORB orb) { this.orb = orb; }

        public String name() { return "VisiBrokerPOALifeCycle"; }

        public void destroy() { }

        public void establish_components(IORInfo info) {
            ObjectAdapter adapter = ((IORInfoImpl) info).getObjectAdapter();
            if (!(adapter instanceof POA)) return;
            POA poa = (POA) adapter;
            InterceptorScope scope = orb.newPoaScope(poa,
                adapter.getIORTemplate().getObjectKeyTemplate().getObjectAdapterId().getAdapterName());
            try {
                // The POA life cycle interceptors get an empty policy list and an empty IOR
                // template holder here, not the POA's policies and template as in the ORB product,
                // and whatever they put into either holder is not used afterwards.
                for (java.lang.Object i : orb.control.interceptors(InterceptorScope.POA_LIFE_CYCLE)) {
                    ((POALifeCycleInterceptor) i).create(poa, new PolicyListHolder(new Policy[0]),
                        new IORValueHolder(), scope);
                }
            } catch (InvalidPolicy e) {
                throw new INV_POLICY("POA " + poa.the_name() + " refused: policy " + e.index);
            }
        }

        public void components_established(IORInfo info) {
            InterceptorScope scope = orb.poaScope(info.adapter_template().adapter_name());
            if (scope == null || scope.interceptors(InterceptorScope.IOR_CREATION).isEmpty()) return;
            info.current_factory(new Factory(info.current_factory(), scope));
        }

        public void adapter_manager_state_changed(int id, short state) { }

        public void adapter_state_changed(org.omg.PortableInterceptor.ObjectReferenceTemplate[] templates,
                                          short state) { }
    }

    /** Makes the references of a POA, handing each to its IOR creation interceptors. */
    static final class Factory implements ObjectReferenceFactory {
        private final ObjectReferenceFactory made;
        private final transient InterceptorScope scope;

        Factory(ObjectReferenceFactory made, InterceptorScope scope) {
            this.made = made;
            this.scope = scope;
        }

        public org.omg.CORBA.Object make_object(String repositoryId, byte[] id) {
            org.omg.CORBA.Object obj = made.make_object(repositoryId, id);
            IORValue before = IORValue.of(obj);
            IORValueHolder holder = new IORValueHolder(before);
            for (java.lang.Object i : scope.interceptors(InterceptorScope.IOR_CREATION)) {
                ((IORCreationInterceptor) i).create(scope.poa, holder);
            }
            return holder.value == before ? obj : holder.value.toObject();
        }

        public String[] _truncatable_ids() {
            return new String[] { "IDL:omg.org/PortableInterceptor/ObjectReferenceFactory:1.0" };
        }
    }

    // ---- policies ------------------------------------------------------------------------

    static final class ValuePolicyFactory extends LocalObject implements PolicyFactory {
        public Policy create_policy(int type, Any value) throws PolicyError {
            return new ValuePolicy(type, value);
        }
    }

    /** A policy of a type the served ORB does not know, keeping its value. */
    static final class ValuePolicy extends LocalObject implements Policy {
        private final int type;
        final Any value;

        ValuePolicy(int type, Any value) {
            this.type = type;
            this.value = value;
        }

        public int policy_type() { return type; }

        public Policy copy() { return new ValuePolicy(type, value); }

        public void destroy() { }
    }
}
