/*
 * Resolves one init-method descriptor entry into a remote create method, a local create method and
 * a bean method. The create methods are looked up only when at least one home class exists and the
 * create-method name is non-empty. Each home is tried on its own, and its failure message is kept.
 * NoSuchMethodException is thrown only when neither home yields a method, carrying both messages.
 * The bean method is always looked up and may be null.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.data;

import com.elbelio.software.ejb.deployment.InitMethod;
import com.elbelio.software.ejb.deployment.MethodDescriptor;

import java.lang.reflect.Method;

public final class InitMethodData
{

	private Method remoteCreateMethod = null;

	private Method localCreateMethod = null;

	private Method beanMethod = null;

	public InitMethodData(ClassLoader classLoader, InitMethod initMethod,
			Class<?> remoteHomeClass, Class<?> localHomeClass, Class<?> ejbClazz)
			throws ClassNotFoundException, NoSuchMethodException
	{
		load(classLoader, initMethod, remoteHomeClass, localHomeClass, ejbClazz);
	}

	private void load(ClassLoader classLoader, InitMethod initMethod, Class<?> remoteHomeClass, Class<?> localHomeClass, Class<?> ejbClass)
			throws ClassNotFoundException, NoSuchMethodException
	{
		if (null != remoteHomeClass || null != localHomeClass)
		{
			MethodDescriptor inCreateMethod = initMethod.getCreateMethod();
			if (null != inCreateMethod && null != inCreateMethod.getName() && 0 != inCreateMethod.getName().length())
			{
				StringBuilder buffer = new StringBuilder();
				try
				{
					// A null remoteHomeClass makes getDDMethod return null without throwing, so a
					// bean with only a local home leaves this null and depends on the local
					// lookup.
					this.remoteCreateMethod = DataLoader.getDDMethod(classLoader, remoteHomeClass, inCreateMethod);
				}
				catch (NoSuchMethodException e)
				{
					buffer.append(e.getMessage());
				}
				try
				{
					this.localCreateMethod = DataLoader.getDDMethod(classLoader, localHomeClass, inCreateMethod);
				}
				catch (NoSuchMethodException e)
				{
					// Messages are joined with ", ", for example "a, b" when both lookups fail.
					if (0 != buffer.length())
						buffer.append(", ");
					buffer.append(e.getMessage());
				}
				// A method found on either home is enough, so a failure on the other home alone is
				// tolerated.
				if (null == this.remoteCreateMethod && null == this.localCreateMethod)
				{
					throw new NoSuchMethodException(buffer.toString());
				}
			}
		}
		// This lookup runs even without home classes. ClassNotFoundException from parameter types,
		// including in the create lookups above, is not caught and propagates.
		this.beanMethod = DataLoader.getDDMethod(classLoader, ejbClass, initMethod.getBeanMethod());
	}

	public Method getRemoteCreateMethod()
	{
		return this.remoteCreateMethod;
	}

	public Method getLocalCreateMethod()
	{
		return this.localCreateMethod;
	}

	public Method getBeanMethod()
	{
		return this.beanMethod;
	}

}
