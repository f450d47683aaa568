/*
 * Holds the process-wide InitialNamespace. It creates an InitialNamespaceImpl on first request,
 * checking again inside a lock on the class so that concurrent first calls build only one
 * instance.
 */
package com.elbelio.software.ejb.namespace;

public final class InitialNamespaceFactory
{
	private static final boolean DEBUG = Static.DEBUG;
	private static final String PREFIX = "InitialNamespaceFactory: ";

	private static InitialNamespace initialnamespace = null;

	private InitialNamespaceFactory()
	{
	}

	public static final InitialNamespace createInitialNamespace()
	{
		if (null != initialnamespace)
			return initialnamespace;
		synchronized (InitialNamespaceFactory.class)
		{
			if (null != initialnamespace)
				return initialnamespace;
			initialnamespace = new InitialNamespaceImpl();
			return initialnamespace;
		}
	}

	/**
	 * After this call, getInitialNamespace returns null and the next createInitialNamespace builds
	 * a new instance.
	 */
	public static final void removeInitialNamespace()
	{
		initialnamespace = null;
	}

	/**
	 * Never creates anything; returns null before the first create and after a remove.
	 */
	public static final InitialNamespace getInitialNamespace()
	{
		return initialnamespace;
	}
}
