/*
 * Holds the deployment settings of a session bean as fields, set and read through its accessors,
 * on top of what EjbDescriptor keeps for every bean. Stateless or stateful is one boolean, so
 * isStateful is always the opposite of isStateless, and a new descriptor is stateful until it is
 * set otherwise. The four Vectors are created once, and their getters return the same live
 * objects. Changes a caller makes through a returned Vector are therefore seen by the add and
 * remove methods, and the reverse also holds.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.InitMethod;
import com.elbelio.software.ejb.deployment.RemoveMethod;

import java.util.Vector;

/**
 * A session bean: stateless or stateful, its session timeout, the server's settings for its ready
 * and passive instances, and (EJB 3.0) its business interfaces, web service endpoint and its init
 * and remove methods.
 */
public class EjbSessionDescriptor extends EjbDescriptor
        implements com.elbelio.software.ejb.deployment.EjbSessionDescriptor {

    /**
     * Defaults to false, which makes a new descriptor stateful.
     */
    private boolean stateless;
    /**
     * Defaults to 0 and is stored as given, with no range check.
     */
    private int timeout;
    /**
     * The ready and passive settings are kept as the strings given. Nothing here parses or checks
     * them.
     */
    private String readyEjbMax;
    private String readyEjbRemovalTimeout;
    private String passiveEjbRemovalTimeout;
    private String serviceEndPoint;
    /**
     * These are final and never replaced, so a Vector taken from a getter stays tied to this
     * descriptor.
     */
    private final Vector businessLocal = new Vector();
    private final Vector businessRemote = new Vector();
    private final Vector initMethods = new Vector();
    private final Vector removeMethods = new Vector();

    public EjbSessionDescriptor() {
    }

    public String getType() {
        return TYPE;
    }

    /**
     * The kind of a bean is fixed by its class; only "Session" is taken while bounds checking is on.
     */
    public void setType(String type) {
        // With bounds checking off, a wrong type is ignored, and getType still returns TYPE.
        if (!TYPE.equals(type) && isBoundsChecking()) {
            throw new IllegalArgumentException(MessageCreator.getMessage("EjbSessionDescriptor.setType",
                    new String[] { type }));
        }
    }

    public String getSessionTypeString() {
        return stateless ? STATELESS : STATEFUL;
    }

    public void setSessionTypeString(String sessionType) {
        // Only an exact, case-sensitive STATELESS or STATEFUL changes the flag. Any other value,
        // null included, throws while bounds checking is on. Otherwise it keeps the previous
        // session type; for example, "stateless" in lower case leaves a new descriptor stateful.
        if (STATELESS.equals(sessionType)) {
            stateless = true;
        } else if (STATEFUL.equals(sessionType)) {
            stateless = false;
        } else if (isBoundsChecking()) {
            throw new IllegalArgumentException(MessageCreator.getMessage("EjbSessionDescriptor.setSessionTypeString",
                    new String[] { sessionType }));
        }
    }

    public boolean isStateless() {
        return stateless;
    }

    public boolean isStateful() {
        return !stateless;
    }

    public void setStateless(boolean newval) {
        stateless = newval;
    }

    /**
     * Passes the value straight to the superclass setter and adds no check of its own.
     */
    public void setTransactionType(String tt) {
        super.setTransactionType(tt);
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getReadyEjbMax() {
        return readyEjbMax;
    }

    public void setReadyEjbMax(String max) {
        readyEjbMax = max;
    }

    public String getReadyEjbRemovalTimeout() {
        return readyEjbRemovalTimeout;
    }

    public void setReadyEjbRemovalTimeout(String time) {
        readyEjbRemovalTimeout = time;
    }

    public String getPassiveEjbRemovalTimeout() {
        return passiveEjbRemovalTimeout;
    }

    public void setPassiveEjbRemovalTimeout(String time) {
        passiveEjbRemovalTimeout = time;
    }

    public Vector getBusinessLocal() {
        return businessLocal;
    }

    public void addBusinessLocal(String name) {
        // add appends without looking for duplicates. remove drops only the first element equal to
        // the name and does nothing if none is found. The same holds for the remote, init and
        // remove lists.
        businessLocal.add(name);
    }

    public void removeBusinessLocal(String name) {
        businessLocal.remove(name);
    }

    public Vector getBusinessRemote() {
        return businessRemote;
    }

    public void addBusinessRemote(String name) {
        businessRemote.add(name);
    }

    public void removeBusinessRemote(String name) {
        businessRemote.remove(name);
    }

    public String getServiceEndPoint() {
        return serviceEndPoint;
    }

    public void setServiceEndPoint(String serviceEndPoint) {
        this.serviceEndPoint = serviceEndPoint;
    }

    /**
     * Returns the live list, so entries added through it bypass addInitMethod.
     */
    public Vector getInitMethod() {
        return initMethods;
    }

    public void addInitMethod(InitMethod init) {
        initMethods.add(init);
    }

    public void removeInitMethod(InitMethod init) {
        initMethods.remove(init);
    }

    public Vector getRemoveMethod() {
        return removeMethods;
    }

    public void addRemoveMethod(RemoveMethod remove) {
        removeMethods.add(remove);
    }

    public void removeRemoveMethod(RemoveMethod remove) {
        removeMethods.remove(remove);
    }

    /**
     * Appends the session type and the timeout to what the base descriptor prints.
     */
    public String toString() {
        return super.toString() + "\n session type " + getSessionTypeString() + "\n timeout " + timeout;
    }
}
