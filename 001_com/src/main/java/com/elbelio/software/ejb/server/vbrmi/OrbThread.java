/*
 * Owns the process-wide ORB and a child POA in which servants are activated, and runs the ORB's
 * request loop on its own thread. The first initialize call builds the instance and starts the
 * thread. The constructor takes the ORB from ORBManager and creates the POA. Static methods, all
 * locked on the class, activate and deactivate servants under generated object ids. They keep
 * three weak maps: servant to id, servant to implementation object, and implementation to its
 * registered stub. toImpl, toStub and toObjectReference convert between these forms.
 */
package com.elbelio.software.ejb.server.vbrmi;

import com.elbelio.software.ejb.server.CommonUtil;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.sun.enterprise.util.ORBManager;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.util.Arrays;
import java.util.Iterator;
import java.util.WeakHashMap;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CosTransactions.OTSPolicyValueHelper;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 *
 * Runs the ORB in its own thread and holds the POA in which servants are
 * activated. Only one instance is created, as a singleton.
 *
 */
public class OrbThread extends Thread {

    private ORB       myOrb = null;
    private POA       myRootPoa = null;
    private POA       myPoa = null;
    /**
     * Logging is on only when the ejbserver.vbrmi.debug property is exactly "true".
     */
    private final static boolean enableLog              = System.
                                                          getProperty("ejbserver.vbrmi.debug", "false").equals("true");

    private static OrbThread singleton       = null;

    /**
     * associates the remote impl with the stub
     */
    private static WeakHashMap implToStub  = new WeakHashMap();
    /**
     * Weak keys let a servant's entries vanish once nothing else holds the servant. activate fills
     * both servant maps and deactivate empties them.
     */
    private static WeakHashMap servantToId = new WeakHashMap();
    private static WeakHashMap servantToImpl = new WeakHashMap();
    private String            poaName;

    /**
     *
     * Creates and starts the singleton on the first call
     */
    public synchronized static OrbThread initialize() {


        // The check runs under the class lock, so concurrent first callers still create and start
        // only one thread.
        if (singleton == null) {
            singleton = new OrbThread();
            singleton.start();
        }
        return singleton;
    }

