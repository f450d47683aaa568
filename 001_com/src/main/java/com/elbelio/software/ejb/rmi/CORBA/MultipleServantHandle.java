package com.elbelio.software.ejb.rmi.CORBA;

import com.elbelio.software.ejb.rmi.Log;
import com.elbelio.software.ejb.rmi.ObjectFactory;
import com.elbelio.software.ejb.rmi.Static;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Static;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.rmi.CORBA.Stub;

import org.omg.CORBA.Any;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CosTransactions.OTSPolicyValueHelper;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivator;
import org.omg.PortableServer.ServantActivatorPOA;

/**
 * This class is wrapper of servant and servant creation process.
 *
 */

public final class MultipleServantHandle {

// constant definition
    // debug flag
    private static final boolean DEBUG = Static.DEBUG;

    // read value define
    private static final String PREFIX = "MultipleServantHandle: ";

// instance variable declaration
    // name of POA
    private String name;
    // classes of component and home
    private Class component;
    // classloader
    private ClassLoader loader;
    // POA instance
    private POA poa;
    // mapping table betweeen Object and id
    private final Map ids = Collections.synchronizedMap(new HashMap());
    // mapping table between id and Object
    private final Map keys = Collections.synchronizedMap(new HashMap());

// constant declaration

    /**
     * java system propety name for enabling full JTA.
     */

    public static final String propsUseFullJTA =
        "ejbserver.useFullJTA";

// constructor
    /**
     * Constructor is private to prevent instance creation w/o parameters.
     */

    private MultipleServantHandle() {
        super();
    }

    /**
     * Constructor.
     * @param name POA name
     * @param factory ObjectFactory
     * @param component component class
     * @param loader classloader
     */

    public MultipleServantHandle(
        String name,
        ObjectFactory factory,
        Class component,
        ClassLoader loader) {

        this(name, factory, component, loader, null);
    }

    /**
     * Constructor for separated orb.
     * @param name POA name
     * @param factory ObjectFactory
     * @param component component class
     * @param loader classloader
     * @param orb ORB
     */

