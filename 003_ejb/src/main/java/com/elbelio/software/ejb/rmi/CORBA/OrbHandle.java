/*
 * Owns one process-wide ORB with a persistent child POA using user-assigned IDs, and runs the
 * ORB's request loop on itself as a daemon thread. The first getHandle call constructs the
 * instance, then starts the thread. Construction applies a request timeout, builds the POA and
 * activates the POA manager. Every static method then works on that one POA. Activation stores
 * each servant's byte ID and associated object in static weak maps. toImpl scans them to map an
 * object reference back to that object, and deactivation removes the entries.
 */
package com.elbelio.software.ejb.rmi.CORBA;

import com.elbelio.software.ejb.rmi.Log;
import com.elbelio.software.ejb.rmi.ORBModifier;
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
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.omg.CORBA.ORB;
import org.omg.CosTransactions.OTSPolicyValueHelper;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * Handles a singleton ORB, which runs in its own daemon thread.
 */
public final class OrbHandle extends Thread {
    private final static boolean DEBUG = Static.DEBUG;
    private final static String PREFIX = "OrbHandle: ";
    
    /**
     * Object to its registered Remote stub. Weak keys drop entries whose key is no longer
     * reachable.
     */
    private final static Map stubs = Collections.synchronizedMap(new WeakHashMap());
    /**
     * Servant to the byte[] object ID it was activated with. toImpl matches by value.
     */
    private final static Map ids = Collections.synchronizedMap(new WeakHashMap());
    /**
     * Servant to the object passed at activation, returned by toImpl.
     */
    private final static Map ejbs = Collections.synchronizedMap(new WeakHashMap());
    /**
     * Set once under the class lock in getHandle and never cleared, so the ORB serves for the rest
     * of the JVM's life.
     */
    private static OrbHandle singleton = null;

    private String poaName;
    private ORB orb;
    private POA root;
    private POA local;

