/*
 * Stub for JMSConstants that offers no remote operations. It only reports two repository ids, so
 * the ORB accepts it as either constants type, and resolves its operations class once at load.
 */
package com.sun.jms;

import javax.rmi.CORBA.Stub;

public class _JMSConstants_Stub extends Stub
	implements JMSConstants
{

	static Class class$(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	public String[] _ids()
	{
		return __ids;
	}

	public static final Class _opsClass;
	/**
	 * Lists the base JMSConstants id and the JMSRIConstants id.
	 */
	private static String __ids[] = {
		"RMI:com.sun.jms.JMSConstants:0000000000000000", "RMI:com.sun.jms.spi.JMSRIConstants:0000000000000000"
	};
	static Class class$com$sun$jms$JMSConstants;

	static 
	{
		_opsClass = class$com$sun$jms$JMSConstants != null
			? class$com$sun$jms$JMSConstants
			: (class$com$sun$jms$JMSConstants = class$("com.sun.jms.JMSConstants"));
	}
}
