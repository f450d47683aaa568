/*
 * Resolves, all at construction, every class and method that a session bean's descriptor names.
 * These are the home and component interfaces, the business interfaces, the service endpoint, the
 * bean class, the timeout method, the init and remove method data, the interceptor and lifecycle
 * method sets, and the bound interceptors. The order of loading matters: the bean class and home
 * classes must exist before the methods looked up on them. Any ClassNotFoundException or
 * NoSuchMethodException aborts construction, so a built instance is fully resolved. The getters
 * return the internal objects themselves, not copies.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.data;

import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.InitMethod;
import com.elbelio.software.ejb.deployment.Interceptor;
import com.elbelio.software.ejb.deployment.Interceptors;
import com.elbelio.software.ejb.deployment.RemoveMethod;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

public class EjbSessionData extends EjbData
{

	private final String ejbName;

	/**
	 * This and the other single-class fields stay null when the descriptor names no such class.
	 */
	private Class<?> remoteHomeClazz = null;

	private Class<?> remoteComponentClazz = null;

	private Class<?> localHomeClazz = null;

	private Class<?> localComponentClazz = null;

	/**
	 * After construction both business sets are non-null, because getDDClassList always returns a
	 * set.
	 */
	private Set<Class<?>> localBizClasses = null;

	private Set<Class<?>> remoteBizClasses = null;

	private Class<?> serviceEndpointClazz = null;

	private Class<?> ejbClazz = null;

	private Method timeoutMethod = null;

	private final Set<InitMethodData> initMethodDatas = new LinkedHashSet<InitMethodData>();

	private final Set<RemoveMethodData> removeMethodDatas = new LinkedHashSet<RemoveMethodData>();

	/**
	 * All five callback sets are non-null after construction, and empty when the bean class is
	 * missing or no entries are declared.
	 */
	private Set<Method> aroundInvokeMethods = null;

	private Set<Method> postConstructMethods = null;

	private Set<Method> preDestroyMethods = null;

	private Set<Method> postActivateMethods = null;

	private Set<Method> prePassivateMethods = null;

	private final Set<InterceptorData> interceptorDatas = new LinkedHashSet<InterceptorData>();

	public EjbSessionData(ClassLoader classLoader, EjbSessionDescriptor descriptor)
			throws ClassNotFoundException, NoSuchMethodException
	{
		// super runs first, so the version and application exceptions are already loaded. ejbName
		// must be set before load, because loadInterceptor filters the bindings by it.
		super(classLoader, descriptor);
		this.ejbName = descriptor.getEjbName();
		load(classLoader, descriptor);
	}

	private void load(ClassLoader classLoader, EjbSessionDescriptor descriptor)
			throws ClassNotFoundException, NoSuchMethodException
	{
		this.remoteHomeClazz = DataLoader.getDDClass(classLoader, descriptor.getHomeClassName());
		this.remoteComponentClazz = DataLoader.getDDClass(classLoader, descriptor.getRemoteClassName());
		this.localHomeClazz = DataLoader.getDDClass(classLoader, descriptor.getLocalHomeClassName());
		this.localComponentClazz = DataLoader.getDDClass(classLoader, descriptor.getLocalClassName());
		this.localBizClasses = DataLoader.getDDClassList(classLoader, descriptor.getBusinessLocal());
		this.remoteBizClasses = DataLoader.getDDClassList(classLoader, descriptor.getBusinessRemote());
		this.serviceEndpointClazz = DataLoader.getDDClass(classLoader, descriptor.getServiceEndPoint());
		// The bean class is loaded before the timeout method and the callback lists that search
		// it. With no bean class named, the timeout is null and the lists are empty.
		this.ejbClazz = DataLoader.getDDClass(classLoader, descriptor.getEjbClassName());
		this.timeoutMethod = DataLoader.getDDMethod(classLoader, this.ejbClazz, descriptor.getTimeoutMethod());
		// Init methods are looked up on the home classes as well, so this call must follow their
		// loading.
		loadInitMethod(classLoader, descriptor);
		loadRemoveMethod(classLoader, descriptor);
		this.aroundInvokeMethods = DataLoader.getAroundInvokeList(classLoader, ejbClazz, descriptor.getAroundInvoke());
		this.postConstructMethods = DataLoader.getLifecycleCallbackList(classLoader, ejbClazz, descriptor.getPostConstruct());
		this.preDestroyMethods = DataLoader.getLifecycleCallbackList(classLoader, ejbClazz, descriptor.getPreDestroy());
		this.postActivateMethods = DataLoader.getLifecycleCallbackList(classLoader, ejbClazz, descriptor.getPostActivate());
		this.prePassivateMethods = DataLoader.getLifecycleCallbackList(classLoader, ejbClazz, descriptor.getPrePassivate());

		loadInterceptor(classLoader, descriptor);

	}

	private void loadInitMethod(ClassLoader classLoader, EjbSessionDescriptor descriptor) throws ClassNotFoundException, NoSuchMethodException
	{
		Collection<InitMethod> methods = descriptor.getInitMethod();
		if (null == methods)
			return;

		Iterator<InitMethod> iterator = methods.iterator();
		while (iterator.hasNext())
		{
			// Each entry is resolved against both home classes and the bean class, and an entry
			// that cannot be resolved throws out of the constructor.
			InitMethodData data = new InitMethodData(classLoader, iterator.next(), this.remoteHomeClazz, this.localHomeClazz, this.ejbClazz);
			this.initMethodDatas.add(data);
		}
	}

	private void loadRemoveMethod(ClassLoader classLoader, EjbSessionDescriptor descriptor)
			throws ClassNotFoundException, NoSuchMethodException
	{
		Collection<RemoveMethod> methods = descriptor.getRemoveMethod();
		if (null == methods)
			return;

		Iterator<RemoveMethod> iterator = methods.iterator();
		while (iterator.hasNext())
		{
			RemoveMethodData data = new RemoveMethodData(classLoader, iterator.next(), this.ejbClazz);
			removeMethodDatas.add(data);
		}
	}

	private void loadInterceptor(ClassLoader classLoader, EjbSessionDescriptor descriptor)
			throws ClassNotFoundException, NoSuchMethodException
	{
		// Returns early, leaving interceptorDatas empty, when the bundle has no bindings, no
		// interceptors element or no interceptor list.
		Vector vec = descriptor.getEjbBundleDescriptor().getInterceptorBinding();
		if (null == vec) 
			return;
		// Holds the interceptor class names that the bindings give for this bean name.
		Collection<String> list = InterceptorBindingData.getInterceptorClasses(this.ejbName, vec);
		
		Interceptors intertceptor = descriptor.getEjbBundleDescriptor().getInterceptors();
		if (null==intertceptor) 
			return;
		Collection<Interceptor> interceptors = intertceptor.getInterceptor();
		if (null==interceptors) 
			return;

		for (Interceptor interceptor: interceptors){
			String className = interceptor.getInterceptorClass();
			// Only interceptors bound to this bean are loaded. For example, bindings that name A
			// for this bean, with interceptors A and B declared, load only A. Entries without a
			// class name are skipped.
			if (null != className && 0 != className.length() && list.contains(className))
			{
				InterceptorData data = new InterceptorData(classLoader, interceptor);
				interceptorDatas.add(data);
			}
		}
	}

	public final String getEjbName()
	{
		return this.ejbName;
	}

	public final Class<?> getRemoteHomeClazz()
	{
		return this.remoteHomeClazz;
	}

	public final Class<?> getRemoteComponentClazz()
	{
		return this.remoteComponentClazz;
	}

	public final Class<?> getLocalHomeClazz()
	{
		return this.localHomeClazz;
	}

	public final Class<?> getLocalComponentClazz()
	{
		return this.localComponentClazz;
	}

	public final Set<Class<?>> getLocalBusinessClasses()
	{
		return this.localBizClasses;
	}

	public final Set<Class<?>> getRemoteBusinessClasses()
	{
		return this.remoteBizClasses;
	}

	public final Class<?> getServiceEndpointClazz()
	{
		return this.serviceEndpointClazz;
	}

	public final Class<?> getEjbClazz()
	{
		return this.ejbClazz;
	}

	public final Method getTimeoutMethod()
	{
		return this.timeoutMethod;
	}

	/**
	 * The returned set is the live internal one, so a caller's changes are seen by every later
	 * reader.
	 */
	public final Set<InitMethodData> getInitMethodDatas()
	{
		return this.initMethodDatas;
	}

	public final Set<RemoveMethodData> getRemoveMethodDatas()
	{
		return this.removeMethodDatas;
	}

	public final Set<Method> getAroundInvokeMethods()
	{
		return this.aroundInvokeMethods;
	}

	public final Set<Method> getPostConstructMethods()
	{
		return this.postConstructMethods;
	}

	public final Set<Method> getPreDestroyMethods()
	{
		return this.preDestroyMethods;
	}

	public final Set<Method> getPostActivateMethods()
	{
		return this.postActivateMethods;
	}

	public final Set<Method> getPrePassivateMethods()
	{
		return this.prePassivateMethods;
	}

	public final Set<InterceptorData> getInterceptorDatas()
	{
		return this.interceptorDatas;
	}

	/**
	 * Each call asks the descriptor again rather than using a value stored at construction.
	 */
	public final boolean isStateful()
	{
		return ((EjbSessionDescriptor) getDescriptor()).isStateful();
	}

	public final boolean isStateless()
	{
		return ((EjbSessionDescriptor) getDescriptor()).isStateless();
	}
}