    /**
     * Adopts orb, or initialises a new one when null, sets its request timeout, then builds the
     * child POA. A failure becomes IllegalStateException out of getHandle, and singleton stays
     * null, so a later call tries again.
     */
    private OrbHandle(ORB orb) {
        if (DEBUG) Log.debug(PREFIX+"OrbHandle()");
        try {
            if (orb == null) {
                if (DEBUG) Log.debug(PREFIX+"created ORB");
                this.orb = ORB.init(new String[0], null);
            } else {
                if (DEBUG) Log.debug(PREFIX+"set ORB");
                this.orb = orb;
            }
            ORBModifier.setRequestTimeout(this.orb);
            root = POAHelper.narrow(this.orb.resolve_initial_references("RootPOA"));
            org.omg.CORBA.Any defaultPortAny = this.orb.create_any();
            BindSupportPolicyValueHelper.insert(defaultPortAny, BindSupportPolicyValue.NONE);
            org.omg.CORBA.Any tranPolicyAny = this.orb.create_any();
            OTSPolicyValueHelper.insert(tranPolicyAny, (short) 3);
            org.omg.CORBA.Policy tranPolicy = null;
            // A missing property defaults to "false", so both must read "true" (any case) for the
            // transactional policy to be attempted.
            boolean useTxPoa = System.getProperty(propsUseFullJTA, "false").equalsIgnoreCase("true") &&
                System.getProperty(XATRANSACTION_ENABLED, "false").equalsIgnoreCase("true");
            if (useTxPoa) {
                try {
                    tranPolicy = this.orb.create_policy(56, tranPolicyAny);
                }
                catch (org.omg.CORBA.PolicyError err) {
                    // An ORB that rejects the transaction policy gets the three-policy POA instead
                    // of failing.
                    useTxPoa = false;
                }
            }
            org.omg.CORBA.Policy[] policies;
            if (useTxPoa) {
                policies = new org.omg.CORBA.Policy[4];
                // Persistent lifespan with user IDs ties each object key to the ID the caller
                // supplies, which toImpl relies on.
                policies[0] = root.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);
                policies[1] = root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID);
                policies[2] = this.orb.create_policy(1447645953, defaultPortAny);
                policies[3] = tranPolicy;
                Log.information(PREFIX+"Create a transactional POA");
            } else {
                policies = new org.omg.CORBA.Policy[3];
                policies[0] = root.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);
                policies[1] = root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID);
                policies[2] = this.orb.create_policy(1447645953, defaultPortAny);
                Log.information(PREFIX+"Create a non transactional POA");
            }
            // An unset server name still yields a POA, named "null_ejbserver_poa".
            String serverName = System.getProperty("ejbserver.serverName");
            String poaName = serverName + "_" + "ejbserver_poa";
            this.poaName = "/" + poaName;
            local = root.create_POA(poaName, root.the_POAManager(), policies);
            // Requests reach either POA only after their shared manager is activated.
            root.the_POAManager().activate();
            if (DEBUG) Log.debug(PREFIX+"created POA");
        } catch (Exception e) {
            Log.error(PREFIX+"Exception occurred when creating ORB/POA : "+e.getClass().getName()+", "+e.getMessage());
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * orb.run blocks serving requests until the ORB shuts down. An exception ends the thread after
     * it is logged.
     */
    public final void run() {
        if (DEBUG) Log.debug(PREFIX+"run()");
        try { orb.run(); }
        catch (Exception e) {
            Log.error(PREFIX+"Exception occurred when running ORB : "+e.getClass().getName()+", "+e.getMessage());
            e.printStackTrace();
        }
    }

    public final ORB getOrb() { return orb; }
    public final POA getRootPoa() { return root; }
    public final POA getPoa() { return local; }
    public String getPoaName() { return poaName; }

    /**
     * Returns the existing singleton, or creates one with a freshly initialised ORB.
     */
    public final static OrbHandle getHandle() {
    	return getHandle(null);
    }

    /**
     * The orb argument matters only on the very first call; afterwards the existing singleton is
     * returned and the argument is ignored. The second null check inside the lock stops two racing
     * first callers from building two ORBs.
     */
    public final static OrbHandle getHandle(ORB orb) {
        if (null != singleton) return singleton;

        synchronized(OrbHandle.class) {
            if (null != singleton) return singleton;

            singleton = new OrbHandle(orb);
            // Must be set before start. As a daemon, the ORB thread does not keep the JVM alive.
            singleton.setDaemon(true);
            singleton.start();
        }
        return singleton;
    }

    /**
     * The Remote must also be a Servant, otherwise the cast throws and the error is only logged.
     * The ID returned by the POA is recorded so deactivate(Remote) can find it.
     */
    public final static void activate(Remote servant) {
        if (DEBUG) Log.debug(PREFIX+"activate(Remote)");
        POA poa = getHandle().getPoa();
        try {
            byte[] id = poa.activate_object((Servant)servant);
            ids.put(servant, id);
        } catch (Exception e) {
            Log.error(PREFIX+"Exception occurred when activating servant : "+e.getClass().getName()+", "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Delegates with an ID from CommonUtil.getUniqueID.
     */
    public final static void activate(Servant servant, Object stub) {
        activate(servant, stub, CommonUtil.getUniqueID());
    }

    /**
     * The default-charset bytes of uniqueId become the object key that toImpl matches. Both map
     * entries are written before activation and rolled back if it fails, with the error only
     * logged.
     */
    public final static void activate(Servant servant, Object stub, String uniqueId) {
        if (DEBUG) Log.debug(PREFIX+"activate(Servant, Object, String)");
        POA poa = getHandle().getPoa();
        try {
            byte[] id = uniqueId.getBytes();
            ids.put(servant, id);
            ejbs.put(servant, stub);
            ClassLoader old = Thread.currentThread().getContextClassLoader();
            // Activation runs with the stub's class loader as context loader, restored in finally
            // even when activation throws.
            Thread.currentThread().setContextClassLoader(stub.getClass().getClassLoader());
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

    /**
     * Drops the ID and deactivates. Stubs are removed by the servant itself, and the ejbs map is
     * not touched. A servant never activated returns early.
     */
    public final static void deactivate(Remote servant) {
        if (DEBUG) Log.debug(PREFIX+"deactivate(Remote)");
        POA poa = getHandle().getPoa();
        try {
            byte[] id = (byte[])ids.remove(servant);
            if (null == id) return;

            poa.deactivate_object(id);
            stubs.remove(servant);
        }
        catch (Exception e) {
            Log.error(PREFIX+"Exception occurred when deactivating servant : "+e.getClass().getName()+", "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Removing the ID first makes repeat calls no-ops. The stubs entry is keyed by the object
     * found in ejbs, so that lookup must succeed to drop it.
     */
    public final static void deactivate(Servant servant) {
        if (DEBUG) Log.debug(PREFIX+"deactivate(Servant)");
        POA poa = getHandle().getPoa();
        try {
            byte[] id = (byte[])ids.remove(servant);
            if (null == id) return;

            poa.deactivate_object(id);
            Object ejb = ejbs.remove(servant);
            stubs.remove(ejb);
        }
        catch (Exception e) {
            Log.error(PREFIX+"Exception occurred when deactivating servant with id : "+e.getClass().getName()+", "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * POA failures, such as a servant that is not active, become NoSuchObjectException with the
     * same message.
     */
    public final static org.omg.CORBA.Object toObjectReference(Servant servant) throws NoSuchObjectException {
        if (DEBUG) Log.debug(PREFIX+"toObjectReference(Servant)");
        POA poa = getHandle().getPoa();
        try {
            return poa.servant_to_reference(servant);
        } catch (Exception e) {
            Log.error(PREFIX+"Exception occurred when converting servanto to object reference : "+e.getClass().getName()+", "+e.getMessage());
            e.printStackTrace();
            throw new NoSuchObjectException(e.getMessage());
        }
    }

    /**
     * The entry goes when the matching servant is deactivated or the stub key becomes unreachable.
     */
    public final static void registerStub(Object stub, Remote istub) {
        if (DEBUG) Log.debug(PREFIX+"registerStub(Object, Remote) : ejb = "+stub.getClass().getName()+", stub = "+istub.getClass().getName());
        stubs.put(stub, istub);
    }

    /**
     * References that are not the ORB's own Object subtype give null. Otherwise the IIOP profile's
     * object key is read as an ObjectId, whose id bytes were given at activation.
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
     * Searches every entry with Arrays.equals because byte[] keys compare by identity. Holding the
     * ids lock keeps iteration of the synchronized map consistent. Returns null when nothing
     * matches.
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
     * First profile carrying the tag, or null if none does.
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
     * Together with XATRANSACTION_ENABLED, decides whether the constructor attempts the
     * transactional POA.
     */
    public static final String propsUseFullJTA = "ejbserver.useFullJTA";
    public static final String XATRANSACTION_ENABLED = "ejbserver.distributedtx.XATransaction.enabled";
}
