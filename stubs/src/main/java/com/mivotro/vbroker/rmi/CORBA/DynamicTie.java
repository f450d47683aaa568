// Stand-in for the ORB product's RMI-IIOP ties (the _<Interface>_Tie classes its java2iiop
// compiler writes for an interface): the ties StubGenerator writes for the remote interfaces of
// the generated classes extend this one, which hands each call to the served glassfish ORB's
// reflective tie of the target's remote interfaces.
package com.mivotro.vbroker.rmi.CORBA;

import com.sun.corba.ee.impl.presentation.rmi.ReflectiveTie;

import java.rmi.Remote;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public class DynamicTie extends Servant implements Tie, InvokeHandler {
    private final ReflectiveTie tie = new ReflectiveTie(com.sun.corba.ee.spi.orb.ORB.getPresentationManager());
    private ORB orb;

    public void setTarget(Remote target) {
        tie.setTarget(target);
    }

    public Remote getTarget() {
        return tie.getTarget();
    }

    public void orb(ORB orb) {
        this.orb = orb;
    }

    public ORB orb() {
        return orb;
    }

    /** The reference of this servant in the POA it is active in. */
    public org.omg.CORBA.Object thisObject() {
        return _this_object();
    }

    /** Deactivates this servant in the POA it is active in; one that is not active is left. */
    public void deactivate() {
        try {
            _default_POA().deactivate_object(_default_POA().servant_to_id(this));
        } catch (Exception e) {
        }
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return tie._all_interfaces(poa, objectId);
    }

    public OutputStream _invoke(String method, InputStream in, ResponseHandler reply) {
        return tie._invoke(method, in, reply);
    }
}