    public MultipleServantHandle(
        String name,
        ObjectFactory factory,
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

            // The supplied ORB and its root POA are used only when the separate ORB flag is on and
            // an ORB is given. Otherwise every handle shares the common ORB and root POA.
            if (HiCSIv2Static.useSepOrb && null != orb) {

                orbi = orb;
                poa = MultipleOrbHandle.getHandle(orb).getRootPoa();
            }

            // set BindPolicy:none(default)

            Any bind = orbi.create_any();
            BindSupportPolicyValueHelper.insert(bind,
                BindSupportPolicyValue.NONE);

            // set OTS Policy

            Any ots = orbi.create_any();
            OTSPolicyValueHelper.insert(ots, (short) 3);

            // create POA

            Policy[] policies;

            // Boolean.getBoolean reads system properties. The OTS policy is added only when both
            // properties are exactly "true"; absent or other values count as false.
            if (Boolean.getBoolean(propsUseFullJTA) &&
                Boolean.getBoolean(
                    "ejbserver.distributedtx.XATransaction.enabled")) {

                // With PERSISTENT lifespan, references stay valid across POA restarts.
                // USE_SERVANT_MANAGER means no servant is bound up front: the activator set below
                // incarnates one on the first request for an id.
                policies = new Policy[] {
                    poa.create_lifespan_policy(
                        LifespanPolicyValue.PERSISTENT),
                    poa.create_request_processing_policy(
                        RequestProcessingPolicyValue.USE_SERVANT_MANAGER),
                    orbi.create_policy(1447645953, bind),
                    orbi.create_policy(56, ots)
                        };
            } else {

                policies = new Policy[] {
                    poa.create_lifespan_policy(
                        LifespanPolicyValue.PERSISTENT),
                    poa.create_request_processing_policy(
                        RequestProcessingPolicyValue.USE_SERVANT_MANAGER),
                    orbi.create_policy(1447645953, bind)};
            }

            // The child POA is registered under the root by name. A second handle with the same
            // name makes create_POA fail, and the catch below turns that into
            // IllegalStateException.
            this.poa = poa.create_POA(
                name,
                poa.the_POAManager(),
                policies);

            if (null == this.poa) {

                Log.warning(PREFIX + "POA is null");
            }

            // create ServantActivator

            ServantCreatorActivator activator =
                new ServantCreatorActivator(factory, orbi);

            // The activator's constructor runs its own thread and waits for it to finish. A
            // failure on that thread, or an interrupted wait, is rethrown here so the POA never
            // runs without a servant manager.
            if (null != activator.getException()) {

                throw activator.getException();
            }

            // set ServantActivator

            this.poa.set_servant_manager(activator.getServantActivator());

            // activate POA

            poa.the_POAManager().activate();

            if (DEBUG) {

                Log.debug(PREFIX + "created POA");
            }
        } catch (Exception e) {

            Log.error(PREFIX + "Exception occurred when creating " +
                "MultipleServantHandle : " +
                e.getClass().getName() + ", " + e.getMessage());

            // Every construction failure becomes IllegalStateException carrying only the message.
            // The original type is kept only in the log.
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * activate the servant.
     * @param key Primary key
     * @return Stub
     */

    public final Stub activate(Object key) {

        // Returns null when anything fails; errors are logged, not thrown.
        Stub stub = null;

        try {

            // get id from key

            byte[] id = this.getId(key);

            // activate object

            stub = StubHandle.getStub(this.component, this.loader);
            Method method = stub.getClass().getDeclaredMethod("_ids");
            // The first entry of the stub's _ids() is used as the repository id of the new
            // reference.
            String repository = ((String[])method.invoke(stub))[0];

            // This only makes a reference. No servant exists until a request arrives and the
            // activator's incarnate builds one for this id.
            ObjectImpl obj = (ObjectImpl)this.poa.create_reference_with_id(
                id,
                repository);

            // The stub takes over the reference's delegate, so calls on the stub are sent to this
            // POA object.
            stub._set_delegate(obj._get_delegate());

            // register relationship between key and id

            this.ids.put(key, id);
            // keys is indexed by ByteArray rather than byte[], because arrays compare by identity.
            // A fresh array with the same bytes must still find the entry.
            this.keys.put(new ByteArray(id), key);

            if (DEBUG) {

                Log.debug(PREFIX + "activated servant is " +
                    ByteHandle.convert(id));
            }
        } catch (Exception e) {

            Log.error(PREFIX + "Exception occurred when activating " +
                "servant : " + e.getClass().getName() + ", " + e.getMessage());
        }

        return stub;
    }

    /**
     * deactivate the servant.
     * @param key Primary key
     */

    public final void deactivate(Object key) {

        try {

            // get id from key

            byte[] id;

            // Deactivation needs all three checks to pass: key maps to an id, the id maps back,
            // and that key equals the given one. Any mismatch logs a warning and leaves the object
            // active.
            if (null == (id = (byte[]) this.ids.get(key))) {

                // log output and return
                Log.warning(PREFIX + "id associated with key not exists");

                return;
            }

            // get key from id

            Object key2;

            if (null == (key2 = (Object) this.keys.get(new ByteArray(id)))) {

                // log output and return
                Log.warning(PREFIX + "key associated with id not exists");

                return;
            }

            // check predicate

            if (!key2.equals(key)) {

                // log output and return
                Log.warning(PREFIX + "key and mapped key not equals");

                return;
            }

            // deactivate the servant

            this.poa.deactivate_object(id);
        } catch (ObjectNotActive onae) {
        // ignore
        } catch (Throwable t) {

            // An object that is already inactive is ignored without logging. Any other Throwable,
            // Errors included, is only logged.
            Log.error(PREFIX + "Throwable occurred when deactivating " +
                "servant : " + t.getClass().getName() + ", " + t.getMessage());
        }
    }

    /**
     * destroy the servant.
     * @param key Primary key
     */

    public final void destroy(Object key) {

        // deactivate the servant

        this.deactivate(key);

        // remove key and id from map

        byte[] id = (byte[]) this.ids.remove(key);
        // deactivate runs first because it needs both mappings to find and check the id, and
        // etherealize reads keys to release the key.
        this.keys.remove(new ByteArray(id));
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

        // etherealize_objects=true makes the POA call the activator's etherealize for each active
        // object, so keys are released through the factory. wait_for_completion=false returns
        // without waiting.
        this.poa.destroy(true, false);
        this.poa = null;
    }

    /**
     * Gets id from primary key.
     * @param key primary key
     * @return id
     */

    private final byte[] getId(Object key) {

        // get id from map

        byte[] id = (byte[])this.ids.get(key);

        // if id is null, then create it

        if (null == id) {

            // The id is the Java serialization of the key, so keys must be Serializable. Keys that
            // serialize to the same bytes share one id.
            ByteArrayOutputStream baos = null;
            ObjectOutputStream oos = null;

            try {

                // ready for creation

                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);

                // create key

                oos.writeObject(key);
                // Both directions are cached so later lookups skip serialization. If serialization
                // fails, the exception is swallowed and null is returned.
                id = baos.toByteArray();

                // register relation

                if (null != id) {

                    this.ids.put(key, id);
                    this.keys.put(new ByteArray(id), key);
                }
            } catch (Exception e) {
            // ignore
            } finally {

                try {

                    // Closing the ObjectOutputStream also closes the wrapped
                    // ByteArrayOutputStream, so only one close is needed.
                    if (null != baos) {

                        if (null != oos) {

                            oos.close();
                        } else {

                            baos.close();
                        }
                    }
                } catch (IOException ioee) {
                // ignore
                }
            }
        }

        if (DEBUG) {

            Log.debug(PREFIX + "getId(Object) : key = " + key +
                ", id = " + ByteHandle.convert(id));
        }

        return id;
    }

