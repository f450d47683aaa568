/*
 * Creates one J2EEApplicationInfo implementation by reflection when the class is initialised, and
 * every caller then gets that same shared instance. If creating it throws anything, callers get
 * null.
 */
package com.elbelio.software.ejb.ext.admin;

/**
 * Factory for the J2EEApplicationInfo implementation.
 *
 */
public class J2EEApplicationInfoFactory
{
	private static String implClassName = "com.elbelio.software.ejb.admin.J2EEApplicationInfoImpl";
	private static J2EEApplicationInfo instance = null;

	static 
	{
		try 
		{
			instance =  (J2EEApplicationInfo)Class.forName(implClassName).newInstance();
		}
		catch (Throwable ex) { instance = null; }
	}

	public static J2EEApplicationInfo getJ2EEApplicationInfo()
	{
		return instance;
	}

	private J2EEApplicationInfoFactory()
	{
	}
}
