package com.elbelio.software.ejb.tools;

import java.util.HashSet;

/**
 * Class that manages the jar names inside ejbjars, libraries and wars
 * directories.<br>
 */
public final class JarIDManager {

	/**
	 * Each module type has its own ID set, so the same name can be issued once for EJB jars, once
	 * for wars and once for libraries.
	 */
	private HashSet<String> ejbJarsJarIDs;

	private HashSet<String> warsJarIDs;

	private HashSet<String> libJarsJarIDs;

    /**
     * Constructor Method
     */
    public JarIDManager() {
    	ejbJarsJarIDs = new HashSet<String>();
    	warsJarIDs = new HashSet<String>();
    	libJarsJarIDs = new HashSet<String>();    
    }

    /**
     * Gets a unique Id for an ejbjar jar file, based on the received jar
     * name
     * 
     * @param inIDName
     *            Jar name
     * 
     * @return String unique jar Id, or null if none is free
     */
    public String getIDForEjbJar(final String inIDName) {
        // The sanitized name is returned when it is free. Otherwise a counter is appended: if
        // "app" and "app1" are taken, "app2" is returned. The returned ID is recorded, so it is
        // never issued twice by this instance.
        String name = FileUtil.sanitize(inIDName);

        if (!ejbJarsJarIDs.contains(name)) {
            ejbJarsJarIDs.add(name);
            return name;
        }

        // find a free one by appending an int to name
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            final String candidateId = name + i;

            if (!ejbJarsJarIDs.contains(candidateId)) {
                ejbJarsJarIDs.add(candidateId);
                return candidateId;
            }
        }

        // Reached only after every suffix from 1 to Integer.MAX_VALUE - 1 is taken.
        return null;
    }

    /**
     * Gets a unique Id for a war file, based on the received war name
     * 
     * @param inIDName
     *            The war name
     * 
     * @return String unique war Id, or null if none is free
     */
    public String getIDForWar(final String inIDName) {
        // This follows the same rule as the EJB jar IDs, but uses the separate war ID set.
        String name = FileUtil.sanitize(inIDName);

        if (!warsJarIDs.contains(name)) {
            warsJarIDs.add(name);
            return name;
        }

        // find a free one by appending an int to name
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            final String candidateId = name + i;
            if (!warsJarIDs.contains(candidateId)) {
                warsJarIDs.add(candidateId);
                return candidateId;
            }
        }

        return null;
    }

    /**
     * Gets a unique Id for a library file, based on the received jar name
     * 
     * @param inIDName
     *            The library name
     * 
     * @return String unique library Id, or null if none is free
     */
    public String getIDForLibraryJar(final String inIDName) {
        // This follows the same rule as the EJB jar IDs, but uses the separate library ID set.
        String name = FileUtil.sanitize(inIDName);

        if (!libJarsJarIDs.contains(name)) {
            libJarsJarIDs.add(name);
            return name;
        }

        // find a free one by appending an int to name
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            final String candidateId = name + i;
            if (!libJarsJarIDs.contains(candidateId)) {
                libJarsJarIDs.add(candidateId);
                return candidateId;
            }
        }

        return null;
    }

}
