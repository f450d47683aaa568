/*
 * Keeps passivated entity EJBObject and EJBLocalObject pairs in a synchronized map keyed by
 * primary key, and lets subclasses supply the actual export logic. passivateEjbRemoteLocalObject
 * marks the objects passivated and stores them, and activateEjbRemoteLocalObject takes them out
 * again and marks them activated. timeout scans the map and drops pairs whose marked time is older
 * than the configured timeout, returning them to the bean and unexporting remote ones. create and
 * release forward to the EntityEJBean held by the adapter.
 */
package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.server.EBBaseImpl;
import com.elbelio.software.ejb.server.EBLocalBaseImpl;
import com.elbelio.software.ejb.server.EntityEJBean;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;

/**
 * This class adapter EntityBean's EJBObject to the server/client.
 */
public abstract class EntityEjbObjectAdapter implements ObjectAdapter, ObjectFactory {
    protected static final boolean DEBUG = Static.DEBUG;
    private static final String PREFIX = "EntityEjbObjectAdapter: ";

    //The instance of Container
    protected EntityEJBean bean = null;

    /** the EJBObject timeout[ms]  */
    private long timeout = 0;

    /** map of EJBObjects */
    private final Map ejbs = Collections.synchronizedMap(new HashMap());

    /**
     * Subclasses must pass the bean, because create, release, passivation and timeout all call
     * into it.
     */
    protected EntityEjbObjectAdapter(EntityEJBean bean) {
		this.bean = bean;
    }
    
    /** 
     * ObjectAdapter#activate(Object)
     */
    public abstract Remote activate(Object obj) throws RemoteException;

    /**
     * ObjectAdapter#deactivate(Object)
     */
    public abstract void deactivate(Object obj) throws RemoteException;

    /**
     * ObjectAdapter#exportObject(Object)
     */
    public abstract Remote exportObject(Object obj) throws RemoteException;

    /**
     * ObjectAdapter#unexportObject(Object)
     */
    public abstract void unexportObject(Object obj) throws RemoteException;

    /**
     * ObjectAdapter#toStub(Object)
     */
    public abstract Remote toStub(Object obj) throws RemoteException;

    /**
     * ObjectAdapter#shutdown()
     */
    public abstract void shutdown() throws RemoteException;

    /**
     * ObjectAdapter#pause()
     */
    public abstract void pause() throws RemoteException;

    /**
     * ObjectAdapter#resume()
     */
    public abstract void resume() throws RemoteException;

    /**
     * ObjectFactory#create(Object)
     */
    public final Remote create(Object primaryKey) {
        try {
            // Any exception from the bean is logged and turned into a null result, so callers must
            // handle null instead of catching.
            return bean.getEJBObjectImpl(primaryKey);
        } catch (Exception e) {
            Log.error(PREFIX + "Exception occurred when creating EJBObject associated by key : " +
                      e.getClass().getName() + ", " + e.getMessage());
            return null;
        }
    }

    /**
     * ObjectFactory#release(Object)
     */
    public final void release(Object primaryKey) {
        bean.returnEjbRemoteLocalObjectImpl(primaryKey);
    }

    /**
     * This method adds EJBObject and EJBLocalObject associated with key to the managed map.
     */
    public final void passivateEjbRemoteLocalObject(Object key,
                                                    EJBObject ejb, EJBLocalObject ejbLocal) {
        // Both checks run before the map is locked, so bad arguments never touch stored state.
        if (key == null) {
            throw new IllegalArgumentException("null Primarykey is not allowed at " +
                                               "EntityEjbObjectAdapter#addEjbRemoteLocalObject.");
        }
        if (ejb == null && ejbLocal == null) {
            throw new IllegalArgumentException("Setting null to both EJBObject " +
                                               "and EJBLocalObject is not allowed at " +
                                               "EntityEjbObjectAdapter#addEjbRemoteLocalObject.");
        }

        // The lookup, the duplicate test and the put must happen under one lock, since the
        // synchronized map alone only makes each single call atomic.
        synchronized (ejbs) {
            EjbObjectSet holder = (EjbObjectSet)ejbs.get(key);
            if (holder != null) {
                 // A key already stored counts as a duplicate passivation and is rejected instead
                 // of being overwritten.
                 throw new IllegalStateException("Same Primary key already exists.");
            }

            // Skip while instances for the key are still active.
            if (bean.isNoContainerLock()) {
                // When the bean runs without a container lock and the active pool still holds
                // instances for this key, the method returns silently, leaving the objects
                // unmarked and unstored.
                int counter = bean.getActivePool().getInstanceCount(key);

                if (counter != 0) {
                    return;
                }
            }

            // The marks are set only once the entry is certain to be stored, so an object is never
            // marked passivated without being tracked.
            if (ejb != null) {
               ((EBBaseImpl)ejb).__markPassivated();
            }
            if (ejbLocal != null) {
                ((EBLocalBaseImpl)ejbLocal).__markPassivated();
            }
            holder = new EjbObjectSet(ejb, ejbLocal);
            ejbs.put(key, holder);
        }
    }

