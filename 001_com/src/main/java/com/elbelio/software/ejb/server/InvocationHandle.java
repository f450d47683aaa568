/*
 * Copies values passed between beans when pass-by-value is in force. copy returns its argument
 * unchanged under pass-by-reference, for null, for classes from the bootstrap or system class
 * loader, and for objects that are not Serializable. Otherwise it returns a deep copy made by
 * serializing and deserializing the object in memory.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.rmi.Log;
import com.elbelio.software.ejb.rmi.Static;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class InvocationHandle {

    public static final boolean LOCAL = Static.LOCAL;
    public static final boolean PASSBYVALUE = !Static.PASSBYREFERENCE;

    private static final boolean DEBUG = Static.DEBUG;

    private static final String PREFIX = "InvocationHandle: ";

    /**
     * Holds only static members, so it is never instantiated.
     */
    private InvocationHandle() {
    }

    public static final Object copy(final Object instance) {
        if (!PASSBYVALUE) {
            return instance;
        }

        if (DEBUG) {
            Log.debug(PREFIX + "copy(Object)");
        }

        if (null == instance) {

            if (DEBUG) {
                Log.debug(PREFIX + "instance is null");
            }
            return null;
        }

        final ClassLoader CLASSLOADER =
            instance.getClass().getClassLoader();
        Object copied = null;
        // getClassLoader returns null for bootstrap classes, so only classes from other loaders
        // reach the copy.
        if ((null != CLASSLOADER) && 
            (ClassLoader.getSystemClassLoader() != CLASSLOADER)) {

            if (instance instanceof Serializable) {

                if (DEBUG) {
                    Log.debug(PREFIX + "instance is java.io.Serializable; class name = " + instance.getClass().getName() + ", class loader = " + instance.getClass().getClassLoader());
                }

                // Deep copy through a serialization round trip.
                try {
                    final ByteArrayOutputStream BYTES =
                        new ByteArrayOutputStream();
                    final ObjectOutputStream OUT =
                        new ObjectOutputStream(BYTES);
                    OUT.writeObject(instance);
                    final ObjectInputStream IN =
                        new ObjectInputStream(
                            new ByteArrayInputStream(BYTES.toByteArray()));
                        OUT.close();
                    copied = IN.readObject();
                } catch (final Exception e) {
                    Log.error(PREFIX + "Exception occurred when serializing or deserializing Serializable : " + e.getClass().getName() + ", " + e.getMessage());
                    copied = instance;
                }
            } else {

                if (DEBUG) {
					Log.debug(PREFIX + "instance cannot be copied");
                }
                
                copied = instance;
            }
        } else {

            if (DEBUG) {
                Log.debug(PREFIX + "instance is loaded by System ClassLoader(); class name = " + instance.getClass().getName());
            }

            copied = instance;
        }

        return copied;
    }

}
