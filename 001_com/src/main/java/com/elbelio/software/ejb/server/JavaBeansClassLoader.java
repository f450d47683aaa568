package com.elbelio.software.ejb.server;

import java.net.URL;

/**
 * A PortableClassLoader for JavaBeans classes. A shared instance is returned by
 * getJavaBeansClassLoader().
 */

public final class JavaBeansClassLoader extends PortableClassLoader 
{
	public static final boolean DEBUG = PortableClassLoader.DEBUG;

	private static final JavaBeansClassLoader	classLoader = new JavaBeansClassLoader();

	/** @returns the shared JavaBeansClassLoader */
	public JavaBeansClassLoader getJavaBeansClassLoader() 
	{
		// This is an instance method, so it needs an existing loader to reach the shared one.
		if(DEBUG) new Debugger(new String[] {"[JavaBeansClassLoader] Returns singleton JavaBeansClassLoader"}).doPrivileged();

		return classLoader;		
	}

	/** Construct a JavaBeansClassLoader with the default parent ClassLoader
	 */
	public JavaBeansClassLoader()
	{
		super();
		initialize();
	}
	
	/** Construct a JavaBeansClassLoader with a specified parent ClassLoader
	 */
	public JavaBeansClassLoader(ClassLoader parent)
	{
		super(parent);
		initialize();
	}
	
	/** Construct a JavaBeansClassLoader for the specified URLs with the default parent ClassLoader
	 */
	public JavaBeansClassLoader(URL[] urls)
	{
		super(urls);
		initialize();
	}
	
	/** Construct a JavaBeansClassLoader for the specified URLs with a specified parent ClassLoader
	 */
	public JavaBeansClassLoader(URL[] urls, ClassLoader parent)
	{
		super(urls, parent);
		initialize();
	}
	
	/** Initialize the object. */
	protected void initialize()
	{
		if(DEBUG) {
			String msg = "[JavaBeansClassLoader] Initialized JavaBeansClassLoader";
			// getIdentifier is appended directly, with no separator.
			msg += super.getIdentifier();

			new Debugger(new String[] {msg}).doPrivileged();
		}
	}

	protected void finalize() 
	{
		// The parent's finalize runs before the debug message, so the message is logged after the
		// parent's cleanup.
		super.finalize();
		
		if(DEBUG) {
			String msg = "[JavaBeansClassLoader] Finalized JavaBeansClassLoader";
			msg += super.getIdentifier();

			new Debugger(new String[] {msg}).doPrivileged();
		}		
	}
}