    /**
     * This method removes EJBObjects associated with key from the managed map.
     */
    public final void activateEjbRemoteLocalObject(Object key) {
        // Removing first means an unknown key does nothing, and a key is activated at most once
        // per passivation.
        EjbObjectSet holder = (EjbObjectSet)ejbs.remove(key);
        if (holder != null) {
			EJBObject ejb = holder.getEjbObject();
			EJBLocalObject ejbLocal = holder.getEjbLocalObject();
           
			if (ejb != null) {
                ((EBBaseImpl)ejb).__markActivated();
            }
            if (ejbLocal != null) {
				((EBLocalBaseImpl)ejbLocal).__markActivated();
			}
        }
    }

    /**
     * Time-out of managed EJBObjects.<br>
     * 
     */  
    public final void timeout() {
        Log.debug(PREFIX + "EntityBean EJBObject timeout occurred. timeout=" + timeout + " ms");
        // A timeout of 0 turns expiry off entirely, which is also the initial value until
        // setTimeout is called.
        if (0 == timeout){
            return;
        }

        long now = System.currentTimeMillis();
        synchronized (ejbs) {
            try {
                boolean isEjbTimeout = false;
                boolean isEjbLocalTimeout = false;

                // Check to such a thing to time-out or not, using all keys.
                Object[] keys = ejbs.keySet().toArray();
                for (int i = 0; i < keys.length; i++) {
                    Object key = keys[i];
                    EjbObjectSet holder = (EjbObjectSet)ejbs.get(key);
                    EBBaseImpl ejbObject = (EBBaseImpl)holder.getEjbObject();
                    EBLocalBaseImpl ejbLocalObject = (EBLocalBaseImpl)holder.getEjbLocalObject();

                    isEjbTimeout = false;
                    isEjbLocalTimeout = false;
                    // An object has expired once its age reaches the timeout; with a timeout of
                    // 60000 ms and an object marked 70000 ms ago, 70000 >= 60000 so it counts as
                    // timed out.
                    if (ejbObject != null && (now - ejbObject.__getMarkedTime()) >= timeout)
                    {
                        isEjbTimeout = true;
                    }
                    if (ejbLocalObject != null && (now - ejbLocalObject.__getMarkedTime()) >= timeout)
                    {
                        isEjbLocalTimeout = true;
                    }

                    /// If all remote are not avaliable, time-out processing.
                    ///  If remote and local does not exist pair, should time-out each other.
                    if ( (isEjbTimeout && isEjbLocalTimeout) ||                     //If all remote are not avaliable 
                         (ejbObject == null && isEjbLocalTimeout) ||                //If each other does not draw with
                         (ejbLocalObject == null && isEjbTimeout) )
                         {

                        if (bean != null) {
                            Log.debug(PREFIX +
                                      "Unexport timeout EJBObject : pk=" + key + ", object=" + ejbObject +
                                      "  timeout EJBObject : object=" + ejbLocalObject);
                            // The key is returned to the bean first, and unexportObject is then
                            // called with the key only when a remote object was held.
                            bean.returnEjbRemoteLocalObjectImpl(key);
                            if (ejbObject != null) {
                                unexportObject(key);
                            }
                        }
                        // The entry leaves the map even when bean is null, so expired pairs never
                        // linger.
                        ejbs.remove(key);
                    }
                }
            } catch (Exception e) {
                Log.error(PREFIX + "Exception occurred when unexporting timed out EJBObject : " +
                          e.getClass().getName() + ", " + e.getMessage());
            }
        }
    }

    /**
     * The following accorsors are used to configure the timeout property of an
     * instance.
     */
    public final void setTimeout(long timeout) {
        // Values are milliseconds, compared against each object's marked time in timeout; 0
        // disables expiry.
        this.timeout = timeout;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    /**
     * Holds the remote and local objects for one primary key; the constructor requires at least
     * one of them to be non-null.
     */
    public final class EjbObjectSet {
        private EJBObject ejbObject = null;
        private EJBLocalObject ejbLocalObject = null;

        public EjbObjectSet(EJBObject object, EJBLocalObject lcaolObject) {
            if (object == null && lcaolObject == null) {
                throw new IllegalArgumentException("Both EJBObject and EJBLocalObject can " +
                                                   "not be null at the same time.");
            }
            ejbObject = object;
            ejbLocalObject = lcaolObject;
        }

        public EJBObject getEjbObject() {
            return ejbObject;
        }

        public void setEjbObject(EJBObject object) {
            ejbObject = object;
        }

        public EJBLocalObject getEjbLocalObject() {
            return ejbLocalObject;
        }

        public void setEjbLocalObject(EJBLocalObject localObject) {
            ejbLocalObject = localObject;
        }
    }
}
