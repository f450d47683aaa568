/*
 * Loads the class named by one application-exception descriptor, through the given loader, when
 * constructed. The class is null if the name is null or empty, and ClassNotFoundException
 * propagates to the caller.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.data;

import com.elbelio.software.ejb.deployment.ApplicationException;

public final class ApplicationExceptionData
{

	private Class<?> exceptionClazz = null;

	public ApplicationExceptionData(ClassLoader classLoader, ApplicationException descriptor) throws ClassNotFoundException
	{
		load(classLoader, descriptor);
	}
	
	private void load(ClassLoader classLoader, ApplicationException descriptor) throws ClassNotFoundException
	{
		exceptionClazz = DataLoader.getDDClass(classLoader, descriptor.getExceptionClass());
	}
	
	public Class<?> getExceptionClazz()
	{
		return exceptionClazz;
	}

}