    /**
     *
     * Sets up the ORB, the root POA and the server's own POA
     */
    public OrbThread() {
        if (enableLog) System.out.println("OrbThread created");
        try {
            String[] argv = {""};

            this.myOrb = ORBManager.getORB();

            this.myRootPoa = POAHelper.
                             narrow(myOrb.resolve_initial_references("RootPOA"));

            // Bind support policy
            Any any = myOrb.create_any();
            BindSupportPolicyValueHelper
                    .insert(any, BindSupportPolicyValue.NONE);
            Policy bindSupportPolicy = myOrb.create_policy(
                    1447645953, any);
            // OTS policy for transaction propagation
            any = myOrb.create_any();
            OTSPolicyValueHelper.insert(any,
                    (short) 3);
            Policy otsPolicy = myOrb.create_policy(56, any);

            // PERSISTENT lifespan with USER_ID assignment lets activate supply its own object ids.
            // The bind-support and OTS policies come from the numeric types and values built
            // above.
            final Policy [] policies = new Policy[4];
            policies[0] = myRootPoa.create_lifespan_policy(
                          LifespanPolicyValue.PERSISTENT);
            policies[1] = bindSupportPolicy;
            policies[2] = myRootPoa.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID);
            policies[3] = otsPolicy;

   	    // With serverName "srv1" the POA is named srv1_ejbserver_poa and getPoaName returns
   	    // /srv1_ejbserver_poa. An unset property yields "null_ejbserver_poa". The local poaName
   	    // shadows the field.
   	    String serverName = System.getProperty("ejbserver.serverName");
	    String poaName = serverName+"_"+"ejbserver_poa";
	    this.poaName = "/"+poaName;

            myPoa = 
                myRootPoa.create_POA(poaName, 
                                     myRootPoa.the_POAManager(), policies);

            if (myPoa == null)
                System.out.println("(init)myPoa is null");


            // The new POA shares the root POA's manager, so this one activation lets both accept
            // requests; until then the manager holds incoming calls.
            myRootPoa.the_POAManager().activate();
        } catch (Exception e) {
            System.out.println("Exception during ORB/POA initialization");
            e.printStackTrace();
        }
    }

    public void run() {
        if (enableLog) System.out.println("OrbThread run");
        try {
            // Blocks serving requests until the ORB shuts down. Because initialize calls start,
            // this loop runs off the caller's thread.
            this.myOrb.run();
        } catch (Exception e) {
            System.out.println("Exception during ORB run");
            e.printStackTrace();
        }
    }

    /**
     * Activates the servant within this POA
     */
    public synchronized static void activate(Servant servant, Object impl) {
        if(enableLog) {
            System.out.println("OrbThread activate(servant)");
            System.out.println("servant=" + servant);
        }
        // The class lock is reentrant, so this nested synchronized call to initialize does not
        // block.
        OrbThread singleton = OrbThread.initialize();
        POA localPoa = singleton.getPOA();
        try {
            if(localPoa == null) {
                System.out.println("localPoa is null");
            }
            // The id is the bytes of CommonUtil.getUniqueID() in the default charset. Both maps
            // are filled before activation, and the catch block removes them again so no entry
            // outlives a servant the POA refused.
            byte[] oid = CommonUtil.getUniqueID().getBytes();
            servantToId.put(servant, oid);
            servantToImpl.put(servant, impl);
            if(enableLog) {
                System.out.println("OrbThread: oid is " + oid);
            }
            localPoa.activate_object_with_id(oid, servant);
        } 
        catch (Exception e) {
            servantToId.remove(servant);
            servantToImpl.remove(servant);
            System.out.println("Exception in POA activate servant");
            e.printStackTrace();
        }
    }

    /**
     * Deactivates the servant from this POA and drops its registered stub.
     */
    public synchronized static void deactivate(Servant servant) {
        if(enableLog) {
            System.out.println("OrbThread deactivate(servant), servant = " 
                               + servant);
        }
        OrbThread singleton = OrbThread.initialize();
        POA localPoa = singleton.getPOA();
        try {
            if(localPoa == null) {
                System.out.println("myPoa is null");
            }
            if(enableLog) {
                System.out.println("oid=" + 
                                   singleton.getPOA().servant_to_id(servant)); 
            }

            // A servant with no recorded id, whether never activated or already deactivated,
            // returns here without touching the POA, so a repeated deactivate does nothing.
            byte[] oid = (byte[])servantToId.remove(servant);
            if (oid == null) return;
            localPoa.deactivate_object(oid);
            Object impl = servantToImpl.remove(servant);
            // After the stub keyed by the implementation is dropped, toStub returns null for it.
            implToStub.remove(impl); 
        } 
        catch (Exception e) {
            System.out.println("Exception in POA deactivate servant");
            e.printStackTrace();
        }
    }

    /**
     * Byte arrays compare by identity, so the id is found by scanning every servant and comparing
     * contents with Arrays.equals. Returns null when no servant holds that id.
     */
    public synchronized static Object toImpl(byte[] oid) {
        for (Iterator itr = servantToId.keySet().iterator(); itr.hasNext(); ) {
            Object servant = itr.next();
            if (Arrays.equals((byte[])servantToId.get(servant), oid)) {
                return servantToImpl.get(servant);
            }
        }
        return null;
    }

    public POA getPOA() {
        return this.myPoa;
    }

    public String getPoaName() {
        return this.poaName;
    }

    public POA getRootPOA() {
        return this.myRootPoa;
    }

    public ORB getORB() {
        return this.myOrb;
    }

    /**
     * Any exception from the POA, for example for a servant not active in it, is printed and null
     * is returned. NoSuchObjectException is declared but not thrown here.
     */
    public synchronized static org.omg.CORBA.Object toObjectReference(Servant servant) throws NoSuchObjectException {
        try {
            OrbThread singleton = OrbThread.initialize();
            POA localPoa = singleton.getPOA();
            return localPoa.servant_to_reference(servant);
        }
        catch (Exception e) {
            System.out.println("Exception in OrbThread.toObjectReference();" + e + " Return null.");
            e.printStackTrace();
        }
        return null;
    }

    public synchronized static void registerStub(Object impl, Remote stub) {
        if(enableLog) {
            System.out.println("OrbThread.registerStub:" + "impl=" + impl.toString() + "(" + impl.getClass().toString() + ") " + "stub=" + stub.getClass().toString());
        }
        // The implementation object is the key, matched by equals and hashCode and held weakly.
        implToStub.put(impl, stub);
    }

    public synchronized static Remote toStub(Object impl) {
        if(enableLog) {
            System.out.println("OrbThread.toStub:" + "impl=" + impl + "(" + impl.getClass() + ") " + "stub=" + ((implToStub.get(impl) == null) ? null : ((Remote)implToStub.get(impl)).getClass()));
        }
        // An unregistered implementation yields null, and this message is printed even when
        // logging is off.
        if(((Remote)implToStub.get(impl)) == null) {
            System.out.println("OrbThread.toStub: for impl = " + impl + " is null");
        }
        return (Remote)implToStub.get(impl);
    }
}
