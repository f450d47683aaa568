/*
 * Minimal console logger for the RMI layer, with one switch per level read once from system
 * properties when the class loads. Each method prints only when its switch equals "true", ignoring
 * case. debug and information go to System.out, warning and error to System.err, and each print
 * holds the Log class lock so lines from different threads do not interleave.
 */
package com.elbelio.software.ejb.rmi;

/**
 * RMI logger.
 * 
 */
public final class Log
{
	private static final boolean DEBUG =
		"true" .equalsIgnoreCase(System.getProperty("ejbserver.rmi.log.debug", "false"));
	private static final boolean INFORMATION =
		"true" .equalsIgnoreCase(System.getProperty("ejbserver.rmi.log.information", "false"));
	private static final boolean WARNING =
		"true" .equalsIgnoreCase(System.getProperty("ejbserver.rmi.log.warning", "false"));
	private static final boolean ERROR =
		"true" .equalsIgnoreCase(System.getProperty("ejbserver.rmi.log.error", "false"));

	private Log ( ) {}

	public static final void debug(String message)
	{
		if (DEBUG)
		{
			synchronized (Log.class)
			{
				System.out.println("RMI [DEBUG] : " + id() + message);
			}
		}
	}

	public static final void information(String message)
	{
		if (INFORMATION)
		{
			synchronized (Log.class)
			{
				System.out.println("RMI [INFORMATION] : " + id() + message);
			}
		}
	}

	public static final void warning(String message)
	{
		if (WARNING)
		{
			synchronized (Log.class)
			{
				System.err.println("RMI [WARNING] : " + id() + message);
			}
		}
	}

	public static final void error(String message)
	{
		if (ERROR)
		{
			synchronized (Log.class)
			{
				System.err.println("RMI [ERROR] : " + id() + message);
			}
		}
	}

	/**
	 * Builds a thread tag from whatever follows the first '@' in Thread.toString(). For example,
	 * "worker@3a" gives " [ID:3a] ". With no '@', or nothing after it, the tag is empty.
	 */
	private static final String id()
	{
		String result = "";
		String string = Thread.currentThread().toString();
		int pos = string.indexOf('@');
		if (0 <= pos && string.length() > pos + 1)
		{
			result = " [ID:" + string.substring(pos + 1) + "] ";
		}
		return result;
	}

}
