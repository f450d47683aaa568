/*
 * Static helpers that turn the class and method names in a descriptor into Class and Method
 * objects through a given class loader. A null or empty name means "not declared" and gives null,
 * and set-building helpers drop such entries. Loader and lookup exceptions propagate unchanged, so
 * one bad entry aborts the whole call. Interceptor and lifecycle entries are looked up on the
 * class they name, or on a supplied default class when they name none.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.data;

import com.elbelio.software.ejb.deployment.AroundInvoke;
import com.elbelio.software.ejb.deployment.LifecycleCallback;
import com.elbelio.software.ejb.deployment.MethodDescriptor;
import com.elbelio.software.ejb.ext.ejb.verifier.util.groovy.ClassUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class DataLoader
{

	/**
	 * A ClassLoader cannot load primitive names such as "int" or "void", so parameter types are
	 * checked here first. The keys are Class.getName() values, for example "int" maps to
	 * int.class.
	 */
	private static final HashMap<String, Class<?>> PRIMITIVE_CLASSES = new HashMap<String, Class<?>>();
	static
	{
		PRIMITIVE_CLASSES.put(boolean.class.getName(), boolean.class);
		PRIMITIVE_CLASSES.put(byte.class.getName(), byte.class);
		PRIMITIVE_CLASSES.put(char.class.getName(), char.class);
		PRIMITIVE_CLASSES.put(short.class.getName(), short.class);
		PRIMITIVE_CLASSES.put(int.class.getName(), int.class);
		PRIMITIVE_CLASSES.put(long.class.getName(), long.class);
		PRIMITIVE_CLASSES.put(float.class.getName(), float.class);
		PRIMITIVE_CLASSES.put(double.class.getName(), double.class);
		PRIMITIVE_CLASSES.put(void.class.getName(), void.class);
	}

	public static Class<?> getDDClass(ClassLoader classLoader, String className) throws ClassNotFoundException
	{
		// Callers rely on null here for optional descriptor entries, instead of loadClass failing
		// on an empty name.
		if (null == className || 0 == className.length())
			return null;
		return classLoader.loadClass(className);
	}

	public static Set<Class<?>> getDDClassList(ClassLoader classLoader, Collection<String> classNames) throws ClassNotFoundException
	{
		// LinkedHashSet keeps the descriptor's order and merges duplicate classes. An empty set,
		// never null, is returned when no names are given.
		Set<Class<?>> result = new LinkedHashSet<Class<?>>();
		if (null == classNames || 0 == classNames.size())
			return result;
		{
			for (String className : classNames)
			{
				Class<?> loaded = getDDClass(classLoader, className);
				if (null != loaded)
					result.add(loaded);
			}
		}
		return result;
	}

	public static Method getDDMethod(ClassLoader classLoader, Class<?> targetClass, MethodDescriptor methodDescriptor)
			throws ClassNotFoundException, NoSuchMethodException
	{
		if (null == targetClass || null == methodDescriptor)
			return null;
		String methodName = methodDescriptor.getName();
		if (null == methodName || 0 == methodName.length())
			return null;

		// A null parameter array leaves paramClazzes null, and that null is passed on to
		// ClassUtil.getDeclaredMethod as it is. For example, {"int", "java.lang.String"} becomes
		// {int.class, String as loaded by classLoader}.
		String[] parameters = methodDescriptor.getJavaParameterClassNames();
		Class<?>[] paramClazzes = null;
		if (null != parameters)
		{
			paramClazzes = new Class[parameters.length];
			for (int i = 0, end = paramClazzes.length; i < end; ++i)
			{
				String target = parameters[i];
				paramClazzes[i] = PRIMITIVE_CLASSES.containsKey(target) ?
						PRIMITIVE_CLASSES.get(target) : classLoader.loadClass(target);
			}
		}
		return ClassUtil.getDeclaredMethod(targetClass, methodName, paramClazzes);
	}

	public static Set<Method> getAroundInvokeList(ClassLoader classLoader, Class<?> defaultClass, Collection<AroundInvoke> aroundInvokes)
			throws ClassNotFoundException, NoSuchMethodException
	{
		Set<Method> result = new LinkedHashSet<Method>();
		// Without a default class nothing is resolved, not even entries that name their own class.
		if (null == defaultClass || null == aroundInvokes || 0 == aroundInvokes.size())
			return result;

		Iterator<AroundInvoke> iterator = aroundInvokes.iterator();
		while (iterator.hasNext())
		{
			AroundInvoke aroundInvoke = iterator.next();
			// A missing or empty class name falls back to defaultClass, so a callback declared
			// without a class is looked up on the bean class itself.
			Class<?> targetClazz = getDDClass(classLoader, aroundInvoke.getClassName());

			if (null == targetClazz)
				targetClazz = defaultClass;

			// A null result (an empty method name) is skipped, but any exception from the lookup
			// abandons the whole list.
			Method method = getDDMethod(classLoader, targetClazz, aroundInvoke);
			if (null != method)
				result.add(method);
		}
		return result;
	}

	/**
	 * Works the same way as getAroundInvokeList, but for lifecycle callback entries.
	 */
	public static Set<Method> getLifecycleCallbackList(ClassLoader classLoader, Class<?> defaultClass,
			Collection<LifecycleCallback> lifecycleCallbacks) throws ClassNotFoundException, NoSuchMethodException
	{
		Set<Method> result = new LinkedHashSet<Method>();
		if (null == defaultClass || null == lifecycleCallbacks || 0 == lifecycleCallbacks.size())
			return result;

		Iterator<LifecycleCallback> iterator = lifecycleCallbacks.iterator();
		while (iterator.hasNext())
		{
			LifecycleCallback lifecycleCallback = iterator.next();
			Class<?> targetClazz = getDDClass(classLoader, lifecycleCallback.getClassName());

			if (null == targetClazz)
				targetClazz = defaultClass;

			Method method = getDDMethod(classLoader, targetClazz, lifecycleCallback);
			if (null != method)
				result.add(method);
		}
		return result;
	}

	private DataLoader()
	{
	}
}
