package com.elbelio.software.ejb.rmi.CORBA;

import com.elbelio.software.ejb.rmi.Log;
import com.elbelio.software.ejb.rmi.Static;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Static;
import com.elbelio.software.ejb.server.CommonUtil;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.rmi.CORBA.Stub;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CosTransactions.OTSPolicyValueHelper;
import org.omg.PortableServer.Current;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * The wrapper class to use servant in common among all the objects
 * using the POA.
 *
 */

public final class SingleServantHandle {

// constant definition
    // debug flag
    private static final boolean DEBUG = Static.DEBUG;

    // read value define
    private static final String PREFIX = "SingleServantHandle: ";

// instance variable declaration
    // name of POA
    private String name;
    // classes of component and home
    private Class component;
    // classloader
    private ClassLoader loader;
    // POA instance
    private POA poa = null;
    // Servant instance
    private Servant servant;
    // current(to get id)
    private Current current;
    // set for id
    private final Set ids = Collections.synchronizedSet(new HashSet());

// constant declaration

    /**
     * java system propety name for enabling full JTA.
     */

    public static final String propsUseFullJTA =
        "ejbserver.useFullJTA";

// Unique stub (SLSB)

    private Stub uniqueStub;

// constructor
    /**
     * Constructor is private to prevent instance creation w/o parameters.
     */

    private SingleServantHandle() {
        super();
    }

    /**
     * Constructor.
     * @param name POA name
     * @param remote remote object
     * @param component component class
     * @param loader classloader
     */

    public SingleServantHandle(
        String name,
        Object remote,
        Class component,
        ClassLoader loader) {

        this(name, remote, component, loader, null);
    }

    /**
     * Constructor for separated orb.
     * @param name POA name
     * @param remote remote object
     * @param component component class
     * @param loader classloader
     * @param orb ORB
     */

