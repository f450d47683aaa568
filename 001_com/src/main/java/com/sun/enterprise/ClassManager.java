package com.sun.enterprise;

import java.util.Vector;

/**
 * ClassManager defines methods to dynamically generate types needed by
 * the container. 
 *
 */
public interface ClassManager
{

    /**
     * Load a dynamically generated class into the JVM
     *
     * @param className - name of class to load
     * @param classData - instructions for generating the class
     * @returns A handle that can be used to create instances of the
     *          dynamically generated class
     */
    public Class loadClass(String className, Vector classData);
                        
}
