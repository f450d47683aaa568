/*
 * Base data for one bean: it keeps the class loader and descriptor, and derives a spec version
 * from the bundle's version flags. On construction it loads the bundle's application-exception
 * classes and keeps those that are Throwable subtypes. Subclasses reach the loader and descriptor
 * through the protected getters to resolve their own classes.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.data;

import com.elbelio.software.ejb.deployment.ApplicationException;
import com.elbelio.software.ejb.deployment.EjbDescriptor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class EjbData
{

	/**
	 * versionCompareTo uses Enum.compareTo, so declaration order matters: UNKNOWN sorts before
	 * every known version and EJB30 sorts last.
	 */
	public enum EjbVersion
	{

		UNKNOWN,
		EJB11,
		EJB20,
		EJB21,
		EJB30;
	}

	private final ClassLoader classLoader;

	private final EjbDescriptor descriptor;
	
	private final EjbVersion ejbVersion;


	private final Set<Class<?>> applicationExceptions = new HashSet<Class<?>>();
	

	public EjbData(ClassLoader classLoader, EjbDescriptor descriptor
	) throws ClassNotFoundException
	{
		this.classLoader = classLoader;
		this.descriptor = descriptor;
		// The first matching flag wins, so a bundle that reports more than one version gets the
		// oldest of them.
		if (this.descriptor.getEjbBundleDescriptor().isEJB11()){
			this.ejbVersion = EjbVersion.EJB11;
		}
		else if (this.descriptor.getEjbBundleDescriptor().isEJB20()){
			this.ejbVersion = EjbVersion.EJB20;
		}
		else if (this.descriptor.getEjbBundleDescriptor().isEJB21()){
			this.ejbVersion = EjbVersion.EJB21;
		}
		else if (this.descriptor.getEjbBundleDescriptor().isEJB30()){
			this.ejbVersion = EjbVersion.EJB30;
		}
		else{
			this.ejbVersion = EjbVersion.UNKNOWN;
		}

		load(classLoader, descriptor);
	}



	private void load(ClassLoader classLoader, EjbDescriptor descriptor) throws ClassNotFoundException
	{
		loadApplicationException(classLoader, descriptor);

	}

	private void loadApplicationException(ClassLoader classLoader, EjbDescriptor descriptor) throws ClassNotFoundException
	{
		// The list comes from the whole bundle, so every bean in the same bundle gets the same
		// set.
		Collection<ApplicationException> list = descriptor.getEjbBundleDescriptor().getAppExceptions();
		if (null==list)
			return;
		for (ApplicationException exception : list){
			ApplicationExceptionData data = new ApplicationExceptionData(classLoader, exception);
			Class<?> clazz = data.getExceptionClazz();
			// Classes that are not Throwable are left out without any error.
			if (Throwable.class.isAssignableFrom(clazz))
				applicationExceptions.add(clazz);
		}
	}


	protected final EjbDescriptor getDescriptor()
	{
		return descriptor;
	}

	protected final ClassLoader getClassLoader()
	{
		return classLoader;
	}

	/**
	 * For example, an EJB21 bean compared with EJB30 gives a negative result, and compared with
	 * EJB11 gives a positive one.
	 */
	public final int versionCompareTo(EjbVersion otherEjbVersion)
	{
		return ejbVersion.compareTo(otherEjbVersion);
	}

	public final Set<Class<?>> getApplicationExceptions()
	{
		return applicationExceptions;
	}


}
