/*
 * Keeps one handle per ORB instance. Each handle owns a persistent child POA with user-assigned
 * IDs, created under that ORB's root POA. Static entry points look up or lazily build the handle
 * for an ORB through getHandle, then delegate to instance methods that activate, deactivate or
 * resolve servants on that POA. Activation records each servant's byte ID and its EJB object in
 * static weak maps shared by all handles. toImpl later scans those maps to turn an object
 * reference's key back into the EJB object. shutdownHandle destroys an ORB and forgets its handle.
 */
package com.elbelio.software.ejb.rmi.CORBA;

import com.elbelio.software.ejb.rmi.Log;
import com.elbelio.software.ejb.rmi.Static;
import com.elbelio.software.ejb.server.CommonUtil;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.orb.ObjectId;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import org.omg.CORBA.ORB;
import org.omg.CosTransactions.OTSPolicyValueHelper;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * Handles multiple ORBs, one handle per ORB.
 * ORBs created by client are also handled.
 */
public final class MultipleOrbHandle {
	private final static boolean DEBUG = Static.DEBUG;
	private final static String PREFIX = "MultipleOrbHandle: ";
	
    /**
     * EJB object to its registered Remote stub. Weak keys let an entry vanish once the EJB object
     * is otherwise unreachable, and deactivate also drops it explicitly.
     */
    private final static Map     stubs = Collections.synchronizedMap(new WeakHashMap());
    /**
     * Servant to the byte[] ID it was activated with. toImpl searches this map by value, not by
     * key.
     */
    private final static Map       ids = Collections.synchronizedMap(new WeakHashMap());
    /**
     * Servant to the EJB object passed at activation, read by toImpl once a matching ID is found.
     */
    private final static Map      ejbs = Collections.synchronizedMap(new WeakHashMap());
    /**
     * ORB to its handle. Keys are strong, so a handle and its ORB stay referenced until
     * shutdownHandle removes them.
     */
    private final static Map instances = Collections.synchronizedMap(new HashMap());

    /**
     * Carries a leading slash, while the POA itself is created under the bare name.
     */
    private String poaName;
	private ORB orb;
	private POA root;
    /**
     * Child POA on which every servant of this handle is activated.
     */
    private POA local;