    /**
     * Gets primary key from id.
     * @param id id
     * @return key primary key
     */

    private final Object getKey(byte[] id) {

        // get primary key from map

        Object key = (Object)this.keys.get(new ByteArray(id));

        // create primary key

        if (null == key && Static.RECONNECTABLE) {

            // On a cache miss, the key is rebuilt from the id only when RECONNECTABLE is set. This
            // covers a persistent reference whose id is not in the in-memory maps. Deserialization
            // failures are swallowed and null is returned.
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;

            try {

                // ready for creation

                bais = new ByteArrayInputStream(id);
                ois = new ObjectInputStream(bais);

                // create key

                key = (Object)ois.readObject();

                // register relation

                if (null != key) {

                    this.ids.put(key, id);
                    this.keys.put(new ByteArray(id), key);
                }
            } catch (Exception e) {
            // ignore
            } finally {

                try {

                    if (null != bais) {

                        if (null != ois) {

                            ois.close();
                        } else {

                            bais.close();
                        }
                    }
                } catch (IOException ioee) {
                // ignore
                }
            }
        }

        if (DEBUG) {

            Log.debug(PREFIX + "getKey(byte[]) : id = " +
                ByteHandle.convert(id) + ", key = " + key);
        }

        return key;
    }

// inner class for servant
    /**
     * Servant creator for POA.
     */

    final class ServantCreator extends ServantActivatorPOA {

    // instance variable declaration
        // for internal saving between Servant and remote object
        private final HashMap servants = new HashMap();
        // EJB ObjectFactory
        private ObjectFactory factory;

    // constructor
        /**
         * Constructor is private to prevent instance creation w/o
         * parameters.
         */

        private ServantCreator() {
            super();
        }

        /**
         * Constructor.
         * @param factory ObjectFactory
         */

