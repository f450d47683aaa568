/*
 * Loads classes from one or more URLs, reads the Main-Class attribute from an archive manifest,
 * and runs a class's main method by reflection. getMainClassName and invokeClass are meant to be
 * used together: the name the first returns can be passed to the second. Both loadClass overrides
 * reject a null name, printing the stack trace before throwing, and otherwise delegate to
 * URLClassLoader.
 */
package com.elbelio.software.ejb.jar;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;

class JarClassLoader extends URLClassLoader {

	/**
	 * Kept alongside the parent's copy so getMainClassName can walk the same URLs in the order
	 * they were given.
	 */
	private URL[] urls;

	JarClassLoader(URL url) {

		super(new URL[] { url });
		urls = new URL[1];
		urls[0] = url;
	}

	JarClassLoader(URL[] urls) {

		super(urls);
		this.urls = urls;
	}

	public String getMainClassName() throws IOException {

		for (int i = 0; i < urls.length; i++) {

			// Builds jar:<url>!/, which addresses the archive root so the connection exposes its
			// manifest. The loop returns at the first URL whose manifest has main attributes, so
			// if that manifest lacks Main-Class the result is null and later URLs are never
			// checked.
			JarURLConnection juc = (JarURLConnection) new URL("jar", "",
					urls[i] + "!/").openConnection();
			Attributes ats = juc.getMainAttributes();
			if (ats != null) {
				return ats.getValue(Attributes.Name.MAIN_CLASS);
			}
		}
		return null;
	}

	public void invokeClass(String name, String[] args) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException {

		final Class c = loadClass(name);
		// args.getClass() is String[].class, so the lookup matches main(String[]) exactly.
		final Class paramClass = args.getClass();
		final Method m = c.getMethod("main", paramClass);
		m.setAccessible(true);
		final int mod = m.getModifiers();
		if (m.getReturnType() != void.class || !Modifier.isStatic(mod)
				|| !Modifier.isPublic(mod)) {
			throw new NoSuchMethodException("main");
		}
		try {
			// The array is wrapped in Object[] so it is passed as the single main argument rather
			// than spread across parameters.
			m.invoke(null, new Object[] { args });
		} catch (IllegalAccessException e) {
			// This should not happen, as we have disabled access checks
		}
	}

	public Class loadClass(String name) throws ClassNotFoundException {

		if (name == null) {
			IllegalArgumentException iae = new IllegalArgumentException(
					"load class name is null.");
			iae.printStackTrace();
			throw iae;
		}
		return super.loadClass(name);
	}

	protected Class loadClass(String name, boolean resolve)
			throws ClassNotFoundException {

		if (name == null) {
			IllegalArgumentException iae = new IllegalArgumentException(
					"load class name is null.");
			iae.printStackTrace();
			throw iae;
		}
		return super.loadClass(name, resolve);
	}

}
