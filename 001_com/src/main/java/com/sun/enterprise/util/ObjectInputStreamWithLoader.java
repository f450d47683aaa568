package com.sun.enterprise.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

/**
 * An object input stream that finds the classes of the objects it reads through a given class
 * loader, such as an application's, whose classes the system loader cannot see.
 */
public class ObjectInputStreamWithLoader extends ObjectInputStream {

    private ClassLoader loader;

    public ObjectInputStreamWithLoader(InputStream in, ClassLoader loader)
        throws IOException, StreamCorruptedException
    {
        // The superclass constructor reads the stream header, so an empty or bad stream fails
        // here.
        super(in);
        this.loader = loader;
    }

    protected Class resolveClass(ObjectStreamClass desc)
        throws IOException, ClassNotFoundException
    {
        // With no loader, the default class lookup applies.
        if (loader == null) {
            return super.resolveClass(desc);
        }
        // initialize is false, so classes are loaded without running their static initializers.
        return Class.forName(desc.getName(), false, loader);
    }
}