        ServantCreator(ObjectFactory factory) {

            super();

            this.factory = factory;
        }

    // ServantActivator interface implementation

        /**
         * Creates the Servant according to the key.
         * The value of the key corresponds to the primary key.
         * The objects can be created with the value of this key.
         * @see org.omg.PortableServer.ServantActivator
         * @return Servant
         */

        public final Servant incarnate(final byte[] id, final POA poa)
            throws ForwardRequest {

            try {
                // Runs privileged so key lookup, factory creation and servant class loading use
                // this code's permissions rather than those of the calling thread.
                return (Servant)AccessController.doPrivileged(
                    new PrivilegedExceptionAction() {

                    public final Object run() throws RuntimeException {

                        Servant servant = null;
                        Object key = MultipleServantHandle.this.getKey(id);

                        // An id with no known or rebuildable key is reported to the client as
                        // OBJECT_NOT_EXIST.
                        if (null == key) {

                            throw new OBJECT_NOT_EXIST("Unknown id:" +
                                new ByteArray(id));
                        }

                        try {

                            // obtain the remote object
                            Remote remote = ServantCreator.this.factory.create(key);

                            if (null == remote) {
                                throw new OBJECT_NOT_EXIST("Could not create an object" +
                                    " associated with the specified key:" + key);
                            }

                            // obtain the Servant
                            servant = ServantHandle.getServant(remote,
                                MultipleServantHandle.this.component,
                                MultipleServantHandle.this.loader);

                            // register relationship between servant and remote object
                            ServantCreator.this.servants.put(servant, remote);
                        } catch (OBJECT_NOT_EXIST one) {

                            // OBJECT_NOT_EXIST is passed through to the client. Any other failure
                            // is logged and leaves servant null, which is returned as is.
                            throw one;
                        } catch (Throwable t) {

                            t.printStackTrace();

                            // log output
                            Log.error("ServantCreator: " +
                                "Throwable occurred when creating " +
                                "servant : " + t.getClass().getName() +
                                ", " + t.getMessage());

                        }
                        if (null == servant) {

                            // log output
                            Log.warning("ServantCreator: " + "returns null");
                        }

                        return servant;
                    }
                });
            } catch (PrivilegedActionException pae) {
                throw (RuntimeException)pae.getException();
            }
        }

        /**
         * destory the servant.
         * @see org.omg.PortableServer.ServantActivator
         */

        public final void etherealize(
            final byte[] id,
            final POA poa,
            final Servant servant,
            final boolean isCleanupInProgress,
            final boolean isRemaining) {

            // The key is released only for servants this activator created and recorded in
            // servants. release receives whatever keys maps to the id at that moment.
            AccessController.doPrivileged(
                new PrivilegedAction() {

                public final Object run() {

                    // obtain the remote object
                    Remote remote = (Remote)servants.remove(servant);

                    if (null == remote) {
                        // log ouput
                        Log.warning("ServantCreator: " + "remote object is null");

                    } else {

                        // release the key
                        factory.release(MultipleServantHandle.this.keys.get(
                            new ByteArray(id)));
                    }

                    return null;
                }
            });
        }
    } // ServantCreator

    /**
     * ServantCreator activator.
     */

    final class ServantCreatorActivator extends Thread {

    // instance variable declaration

        // ObjectFactory
        private ObjectFactory factory;
        // ORB
        private ORB orb;
        // exception
        private Exception exception;

        // activator
        private ServantActivator activator;

    // constructor
        /**
         * Constructor is private to prevent instance creation w/o
         * parameters.
         */

        private ServantCreatorActivator() {
            super();
        }

        /**
         * Constructor.
         * @param factory ObjectFactory
         * @param orb ORB
         */

        ServantCreatorActivator(ObjectFactory factory, ORB orb) {

            super();

            this.factory = factory;
            this.orb = orb;
            this.exception = null;

            // start and join make construction synchronous: _this(orb) runs on the new thread, but
            // the caller does not continue until it has finished.
            this.start();

            try {

                this.join();
            } catch (Exception e) {

                // Only an interrupted join lands here. Failures inside run are stored by run
                // itself.
                this.exception = e;
            }
        }

