/*
 * Sets ORB properties from the local invocation scope held in ejbserver.rmi.localinvocation.scope.
 * modify first reduces the scope to app, none or all, then derives the always-remote and
 * local-call interceptor flags from it; a scope of none also sets a class-wide flag. modifybyNoORB
 * checks that flag and, only when it is set, writes the app-scope values into the system
 * properties, so it has an effect only after modify has seen none.
 */
package com.elbelio.software.ejb.server;

import java.util.Properties;

public final
class VBJPropertiesModifier
	implements PropertiesModifier
{

	private static
	final String			PROPS_ALWAYS_REMOTE					= "vbroker.orb.htc.alwaysRemote";
	private static
	final String			PROPS_ENABLE_SERVER_INTERCEPTOR_ON_LOCAL_CALL	= "vbroker.pi.htc.serverInterceptor.enableLocalCall";
	private static
	final String			PROPS_LOCAL_INVOCATION				= "ejbserver.rmi.localinvocation.scope";
	private static
	final String			DEFAULT_VALUE						= "app";
	
	private
	boolean					debug;
	
	/**
	 * Set by modify when the scope is none and never cleared; shared by all instances.
	 */
	private static boolean FIRST_SET_NONE = false;

	public static
	final void modifybyNoORB()
	{
		if(FIRST_SET_NONE)
		{
			System.setProperty(PROPS_LOCAL_INVOCATION, DEFAULT_VALUE);
			System.setProperty(PROPS_ALWAYS_REMOTE, "false");
			System.setProperty(PROPS_ENABLE_SERVER_INTERCEPTOR_ON_LOCAL_CALL, "false");
		}
	}

	public
	void modify(Properties props)
	{
		String property_debug = props.getProperty("ejbserver.vbj.modifier.debug", "false");
		debug = (property_debug.equals("true"));
		
		String local_value = props.getProperty(PROPS_LOCAL_INVOCATION);
		// A missing or unknown scope falls back to app and is written back into props.
		if (null == local_value || (!(verifyValue(local_value))))
		{
			local_value = DEFAULT_VALUE;
			props.setProperty(PROPS_LOCAL_INVOCATION, local_value);
		}

		if (DEFAULT_VALUE.equals(local_value) || "all".equals(local_value))
		{
			props.setProperty(PROPS_ALWAYS_REMOTE, "false");
			props.setProperty(PROPS_ENABLE_SERVER_INTERCEPTOR_ON_LOCAL_CALL, "false");
		}
		else if ("none".equals(local_value))
		{
			props.setProperty(PROPS_ALWAYS_REMOTE, "true");
			FIRST_SET_NONE = true;
		}

		if (debug)
		{
			System.out.print("[VBJPropertiesModifier] " + PROPS_LOCAL_INVOCATION + "  = ");
			System.out.println(props.getProperty(PROPS_LOCAL_INVOCATION));
			System.out.print("[VBJPropertiesModifier] " + PROPS_ALWAYS_REMOTE + "  = ");
			System.out.println(props.getProperty(PROPS_ALWAYS_REMOTE));
			System.out.print("[VBJPropertiesModifier] " + PROPS_ENABLE_SERVER_INTERCEPTOR_ON_LOCAL_CALL + "  = ");
			System.out.println(props.getProperty(PROPS_ENABLE_SERVER_INTERCEPTOR_ON_LOCAL_CALL));
		}
	}
	
	
	private
	boolean verifyValue(String value)
	{
		if (DEFAULT_VALUE.equals(value) || "none".equals(value) || "all".equals(value))
			return true;
		return false;
	}
}