    public SingleServantHandle(
        String name,
        Object remote,
        Class component,
        ClassLoader loader,
        ORB orb) {

        super();

        this.name = name;
        this.component = component;
        this.loader = loader;

        try {
            // get ORB and RootPOA

            OrbHandle ohandle = OrbHandle.getHandle();

            ORB orbi = ohandle.getOrb();
            POA poa = ohandle.getRootPoa();

            // As in MultipleServantHandle, the supplied ORB is used only when the separate ORB
            // flag is on and an ORB is given.
            if (HiCSIv2Static.useSepOrb && null != orb) {

                orbi = orb;
                poa = MultipleOrbHandle.getHandle(orb).getRootPoa();
            }

            // get Current

            current = (Current)PortableRemoteObject.narrow(
                orbi.resolve_initial_references("POACurrent"),
                Current.class);

            // set BindPolicy:none(default)

            Any bind = orbi.create_any();
            BindSupportPolicyValueHelper.insert(bind,
                BindSupportPolicyValue.NONE);

            // set OTS Policy

            Any ots = orbi.create_any();
            OTSPolicyValueHelper.insert(ots, (short) 3);

            // create POA

            Policy[] policies;

            if (Boolean.getBoolean(propsUseFullJTA) &&
                Boolean.getBoolean(
                    "ejbserver.distributedtx.XATransaction.enabled")) {

                // With SLSB_UNIQUE, the servant is activated once under a system id (TRANSIENT,
                // UNIQUE_ID). Otherwise PERSISTENT and MULTIPLE_ID let the same servant be
                // activated under many ids, one per stateful instance.
                policies = new Policy[] {
                    poa.create_lifespan_policy(Static.SLSB_UNIQUE ? LifespanPolicyValue.TRANSIENT : LifespanPolicyValue.PERSISTENT),
                    poa.create_id_uniqueness_policy(Static.SLSB_UNIQUE ? IdUniquenessPolicyValue.UNIQUE_ID : IdUniquenessPolicyValue.MULTIPLE_ID),
                    orbi.create_policy(1447645953, bind),
                    orbi.create_policy(56, ots)
                        };
            } else {

                policies = new Policy[] {
                    poa.create_lifespan_policy(Static.SLSB_UNIQUE ? LifespanPolicyValue.TRANSIENT : LifespanPolicyValue.PERSISTENT),
                    poa.create_id_uniqueness_policy(Static.SLSB_UNIQUE ? IdUniquenessPolicyValue.UNIQUE_ID : IdUniquenessPolicyValue.MULTIPLE_ID),
                    orbi.create_policy(1447645953, bind)
                        };
            }

            this.poa = poa.create_POA(
                this.name,
                poa.the_POAManager(),
                policies);

            if (null == this.poa) {

                // log output
                Log.warning(PREFIX + "POA is null");
            }

            // create Servant

            this.servant = ServantHandle.getServant(remote, this.component,
                this.loader);

            // activate POA

            poa.the_POAManager().activate();

            if (DEBUG) {

                Log.debug(PREFIX + "created POA");
            }

            // activate_object assigns a system-generated id. Under UNIQUE_ID, servant_to_reference
            // then returns that servant's one reference, which every caller shares.
            if (Static.SLSB_UNIQUE) {

                // For SLSB
                this.poa.activate_object(this.servant);
                this.uniqueStub = StubHandle.getStub(this.component, this.loader);
                ObjectImpl obj = (ObjectImpl)this.poa.servant_to_reference(this.servant);
                this.uniqueStub._set_delegate(obj._get_delegate());
            } else {

                // For SFSB
                byte[] id = CommonUtil.getUniqueID().getBytes();
                this.poa.activate_object_with_id(id, this.servant);
                this.uniqueStub = StubHandle.getStub(this.component, this.loader);
                ObjectImpl obj = (ObjectImpl)this.poa.id_to_reference(id);
                this.uniqueStub._set_delegate(obj._get_delegate());
            }
        } catch (Exception e) {

            if (poa != null) {
                this.poa.destroy(false, false);
            }

            Log.error(PREFIX + "Exception occurred when creating " +
                "SingleServantHandle : " +
                e.getClass().getName() + ", " + e.getMessage());

            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * activate the servant.
     * @return Stub
     */

    public final Stub activate() {

        // In SLSB mode every caller receives the same stub.
        Stub stub = null;

        // For SLSB
        if (Static.SLSB_UNIQUE) {
            return this.uniqueStub;
        }

        // For SFSB
        try {

            // get id from current

            byte[] id = current.get_object_id();

            // set id to ids

            if (!this.ids.contains(ByteBuffer.wrap(id))) {

                // If the calling object's id is not one this handle created, the same servant is
                // activated under a fresh id. Otherwise a stub for the caller's own id is
                // returned.
                id = CommonUtil.getUniqueID().getBytes();

                // activate object

                this.poa.activate_object_with_id(id, this.servant);
                this.ids.add(ByteBuffer.wrap(id));
            }

            // create stub for the id

            stub = StubHandle.getStub(this.component, this.loader);

            ObjectImpl obj = (ObjectImpl)this.poa.id_to_reference(id);
            stub._set_delegate(obj._get_delegate());

            if (DEBUG) {

                Log.debug(PREFIX + "activated servant is " +
                    ByteHandle.convert(id));
            }
        } catch (Exception e) {

            Log.error(PREFIX + "Exception occurred when activating " +
                "servant : " + e.getClass().getName() + ", " + e.getMessage());
        }

        // Any failure falls back to the stub made in the constructor.
        if (stub == null) {
            stub = this.uniqueStub;
        }

        return stub;
    }

    /**
     * deactivate the servant.
     */

    public final void deactivate() {

        // For SLSB
        if (Static.SLSB_UNIQUE) {
            return;
        }

        // For SFSB
        try {

            // get id from current

            byte[] id = current.get_object_id();

            // Only ids activated through activate() are deactivated. Calls on any other object are
            // ignored.
            if (!this.ids.contains(ByteBuffer.wrap(id))) {

                return;
            }

            // deactivate the servant

            this.poa.deactivate_object(id);
            // Removed only after deactivate_object succeeds. If it throws, the id stays in ids.
            this.ids.remove(ByteBuffer.wrap(id));

            if (DEBUG) {

                Log.debug(PREFIX + "deactivated servant is " +
                    ByteHandle.convert(id));
            }
        } catch (Exception e) {

            Log.error(PREFIX + "Exception occrred when deactivating " +
                "servant : " + e.getClass().getName() + ", " + e.getMessage());
        }
    }

    /**
     * Returns POA associated with instance.
     * @return POA
     */

    public final POA getPoa() {

        return this.poa;
    }

    /**
     * Destroy the POA associated with instance.
     */

    public final void shutdown() {

        // destroy POA

        this.poa.destroy(false, false);
        this.poa = null;
    }
} // SingleServantHandle