        /**
         * run process.
         */

        public final void run() {

            // try

            try {

                // start the activator

                this.activator = new ServantCreator(this.factory)._this(this.orb);
            } catch (Exception e) {

                // exception occurred

                this.exception = e;
            }
        }

        /**
         * Gets activated activator.
         * @return activator
         */

        public final ServantActivator getServantActivator() {

            return this.activator;
        }

        /**
         * Gets exception occurred for starting the activator.
         * @return exception
         */

        public final Exception getException() {

            return this.exception;
        }
    } // ServantCreatorActivator

    /**
     * ByteArray.
     */

    final static class ByteArray {

    // instance variable declaration
    // hash code
        private int hashcode;
        // real value
        private byte[] array;
        // length for unneccessary invokation of length()
        private int length;
        // stringified
        private String stringified;

    // constructor
        /**
         * Constructor is private to prevent instance creation w/o
         * parameters.
         */

        private ByteArray() {
            super();
        }

        /**
         * Constructor.
         * @param array real value
         */

        ByteArray(byte[] array) {

            super();

            this.array = array;
            this.hashcode = 0;
            // The array is kept without copying, so changing it afterwards changes equality and
            // hash. A null array is treated as length 0.
            this.length = (null != this.array ? this.array.length : 0);
            this.stringified = null;
        }

        /**
         * Overrides hashCode() method.
         * It automatically generates hashcode by building real value.
         */

        public int hashCode() {

            int hash = this.hashcode;

            // Zero means not yet computed. Arrays whose hash is 0, such as an empty one, are
            // recomputed on each call.
            if (0 == hash) {

                for (int i = 0; i < this.length; i++) {

                    // Bytes are signed. For example {1, 2} gives (0*29+1)*29+2 = 31 and {-1} gives
                    // -1.
                    hash = hash * 29 + this.array[i];
                }

                this.hashcode = hash;
            }

            return this.hashcode;
        }

        /**
         * Overrides equals() method.
         * It automatically compares hashcode and real value.
         * @param o target object
         * @return results of comparison
         */

        public boolean equals(Object o) {

            boolean result = true;

            // check instance

            if (!(o instanceof ByteArray)) {

                return false;
            }

            ByteArray ba = (ByteArray)o;

            // check length

            if (ba.length() != this.length) {

                return false;
            }

            // check hashcode

            if (ba.hashCode() != this.hashcode) {

                return false;
            }

            // check real data

            for (int i = 0; i < this.length; i++) {

                if (ba.array[i] != this.array[i]) {

                    return false;
                }
            }

            return result;
        }

        /**
         * Overrides toString() method.
         * @return String
         */

        public String toString() {

            if (null == this.stringified) {

                StringBuffer sb = new StringBuffer("ByteArray[");
                String s;

                for (int i = 0; i < this.length; i++) {

                    // toHexString sign-extends negative bytes, so -1 gives "ffffffff" and only the
                    // last two characters "ff" are kept. Values below 16 stay one digit, so 5
                    // gives "5".
                    s = Integer.toHexString(this.array[i]);

                    int length = s.length();

                    if (2 < length) {

                        s = s.substring(length - 2);
                    }

                    sb.append("[");
                    sb.append(s);
                    sb.append("]");
                }

                sb.append("]");

                // The string is cached once built. Later changes to the shared array do not show
                // up in it.
                this.stringified = sb.toString();
            }

            return this.stringified;
        }

        /**
         * Gets length.
         * @return length
         */

        public int length() {

            return this.length;
        }

        /**
         * Gets real value as byte[].
         * @return byte[]
         */

        public byte[] toArray() {

            return this.array;
        }
    } // ByteArray
} // MultipleServantHandle
