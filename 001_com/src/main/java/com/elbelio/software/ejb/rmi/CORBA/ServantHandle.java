package com.elbelio.software.ejb.rmi.CORBA;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.rmi.Log;
import com.elbelio.software.ejb.rmi.Static;
import com.mivotro.vbroker.rmi.CORBA.InvocationTarget;

import java.rmi.Remote;

import javax.rmi.CORBA.Tie;

import org.omg.PortableServer.Servant;

/**
 * This class is wrapper of servant(POAInvokeHandler).
 * Also the API to get the instheiated Servant is provided here.
 * This class is called from MultipleServantHandle or SingleServantHandle
 *
 *
 */

public final class ServantHandle {

// constant definition

    // debug flag

    private static final boolean DEBUG = Static.DEBUG;

    // read value define

    private static final String PREFIX = "ServantHandle: ";

// constructor

    /**
     * Constructor is private to prevent instance creation w/o parameters.
     */

    private ServantHandle() {

        super();
    }

// static method

    /**
     * Instheiates the Servant according to specified remote interface &
     * remote object.
     * @param remote remote object
     * @param component component class
     * @param loader classloader
     * @return Servant
     * @throws IllegalStateException On error condition.
     */

    public static final Servant getServant(
            Object remote,
            Class component,
            ClassLoader loader
    ) throws IllegalStateException {

        Servant servant = null;

        try {
            // Instheiate the servant.
            if (Static.USETPBTIE) {
                try {
                    //Get servant
                    String tieName;

                    // The tie name puts "_" before the simple name and adds "_Tie": a.b.Foo
                    // becomes a.b._Foo_Tie, and Foo in the default package becomes _Foo_Tie.
                    int pos = component.getName().lastIndexOf('.');
                    if(pos == -1) {
                        tieName = "_" + component.getName() + "_Tie";
                    } else {
                        StringBuffer tieNameBuff =
                            new StringBuffer(component.getName());

                        tieNameBuff.insert(pos + 1, '_');
                        tieNameBuff.append("_Tie");
                        tieName = tieNameBuff.toString();
                    }

                    if (DEBUG) {
                        Log.debug(PREFIX + "Tie Name = " + tieName);
                    }

                    // The tie is loaded through the given loader and needs a public no-argument
                    // constructor.
                    Tie tie = (Tie)(loader.loadClass(
                        tieName).getConstructor(
                        new Class[] {}).newInstance(
                        new Object[] {}));

                    tie.setTarget((Remote)remote);
                    tie.orb(
                        OrbHandle.getHandle().getOrb());

                    servant = (Servant)tie;
                } catch (Exception e) {
                    // A failure to build the tie is only logged. servant stays null, so the
                    // POAInvokeHandler path below is used instead.
                    LogOutput.
                        maintenanceLogError(
                        "KDJE90517-E",
                        new String[]{String.valueOf(Static.
                        USETPBTIE),
                        e.toString()}
                        );
                    servant = null;
                }
            }

            // The fallback class is the component name plus "POAInvokeHandler". Its constructor
            // takes an InvocationTarget, given here as a PortableTie around the remote object.
            if (servant == null) {
                // Instheiate the servant.
                servant = (Servant)loader.loadClass(
                    component.getName() +
                    "POAInvokeHandler").getConstructor(
                    new Class[] {
                    InvocationTarget.class}).newInstance(
                    new Object[] {
                    new PortableTie(remote)});
            }

            if (DEBUG) {

                Log.debug(PREFIX + "servant = " + servant);
            }
        } catch (Exception e) {

            Log.error(PREFIX + "Exception occurred when getting servant : " +
                e.getClass().getName() + ", " + e.getMessage());
            // Any failure becomes IllegalStateException, so a returned servant is never null.
            throw new IllegalStateException(
                "Failed to get Servant. " + e.toString());
        }

        return servant;
    }
} // class ServantHandle
