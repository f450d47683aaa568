/*
 * Keeps JmsResourceBundle objects in a static map keyed by name. The first getBundle call for a
 * name creates and stores the bundle, and later calls for that name return the same object.
 */
package com.sun.jms.util;

import java.util.HashMap;

public class JmsResourceBundleManager {

	private static JmsResourceBundleManager instance = null;
	private static HashMap bundles = new HashMap(13);

	JmsResourceBundleManager() {
		return;
	}

	public static JmsResourceBundleManager getInstance() {
		if (instance == null) {
			return(new JmsResourceBundleManager());
		} else {
			return instance;
		}
	}

	public JmsResourceBundle getBundle(String name) {
		JmsResourceBundle bnd = (JmsResourceBundle) bundles.get(name);
		if (bnd == null) {
			bnd = new JmsResourceBundle(name);
			bundles.put(name,bnd);
		}
		return(bnd);
	}
}