    /**
     * Adopts orb, or initialises a new ORB with no arguments or properties when it is null, then
     * builds the child POA. Any failure is logged and rethrown as IllegalStateException, so
     * getHandle never stores a half-built handle.
     */
    private MultipleOrbHandle(ORB orb) {
        if (DEBUG) Log.debug(PREFIX+"MultipleOrbHandle()");
		try {
			if (orb == null) {
				if (DEBUG) Log.debug(PREFIX+"created ORB");
				this.orb = ORB.init(new String[0], null);
			} else {
				if (DEBUG) Log.debug(PREFIX+"set ORB");
				this.orb = orb;
			}
			// The root POA supplies the policy factories and the POA manager that the child POA
			// shares.
			this.root = POAHelper.narrow(this.orb.resolve_initial_references("RootPOA"));
            org.omg.CORBA.Any defaultPortAny = this.orb.create_any();
            BindSupportPolicyValueHelper.insert(defaultPortAny, BindSupportPolicyValue.NONE);
            org.omg.CORBA.Any tranPolicyAny = this.orb.create_any();
            OTSPolicyValueHelper.insert(tranPolicyAny, (short) 3);
            org.omg.CORBA.Policy tranPolicy = null;
            // A missing property counts as "false", so both must be set to "true" (any case) for a
            // transactional POA.
            boolean useTxPoa = System.getProperty(propsUseFullJTA, "false").equalsIgnoreCase("true") &&
                System.getProperty(XATRANSACTION_ENABLED, "false").equalsIgnoreCase("true");
            if (useTxPoa) {
                try {
                    tranPolicy = this.orb.create_policy(56, tranPolicyAny);
                }
                catch (org.omg.CORBA.PolicyError err) {
                    // If the ORB rejects the transaction policy, the three-policy POA is built
                    // instead of failing construction.
                    useTxPoa = false;
                }
            }
            org.omg.CORBA.Policy[] policies;
            if (useTxPoa) {
                policies = new org.omg.CORBA.Policy[4];
                // Persistent lifespan with user-assigned IDs is why activate must supply its own
                // ID through activate_object_with_id.
                policies[0] = root.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);
                policies[1] = root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID);
                policies[2] = this.orb.create_policy(1447645953, defaultPortAny);
                policies[3] = tranPolicy;
                Log.information(PREFIX + "Create a transactional POA");
            } else {
                policies = new org.omg.CORBA.Policy[3];
                policies[0] = root.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);
                policies[1] = root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID);
                policies[2] = this.orb.create_policy(1447645953, defaultPortAny);
                Log.information(PREFIX + "Create a non transactional POA");
            }
            // If ejbserver.serverName is unset, string concatenation gives the name
            // "null_ejbserver_poa".
            String serverName = System.getProperty("ejbserver.serverName");
            String poaName = serverName + "_" + "ejbserver_poa";
			this.poaName = "/" + poaName;
			// create_POA raises AdapterAlreadyExists if the root already has a child of this name,
			// which surfaces here as IllegalStateException.
			this.local = this.root.create_POA(poaName, this.root.the_POAManager(), policies);
			// Activating the shared manager starts request dispatch for both the root and the
			// child POA.
			this.root.the_POAManager().activate();
			if (DEBUG) Log.debug(PREFIX+"created POA");
		} catch (Exception e) {
			Log.error(PREFIX+"Exception occurred when creating ORB/POA : "+e.getClass().getName()+", "+e.getMessage());
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage());
		}
    }

	public final ORB getOrb() { return orb; }
	public final POA getRootPoa() { return root; }
	public final POA getPoa() { return local; }
	public final String getPoaName() { return poaName; }

	/**
	 * ORB.init with properties returns a new ORB on every call, so each call yields a new handle
	 * keyed by that ORB.
	 */
	public final static synchronized MultipleOrbHandle createHandle(Properties props) {
		if (DEBUG) Log.debug(PREFIX+"getHandle(Property) "+props);
		return getHandle(ORB.init((String[])null, props));
	}

    /**
     * Synchronized on the class so two threads cannot both build a handle, and a POA, for the same
     * ORB. A null orb is a legal HashMap key, so repeated null calls reuse the one handle built
     * with a fresh ORB.
     */
    public final static synchronized MultipleOrbHandle getHandle(ORB orb) {
        if (DEBUG) Log.debug(PREFIX+"getHandle(ORB) "+orb);
        MultipleOrbHandle impl = (MultipleOrbHandle)instances.get(orb);
        if (null == impl) {
            impl = new MultipleOrbHandle(orb);
            instances.put(orb, impl);
        }
        return impl;
    }

    /**
     * Shuts down without waiting for in-flight requests, then destroys the ORB. Errors are only
     * logged, and the handle is removed from instances either way.
     */
    public final static synchronized void shutdownHandle(ORB orb) {
        if (DEBUG) Log.debug(PREFIX+"shutdownHandle(ORB) "+orb);
        try {
            orb.shutdown(false);
            orb.destroy();
        }
        catch (Exception e) {
            Log.error(PREFIX+"Exception occurred when shutdown orb : "+e.getClass().getName()+", "+e.getMessage());
            e.printStackTrace();
        }
        instances.remove(orb);
    }

    /**
     * The first call with a new ORB also builds its handle and POA before delegating.
     */
    public final static void activate(ORB orb, Servant servant, Object ejb) {
        if (DEBUG) Log.debug(PREFIX+"activate(ORB, Servant, Object)");
        getHandle(orb).activate(servant, ejb);
    }

    /**
     * Generates a unique ID and stores it and ejb against the servant before activating the
     * servant under those bytes. On failure both entries are rolled back, and the error is only
     * logged, not thrown.
     */
    public void activate(Servant servant, Object ejb) {
        if (DEBUG) Log.debug(PREFIX+"activate(Servant, Object)");
        POA poa = getPoa();
        try {
            // getBytes uses the default charset. These exact bytes are what toImpl later compares
            // against the reference's object key.
            byte[] id = CommonUtil.getUniqueID().getBytes();
            ids.put(servant, id);
            ejbs.put(servant, ejb);
            ClassLoader old = Thread.currentThread().getContextClassLoader();
            // Activation runs with the EJB's class loader as context loader, restored in finally
            // even if activation throws.
            Thread.currentThread().setContextClassLoader(ejb.getClass().getClassLoader());
            try {
                poa.activate_object_with_id(id, servant);
            } finally {
                Thread.currentThread().setContextClassLoader(old);
            }
        } catch (Exception e) {
            ids.remove(servant);
            ejbs.remove(servant);
            Log.error(PREFIX+"Exception occurred when activating servant with id : "+e.getClass().getName()+", "+e.getMessage());
            e.printStackTrace();
        }
    }

    public final static void deactivate(ORB orb, Servant servant) {
        if (DEBUG) Log.debug(PREFIX+"deactivate(ORB, Servant)");
        getHandle(orb).deactivate(servant);
    }

    /**
     * Removing the ID first makes a repeated deactivate of the same servant return early. If
     * deactivate_object throws, the error is logged and the ejbs and stubs entries stay.
     */
    public void deactivate(Servant servant) {
        if (DEBUG) Log.debug(PREFIX+"deactivate(Servant)");
        POA poa = getPoa();
        try {
            byte[] id = (byte[])ids.remove(servant);
            if (null == id) return;

            poa.deactivate_object(id);
            Object ejb = ejbs.remove(servant);
            // stubs is keyed by the EJB object, so the ejb found through the servant is what
            // locates the stub to drop.
            stubs.remove(ejb);
        }
        catch (Exception e) {
            Log.error(PREFIX+"Exception occurred when deactivating servant with id : "+e.getClass().getName()+", "+e.getMessage());
            e.printStackTrace();
        }
    }

    public final static org.omg.CORBA.Object toObjectReference(ORB orb, Servant servant) throws NoSuchObjectException {
        if (DEBUG) Log.debug(PREFIX+"toObjectReference(ORB, Servant)");
        return getHandle(orb).toObjectReference(servant);
    }

    /**
     * Any POA error, such as an inactive servant, becomes a NoSuchObjectException carrying the
     * same message.
     */
    public org.omg.CORBA.Object toObjectReference(Servant servant) throws NoSuchObjectException {
        if (DEBUG) Log.debug(PREFIX+"toObjectReference(Servant)");
        POA poa = getPoa();
        try {
            return poa.servant_to_reference(servant);
        } catch (Exception e) {
            Log.error(PREFIX+"Exception occurred when converting servanto to object reference : "+e.getClass().getName()+", "+e.getMessage());
            e.printStackTrace();
            throw new NoSuchObjectException(e.getMessage());
        }
    }

    /**
     * The entry lasts until the servant of that EJB is deactivated or the EJB object becomes
     * unreachable.
     */
    public final static void registerStub(Object ejb, Remote stub) {
        if (DEBUG) Log.debug(PREFIX+"registerStub(Object, Remote) : ejb = "+ejb.getClass().getName()+", stub = "+stub.getClass().getName());
        stubs.put(ejb, stub);
    }

    /**
     * Only references of the ORB's own Object subtype expose an IOR; any other reference yields
     * null. The IIOP profile's object key is read as an ObjectId, whose id bytes are the ones
     * given to activate_object_with_id.
     */
    public final static Object toImpl(org.omg.CORBA.Object ref) {
        if (! (ref instanceof com.mivotro.vbroker.CORBA.Object)) return null;
        IORValue ior = ((com.mivotro.vbroker.CORBA.Object)ref)._ior_value();
        // tag 0: IIOP profile
        ProfileBodyValue profile = findProfile(ior, 0);
        ObjectId oid = (ObjectId)(Object)profile.object_key;
        byte[] idb = oid.id();
        return toImpl(idb);
    }

    /**
     * Compares contents with Arrays.equals because byte[] has identity equality, so a direct key
     * lookup is impossible. Returns the EJB of the first match, or null. The ids lock must be held
     * while iterating a synchronizedMap's key set.
     */
    public static synchronized Object toImpl(byte[] id) {
        synchronized(ids) {
            Iterator ite = ids.keySet().iterator();
            while (ite.hasNext()) {
                Object servant = ite.next();
                byte[] idb = (byte[]) ids.get(servant);
                if (Arrays.equals(idb, id))
                    return ejbs.get(servant);
            }
            return null;
        }
    }

	/**
	 * Returns the first profile with the given tag, or null when the IOR has none.
	 */
	private static ProfileBodyValue findProfile(IORValue ior, int tag) {
        ProfileBodyValue profile = null;
        for (int i = 0; i < ior.profiles.length; ++i) {
            if (ior.profiles[i].tag() == tag) {
                profile = (ProfileBodyValue)ior.profiles[i];
                break;
            }
        }
        return profile;
    }

    /**
     * System property that, with XATRANSACTION_ENABLED, selects the transactional POA.
     */
    public static final String propsUseFullJTA = "ejbserver.useFullJTA";
    public static final String XATRANSACTION_ENABLED = "ejbserver.distributedtx.XATransaction.enabled";
}
