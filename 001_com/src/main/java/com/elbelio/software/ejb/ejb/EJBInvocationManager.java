/*
 * Sets up and tears down an EJB invocation on the calling thread, on top of the Gate's thread
 * exclusion (in and out). set pushes a J2EEContext onto the kernel's InvocationManager and
 * switches the thread's context class loader to the container's. unset pops the context and
 * restores the saved loader, so calls must pair on the same thread. start and end are empty hooks.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.core.Gate;
import com.elbelio.software.ejb.core.J2EEContext;
import com.sun.enterprise.InvocationManager;

public final	class	EJBInvocationManager
		extends			Gate
{
	public final		EJBContainer		ejbContainer;
	public final		InvocationManager	invocationManager;
	
	/**
	**  コンストラクタ
	**
	** @param ejbContainer EJBContainer
	**/
	public EJBInvocationManager(EJBContainer ejbContainer)
	{
		this.ejbContainer = ejbContainer;
		// The kernel's shared invocation stack; EJBHomeBase reads it through this field to test
		// for a remote call.
		invocationManager = this.ejbContainer.kernel.getInvocationManager();
	} // constructor

	/**
	**	クライアントスレッドの排他処理をする
	**
	**	@param	なし
	**
	**	@return	なし
	*/
	@Override
	public final void in() throws Exception
	{
		super.in();
	}
	/**
	**	スコープ内の処理処理	
	**
	** @return  なし
	**
	**/ 
	public final void start(J2EEContext invocationContext)
	{
	} // method start
	/**
	**	InvocationContext の設定とスレッドコンテキストをEJB用にする	
	**
	** @param J2EEContext
	**
	**/  
	public final void set(J2EEContext invocationContext)
	{
		// push returns the previous context; null means this invocation is the outermost one on
		// the stack.
		invocationContext.clientContext = invocationManager.push(invocationContext);
		invocationContext.isFirst = (null == invocationContext.clientContext);
		invocationContext.isTesting = ejbContainer.test_mode;
		invocationContext.app_controlType	= ejbContainer.app_controlType;
		invocationContext.thread = Thread.currentThread();
		// Saves the caller's loader before the switch so unset can restore it.
		invocationContext.classLoader = invocationContext.thread.getContextClassLoader();
		invocationContext.thread.setContextClassLoader(ejbContainer.classLoader);
	}// method set
	/**
	**	InvocationContext の解除とClassLoaderの切り替え	
	**
	** @param J2EEContext
	**
	**/  
	public final void unset(J2EEContext invocationContext)
	{
		// Resets the flags before popping, so the context object can be set again later.
		invocationContext.isFirst = true;
		invocationContext.clientContext = null;
		invocationManager.pop();
		// Skips restoration when set never recorded a thread, leaving the current loader
		// unchanged.
		if (invocationContext.thread != null)
		{
			invocationContext.thread.setContextClassLoader(invocationContext.classLoader);
			invocationContext.thread = null;
		}
		invocationContext.classLoader = null;
	} // method unset
	/**
	** @param J2EEContext	
	**
	** @return  なし
	**
	**/
	public final void end(J2EEContext invocationContext)
	{
	} // method end
	/**
	**	クライアントスレッドの排他処理をする
	**
	**	@return	なし
	*/
	@Override
	public final void out()
	{
		super.out();
	}
} // class EJBInvocationManager
