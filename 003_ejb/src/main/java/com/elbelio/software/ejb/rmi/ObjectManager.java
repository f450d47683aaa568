package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.corba.CORBAUtil;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;
import javax.rmi.CORBA.StubDelegate;
import javax.rmi.CORBA.UtilDelegate;

/**
 * <p>
 * Factory class for PortableRemoteObject, Stub, Util and EventListener.
 *
 * ObjectManager also manages EventListener.
 * </p>
 */
public final class ObjectManager {

    /**
     * Debug logging is decided once from the shared flag.
     */
    private static final boolean DEBUG = Static.DEBUG;

    private static final String PREFIX = "ObjectManager: ";

    // Constants of ObjectManager class.
    public static final String PORTABLEREMOTEOBJECT = "PortableRemoteObject";
    public static final String STUB = "Stub";
    public static final String UTIL = "Util";
    public static final String EVENTLISTENER = "EventListener";

    // Constants of event kind.
    public static final Object EVENT_BEFOREREGISTERED = new String("before registered");
    public static final Object EVENT_AFTERREGISTERED = new String("after registered");
    public static final Object EVENT_ACTIONPERFORMED = new String("action performed");
    public static final Object EVENT_EXCEPTIONOCCURRED = new String("exception occurred");

    // PortableRemoteObject Delegate
    private static final PortableRemoteObjectDelegate portable = CORBAUtil
        .createPortableRemoteObject();

    // Stub Delegate
    private static final StubDelegate stub = CORBAUtil.createStub();

    // Util Delegate
    private static final UtilDelegate util = CORBAUtil.createUtil();

    // EventListener
    private static EventListener eventlistener = null;

    /**
     * <p>
     * Constructor is suppressed.
     * </p>
     */
    private ObjectManager() {
    }

    /**
     * <p>
     * Get PortableRemoteObject Delegate or Stub Delegate or Util Delegate
     * or EventListener.
     * </p>
     *
     * @param type type object key
     *
     * @return If the type is PortableRemoteObject, return PortableRemoteObject Delegate.
     *         If the type is Stub, return Stub Delegate.
     *         If the type is Util, return Util Delegate.
     *         If the type is EventListener, return EventListener.
     *         Otherwise return null.
     */
    public static final Object getObject(String type) {
        if (DEBUG) Log.debug(PREFIX + "getObject(String): type = " + type);
        // Keys are compared with == and not equals, so only the constant fields themselves, or
        // interned equal strings such as literals, match; a string built at runtime returns null.
        if (ObjectManager.PORTABLEREMOTEOBJECT == type) {
            return portable;
        }
        else if (ObjectManager.STUB == type) {
            return stub;
        }
        else if (ObjectManager.UTIL == type) {
            return util;
        }
        else if (ObjectManager.EVENTLISTENER == type) {
            return eventlistener;
        }
        return null;
    }

    /**
     * <p>
     * Get PortableRemoteObject Delegate.
     * </p>
     *
     * @return PortableRemoteObject Delegate.
     */
    public static final PortableRemoteObjectDelegate getPortableRemoteObject() {
        if (DEBUG) Log.debug(PREFIX + "getPortableRemoteObject()");
        return portable;
    }

    /**
     * <p>
     * Get Stub Delegate.
     * </p>
     *
     * @return Stub Delegate.
     */
    public static final StubDelegate getStub() {
        if (DEBUG) Log.debug(PREFIX + "getStub()");
        return stub;
    }

    /**
     * <p>
     * Get Util Delegate.
     * </p>
     *
     * @return Util Delegate.
     */
    public static final UtilDelegate getUtil() {
        if (DEBUG) Log.debug(PREFIX + "getUtil()");
        return util;
    }

    /**
     * <p>
     * Get EventListener.
     * </p>
     *
     * @return EventListener.
     */
    public static final EventListener getEventListener() {
        if (DEBUG) Log.debug(PREFIX + "getEventListener()");
        return eventlistener;
    }

    /**
     * <p>
     * Set EventListener.
     * </p>
     *
     * @param eventlistener EventListener
     */
    public static final void setEventListener(EventListener eventlistener) {
        if (DEBUG) Log.debug(PREFIX + "setEventListener(EventListener)");
        // Passing null removes the listener, after which handleEvent does nothing.
        ObjectManager.eventlistener = eventlistener;
    }

    /**
     * <p>
     * Call handleEvent of EventListener.
     * </p>
     *
     * @param event event of EventListener to handle
     * @param bag parameter of EventListener to pass to handleEvent()
     */
    public static final void handleEvent(Object event, Object bag) {
        if (DEBUG) Log.debug(PREFIX + "handleEvent(Object, Object)");
        // The field is read twice without a lock, so a concurrent setEventListener(null) between
        // the check and the call can cause a NullPointerException.
        if (null != eventlistener) {
            if (DEBUG) Log.debug(PREFIX + "calls handleEvent method of EventListener: eventlistener = " + eventlistener + ", event = " + event + ", bag = " + bag);
            eventlistener.handleEvent(event, bag);
        }
    }

}
